/*
 * Renders an activity card from the message payload and opens the activity when it is tapped.
 * createView inflates or reuses the view, looks up its three widgets and calls bindData, which
 * also stores the title, link and expiry in fields. onAttached reads those fields, so createView
 * must have run for this bubble first. reportRead sends an ActivityMessageSender built from the
 * message's local id.
 */
package chat.bubble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.tw.msg.diagnosis.HuimeiDiseaseDetailActivity;
import cn.velmeria.hospital.doctor.view.RoundImageView;

import app.common.ImageLoader;
import app.message.send.ActivityMessageSender;

public class ActivityBubble extends MessageBubble {

	//控件
	private TextView nameView, describeView;
	private RoundImageView avatarView;
	/**
	 * Filled by bindData and read later by onAttached; expireTime holds whole seconds as a string.
	 */
	private String title,url,expireTime;

	//填充数据
	private void bindData(){
		MsgPayload payload = getMsgInfo().getMsgPayload();
		title = payload.getString("t");
		url = payload.getString("l");
		expireTime = payload.getString("et");
		String describe = payload.getString("ct");
		String avatar = payload.getString("i");
		ImageLoader.loadImage(avatarView, R.mipmap.ic_user_default_man, R.mipmap.ic_user_default_man, avatar);
		nameView.setText(title);
		describeView.setText(describe);
	}

	@Override
	public View createView(LayoutInflater inflater, View view, ViewGroup parent) {
		if (view == null){
			view = inflater.inflate(R.layout.view_activity_bubble, parent, false);
		}
		//绑定控件并设置数据
		avatarView = view.findViewById(R.id.avatar_recommend_view);
		nameView = view.findViewById(R.id.tv_activity_name);
		describeView = view.findViewById(R.id.tv_activity_describe);
		bindData();
		return view;
	}

	@Override
	public void recycle() {

	}

	@Override
	public int getDirection() {
		return 1;
	}

	@Override
	public void onAttached(Context context) {
		// The context must be a NewBaseActivity, otherwise the cast throws ClassCastException.
		NewBaseActivity activity = (NewBaseActivity) context;
		//判断活动是否已经下线
		if (System.currentTimeMillis()/1000 > Long.valueOf(expireTime)){
			Toast.makeText(activity,"活动已下线，无法查看", Toast.LENGTH_SHORT).show();
		}else {
			//进入惠每活动界面，title超过7个字显示7个字+“…”
			if (title.length()>7){
				HuimeiDiseaseDetailActivity.startDetail(activity, title.substring(0,7) + "…", url);
			}else {
				HuimeiDiseaseDetailActivity.startDetail(activity, title, url);
			}
		}
	}

	@Override
	public void reportRead() {
		// 上报已读
		ActivityMessageSender sender = new ActivityMessageSender(getMsgInfo().getLocalId());
		sender.send();
	}

	public ActivityBubble(MsgInfo msgInfo) {
		super(msgInfo);
	}
}
