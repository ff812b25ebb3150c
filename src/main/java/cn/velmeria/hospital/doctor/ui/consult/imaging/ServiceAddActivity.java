/*
 * Lets a doctor add a new scheduling service, or change, delete, close or reopen an existing one,
 * with the mode taken from the page-type extra. onCreate injects the views, reads the intent
 * extras and then builds the screen for that mode. In change mode, unless the closed flag is set,
 * AppointmentManager is asked for the scheduling's appointment ids, and the answer decides whether
 * the action-bar right button deletes or closes the service. A SelectServiceFragment shown as a
 * bottom panel over a mask lets the doctor pick a grade and package, which its confirm listener
 * writes back into mGradePriceInfo and mPackageInfo. The confirm button checks that a type is
 * chosen, shows a summary dialog and posts an add or revise request; every successful request sets
 * RESULT_OK and finishes.
 */
package cn.velmeria.hospital.doctor.ui.consult.imaging;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.common.PriceUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.util.screen.ScreenUtil;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.ScheduleOrImageInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.GradePriceInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.PackageInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.consult.imaging.AddServiceRequester;
import cn.velmeria.hospital.doctor.core.http.requester.consult.imaging.CloseServiceRequester;
import cn.velmeria.hospital.doctor.core.http.requester.consult.imaging.ReviseImageServiceRequester;
import cn.velmeria.hospital.doctor.core.http.requester.consult.remote.DeleteSchedulingRequester;
import cn.velmeria.hospital.doctor.core.http.requester.consult.remote.OpenSchedulingRequester;
import cn.velmeria.hospital.doctor.core.manager.appointment.AppointmentManager;
import user.UserSession;
import cn.velmeria.hospital.doctor.ui.BaseActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;

import java.util.List;

/**
 * 类描述：添加、修改排班服务
 */
public class ServiceAddActivity extends BaseActivity {

    /**
     * Every extra key is the simple class name with a suffix appended, e.g. KEY_PAGE_TYPE becomes
     * "ServiceAddActivitykey_page_type", so callers must use these constants rather than writing
     * the strings themselves.
     */
    public static final String TAG = ServiceAddActivity.class.getSimpleName();
    public static final String KEY_PAGE_TYPE = TAG + "key_page_type";
    public static final String KEY_SCHEDULE_IMAGE_INFO = TAG + "key_schedule_image_info";
    public static final String KEY_GRADE_PRICE_INFO = TAG + "key_grade_price_info";
    public static final String KEY_PACKAGE_INFO = TAG + "key_package_info";
    public static final String KEY_IS_CLOSED = TAG + "key_is_closed";
    /**
     * PAGE_TYPE_ADD is 0, which is also the default passed to getIntExtra in initData, so an
     * intent without a page type opens the add mode.
     */
    public static final int PAGE_TYPE_ADD = 0;
    public static final int PAGE_TYPE_CHANGE = 1;
    /**
     * These values are stored in action and pick which confirm dialog and which request showDialog
     * builds for the right-hand action-bar button.
     */
    private final int ACTION_DELETE = 0;  //删除
    private final int ACTION_CLOSE = 1;   //关闭
    private final int ACTION_OPEN = 2;   //开放

    /**
     * Read when the field is initialised, before onCreate runs, so a current user must already be
     * available when the activity is constructed; it is sent as doctorId in add and revise
     * requests and passed to the selection fragment.
     */
    private int mDoctorId = AppApplication.getInstance().getManager(UserSession.class).getCurrentUserInfo().getUserId();

    /**
     * Read only in change mode, for the admission number shown at start and the scheduling id sent
     * with every delete, close, open, revise and appointment-id request.
     */
    private ScheduleOrImageInfo mScheduleOrImageInfo;

    /**
     * Starts at 0, which equals ACTION_DELETE, and keeps that value until initView or the
     * appointment-id callback sets it.
     */
    private int action;
    /**
     * Null means no service type has been chosen yet, and checkInput then blocks the confirm
     * dialog; it is filled from the intent or from the fragment's confirm listener.
     */
    private GradePriceInfo mGradePriceInfo;
    private PackageInfo mPackageInfo;
    /**
     * Taken from KEY_IS_CLOSED with a default of false; when true in change mode the right button
     * reopens the service and no appointment-id lookup is made.
     */
    private boolean mIsClosed;
    private int mPageType;

