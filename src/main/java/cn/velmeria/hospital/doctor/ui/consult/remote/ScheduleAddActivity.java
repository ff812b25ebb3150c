/*
 * Lets a doctor create, edit or delete one schedule slot: a date, a start and end time, and which
 * of three services (101001, 101002, 101003) it offers at which price grade. Startup builds the
 * pickers, reads the page type from the intent and requests the doctor's price grades; edit mode
 * also takes the existing schedule from the intent, or fetches it by ID. The grade response is
 * split per service, a highest-priced default grade is chosen for each, and in edit mode the
 * schedule's saved grades then replace those defaults. The price dialog, the pickers and the
 * checkboxes all write shared fields (date and time strings, current grade per service) that the
 * confirm dialog and the add or modify request read. Grade descriptions and tags are resolved
 * asynchronously through the config manager, local store first and network second: grade ID to
 * service ID, then service ID to package.
 */
package cn.velmeria.hospital.doctor.ui.consult.remote;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.doctorlibrary.util.common.PriceUtil;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.util.screen.ScreenUtil;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.common.BaseConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.imaging.ServiceInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.ScheduleOrImageInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.ScheduleRelateInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorGradePriceInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.GradePriceInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.PackageInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.appointment.ScheduleServiceRequester;
import cn.velmeria.hospital.doctor.core.http.requester.config.RequestParams;
import cn.velmeria.hospital.doctor.core.http.requester.consult.remote.AddSchedulingRequester;
import cn.velmeria.hospital.doctor.core.http.requester.consult.remote.DeleteSchedulingRequester;
import cn.velmeria.hospital.doctor.core.http.requester.consult.remote.ReviseScheduleRequester;
import cn.velmeria.hospital.doctor.core.http.requester.doctor.DoctorGradePriceRequester;
import cn.velmeria.hospital.doctor.core.manager.common.BaseConfigManager;
import user.UserSession;
import cn.velmeria.hospital.doctor.ui.BaseActivity;
import cn.velmeria.hospital.doctor.ui.consult.SelectFeeAdapter;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.hospital.doctor.view.ScrollGridView;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;
import cn.velmeria.hospital.doctor.view.pickerview.TimePickerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 描述:会诊排班新增修改
 * <p/>
 * 新增、修改会诊排班日程
 */
public class ScheduleAddActivity extends BaseActivity {
    /**
     * Serves as the log tag and as the prefix of the three intent extra keys below, so those keys
     * are specific to this class.
     */
    public static final String TAG = ScheduleAddActivity.class.getSimpleName();

    /**
     * Default page type when the intent carries none; loads only the price grades and submits
     * through AddSchedulingRequester.
     */
    public static final int PAGE_TYPE_ADD = 0;//页面类型-新增
    /**
     * initData treats any value other than PAGE_TYPE_ADD as edit mode, but the price-grade
     * callback and the confirm button check for this value explicitly.
     */
    public static final int PAGE_TYPE_CHANGE = 1;//页面类型-修改

    public static final String EXTRA_DATA_KEY_PAGE_TYPE = TAG + ".key_page_type";//数据，存储页面类型
    /**
     * Optional in edit mode; when present the schedule is used at once and no fetch by ID is made.
     */
    public static final String EXTRA_DATA_SCHEDULE_INFO = TAG + ".extra_data_schedule_info";//数据，更改排班，点击进来的排班数据model
    /**
     * Read only when EXTRA_DATA_SCHEDULE_INFO is absent; a missing or zero ID means
     * getScheduleInfo fetches nothing.
     */
    public static final String EXTRA_DATA_SCHEDULE_ID = TAG + ".extra_data_schedule_id";//数据，更改排班，点击进来的排班ID

    /**
     * Never assigned in this class; getPriceGradeFromDB, getPackageFromDB and both network
     * fallbacks depend on it being set through the AppApplication.Manager annotation before they
     * run.
     */
    @AppApplication.Manager
    private BaseConfigManager mConfigManager;//配置信息管理器
    private int mPageType;//页面类型，类型根据交互方式划分
    private TimePickerView mDatePicker;//自定义日期选择器
    private TimePickerView mTimePicker;//自定义时间选择器
    /**
     * Used only to preset the date picker when it opens; the submitted date is mDate.
     */
    private Date mScheduleDate;//排班日期，Date类型
    /**
     * The time_format_2 form of the chosen date; submit joins it with a space to mStartTime or
     * mEndTime to build beginDt and endDt.
     */
    private String mDate;//排班日期，String类型
    /**
     * The time_format_4 form of the start time from the picker, or in edit mode the part of
     * beginDt after its first space.
     */
    private String mStartTime;//排班起始时间，String类型
    private String mEndTime;//排班结束时间，String类型
    /**
     * Presets the time picker when the start-time row is opened; in edit mode it is parsed from
     * beginDt by setScheduleData.
     */
    private Date mScheduleStartDate;//排班起始日期，Date类型
    private Date mScheduleEndDate;//排班结束日期，Date类型
    /**
     * Set by onClick just before mTimePicker is shown, because one picker and one listener serve
     * both the start and the end field.
     */
    private boolean mIsSelectStartTime;//是否时选择起始时间，true表示时选择起始时间，false表示时选择结束时间
    /**
     * Null until the price-grade request succeeds; filterHighestPriceGrade and getPriceGradeRange
     * later sort it in place by descending price.
     */
    private List<DoctorGradePriceInfo> mConsultPrices;//所有咨询价格区间
    private List<DoctorGradePriceInfo> mMedicalPrices;//所有会诊价格区间
    private List<DoctorGradePriceInfo> mReConsultPrices;//所有复诊价格区间
    /**
     * Grade that createServiceInfos sends for this service when its checkbox is checked; null when
     * the service has no grades.
     */
    private DoctorGradePriceInfo mConsultPrice;//当前咨询价格
    private DoctorGradePriceInfo mMedicalPrice;//当前会诊价格
    private DoctorGradePriceInfo mReConsultPrice;//当前复诊价格
    /**
     * Reset to null each time the price dialog opens, so checkSelect blocks confirming until an
     * item is tapped in that dialog.
     */
    private DoctorGradePriceInfo mChoosePrice;//选择价格（选择价格窗口）
    private SelectFeeAdapter mSelectFeeAdapter;//选择价格适配器（选择价格窗口）
    private ScheduleOrImageInfo mScheduleOrImageInfo;//排班信息
    /**
     * Created lazily by showProgressDialog and reused for add, modify and delete; the price-grade
     * load uses its own local dialog with the same name, not this field.
     */
    private ProgressDialog mProgressDialog;//进度圈

