/*
 * Builds a report from the appointment passed in the arguments. RecordManager returns the doctors'
 * diagnosis, whose file and text entries are merged, sorted by insert time and converted through
 * JSON into one list type. That list is the same list the adapter shows. Picture taps build
 * parallel lists of local paths and server URLs over the picture entries, hand them to the
 * application object and open PicBrowseActivity. Voice taps share one PPAmrPlayer. mLastPlayView
 * records which row the user last asked to hear, and it decides whether a tap stops or switches a
 * clip and whether a finished download still plays. The player is stopped when the fragment is
 * destroyed.
 */
package cn.velmeria.hospital.doctor.ui.consult.record;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.doctorlibrary.util.handler.AppHandlerProxy;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.AppConfig;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.BaseDiagnosisInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.DiagnosisContentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.DiagnosisFileInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.DoctorDiagnosisAllInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.DoctorDiagnosisInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.manager.VoiceDownloader;
import cn.velmeria.hospital.doctor.core.manager.consult.record.RecordManager;
import cn.velmeria.hospital.doctor.core.manager.storage.SdManager;
import cn.velmeria.hospital.doctor.ui.BaseFragment;
import cn.velmeria.hospital.doctor.ui.PicBrowseActivity;

import com.calrovio.PPAmrPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 会诊报告
 * <p>
 * Shows the diagnosis the doctors gave on the appointment handed in the arguments: pictures,
 * voice clips and text, oldest first. A picture opens the picture browser over all pictures of
 * the report; a voice clip plays, downloading it first when it is not on the device. Without an
 * appointment (the record tab had not loaded it yet) the empty view shows.
 */
public class ReportFragment extends BaseFragment {
    /* 预约信息 */
    public static final String EXTRA_DATA_KEY_APPOINTMENT = "extra_data_key_appointment_info";

    /**
     * Text entries get a file type that is neither a picture (0, 2) nor a voice clip (1).
     */
    private static final int FILE_TYPE_TEXT = 3;

    @FindViewById(R.id.fragment_report_list_lv)
    private ListView mListLv;
    @FindViewById(R.id.fragment_report_empty_layout)
    private LinearLayout mEmptyLayoutLl;

    @AppApplication.Manager
    private RecordManager mRecordManager;

