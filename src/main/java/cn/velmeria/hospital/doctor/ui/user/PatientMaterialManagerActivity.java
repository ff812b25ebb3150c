/*
 * Shows the user's uploaded materials as a list that loads page by page, with a banner above it
 * for one local file waiting to be sent. The path arrives as an intent extra and is kept in
 * localPath. handleIntent, initViews and the bind-doctor button each call showPendingFile, so the
 * banner follows that field. Pressing the button hands the path to the doctor-selection screen and
 * clears it here. pageIndex holds the last page loaded and moves forward only when a response
 * arrives.
 */
package cn.velmeria.hospital.doctor.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.user.PersonalDataInfo;
import cn.velmeria.hospital.doctor.data.repositories.AccountRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.user.adapter.PersonalDataAdapter;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.SpUtils;
import cn.velmeria.utils.StringUtils;

import com.allen.library.SuperTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import doctor.consult.callbacks.ConsultViewListener;

/**
 * 资料管理：列出已上传的资料；用本应用打开的文件（"action_view"）在这里等待上传，选择医生后上传。
 * <p>
 * The pending file is taken over from the "action_view" setting when the screen opens, so the
 * main screen does not open it again.
 */
public class PatientMaterialManagerActivity extends NewBaseActivity {

    /**
     * Intent extra holding the pending file's path; the same key passes the path on to the
     * doctor-selection screen in onBindDoctorClick.
     */
    private static final String EXTRA_DATA_KEY_LOCAL_PATH = "extra_data_key_local_path";
    /**
     * Items asked for per page; a page with fewer items than this stops further load-more.
     */
    private static final int PAGE_SIZE = 20;

    @FindViewById(R.id.act_patient_material_manager_action_bar)
    private AppActionBar actionBar;
    @FindViewById(R.id.act_patient_material_manager_pending_ll)
    private LinearLayout pendingLl;
    @FindViewById(R.id.act_patient_material_manager_pending_name_tv)
    private TextView pendingNameTv;
    @FindViewById(R.id.act_patient_material_manager_bind_doctor_btn)
    private Button bindDoctorBtn;
    @FindViewById(R.id.act_patient_material_manager_upload_record_stv)
    private SuperTextView uploadRecordStv;
    @FindViewById(R.id.act_patient_material_manager_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.act_patient_material_manager_rv)
    private RecyclerView dataRv;

    private PersonalDataAdapter adapter;
    /**
     * 待上传的本地文件
     */
    private String localPath;

    /**
     * Opens the manager for a link or file the app was asked to view.
     */
    public static void start(Context context, String url) {
        // Forwards unchanged, so the url is taken as the pending file's path.
        startWithPath(context, url);
    }

    /**
     * Opens the manager with a local file waiting to be uploaded.
     */
    public static void startWithPath(Context context, String path) {
        Intent intent = new Intent(context, PatientMaterialManagerActivity.class);
        // A blank path adds no extra, so the screen opens with the banner hidden.
        if (!StringUtils.isBlank(path)) {
            intent.putExtra(EXTRA_DATA_KEY_LOCAL_PATH, path);
        }
        // Starting an activity from a context that is not an Activity, such as the application or
        // a service, needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_patient_material_manager;
    }

    @Override
    protected void handleIntent(Intent intent, ConsultViewListener listener) {
        String path = intent.getStringExtra(EXTRA_DATA_KEY_LOCAL_PATH);
        if (!StringUtils.isBlank(path)) {
            localPath = path;
            // 待上传文件已由本界面接管
            SpUtils.getDefault().remove("action_view");
            // pendingLl is null until the views are bound; in that case initViews shows the banner
            // later from localPath.
            if (pendingLl != null) {
                showPendingFile();
            }
        }
    }

    @Override
    protected void initData() {
        adapter = new PersonalDataAdapter(R.layout.item_personal_data, new ArrayList<>(0));
    }

    @Override
    protected void initViews() {
        actionBar.setLeftOnClickListener(v -> onBackPressed());
        uploadRecordStv.setLeftString(getString(R.string.personal_material_upload_record));
        uploadRecordStv.setOnClickListener(v -> getNavigator().startPersonalMaterialActivity(null, 0, 0));
        bindDoctorBtn.setOnClickListener(this::onBindDoctorClick);
        dataRv.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getThisActivity()));
        dataRv.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh always reloads from the first page.
                pageIndex = 1;
                loadPersonalData(true);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadPersonalData(false);
            }
        });
        // Shown before the first load so a path taken from the intent appears at once.
        showPendingFile();
        refreshLayout.autoRefresh();
    }

    private void showPendingFile() {
        boolean hasFile = !StringUtils.isBlank(localPath);
        pendingLl.setVisibility(hasFile ? View.VISIBLE : View.GONE);
        if (hasFile) {
            // Shows only the part after the last "/": "/sdcard/doc/report.pdf" gives "report.pdf";
            // with no "/", lastIndexOf gives -1, so the whole string is shown.
            pendingNameTv.setText(localPath.substring(localPath.lastIndexOf('/') + 1));
        }
    }

    /**
     * 选择医生后上传待上传的文件
     */
    private void onBindDoctorClick(View view) {
        Intent intent = new Intent(this, MyDataBingDoctorActivity.class);
        intent.putExtra(EXTRA_DATA_KEY_LOCAL_PATH, localPath);
        startActivity(intent);
        // Clearing the path right after handing it on hides the banner, so a later tap cannot send
        // the same file to a second doctor-selection screen.
        localPath = null;
        showPendingFile();
    }

    private void loadPersonalData(final boolean isRefresh) {
        // A refresh asks for pageIndex, which onRefresh has just set to 1; a load-more asks for
        // the page after the last one loaded, e.g. page 4 after page 3.
        final int page = isRefresh ? pageIndex : pageIndex + 1;
        AccountRepository.getInstance().listPersonalData(page, PAGE_SIZE, new ResultCallback<List<PersonalDataInfo>>() {
            @Override
            public void onSuccess(List<PersonalDataInfo> data, ResponseStatus status) {
                // Advanced only on success, so after a failed load-more pageIndex stays at 3 and
                // the next attempt asks for page 4 again.
                pageIndex = page;
                if (page == 1) {
                    // The empty view is set only when the first page comes back empty; an empty
                    // later page just ends paging.
                    if (CollectionUtils.isEmpty(data)) {
                        adapter.setEmptyView(createEmptyView(getString(R.string.personal_material_no_data)));
                    }
                    adapter.setNewData(data);
                } else if (CollectionUtils.isNotEmpty(data)) {
                    adapter.addData(data);
                }
                // Any of these ends paging: no list at all, a short page such as 15 of 20 items,
                // or the server marking the last page.
                if (data == null || data.size() < PAGE_SIZE || status.isLastPage()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops whichever indicator this request started, the refresh one or the load-more
                // one.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }
}
