/*
 * Lists the current doctor's duty projects and lets them start or end duty on each one, or open a
 * web page for its times. The list is fetched again on every onResume, so coming back from the web
 * page or another screen shows fresh state. A duty tap goes through confirmToggleDuty, which asks
 * for confirmation only when ending duty. It then reaches toggleDuty, which sends the opposite
 * state and flips the local item on success. The adapter is created in initView, so loadProjects
 * depends on initView having run first.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import android.app.ProgressDialog;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCListInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCDutyListAdapter;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.SpUtils;

import com.blankj.utilcode.util.ToastUtils;

import user.UserSession;

import java.util.ArrayList;
import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import app.config.ServerConfig;

public class DCDutyListActivity extends NewBaseActivity {

    @FindViewById(R.id.activity_dcduty_list_rv)
    private RecyclerView recyclerView;
    @FindViewById(R.id.chat_actionbar)
    private AppActionBar actionBar;

    private DCDutyListAdapter adapter;
    /**
     * Created in initData and given to the adapter; loadProjects later reassigns it to the fetched
     * list.
     */
    private List<DCProjectInfo> projectList;
    private String projectId;

    @Override
    protected void initData() {
        projectList = new ArrayList<>();
        // Read as a string, unlike the other duty screens, and passed unchanged, null included, to
        // every list request.
        projectId = getIntent().getStringExtra("extra_data_key_dc_duty_project_id");
    }

    @Override
    protected void initView() {
        actionBar.setTitle(getResources().getString(R.string.patient_remote_outpatient_and_online_referral));
        adapter = new DCDutyListAdapter(R.layout.item_dcduty_list_temp, projectList);
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setDutyClickListener(item -> DCDutyListActivity.this.confirmToggleDuty(item));
        // Opens a web page for the tapped item's times. The type comes from the adapter and is
        // appended as it is.
        adapter.setTimeClickListener((info, type) -> {
            int userId = AppApplication.getInstance().getManager(UserSession.class).getUserInfo().getUserId();
            // The same user id fills both user_id and doc_id. The stored authentication value is
            // appended, and it is empty if none was saved.
            String aduit = ServerConfig.getAdwsBase() + "Docmanage/diagtime?user_id=" + userId + "&c_auth="
                    + SpUtils.getDefault().getString("key_authentication_auth", "")
                    + "&item_id=" + info.getItemId()
                    + "&doc_id=" + userId
                    + "&type=" + type;
            // Request code 111 is not handled in this class; fresh data after returning comes from
            // onResume instead.
            DCDutyListActivity.this.getNavigator().startBrowserActivity(aduit, "", false, false, 111);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dcduty_list;
    }

    /**
     * 开始或者结束值班接口
     *
     * @param info 值班信息
     */
    private void toggleDuty(DCProjectInfo info) {
        final ProgressDialog dialog = createProgressDialog(getString(R.string.loading_data));
        dialog.show();
        // The second argument is the target state: 1 when the item is currently 0, otherwise 0.
        // Any nonzero state is therefore treated as on duty and switched off.
        DcDutyRepository.getInstance().cancelVisitPlan(info.getItemId(), info.getDutyState() == 0 ? 1 : 0,
                new ResultCallback<Void>() {
                    @Override
                    public void onFailed(ResponseStatus status) {
                        super.onFailed(status);
                        ToastUtils.showShort(R.string.no_network_connection);
                    }

                    @Override
                    public void onSuccess(Void data, ResponseStatus status) {
                        // Applies the same flip locally instead of refetching, then redraws the
                        // whole list because the item's position is not known here.
                        info.setDutyState(info.getDutyState() == 0 ? 1 : 0);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        // The progress dialog is closed here rather than in onSuccess, which ties
                        // it to the end of the request rather than to its outcome.
                        dialog.dismiss();
                    }
                });
    }

    private static void onCancelStopDuty() {
    }

    private void confirmToggleDuty(DCProjectInfo info) {
        // Starting duty from state 0 needs no confirmation; any other state asks first before
        // ending duty.
        if (info.getDutyState() == 0) {
            toggleDuty(info);
        } else {
            new CommonDialog.CommonDialogBuilder(getThisActivity())
                    .setMessage("是否结束值班")
                    .setNegativeButton(R.string.cancel, DCDutyListActivity::onCancelStopDuty)
                    .setPositiveButton(R.string.confirm, () -> DCDutyListActivity.this.startDutyToggle(info))
                    .show();
        }
    }

    private void startDutyToggle(DCProjectInfo info) {
        toggleDuty(info);
    }


    private void loadProjects(String projectId) {
        final ProgressDialog dialog = createProgressDialog(getString(R.string.loading_data));
        dialog.show();
        // The literal zeros are sent unchanged with the project id. Only success replaces the
        // list, so a failure leaves the current items in place.
        DcDutyRepository.getInstance().getDutyList(0, projectId, 0, new ResultCallback<DCListInfo>() {
            @Override
            public void onSuccess(DCListInfo data, ResponseStatus status) {
                projectList = data.getProjectInfoList();
                adapter.setNewData(data.getProjectInfoList());
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list each time the screen comes back to the front,
        // including after the times web page closes.
        loadProjects(projectId);
    }
}
