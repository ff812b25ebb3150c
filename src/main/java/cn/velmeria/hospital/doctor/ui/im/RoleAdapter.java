/*
 * Binds each group member to a row that shows an avatar and a name. Role 0 or 7 gets the patient
 * avatar and any other role the doctor avatar, both loaded from a PNG URL built from the user id.
 * Names come from two adapter-level caches keyed by user id. On a cache miss, role 0 is looked up
 * as a patient by appointment id and every other role as a doctor by user id, and non-null results
 * are cached. Because rows are recycled, the bound item is stored as a view tag, and each late
 * callback checks that tag before writing the name.
 */
package cn.velmeria.hospital.doctor.ui.im;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.common.ImageLoader;
import app.common.ImageUrls;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.im.MemberListInfo;
import cn.velmeria.hospital.doctor.data.repositories.ConsultRepository;
import cn.velmeria.hospital.doctor.data.repositories.DoctorRepository;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleAdapter extends BaseQuickAdapter<MemberListInfo, BaseViewHolder> {
    /**
     * Only non-null responses are stored, so a failed or empty lookup is retried the next time the
     * row binds.
     */
    private Map<Integer, PatientInfo> patientCache = new HashMap<>();
    private Map<Integer, DoctorBaseInfo> doctorCache = new HashMap<>();

    public RoleAdapter(int layoutId, List<MemberListInfo> memberListInfos) {
        super(layoutId, memberListInfos);

    }

    @Override
    protected void convert(BaseViewHolder holder, MemberListInfo item) {
        LinearLayout itemLayout = holder.getView(R.id.item_consult_role_ll);
        ImageView header = holder.getView(R.id.item_consult_role_avatar_civ);
        // Identity check: only the first item in the data gets a right margin of 40 pixels. Every
        // other row resets it to 0, because a recycled view keeps the params from its last bind.
        // The cast requires the row's parent to be a FrameLayout.
        if (getData().get(0) == item) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 40, 0);
            itemLayout.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            itemLayout.setLayoutParams(layoutParams);
        }
        if (item.getRole() == 0 || item.getRole() == 7) {
            ImageLoader.displayPatientAvatar(header, mContext, ImageUrls.buildPngUrl(false,
                item.getUserId(), "0"));
        }else {
            ImageLoader.displayDoctorAvatar(header, mContext, ImageUrls.buildPngUrl(false,
                    item.getUserId(), "0"));
        }


        int userId = item.getUserId();
        // Set before any lookup starts, so a callback that finds a different item here belongs to
        // a row that has since been rebound.
        holder.itemView.setTag(R.id.item_consult_role_name_tv, item);
        // Only role 0 uses the patient lookup. Role 7, though shown with a patient avatar, goes to
        // the doctor lookup in the else branch.
        if (item.getRole() == 0) {
            int appointmentId = item.getAppointmentId();
            if (patientCache.get(userId) != null) {
                holder.setText(R.id.item_consult_role_name_tv, patientCache.get(userId).getPatientBaseInfo().getRealName());
            } else {
                // The lookup is by appointment id, but the result is cached under the user id.
                ConsultRepository.getInstance().getPatient(appointmentId, new ResultCallback<PatientInfo>() {
                    @Override
                    public void onSuccess(PatientInfo response, ResponseStatus status) {
                        // The result is cached even when the row was rebound meanwhile, so the
                        // fetched name is kept for later binds.
                        if (response != null) {
                            patientCache.put(userId, response);
                        }
                        if (!isBound(holder, item)) {
                            return;
                        }
                        if (response != null) {
                            holder.setText(R.id.item_consult_role_name_tv, response.getPatientBaseInfo().getRealName());
                        } else {
                            holder.setText(R.id.item_consult_role_name_tv, "");
                        }
                    }

                    @Override
                    public void onFailed(ResponseStatus status) {
                        super.onFailed(status);
                        if (isBound(holder, item)) {
                            holder.setText(R.id.item_consult_role_name_tv, "");
                        }
                    }
                });


            }
        } else {
            if (doctorCache.containsKey(userId)) {
                holder.setText(R.id.item_consult_role_name_tv, doctorCache.get(userId).getRealName());
            } else {
                // A failed or null doctor lookup clears the name.
                DoctorRepository.getInstance().getDoctorBase(userId, new ResultCallback<DoctorBaseInfo>() {
                    @Override
                    public void onSuccess(DoctorBaseInfo response, ResponseStatus status) {
                        if (response != null) {
                            doctorCache.put(userId, response);
                        }
                        if (isBound(holder, item)) {
                            holder.setText(R.id.item_consult_role_name_tv, response == null ? "" : response.getRealName());
                        }
                    }

                    @Override
                    public void onFailed(ResponseStatus status) {
                        super.onFailed(status);
                        if (isBound(holder, item)) {
                            holder.setText(R.id.item_consult_role_name_tv, "");
                        }
                    }
                });

            }
        }

    }

    /**
     * Compares by reference, so an equal but different MemberListInfo counts as unbound.
     */
    private boolean isBound(BaseViewHolder holder, MemberListInfo item) {
        return holder.itemView.getTag(R.id.item_consult_role_name_tv) == item;
    }
}
