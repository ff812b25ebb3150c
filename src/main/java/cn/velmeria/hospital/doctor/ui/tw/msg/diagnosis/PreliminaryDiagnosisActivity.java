/*
 * Collects a preliminary diagnosis for one inquiry: the doctor checks loaded tags, optionally
 * writes a note and sets anonymity, then commits through inquiryService.querySignItems. Each tag
 * lives in two parallel lists that share index and id. tagItems keeps the plain names, while
 * checkItems holds the shown titles, which gain a trailing "？" while checked. checkedIds stores
 * checked positions as strings and is reapplied to the group view on every refresh. A disease
 * picked in HuimeiSearchActivity returns as request 1000 and is checked, and it is inserted at the
 * front if it is new.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.diagnosis;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.hospital.doctor.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.doctor.ui.tw.common.view.CheckGroupView;
import cn.velmeria.hospital.doctor.ui.tw.common.view.CustomSwitch;

import app.consult.ConsultManager;
import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.reply.CheckGroupAdapter;

import cn.velmeria.utils.SpUtils;

import statusbar.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 初步诊断页面
 */
public class PreliminaryDiagnosisActivity extends BaseInquiryActivity {

    /**
     * 控件
     */
    @FindViewById(R.id.tag_view_group)
    private CheckGroupView tagGroupView;
    @FindViewById(R.id.tag_container)
    private FrameLayout tagContainer;
    @FindViewById(R.id.btn_commit)
    private Button commitButton;
    @FindViewById(R.id.et_input_content)
    private EditText inputEdit;
    @FindViewById(R.id.ib_switch)
    private ImageButton switchButton;
    @FindViewById(R.id.swich_btn)
    private CustomSwitch anonymousSwitch;
    @FindViewById(R.id.diagnosis_activity_bar_left_btn)
    private ImageView backButton;

    /**
     * 适配器
     */
    private CheckGroupAdapter adapter;

    /**
     * 是否展开标签组
     */
    private boolean expanded;
    /**
     * 问诊id
     */
    private String inquiryId;
    /**
     * 用户id
     */
    private int userId;
    /**
     * 标签数据
     */
    private List<CheckGroupView.ChoiceItem> tagItems;
    /**
     * 选择数据
     */
    private List<CheckGroupView.ChoiceItem> checkItems;
    /**
     * 当前标签位置
     */
    private int currentIndex;
    /**
     * 选中标签id
     */
    private List<String> checkedIds = new ArrayList<>();

    @AppApplication.Inject
    private ConsultManager inquiryService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preliminary_diagnosis;
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initViews() {
        // The data load is started before listeners are bound, but its callback arrives later, so
        // the adapter may still be null when bindListeners runs.
        initStatusBar();
        loadDiagnosisTags();
        bindListeners();
    }

    /**
     * 输入校验
     * @return
     */
    private boolean validateInput(){
       // At least one tag is required. The note is optional, but if given it needs 5 or more
       // characters: 0 or 5 pass, 3 fails.
       if(tagGroupView.getAllCheckedIds().size() == 0){
           showToastById(R.string.huimei_disease_tag_unselected_tips);
           return false;
       }
       if(inputEdit.getText().length() > 0 && inputEdit.getText().length() < 5){
           showToastById(R.string.huimei_disease_key_length_tips);
           return false;
       }
        return true;
    }

    /**
     * 状态栏
     */
    private void initStatusBar(){
        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.setLightStatusBar(true);
        if(Build.VERSION.SDK_INT<23) {
            statusBarHelper.setStatusBarColor(getResources().getColor(R.color.color_app_main_color));
        } else {
            statusBarHelper.setStatusBarColor(getResources().getColor(R.color.color_app_main_color));
        }
    }

    /**
     * 切换标签状态
     * @param position
     */
    private void toggleTagChecked(int position){
        // Position doubles as id because ids were assigned "0", "1", ... in order. For example,
        // unchecked tag "Cold" at position 2 becomes "Cold？" and checkedIds gains "2"; a second
        // tap restores "Cold" from tagItems and removes "2".
        currentIndex = position;
        String id = String.valueOf(currentIndex);
        String title = "";
        if (checkedIds.contains(id)) {
            title = tagItems.get(currentIndex).getItemTitle();
            checkedIds.remove(id);
        } else {
            title = tagItems.get(currentIndex).getItemTitle()+"？";
            checkedIds.add(id);
        }
        checkItems.get(currentIndex).setItemTitle(title);
        refreshCheckState();
    }

