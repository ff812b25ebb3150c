/*
 * Builds a chat input bar that switches between a text field and a hold-to-talk button, and hosts
 * a quick-reply template panel and a panel of extra functions. Every user action is reported to
 * one MessageInputListener, which the handlers call directly, so it must be set before the user
 * can touch the view. Two flags mirror the visibility of the two panels, and each action that
 * opens one panel first closes the other through the toggle methods. Text is sent from the send
 * button or an editor action, and a watcher recolours the send button and trims input beyond the
 * length cap.
 */
package cn.velmeria.hospital.doctor.ui.tw.common.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.DrawableCompat;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;

public class MessageInputView extends FrameLayout {

    private String doctorId;
    private String inquiryId;

    /*
     *发送文本输入框
     */
    @FindViewById(R.id.content_edit)
    private EditText mContentEditText;
    /*
    * 长按说话按钮
    * */
    @FindViewById(R.id.audio_recorder_btn)
    private TextView mAudioRecorderBtn;
    /*
    * 切换语音
    * */
    @FindViewById(R.id.audio_btn)
    private ImageView mAudioBtn;
    /*
     *发送按钮
     */
    @FindViewById(R.id.send_btn)
    private TextView mSendBtn;
    /*
     *更多功能按钮
     */
    @FindViewById(R.id.more_btn)
    private ImageView mMoreBtn;
    /*
     * 消息快捷回复按钮
     * */
    @FindViewById(R.id.reply_btn)
    private TextView mReplyBtn;
    /**
     * 快捷回复模板记录
     */
    @FindViewById(R.id.fast_reply_template_view)
    private FastReplyTemplateView mReplyTemplateView;
    /**
     * 更多功能面板
     */
    @FindViewById(R.id.more_function_view)
    private LinearLayout mMoreFunctionView;

    @FindViewById(R.id.prescription_btn)
    private TextView tvPrescription;

    private MessageInputListener onMessageInputListener;
    /**
     * Background shape of the hold-to-talk button, loaded once in initView; the touch handler
     * recolours this one instance on press and release and assigns it again as the background each
     * time.
     */
    private GradientDrawable drawable;
    /**
     * Character cap enforced after the fact by mTextWatcher, which trims longer text 200 ms later
     * instead of blocking the input.
     */
    private final int MAX_TXT_INPUT_LENGTH = 1000;

    /**
     * Track whether the quick-reply panel and the more-function panel are shown;
     * isMoreFunctionShow defaults to false. The refresh methods flip these flags and set
     * visibility from them, so the flags should change only through those methods.
     */
    private boolean isReplyTemplateShow = false, isMoreFunctionShow;

    public MessageInputView(Context context) {
        this(context, null);
    }

