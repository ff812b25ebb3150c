/*
 * Lists the current user's assessments from ConsultRepository in a RecyclerView and shows a score
 * and a count above them. initData builds an empty adapter and resets the per-user flag in
 * SpUtils. initViews attaches the adapter and shows zero values. loadData then fills both the list
 * and the summary from one answer.
 */
package cn.velmeria.hospital.doctor.ui.user;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.consult.AssessInfo;
import cn.velmeria.hospital.doctor.data.repositories.ConsultRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.user.adapter.MyAssessAdapter;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.SpUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import app.http.ResponseStatus;
import app.http.ResultCallback;
import user.UserSession;

/**
 * 我的评价：患者对本人会诊的评价，及综合评分。
 * <p>
 * Opening the screen clears the new-assessment mark that lights the user-centre tab dot.
 */
public class MyAssessActivity extends NewBaseActivity {

    @FindViewById(R.id.act_my_assess_action_bar)
    private AppActionBar actionBar;
    @FindViewById(R.id.act_my_assess_score_tv)
    private TextView scoreTv;
    @FindViewById(R.id.act_my_assess_num_tv)
    private TextView numTv;
    @FindViewById(R.id.act_my_assess_rv)
    private RecyclerView assessRv;

    @AppApplication.Inject
    private UserSession userSession;

    private MyAssessAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.act_my_assess;
    }

    @Override
    protected void initData() {
        // Starts empty; loadData replaces its data.
        adapter = new MyAssessAdapter(R.layout.item_my_assess, new ArrayList<>(0));
        // The key ends with the user id, so only the current account's mark is reset.
        SpUtils.getDefault().putBoolean("key_new_assess_" + userSession.getUserId(), false);
    }

    @Override
    protected void initViews() {
        actionBar.setLeftOnClickListener(v -> onBackPressed());
        assessRv.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getThisActivity()));
        assessRv.setAdapter(adapter);
        // Zero values show until the answer arrives: score 0.0 and count 0.
        showSummary(0, 0);
    }

    @Override
    protected void loadData() {
        // 会诊id为0：本人全部会诊的评价
        ConsultRepository.getInstance().getAssess(userSession.getUserId(), 0, new ResultCallback<AssessInfo>() {
            @Override
            public void onSuccess(AssessInfo data, ResponseStatus status) {
                // A null answer or an empty list clears the adapter and shows the empty view.
                if (data == null || CollectionUtils.isEmpty(data.getAssessList())) {
                    adapter.setNewData(null);
                    adapter.setEmptyView(createEmptyView(getString(R.string.my_assess_empty)));
                } else {
                    adapter.setNewData(data.getAssessList());
                }
                // A null answer leaves the zero summary in place.
                if (data != null) {
                    showSummary(data.getScore(), data.getAssessNum());
                }
            }

            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                // Only a toast: the list and the summary stay as they were.
                showToast(R.string.no_network_connection);
            }
        });
    }

    private void showSummary(double score, int num) {
        // Pattern 0.0 always gives one decimal and at least one integer digit: 4 shows 4.0, and
        // 4.66 shows 4.7.
        scoreTv.setText(getString(R.string.my_assess_score, new DecimalFormat("0.0").format(score)));
        numTv.setText(getString(R.string.my_assess_num, num));
    }
}
