/*
 * Shows the comment list for one course appointment and lets the user post a new comment from a
 * bottom popup. initView reads the course from the fragment arguments and then loads the first
 * page of 10 comments. Further pages are loaded on scroll, using the last row's message id and
 * insert date as the cursor. The popup's send button trims the text, closes the popup and submits
 * it; on success a locally built comment is inserted at the top, and the count is raised on screen
 * and reported to the registered listener. commentCount and noMoreData are shared by the load path
 * and the append path, so a local insert keeps the server's total and footer state.
 */
package cn.velmeria.hospital.doctor.ui.college;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import user.UserSession;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.college.CourseListInfo;
import cn.velmeria.hospital.doctor.core.entity.college.InteractionInfo;
import cn.velmeria.hospital.doctor.data.repositories.CollegeRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseFragment;
import cn.velmeria.hospital.doctor.ui.college.adapter.VideoPlayerInteractionAdapter;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class InteractionFragment extends NewBaseFragment {

    @FindViewById(R.id.fragment_interaction_recycler_view)
    private RecyclerView recyclerView;

    @FindViewById(R.id.fragment_interaction_no_comment)
    private TextView noCommentView;

    @FindViewById(R.id.fragment_interaction_comment_num)
    private TextView commentNumView;

    /**
     * Injected session; it is read only for the current user's id when a posted comment is built
     * locally.
     */
    @AppApplication.Inject
    private UserSession accountManager;

    private VideoPlayerInteractionAdapter adapter;
    private CourseListInfo courseInfo;
    /**
     * Both the popup and its view are created again on every open; appendComment reads popupView
     * to clear the input.
     */
    private PopupWindow commentPopup;
    private View popupView;

    /**
     * Set from the server total on each refresh and raised by one for each successful post.
     */
    private int commentCount;
    /**
     * Taken from the latest page response; appendComment uses it to restore the same load-more
     * footer after inserting a row.
     */
    private boolean noMoreData;
    private CommentCountListener listener;

    /**
     * Only appendComment calls this, after a successful post, so loading pages never notifies the
     * listener.
     */
    interface CommentCountListener {
        void onCommentCountChanged(int counter);
    }

    @Override
    public void initView(View rootView) {
        // Must run before initList, because loading comments reads courseInfo's course and
        // appointment ids.
        parseArguments();
        initKeyboardListener();
        initList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_interaction;
    }

    @Override
    protected void initKeyboardListener() {
        // The callback only logs the new keyboard height.
        KeyboardUtils.registerSoftInputChangedListener(getActivity(), new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                Logger.I(logTag + "#registerSoftInputChangedListener#height:" + height);
            }
        });
    }

    private void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, courseInfo stays null, yet loadComments and postComment both
            // require it.
            courseInfo = (CourseListInfo) bundle.getSerializable("extra_data_key_course_info");
        }
    }

    public void setCommentCountListener(CommentCountListener listener) {
        this.listener = listener;
    }

    private void initList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new VideoPlayerInteractionAdapter(R.layout.item_video_player_interaction, new ArrayList<>(0));
        recyclerView.setAdapter(adapter);
        adapter.addData(new ArrayList<InteractionInfo>());
        // The first load is a refresh: it replaces the list and takes the total count.
        loadComments(true, 0, "");
        adapter.setOnLoadMoreListener(() -> loadMore(), recyclerView);
    }

    private void loadMore() {
        // Cursor values come from the last row. Posted comments are inserted at index 0, so they
        // do not move the end of the list.
        InteractionInfo infoInfo = adapter.getData().get(adapter.getData().size() - 1);
        loadComments(false, infoInfo.getMsgId(), infoInfo.getInsertDt());
    }

    private void loadComments(final boolean isRefresh, int lastId, String insertDt) {

        // Page size 10; the same callback serves both refreshes and later pages.
        CollegeRepository.getInstance().listInteractions(courseInfo.getCourseId(), courseInfo.getAppointmentId(), lastId, insertDt, 10, new ResultCallback<List<InteractionInfo>>() {
            @Override
            public void onSuccess(List<InteractionInfo> comments, ResponseStatus responseStatus) {
                if (isRefresh) {
                    adapter.replaceData(comments);
                } else {
                    adapter.addData(comments);
                }
                // A hasMore of 0 ends paging with loadMoreEnd; any other value keeps load-more
                // active.
                noMoreData = responseStatus.getHasMore() == 0;
                if (noMoreData) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
                // The placeholder text shows only when the adapter reports no items after this
                // page.
                if (adapter.getItemCount() == 0) {
                    noCommentView.setVisibility(View.VISIBLE);
                } else {
                    noCommentView.setVisibility(View.GONE);
                }
                // Only a refresh overwrites the total, so later pages keep counts raised by local
                // posts; e.g. a total of 25 is shown through the format string.
                if (isRefresh) {
                    commentCount = responseStatus.getTotalCount();
                    commentNumView.setText(commentNumView.getContext().getString(R.string.medical_college_comment_num, commentCount));
                }
            }
        });
    }

    @OnClick({R.id.fragment_interaction_interaction_say})
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_interaction_interaction_say) {
            showCommentPopup();
        }
    }

    //显示输入界面
    private void showCommentPopup() {
        // Each tap builds a new popup and view, replacing the fields' previous references.
        popupView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_comment_popupwindow, null);
        EditText inputEdt = popupView.findViewById(R.id.activity_college_video_player_input_edt);
        TextView sendBtn = popupView.findViewById(R.id.activity_college_video_player_input_send);
        TextView numView = popupView.findViewById(R.id.activity_college_video_player_input_num);
        ImageView delect = popupView.findViewById(R.id.activity_college_video_player_input_delete);
        numView.setText(getString(R.string.medical_college_text_num, "0"));
        commentPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 设置可触摸
        commentPopup.setTouchable(true);
        // Returning false lets every touch pass on to normal popup handling.
        commentPopup.setTouchInterceptor((v, event) -> false);
        commentPopup.setFocusable(true);
        commentPopup.setOutsideTouchable(true);
        commentPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popuwindow_white_bg));
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the activity to 0.4 alpha while the popup is open; the dismiss listener restores it
        // to 1.
        lp.alpha = 0.4f;
        getActivity().getWindow().setAttributes(lp);
        commentPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
        commentPopup.update();
        // Listeners must be set before requestFocus, so the focus listener fires and shows the
        // keyboard.
        setupPopupListeners(sendBtn, inputEdt, delect, numView);
        inputEdt.requestFocus();
        commentPopup.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
    }

    private void setupPopupListeners(TextView sendBtn, EditText inputEdt, ImageView delect, TextView numView) {
        // Runs on every dismiss path (send, outside touch, onPause): it restores the window alpha
        // and hides the keyboard.
        commentPopup.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 1f;
            getActivity().getWindow().setAttributes(lp);
            KeyboardUtils.hideSoftInputByToggle(getActivity());
        });

        sendBtn.setOnClickListener(v -> sendComment(inputEdt, v));

        inputEdt.setOnFocusChangeListener((v, hasFocus) -> toggleKeyboard(v, hasFocus));

        inputEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // E.g. 201 characters turns the counter red; 200 or fewer uses the grey colour.
                numView.setText(getString(R.string.medical_college_text_num, s.length() + ""));
                if (s.length() > 200) {
                    numView.setTextColor(Color.RED);
                } else {
                    numView.setTextColor(getCompatColor(R.color.color_999999));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        delect.setOnClickListener(v -> clearInput(inputEdt, v));
    }

    private void sendComment(EditText inputEdt, View v) {
        // Trimming means whitespace-only input counts as empty and only shows a toast.
        String content = inputEdt.getText().toString().trim();
        if (content.length() <= 0) {
            ToastUtils.showShort(R.string.medical_college_please_input_context);
            return;
        }
        // The popup closes before the request; the typed text is cleared only on success, in
        // appendComment.
        commentPopup.dismiss();
        postComment(content);
    }

    private void postComment(String content) {
        // Built on the client because the submit callback returns no body; it copies the fields
        // sent, with msgId 0 and the current time as insert date.
        final InteractionInfo infoInfo = new InteractionInfo();
        infoInfo.setUserId(accountManager.getCurrentUser().getUserId());
        infoInfo.setMsgContent(content);
        infoInfo.setCourseId(courseInfo.getCourseId());
        infoInfo.setAppointmentId(courseInfo.getAppointmentId());
        infoInfo.setMsgType(301);
        infoInfo.setMsgId(0);
        infoInfo.setInsertDt(DateUtil.millisecondToStandardDate(System.currentTimeMillis()));
        CollegeRepository.getInstance().submitComment(courseInfo.getCourseId(), courseInfo.getAppointmentId(), content, 301, new ResultCallback<Void>() {

            @Override
            public void onFailed(ResponseStatus responseStatus) {
                ToastUtils.showShort(R.string.medical_college_comment_fail);
                // Shows the failure toast, then defers to the base callback.
                super.onFailed(responseStatus);
            }

            @Override
            public void onSuccess(Void aVoid, ResponseStatus responseStatus) {
                appendComment(infoInfo);
                responseStatus.getCode();
                ToastUtils.showShort(R.string.medical_college_comment_suc);
            }
        });

    }


    private static void toggleKeyboard(View v, final boolean hasFocus) {
        if (hasFocus) {
            KeyboardUtils.showSoftInput();
        } else {
            KeyboardUtils.hideSoftInput(v);
        }
    }

    private static void clearInput(EditText inputEdt, View v) {
        inputEdt.setText("");
    }

    private void appendComment(InteractionInfo infoInfo) {
        // Newest first at position 0, then the footer state is applied again from the last known
        // noMoreData.
        adapter.addData(0, infoInfo);
        if (noMoreData) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        noCommentView.setVisibility(View.GONE);
        recyclerView.smoothScrollToPosition(0);
        // Pre-increment, so the shown and reported counts include the new comment, e.g. 25 becomes
        // 26.
        commentNumView.setText(commentNumView.getContext().getString(R.string.medical_college_comment_num, ++commentCount));
        // Clears the input of the most recently built popup.
        EditText inputEdt = popupView.findViewById(R.id.activity_college_video_player_input_edt);
        inputEdt.setText("");
        if (listener != null) {
            listener.onCommentCountChanged(commentCount);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here also triggers the dismiss listener, so leaving the screen restores the
        // window alpha and hides the keyboard.
        if (commentPopup != null) {
            commentPopup.dismiss();
        }
    }
}
