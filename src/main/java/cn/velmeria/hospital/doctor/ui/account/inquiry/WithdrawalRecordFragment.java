/*
 * Shows a paged, filterable list of withdrawal records and reports the account's total amount and
 * bank card to its owner through WithdrawalCallback. The first load is a delayed autoRefresh from
 * initData. After that, pull-to-refresh, load-more and the filter popup all go through
 * loadRecords, which requests page pageIndex of 20 rows with selectedIndex as the filter. Each
 * success replaces or appends rows depending on isRefreshing and sets load-more from the server
 * total. The total and the card reach the callback only on the first success, as tracked by
 * isFirstLoad, so setCallback must come before any response arrives.
 */
package cn.velmeria.hospital.doctor.ui.account.inquiry;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.account.inquiry.WithdrawalRecordInfo;
import cn.velmeria.hospital.doctor.core.entity.account.inquiry.WithdrawalRecordItemInfo;
import cn.velmeria.hospital.doctor.core.entity.user.BankCardInfo;
import cn.velmeria.hospital.doctor.data.repositories.AccountRepository;
import cn.velmeria.hospital.doctor.ui.account.consultation.AccountScreenAdapter;
import cn.velmeria.hospital.doctor.ui.tw.common.ViewPagerFragment;
import cn.velmeria.hospital.doctor.view.ContentPopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.http.ResultCallback;

