/*
 * Shows doctor search results whose rows hold only a doctor id and a selected flag, and fills in
 * each doctor's name, hospital, department and avatar from a record fetched through
 * DoctorRepository. convert sets the check icon, then binds from doctorCache when the id is
 * already there. Otherwise it blanks the texts and asks the repository, and the callback stores
 * the record and binds it only if the holder still shows the same item.
 */
package cn.velmeria.hospital.doctor.ui.user.adapter;

import android.util.SparseArray;
import android.widget.ImageView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.MyDataDoctorInfo;
import cn.velmeria.hospital.doctor.data.repositories.DoctorRepository;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import app.common.ImageLoader;
import app.common.ImageUrls;
import app.http.ResponseStatus;
import app.http.ResultCallback;

/**
 * 资料绑定医生的搜索结果：每行显示医生头像、姓名、医院科室和是否选中。
 * <p>
 * The rows carry only doctor ids; each doctor's details are requested once and kept for the
 * adapter's lifetime.
 */
public class MyDataSearchDoctorAdapter extends BaseQuickAdapter<MyDataDoctorInfo, BaseViewHolder> {

    /**
     * Doctor records keyed by doctor id, filled only by successful requests and never cleared, so
     * later binds of a cached id skip the network.
     */
    private final SparseArray<DoctorBaseInfo> doctorCache = new SparseArray<>();

    public MyDataSearchDoctorAdapter(int layoutResId, List<MyDataDoctorInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MyDataDoctorInfo item) {
        // Set on every bind, before the cache check, because a reused holder would otherwise keep
        // the previous row's icon.
        helper.setImageResource(R.id.item_my_data_search_doctor_check_iv,
                item.isElection() ? R.drawable.ic_withdraw_cash_selected : R.drawable.ic_withdraw_cash_not_selected);
        DoctorBaseInfo doctor = doctorCache.get(item.getDoctorId());
        if (doctor != null) {
            bindDoctor(helper, doctor);
            return;
        }
        // Blanks the texts so a reused holder does not show another doctor's name while the
        // request runs.
        helper.setText(R.id.item_my_data_search_doctor_name_tv, "");
        helper.setText(R.id.item_my_data_search_doctor_hospital_tv, "");
        DoctorRepository.getInstance().getDoctorBase(item.getDoctorId(), new ResultCallback<DoctorBaseInfo>() {
            @Override
            public void onSuccess(DoctorBaseInfo data, ResponseStatus status) {
                // A null record is not cached, so the next bind of this row requests it again.
                if (data == null) {
                    return;
                }
                doctorCache.put(item.getDoctorId(), data);
                // The holder may have been reused for another row by now.
                if (helper.getAdapterPosition() >= 0 && getItem(helper.getAdapterPosition()) == item) {
                    bindDoctor(helper, data);
                }
            }
        });
    }

    /**
     * The hospital line joins hospital and department names with one space.
     */
    private void bindDoctor(BaseViewHolder helper, DoctorBaseInfo doctor) {
        helper.setText(R.id.item_my_data_search_doctor_name_tv, doctor.getRealName());
        helper.setText(R.id.item_my_data_search_doctor_hospital_tv, doctor.getHospitalName() + " " + doctor.getDepartmentName());
        ImageView photoIv = helper.getView(R.id.item_my_data_search_doctor_photo_iv);
        ImageLoader.loadAvatar(photoIv, mContext, ImageUrls.buildPngUrl(false, doctor.getUserId(), doctor.getAvaterToken()));
    }
}