    private FragmentManager mFragmentManager;
    /**
     * Created on first use in showUpWin and then reused for every later showing of the bottom
     * panel.
     */
    private SelectServiceFragment mSelectServiceFragment;
    private FragmentTransaction mFragmentTransaction;

    /**
     * Loaded once in initAnim and started again on each show and dismiss of the panel and mask.
     */
    private Animation animPushUpIn;
    private Animation animPushUpOut;
    private Animation animShadowAlphaIn;
    private Animation animShadowAlphaOut;

    @AppApplication.Manager
    private AppointmentManager mAppointmentManager;

    @FindViewById(R.id.activity_service_add_bar)
    private AppActionBar mAppActionBar;
    @FindViewById(R.id.activity_service_add_people_num_et)
    private EditText mPeopleNumEt;
    @FindViewById(R.id.activity_service_add_service_cost_tv)
    private TextView mServiceCostTv;
    @FindViewById(R.id.activity_service_add_service_content_tv)
    private TextView mServiceContentTv;
    @FindViewById(R.id.activity_service_add_select_service_ll)
    private LinearLayout mSelectServiceLl;
    @FindViewById(R.id.activity_service_add_mask_view)
    private View mMaskView;
    @FindViewById(R.id.activity_service_add_confirm_btn)
    private Button mConfirmBtn;
    @FindViewById(R.id.activity_service_add_tags_ll)
    private LinearLayout mTagsLl;
    @FindViewById(R.id.activity_service_add_up_win_fl)
    private FrameLayout mUpWinFl;
    @FindViewById(R.id.activity_service_add_arrow_iv)
    private ImageView mArrowIv;
    @FindViewById(R.id.activity_service_add_service_detail_ll)
    private LinearLayout mServiceDetailLl;
    @FindViewById(R.id.activity_service_add_consult_type_tv)
    private TextView mConsultTypeTv;
    @FindViewById(R.id.activity_service_add_consult_name_tv)
    private TextView mConsultNameTv;

