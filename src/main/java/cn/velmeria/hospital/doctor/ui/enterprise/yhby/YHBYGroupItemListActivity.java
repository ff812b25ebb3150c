/*
 * Lists a group's projects in a two-column grid under a banner header and decides, for each tapped
 * project, whether to open it, refuse it or first ask for informed consent. setupViews builds the
 * adapter from the group's item list, adds spacing, wires clicks to onItemClick and only then adds
 * the header, since that step needs the adapter. A tap on a project the user has not joined shows
 * a toast. A project that needs consent the user has not yet signed opens a dialog. That dialog's
 * confirm button sends the user to a consent web page built from the server URL, consent id, user
 * id and item id.
 */
package cn.velmeria.hospital.doctor.ui.enterprise.yhby;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.extra.YHBYGroupDetailExtraInfo;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.enterprise.yhby.adapter.YHBYGroupItemListAdapter;
import cn.velmeria.utils.DisplayUtils;
import cn.velmeria.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.config.ServerConfig;

import app.common.ImageLoader;

import user.UserSession;

public class YHBYGroupItemListActivity extends NewBaseActivity {
    /**
     * Injected session, read only to get the current user's id for the consent page URL.
     */
    @AppApplication.Inject
    private UserSession userManager;
    @FindViewById(R.id.activity_yhby_group_item_list_rv)
    private RecyclerView recyclerView;

    private YHBYGroupDetailExtraInfo extraInfo;
    private YHBYGroupItemListAdapter adapter;


    private void addHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.view_yhby_group_header, null);
        ImageView bannerImg = headerView.findViewById(R.id.view_yhby_group_header_banner_iv);
        ImageLoader.loadRounded(bannerImg, this, extraInfo.getDcGroupInfo().getGroupBanner(), 20);
        adapter.addHeaderView(headerView);
    }

    /**
     * Checks run in order: membership first (a selfJoin of 0 blocks everything), then an introImg
     * of 1 opens the project without any consent check, and only otherwise are the consent flags
     * examined.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DCProjectInfo itemInfo = (DCProjectInfo) adapter.getItem(position);
        if (itemInfo.getSelfJoin() == 0) {
            ToastUtil.showToast("您还未加入项目专区");
        } else {
            if (itemInfo.getIntroImg() == 1) {
                getNavigator().startProject(itemInfo);
            } else {
                // 判断是否要签署知情同意书
                if ("1".equals(itemInfo.getAskConsent()) && "0".equals(itemInfo.getSignConsent())) {
                    showConsentDialog(itemInfo);
                } else {
                    getNavigator().startProject(itemInfo);
                }
            }
        }
    }


    /**
     * 显示知情同意书提示弹窗
     *
     * @param info 项目信息
     */
    private void showConsentDialog(DCProjectInfo info) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_informed_consent_view, null);
        Dialog dialog = new Dialog(this, R.style.custom_noActionbar_window_style);
        TextView btn = view.findViewById(R.id.informed_consent_btn);
        TextView tips = view.findViewById(R.id.informed_consent_tips);
        TextView talkLater = view.findViewById(R.id.talk_later_tips);
        ImageView projectConsentIcon = view.findViewById(R.id.project_consent_icon);
        ImageLoader.load(projectConsentIcon, this, info.getProjeceConsent().getConsentIconUrl());
        btn.setText(info.getProjeceConsent().getConsentBtn());
        tips.setText(info.getProjeceConsent().getConsentNotice());
        // The content view and window size are applied after show; the width is forced to match
        // the parent so the dialog spans the screen width, while its height wraps its content.
        dialog.show();
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        btn.setOnClickListener(v -> onConsentConfirm(info, dialog, v));
        talkLater.setOnClickListener(v -> dismissDialog(dialog, v));
    }

    private void onConsentConfirm(DCProjectInfo info, Dialog dialog, View v) {
        int id = userManager.getCurrentUser().getUserId();
        // For example, consent id 7, user id 42 and item id 3 give the server URL followed by
        // DoctorAdvice/consent/consent_id/7/user_id/42/item_id/3.
        String united = ServerConfig.getServerUrl() + "DoctorAdvice/consent/consent_id/" + info.getProjeceConsent().getConsentId()
                + "/user_id/" + id + "/item_id/" + info.getItemId();
        // The URL is handed to the browser screen with request code 111, and the dialog is closed
        // after that navigation call.
        getNavigator().startBrowser(united, "", false, false, 111);
        dialog.dismiss();
    }


    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }


    @Override
    protected void readExtras() {
        extraInfo = (YHBYGroupDetailExtraInfo) getIntent().getSerializableExtra("extra_data_key_extra_data");
    }

    @Override
    protected void setupViews() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new YHBYGroupItemListAdapter(R.layout.item_yhby_group_item_list, extraInfo.getDcGroupInfo().getItemList());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adapter position 0 is the banner header added by addHeaderView, so it gets no
                // offsets.
                if (parent.getChildAdapterPosition(view) == 0) {
                    return;
                }

                // Grid cells alternate by adapter position: even positions get 5dp left and 10dp
                // right, odd ones 10dp left and 5dp right, all with 10dp on top and nothing below.
                // For example, position 3 gets left 10, top 10, right 5.
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.set(DisplayUtils.dip2px(5.0F), DisplayUtils.dip2px(10.0F), DisplayUtils.dip2px(10.0F), 0);
                } else {
                    outRect.set(DisplayUtils.dip2px(10.0F), DisplayUtils.dip2px(10.0F), DisplayUtils.dip2px(5.0F), 0);
                }
            }
        });
        adapter.setOnItemClickListener(this::onItemClick);

        // This must come after the adapter is created, because addHeaderView attaches the header
        // to it.
        addHeaderView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yhby_group_item_list;
    }
}
