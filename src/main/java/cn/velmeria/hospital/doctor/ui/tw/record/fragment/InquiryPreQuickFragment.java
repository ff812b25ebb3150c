/*
 * Shows a paged list of audited prescription-project items for one channel number and lets the
 * doctor move an item's order forward. The refresh listener resets or advances the inherited
 * pageIndex and calls loadPreProjectList, whose response either replaces or extends the adapter's
 * rows. Row buttons can open the prescription image or visit management. A third button asks for
 * confirmation in a dialog and then runs three repository calls in order: the app id, then the
 * prescription text, then the order-state update, which finally writes the new state into the row.
 */
package cn.velmeria.hospital.doctor.ui.tw.record.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.prescription.AuditPreProjectItem;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreProjectAppIdInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.PrescriptionOrderState;
import cn.velmeria.hospital.doctor.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.doctor.ui.base.BaseLazyFragment;
import cn.velmeria.hospital.doctor.ui.tw.record.adapter.InquiryRecordPreListAdapter;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.DisplayUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.chrisbanes.photoview.PhotoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import app.common.ImageLoader;

public class InquiryPreQuickFragment extends BaseLazyFragment {
    @FindViewById(value = R.id.fg_inquiry_record_pre_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(value = R.id.fg_inquiry_record_pre_rv)
    private RecyclerView recyclerView;
    private InquiryRecordPreListAdapter adapter;
    private Dialog dialog;

    public InquiryPreQuickFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_inquiry_record_pre;
    }

