/*
 * Lists an account's bank cards newest first and lets the user pick one to return to the caller,
 * add another, or remove one. initData reads the account id from the launching intent before
 * initView loads cards and wires the adapter. The shared bankCards list backs the adapter rows and
 * is also what the click and delete listeners index by row position, so it must keep the same
 * order as the rows. Network calls go through AccountRepository callbacks, and each failure shows
 * a no-connection toast.
 */
package cn.velmeria.hospital.doctor.ui.user;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.CardAdapter;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.user.BankCardInfo;
import cn.velmeria.hospital.doctor.data.repositories.AccountRepository;
import cn.velmeria.hospital.doctor.ui.account.consultation.WithdrawCashActivity;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.utils.CollectionUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectCardActivity extends NewBaseActivity {

    @FindViewById(R.id.activity_select_card_list_lv)
    private ListView cardListLv;

    private CardAdapter adapter;

    /**
     * Stays 0 when the launching intent carries no account id extra.
     */
    private int accountId;
    /**
     * Row positions from the adapter are used as indexes into this list, so every change to it is
     * pushed back with adapter.setData.
     */
    private List<BankCardInfo> bankCards = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_card;
    }

    @Override
    protected void initData() {
        accountId = getIntent().getIntExtra("extra_data_key_account_id", 0);
    }

    @Override
    protected void initView() {
        loadBankCards();
        initCardAdapter();
        setCardClickListener();
        setCardCheckedListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code used when rightBtnClick opens AddAccountActivity.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            // loadBankCards only appends, so the old list must be cleared first or every card
            // would appear twice after adding an account. The rows are cleared with it, so a
            // failed reload shows no card that bankCards no longer holds.
            bankCards.clear();
            adapter.setData(bankCards);
            loadBankCards();
        }
    }

    /**
     * Passes the current account id on so the new account is added to the same account; the result
     * returns through onActivityResult.
     */
    public void rightBtnClick(View view) {
        Intent intent = new Intent(SelectCardActivity.this, AddAccountActivity.class);
        intent.putExtra("extra_data_key_account_id", accountId);
        startActivityForResult(intent, 200);
    }

    private void loadBankCards() {
        final ProgressDialog progressDialog = showProgressDialog(getString(R.string.loading_data));
        AccountRepository.getInstance().listBankCards(accountId, new ResultCallback<List<BankCardInfo>>() {
            @Override
            public void onFailure(ResponseStatus status) {
                super.onFailure(status);
                ToastUtils.showShort(R.string.no_network_connection);
            }

            @Override
            public void onSuccess(List<BankCardInfo> data, ResponseStatus status) {
                // An empty response adds nothing, so the list keeps whatever it already held.
                if (CollectionUtils.isNotEmpty(data)) {
                    // Sorting before the append keeps bankCards and the adapter rows in the same
                    // order, which position lookups depend on.
                    sortCards(data);
                    bankCards.addAll(data);
                    adapter.setData(data);
                }
            }

            @Override
            public void onFinish() {
                // Cancels the loading dialog only if it is still showing.
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        });
    }

    /**
     * Sorts the given list in place, latest insert date first. With cards inserted at 1000 ms and
     * 2000 ms, compare(first, second) returns 1, so the 2000 ms card moves ahead; equal times
     * return 0 and Collections.sort, being stable, keeps their order.
     */
    public void sortCards(List<BankCardInfo> data) {
        if (data.size() > 0) {
            Collections.sort(data, new Comparator<BankCardInfo>() {
                @Override
                public int compare(BankCardInfo lhs, BankCardInfo rhs) {
                    long lhsTime = DateUtil.dateToMillisecond(lhs.getInsertDt());
                    long rhsTime = DateUtil.dateToMillisecond(rhs.getInsertDt());
                    // Compares directly rather than subtracting, since a long difference narrowed
                    // to the int return value could flip sign.
                    return lhsTime == rhsTime ? 0 : (lhsTime < rhsTime ? 1 : -1);
                }
            });
        }
    }

    private void setCardClickListener() {
        adapter.setOnCardClickListener(new CardAdapter.OnCardClickListener() {
            @Override
            public void onCardClick(boolean isChecked, final int position) {
                Intent intent = new Intent();
                intent.setClass(SelectCardActivity.this, WithdrawCashActivity.class);
                // The result is set before the request, so it is already in place when the
                // activity finishes on success; on failure the screen stays open with that result
                // set.
                intent.putExtra("extra_data_key_bank_card_info", (Serializable) bankCards.get(position));
                setResult(RESULT_OK, intent);
                // The activity only closes once this request succeeds.
                AccountRepository.getInstance().setPayPassword(bankCards.get(position).getCardNum(), accountId, new ResultCallback<Void>() {
                    @Override
                    public void onFailure(ResponseStatus status) {
                        super.onFailure(status);
                        ToastUtils.showShort(R.string.no_network_connection);
                    }

                    @Override
                    public void onSuccess(Void data, ResponseStatus status) {
                        finish();
                    }
                });
            }
        });
    }

    private void setCardCheckedListener() {
        adapter.setOnCardCheckedListener(new CardAdapter.OnCardCheckedListener() {
            @Override
            public void onCardChecked(int position, boolean isChecked) {
                // Only checking a card opens the delete prompt; unchecking does nothing.
                if (isChecked) {
                    showDeleteDialog(position);
                }
            }
        });
    }


    private void initCardAdapter() {
        // The adapter starts with the same list object that loadBankCards fills.
        adapter = new CardAdapter(SelectCardActivity.this);
        adapter.setData(bankCards);
        cardListLv.setAdapter(adapter);
    }


    /**
     * The position is captured when the dialog opens and used later in the request callback.
     */
    private void showDeleteDialog(final int position) {
        View view = LayoutInflater.from(getActivityContext()).inflate(R.layout.layout_delete_message_dialog, null);
        ((TextView) view.findViewById(R.id.layout_delete_message_text_tv)).setText(getString(R.string.account_withdraw_delete_account));

        final Dialog delete_dialog = new Dialog(getActivityContext(), R.style.custom_noActionbar_window_style);
        delete_dialog.show();
        delete_dialog.setContentView(view);
        delete_dialog.setCanceledOnTouchOutside(true);
        delete_dialog.setCancelable(true);

        Window dialogWindow = delete_dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The dialog spans the full screen width and is only as tall as its content.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);

        ((TextView) view.findViewById(R.id.layout_delete_message_text_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ProgressDialog progressDialog = showProgressDialog(getString(R.string.data_committing));
                AccountRepository.getInstance().modifyPhone(bankCards.get(position).getCardNum(), accountId, new ResultCallback<Void>() {
                    @Override
                    public void onFailure(ResponseStatus status) {
                        super.onFailure(status);
                        ToastUtils.showShort(R.string.no_network_connection);
                    }

                    @Override
                    public void onSuccess(Void data, ResponseStatus status) {
                        // Removes by the captured position, so cards after it shift up one row in
                        // both the list and the adapter.
                        bankCards.remove(position);
                        adapter.setData(bankCards);
                        ToastUtils.showShort(R.string.data_delete_success);
                    }

                    @Override
                    public void onFinish() {
                        // Both the progress dialog and the delete prompt close here, whatever the
                        // request's outcome.
                        progressDialog.cancel();
                        delete_dialog.dismiss();
                    }
                });
            }
        });
    }

}
