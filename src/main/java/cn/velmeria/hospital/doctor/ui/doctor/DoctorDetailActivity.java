/*
 * loadData fetches the doctor's base info from DoctorRepository, fills the header, and only then
 * enables the appoint button. Pressing that button requests the doctor's schedules for the consult
 * type. On success it puts a DoctorScheduleFragment, with the doctor info and schedule list as
 * arguments, into the schedule container. A non-null scheduleFragment marks that layer as open:
 * close and back remove it, and confirm ends the screen with RESULT_OK. The choose button is shown
 * only when the intent asks for choosing, and it returns the doctor id.
 */
package cn.velmeria.hospital.doctor.ui.doctor;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.DoctorScheduleListInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.consult.remote.DoctorScheduleRequester;
import cn.velmeria.hospital.doctor.data.repositories.DoctorRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;

import app.common.ImageLoader;
import app.common.ImageUrls;
import app.http.ResponseStatus;
import app.http.ResultCallback;

/**
 * 医生详情：医生的基本信息；会诊预约时打开排班弹层选择服务与排班（{@link DoctorScheduleFragment}），
 * 查房选专家时把选中的医生返回给上一界面。
 * <p>
 * A confirmed appointment (the schedule layer opens the fill-in screen) and a chosen expert both
 * end this screen with RESULT_OK, so the choosing screens that opened it close as well.
 */
public class DoctorDetailActivity extends NewBaseActivity {

    /**
     * 医生id
     */
    public static final String EXTRA_DATA_DOCTOR_ID = "extra_data_key_doctor_id";
    /**
     * 排班类型（会诊类型）：1 远程会诊，2 影像会诊
     */
    public static final String EXTRA_DATA_SCHEDULING_TYPE = "extra_data_key_scheduling_type";

    @FindViewById(R.id.activity_doctor_detail_action_bar)
    private AppActionBar actionBar;
    @FindViewById(R.id.activity_doctor_detail_photo_iv)
    private ImageView photoIv;
    @FindViewById(R.id.activity_doctor_detail_name_tv)
    private TextView nameTv;
    @FindViewById(R.id.activity_doctor_detail_title_tv)
    private TextView titleTv;
    @FindViewById(R.id.activity_doctor_detail_hospital_tv)
    private TextView hospitalTv;
    @FindViewById(R.id.activity_doctor_detail_department_tv)
    private TextView departmentTv;
    @FindViewById(R.id.activity_doctor_detail_appoint_btn)
    private Button appointBtn;
    @FindViewById(R.id.activity_doctor_detail_choose_btn)
    private Button chooseBtn;
    @FindViewById(R.id.activity_doctor_detail_schedule_fl)
    private FrameLayout scheduleFl;

    /**
     * This is 0 when the intent has no doctor id, and it is still used for both the base info and
     * schedule requests.
     */
    private int doctorId;
    /**
     * 会诊类型，默认远程会诊
     */
    private int consultType;
    /**
     * 是否从查房进入：查房不在此预约会诊
     */
    private boolean isRounds;
    /**
     * 是否可在此选择该医生（查房修改专家、选择医生）
     */
    private boolean canChoose;