    /**
     * Null when the arguments carry none; getReport then shows the empty view without a request.
     */
    private AppointmentInfo mAppointmentInfo;
    /**
     * This list is shared with the adapter, so it is cleared and refilled in place, never
     * replaced.
     */
    private List<DoctorDiagnosisAllInfo> mReportList = new ArrayList<>();
    private ReportAdapter mReportAdapter;
    /**
     * One player for every clip, so only one clip plays at a time.
     */
    private PPAmrPlayer mPlayer;
    /**
     * The row whose clip is playing or being downloaded; null after the playing clip is tapped
     * again.
     */
    private View mLastPlayView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report, null);
        ViewInjecter.inject(this, view);
        // Order matters: getReport needs the appointment read in initData and the adapter made in
        // initAdapter.
        initData();
        initAdapter();
        getReport();
        return view;
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAppointmentInfo = (AppointmentInfo) bundle.getSerializable(EXTRA_DATA_KEY_APPOINTMENT);
        }
        mPlayer = new PPAmrPlayer();
    }

    private void initAdapter() {
        mReportAdapter = new ReportAdapter(getActivity(), mReportList);
        mReportAdapter.setOnReportClickListener(new ReportAdapter.OnReportClickListener() {
            @Override
            public void onImgClick(int position) {
                startPicBrowser(position);
            }

            @Override
            public void onVoiceClick(DoctorDiagnosisAllInfo diagnosisInfo, View voiceLayout) {
                playVoice(diagnosisInfo, voiceLayout);
            }
        });
        mListLv.setAdapter(mReportAdapter);
    }

    private void getReport() {
        // Without an appointment or its base info there is no id to request with.
        if (mAppointmentInfo == null || mAppointmentInfo.getBaseInfo() == null) {
            showEmpty(true);
            return;
        }
        mRecordManager.getDoctorDiagnosis(mAppointmentInfo.getBaseInfo().getAppointmentId(), new OnResultListener<DoctorDiagnosisInfo>() {
            @Override
            public void onResult(BaseResult baseResult, DoctorDiagnosisInfo doctorDiagnosisInfo) {
                // The answer can arrive after the fragment is detached.
                if (!isAdded()) {
                    return;
                }
                // Code 0 with a body is success; an answer with no usable entries still shows the
                // empty view.
                if (baseResult.getCode() == 0 && doctorDiagnosisInfo != null) {
                    mReportList.clear();
                    mReportList.addAll(toReportList(doctorDiagnosisInfo));
                    mReportAdapter.notifyDataSetChanged();
                    showEmpty(mReportList.isEmpty());
                } else {
                    showToast(R.string.load_data_faild);
                    showEmpty(true);
                }
            }
        });
    }

    private void showEmpty(boolean empty) {
        mListLv.setVisibility(empty ? View.GONE : View.VISIBLE);
        mEmptyLayoutLl.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Puts the file and text entries into one list sorted by insert time, oldest first. Only text
     * entries of extra type 0 are shown, as on the advice screen.
     */
    private List<DoctorDiagnosisAllInfo> toReportList(DoctorDiagnosisInfo diagnosisInfo) {
        List<BaseDiagnosisInfo> entries = new ArrayList<>();
        // All file entries are kept, whatever their type.
        if (diagnosisInfo.getDiagnosisFileList() != null) {
            entries.addAll(diagnosisInfo.getDiagnosisFileList());
        }
        if (diagnosisInfo.getDiagnosisContentList() != null) {
            for (DiagnosisContentInfo contentInfo : diagnosisInfo.getDiagnosisContentList()) {
                // Text entries of any other extra type are left out.
                if (contentInfo.getExType() == 0) {
                    entries.add(contentInfo);
                }
            }
        }
        // Collections.sort is stable, so entries with equal times keep files before texts, each
        // group in server order.
        Collections.sort(entries, new Comparator<BaseDiagnosisInfo>() {
            @Override
            public int compare(BaseDiagnosisInfo lhs, BaseDiagnosisInfo rhs) {
                return Long.compare(DateUtil.dateToMillisecond(lhs.getInsertDt()), DateUtil.dateToMillisecond(rhs.getInsertDt()));
            }
        });
        // Each entry goes through JSON so files and texts become the one type the adapter shows;
        // the appointment id is stored as a string.
        List<DoctorDiagnosisAllInfo> reportList = new ArrayList<>();
        for (BaseDiagnosisInfo entry : entries) {
            try {
                JSONObject json = new JSONObject();
                json.put("appointment_id", String.valueOf(mAppointmentInfo.getBaseInfo().getAppointmentId()));
                if (entry instanceof DiagnosisFileInfo) {
                    DiagnosisFileInfo fileInfo = (DiagnosisFileInfo) entry;
                    json.put("file_type", fileInfo.getFileType());
                    json.put("diagnosis_picture", fileInfo.getDiagnosisPicture());
                    json.put("audio_time", fileInfo.getAudioTime());
                } else {
                    // FILE_TYPE_TEXT marks an entry that is neither a picture nor a voice clip, so
                    // the taps treat it as plain text.
                    json.put("file_type", FILE_TYPE_TEXT);
                    json.put("content", ((DiagnosisContentInfo) entry).getContent());
                }
                reportList.add(JsonHelper.toObject(json, DoctorDiagnosisAllInfo.class));
            } catch (JSONException e) {
                Logger.logE("ReportFragment", "toReportList:" + e.getMessage());
            }
        }
        return reportList;
    }

    /**
     * Opens the browser over every picture of the report, at the tapped one.
     */
    private void startPicBrowser(int position) {
        ArrayList<String> localFilePaths = new ArrayList<>();
        ArrayList<String> serverUrls = new ArrayList<>();
        // Stays 0 when the position is not a picture, so the browser opens at the first one.
        int index = 0;
        for (int i = 0; i < mReportList.size(); i++) {
            DoctorDiagnosisAllInfo info = mReportList.get(i);
            // Types 0 and 2 are pictures; for [text, picture, voice, picture], tapping position 3
            // gives index 1.
            if (info.getFileType() == 0 || info.getFileType() == 2) {
                if (i == position) {
                    index = localFilePaths.size();
                }
                localFilePaths.add(SdManager.getInstance().getOrderPicPath(info.getDiagnosisPicture(), info.getAppointmentId()));
                // The server address is the DFS base, the 3010/0/ path, the picture name, then the
                // appointment id.
                serverUrls.add(AppConfig.getDfsUrl() + "3010/0/" + info.getDiagnosisPicture() + "/" + info.getAppointmentId());
            }
        }
        // The lists reach the browser through the application object, and only the index goes in
        // the intent.
        AppApplication.getInstance().setLocalFilePaths(localFilePaths);
        AppApplication.getInstance().setServerUrls(serverUrls);
        Intent intent = new Intent(getActivity(), PicBrowseActivity.class);
        intent.putExtra("extra_data_key_index", index);
        startActivity(intent);
    }

    /**
     * Tapping the playing clip stops it; tapping another stops the current one and plays the new
     * one, after downloading it when it is not on the device yet.
     */
    private void playVoice(final DoctorDiagnosisAllInfo info, final View voiceLayout) {
        // The same name and appointment id are given to the downloader below; the diagnosis
        // picture field holds the voice name here.
        final String filePath = SdManager.getInstance().getOrderVoicePath(info.getDiagnosisPicture(), info.getAppointmentId());
        // A playing clip is always stopped and its icon reset; if it was this row, the tap only
        // stops it.
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
            if (mLastPlayView != null) {
                toggleVoiceAnimation(mLastPlayView, false);
            }
            if (mLastPlayView == voiceLayout) {
                mLastPlayView = null;
                return;
            }
        }
        // Recorded before any download, so the completion check can tell whether another clip was
        // picked meanwhile.
        mLastPlayView = voiceLayout;
        // A clip already on the device plays at once.
        if (FileUtil.isFileExist(filePath)) {
            mPlayer.setDataSource(filePath);
            mPlayer.start();
            toggleVoiceAnimation(voiceLayout, true);
        } else {
            // The appointment id is held as a string in the entry and parsed back to an int for
            // the downloader.
            new VoiceDownloader(info.getDiagnosisPicture(), Integer.parseInt(info.getAppointmentId()), new VoiceDownloader.OnDownloadFinishedListener() {
                @Override
                public void onFinished() {
                    // Moves to the UI thread before touching the player and the row's views.
                    AppHandlerProxy.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // Plays only if the fragment is still attached and no other clip was
                            // tapped during the download.
                            if (isAdded() && mLastPlayView == voiceLayout) {
                                mPlayer.setDataSource(filePath);
                                mPlayer.start();
                                toggleVoiceAnimation(voiceLayout, true);
                            }
                        }
                    });
                }
            }).start();
        }
        // Replaced on every call, so stop events are matched against the latest clip's path and
        // row only.
        mPlayer.setOnStateListener(new PPAmrPlayer.OnStateListener() {
            @Override
            public void onStart(String dataSource) {
            }

            @Override
            public void onStop(String dataSource) {
                // A stop reported for another file does not reset this row's icon.
                if (TextUtils.equals(dataSource, filePath)) {
                    AppHandlerProxy.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            toggleVoiceAnimation(voiceLayout, false);
                        }
                    });
                }
            }

            @Override
            public void onError(String dataSource) {
            }
        });
    }

    private void toggleVoiceAnimation(View container, boolean isOpen) {
        // The icon is searched for inside the tapped row; a row without one is left as it is.
        ImageView iconIv = container.findViewById(R.id.item_report_voice_icon_iv);
        if (iconIv == null) {
            return;
        }
        if (isOpen) {
            iconIv.setImageResource(R.drawable.ic_animation_voice);
            // Starts the frame animation when the resource turns out to be an AnimationDrawable.
            if (iconIv.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) iconIv.getDrawable()).start();
            }
        } else {
            // Restores the still icon when playback ends.
            iconIv.setImageResource(R.drawable.ic_voice_high);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a clip still playing so it does not outlive the fragment.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }
}
