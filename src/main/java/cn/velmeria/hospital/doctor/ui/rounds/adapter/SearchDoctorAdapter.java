/*
 * Lists doctor search results. Each row shows the score at once, then fills name, level, avatar,
 * department and hospital from a DoctorBaseInfo fetched by doctor id. Fetched doctors are kept in
 * a map that later binds and getDoctor both read, so DoctorRepository is asked only for doctors
 * not yet in it. Taps on the choose button go to the OnDoctorChoiceListener with the doctor id and
 * the row position.
 */
package cn.velmeria.hospital.doctor.ui.rounds.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.SearchDoctorInfo;
import cn.velmeria.hospital.doctor.data.repositories.DoctorRepository;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.ImageLoader;
import app.common.ImageUrls;
import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.http.ResultCallback;

public class SearchDoctorAdapter extends BaseQuickAdapter<SearchDoctorInfo, BaseViewHolder> {


    /**
     * Written only by successful loads and never cleared in this class, so entries outlive changes
     * to the list.
     */
    private Map<Integer, DoctorBaseInfo> doctorCache = new HashMap<>();

    private OnDoctorChoiceListener choiceListener;

    private boolean showScore = false;

    public SearchDoctorAdapter(int layoutResId, List<SearchDoctorInfo> data) {
        super(layoutResId, data);
    }

    /**
     * A cached doctor is delivered synchronously with a new status of code 0, so the callback runs
     * inside convert before it returns; otherwise the repository is asked.
     */
    private void loadDoctor(int doctorId, RequestCallback<DoctorBaseInfo> callback) {
        if (doctorCache.containsKey(doctorId)) {
            ResponseStatus status = new ResponseStatus();
            status.setCode(0);
            callback.onSuccess(doctorCache.get(doctorId), status);
        } else {
            DoctorRepository.getInstance().getDoctorBase(doctorId, callback);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchDoctorInfo item) {
        // Captured at bind time, so a click reports the position the row had when it was last
        // bound.
        int position = helper.getLayoutPosition();
        ImageView imageView = helper.getView(R.id.item_doctor_list_photo_iv);
        TextView textView = helper.getView(R.id.item_doctor_list_choice_btn_tv);
        TextView nameView = helper.getView(R.id.item_doctor_list_name_tv);
        // The item itself is the tag; the load callback compares by reference to tell whether this
        // view still shows the same result.
        nameView.setTag(item);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choiceListener != null) {
                    choiceListener.onChoiceClick(v, item.getDoctorId(), position);
                }
            }
        });
        // showScore is read at bind time, so changing it affects only rows bound afterwards.
        if (showScore) {
            helper.setVisible(R.id.item_doctor_list_score_view, true);
        } else {
            helper.setGone(R.id.item_doctor_list_score_view, false);
        }

        // "0.0" keeps one decimal and a leading zero: 4.56 gives "4.6分", 0.5 gives "0.5分".
        DecimalFormat df = new DecimalFormat("0.0");
        helper.setText(R.id.item_doctor_list_score, df.format(item.getScore()) + "分");

        loadDoctor(item.getDoctorId(), new ResultCallback<DoctorBaseInfo>() {
            @Override
            public void onSuccess(DoctorBaseInfo data, ResponseStatus status) {
                // Cached even when the row has been rebound, so the next bind of this doctor skips
                // the request.
                doctorCache.put(item.getDoctorId(), data);
                if (nameView.getTag() != item) {
                    return;
                }
                helper.setText(R.id.item_doctor_list_name_tv, data.getRealName());
                helper.setText(R.id.item_doctor_list_level_tv, data.getDoctorLevel());
                ImageLoader.loadAvatar(imageView, mContext, ImageUrls.buildPngUrl(false, data.getUserId(), data.getAvaterToken()));
                helper.setText(R.id.item_doctor_list_department_tv, data.getDepartmentName());
                helper.setText(R.id.item_doctor_list_hospital_tv, data.getHospitalName());
            }
        });
    }

    /**
     * Returns null until the doctor has been loaded at least once.
     */
    public DoctorBaseInfo getDoctor(int doctorId) {
        return doctorCache.get(doctorId);
    }

    public void setShowScore(Boolean showScore) {
        this.showScore = showScore;
    }

    public void setOnChoiceListener(OnDoctorChoiceListener listener) {
        this.choiceListener = listener;
    }

    public interface OnDoctorChoiceListener {
        void onChoiceClick(View view, Integer integer, int position);
    }
}