    private DoctorBaseInfo doctorBaseInfo;
    private DoctorScheduleFragment scheduleFragment;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_doctor_detail;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        doctorId = intent.getIntExtra(EXTRA_DATA_DOCTOR_ID, 0);
        consultType = intent.getIntExtra(EXTRA_DATA_SCHEDULING_TYPE, 1);
        isRounds = intent.getBooleanExtra("extra_data_key_rounds_is_rounds", false);
        // Either of the two flags is enough to show the choose button.
        canChoose = intent.getBooleanExtra("extra_data_key_rounds_modify_expert", false)
                || intent.getBooleanExtra("extra_data_key_to_check_is_choose_doctor", false);
    }

    @Override
    protected void initViews() {
        actionBar.setLeftOnClickListener(v -> onBackPressed());
        // The schedule container starts hidden and is shown only while a fragment is in it.
        scheduleFl.setVisibility(View.GONE);
        chooseBtn.setVisibility(canChoose ? View.VISIBLE : View.GONE);
        // 查房中查看专家时不预约会诊；信息加载完成前不可预约
        appointBtn.setVisibility(isRounds ? View.GONE : View.VISIBLE);
        // The button is enabled in loadData's success callback after doctorBaseInfo is set, which
        // loadSchedules and showScheduleFragment rely on.
        appointBtn.setEnabled(false);
        appointBtn.setOnClickListener(v -> loadSchedules());
        chooseBtn.setOnClickListener(v -> chooseDoctor());
    }

    @Override
    protected void loadData() {
        DoctorRepository.getInstance().getDoctorBase(doctorId, new ResultCallback<DoctorBaseInfo>() {
            @Override
            public void onSuccess(DoctorBaseInfo data, ResponseStatus status) {
                // A null body counts as no data: nothing is filled and the appoint button stays
                // disabled.
                if (data == null) {
                    return;
                }
                doctorBaseInfo = data;
                fillDoctorInfo(data);
                appointBtn.setEnabled(true);
            }

            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                // A failed request only shows a toast, so the appoint button stays disabled.
                showToast(R.string.no_network_connection);
            }
        });
    }

    private void fillDoctorInfo(DoctorBaseInfo info) {
        nameTv.setText(info.getRealName());
        titleTv.setText(info.getDoctorTitle());
        hospitalTv.setText(info.getHospitalName());
        departmentTv.setText(info.getDepartmentName());
        // The avatar URL is built from the doctor's user id and avatar token.
        ImageLoader.loadAvatar(photoIv, getThisActivity(), ImageUrls.buildPngUrl(false, info.getUserId(), info.getAvaterToken()));
    }

    /**
     * 获取医生的排班，成功后打开排班选择弹层
     */
    private void loadSchedules() {
        // Guards against a call before the base info has arrived, since showScheduleFragment reads
        // doctorBaseInfo.
        if (doctorBaseInfo == null) {
            return;
        }
        final ProgressDialog progressDialog = createProgressDialog(getString(R.string.loading_data));
        DoctorScheduleRequester requester = new DoctorScheduleRequester(new OnResultListener<DoctorScheduleListInfo>() {
            @Override
            public void onResult(BaseResult result, DoctorScheduleListInfo data) {
                // The dialog is cancelled only if it is still showing, whatever the result.
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                // A response that arrives after the screen started finishing is dropped, so no
                // fragment is added to a closing activity.
                if (isFinishing()) {
                    return;
                }
                if (result.getCode() == 0 && data != null) {
                    showScheduleFragment(data);
                } else {
                    showToast(R.string.no_network_connection);
                }
            }
        });
        requester.doctorId = doctorId;
        // Schedules are requested for the same consult type the screen was opened with, which
        // defaults to 1.
        requester.scheduingType = consultType;
        requester.doPost();
    }

    private void showScheduleFragment(DoctorScheduleListInfo scheduleListInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_key_consult_type", consultType);
        bundle.putInt("extra_data_key_page_type", 201);
        bundle.putInt("extra_data_key_doctor_id", doctorId);
        bundle.putSerializable("extra_data_key_doctor_info", doctorBaseInfo);
        bundle.putString("extra_data_key_doctor_hospital", doctorBaseInfo.getHospitalName());
        bundle.putString("extra_data_key_doctor_department", doctorBaseInfo.getDepartmentName());
        bundle.putSerializable("extra_data_key_schedule_info", scheduleListInfo);

        scheduleFragment = new DoctorScheduleFragment();
        scheduleFragment.setArguments(bundle);
        // Close removes the layer through hideScheduleFragment, the same path the back key takes.
        scheduleFragment.setOnCloseClickListener(this::hideScheduleFragment);
        // 排班弹层已打开填写会诊信息界面，本界面带着结果关闭
        scheduleFragment.setOnConfirmClickListener(() -> {
            setResult(RESULT_OK);
            finish();
        });
        // Using replace means that opening the layer again swaps out the old fragment instead of
        // stacking a second one. commitAllowingStateLoss lets the transaction go through even
        // after the activity's state has been saved.
        getFragmentManager().beginTransaction()
                .replace(R.id.activity_doctor_detail_schedule_fl, scheduleFragment)
                .commitAllowingStateLoss();
        scheduleFl.setVisibility(View.VISIBLE);
    }

    private void hideScheduleFragment() {
        // The field is cleared first, so onBackPressed stops treating the layer as open even
        // though the removal itself runs later.
        Fragment fragment = scheduleFragment;
        scheduleFragment = null;
        if (fragment != null) {
            getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        scheduleFl.setVisibility(View.GONE);
    }

    /**
     * 选择该医生，返回医生id
     */
    private void chooseDoctor() {
        Intent intent = new Intent();
        // The id goes under the rounds key whichever of the two choose flags enabled the button.
        intent.putExtra("extra_data_key_rounds_doctor_id", doctorId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // 排班弹层打开时返回键先关闭弹层
        if (scheduleFragment != null) {
            hideScheduleFragment();
            return;
        }
        // With no layer open, back closes the screen without this code setting a result.
        super.onBackPressed();
    }
}
