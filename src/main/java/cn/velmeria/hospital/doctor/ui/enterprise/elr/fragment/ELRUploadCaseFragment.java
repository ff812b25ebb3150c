/*
 * Lists the ELR cases for itemId page by page. Each row can download its case file or open a
 * doctor-selection web page, and the bottom buttons open the email or WeChat sending screens.
 * initData reads itemId, email and wxCodeUrl from the arguments and builds the adapter. initViews
 * wires refresh and load-more to currentPage and loadCases, starts a refresh, and registers with
 * EventBus, so a sticky ELRSelectDoctorEvent reloads the list. Downloads are tracked by path in
 * downloadingPaths, so one file is not fetched twice at once while different cases can download
 * side by side.
 */
package cn.velmeria.hospital.doctor.ui.enterprise.elr.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.enterprise.ELRCaseInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.extra.ELRWVExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.event.ELRSelectDoctorEvent;
import cn.velmeria.hospital.doctor.core.manager.common.FileOpenManager;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseFragment;
import cn.velmeria.hospital.doctor.ui.enterprise.elr.ELRSendEmailActivity;
import cn.velmeria.hospital.doctor.ui.enterprise.elr.ELRSendWeChatActivity;
import cn.velmeria.hospital.doctor.ui.enterprise.elr.adapter.ELRCaseListAdapter;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.FileUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.config.ServerConfig;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import download.DownloadListener;
import download.DownloadManager;

import storage.StorageManager;

import user.UserSession;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：ELR上传案例
 */
public class ELRUploadCaseFragment extends NewBaseFragment {
    @FindViewById(R.id.fragment_elr_upload_case_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.fragment_elr_upload_case_rv)
    private RecyclerView recyclerView;

    /**
     * Supplies the current user's id for the doctor-selection URL.
     */
    @AppApplication.Inject
    private UserSession userInfoManager;

    private View emptyView;

    private ELRCaseListAdapter adapter;

    private int itemId;
    /**
     * Taken from the "email" argument and passed as-is to the email screen; Bundle.getString gives
     * null when the key is absent.
     */
    private String email;
    /**
     * Taken from the "wx_code_url" argument and passed as-is to the WeChat screen.
     */
    private String wxCodeUrl;

    /**
     * Paths of downloads in flight. A path is added before its download starts and removed when
     * any finish callback reports it.
     */
    private List<String> downloadingPaths = new ArrayList<>();

    /**
     * Places the case file in the download directory under its file name, refuses duplicates and
     * paths outside that directory, then opens the file or toasts on failure.
     */
    private void downloadCase(ELRCaseInfo elrCaseInfo) {
        final String dirPath = StorageManager.getInstance().getDownloadDirPath();
        // Plain concatenation, so the directory path must end with a separator for the result to
        // pass the inside check.
        final String filePath = dirPath + elrCaseInfo.getFileName();
        if (!isInsideDir(dirPath, filePath)) {
            ToastUtils.showShort("案例下载失败，请重试！");
            return;
        }
        // A second tap on the same case while its download runs only shows a toast. Other cases
        // have other paths and may start.
        if (downloadingPaths.contains(filePath)) {
            ToastUtils.showShort("案例已开始下载");
            return;
        }
        downloadingPaths.add(filePath);
        final ProgressDialog progressDialog = createProgressDialog("案例下载中...");
        progressDialog.show();
        // Removes an existing file at the path so the new download writes into a fresh file.
        if (FileUtils.isFileExists(filePath)) {
            FileUtils.delete(filePath);
        }
        new DownloadManager().download(filePath, elrCaseInfo.getFileUrl(), new DownloadListener() {
            @Override
            public void onProgress(String path, int totalSize, int currentSize) {
                Logger.D(tag + "->downloadAudioFile()-->onProgressChange()->filePath:" + path + ", totalSize:" + totalSize + ", currentSize:" + currentSize);
            }

            @Override
            public void onFinished(String path, DownloadStatus downloadResult) {
                Logger.D(tag + "->downloadAudioFile()-->onDownloadFinish()->path:" + path + ", downloadResult:" + downloadResult.toString());
                // The path is removed before the path comparison, so the entry is released even
                // when the callback reports a different path than this request's.
                downloadingPaths.remove(path);
                if (!filePath.equals(path)) {
                    return;
                }
                progressDialog.dismiss();
                if (downloadResult == DownloadStatus.SUCCESSFUL) {
                    // Opens the file through FileOpenManager without a type argument.
                    FileOpenManager.getInstance().openFile(getActivity(), filePath);
                } else {
                    // 下载失败
                    ToastUtils.showShort("案例下载失败，请重试！");
                }
            }
        });
    }