public class WithdrawalRecordFragment extends ViewPagerFragment {
    @FindViewById(R.id.srl_inquiry_account)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.rv_inquiry_account_list)
    private androidx.recyclerview.widget.RecyclerView recyclerView;
    @FindViewById(R.id.tv_no_inquiry_list)
    private TextView emptyView;
    @FindViewById(R.id.tv_inquiry_account_list_options)
    private TextView optionsView;
    @FindViewById(R.id.iv_inquiry_account_list_im)
    private ImageView screenIcon;
    @FindViewById(R.id.v_inquiry_account_list_screen)
    private View screenView;

    private WithdrawalRecordAdapter adapter;
    private List<String> options = new ArrayList<>();
    private ContentPopupWindow screenPopup;
    private String selectedOption = "全部";
    /**
     * One-based page of the next request: 1 on refresh or filter change, plus one per load-more.
     */
    private int pageIndex = 1;
    /**
     * Chooses between replacing and appending in onSuccess and which indicator finishLoading
     * stops; it is read when the response arrives.
     */
    private boolean isRefreshing = true;
    private int selectedIndex = 0;
    /**
     * Stays true until the first successful response, so the total amount and the bank card are
     * reported once on success, while each error before that reports the fallback values again.
     */
    private boolean isFirstLoad = true;

    private WithdrawalCallback callback;

    public WithdrawalRecordFragment() {
        // Created and discarded; never used as a callback
        new RequestCallback<WithdrawalRecordInfo>() {
            @Override
            public void onError(ResponseStatus status) {
                finishLoading();
                refreshLayout.setEnableLoadMore(false);
                callback.onTotalAmountLoaded("0.00");
                callback.onBankCardLoaded(null);
            }

            @Override
            public void onSuccess(WithdrawalRecordInfo response, ResponseStatus status) {
                viewCached = true;
                if (isRefreshing) {
                    adapter.replaceItems(response.getList());
                } else {
                    adapter.addItems(response.getList());
                }
                finishLoading();
                refreshLayout.setEnableLoadMore(!(adapter.getItemCount() >= response.getTotal()));
                if (isFirstLoad) {
                    callback.onTotalAmountLoaded(response.getTotalAmount());
                    BankCardInfo bankCardInfo = new BankCardInfo();
                    bankCardInfo.setRealName(response.getBankInfo().getBankCardUserName());
                    bankCardInfo.setCardNum(response.getBankInfo().getBankNo());
                    bankCardInfo.setBankName(response.getBankInfo().getBankNranch());
                    callback.onBankCardLoaded(bankCardInfo);
                    isFirstLoad = false;
                }
            }

            @Override
            public void onFinish() {
            }
        };
    }

    /**
     * Needs adapter from initViews. This only installs listeners; the first request comes from the
     * delayed refreshList in initData.
     */
    @Override
    protected void onLazyLoad() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                isRefreshing = true;
                loadRecords();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex += 1;
                isRefreshing = false;
                loadRecords();
            }
        });
        adapter.setOnWithdrawalClickListener(data -> openRecordDetail(data));
        screenIcon.setOnClickListener(WithdrawalRecordFragment.this::showScreenPopup);
    }

    private void loadRecords() {
        // Page size is fixed at 20; selectedIndex is the filter position chosen in the popup.
        AccountRepository.getInstance().getWithdrawalRecord(pageIndex, 20, selectedIndex, new ResultCallback<WithdrawalRecordInfo>() {
            @Override
            public void onError(ResponseStatus status) {
                super.onError(status);
                refreshLayout.setEnableLoadMore(false);
                // An error before any data was delivered reports "0.00" and no card.
                // Load-more stays off until a success.
                if (isFirstLoad) {
                    callback.onTotalAmountLoaded("0.00");
                    callback.onBankCardLoaded(null);
                }
            }

            @Override
            public void onSuccess(WithdrawalRecordInfo response, ResponseStatus status) {
                viewCached = true;
                if (isRefreshing) {
                    adapter.replaceItems(response.getList());
                } else {
                    adapter.addItems(response.getList());
                }
                // Load-more stays on while fewer rows are shown than the server total; e.g. a
                // total of 25 leaves it on after 20 rows and turns it off when page 2 brings 25.
                refreshLayout.setEnableLoadMore(!(adapter.getItemCount() >= response.getTotal()));
                if (isFirstLoad) {
                    callback.onTotalAmountLoaded(response.getTotalAmount());
                    // The card is rebuilt from response.getBankInfo(): the card user name becomes
                    // the real name, the bank number becomes the card number and getBankNranch
                    // becomes the bank name.
                    BankCardInfo bankCardInfo = new BankCardInfo();
                    bankCardInfo.setRealName(response.getBankInfo().getBankCardUserName());
                    bankCardInfo.setCardNum(response.getBankInfo().getBankNo());
                    bankCardInfo.setBankName(response.getBankInfo().getBankNranch());
                    callback.onBankCardLoaded(bankCardInfo);
                    // Only this line resets the flag, after both callbacks have run, so later
                    // pages and refreshes do not report the total or the card again.
                    isFirstLoad = false;
                }
            }

            @Override
            public void onFinish() {
                // The empty view and the indicator stop are handled here once instead of in both
                // onSuccess and onError.
                finishLoading();
            }
        });
    }

    private void refreshList() {
        // autoRefresh runs onRefresh, so this requests page 1 with isRefreshing true.
        refreshLayout.autoRefresh();
    }

    private void openRecordDetail(WithdrawalRecordItemInfo data) {
        // 跳转到提现记录详情
        WithdrawalRecordDetailActivity.start(getActivity(), data);
    }

    @Override
    protected void initViews() {
        // The empty text from the layout is replaced with the withdrawal-record string.
        emptyView.setText(getString(R.string.no_withdrawal_record));
        adapter = new WithdrawalRecordAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Positions in this list are the filter indices that loadRecords sends.
        options.addAll(Arrays.asList(getContext().getResources().getStringArray(R.array.withdrawal_record_options)));
        // The first load is posted to the list view and runs 150 ms later; the listener from
        // onLazyLoad must be installed by then, or autoRefresh will issue no request.
        recyclerView.postDelayed(this::refreshList, 150);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account_of_the_water_layout, container, false);
        ViewInjecter.inject(this, rootView);
        return rootView;
    }

    /**
     * 关闭筛选
     */
    private void dismissScreenPopup(View view) {
        screenPopup.dismiss();
    }

    private void showScreenPopup(View v) {
        // The icon is disabled while the popup is open so a second popup cannot be built;
        // onScreenPopupDismissed turns it back on.
        setScreenIcon(false, R.drawable.ic_account_open);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_account_screen, null);
        androidx.recyclerview.widget.RecyclerView screenRecyclerView = view.findViewById(R.id.dialog_account_screen_recycler_view);

        // Full-screen window shown below screenView; the transparent background with outside touch
        // enabled lets taps outside the window close it.
        screenPopup = new ContentPopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        screenPopup.setTouchable(true);
        screenPopup.setOutsideTouchable(true);
        screenPopup.setBackgroundDrawable(new ColorDrawable(0));
        screenPopup.showAsDropDown(screenView);

        screenRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        view.setOnClickListener(WithdrawalRecordFragment.this::dismissScreenPopup);
        screenPopup.setOnDismissListener(() -> onScreenPopupDismissed());

        AccountScreenAdapter screenAdapter = new AccountScreenAdapter(R.layout.item_account_screen, options, selectedOption);
        screenRecyclerView.setAdapter(screenAdapter);
        screenAdapter.setOnItemClickListener((adapter, view1, position) -> onScreenItemClick(adapter, view1, position));
    }

    private void onScreenItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The filter is applied first; dismiss then fires onScreenPopupDismissed, which clears
        // screenPopup.
        selectOption(position);
        screenPopup.dismiss();
    }

    private void onScreenPopupDismissed() {
        // Cleared so the next tap builds a fresh popup; the icon comes back enabled with the
        // closed arrow 100 ms later.
        screenPopup = null;
        screenIcon.postDelayed(this::showCloseArrow, 100);
    }

    private void showCloseArrow() {
        setScreenIcon(true, R.drawable.ic_account_close);
    }

    private void selectOption(int position) {
        optionsView.setText(options.get(position));
        WithdrawalRecordFragment.this.selectedOption = options.get(position);
        pageIndex = 1;
        selectedIndex = position;
        // This triggers onRefresh, which sets isRefreshing so the filtered first page replaces the
        // current rows.
        refreshLayout.autoRefresh();
    }

    private void finishLoading() {
        // This is checked after any adapter update, so a request that leaves no rows shows the
        // empty view.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        if (isRefreshing) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    private void setScreenIcon(boolean isEnabled, int res) {
        screenIcon.setEnabled(isEnabled);
        screenIcon.setClickable(isEnabled);
        screenIcon.setImageResource(res);
    }

    /**
     * Must be called before the first response, because both outcomes of the first load call into
     * the callback.
     */
    public void setCallback(WithdrawalCallback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the owner to receive the total amount as a string and the bank card; after an
     * error before the first success, these are "0.00" and null.
     */
    public interface WithdrawalCallback {
        void onTotalAmountLoaded(String amount);

        void onBankCardLoaded(BankCardInfo info);
    }
}
