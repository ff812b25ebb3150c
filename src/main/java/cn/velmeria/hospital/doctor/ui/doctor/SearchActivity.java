/*
 * Either searches doctors by name in place or returns the typed keyword, depending on the search
 * type in the launching intent. initData reads the intent and builds the doctor adapter, initViews
 * wires the input and the list, and search branches: type 1 queries DoctorRepository and fills the
 * list, while any other type returns the keyword with RESULT_OK. Picking a doctor goes through
 * onDoctorChosen, which either returns the doctor id at once or opens DoctorDetailActivity for a
 * result. A RESULT_OK from that detail screen is passed straight up, so both screens close
 * together.
 */
package cn.velmeria.hospital.doctor.ui.doctor;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.rounds.SearchDoctorInfo;
import cn.velmeria.hospital.doctor.data.repositories.DoctorRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.rounds.adapter.SearchDoctorAdapter;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;

/**
 * 搜索界面。搜索类型 1：按姓名搜索医生，列出结果，点击打开医生详情（为病历选医生时直接返回医生id）；
 * 搜索类型 2：搜索患者等，把输入的关键词返回给上一界面，由上一界面按关键词筛选。
 */
public class SearchActivity extends NewBaseActivity {

    /**
     * 搜索类型：1 医生，2 关键词
     */
    public static final String EXTRA_DATA_KEY_SEARCH_TYPE = "extra_data_key_search_type";
    /**
     * 返回给上一界面的搜索内容
     */
    public static final String EXTRA_DATA_SEARCH_CONTENT = "extra_data_key_search_content";
    /**
     * 输入框提示文字
     */
    public static final String EXTRA_DATA_KEY_SEARCH_HINT = "extra_data_key_search_hint";

    /**
     * Lets onActivityResult tell the detail screen's answer apart from any other result.
     */
    private static final int REQUEST_CODE_DOCTOR_DETAIL = 100;

    @FindViewById(R.id.activity_search_back_iv)
    private ImageView backIv;
    @FindViewById(R.id.activity_search_input_et)
    private EditText inputEt;
    @FindViewById(R.id.activity_search_search_tv)
    private TextView searchTv;
    @FindViewById(R.id.activity_search_result_rv)
    private RecyclerView resultRv;

    /**
     * Only 1 runs a doctor search; any other value, including the default 2 when the extra is
     * missing, takes the keyword path.
     */
    private int searchType;
    /**
     * 为病历选择医生：选中的医生id直接返回
     */
    private boolean isAddMedicalRecord;
    /**
     * Passed on unchanged to DoctorDetailActivity, and 1 when the opener gives none.
     */
    private int schedulingType;
    /**
     * Created in initData with an empty list, so initViews can attach it before any search has
     * answered.
     */
    private SearchDoctorAdapter doctorAdapter;

