/*
 * Shows one doctor's consultations for a single date, split into a received tab and a launched
 * tab. Each time the screen resumes it fetches the per-tab counts and the appointment list for the
 * selected tab. assemblyData then runs three steps in order: group appointments by schedule time
 * slot, sort each slot by serial number, and flatten the groups into rows for the adapter, adding
 * header, video-room and no-data rows. mTimeSA and mAppointListMap are rebuilt for each response,
 * while mReceiveListMap and mLaunchListMap keep each slot's appointments so the video room can be
 * opened for a whole slot.
 */
package cn.velmeria.hospital.doctor.ui.consult;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointRelateInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentIdInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.ScheduleInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.AppointmentStatisticDataInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.doctor.AppointmentStatisticDataRequester;
import cn.velmeria.hospital.doctor.core.manager.appointment.AppointmentManager;
import user.UserSession;
import cn.velmeria.hospital.doctor.ui.BaseActivity;
import cn.velmeria.hospital.doctor.ui.consult.remote.ScheduleAddActivity;
import cn.velmeria.hospital.doctor.ui.consult.video.VideoActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的预约页（会诊管理-主页）
 */

public class MyAppointActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String TAG = MyAppointActivity.class.getSimpleName();
    public static final int PROMOTER_TYPE_RECIEVE = 1;                                          //接收的会诊
    public static final int PROMOTER_TYPE_LANUCH = 2;
    /**
     * Row kinds stored on AppointmentIdInfo.dataType. One list mixes real appointment rows with
     * synthetic header, video-room and no-data rows, and the adapter and click handlers tell them
     * apart by this value.
     */
    public static final int DATA_TYPE_DATE = 1;                                                 //时间
    public static final int DATA_TYPE_ENTRY_VIDEO_ROOM = 2;                                     //进入视频问诊
    public static final int DATA_TYPE_APPOINTMENT_INFO = 0;                                     //会诊数据
    public static final int DATA_TYPE_NO_DATA = 3;                                              //无数据提示语
    public static final String EXTRA_DATA_KEY_DATE = TAG + ".extra_data_key_date";              //传递的日期

    @FindViewById(R.id.activity_my_appoint_title_bar)
    private AppActionBar mAppointBar;
    @FindViewById(R.id.activity_my_appoint_prv)
    private ListView mAppointPrv;
    @FindViewById(R.id.activity_my_appoint_no_data_rl)
    private RelativeLayout mNoDataLl;                                                           //无数据时的布局
    @FindViewById(R.id.activity_my_appoint_consult_group_rg)
    private RadioGroup mGroupRg;
    @FindViewById(R.id.activity_my_appoint_consult_received_rb)
    private RadioButton mReceivedRb;
    @FindViewById(R.id.activity_my_appoint_consult_launched_rb)
    private RadioButton mLaunchedRb;
    @FindViewById(R.id.activity_my_appoint_no_data_tv)
    private TextView mNoDataTv;                                                                 //无数据时提示语
    @FindViewById(R.id.activity_my_appoint_add_schedule_ll)
    private LinearLayout mAddScheduleLl;
    @FindViewById(R.id.activity_my_appoint_add_schedule_btn)
    private TextView mAddScheduleBtn;

    @AppApplication.Manager
    private AppointmentManager mAppointmentManager;
    @AppApplication.Manager
    private UserSession mUserInfoManager;
    private MyAppointListAdapter mReceiverAdapter, mLaunchAdapter;
    //用于接收数据
    private List<AppointmentIdInfo> mReceiverInfos = new ArrayList<>();
    private List<AppointmentIdInfo> mLaunchInfos = new ArrayList<>();
    private Map<String, List<AppointmentIdInfo>> mAppointListMap = new LinkedHashMap<>();             //用于存储所有的数据-便于查询
    private Map<String, List<AppointmentIdInfo>> mReceiveListMap = new LinkedHashMap<>();           //存储所有接收会诊的数据
    private Map<String, List<AppointmentIdInfo>> mLaunchListMap = new LinkedHashMap<>();            //存储所有发起会诊的数据
    /**
     * Maps a schedule id to its "HH:mm-HH:mm" slot label. It is the link between appointments,
     * which carry only a schedule id, and the label-keyed maps.
     */
    private SparseArray mTimeSA = new SparseArray();
    /**
     * The tab that is showing, either PROMOTER_TYPE_RECIEVE or PROMOTER_TYPE_LANUCH. It decides
     * which request is sent and which list and map a response fills.
     */
    private int mCurrentPromoter;
    /**
     * Date taken from the launching intent. It is used as the bar title and as the filter for both
     * requests, so the whole screen covers this one date.
     */
    private String mDate;

    @OnClick({R.id.activity_my_appoint_add_schedule_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_my_appoint_add_schedule_btn:
                Intent intent = new Intent(getActivity(), ScheduleAddActivity.class);
                intent.putExtra(ScheduleAddActivity.EXTRA_DATA_KEY_PAGE_TYPE, 0);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_appoint);
        // Injection must run before initAdapter and initView, because both use the annotated view
        // fields, which stay null until it runs.
        ViewInjecter.inject(this);
        initData();
        initAdapter();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate reloads counts and rows on every return to
        // this screen, for example after adding a schedule or leaving the video room.
        getStatisticData();
        getAppointmentList();
    }

    private void initData() {
        mCurrentPromoter = PROMOTER_TYPE_RECIEVE;
        mDate = getIntent().getStringExtra(EXTRA_DATA_KEY_DATE);
        Logger.log(TAG, TAG + "->initData()->date:" + mDate);
    }

    private void initAdapter() {
        mReceiverAdapter = new MyAppointListAdapter(this, false, new MyAppointListAdapter.OnEntryRoomClickListener() {
            @Override
            public void onEntryRoomClick(String time) {
                Intent intent = new Intent(getActivity(), VideoActivity.class);
                // Looks up every appointment of the tapped slot by the label the adapter passes.
                // This relies on sortAppointMap having copied that slot into mReceiveListMap.
                Logger.log(TAG, TAG + "->initAdapter->mReceiveListMap.get(time).size():" + mReceiveListMap.get(time).size());
                intent.putExtra(VideoActivity.EXTRA_DATA_APPOINT_IDS, (Serializable) mReceiveListMap.get(time));
                startActivity(intent);
            }
        });
        mReceiverAdapter.setOnAdapterItemClickListener(new SimpleBaseAdapter.OnAdapterItemClickListener<AppointmentIdInfo>() {
            @Override
            public void onAdapterItemClick(int position, AppointmentIdInfo appointmentIdInfo) {
                // Only real appointment rows open patient details. Header, video-room and no-data
                // rows are ignored.
                if (appointmentIdInfo.getDataType() == DATA_TYPE_APPOINTMENT_INFO)
                    gotoPationtInfoActivity(appointmentIdInfo.getAppointmentId());
            }
        });
        mLaunchAdapter = new MyAppointListAdapter(this, true, new MyAppointListAdapter.OnEntryRoomClickListener() {
            @Override
            public void onEntryRoomClick(String time) {
                Intent intent = new Intent(getActivity(), VideoActivity.class);
                Logger.log(TAG, TAG + "->initAdapter->mLaunchListMap.get(time).size():" + mLaunchListMap.get(time).size());
                intent.putExtra(VideoActivity.EXTRA_DATA_APPOINT_IDS, (Serializable) mLaunchListMap.get(time));
                startActivity(intent);
            }
        });
        mLaunchAdapter.setOnAdapterItemClickListener(new SimpleBaseAdapter.OnAdapterItemClickListener<AppointmentIdInfo>() {
            @Override
            public void onAdapterItemClick(int position, AppointmentIdInfo appointmentIdInfo) {
                if (appointmentIdInfo.getDataType() == DATA_TYPE_APPOINTMENT_INFO)
                    gotoPationtInfoActivity(appointmentIdInfo.getAppointmentId());
            }
        });
        mAppointPrv.setAdapter(mReceiverAdapter);
        // When the adapter has no rows, which happens when the response had no schedules, the
        // ListView shows mNoDataLl instead.
        mAppointPrv.setEmptyView(mNoDataLl);
    }

    /**
     * 跳转到患者详情页
     */
    private void gotoPationtInfoActivity(int appointId) {
        Intent intent = new Intent(getActivity(), PatientInformationActivity.class);
        intent.putExtra(PatientInformationActivity.EXTRA_DATA_KEY_APPOINTMENT_ID, appointId);
        startActivity(intent);
    }

    private void initView() {
        mAppointBar.setTitle(mDate);
        mGroupRg.setOnCheckedChangeListener(this);
    }

    /**
     * 获取当日接收发起的会诊数
     */
    private void getStatisticData() {
        AppointmentStatisticDataRequester requester = new AppointmentStatisticDataRequester(new OnResultListener<AppointmentStatisticDataInfo>() {
            @Override
            public void onResult(BaseResult baseResult, AppointmentStatisticDataInfo appointmentSuccessGroupInfo) {
                Logger.log(TAG, TAG + "->getStatisticData()->baseResult:" + baseResult.toString() + ", " + appointmentSuccessGroupInfo);
                // A code of 0 means success. Any other code leaves the tab labels unchanged and
                // shows a network toast.
                if (baseResult.getCode() == 0) {
                    mReceivedRb.setText(getString(R.string.my_received) + "  " + appointmentSuccessGroupInfo.getReceiveCount());
                    mLaunchedRb.setText(getString(R.string.my_launched) + "  " + appointmentSuccessGroupInfo.getLaunchCount());
                } else {
                    showToast(R.string.no_network_connection);
                }
            }
        });
        requester.doctorId = mUserInfoManager.getCurrentUserInfo().getUserId();
        requester.filterType = 1;
        // Uses the same date filter as getAppointmentList, so the counts on the tab labels match
        // the listed day.
        requester.filterDate = mDate;
        requester.doPost();
    }

    /**
     * 获取发起的和接收的会诊
     */
    private void getAppointmentList() {
        final ProgressDialog progressDialog = createProgressDialog(getString(R.string.loading_data));
        // Remembers which tab asked for the data. If the user switches tabs before the reply
        // arrives, the stale response is dropped instead of filling the other tab.
        final int promoter = mCurrentPromoter;
        mAppointmentManager.getAppointmentListByFilterAndDate(mUserInfoManager.getCurrentUserInfo().getUserId(), 1, mDate, promoter, 1, new OnResultListener<AppointRelateInfo>() {
            @Override
            public void onResult(BaseResult baseResult, AppointRelateInfo appointRelateInfo) {
                if (baseResult.getCode() == 0) {
                    if (promoter == mCurrentPromoter)
                        assemblyData(appointRelateInfo);
                } else {
                    showToast(R.string.load_data_faild);
                }
                // The dialog is cancelled whether the request succeeds or fails.
                progressDialog.cancel();
            }
        });
    }

    /**
     * 数据组装
     */
    private void assemblyData(AppointRelateInfo appointRelateInfo) {
        // The order matters: sorting and flattening both read the mAppointListMap and mTimeSA that
        // the grouping step has just rebuilt.
        getAppointMap(appointRelateInfo);
        sortAppointMap();
        remakeData();
    }

    /**
     * 第一步，根据时间分组(遍历scheduleInfo,存入mAppointListMap时，根据时间排序)
     */
    private void getAppointMap(AppointRelateInfo appointRelateInfo) {
        mTimeSA.clear();
        mAppointListMap.clear();
        Logger.log(TAG, "assemblyData->appointRelateInfo:" + appointRelateInfo);
        // With an empty schedule list both structures stay cleared. The tab then gets no rows and
        // the empty view appears.
        if (appointRelateInfo.getScheduleList().size() > 0) {
            List<ScheduleInfo> scheduleList = appointRelateInfo.getScheduleList();
            // Sorts schedules by start time, earliest first, with equal times comparing as 0.
            // Because mAppointListMap is a LinkedHashMap, slots are later inserted and listed in
            // this chronological order.
            Collections.sort(scheduleList, new Comparator<ScheduleInfo>() {
                @Override
                public int compare(ScheduleInfo lhs, ScheduleInfo rhs) {
                    int res = 0;
                    long l = DateUtil.dateToMillisecond(lhs.getBeginDt());
                    long r = DateUtil.dateToMillisecond(rhs.getBeginDt());
                    if (l != r)
                        res = (l > r) ? 1 : -1;
                    return res;
                }
            });
            String time;
            for (ScheduleInfo info : scheduleList) {
                if (!StringUtils.isEmpty(info.getBeginDt()) && !StringUtils.isEmpty(info.getEndDt())) {
                    // Takes characters 11 to 15 of each timestamp, which is the HH:mm part of a
                    // "yyyy-MM-dd HH:mm:ss" string. A slot from 09:00 to 09:30 becomes
                    // "09:00-09:30". A string shorter than 16 characters throws
                    // StringIndexOutOfBoundsException.
                    time = info.getBeginDt().substring(11, 16) + "-" + info.getEndDt().substring(11, 16);
                    // A repeated schedule id replaces its earlier label. Two schedules with the
                    // same label share one map entry, and put keeps the first String instance as
                    // the key.
                    mTimeSA.append(info.getScheduingId(), time);
                    List<AppointmentIdInfo> appointInfos = new ArrayList<>();
                    mAppointListMap.put(time, appointInfos);
                }
            }
            List<AppointmentIdInfo> appointmentIdInfoList = appointRelateInfo.getAppointmentList();
            int currentId;
            for (int i = 0; i < appointmentIdInfoList.size(); i++) {
                currentId = appointmentIdInfoList.get(i).getScheduingId();
                // Appointments whose schedule id matches no stored schedule, including schedules
                // skipped for empty times, are left out of the list.
                if (mTimeSA.indexOfKey(currentId) >= 0)
                    mAppointListMap.get(mTimeSA.get(currentId)).add(appointmentIdInfoList.get(i));
            }
        }
    }

    /**
     * 第二步，排列appointmentIdInfo
     */
    private void sortAppointMap() {
        for (Map.Entry<String, List<AppointmentIdInfo>> entry : mAppointListMap.entrySet()) {
            // Orders the appointments within each slot by ascending serial number. Comparing with
            // explicit tests instead of subtracting avoids overflow on large long values.
            Collections.sort(entry.getValue(), new Comparator<AppointmentIdInfo>() {
                @Override
                public int compare(AppointmentIdInfo lhs, AppointmentIdInfo rhs) {
                    int res = 0;
                    long l = lhs.getSerialNumber();
                    long r = rhs.getSerialNumber();
                    if (l != r)
                        res = (l > r) ? 1 : -1;
                    return res;
                }
            });
        }
        // Copies the slot groups into the map of the current tab, which onEntryRoomClick later
        // reads by slot label. putAll adds or replaces entries and does not remove labels from
        // earlier responses.
        if (mCurrentPromoter == PROMOTER_TYPE_RECIEVE) {
            mReceiveListMap.putAll(mAppointListMap);
        } else if (mCurrentPromoter == PROMOTER_TYPE_LANUCH) {
            mLaunchListMap.putAll(mAppointListMap);
        }
        Logger.log(TAG, "sortAppointMap->mAppointListMap:" + mAppointListMap.size());
    }

    /**
     * 第三步，重组数据-在每一组的信息中添加一个时间信息
     */
    private void remakeData() {
        // Both row lists are cleared even though only the current tab is rebuilt. Switching to the
        // other tab then finds its list empty, and onCheckedChanged fetches it again.
        mReceiverInfos.clear();
        mLaunchInfos.clear();
        Logger.log(TAG, "remakeData->mReceiverInfos.size():" + mReceiverInfos.size() + "->mLaunchInfos.size():" + mLaunchInfos.size());
        List<AppointmentIdInfo> infos;
        String key;
        for (Map.Entry<String, List<AppointmentIdInfo>> entry : mAppointListMap.entrySet()) {
            // A fresh list per slot, so adding the header and footer rows does not change the
            // lists held in mAppointListMap and the per-tab maps.
            infos = new ArrayList<>();
            key = entry.getKey();
            infos.addAll(entry.getValue());
            Logger.log(TAG, "remakeData->infos:" + infos);
            if (infos.size() > 0) {
                // The header row gets the slot's schedule id, found by looking up the label.
                // indexOfValue compares by identity, and this works because the map key is the
                // same String instance stored in mTimeSA. The count is read before insertion, so a
                // slot with 3 appointments gets a header whose num is 3.
                infos.add(0, createData(DATA_TYPE_DATE, mTimeSA.keyAt(mTimeSA.indexOfValue(key)), mCurrentPromoter, infos.size(), key));
                // Only received consultations get a video-room row after the slot's appointments.
                // It carries the first appointment's schedule id, so a 3-appointment slot becomes
                // 5 rows here and 4 rows on the launched tab.
                if (mCurrentPromoter == PROMOTER_TYPE_RECIEVE)
                    infos.add(createData(DATA_TYPE_ENTRY_VIDEO_ROOM, entry.getValue().get(0).getScheduingId(), mCurrentPromoter, 0, key));
            } else {
                // An empty slot still gets a header with a count of 0, followed by a no-data row,
                // so every schedule slot stays visible as 2 rows.
                infos.add(0, createData(DATA_TYPE_DATE, mTimeSA.keyAt(mTimeSA.indexOfValue(key)), mCurrentPromoter, 0, key));
                infos.add(createData(DATA_TYPE_NO_DATA, 0, mCurrentPromoter, 0, key));
            }
            if (mCurrentPromoter == PROMOTER_TYPE_RECIEVE) {
                mReceiverInfos.addAll(infos);
            } else {
                mLaunchInfos.addAll(infos);
            }
        }
        // Only the adapter of the current tab is given new rows. The other adapter keeps what it
        // was last given.
        if (mCurrentPromoter == PROMOTER_TYPE_RECIEVE) {
            mReceiverAdapter.setData(mReceiverInfos);
        } else {
            mLaunchAdapter.setData(mLaunchInfos);
        }
        Logger.log(TAG, "remakeData后->mReceiverInfos.size():" + mReceiverInfos.size() + "->mLaunchInfos.size():" + mLaunchInfos.size());
        Logger.log(TAG, TAG + "->remakeData()->mReceiverInfos:" + mReceiverInfos + ", mLaunchInfos:" + mLaunchInfos);
    }

    /**
     * 单独建个对象，添加时间数据
     */
    private AppointmentIdInfo createData(int dataType, int schedulingId, int promoter, int num, String time) {
        // Builds a synthetic row that carries only a row kind, schedule id, tab, count and slot
        // label. Its appointment id is left at the entity's default.
        AppointmentIdInfo idInfo = new AppointmentIdInfo();
        idInfo.setPromoter(promoter);
        idInfo.setScheduingId(schedulingId);
        idInfo.setDataType(dataType);
        idInfo.setNum(num);
        idInfo.setTime(time);
        return idInfo;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switches the ListView to the selected tab's adapter and shows that tab's cached rows at
        // once. The no-data text is changed for that tab, and the add-schedule area is shown only
        // on the received tab.
        switch (checkedId) {
            case R.id.activity_my_appoint_consult_received_rb:
                mCurrentPromoter = PROMOTER_TYPE_RECIEVE;
                mAppointPrv.setAdapter(mReceiverAdapter);
                mReceiverAdapter.setData(mReceiverInfos);
                // A fetch happens only when the cached rows are empty. A tab whose last response
                // had no schedules therefore asks the server again each time it is selected.
                if (mReceiverInfos.size() == 0)
                    getAppointmentList();
                mNoDataTv.setText(R.string.consult_no_received_tip);
                mAddScheduleLl.setVisibility(View.VISIBLE);
                mAppointPrv.setEmptyView(mNoDataLl);
                break;
            case R.id.activity_my_appoint_consult_launched_rb:
                mCurrentPromoter = PROMOTER_TYPE_LANUCH;
                mAppointPrv.setAdapter(mLaunchAdapter);
                mLaunchAdapter.setData(mLaunchInfos);
                if (mLaunchInfos.size() == 0)
                    getAppointmentList();
                mNoDataTv.setText(R.string.consult_no_launched_tip);
                mAddScheduleLl.setVisibility(View.GONE);
                mAppointPrv.setEmptyView(mNoDataLl);
                break;
            default:
                break;

        }
    }
}
