/*
 * Shows the visits booked under one schedule, passed in through the fragment arguments, as a
 * paged, pull-to-refresh list where unpaid visits can be picked and sent to AdvanceActivity. On
 * view creation it reads the schedule and starts three lookups (payment icon, schedule time then
 * expert name, and the list itself); each time the fragment starts, it clears the selection and
 * reloads page one using the search and screen filters held by the hosting SchedulingActivity.
 * Requests for pages after the first append to visitDetailsList and the adapter, and
 * selectedVisits holds the picked items. Tapping a row's assistant opens a dialog that can dial
 * the assistant or open a group chat.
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

import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.ScheduleOrImageInfo;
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

import app.common.ImageUrls;
import app.common.ImageLoader;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class VisitAllFragment extends NewBaseFragment {

    @FindViewById(R.id.fragment_visit_all_appointment_id)
    private TextView appointmentIdText;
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
    @FindViewById(R.id.fragment_visit_empty_layout)
    private LinearLayout emptyLayout;
    @FindViewById(R.id.fragment_visit_all_confirmation_sheet)
    private ImageView confirmationSheetImage;
    @FindViewById(R.id.fragment_visit_advance_view)
    private LinearLayout advanceLayout;

    /**
     * Read from the arguments in readArguments; every request below uses its schedule id, so it
     * must be set before bindScheduleInfo or onStart run.
     */
    private ScheduingListInfo scheduleInfo;
    private VisitListAdapter visitAdapter;
    /**
     * Mirrors the adapter's rows: a refresh swaps in a copy of the first page and a later page is
     * appended, so positions from the adapter index into it.
     */
    private List<VisitDetailsInfo> visitDetailsList = new ArrayList<>();
    private SearchScheduingInfo searchInfo;
    private VisitScreenInfo screenInfo;
    /**
     * One-based page counter: 1 means a refresh that replaces the list, and each load-more adds
     * one before asking for the next page of pageSize rows.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Holds the same VisitDetailsInfo objects as visitDetailsList whose selected flag is set, and
     * is what the advance button hands to AdvanceActivity.
     */
    private List<VisitDetailsInfo> selectedVisits = new ArrayList<>();
    /**
     * Tracks the header check icon's state so toggleSelectAll knows whether to select or clear; it
     * is reset to false on every resetAndReload.
     */
    private boolean allSelected = false;

    /**
     * ACTION_DIAL opens the dialer with the number filled in rather than placing the call;
     * NEW_TASK lets it start as its own task.
     */
    private void dialPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The avatar URL is built from the assistant's user id, while getAvaterFile is only written to
     * the log.
     */
    private void bindAssistantDoctor(CircleImageView avatarView, TextView nameView,TextView phoneView ,AssistantDoctorInfo assistantDoctorInfo) {
        Logger.logD("tag_common", "VisitAllFragment->getAvaterFile:" + assistantDoctorInfo.getAvaterFile());
        ImageLoader.loadImage(avatarView, getAttachedContext(),
                ImageUrls.buildPngUrl(false,
                        assistantDoctorInfo.getUserId(), "0"));

        nameView.setText(assistantDoctorInfo.getUserName());
        // The empty-string concatenation turns whatever getPhoneNum returns into text, so a null
        // number shows as the word null.
        phoneView.setText(assistantDoctorInfo.getPhoneNum()+"");
        // The click reads the number back from the view's current text instead of from the info
        // object.
        phoneView.setOnClickListener(view -> dialTextPhone(phoneView, view));
    }

    private void dialTextPhone(TextView phoneView, View v13) {
        dialPhone(phoneView.getText().toString());
    }

    private void onAssistantClick(View view, AssistantDoctorInfo info, int position) {
        showAssistantDialog(info, position);
    }

    /**
     * Flips between selecting every unpaid visit and clearing every selection, then updates the
     * advance bar and redraws the whole list.
     */
    private void toggleSelectAll() {
        if (allSelected) {
            allSelected = false;
            checkImage.setImageResource(R.drawable.ic_visit_unselected);
            for (VisitDetailsInfo info : visitDetailsList) {
                if (info.getSelected()) {
                    info.setSelected(false);
                }
            }
            selectedVisits.clear();
            advanceLayout.setVisibility(View.GONE);
        } else {
            allSelected = true;
            checkImage.setImageResource(R.drawable.ic_visit_selected);
            for (VisitDetailsInfo info : visitDetailsList) {
                // Only rows still unselected and with getIsPay() equal to 0 are added, so
                // selectedVisits gets no repeats; e.g. rows with isPay 0, 1, 0 select two and
                // leave the paid row alone.
                if (!info.getSelected() && info.getIsPay() == 0) {
                    info.setSelected(true);
                    selectedVisits.add(info);
                }
            }
            // If every row is paid, nothing is added and the bar stays hidden even though
            // allSelected is now true and the icon shows selected.
            if (selectedVisits.size() > 0) {
                advanceLayout.setVisibility(View.VISIBLE);
            } else {
                advanceLayout.setVisibility(View.GONE);
            }
        }
        visitAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles one row: deselecting removes it from selectedVisits and hides the advance bar once
     * none remain, while selecting adds it and always shows the bar.
     */
    private void onVisitItemClick(View view, int position) {
        if (visitDetailsList.get(position).getSelected()) {
            visitDetailsList.get(position).setSelected(false);
            selectedVisits.remove(visitDetailsList.get(position));
            if (selectedVisits.size() == 0) {
                advanceLayout.setVisibility(View.GONE);
            }
        } else {
            visitDetailsList.get(position).setSelected(true);
            selectedVisits.add(visitDetailsList.get(position));
            advanceLayout.setVisibility(View.VISIBLE);
        }
        visitAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a full-width, wrap-height dialog for the tapped assistant that closes on back or an
     * outside touch.
     */
    private void showAssistantDialog(AssistantDoctorInfo info, int position) {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.layout_visit_doctor_assistant_info_dialog, null);
        Dialog dialog = new Dialog(getActivity(), R.style.custom_noActionbar_window_style);
        dialog.show();
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        // The layout parameters are changed after show() and setContentView, and written back with
        // setAttributes for the width and height to apply.
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
        bindDialogViews(root, info, position);
    }

    /**
     * Fills the dialog's avatar, name and phone views, then starts the chat-group lookup that
     * enables the message button.
     */
    private void bindDialogViews(View root, AssistantDoctorInfo info, int position) {
        CircleImageView doctorNameImg = root.findViewById(R.id.layout_dialog_doctor_name_img);
        TextView doctorNameTv = root.findViewById(R.id.layout_dialog_doctor_name_tv);
        TextView patientPhone = root.findViewById(R.id.layout_dialog_patient_phone);
        TextView sendMassageTv = root.findViewById(R.id.layout_dialog_doctor_send_massage_tv);
        bindAssistantDoctor(doctorNameImg, doctorNameTv, patientPhone, info);
        loadGroupChat(position, sendMassageTv);
    }

    /**
     * Runs on every start, so returning from AdvanceActivity or changed filters in the host
     * activity always brings back a fresh first page.
     */
    @Override
    public void onStart() {
        super.onStart();
        resetAndReload();
    }

    /**
     * Clears both lists, the selection and the header icon before reading the filters, so no stale
     * selection survives a reload.
     */
    private void resetAndReload() {
        visitAdapter.setNewData(null);
        visitDetailsList.clear();
        selectedVisits.clear();
        allSelected = false;
        checkImage.setImageResource(R.drawable.ic_visit_unselected);
        // The cast means this fragment must be hosted by SchedulingActivity; any other host fails
        // here with a ClassCastException.
        searchInfo = ((SchedulingActivity) getActivity()).getSearchScheduingInfo();
        screenInfo = ((SchedulingActivity) getActivity()).getVisitScreenInfo();
        Logger.logI("tag_common", "VisitAllFragment->onStart()-->searchScheduingInfo:" + searchInfo + ",visitScreenInfo:" + screenInfo);
        reloadWithFilter();
    }

    /**
     * Starts the refresh animation and requests page one; the no-filter branch and the mapped
     * branch send the same empty values when both filters are null.
     */
    private void reloadWithFilter() {
        refreshLayout.autoRefresh();
        if (searchInfo == null && screenInfo == null) {
            pageIndex = 1;
            requestVisits("", "", 0, "", "");
        } else {
            pageIndex = 1;
            // A missing screen filter maps to empty dates and doctor id 0, and a missing search
            // filter to an empty keyword and search type, so either filter can be absent on its
            // own.
            requestVisits(screenInfo == null ? "" : screenInfo.getBeginDt(),
                    screenInfo == null ? "" : screenInfo.getEndDt(),
                    screenInfo == null ? 0 : screenInfo.getDoctorId(),
                    searchInfo == null ? "" : searchInfo.getKeyWord(),
                    searchInfo == null ? "" : searchInfo.getSearchType()
            );
        }
    }

    /**
     * Fetches one page of visits for this schedule with the given filters; the fixed 0 and the
     * schedule id are sent with every request.
     */
    private void requestVisits(String beginDt, String endDt, int doctorId, String keyWord, String searchType) {
        // Captured before the request so the reply replaces or appends, and onFinish stops the
        // matching indicator, refresh or load-more, even if pageIndex changes meanwhile.
        boolean isRefresh = pageIndex == 1;
        int requestedPage = pageIndex;
        AdvanceRequest.getInstance().getVisitList(beginDt, endDt, doctorId, searchType, keyWord, 0, scheduleInfo.getScheduingId(), pageIndex, pageSize, new ResultCallback<VisitInfo>() {
            @Override
            public void onResult(VisitInfo visitInfo, ResponseStatus status) {
                // A null reply or a null list counts as a network problem: a toast is shown and
                // the current rows stay as they are.
                if (visitInfo != null && visitInfo.getVisitDetailsInfos() != null) {
                    List<VisitDetailsInfo> pageList = visitInfo.getVisitDetailsInfos();
                    // The empty view is shown only when the first page comes back empty; an empty
                    // later page hides it, because the earlier rows are still listed.
                    if (isRefresh && pageList.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                    for (VisitDetailsInfo visitDetailsInfo : pageList) {
                        visitDetailsInfo.setSelected(false);
                    }
                    if (isRefresh) {
                        // The list is copied so that later appends to visitDetailsList leave the
                        // list handed to the adapter untouched; both still share the same row
                        // objects, so selection flags match.
                        visitDetailsList = new ArrayList<>(pageList);
                        visitAdapter.setNewData(pageList);
                    } else {
                        visitDetailsList.addAll(pageList);
                        visitAdapter.addData(pageList);
                    }
                    // Load-more stays on only while the server reports getIsFinish() equal to 1,
                    // and any other value turns it off after this page.
                    refreshLayout.setEnableLoadMore(visitInfo.getIsFinish() == 1);
                } else {
                    ToastUtils.showShort(R.string.no_network_connection);
                }

            }

            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                // A failed load-more gives its page back so the next attempt asks for it again.
                if (!isRefresh && pageIndex == requestedPage) {
                    pageIndex--;
                }
            }

            // Whatever the outcome, the indicator that started this request is stopped, so a
            // failed load-more does not leave the footer spinning.
            @Override
            public void onFinish() {
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Fills the superior-expert line with the doctor's real name; it skips the update if the reply
     * is null or the fragment is no longer attached to an activity.
     */
    private void loadDoctorName(int doctorId) {
        DoctorRepository.getInstance().getDoctorBase(doctorId, new ResultCallback<DoctorBaseInfo>() {
            @Override
            public void onResult(DoctorBaseInfo doctorBaseInfo, ResponseStatus status) {
                if (doctorBaseInfo != null && getActivity() != null) {
                    superiorExpertText.setText(getActivity().getString(R.string.consult_payment_confirm_doctor, doctorBaseInfo.getRealName()));
                }
            }
        });
    }

    /**
     * The given id is used both as the members request's appointmentId and as the chat's
     * appointment id.
     */
    private void loadGroupChat(int scheduleId, TextView sendMassageTv) {
        ChatMembersRequest membersRequest = new ChatMembersRequest(new ResultCallback<List<MemberListInfo>>() {
            @Override
            public void onResult(List<MemberListInfo> memberListInfos, ResponseStatus status) {
                Logger.logD("tag_common", "VisitAllFragment->getGroupId()->baseResult:" + status);
                // With no members, the message button gets no listener and tapping it does
                // nothing.
                if (memberListInfos == null || memberListInfos.isEmpty()) {
                    return;
                }
                sendMassageTv.setOnClickListener(v -> {
                    ChatParams chatParams = new ChatParams();
                    chatParams.setAppointmentId(scheduleId);
                    // The chat opens in the group of the first member returned, on the assumption
                    // that all members share one group.
                    chatParams.setGroupId(memberListInfos.get(0).getGroupId());
                    ChatActivity.start(getActivity(), chatParams);
                });
            }
        });
        membersRequest.appointmentId = scheduleId;
        membersRequest.execute();
    }

    /**
     * Arguments are read first because bindScheduleInfo and all its requests dereference
     * scheduleInfo.
     */
    @Override
    public void onViewCreated(View inflateView) {
        readArguments();
        bindScheduleInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_visit_all_layout;
    }

    /**
     * Dispatches the three header taps: select-all toggle, send selected visits to
     * AdvanceActivity, and open the payment confirmation for this schedule.
     */
    @OnClick({R.id.fragment_visit_all_check, R.id.fragment_visit_all_advance_tv, R.id.fragment_visit_all_confirmation_sheet})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_visit_all_check:
                toggleSelectAll();
                break;
            case R.id.fragment_visit_all_advance_tv:
                // An empty selection shows a toast instead of opening AdvanceActivity with nothing
                // to act on.
                if (selectedVisits.size() > 0) {
                    AdvanceActivity.start(getActivity(), selectedVisits);
                } else {
                    ToastUtils.showShort(R.string.no_advance_appointment);
                }
                break;
            case R.id.fragment_visit_all_confirmation_sheet: {
                Intent intent = new Intent(getActivity(), PaymentConfirmActivity.class);
                // PaymentConfirmActivity reads the schedule id back under this same extra key.
                intent.putExtra("extra_data_key_schedule_id", scheduleInfo.getScheduingId());
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * Rows start empty; the adapter's check and assistant callbacks route to onVisitItemClick and
     * onAssistantClick with the tapped row's position.
     */
    @Override
    protected void initAdapter() {
        visitAdapter = new VisitListAdapter(R.layout.item_visit_layout, new ArrayList<>(0), false, false);
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getAttachedContext()));
        recyclerView.setAdapter(visitAdapter);
        visitAdapter.setAssistantListener((view, info, position) -> onAssistantClick(view, info, position));
        visitAdapter.setCheckListener((view, position) -> onVisitItemClick(view, position));
    }

    /**
     * Wires pull-to-refresh to reload page one and load-more to request the next page with the
     * current filters, then triggers an initial refresh.
     */
    public void setupRefreshLayout() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset here as well as in reloadWithFilter so a pull after several loaded pages
                // starts again from page one.
                pageIndex = 1;
                reloadWithFilter();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request; if it fails, requestVisits' onFailed steps it
                // back so the same page is retried.
                pageIndex++;
                // Uses the same filter mapping as reloadWithFilter so later pages match the
                // filters of the first.
                if (searchInfo == null && screenInfo == null) {
                    requestVisits("", "", 0, "", "");
                } else {
                    requestVisits(screenInfo == null ? "" : screenInfo.getBeginDt(),
                            screenInfo == null ? "" : screenInfo.getEndDt(),
                            screenInfo == null ? 0 : screenInfo.getDoctorId(),
                            searchInfo == null ? "" : searchInfo.getKeyWord(),
                            searchInfo == null ? "" : searchInfo.getSearchType()
                    );
                }
            }
        });

        refreshLayout.autoRefresh();
    }

    /**
     * Throws if the fragment was created without arguments or without a ScheduingListInfo under
     * this key.
     */
    private void readArguments() {
        scheduleInfo = (ScheduingListInfo) getArguments().getSerializable("extra_data_key_schedule_list");
    }

    /**
     * Starts the payment-icon and schedule-time lookups and the refresh setup, then fills the
     * schedule id and attending-doctor lines from the passed schedule.
     */
    private void bindScheduleInfo() {
        loadPaymentIcon(scheduleInfo);
        loadScheduleTime();
        setupRefreshLayout();
        appointmentIdText.setText(getString(R.string.consult_payment_confirm_schedule_id, scheduleInfo.getScheduingId() + ""));
        String doctorViewContent = getString(R.string.advance_d);
        // Lists at most four attending doctors
        for (int i = 0; i < scheduleInfo.getAttDoctorList().size(); i++) {
            // Names are joined with commas; e.g. five doctors A to E give the prefix plus
            // "A,B,C,D", two give "A,B", and an empty list leaves only the prefix text.
            if (i == scheduleInfo.getAttDoctorList().size() - 1 || i == 3) {
                doctorViewContent += (scheduleInfo.getAttDoctorList().get(i).getAttDoctorName());
                break;
            } else {
                doctorViewContent += (scheduleInfo.getAttDoctorList().get(i).getAttDoctorName() + ",");
            }
        }
        attendingDoctorText.setText(doctorViewContent);
    }

    /**
     * Fetches the schedule's time for the header and, once it arrives, chains the superior-expert
     * lookup using the schedule's doctor id.
     */
    private void loadScheduleTime() {
        ConsultRepository.getInstance().getSchedule(scheduleInfo.getScheduingId(), new ResultCallback<ScheduleOrImageInfo>() {
            @Override
            public void onResult(ScheduleOrImageInfo scheduleOrImageInfo, ResponseStatus status) {
                if (scheduleOrImageInfo != null) {
                    // A begin date in 2099 marks a time that is not yet fixed
                    if (!StringUtils.isEmpty(scheduleOrImageInfo.getBeginDt()) && !scheduleOrImageInfo.getBeginDt().contains("2099")) {
                        // Shows the begin time with month, day and time, and the end as time only,
                        // e.g. a begin at 09:00 and end at 10:30 on the same day give one combined
                        // range.
                        timeText.setText(DateUtil.getTime(scheduleOrImageInfo.getBeginDt(), "MM月dd日 HH:mm") + "-" + DateUtil.getTime(scheduleOrImageInfo.getEndDt(), "HH:mm"));
                    } else {
                        timeText.setText(R.string.time_to_be_determined);
                    }
                    // Called only inside this reply, so the expert name is never requested when
                    // the schedule lookup returns null.
                    loadDoctorName(scheduleOrImageInfo.getDoctorId());
                }
            }
        });
    }

    /**
     * Switches the confirmation-sheet icon depending on whether a payment record exists; a null
     * reply leaves the layout's icon in place.
     */
    private void loadPaymentIcon(ScheduingListInfo scheduleInfo) {
        AdvanceRequest.getInstance().getSchedulePaymentInfo(scheduleInfo.getScheduingId(), new ResultCallback<SchedulePaymentInfo>() {
            @Override
            public void onResult(SchedulePaymentInfo schedulePaymentInfo, ResponseStatus status) {
                if (schedulePaymentInfo != null) {
                    // A reply without payment info gets the dark calendar icon, one with payment
                    // info the regular one.
                    if (schedulePaymentInfo.getPaymentInfo() == null) {
                        confirmationSheetImage.setImageResource(R.drawable.ic_calendar_dark);
                    } else {
                        confirmationSheetImage.setImageResource(R.drawable.ic_calendar);
                    }
                }
            }
        });
    }
}
