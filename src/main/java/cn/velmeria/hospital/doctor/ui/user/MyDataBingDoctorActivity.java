/*
 * Lets the user search doctors by name, select at most one result, and pass that doctor's id,
 * along with a local path from the launching intent, to PersonalMaterialActivity. A search key
 * press on the keyboard starts the refresh layout. Its refresh listener clears the rows and asks
 * the repository to search. The success callback rebuilds doctorList and resets the selection, and
 * onFinish stops the refresh animation. Tapping a row toggles one selected flag across doctorList,
 * tracked by selectedDoctorId. Both back presses and leftClick ask for confirmation before
 * leaving.
 */
package cn.velmeria.hospital.doctor.ui.user;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.doctor.MyDataDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.SearchDoctorInfo;
import cn.velmeria.hospital.doctor.data.repositories.DoctorRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.user.adapter.MyDataSearchDoctorAdapter;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;

public class MyDataBingDoctorActivity extends NewBaseActivity {

    @FindViewById(R.id.act_bing_doctor_search_doctor_et)
    private EditText searchEt;
    @FindViewById(R.id.act_bing_doctor_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.activity_bing_doctor_rv)
    private RecyclerView doctorRecycler;
    @FindViewById(R.id.act_bing_doctor_determine_tv)
    private TextView determineText;

    private MyDataSearchDoctorAdapter doctorAdapter;
    private String localPath;
    /**
     * The success callback refills this list in place and hands it to the adapter, and the click
     * handler indexes it by adapter position, so rows and list entries are expected to line up.
     */
    private List<MyDataDoctorInfo> doctorList = new ArrayList();
    /**
     * Zero means no doctor is selected, and submitSelection refuses to continue while it is zero.
     */
    private int selectedDoctorId = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_data_bing_doctor;
    }

    @Override
    protected void initData() {
        // Not used on this screen, only forwarded unchanged to the next activity.
        localPath = getIntent().getStringExtra("extra_data_key_local_path");
        doctorAdapter = new MyDataSearchDoctorAdapter(R.layout.item_my_data_search_doctor, new ArrayList<>(0));
        doctorAdapter.setOnItemClickListener((ad, v, pos) -> onDoctorItemClick(ad, v, pos));
    }

    @Override
    protected void initView() {
        doctorRecycler.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getThisActivity()));
        doctorRecycler.setAdapter(doctorAdapter);
        initClickListeners();
    }

    private void initClickListeners() {
        searchEt.setOnEditorActionListener((v, actionId, keyEvent) -> onSearchAction(v, actionId, keyEvent));
        refreshLayout.setOnRefreshListener(refresh -> onRefresh(refresh));
        // Only pull-to-refresh is used, because each search returns its results in a single
        // request with no paging.
        refreshLayout.setEnableLoadMore(false);
        determineText.setOnClickListener(v->submitSelection(v));
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Clears the old rows before the request starts, so stale results are not shown while the
        // search runs.
        doctorAdapter.setNewData(null);
        searchDoctors(getInputText(searchEt));
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions return false, leaving them to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            // An empty query shows a prompt instead of searching. Otherwise autoRefresh triggers
            // onRefresh, which then calls searchDoctors with the same text.
            if (StringUtils.isEmpty(getInputText(searchEt))) {
                ToastUtils.showShort(getString(R.string.search_doctor));
            } else {
                refreshLayout.autoRefresh();
            }
            return true;
        }
        return false;
    }

    private void onDoctorItemClick(BaseQuickAdapter adapter, View view, int position) {
        MyDataDoctorInfo item = (MyDataDoctorInfo) adapter.getItem(position);
        if (item == null) {
            return;
        }
        // Tapping the already selected doctor clears the selection back to zero, and tapping any
        // other doctor marks only that row. For example, with rows A (id 5) and B (id 7) and B
        // selected, tapping A sets the id to 5, sets A's flag to true and sets B's flag to false.
        if (selectedDoctorId == item.getDoctorId()) {
            doctorList.get(position).setElection(false);
            selectedDoctorId = 0;
        } else {
            selectedDoctorId = item.getDoctorId();
            for (int i = 0; i < doctorList.size(); i++) {
                if (position == i) {
                    doctorList.get(i).setElection(true);
                } else {
                    doctorList.get(i).setElection(false);
                }
            }
        }
        // Refreshes the whole list because up to two rows change their flag.
        doctorAdapter.notifyDataSetChanged();
    }

    private void searchDoctors(String name) {
        DoctorRepository.getInstance().searchDoctors(name, new ResultCallback<List<SearchDoctorInfo>>() {
            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                ToastUtils.showShort(R.string.data_upload_faild);
            }

            @Override
            public void onSuccess(List<SearchDoctorInfo> result, ResponseStatus status) {
                // Resets the selection because the previously chosen id may not appear in the new
                // results.
                selectedDoctorId = 0;
                doctorList.clear();
                for (int i = 0; i < result.size(); i++) {
                    // Only the doctor id is copied from each search result, and every new row
                    // starts unselected.
                    MyDataDoctorInfo item = new MyDataDoctorInfo();
                    item.setDoctorId(result.get(i).getDoctorId());
                    item.setElection(false);
                    doctorList.add(item);
                }
                doctorAdapter.setNewData(doctorList);

                // The empty view is set only when the search returns no doctors.
                if (CollectionUtils.isEmpty(doctorList)) {
                    doctorAdapter.setEmptyView(createEmptyListView());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                refreshLayout.finishRefresh();
            }
        });
    }

    private void submitSelection(View v){
        if(selectedDoctorId == 0){
            ToastUtils.showShort(R.string.user_selection_doctor);
            return ;
        }
        Intent intemt =new Intent(getThisActivity(),PersonalMaterialActivity.class);
        intemt.putExtra("extra_data_key_local_path",localPath);
        intemt.putExtra("extra_data_key_doctor_id",selectedDoctorId);
        startActivity(intemt);
        // Finishes this screen so that going back from the next screen does not return here.
        finish();
    }

    private void showCancelDialog() {
        new CommonDialog.CommonDialogBuilder(getThisActivity())
                .setTitle(getString(R.string.rounds_title_cancel_upload))
                .setMessage(R.string.rounds_content_cancel_upload).setNegativeButton(R.string.fill_consult_dialog_cancel, new CommonDialog.OnNegativeBtnClickListener() {
            // The negative choice does nothing extra, so the user stays on this screen.
            @Override
            public void onNegativeBtnClicked() {
            }
        }).setPositiveButton(R.string.fill_consult_dialog_ok, new CommonDialog.OnPositiveBtnClickListener() {
            @Override
            public void onPositiveBtnClicked() {
                // Opens MainActivity first only when the application reports it should, then
                // closes this screen in either case.
                if(AppApplication.getInstance().shouldStartMainActivity()){
                    Intent intent =new Intent(MyDataBingDoctorActivity.this,MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        }).setCancelable(false).show();
    }

    public void leftClick(View view) {
        showCancelDialog();
    }

    /**
     * Back is intercepted, so this screen closes only through the dialog's positive button or a
     * successful submit.
     */
    @Override
    public void onBackPressed() {
        showCancelDialog();
    }
}
