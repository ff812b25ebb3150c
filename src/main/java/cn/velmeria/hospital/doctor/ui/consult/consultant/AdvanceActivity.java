/*
 * NewBaseActivity drives the setup. getContentViewId gives the layout, initDatas reads the visits
 * from the intent, and setupViews shows their count and list using the visitList that initDatas
 * set. Confirm collects the appointment ids and sends one AdvanceRequest. On success it passes the
 * answer and the same visits to AdvanceResultActivity before closing.
 */
package cn.velmeria.hospital.doctor.ui.consult.consultant;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consultant.AdvanceResultInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.VisitDetailsInfo;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.consult.FullyLinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.blankj.utilcode.util.ToastUtils;

import request.AdvanceRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 提前会诊预约
 * <p>
 * Lists the visits picked on the schedule screen with their amounts; confirm asks for all of them
 * to be advanced and opens {@link AdvanceResultActivity} with the answer.
 */
public class AdvanceActivity extends NewBaseActivity {

    @FindViewById(R.id.activity_advance_count_tv)
    private TextView countText;
    @FindViewById(R.id.activity_advance_rv)
    private RecyclerView recyclerView;

    private List<VisitDetailsInfo> visitList;
    private ProgressDialog progressDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_advance;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initDatas() {
        // A missing extra becomes an empty list, so setupViews and advance never see null. The
        // unchecked cast relies on start() having put a list of VisitDetailsInfo.
        visitList = (List<VisitDetailsInfo>) getIntent().getSerializableExtra("extra_data_key_advance_list");
        if (visitList == null) {
            visitList = new ArrayList<>();
        }
    }

    @Override
    protected void setupViews() {
        countText.setText(getString(R.string.advance_count, visitList.size()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        // Rows use item_advance_result with the state text set to empty, as nothing has been sent
        // yet.
        recyclerView.setAdapter(new BaseQuickAdapter<VisitDetailsInfo, BaseViewHolder>(R.layout.item_advance_result, visitList) {
            @Override
            protected void convert(BaseViewHolder holder, VisitDetailsInfo item) {
                holder.setText(R.id.item_advance_result_id_tv, getString(R.string.advance_num) + item.getAppointmentId());
                holder.setText(R.id.item_advance_result_money_tv, getString(R.string.advance_money, item.getPayValue()));
                holder.setText(R.id.item_advance_result_state_tv, "");
            }
        });
    }

    @OnClick({R.id.activity_advance_confirm_tv})
    public void onClick(View view) {
        if (view.getId() == R.id.activity_advance_confirm_tv) {
            advance();
        }
    }

    private void advance() {
        // The ids keep the order of visitList, and duplicates are kept as they are.
        List<Integer> ids = new ArrayList<>();
        for (VisitDetailsInfo info : visitList) {
            ids.add(info.getAppointmentId());
        }
        // With no visits, no request is sent and only a toast shows.
        if (ids.isEmpty()) {
            ToastUtils.showShort(R.string.no_advance_appointment);
            return;
        }
        progressDialog = showProgressDialog(getString(R.string.loading));
        AdvanceRequest.getInstance().advanceAppointments(ids, new ResultCallback<AdvanceResultInfo>() {
            @Override
            public void onSuccess(AdvanceResultInfo data, ResponseStatus status) {
                // The result screen is started before finish, with visitList passed along with the
                // answer.
                AdvanceResultActivity.start(getThisActivity(), data, visitList);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                finish();
            }

            @Override
            public void onFailed(ResponseStatus status) {
                // Any failure shows the no-network toast whatever the status says, and the screen
                // stays open for another try.
                ToastUtils.showShort(R.string.no_network_connection);
            }

            @Override
            public void onFinish() {
                // The isFinishing check skips the dialog when onSuccess has already dismissed it
                // and closed the screen.
                if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public static void start(Activity context, List<VisitDetailsInfo> visitList) {
        Intent intent = new Intent(context, AdvanceActivity.class);
        // The list is copied into an ArrayList, which is Serializable, and the cast selects the
        // Serializable overload of putExtra, so any List implementation can be passed.
        intent.putExtra("extra_data_key_advance_list", (Serializable) new ArrayList<>(visitList));
        context.startActivity(intent);
    }
}
