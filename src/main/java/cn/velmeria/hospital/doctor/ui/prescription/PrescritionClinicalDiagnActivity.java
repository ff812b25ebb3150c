/*
 * Lets the doctor search clinical diagnoses by keyword and returns the tapped one to the calling
 * screen. The project id and open id come from the launching intent and go with every search. The
 * keyboard search action, the search button and the clear button each call autoRefresh. Its
 * onRefresh empties the list and runs searchDiagnosis, which sends the trimmed keyword to the
 * repository and fills the list or shows an empty hint. Tapping a row puts that diagnosis in the
 * result intent and finishes with RESULT_OK.
 */
package cn.velmeria.hospital.doctor.ui.prescription;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.prescription.ClinicalDiagnosisItem;
import cn.velmeria.hospital.doctor.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.prescription.adapter.PrescritionClinicalDiagnListAdapter;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.KeyboardUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 医嘱建议-添加诊断
 */
public class PrescritionClinicalDiagnActivity extends NewBaseActivity {

    @FindViewById(R.id.act_prescrition_clinical_diagn_actionbar)
    private AppActionBar actionBar;
    @FindViewById(R.id.act_prescrition_clinical_diagn_search_et)
    private EditText searchEdit;
    @FindViewById(R.id.act_prescrition_clinical_diagn_search_clear_iv)
    private ImageView clearIv;
    @FindViewById(R.id.act_prescrition_clinical_diagn_search_tv)
    private TextView searchTv;
    @FindViewById(R.id.act_prescrition_clinical_diagn_list_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.act_prescrition_clinical_diagn_list_rv)
    private RecyclerView recyclerView;

    private PrescritionClinicalDiagnListAdapter adapter;
    /**
     * Read from the intent in initData and passed to every search. It stays null if the extra is
     * absent.
     */
    private String projectId; //项目id
    private String openId;

    @Override
    protected void initView() {
        initRecyclerView();
        bindListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prescrition_clinical_diagn;
    }

    @Override
    protected void initData() {
        // The caller must use these exact extra keys, or both ids reach the repository as null.
        projectId = getIntent().getStringExtra("extra_data_key_prescription_project_id");
        openId = getIntent().getStringExtra("extra_data_key_prescription_open_id");
        // Starts with no rows. Rows appear only after a successful search.
        adapter = new PrescritionClinicalDiagnListAdapter(R.layout.item_perscrition_clinical_diagn, new ArrayList<>());
        adapter.setOnItemClickListener(this::onDiagnosisClicked);
    }

    private void bindListeners() {
        actionBar.setLeftOnClickListener(this::onBackClicked);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the box holds at least one character.
                if (s.length() > 0) {
                    clearIv.setVisibility(View.VISIBLE);
                } else {
                    clearIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEdit.setOnEditorActionListener(this::onSearchAction);
        searchTv.setOnClickListener(this::onSearchClicked);
        clearIv.setOnClickListener(this::onClearClicked);

        // With load-more off, the swipe gesture never reaches onLoadMore, so each search is a
        // single request with no pages.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Old results are removed first, so rows from the last keyword do not stay visible
                // while the new search runs.
                adapter.setNewData(null);
                searchDiagnosis(openId, projectId);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                searchDiagnosis(openId, projectId);
            }
        });
    }

    /**
     * The chosen item goes back under the disease-content key. A null item, from a position with
     * no data, closes nothing.
     */
    private void onDiagnosisClicked(BaseQuickAdapter adapter, View view, int position) {
        ClinicalDiagnosisItem item = (ClinicalDiagnosisItem) adapter.getItem(position);
        if (item != null) {
            Intent intent = new Intent();
            intent.putExtra("extra_data_key_prescription_disease_content", item);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }


    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Only the keyboard's search action is consumed (returns true). Any other action returns false
     * so the default handling still runs.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            refreshLayout.autoRefresh();
            KeyboardUtils.hideSoftInput(v);
            return true;
        }
        return false;
    }

    private void onSearchClicked(View view) {
        KeyboardUtils.hideSoftInput(view);
        refreshLayout.autoRefresh();
    }

    private void onClearClicked(View view) {
        // Clearing the text and refreshing runs a search with an empty keyword, which leads to the
        // hint branch if nothing comes back.
        searchEdit.setText(null);
        refreshLayout.autoRefresh();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getThisActivity()));
        recyclerView.setAdapter(adapter);
    }

    private void searchDiagnosis(String openId, String projectId) {
        // The keyword is read when the request is sent and trimmed, so "  cold " is sent as "cold"
        // and spaces alone become "".
        String keyword = searchEdit.getText().toString().trim();
        PrescriptionRepository.getInstance().listClinicalDiagnoses(openId, projectId, keyword, new RequestCallback<List<ClinicalDiagnosisItem>>() {
            @Override
            public void onError(ResponseStatus status) {
                ToastUtils.showShort(R.string.load_data_faild);

            }

            @Override
            public void onSuccess(List<ClinicalDiagnosisItem> result, ResponseStatus status) {
                // A non-empty result replaces the rows. If the result is empty, a blank keyword
                // shows the prompt to enter a correct disease name, and any other keyword shows
                // the generic empty view.
                if (CollectionUtils.isNotEmpty(result)) {
                    adapter.setNewData(result);
                } else if (StringUtils.isEmpty(keyword)) {
                    adapter.setEmptyView(createEmptyHintView("请输入正确的疾病名称"));
                } else {
                    adapter.setEmptyView(createEmptyView());
                }
            }

            @Override
            public void onFinish() {
                // Runs after both success and error, so the refresh spinner always stops.
                refreshLayout.finishRefresh();
            }
        });
    }


}
