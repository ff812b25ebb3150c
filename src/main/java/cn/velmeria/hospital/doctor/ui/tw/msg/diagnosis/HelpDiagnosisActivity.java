/*
 * Screen that suggests diseases from a patient's age and sex, the symptom tags the doctor toggles,
 * or a typed keyword. startLoading runs the first query and installs the listeners. After that,
 * tag clicks, the IME search action and clearing the text box each decide whether to call
 * loadDiseases (age, sex and the selected tag ids) or searchDiseaseByKeyword. Both requests end in
 * showDiseaseResult, which rebuilds the disease list and the tag group. selectedTags is the shared
 * state: it feeds the request ids, the section titles and the re-checking of chips after each
 * rebuild.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.diagnosis;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.DictionaryInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.DiseaseDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.DiseaseInfo;
import cn.velmeria.hospital.doctor.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.doctor.ui.tw.common.view.CheckGroupView;

import app.reply.SymptomInfoAdapter;

import java.util.ArrayList;
import java.util.List;

import app.http.ResponseStatus;
import app.http.RequestCallback;

import app.inquiry.SymptomSearchRequest;
import app.inquiry.UsualSymptomRequest;

public class HelpDiagnosisActivity extends BaseInquiryActivity {

    @FindViewById(R.id.title_one)
    private TextView titleOneText;

    @FindViewById(R.id.input_search_text)
    private TextView searchInputText;

    @FindViewById(R.id.title_two)
    private TextView titleTwoText;

    @FindViewById(R.id.no_data_layout)
    private View noDataLayout;

    @FindViewById(R.id.content_container)
    private View contentContainer;

    @FindViewById(R.id.clear_input)
    private ImageView clearInputButton;

    @FindViewById(R.id.common_symptom_list_view)
    private ListView symptomListView;

    @FindViewById(R.id.common_symptom_tag_view)
    private CheckGroupView symptomTagView;

    /**
     * Age and sex come from the launch intent (default 0) and are sent to the server as decimal
     * strings.
     */
    private int age;

    private int sex;

    /**
     * 所有用户选择的标签
     */
    private List<CheckGroupView.ChoiceItem> selectedTags = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_diagnosis;
    }

    @Override
    protected void readIntentArgs() {
        age = getIntent().getIntExtra("age", 0);
        sex = getIntent().getIntExtra("sex", 0);
    }

    @Override
    protected void startLoading() {
        noDataLayout.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);

        loadDiseases(true, true);
        setupListeners();
    }

    /**
     * Selected tags are placed ahead of the server's tags, so a chip the user checked stays shown
     * even if the new response leaves it out.
     */
    private List<DictionaryInfo> buildDictionaryList(DiseaseInfo diseaseInfo) {
        List<DictionaryInfo> dictionaryList = new ArrayList<>();
        if (selectedTags.size() > 0) {
            for (CheckGroupView.ChoiceItem choiceItem : selectedTags) {
                DictionaryInfo dictionary = new DictionaryInfo();
                dictionary.setTypeId(choiceItem.getItemId());
                dictionary.setTypeName(choiceItem.getItemTitle());
                dictionaryList.add(dictionary);
            }
        }
        for (DiseaseDetailInfo detailInfo : diseaseInfo.getmTags()) {
            DictionaryInfo dictionary = new DictionaryInfo();
            dictionary.setTypeId(detailInfo.getId());
            dictionary.setTypeName(detailInfo.getName());
            dictionaryList.add(dictionary);
        }
        return dictionaryList;
    }

    /**
     * Joins selected ids with commas, for example "3" and "7" give "3,7". An empty selection gives
     * "", and the trailing-comma trim is skipped.
     */
    private String joinSelectedIds() {
        StringBuilder tagIdBuilder = new StringBuilder();
        if (selectedTags.size() > 0) {
            for (CheckGroupView.ChoiceItem choiceItem : selectedTags) {
                tagIdBuilder.append(choiceItem.getItemId());
                tagIdBuilder.append(",");
            }
        }

        if (tagIdBuilder.length() > 0) {
            return tagIdBuilder.substring(0, tagIdBuilder.length() - 1);
        }
        return "";
    }

    /* 清除搜索框*/
    private void onClearClick(View view) {
        selectedTags.clear();
        searchInputText.setText("");
    }

    /**
     * finishOnError closes the screen only when the server replies with a non-zero code, not on a
     * transport error. The dialog flag pairs the loading dialog's show and dismiss calls.
     */
    private void loadDiseases(boolean finishOnError, boolean dialog) {
        if (dialog) {
            showLoadingDialog();
        }
        new UsualSymptomRequest(new RequestCallback<DiseaseInfo>() {
            @Override
            public void onError(ResponseStatus status) {
                showToastText(status.getMessage());
                if (dialog) {
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onSuccess(DiseaseInfo response, ResponseStatus status) {
                if (dialog) {
                    dismissLoadingDialog();
                }
                if (status.getCode() == 0) {
                    if (response != null) {
                        // The section titles depend on two inputs: whether the search box is empty
                        // (assisted input vs symptoms) and whether any tag is selected (suspected
                        // diagnosis vs common diseases).
                        if (TextUtils.isEmpty(searchInputText.getText().toString().trim())) {
                            titleOneText.setText("辅助输入");
                            if (TextUtils.isEmpty(joinSelectedIds())) {
                                titleTwoText.setText("常见疾病");
                            } else {
                                titleTwoText.setText("疑似诊断");
                            }
                        } else {
                            titleOneText.setText("症状");
                            if (TextUtils.isEmpty(joinSelectedIds())) {
                                titleTwoText.setText("疾病");
                            } else {
                                titleTwoText.setText("疑似诊断");
                            }
                        }
                        noDataLayout.setVisibility(View.GONE);
                        contentContainer.setVisibility(View.VISIBLE);
                        showDiseaseResult(response);
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                        contentContainer.setVisibility(View.GONE);
                    }
                } else {
                    // A non-zero status shows the server message.
                    showToastText(status.getMessage());
                    if (finishOnError) {
                        finish();
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        }, sex + "", age + "", joinSelectedIds()).execute();
    }

    /* 搜索框：搜索疾病*/
    private void searchDiseaseByKeyword(String keyword) {
        showLoadingDialog();
        new SymptomSearchRequest(new RequestCallback<DiseaseInfo>() {
            @Override
            public void onError(ResponseStatus status) {
                showToastText(status.getMessage());
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(DiseaseInfo response, ResponseStatus status) {
                dismissLoadingDialog();
                if (status.getCode() == 0) {

                    titleOneText.setText("症状");

                    if (TextUtils.isEmpty(joinSelectedIds())) {
                        titleTwoText.setText("疾病");
                    } else {
                        titleTwoText.setText("疑似诊断");
                    }

                    noDataLayout.setVisibility(View.GONE);
                    contentContainer.setVisibility(View.VISIBLE);

                    // A result counts as empty only when both the disease list and the tag list
                    // are empty; this overrides the visibility set just above.
                    if (response == null || (response.getmDiseases().size() == 0 && response.getmTags().size() == 0)) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        contentContainer.setVisibility(View.GONE);
                    } else {
                        noDataLayout.setVisibility(View.GONE);
                        contentContainer.setVisibility(View.VISIBLE);
                        showDiseaseResult(response);
                    }
                } else {
                    showToastText(status.getMessage());
                }
            }

            @Override
            public void onFinish() {
            }
        }, keyword).execute();
    }

    private void setupListeners() {
        symptomTagView.setOnItemClickListener(new CheckGroupView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, CheckGroupView.ChoiceItem choiceItem) {
                // The toggle uses contains and remove, so it depends on how ChoiceItem defines
                // equals.
                if (selectedTags.contains(choiceItem)) {
                    selectedTags.remove(choiceItem);
                } else {
                    selectedTags.add(choiceItem);
                }

                String searchKeyword = searchInputText.getText().toString().trim();
                // With no tags left, a non-empty keyword reruns the keyword search. Otherwise,
                // including whenever tags are selected, the tag-based query runs even if text is
                // present.
                if (selectedTags.size() == 0) {
                    if (searchKeyword.length() == 0) {
                        loadDiseases(false, true);
                    } else {
                        searchDiseaseByKeyword(searchKeyword);
                    }
                } else {
                    loadDiseases(false, true);
                }
            }
        });
        searchInputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing search discards any selected tags before querying, so a keyword search
                // starts fresh. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchKeyword = searchInputText.getText().toString().trim();
                    selectedTags.clear();
                    if (TextUtils.isEmpty(searchKeyword)) {
                        loadDiseases(false, true);
                    } else {
                        searchDiseaseByKeyword(searchKeyword);
                    }
                    return true;
                }
                return false;
            }
        });
        searchInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final String text = searchInputText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    loadDiseases(false, false);
                    clearInputButton.setVisibility(View.GONE);
                } else {
                    clearInputButton.setVisibility(View.VISIBLE);
                }
            }
        });
        clearInputButton.setOnClickListener(this::onClearClick);
    }

    /**
     * A new list adapter and tag data set are built on each call, replacing the previous results
     * entirely.
     */
    private void showDiseaseResult(DiseaseInfo diseaseInfo) {
        SymptomInfoAdapter listViewAdapter = new SymptomInfoAdapter(getContext());
        listViewAdapter.setData(diseaseInfo.getmDiseases());
        symptomListView.setAdapter(listViewAdapter);

        // The 5dp spacing is converted to pixels before being passed to the tag group.
        int marginPx = BaseInquiryActivity.contextDpToPx(getContext(), 5f);
        symptomTagView.setDataSource(buildDictionaryList(diseaseInfo), marginPx, 2);

        if (selectedTags.size() == 0) {
            return;
        }

        // 设置已经选择的数据
        final List<String> selectedIds = new ArrayList<>();
        // After the rebuild, chips whose ids match the current selection are checked again, since
        // setDataSource starts from fresh items.
        for (CheckGroupView.ChoiceItem choiceItem : selectedTags) {
            selectedIds.add(choiceItem.getItemId());
        }
        symptomTagView.setCheckStateByIds(selectedIds);
    }

    /**
     * The context must be a BaseInquiryActivity, because it is cast for the slide-in transition
     * after startActivity.
     */
    public static void start(Context context, int age, int sex) {
        Intent intent = new Intent(context, HelpDiagnosisActivity.class);
        intent.putExtra("age", age);
        intent.putExtra("sex", sex);
        context.startActivity(intent);
        ((BaseInquiryActivity) context).overridePendingTransition(R.anim.move_bottom_in_avtivity, R.anim.fade_out_activity);
    }
}