    /**
     * True while the bottom panel is visible; it stops repeated show or dismiss calls and makes
     * the back key close the panel instead of the page.
     */
    private boolean isShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_add);
        // Must run before initView, which uses the annotated view fields.
        ViewInjecter.inject(this);
        initManager();
        // Runs before initView because the page type and the passed infos decide what initView
        // shows.
        initData();
        initView();
        initAnim();
    }

    private void initManager() {
        mFragmentManager = getFragmentManager();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A missing extra gives 0, the add mode.
        mPageType = getIntent().getIntExtra(KEY_PAGE_TYPE, 0);
        // In change mode this must be present, since initView and the requests read it without a
        // null check.
        mScheduleOrImageInfo = (ScheduleOrImageInfo) getIntent().getSerializableExtra(KEY_SCHEDULE_IMAGE_INFO);
        Logger.logI(TAG,"mScheduleOrImageInfo:" + mScheduleOrImageInfo);
        mGradePriceInfo = (GradePriceInfo) getIntent().getSerializableExtra(KEY_GRADE_PRICE_INFO);
        mPackageInfo = (PackageInfo) getIntent().getSerializableExtra(KEY_PACKAGE_INFO);
        mIsClosed = getIntent().getBooleanExtra(KEY_IS_CLOSED, false);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Add mode hides the service details and shows a down arrow until a service is picked in
        // the panel.
        if (mPageType == PAGE_TYPE_ADD) {
            mAppActionBar.setTitle(getResources().getString(R.string.new_service_add));
            mConfirmBtn.setText(R.string.confirm);
            mServiceDetailLl.setVisibility(View.GONE);
            mArrowIv.setImageResource(R.drawable.ic_down_arrow);
        } else {
            mAppActionBar.setTitle(getResources().getString(R.string.modify_service));
            mConfirmBtn.setText(R.string.confirm_modify);
            // An admission number of 0 is shown as an empty field, e.g. 12 shows "12" and 0 shows
            // ""; an empty field is later shown as no limit and sent back as 0.
            mPeopleNumEt.setText(mScheduleOrImageInfo.getAdmissionNum() != 0 ? String.valueOf(mScheduleOrImageInfo.getAdmissionNum()) : "");
            // Moves the cursor to the end of the prefilled number.
            mPeopleNumEt.setSelection(mPeopleNumEt.getText().toString().length());
            // A closed service only needs the open action, so no network lookup is made.
            if (mIsClosed) {
                action = ACTION_OPEN;
                mAppActionBar.setRightText(getResources().getString(R.string.open_service));
            } else {
                getScreenAppointmentIds();
            }
            disPlayView();
        }
    }

    /**
     * Asks for the appointment ids under this scheduling id, passing 0 and 10 as the call's other
     * arguments, and sets action from the reply: at least one id means close, none means delete.
     */
    private void getScreenAppointmentIds() {
        ProgressDialog progressDialog = createProgressDialog(getString(R.string.loading_data));
        mAppointmentManager.getScheduleAppointIDs(mScheduleOrImageInfo.getScheduingId(), 0, 10,
                new OnResultListener<List<Integer>>() {
                    @Override
                    public void onResult(BaseResult baseResult, List<Integer> integers) {
                        if (baseResult.getCode() == 0) {
                            if (integers.size() > 0) {
                                action = ACTION_CLOSE;
                                mAppActionBar.setRightText(getResources().getString(R.string.close_service));
                            } else {
                                action = ACTION_DELETE;
                                mAppActionBar.setRightText(getResources().getString(R.string.delete_service));
                            }
                        } else {
                            // On a failed lookup action keeps its earlier value and only a toast
                            // is shown.
                            showToast(R.string.no_network_connection);
                        }
                        // The progress dialog is cancelled after either branch, once the result
                        // has arrived.
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                    }
                });
    }

    /**
     * Shows the detail block with an up arrow and fills the cost and package content from
     * whichever infos are set, so it serves both the intent data and a fresh selection.
     */
    private void disPlayView() {
        mServiceDetailLl.setVisibility(View.VISIBLE);
        mArrowIv.setImageResource(R.drawable.ic_up_arrow);
        if (null != mGradePriceInfo) {
            mServiceCostTv.setText(getString(R.string.schedule_service_cost_format, mGradePriceInfo.getGradePrice()));
            // The price is turned into a string and passed through PriceUtil.subZeroAndDot before
            // formatting; this is the text left in the view.
            mServiceCostTv.setText(getString(R.string.schedule_service_cost_format, PriceUtil.subZeroAndDot("" + mGradePriceInfo.getGradePrice())));
        }
        if (null != mPackageInfo) {
            mServiceContentTv.setText(mPackageInfo.getPackageDesc());
            addPackageLab();
        }
    }

    /**
     * 添加标签
     */
    private void addPackageLab() {
        // Old tags are removed first, so choosing another package replaces its tags rather than
        // adding to them.
        mTagsLl.removeAllViews();
        // The pipe is escaped because split takes a regex, so "A|B|C" gives three tags; an empty
        // label still gives one empty tag, since splitting "" returns [""].
        String[] labs = mPackageInfo.getPackageLabel().split("\\|");
        for (String lab : labs) {
            TextView labTv = new TextView(this);
            labTv.setTextColor(getResources().getColor(R.color.color_white));
            // The dimension is already in pixels, so the unit is PX to avoid scaling it a second
            // time.
            labTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_12));
            labTv.setBackgroundResource(R.drawable.bg_tag);
            labTv.setGravity(Gravity.CENTER);
            // Padding of 6dp left and right and 3dp top and bottom, converted to pixels for this
            // screen.
            labTv.setPadding(ScreenUtil.dipTopx(this, 6), ScreenUtil.dipTopx(this, 3), ScreenUtil.dipTopx(this, 6), ScreenUtil.dipTopx(this, 3));
            labTv.setText(lab);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 7dp right margin spaces each tag from the next one.
            params.setMargins(0, 0, ScreenUtil.dipTopx(this, 7), 0);
            mTagsLl.addView(labTv, params);
        }
    }

    private void initAnim() {
        // Animations are loaded once with the application context and reused by showUpWin and
        // dismissUpWin.
        animPushUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in);
        animPushUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out);
        animShadowAlphaIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shadow_alpha_in);
        animShadowAlphaOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shadow_alpha_out);
    }

    /**
     * One handler serves the three injected click targets; the isShow checks turn repeat taps on
     * the open area or mask into no-ops.
     */
    @OnClick({R.id.activity_service_add_confirm_btn, R.id.activity_service_add_mask_view, R.id.activity_service_add_select_service_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_service_add_select_service_ll:
                if (!isShow) {
                    showUpWin();
                }
                break;
            case R.id.activity_service_add_confirm_btn:
                // The summary dialog appears only after checkInput passes.
                if (checkInput()) {
                    showConfirmDialog();
                }
                break;
            case R.id.activity_service_add_mask_view:
                if (isShow) {
                    dismissUpWin();
                }
                break;
        }
    }

    /**
     * Opens whichever delete, close or open dialog action currently selects.
     */
    public void rightClick(View v) {
        showDialog();
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        // Uses the people-number field's window token so the keyboard it opened closes before the
        // panel slides up.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mPeopleNumEt.getWindowToken(), 0);
    }

    /**
     * 展示底部弹窗
     */
    private void showUpWin() {
        hideSoftInput();
        isShow = true;
        mFragmentTransaction = mFragmentManager.beginTransaction();
        // Created lazily and kept, so selections persist between showings of the panel.
        if (null == mSelectServiceFragment) {
            mSelectServiceFragment = new SelectServiceFragment();
        }
        // Transaction, listeners and arguments are set only when the fragment is not yet added;
        // later showings only make the views visible and rerun the animations. Arguments are set
        // before commit so the fragment has the doctor id once attached.
        if (!mSelectServiceFragment.isAdded()) {
            mFragmentTransaction.replace(mUpWinFl.getId(), mSelectServiceFragment);
            mSelectServiceFragment.setOnConfirmClickListener(new SelectServiceFragment.OnConfirmClickListener() {
                @Override
                public void onClick() {
                    // Copies the chosen grade and package from the fragment, refreshes the detail
                    // block with them and then closes the panel.
                    mGradePriceInfo = mSelectServiceFragment.getGradePriceInfo();
                    mPackageInfo = mSelectServiceFragment.getPackageInfo();
                    disPlayView();
                    dismissUpWin();
                }
            });
            mSelectServiceFragment.setOnCloseClickListener(new SelectServiceFragment.OnCloseClickListener() {
                @Override
                public void onClick() {
                    dismissUpWin();
                }
            });
            Bundle bundle = new Bundle();
            bundle.putInt(SelectServiceFragment.EXTRA_DATA_KEY_DOCTOR_ID, mDoctorId);
            mSelectServiceFragment.setArguments(bundle);
            mFragmentTransaction.commit();
        }
        // Views are made visible before their in-animations start, so the animations are seen.
        mMaskView.setVisibility(View.VISIBLE);
        mMaskView.startAnimation(animShadowAlphaIn);
        mUpWinFl.setVisibility(View.VISIBLE);
        mUpWinFl.startAnimation(animPushUpIn);
    }

    /**
     * 关闭底部弹窗
     */
    private void dismissUpWin() {
        // Clearing isShow first lets the next tap on the service row open the panel again.
        isShow = false;
        mMaskView.setVisibility(View.GONE);
        mMaskView.startAnimation(animShadowAlphaOut);
        mUpWinFl.setVisibility(View.GONE);
        mUpWinFl.startAnimation(animPushUpOut);
    }

    private void showDialog() {
        // In every branch the positive button is labelled cancel and does nothing, while the
        // negative button labelled confirm posts the request for this scheduling id; code 0 shows
        // a success toast, sets RESULT_OK and finishes, and any other code shows a failure toast
        // and keeps the page open.
        CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        switch (action) {
            case ACTION_DELETE:
                builder.setTitle(R.string.sure_to_delete_service)
                        .setMessage(R.string.delete_service_tip)
                        .setPositiveButton(R.string.cancel, new CommonDialog.OnPositiveBtnClickListener() {
                            @Override
                            public void onPositiveBtnClicked() {
                            }
                        }).setNegativeButton(R.string.confirm, new CommonDialog.OnNegativeBtnClickListener() {
                    @Override
                    public void onNegativeBtnClicked() {
                        DeleteSchedulingRequester deleteSchedulingRequester = new DeleteSchedulingRequester(new OnResultListener<Void>() {
                            @Override
                            public void onResult(BaseResult baseResult, Void aVoid) {
                                if (baseResult.getCode() == 0) {
                                    showToast(R.string.delete_service_success);
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    showToast(R.string.fail_for_net);
                                }
                            }
                        });
                        // The scheduling id must be set on the requester before doPost.
                        deleteSchedulingRequester.scheduingId = mScheduleOrImageInfo.getScheduingId();
                        deleteSchedulingRequester.doPost();
                    }
                }).show();
                break;
            case ACTION_CLOSE:
                builder.setTitle(R.string.sure_to_close_service)
                        .setMessage(R.string.close_service_tip)
                        .setPositiveButton(R.string.cancel, new CommonDialog.OnPositiveBtnClickListener() {
                            @Override
                            public void onPositiveBtnClicked() {

                            }
                        }).setNegativeButton(R.string.confirm, new CommonDialog.OnNegativeBtnClickListener() {
                    @Override
                    public void onNegativeBtnClicked() {
                        CloseServiceRequester closeServiceRequester = new CloseServiceRequester(new OnResultListener<Void>() {
                            @Override
                            public void onResult(BaseResult baseResult, Void aVoid) {
                                if (baseResult.getCode() == 0) {
                                    showToast(R.string.close_service_success);
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    showToast(R.string.fail_for_net);
                                }
                            }
                        });
                        closeServiceRequester.scheduingId = mScheduleOrImageInfo.getScheduingId();
                        // Close is offered when the lookup found appointments under this
                        // scheduling.
                        closeServiceRequester.doPost();
                    }
                }).show();
                break;
            case ACTION_OPEN:
                builder.setTitle(R.string.sure_to_open_service)
                        .setMessage(R.string.open_service_tip)
                        .setPositiveButton(R.string.cancel, new CommonDialog.OnPositiveBtnClickListener() {
                            @Override
                            public void onPositiveBtnClicked() {

                            }
                        }).setNegativeButton(R.string.confirm, new CommonDialog.OnNegativeBtnClickListener() {
                    @Override
                    public void onNegativeBtnClicked() {
                        OpenSchedulingRequester openSchedulingRequester = new OpenSchedulingRequester(new OnResultListener<Void>() {
                            @Override
                            public void onResult(BaseResult baseResult, Void aVoid) {
                                if (baseResult.getCode() == 0) {
                                    showToast(R.string.open_service_success);
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    showToast(R.string.fail_for_net);
                                }
                            }
                        });
                        openSchedulingRequester.scheduingId = mScheduleOrImageInfo.getScheduingId();
                        // Open is offered only when the page was started with the closed flag set.
                        openSchedulingRequester.doPost();
                    }
                }).show();
                break;
        }
    }

    /**
     * Only the grade price is checked; an empty people number is allowed and means no limit.
     */
    private boolean checkInput() {
        if (null == mGradePriceInfo) {
            showToast(R.string.select_service_type_tips);
            return false;
        }
        return true;
    }

    private void showConfirmDialog() {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_service_confirm_dialog, null);
        // Built with a custom window style; the content view is set after show and the window is
        // then stretched to full width, wrap height and centred.
        final Dialog dialog = new AlertDialog.Builder(getActivity(), R.style.custom_noActionbar_window_style).create();
        dialog.show();
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        win.setAttributes(lp);

        // These views belong to the dialog layout and hide the activity fields of the same names
        // inside this method.
        TextView mTitleTv = layout.findViewById(R.id.layout_service_confirm_title_tv);
        TextView mNumTv = layout.findViewById(R.id.layout_service_confirm_num_tv);
        TextView mServiceCostTv = layout.findViewById(R.id.layout_service_confirm_service_cost_tv);
        TextView mServiceitemTv = layout.findViewById(R.id.layout_service_confirm_service_item_tv);
        TextView mCancelTv = layout.findViewById(R.id.layout_service_confirm_cancel_tv);
        TextView mConfirmTv = layout.findViewById(R.id.layout_service_confirm_confirm_tv);

        // The title depends on the mode; the same dialog serves both add and modify.
        if (mPageType == PAGE_TYPE_ADD) {
            mTitleTv.setText(R.string.sure_to_add_service);
        } else {
            mTitleTv.setText(R.string.sure_to_modify_service);
        }
        // Empty trimmed input shows the no-limit text; otherwise the trimmed text fills
        // people_num_format, e.g. " 8 " gives "8".
        mNumTv.setText(TextUtils.isEmpty(mPeopleNumEt.getText().toString().trim()) ? getString(R.string.service_add_no_limit): getString(R.string.people_num_format, mPeopleNumEt.getText().toString().trim()));
        // Formatted the same way as the cost line in disPlayView, so the summary matches the
        // detail block.
        mServiceCostTv.setText(getString(R.string.schedule_service_cost_format, PriceUtil.subZeroAndDot("" + mGradePriceInfo.getGradePrice())));
        mServiceitemTv.setText(mPackageInfo.getPackageName());

        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page type decides whether a new service is added or the existing scheduling
                // is revised.
                if (mPageType == PAGE_TYPE_ADD) {
                    AddServiceRequester addServiceRequester = new AddServiceRequester(new OnResultListener<Integer>() {
                        @Override
                        public void onResult(BaseResult baseResult, Integer integer) {
                            if (baseResult.getCode() == 0) {
                                showToast(R.string.add_service_success);
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                showToast(R.string.fail_for_net);
                            }
                        }
                    });
                    addServiceRequester.doctorId = mDoctorId;
                    // An empty field is sent as 0, the same value initView shows as empty;
                    // otherwise the trimmed text is parsed, e.g. "15" gives 15.
                    addServiceRequester.admissionNum = TextUtils.isEmpty(mPeopleNumEt.getText().toString().trim()) ? 0 : Integer.valueOf(mPeopleNumEt.getText().toString().trim());
                    addServiceRequester.gradePriceId = mGradePriceInfo.getGradePriceId();
                    addServiceRequester.doPost();
                } else {
                    ReviseImageServiceRequester reviseImageServiceRequester = new ReviseImageServiceRequester(new OnResultListener<Integer>() {
                        @Override
                        public void onResult(BaseResult baseResult, Integer integer) {
                            if (baseResult.getCode() == 0) {
                                showToast(R.string.revise_service_success);
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                showToast(R.string.fail_for_net);
                            }
                        }
                    });
                    // Revising also sends the existing scheduling id, which the add request does
                    // not have.
                    reviseImageServiceRequester.scheduingId = mScheduleOrImageInfo.getScheduingId();
                    reviseImageServiceRequester.doctorId = mDoctorId;
                    reviseImageServiceRequester.admissionNum = TextUtils.isEmpty(mPeopleNumEt.getText().toString().trim()) ? 0 : Integer.valueOf(mPeopleNumEt.getText().toString().trim());
                    reviseImageServiceRequester.gradePriceId = mGradePriceInfo.getGradePriceId();
                    reviseImageServiceRequester.doPost();
                }
                // The dialog closes right after the request is posted, before its result arrives;
                // the result callback finishes the page or shows a toast.
                dialog.dismiss();
            }
        });
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and keeps the entered values.
                dialog.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the panel is showing closes only the panel and consumes the event; otherwise
        // the page finishes before the event is passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShow) {
                dismissUpWin();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
