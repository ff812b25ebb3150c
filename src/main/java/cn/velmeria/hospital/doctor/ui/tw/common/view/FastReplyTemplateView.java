/*
 * Shows grouped quick-reply templates as a horizontal tab strip kept in step with a ViewPager, one
 * page per group listing that group's templates. On construction it asks the template manager for
 * the last viewed group id, then queries the template list, selects the remembered group and
 * starts a sync. While attached, edit notices from the manager are applied to the pager adapter's
 * list, the pager is rebuilt and the list is saved back. lastGroupId follows the selected page and
 * is handed to the manager on detach, and the host receives template clicks and manage-button
 * clicks through the two listener interfaces.
 */
package cn.velmeria.hospital.doctor.ui.tw.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.FastReplayTemplateInfo;
import cn.velmeria.hospital.doctor.core.manager.imtext.FastReplayTemplateManager;

import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.reply.ReplyTabAdapter;
import app.reply.SimpleReplyTemplateAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 快捷回复话术 - 自定义view
 */
public class FastReplyTemplateView extends LinearLayout {
    //管理外部事件
    //管理自定义话术模板
    private OnManagerTemplateClickListener onManagerTemplateClickListener;

    /**
     * 管理自定义话术模板
     */
    @FindViewById(R.id.manage_template_btn)
    private ImageView mManageTemplateBtn;
    @FindViewById(R.id.tab_list)
    private RecyclerView mTabView;
    @FindViewById(R.id.view_pager)
    private NestScrollViewPager mViewPager;

    private ReplyTabAdapter replyTabAdapter;
    private ReplyPagerAdapter replyViewPagerAdapter;
    private FastReplayTemplateManager replyTemplateManager;

    //  数据更改广播监听
    private FastReplayTemplateManager.TemplateChangeListener onTemplateDetailChangeListener = new FastReplayTemplateManager.TemplateChangeListener() {
        @Override
        public void onTemplateChanged(FastReplayTemplateManager.TemplateOperation type, String adminId, String groupId, FastReplayTemplateInfo.TemplateInfo templateInfo, boolean isTop) {
            int selectedPos = 0;
            List<FastReplayTemplateInfo> adapterTemplates = replyViewPagerAdapter.getTemplates();
            FastReplayTemplateInfo selectedTemplate = null;
            for (int i = 0; i < adapterTemplates.size(); i++) {
                if (adapterTemplates.get(i).getGroupId().equals(groupId)) {
                    selectedTemplate = adapterTemplates.get(i);
                    selectedPos = i;
                    break;
                }
            }
            if (selectedTemplate != null) {
                switch (type) {
                    case CREATE:
                        // isTop puts a new template at the head of its group; otherwise it is
                        // appended at the end.
                        if (isTop) {
                            selectedTemplate.getTemplateInfoList().add(0, templateInfo);
                        } else {
                            selectedTemplate.getTemplateInfoList().add(templateInfo);
                        }
                        break;
                    // Copies the incoming content onto the entry with the same templateId and
                    // moves it to the head. An unknown id changes nothing.
                    case TOP:
                        List<FastReplayTemplateInfo.TemplateInfo> templateInfoList = selectedTemplate.getTemplateInfoList();
                        FastReplayTemplateInfo.TemplateInfo matchedInfo = null;
                        for (FastReplayTemplateInfo.TemplateInfo oldTemplateInfo : templateInfoList) {
                            if (oldTemplateInfo.getTemplateId().equals(templateInfo.getTemplateId())) {
                                matchedInfo = oldTemplateInfo;
                                break;
                            }
                        }
                        if (matchedInfo != null) {
                            matchedInfo.setTemplateContent(templateInfo.getTemplateContent());
                            templateInfoList.remove(matchedInfo);
                            templateInfoList.add(0, matchedInfo);
                        }
                        break;
                    case DELETE:
                        // Reuses the variables declared in the TOP case, since all cases share the
                        // switch scope. Only the first entry with the same templateId is removed.
                        templateInfoList = selectedTemplate.getTemplateInfoList();
                        matchedInfo = null;
                        for (FastReplayTemplateInfo.TemplateInfo oldTemplateInfo : templateInfoList) {
                            if (oldTemplateInfo.getTemplateId().equals(templateInfo.getTemplateId())) {
                                matchedInfo = oldTemplateInfo;
                                break;
                            }
                        }
                        if (matchedInfo != null) {
                            templateInfoList.remove(matchedInfo);
                        }
                        break;
                    // Updates the content in place and moves the entry to the head only when isTop
                    // is set, so a reset without isTop keeps its position.
                    case RESET:
                        templateInfoList = selectedTemplate.getTemplateInfoList();
                        matchedInfo = null;
                        for (FastReplayTemplateInfo.TemplateInfo oldTemplateInfo : templateInfoList) {
                            if (oldTemplateInfo.getTemplateId().equals(templateInfo.getTemplateId())) {
                                matchedInfo = oldTemplateInfo;
                                break;
                            }
                        }
                        if (matchedInfo != null) {
                            matchedInfo.setTemplateContent(templateInfo.getTemplateContent());
                            if (isTop) {
                                templateInfoList.remove(matchedInfo);
                                templateInfoList.add(0, matchedInfo);
                            }
                        }
                        break;
                }
                // A new adapter is built because ViewPager keeps pages it has already created
                // while the default getItemPosition is in place, so notifyDataSetChanged alone
                // would not redraw them. The click listener is carried over so template clicks
                // keep reaching the host.
                OnTemplateClickListener listener = replyViewPagerAdapter.getTemplateClickListener();
                replyViewPagerAdapter = new ReplyPagerAdapter(getContext());
                replyViewPagerAdapter.setTemplateClickListener(listener);
                mViewPager.setAdapter(replyViewPagerAdapter);
                // showReplyDataList selects the page for lastGroupId, so the next two lines move
                // the pager and the tab highlight to the edited group instead.
                showReplyDataList(adapterTemplates);
                mViewPager.setCurrentItem(selectedPos);
                replyTabAdapter.setSelectedIndex(selectedPos);
                //重新保存
                replyTemplateManager.saveTemplates(adapterTemplates, null);
            }
        }
    };

