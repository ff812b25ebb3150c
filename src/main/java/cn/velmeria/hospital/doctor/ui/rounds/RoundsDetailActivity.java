package cn.velmeria.hospital.doctor.ui.rounds;

import android.view.View;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderDetailsInfo;
import cn.velmeria.hospital.doctor.data.repositories.RoundsRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.rounds.fragment.OrderDetailsFragment;
import cn.velmeria.hospital.doctor.view.AppActionBar;

import com.blankj.utilcode.util.ToastUtils;

import user.UserSession;

/**
 * 查房详情
 * <p>
 * Loads the order named by the order-id extra and shows it in an {@link OrderDetailsFragment},
 * which reads {@link #isReadOnly()} and {@link #canManagePatients()} from this host. Opened from
 * the home to-do list and from the appointment success screen; back from a screen opened by the
 * success screen returns to the main screen.
 */
public class RoundsDetailActivity extends NewBaseActivity {

    @FindViewById(R.id.act_rounds_detail_action_bar)
    private AppActionBar actionBar;

    @AppApplication.Inject
    private UserSession userSession;

    private int orderId;
    /**
     * Opened from the appointment success screen: back goes to the main screen.
     */
    private boolean fromAppointmentSuccess;
    /**
     * Opened from inside the rounds room: the order is only shown, without the receive bar, the
     * room entry or the group chat.
     */
    private boolean readOnly;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rounds_detail;
    }

    @Override
    protected void readIntentData() {
        // A missing order id reads as 0, and nothing is loaded for it.
        orderId = getIntent().getIntExtra("extra_data_key_order_id", 0);
        fromAppointmentSuccess = getIntent().getBooleanExtra("extra_data_key_appointment_success", false);
        readOnly = getIntent().getBooleanExtra("extra_data_key_is_room", false);
    }

    @Override
    protected void initView() {
        actionBar.setLeftOnClickListener(this::onBackClick);
    }

    @Override
    protected void loadData() {
        if (orderId == 0) {
            return;
        }
        RoundsRepository.getInstance().getOrderDetails(orderId, new ResultCallback<OrderDetailsInfo>() {
            @Override
            public void onSuccess(OrderDetailsInfo orderInfo, ResponseStatus status) {
                // A null order leaves the page empty.
                if (orderInfo != null && !isFinishing()) {
                    showOrder(orderInfo);
                }
            }

            @Override
            public void onError(ResponseStatus status) {
                super.onError(status);
                ToastUtils.showShort(R.string.no_network_connection);
            }
        });
    }

    /**
     * The fragment is added once; its own refreshes reload the order after that.
     */
    private void showOrder(OrderDetailsInfo orderInfo) {
        if (getSupportFragmentManager().findFragmentById(R.id.act_rounds_detail_fl) != null) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.act_rounds_detail_fl, OrderDetailsFragment.newInstance(orderInfo))
                .commitAllowingStateLoss();
    }

    /**
     * True when the order is only to be viewed (opened from the rounds room).
     */
    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * An administrator may add and remove the order's patients even when neither the order's
     * doctor nor its launching doctor.
     */
    public boolean canManagePatients() {
        return userSession.isAdminUser();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (fromAppointmentSuccess) {
            MainActivity.startDefault(this);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
