/*
 * Lets the user pick one follow-up template for the project whose id arrives in the intent, and
 * hands the chosen template back through the default EventBus. initData creates an empty list,
 * then initViews wires the adapter and starts loadTemplates, which fills both the list and the
 * adapter when the server answers. A row tap records its index in selectedPosition and asks the
 * adapter to highlight it. The confirm button posts the template at that index and closes the
 * screen, or shows a toast if nothing was picked.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCFollowUpTemplateInfo;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCFollowUpTemplateAdapter;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import doctor.consult.callbacks.ConsultViewListener;

import org.greenrobot.eventbus.EventBus;

public class DCFollowUpTemplateActivity extends NewBaseActivity {
    @FindViewById(R.id.activity_dcduty_list_rv)
    private RecyclerView listRecyclerView;
    @FindViewById(R.id.chat_actionbar)
    private AppActionBar actionBar;

    private DCFollowUpTemplateAdapter mAdapter;
    private List<DCFollowUpTemplateInfo> templates;
    /**
     * -1 means no row has been picked; the confirm handler checks for it before indexing
     * templates.
     */
    private int selectedPosition = -1;
    private int projectId;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_template_doctor_followup_list;
    }

    @Override
    protected void handleIntent(Intent intent, ConsultViewListener consultViewListener) {
        super.handleIntent(intent, consultViewListener);
        // Falls back to 0 when the extra is missing, and that 0 is then sent as the project id in
        // the listing request.
        projectId = intent.getIntExtra("extra_data_key_dc_duty_project_id", 0);
    }

    @Override
    protected void initData() {
        templates = new ArrayList<>();
    }

    @Override
    protected void initViews() {
        actionBar.setTitle("配置回访模板");
        // The adapter starts with an empty list, so the list shows no rows until loadTemplates
        // swaps in the server data.
        mAdapter = new DCFollowUpTemplateAdapter(R.layout.item_dc_followup_template, new ArrayList<>(0));
        listRecyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(this));
        listRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position)
                -> onTemplateItemClick(adapter, view, position));
        loadTemplates(projectId);
    }

    private void loadTemplates(int projectId) {
        // The dialog is shown before the request and is dismissed in onFinish.
        ProgressDialog templateDialog = createProgressDialog(getString(R.string.loading_data));
        templateDialog.show();
        DcDutyRepository.getInstance().listFollowUpTemplates(
                projectId, new ResultCallback<List<DCFollowUpTemplateInfo>>() {
                    @Override
                    public void onSuccess(List<DCFollowUpTemplateInfo> entity, ResponseStatus status) {
                        // The same list object backs both this field and the adapter, so a
                        // position reported by a row click indexes the matching template at
                        // confirm time.
                        templates = entity;
                        mAdapter.setNewData(templates);
                    }

                    @Override
                    public void onFinish() {
                        templateDialog.dismiss();
                    }
                });
    }

    @OnClick({R.id.activity_dc_sure_btn})
    public void onClick(View view) {
        if (view.getId() == R.id.activity_dc_sure_btn) {
            if (selectedPosition != -1) {
                // Posts the template object itself, so any subscriber to DCFollowUpTemplateInfo
                // receives the full entry; finishing right after returns the user to the previous
                // screen.
                EventBus.getDefault().post(templates.get(selectedPosition));
                finish();
            } else {
                ToastUtils.showShort("请选择回访模板");
            }
        }
    }

    private void onTemplateItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A repeated tap on the already selected row returns early and does not notify the adapter
        // again.
        if (selectedPosition == position) {
            return;
        }
        selectedPosition = position;
        mAdapter.selectPosition(position);
    }
}
