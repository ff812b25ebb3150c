/*
 * Shows the detail of one combined withdrawal. initData reads the serial id and amount from the
 * intent, initViews shows the amount as income or expense by its sign, and loadData fetches the
 * records that make up the withdrawal by serial id into the adapter. An empty result shows the
 * empty hint, and a failed request shows a network toast.
 */
package cn.velmeria.hospital.doctor.ui.account.consultation;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.account.consultation.AccountListInfo;
import cn.velmeria.hospital.doctor.data.repositories.AccountRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountFlowAdapter;
import app.http.ResponseStatus;
import app.http.ResultCallback;

/**
 * 合并提现明细：一笔合并提现的金额及其包含的各条收支。
 */
public class FlowDetailActivity extends NewBaseActivity {

    @FindViewById(R.id.activity_flow_detail_action_bar)
    private AppActionBar actionBar;
    @FindViewById(R.id.activity_flow_detail_money_tv)
    private TextView moneyTv;
    @FindViewById(R.id.activity_flow_detail_empty_tv)
    private TextView emptyTv;
    @FindViewById(R.id.activity_flow_detail_rv)
    private RecyclerView recyclerView;

    private AccountFlowAdapter adapter;
    /**
     * 流水号
     */
    private int serialId;
    /**
     * 合并提现金额，负数为支出
     */
    private double orderValue;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_flow_detail;
    }

    @Override
    protected void initData() {
        // Missing extras give serial id 0 and amount 0, and an amount of 0 shows as income.
        serialId = getIntent().getIntExtra("extra_data_key_serial_id", 0);
        orderValue = getIntent().getDoubleExtra("extra_data_key_order_value", 0d);
        adapter = new AccountFlowAdapter(getThisActivity(), new ArrayList<>());
    }

    @Override
    protected void initViews() {
        actionBar.setLeftOnClickListener(v -> onBackPressed());
        // 与流水列表相同：非负为收入，负数为支出
        if (orderValue >= 0) {
            moneyTv.setText(String.format(getString(R.string.money_order_value), orderValue));
            moneyTv.setTextColor(getCompatColor(R.color.color_0096ff));
        } else {
            // A negative amount goes through the minus format as its absolute value, so -12.5 is
            // shown from 12.5 in the expense colour.
            moneyTv.setText(String.format(getString(R.string.money_order_value_minus), Math.abs(orderValue)));
            moneyTv.setTextColor(getCompatColor(R.color.color_ff4737));
        }
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getThisActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // The serial id is sent as its decimal string, for example 305 as "305".
        AccountRepository.getInstance().listAccountsByType(String.valueOf(serialId), new ResultCallback<List<AccountListInfo>>() {
            @Override
            public void onSuccess(List<AccountListInfo> data, ResponseStatus status) {
                // A null response is replaced by an empty list so the adapter is still cleared,
                // and the empty hint is shown for both null and empty data.
                adapter.replaceData(data == null ? new ArrayList<>() : data);
                emptyTv.setVisibility(CollectionUtils.isEmpty(data) ? android.view.View.VISIBLE : android.view.View.GONE);
            }

            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                showToast(R.string.no_network_connection);
            }
        });
    }
}
