/*
 * Hosts two tabs for a project's ELR material: downloading templates and uploading cases. initData
 * reads an ELRMaterialExtraInfo from the intent, and initView builds both fragments from one
 * shared argument bundle, hands them to a TabPagerController and lets a RadioGroup switch between
 * them by index. The action bar's right button jumps back to the project detail screen.
 */
package cn.velmeria.hospital.doctor.ui.enterprise.elr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import app.common.TabPagerController;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.enterprise.extra.ELRMaterialExtraInfo;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCProjectDetaislActivity;
import cn.velmeria.hospital.doctor.ui.enterprise.elr.fragment.ELRDownloadTemplateFragment;
import cn.velmeria.hospital.doctor.ui.enterprise.elr.fragment.ELRUploadCaseFragment;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>文件描述：ELR物资管理<p>
 */
public class ELRMaterialActivity extends NewBaseActivity {

    @FindViewById(R.id.activity_elrmaterial_actionbar)
    private AppActionBar actionBar;
    @FindViewById(R.id.activity_elrmaterial_rg)
    private RadioGroup radioGroup;

    private ELRDownloadTemplateFragment downloadTemplateFragment;
    private ELRUploadCaseFragment uploadCaseFragment;
    private TabPagerController fragmentSwitcher;
    private ELRMaterialExtraInfo extraInfo;
    /**
     * Index into the fragments list: 0 is the template download tab, 1 the case upload tab; its
     * starting value also picks the tab shown first.
     */
    private int currentIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_elrmaterial;
    }

    @Override
    protected void initData() {
        // Read in initData and dereferenced in initView without a null check, so the intent must
        // carry this serializable extra under this key.
        extraInfo = (ELRMaterialExtraInfo) getIntent().getSerializableExtra("extra_data_key_extra_data");
    }

    @Override
    protected void initView() {
        if (!StringUtils.isEmpty(extraInfo.getTitle())) {
            actionBar.setTitle(extraInfo.getTitle());
        }
        //打开项目详情页面
        actionBar.setRightBtnOnClickListener(v -> {
            Intent intent = new Intent(ELRMaterialActivity.this, DCProjectDetaislActivity.class);
            // CLEAR_TOP drops any activities above an existing detail screen in the task, and
            // finish closes this one as well.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        });
        // Any checked id other than the download button maps to index 1. The lambda uses
        // fragmentSwitcher, built further down, so it relies on no check change firing before
        // initView ends.
        radioGroup.setOnCheckedChangeListener((radioGroup1, i) -> {
            if (i == R.id.activity_elrmaterial_download_rb) {
                currentIndex = 0;
            } else {
                currentIndex = 1;
            }
            fragmentSwitcher.switchTo(currentIndex);
        });

        Bundle arguments = new Bundle();
        //项目ID
        arguments.putInt("item_id", extraInfo.getDcProjectInfo().getItemId());
        //Email
        arguments.putString("email", extraInfo.getEmail());
        //微信二维码地址
        arguments.putString("wx_code_url", extraInfo.getWxCodeUrl());
        // Both fragments receive the same Bundle instance carrying item_id, email and wx_code_url;
        // the order they are added in fixes their indexes.
        List<Fragment> fragments = new ArrayList<>(2);
        downloadTemplateFragment = new ELRDownloadTemplateFragment();
        downloadTemplateFragment.setArguments(arguments);
        uploadCaseFragment = new ELRUploadCaseFragment();
        uploadCaseFragment.setArguments(arguments);
        fragments.add(downloadTemplateFragment);
        fragments.add(uploadCaseFragment);
        fragmentSwitcher = new TabPagerController.Builder()
                .setContainerId(R.id.activity_elrmaterial_fl)
                .setCurrentIndex(currentIndex)
                .setFragments(fragments)
                .setFragmentManager(getSupportFragmentManager())
                .build();
        fragmentSwitcher.show();
    }
}
