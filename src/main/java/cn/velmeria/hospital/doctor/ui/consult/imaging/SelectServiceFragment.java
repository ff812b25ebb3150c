/*
 * Shows a picker for an imaging consult service. The user highlights the consult type and picks a
 * priced package from a list, and the host reads the choice through getPackageInfo and
 * getGradePriceInfo after the confirm callback. onCreate reads the doctor id, then onCreateView
 * binds the views, creates the adapter and starts two chains. Each chain reads a cached config
 * from BaseConfigManager and then asks the network, using the cached token or "0". Price grades
 * lead to a per-doctor request whose filtered, sorted rows fill the list and give the price range.
 * Selection lives in mSelectConsultType, mSelectServiceText and the chosen package fields, and
 * setSelect redraws the summary from them.
 */
package cn.velmeria.hospital.doctor.ui.consult.imaging;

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
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.common.PriceUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.util.screen.ScreenUtil;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.common.BaseConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorGradePriceInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.GradePriceInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.PackageInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.config.RequestParams;
import cn.velmeria.hospital.doctor.core.http.requester.doctor.DoctorGradePriceRequester;
import cn.velmeria.hospital.doctor.core.manager.common.BaseConfigManager;
import cn.velmeria.hospital.doctor.ui.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectServiceFragment extends BaseFragment {
    public static final String TAG = SelectServiceFragment.class.getSimpleName();

    /**
     * Argument key for the doctor id; initData reads it with Bundle.getInt, so a missing key or
     * missing arguments leave mDoctorId at 0.
     */
    public static final String EXTRA_DATA_KEY_DOCTOR_ID = TAG + "extra_data_key_doctor_id";

    @FindViewById(R.id.fragment_select_service_close_btn)
    private ImageButton mCloseBtn;
    @FindViewById(R.id.fragment_select_service_imaging_consult_tv)
    private TextView mImagingConsultTv;//影像会诊
    @FindViewById(R.id.fragment_select_service_price_tv)
    private TextView mPriceTv;//价格
    @FindViewById(R.id.fragment_select_service_select_title_tv)
    private TextView mSelectTitleTv;//选中显示的文字
    @FindViewById(R.id.fragment_select_service_select_content_tv)
    private TextView mSelectContentTv;//详情
    @FindViewById(R.id.fragment_select_service_config_btn)
    private Button mConfigBtn;//确认按钮
    @FindViewById(R.id.fragment_select_service_service_lv)
    private ListView mServiceLv;
    @FindViewById(R.id.fragment_select_service_tag_ll)
    private LinearLayout mTagLl;//tag标签
    @FindViewById(R.id.fragment_doctor_imaging_service_no_ll)
    private LinearLayout mNoImagingServiceLl;//没有服务
    @FindViewById(R.id.fragment_select_service_description_tv)
    private TextView mDescriptionTv;

    /**
     * An empty string means nothing is chosen; checkSelect and getSelectStatus test both fields
     * with TextUtils.isEmpty.
     */
    private String mSelectConsultType = "";//选择的会诊类型
    private String mSelectServiceText = "";//选择的会诊服务
    /**
     * Stays null until a doctor price answer has at least one matching row; an answer with no
     * matching row keeps the previous range.
     */
    private String mPriceRange;//价格区间显示
    private String mPrice;//服务价格
    private String mTags;//标签信息
    private String mDescription;
    /**
     * The consult-type view currently highlighted, or null; setSelectViewClick compares the tapped
     * view against it to decide between toggling off and moving the highlight.
     */
    private TextView mCheckView;

    private PackageInfo mPackageInfo;
    private GradePriceInfo mGradePriceInfo;
    private SelectServiceAdapter mSelectServiceAdapter;
    /**
     * Keyed by grade price id and package id. A later load with the same id overwrites the earlier
     * entry, so network rows replace cached ones, while ids missing from the answer stay.
     */
    private Map<Integer, GradePriceInfo> mPriceInfoMap = new HashMap<>();
    private Map<Integer, PackageInfo> mPackageInfoMap = new HashMap<>();
    @AppApplication.Manager
    private BaseConfigManager mConfigManager;

    private OnConfirmClickListener mOnConfirmClickListener;
    private OnCloseClickListener mOnCloseClickListener;
    private int mDoctorId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so mDoctorId is already set when getData leads to the doctor
        // price request.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout params declared on the root of fragment_select_service
        // are not applied.
        View view = inflater.inflate(R.layout.fragment_select_service, null);
        ViewInjecter.inject(this, view);
        // The adapter must exist before getData, because the config callbacks hand their maps to
        // it and would find it null if they ran straight away.
        initAdapter();
        getData();
        return view;
    }

    @OnClick({R.id.fragment_select_service_close_btn, R.id.fragment_select_service_imaging_consult_tv,
            R.id.fragment_select_service_config_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_select_service_close_btn:
                //取消
                if (null != mOnCloseClickListener)
                    mOnCloseClickListener.onClick();
                break;
            case R.id.fragment_select_service_imaging_consult_tv:
                //选择影像会诊
                setSelectViewClick(mImagingConsultTv);
                break;
            case R.id.fragment_select_service_config_btn:
                // Both a consult type and a service must be chosen; otherwise checkSelect shows a
                // toast and the confirm listener is not called.
                if (checkSelect()) {
                    //确认
                    mOnConfirmClickListener.onClick();
                }
                break;
            default:
                break;
        }
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            mDoctorId = bundle.getInt(EXTRA_DATA_KEY_DOCTOR_ID);
        }
    }

    private void initAdapter() {
        mSelectServiceAdapter = new SelectServiceAdapter(getActivity());
    }

    private void getData() {
        getPriceGradeFromDB();
        getPackageFromDB();
    }

    /**
     * 确认时候的判断
     */
    private boolean checkSelect() {
        // The consult type is checked first, so with nothing chosen only the consult-type toast
        // appears.
        if (TextUtils.isEmpty(mSelectConsultType)) {
            showToast(R.string.no_select_consult_type);
            return false;
        } else if (TextUtils.isEmpty(mSelectServiceText)) {
            showToast(R.string.no_select_service);
            return false;
        }
        return true;
    }

    /**
     * 获取套餐数据包（本地）
     */
    private void getPackageFromDB() {
        // With cached packages, the network request starts with the cached token and the cache is
        // then loaded into the map; with no cache, the request uses token "0".
        mConfigManager.getBaseConfigFromDB(100006, new BaseConfigManager.OnGetBaseConfigStateChangeListener() {
            @Override
            public void onGetBaseConfigStateChanged(BaseConfigInfo baseConfigInfo) {
                if (baseConfigInfo != null && baseConfigInfo.getData() != null) {//有数据
                    getPackageFromNet(baseConfigInfo.getToken());
                    List<PackageInfo> packageInfoList = (List<PackageInfo>) baseConfigInfo.getData();
                    for (PackageInfo packageInfo : packageInfoList) {
                        mPackageInfoMap.put(packageInfo.getPackageId(), packageInfo);
                    }
                    mSelectServiceAdapter.setPackageInfoMap(mPackageInfoMap);
                } else {//没数据
                    getPackageFromNet("0");
                }
            }
        });
    }

    /**
     * 从网络中获取套餐数据
     */
    private void getPackageFromNet(String token) {
        RequestParams params = new RequestParams();
        params.setType(100006);
        params.setToken(token);
        mConfigManager.getBaseConfigFromNet(params, new OnResultListener() {
            @Override
            public void onResult(BaseResult baseResult, Object data) {
                // An empty list leaves the map and adapter unchanged, so cached packages stay in
                // use.
                if (baseResult.getCode() == 0 && (List<PackageInfo>) data != null) {
                    List<PackageInfo> packageInfoList = (List<PackageInfo>) data;
                    if (packageInfoList.size() > 0) {
                        for (PackageInfo packageInfo : packageInfoList) {
                            mPackageInfoMap.put(packageInfo.getPackageId(), packageInfo);
                        }
                        mSelectServiceAdapter.setPackageInfoMap(mPackageInfoMap);
                    }
                }
            }
        });
    }

    /**
     * 添加tag
     *
     * @param str 标签，以“|”分隔
     */
    private void addPackageLab(String str) {
        // Clearing first makes each call replace the tags rather than add to them; an empty or
        // null string only clears.
        mTagLl.removeAllViews();

        if (!TextUtils.isEmpty(str)) {
            // split takes a regex, so the pipe is escaped. "a|b" gives two tags, and String.split
            // drops trailing empty pieces, so "a|" gives one.
            String[] labs = str.split("\\|");
            Logger.log(TAG, "addPackageLab()标签：" + labs[0]);
            for (String lab : labs) {
                TextView tv = new TextView(getActivity());
                tv.setTextColor(getResources().getColor(R.color.color_white));
                // The size is a pixel value, so COMPLEX_UNIT_PX stops setTextSize from reading it
                // as sp and scaling it a second time.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_12));
                tv.setBackgroundResource(R.drawable.bg_tag);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(ScreenUtil.dipTopx(getActivity(), 6), ScreenUtil.dipTopx(getActivity(), 3), ScreenUtil.dipTopx(getActivity(), 6), ScreenUtil.dipTopx(getActivity(), 3));
                tv.setText(lab);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, ScreenUtil.dipTopx(getActivity(), 7), 0);
                mTagLl.addView(tv, layoutParams);
            }
        }
    }

    private void setSelectViewClick(TextView checkView) {
        // Padding is saved first because setBackgroundResource can replace a view's padding with
        // the new drawable's padding; each branch puts the saved values back afterwards.
        int paddingBottom = checkView.getPaddingBottom();
        int paddingTop = checkView.getPaddingTop();
        int paddingRight = checkView.getPaddingRight();
        int paddingLeft = checkView.getPaddingLeft();
        if (mCheckView != null) {
            // Tapping the highlighted view again clears the highlight and the consult type, and
            // tapping another view moves the highlight. Only the highlight and mSelectConsultType
            // change here; the summary views are redrawn when setSelect runs after a service
            // choice.
            if (mCheckView == checkView) {//相同
                checkView.setBackgroundResource(R.drawable.bg_btn_up_window_white);
                checkView.setTextColor(getResources().getColor(R.color.color_333333));
                checkView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                mSelectConsultType = "";
                mCheckView = null;
            } else {//不同
                mCheckView.setBackgroundResource(R.drawable.bg_btn_up_window_white);
                mCheckView.setTextColor(getResources().getColor(R.color.color_333333));
                mCheckView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

                checkView.setBackgroundResource(R.drawable.bg_btn_up_window_orange);
                checkView.setTextColor(getResources().getColor(R.color.color_white));
                checkView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                // The stored type is the view's text wrapped by quote_string_format, not the raw
                // text.
                mSelectConsultType = getQuoteString(checkView.getText().toString());
                mCheckView = checkView;
            }
        } else {
            checkView.setBackgroundResource(R.drawable.bg_btn_up_window_orange);
            checkView.setTextColor(getResources().getColor(R.color.color_white));
            checkView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            mSelectConsultType = getQuoteString(checkView.getText().toString());
            mCheckView = checkView;
        }
    }

    /**
     * 获取价格区间
     */
    private void getPriceRangeString(List<DoctorGradePriceInfo> doctorGradePriceInfoList) {
        // The range takes only the two ends of the sorted list, each passed through
        // PriceUtil.subZeroAndDot and joined with a hyphen. For three rows, the middle price is
        // ignored; for one row, the same price appears on both sides.
        if (doctorGradePriceInfoList.size() > 0) {
            mPriceRange = PriceUtil.subZeroAndDot(doctorGradePriceInfoList.get(0).getGradePrice() + "") + "-"
                    + PriceUtil.subZeroAndDot(doctorGradePriceInfoList.get(doctorGradePriceInfoList.size() - 1).getGradePrice() + "");
        }
    }

    /**
     * 获取全部价格分级
     */
    private void getPriceGradeFromDB() {
        mConfigManager.getBaseConfigFromDB(100007, new BaseConfigManager.OnGetBaseConfigStateChangeListener() {
            @Override
            public void onGetBaseConfigStateChanged(BaseConfigInfo baseConfigInfo) {
                Logger.log(TAG, "getPriceGradeFromDB()->baseConfigInfo:" + baseConfigInfo);
                // Cached grades are processed at once so the list can fill before the network
                // answers; the request then goes out with the cached token.
                if (baseConfigInfo != null && baseConfigInfo.getData() != null) {//有数据
                    dealGradePrice((List<GradePriceInfo>) baseConfigInfo.getData());
                    getPriceGradeFromNet(baseConfigInfo.getToken());
                } else {
                    getPriceGradeFromNet("0");
                }
            }
        });
    }

    /**
     * 从网络获取价格分级
     */
    private void getPriceGradeFromNet(String token) {
        RequestParams requestParams = new RequestParams();
        requestParams.setType(100007);
        requestParams.setToken(token);
        mConfigManager.getBaseConfigFromNet(requestParams, new OnResultListener() {
            @Override
            public void onResult(BaseResult baseResult, Object data) {
                // Unlike the package request, an empty list still reaches dealGradePrice, which
                // repeats the doctor request.
                if (baseResult.getCode() == 0 && data != null) {
                    dealGradePrice((List<GradePriceInfo>) data);
                }
            }
        });
    }

    /**
     * 处理数据
     *
     * @param gradePriceInfos 数据
     */
    private void dealGradePrice(List<GradePriceInfo> gradePriceInfos) {
        // Runs once for cached grades and again when the network answers with code 0 and data. Each run
        // repeats the doctor price request, and each answer replaces the adapter's rows and
        // reattaches the adapter to the list.
        for (GradePriceInfo gradePriceInfo : gradePriceInfos) {//存入哈希表
            mPriceInfoMap.put(gradePriceInfo.getGradePriceId(), gradePriceInfo);
        }

        mSelectServiceAdapter.setPriceInfoMap(mPriceInfoMap);
        getServiceAuthorityRequester();//获取服务权限
    }

    /**
     * 获取当前医生的价格分级，并筛选出本服务类型
     */
    private void getServiceAuthorityRequester() {
        DoctorGradePriceRequester requester = new DoctorGradePriceRequester(new OnResultListener<List<DoctorGradePriceInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<DoctorGradePriceInfo> doctorGradePriceInfos) {
                Logger.logI(TAG, "doctorGradePriceInfos:" + doctorGradePriceInfos);
                // A failed code or a null list leaves the previous rows and price text as they
                // were.
                if (baseResult.getCode() != 0 || doctorGradePriceInfos == null) {
                    return;
                }
                List<DoctorGradePriceInfo> doctorGradePriceIdList = new ArrayList<>();
                for (DoctorGradePriceInfo doctorGradePriceInfo : doctorGradePriceInfos) {
                    // Only rows of service type 102001 are kept for this picker.
                    if (doctorGradePriceInfo.getServiceType() == 102001) {
                        doctorGradePriceIdList.add(doctorGradePriceInfo);
                    }
                }
                // The order comes from DoctorGradePriceInfo's own compareTo, and
                // getPriceRangeString takes its two ends from this order.
                Collections.sort(doctorGradePriceIdList);
                getPriceRangeString(doctorGradePriceIdList);
                // With no matching rows, mPriceRange is unchanged and may still be null when
                // shown.
                mPriceTv.setText(mPriceRange);
                Logger.logI(TAG, "new:" + doctorGradePriceIdList);
                mSelectServiceAdapter.setData(doctorGradePriceIdList);
                // Setting the adapter again on each answer makes the list show the new rows; the
                // click listener is also replaced each time.
                mServiceLv.setAdapter(mSelectServiceAdapter);
                mSelectServiceAdapter.setOnConsultServiceClickListener(new SelectServiceAdapter.OnConsultServiceClickListener() {
                    @Override
                    public void onServiceSelect(int position, GradePriceInfo gradePriceInfo, PackageInfo packageInfo) {
                        dealPackageInfo(position, gradePriceInfo, packageInfo);
                    }
                });
            }
        });
        // The doctor id must be set before doPost; it is 0 when the fragment got no id argument.
        requester.doctorID = mDoctorId;
        requester.doPost();
    }

    private void dealPackageInfo(int position, GradePriceInfo gradePriceInfo, PackageInfo packageInfo) {
        // Position -1 means no service is chosen, so the chosen grade and package are reset and
        // the getters return null. Otherwise the price, name, description and tags are kept for
        // setSelect.
        if (position != -1) {
            mGradePriceInfo = gradePriceInfo;
            mPackageInfo = packageInfo;
            mPrice = PriceUtil.subZeroAndDot(gradePriceInfo.getGradePrice() + "");
            // The leading tab separates the quoted name from the quoted price that setSelect puts
            // before it.
            mSelectServiceText = "\t" + getQuoteString(packageInfo.getPackageName());
            mDescription = packageInfo.getPackageDesc();
            mTags = packageInfo.getPackageLabel();
        } else {
            mPriceTv.setText(R.string.no_price);
            mSelectServiceText = "";
            mDescription = "";
            mTags = "";
            mGradePriceInfo = null;
            mPackageInfo = null;
        }
        setSelect();
    }

    /**
     * 设置选择
     */
    private void setSelect() {
        // getSelectStatus is true whenever mSelectServiceText is non-empty, so the result depends
        // only on that text. A chosen service shows its price, title, quoted price plus name,
        // description and tags; otherwise the price range is shown and the rest is cleared.
        if (getSelectStatus()) {
            if (!TextUtils.isEmpty(mSelectServiceText)) {
                mPriceTv.setText(getString(R.string.price_format, mPrice));
                mSelectTitleTv.setText(R.string.raise_window_have_select);
                mSelectContentTv.setText(getQuoteString(mPrice) + mSelectServiceText);
                mDescriptionTv.setText(mDescription);
                addPackageLab(mTags);//添加标签信息
            } else {
                mPriceTv.setText(getString(R.string.price_format, mPriceRange));
                mSelectTitleTv.setText(R.string.raise_window_select_visit_type_please);
                mSelectContentTv.setText("");
                mDescriptionTv.setText("");
                addPackageLab("");//清除标签信息
            }
        } else {
            mPriceTv.setText(getString(R.string.price_format, mPriceRange));
            mSelectTitleTv.setText(R.string.raise_window_select_visit_type_please);
            mSelectContentTv.setText("");
            mDescriptionTv.setText("");
            addPackageLab("");//清除标签信息
        }
    }

    private String getQuoteString(String str) {
        // Wraps str with the quote_string_format resource; used for the consult type, the package
        // name and the price.
        return getString(R.string.quote_string_format, str);
    }

    /**
     * 是否已经选择了
     */
    private boolean getSelectStatus() {
        // True when either a consult type or a service is chosen, not only when both are.
        return !(TextUtils.isEmpty(mSelectConsultType) && TextUtils.isEmpty(mSelectServiceText));
    }

    /**
     * 获取套餐包信息
     */
    public PackageInfo getPackageInfo() {
        // Null until a service is chosen, and null again after the choice is cleared with position
        // -1.
        return mPackageInfo;
    }

    /**
     * 获取价格信息
     */
    public GradePriceInfo getGradePriceInfo() {
        // Set together with getPackageInfo's value in dealPackageInfo, so the two are null or
        // non-null together.
        return mGradePriceInfo;
    }

    /**
     * Called from onClick only after checkSelect passes; the host then reads the chosen package
     * and grade through the getters.
     */
    public interface OnConfirmClickListener {
        void onClick();
    }

    /**
     * 设置确认按钮的回调方法
     */
    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
    }

    /**
     * Called by the close button; when no listener is set, the tap does nothing.
     */
    public interface OnCloseClickListener {
        void onClick();
    }

    /**
     * 设置关闭的回调方法
     */
    public void setOnCloseClickListener(OnCloseClickListener onCloseClickListener) {
        mOnCloseClickListener = onCloseClickListener;
    }
}
