/*
 * Renders diagnosis entries as three kinds of rows (picture, voice clip and text), chosen from
 * each entry's file type, and reports taps on picture and voice rows to a single listener.
 * getItemViewType maps file types to row layouts, and getView inflates or reuses the matching
 * layout and rebinds its content and click handlers. showLine looks at the previous entry to
 * decide whether a divider is drawn above each row. The constructor keeps the caller's list by
 * reference, and getCount and getView read that same list on every call.
 */
package cn.velmeria.hospital.doctor.ui.consult.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.imageloader.view.AsyncImageView;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppConfig;
import cn.velmeria.hospital.doctor.core.entity.consult.record.DoctorDiagnosisAllInfo;
import cn.velmeria.hospital.doctor.core.manager.storage.SdManager;
import cn.velmeria.hospital.doctor.util.ConsultUtil;

import java.util.List;

public class ReportAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Shared with the caller, not copied; getCount, getItem and getView all read it directly.
     */
    private List<DoctorDiagnosisAllInfo> mList;
    private OnReportClickListener mOnReportClickListener;

    public ReportAdapter(Context context, List<DoctorDiagnosisAllInfo> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an entry's id changes if earlier entries are inserted or
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        DoctorDiagnosisAllInfo diagnosisInfo = mList.get(position);
        int fileType;
        // File type 1 selects the voice layout (view type 1), and 0 and 2 both select the picture
        // layout (view type 0). Any other value, for example 5, falls through to the text layout
        // (view type 2).
        switch (diagnosisInfo.getFileType()) {
            case 1:
                fileType = 1;
                break;
            case 0:
            case 2:
                fileType = 0;
                break;
            default:
                fileType = 2;
                break;

        }
        return fileType;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, 0 to 2, so that ListView keeps a
        // separate recycle pool for each row layout.
        return 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DoctorDiagnosisAllInfo diagnosisInfo = mList.get(position);
        int type = getItemViewType(position);
        // A fresh row inflates its layout, fills a holder and stores the holder as the tag. A
        // recycled row has the same view type, so its tag can be cast to the matching holder. Both
        // paths rebind the text, image and click listeners, because a recycled row still shows
        // another entry.
        if (convertView == null) {
            switch (type) {
                case 0:
                    final ViewHolderImg holderImg = new ViewHolderImg();
                    convertView = mInflater.inflate(R.layout.item_report_picture, null);
                    holderImg.picture = convertView.findViewById(R.id.item_report_picture_aiv);
                    holderImg.line = convertView.findViewById(R.id.item_report_picture_line_view);
                    String localFilePath = SdManager.getInstance().getDepartmentPath(diagnosisInfo.getDiagnosisPicture());
                    // The server address is the DFS base URL, a fixed path segment, the picture
                    // name and the appointment id. loadImage receives both this address and the
                    // local storage path for the same picture name.
                    String serviceUrl = AppConfig.getDfsUrl() + "3010/0/"
                            + diagnosisInfo.getDiagnosisPicture()
                            + "/" + diagnosisInfo.getAppointmentId();
                    holderImg.picture.loadImage(localFilePath, serviceUrl);
                    holderImg.picture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnReportClickListener != null) {
                                mOnReportClickListener.onImgClick(position);
                            }
                        }
                    });
                    // The first row never has a divider. A later row gets one only when the
                    // previous entry is a voice or text item per showLine: a picture after a text
                    // entry shows a line, but two pictures in a row do not.
                    holderImg.line.setVisibility(position == 0 ? View.GONE : (showLine(mList.get(position - 1)) ? View.VISIBLE : View.GONE));
                    convertView.setTag(holderImg);
                    break;
                case 1:
                    final ViewHolderVoice holderVoice = new ViewHolderVoice();
                    convertView = mInflater.inflate(R.layout.item_report_voice, null);
                    holderVoice.voiceLayout = (LinearLayout) convertView.findViewById(R.id.item_report_voice_layout_ll);
                    holderVoice.voiceTime = convertView.findViewById(R.id.item_report_voice_time_tv);
                    holderVoice.line = convertView.findViewById(R.id.item_report_voice_line_view);
                    holderVoice.voiceTime.setText(ConsultUtil.formatSecond(diagnosisInfo.getAudioTime()));
                    // onVoiceClick receives the whole row view, not just the inner voice layout.
                    final View voiceLayout = convertView;
                    holderVoice.voiceLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnReportClickListener != null) {
                                mOnReportClickListener.onVoiceClick(diagnosisInfo, voiceLayout);
                            }
                        }
                    });
                    holderVoice.line.setVisibility(position == 0 ? View.GONE : (showLine(mList.get(position - 1)) ? View.VISIBLE : View.GONE));
                    convertView.setTag(holderVoice);
                    break;
                case 2:
                    final ViewHolderText holderText = new ViewHolderText();
                    convertView = mInflater.inflate(R.layout.item_report_text, null);
                    holderText.textView = convertView.findViewById(R.id.item_report_text_tv);
                    holderText.line = convertView.findViewById(R.id.item_report_text_line_view);
                    holderText.textView.setText(diagnosisInfo.getContent());
                    holderText.line.setVisibility(position == 0 ? View.GONE : (showLine(mList.get(position - 1)) ? View.VISIBLE : View.GONE));
                    convertView.setTag(holderText);
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    final ViewHolderImg holderImg = (ViewHolderImg) convertView.getTag();
                    String localFilePath = SdManager.getInstance().getDepartmentPath(diagnosisInfo.getDiagnosisPicture());
                    String serviceUrl = AppConfig.getDfsUrl() + "3010/0/"
                            + diagnosisInfo.getDiagnosisPicture()
                            + "/" + diagnosisInfo.getAppointmentId();
                    holderImg.picture.loadImage(localFilePath, serviceUrl);
                    // Listeners are set again on every bind, so the captured position points at
                    // the entry now shown rather than the one the row was first built for.
                    holderImg.picture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnReportClickListener != null) {
                                mOnReportClickListener.onImgClick(position);
                            }
                        }
                    });
                    holderImg.line.setVisibility(position == 0 ? View.GONE : (showLine(mList.get(position - 1)) ? View.VISIBLE : View.GONE));
                    break;
                case 1:
                    final ViewHolderVoice holderVoice = (ViewHolderVoice) convertView.getTag();
                    holderVoice.voiceTime.setText(ConsultUtil.formatSecond(diagnosisInfo.getAudioTime()));
                    final View voiceLayout = convertView;
                    holderVoice.voiceLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnReportClickListener != null) {
                                mOnReportClickListener.onVoiceClick(diagnosisInfo, voiceLayout);
                            }
                        }
                    });
                    holderVoice.line.setVisibility(position == 0 ? View.GONE : (showLine(mList.get(position - 1)) ? View.VISIBLE : View.GONE));
                    break;
                case 2:
                    final ViewHolderText holderText = (ViewHolderText) convertView.getTag();
                    holderText.textView.setText(diagnosisInfo.getContent());
                    holderText.line.setVisibility(position == 0 ? View.GONE : (showLine(mList.get(position - 1)) ? View.VISIBLE : View.GONE));
                    break;
            }
        }
        return convertView;
    }

    public void setOnReportClickListener(OnReportClickListener onReportClickListener) {
        mOnReportClickListener = onReportClickListener;
    }

    public class ViewHolderImg {
        public View line;
        public AsyncImageView picture;
    }

    public class ViewHolderVoice {
        public View line;
        public TextView voiceTime;
        public LinearLayout voiceLayout;
    }

    public class ViewHolderText {
        public View line;
        public TextView textView;
    }

    /**
     * Picture taps report only the row position, while voice taps pass the entry and its row view.
     * Text rows have no tap callback.
     */
    public interface OnReportClickListener {
        void onImgClick(int position);

        void onVoiceClick(DoctorDiagnosisAllInfo diagnosisInfo, View voiceLayout);
    }

    /**
     * 上一条的文件类型不为0和2时显示分割线
     */
    private boolean showLine(DoctorDiagnosisAllInfo info) {
        // Types 0 and 2 are the picture file types, so a divider follows any entry that is not a
        // picture.
        int type = info.getFileType();
        return type != 0 && type != 2;
    }

}
