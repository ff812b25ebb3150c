/*
 * Shows a read-only message history for the inquiry a referral came from. initData reads the
 * inquiry id from the intent, sets up the list and adapter, and subscribes to session updates. It
 * then calls loadInquiry, which fetches that inquiry and then its original one; on success the
 * patient and doctor names are set and loadRecords starts. Each loadRecords call raises the shared
 * pageIndex before requesting and lowers it again on failure. Each fetched page is placed above
 * the messages already shown.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.referral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.velmeria.doctorlibrary.customview.listview.PullRefreshView;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgSessionInfo;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.hospital.doctor.ui.BaseActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;

import app.request.InquiryMsgListRequest;

import api.ApiResponse;

import app.reply.MessageDetailAdapter;

import java.util.ArrayList;
import java.util.List;

import chat.bubble.MessageBubbleFactory;

import app.http.ResponseStatus;
import app.http.RequestCallback;

public class ReferralRecordActivity extends BaseActivity {
    @AppApplication.Inject
    private MsgManager manager;
    @FindViewById(R.id.top_bar)
    private AppActionBar topBar;
    @FindViewById(R.id.list_view)
    private PullRefreshView listView;

    private MessageDetailAdapter adapter;

    private String inquiryId;
    /**
     * Number of messages asked for per page.
     */
    private int pageSize = 20;
    /**
     * Number of pages fetched so far; it is 0 until loadRecords runs.
     */
    private int pageIndex = 0;

    /**
     * The caller passes the id of the referral inquiry, and loadInquiry looks up the original
     * inquiry from it.
     */
    public static void start(Context context, String inquiryId) {
        Intent intent = new Intent(context, ReferralRecordActivity.class);
        intent.putExtra("key_inquiry_id", inquiryId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry_detail_order);
        ViewInjecter.inject(this);
        initData();

    }

    /**
     * Turns one history entry into a MsgInfo for the bubble factory. The send time becomes the
     * insert time, and the raw content is wrapped in a MsgPayload. The inquiry id is this
     * screen's, not the entry's.
     */
    private MsgInfo buildMsgInfo(InquiryDetailInfo detailInfo) {
        MsgInfo msgInfo = new MsgInfo();
        msgInfo.setSenderId(detailInfo.getSenderId());
        msgInfo.setInquiryId(inquiryId);
        msgInfo.setMsgType(detailInfo.getMsgType());
        msgInfo.setInsertDt(detailInfo.getSendDt());
        MsgPayload payload = new MsgPayload(detailInfo.getMsgContent());
        msgInfo.setMsgPayload(payload);
        return msgInfo;
    }

    private void initData() {
        inquiryId = getIntent().getStringExtra("key_inquiry_id");
        topBar.removeFunction(4);
        adapter = new MessageDetailAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnPullRefreshListener(refreshView -> onPullRefresh(refreshView));
        listView.startPullRefresh();

        topBar.setRightBtnImageDrawable(null);
        // Session updates are handed to the adapter whenever the cache calls back.
        manager.getMsgCache().loadSession(
                inquiryId, (eventType, sessionInfo) -> onSessionUpdate(eventType, sessionInfo));
        // originOnly true makes loadInquiry resolve the original inquiry before this callback
        // runs.
        loadInquiry(inquiryId, true, new RequestCallback<InquiryInfo>() {
            @Override
            public void onSuccess(InquiryInfo result, ResponseStatus responseStatus) {
                // Code 0 sets the patient name as the title and gives both names to the adapter
                // before any messages load. Any other code shows a toast and closes the screen.
                if (responseStatus.getCode() == 0) {
                    topBar.setTitle(result.getPatientName());
                    adapter.setPatientName(result.getPatientName());
                    adapter.setDoctorName(result.getDoctorName());
                    loadRecords();
                } else {
                    showToast(R.string.network_busy);
                    finish();
                }
            }

            @Override
            public void onError(ResponseStatus responseStatus) {
                // Stops whichever list animation is running. When it is not a refresh, load-more
                // is also turned off.
                if (listView.isRefreshing()) {
                    listView.stopPullRefresh();
                } else {
                    listView.stopLoadMore();
                    listView.setLoadMoreEnable(false);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Each pull loads the next, older page.
     */
    private void onPullRefresh(PullRefreshView refreshView) {
        loadRecords();
    }

    /**
     * The event type is ignored; every update replaces the adapter's session info.
     */
    private void onSessionUpdate(int eventType, MsgSessionInfo sessionInfo) {
        adapter.setSessionInfo(sessionInfo);
    }

    private void loadRecords() {
        // Raised before the request so that it asks for the next page, and both failure paths
        // lower it again. For example, 2 becomes 3 for the request and goes back to 2 on failure.
        pageIndex++;
        InquiryMsgListRequest req = new InquiryMsgListRequest(inquiryId, pageIndex, pageSize, new RequestCallback<ApiResponse<InquiryDetailInfo>>() {
            @Override
            public void onSuccess(ApiResponse<InquiryDetailInfo> response, ResponseStatus responseStatus) {
                if (listView.isRefreshing()) {
                    listView.stopPullRefresh();
                }

                if (responseStatus.getCode() == 0) {
                    List<MsgInfo> msgList = new ArrayList<>(response.getList().size());
                    for (InquiryDetailInfo detailInfo : response.getList()) {
                        // System-unknown, auto-reply and referral-state entries are skipped and
                        // never shown.
                        if (detailInfo.getMsgType() == MsgInfo.MSG_TYPE_SYS_UNKNOWN
                                || detailInfo.getMsgType() == MsgInfo.MSG_TYPE_SYS_AUTO_REPLY
                                || detailInfo.getMsgType() == MsgInfo.MSG_TYPE_REFERRAL_STATE) {
                            continue;
                        }
                        MsgInfo msgInfo = buildMsgInfo(detailInfo);
                        msgList.add(msgInfo);
                    }
                    // Inserting at index 0 puts each newly fetched page above the messages already
                    // listed.
                    adapter.getSrcData().addAll(0, MessageBubbleFactory.createBubbles(msgList));
                    adapter.notifyDataSetChanged();
                    // The finish footer is added once, with the first page, below all the
                    // messages.
                    if (pageIndex == 1) {
                        View finishView = View.inflate(ReferralRecordActivity.this, R.layout.view_referral_record_finish, null);
                        listView.addFooterView(finishView);
                    }
                } else if (responseStatus.getCode() == -102) {
                    // -102 also turns off pull refresh, so pulling requests no further pages.
                    listView.setPullRefreshEnable(false);
                    pageIndex -= 1;
                } else {
                    pageIndex -= 1;
                }
            }

            @Override
            public void onError(ResponseStatus responseStatus) {
                if (listView.isRefreshing()) {
                    listView.stopPullRefresh();
                }
                if (responseStatus.getCode() == -102) {
                    listView.setPullRefreshEnable(false);
                    pageIndex -= 1;
                } else {
                    pageIndex -= 1;
                }
            }

            @Override
            public void onFinish() {

            }
        });
        req.setBusinessType(1);
        req.execute();
    }

    /**
     * Fetches inquiryId. With originOnly true and code 0, it calls itself once more with the
     * original inquiry id and originOnly false, so the callback receives the original inquiry.
     * With originOnly true and a nonzero code, the callback receives the first result unchanged.
     * Errors at either step go straight to the callback.
     */
    public void loadInquiry(String inquiryId, boolean originOnly, RequestCallback<InquiryInfo> callback) {
        manager.fetchInquiryForce(inquiryId, true, new RequestCallback<InquiryInfo>() {
            @Override
            public void onSuccess(InquiryInfo inquiryInfo, ResponseStatus status) {
                if (originOnly && status.getCode() == 0) {
                    loadInquiry(inquiryInfo.getOriInquiryId(), false, callback);
                } else {
                    callback.onSuccess(inquiryInfo, status);
                }
            }

            @Override
            public void onError(ResponseStatus status) {
                callback.onError(status);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A voice message that is still playing stops when the screen is paused.
        if (manager.getMsgStore().isPlaying()) {
            manager.getMsgStore().stopPlayer();
        }

    }

}