    /**
     * Resolves both paths canonically and requires the target to start with the base plus one
     * separator. For example, base "/d/dl" accepts "/d/dl/c.pdf" but rejects "/d/dl2/c.pdf" and
     * the base itself. An IOException yields false.
     */
    private static boolean isInsideDir(String dirPath, String filePath) {
        try {
            String base = new File(dirPath).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void loadCases() {
        // Fetches page currentPage with 10 items per page. currentPage keeps its incremented value
        // whether or not a load-more succeeds.
        DcDutyRepository.getInstance().listElrCases(itemId, currentPage, 10, new ResultCallback<List<ELRCaseInfo>>() {
            @Override
            public void onSuccess(List<ELRCaseInfo> elrCaseInfos, ResponseStatus responseStatus) {
                // A page of fewer than 10, for example 3 items, disables further load-more.
                if (CollectionUtils.size(elrCaseInfos) < 10) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // An empty first page clears the list and shows the empty view.
                if (currentPage == 1 && CollectionUtils.isEmpty(elrCaseInfos)) {
                    adapter.setNewData(new ArrayList<ELRCaseInfo>());
                    adapter.setEmptyView(emptyView);
                } else {
                    if (currentPage == 1) {
                        adapter.setNewData(elrCaseInfos);
                    } else {
                        adapter.addData(elrCaseInfos);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (currentPage == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void onCaseChildClicked(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.item_elr_case_download_case_btn:
                // The "started" toast follows downloadCase whether or not it returned early.
                downloadCase((ELRCaseInfo) adapter.getItem(position));
                ToastUtils.showShort("开始下载");
                break;
            case R.id.item_elr_case_select_doctor_btn:
                // Builds the selection URL from the server base. For example, user 5, material 12
                // and item 3 give base + "dc/docmat?user_id=5&material_id=12&item_id=3".
                StringBuilder builder = new StringBuilder(ServerConfig.getAdwsBase() + "dc/docmat?");
                builder.append("user_id=" + userInfoManager.getCurrentUser().getUserId());
                builder.append("&material_id=" + ((ELRCaseInfo)adapter.getItem(position)).getMaterialId());
                builder.append("&item_id=" + itemId);
                ELRWVExtraInfo eLRWVExtraInfo = new ELRWVExtraInfo();
                eLRWVExtraInfo.setUrl(builder.toString());
                getNavigator().startElrWebView(eLRWVExtraInfo);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.fragment_elr_upload_case_bottom_email_btn,
            R.id.fragment_elr_upload_case_bottom_wechat_btn})
    public void onClick(View view) {
        // One Intent serves both buttons; only its target class and extra differ.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.fragment_elr_upload_case_bottom_email_btn:
                // 邮件
                intent.setClass(getActivity(), ELRSendEmailActivity.class);
                intent.putExtra("email", email);
                startActivity(intent);
                break;
            case R.id.fragment_elr_upload_case_bottom_wechat_btn:
                // 微信
                intent.setClass(getActivity(), ELRSendWeChatActivity.class);
                intent.putExtra("wx_code_url", wxCodeUrl);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        itemId = getArguments().getInt("item_id");
        email = getArguments().getString("email");
        wxCodeUrl = getArguments().getString("wx_code_url");
        adapter = new ELRCaseListAdapter(R.layout.item_elr_case, new ArrayList<>());
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_elr_upload_case;
    }

    /**
     * Being sticky, an event posted before this fragment registered is still delivered once it
     * registers. Removing it afterwards stops later registrations from receiving it again. The
     * handler runs on the main thread and uses refreshLayout, which initViews has already injected
     * by the time it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)//在ui线程执行
    public void updMaterialList(ELRSelectDoctorEvent event) {
        refreshLayout.autoRefresh();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void initViews(View view) {
        emptyView = createEmptyView();
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(this.getHostContext()));
        // The adapter comes from initData and has to exist here.
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currentPage++;
                reloadCases();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                reloadCases();
            }
        });
        // The first load goes through onRefresh, which sets currentPage to 1.
        refreshLayout.autoRefresh();
        adapter.setOnItemChildClickListener((adapter, view1, position) -> onCaseChildClicked(adapter, view1, position));
        // EventBus throws when the same subscriber registers twice, so the check keeps repeated
        // initViews calls safe.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void reloadCases() {
        loadCases();
    }
}