    /**
     * Falls back to the built-in default both when no arguments were set and when the key is
     * absent. Both the list query and the app-id lookup call this, so they use the same value.
     */
    private String getQueryChannelNo() {
        String channelNo = "100110";
        if (getArguments() != null) {
            channelNo = getArguments().getString("_KEY_TO_QUERY_CHANNEL_NO_", "100110");
        }
        return channelNo;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // Starts empty; rows arrive only through loadPreProjectList, and the click listeners below
        // look rows up by adapter position.
        adapter = new InquiryRecordPreListAdapter(R.layout.item_perscrition_quick_record_list, new ArrayList<>(0));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The null check skips the click when the adapter yields no item for the position.
                AuditPreProjectItem pre = (AuditPreProjectItem) adapter.getItem(position);
                if (pre != null) {
                    getNavigator().startPreProjectDetail(pre.getRpId(), pre.getItemId(), pre.getChannelNo(), false, 100);
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AuditPreProjectItem pre = (AuditPreProjectItem) adapter.getItem(position);
                if (pre != null) {
                    switch (view.getId()) {
                        case R.id.item_pre_quick_record_original_prescription_tv:
                            // With no image URL there is nothing to preview, so a toast is shown
                            // instead of an empty dialog.
                            if (!StringUtils.isEmpty(pre.getMedicalImgUrl())) {
                                showOriginalPrescriptionDialog(pre.getMedicalImgUrl());
                            } else {
                                ToastUtils.showShort("暂时无法查看原件");
                            }
                            break;
                        case R.id.item_pre_quick_record_service_complete_tv:
                            // The same button advances the order one step: state 2 asks to confirm
                            // receipt and targets state 3, and state 3 asks to confirm the service
                            // and targets state 4. In any other state the button does nothing. The
                            // 1 and 0 are forwarded unchanged to the state-update request.
                            if (pre.getOrderState() == 2) {
                                showReceiveGoodsDialog(pre, position, 1, 3, 0);
                            } else if (pre.getOrderState() == 3) {
                                showCompleteServiceDialog(pre, position, 1, 4, 0);
                            }
                            break;
                        case R.id.item_pre_quick_record_visit_manager_tv:
                            getNavigator().startVisitManager(pre.getRpId());
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void initView(View view) {
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getBaseActivity()));
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh clears the rows and restarts at page 1, while load-more only increments
        // pageIndex. For example, after pages 1 and 2 are loaded, a load-more requests page 3 and
        // its rows are appended.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                adapter.setNewData(null);
                pageIndex = 1;
                loadPreProjectList();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                loadPreProjectList();
            }
        });
    }

    @Override
    public void loadData() {
        // autoRefresh plays the refresh animation and fires onRefresh above, so the first load
        // goes through the same reset path as a manual pull.
        refreshLayout.autoRefresh();
    }

    private void loadPreProjectList() {
        // Captures the page this request is for, because pageIndex can change through another
        // refresh or load-more before the callback runs.
        final int requestedPage = pageIndex;
        PrescriptionRepository.getInstance().listAuditProjects(pageIndex, 10, 1, getQueryChannelNo(), new RequestCallback<List<AuditPreProjectItem>>() {
            @Override
            public void onError(ResponseStatus status) {
                ToastUtils.showShort(R.string.load_data_faild);
                // A failed load-more steps pageIndex back so the next load-more asks for the same
                // page again; for example, if page 3 fails, pageIndex returns to 2. This is
                // skipped for page 1 and when pageIndex has moved on since the request was sent.
                if (requestedPage > 1 && pageIndex == requestedPage) {
                    pageIndex--;
                }
            }

            @Override
            public void onSuccess(List<AuditPreProjectItem> data, ResponseStatus status) {
                // The server's last-page flag stops further load-more, whatever number of rows
                // arrived with it.
                if (status.isLastPage()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // Here the current pageIndex, not requestedPage, decides between appending and
                // replacing. On page 1 the rows are replaced, and an empty first page also
                // installs the empty view.
                if (pageIndex != 1) {
                    adapter.addData(data);
                } else {
                    adapter.setNewData(data);
                    if (CollectionUtils.isEmpty(data)) {
                        adapter.setEmptyView(createEmptyView());
                    }
                }
            }

            @Override
            public void onFinish() {
                // This stops whichever indicator started the request, chosen by the page that was
                // requested.
                if (requestedPage == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });

    }


    /**
     * Back presses and outside touches are disabled for this dialog. Only the positive button
     * starts the update; the negative listener does nothing itself.
     */
    private void showCompleteServiceDialog(AuditPreProjectItem item, int position, int stateOrderType, int newState,int channelType) {
        new CommonDialog.CommonDialogBuilder(getContext())
                .setTitle("服务完成提示")
                .setMessage(" 请确认已经为患者提供项目所要求的相关服务，如果已经确认，请点击确认完成。")
                .setNegativeButton("返回", new CommonDialog.OnNegativeBtnClickListener() {
                    @Override
                    public void onNegativeBtnClicked() {

                    }
                })
                .setPositiveButton("确认完成", new CommonDialog.OnPositiveBtnClickListener() {
                    @Override
                    public void onPositiveBtnClicked() {
                        requestAppIdAndUpdateState(item, position, stateOrderType, newState,channelType);
                    }
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show();
    }


    /**
     * Same flow as showCompleteServiceDialog with receipt wording; the row's current order state
     * alone picks which dialog appears.
     */
    private void showReceiveGoodsDialog(AuditPreProjectItem item, int position, int stateOrderType, int newState,int channelType) {
        new CommonDialog.CommonDialogBuilder(getContext())
                .setTitle("服务完成提示")
                .setMessage("请确认患者已收货，再点击确认完成。\n 如果已经确认，请点击确认收货。")
                .setNegativeButton("返回", new CommonDialog.OnNegativeBtnClickListener() {
                    @Override
                    public void onNegativeBtnClicked() {

                    }
                })
                .setPositiveButton("确认收货", new CommonDialog.OnPositiveBtnClickListener() {
                    @Override
                    public void onPositiveBtnClicked() {
                        requestAppIdAndUpdateState(item, position, stateOrderType, newState,channelType);
                    }
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show();
    }


    /**
     * Each request is started only from the previous one's onSuccess, so the chain stops at the
     * first step that does not succeed and the row keeps its old state. The prescription text from
     * the second call is passed on as the image URL for the state update.
     */
    private void requestAppIdAndUpdateState(AuditPreProjectItem item, int position, int stateOrderType, int newState,int channelType) {
        PrescriptionRepository.getInstance().getPreProjectAppId(item.getItemId(), getQueryChannelNo(), new ResultCallback<PreProjectAppIdInfo>() {
            @Override
            public void onSuccess(PreProjectAppIdInfo data, ResponseStatus status) {
                PrescriptionRepository.getInstance().getPrescriptionText(data.getAppId(), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data, ResponseStatus status) {
                        updateOrderState(item, data, position, stateOrderType, newState,channelType);
                    }
                });
            }
        });
    }


    /**
     * Updates the row object itself with the returned state and reason, then rebinds only the
     * tapped position. A null result leaves the row unchanged.
     */
    private void updateOrderState(AuditPreProjectItem item, String imageUrl, int position, int stateOrderType, int newState,int channelType) {
        PrescriptionRepository.getInstance().getPrescriptionOrderState(imageUrl, item.getOrderId(), stateOrderType, newState,channelType, new ResultCallback<PrescriptionOrderState>() {
            @Override
            public void onSuccess(PrescriptionOrderState data, ResponseStatus status) {
                if (data != null) {
                    item.setOrderState(data.getState());
                    item.setStateReason(data.getReason());
                    adapter.notifyItemChanged(position);
                }
            }
        });
    }


    private void showOriginalPrescriptionDialog(String imageUrl) {
        // Ignores the tap while a preview is still showing, so repeated taps don't stack dialogs;
        // once dismissed, a new dialog replaces the old one.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_original_prescription_dialog, null);
        dialog = new AlertDialog.Builder(getContext(), R.style.custom_noActionbar_window_style).create();
        // The content view is set after show() so it replaces the layout AlertDialog installs when
        // first shown; the window sizing below then applies to the shown window.
        dialog.show();
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The preview is centered and takes 80% of the screen width and 60% of its height. For
        // example, a 1080 x 1920 pixel screen gives an 864 x 1152 window.
        layoutParams.width = (int) (DisplayUtils.getScreenMetrics().widthPixels * 0.8);
        layoutParams.height = (int) (DisplayUtils.getScreenMetrics().heightPixels * 0.6);
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        PhotoView photoView = view.findViewById(R.id.original_pre_img_pv);
        // PhotoView lets the doctor zoom the loaded image.
        ImageLoader.displayImage(photoView, getContext(), imageUrl);

    }
}