    @FindViewById(R.id.activity_schedule_add_bar)
    private AppActionBar mAddScheduleBar;//actionbar
    @FindViewById(R.id.activity_schedule_add_date_tv)
    private TextView mDateTv;//日期
    @FindViewById(R.id.activity_schedule_add_starting_time_tv)
    private TextView mStartingTimeTv;//起始时间
    @FindViewById(R.id.activity_schedule_add_end_time_tv)
    private TextView mEndTimeTv;//结束时间
    @FindViewById(R.id.activity_schedule_add_consult_cb)
    private CheckBox mConsultCb;//咨询开启关闭
    @FindViewById(R.id.activity_schedule_add_medical_consultation_cb)
    private CheckBox mMedicalConsultationCb;//会诊开启关闭
    @FindViewById(R.id.activity_schedule_add_reconsult_cb)
    private CheckBox mReconsultCb;//复诊开启关闭
    @FindViewById(R.id.activity_schedule_add_consult_information_ll)
    private LinearLayout mConsultInformationLl;//咨询开启，关闭容器
    @FindViewById(R.id.activity_schedule_add_medical_consultation_information_ll)
    private LinearLayout mMedicalConsultationInformationLl;//会诊开启，关闭容器
    @FindViewById(R.id.activity_schedule_add_reconsult_information_ll)
    private LinearLayout mReconsultInformationLl;//复诊开启，关闭容器
    @FindViewById(R.id.activity_schedule_add_consult_price_tv)
    private TextView mConsultPriceTv;//咨询价格（顶部价格）
    @FindViewById(R.id.activity_schedule_add_medical_consultation_price_tv)
    private TextView mMedicalConsultationPriceTv;//会诊价格（顶部价格）
    @FindViewById(R.id.activity_schedule_add_reconsult_price_tv)
    private TextView mReconsultPriceTv;//复诊价格（顶部价格）
    @FindViewById(R.id.activity_schedule_add_consult_desc_tv)
    private TextView mConsultDescTv;//咨询描述
    @FindViewById(R.id.activity_schedule_add_medical_consultation_desc_tv)
    private TextView mMedicalConsultationDescTv;//会诊描述
    @FindViewById(R.id.activity_schedule_add_reconsult_desc_tv)
    private TextView mReconsultDescTv;//复诊描述
    @FindViewById(R.id.activity_schedule_add_consult_fee_ll)
    private LinearLayout mConsultFeeLl;//咨询价格容器，为选择价格窗口提供进入（未开启状态下不可点击）
    @FindViewById(R.id.activity_schedule_add_medical_consultation_fee_ll)
    private LinearLayout mMedicalConsultationFeeLl;//会诊价格容器，为选择价格窗口提供进入（未开启状态下不可点击）
    @FindViewById(R.id.activity_schedule_add_reconsult_fee_ll)
    private LinearLayout mReonsultFeeLl;//复诊价格容器，为选择价格窗口提供进入（未开启状态下不可点击）
    @FindViewById(R.id.activity_schedule_add_consult_fee_tv)
    private TextView mConsultFeeTv;//咨询价格，显示在选择价格窗口右上角
    @FindViewById(R.id.activity_schedule_add_medical_consultation_fee_tv)
    private TextView mMedicalConsultationFeeTv;//会诊价格，显示在选择价格窗口右上角
    @FindViewById(R.id.activity_schedule_add_reconsult_fee_tv)
    private TextView mReconsultFeeTv;//复诊价格，显示在选择价格窗口右上角
    @FindViewById(R.id.activity_schedule_add_consult_tag_ll)
    private LinearLayout mConsultTagLl;//咨询服务标签（天数、拍照、病历）容器
    @FindViewById(R.id.activity_schedule_add_medical_consultation_tag_ll)
    private LinearLayout mMedicalConsultationTagLl;//会诊服务标签（天数、拍照、病历）容器
    @FindViewById(R.id.activity_schedule_add_reconsult_tag_ll)
    private LinearLayout mReconsultTagLl;//复诊服务标签（天数、拍照、病历）容器

    @FindViewById(R.id.activity_schedule_add_confirm_btn)
    private Button mConfirmBtn;//新增、修改排班按钮

    /**
     * Overrides onCreate; views are injected before initData because initData writes to injected
     * views and builds pickers whose listeners update them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_add);
        // Fills every @FindViewById field; any later use of these views depends on this call.
        ViewInjecter.inject(this);
        initData();
        // Runs after initData, but the price-grade callbacks that call setChecked arrive later, so
        // they still reach this listener.
        initServiceSwitcher();
    }

    /**
     * Lets the back key close an open picker before the activity handles it; the date picker is
     * checked first, and the key is reported handled when a picker was dismissed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean superResult = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDatePicker.isShowing()) {
                mDatePicker.dismiss();
            } else if (mTimePicker.isShowing()) {
                mTimePicker.dismiss();
            } else {
                superResult = super.onKeyDown(keyCode, event);
            }
        } else {
            superResult = super.onKeyDown(keyCode, event);
        }
        return superResult;
    }

    /**
     * One handler for the date and time rows, the three fee rows and the confirm button, bound by
     * the OnClick annotation's ID list.
     */
    @OnClick({R.id.activity_schedule_add_date_ll, R.id.activity_schedule_add_starting_time_ll,
            R.id.activity_schedule_add_end_time_ll, R.id.activity_schedule_add_consult_fee_ll,
            R.id.activity_schedule_add_medical_consultation_fee_ll, R.id.activity_schedule_add_reconsult_fee_ll,
            R.id.activity_schedule_add_confirm_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_schedule_add_date_ll://日期选择点击
                // Presets the picker with the last chosen or loaded date; otherwise it keeps its
                // current value, which initPicker sets to now.
                if (mScheduleDate != null) {
                    mDatePicker.setTime(mScheduleDate);
                }
                mDatePicker.show();
                break;
            case R.id.activity_schedule_add_starting_time_ll://起始时间选择点击
                mTimePicker.setTitle(getString(R.string.add_schedule_picker_select_start_time));
                if (mScheduleStartDate != null) {
                    mTimePicker.setTime(mScheduleStartDate);
                }
                // Must be set before show so the shared time listener writes the start fields
                // rather than the end fields.
                mIsSelectStartTime = true;
                mTimePicker.show();
                break;
            case R.id.activity_schedule_add_end_time_ll://结束时间选择点击
                // Cleared so the shared time listener writes mEndTimeTv, mEndTime and
                // mScheduleEndDate.
                mIsSelectStartTime = false;
                if (mScheduleEndDate != null) {
                    mTimePicker.setTime(mScheduleEndDate);
                }
                mTimePicker.setTitle(getString(R.string.add_schedule_picker_select_end_time));
                mTimePicker.show();
                break;
            case R.id.activity_schedule_add_consult_fee_ll://咨询价格选择
                // Fee rows react only while their service is switched on; showUpDialog also
                // returns at once if the grade list is still null because prices have not loaded.
                if (mConsultCb.isChecked()) {
                    showUpDialog(mConsultPrices, 101001);
                }
                break;
            case R.id.activity_schedule_add_medical_consultation_fee_ll://会诊价格选择
                if (mMedicalConsultationCb.isChecked()) {
                    showUpDialog(mMedicalPrices, 101002);
                }
                break;
            case R.id.activity_schedule_add_reconsult_fee_ll://复诊价格选择
                if (mReconsultCb.isChecked()) {
                    showUpDialog(mReConsultPrices, 101003);
                }
                break;
            case R.id.activity_schedule_add_confirm_btn://确定新增（更改）排班按钮点击
                // The confirm dialog opens only when checkInput passes; its confirm button is what
                // actually submits.
                if (checkInput())
                    showConfirmDialog();
                break;
        }
    }

