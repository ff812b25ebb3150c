/*
 * A bottom-anchored dialog edits one prescription entry, a PreMedicineItem: purchase count and
 * packing unit, dose per use and its unit, frequency, number of days and delivery method. It then
 * hands the same item, updated, to an OnAddMedicineListener. setPreMedicineItem, setItemId and the
 * listener must be set before the dialog is shown, because onCreate reads the item's unit lists
 * and initView fills every widget from it. initView also asks PrescriptionRepository for the
 * delivery methods and frequencies allowed for itemId. Button, popup and text listeners share the
 * choices through fields, and returnResult copies those fields back into the item only when the
 * add button passes validation.
 */
package cn.velmeria.hospital.doctor.ui.prescription.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreMedicineItem;
import cn.velmeria.hospital.doctor.core.entity.prescription.UseWayAndFrequency;
import cn.velmeria.hospital.doctor.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.doctor.ui.prescription.adapter.PrescritionAddMedicineDdwAdapter;
import cn.velmeria.hospital.doctor.ui.prescription.adapter.PrescritionChooseMedicineUnitAdapter;
import cn.velmeria.hospital.doctor.view.RoundImageView;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.DisplayUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import app.common.ImageLoader;

public class PrescritionAddMedicineDialog extends Dialog {
    private final String TAG = PrescritionAddMedicineDialog.class.getSimpleName();
    @FindViewById(R.id.medicine_pic_riv)
    private RoundImageView medicinePicRiv;
    @FindViewById(R.id.medicine_name_tv)
    private TextView medicineNameTv;
    @FindViewById(R.id.medicine_amount_tv)
    private TextView medicineAmountTv;
    @FindViewById(R.id.medicine_factory_name_tv)
    private TextView medicineFactoryNameTv;
    @FindViewById(R.id.medicine_num_subtract_iv)
    private ImageView medicineNumSubtractIv;
    @FindViewById(R.id.medicine_num_tv)
    private TextView medicineNumTv;
    @FindViewById(R.id.medicine_num_unit_stv)
    private TextView medicineNumUnitStv;
    @FindViewById(R.id.medicine_num_add_iv)
    private ImageView medicineNumAddIv;
    @FindViewById(R.id.medicine_use_cycle_stv)
    private SuperTextView medicineUseCycleStv;
    @FindViewById(R.id.medicine_use_every_time_subtract_iv)
    private ImageView medicineUseEveryTimeSubtractIv;
    @FindViewById(R.id.medicine_use_every_time_et)
    private EditText medicineUseEveryTimeEt;
    @FindViewById(R.id.medicine_use_every_time_add_iv)
    private ImageView medicineUseEveryTimeAddIv;
    @FindViewById(R.id.medicine_use_every_time_unit_stv)
    private SuperTextView medicineUseEveryTimeUnitStv;
    @FindViewById(R.id.medication_use_count_days_stv)
    private SuperTextView medicationUseCountDaysStv;
    @FindViewById(R.id.medicine_drug_delivery_way_rv)
    private RecyclerView medicineDrugDeliveryWayRv;
    @FindViewById(R.id.medicine_add_tv)
    private TextView medicineAddTv;
    /**
     * Delivery-method list adapter. It is built empty in initDatas, attached in
     * displayMedicineUseWay and filled later by the repository callback in initView.
     */
    private PrescritionAddMedicineDdwAdapter prescritionAddMedicineDdwAdapter;
    private View useFrequencyView;
    /**
     * A new frequency popup is inflated on every click, so this field only holds the most recently
     * opened one.
     */
    private PopupWindow useFrequencyPopupWindow;
    /**
     * Both unit choosers share this view and popup field, so whichever chooser opened last
     * replaces the reference.
     */
    private View unitUontentView;
    private PopupWindow unitPopupWindow;
    /**
     * The item being edited. returnResult writes the choices into this same instance, which is
     * also what getPreMedicineItem returns.
     */
    private PreMedicineItem preMedicineItem;
    private OnAddMedicineListener onAddMedicineListListener;
    // 用药单位
    private String medicineUnit;
    /**
     * Stays null until the repository callback runs.
     */
    private List<String> useMethodList;
    /**
     * While this is null, tapping the frequency field does nothing, because the click listener
     * checks for null first.
     */
    private List<String> useFrequencyList;
    /**
     * Starts as the item's own frequency, can be replaced by the fallback in the repository
     * callback, and is then changed by any pick made in the popup.
     */
    private String useFrequency;
    // 设置数量默认值为1
    private int medicineNum = 1;
    // 设置数量单位
    private String medicineNumUnit = "";
    // 给药方式
    private String useMedicineWay = "";
    //剂量
    private float medicineUseDose = 1;
    //使用天数
    private int medicineUseDays = 1;
    // 使用单位
    private List<String> medicineUseUnitList = new ArrayList<>(0);
    // 数量单位
    private List<String> medicineNumUnitList = new ArrayList<>(0);

