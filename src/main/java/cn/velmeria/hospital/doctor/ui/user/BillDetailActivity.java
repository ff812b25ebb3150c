/*
 * Shows the user's income and expense records in a list. onCreate lays out and injects the views,
 * attaches an empty adapter, then asks AccountManager for the bills. The asynchronous callback
 * fills the adapter, swaps the list for an empty-state layout when no records came back, and
 * closes the loading dialog that was opened before the request.
 */
package cn.velmeria.hospital.doctor.ui.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.user.UserBillInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.manager.user.AccountManager;
import cn.velmeria.hospital.doctor.ui.BaseActivity;

import java.util.List;

/**
 * 收支明细界面
 */
public class BillDetailActivity extends BaseActivity {

    private final String TAG = BillDetailActivity.class.getSimpleName();

    @FindViewById(R.id.activity_bill_detail_lv)
    private ListView mBillDetailLv;
    @AppApplication.Manager
    private AccountManager accountManager;

    private BillDetailAdapter mBillDetailAdapter;
    private ProgressDialog mProgressDialog;
    @FindViewById(R.id.activity_bill_detail_empty_layout)
    private LinearLayout mEmptyLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail);
        ViewInjecter.inject(this);

        // The adapter must exist before getBills runs, because the result callback writes the
        // fetched records into it.
        initList();
        getBills();
    }

    private void initList(){
        mBillDetailAdapter = new BillDetailAdapter(this);
        mBillDetailLv.setAdapter(mBillDetailAdapter);
    }

    private void getBills(){
        mProgressDialog = createProgressDialog(getString(R.string.loading_data));
        accountManager.getUserBills(new OnResultListener<List<UserBillInfo>>() {
            @Override
            public void onResult(BaseResult result, List<UserBillInfo> data) {
                // Only code 0 counts as success. Any other code leaves the current rows and
                // visibility unchanged and shows the no-network toast.
                if(result.getCode() == 0){
                    if (data.size() == 0){
                        mBillDetailLv.setVisibility(View.GONE);
                        mEmptyLl.setVisibility(View.VISIBLE);
                    }else {
                        mEmptyLl.setVisibility(View.GONE);
                        mBillDetailLv.setVisibility(View.VISIBLE);
                    }
                    mBillDetailAdapter.setData(data);
                }else {
                    showToast(R.string.no_network_connection);
                }
                // The dialog is closed whichever branch ran, so a failed load does not leave it on
                // screen.
                mProgressDialog.cancel();
            }
        });
    }
}
