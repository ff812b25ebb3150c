/*
 * Searches a list of medicines for a prescription and hands one picked item back to the activity
 * that started this one. initDatas reads the project id and open id from the launching intent and
 * builds the list adapter, which initViews then attaches to the recycler before wiring the
 * listeners. Every search path (keyboard search action, search button, clear icon) calls
 * autoRefresh on the refresh layout, whose refresh listener runs loadMedicineList with the current
 * query. Tapping a row's add view opens one of two dialogs, and both end by setting RESULT_OK with
 * the item under "extra_data_key_prescription_add_medicine_item" and finishing.
 */
package cn.velmeria.hospital.doctor.ui.prescription;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreMedicineItem;
import cn.velmeria.hospital.doctor.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.prescription.adapter.PrescriptionAddMedicineListAdapter;
import cn.velmeria.hospital.doctor.ui.prescription.dialog.PrescritionAddMedicineDialog;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.hospital.doctor.view.RoundImageView;
import cn.velmeria.utils.KeyboardUtils;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import app.common.ImageLoader;

/**
 * 开处方添加药品
 */
public class PrescriptionAddMedicineActivity extends NewBaseActivity {

    @FindViewById(R.id.act_prescrition_add_medicine_actionbar)
    private AppActionBar actionBar;
    @FindViewById(R.id.act_prescrition_add_medicine_search_et)
    private EditText searchEdit;
    @FindViewById(R.id.act_prescrition_add_medicine_search_clear_iv)
    private ImageView searchClearIcon;
    @FindViewById(R.id.act_prescrition_add_medicine_search_tv)
    private TextView searchButton;
    @FindViewById(R.id.act_prescrition_add_medicine_list_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.act_prescrition_add_medicine_list_rv)
    private RecyclerView medicineRecycler;

    /**
     * Starts empty, and its rows are replaced as a whole on each successful load.
     */
    private PrescriptionAddMedicineListAdapter adapter;

    /**
     * Read from the intent in initDatas. It is sent as the summary id of every list request and
     * given to the add dialog as its item id.
     */
    private String projectId;
    /**
     * Sent as the first argument of every list request.
     */
    private String openId;
    /**
     * Holds the bottom sheet built by showEpMedicineDialog. That method checks it so a second tap
     * while the sheet is showing opens nothing, and the submit button dismisses it.
     */
    private Dialog loadingDialog;


    /**
     * Queries medicines for the given ids, filtered by the trimmed search text, so "  aspirin " is
     * sent as "aspirin". An error only shows a toast and leaves the old rows in place. onFinish
     * stops the refresh animation that was started by a pull or by autoRefresh.
     */
    private void loadMedicineList(String openID, String summaryId) {
        // The query is captured before the request so the empty-view choice below matches the text
        // that was sent, not later edits.
        String input = this.searchEdit.getText().toString().trim();
        PrescriptionRepository.getInstance().listPreMedicines(openID, summaryId, input, new RequestCallback<List<PreMedicineItem>>() {
            @Override
            public void onError(ResponseStatus status) {
                ToastUtils.showShort(R.string.load_data_faild);
            }

            @Override
            public void onSuccess(List<PreMedicineItem> data, ResponseStatus status) {
                // The new data is set before the empty check so an empty result clears the
                // previous rows. Then a blank query shows a hint asking for a correct name, while
                // a non-empty query shows the no-data view.
                adapter.setNewData(data);
                if (CollectionUtils.isEmpty(data)) {
                    if (StringUtils.isEmpty(input)) {
                        adapter.setEmptyView(createHintEmptyView("请输入正确药品名称"));
                    } else {
                        adapter.setEmptyView(createNoDataEmptyView());
                    }

                }
            }

            @Override
            public void onFinish() {
                refreshLayout.finishRefresh();
            }
        });
    }


    /**
     * Load-more is turned off below, so the list reloads only through pull-to-refresh or
     * autoRefresh.
     */
    private void bindListeners() {
        this.actionBar.setLeftOnClickListener(this::onBackClick);
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The clear icon shows only while the box holds text. onClearClick sets the text
                // to null, which lands here with length 0 and hides the icon.
                if (charSequence.length() > 0) {
                    searchClearIcon.setVisibility(View.VISIBLE);
                } else {
                    searchClearIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        this.searchEdit.setOnEditorActionListener(this::onSearchEditorAction);
        this.searchButton.setOnClickListener(this::onSearchClick);
        this.searchClearIcon.setOnClickListener(this::onClearClick);
        this.refreshLayout.setEnableLoadMore(false);
        // All reloads pass through here and always use the ids read in initDatas.
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadMedicineList(openId, projectId);
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_prescription_add_medicine;
    }

    @Override
    protected void initDatas() {
        this.projectId = getIntent().getStringExtra("extra_data_key_prescription_project_id");
        this.openId = getIntent().getStringExtra("extra_data_key_prescription_open_id");
        // Built with an empty list so the recycler has an adapter before the first load.
        this.adapter = new PrescriptionAddMedicineListAdapter(R.layout.item_perscrition_add_medicine, new ArrayList<>(0));
        // Row taps go to a handler that does nothing, so only the child add view acts.
        this.adapter.setOnItemClickListener(PrescriptionAddMedicineActivity::onItemClick);
        this.adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    @Override
    protected void initViews() {
        this.medicineRecycler.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getThisActivity()));
        this.medicineRecycler.setAdapter(adapter);
        this.bindListeners();
    }

