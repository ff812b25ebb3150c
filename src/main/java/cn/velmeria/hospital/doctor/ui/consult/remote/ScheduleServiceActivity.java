/*
 * Shows a doctor's two lists, schedule entries (type 1) and service items (type 2), in one
 * PullRefreshView by swapping between two adapters when the radio group changes. Each list is
 * fetched through DoctorScheduleRequester with its type. The getSchedule and getService flags
 * record whether that type last loaded successfully, so switching back to a loaded tab reuses the
 * adapter's data instead of requesting again. The add button first resolves the doctor's service
 * authorities, caching the list after the first response, and opens the add screen for the current
 * tab only when a matching authority exists. Add and edit screens are started for result, and an
 * OK result reloads the matching list.
 */
package cn.velmeria.hospital.doctor.ui.consult.remote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.OnPullRefreshListener;
import cn.velmeria.doctorlibrary.customview.listview.PullRefreshView;
import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.AppPreference;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.DoctorScheduleListInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.ScheduleOrImageInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.ServiceAuthorityInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.consult.remote.DoctorScheduleRequester;
import cn.velmeria.hospital.doctor.core.http.requester.consult.remote.ServiceAuthorityRequester;
import user.UserSession;
import cn.velmeria.hospital.doctor.ui.BaseActivity;
import cn.velmeria.hospital.doctor.ui.consult.imaging.ServiceAddActivity;
import cn.velmeria.hospital.doctor.ui.consult.imaging.ServiceItemAdapter;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;
import cn.velmeria.hospital.doctor.view.dialog.InformedConsentDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 功能：预约服务界面
 */

public class ScheduleServiceActivity extends BaseActivity {

    @FindViewById(R.id.activity_schedule_service_new_add_btn)
    private Button mNewAddBtn;
    @FindViewById(R.id.activity_schedule_service_group_rg)
    private RadioGroup mGroupRg;
    @FindViewById(R.id.activity_schedule_service_schedule_prv)
    private PullRefreshView mSchedulePrv;
    @FindViewById(R.id.activity_schedule_service_no_item_tv)
    private TextView mNoItemTv;

    /**
     * True while the schedule tab is selected. It decides the adapter, the request type (1 or 2)
     * on pull-down, the authority type checked before adding, and which responses may change
     * visibility.
     */
    private boolean mIsScheduleType = true;
    private ScheduleInformationAdapter mScheduleInformationAdapter;
    private ServiceItemAdapter mServiceItemAdapter;
    /**
     * Backing list for the service adapter; it is cleared and refilled on each successful service
     * response, then handed to setData.
     */
    private List<ScheduleOrImageInfo> mServiceItemList;
    /**
     * Authority list kept from the authority response; once non-null, later add taps reuse it
     * without another request.
     */
    private List<ServiceAuthorityInfo> mServiceAuthorityInfos;
    /**
     * Set after a successful schedule response and cleared after a failed one. When the schedule
     * tab is reselected, true means show the adapter's rows and false means fetch again.
     */
    private boolean getSchedule;
    /**
     * Same role as getSchedule, for the service tab.
     */
    private boolean getService;
    /**
     * Id passed by the last schedule edit callback; that row is removed from the adapter when a
     * schedule screen returns OK.
     */
    private int mEditScheduleId;
    private int mEditServiceId;

    /**
     * Request codes for startActivityForResult; onActivityResult uses them to pick which list to
     * reload. Add and edit screens share each code.
     */
    public static final int ADD_SCHEDULE = 200; // 新增预约详情
    public static final int ADD_SERVICE = 201; // 新增服务条目

    /**
     * Blocks a second authority request while one is pending; reset when the response arrives.
     */
    private boolean mIsReqAuthority = false;

    public ScheduleServiceActivity() {
        mServiceItemList = new ArrayList<>();
        getSchedule = false;
        getService = false;
    }

