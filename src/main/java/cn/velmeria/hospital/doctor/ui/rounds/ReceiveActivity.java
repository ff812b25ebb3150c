/*
 * The proposed times arrive in the intent and become one radio button each in initView, and the
 * checked button's id sets checkedIndex. onConfirmClick sends that time's raw text with the order
 * id to RoundsRepository.confirmReceive behind a blocking dialog. On success it posts through
 * EventBus and hands the formatted time, order id and atthos id to ReceiveSuccessActivity.
 */
package cn.velmeria.hospital.doctor.ui.rounds;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.event.DRUpdOrderListEvent;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderCureDtInfo;
import cn.velmeria.hospital.doctor.data.repositories.RoundsRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.util.CommonlyUtil;
import cn.velmeria.hospital.doctor.view.AppActionBar;

import com.blankj.utilcode.util.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 接收查房预约
 * <p>
 * The expert picks one of the times the booking doctor proposed and accepts the order for it. An
 * accepted order opens the success screen with the picked time.
 */
public class ReceiveActivity extends NewBaseActivity {

    @FindViewById(R.id.activity_receive_action_bar)
    private AppActionBar actionBar;
    @FindViewById(R.id.activity_receive_time_rg)
    private RadioGroup timeRg;
    @FindViewById(R.id.activity_receive_confirm_btn)
    private TextView confirmBtn;

    private int orderId;
    private int atthosId;
    private List<OrderCureDtInfo> receiveTimes = new ArrayList<>();
    /**
     * Index into receiveTimes of the picked time; -1 while none is picked.
     */
    private int checkedIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_receive;
    }

    @Override
    protected void readIntentData() {
        orderId = getIntent().getIntExtra("extra_data_key_order_id", 0);
        atthosId = getIntent().getIntExtra("extra_data_key_atthos_id", 0);
        // A missing list leaves receiveTimes empty, so no buttons show and confirm always refuses.
        List<OrderCureDtInfo> list = (List<OrderCureDtInfo>) getIntent().getSerializableExtra("extra_data_key_receive_time_list");
        if (list != null) {
            receiveTimes.addAll(list);
        }
    }

    @Override
    protected void initView() {
        actionBar.setLeftOnClickListener(v -> onBackPressed());
        // Clears any buttons from the layout, so ids map only to this list.
        timeRg.removeAllViews();
        for (int i = 0; i < receiveTimes.size(); i++) {
            RadioButton button = new RadioButton(this);
            // The index is the button's id, so the checked id picks the time.
            button.setId(i + 1);
            button.setText(displayTime(receiveTimes.get(i).getCureDt()));
            timeRg.addView(button);
        }
        // A cleared group reports -1, which gives -2 and is refused at confirm.
        timeRg.setOnCheckedChangeListener((group, checkedId) -> checkedIndex = checkedId - 1);
        confirmBtn.setOnClickListener(this::onConfirmClick);
    }

    /**
     * "yyyy-MM-dd HH:mm" becomes "MM月dd日 周X HH:mm"; text that does not parse is shown as it is.
     */
    private String displayTime(String cureDt) {
        // Null shows as empty text instead of reaching the parser.
        if (cureDt == null) {
            return "";
        }
        try {
            // Parsing and formatting use the default locale; the weekday text comes from
            // CommonlyUtil.getWeek.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(cureDt);
            return new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(date) + " "
                    + CommonlyUtil.getWeek(date, this) + " "
                    + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return cureDt;
        }
    }

    private void onConfirmClick(View view) {
        // Covers both no pick and an index past the list.
        if (checkedIndex < 0 || checkedIndex >= receiveTimes.size()) {
            ToastUtils.showShort(R.string.rounds_receive_time_empty);
            return;
        }
        // The raw text, not the displayed form, goes to the server.
        String cureDt = receiveTimes.get(checkedIndex).getCureDt();
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        // Not cancelable, so the time cannot be changed or confirm pressed again while the request
        // runs.
        progressDialog.setCancelable(false);
        progressDialog.show();
        RoundsRepository.getInstance().confirmReceive(orderId, cureDt, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data, ResponseStatus status) {
                Logger.logI(4, "ReceiveActivity-->received:" + orderId + "," + cureDt);
                // Posted on the default EventBus before leaving, so subscribers of
                // DRUpdOrderListEvent hear of the accepted order.
                EventBus.getDefault().post(new DRUpdOrderListEvent(0));
                Intent intent = new Intent(ReceiveActivity.this, ReceiveSuccessActivity.class);
                // The success screen gets the formatted time, not the raw one.
                intent.putExtra("extra_data_key_reception_time", displayTime(cureDt));
                intent.putExtra("extra_data_key_atthos_id", atthosId);
                intent.putExtra("extra_data_key_order_id", orderId);
                startActivity(intent);
                // Finishing here keeps back from returning to an order that is already accepted.
                finish();
            }

            @Override
            public void onError(ResponseStatus status) {
                super.onError(status);
                ToastUtils.showShort(R.string.rounds_receive_fail);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismissed in onFinish, so both success and error close it.
                progressDialog.dismiss();
            }
        });
    }
}
