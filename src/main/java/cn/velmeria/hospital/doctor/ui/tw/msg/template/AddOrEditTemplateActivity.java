/*
 * Screen for writing one quick-reply template, either adding a new one or editing an existing one,
 * inside a group picked from the list the caller passes in. start packs the group list, the
 * starting group id and the optional template into the intent. initPage unpacks them, then fills
 * and wires the views. The mode depends only on whether templateInfo is null. Saving hands the
 * text to FastReplayTemplateManager with the shared callback info, which closes the screen when
 * the reply code is 0.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.template;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import android.widget.TextView;

import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.transfer.ToastUtil;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.FastReplayTemplateInfo;
import cn.velmeria.hospital.doctor.core.manager.imtext.FastReplayTemplateManager;
import cn.velmeria.hospital.doctor.ui.tw.common.BaseInquiryActivity;

import statusbar.StatusBarHelper;

import java.util.ArrayList;

public class AddOrEditTemplateActivity extends BaseInquiryActivity {

    @FindViewById(value = R.id.template_type)
    private TextView groupNameText;

    @FindViewById(value = R.id.save)
    private TextView saveButton;

    @FindViewById(value = R.id.dialog_text_title)
    private TextView titleText;

    @FindViewById(value = R.id.dialog_text_content)
    private EditText contentEdit;
    /**
     * Groups offered by the picker; the order of names in chooseGroup matches this list.
     */
    private ArrayList<FastReplayTemplateInfo> templateList;
    /**
     * Group id of the current choice. It starts as the caller's value ("" from the add button) and
     * chooseGroup overwrites it.
     */
    private String groupId;
    /**
     * Template being edited, or null in add mode.
     */
    private FastReplayTemplateInfo.TemplateInfo templateInfo;


    /**
     * Passing a null templateInfo opens add mode. The extra keys must match those read in
     * readTemplateExtras.
     */
    public static void start(Activity context, ArrayList<FastReplayTemplateInfo> list, String groupId, FastReplayTemplateInfo.TemplateInfo templateInfo) {
        Intent intent = new Intent(context, AddOrEditTemplateActivity.class);
        intent.putParcelableArrayListExtra("template_info_group_list", list);
        intent.putExtra("groupId", groupId);
        intent.putExtra("templateInfo", templateInfo);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.fade_in_activity, R.anim.fade_out_activity);
    }

    private void readTemplateExtras() {
        this.groupId = getIntent().getStringExtra("groupId");
        this.templateInfo = getIntent().getParcelableExtra("templateInfo");
        this.templateList = getIntent().getParcelableArrayListExtra("template_info_group_list");
    }

    private void initStatusBar() {
        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.setTransparent(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            statusBarHelper.setColor(getResources().getColor(R.color.color_app_main_color));
        } else {
            statusBarHelper.setColor(getResources().getColor(R.color.color_app_main_color));
        }
    }

    private void fillViews() {
        if (null == this.templateInfo) {
            titleText.setText(R.string.add_template);
        } else {
            titleText.setText(R.string.edit_template);
            contentEdit.setText(this.templateInfo.getTemplateContent());
            contentEdit.setSelection(contentEdit.getText().length());
            saveButton.setEnabled(true);
            saveButton.setAlpha(1.0f);
        }

        // Colours the group label only if the starting id matches a listed group, so with "" the
        // label keeps its layout text until a group is picked.
        for (FastReplayTemplateInfo info : templateList) {
            if (this.groupId.equals(info.getGroupId())) {
                this.groupNameText.setText(info.getGroupName());
                this.groupNameText.setTextColor(getResources().getColor(R.color.color_049EFF));
            }
        }

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Save is usable only while the text is non-empty, and is shown at half opacity
                // when it is not. So an edit that clears every character cannot be saved.
                saveButton.setEnabled(s.length() > 0);
                saveButton.setAlpha(s.length() > 0 ? 1.0f : 0.5f);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        groupNameText.setOnClickListener(v -> chooseGroup());
        saveButton.setOnClickListener(v -> saveTemplate());
    }

    /**
     * Lets the doctor pick the group from the list this screen was started with.
     */
    private void chooseGroup() {
        // names[i] comes from templateList.get(i), so the dialog's which index selects the same
        // entry in templateList. An empty list gives a dialog with no items.
        String[] names = new String[templateList.size()];
        for (int i = 0; i < templateList.size(); i++) {
            names[i] = templateList.get(i).getGroupName();
        }
        new AlertDialog.Builder(this).setItems(names, (dialog, which) -> {
            groupId = templateList.get(which).getGroupId();
            groupNameText.setText(templateList.get(which).getGroupName());
            groupNameText.setTextColor(getResources().getColor(R.color.color_049EFF));
        }).show();
    }

    /**
     * Add mode creates the template in the chosen group; edit mode updates it and may move it to
     * another group. A template needs a group, so with none chosen the group list opens instead.
     * The result arrives in {@link #info}.
     */
    private void saveTemplate() {
        // In add mode from the manager screen groupId is "", so the first tap opens the picker
        // instead of saving, and a second tap saves.
        if (TextUtils.isEmpty(groupId)) {
            chooseGroup();
            return;
        }
        showLoadingDialog();
        String content = contentEdit.getText().toString();
        FastReplayTemplateManager manager = AppApplication.getInstance().getManager(FastReplayTemplateManager.class);
        if (null == templateInfo) {
            manager.createTemplate(groupId, content, false, info);
        } else {
            // The first argument is read again from the intent, so it stays the group the screen
            // opened with even after chooseGroup changed groupId. The call therefore carries both
            // the original group and the current one.
            manager.updateTemplate(getIntent().getStringExtra("groupId"), groupId, templateInfo.getTemplateId(), content, false, info);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero resource ids turn off the closing animation, whereas start set a fade for opening.
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_or_edit_template;
    }

    @Override
    protected void initPage() {
        initStatusBar();
        // readTemplateExtras must run before fillViews, which reads templateInfo, groupId and
        // templateList.
        readTemplateExtras();
        fillViews();
    }

    @Override
    protected void onPageReady() {

    }

    /**
     * Shared by both the create and the update calls in saveTemplate. Any outcome dismisses the
     * loading dialog.
     */
    private RequestCallback<FastReplayTemplateInfo.TemplateInfo> info = new RequestCallback<FastReplayTemplateInfo.TemplateInfo>() {
        @Override
        public void onError(ResponseStatus status) {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(FastReplayTemplateInfo.TemplateInfo data, ResponseStatus status) {
            dismissLoadingDialog();
            // A success reply with a non-zero code dismisses the dialog but leaves the screen open
            // and shows no message.
            if (status.getCode() == 0) {
                ToastUtil.showToastWithIcon(getContext(), getString(R.string.save_successed), R.mipmap.save_success_icon);
                finish();
            }
        }

        @Override
        public void onFinish() {

        }
    };
}
