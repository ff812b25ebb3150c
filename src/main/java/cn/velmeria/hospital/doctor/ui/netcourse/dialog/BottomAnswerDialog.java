package cn.velmeria.hospital.doctor.ui.netcourse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseQuestionConfig;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseQuestionItem;
import cn.velmeria.hospital.doctor.ui.netcourse.adapters.AnswerAnalysisAdapter;
import cn.velmeria.hospital.doctor.ui.netcourse.adapters.ProblemChoiceAdapter;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows a course's quiz questions one at a time in a bottom sheet. onCreate starts at the first
 * question whose answer state is 0. Each question then moves through two steps: submit and next.
 * Submit reports the selected option ids to AnswerCallback, marks the adapter as answered, shows
 * the analysis and advances mCurrentPosition. Next either shows the question at the new position
 * or, past the end, calls onAllQuestionsFinished and dismisses. ProblemChoiceAdapter gets the
 * per-question type and selection map through a static setter, so that state is shared by every
 * instance of it.
 */
public class BottomAnswerDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    @FindViewById(R.id.outside_view)
    private View outsideView;
    @FindViewById(R.id.post_detail_nested_scroll)
    private NestedScrollView postDetailNestedScroll;
    @FindViewById(R.id.tv_choice_title)
    private TextView tvChoiceTitle;
    @FindViewById(R.id.activity_answer_rv)
    private RecyclerView activityAnswerRv;
    @FindViewById(R.id.dialog_analysis_layout)
    private LinearLayout dialogAnalysisLayout;
    @FindViewById(R.id.dialog_answer_analysis_rv)
    private RecyclerView answerAnalysisRv;
    @FindViewById(R.id.dialog_submit_tv)
    private TextView dialogSubmitTv;
    @FindViewById(R.id.dialog_ok_tv)
    private TextView dialogOkTv;
    private List<TrainCourseQuestionItem> mQuestions;
    private AnswerCallback mCallback;

    /**
     * Stays -1 until onCreate. After a submit it already points at the next question, and after
     * the last submit it equals the list size.
     */
    private int mCurrentPosition = -1;

    /**
     * Implemented by the owner of the dialog. onAnswerSubmitted runs once per submit, and
     * onAllQuestionsFinished runs once, just before the dialog dismisses itself.
     */
    public interface AnswerCallback {
        void onAnswerSubmitted(TrainCourseQuestionItem question, String answer);
        void onAllQuestionsFinished();
    }

    public BottomAnswerDialog(Context context, List<TrainCourseQuestionItem> questions, int themeResId, AnswerCallback callback) {
        super(context, themeResId);
        this.mContext = context;
        this.mCallback = callback;
        this.mQuestions = questions;
        setParams();
    }
    /**
     * Called from the constructor, where Dialog has already created its window, so the bottom
     * gravity and animation are in place before the first show.
     */
    private void setParams() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.bottomDialog);
        window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        setCanceledOnTouchOutside(true);
        // This runs after setCanceledOnTouchOutside, so the dialog ends up not cancelable by the
        // back key.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_answer_layout);
        ViewInjecter.inject(this);
        mProblemChoiceAdapterAdapter = new ProblemChoiceAdapter(R.layout.item_bottom_choice_answer_layout, new ArrayList<>(0));
        activityAnswerRv.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(mContext));
        activityAnswerRv.setNestedScrollingEnabled(false);
        activityAnswerRv.setAdapter(mProblemChoiceAdapterAdapter);
        // Picks the first question whose answer state is 0. The list must hold at least one such
        // question, because the get below uses mCurrentPosition directly.
        for (int i = 0; i < mQuestions.size(); i++) {
            if (mQuestions.get(i).getAnswerState() == 0) {
                mCurrentPosition = i;
                break;
            }
        }

        mAnalysisAdapter = new AnswerAnalysisAdapter(R.layout.item_answer_analysis_list, new ArrayList<>(0));
        answerAnalysisRv.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(mContext));
        answerAnalysisRv.setAdapter(mAnalysisAdapter);
        showQuestion(mQuestions.get(mCurrentPosition).getQuestion());
    }

    AnswerAnalysisAdapter mAnalysisAdapter;

    /**
     * Redraws everything for one question and resets the footer to its submit step: analysis
     * hidden, submit shown, next hidden.
     */
    private void showQuestion(TrainCourseQuestionConfig item) {
        String question;
        // Type 1 gets the single-choice tag and type 2 the multiple-choice tag; any other type
        // shows the bare question name.
        if (item.getType() == 1) {
            question = "[单选题]";
        } else if (item.getType() == 2) {
            question = "[多选题]";
        } else {
            question = "";
        }
        question += item.getQuestionName();
        tvChoiceTitle.setText(question);
        // Gives every option index an unselected entry. For example, three options give {0=false,
        // 1=false, 2=false}.
        HashMap<Integer, Boolean> map = new HashMap<>();
        for (int i = 0; i < item.getOptions().size(); i++) {
            map.put(i, false);
        }
        ProblemChoiceAdapter.setSharedState(item.getType(), map, item.getOptions(), -1);
        mProblemChoiceAdapterAdapter.setNewData(item.getOptions());
        // The analysis is loaded now but stays hidden until submit makes its layout visible.
        mAnalysisAdapter.setNewData(item.getInterprets());
        mAnalysisAdapter.setDisplayType(item.getInterpretType());
        dialogAnalysisLayout.setVisibility(View.GONE);
        dialogSubmitTv.setVisibility(View.VISIBLE);
        dialogOkTv.setVisibility(View.GONE);
    }

    private ProblemChoiceAdapter mProblemChoiceAdapterAdapter;

    @OnClick({R.id.dialog_ok_tv, R.id.dialog_submit_tv})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_ok_tv:
                //点击下一题按钮
                if (mCurrentPosition < mQuestions.size()) {
                    // mCurrentPosition was already advanced by submit, so this resets the answered
                    // state for the new question before it is drawn.
                    mProblemChoiceAdapterAdapter.setAnswerState(false, mQuestions.get(mCurrentPosition).getQuestion());
                    showQuestion(mQuestions.get(mCurrentPosition).getQuestion());
                } else {
                    if (mCallback != null) {
                        mCallback.onAllQuestionsFinished();
                    }
                    this.dismiss();
                }
                break;
            case R.id.dialog_submit_tv:
                //提交答案
                if (mCallback != null) {
                    // Uses the question at the current position, before the increment below.
                    mCallback.onAnswerSubmitted(mQuestions.get(mCurrentPosition), mProblemChoiceAdapterAdapter.getSelectedOptionIds());
                }
                mProblemChoiceAdapterAdapter.setAnswerState(true, mQuestions.get(mCurrentPosition).getQuestion());
                mCurrentPosition ++;
                dialogAnalysisLayout.setVisibility(View.VISIBLE);
                dialogSubmitTv.setVisibility(View.GONE);
                dialogOkTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Only replaces the list reference. mCurrentPosition and the views are left as they are, so
     * later clicks index into the new list.
     */
    public void setQuestions(List<TrainCourseQuestionItem> questions) {
        mQuestions = questions;
    }

}