    /**
     * Read for the current user's id, which both requests send as the doctor id.
     */
    @AppApplication.Manager
    private UserSession mUserInfoManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_service);
        // Injection runs before initPullRefreshView and initListener, which use the annotated
        // views.
        ViewInjecter.inject(this);
        // Adapters are created before the refresh view is set up, because initPullRefreshView
        // attaches the schedule adapter and initListener registers on both.
        initAdapter();
        initPullRefreshView();
        initListener();
        // The schedule tab is selected by default, so the first load is type 1.
        getScheduleFromNet(1);
    }

    @OnClick({R.id.activity_schedule_service_new_add_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_schedule_service_new_add_btn:
                // Adding goes through the authority check first; which screen opens depends on the
                // tab selected when the check completes.
                getServiceAuthority();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ADD_SCHEDULE:
                if(resultCode == RESULT_OK) {
                    // Drops the row with the recorded edit id, then reloads schedules from the
                    // server with the refresh indicator shown.
                    mScheduleInformationAdapter.removeData(mEditScheduleId);
                    mSchedulePrv.startPullRefresh();
                    getScheduleFromNet(1);
                }
                break;
            case ADD_SERVICE:
                if(resultCode == RESULT_OK) {
                    // Same flow for the service tab, reloading type 2.
                    mServiceItemAdapter.removeData(mEditServiceId);
                    mSchedulePrv.startPullRefresh();
                    getScheduleFromNet(2);
                }
                break;
        }
    }

    /**
     * 函数功能:new一些adapter
     */
    private void initAdapter() {
        mScheduleInformationAdapter = new ScheduleInformationAdapter(this);
        mServiceItemAdapter = new ServiceItemAdapter(this);
    }

    /**
     * 函数功能:初始化PullRefreshView
     */
    private void initPullRefreshView() {
        mSchedulePrv.setAdapter(mScheduleInformationAdapter);
        // Pull-down reloads whichever type the current tab shows, so mIsScheduleType must stay in
        // step with the radio group.
        mSchedulePrv.setOnPullRefreshListener(new OnPullRefreshListener() {
            @Override
            public void onPullDownRefresh(PullRefreshView pullRefreshView) {
                if(mIsScheduleType) {
                    getScheduleFromNet(1);
                }
                else {
                    getScheduleFromNet(2);
                }
            }
        });
        // Shows the refresh indicator for the initial load started in onCreate; the response stops
        // it.
        mSchedulePrv.startPullRefresh();
    }

    /**
     * 函数功能:初始化点击事件
     */
    private void initListener() {
        mScheduleInformationAdapter.setOnAdapterItemClickListener(new SimpleBaseAdapter.OnAdapterItemClickListener<ScheduleOrImageInfo>() {
            @Override
            public void onAdapterItemClick(int position, ScheduleOrImageInfo entry) {
                Intent intent = new Intent(ScheduleServiceActivity.this, ScheduleAppointActivity.class);
                intent.putExtra(ScheduleAppointActivity.EXTRA_DATA_KEY_SCHEDULING_TYPE, 1);
                intent.putExtra(ScheduleAppointActivity.EXTRA_DATA_KEY_SCHEDULING_ID, entry.getScheduingId());
                // Rows before the divider index come from the incomplete list, as set in
                // getScheduleFromNet, and only those open with a serial number shown. With two
                // incomplete entries, positions 0 and 1 pass the flag and position 2 does not.
                if (position < mScheduleInformationAdapter.getDividerIndex())
                    intent.putExtra(ScheduleAppointActivity.EXTRA_DATA_KEY_SHOW_SERIAL_NUMBER, true);
                startActivity(intent);
            }
        });
        mScheduleInformationAdapter.setOnEditOnClickListener(new ScheduleInformationAdapter.OnEditOnClickListener() {
            @Override
            public void onEdit(Intent intent, int id) {
                // Recorded so that onActivityResult can drop this row before reloading.
                mEditScheduleId = id;
                startActivityForResult(intent, ADD_SCHEDULE);
            }
        });
        mServiceItemAdapter.setOnAdapterItemClickListener(new SimpleBaseAdapter.OnAdapterItemClickListener<ScheduleOrImageInfo>() {
            @Override
            public void onAdapterItemClick(int position, ScheduleOrImageInfo entry) {
                Intent intent = new Intent(ScheduleServiceActivity.this, ScheduleAppointActivity.class);
                intent.putExtra(ScheduleAppointActivity.EXTRA_DATA_KEY_SCHEDULING_TYPE, 2);
                intent.putExtra(ScheduleAppointActivity.EXTRA_DATA_KEY_SCHEDULING_ID, entry.getScheduingId());
                startActivity(intent);
            }
        });
        mServiceItemAdapter.setOnEditOnClickListener(new ServiceItemAdapter.OnEditOnClickListener() {
            @Override
            public void onEdit(Intent intent, int id) {
                mEditServiceId = id;
                startActivityForResult(intent, ADD_SERVICE);
            }
        });
        // Each branch updates the empty text, button label and adapter together, then either shows
        // cached data or fetches when that type has not loaded successfully.
        mGroupRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.activity_schedule_service_schedule_information_rb:
                        mIsScheduleType = true;
                        mNoItemTv.setText(R.string.no_schedule_information);
                        mNewAddBtn.setText(R.string.new_schedule_add);
                        mSchedulePrv.setAdapter(mScheduleInformationAdapter);
                        // A loaded tab chooses between list and empty text from the adapter size
                        // alone, without a request.
                        if(getSchedule) {
                            if(mScheduleInformationAdapter.getData().size() > 0) {
                                mSchedulePrv.setVisibility(View.VISIBLE);
                                mNoItemTv.setVisibility(View.GONE);
                            }
                            else {
                                mSchedulePrv.setVisibility(View.GONE);
                                mNoItemTv.setVisibility(View.VISIBLE);
                            }
                        }
                        else {
                            mSchedulePrv.startPullRefresh();
                            getScheduleFromNet(1);
                        }
                        break;
                    case R.id.activity_schedule_service_service_item_rb:
                        mIsScheduleType = false;
                        mNoItemTv.setText(R.string.no_service_item);
                        mNewAddBtn.setText(R.string.new_service_add);
                        mSchedulePrv.setAdapter(mServiceItemAdapter);
                        if(getService) {
                            if(mServiceItemAdapter.getData().size() > 0) {
                                mSchedulePrv.setVisibility(View.VISIBLE);
                                mNoItemTv.setVisibility(View.GONE);
                            }
                            else {
                                mSchedulePrv.setVisibility(View.GONE);
                                mNoItemTv.setVisibility(View.VISIBLE);
                            }
                        }
                        else {
                            mSchedulePrv.startPullRefresh();
                            getScheduleFromNet(2);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 函数功能:从网络上获取预约信息列表等信息
     */
    private void getScheduleFromNet(final int scheduleType) {
        // Shows the list and hides the empty text before the request; the response may switch them
        // back.
        mSchedulePrv.setVisibility(View.VISIBLE);
        mNoItemTv.setVisibility(View.GONE);
        DoctorScheduleRequester doctorScheduleRequester = new DoctorScheduleRequester(new OnResultListener<DoctorScheduleListInfo>() {
            @Override
            public void onResult(BaseResult result, DoctorScheduleListInfo doctorScheduleListInfo) {
                // The indicator is stopped for every response, success or failure, of either type.
                if (mSchedulePrv.isRefreshing())
                    mSchedulePrv.stopPullRefresh();
                // Visibility is changed only when the response belongs to the tab now shown.
                boolean isShownType = (scheduleType == 1) == mIsScheduleType;
                // Code 0 means success; each type's rows are replaced rather than appended to.
                if(result.getCode() == 0) {
                    if(scheduleType == 1) {
                        getSchedule = true;
                        // The schedule adapter gets a fresh empty list, so an empty response
                        // leaves no old rows.
                        mScheduleInformationAdapter.setData(new ArrayList<ScheduleOrImageInfo>());
                    }
                    else {
                        // The service list is emptied here, but setData is called further down
                        // only when the response has entries.
                        mServiceItemList.clear();
                        getService = true;
                    }

                    // Both sublists being empty shows the empty text; the loaded flag stays true,
                    // so reselecting the tab shows the empty state without refetching.
                    if(doctorScheduleListInfo.getNocompleteScheduleList().size() == 0 && doctorScheduleListInfo.getCompleteScheduleList().size() == 0) {
                        if(isShownType) {
                            mSchedulePrv.setVisibility(View.GONE);
                            mNoItemTv.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        if(isShownType) {
                            mSchedulePrv.setVisibility(View.VISIBLE);
                            mNoItemTv.setVisibility(View.GONE);
                        }
                        if(scheduleType == 1) {
                            // The divider index is the count of incomplete entries, which are
                            // added first. Incomplete A, B and complete C give index 2 and rows B,
                            // A, C, because each sublist is reversed in place before adding.
                            mScheduleInformationAdapter.setDividerIndex(doctorScheduleListInfo.getNocompleteScheduleList().size());
                            if(!doctorScheduleListInfo.getNocompleteScheduleList().isEmpty()) {
                                Collections.reverse(doctorScheduleListInfo.getNocompleteScheduleList());
                                mScheduleInformationAdapter.addData(doctorScheduleListInfo.getNocompleteScheduleList());
                            }
                            if(!doctorScheduleListInfo.getCompleteScheduleList().isEmpty()) {
                                Collections.reverse(doctorScheduleListInfo.getCompleteScheduleList());
                                mScheduleInformationAdapter.addData(doctorScheduleListInfo.getCompleteScheduleList());
                            }
                            mScheduleInformationAdapter.notifyDataSetInvalidated();
                        }
                        else {
                            // Service rows keep server order, incomplete entries first and then
                            // complete, with the divider at the incomplete count.
                            mServiceItemAdapter.setDividerIndex(doctorScheduleListInfo.getNocompleteScheduleList().size());
                            if(!doctorScheduleListInfo.getNocompleteScheduleList().isEmpty()) {
                                mServiceItemList.addAll(doctorScheduleListInfo.getNocompleteScheduleList());
                            }
                            if(!doctorScheduleListInfo.getCompleteScheduleList().isEmpty()) {
                                mServiceItemList.addAll(doctorScheduleListInfo.getCompleteScheduleList());
                            }
                            mServiceItemAdapter.setData(mServiceItemList);
                            mServiceItemAdapter.notifyDataSetInvalidated();
                        }
                    }
                }
                else {
                    // Clearing the flag makes the next selection of this tab request again instead
                    // of showing the adapter's old rows.
                    if(scheduleType == 1)
                        getSchedule = false;
                    else
                        getService = false;
                    if(isShownType) {
                        mSchedulePrv.setVisibility(View.GONE);
                        mNoItemTv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Doctor id and type are set on the requester before doPost sends it.
        doctorScheduleRequester.doctorId = mUserInfoManager.getCurrentUserInfo().getUserId();
        doctorScheduleRequester.scheduingType = scheduleType;
        doctorScheduleRequester.doPost();
    }

    /**
     * 获取服务权限列表
     */
    private void getServiceAuthority() {
        // A cached authority list is used directly; a null list with no request pending starts
        // one; taps while a request is pending do nothing.
        if (mServiceAuthorityInfos != null) {
            dealAuthority(mServiceAuthorityInfos);
        } else if (!mIsReqAuthority) {
            mIsReqAuthority = true;
            ServiceAuthorityRequester serviceAuthorityRequester = new ServiceAuthorityRequester(new OnResultListener<List<ServiceAuthorityInfo>>() {
                @Override
                public void onResult(BaseResult baseResult, List<ServiceAuthorityInfo> serviceAuthorityInfos) {
                    // The list is stored before the code is checked, so whatever non-null list
                    // arrives becomes the cache regardless of the result code.
                    mServiceAuthorityInfos = serviceAuthorityInfos;
                    mIsReqAuthority = false;
                    if(baseResult.getCode() == 0) {
                        dealAuthority(mServiceAuthorityInfos);
                    }
                    else {
                        showToast(R.string.fail_for_net);
                    }
                }
            });
            serviceAuthorityRequester.doctorID = mUserInfoManager.getCurrentUserInfo().getUserId();
            serviceAuthorityRequester.doPost();
        }
    }

    /**
     * 获得服务权限，是否有排班信息或服务条目添加权限
     *
     * @param serviceAuthorityInfos
     */
    private boolean getServiceAuthority(List<ServiceAuthorityInfo> serviceAuthorityInfos) {
        // Returns true when any authority has service type 1 on the schedule tab, or 2 on the
        // service tab; a null or empty list yields false.
        if (serviceAuthorityInfos == null || serviceAuthorityInfos.size() == 0)
            return false;
        for (ServiceAuthorityInfo s : serviceAuthorityInfos) {
            if (s.getServiceType() == (mIsScheduleType ? 1 : 2))
                return true;
        }
        return false;
    }



    /**
     * 处理是否有排班服务权限
     *
     * @param serviceAuthorityInfos
     */
    private void dealAuthority(List<ServiceAuthorityInfo> serviceAuthorityInfos) {
        if (getServiceAuthority(serviceAuthorityInfos)) {
            if (mIsScheduleType) {    //排班信息
                // The preference defaults to true, so the consent dialog appears until its confirm
                // button stores false; after that the add screen opens directly.
                if (AppPreference.getBooleanValue("key_first_add_schedule", true))
                    showAddProtocolDialog();
                else {
                    Intent addService = new Intent(ScheduleServiceActivity.this, ScheduleAddActivity.class);
                    // Opened with page type 0 from the add path, under ADD_SCHEDULE so an OK
                    // result reloads schedules.
                    addService.putExtra(ScheduleAddActivity.EXTRA_DATA_KEY_PAGE_TYPE, 0);
                    startActivityForResult(addService, ADD_SCHEDULE);
                }

            } else { //服务条目
                // Service adds have no consent step and return under ADD_SERVICE.
                Intent addSchedule = new Intent(ScheduleServiceActivity.this, ServiceAddActivity.class);
                addSchedule.putExtra(ServiceAddActivity.KEY_PAGE_TYPE, 0);
                startActivityForResult(addSchedule, ADD_SERVICE);
            }
        } else {
            // Without a matching authority, a message for the current tab is shown instead.
            showDialog();
        }
    }

    /**
     * 显示dialog
     */
    private void showDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        // The dialog cannot be cancelled by back or by touching outside, and its single button has
        // an empty listener.
        builder.setMessage(mIsScheduleType ? R.string.no_schedule_authority : R.string.no_service_authority)
                .setNegativeButton(R.string.confirm, new CommonDialog.OnNegativeBtnClickListener() {
                    @Override
                    public void onNegativeBtnClicked() {

                    }
                })
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .show();
    }
    /**
     * 拥有权限后 第一次添加排班信息，需要显示知情同意书
     */
    private void showAddProtocolDialog() {
        InformedConsentDialog.Builder mInformedConsentDialog;
        mInformedConsentDialog = new InformedConsentDialog.Builder(getActivity());
        mInformedConsentDialog.setMessage(new int[]{R.string.dialog_add_schedule_consent});
        mInformedConsentDialog.setButton(R.string.confirm, new InformedConsentDialog.OnBtnClickListener() {
            @Override
            public void onBtnClicked() {
                // The flag is stored before the add screen opens, so consent is asked only while
                // the preference still holds true.
                AppPreference.setBooleanValue("key_first_add_schedule", false);
                Intent addService = new Intent(ScheduleServiceActivity.this, ScheduleAddActivity.class);
                addService.putExtra(ScheduleAddActivity.EXTRA_DATA_KEY_PAGE_TYPE, 0);
                startActivityForResult(addService, ADD_SCHEDULE);
            }
        }).show();
    }

}