    /**
     * 删除按钮点击
     */
    public void rightClick(View view) {
        showDeleteDialog();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        initPicker();
        mPageType = getIntent().getIntExtra(EXTRA_DATA_KEY_PAGE_TYPE, PAGE_TYPE_ADD);
        if (mPageType == PAGE_TYPE_ADD) {
            mAddScheduleBar.setTitle(getResources().getString(R.string.new_schedule_add));
            mConfirmBtn.setText(R.string.confirm);
            // Add mode has no existing schedule, so only the price grades are needed.
            getDoctorPriceGradeFromNet();
        } else {
            mAddScheduleBar.setTitle(getResources().getString(R.string.modify_schedule));
            // Only edit mode gives the action bar a right-hand delete label.
            mAddScheduleBar.setRightText(getResources().getString(R.string.delete_schedule));
            mConfirmBtn.setText(R.string.confirm_modify);
            mScheduleOrImageInfo = (ScheduleOrImageInfo) getIntent().getSerializableExtra(EXTRA_DATA_SCHEDULE_INFO);
            if (mScheduleOrImageInfo != null) {
                Logger.log(TAG, "initData()排班信息:" + mScheduleOrImageInfo.toString());
                // The price load is started before setScheduleData, but its callback runs later,
                // after mScheduleOrImageInfo is already set, and then calls fillTimeInfo and reads
                // the relation list.
                getDoctorPriceGradeFromNet();
                setScheduleData();
            } else {
                // Without a serialized schedule the page falls back to fetching it by ID; prices
                // are loaded only once that fetch succeeds.
                getScheduleInfo(getIntent().getIntExtra(EXTRA_DATA_SCHEDULE_ID, 0));
            }
        }
    }

    /**
     * 根据ID获取排班（会诊）信息
     *
     * @param id 排班（会诊）ID
     */
    private void getScheduleInfo(int id) {
        Logger.log(TAG,"getScheduleInfo->id："+id);
        if (id != 0) {
            ScheduleServiceRequester requester = new ScheduleServiceRequester(new OnResultListener<ScheduleOrImageInfo>() {
                @Override
                public void onResult(BaseResult baseResult, ScheduleOrImageInfo scheduleOrImageInfo) {
                    if (baseResult.getCode() == 0) {
                        mScheduleOrImageInfo = scheduleOrImageInfo;
                        setScheduleData();
                        getDoctorPriceGradeFromNet();
                    }
                }
            });
            requester.scheduingId = id;
            requester.doPost();
        }
    }

    /**
     * 设置日程排班基本数据（非服务相关）
     */
    private void setScheduleData() {
        mScheduleDate = new Date(DateUtil.dateToMillisecond(mScheduleOrImageInfo.getBeginDt()));
        mScheduleStartDate = new Date(DateUtil.dateToMillisecond(mScheduleOrImageInfo.getBeginDt()));
        mScheduleEndDate = new Date(DateUtil.dateToMillisecond(mScheduleOrImageInfo.getEndDt()));
    }

