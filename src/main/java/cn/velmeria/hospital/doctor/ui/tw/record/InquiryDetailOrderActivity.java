/*
 * Shows one inquiry's message history as a paged list of chat bubbles and, depending on the
 * inquiry state, refund state and end time passed in the intent, offers a refund-review action in
 * the action bar. initData reads the extras, then initView builds the adapter, starts a forced
 * fetch of the inquiry and wires the listeners. When the fetch succeeds, refreshList loads page 1,
 * and loadMoreList appends later pages of 20, both sharing the page and loadedCount fields. The
 * inquiry field must be loaded before either list request runs, because both read its id. A
 * sign-result listener is registered in bindListeners and removed in onDestroy.
 */
package cn.velmeria.hospital.doctor.ui.tw.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.consult.ConsultManager;
import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.reply.MessageDetailAdapter;
import app.request.InquiryMsgListRequest;

import chat.bubble.MessageBubble;
import chat.bubble.MessageBubbleFactory;

import cn.velmeria.doctorlibrary.customview.listview.PullRefreshView;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgSessionInfo;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.hospital.doctor.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.doctor.ui.tw.common.view.ShadowLayout;
import cn.velmeria.hospital.doctor.ui.tw.refund.CheckRefundDetailActivity;
import cn.velmeria.hospital.doctor.ui.tw.refund.RefundExplainActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;

