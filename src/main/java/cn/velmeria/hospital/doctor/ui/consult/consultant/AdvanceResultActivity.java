/*
 * Shows the outcome of an advance-appointment request, with the failed ids and the succeeded ids
 * each filling their own section. The header shows success only when nothing failed. The result
 * and the visit list arrive through the intent written by start, are read in setupViews, and drive
 * the first render. The retry button sends the current failed ids again and, on success, replaces
 * both id lists and renders again. A progress dialog, created once and reused, covers each retry,
 * and both exit buttons return to SchedulingActivity.
 */
package cn.velmeria.hospital.doctor.ui.consult.consultant;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.velmeria.hospital.doctor.ui.consult.adapter.AdvanceAdapter;

import com.blankj.utilcode.util.ToastUtils;

import request.AdvanceRequest;

import java.io.Serializable;
import java.util.List;

public class AdvanceResultActivity extends NewBaseActivity {

    @FindViewById(R.id.activity_advance_result_top_icn)
    private ImageView topIcon;
    @FindViewById(R.id.activity_advance_result_tv)
    private TextView resultText;
    @FindViewById(R.id.activity_advance_result_fail_view)
    private LinearLayout failView;
    @FindViewById(R.id.activity_advance_result_fail_num_tv)
    private TextView failNumText;
    @FindViewById(R.id.activity_advance_result_fail_prv)
    private RecyclerView failRecyclerView;
    @FindViewById(R.id.activity_advance_result_suc_view)
    private LinearLayout sucView;
    @FindViewById(R.id.activity_advance_result_suc_num_tv)
    private TextView sucNumText;
    @FindViewById(R.id.activity_advance_result_suc_prv)
    private RecyclerView sucRecyclerView;

    /**
     * Created lazily by showLoading and kept for later retries.
     */
    private ProgressDialog progressDialog;
    private AdvanceResultInfo resultInfo;
    /**
     * Passed whole to both section adapters alongside their id lists.
     */
    private List<VisitDetailsInfo> visitList;
    /**
     * The current id lists, replaced by each successful retry response.
     */
    private List<Integer> sucIds;
    private List<Integer> failIds;

    /**
     * 重试
     */
    private void requestAdvanceAgain() {
        showLoading();
        // Only the ids that have failed so far are sent again.
        AdvanceRequest.getInstance().advanceAppointments(failIds, new ResultCallback<AdvanceResultInfo>() {
            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                // Any failure shows the no-network toast and leaves both lists and the screen
                // unchanged.
                ToastUtils.showShort(R.string.no_network_connection);
            }

            @Override
            public void onSuccess(AdvanceResultInfo data, ResponseStatus status) {
                // Both lists come from the retry response, so after a retry the success section
                // lists only the ids that succeeded in that retry.
                failIds = data.getAdvanceFails();
                sucIds = data.getAdvanceSuccesss();
                showResult(data.getAdvanceSuccesss(), data.getAdvanceFails());
            }

            @Override
            public void onFinish() {
                // Dismissal is handled here in onFinish rather than in each branch.
                dismissLoading();
            }
        });
    }

    private void dismissLoading() {
        // Dialog work is skipped once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Both lists are read with size(), so they must be non-null, and an empty list hides its
     * section. Example: 0 failures and 3 successes give the success header, no failure section,
     * and a success section counting 3. Two failures and 0 successes give the failure header and
     * only the failure section. A new adapter is built for each shown section on every render.
     */
    private void showResult(List<Integer> sucIds, List<Integer> failIds) {
        if (failIds.size() == 0) {
            failView.setVisibility(View.GONE);
            topIcon.setImageResource(R.drawable.ic_advance_result_top_suc);
            resultText.setText(getString(R.string.advance_result_suc));
            resultText.setTextColor(getCompatColor(R.color.color_00b700));
        } else {
            failView.setVisibility(View.VISIBLE);
            AdvanceAdapter failAdapter = new AdvanceAdapter(this, 1, R.layout.item_advance_result, failIds, visitList);
            failRecyclerView.setAdapter(failAdapter);
            failNumText.setText(getString(R.string.advance_result_fail_num, failIds.size()));
            topIcon.setImageResource(R.drawable.ic_advance_result_fail_top);
            resultText.setText(getString(R.string.advance_result_fail));
            resultText.setTextColor(getCompatColor(R.color.color_ff2c2c));
        }
        if (sucIds.size() == 0) {
            sucView.setVisibility(View.GONE);
        } else {
            sucView.setVisibility(View.VISIBLE);
            AdvanceAdapter sucAdapter = new AdvanceAdapter(this, 2, R.layout.item_advance_result, sucIds, visitList);
            sucRecyclerView.setAdapter(sucAdapter);
            sucNumText.setText(getString(R.string.advance_result_suc_num, sucIds.size()));
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_advance_result;
    }

    private void readResultData() {
        // These keys must match the ones written in start, and the cast of the list is unchecked.
        resultInfo = (AdvanceResultInfo) getIntent().getSerializableExtra("extra_data_key_advance_result");
        visitList = (List<VisitDetailsInfo>) getIntent().getSerializableExtra("extra_data_key_advance_list");
    }

    private void initResultViews() {
        FullyLinearLayoutManager failLayoutManage = new FullyLinearLayoutManager(this);
        // Nested scrolling is turned off for both lists, and each list gets its own layout manager
        // before showResult attaches the adapters.
        failRecyclerView.setNestedScrollingEnabled(false);
        failRecyclerView.setLayoutManager(failLayoutManage);
        FullyLinearLayoutManager sucLayoutManage = new FullyLinearLayoutManager(this);
        sucRecyclerView.setNestedScrollingEnabled(false);
        sucRecyclerView.setLayoutManager(sucLayoutManage);
        // The first render uses the lists from the launching result.
        sucIds = resultInfo.getAdvanceSuccesss();
        failIds = resultInfo.getAdvanceFails();
        showResult(sucIds, failIds);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void setupViews() {
        // Intent data has to be read before initResultViews, which uses resultInfo and visitList.
        readResultData();
        initResultViews();
    }

    @OnClick({R.id.activity_advance_result_advance_again_tv, R.id.activity_advance_result_return_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_advance_result_advance_again_tv:
                requestAdvanceAgain();
                break;
            case R.id.activity_advance_result_return_tv:
                // FLAG_ACTIVITY_CLEAR_TOP finishes every activity above an existing
                // SchedulingActivity in the task, including this screen, so Back does not return
                // here.
                Intent intent = new Intent(getThisActivity(), SchedulingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    /**
     * 跳转至预约界面
     */
    public void rightClick(View view) {
        // Performs the same navigation as the return button.
        Intent intent = new Intent(getThisActivity(), SchedulingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void showLoading() {
        if (isFinishing()) {
            return;
        }
        // The first call creates the dialog through the base class's showProgressDialog, and later
        // calls only reshow it if it is hidden.
        if (null == progressDialog) {
            progressDialog = showProgressDialog(getString(R.string.loading));
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public static void start(Activity context, AdvanceResultInfo resultInfo, List<VisitDetailsInfo> visitList) {
        Intent intent = new Intent(context, AdvanceResultActivity.class);
        intent.putExtra("extra_data_key_advance_result", resultInfo);
        // The cast throws ClassCastException unless the list implementation is Serializable, as
        // ArrayList is.
        intent.putExtra("extra_data_key_advance_list", (Serializable) visitList);
        context.startActivity(intent);
    }
}