    /**
     * 初始化时间选择器
     */
    private void initPicker() {
        //日期选择
        mDatePicker = new TimePickerView(ScheduleAddActivity.this, TimePickerView.Type.YEAR_MONTH_DAY);
        mDatePicker.setTitle(getString(R.string.add_schedule_picker_select_date));
        // Starts the date picker on the current date until a schedule date is known.
        mDatePicker.setTime(new Date());
        mDatePicker.setCyclic(true);
        mDatePicker.setCancelable(true);
        mDatePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Logger.log(TAG, "iitPicker()选择的日期（年-月-日）：" + DateUtil.getTime(date,
                        getString(R.string.time_format_1)));
                // The label uses time_format_1, while mDate keeps the time_format_2 form that
                // submit joins with the times.
                mDateTv.setText(DateUtil.getTime(date, getString(R.string.time_format_1)));
                mDate = DateUtil.getTime(date, getString(R.string.time_format_2));
                mScheduleDate = date;
            }
        });

        //时间选择
        mTimePicker = new TimePickerView(ScheduleAddActivity.this, TimePickerView.Type.HOURS_MINS);
        mTimePicker.setCyclic(true);
        mTimePicker.setCancelable(true);
        mTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Logger.log(TAG, "initPicker()选择的时间（时：分）：" + DateUtil.getTime(date,
                        getString(R.string.time_format_3)));
                // mIsSelectStartTime, set by the row that opened the picker, decides which of the
                // two sets of fields receives the result.
                if (mIsSelectStartTime) {
                    mStartingTimeTv.setText(DateUtil.getTime(date, getString(R.string.time_format_3)));
                    mStartTime = DateUtil.getTime(date, getString(R.string.time_format_4));
                    mScheduleStartDate = date;
                } else {
                    mEndTimeTv.setText(DateUtil.getTime(date, getString(R.string.time_format_3)));
                    mEndTime = DateUtil.getTime(date, getString(R.string.time_format_4));
                    mScheduleEndDate = date;
                }
            }
        });
    }

    /**
     * 服务开启关闭事件
     */
    private void initServiceSwitcher() {
        CompoundButton.OnCheckedChangeListener mChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (buttonView.getId()) {
                    case R.id.activity_schedule_add_consult_cb:
                        mConsultInformationLl.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                        // Together with the isChecked test in onClick, this keeps the fee row from
                        // opening the price dialog while the service is off.
                        mConsultFeeLl.setClickable(isChecked);
                        break;
                    case R.id.activity_schedule_add_medical_consultation_cb:
                        mMedicalConsultationInformationLl.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                        mMedicalConsultationFeeLl.setClickable(isChecked);
                        break;
                    case R.id.activity_schedule_add_reconsult_cb:
                        mReconsultInformationLl.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                        mReonsultFeeLl.setClickable(isChecked);
                        break;
                    default:
                        break;
                }
            }
        };

        mConsultCb.setOnCheckedChangeListener(mChangeListener);
        mMedicalConsultationCb.setOnCheckedChangeListener(mChangeListener);
        mReconsultCb.setOnCheckedChangeListener(mChangeListener);
    }

    /**
     * 从网络获取医生收费等级数据
     */
    private void getDoctorPriceGradeFromNet() {
        // Kept in a final local so the callback can cancel this exact dialog; it is separate from
        // the mProgressDialog field used by submit and delete.
        final ProgressDialog mProgressDialog = createProgressDialog(getString(R.string.loading_data));
        DoctorGradePriceRequester requester = new DoctorGradePriceRequester(
                new OnResultListener<List<DoctorGradePriceInfo>>() {
                    @Override
                    public void onResult(BaseResult baseResult, List<DoctorGradePriceInfo> doctorGradePriceInfos) {
                        if (mProgressDialog.isShowing())
                            mProgressDialog.cancel();
                        // Order matters: the per-service lists must exist before fillServiceInfo
                        // and setCheckBoxClickable read them. Example: grades consult 50, consult
                        // 80, reconsult 30 give two consult grades, no 101002 grade and one
                        // reconsult grade, so add mode checks consult and reconsult and makes the
                        // 101002 checkbox unclickable.
                        if (baseResult.getCode() == 0) {
                            getServicePriceRange(doctorGradePriceInfos);
                            fillServiceInfo(mConsultPrices, 101001);
                            fillServiceInfo(mMedicalPrices, 101002);
                            fillServiceInfo(mReConsultPrices, 101003);
                            setCheckBoxClickable();
                            if (mPageType == PAGE_TYPE_ADD)
                                optionServiceSwitcher(mConsultPrices.size() > 0,
                                        mMedicalPrices.size() > 0,
                                        mReConsultPrices.size() > 0);
                            else if (mPageType == PAGE_TYPE_CHANGE) {
                                // Edit mode only; it needs mScheduleOrImageInfo, which both edit
                                // paths set before this callback runs.
                                fillTimeInfo();
                                List<ScheduleRelateInfo> relateInfoList = mScheduleOrImageInfo.getScheduingRelationList();
                                // Each saved relation switches its service on and replaces the
                                // default grade chosen just above; a service absent from the list
                                // is not switched on here.
                                for (ScheduleRelateInfo info : relateInfoList) {
                                    optionServiceSwitcher(true, info.getServiceType());
                                    fillServiceInfo(info, info.getServiceType());
                                }
                            }
                        }
                    }
                });
        // The grade request is for the signed-in doctor taken from UserSession.
        requester.doctorID = AppApplication.getInstance().getManager(UserSession.class).getCurrentUserInfo().getUserId();
        requester.doPost();
    }

    /**
     * 设置CheckBox是否可点击
     */
    private void setCheckBoxClickable() {
        if (mConsultPrices.size() == 0) {//可用服务数为0
            mConsultCb.setClickable(false);
            mConsultFeeLl.setClickable(false);
        }
        if (mMedicalPrices.size() == 0) {
            mMedicalConsultationCb.setClickable(false);
            mMedicalConsultationFeeLl.setClickable(false);
        }
        if (mReConsultPrices.size() == 0) {
            mReconsultCb.setClickable(false);
            mReonsultFeeLl.setClickable(false);
        }
    }

    /**
     * 设置服务关闭开启情况
     *
     * @param isConsult     咨询开启关闭（true表示开启，false表示关闭）
     * @param isMedical     会诊开启关闭（true表示开启，false表示关闭）
     * @param isReConsult   复诊开启关闭（true表示开启，false表示关闭）
     */
    private void optionServiceSwitcher(boolean isConsult, boolean isMedical, boolean isReConsult) {
        mConsultCb.setChecked(isConsult);
        mConsultInformationLl.setVisibility(isConsult ? View.VISIBLE : View.GONE);
        mMedicalConsultationCb.setChecked(isMedical);
        mMedicalConsultationInformationLl.setVisibility(isMedical ? View.VISIBLE : View.GONE);
        mReconsultCb.setChecked(isReConsult);
        mReconsultInformationLl.setVisibility(isReConsult ? View.VISIBLE : View.GONE);
    }

    /**
     * 填充时间信息（修改排班界面）
     */
    private void fillTimeInfo() {
        String startTime = DateUtil.standardDateToChinaDate(getActivity(), mScheduleOrImageInfo.getBeginDt());
        String endTime = DateUtil.standardDateToChinaDate(getActivity(), mScheduleOrImageInfo.getEndDt());

        if (!TextUtils.isEmpty(mScheduleOrImageInfo.getBeginDt())) {
            mDateTv.setText(startTime.split(" ")[0]);
            mStartingTimeTv.setText(startTime.split(" ")[1]);
            mDate = mScheduleOrImageInfo.getBeginDt().split(" ")[0];
            mStartTime = mScheduleOrImageInfo.getBeginDt().split(" ")[1];
        }

        if (!TextUtils.isEmpty(mScheduleOrImageInfo.getEndDt())) {
            mEndTimeTv.setText(endTime.split(" ")[1]);
            mEndTime = mScheduleOrImageInfo.getEndDt().split(" ")[1];
        }
    }

    /**
     * 设置某一服务的开启关闭情况
     *
     * @param isOpen      开启关闭（true表示开启，false表示关闭）
     * @param serviceType 服务类型（101001咨询，101002会诊，101003复诊）
     */
    private void optionServiceSwitcher(boolean isOpen, int serviceType) {
        if (serviceType == 101001) {
            mConsultCb.setChecked(isOpen);
            mConsultInformationLl.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        } else if (serviceType == 101002) {
            mMedicalConsultationCb.setChecked(isOpen);
            mMedicalConsultationInformationLl.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        } else if (serviceType == 101003) {
            mReconsultCb.setChecked(isOpen);
            mReconsultInformationLl.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 获得各服务价格区间（各服务不同医生等级的收费标准）
     *
     * @param doctorGradePriceInfos 医生收费等级数据
     */
    private void getServicePriceRange(List<DoctorGradePriceInfo> doctorGradePriceInfos) {
        mConsultPrices = filterGradePriceInfo(doctorGradePriceInfos, 101001);
        mMedicalPrices = filterGradePriceInfo(doctorGradePriceInfos, 101002);
        mReConsultPrices = filterGradePriceInfo(doctorGradePriceInfos, 101003);
    }

    /**
     * 填充服务信息
     *
     * @param Infos       服务收费等级数据
     * @param serviceType 服务类型（101001咨询，101002会诊，101003复诊）
     */
    private void fillServiceInfo(List<DoctorGradePriceInfo> Infos, int serviceType) {
        if (Infos == null || Infos.isEmpty()) {
            return;
        }

        switch (serviceType) {
            case 101001:
                // Picks the highest-priced grade as the default; as a side effect the shared list
                // is now in descending price order. The same price goes to the top label and to
                // the fee label, and the grade's description and tags are filled asynchronously.
                mConsultPrice = filterHighestPriceGrade(Infos);
                mConsultFeeTv.setText(getString(R.string.schedule_service_cost_format, PriceUtil.subZeroAndDot("" + mConsultPrice.getGradePrice())));
                mConsultPriceTv.setText(getString(R.string.schedule_service_cost_format, PriceUtil.subZeroAndDot("" + mConsultPrice.getGradePrice())));
                getPriceGradeFromDB(mConsultPrice.getGradePriceId(), mConsultDescTv, mConsultTagLl);
                break;
            case 101002:
                mMedicalPrice = filterHighestPriceGrade(Infos);
                mMedicalConsultationFeeTv.setText(getString(R.string.schedule_service_cost_format, PriceUtil.subZeroAndDot("" + mMedicalPrice.getGradePrice())));
                mMedicalConsultationPriceTv.setText(getString(R.string.schedule_service_cost_format, PriceUtil.subZeroAndDot("" + mMedicalPrice.getGradePrice())));
                getPriceGradeFromDB(mMedicalPrice.getGradePriceId(), mMedicalConsultationDescTv, mMedicalConsultationTagLl);
                break;
            case 101003:
                mReConsultPrice = filterHighestPriceGrade(Infos);
                mReconsultFeeTv.setText(getString(R.string.schedule_service_cost_format, PriceUtil.subZeroAndDot("" + mReConsultPrice.getGradePrice())));
                mReconsultPriceTv.setText(getString(R.string.schedule_service_cost_format, PriceUtil.subZeroAndDot("" + mReConsultPrice.getGradePrice())));
                getPriceGradeFromDB(mReConsultPrice.getGradePriceId(), mReconsultDescTv, mReconsultTagLl);
                break;
            default:
                break;
        }
    }

    /**
     * 填充服务信息
     *
     * @param info        排班时看当前服务信息
     * @param serviceType 服务类型（101001咨询，101002会诊，101003复诊）
     */
    private void fillServiceInfo(ScheduleRelateInfo info, int serviceType) {
        switch (serviceType) {
            case 101001:
                // The confirm dialog and the submitted ServiceInfo use this grade's price, not the
                // admission price shown in the labels.
                mConsultPrice = findGradeById(mConsultPrices, info.getGradePriceId(), mConsultPrice);
                mConsultFeeTv.setText(getString(R.string.schedule_service_cost_format, PriceUtil.subZeroAndDot("" + info.getAdmissionPrice())));
                mConsultPriceTv.setText(getString(R.string.schedule_service_cost_format, PriceUtil.subZeroAndDot("" + info.getAdmissionPrice())));
                getPriceGradeFromDB(info.getGradePriceId(), mConsultDescTv, mConsultTagLl);
                break;
            case 101002:
                mMedicalPrice = findGradeById(mMedicalPrices, info.getGradePriceId(), mMedicalPrice);
                mMedicalConsultationFeeTv.setText(getString(R.string.schedule_service_cost_format, PriceUtil.subZeroAndDot("" + info.getAdmissionPrice())));
                mMedicalConsultationPriceTv.setText(getString(R.string.schedule_service_cost_format, PriceUtil.subZeroAndDot("" + info.getAdmissionPrice())));
                getPriceGradeFromDB(info.getGradePriceId(), mMedicalConsultationDescTv, mMedicalConsultationTagLl);
                break;
            case 101003:
                mReConsultPrice = findGradeById(mReConsultPrices, info.getGradePriceId(), mReConsultPrice);
                mReconsultFeeTv.setText(getString(R.string.schedule_service_cost_format, PriceUtil.subZeroAndDot("" + info.getAdmissionPrice())));
                mReconsultPriceTv.setText(getString(R.string.schedule_service_cost_format, PriceUtil.subZeroAndDot("" + info.getAdmissionPrice())));
                getPriceGradeFromDB(info.getGradePriceId(), mReconsultDescTv, mReconsultTagLl);
                break;
            default:
                break;
        }
    }

    /**
     * Linear search that returns the first grade whose ID matches; a null list or no match returns
     * current unchanged.
     */
    private DoctorGradePriceInfo findGradeById(List<DoctorGradePriceInfo> infos, int gradePriceId, DoctorGradePriceInfo current) {
        if (infos != null) {
            for (DoctorGradePriceInfo priceInfo : infos) {
                if (priceInfo.getGradePriceId() == gradePriceId) {
                    return priceInfo;
                }
            }
        }
        return current;
    }

    /**
     * 筛选收费等级数据
     *
     * @param allInfo      所有收费等级数据
     * @param serviceTypes 摘取的服务类型
     * @return 已筛选的收费等级数据
     */
    private List<DoctorGradePriceInfo> filterGradePriceInfo(List<DoctorGradePriceInfo> allInfo, int... serviceTypes) {
        List<DoctorGradePriceInfo> filterInfo = new ArrayList<>();
        for (DoctorGradePriceInfo priceInfo : allInfo) {
            for (int serviceType : serviceTypes) {
                if (priceInfo.getServiceType() == serviceType) {
                    filterInfo.add(priceInfo);
                }
            }
        }
        return filterInfo;
    }

    /**
     * 筛选可用收费等级中，收费最高的级别
     *
     * @param Infos 收费等级数据
     * @return 收费最高的等级
     */
    private DoctorGradePriceInfo filterHighestPriceGrade(List<DoctorGradePriceInfo> Infos) {
        Collections.sort(Infos, new Comparator<DoctorGradePriceInfo>() {
            @Override
            public int compare(DoctorGradePriceInfo lhs, DoctorGradePriceInfo rhs) {
                int res = 0;
                float l = lhs.getGradePrice();
                float r = rhs.getGradePrice();
                if (l != r) {
                    if (l > r) {
                        res = -1;
                    } else {
                        res = 1;
                    }
                }
                return res;
            }
        });
        return Infos.get(0);
    }

    /**
     * 从数据库获取某一收费等级的细节信息
     *
     * @param gradeID     收费等级ID
     * @param priceNameTv 收费等级名
     * @param tagLl       包装标签容器
     */
    private void getPriceGradeFromDB(final int gradeID, final TextView priceNameTv, final LinearLayout tagLl) {
        mConfigManager.getBaseConfigFromDB(100007,
                new BaseConfigManager.OnGetBaseConfigStateChangeListener() {
                    @Override
                    public void onGetBaseConfigStateChanged(BaseConfigInfo baseConfigInfo) {
                        if (baseConfigInfo == null || baseConfigInfo.getData() == null) {
                            getPriceGradeFromNet("0", gradeID, priceNameTv, tagLl);
                        } else {
                            // Relies on the config stored under 100007 holding GradePriceInfo
                            // items; the cast is unchecked.
                            List<GradePriceInfo> priceInfos = (List<GradePriceInfo>) baseConfigInfo.getData();
                            if (!priceInfos.isEmpty()) {
                                for (GradePriceInfo info : priceInfos) {
                                    if (info.getGradePriceId() == gradeID) {
                                        getPackageFromDB(info.getServiceId(), priceNameTv, tagLl);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 从网络获取某一收费等级的细节信息
     *
     * @param token       版本号
     * @param gradeID     收费等级ID
     * @param priceNameTv 收费等级名
     * @param tagLl       包装标签容器
     */
    private void getPriceGradeFromNet(String token, final int gradeID, final TextView priceNameTv,
                                      final LinearLayout tagLl) {
        RequestParams requestParams = new RequestParams();
        requestParams.setType(100007);
        requestParams.setToken(token);
        mConfigManager.getBaseConfigFromNet(requestParams, new OnResultListener() {
            @Override
            public void onResult(BaseResult baseResult, Object data) {
                if (baseResult.getCode() == 0) {
                    List<GradePriceInfo> priceInfos = (List<GradePriceInfo>) data;
                    if (priceInfos != null && !priceInfos.isEmpty()) {
                        GradePriceInfo priceInfo = new GradePriceInfo();
                        for (GradePriceInfo info : priceInfos) {
                            if (info.getGradePriceId() == gradeID) {
                                priceInfo = info;
                                break;
                            }
                        }
                        getPackageFromDB(priceInfo.getServiceId(), priceNameTv, tagLl);
                    }
                }
            }
        });
    }

    /**
     * 从数据库获取某一服务包的细节信息
     *
     * @param id          服务包ID
     * @param priceNameTv 收费等级名字
     * @param tagLl       包装标签容器
     */
    private void getPackageFromDB(final int id, final TextView priceNameTv, final LinearLayout tagLl) {
        mConfigManager.getBaseConfigFromDB(100006,
                new BaseConfigManager.OnGetBaseConfigStateChangeListener() {
                    @Override
                    public void onGetBaseConfigStateChanged(BaseConfigInfo baseConfigInfo) {
                        if (baseConfigInfo == null || baseConfigInfo.getData() == null) {
                            getPackageFromNet("0", id, priceNameTv, tagLl);
                        } else {
                            List<PackageInfo> packages = (List<PackageInfo>) baseConfigInfo.getData();
                            if (packages == null || packages.isEmpty())
                                return;
                            for (PackageInfo packageinfo : packages) {
                                if (packageinfo.getPackageId() == id) {
                                    priceNameTv.setText(packageinfo.getPackageDesc());
                                    addPackageLab(tagLl, packageinfo);
                                    break;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 从网络获取某一服务包的细节信息
     *
     * @param token       版本号
     * @param id          服务包ID
     * @param priceNameTv 收费等级名字
     * @param tagLl       包装标签容器
     */
    private void getPackageFromNet(String token, final int id, final TextView priceNameTv, final LinearLayout tagLl) {
        RequestParams requestParams = new RequestParams();
        requestParams.setType(100006);
        requestParams.setToken(token);
        mConfigManager.getBaseConfigFromNet(requestParams, new OnResultListener() {
            @Override
            public void onResult(BaseResult baseResult, Object data) {
                if (baseResult.getCode() == 0) {
                    List<PackageInfo> packages = (List<PackageInfo>) data;
                    for (PackageInfo packageinfo : packages) {
                        if (packageinfo.getPackageId() == id) {
                            priceNameTv.setText(packageinfo.getPackageDesc());
                            addPackageLab(tagLl, packageinfo);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * 填充服务包标签数据
     *
     * @param tagLl       包装标签容器
     * @param packageInfo 服务包信息
     */
    private void addPackageLab(LinearLayout tagLl, PackageInfo packageInfo) {
        tagLl.removeAllViews();
        String[] labs = packageInfo.getPackageLabel().split("\\|");
        Logger.log(TAG, "addPackageLab()标签：" + labs[0]);
        for (String lab : labs) {
            TextView labTv = new TextView(this);
            labTv.setTextColor(getResources().getColor(R.color.color_white));
            labTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_12));
            labTv.setBackgroundResource(R.drawable.bg_tag);
            labTv.setGravity(Gravity.CENTER);
            // Padding of 6 and 3 and a right margin of 7, each passed through ScreenUtil.dipTopx,
            // space the tags within the container.
            labTv.setPadding(ScreenUtil.dipTopx(this, 6), ScreenUtil.dipTopx(this, 3), ScreenUtil.dipTopx(this, 6), ScreenUtil.dipTopx(this, 3));
            labTv.setText(lab);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, ScreenUtil.dipTopx(this, 7), 0);
            tagLl.addView(labTv, params);
        }
    }

    /**
     * 展示选择服务价格界面
     *
     * @param priceInfos  要选择的价格数据
     * @param serviceType 服务类型（为更新服务价格提供服务类型标识）
     */
    private void showUpDialog(List<DoctorGradePriceInfo> priceInfos, final int serviceType) {
        if (priceInfos == null) {
            return;
        }
        View layout = View.inflate(getActivity(), R.layout.layout_select_fee_dialog, null);
        final Dialog dialog = new AlertDialog.Builder(getActivity(), R.style.customAnimation_noActionbar_window_style).create();
        // setContentView follows show so the custom layout replaces the content AlertDialog
        // installs when it is shown; the window attributes then make it full width at the bottom.
        dialog.show();
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);

        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);

        //TextView
        final TextView mPriceTv = layout.findViewById(R.id.layout_select_fee_price_tv);
        final TextView mSelectedTv = layout.findViewById(R.id.layout_select_fee_selected_tv);
        final TextView mDescriptionTv = layout.findViewById(R.id.layout_select_fee_description_tv);

        //ImageView
        ImageView mCloseIv = layout.findViewById(R.id.layout_select_fee_close_iv);
        //ScrollGridView
        final ScrollGridView mSelectFeeSgv = layout.findViewById(R.id.layout_select_fee_sgv);
        //LinearLayout
        final LinearLayout mTagLl = layout.findViewById(R.id.layout_select_fee_tag_ll);
        //Button
        Button mConfirmBtn = layout.findViewById(R.id.layout_select_fee_confirm_btn);

        // Also sorts priceInfos in place by descending price, so the adapter receives the grades
        // highest first. range[0] is the lowest and range[1] the highest price: 80, 50, 30 gives
        // 30 to 80.
        final float[] range = getPriceGradeRange(priceInfos);
        mPriceTv.setText(getString(R.string.no_price_format, PriceUtil.subZeroAndDot("" + range[0]), PriceUtil.subZeroAndDot("" + range[1])));
        mSelectFeeAdapter = new SelectFeeAdapter(getActivity());
        mSelectFeeAdapter.setData(priceInfos);
        mSelectFeeSgv.setAdapter(mSelectFeeAdapter);
        // Clears any pick left from an earlier dialog, so only a tap in this dialog can be
        // confirmed.
        mChoosePrice = null;

        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mSelectFeeAdapter.setAdapterItemClick(new SelectFeeAdapter.SelectFeeAdapterItemClick() {
            @Override
            public void onItemClick(int position) {
                // Position -1 clears the selection: the range text and prompt return and the
                // description and tags are hidden and emptied.
                if (position == -1) {
                    mChoosePrice = null;
                    mSelectedTv.setText(getString(R.string.raise_window_select_visit_type_please));
                    mPriceTv.setText(getString(R.string.no_price_format, PriceUtil.subZeroAndDot("" + range[0]), PriceUtil.subZeroAndDot("" + range[1])));
                    mDescriptionTv.setText("");
                    mDescriptionTv.setVisibility(View.GONE);
                    mTagLl.setVisibility(View.GONE);
                    mTagLl.removeAllViews();
                } else {
                    mChoosePrice = (DoctorGradePriceInfo) mSelectFeeAdapter.getData().get(position);
                    mPriceTv.setText(getString(R.string.price_format, PriceUtil.subZeroAndDot("" + mChoosePrice.getGradePrice())));
                    mSelectedTv.setText(getString(R.string.schedule_have_select, PriceUtil.subZeroAndDot("" + mChoosePrice.getGradePrice())));
                    // The description and tags load asynchronously into this dialog's own views,
                    // while visibility is switched on at once.
                    getPriceGradeFromDB(mChoosePrice.getGradePriceId(), mDescriptionTv, mTagLl);
                    mDescriptionTv.setVisibility(View.VISIBLE);
                    mTagLl.setVisibility(View.VISIBLE);
                }
            }
        });
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a pick checkSelect shows a toast and the dialog stays open.
                if (checkSelect()) {
                    changePrice(serviceType, mChoosePrice);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 获取收费等级的价格区间
     *
     * @param infos 收费等级数据
     * @return 收费等级价格最高价格和最低价格
     */
    private float[] getPriceGradeRange(List<DoctorGradePriceInfo> infos) {
        Collections.sort(infos, new Comparator<DoctorGradePriceInfo>() {
            @Override
            public int compare(DoctorGradePriceInfo lhs, DoctorGradePriceInfo rhs) {
                int res = 0;
                float l = lhs.getGradePrice();
                float r = rhs.getGradePrice();
                if (l != r) {
                    if (l > r) {
                        res = -1;
                    } else {
                        res = 1;
                    }
                }
                return res;
            }
        });
        float[] range = new float[2];
        if (infos.size() != 0) {
            range[0] = infos.get(infos.size() - 1).getGradePrice();
            range[1] = infos.get(0).getGradePrice();
        }
        return range;
    }

    /**
     * 更改某一服务的价格
     *
     * @param serviceType 服务类型（更改哪一种服务的价格）
     * @param changePrice 根据服务类型所更改的价格
     */
    private void changePrice(int serviceType, DoctorGradePriceInfo changePrice) {
        switch (serviceType) {
            case 101001:
                mConsultPrice = changePrice;
                mConsultFeeTv.setText(getString(R.string.schedule_service_cost_format, PriceUtil.subZeroAndDot("" + changePrice.getGradePrice())));
                mConsultPriceTv.setText(getString(R.string.schedule_service_cost_format, PriceUtil.subZeroAndDot("" + changePrice.getGradePrice())));
                getPriceGradeFromDB(changePrice.getGradePriceId(), mConsultDescTv, mConsultTagLl);
                break;
            case 101002:
                mMedicalPrice = changePrice;
                mMedicalConsultationFeeTv.setText(getString(R.string.schedule_service_cost_format, PriceUtil.subZeroAndDot("" + changePrice.getGradePrice())));
                mMedicalConsultationPriceTv.setText(getString(R.string.schedule_service_cost_format, PriceUtil.subZeroAndDot("" + changePrice.getGradePrice())));
                getPriceGradeFromDB(changePrice.getGradePriceId(), mMedicalConsultationDescTv, mMedicalConsultationTagLl);
                break;
            case 101003:
                mReConsultPrice = changePrice;
                mReconsultFeeTv.setText(getString(R.string.schedule_service_cost_format, PriceUtil.subZeroAndDot("" + changePrice.getGradePrice())));
                mReconsultPriceTv.setText(getString(R.string.schedule_service_cost_format, PriceUtil.subZeroAndDot("" + changePrice.getGradePrice())));
                getPriceGradeFromDB(changePrice.getGradePriceId(), mReconsultDescTv, mReconsultTagLl);
                break;
            default:
                break;
        }
    }

    /**
     * 检查选择价格窗口用户操作
     *
     * @return true表示可继续，false表示不可继续
     */
    private boolean checkSelect() {
        boolean canContinue = true;
        if (mChoosePrice == null) {
            canContinue = false;
            showToast(R.string.no_select_money);
        }
        return canContinue;
    }

    /**
     * 检查用户输入
     *
     * @return true表示可继续，false表示不可继续
     */
    private boolean checkInput() {
        boolean canContinue = true;

        if (TextUtils.isEmpty(mDateTv.getText().toString())) {
            canContinue = false;
            showToast(R.string.please_select_schedule_time);
        } else if (TextUtils.isEmpty(mStartingTimeTv.getText().toString()) || TextUtils.isEmpty(mEndTimeTv.getText().toString())) {
            canContinue = false;
            showToast(R.string.please_select_schedule);
        } else if (!mConsultCb.isChecked() && !mMedicalConsultationCb.isChecked() && !mReconsultCb.isChecked()) {
            canContinue = false;
            showToast(R.string.please_select_schedule_service);
        }

        return canContinue;
    }


    /**
     * 展示确定新增（修改）排班界面
     */
    private void showConfirmDialog() {
        View layout = View.inflate(getActivity(), R.layout.layout_schedule_confirm_dialog, null);
        final Dialog dialog = new AlertDialog.Builder(getActivity(), R.style.custom_noActionbar_window_style).create();
        dialog.show();
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);

        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        win.setAttributes(lp);

        TextView mTitleTv = layout.findViewById(R.id.layout_schedule_confirm_title_tv);
        TextView mTimeTv = layout.findViewById(R.id.layout_schedule_confirm_time_tv);
        TextView mConsultServiceTv = layout.findViewById(R.id.layout_schedule_confirm_consult_service_tv);
        TextView mCancelTv = layout.findViewById(R.id.layout_schedule_confirm_consult_cancel_tv);
        TextView mConfirmTv = layout.findViewById(R.id.layout_schedule_confirm_consult_confirm_tv);

        if (mPageType == PAGE_TYPE_ADD) {
            mTitleTv.setText(R.string.sure_to_add_schedule);
        } else {
            mTitleTv.setText(R.string.sure_to_modify_schedule);
        }

        // Combines the submitted date string mDate with the displayed time labels.
        mTimeTv.setText(getString(R.string.schedule_time_confirm_format, mDate, mStartingTimeTv.getText().toString(), mEndTimeTv.getText().toString()));

        StringBuilder serviceStr = new StringBuilder();

        // A checked service whose current grade is still null is left out of the summary; entries
        // are separated by tabs.
        if (mConsultCb.isChecked() && mConsultPrice != null) {
            serviceStr.append(getString(R.string.add_schedule_confirm_dialog_consult));
            serviceStr.append(PriceUtil.subZeroAndDot("" + mConsultPrice.getGradePrice()));
            serviceStr.append(getString(R.string.unit_money_rmb));
            serviceStr.append("\t");
        }

        if (mMedicalConsultationCb.isChecked() && mMedicalPrice != null) {
            serviceStr.append(getString(R.string.add_schedule_confirm_dialog_advice));
            serviceStr.append(PriceUtil.subZeroAndDot("" + mMedicalPrice.getGradePrice()));
            serviceStr.append(getString(R.string.unit_money_rmb));
            serviceStr.append("\t");
        }

        if (mReconsultCb.isChecked() && mReConsultPrice != null) {
            serviceStr.append(getString(R.string.add_schedule_confirm_dialog_reconsult));
            serviceStr.append(PriceUtil.subZeroAndDot("" + mReConsultPrice.getGradePrice()));
            serviceStr.append(getString(R.string.unit_money_rmb));
        }

        mConsultServiceTv.setText(serviceStr.toString());

        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request so the progress dialog is not shown
                // behind it.
                dialog.dismiss();
                if (mPageType == PAGE_TYPE_ADD) {
                    submitSchedule();
                } else if (mPageType == PAGE_TYPE_CHANGE) {
                    submitChangeSchedule();
                }
            }
        });

        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 提交新增排班
     */
    private void submitSchedule() {
        showProgressDialog(getString(R.string.add_schedule_adding));
        AddSchedulingRequester requester = new AddSchedulingRequester(new OnResultListener<Integer>() {
            @Override
            public void onResult(BaseResult baseResult, Integer integer) {
                Logger.log(TAG, "submitSchedule()->baseResult:" + baseResult.toString());
                dismissProgressDialog();
                if (baseResult.getCode() != 0) {
                    if (TextUtils.isEmpty(baseResult.getMsg())) {
                        showToast(R.string.no_network_connection);
                    } else {
                        showToast(baseResult.getMsg());
                    }
                } else {
                    showToast(R.string.add_schedule_add_success);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        requester.doctorId = AppApplication.getInstance().getManager(UserSession.class).getCurrentUserInfo().getUserId();
        // Joins the date and time parts with one space: an mDate of D and an mStartTime of S give
        // "D S". mDate and the times must already be set by the pickers.
        requester.beginDt = mDate + " " + mStartTime;
        requester.endDt = mDate + " " + mEndTime;
        Logger.log(TAG,"submitSchedule()->服务信息数组json："+ JsonHelper.toJSONArray(createServiceInfos()).toString());
        // createServiceInfos is called again here, after the log line; both calls read the same
        // fields and build equal lists.
        requester.serviceInfoList = JsonHelper.toJSONArray(createServiceInfos());
        requester.doPost();
    }

    /**
     * 提交修改排班
     */
    private void submitChangeSchedule() {
        if (mScheduleOrImageInfo == null) {
            return;
        }
        showProgressDialog(getString(R.string.add_schedule_changing));
        ReviseScheduleRequester requester = new ReviseScheduleRequester(new OnResultListener<Integer>() {
            @Override
            public void onResult(BaseResult baseResult, Integer integer) {
                Logger.log(TAG, "submitChangeSchedule()->baseResult:" + baseResult.toString());
                dismissProgressDialog();
                if (baseResult.getCode() != 0) {
                    if (TextUtils.isEmpty(baseResult.getMsg())) {
                        showToast(R.string.no_network_connection);
                    } else {
                        showToast(baseResult.getMsg());
                    }
                } else {
                    showToast(R.string.add_schedule_change_success);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        requester.scheduingId = mScheduleOrImageInfo.getScheduingId();
        requester.doctorId = AppApplication.getInstance().getManager(UserSession.class).getCurrentUserInfo().getUserId();
        requester.beginDt = mDate + " " + mStartTime;
        requester.endDt = mDate + " " + mEndTime;
        Logger.log(TAG, "submitChangeSchedule()->服务信息数组json：" + JsonHelper.toJSONArray(createServiceInfos()).toString());
        requester.serviceInfoListnfo = JsonHelper.toJSONArray(createServiceInfos());
        requester.doPost();
    }

    /**
     * 创建服务信息数组
     *
     * @return 服务信息数组
     */
    private List<ServiceInfo> createServiceInfos() {
        List<ServiceInfo> serviceInfos = new ArrayList<>();
        if (mConsultPrice != null && mConsultCb.isChecked())
            serviceInfos.add(createServiceInfo(mConsultPrice));
        if (mMedicalPrice != null && mMedicalConsultationCb.isChecked())
            serviceInfos.add(createServiceInfo(mMedicalPrice));
        if (mReConsultPrice != null && mReconsultCb.isChecked())
            serviceInfos.add(createServiceInfo(mReConsultPrice));
        return serviceInfos;
    }

    /**
     * 创建服务信息
     *
     * @param gradePriceInfo 服务对应的价格数据
     * @return 服务信息
     */
    private ServiceInfo createServiceInfo(DoctorGradePriceInfo gradePriceInfo) {
        // Maps a grade to a ServiceInfo; the admission price sent is the grade's price.
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.setGradePriceId(gradePriceInfo.getGradePriceId());
        serviceInfo.setServiceType(gradePriceInfo.getServiceType());
        serviceInfo.setAdmissionPrice(gradePriceInfo.getGradePrice());
        return serviceInfo;
    }

    /**
     * 显示删除排班（会诊）窗口
     */
    private void showDeleteDialog() {
        new CommonDialog.Builder(getActivity())
                .setMessage(R.string.sure_to_delete_schedule)
                .setPositiveButton(R.string.cancel, new CommonDialog.OnPositiveBtnClickListener() {
                    @Override
                    public void onPositiveBtnClicked() {

                    }
                })
                .setNegativeButton(R.string.confirm, new CommonDialog.OnNegativeBtnClickListener() {
                    @Override
                    public void onNegativeBtnClicked() {
                        reqDeleteSchedule();
                    }
                }).show();
    }

    /**
     * 请求删除排班（会诊）
     */
    private void reqDeleteSchedule() {
        if (mScheduleOrImageInfo == null) {
            return;
        }
        showProgressDialog(getString(R.string.add_schedule_deleting));
        DeleteSchedulingRequester requester = new DeleteSchedulingRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult baseResult, Void aVoid) {
                Logger.log(TAG, "reqDeleteSchedule()->baseResult:" + baseResult.toString());
                dismissProgressDialog();
                if (baseResult.getCode() != 0) {
                    if (TextUtils.isEmpty(baseResult.getMsg())) {
                        showToast(R.string.no_network_connection);
                    } else {
                        showToast(baseResult.getMsg());
                    }
                } else {
                    showToast(R.string.add_schedule_delete_success);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        requester.scheduingId = mScheduleOrImageInfo.getScheduingId();
        requester.doPost();
    }

    /**
     * 展示请求过程中圈圈
     *
     * @param msg 圈圈提示信息
     */
    private void showProgressDialog(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = createProgressDialog(msg);
        } else {
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.setMessage(msg);
                mProgressDialog.show();
            }
        }
    }

    /**
     * 取消请求过程中圈圈
     */
    private void dismissProgressDialog() {
        if (mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }
}
