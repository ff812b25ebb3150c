/*
 * Shows the finished visits of one schedule. The schedule arrives as a serialized fragment
 * argument. Its header (id, time, attending doctors, superior expert, payment icon) is filled by
 * several independent async requests. Visit rows are paged into a RecyclerView through a
 * SmartRefreshLayout, with the page tracked in pageIndex, and visitDetails mirrors the adapter
 * rows so checkbox toggles can find them by position. Search and screen filters are read from the
 * host SchedulingActivity on every onStart and turned into request parameters, with missing
 * filters sent as empty strings or 0.
 */
package cn.velmeria.hospital.doctor.ui.consult.consultant;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import imrequest.ChatMembersRequest;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.ScheduleOrImageInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.AttDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.ScheduingListInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.SchedulePaymentInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.SearchScheduingInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.VisitDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.VisitInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.VisitScreenInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.AssistantDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.im.MemberListInfo;
import cn.velmeria.hospital.doctor.data.repositories.ConsultRepository;
import cn.velmeria.hospital.doctor.data.repositories.DoctorRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseFragment;
import cn.velmeria.hospital.doctor.ui.im.ChatActivity;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import request.AdvanceRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import app.chat.ChatParams;
import app.common.ImageLoader;
import app.common.ImageUrls;
import app.http.ResponseStatus;
import app.http.ResultCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class VisitFinishFragment extends NewBaseFragment {
    @FindViewById(R.id.fragment_visit_all_appointment_id)
    private TextView scheduleIdText;

    @FindViewById(R.id.fragment_visit_all_time)
    private TextView timeText;

    @FindViewById(R.id.fragment_visit_all_check)
    private ImageView checkImage;

    @FindViewById(R.id.fragment_visit_all_attending_doctor)
    private TextView attendingDoctorText;

    @FindViewById(R.id.fragment_visit_all_superior_expert)
    private TextView superiorExpertText;

    @FindViewById(R.id.fg_visit_all_srl)
    private SmartRefreshLayout refreshLayout;

    @FindViewById(R.id.fg_visit_all_rv)
    private RecyclerView recyclerView;

    @FindViewById(R.id.fragment_visit_all_advance_tv)
    private TextView advanceText;

    @FindViewById(R.id.fragment_visit_empty_layout)
    private LinearLayout emptyLayout;

    @FindViewById(R.id.fragment_visit_all_confirmation_sheet)
    private ImageView confirmationSheet;

    private VisitListAdapter adapter;
    /**
     * Next page to request, 1-based. Page 1 means a refresh that replaces the rows; any higher
     * page is a load-more that appends.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Kept alongside the adapter's rows so a position reported by the check listener indexes the
     * same visit here.
     */
    private List<VisitDetailsInfo> visitDetails = new ArrayList<>();
    /**
     * Read from the arguments in readArguments. Every request and header binding uses its
     * scheduling id, so it must be set before any of them run.
     */
    private ScheduingListInfo scheduleInfo;
    /**
     * Null means no keyword search. screenInfo null means no date or doctor screen. When both are
     * null the unfiltered request is sent.
     */
    private SearchScheduingInfo searchInfo;
    private VisitScreenInfo screenInfo;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_visit_all_layout;
    }

    @OnClick({R.id.fragment_visit_all_confirmation_sheet})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_visit_all_confirmation_sheet:
                // Hands the current scheduling id to the payment confirmation screen under the
                // extra key it reads.
                Intent confirmIntent = new Intent(getActivity(), PaymentConfirmActivity.class);
                confirmIntent.putExtra("extra_data_key_schedule_id", scheduleInfo.getScheduingId());
                startActivity(confirmIntent);
                break;
        }
    }

    @Override
    protected void initViews() {
        // Starts with an empty list. Rows only arrive through loadVisitPage via setNewData or
        // addData.
        adapter = new VisitListAdapter(R.layout.item_visit_layout, new ArrayList<>(0), false, true); //初始化adapter
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getBaseActivity()));
        recyclerView.setAdapter(adapter);
        // Tapping an assistant on a row opens a full-width dialog for that assistant and the row's
        // appointment.
        adapter.setAssistantListener((v, assistantDoctorInfo, appointmentId) -> {
            showAssistantDialog(assistantDoctorInfo, appointmentId);
        });
        adapter.setCheckListener((view, position) -> {
            toggleSelected(view, position);
        });

    }

    @Override
    public void initDatas(View view) {
        // readArguments has to come first because the three calls after it dereference
        // scheduleInfo. setupRefresh ends with autoRefresh, which starts the first page load.
        readArguments();
        bindScheduleInfo();
        setupRefresh();
        loadScheduleTime();
    }

    private void dialPhone(String phone){
        // ACTION_DIAL only opens the dialer with the number filled in. The user still has to place
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void bindAssistantDoctor(CircleImageView headImage, TextView doctorNameText, TextView phoneNumberText, AssistantDoctorInfo assistantDoctorInfo) {
        // The avatar URL is built from the assistant's user id through ImageUrls.buildPngUrl.
        ImageLoader.loadImage(headImage, getBaseActivity(), ImageUrls.buildPngUrl(false, assistantDoctorInfo.getUserId(), "0"));
        doctorNameText.setText(assistantDoctorInfo.getUserName());
        // Appending an empty string turns the phone value into text for the TextView. The click
        // listener then dials whatever text is shown.
        phoneNumberText.setText(assistantDoctorInfo.getPhoneNum() + "");
        phoneNumberText.setOnClickListener(v -> dialTextViewNumber(phoneNumberText, v));
    }

    /**
     * With no search and no screen, the unfiltered page is loaded directly. In that case pageIndex
     * is reset to 1, but autoRefresh is not triggered here.
     */
    private void refreshVisitList() {
        // Both filter branches reset pageIndex to 1 before loadVisitPage, so the reply replaces
        // the list rather than appending.
        if (searchInfo == null && screenInfo == null) {
            pageIndex = 1;
            loadVisitPage("", "", 0, "", "");
        } else {
            refreshLayout.autoRefresh();
            pageIndex = 1;
            // Each missing filter field falls back to an empty string, or 0 for the doctor id.
            // These are the same defaults the unfiltered branch sends.
            loadVisitPage(screenInfo == null ? "" : screenInfo.getBeginDt(),
                    screenInfo == null ? "" : screenInfo.getEndDt(),
                    screenInfo == null ? 0 : screenInfo.getDoctorId(),
                    searchInfo == null ? "" : searchInfo.getKeyWord(),
                    searchInfo == null ? "" : searchInfo.getSearchType());
        }
    }

    private void showAssistantDialog(AssistantDoctorInfo assistantDoctorInfo, int appointmentId) {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_visit_doctor_assistant_info_dialog, null);
        Dialog dialog = new Dialog(getActivity(), R.style.custom_noActionbar_window_style);
        // The dialog is shown before its window attributes are changed. Width MATCH_PARENT then
        // stretches it across the screen, while height follows the content.
        dialog.show();
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true); // 外部点击取消
        dialog.setCancelable(true);
        Window window = dialog.getWindow(); // 设置宽度为屏宽
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        // Binding runs after the dialog is configured. The chat request inside it may finish later
        // and only then attach the send-message action.
        bindDialogView(dialogView, assistantDoctorInfo, appointmentId);
    }

    private void bindDialogView(View dialogView, AssistantDoctorInfo assistantDoctorInfo, int appointmentId) {
        CircleImageView headImage = dialogView.findViewById(R.id.layout_dialog_doctor_name_img);
        TextView doctorNameText = dialogView.findViewById(R.id.layout_dialog_doctor_name_tv);
        TextView phoneNumberText = dialogView.findViewById(R.id.layout_dialog_patient_phone);
        TextView sendMessageText = dialogView.findViewById(R.id.layout_dialog_doctor_send_massage_tv);
        bindAssistantDoctor(headImage, doctorNameText, phoneNumberText, assistantDoctorInfo);
        setupMemberChat(appointmentId, sendMessageText);
    }

    private void loadScreenInfo() {
        // Assumes the host activity is a SchedulingActivity. Any other host fails at this cast.
        searchInfo = ((SchedulingActivity) getActivity()).getSearchScheduingInfo();
        screenInfo = ((SchedulingActivity) getActivity()).getVisitScreenInfo();
        Logger.logI("tag_common", "VisitFinishFragment->onStart()-->searchScheduingInfo:" + searchInfo + ",visitScreenInfo:" + screenInfo);
        refreshVisitList();
    }

    private void loadDoctorName(int doctorId) {
        // Fills the superior expert line with the doctor's real name. It is chained from
        // loadScheduleTime, which supplies the doctor id.
        DoctorRepository.getInstance().getDoctorBase(doctorId, new ResultCallback<DoctorBaseInfo>() {
            @Override
            public void onResult(DoctorBaseInfo result, ResponseStatus status) {
                if (result != null) {
                    // The reply can arrive after the fragment has left its activity, so the
                    // activity is checked before reading the string resource.
                    if (getActivity() != null) {
                        superiorExpertText.setText(getActivity().getString(R.string.consult_payment_confirm_doctor, result.getRealName()));
                    }
                }
            }
        });
    }

    private void setupMemberChat(int appointmentId, TextView sendMessageText){
        ChatMembersRequest chatMembersRequest = new ChatMembersRequest(new ResultCallback<List<MemberListInfo>>() {
            @Override
            public void onResult(List<MemberListInfo> list, ResponseStatus status) {
                Logger.logD("tag_common", "->getMemberList()->baseResult:" + status);
                // The send-message text only becomes clickable once the member list has at least
                // one entry. An empty or null list leaves it inert, and the chat opens on the
                // first entry's group.
                if (list != null && !list.isEmpty()) {
                    sendMessageText.setOnClickListener(v -> {
                        ChatParams chatParams = new ChatParams();
                        chatParams.setAppointmentId(appointmentId);
                        chatParams.setGroupId(list.get(0).getGroupId());
                        ChatActivity.startChatActivity(getActivity(), chatParams);
                    });
                }
            }
        });
        // The appointment id is set on the request before execute, so the member list is fetched
        // for this row's appointment.
        chatMembersRequest.appointmentId = appointmentId;
        chatMembersRequest.execute();
    }

    private void loadPaymentState(ScheduingListInfo scheduingListInfo) {
        AdvanceRequest.getInstance().getSchedulePaymentInfo(scheduingListInfo.getScheduingId(), new ResultCallback<SchedulePaymentInfo>() {
            @Override
            public void onResult(SchedulePaymentInfo schedulePaymentInfo, ResponseStatus status) {
                if (schedulePaymentInfo != null) {
                    // A reply without payment info gets the dark calendar icon, and one with
                    // payment info gets the normal icon. A null reply leaves the icon unchanged.
                    if (schedulePaymentInfo.getPaymentInfo() == null) {
                        confirmationSheet.setImageResource(R.drawable.ic_calendar_dark);
                    } else {
                        confirmationSheet.setImageResource(R.drawable.ic_calendar);
                    }
                }
            }
        });
    }

    private void loadScheduleTime() {
        ConsultRepository.getInstance().getSchedule(scheduleInfo.getScheduingId(), new ResultCallback<ScheduleOrImageInfo>() {
            @Override
            public void onResult(ScheduleOrImageInfo result, ResponseStatus status) {
                if (result != null) {
                    // An empty begin time, or one containing "2099", shows the to-be-determined
                    // text instead of a time range.
                    if (StringUtils.isEmpty(result.getBeginDt()) || result.getBeginDt().contains("2099")) {
                        timeText.setText(R.string.time_to_be_determined);
                    } else {
                        // The begin time is shown with month, day, hour and minute. The end time
                        // shows only hour and minute, and the two are joined by a hyphen.
                        timeText.setText(DateUtil.getTime(result.getBeginDt(), "MM月dd日 HH:mm") + "-" + DateUtil.getTime(result.getEndDt(), "HH:mm"));
                    }
                    loadDoctorName(result.getDoctorId());
                }
            }
        });
    }

    /**
     * refreshing is captured when the request starts, because pageIndex can change before the
     * reply arrives. It decides whether the reply replaces or appends the rows, and whether the
     * header refresh or the footer load-more is closed.
     */
    private void loadVisitPage(String beginDt, String endDt, int doctorId, String keyword, String searchType) {
        boolean refreshing = pageIndex == 1;
        int requestedPage = pageIndex;
        // Filters, the fixed value 3, the scheduling id and the captured page go out together.
        // pageSize fixes 10 rows per page.
        AdvanceRequest.getInstance().getVisitList(beginDt, endDt, doctorId, searchType, keyword,
                3, scheduleInfo.getScheduingId(), pageIndex, pageSize, new ResultCallback<VisitInfo>() {
                    @Override
                    public void onResult(VisitInfo visitInfo, ResponseStatus status) {
                        if (visitInfo != null && visitInfo.getVisitDetailsInfos() != null) {
                            // visitDetails holds every row shown in the adapter, across all pages
                            // received.
                            List<VisitDetailsInfo> pageRows = visitInfo.getVisitDetailsInfos();
                            boolean isFinish = false;
                            // The empty view appears only when a refresh returns zero rows. An
                            // empty load-more hides it and keeps the rows already shown.
                            if (refreshing && pageRows.size() == 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                            }
                            if (refreshing) {
                                // A copy is stored, so later addData calls on the adapter do not
                                // add to this list twice. The copy still holds the same row
                                // objects passed to the adapter.
                                visitDetails = new ArrayList<>(pageRows);
                                adapter.setNewData(pageRows);
                            } else {
                                visitDetails.addAll(pageRows);
                                adapter.addData(pageRows);
                            }
                            if (visitInfo.getIsFinish() == 1) {
                                isFinish = true;
                            }
                            // Load-more is enabled only when the reply's getIsFinish() equals 1.
                            // Any other value turns it off until the next reply.
                            refreshLayout.setEnableLoadMore(isFinish);
                        } else {
                            ToastUtils.showShort(R.string.no_network_connection);
                            // A null or row-less reply to a load-more also gives its page back.
                            // The pageIndex == requestedPage check skips this when a refresh has
                            // already reset the index to 1. Example: a failed load of page 3 sets
                            // pageIndex back to 2, so the next load-more asks for 3 again.
                            if (!refreshing && pageIndex == requestedPage) {
                                pageIndex -= 1;
                            }
                        }
                    }

                    @Override
                    public void onFailed(ResponseStatus status) {
                        super.onFailed(status);
                        // A failed load-more gives its page back so the next attempt asks for it
                        // again.
                        if (!refreshing && pageIndex == requestedPage) {
                            pageIndex -= 1;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Closes whichever indicator this request started, using the flag captured
                        // at call time rather than the current pageIndex.
                        if (refreshing) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }


    private void readArguments() {
        // Requires the argument bundle to carry a ScheduingListInfo under this key. A missing
        // bundle or wrong type fails here.
        scheduleInfo = (ScheduingListInfo) getArguments().getSerializable("extra_data_key_schedule_list");
    }

    private void bindScheduleInfo() {
        loadPaymentState(scheduleInfo);
        scheduleIdText.setText(getString(R.string.consult_payment_confirm_schedule_id, scheduleInfo.getScheduingId() + ""));
        String attDocName = getString(R.string.advance_d);
        // Lists at most four attending doctors, with commas between names. Example: with six
        // doctors, indices 0–2 get a trailing comma, index 3 is added bare and the loop breaks.
        // With two, it gives "A,B". An empty list leaves only the prefix string.
        for (int i = 0; i < scheduleInfo.getAttDoctorList().size(); i++) {
            if (i == scheduleInfo.getAttDoctorList().size() - 1 || i == 3) {
                attDocName += ((AttDoctorInfo) scheduleInfo.getAttDoctorList().get(i)).getAttDoctorName();
                break;
            } else {
                attDocName += ((AttDoctorInfo) scheduleInfo.getAttDoctorList().get(i)).getAttDoctorName() + ",";
            }
        }
        attendingDoctorText.setText(attDocName);
        // The check image and advance text are hidden because this screen only lists finished
        // visits.
        checkImage.setVisibility(View.GONE);
        advanceText.setVisibility(View.GONE);
    }

    private void dialTextViewNumber(TextView textView, View v) {
        String telPhone = textView.getText().toString();
        dialPhone(telPhone);
    }

    private void toggleSelected(View view, int position) {
        // Inverts the selected flag of the visit at this position and redraws every row. The
        // position must lie within the loaded rows.
        if (visitDetails.get(position).getSelected()) {
            visitDetails.get(position).setSelected(false);
        } else {
            visitDetails.get(position).setSelected(true);
        }
        adapter.notifyDataSetChanged();
    }


    public void setupRefresh() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is incremented before the request, so loadVisitPage sees a page above 1
                // and appends. If the load fails, the failure paths undo the increment.
                pageIndex += 1;
                if (searchInfo == null && screenInfo == null) {
                    loadVisitPage("", "", 0, "", "");
                } else {
                    loadVisitPage(screenInfo == null ? "" : screenInfo.getBeginDt(), screenInfo == null ? "" : screenInfo.getEndDt(), screenInfo == null ? 0 : screenInfo.getDoctorId(), searchInfo == null ? "" : searchInfo.getKeyWord(), searchInfo == null ? "" : searchInfo.getSearchType());
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh goes back to page 1 and reruns the current filters.
                pageIndex = 1;
                refreshVisitList();
            }
        });
        // Triggers onRefresh programmatically, which performs the first load of page 1.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so filters changed in the host activity while this fragment was
        // stopped are re-read and page 1 is reloaded with them.
        loadScreenInfo();
    }


}