    /**
     * Sent to getUseWayAndFrequency to fetch the allowed methods and frequencies.
     */
    private String itemId;
    // 是否是react调用
    private boolean isReact = false;

    public PrescritionAddMedicineDialog(Context context, int theme) {
        super(context, theme);
    }

    private void initDatas() {
        // The list starts empty because the real delivery methods only arrive in the asynchronous
        // repository result.
        prescritionAddMedicineDdwAdapter = new PrescritionAddMedicineDdwAdapter(R.layout.item_perscrition_add_medicine_ddw, new ArrayList<>(0));
        prescritionAddMedicineDdwAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A tap stores the method text that returnResult will write back, and moves the
            // highlight to that row.
            String content = (String) adapter.getItem(position);
            if (content != null) {
                useMedicineWay = content;
                prescritionAddMedicineDdwAdapter.selectPosition(position);
            }
        });
    }

    private void initView() {
        // The React flag only changes the add button's label to "完成". Validation and the listener
        // call stay the same.
        if (isReact) {
            medicineAddTv.setText("完成");
        }
        displayMedicine(preMedicineItem);
        displayMedicineNum(preMedicineItem);
        displayMedicineUseFrequency(preMedicineItem);
        displayMedicineUseWay(preMedicineItem);
        // 设置用药天数
        medicineUseDays = preMedicineItem.getUseCycle() >= 1 ? preMedicineItem.getUseCycle() : 1;
        medicationUseCountDaysStv.setCenterString(medicineUseDays + "");

        // This runs asynchronously. Until it returns, the method list stays empty and the
        // frequency popup cannot open.
        PrescriptionRepository.getInstance().getUseWayAndFrequency(itemId, new ResultCallback<UseWayAndFrequency>() {
            @Override
            public void onResult(UseWayAndFrequency result, ResponseStatus status) {
                useMethodList = result.getUseMethodList();
                prescritionAddMedicineDdwAdapter.setNewData(useMethodList);
                // If the method already saved on the item is one of the allowed ones, its row is
                // highlighted.
                if (useMethodList != null && useMethodList.contains(useMedicineWay)) {
                    prescritionAddMedicineDdwAdapter.setSelectedPosition(useMethodList.indexOf(useMedicineWay));
                }
                useFrequencyList = result.getUseTimesList();
                if (useFrequencyList != null) {
                    // If the item's saved frequency is allowed, the label shows useFrequency,
                    // which displayMedicineUseFrequency copied from the same item. Otherwise the
                    // entry at index 3 of the list becomes the new frequency.
                    if (useFrequencyList.contains(preMedicineItem.getUseFrequency())) {
                        medicineUseCycleStv.setCenterString(useFrequency);
                    } else {
                        useFrequency = useFrequencyList.get(3);
                        medicineUseCycleStv.setCenterString(useFrequency);
                    }
                }
            }
        });
    }

    private void initListener() {
        // 购买数量减
        medicineNumSubtractIv.setOnClickListener(v -> {
            // The count never drops below one. Pressing minus at 1 leaves it at 1.
            if (medicineNum > 1) {
                medicineNum -= 1;
            } else {
                medicineNum = 1;
            }
            medicineNumTv.setText(medicineNum + "");
        });
        // 购买数量加
        medicineNumAddIv.setOnClickListener(v -> {
            // The item's stock caps the count. With stocks 5, a count of 4 becomes 5, and a count
            // of 5 stays at 5.
            if (medicineNum >= preMedicineItem.getStocks()) {
                medicineNum += 0;
            } else {
                medicineNum += 1;
            }
            medicineNumTv.setText(medicineNum + "");
        });
        medicineUseCycleStv.setOnSuperTextViewClickListener(v -> {
            if (useFrequencyList != null) {
                showChooseDayTimePop((SuperTextView) v, useFrequencyList);
            }
        });
        // 用药剂量依次减
        medicineUseEveryTimeSubtractIv.setOnClickListener(v -> {
            // An empty field counts as 0 before stepping, so minus then leaves it at 0 and the
            // field shows "0.0".
            if (StringUtils.isEmpty(medicineUseEveryTimeEt.getText().toString())) {
                medicineUseDose = 0;
            } else {
                medicineUseDose = StringUtils.parseFloat(medicineUseEveryTimeEt.getText().toString());
            }
            // The dose only goes down when it is at least one. For example, 2.5 becomes 1.5, but
            // 0.5 stays 0.5, so the dose never turns negative here.
            if (medicineUseDose >= 1) {
                medicineUseDose -= 1;
            }
            // The float is written back as text, such as "1.5", and the DecimalTextWatcher then
            // cuts it to two decimals.
            medicineUseEveryTimeEt.setText(medicineUseDose + "");
        });
        // 用药剂量依次加
        medicineUseEveryTimeAddIv.setOnClickListener(v -> {
            if (StringUtils.isEmpty(medicineUseEveryTimeEt.getText().toString())) {
                medicineUseDose = 0;
            } else {
                medicineUseDose = StringUtils.parseFloat(medicineUseEveryTimeEt.getText().toString());
            }
            // The dose has no upper limit. For example, "1.0" becomes 2.0 and the field shows
            // "2.0".
            medicineUseDose += 1;
            medicineUseEveryTimeEt.setText(medicineUseDose + "");
        });
        // 点击用药单位
        medicineUseEveryTimeUnitStv.setOnSuperTextViewClickListener(v -> {
            // The choices come from the item's getTimesSelList, which onCreate loaded into
            // medicineUseUnitList.
            showChooseMedicineUnit((SuperTextView) v, medicineUseUnitList);
        });
        // 点击用药天数减
        medicationUseCountDaysStv.setLeftImageViewClickListener(v -> {
            // The day count never drops below one.
            if (medicineUseDays <= 1) {
                medicineUseDays = 1;
            } else {
                medicineUseDays -= 1;
            }
            medicationUseCountDaysStv.setCenterString(medicineUseDays + "");
        });
        // 点击用药天数加
        medicationUseCountDaysStv.setRightImageViewClickListener(v -> {
            // The day count has no upper limit.
            medicineUseDays += 1;
            medicationUseCountDaysStv.setCenterString(medicineUseDays + "");
        });
        // 添加到处方清单
        medicineAddTv.setOnClickListener(v -> {
            // Checks run in order: a delivery method must be chosen, the dose text must not be
            // empty, and the parsed dose must be above zero. The assignment inside the third check
            // also saves a dose typed by hand into medicineUseDose, not only one set with the
            // buttons.
            if (StringUtils.isEmpty(useMedicineWay)) {
                ToastUtils.showShort("选择给药方式");
                return;
            } else if (StringUtils.isEmpty(medicineUseEveryTimeEt.getText().toString())) {
                ToastUtils.showShort("请填写用药频次");
                return;
            } else if ((medicineUseDose = StringUtils.parseFloat(medicineUseEveryTimeEt.getText().toString())) <= 0) {
                ToastUtils.showShort("用药频次不能为零");
                return;
            }
            // The listener must have been set with setOnAddMedicineListListener. It receives the
            // same item instance, already updated.
            onAddMedicineListListener.onMedicineAdded(returnResult(preMedicineItem));
            dismiss();
        });
    }

    /**
     * Copies every field the dialog tracks into the given item and returns that same object, not a
     * copy.
     */
    private PreMedicineItem returnResult(PreMedicineItem preMedicineItem) {
        preMedicineItem.setGoodsNum(medicineNum);
        preMedicineItem.setUseMethod(useMedicineWay);
        preMedicineItem.setUseDose(medicineUseDose);
        preMedicineItem.setUseUnit(medicineUnit);
        preMedicineItem.setPackingUnit(medicineNumUnit);
        preMedicineItem.setUseFrequency(useFrequency);
        preMedicineItem.setUseCycle(medicineUseDays);
        return preMedicineItem;
    }

    /**
     * 显示选择用药周期和用药时间
     */
    private void showChooseDayTimePop(SuperTextView superTextView, List<String> itemList) {
        // The arrow icon switches to "open" while the popup is showing. The dismiss listener
        // switches it back to "close", whether the user picks an item or taps outside.
        superTextView.setCenterTvDrawableRight(ContextCompat.getDrawable(getContext(), R.drawable.ic_account_open));
        useFrequencyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_popupwindow_choose_use_medicine_day_time, null);
        RecyclerView recyclerView = useFrequencyView.findViewById(R.id.popup_window_day_time_list_rv);
        // The popup is as wide as the field it drops from and 20% of the screen height tall. For
        // example, a 2000 px screen gives a 400 px popup.
        useFrequencyPopupWindow = new PopupWindow(useFrequencyView, superTextView.getWidth(), (int) (DisplayUtils.getScreenMetrics().heightPixels * 0.2));
        // 设置窗口可触摸
        useFrequencyPopupWindow.setTouchable(true);
        // Touching outside dismisses the popup, which fires the dismiss listener that resets the
        // icon.
        useFrequencyPopupWindow.setOutsideTouchable(true);
        useFrequencyPopupWindow.update();
        useFrequencyPopupWindow.showAsDropDown(superTextView);

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        // Zero values are the flexbox constants for a row direction and start-aligned items, so
        // frequency chips flow left to right.
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setJustifyContent(0);
        recyclerView.setLayoutManager(flexboxLayoutManager);
        useFrequencyPopupWindow.setOnDismissListener(() -> superTextView.setCenterTvDrawableRight(ContextCompat.getDrawable(getContext(), R.drawable.ic_account_close)));
        PrescritionAddMedicineDdwAdapter useFrequencyAdapter = new PrescritionAddMedicineDdwAdapter(R.layout.item_perscrition_use_frequency, itemList);
        // Highlights the frequency that is currently chosen, if it appears in the list.
        if (itemList.contains(useFrequency)) {
            useFrequencyAdapter.setSelectedPosition(itemList.indexOf(useFrequency));
        }
        recyclerView.setAdapter(useFrequencyAdapter);
        useFrequencyAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A pick updates the shared frequency, the highlight and the field text, then closes
            // the popup.
            useFrequency = itemList.get(position);
            useFrequencyAdapter.selectPosition(position);
            superTextView.setCenterString(useFrequency);
            useFrequencyPopupWindow.dismiss();
        });
    }

    /**
     * 选择包装单位
     */
    private void showChooseMedicineNumUnit(SuperTextView superTextView, List<String> numSelList) {
        // Same popup layout as the frequency chooser, but shown as a three-column grid with
        // wrap-content height, and it sets medicineNumUnit, the packing unit.
        superTextView.setCenterTvDrawableRight(ContextCompat.getDrawable(getContext(), R.drawable.ic_account_open));
        unitUontentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_popupwindow_choose_use_medicine_day_time, null);
        RecyclerView recyclerView = unitUontentView.findViewById(R.id.popup_window_day_time_list_rv);
        unitPopupWindow = new PopupWindow(unitUontentView, superTextView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置窗口可触摸
        unitPopupWindow.setTouchable(true);
        unitPopupWindow.setOutsideTouchable(true);
        unitPopupWindow.update();
        unitPopupWindow.showAsDropDown(superTextView);
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(getContext(), 3));
        unitPopupWindow.setOnDismissListener(() -> superTextView.setCenterTvDrawableRight(ContextCompat.getDrawable(getContext(), R.drawable.ic_account_close)));
        PrescritionChooseMedicineUnitAdapter useFrequencyAdapter = new PrescritionChooseMedicineUnitAdapter(R.layout.item_perscrition_medicine_unit, numSelList);
        recyclerView.setAdapter(useFrequencyAdapter);
        // Highlights the packing unit that is currently chosen, if it appears in the list.
        if (numSelList.contains(medicineNumUnit)) {
            useFrequencyAdapter.setSelectedPosition(numSelList.indexOf(medicineNumUnit));
        }
        useFrequencyAdapter.setOnItemClickListener((adapter, view, position) -> {
            medicineNumUnit = numSelList.get(position);
            useFrequencyAdapter.selectPosition(position);
            superTextView.setCenterString(medicineNumUnit);
            unitPopupWindow.dismiss();
        });
    }

    /**
     * 选择药品单位
     */
    private void showChooseMedicineUnit(SuperTextView superTextView, List<String> numSelList) {
        // Works like the packing-unit chooser, but it reads and writes medicineUnit, the unit for
        // each dose, which returnResult stores as the use unit.
        superTextView.setCenterTvDrawableRight(ContextCompat.getDrawable(getContext(), R.drawable.ic_account_open));
        unitUontentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_popupwindow_choose_use_medicine_day_time, null);
        RecyclerView recyclerView = unitUontentView.findViewById(R.id.popup_window_day_time_list_rv);
        unitPopupWindow = new PopupWindow(unitUontentView, superTextView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置窗口可触摸
        unitPopupWindow.setTouchable(true);
        unitPopupWindow.setOutsideTouchable(true);
        unitPopupWindow.update();
        unitPopupWindow.showAsDropDown(superTextView);
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(getContext(), 3));
        unitPopupWindow.setOnDismissListener(() -> superTextView.setCenterTvDrawableRight(ContextCompat.getDrawable(getContext(), R.drawable.ic_account_close)));
        PrescritionChooseMedicineUnitAdapter useFrequencyAdapter = new PrescritionChooseMedicineUnitAdapter(R.layout.item_perscrition_medicine_unit, numSelList);
        recyclerView.setAdapter(useFrequencyAdapter);
        // Highlights the dose unit that is currently chosen, if it appears in the list.
        if (numSelList.contains(medicineUnit)) {
            useFrequencyAdapter.setSelectedPosition(numSelList.indexOf(medicineUnit));
        }
        useFrequencyAdapter.setOnItemClickListener((adapter, view, position) -> {
            medicineUnit = numSelList.get(position);
            useFrequencyAdapter.selectPosition(position);
            superTextView.setCenterString(medicineUnit);
            unitPopupWindow.dismiss();
        });

    }

    private void displayMedicine(PreMedicineItem preMedicineItem) {
        // Fills the read-only product header: picture, name, packing specification and maker.
        ImageLoader.load(medicinePicRiv, getContext(), preMedicineItem.getThumbnailUrl());
        medicineNameTv.setText(preMedicineItem.getGoodsName());
        medicineAmountTv.setText(preMedicineItem.getPackingSpec());
        medicineFactoryNameTv.setText(preMedicineItem.getGoodsCompany());
    }

    private void displayMedicineNum(PreMedicineItem preMedicineItem) {
        // A stored count of 0 shows as 1. Any other value is kept as it is.
        medicineNum = preMedicineItem.getGoodsNum() == 0 ? 1 : preMedicineItem.getGoodsNum();
        medicineNumTv.setText(medicineNum + "");
        if (CollectionUtils.isNotEmpty(preMedicineItem.getNumSelList())) {
            // The packing unit always resets to the first option in the list, even if the item had
            // saved a different one.
            medicineNumUnit = preMedicineItem.getNumSelList().get(0);
            medicineNumUnitStv.setText(medicineNumUnit);
        }
    }

    private void displayMedicineUseFrequency(PreMedicineItem preMedicineItem) {
        useFrequency = preMedicineItem.getUseFrequency();

        // A stored dose of 0 shows as 1.
        medicineUseDose = preMedicineItem.getUseDose() == 0 ? 1 : preMedicineItem.getUseDose();
        // The watcher is added before setText so the first value also goes through it. For
        // example, a dose of 1 shows as "1.0".
        medicineUseEveryTimeEt.addTextChangedListener(new DecimalTextWatcher(medicineUseEveryTimeEt));
        medicineUseEveryTimeEt.setText(medicineUseDose + "");
        // The unit chooser is enabled only when there are two or more options. With one option or
        // none, the unit is fixed.
        medicineUseEveryTimeUnitStv.setEnabled(CollectionUtils.size(medicineUseUnitList) > 1);
        if (CollectionUtils.isNotEmpty(medicineUseUnitList)) {
            medicineUnit = medicineUseUnitList.get(0);
            medicineUseEveryTimeUnitStv.setCenterString(medicineUnit);
        }
    }

    private void displayMedicineUseWay(PreMedicineItem preMedicineItem) {
        // The saved method is read here, but its row is only highlighted once the repository
        // callback fills the adapter.
        useMedicineWay = preMedicineItem.getUseMethod();
        medicineDrugDeliveryWayRv.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(getContext(), 3));
        medicineDrugDeliveryWayRv.setAdapter(prescritionAddMedicineDdwAdapter);
    }

    /**
     * 限制小数位数
     */
    public class DecimalTextWatcher implements TextWatcher {
        private EditText editText;
        /**
         * Largest number of digits kept after the decimal point.
         */
        private int decimalDigits;// 小数位数
        private int integerDigits;// 整数位数

        public DecimalTextWatcher(EditText editText) {
            this.editText = editText;
            // Two decimal places by default.
            this.decimalDigits = 2;// 默认2位小数
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String temp = editable.toString();
            // The listener is removed while the text is rewritten so that editable.replace does
            // not call this method again. It is added back at the end.
            editText.removeTextChangedListener(this);
            if (temp.contains(".")) {// 已经存在小数点的情况下
                if (integerDigits > 0) {
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(integerDigits + decimalDigits + 1)});
                }
                // Cuts extra decimals. For example, with "1.234" the point is at index 1 and
                // 5-1-1=3 is more than 2, so substring(0,4) gives "1.23".
                if ((temp.length() - 1 - temp.indexOf("."))>decimalDigits) {//保持小数位数为decimalDigits
                    temp=temp.substring(0,temp.indexOf(".") + decimalDigits + 1);
                    editable.replace(0, editable.length(), temp.trim());
                }
            } else {// 没有小数点
                if(integerDigits>0){
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(integerDigits + 1)});
                    if(temp.length()>integerDigits){
                        temp=temp.substring(0, integerDigits);
                        editable.replace(0, editable.length(), temp.trim());
                    }
                }
            }
            // Text made of only a point is turned into "0.".
            if (StringUtils.contentEquals(temp, ".")) {//只输入. 时自动补0
                temp="0" + temp;
                editable.replace(0, editable.length(), temp.trim());
            }
            // A leading zero followed by anything other than a point turns the whole text into
            // "0". For example, "05" becomes "0", but "0.5" is kept.
            if (temp.startsWith("0") && temp.trim().length() > 1) {
                if (!StringUtils.contentEquals(temp.substring(1, 2), ".")) {
                    editable.replace(0, editable.length(), "0");
                }
            }
            editText.addTextChangedListener(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppApplication.getInstance().register(this);
        // The unit lists are read from the item before any view exists, so setPreMedicineItem must
        // already have been called.
        medicineUseUnitList = preMedicineItem.getTimesSelList();
        medicineNumUnitList = preMedicineItem.getNumSelList();
        setContentView(R.layout.layout_prescrition_add_medicine_dialog);
        // Injection runs after setContentView so the annotated views can be found in the inflated
        // layout.
        ViewInjecter.inject(this);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The dialog fills the full width, is 80% of the screen height tall, and sits at the
        // bottom of the screen.
        params.height = (int) (DisplayUtils.getScreenMetrics().heightPixels * 0.8);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // Order matters: the adapter must exist before initView attaches it, and the views must be
        // filled before listeners read their text.
        initDatas();
        initView();
        initListener();
    }

    /**
     * Called only after the add button's checks pass, just before the dialog closes.
     */
    public interface OnAddMedicineListener {
        void onMedicineAdded(PreMedicineItem preMedicineItem);
    }

    public void setOnAddMedicineListListener(OnAddMedicineListener onAddMedicineListListener) {
        this.onAddMedicineListListener = onAddMedicineListListener;
    }

    public void setPreMedicineItem(PreMedicineItem preMedicineItem) {
        this.preMedicineItem = preMedicineItem;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public PreMedicineItem getPreMedicineItem() {
        return preMedicineItem;
    }

    /**
     * Must be set before the dialog is shown, since initView reads it only once.
     */
    public void setReact(boolean react) {
        isReact = react;
    }

    public boolean isReact() {
        return isReact;
    }

}
