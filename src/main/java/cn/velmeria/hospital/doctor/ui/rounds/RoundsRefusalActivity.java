package cn.velmeria.hospital.doctor.ui.rounds;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.event.DRUpdOrderListEvent;
import cn.velmeria.hospital.doctor.data.repositories.RoundsRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;

import com.blankj.utilcode.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 拒绝查房预约
 * <p>
 * The expert refuses the order with one of the refusal labels of rounds_refuse_labels (label 1 is
 * the first) and a free reason, sent as the order's feedback, as the refuse dialog of the order
 * detail does.
 */
public class RoundsRefusalActivity extends NewBaseActivity {

    @FindViewById(R.id.activity_rounds_refusal_action_bar)
    private AppActionBar actionBar;
    @FindViewById(R.id.activity_rounds_refusal_label_rg)
    private RadioGroup labelRg;
    @FindViewById(R.id.activity_rounds_refusal_reason_et)
    private EditText reasonEt;
    @FindViewById(R.id.activity_rounds_refusal_submit_btn)
    private TextView submitBtn;

    private int orderId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rounds_refusal;
    }

    @Override
    protected void readIntentData() {
        orderId = getIntent().getIntExtra("extra_data_key_order_id", 0);
    }

    @Override
    protected void initView() {
        actionBar.setLeftOnClickListener(v -> onBackPressed());
        // One button per label; the button id is the label.
        String[] labels = getResources().getStringArray(R.array.rounds_refuse_labels);
        for (int i = 0; i < labels.length; i++) {
            RadioButton button = new RadioButton(this);
            button.setId(i + 1);
            button.setText(labels[i]);
            labelRg.addView(button);
        }
        submitBtn.setOnClickListener(this::onSubmitClick);
    }

    private void onSubmitClick(View view) {
        int label = labelRg.getCheckedRadioButtonId();
        if (label <= 0) {
            ToastUtils.showShort(R.string.rounds_refuse_label_empty);
            return;
        }
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
        RoundsRepository.getInstance().submitFeedback(orderId, label, reasonEt.getText().toString().trim(), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data, ResponseStatus status) {
                // Order lists elsewhere reload without the refused order.
                EventBus.getDefault().post(new DRUpdOrderListEvent(0));
                finish();
            }

            @Override
            public void onError(ResponseStatus status) {
                super.onError(status);
                ToastUtils.showShort(R.string.no_network_connection);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();
            }
        });
    }
}
