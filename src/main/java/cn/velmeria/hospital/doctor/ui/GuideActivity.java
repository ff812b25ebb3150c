package cn.velmeria.hospital.doctor.ui;

import android.view.View;

import app.config.ServerConfig;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.user.LoginMessageActivity;
import cn.velmeria.utils.SpUtils;

import user.UserInfo;
import user.UserSession;

/**
 * 引导页
 * <p>
 * Shown by the launch screen once per app version. Entering records the current version, so the
 * guide is not shown again until the version changes, and then goes on to the main screen when a
 * user is stored, otherwise to login, with the meeting id the launch screen handed over.
 */
public class GuideActivity extends NewBaseActivity {

    @AppApplication.Inject
    private UserSession userManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @OnClick({R.id.activity_guide_enter_btn})
    public void onClick(View view) {
        if (view.getId() == R.id.activity_guide_enter_btn) {
            enter();
        }
    }

    private void enter() {
        // 记录已看过本版本的引导页
        SpUtils.getDefault().putInt("key_guide_page_current_version", ServerConfig.VERSION_CODE);
        final int roomId = getIntent().getIntExtra("_KEY_TO_QUERY_ROOM_ID_", 0);
        userManager.loadUserInfo(new UserSession.UserInfoCallback() {
            @Override
            public void onUserInfoLoaded(UserInfo userInfo) {
                Logger.I(tag + "#enter userInfo" + userInfo);
                // A null user or a user id of 0 both count as not logged in.
                if (userInfo == null || userInfo.getUserId() == 0) {
                    LoginMessageActivity.start(getContext(), roomId);
                } else {
                    MainActivity.start(getContext(), roomId);
                }
                finish();
            }

            @Override
            public void onUserInfoError() {
                LoginMessageActivity.start(getContext(), roomId);
                finish();
            }
        });
    }
}
