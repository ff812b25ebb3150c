/*
 * Shows every message of the signed-in user in a pull-to-refresh list, and shows an icon view
 * instead when the list is empty. onCreate injects the annotated views, creates an empty list,
 * wires the adapter and then asks MessageManager for the messages. The callback swaps in the
 * returned list and hands it to MessageListAdapter. Tapping a row marks that message read and
 * opens the page for its type, and rightClick marks all messages read. The click handlers change
 * mMessageInfoList and pass it back to the adapter.
 */
package cn.velmeria.hospital.doctor.ui.main;

import android.os.Bundle;
import android.view.View;

import cn.velmeria.doctorlibrary.customview.listview.PullRefreshView;
import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.common.BaseMessageInfo;
import cn.velmeria.hospital.doctor.core.manager.message.MessageManager;
import user.UserSession;
import cn.velmeria.hospital.doctor.ui.BaseActivity;
import cn.velmeria.hospital.doctor.util.ConsultUtil;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.hospital.doctor.view.IconView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:全部消息界面
 */
public class MessageAllActivity extends BaseActivity{
    @FindViewById(R.id.activity_message_all_title_bar)
    private AppActionBar mTitleBar;

    @FindViewById(R.id.activity_message_all_prv)
    private PullRefreshView mMessageAllPrv;

    @FindViewById(R.id.activity_message_all_message_null_icv)
    private IconView mMessageNullIcv;

    @AppApplication.Manager
    private MessageManager mMessageManager;

    @AppApplication.Manager
    private UserSession mUserInfoManager;

    private MessageListAdapter mMessageListAdapter;

    /**
     * Starts empty from initData, so the handlers work on an empty list before the fetch answers.
     */
    List<BaseMessageInfo> mMessageInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_all);

        // Must run before initAdapter, which uses the injected list and icon views.
        ViewInjecter.inject(this);

        initData();

        initAdapter();

        getAllMessage();
    }

    private void initData() {
        mMessageInfoList = new ArrayList<>();
    }

    private void initAdapter() {
        mMessageListAdapter = new MessageListAdapter(this);
        mMessageAllPrv.setAdapter(mMessageListAdapter);
        mMessageAllPrv.setEmptyView(mMessageNullIcv);
        mMessageListAdapter.setOnAdapterItemClickListener(new SimpleBaseAdapter.OnAdapterItemClickListener<BaseMessageInfo>() {
            @Override
            public void onAdapterItemClick(int position, BaseMessageInfo baseMessageInfo) {
                AppApplication.getInstance().getManager(MessageManager.class).updateMessageToRead(mMessageInfoList.size() - position);
                // 4: read
                mMessageInfoList.get(position).setMsgState(4);
                // Passes the same list in again so the tapped row redraws with the read icon.
                mMessageListAdapter.setData(mMessageInfoList);
                ConsultUtil.openPageForMessage(getActivity(),baseMessageInfo.getMsgType());
            }
        });
        mMessageAllPrv.setPullRefreshEnable(true);
    }

    private void getAllMessage(){
        mMessageManager.getAllMessage(mUserInfoManager.getCurrentUserInfo().getUserId(), new MessageManager.GetMessageStateChangeListener() {
            @Override
            public void getMessageStateChanged(List<BaseMessageInfo> baseMessageInfos) {
                // Keeps the returned list as the shared one, so later taps and rightClick change
                // the rows on screen.
                mMessageInfoList = baseMessageInfos;
                mMessageListAdapter.setData(mMessageInfoList);
            }
        });
    }

    public void rightClick(View view) {
        // Marks all messages read for the current user through the manager, then makes the same
        // change to the local list instead of fetching again.
        mMessageManager.updateAllMessageToRead(mUserInfoManager.getCurrentUserInfo().getUserId());
        // Mark every unread (3) message as read (4)
        for (int i = 0; i < mMessageInfoList.size(); i++) {
            if (3 == mMessageInfoList.get(i).getMsgState()){
                mMessageInfoList.get(i).setMsgState(4);
            }
        }
        // The items were changed in place, so a redraw is enough and no new data needs to be set.
        mMessageListAdapter.notifyDataSetChanged();
    }
}
