/*
 * Shows a pull-to-refresh, paged list of doctor ids and lets the user pick a doctor from the list,
 * from a department list or from a search screen. onCreate injects the views, reads the consult
 * type, wires the adapter and the refresh and load-more listeners, then asks for the first page.
 * mSymbol carries the paging cursor between requests and is reset to 0 on pull-down. Each route
 * opens its next screen with REQUEST_CODE_CHOICE_DOCTOR and forwards the consult type, and an OK
 * result for that code is passed back to this screen's caller before it finishes.
 */
package cn.velmeria.hospital.doctor.ui.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.velmeria.doctorlibrary.customview.listview.OnLoadMoreListener;
import cn.velmeria.doctorlibrary.customview.listview.OnPullRefreshListener;
import cn.velmeria.doctorlibrary.customview.listview.PullRefreshView;
import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.doctor.GetDoctorListRequester;
import cn.velmeria.hospital.doctor.ui.BaseActivity;
import cn.velmeria.hospital.doctor.ui.department.DepartmentListActivity;

import java.util.List;

/**
 * 描述：选择医生界面
 */
public class SelectDoctorActivity extends BaseActivity {

    @FindViewById(R.id.activity_select_doctor_prv)
    private PullRefreshView mSelectDoctorPrv;
    @FindViewById(R.id.activity_select_doctor_from_department_btn)
    private Button mFromDepartmentBtn;
    /**
     * Paging cursor sent as the request symbol: 0 asks for the first page, and each successful
     * response replaces it with the symbol the server returns.
     */
    private int mSymbol = 0;
    /**
     * Read once from the launching intent, defaulting to 1, then forwarded unchanged to every
     * screen opened from here.
     */
    private int mConsultType;
    private SelectDoctorAdapter mSelectDoctorAdapter;

    public static final int REQUEST_CODE_CHOICE_DOCTOR = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_doctor);
        // Injection has to follow setContentView and come before initAdapter and
        // initPullRefreshView, because both dereference mSelectDoctorPrv.
        ViewInjecter.inject(this);
        initData();
        initAdapter();
        initPullRefreshView();
        getDoctorList();
    }

    private void initData() {
        mConsultType = getIntent().getIntExtra(DoctorDetailActivity.EXTRA_DATA_SCHEDULING_TYPE, 1);
    }

    private void initAdapter() {
        mSelectDoctorAdapter = new SelectDoctorAdapter(this);
        mSelectDoctorPrv.setAdapter(mSelectDoctorAdapter);
        mSelectDoctorAdapter.setOnAdapterItemClickListener(new SimpleBaseAdapter.OnAdapterItemClickListener<Integer>() {
            @Override
            public void onAdapterItemClick(int position, Integer integer) {

                Intent intent = new Intent(SelectDoctorActivity.this, DoctorDetailActivity.class);
                intent.putExtra(DoctorDetailActivity.EXTRA_DATA_SCHEDULING_TYPE,mConsultType);
                // Adapter items are doctor ids, so the clicked position indexes straight into
                // getData() to get the id to pass on.
                intent.putExtra(DoctorDetailActivity.EXTRA_DATA_DOCTOR_ID, mSelectDoctorAdapter.getData().get(position));
                SelectDoctorActivity.this.startActivityForResult(intent, REQUEST_CODE_CHOICE_DOCTOR);

            }
        });
    }

    private void initPullRefreshView() {
        mSelectDoctorPrv.setOnPullRefreshListener(new OnPullRefreshListener() {
            @Override
            public void onPullDownRefresh(PullRefreshView pullView) {
                // Resetting the cursor makes getDoctorList treat the answer as a refresh, so it
                // replaces the list instead of appending to it.
                mSymbol = 0;
                getDoctorList();
            }
        });

        mSelectDoctorPrv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullRefreshView pullView) {
                getDoctorList();
            }
        });
        mSelectDoctorPrv.startPullRefresh();
    }

    private void getDoctorList() {
        // A request starting from symbol 0 loads the first page and replaces the list
        final boolean isRefresh = mSymbol == 0;
        GetDoctorListRequester requester = new GetDoctorListRequester(new OnResultListener<List<Integer>>() {
            @Override
            public void onResult(BaseResult baseResult, List<Integer> doctorIds) {
                if (mSelectDoctorPrv.isRefreshing()) {
                    mSelectDoctorPrv.stopPullRefresh();
                }
                if (mSelectDoctorPrv.isLoadingMore()) {
                    mSelectDoctorPrv.stopLoadMore();
                }
                if (baseResult.getCode() == 0) {
                    mSymbol = baseResult.getSymbol();
                    // Load-more stays enabled only while the response's isFinish flag equals 1.
                    mSelectDoctorPrv.setLoadMoreEnable(baseResult.getIsFinish() == 1);
                    // Example: a pull-down sends symbol 0 and setData replaces the list with 10
                    // ids, and a later load-more sends the returned symbol and appends. An empty
                    // adapter also takes setData, so a page that arrives into an empty list fills
                    // it rather than appending.
                    if (isRefresh || mSelectDoctorAdapter.getCount() == 0) {
                        mSelectDoctorAdapter.setData(doctorIds);
                    } else {
                        mSelectDoctorAdapter.addData(doctorIds);
                    }
                } else {
                    // Any non-zero code shows the no-network toast and leaves both mSymbol and the
                    // list unchanged, so the next load-more retries the same cursor.
                    showToast(R.string.no_network_connection);
                }

            }
        });
        requester.symbol = mSymbol;
        requester.filterType = 0;
        requester.pageSize = 10;
        requester.doPost(500);
    }

    @OnClick({R.id.activity_select_doctor_from_department_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_select_doctor_from_department_btn:

                Intent intent = new Intent(this,DepartmentListActivity.class);
                intent.putExtra(DoctorDetailActivity.EXTRA_DATA_SCHEDULING_TYPE,mConsultType);
                startActivityForResult(intent,REQUEST_CODE_CHOICE_DOCTOR);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CHOICE_DOCTOR:
                if (resultCode == RESULT_OK) {
                    // Only an OK result for this request code closes the screen and reports OK
                    // upward; a cancel leaves the user here to choose again.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    public void rightClick(View view) {
        Intent intent=new Intent(this,SearchActivity.class);
        // Search type 1 and the consult type are passed, and the shared request code means a
        // successful search also closes this screen through onActivityResult.
        intent.putExtra(SearchActivity.EXTRA_DATA_KEY_SEARCH_TYPE,1);
        intent.putExtra(DoctorDetailActivity.EXTRA_DATA_SCHEDULING_TYPE,mConsultType);
        startActivityForResult(intent,REQUEST_CODE_CHOICE_DOCTOR);
    }
}