    /**
     * Opens the search for a result.
     *
     * @param searchType  1 searches doctors, 2 returns the keyword
     * @param hint        the input hint
     * @param requestCode the request code the result comes back with
     */
    public static void startSearchActivityForResult(Activity activity, int searchType, String hint, int requestCode) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra(EXTRA_DATA_KEY_SEARCH_TYPE, searchType);
        intent.putExtra(EXTRA_DATA_KEY_SEARCH_HINT, hint);
        // This launcher never sets the medical-record flag, so a doctor picked on a screen opened
        // this way opens the details screen.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData() {
        searchType = getIntent().getIntExtra(EXTRA_DATA_KEY_SEARCH_TYPE, 2);
        // Read only from the intent; when the extra is absent, a picked doctor opens the details
        // screen instead of returning its id.
        isAddMedicalRecord = getIntent().getBooleanExtra("add_medical_record", false);
        schedulingType = getIntent().getIntExtra(DoctorDetailActivity.EXTRA_DATA_SCHEDULING_TYPE, 1);
        doctorAdapter = new SearchDoctorAdapter(R.layout.item_doctor_list_layout, new ArrayList<>(0));
        // A row tap and the adapter's own choice callback both end in onDoctorChosen, so a doctor
        // picked either way follows one path.
        doctorAdapter.setOnItemClickListener(this::onDoctorItemClick);
        doctorAdapter.setOnChoiceListener((view, doctorId, position) -> onDoctorChosen(doctorId));
    }

    @Override
    protected void initViews() {
        String hint = getIntent().getStringExtra(EXTRA_DATA_KEY_SEARCH_HINT);
        // A hint from the intent wins; otherwise doctor mode gets the stock doctor hint and
        // keyword mode keeps the layout's hint.
        if (!StringUtils.isEmpty(hint)) {
            inputEt.setHint(hint);
        } else if (searchType == 1) {
            inputEt.setHint(R.string.search_doctor);
        }
        resultRv.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getThisActivity()));
        resultRv.setAdapter(doctorAdapter);
        // The result list is shown only in doctor mode; keyword mode never fills it.
        resultRv.setVisibility(searchType == 1 ? View.VISIBLE : View.GONE);
        backIv.setOnClickListener(v -> finish());
        searchTv.setOnClickListener(v -> search());
        inputEt.setOnEditorActionListener(this::onEditorAction);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is consumed; other actions fall through to the editor.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
            return true;
        }
        return false;
    }

    private void search() {
        String keyword = getInputText(inputEt);
        // Blank input shows a toast, and nothing is searched or returned.
        if (StringUtils.isEmpty(keyword)) {
            showToast(R.string.search_no_content);
            return;
        }
        hideSoftInput(inputEt);
        // Doctor mode stays open to show matches, while keyword mode returns the text and
        // finishes.
        if (searchType == 1) {
            searchDoctors(keyword);
        } else {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_DATA_SEARCH_CONTENT, keyword);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void searchDoctors(String name) {
        // Each answer replaces the whole list, so rows from an earlier search do not remain.
        DoctorRepository.getInstance().searchDoctors(name, new ResultCallback<List<SearchDoctorInfo>>() {
            @Override
            public void onSuccess(List<SearchDoctorInfo> result, ResponseStatus status) {
                // A null or empty answer clears the rows and sets the empty view, so "no match" is
                // visible instead of a blank list.
                if (CollectionUtils.isEmpty(result)) {
                    doctorAdapter.setNewData(null);
                    doctorAdapter.setEmptyView(createEmptyView());
                } else {
                    doctorAdapter.setNewData(result);
                }
            }

            @Override
            public void onFailed(ResponseStatus status) {
                // A failure shows only the network toast and leaves the current rows as they are.
                super.onFailed(status);
                showToast(R.string.no_network_connection);
            }
        });
    }

    private void onDoctorItemClick(BaseQuickAdapter adapter, View view, int position) {
        SearchDoctorInfo info = (SearchDoctorInfo) adapter.getItem(position);
        // The null check skips a row that has no item behind it.
        if (info != null) {
            onDoctorChosen(info.getDoctorId());
        }
    }

    /**
     * 为病历选医生时返回医生id，否则打开医生详情
     */
    private void onDoctorChosen(int doctorId) {
        // When a doctor is being picked for a medical record, the id goes back to the opener at
        // once and no details screen is opened.
        if (isAddMedicalRecord) {
            Intent intent = new Intent();
            intent.putExtra(DoctorDetailActivity.EXTRA_DATA_DOCTOR_ID, doctorId);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        Intent intent = new Intent(this, DoctorDetailActivity.class);
        intent.putExtra(DoctorDetailActivity.EXTRA_DATA_DOCTOR_ID, doctorId);
        intent.putExtra(DoctorDetailActivity.EXTRA_DATA_SCHEDULING_TYPE, schedulingType);
        // Opened for a result, so a completed action on the details screen can close this screen
        // as well.
        startActivityForResult(intent, REQUEST_CODE_DOCTOR_DETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 在医生详情中完成预约，一并关闭搜索
        if (requestCode == REQUEST_CODE_DOCTOR_DETAIL && resultCode == RESULT_OK) {
            // The detail screen's data is passed up unchanged as this screen's own result.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
