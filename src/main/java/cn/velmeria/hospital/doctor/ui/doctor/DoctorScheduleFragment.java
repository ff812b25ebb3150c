/*
 * A fragment that lets the user choose a service for one doctor, together with either a dated
 * schedule (consult type 1) or an image-service entry (consult type 2). It shows the matching
 * price, description and tags, and then opens FillConsultInfoActivity. onCreate parses the
 * arguments that supply the doctor and the schedule lists. onCreateView then builds the views,
 * requests the price ranges, and loads the package and price-grade config, each first from the
 * local cache and then from the network. Choices are kept in shared fields (mSelectServiceType,
 * mSelectSchedule and the two selection texts), and each choice handler calls setTextInfo and then
 * setSelectString to rebuild the labels from those fields.
 */
package cn.velmeria.hospital.doctor.ui.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.doctorlibrary.util.common.PriceUtil;
import cn.velmeria.doctorlibrary.util.imageloader.view.AsyncImageView;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.util.screen.ScreenUtil;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.common.BaseConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.DoctorScheduleListInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.ScheduleOrImageInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.ScheduleRelateInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.ScheduleStatisticInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.StatisticInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.AdapterSchedule;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.GradePriceInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.PackageInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.config.RequestParams;
import cn.velmeria.hospital.doctor.core.http.requester.consult.remote.SchedulingStatisticRequester;
import cn.velmeria.hospital.doctor.core.manager.common.BaseConfigManager;
import cn.velmeria.hospital.doctor.core.manager.user.AvatarManager;
import cn.velmeria.hospital.doctor.ui.BaseFragment;
import cn.velmeria.hospital.doctor.ui.consult.FillConsultInfoActivity;
import cn.velmeria.hospital.doctor.ui.consult.remote.ConsultScheduleAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorScheduleFragment extends BaseFragment {
    private final String TAG = DoctorScheduleFragment.class.getSimpleName();
    //医生所在的科室、医院
    private String mDepartment;
    private String mHospital;
    @AppApplication.Manager
    private BaseConfigManager mConfigManager;
    //上个页面传递过来的咨询类型及页面类型
    private int mConsultType;
    private int mPageType;

    private int mDoctorId;
    //当前选择的服务类型
    private int mSelectServiceType;
    //当前选中的就诊方式文本
    private String mSelectConsultType = "";
    //当前选中的排班或图文咨询文本
    private String mSelectScheduleText = "";

    /**
     * The schedule or image entry currently chosen, or null when nothing is chosen. setTextInfo,
     * getPriceId and skip all read it, so it must be updated before they run.
     */
    private ScheduleOrImageInfo mSelectSchedule;
    private DoctorBaseInfo mDoctorBaseInfo;
    private DoctorScheduleListInfo mScheduleListInfo;
    /**
     * Schedules grouped by date for the time list. Positions from the adapter's select callback
     * index into this list, and indexes then point into each group's own list.
     */
    private List<AdapterSchedule> mScheduleList = new ArrayList<>();
    private ConsultScheduleAdapter mConsultScheduleAdapter;
    private ConsultServiceAdapter mConsultServiceAdapter;
    //上一个选中的远程会诊服务类型textView
    private TextView mCheckView;
    //各服务类型价格区间
    private Map<Integer, StatisticInfo> mPriceRangeMap;

    @FindViewById(R.id.fragment_doctor_schedule_close_btn)
    private ImageButton mCloseBtn;
    @FindViewById(R.id.fragment_doctor_schedule_select_title_tv)
    private TextView mSelectTitleTv;
    @FindViewById(R.id.fragment_doctor_schedule_config_btn)
    private Button mConfigBtn;

    @FindViewById(R.id.fragment_doctor_schedule_remote_consult_rl)
    private RelativeLayout mRemoteConsultRl;
    @FindViewById(R.id.fragment_doctor_schedule_select_consult_type_ll)
    private LinearLayout mConsultTypeLl;
    @FindViewById(R.id.fragment_doctor_schedule_select_consultation_tv)
    private TextView mConsultationTv;
    @FindViewById(R.id.fragment_doctor_schedule_select_medical_consultation_tv)
    private TextView mMedicalConsultationTv;
    @FindViewById(R.id.fragment_doctor_schedule_doctor_title_ll)
    private LinearLayout mDoctorTitleLl;
    @FindViewById(R.id.fragment_doctor_schedule_doctor_photo_aiv)
    private AsyncImageView mDoctorPhotoAiv;
    @FindViewById(R.id.fragment_doctor_schedule_doctor_name_tv)
    private TextView mDoctorNameTv;
    @FindViewById(R.id.fragment_doctor_schedule_price_tv)
    private TextView mPriceTv;
    @FindViewById(R.id.fragment_doctor_schedule_tag_ll)
    private LinearLayout mTagLl;
    @FindViewById(R.id.fragment_doctor_schedule_description_tv)
    private TextView mDescriptionTv;
    @FindViewById(R.id.fragment_doctor_schedule_have_select_time_ll)
    private LinearLayout mHaveSelectTimeLl;
    @FindViewById(R.id.fragment_doctor_schedule_select_content_tv)
    private TextView mSelectContentTv;

    @FindViewById(R.id.activity_raise_window_have_schedule_select_ll)
    private LinearLayout mHaveScheduleSelectLl;
    @FindViewById(R.id.activity_raise_window_no_schedule_select_ll)
    private LinearLayout mNoScheduleSelectLl;

    @FindViewById(R.id.fragment_doctor_schedule_imaging_consult_ll)
    private LinearLayout mImagingConsultLl;
    @FindViewById(R.id.fragment_doctor_schedule_select_service_consult_type_ll)
    private LinearLayout mServiceConsultTypeLl;
    @FindViewById(R.id.fragment_doctor_schedule_imaging_consult_tv)
    private TextView mImagingConsultTv;

    @FindViewById(R.id.fragment_doctor_imaging_service_no_ll)
    private LinearLayout mNoImagingServiceLl;
    @FindViewById(R.id.fragment_doctor_schedule_service_lv)
    private ListView mServiceLv;

    @FindViewById(R.id.fragment_doctor_schedule_time_interval_lv)
    private ListView mTimeIntervalLv;

    @FindViewById(R.id.fragment_doctor_schedule_select_triage_center_tv)
    private TextView mTriageCenterTv;
    //当前选中的图文咨询对应的PackageInfo
    private PackageInfo mPackageInfo;
    //价格等级列表
    private List<GradePriceInfo> mGradePriceList;
    //套餐信息列表
    private List<PackageInfo> mPackageInfoList = new ArrayList<>();
    //根据选中的服务类型，进行相应的信息filling
    private String mDescription;
    private String mTags;
    private String mPrice;

    /**
     * Both listeners are set by the host through the public setters. Only the close listener is
     * checked for null before it is called.
     */
    private OnConfirmClickListener mOnConfirmClickListener;
    private OnCloseClickListener mOnCloseClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are parsed here, before onCreateView runs, because every later step reads the
        // doctor and schedule fields that initData sets.
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doctor_schedule, null);
        // Binds the @FindViewById fields and the @OnClick handler. This must come before initView,
        // which uses those fields.
        ViewInjecter.inject(this, view);
        initView();
        initAdapter();
        // Starts the price-range request and the cached-then-network config loads. Their callbacks
        // fill the price text, the package list and the grade list later.
        getData();
        fillDoctorInfo();
        return view;
    }

    /**
     * Each service button sets mSelectServiceType first, so that setSelectViewClick can pass it to
     * the schedule adapter, or reset it to 0 on a second tap. The price grade is then looked up
     * with the final value. For example, tapping the consultation button twice sets 101001 and
     * highlights it, then clears the highlight and leaves the type at 0. setTextInfo runs before
     * setSelectString because setSelectString shows the mPrice, mDescription and mTags that
     * setTextInfo fills.
     */
    @OnClick({R.id.fragment_doctor_schedule_close_btn, R.id.fragment_doctor_schedule_config_btn, R.id.fragment_doctor_schedule_imaging_consult_tv, R.id.fragment_doctor_schedule_select_consultation_tv, R.id.fragment_doctor_schedule_select_medical_consultation_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_doctor_schedule_close_btn:
                if (mOnCloseClickListener != null) {
                    mOnCloseClickListener.onClick();
                }
                break;
            case R.id.fragment_doctor_schedule_select_consultation_tv:
                mSelectServiceType = 101001;
                setSelectViewClick(mConsultationTv);
                setTextInfo(getPriceGrade());
                setSelectString();
                break;
            case R.id.fragment_doctor_schedule_select_medical_consultation_tv:
                mSelectServiceType = 101002;
                setSelectViewClick(mMedicalConsultationTv);
                setTextInfo(getPriceGrade());
                setSelectString();
                break;
            case R.id.fragment_doctor_schedule_imaging_consult_tv:
                mSelectServiceType = 102001;
                setSelectViewClick(mImagingConsultTv);
                setTextInfo(getImagePriceLevel(mSelectSchedule));
                setSelectString();
                break;
            case R.id.fragment_doctor_schedule_config_btn:
                // skip clears an incomplete selection and starts FillConsultInfoActivity before
                // the host's confirm listener is notified.
                skip();
                mOnConfirmClickListener.onClick();
                break;
            default:
                break;
        }
    }

    /**
     * Without a bundle every field keeps its default. The consult type defaults to 1 and the page
     * type to 201. The doctor, hospital, department and schedule list are read only for page type
     * 201, yet onCreateView reads the doctor and the schedule list in every case.
     */
    private void initData() {
        mPriceRangeMap = new HashMap<>();
        mGradePriceList = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mConsultType = bundle.getInt("extra_key_consult_type", 1);
            if (mConsultType == 1) {
                mSelectServiceType = 0;
            }
            mPageType = bundle.getInt("extra_data_key_page_type", 201);
            mDoctorId = bundle.getInt("extra_data_key_doctor_id");
            if (mPageType == 201) {
                mDoctorBaseInfo = (DoctorBaseInfo) bundle.getSerializable("extra_data_key_doctor_info");
                mHospital = bundle.getString("extra_data_key_doctor_hospital", "");
                mDepartment = bundle.getString("extra_data_key_doctor_department", "");
                mScheduleListInfo = (DoctorScheduleListInfo) bundle.getSerializable("extra_data_key_schedule_info");
            }
            Logger.logI(1, "initData()医生ID:" + mDoctorId + "->mConsultType:" + mConsultType);
        }
    }

    /**
     * Every mode starts with the triage-recommend button text, the tips text and no tags. It then
     * shows the area for the consult type: the schedule area for type 1, with an empty-state view
     * when there are no limit schedules, or the image-service list for type 2, with an empty-state
     * view when there are no incomplete schedules. Any other consult type changes no visibility
     * here.
     */
    private void initView() {
        //默认显示获取分诊推荐
        mConfigBtn.setText(R.string.triage_center_recommend);
        mDescriptionTv.setVisibility(View.VISIBLE);
        mDescriptionTv.setText(R.string.triage_center_recommend_tips);
        mTagLl.setVisibility(View.GONE);
        switch (mConsultType) {
            case 1:
                mRemoteConsultRl.setVisibility(View.VISIBLE);
                mImagingConsultLl.setVisibility(View.GONE);
                mSelectTitleTv.setText(R.string.raise_window_select_visit_type_please);
                //有没有可以用的排班
                if (mScheduleListInfo.getLimitScheduleList() == null || mScheduleListInfo.getLimitScheduleList().isEmpty()) {
                    mNoScheduleSelectLl.setVisibility(View.VISIBLE);
                    mHaveScheduleSelectLl.setVisibility(View.GONE);
                } else {
                    mNoScheduleSelectLl.setVisibility(View.GONE);
                    mHaveScheduleSelectLl.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                mSelectTitleTv.setText(R.string.no_select_service);
                mRemoteConsultRl.setVisibility(View.GONE);
                mImagingConsultLl.setVisibility(View.VISIBLE);
                if (mScheduleListInfo.getNocompleteScheduleList() == null || mScheduleListInfo.getNocompleteScheduleList().isEmpty()) {
                    mNoImagingServiceLl.setVisibility(View.VISIBLE);
                    mServiceLv.setVisibility(View.GONE);
                } else {
                    mNoImagingServiceLl.setVisibility(View.GONE);
                    mServiceLv.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void initAdapter() {
        // The schedule adapter exists only for consult type 1 with at least one schedule. Calls to
        // mConsultScheduleAdapter are guarded by the consult type check and a null check.
        if (mScheduleListInfo.getLimitScheduleList() != null && !mScheduleListInfo.getLimitScheduleList().isEmpty()
                && 1 == mConsultType) {
            mConsultScheduleAdapter = new ConsultScheduleAdapter(getActivity());
            mScheduleList = groupScheduleByTime(mScheduleListInfo.getLimitScheduleList());
            mConsultScheduleAdapter.setData(mScheduleList);
            mConsultScheduleAdapter.setOnConsultScheduleClickListener(new ConsultScheduleAdapter.OnConsultScheduleClickListener() {
                @Override
                public void onScheduleSelect(int position, int index) {
                    Logger.log(1, "position = " + position);
                    Logger.log(1, "index = " + index);
                    // A value of -1 for either index means the schedule was deselected. The
                    // schedule, its text and its price are cleared, and scheduleSupportService
                    // receives id 0, so the service buttons are re-enabled when no schedule has
                    // that id.
                    if (position == -1 || index == -1) {
                        mSelectSchedule = null;
                        mSelectScheduleText = "";
                        mPrice = "";
                        scheduleSupportService(0);
                    } else {
                        ScheduleOrImageInfo schedule = mScheduleList.get(position).list.get(index);
                        // A begin value that contains this marker is shown with the
                        // time_to_be_determined text instead of a time range.
                        if (schedule.getBeginDt().contains("2099")) {
                            mSelectScheduleText = getQuoteString(getString(R.string.time_to_be_determined));
                        } else {
                            // Takes the part after the first space and keeps its first five
                            // characters. A second part of 08:30:00 yields 08:30, which gives a
                            // tab-led text of the date, the week label and 08:30 followed by the
                            // end time, wrapped by quote_string_format.
                            String startTime = schedule.getBeginDt().split(" ")[1].substring(0, 5);
                            String endTime = schedule.getEndDt().split(" ")[1].substring(0, 5);
                            mSelectScheduleText = "\t" + getQuoteString(mScheduleList.get(position).date + "\t" +
                                    mScheduleList.get(position).week + "\t" + startTime + "-" + endTime);
                        }
                        // The service buttons are updated from this schedule before
                        // mSelectSchedule is set. The stored selection is the adapter's own entry
                        // for that scheduling id, and getPriceGrade below reads it.
                        scheduleSupportService(schedule.getScheduingId());
                        mSelectSchedule = mConsultScheduleAdapter.getSchedules().get(schedule.getScheduingId());
                    }
                    setTextInfo(getPriceGrade());
                    setSelectString();
                }
            });
            // The adapter is attached only in this branch. Otherwise the time list is left without
            // an adapter.
            mTimeIntervalLv.setAdapter(mConsultScheduleAdapter);
        }
    }

    private void getData() {
        //获取价格范围
        getPriceRange(mDoctorBaseInfo.getUserId(), 0);
        getPackageFromDB();
        getPriceLevelFromDB();
    }

    private void fillDoctorInfo() {
        //信息填充
        mDoctorPhotoAiv.setVisibility(View.VISIBLE);
        //网络获取头像
        AppApplication.getInstance().getManager(AvatarManager.class).displayAvatar(
                new AvatarManager.DisplayParams().setUserId(mDoctorBaseInfo.getUserId())
                        .setAvatarView(mDoctorPhotoAiv)
                        .setAvatarToken(mDoctorBaseInfo.getAvaterToken())
                        .setIsRound(false).setIsVisualize(false));
        mDoctorTitleLl.setVisibility(View.VISIBLE);
        mDoctorNameTv.setText(mDoctorBaseInfo.getRealName());
    }

    //获取不同远程服务类型的价格区间
    private void getPriceRange(int doctorId, int type) {
        SchedulingStatisticRequester requester = new SchedulingStatisticRequester(new OnResultListener<ScheduleStatisticInfo>() {
            @Override
            public void onResult(BaseResult result, ScheduleStatisticInfo scheduleStatisticInfo) {
                // Only a zero result code with a body fills the map. The three keys are the same
                // service-type codes the buttons set, so getPriceRangeString can look up the
                // current one.
                if (result.getCode() == 0 && scheduleStatisticInfo != null) {
                    mPriceRangeMap.put(101001, scheduleStatisticInfo.getRemoteConsult());
                    mPriceRangeMap.put(102001, scheduleStatisticInfo.getImageConsult());
                    mPriceRangeMap.put(101002, scheduleStatisticInfo.getRemoteAdvice());
                    // The range replaces the price text only while the selection is incomplete.
                    // That is the same case in which setSelectString shows a range rather than an
                    // exact price.
                    if (TextUtils.isEmpty(mSelectScheduleText) || TextUtils.isEmpty(mSelectConsultType)) {
                        mPriceTv.setText(getString(R.string.price_format, getPriceRangeString()));
                    }
                }
            }
        });
        requester.doctorId = doctorId;
        requester.serviceType = type;
        requester.doPost();
    }

    //从数据库中获取Package相关信息
    private void getPackageFromDB() {
        // Config type 100006 holds the package list used for descriptions, for tags and for the
        // image-service rows.
        mConfigManager.getBaseConfigFromDB(100006, new BaseConfigManager.OnGetBaseConfigStateChangeListener() {
            @Override
            public void onGetBaseConfigStateChanged(BaseConfigInfo baseConfigInfo) {
                // Cached data is shown first, and the network is queried in every case. The cached
                // token is sent when there is a cache (the manager gives null for none), otherwise "0".
                if (baseConfigInfo != null && baseConfigInfo.getData() != null) {
                    getPackageFromNet(baseConfigInfo.getToken());
                    mPackageInfoList = (List<PackageInfo>) baseConfigInfo.getData();
                } else {
                    getPackageFromNet(String.valueOf(0));
                }
            }
        });
    }

    //网络获取Package相关信息
    private void getPackageFromNet(String token) {
        RequestParams params = new RequestParams();
        params.setType(100006);
        params.setToken(token);
        mConfigManager.getBaseConfigFromNet(params, new OnResultListener() {
            @Override
            public void onResult(BaseResult baseResult, Object o) {
                // A failed code or a null body keeps whatever list the cache supplied.
                if (baseResult.getCode() == 0) {
                    List<PackageInfo> packageInfoList = (List<PackageInfo>) o;
                    if (packageInfoList != null) {
                        mPackageInfoList = packageInfoList;
                    }
                }
                // The image-service list is built here, after the network answer whatever its
                // code, so it uses the freshest package list available. Each answer rebuilds the
                // adapter.
                if (2 == mConsultType) {
                    setImagingAdapter();
                }
            }
        });
    }

    //数据库中获取PriceLevel相关信息
    private void getPriceLevelFromDB() {
        // Config type 100007 holds the price-grade list that getPriceGrade and getImagePriceLevel
        // search.
        mConfigManager.getBaseConfigFromDB(100007, new BaseConfigManager.OnGetBaseConfigStateChangeListener() {
            @Override
            public void onGetBaseConfigStateChanged(BaseConfigInfo baseConfigInfo) {
                Logger.log(1, "getPriceGradeFromDB()->baseConfigInfo:" + baseConfigInfo);
                if (baseConfigInfo != null && baseConfigInfo.getData() != null) {
                    List<GradePriceInfo> priceLevelList = (List<GradePriceInfo>) baseConfigInfo.getData();
                    // The cached grades can be used at once. The network answer replaces them only
                    // when it succeeds with a body.
                    mGradePriceList = priceLevelList;
                    getPriceLevelFromNet(baseConfigInfo.getToken());
                } else {
                    getPriceLevelFromNet(String.valueOf(0));
                }
            }
        });
    }

    //网络获取PriceGrade相关信息
    private void getPriceLevelFromNet(String token) {
        RequestParams params = new RequestParams();
        params.setType(100007);
        params.setToken(token);
        mConfigManager.getBaseConfigFromNet(params, new OnResultListener() {
            @Override
            public void onResult(BaseResult baseResult, Object o) {
                if (baseResult.getCode() == 0) {
                    List<GradePriceInfo> priceLevel = (List<GradePriceInfo>) o;
                    if (priceLevel != null) {
                        mGradePriceList = priceLevel;
                    }
                }
            }
        });
    }

    //动态添加标签
    private void addPackageLab(String tags) {
        // Old tags are removed first so that repeated selections do not stack up. An empty or null
        // string leaves the row empty.
        mTagLl.removeAllViews();
        if (!TextUtils.isEmpty(tags)) {
            // The pipe is escaped because split takes a regular expression. A|B gives two tag
            // views, A and B.
            String[] labs = tags.split("\\" + "|");
            Logger.log(1, "addPackageLab()标签：" + labs[0]);
            for (String lab : labs) {
                TextView textView = new TextView(getActivity());
                //设置textView字体颜色
                textView.setTextColor(getResources().getColor(R.color.color_white));
                //设置textView字体大小
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_12));
                //设置背景
                textView.setBackgroundResource(R.drawable.bg_tag);
                //设置居中
                textView.setGravity(Gravity.CENTER);
                //设置内部小边距
                textView.setPadding(ScreenUtil.dipTopx(getActivity(), 6), ScreenUtil.dipTopx(getActivity(), 3),
                        ScreenUtil.dipTopx(getActivity(), 6), ScreenUtil.dipTopx(getActivity(), 3));
                //设置文字
                textView.setText(lab);
                //设置布局参数
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, ScreenUtil.dipTopx(getActivity(), 7), 0);
                mTagLl.addView(textView, layoutParams);
            }
        }
    }

    /**
     * Keeps at most one highlighted service button. A first tap highlights a button, a tap on
     * another button moves the highlight there, and a tap on the highlighted button clears it and
     * resets the service type to 0. mSelectConsultType holds the quoted button text, or an empty
     * string when cleared. In every branch the schedule adapter is given the new service type,
     * when it exists and the consult type is 1.
     */
    private void setSelectViewClick(TextView view) {
        // Padding is read before the backgrounds change because setBackgroundResource can replace
        // a view's padding with the drawable's, and it is restored afterwards. The previously
        // highlighted button receives the tapped button's padding values.
        int paddingBottom = view.getPaddingBottom();
        int paddingTop = view.getPaddingTop();
        int paddingRight = view.getPaddingRight();
        int paddingLeft = view.getPaddingLeft();
        if (mCheckView != null) {
            //是否点击的同一按钮
            if (mCheckView == view) {
                //再次点击选中的按钮，取消选择
                view.setBackgroundResource(R.drawable.bg_btn_up_window_white);
                view.setTextColor(getResources().getColor(R.color.color_333333));
                view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                mSelectConsultType = "";
                mCheckView = null;
                mSelectServiceType = 0;
                if (mConsultType == 1 && mConsultScheduleAdapter != null) {
                    mConsultScheduleAdapter.setServiceType(mSelectServiceType);
                }
            } else {
                mCheckView.setBackgroundResource(R.drawable.bg_btn_up_window_white);
                mCheckView.setTextColor(getResources().getColor(R.color.color_333333));
                mCheckView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                view.setBackgroundResource(R.drawable.bg_btn_up_window_orange);
                view.setTextColor(getResources().getColor(R.color.color_white));
                view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                mSelectConsultType = getQuoteString(view.getText().toString());
                mCheckView = view;
                if (mConsultType == 1 && mConsultScheduleAdapter != null) {
                    mConsultScheduleAdapter.setServiceType(mSelectServiceType);
                }
            }
        } else {
            view.setBackgroundResource(R.drawable.bg_btn_up_window_orange);
            view.setTextColor(getResources().getColor(R.color.color_white));
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            mSelectConsultType = getQuoteString(view.getText().toString());
            mCheckView = view;
            if (mConsultType == 1 && mConsultScheduleAdapter != null) {
                mConsultScheduleAdapter.setServiceType(mSelectServiceType);
            }
        }
    }

    /**
     * The two selection texts lead to three cases. If both are empty, the range price, the choose
     * prompt and the triage text are shown. If only one is set, the have-selected title, the range
     * price and the tips are shown. If both are set, the exact mPrice, the package description and
     * tags, and the confirm text are shown. For example, picking only a schedule in type 1 shows
     * the schedule text with an empty range, because no service type is selected yet.
     */
    private void setSelectString() {
        String price = getPriceRangeString();
        if (getSelectStatus()) {
            mSelectTitleTv.setText(R.string.raise_window_have_select);
            mSelectContentTv.setText(mSelectConsultType + mSelectScheduleText);
            if (TextUtils.isEmpty(mSelectScheduleText) || TextUtils.isEmpty(mSelectConsultType)) {
                mPriceTv.setText(getString(R.string.price_format, price));
                mDescriptionTv.setText(R.string.triage_center_recommend_tips);
                addPackageLab("");
                mTagLl.setVisibility(View.GONE);
            } else {
                mPriceTv.setText(getString(R.string.price_format, mPrice));
                Logger.logI(1, "setSelectString()->mDescription:" + mDescription);
                mDescriptionTv.setText(mDescription);
                addPackageLab(mTags);
                mTagLl.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(mSelectConsultType) || TextUtils.isEmpty(mSelectScheduleText)) {
                mConfigBtn.setText(R.string.triage_center_recommend);
            } else {
                mConfigBtn.setText(R.string.confirm);
            }
        } else {
            mPriceTv.setText(getString(R.string.price_format, price));
            mSelectTitleTv.setText(R.string.raise_window_select_visit_type_please);
            mSelectContentTv.setText("");
            mDescriptionTv.setText(R.string.triage_center_recommend_tips);
            addPackageLab("");
            mTagLl.setVisibility(View.GONE);
            mConfigBtn.setText(R.string.triage_center_recommend);
        }
    }

    /**
     * Resets the three text fields, then finds the package whose id equals the grade's service id
     * and copies its description and tags. The price comes from mSelectSchedule: for type 1 from
     * the relation whose service type is the selected one, and for type 2 from the first relation.
     * If the grade or the list is null, or no package matches, all three fields stay empty.
     */
    private void setTextInfo(GradePriceInfo gradePriceInfo) {
        Logger.logI(1, "setTextInfo()->mPackageInfoList:" + mPackageInfoList);
        Logger.logI(1, "setTextInfo()->gradePriceInfo:" + gradePriceInfo);
        mDescription = "";
        mTags = "";
        mPrice = "";
        if (gradePriceInfo != null && mPackageInfoList != null) {
            for (PackageInfo packageInfo : mPackageInfoList) {
                if (packageInfo.getPackageId() == gradePriceInfo.getServiceId()) {
                    mDescription = packageInfo.getPackageDesc();
                    mTags = packageInfo.getPackageLabel();
                    if (mConsultType == 1) {
                        // The early return keeps the first matching relation's price. If no
                        // relation matches, mPrice stays empty.
                        for (ScheduleRelateInfo info : mSelectSchedule.getScheduingRelationList()) {
                            if (info.getServiceType() == mSelectServiceType) {
                                mPrice = PriceUtil.subZeroAndDot(info.getAdmissionPrice() + "");
                                return;
                            }
                        }
                    } else if (mConsultType == 2) {
                        mPrice = PriceUtil.subZeroAndDot(mSelectSchedule.getScheduingRelationList().get(0).getAdmissionPrice() + "");
                    }
                    return;
                }
            }
        }
    }

    /**
     * Picks the image-consult range for type 2, or the range for the selected service in type 1.
     * With no selected service, or before the range request returns, the result is an empty
     * string. A range with min 100 and max 300 comes back as the two values, each passed through
     * PriceUtil.fixDot0, joined by a dash.
     */
    private String getPriceRangeString() {
        StatisticInfo priceInfo = null;
        if (2 == mConsultType) {
            priceInfo = mPriceRangeMap.get(102001);
        } else if (1 == mConsultType) {
            if (101001 == mSelectServiceType) {
                priceInfo = mPriceRangeMap.get(101001);
            } else if (101002 == mSelectServiceType) {
                priceInfo = mPriceRangeMap.get(101002);
            }
        }
        String price = "";
        if (priceInfo != null) {
            price = PriceUtil.fixDot0(priceInfo.getMin() + "") + "-" + PriceUtil.fixDot0(priceInfo.getMax() + "");
        }
        return price;
    }

    /**
     * Looks up the grade whose id getPriceId gives for the current schedule and service. When no
     * grade has that id, a new empty GradePriceInfo is returned rather than null, and setTextInfo
     * then matches packages against that object's service id.
     */
    private GradePriceInfo getPriceGrade() {
        Logger.logI(1, "getPriceGrade()->mGradePriceList:" + mGradePriceList);
        GradePriceInfo gradePriceInfo = new GradePriceInfo();
        int gradeId = getPriceId(mSelectSchedule);
        for (GradePriceInfo gradePrice : mGradePriceList) {
            if (gradePrice.getGradePriceId() == gradeId) {
                gradePriceInfo = gradePrice;
                break;
            }
        }
        return gradePriceInfo;
    }

    /**
     * Returns the grade id from the schedule relation for the selected service type. It returns 0
     * when no service is selected, when the schedule is null, or when no relation matches.
     */
    private int getPriceId(ScheduleOrImageInfo schedule) {
        int priceGradeId = 0;
        if (mSelectServiceType != 0 && schedule != null) {
            for (ScheduleRelateInfo relateInfo : schedule.getScheduingRelationList()) {
                if (relateInfo.getServiceType() == mSelectServiceType) {
                    priceGradeId = relateInfo.getGradePriceId();
                    break;
                }
            }
            return priceGradeId;
        } else {
            return priceGradeId;
        }
    }

    /**
     * Builds the image-service list from the ids of the incomplete schedules, in their given
     * order, using the current package list. The select callback sets the chosen entry and uses
     * its package description as the selection text, or clears the text for position -1. It then
     * recomputes the price and the labels.
     */
    private void setImagingAdapter() {
        List<Integer> scheduleIds = new ArrayList<>();
        for (ScheduleOrImageInfo schedule : mScheduleListInfo.getNocompleteScheduleList()) {
            scheduleIds.add(schedule.getScheduingId());
        }
        mConsultServiceAdapter = new ConsultServiceAdapter(getActivity(), mPackageInfoList);
        mConsultServiceAdapter.setData(scheduleIds);
        mServiceLv.setAdapter(mConsultServiceAdapter);
        mConsultServiceAdapter.setOnConsultServiceClickListener(new ConsultServiceAdapter.OnConsultServiceClickListener() {
            @Override
            public void onServiceSelect(int position, ScheduleOrImageInfo curSchImgInfo) {
                if (position == -1) {
                    curSchImgInfo = null;
                    mSelectScheduleText = "";
                } else {
                    mPackageInfo = getImagePackageInfo(curSchImgInfo);
                    // The package description doubles as the selection text. Without a matching
                    // package the text is empty, so setSelectString treats the entry as not
                    // chosen.
                    mSelectScheduleText = mPackageInfo != null ? mPackageInfo.getPackageDesc() : "";
                    Logger.logI(1, "setImagingAdapter()->mSelectScheduleText:" + mSelectScheduleText);
                }
                mSelectSchedule = curSchImgInfo;
                Logger.logI(1, "setImagingAdapter()->position:" + position);
                Logger.logI(1, "setImagingAdapter()->mSelectSchedule:" + mSelectSchedule);
                setTextInfo(getImagePriceLevel(curSchImgInfo));
                setSelectString();
            }
        });
    }

    /**
     * Image entries are priced by their first relation only. Returns null when the schedule is
     * null or no grade matches.
     */
    private GradePriceInfo getImagePriceLevel(ScheduleOrImageInfo schedule) {
        GradePriceInfo gradePriceInfo = null;
        if (schedule != null) {
            for (GradePriceInfo priceInfo : mGradePriceList) {
                if (priceInfo.getGradePriceId() == schedule.getScheduingRelationList().get(0).getGradePriceId()) {
                    gradePriceInfo = priceInfo;
                    break;
                }
            }
        }
        return gradePriceInfo;
    }

    private PackageInfo getImagePackageInfo(ScheduleOrImageInfo schedule) {
        // Matches the first relation's package id against the package list. The result is null
        // when the schedule is null or nothing matches.
        PackageInfo packageInfo = null;
        if (schedule != null) {
            for (PackageInfo info : mPackageInfoList) {
                if (info.getPackageId() == schedule.getScheduingRelationList().get(0).getPackageId()) {
                    packageInfo = info;
                    break;
                }
            }
        }
        return packageInfo;
    }

    private String getQuoteString(String text) {
        // Wraps the text with the quote_string_format resource. Both selection texts pass through
        // it, so each is non-empty once set.
        return getString(R.string.quote_string_format, text);
    }

    //判断当前是否选择了就诊方式或排班、图文咨询
    private boolean getSelectStatus() {
        // True when either the service text or the schedule/image text is set, and false only when
        // both are empty.
        return !(TextUtils.isEmpty(mSelectConsultType) && TextUtils.isEmpty(mSelectScheduleText));
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
    }

    public void setOnCloseClickListener(OnCloseClickListener onCloseClickListener) {
        mOnCloseClickListener = onCloseClickListener;
    }

    //将排班按日期分类准备展示
    private List<AdapterSchedule> groupScheduleByTime(List<ScheduleOrImageInfo> scheduleOrImageInfos) {
        // Reverses a copy of the input, which leaves the caller's list untouched. It then groups
        // runs of entries whose begin values share their first ten characters into one
        // AdapterSchedule, with that date and a weekday label. Only adjacent entries merge: dates
        // D1, D1, D2, D1 give three groups. The last group is added after the loop, and null or
        // empty input returns null.
        if (scheduleOrImageInfos == null || scheduleOrImageInfos.isEmpty()) {
            return null;
        }
        //反转排班列表顺序
        scheduleOrImageInfos = new ArrayList<>(scheduleOrImageInfos);
        Collections.reverse(scheduleOrImageInfos);
        List<AdapterSchedule> scheduleList = new ArrayList<>();
        String curDate = "";
        AdapterSchedule adapterSchedule = null;
        for (ScheduleOrImageInfo scheduleOrImageInfo : scheduleOrImageInfos) {
            String begin = scheduleOrImageInfo.getBeginDt().substring(0, 10);
            if (!TextUtils.equals(curDate, begin)) {
                if (adapterSchedule != null) {
                    scheduleList.add(adapterSchedule);
                }
                adapterSchedule = new AdapterSchedule();
                adapterSchedule.list = new ArrayList<>();
                adapterSchedule.date = begin;
                adapterSchedule.week = getString(R.string.week) + DateUtil.getWeekByDate(getActivity(), adapterSchedule.date);
                curDate = begin;
            }
            adapterSchedule.list.add(scheduleOrImageInfo);
        }
        scheduleList.add(adapterSchedule);
        return scheduleList;
    }

    /**
     * Enables each service button the schedule supports and disables, with the pressed background,
     * each one it lacks, judged by the service types in its relation list. The button for the
     * currently selected service is never touched, so an active choice is not disabled. When the
     * id finds no schedule, the other buttons are re-enabled.
     */
    private void scheduleSupportService(int scheduleId) {
        Logger.log(1, "scheduleSupportService()排班id：" + scheduleId);
        Logger.log(1, "scheduleSupportService()当前选中的服务类型：" + mSelectServiceType);
        ScheduleOrImageInfo schedule = mConsultScheduleAdapter.getSchedules().get(scheduleId);
        if (schedule == null) {
            if (mSelectServiceType != 101001) {
                mConsultationTv.setEnabled(true);
                mConsultationTv.setBackgroundResource(R.drawable.bg_btn_up_window_white);
            }

            if (mSelectServiceType != 101002) {
                mMedicalConsultationTv.setEnabled(true);
                mMedicalConsultationTv.setBackgroundResource(R.drawable.bg_btn_up_window_white);
            }

        } else {
            if (mSelectServiceType != 101001) {
                boolean supportService = false;
                for (ScheduleRelateInfo relateInfo : schedule.getScheduingRelationList()) {
                    if (relateInfo.getServiceType() == 101001) {
                        supportService = true;
                    }
                }
                if (!supportService) {
                    mConsultationTv.setEnabled(false);
                    mConsultationTv.setBackgroundResource(R.drawable.bg_btn_up_window_white_pressed);
                } else {
                    mConsultationTv.setEnabled(true);
                    mConsultationTv.setBackgroundResource(R.drawable.bg_btn_up_window_white);
                }
            }
            if (mSelectServiceType != 101002) {
                boolean supportService = false;
                for (ScheduleRelateInfo relateInfo : schedule.getScheduingRelationList()) {
                    if (relateInfo.getServiceType() == 101002) {
                        supportService = true;
                    }
                }
                if (!supportService) {
                    mMedicalConsultationTv.setEnabled(false);
                    mMedicalConsultationTv.setBackgroundResource(R.drawable.bg_btn_up_window_white_pressed);
                } else {
                    mMedicalConsultationTv.setEnabled(true);
                    mMedicalConsultationTv.setBackgroundResource(R.drawable.bg_btn_up_window_white);
                }
            }
        }
    }

    /**
     * An incomplete selection is cleared first, so the next screen receives a null schedule and
     * service type 0, matching the triage button text. The grade is then computed from the cleared
     * or complete selection, and mPackageInfo is sent as the image list last set it.
     */
    private void skip() {
        if (TextUtils.isEmpty(mSelectScheduleText) || TextUtils.isEmpty(mSelectConsultType)) {
            mSelectSchedule = null;
            mSelectServiceType = 0;
        }
        //点击确定之后跳转页面
        Intent intent = new Intent(getActivity(), FillConsultInfoActivity.class);
        intent.putExtra("extra_data_key_doctor_base_info", mDoctorBaseInfo);
        intent.putExtra("extra_data_key_doctor_hospital", mHospital);
        intent.putExtra("extra_data_key_doctor_department", mDepartment);
        intent.putExtra("extra_data_key_choose_schedule_info", mSelectSchedule);
        intent.putExtra("extra_data_key_service_type", mSelectServiceType);
        intent.putExtra("extra_data_key_grade_price_info", getPriceGrade());
        intent.putExtra("extra_data_key_package_info", mPackageInfo);
        startActivity(intent);
    }

    /**
     * Implemented by the host and called after the next activity has been started.
     */
    public interface OnConfirmClickListener {
        void onClick();
    }

    /**
     * Implemented by the host and called when the close button is tapped, if one has been set.
     */
    public interface OnCloseClickListener {
        void onClick();
    }
}