    private static void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * Acts only on the add view of a row whose item is not null. Goods type "3" or "其他" opens the
     * inline quantity sheet, and any other type opens PrescritionAddMedicineDialog.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        PreMedicineItem item = (PreMedicineItem) adapter.getItem(position);
        if (R.id.item_prescription_add_medicine_add_tv == view.getId() && item != null) {
            if (StringUtils.contentEquals(item.getGoodsType(), "3") || StringUtils.contentEquals(item.getGoodsType(), "其他")) {
                showEpMedicineDialog(item);
            } else {
                showAddMedicineDialog(item);
            }

        }
    }

    private void onBackClick(View view) {
        this.onBackPressed();
    }

    /**
     * Handles only the keyboard's search action and returns true to consume it. Any other action
     * returns false, so the editor's default handling runs.
     */
    private boolean onSearchEditorAction(TextView v, int actionID, KeyEvent event) {
        if (actionID == EditorInfo.IME_ACTION_SEARCH) {
            this.refreshLayout.autoRefresh();
            KeyboardUtils.hideSoftInput(v);
            return true;
        }
        return false;
    }

    private void onSearchClick(View view) {
        KeyboardUtils.hideSoftInput(view);
        this.refreshLayout.autoRefresh();
    }

    /**
     * Clearing also reloads, so the list is fetched again with an empty query.
     */
    private void onClearClick(View view) {
        this.searchEdit.setText(null);
        this.refreshLayout.autoRefresh();
    }

    /**
     * Gives the dialog the item and the project id. When the dialog reports an added item, that
     * item becomes this activity's result and the activity closes.
     */
    private void showAddMedicineDialog(PreMedicineItem item) {
        PrescritionAddMedicineDialog dialog = new PrescritionAddMedicineDialog(getThisActivity(), R.style.custom_noActionbar_window_style);
        dialog.setPreMedicineItem(item);
        dialog.setItemId(this.projectId);
        dialog.setOnAddMedicineListListener(new PrescritionAddMedicineDialog.OnAddMedicineListener() {

            @Override
            public void onMedicineAdded(PreMedicineItem medicineItem) {
                Intent intent = new Intent();
                intent.putExtra("extra_data_key_prescription_add_medicine_item", medicineItem);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        dialog.show();
    }

    /**
     * Builds a full-width sheet anchored to the bottom for choosing how much of the item to add.
     * It returns at once if the previous sheet is still showing. The count lives in a one-element
     * array so the click listeners can change it, and it starts at the item's goodsNum.
     */
    private void showEpMedicineDialog(PreMedicineItem item) {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            return;
        }
        final int[] num = {item.getGoodsNum()};
        View v = LayoutInflater.from(this.getThisActivity()).inflate(R.layout.layout_choice_ep_medicine_dialog, null);
        this.loadingDialog = new AlertDialog.Builder(this.getThisActivity(), R.style.custom_noActionbar_window_style).create();
        // show() runs first so the AlertDialog installs its own content, and the setContentView
        // after it then replaces that content with the custom layout. The window size and gravity
        // are applied after that.
        this.loadingDialog.show();
        this.loadingDialog.setContentView(v);
        this.loadingDialog.setCanceledOnTouchOutside(true);
        Window window = this.loadingDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        RoundImageView medicineIcon = v.findViewById(R.id.layout_perscrition_add_medicine_ep_riv);
        TextView medicineName = v.findViewById(R.id.layout_perscrition_add_medicine_name_ep_tv);
        TextView medicineInfo = v.findViewById(R.id.layout_perscrition_add_medicine_amount_ep_tv);
        TextView medicineFactory = v.findViewById(R.id.layout_perscrition_add_medicine_factory_name_ep_tv);
        TextView goodsExplain = v.findViewById(R.id.layout_perscrition_add_medicine_ep_goods_explain_tv);
        ImageView medicineNumSubstrack = v.findViewById(R.id.medicine_num_substract_ep_iv);
        TextView medicineNum = v.findViewById(R.id.medicine_num_ep_tv);
        ImageView medicineNumAdd = v.findViewById(R.id.medicine_num_add_ep_iv);
        TextView submitOrder = v.findViewById(R.id.layout_prescrition_add_medicine_dialog_add_medicine_list_ep_tv);

        ImageLoader.displayImage(medicineIcon, getThisActivity(), item.getThumbnailUrl());
        medicineName.setText(item.getGoodsName());
        medicineInfo.setText(item.getPackingSpec());
        medicineFactory.setText(item.getGoodsCompany());
        goodsExplain.setText(item.getGoodsExplain());
        // A stored count below 1, such as 0, is displayed as "1".
        medicineNum.setText(num[0] < 1 ? "1" : "" + num[0]);

        medicineNumSubstrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count never goes below 1. From 3 it shows 2, and from 1 or less it stays at
                // 1.
                if (num[0] > 1) {
                    num[0]--;
                } else {
                    num[0] = 1;
                }
                medicineNum.setText("" + num[0]);
            }
        });
        medicineNumAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A count below 1 is first lifted to 1. The count then rises only while it is
                // below the item's stock, so with stocks 5 a count of 4 becomes 5 and further taps
                // change nothing.
                if (num[0] < 1) {
                    num[0] = 1;
                }
                if (num[0] < item.getStocks()) {
                    num[0]++;
                    medicineNum.setText(num[0] < 1 ? "1" : "" + num[0]);
                }
            }
        });

        submitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quantity is read back from the displayed text rather than from num. It is
                // written into the item itself before the item becomes the result.
                item.setGoodsNum(StringUtils.parseInteger(medicineNum.getText().toString()));
                Intent intent = new Intent();
                intent.putExtra("extra_data_key_prescription_add_medicine_item", item);
                setResult(RESULT_OK, intent);
                loadingDialog.dismiss();
                finish();
            }
        });


    }
}