    /**
     * 加载诊断标签
     */
    private void loadDiagnosisTags(){
        // userId falls back to -1 when the extra is missing.
        inquiryId = getIntent().getStringExtra("extra_key_inquiry_id");
        userId = getIntent().getIntExtra("extra_key_user_id", -1);
        showLoadingDialog();
        // On code 0 each name builds two items with the same id, equal to its index; any other
        // code or an error closes the page. The listener ignores isChecked and toggles by
        // checkedIds instead.
        inquiryService.fetchStudents(new RequestCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> data, ResponseStatus status) {
                dismissLoadingDialog();
                if(status.getCode() == 0){
                    tagItems = new ArrayList<>();
                    checkItems = new ArrayList<>();
                    int index =0;
                    for (String tag : data) {
                        tagItems.add(new CheckGroupView.ChoiceItem(""+index,tag));
                        checkItems.add(new CheckGroupView.ChoiceItem(""+index,tag));
                        index++;
                    }
                    adapter = new CheckGroupAdapter(checkItems);
                    adapter.setListener((position,isChecked)->{
                        toggleTagChecked(position);
                    });
                    adapter.context = getBaseContext();
                    tagGroupView.setAdapter(adapter);
                } else {
                    finish();
                }
            }
            @Override
            public void onError(ResponseStatus status) {
                dismissLoadingDialog();
                finish();
            }
            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 绑定监听器
     */
    private void bindListeners(){
        backButton.setOnClickListener(view -> onBackClick(view));
        commitButton.setOnClickListener(view -> onCommitClick(view));
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Text over 200 characters is cut to the first 200 with the cursor at the end;
                // setText runs this watcher again, and at exactly 200 it stops.
                if (editable.length() > 200) {
                    showToastText("最多只能输入200字！");
                    inputEdit.setText(inputEdit.getText().toString()
                            .substring(0, 200));
                    inputEdit.setSelection(200);
                }
            }
        });
        switchButton.setOnClickListener(view -> onSwitchClick(view));
        tagGroupView.setOnShowAllContentListener(()->onShowAllClick());
    }

    /**
     * 点击返回按钮
     * @param view
     */
    private void onBackClick(View view){
        finish();
    }

    /**
     * 点击确定按钮
     * @param view
     */
    private void onCommitClick(View view){
        if(validateInput()) {
            submitDiagnosis();
        }
    }

    /**
     * 点击顶部标签展开按钮
     * @param view
     */
    private void onSwitchClick(View view){
        toggleExpand();
    }

    /**
     * 展开全部标签
     */
    private void onShowAllClick(){
        // Forcing expanded to false makes toggleExpand always expand, so show-all never collapses
        // the tags.
        expanded = false;
        toggleExpand();
    }

    /**
     * 展开/收起标签布局
     */
    private void toggleExpand(){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)tagContainer.getLayoutParams();
        // Collapsed height is 150 dp and expanded fills the parent; the arrow turns 180 degrees
        // while expanded.
        if(expanded) {
            layoutParams.height = contextDpToPx(this, 150);
            switchButton.setRotation(0);
        } else {
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            switchButton.setRotation(180);
        }
        expanded = !expanded;
        tagContainer.setLayoutParams(layoutParams);
    }

    /**
     * 刷新选中状态
     */
    private void refreshCheckState(){
        // After the data refresh, each stored id is turned back into a position and marked as
        // checked.
        tagGroupView.notifyDataChanged();
        for (int i=0;i<checkedIds.size();i++) {
            tagGroupView.setCheckState(Integer.valueOf(checkedIds.get(i)), true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 is the disease picker opened by onHuimeiSearchClick.
        if(requestCode == 1000 && resultCode == Activity.RESULT_OK){
            String result = data.getStringExtra("data");
            boolean added = false;
            // Matches against plain names in tagItems; a match gains its "？" and is added to
            // checkedIds only once. added is reset on each miss and stays true only when the loop
            // breaks.
            for (int i=0;i<tagItems.size();i++){
                CheckGroupView.ChoiceItem choiceItem = tagItems.get(i);
                if(choiceItem.getItemTitle().equals(result)){
                    String title = result+"？";
                    checkItems.get(i).setItemTitle(title);
                    if(!checkedIds.contains(String.valueOf(i))){
                        checkedIds.add(String.valueOf(i));
                    }
                    added = true;
                    break;
                } else {
                    added = false;
                }
            }
            // A new name shifts every existing id up by one: ids "0","1","2" become "1","2","3"
            // and checked "1" becomes "2". The new tag is then inserted at position 0 with id "0",
            // checked, and the adapter is set on the group view again.
            if(!added){
                //添加标签
                CheckGroupView.ChoiceItem choiceItemTag = new CheckGroupView.ChoiceItem("0",result);
                CheckGroupView.ChoiceItem choiceItemCheck = new CheckGroupView.ChoiceItem("0",result+"？");
                for (int i=0;i<tagItems.size();i++){
                    CheckGroupView.ChoiceItem tagItem = tagItems.get(i);
                    CheckGroupView.ChoiceItem checkItem = checkItems.get(i);
                    tagItem.setItemId((i+1)+"");
                    checkItem.setItemId((i+1)+"");
                }
                List<String> temList = new ArrayList<>();
                for(int i=0;i<checkedIds.size();i++){
                    temList.add((Integer.parseInt(checkedIds.get(i))+1)+"");
                }
                checkedIds = temList;
                //添加到第一个位置
                tagItems.add(0,choiceItemTag);
                checkItems.add(0,choiceItemCheck);
                //选中状态
                checkedIds.add("0");
                //刷新状态
                tagGroupView.setAdapter(adapter);
            }
            refreshCheckState();
        }
    }

    /**
     * 点击标签搜索按钮
     * @param view
     */
    @OnClick(R.id.iv_search)
    public void onHuimeiSearchClick(View view){
        // The request code 1000 is what onActivityResult looks for.
        HuimeiSearchActivity.startForResult(this, 1000);
    }

    /**
     * 提交诊断
     */
    private void submitDiagnosis(){
        // Walks checkItems in order. A checked item whose title contains the R.string.diagnosis
        // text is sent under its plain tagItems name; other checked items are sent under their
        // shown title.
        List<String> allChecks = tagGroupView.getAllCheckedIds();
        List<String> dicNames = new ArrayList<>();
        for(int i=0;i<checkItems.size();i++){
            if(allChecks.contains(checkItems.get(i).getItemId())){
                //已选中
                if(checkItems.get(i).getItemTitle().contains(getString(R.string.diagnosis))){
                    //有？
                    dicNames.add(tagItems.get(i).getItemTitle());
                }else{
                    //没有?
                    dicNames.add(checkItems.get(i).getItemTitle());
                }
            }
        }
        // Names are joined with "、" and the final separator is removed, e.g. "A、B、" becomes "A、B".
        StringBuilder builder = new StringBuilder();
        for (String s:dicNames) {
            builder.append(s).append("、");
        }
        builder.deleteCharAt(builder.length()-1);

        // The doctor's own id from MsgManager and the patient's userId are both sent as strings.
        int selfUserId = AppApplication.getInstance().getManager(MsgManager.class).getUserId();
        showLoadingDialog();
        inquiryService.querySignItems(inquiryId, builder.toString(), ""+selfUserId, ""+userId, inputEdit.getText().toString(), anonymousSwitch.isChecked(), new RequestCallback<String>() {
            @Override
            public void onSuccess(String data, ResponseStatus status) {
                dismissLoadingDialog();
                // Code 0 removes the SpUtils entry keyed by inquiryId and closes the page; any
                // other code leaves the page open without a message.
                if(status.getCode() == 0){
                    SpUtils.getDefault().remove(inquiryId);
                    finish();
                }
            }
            @Override
            public void onError(ResponseStatus status) {
                dismissLoadingDialog();
                showToastText("提交失败，请重试");
            }
            @Override
            public void onFinish() {

            }
        });
    }
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.move_bottom_out_activity);
    }

    /**
     * Opens the page for one inquiry and patient; loadDiagnosisTags reads both extras back.
     */
    public static void startDiagnosis(Activity activity, String inquiryId,int userId){
        Intent intent = new Intent(activity, PreliminaryDiagnosisActivity.class);
        intent.putExtra("extra_key_inquiry_id", inquiryId);
        intent.putExtra("extra_key_user_id", userId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.move_bottom_in_avtivity, R.anim.fade_out_activity);
    }

}
