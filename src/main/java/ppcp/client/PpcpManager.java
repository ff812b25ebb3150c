package ppcp.client;

import app.event.dispatch.CourseEventHandler;
import app.event.dispatch.GroupEventHandler;
import app.event.dispatch.SignatureInterceptor;
import app.event.dispatch.UserEventHandler;
import app.event.dispatch.VideoRoomEventHandler;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.manager.common.AlarmScheduler;
import cn.velmeria.hospital.doctor.core.manager.common.DcpListener;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ppcp.manger.CallbackInterface;
import com.ppcp.manger.PpcpInterface;
import com.ppcp.manger.PpcpListener;

/**
 * <p>Title: 客户端SDK管理类，封装Ppcp客户端SDK接口</p>
 * 使用方法：
 * <pre>
 * 1.构造ApiRequest对象，传递请求接口指令，请求参数；
 * 2.调用PpcpManager.getInstance().init(int)初始化Ppcp客户端；
 * 3.调用PpcpManager.getInstance().request(ApiRequest)执行请求；
 * 4.如果需要再次请求其他接口，重复第1,3步，可以复用第2步的初始化Ppcp客户端操作。
 * </pre>
 */

public class PpcpManager {

	private static final String TAG = "b";
	
	/**
	 * volatile together with the double check in getInstance makes other threads see a fully built
	 * instance.
	 */
	private volatile static PpcpManager instance;
	
	private boolean initialized = false;
	
	private PpcpInterface ppcpInterface = new PpcpInterface();
	
	private PpcpListener ppcpListener;
	
	private CallbackInterface callback;
	
	private PpcpManager(){
		// The listener is built once per process, with the four interceptors added in this order.
		DcpListener dcpListener = new DcpListener();
		//接口的监听处理
		dcpListener.addInterceptor(new CourseEventHandler())
				   .addInterceptor(new SignatureInterceptor())
				   .addInterceptor(new UserEventHandler())
				   .addInterceptor(new VideoRoomEventHandler())
				   .addInterceptor(new GroupEventHandler());
		this.ppcpListener = dcpListener;

		this.callback = new CallbackInterface();
	}
	
	/**
	 * 获取PpcpManager实例
	 */
	public static PpcpManager getInstance() {
		if (instance == null) {
			synchronized (PpcpManager.class) {
				if (instance == null) {
					instance = new PpcpManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 执行http接口请求
	 * @param apiRequest 接口请求包装类
	 * @see ApiRequest
	 * 
	 */
	public String request(ApiRequest apiRequest) {
		//无网络时提示并返回"false"
		if (!NetworkUtils.isConnected()) {
			// The network check comes first, so without a network the call shows a toast and
			// returns "false" even before init has run.
			ToastUtils.showShort(R.string.no_network);
			return "false";
		}

		// initialized is true only after openClient in init succeeded. Otherwise every call that
		// passes the network check throws.
		if(!this.initialized){
			throw new IllegalStateException("u must call init first!");
		}
		String res = ppcpInterface.Request(apiRequest.getFuncName(), apiRequest.getParams());

		Logger.I("tag_file", TAG +"->execute()->funcName:"+ apiRequest.getFuncName() +", params:"+ apiRequest.getParams() +", result:"+ res);
		Logger.D("tag_http", TAG +" execute "+apiRequest.getFuncName()+" result is "+res+" params is "+apiRequest.getParams());

		return res;
	}
	
	/**
	 * 信令客户端接口
	 */
	public PpcpInterface getPpcpInterface() {
		return ppcpInterface;
	}

	/**
	 * 初始化sdk
	 */
	public void init(int serverType) {
		/**----------------客户端SDK初始化------------------------------------**/
		String nativeLibraryDir = AppApplication.getApp().getApplicationInfo().nativeLibraryDir + "/";
		Logger.I(TAG +"#init()->packageName:"+nativeLibraryDir+"");
		// The listener is attached before openClient, so callbacks raised while the client opens
		// reach it.
		callback.setCallBackListener(ppcpListener);
		// Passes the native library directory with a trailing slash. Calling init again calls
		// openClient again and overwrites the flag with the new result.
		initialized = ppcpInterface.openClient(callback, nativeLibraryDir,serverType);
		
		Logger.I(TAG +"#init()->openClient->isOpen:"+initialized);
		// 客户端打开后开始定时心跳（登录后才发送）
		if (initialized) {
			AlarmScheduler.getInstance().start();
		}
		
	}

}
