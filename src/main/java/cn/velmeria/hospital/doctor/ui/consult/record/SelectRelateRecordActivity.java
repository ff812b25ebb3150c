/*
 * Loads the current user's appointment ids page by page into a pull-to-refresh list and tracks
 * which ones are checked as related to the appointment being edited. onCreate reads the
 * appointment id and the incoming related ids, hands that list to the adapter, then wires
 * pull-down to reload from cursor 0 and load-more to continue from the last cursor. It then starts
 * the first load. Every response goes through the same callback, which replaces or appends rows
 * and chooses between the list and the empty layout. rightClick hands the latest reported list
 * back as the result.
 */
package cn.velmeria.hospital.doctor.ui.consult.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.velmeria.doctorlibrary.customview.listview.OnLoadMoreListener;
import cn.velmeria.doctorlibrary.customview.listview.OnPullRefreshListener;
import cn.velmeria.doctorlibrary.customview.listview.PullRefreshView;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.manager.appointment.AppointmentManager;
import cn.velmeria.hospital.doctor.ui.BaseActivity;
import cn.velmeria.hospital.doctor.util.ConsultUtil;

import java.util.ArrayList;
import java.util.List;

import user.UserSession;

/**
 * 选择相关记录
 * <p>
 * Lists the doctor's other appointments, ten per page, with the ones already related checked.
 * Checking and unchecking edits the list of related ids; confirm returns it (RESULT_OK, under
 * the same key it came in) to the screen that opened this one.
 */
public class SelectRelateRecordActivity extends BaseActivity {
    /**
     * Callers must put an ArrayList<Integer> under this key, because onCreate casts the
     * serializable extra to that type.
     */
    public static final String EXTRA_DATA_KEY_RELATED_RECORD_IDS = "extra_data_key_related_record_ids";
    private static final int PAGE_SIZE = 10;
    /**
     * getIsFinish() value meaning no further page
     */
    private static final int NO_NEXT_PAGE = 0;

    @FindViewById(R.id.activity_select_relate_record_prv)
    private PullRefreshView mRecordPrv;
    @FindViewById(R.id.activity_select_relate_record_empty_layout)
    private LinearLayout mEmptyLl;

    @AppApplication.Manager
    private AppointmentManager mAppointmentManager;
    @AppApplication.Manager
    private UserSession mUserInfoManager;

    /**
     * This is 0 when the intent has no appointment id. It is only used to drop this appointment
     * from each loaded page.
     */
    private int mAppointmentId;
    private ArrayList<Integer> mRelatedRecordIds;
    private SelectRelateRecordAdapter mAdapter;
    /**
     * Server cursor for the next page, taken from each response. Refresh always sends 0, and
     * getRecords treats 0 as replace rather than append.
     */
    private int mSymbol = 0;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_relate_record);
        ViewInjecter.inject(this);

        mAppointmentId = getIntent().getIntExtra("extra_data_key_appointment_id", 0);
        // A missing extra becomes an empty list, so neither the adapter nor the returned result
        // ever gets null.
        mRelatedRecordIds = (ArrayList<Integer>) getIntent().getSerializableExtra(EXTRA_DATA_KEY_RELATED_RECORD_IDS);
        if (mRelatedRecordIds == null) {
            mRelatedRecordIds = new ArrayList<>();
        }

        mAdapter = new SelectRelateRecordAdapter(this, mRelatedRecordIds);
        mAdapter.setOnCheckBoxCheckedChangeListener(new SelectRelateRecordAdapter.OnCheckBoxCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ArrayList<Integer> relateRecords) {
                // The adapter reports the whole current selection, so the field is replaced rather
                // than merged.
                mRelatedRecordIds = relateRecords;
            }
        });
        mRecordPrv.setAdapter(mAdapter);
        mRecordPrv.setOnPullRefreshListener(new OnPullRefreshListener() {
            @Override
            public void onPullDownRefresh(PullRefreshView pullRefreshView) {
                getRecords(0);
            }
        });
        mRecordPrv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullRefreshView pullRefreshView) {
                getRecords(mSymbol);
            }
        });
        // The callback in getRecords stops this indicator once the first page, requested on the
        // next line, comes back.
        mRecordPrv.startPullRefresh();
        getRecords(0);
    }

    private void getRecords(final int symbol) {
        int doctorId = mUserInfoManager.getCurrentUserInfo().getUserId();
        mAppointmentManager.getScreenAppointmentIDs(doctorId, 0, 0, 0, ConsultUtil.getStaNumReqParams(0),
                ConsultUtil.getStaNumReqParams(0), 0, "", symbol, PAGE_SIZE, new OnResultListener<List<Integer>>() {
                    @Override
                    public void onResult(BaseResult baseResult, List<Integer> ids) {
                        // Both indicators stop before the result is checked, so a failed request
                        // does not leave them running.
                        if (mRecordPrv.isRefreshing()) {
                            mRecordPrv.stopPullRefresh();
                        }
                        if (mRecordPrv.isLoadingMore()) {
                            mRecordPrv.stopLoadMore();
                        }
                        // On failure the current rows stay and load-more is switched off, which
                        // leaves pull-down refresh as the way to retry.
                        if (baseResult.getCode() != 0 || ids == null) {
                            showToast(R.string.no_network_connection);
                            mRecordPrv.setLoadMoreEnable(false);
                            return;
                        }
                        // 当前预约不能关联自己
                        List<Integer> records = new ArrayList<>(ids);
                        // The response list is copied before it is edited.
                        // remove(Integer.valueOf(id)) removes by value, whereas remove(int) would
                        // remove by index; for example, id 5 would drop the sixth row.
                        records.remove(Integer.valueOf(mAppointmentId));
                        if (symbol == 0) {
                            mAdapter.setData(records);
                        } else {
                            mAdapter.addData(records);
                        }
                        // Emptiness is judged on all rows held, so an empty later page that
                        // follows earlier rows keeps the list visible.
                        boolean empty = mAdapter.getCount() == 0;
                        mRecordPrv.setVisibility(empty ? View.GONE : View.VISIBLE);
                        mEmptyLl.setVisibility(empty ? View.VISIBLE : View.GONE);
                        mSymbol = baseResult.getSymbol();
                        mRecordPrv.setLoadMoreEnable(baseResult.getIsFinish() != NO_NEXT_PAGE);
                    }
                });
    }

    /**
     * 确定
     */
    public void rightClick(View view) {
        Intent intent = new Intent();
        // Returns the list the adapter last reported, or the incoming list if nothing was toggled.
        intent.putExtra(EXTRA_DATA_KEY_RELATED_RECORD_IDS, mRelatedRecordIds);
        setResult(RESULT_OK, intent);
        finish();
    }
}