import api.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class InquiryDetailOrderActivity extends BaseInquiryActivity {

    @FindViewById(R.id.top_bar)
    private AppActionBar topBar;

    @FindViewById(R.id.list_view)
    private PullRefreshView listView;

    @FindViewById(R.id.ll_no_data_layout)
    private LinearLayout noDataLayout;

    /**
     * Supplies the session cache, the forced inquiry fetch and the message store whose player
     * onPause stops.
     */
    @AppApplication.Inject
    private MsgManager inquiryManager;
    /**
     * Delivers sign-result events to msgListener.
     */
    @AppApplication.Inject
    private ConsultManager msgEventManager;

    private MessageDetailAdapter adapter;
    /**
     * Last page loaded so far. It is reset to 1 on each refresh and advances only when a load-more
     * returns at least one record.
     */
    private int page = 1;
    /**
     * Counts raw records received since the last refresh, including types that toMsgInfos later
     * drops, and is compared with the server total to decide whether load-more stays enabled.
     */
    private int loadedCount = 0;

    /**
     * Stays null until fetchInquiryForce succeeds, and toMsgInfo, refreshList and loadMoreList all
     * dereference it.
     */
    private InquiryInfo inquiry;

    /**
     * The -1 starting values are always overwritten in initData, which uses 1 when the extra is
     * absent.
     */
    private int inquiryState = -1;
    private int refundState = -1;
    //结束时间（秒）
    private long endDt;
    private String inquiryId;

    /**
     * Reacts only to events for the loaded inquiry. It marks that inquiry diagnosed and redraws
     * the list only if a stop-inquiry system bubble is already shown.
     */
    private ConsultManager.SignResultListener msgListener = new ConsultManager.SignResultListener() {
        @Override
        public void onSignResult(String id, String patientName, String sex) {
            // The null check covers events that arrive before the inquiry fetch has finished.
            if (inquiry != null && inquiry.getInquiryId().equals(id)) {
                inquiry.setIsDiagnosis(1);
                for (MessageBubble messageBubble : adapter.getData()) {
                    if (messageBubble.getMsgType() == MsgInfo.MSG_TYPE_SYS_STOP_INQUIRY) {
                        inquiry.setIsDiagnosis(1);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    };

    /**
     * Copies four bundle values into extras. A key missing from the bundle becomes 0 here, not the
     * 1 that initData would use, so a bundle without refundState leaves the refund button shown.
     */
    public static void startForResult(Activity activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, InquiryDetailOrderActivity.class);
        intent.putExtra("extra_key_inquiry_id", bundle.getString("inquiryId"));
        intent.putExtra("extra_key_inquiry_state", bundle.getInt("inquiryState"));
        intent.putExtra("extra_key_refund_state", bundle.getInt("refundState"));
        intent.putExtra("extra_key_end_dt", bundle.getLong("endDt"));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes only the id, so initData falls back to state 1, refund state 1 and end time 0, and
     * both refund checks then hide the right text.
     */
    public static void start(Context context, String inquiryId) {
        Intent intent = new Intent(context, InquiryDetailOrderActivity.class);
        intent.putExtra("extra_key_inquiry_id", inquiryId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inquiry_detail_order;
    }


    @Override
    protected void initData() {

        inquiryState = getIntent().getIntExtra("extra_key_inquiry_state", 1);
        inquiryId = getIntent().getStringExtra("extra_key_inquiry_id");
        refundState = getIntent().getIntExtra("extra_key_refund_state", 1);
        // The end time is in seconds, and 0 when absent.
        endDt = getIntent().getLongExtra("extra_key_end_dt", 0);

    }

    @Override
    protected void initView() {
        // The adapter must exist before loadInquiry, because that method's callbacks write into
        // it.
        adapter = new MessageDetailAdapter(getActivity());

        listView.setAdapter(adapter);

        topBar.getRightIconBtn().setVisibility(View.GONE);

        // 先加载问诊再绑定下拉刷新：刷新要用到问诊信息
        loadInquiry(inquiryId);
        bindListeners();

        // Both refund checks use only the intent extras and do not wait for the inquiry fetch.
        updateRefundVisibility();
        //设置退款按钮的显示
        setupRefundButton();
    }

    private void appendList(List<InquiryDetailInfo> list) {
        List<MessageBubble> data = MessageBubbleFactory.createBubbles(toMsgInfos(list));
        adapter.addData(data);
    }

    private void replaceList(List<InquiryDetailInfo> list) {
        List<MessageBubble> data = MessageBubbleFactory.createBubbles(toMsgInfos(list));
        adapter.setData(data);
    }

    /**
     * The message id is parsed with Long.parseLong, so a non-numeric id throws
     * NumberFormatException. The inquiry id comes from the loaded inquiry, not from the record.
     */
    private MsgInfo toMsgInfo(InquiryDetailInfo inquiryDetailInfo) {

        MsgInfo msgInfo = new MsgInfo();
        msgInfo.setSenderId(inquiryDetailInfo.getSenderId());
        msgInfo.setMsgId(Long.parseLong(inquiryDetailInfo.getMsgId()));
        msgInfo.setInquiryId(inquiry.getInquiryId());
        msgInfo.setMsgType(inquiryDetailInfo.getMsgType());
        msgInfo.setInsertDt(inquiryDetailInfo.getSendDt());
        msgInfo.setMsgPayload(new MsgPayload(inquiryDetailInfo.getMsgContent()));

        return msgInfo;
    }

    /**
     * Keeps input order and drops the four listed types, so the displayed count can be smaller
     * than loadedCount.
     */
    private List<MsgInfo> toMsgInfos(List<InquiryDetailInfo> details) {
        List<MsgInfo> list = new ArrayList<>(details.size());

        int msgType;

        for (InquiryDetailInfo detail : details) {
            msgType = detail.getMsgType();
            switch (msgType) {
                // 这些类型的消息不显示
                case 103:
                case 100:
                case 105:
                case 9:
                    break;
                default:
                    list.add(toMsgInfo(detail));
                    break;
            }
        }

        return list;
    }

    /**
     * 判断给定时间是否在七天内
     *
     * @param targetTime 给定时间（毫秒）
     * @return true 表示在七天内，false 表示已超过七天
     */

    private boolean isWithinSevenDays(long targetTime) {

        long currentTime = System.currentTimeMillis();

        long timeDifference = currentTime - targetTime;

        // Integer division truncates to whole days, so up to just under 8 days counts as within.
        // For example, 7.9 days gives 7, which returns true. A future time gives a negative
        // difference and also returns true, while a time of 0 gives a huge difference and returns
        // false.
        return timeDifference / (24 * 60 * 60 * 1000) <= 7;


    }

    private void loadInquiry(String id) {
        listView.setPullRefreshEnable(true);
        listView.setLoadMoreEnable(false);
        listView.startPullRefresh();

        inquiryManager.getMsgCache().loadSession(id, this::onSessionUpdated);

        inquiryManager.fetchInquiryForce(id, true, new RequestCallback<InquiryInfo>() {
            @Override
            public void onError(ResponseStatus responseStatus) {
                finish();
            }

            @Override
            public void onSuccess(InquiryInfo inquiryInfo, ResponseStatus responseStatus) {
                adapter.setInquiryInfo(inquiryInfo);
                adapter.setDoctorName(inquiryInfo.getDoctorName());
                adapter.setPatientName(inquiryInfo.getPatientName());
                topBar.setTitle(inquiryInfo.getPatientName());
                inquiry = inquiryInfo;
                refreshList();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void bindListeners() {
        listView.setOnLoadMoreListener(this::onLoadMore);
        listView.setOnPullRefreshListener(this::onRefresh);
        noDataLayout.setOnClickListener(this::onEmptyClick);
        msgEventManager.addListener(msgListener);
        topBar.setRightBtnOnClickListener(this::onRightBtnClick);

    }

    private void updateRefundVisibility() {

        // Converts the end time from seconds to milliseconds.
        boolean isWithinSevenDays = isWithinSevenDays(endDt * 1000);

        // Any one of three conditions hides the text: a positive inquiry state, a positive refund
        // state, or an end time more than seven days ago. When none applies, the visibility is
        // left unchanged. For example, state 0, refund 0 and an end three days ago hides nothing.
        if (inquiryState > 0) {
            topBar.getRightTextView().setVisibility(View.GONE);
        } else if (refundState > 0) {
            topBar.getRightTextView().setVisibility(View.GONE);
        } else if (!isWithinSevenDays) {
            //超过七天
            topBar.getRightTextView().setVisibility(View.GONE);
        }
    }

    /**
     * 设置右上角退款按钮
     */
    private void setupRefundButton() {

        //退款状态不为 0 时隐藏按钮
        if (refundState != 0) {
            topBar.getRightTextView().setVisibility(View.GONE);
            return;
        }

        // 显示退款按钮并设置文本
        topBar.setRightText("审核退款");
        // 隐藏右侧图标按钮
        topBar.getRightIconBtn().setVisibility(View.GONE);
        // 设置点击事件
        topBar.setRightTextOnClickListener(this::onRefundClick);
    }

    /**
     * Request code 100 matches the onActivityResult case that hides the text. The OK result for
     * this screen's caller is set at the moment of the click.
     */
    private void onRefundClick(View v) {
        CheckRefundDetailActivity.startWithInquiryId(this, inquiryId, 100);
        setResult(RESULT_OK);
    }

    /**
     * The count is ignored, and only the session info reaches the adapter.
     */
    private void onSessionUpdated(int count, MsgSessionInfo sessionInfo) {
        adapter.setSessionInfo(sessionInfo);
    }

    private void onLoadMore(PullRefreshView view) {
        loadMoreList();
    }

    private void onRefresh(PullRefreshView view) {
        refreshList();
    }

    /**
     * Reloads page 1 while the pull-refresh indicator shows. It relies on the inquiry already
     * being loaded.
     */
    private void onEmptyClick(View view) {
        noDataLayout.setVisibility(View.GONE);
        listView.startPullRefresh();
        refreshList();
    }

    private void onRightBtnClick(View view) {
        showRefundPopup(view);
    }

    /**
     * Because the window is focusable and has a background drawable, touches outside it dismiss
     * it.
     */
    private void showRefundPopup(View anchorView) {

        // 加载自定义 PopupWindow 的布局
        View popupView = LayoutInflater.from(this).inflate(R.layout.condition_popup_menu_refund, null);

        // 创建 PopupWindow
        PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        ShadowLayout shadowLayout = popupView.findViewById(R.id.refund_shadow);
        shadowLayout.invalidateShadow();

        // 设置退款菜单项点击事件
        popupView.findViewById(R.id.tv_refund).setOnClickListener(v -> onRefundMenuClick(popupWindow, v));

        // 设置 PopupWindow 属性
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable()); // 透明背景

        // These are pixel offsets from the anchor's bottom-left corner: 120 to the left and 40
        // upward.
        int margin = -40;
        int xOff = -120;

// 在锚点下方显示，添加偏移量
        popupWindow.showAsDropDown(anchorView, xOff, margin);

    }

    private void onRefundMenuClick(PopupWindow popupWindow, View view) {

        // The popup is dismissed after the activity starts.
        RefundExplainActivity.start(getActivity(), inquiryId, 1, false);
        popupWindow.dismiss();
    }

    private void loadMoreList() {

        // The next page is committed to the page field only on a non-empty success, so a failed or
        // empty request retries the same page next time.
        int nextPage = page + 1;
        new InquiryMsgListRequest(inquiry.getInquiryId(), nextPage, 20, new RequestCallback<ApiResponse<InquiryDetailInfo>>() {
            @Override
            public void onError(ResponseStatus responseStatus) {
                if (listView.isLoadingMore()) {
                    listView.stopLoadMore();
                }

                // A -102 status code turns load-more off for good, while other errors leave it
                // enabled.
                if (responseStatus.getCode() == -102) {
                    listView.setLoadMoreEnable(false);
                }
            }

            @Override
            public void onSuccess(ApiResponse<InquiryDetailInfo> response, ResponseStatus responseStatus) {

                loadedCount += response.getData().size();

                if (response.getData().size() > 0) {
                    page = nextPage;

                    appendList(response.getData());
                }

                if (listView.isLoadingMore()) {
                    listView.stopLoadMore();
                }
                // For example, with a total of 45, a refresh gives 20, the first load-more gives
                // 40 (still enabled), and the second gives 45, which disables further loading.
                listView.setLoadMoreEnable(loadedCount < response.getTotal());

            }

            @Override
            public void onFinish() {

            }
        }).execute();
    }

    private void refreshList() {
        new InquiryMsgListRequest(inquiry.getInquiryId(), 1, 20, new RequestCallback<ApiResponse<InquiryDetailInfo>>() {
            @Override
            public void onError(ResponseStatus responseStatus) {
                // Load-more stays available only if the adapter already holds bubbles. The empty
                // view uses the loadedCount from the previous load, so a failed refresh keeps
                // earlier data on screen.
                listView.setLoadMoreEnable(adapter.getCount() != 0);

                if (listView.isRefreshing()) {
                    listView.stopPullRefresh();
                }

                noDataLayout.setVisibility(loadedCount == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onSuccess(ApiResponse<InquiryDetailInfo> response, ResponseStatus responseStatus) {

                page = 1;
                // A refresh restarts paging, so both counters reflect only page 1.
                loadedCount = response.getData().size();

                //刷新会话列表使用新集合替换
                replaceList(response.getData());

                // With a total of 20 and 20 loaded, load-more is disabled.
                listView.setLoadMoreEnable(loadedCount != response.getTotal());

                if (listView.isRefreshing()) {
                    listView.stopPullRefresh();
                }

                // The empty view depends on the raw record count. If every record is a hidden
                // type, the list shows nothing while the empty view stays hidden.
                noDataLayout.setVisibility(loadedCount == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFinish() {

            }
        }).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Results other than OK are ignored for both request codes.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case 100: // CheckRefundDetailActivity 返回
                topBar.getRightTextView().setVisibility(View.GONE);
                break;
            // Setting state 5 is positive, so updateRefundVisibility hides the refund text. The OK
            // result is also passed on to this screen's caller.
            case 1:
                inquiryState = 5;
                updateRefundVisibility();
                setResult(RESULT_OK);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the addListener call made in bindListeners.
        msgEventManager.removeListener(msgListener);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // This stops a voice message that is still playing when the screen leaves the foreground.
        if (inquiryManager.getMsgStore().isPlaying()) {
            inquiryManager.getMsgStore().stopPlayer();
        }

    }
}