    /**
     * 切换至另一话术分组事件
     */
    private ReplyTabAdapter.TabSelectListener onTabClickListener = new ReplyTabAdapter.TabSelectListener() {
        // Tab taps only move the pager. When the page actually changes, the page listener below
        // updates the highlight and lastGroupId.
        @Override
        public void onTabSelected(FastReplayTemplateInfo fastReplayTemplateInfo, int position) {
            mViewPager.setCurrentItem(position);
        }
    };
    /**
     * Keeps the tab strip and lastGroupId in step with whichever page is shown, whether it was
     * reached by a swipe or by a tab tap.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(final int position) {
            super.onPageSelected(position);
            replyTabAdapter.setSelectedIndex(position);
            mTabView.scrollToPosition(position);
            lastGroupId = replyTabAdapter.getGroupId(position);
        }
    };

    public FastReplyTemplateView(Context context) {
        this(context, null);
    }

    public FastReplyTemplateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run first, because registerListener and initData use the adapters, views and
     * manager it sets up.
     */
    public FastReplyTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

        //注册事件
        registerListener();

        //初始化view数据
        initData();
    }

    /**
     * Second attempt after getTemplateList got a non-zero status. It repeats the same query and
     * shows the result only on status 0; an error has no effect on the view.
     */
    private void getFromCache() {
        replyTemplateManager.queryTemplates(new RequestCallback<List<FastReplayTemplateInfo>>() {
            @Override
            public void onSuccess(List<FastReplayTemplateInfo> fastReplayTemplateInfos, ResponseStatus status) {
                if (status.getCode() == 0) {
                    showReplyDataList(fastReplayTemplateInfos);
                }
            }

            @Override
            public void onError(ResponseStatus status) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Loads the groups and then always starts a sync with no callback, after success and after an
     * error alike. A non-zero status also triggers getFromCache, which queries once more.
     */
    private void getTemplateList() {
        replyTemplateManager.queryTemplates(new RequestCallback<List<FastReplayTemplateInfo>>() {
            @Override
            public void onSuccess(List<FastReplayTemplateInfo> fastReplayTemplateInfos, ResponseStatus status) {
                if (status.getCode() == 0) {
                    showReplyDataList(fastReplayTemplateInfos);
                } else {
                    getFromCache();
                }
                replyTemplateManager.syncTemplates(null);
            }

            @Override
            public void onError(ResponseStatus status) {
                replyTemplateManager.syncTemplates(null);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Does nothing in the layout editor, where no manager exists. The remembered group id is
     * fetched before the template list so that showReplyDataList can select it. A non-zero status
     * blanks the id, which selects the first group; an error leaves the id unchanged and the list
     * is loaded anyway.
     */
    private void initData() {
        if (isInEditMode()) {
            return;
        }

        //查询最后一次退出群组的groupId
        replyTemplateManager.queryLastGroupId(new RequestCallback<String>() {
            @Override
            public void onSuccess(String s, ResponseStatus status) {
                if (status.getCode() == 0) {
                    lastGroupId = s;
                } else {
                    lastGroupId = "";
                }
                getTemplateList();
            }

            @Override
            public void onError(ResponseStatus status) {
                getTemplateList();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void initView(Context context) {
        // The layout is inflated into this view and its root is passed to the injector, which
        // fills the @FindViewById fields used below.
        ViewInjecter.inject(this, LinearLayout.inflate(context, R.layout.view_fast_reply_template_layout, this));

        if (!isInEditMode()) {
            // The manager is taken from the application only at run time, so it stays null in the
            // layout editor.
            replyTemplateManager = AppApplication.getInstance().getManager(FastReplayTemplateManager.class);
        }

        replyTabAdapter = new ReplyTabAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTabView.setLayoutManager(layoutManager);
        mTabView.setAdapter(replyTabAdapter);
        replyViewPagerAdapter = new ReplyPagerAdapter(context);
        mViewPager.setAdapter(replyViewPagerAdapter);
    }

    /**
     * Group id of the page on screen. It is null until initData or showReplyDataList sets it, and
     * blank means no group was remembered. It is written back to the manager on detach.
     */
    private String lastGroupId;

    private void registerListener() {
        replyTabAdapter.setListener(onTabClickListener);
        mViewPager.addOnPageChangeListener(onPageChangeListener);

        mManageTemplateBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives the group id of the last tab, not of the selected one, and
                // fires only once tabs exist.
                if (onManagerTemplateClickListener != null && replyTabAdapter.getItemCount() != 0) {
                    onManagerTemplateClickListener.onManagerTemplateClick(replyTabAdapter.getGroupId(replyTabAdapter.getItemCount() - 1));
                }
            }
        });
    }

    /**
     * Pushes a group list into both adapters and selects the remembered group. An empty list is
     * ignored, so earlier data stays on screen. Example: with groups A, B, C and lastGroupId B,
     * index 1 is selected. With no match, index 0 is selected and lastGroupId keeps its old value.
     * With a blank id, the first group is selected and its id is recorded. The loop does not stop
     * at a match, so among duplicate ids the last one wins.
     */
    private void showReplyDataList(List<FastReplayTemplateInfo> replyGroupInfos) {
        if (replyGroupInfos.size() == 0) {
            return;
        }
        replyTabAdapter.setTemplates(replyGroupInfos);
        replyViewPagerAdapter.setTemplates(replyGroupInfos);
        int selectPos = 0;
        if (!TextUtils.isEmpty(lastGroupId)) {
            for (int i = 0; i < replyGroupInfos.size(); i++) {
                if (replyGroupInfos.get(i).getGroupId().equals(lastGroupId)) {
                    selectPos = i;
                }
            }
        } else {
            lastGroupId = replyGroupInfos.get(0).getGroupId();
        }
        replyTabAdapter.setSelectedIndex(selectPos);
        mViewPager.setCurrentItem(selectPos);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // Registered on attach and removed on detach, so edit notices are applied only while
            // the view is attached.
            replyTemplateManager.addTemplateChangeListener(onTemplateDetailChangeListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stores the current selection so a later instance can restore it through
        // queryLastGroupId.
        replyTemplateManager.saveLastGroupId(lastGroupId);
        if (!isInEditMode()) {
            replyTemplateManager.removeTemplateChangeListener(onTemplateDetailChangeListener);
        }
    }

    /**
     * Builds one page per group, each a list of that group's templates, and reuses page views that
     * the pager has removed.
     */
    private class ReplyPagerAdapter extends PagerAdapter {
        private Context context;
        private List<FastReplayTemplateInfo> templates;
        private LinkedList<View> recycledViews;
        private OnTemplateClickListener templateClickListener;

        ReplyPagerAdapter(Context context) {
            this.context = context;
            templates = new ArrayList<>();
            recycledViews = new LinkedList<>();
        }

        /**
         * Copies the entries into this adapter's own list, so later changes to the caller's list
         * do not reach it. getTemplates returns this own list, and the edit listener changes it in
         * place.
         */
        void setTemplates(List<FastReplayTemplateInfo> templates) {
            this.templates.clear();
            this.templates.addAll(templates);
            notifyDataSetChanged();
        }

        List<FastReplayTemplateInfo> getTemplates() {
            return templates;
        }

        @Override
        public int getCount() {
            return templates.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            // Removed pages are kept for reuse. push adds at the front and instantiateItem takes
            // from the back, so the longest-kept view is reused first.
            recycledViews.push(view);
        }

        public OnTemplateClickListener getTemplateClickListener() {
            return templateClickListener;
        }

        void setTemplateClickListener(OnTemplateClickListener templateClickListener) {
            this.templateClickListener = templateClickListener;
        }

        /**
         * A fresh page gets a holder in its tag and a list adapter whose click handler reads
         * templateClickListener at click time, so a listener set later still applies. A recycled
         * page keeps both and only gets new data.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            TemplateListHolder holder;
            SimpleReplyTemplateAdapter adapter;
            if (recycledViews.size() == 0) {
                view = LayoutInflater.from(context).inflate(R.layout.view_fast_reply_template_container, container, false);
                holder = new TemplateListHolder(view);
                view.setTag(holder);
                adapter = new SimpleReplyTemplateAdapter(context);
                adapter.setListener(new SimpleReplyTemplateAdapter.TemplateSelectListener() {
                    @Override
                    public void onTemplateSelected(FastReplayTemplateInfo.TemplateInfo templateInfo) {
                        if (templateClickListener != null) {
                            templateClickListener.onTemplateClick(templateInfo);
                        }
                    }
                });
                holder.templateListView.setAdapter(adapter);
            } else {
                view = recycledViews.pollLast();
                holder = (TemplateListHolder) view.getTag();
                adapter = (SimpleReplyTemplateAdapter) holder.templateListView.getAdapter();
            }

            List<FastReplayTemplateInfo.TemplateInfo> templateInfoList = templates.get(position).getTemplateInfoList();
            adapter.setData(templateInfoList);
            // The empty placeholder is shown only when the group has no templates.
            holder.noTemplateView.setVisibility(templateInfoList.size() != 0 ? GONE : VISIBLE);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key object returned by instantiateItem.
            return view == object;
        }

        private class TemplateListHolder {
            @FindViewById(R.id.reply_template_list_view)
            ListView templateListView;
            @FindViewById(R.id.reply_no_template_view)
            LinearLayout noTemplateView;

            public TemplateListHolder(View rootView) {
                ViewInjecter.inject(this, rootView);
            }
        }

    }

    /**
     * 自定义快捷回复点击事件接口
     */
    public interface OnTemplateClickListener {
        void onTemplateClick(FastReplayTemplateInfo.TemplateInfo templateInfo);
    }

    /**
     * 自定义快捷回复管理点击事件接口
     */
    public interface OnManagerTemplateClickListener {
        void onManagerTemplateClick(String groupId);
    }

    //自定义快捷回复点击事件接口
    public void setOnTemplateClickListener(OnTemplateClickListener listener) {
        // The listener is stored on the current pager adapter, and the edit listener copies it
        // onto each replacement adapter.
        this.replyViewPagerAdapter.setTemplateClickListener(listener);
    }

    //自定义快捷回复管理点击事件接口
    public void setOnManagerTemplateClickListener(OnManagerTemplateClickListener listener) {
        this.onManagerTemplateClickListener = listener;
    }
}
