/*
 * Screen where a teacher reviews and scores a trainee's daily training record. The record arrives
 * as a sticky EventBus event whose handler stores it and hands it to the presenter; bindData fills
 * the header, the attached image grid and the comment and score fields from that stored record,
 * and enables editing only when the record allows comments. Submitting checks that both fields are
 * filled, shows a progress dialog and calls the presenter, which reports back through
 * submitSuccess. A text watcher rolls back any score above 100, and a layout listener scrolls the
 * input area above the soft keyboard.
 */
package cn.velmeria.hospital.doctor.ui.training;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.common.ImageLoader;
import app.common.ImageUrls;
import app.http.ResponseStatus;
import app.ui.netpic.NetPicNoDeleteAdapter;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.controllers.TrainCommentController;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.event.TrainDailyItemEvent;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDailyFile;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDailyItem;
import cn.velmeria.hospital.doctor.mvp.BasePresenterActivity;
import cn.velmeria.hospital.doctor.presenters.TrainCommentPresenter;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.hospital.doctor.view.ScrollGridView;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrainDailyCommentActivity extends BasePresenterActivity<TrainCommentPresenter> implements TrainCommentController.View {

    /**
     * 初始页面
     */
    @FindViewById(R.id.father_view)
    private LinearLayout fatherView;
    /**
     * 写评论根布局
     */
    @FindViewById(R.id.input_root_view)
    private LinearLayout inputRootView;

    @FindViewById(R.id.action_bar)
    private AppActionBar actionBar;
    @FindViewById(R.id.train_record_type_tv)
    private TextView recordTypeTv;
    @FindViewById(R.id.train_date_tv)
    private TextView dateTv;
    @FindViewById(R.id.user_icon_cim)
    private CircleImageView userIconCim;
    @FindViewById(R.id.doctor_icon_cim)
    private CircleImageView doctorIconCim;
    @FindViewById(R.id.training_record_user_name_tv)
    private TextView userNameTv;
    @FindViewById(R.id.training_record_doctor_name_tv)
    private TextView doctorNameTv;
    @FindViewById(R.id.training_record_address_tv)
    private TextView addressTv;
    @FindViewById(R.id.training_record_periods_tv)
    private TextView periodsTv;
    @FindViewById(R.id.act_comment_offline_training_medical_mgv)
    private ScrollGridView medicalGrid;
    @FindViewById(R.id.training_record_content_et)
    private EditText contentEt;
    @FindViewById(R.id.training_record_core_et)
    private EditText coreEt;
    @FindViewById(R.id.training_record_submit_bt)
    private Button submitBt;
    /**
     * Set by the sticky event handler; while it is null, bindData skips all binding.
     */
    private TrainDailyItem dailyItem;

    /**
     * Created anew on each submit and dismissed in submitSuccess.
     */
    private ProgressDialog progressDialog;
    /**
     * The score text as it was just before the latest edit, used to roll back a value over 100.
     */
    private String lastScoreText;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private NetPicNoDeleteAdapter picAdapter;

    /**
     * Indexed by learn type minus one, in the same order as recordTypeNames, so learn type 1 maps
     * to the first icon and the first name.
     */
    private int[] recordTypeIcons = {
            R.mipmap.icon_trainint_recordtype_theoretical_learning,
            R.mipmap.icon_trainint_recordtype_clinical_cases,
            R.mipmap.icon_trainint_recordtype_technical_practice
    };

    private String[] recordTypeNames = {"理论学习", "临床病例", "技术实操"};

    /**
     * The intent carries no extras; the record reaches this screen through the sticky
     * TrainDailyItemEvent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TrainDailyCommentActivity.class);
        context.startActivity(intent);
    }

    private void submitComment() {
        // Comment and score are both required; if either is empty a toast is shown and no request
        // is sent.
        if (StringUtils.isEmpty(textOf(contentEt))) {
            ToastUtils.showShort("请填写本次该学员学习评语");
            return;
        }
        if (StringUtils.isEmpty(textOf(coreEt))) {
            ToastUtils.showShort("请填写100分及以下的评分");
            return;
        }
        progressDialog = createProgressDialog("请稍等...", false);
        progressDialog.show();
        // The score goes to the presenter as the typed text; values over 100 have already been
        // rolled back by the text watcher.
        presenter.submitTrainComment(contentEt.getText().toString(), coreEt.getText().toString());
    }

    private void closePage() {
        finish();
        // Called right after finish so the custom exit animation applies to this screen closing,
        // then the main screen is started.
        overridePendingTransition(R.anim.slient_bottom_train_activity, R.anim.fade_out_train_activity);
        MainActivity.startDefault(this);
    }

    private void onCloseClick(View view) {
        closePage();
    }

    private void setRecordType(int index) {
        // The index has to fall within the three entries of recordTypeIcons and recordTypeNames.
        Drawable drawable = ContextCompat.getDrawable(getBaseContext(), this.recordTypeIcons[index]);
        recordTypeTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        recordTypeTv.setCompoundDrawablePadding(12);
        recordTypeTv.setText(recordTypeNames[index]);
    }

    @Override
    protected TrainCommentPresenter createPresenter() {
        return new TrainCommentPresenter(this);
    }

    private void bindData() {
        if (dailyItem != null) {

            if (dailyItem.getLearnType() > 0) {
                // Learn types count from 1, so type 1 becomes index 0; a type of 0 or less keeps
                // the layout's default label.
                recordTypeTv.setText(recordTypeNames[dailyItem.getLearnType() - 1]);
                setRecordType(dailyItem.getLearnType() - 1);
            }

            dateTv.setText(dailyItem.getInsertDtYmdhi());
            ImageLoader.loadAvatar(userIconCim, getCurrentContext(), dailyItem.getAvaterUrl());
            // The teacher avatar URL is built from the teacher uid, not read from a URL field on
            // the record.
            ImageLoader.loadImage(doctorIconCim, AppApplication.getInstance().getApplicationContext(), ImageUrls.buildPngUrl(false, dailyItem.getTeacherUid(), "0"));
            doctorNameTv.setText(dailyItem.getTeacheName() + "  " + dailyItem.getTeacherHospital());
            userNameTv.setText(dailyItem.getStudentName());
            addressTv.setText(dailyItem.getHospitalName());
            periodsTv.setText(dailyItem.getContent());
            contentEt.setText(dailyItem.getCmtDesc());
            // The score is shown with one decimal, so 85 becomes "85.0"; a score of 0 or less
            // leaves the field empty, so the required-field check still applies.
            if (dailyItem.getCmtScore() > 0) {
                coreEt.setText(new DecimalFormat("0.0").format(dailyItem.getCmtScore()));
            }
            List<String> urls = new ArrayList<>();
            // The grid shows the file URLs in the record's file order, which the browser's index
            // relies on.
            for (TrainDailyFile t : dailyItem.getFile()) {
                urls.add(t.getFileUrl());
            }
            picAdapter = new NetPicNoDeleteAdapter(this, urls);
            // On tap, both URL lists are rebuilt from the record's files, holding the same URLs,
            // and passed with the tapped position to the picture browser.
            picAdapter.setOnImageClickListener(new NetPicNoDeleteAdapter.OnImageClickListener() {
                @Override
                public void onImageClick(int position) {
                    Logger.I(TAG + "#onPicItemClickListener：position--" + position);
                    ArrayList<String> urls = new ArrayList<>();
                    ArrayList<String> serverUrls = new ArrayList<>();
                    for (TrainDailyFile t : dailyItem.getFile()) {
                        urls.add(t.getFileUrl());
                        serverUrls.add(t.getFileUrl());
                    }
                    Intent intentBrowse = new Intent(getCurrentContext(), FirstJourneyPicBrowseActivity.class);
                    intentBrowse.putExtra("extra_data_key_first_journey_pic_list", urls);
                    intentBrowse.putExtra("extra_data_key_server_url", serverUrls);
                    intentBrowse.putExtra("extra_data_key_index", position);
                    TrainDailyCommentActivity.this.startActivity(intentBrowse);
                }
            });
            medicalGrid.setAdapter(picAdapter);
            // A cmtAuth of 0 makes the record read-only, with both fields disabled and submit
            // hidden; any other value allows editing and submitting.
            if (dailyItem.getCmtAuth() == 0) {
                contentEt.setEnabled(false);
                coreEt.setEnabled(false);
                submitBt.setVisibility(View.GONE);
            } else {
                contentEt.setEnabled(true);
                coreEt.setEnabled(true);
                submitBt.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        actionBar.setAppletsCloseListener(this::onCloseClick);

        // An empty adapter is attached first so the grid has one even when no record is stored;
        // bindData replaces it when a record is present.
        picAdapter = new NetPicNoDeleteAdapter(this, new ArrayList<>(0));
        picAdapter.setOnImageClickListener(new NetPicNoDeleteAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int position) {
                ArrayList<String> urls = new ArrayList<>();
                ArrayList<String> serverUrls = new ArrayList<>();
                for (TrainDailyFile t : dailyItem.getFile()) {
                    urls.add(t.getFileUrl());
                    serverUrls.add(t.getFileUrl());
                }
                Intent intentBrowse = new Intent(getCurrentContext(), FirstJourneyPicBrowseActivity.class);
                intentBrowse.putExtra("extra_data_key_first_journey_pic_list", urls);
                intentBrowse.putExtra("extra_data_key_server_url", serverUrls);
                intentBrowse.putExtra("extra_data_key_index", position);
                TrainDailyCommentActivity.this.startActivity(intentBrowse);
            }
        });
        medicalGrid.setAdapter(picAdapter);
        bindData();

        // The outer view is watched so the comment input area can be scrolled into view when the
        // keyboard opens.
        addKeyboardScrollListener(fatherView, inputRootView);

        // On any editor action the current score text is shown as a toast; returning false leaves
        // the default handling in place.
        coreEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                ToastUtils.showShort(coreEt.getText().toString());
                return false;
            }
        });

        coreEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the text before each change so afterTextChanged can restore it.
                lastScoreText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.I(TAG + "#addTextChangedListener：afterTextChanged--" + s);
                // Empty text is allowed, and text that does not parse counts as 0 and is kept; for
                // example, with "95" in the field, typing another 5 gives "955", which is above
                // 100, so the field goes back to "95" with the cursor at its end.
                if (!StringUtils.isEmpty(s)) {
                    float score;
                    try {
                        score = Float.parseFloat(s.toString());
                    } catch (NumberFormatException e) {
                        score = 0;
                    }
                    if (score > 100) {
                        String restored = lastScoreText;
                        // Setting the text from inside afterTextChanged runs this watcher again on
                        // the restored text.
                        coreEt.setText(restored);
                        coreEt.setSelection(restored.length());
                        ToastUtils.showShort("请填写100分及以下的评分");
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getTrainDailyItems(TrainDailyItemEvent dailyItemEvent) {
        // Sticky delivery hands over a record posted before this screen subscribed; removing it
        // afterwards stops a later subscriber from getting the same record again.
        dailyItem = dailyItemEvent.getTrainDailyItem();
        Logger.I(TAG + "#getTrainDetails：" + dailyItem.toString());
        // The presenter keeps the record that the comment is submitted against.
        presenter.setTrainDailyItem(dailyItem);
        EventBus.getDefault().removeStickyEvent(dailyItemEvent);
    }

    @OnClick(R.id.training_record_submit_bt)
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.training_record_submit_bt) {
            submitComment();
        }
    }

    @Override
    public void submitSuccess(ResponseStatus status) {
        // The progress dialog closes on every result; code 0 closes the screen, any other code
        // shows the server message and keeps the form so the user can submit again.
        progressDialog.dismiss();
        if (status.getCode() == 0) {
            finish();
        } else {
            ToastUtils.showShort(status.getMessage());
        }
    }

    @Override
    public FragmentActivity context() {
        return this;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_train_daily_comment;
    }

    //监听软键盘的弹出与隐藏
    public void addKeyboardScrollListener(View root, View view) {
        // The listener is held in a field and added to the root's view tree, so it runs on every
        // global layout pass of the window.
        layoutListener = new ScrollOnKeyboardListener(root, view);
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Uses changes in the bottom of the visible window frame as the sign of the keyboard: a
     * smaller bottom scrolls the root so the input view's bottom meets the visible edge, and a
     * larger bottom scrolls it back to the top.
     */
    private class ScrollOnKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * -1 means no layout pass has been seen yet; the first pass only records the visible
         * bottom and never scrolls.
         */
        int prevBottom = -1;
        private View rootView;
        private View inputView;

        ScrollOnKeyboardListener(View root, View view) {
            rootView = root;
            inputView = view;
        }

        @Override
        public void onGlobalLayout() {
            Rect bounds = new Rect();
            rootView.getWindowVisibleDisplayFrame(bounds);

            if (prevBottom == -1) {
                prevBottom = bounds.bottom;
            } else {
                if (bounds.bottom < prevBottom) {
                    // keyboard open:
                    int[] coords = new int[2];
                    inputView.getLocationInWindow(coords);
                    // For example, with no scroll applied, an input view whose bottom sits at 1800
                    // in the window and a visible bottom that drops to 1200 give 600, so the root
                    // scrolls up 600 pixels.
                    int relY = coords[1] + inputView.getHeight() - bounds.bottom;
                    rootView.scrollTo(0, relY);
                } else if (bounds.bottom > prevBottom) { // keyboard close:
                    rootView.scrollTo(0, 0);
                }

                // Passes where the visible bottom is unchanged leave both the scroll and the
                // stored bottom as they are.
                if (bounds.bottom != prevBottom) {
                    prevBottom = bounds.bottom;
                }
            }
        }
    }

}
