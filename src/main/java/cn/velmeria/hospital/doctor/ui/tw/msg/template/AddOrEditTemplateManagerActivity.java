/*
 * Screen that manages quick-reply templates, showing one tab and one pager page per group.
 * loadTemplates fetches the groups, and refreshTemplates pushes them into both adapters and keeps
 * a copy in templates for the editor screen. Row actions (edit, to top, delete) arrive through the
 * pager adapter's listener: edit and add open AddOrEditTemplateActivity, while top and delete call
 * FastReplayTemplateManager. Changes reported by the manager reach changeListener, which patches
 * the visible page and then syncs and refreshes everything. currentIndex is shared by tab clicks,
 * page swipes and every group id lookup; changeListener is registered in bindListeners and removed
 * in onDestroy.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.template;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.FastReplayTemplateInfo;
import cn.velmeria.hospital.doctor.core.manager.imtext.FastReplayTemplateManager;
import cn.velmeria.hospital.doctor.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.doctor.ui.tw.common.view.NestScrollViewPager;
import cn.velmeria.hospital.doctor.ui.tw.msg.adapter.AddOrEditTemplateTabAdapter;
import cn.velmeria.hospital.doctor.ui.tw.msg.adapter.AddOrEditTemplateViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddOrEditTemplateManagerActivity extends BaseInquiryActivity {

    @AppApplication.Inject
    private FastReplayTemplateManager templateManager;

    @FindViewById(R.id.tab_list)
    private RecyclerView tabList;

    @FindViewById(R.id.view_pager)
    private NestScrollViewPager viewPager;

    @FindViewById(R.id.action_bar_left_btn)
    private ImageView backButton;

    @FindViewById(R.id.activity_reply_manager_add_template)
    private Button addButton;

    private AddOrEditTemplateTabAdapter tabAdapter;
    private AddOrEditTemplateViewPagerAdapter pagerAdapter;
    /**
     * Index of the tab and page in view. tabAdapter.getGroupId(currentIndex) turns it into the
     * group id used by delete, edit, top and changeListener.
     */
    private int currentIndex = 0;
    /**
     * Template last sent to the top, kept so the TOP case can remove it from the list by equality.
     */
    private FastReplayTemplateInfo.TemplateInfo selectedTemplate;
    /**
     * Own copy of the loaded groups, copied again for each editor screen started.
     */
    private List<FastReplayTemplateInfo> templates = new ArrayList<>();

    public static void start(Context context, int operateType) {
        Intent intent = new Intent(context, AddOrEditTemplateManagerActivity.class);
        intent.putExtra("operate_type", operateType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reply_template_manager;
    }

    @Override
    protected void initPage() {
        initTemplateViews();
        // initTemplateViews must run first: it creates the adapters that bindListeners and
        // refreshTemplates use.
        loadTemplates();
        // bindListeners registers changeListener only after the query has been issued.
        bindListeners();
    }

    @Override
    protected void onPageReady() {

    }

    private void initTemplateViews() {
        tabAdapter = new AddOrEditTemplateTabAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        tabList.setLayoutManager(layoutManager);
        tabList.setAdapter(tabAdapter);

        pagerAdapter = new AddOrEditTemplateViewPagerAdapter(getContext());
        viewPager.setAdapter(pagerAdapter);

        bindPagerItemListener();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this::onBackClick);

        templateManager.addTemplateChangeListener(changeListener);
        // Tab clicks move the pager; ViewPager's setCurrentItem fires onPageSelected when the page
        // changes, which updates the tab highlight.
        tabAdapter.setOnTabClickListener(new AddOrEditTemplateTabAdapter.OnTabClickListener() {
            @Override
            public void onClick(FastReplayTemplateInfo group, int position) {
                currentIndex = position;
                viewPager.setCurrentItem(position);
                bindPagerItemListener();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentIndex = position;
                tabAdapter.setCurrentPosition(position);
                tabList.scrollToPosition(position);
                bindPagerItemListener();
            }
        });

        addButton.setOnClickListener(this::onAddClick);
    }


    private void onBackClick(View v) {
        finish();
    }

    private void onAddClick(View v) {
        // Passing "" and null opens the editor in add mode with no group chosen. A fresh ArrayList
        // is needed because the intent stores a parcelable ArrayList.
        AddOrEditTemplateActivity.start(this, new ArrayList<>(templates), "", null);
    }

    /**
     * Sets a fresh listener each time. The callbacks read currentIndex when they fire, so group
     * lookups follow the page in view.
     */
    private void bindPagerItemListener() {
        pagerAdapter.setOnTemplateBeManagedListener(new AddOrEditTemplateViewPagerAdapter.OnTemplateBeManagedListener() {
            @Override
            public void onEdit(FastReplayTemplateInfo.TemplateInfo template) {
                editTemplate(template);
            }

            @Override
            public void onToTop(FastReplayTemplateInfo.TemplateInfo template) {
                selectedTemplate = template;
                setTemplateTop(template);
            }

            @Override
            public void onDelete(FastReplayTemplateInfo.TemplateInfo template) {
                showDeleteDialog(template);
            }
        });
    }

    private void showDeleteDialog(FastReplayTemplateInfo.TemplateInfo template) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_tips)
                .setMessage(R.string.dialog_delete_msg)
                .setPositiveButton(R.string.dialog_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteTemplate(template);
                    }
                }).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    private void deleteTemplate(FastReplayTemplateInfo.TemplateInfo template) {
        showLoadingDialog();
        // Deletes from the group of the tab in view. This callback only shows a toast; the visible
        // list is changed only in changeListener.
        templateManager.deleteTemplate(tabAdapter.getGroupId(currentIndex), template.getTemplateId(), template.getTemplateContent(), new RequestCallback<FastReplayTemplateInfo.TemplateInfo>() {
            @Override
            public void onSuccess(FastReplayTemplateInfo.TemplateInfo data, ResponseStatus status) {
                dismissLoadingDialog();
                if (status.getCode() == 0) {
                    showToastText(getResources().getString(R.string.dialog_delete_success));
                }
            }

            @Override
            public void onError(ResponseStatus status) {
                dismissLoadingDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void editTemplate(FastReplayTemplateInfo.TemplateInfo template) {
        AddOrEditTemplateActivity.start(AddOrEditTemplateManagerActivity.this, new ArrayList<>(templates), tabAdapter.getGroupId(currentIndex), template);
    }

    private void setTemplateTop(FastReplayTemplateInfo.TemplateInfo template) {
        showLoadingDialog();
        // An empty old group id with top set to true asks the manager to pin the template within
        // the current tab's group.
        templateManager.updateTemplate("", tabAdapter.getGroupId(currentIndex),
                template.getTemplateId(), template.getTemplateContent(), true, new RequestCallback<FastReplayTemplateInfo.TemplateInfo>() {
                    @Override
                    public void onSuccess(FastReplayTemplateInfo.TemplateInfo data, ResponseStatus status) {
                        dismissLoadingDialog();
                        if (status.getCode() == 0) {
                            showToastText(getResources().getString(R.string.set_top_success));
                        }
                    }

                    @Override
                    public void onError(ResponseStatus status) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private FastReplayTemplateManager.TemplateChangeListener changeListener = new FastReplayTemplateManager.TemplateChangeListener() {
        @Override
        public void onTemplateChanged(FastReplayTemplateManager.TemplateOperation operation, String oldGroupId, String groupId, FastReplayTemplateInfo.TemplateInfo data, boolean top) {
            // Data list of the page in view. Every case edits this list, and it is set back on
            // that page's adapter after the switch.
            List<FastReplayTemplateInfo.TemplateInfo> temp = pagerAdapter.getAdapter(currentIndex).getData();
            switch (operation) {
                case DELETE:
                    // Removes the first entry with a matching id. The break right after remove
                    // keeps the for-each loop from iterating on after a structural change, which
                    // would throw ConcurrentModificationException.
                    for (FastReplayTemplateInfo.TemplateInfo info : temp) {
                        if (info.getTemplateId().equals(data.getTemplateId())) {
                            temp.remove(info);
                            break;
                        }
                    }
                    break;
                case CREATE:
                    // A new template is shown only if it belongs to the group in view; other
                    // groups get it through the sync below. With top set it goes first, otherwise
                    // last.
                    if (groupId.equals(tabAdapter.getGroupId(currentIndex))) {
                        if (top) {
                            temp.add(0, data);
                        } else {
                            temp.add(data);
                        }
                    }
                    break;
                case TOP:
                    for (FastReplayTemplateInfo.TemplateInfo info : temp) {
                        if (info.getTemplateId().equals(data.getTemplateId())) {
                            temp.remove(info);
                            break;
                        }
                    }
                    // selectedTemplate, stored by onToTop, is also removed by equality before
                    // data is put first. The reordered list is then handed to the adapter for
                    // groupId.
                    if (null != pagerAdapter.getAdapter(groupId)) {
                        temp.remove(selectedTemplate);
                        temp.add(0, data);
                        pagerAdapter.getAdapter(groupId).setData(temp);
                    }
                    break;
                case RESET:
                    // The template changed group. Example: a template on group A's page moved to B
                    // is dropped from A's list and inserted first in B's list, if B has a page
                    // adapter.
                    if (!oldGroupId.equals(groupId)) {
                        for (FastReplayTemplateInfo.TemplateInfo info : temp) {
                            if (info.getTemplateId().equals(data.getTemplateId())) {
                                temp.remove(info);
                                break;
                            }
                        }
                        if (null != pagerAdapter.getAdapter(groupId)) {
                            List<FastReplayTemplateInfo.TemplateInfo> list = pagerAdapter.getAdapter(groupId).getData();
                            list.add(0, data);
                            pagerAdapter.getAdapter(groupId).setData(list);
                        }

                    } else {
                        // Same group: the matching entry keeps its identity and only takes the new
                        // content. It moves to the front when top is set; with no match nothing
                        // changes.
                        FastReplayTemplateInfo.TemplateInfo old = null;
                        for (FastReplayTemplateInfo.TemplateInfo info : temp) {
                            if (info.getTemplateId().equals(data.getTemplateId())) {
                                old = info;
                                break;
                            }
                        }

                        if (null != old) {
                            old.setTemplateContent(data.getTemplateContent());
                            if (top) {
                                //置顶
                                temp.remove(old);
                                temp.add(0, old);
                            }
                        }
                    }
                    break;
            }

            pagerAdapter.getAdapter(currentIndex).setData(temp);

            // After the local patch, the result of a full sync replaces both adapters' contents
            // through refreshTemplates. Sync errors are ignored, so the patched list stays as
            // shown.
            templateManager.syncTemplates(new RequestCallback<List<FastReplayTemplateInfo>>() {
                @Override
                public void onSuccess(List<FastReplayTemplateInfo> data, ResponseStatus status) {
                    refreshTemplates(data);
                }

                @Override
                public void onError(ResponseStatus status) {

                }

                @Override
                public void onFinish() {

                }
            });
        }
    };

    private void loadTemplates() {
        showLoadingDialog();
        templateManager.queryTemplates(new RequestCallback<List<FastReplayTemplateInfo>>() {
            @Override
            public void onSuccess(List<FastReplayTemplateInfo> data, ResponseStatus status) {
                dismissLoadingDialog();
                // This first success path refreshes whatever arrives, whatever the status code,
                // while the retry below checks for code 0.
                refreshTemplates(data);
                templateManager.syncTemplates(null);
            }

            @Override
            public void onError(ResponseStatus status) {
                // retry the query once
                templateManager.queryTemplates(new RequestCallback<List<FastReplayTemplateInfo>>() {
                    @Override
                    public void onSuccess(List<FastReplayTemplateInfo> data, ResponseStatus status) {
                        if (status.getCode() == 0) {
                            dismissLoadingDialog();
                            refreshTemplates(data);
                        } else {
                            dismissLoadingDialog();
                            showToastText(status.getMessage());
                        }
                    }

                    @Override
                    public void onError(ResponseStatus status) {
                        dismissLoadingDialog();
                        showToastText(status.getMessage());
                    }

                    @Override
                    public void onFinish() {

                    }
                });
                // Issued right after the retry request, without waiting for its reply.
                templateManager.syncTemplates(null);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void refreshTemplates(List<FastReplayTemplateInfo> list) {
        // A null list becomes empty, so both adapters are cleared rather than left with stale
        // groups.
        if (null == list) {
            list = new ArrayList<>();
        }
        templates = new ArrayList<>(list);
        tabAdapter.changItems(list);
        pagerAdapter.changeItems(list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in bindListeners, so the manager no longer calls back
        // into this finished screen.
        templateManager.removeTemplateChangeListener(changeListener);
    }
}
