package cn.velmeria.hospital.doctor.ui.rounds.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import cn.velmeria.doctorlibrary.customview.listview.PullRefreshView;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.rounds.CommonlyDoctorInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.rounds.GetCommonlyDoctorRequester;
import cn.velmeria.hospital.doctor.ui.base.NewBaseFragment;
import cn.velmeria.hospital.doctor.ui.rounds.RoundsChoiceDoctorActivity;
import cn.velmeria.hospital.doctor.ui.rounds.adapter.CommonlyDoctorAdapter;
import cn.velmeria.utils.CollectionUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

import user.UserSession;

/**
 * 医联查房【推荐医生】：常用专家
 * <p>
 * Lists the experts the current doctor commonly invites, with their scores. After each load the
 * host is told whether this tab has anyone to show, so it can hide the tab when the list is
 * empty. A tap on a doctor chooses that expert; the button of a row opens the doctor's detail.
 */
public class CommonlyExpertFragment extends NewBaseFragment {

    private static final int REQUEST_CODE_DOCTOR_DETAIL = 100;

    @FindViewById(R.id.fg_rounds_commonly_expert_prv)
    private PullRefreshView pullRefreshView;
    @FindViewById(R.id.fg_rounds_commonly_expert_empty_ll)
    private LinearLayout emptyLayout;

    @AppApplication.Inject
    private UserSession userSession;

    private CommonlyDoctorAdapter doctorAdapter;
    private OnTabStyleChangeListener tabStyleChangeListener;

    public static CommonlyExpertFragment newInstance() {
        return new CommonlyExpertFragment();
    }

    public void setOnTabStyleChangeListener(OnTabStyleChangeListener listener) {
        this.tabStyleChangeListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rounds_commonly_expert;
    }

    @Override
    protected void initAdapter() {
        doctorAdapter = new CommonlyDoctorAdapter(getActivity());
        doctorAdapter.setIsRounds(true);
        doctorAdapter.setIsOdifyExpert(isModifyExpert());
        doctorAdapter.setOnAdapterItemClickListener((position, info) -> onDoctorChosen(info.getDoctorId()));
        doctorAdapter.setOnChoiceDoctorBtnClickListener((view, doctorId, position) -> openDoctorDetail(doctorId));
    }

    @Override
    protected void initViews(View view) {
        pullRefreshView.setAdapter(doctorAdapter);
        pullRefreshView.setLoadMoreEnable(false);
        pullRefreshView.setOnPullRefreshListener(refreshView -> loadDoctors());
        pullRefreshView.startPullRefresh();
        loadDoctors();
    }

    private boolean isModifyExpert() {
        return ((RoundsChoiceDoctorActivity) getActivity()).getmIsOdifyExpert();
    }

    private void loadDoctors() {
        GetCommonlyDoctorRequester requester = new GetCommonlyDoctorRequester(new OnResultListener<List<CommonlyDoctorInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<CommonlyDoctorInfo> doctors) {
                Logger.logI(4, "CommonlyExpertFragment-->baseResult:" + baseResult + ",doctors:" + doctors);
                if (!isAdded()) {
                    return;
                }
                pullRefreshView.stopPullRefresh();
                if (baseResult.getCode() == 0) {
                    doctorAdapter.setData(doctors);
                    boolean hasDoctors = CollectionUtils.isNotEmpty(doctors);
                    emptyLayout.setVisibility(hasDoctors ? View.GONE : View.VISIBLE);
                    // Without commonly invited experts the host shows only the more-doctors tab.
                    if (tabStyleChangeListener != null) {
                        tabStyleChangeListener.onTabStyleChange(hasDoctors);
                    }
                } else {
                    ToastUtils.showShort(R.string.no_network_connection);
                }
            }
        });
        requester.doctorId = userSession.getUserId();
        requester.doPost();
    }

    /**
     * The current user cannot invite himself. When the host was opened to change the expert the
     * chosen id goes back to it; otherwise the appointment goes on with the time selection.
     */
    private void onDoctorChosen(int doctorId) {
        if (userSession.getUserId() == doctorId) {
            ToastUtils.showShort(R.string.rounds_info_not_to_oneself);
        } else if (isModifyExpert()) {
            returnDoctor(doctorId);
        } else {
            getNavigator().startSelectionTimeActivity(doctorId, false, null, 0);
        }
    }

    /**
     * When changing the expert, the detail screen is opened to choose the doctor, and the choice
     * comes back through onActivityResult.
     */
    private void openDoctorDetail(int doctorId) {
        if (isModifyExpert()) {
            getNavigator().openDoctorDetail(doctorId, true, true, REQUEST_CODE_DOCTOR_DETAIL);
        } else {
            getNavigator().openDoctorDetail(doctorId, true, false, 0);
        }
    }

    private void returnDoctor(int doctorId) {
        Intent intent = new Intent();
        intent.putExtra("extra_data_key_rounds_doctor_id", doctorId);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_DOCTOR_DETAIL && data != null) {
            returnDoctor(data.getIntExtra("extra_data_key_rounds_doctor_id", 0));
        }
    }

    /**
     * Told after each load whether this tab has experts to show.
     */
    public interface OnTabStyleChangeListener {
        void onTabStyleChange(boolean isShowStyle1);
    }
}