    public MessageInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Estimates the navigation bar height as the gap between the real display height and the
     * usable height. Example: real 2340 px and usable 2214 px gives 126; a usable height equal to
     * or above the real one gives 0.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        // The same metrics object is reused and getRealMetrics overwrites heightPixels, which is
        // why usableHeight is read first.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;

        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        else
            return 0;
    }

    /**
     * Keyboard height is the distance from the bottom of the visible window frame to the bottom of
     * the root view, minus the navigation bar on API 20 and above so that a bar alone does not
     * count. Example: root 2340, visible bottom 1400, bar 126 gives 814.
     */
    private int getSupportSoftInputHeight(Activity activity) {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
        int heightDifference = screenHeight - r.bottom;
        if (Build.VERSION.SDK_INT >= 20) {
            heightDifference -= getSoftButtonsBarHeight(activity);
        }
        return heightDifference;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context) {
        // Inflates the layout into this FrameLayout and fills the @FindViewById fields from it;
        // every field used below depends on this running first.
        ViewInjecter.inject(this, View.inflate(context, R.layout.view_message_input, this));
        mContentEditText.setHintTextColor(Color.parseColor("#c4c7cc"));
        mContentEditText.addTextChangedListener(mTextWatcher);
        mContentEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMoreFunctionGone();
                hideReplayTemplateView();
            }
        });

        mContentEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Accepts the Send or Done action, or a hardware Enter only on its down event, so one
            // key press sends once; the event is consumed even when the text is empty and nothing
            // is sent.
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                sendText();
                return true;
            }
            return false;
        });

        // A template can only be tapped while the panel is open, so the toggle closes it; the
        // template content is then appended to the text already typed.
        mReplyTemplateView.setOnTemplateClickListener(info -> {
            refreshReplyTemplateView();
            setQuickReplyText(info.getTemplateContent());
        });

        // Passes the tag from the panel's manage action straight to the listener.
        mReplyTemplateView.setOnManagerTemplateClickListener(templateTag -> onMessageInputListener.onManageTemplate(templateTag));

        drawable = (GradientDrawable) getResources().getDrawable(R.drawable.shape_msg_inqupt_edittext);
        mAudioRecorderBtn.setOnTouchListener(new OnTouchListener() {
            // Per-gesture state: startY is the press position, cancelThreshold is the upward
            // travel in pixels that arms cancel, and recording is true while cancel is armed, so
            // the armed and disarmed callbacks fire once per crossing instead of on every move.
            private int startY = 0, cancelThreshold = 50;
            private boolean recording = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onMessageInputListener.logDebug(String.valueOf(event.getAction()));
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        //down
                        startY = (int) event.getY();
                        recording = false;
                        onMessageInputListener.onStartRecord();
                        drawable.setColor(Color.parseColor("#DFDFDF"));
                        mAudioRecorderBtn.setBackgroundDrawable(drawable);
                        mAudioRecorderBtn.setText("松开 结束");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //move
                        int y = (int) event.getY();
                        // Positive when the finger has moved up. Example: press at y=200, move to
                        // y=140 gives 60, which arms cancel; moving back to y=170 gives 30 and
                        // disarms it.
                        int deltaY = startY - y;
                        onMessageInputListener.logDebug(String.valueOf(deltaY));
                        onMessageInputListener.logDebug(String.valueOf(recording));
                        if (deltaY >= cancelThreshold && !recording) {
                            onMessageInputListener.onCancelRecordArmed();
                            mAudioRecorderBtn.setText("松开 取消");
                            recording = true;

                        } else if (deltaY < cancelThreshold && recording) {
                            onMessageInputListener.onCancelRecordDisarmed();
                            mAudioRecorderBtn.setText("松开 结束");

                            recording = false;
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    // A system cancel is handled like a release, so each gesture ends with exactly
                    // one of onCancelRecord or onFinishRecord and the button is reset.
                    case MotionEvent.ACTION_UP:
                        //up
                        int finlyY = (int) event.getY();
                        int finalDeltaY = startY - finlyY;
                        // Decides from the final position rather than the armed flag, using the
                        // same threshold.
                        if (finalDeltaY >= cancelThreshold) {
                            onMessageInputListener.onCancelRecord();
                        } else {
                            onMessageInputListener.onFinishRecord();
                        }
                        drawable.setColor(Color.parseColor("#ffffff"));
                        mAudioRecorderBtn.setBackgroundDrawable(drawable);
                        mAudioRecorderBtn.setText("按住 说话");

                        break;
                    default:
                        break;
                }
                // Consuming every event keeps the move and up events of the gesture coming to this
                // listener.
                return true;
            }
        });
    }

    /**
     * Flips the more-function panel and swaps the more button icon between its open and closed
     * images.
     */
    private void refreshMoreFunctionView() {
        if (isMoreFunctionShow) {
            isMoreFunctionShow = false;
            mMoreFunctionView.setVisibility(GONE);
            mMoreBtn.setImageResource(R.mipmap.ic_msg_more);
        } else {
            isMoreFunctionShow = true;
            mMoreFunctionView.setVisibility(VISIBLE);
            mMoreBtn.setImageResource(R.mipmap.ic_msg_close);
        }
    }

    /**
     * Flips the reply panel, then rebuilds the reply button's top compound drawable and text
     * colour to match, keeping the left, right and bottom drawables. setCompoundDrawables needs
     * explicit bounds, hence setBounds with the image's minimum size.
     */
    private void refreshReplyTemplateView() {
        isReplyTemplateShow = !isReplyTemplateShow;
        mReplyTemplateView.setVisibility(isReplyTemplateShow ? VISIBLE : GONE);

        Drawable drawable;
        if (isReplyTemplateShow) {
            drawable = getResources().getDrawable(R.mipmap.bg_reply_light);
        } else {
            drawable = getResources().getDrawable(R.mipmap.bg_reply);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        Drawable[] compoundDrawables = mReplyBtn.getCompoundDrawables();
        mReplyBtn.setCompoundDrawables(compoundDrawables[0], drawable, compoundDrawables[2], compoundDrawables[3]);
        mReplyBtn.setTextColor(Color.parseColor(isReplyTemplateShow ? "#049EFF" : "#666666"));
        this.requestLayout();
    }

    /**
     * Empty text is ignored; otherwise the listener gets the text and the field is cleared, which
     * runs mTextWatcher and resets the send button colour.
     */
    private void sendText() {
        String text = mContentEditText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        onMessageInputListener.onSendText(text);
        mContentEditText.setText("");
    }

    /**
     * Forces the flag to true before toggling, so the panel always ends hidden even if it was
     * already hidden.
     */
    public void hideReplayTemplateView() {
        isReplyTemplateShow = true;
        refreshReplyTemplateView();
    }

    /**
     * Any nonzero computed keyboard height counts as shown, including a negative one.
     */
    public boolean isSoftInputShown(Activity activity) {
        return getSupportSoftInputHeight(activity) != 0;
    }

    /**
     * Closes whichever panel is open before notifying the listener; the prescription, recommend
     * and referral handlers below follow the same order.
     */
    @OnClick(2131364360)
    public void onClickHuiMei(View view) {
        if (isReplyTemplateShow) {
            hideReplayTemplateView();
        }
        if (isMoreFunctionShow) {
            setMoreFunctionGone();
        }
        onMessageInputListener.onHuiMeiClick();
    }

    /**
     * 点击更多
     */
    @OnClick(2131365873)
    public void onMoreClick(View view) {
        if (isReplyTemplateShow) {
            hideReplayTemplateView();
        }
        refreshMoreFunctionView();
        // The listener gets the flag after the toggle, so true means the panel has just opened.
        onMessageInputListener.onMoreToggled(isMoreFunctionShow);
    }

    @OnClick(2131366071)
    public void onPrescriptionClick(View view) {
        if (isReplyTemplateShow) {
            hideReplayTemplateView();
        }
        if (isMoreFunctionShow) {
            setMoreFunctionGone();
        }
        onMessageInputListener.onPrescriptionClick();
    }

    @OnClick(2131366586)
    public void onRecommendClick(View view) {
        if (isReplyTemplateShow) {
            hideReplayTemplateView();
        }
        if (isMoreFunctionShow) {
            setMoreFunctionGone();
        }
        onMessageInputListener.onRecommendClick();
    }

    @OnClick(2131366167)
    public void onReferralClick(View view) {
        if (isReplyTemplateShow) {
            hideReplayTemplateView();
        }
        if (isMoreFunctionShow) {
            setMoreFunctionGone();
        }
        onMessageInputListener.onReferralClick();
    }

    /**
     * 快捷回复模板
     */
    @OnClick(2131366238)
    public void onReplyClick(View view) {
        if (isMoreFunctionShow) {
            setMoreFunctionGone();
        }
        refreshReplyTemplateView();
        // In voice mode the text field is gone, so this switches back to text mode, which also
        // fires onToggleAudioMode; that branch leaves the reply panel open.
        if (mContentEditText.getVisibility() == View.GONE) {
            onSwitchAudio(mAudioBtn);
        }
        onMessageInputListener.onReplyTemplateToggled(isReplyTemplateShow);
    }

    @OnClick(2131366329)
    public void onSendImageClick(View view) {
        onMessageInputListener.onSendImageClick();
    }

    @OnClick(2131366327)
    public void onSendTextClick(View view) {
        sendText();
    }


    @OnClick(2131363413)
    public void onSwitchAudio(View view) {
        onMessageInputListener.onToggleAudioMode();
        if (mContentEditText.getVisibility() != View.GONE) {
            mContentEditText.setVisibility(View.GONE);
            mAudioRecorderBtn.setVisibility(View.VISIBLE);
            mAudioBtn.setImageResource(R.mipmap.ic_to_word);
            if (isReplyTemplateShow) {
                hideReplayTemplateView();
            }
        } else {
            mContentEditText.setVisibility(View.VISIBLE);
            requestEditFocus();
            mSendBtn.setVisibility(View.VISIBLE);
            mAudioRecorderBtn.setVisibility(View.GONE);
            mAudioBtn.setImageResource(R.mipmap.ic_to_audio);

        }

    }

    @OnClick(2131366672)
    public void onVideoClick(View view) {
        onMessageInputListener.onVideoClick();
    }

    public void requestEditFocus() {
        mContentEditText.requestFocus();
    }

    public void setInputEtIsFocus(boolean isFocus) {
        if (isFocus) {
            mContentEditText.requestFocus();
        } else {
            mContentEditText.clearFocus();
        }
    }

    /**
     * Same force-then-toggle pattern as hideReplayTemplateView, leaving the more panel hidden and
     * its icon reset whatever the previous state.
     */
    public void setMoreFunctionGone() {
        isMoreFunctionShow = true;
        refreshMoreFunctionView();
    }

    public void setOnMessageInputListener(MessageInputListener onMessageInputListener) {
        this.onMessageInputListener = onMessageInputListener;
    }

    /**
     * Passes the top compound drawable through DrawableCompat.wrap and tints it with the same
     * colour resource as the text, then enables or disables clicks on the entry.
     */
    public void setPrescriptionEnabled(boolean enabled) {

        Drawable drawable = tvPrescription.getCompoundDrawables()[1];

        DrawableCompat.setTintList(DrawableCompat.wrap(drawable), ColorStateList.valueOf(getResources().getColor(enabled ? R.color.color_333333 : R.color.color_999999)));
        tvPrescription.setTextColor(getResources().getColor(enabled ? R.color.color_333333 : R.color.color_999999));
        tvPrescription.setEnabled(enabled);
    }

    /**
     * 在已输入内容后追加快捷回复文本
     */
    public void setQuickReplyText(String string) {
        // Example: field "abc" plus template "xyz" becomes "abcxyz" with the cursor at the end.
        setSmsText(mContentEditText.getText().toString() + string);
    }

    /**
     * Replaces the text and moves the cursor to its end; setting text runs mTextWatcher, so text
     * over the cap is trimmed shortly after.
     */
    public void setSmsText(String text) {
        mContentEditText.setText(text);
        mContentEditText.setSelection(text.length());
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setmAudioBtnEnabled() {
        mAudioRecorderBtn.setBackgroundColor(Color.parseColor("#ffffff"));
        mAudioRecorderBtn.setText("松开结束");
    }

    /**
     * Callbacks for everything the view does not handle itself. For each hold-to-talk gesture they
     * arrive as onStartRecord, any armed and disarmed pairs, then one of onCancelRecord or
     * onFinishRecord.
     */
    public interface MessageInputListener {
        void logDebug(String message);

        void onCancelRecordArmed();

        void onCancelRecordDisarmed();

        void onCancelRecord();

        void onFinishRecord();

        void onStartRecord();

        void onHuiMeiClick();

        void onMoreToggled(boolean expand);

        void onPrescriptionClick();

        void onReferralClick();

        //快捷回复
        void onReplyTemplateToggled(boolean expand);

        void onSendImageClick();

        void onSendText(String text);

        void onToggleAudioMode();

        void onVideoClick();

        //管理快捷回复模板
        void onManageTemplate(String str);

        void onRecommendClick();
    }

    /**
     * Only afterTextChanged does work.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 0) {
                mSendBtn.setTextColor(Color.parseColor("#1A1A1A"));
            } else {
                mSendBtn.setTextColor(Color.parseColor("#999999"));
            }

            // Over the cap, a toast shows at once and the trim runs 200 ms later after checking
            // the length again, so extra posts queued in that window return early. Example:
            // pasting 1005 characters leaves the first 1000 with the cursor at the end.
            if (editable.length() > MAX_TXT_INPUT_LENGTH) {
                Toast.makeText(getContext().getApplicationContext(), "您最多只能输入" + MAX_TXT_INPUT_LENGTH + "字！", Toast.LENGTH_SHORT).show();
                mContentEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String string = mContentEditText.getText().toString();
                        if (string.length() <= MAX_TXT_INPUT_LENGTH) {
                            return;
                        }
                        mContentEditText.setText(string.substring(0, MAX_TXT_INPUT_LENGTH));
                        mContentEditText.setSelection(MAX_TXT_INPUT_LENGTH);
                    }
                }, 200);
            }
        }
    };

}
