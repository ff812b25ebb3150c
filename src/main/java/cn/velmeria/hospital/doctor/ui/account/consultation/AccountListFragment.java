/*
 * Shows one account's paged list of records in a pull-to-refresh list, filtered by a status picked
 * from a drop-down popup. The refresh and load-more callbacks set the page counter mPage and call
 * loadAccountList, which fills the shared adapter and hands a failed load-more page back. Choosing
 * a filter maps its label to queryStatus through updateQueryStatus and starts a refresh, so the
 * list always reloads from page 1 after a filter change. screenPopup is non-null only while the
 * popup is open, which the back-key listener uses to decide whether to consume the key.
 */
package cn.velmeria.hospital.doctor.ui.account.consultation;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.account.consultation.AccountListInfo;
import cn.velmeria.hospital.doctor.data.repositories.AccountRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseFragment;
import cn.velmeria.hospital.doctor.view.ContentPopupWindow;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class AccountListFragment extends NewBaseFragment {

    @FindViewById(R.id.layout_account_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.layout_account_rv)
    private RecyclerView recyclerView;
    @FindViewById(R.id.layout_account_list_screen_view)
    private View screenView;
    @FindViewById(R.id.layout_account_list_im)
    private ImageView screenImage;
    @FindViewById(R.id.layout_account_list_screen_tv)
    private TextView screenText;

    private List<AccountListInfo> accountList = new ArrayList<>();
    private View emptyView;
    private int accountId; // 账户id
    private AccountVisitListAdapter adapter;

    private ContentPopupWindow screenPopup; // 筛选条件PopupWindow
    private List<String> screenItems = new ArrayList<>(); // 筛选条件列表
    private String selectedScreen = "全部"; // 当前选择的筛选条件
    private int queryStatus = 0; // 查询条件

    /**
     * The position indexes screenItems, whose order is fixed in initData. autoRefresh fires
     * onRefresh, so the new queryStatus is sent for page 1.
     */
    private void selectScreenItem(int position) {
        screenText.setText(screenItems.get(position));
        selectedScreen = screenItems.get(position);
        updateQueryStatus();
        refreshLayout.autoRefresh();
    }

    /**
     * Falls back to 0 when the fragment was created without arguments, for example not through
     * newInstance.
     */
    private int getAccountId() {
        return getArguments() == null ? 0 : getArguments().getInt("KEY_TO_QUERY_ACCOUNT_ID");
    }

    /**
     * Captures the page and the refresh flag before the request so the callbacks judge the
     * response by the page it asked for, even if mPage changes while it is in flight.
     */
    private void loadAccountList() {
        boolean isRefresh = mPage == 1;
        int requestedPage = mPage;
        // A one-element array, because the anonymous callback cannot assign a local variable but
        // onFinish must know whether onSuccess ran.
        boolean[] succeeded = {false};
        AccountRepository.getInstance().listAccounts(accountId, mPage, 10, queryStatus, new ResultCallback<List<AccountListInfo>>() {
            @Override
            public void onSuccess(List<AccountListInfo> data, ResponseStatus status) {
                succeeded[0] = true;
                // On a refresh that returns no rows, the list is cleared and the empty view is
                // attached before the data is set below.
                if (isRefresh && CollectionUtils.isEmpty(data)) {
                    adapter.setNewData(null);
                    adapter.setEmptyView(emptyView);
                }
                // Blocks further load-more once the server reports the last page; a later refresh
                // reaches onRefresh again.
                if (status.isLastPage()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }

                if (isRefresh) {
                    adapter.setNewData(data);
                } else {
                    adapter.addData(data);
                }
            }

            // Runs after both success and failure, so the refresh or load-more indicator is always
            // stopped here.
            @Override
            public void onFinish() {
                //公用的收尾逻辑
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    // A failed load-more gives its page back so the next attempt asks for it again.
                    if (!succeeded[0] && mPage == requestedPage) {
                        mPage--;
                    }
                }
            }
        });
    }

    /**
     * Compares against the same strings added to screenItems in initData. A label matching none of
     * them leaves queryStatus at its previous value.
     */
    private void updateQueryStatus() {
        if (selectedScreen.equals(getString(R.string.medical_college_all))) {
            queryStatus = 0;
        } else if (selectedScreen.equals(getString(R.string.account_no_settlement))) {
            queryStatus = 101;
        } else if (selectedScreen.equals(getString(R.string.account_wait_cash))) {
            queryStatus = 102;
        } else if (selectedScreen.equals(getString(R.string.account_cashing))) {
            queryStatus = 103;
        } else if (selectedScreen.equals(getString(R.string.account_payment))) {
            queryStatus = 104;
        }
    }

    /**
     * Called from onResume, because the root view must be focusable and hold focus to receive key
     * events.
     */
    private void bindKeyListener() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            // Only a back key release while the popup is open is consumed, to close the popup. Any
            // other key, or back with no popup, returns false so the host handles it as usual.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                if (null != screenPopup) {
                    screenPopup.dismiss();
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Stores the id under the key that getAccountId reads.
     */
    public static AccountListFragment newInstance(int accountId) {
        Bundle args = new Bundle();
        args.putInt("KEY_TO_QUERY_ACCOUNT_ID", accountId);
        AccountListFragment fragment = new AccountListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 弹窗被关闭
     */
    private void onScreenDismissed() {
        // 箭头向下
        screenImage.setImageResource(R.drawable.ic_account_close);
        // Clearing the reference tells the back-key listener that no popup is open any more.
        screenPopup = null;
        // The button stays disabled for 100 ms after the popup closes, so a touch that closes the
        // popup cannot also reopen it at once.
        new Handler().postDelayed(this::enableScreenButton, 100);

    }

    private void enableScreenButton() {
        screenImage.setEnabled(true);
        screenImage.setClickable(true);
    }

    private void onScreenItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectScreenItem(position);
        // Dismissing runs onScreenDismissed, which restores the arrow and re-enables the button.
        screenPopup.dismiss();
    }

    private void showScreenPopup() {
        // 箭头向上
        screenImage.setEnabled(false);
        screenImage.setClickable(false);
        screenImage.setImageResource(R.drawable.ic_account_open);
        View popupContent = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_account_screen, null);
        RecyclerView recyclerView = popupContent.findViewById(R.id.dialog_account_screen_recycler_view);
        // -1 and -2 are the platform's MATCH_PARENT and WRAP_CONTENT, so the popup is full width
        // and as tall as its list.
        screenPopup = new ContentPopupWindow(popupContent, -1, -2);
        screenPopup.setTouchable(true);
        screenPopup.setOutsideTouchable(true);
        // Outside touches dismiss the popup, and a transparent background lets the list behind
        // stay visible.
        screenPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        screenPopup.showAsDropDown(screenView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        screenPopup.setOnDismissListener(this::onScreenDismissed); // 监听弹窗被关闭
        // The adapter gets the current label so that the matching row is highlighted.
        BaseQuickAdapter screenAdapter = new AccountScreenAdapter(R.layout.item_account_screen, screenItems, selectedScreen); // 绑定列表适配器
        recyclerView.setAdapter(screenAdapter);
        screenAdapter.setOnItemClickListener(this::onScreenItemClick);
    }

    @OnClick(R.id.layout_account_list_im)
    public void onClick(View view) {
        if (view.getId() == R.id.layout_account_list_im) {
            showScreenPopup();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        bindKeyListener();
    }

    @Override
    protected void initData() {
        super.initData();

        accountId = getAccountId();

        // This order sets each option's position in the popup, which selectScreenItem uses to
        // index this list.
        screenItems.add(getString(R.string.medical_college_all));
        screenItems.add(getString(R.string.account_no_settlement));
        screenItems.add(getString(R.string.account_wait_cash));
        screenItems.add(getString(R.string.account_cashing));
        screenItems.add(getString(R.string.account_payment));

        // The adapter is created here, before initViews attaches it to the RecyclerView.
        adapter = new AccountVisitListAdapter(R.layout.item_account_visit_list, accountList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_account_visit_list_fragment;
    }

    @Override
    public void initViews(View containerView) {
        emptyView = createEmptyView(getString(R.string.account_no_account_list)); // 添加空页面
        //创建布局管理
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getBaseActivity()));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                loadAccountList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPage++;
                loadAccountList();
            }
        });
        // Starts the first load through onRefresh, with mPage set to 1.
        refreshLayout.autoRefresh();
    }
}
