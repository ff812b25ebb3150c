/*
 * Singleton manager for one video session at a time, with one camera capture and any number of
 * remote play streams keyed by SSRC. Public calls post Runnables to the Android main looper, where
 * they re-check session state and call VideoPortJni. Results go to the client listener on a
 * separate events looper thread. init must succeed first and startVideoSession must succeed before
 * the capture, display, reset and statistics calls act. The capturer and displayers sit in an SSRC
 * map and a container list, which pause and resume walk. CaptureAndDisplayState keeps the camera
 * and displaying flags under its own lock so its getters can read them directly.
 */
package com.velmeria.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each API method returns without effect when init has not succeeded. Each posted task also
 * returns without effect when no session is active. The exceptions are initLog, the static helpers
 * and the JNI entry point.
 */
public class LMVideoMgr
{
	//初始化完成，否则LMVideoMgr啥也不干
	private boolean mInit = false;						

	//Context
	private Context					mCtx 	= null;
	/**
	 * Stays null until init, so every API method checks mInit before posting to it.
	 */
	private Handler 				mMainLooperHandler 	= null;			//Android主线程消息循环，所有JNI调用都应运行于此消息循环中
	
	/**
	 * Set under the LMVideoMgr lock on the main thread when a session starts. It is cleared on the
	 * events thread after onVideoSessionStopped has run. The notify helpers check it for null
	 * before posting.
	 */
	private LMVideoEvents	mVideoEventCallback 	= null;					//事件回调
	
	//采集
	private LMVideoCapturer			mCapturer 			= null;					//视频采集

	//Displayer
	private HashMap<Long, LMVideoDisplayer>			mDisplayerMap	= null;	//视频展示（key：playStreamSsrc）
	
	/**
	 * Holds the capturer and every displayer so that pause and resume can reach them all. It is
	 * null whenever no session is active, like mDisplayerMap.
	 */
	private ArrayList<LMVideoContainer>	mVideoContainers = null;				//视频容器，包括视频采集以及播放
	
	//Video session
	private boolean mSessionInit 	= false;									//视频会话是否已启动，如果否，则API不执行任何操作
	/**
	 * Example: session 1 stops and its clear task captures count 1. If session 2 starts first and
	 * raises the count to 2, the clear task sees 2 != 1 and leaves session 2's listener in place.
	 */
	private int mSessionCount 		= 0;										//视频会话启动次数，用于判断回调是否属于当前会话
	
	/**
	 * Its looper runs every client callback, so listeners are never called on the main thread.
	 */
	private LooperThread mEventsNotifyThread 	= null;		//专门用于事件回调的线程
	/**
	 * init waits on this monitor and LooperThread notifies on it. Both sides touch mHandler only
	 * while holding it, so the handler is visible to init when the wait ends.
	 */
	private final Object mLooperStartedEvent 	= new Object();		//线程启动事件																									
	/**
	 * Every listener callback is posted here, so callbacks run one at a time in the order they
	 * were posted.
	 */
	private Handler			mEventsHandler 	= null;		//供事件回调的Handler

	/**
	 * Mirrors the capturing camera and the set of displaying SSRCs. getCapturingCamera and
	 * isVideoDisplaying read it from the caller's thread without posting to the main looper.
	 */
	private CaptureAndDisplayState mCaptureAndDisplayStateMgr = new CaptureAndDisplayState();
	
	//RTP codec type
	public static final int kRTPCodecTypeVp8 						= 100;	//VP8
	public static final int kRTPCodecTypeH264 						= 96;	//H264
	public static final int kRTPCodecTypeH265 						= 94;	//H265
	
	//Bitrate
	public static final int kMinVideoEncodeBitrateKbps		= 100;		//最小码率
	/**
	 * startVideoCapture clamps both bitrates to this range. For example 50 becomes 100 and 9000
	 * becomes 8000.
	 */
	public static final int kMaxVideoEncodeBitrateKbps		= 8000;		//最大码率
	
	//fps
	public static final int kMinVideoFps					= 3;		//所支持的最小fps
	/**
	 * startVideoCapture clamps the fps to this range. For example 60 becomes 30 and 1 becomes 3.
	 */
	public static final int kMaxVideoFps					= 30;		//所支持的最大fps
	
	//视频分辨率枚举
	public static final int kVideoResolutionPoor 	= 0;	//176 X 144
	public static final int kVideoResolutionLow 	= 1;	//352 X 288
	public static final int kVideoResolutionMedium 	= 2;	//480 X 320
	public static final int kVideoResolutionHigh 	= 3;	//640 X 480
	public static final int kVideoResolutionHD 		= 4;	//1280 X 720
	
	//画面显示模式
	public static final int kVideoViewDisplayModeNone = 0;
	public static final int kVideoViewDisplayModeFixHeight = 1;
	public static final int kVideoViewDisplayModeFixWidth = 2;
	public static final int kVideoViewDisplayModeAspectFill = 3;
	
	//视频网络状态常量
	public static final int kVideoNetworkStateVeryGood = 0;
	public static final int kVideoNetworkStateOK = 1;
	public static final int kVideoNetworkStateNotGood = 2;
	
	//视频错误码
	public static final int kVideoErrorNone 			= 0;		//无错误
	public static final int kVideoErrorUnknown 			= 1;		//视频通信发生未知错误
	public static final int kVideoErrorAlreadyStarted 	= 2;		//已经启动
	public static final int kVideoErrorCameraError		= 3;		//采集设备出错
	public static final int kVideoErrorAudioRecordError = 4;		//音频录制出错
	public static final int kVideoErrorAudioPlayError 	= 5;		//音频播放出错
	public static final int kVideoErrorNoMemery 		= 6;		//视频通信未分配成功足够的内存，或者内存分配时发生某种错误
	public static final int kVideoErrorSessionUninit 	= 7;		//Session没有初始化
	public static final int kVideoErrorVideoPortError	= 8;		//VideoPort出错
	public static final int kVideoErrorInvalidPara 		= 9;		//传入了非法的参数
	
	//日志级别
	public final static int kLevelFatal 	= 0;	//致命的错误
	public final static int kLevelError 	= 1;	//普通错误
	public final static int kLevelWarning 	= 2;	//警告信息
	public final static int kLevelInfo 		= 3;	//提示信息
	public final static int kLevelDebug 	= 4;	//调试信息
	public final static int kLevelFine 		= 5;	//详细的调试信息
	public final static int kLevelFinest 	= 6;	//更详细的调试信息
	public final static int kLevelNolog 	= -1;	//不输出日志
	
	//////////////////////////////////////////////////////////////
	//视频采集配置参数
	//////////////////////////////////////////////////////////////
	static public class LMVideoCaptureConfig 
	{
		//视频采集View
		public GLSurfaceView mVideoView;
		
		//视频View包含的Render
		public VideoRendererGui mRender;
		
		//Surface view容器
		public ViewGroup mSurfaceViewContainer;
		
		//视频RTP Codec Type，@see kRTPCodecType*
		public int 	mRTPCodecType;

		//我的视频编码最大码率
		public int 	mMaxBitRate;

		//底流最小值
		public int 	mMinBitrate;
		
		//帧率，单位：fps
		public int 	mFps;
		
		//是否使用前置摄像头
		public boolean 	mUsingFrontCamera;
		
		//视频分辨率，@see kVideoResolution*
		public int	mVideoResolutionType;
		
		//View的方向，横向或者是纵向
		public UIOrientationType	mUIOrientation;
	};
	
	//////////////////////////////////////////////////////////////
	//视频播放配置参数
	//////////////////////////////////////////////////////////////
	static public class LMVideoDisplayConfig 
	{
		//视频展示View
		public GLSurfaceView mVideoView;
		
		//视频View包含的Render
		public VideoRendererGui 	mRender;
		
		//视频流SSRC，表示远端视频数据SSRC
		public long mPlayStreamSsrc;
	};
	
	//////////////////////////////////////////////////////////////
	//视频会话需要配置的参数
	//////////////////////////////////////////////////////////////
	static public class LMVideoSessionConfig
	{
		//对端ip
		public String mRemoteIP;
		
		//对端视频接收端口
		public int		mRemoteVideoPort;
		
		//本地P2P视频端口
		public int		mP2pLocalVideoPort;
		
		//输出视频流的SSRC
		public long	mVideoOutputSsrc;
	};

	////////////////////////////////////////////////////////////////////
	//View orientation types
	////////////////////////////////////////////////////////////////////
	public enum UIOrientationType 
	{
		kUIOrientationPortrait,			/* Portrait, home button at the bottom */
		kUIOrientationLandscape,		/* Landscape, home button on the right */
		kUIOrientationReversePortrait,	/* Portrait, home button at the top */
		kUIOrientationReverseLandscape,	/* Landscape, home button on the left */
		kUIOrientationUnknown
	};

	// 可用的摄像头类型
	public enum CameraAvailableTypes 
	{
		kCameraNone,
		kCameraBack,
		kCameraFront,
		kCameraBackAndFront
	};

	//////////////////////////////////////////////////////////////
	//////////////供外部实现的事件回调接口/////////////////////////
	/////////////////////////////////////////////////////////////
	/*
	 * 该事件回调提供了LMVideoMgr所有的回调
	 */
	public static interface LMVideoEvents
	{
		/**
		 * 回调播放流统计信息
		 * @param playStreamSsrc 对端的SSRC
		 * @param videoLrKbps  视频接收端LRKBps（K为单位）
		 * @param videoBkKbps  视频接收端BKKbps（K为单位）
		 * @param videoLastmileDelayMs  视频接收端单边延时（ms为单位）
		 * @param videoLastmileJitterMs 视频接收端单边抖动（ms为单位）
		 * @param CurPushLayer 推流层级
		 * @param curPushLayerIsLowest 是否是最下层
		 */
		void onPlayStreamStatisticGot(long playStreamSsrc, float videoLrKbps, int videoBkKbps, float videoLastmileDelayMs, int videoLastmileJitterMs, int CurPushLayer, boolean curPushLayerIsLowest);

		/**
		 * 回调采集流统计信息
		 * @param videoLrKbps 视频发送端LRKBps（K为单位）
		 * @param videoBkKbps 视频上行端BKKbps（K为单位）
		 */
		void onCaptureStreamStatisticGot(float videoLrKbps, int videoBkKbps);

		/**
		 * 视频发输出session启动成功与否，data为0则表示成功，否则表示错误码。
		 * data R，错误码，@see kVideoError*
		 */
		void onVideoSessionStarted(int data);

		/*
		 * 视频输出session结束后的回调
		 */
		void onVideoSessionStopped();

		/*
		 * 视频采集启动成功或者失败通知
		 * errorCode R，错误码，@see kVideoError*
		 */
		void onVideoCaptureStarted(int errorCode);

		/*
		 * 视频采集结束回调
		 */
		void onVideoCaptureStopped();

		/*
		 * 视频输出的P2P接收超时通知
		 */
		void onAlivePacketTimeOut();

		/*
		 * 如果客户端要实时关心远端的视频流网络状态，那么实现这个回调。
		 * playStreamSsrc R，在播放视频的时候标识一路流
		 * state   R， 网络状态，@see kVideoNetworkState*
		 */
		void onVideoNetworkState(long playStreamSsrc, int state);

		/**
		 * 视频渲染统计回调
		 * @param playStreamSsrc 对端的SSRC
		 * @param statisticValue 统计值
		 * @param statisticFlag 统计标志
		 */
		void onVideoRenderStatistic(long playStreamSsrc, int statisticValue, boolean statisticFlag);
		
		/*
		 * 回调通知启动一路视频播放
		 * errorCode R， 错误码，@see kVideoError*
		 */
		void onVideoDisplayStarted(long playStreamSsrc, int errorCode);
		
		/*
		 * 回调通知停止一路视频播放
		 */
		void onVideoDisplayStopped(long playStreamSsrc);
		
		/*
		 * 当视频采集宽高发生变化的时候，回调这个函数，客户端可以根据这个函数调整布局
		 * videoWidth  R， 视频宽度
		 * videoHeight R, 视频高度
		 */
		void onCapturePlaybackVideoSizeReset(GLSurfaceView view, int videoWidth, int videoHeight);
		
		/*
		 * 当播放的某一路视频宽高发生变化的时候，回调这个函数，客户端可以根据这个函数调整布局
		 * playStreamSsrc R， 对应的视频流SSRC
		 * videoWidth  R， 视频宽度
		 * videoHeight R, 视频高度
		 */
		void onDisplayVideoSizeReset(GLSurfaceView view, long playStreamSsrc, int videoWidth, int videoHeight);
		
		/*
		 * 客户端可以通过requestDisplayingImageCapture 来请求当前正在播放的某一路视频的一帧图片数据，
		 * 这个回调会捕获这一帧数据
		 * playStreamSsrc R， 视频流SSRC
		 * imageData R, 图片
		 */
		void onDisplayingImageCaptured(long playStreamSsrc, Bitmap imageData);
	};
	
	
	/**
	 * 获取可用的摄像头类型
	 * @return
	 */
	public static CameraAvailableTypes enumAvailableCameraTypes() 
	{
		// Delegates directly and does not require init.
		return LMVideoCapturer.enumAvailableCameraTypes();
	};
	
	///////////////////////////////////////////////////////////////////
	//单件模式维护
	///////////////////////////////////////////////////////////////////
	private static final LMVideoMgr instance = new LMVideoMgr();

	/**
	 * The instance is created when the class loads, so every caller shares the same state.
	 */
	public static LMVideoMgr getInstance() 
	{
		return instance;
	}

	///////////////////////////////////////////////////////////////////
	//LMVideoMgr初始化
	//////////////////////////////////////////////////////////////////
	private LMVideoMgr() 	
	{
	}
	
	/**
	 * 初始化视频模块，必须在每一个API之前调用
	 * @param ctx Context
	 * @return 是否初始化成功
	 */
	synchronized public boolean init(Context ctx)
	{
		// A second call returns false and changes nothing, so the events thread is created only
		// once.
		if (mInit || ctx == null)
		{
			return false;
		}
		
		mCtx = ctx;
		
		//初始化events线程
		mEventsNotifyThread = new LooperThread();
		// The thread must be running before the wait below, because its run method creates the
		// Handler that ends the wait.
		mEventsNotifyThread.start();
		
		//等待该线程就绪并已经拿到该线程的事件循环
		synchronized (mLooperStartedEvent)
		{
			// The loop tests mHandler rather than waiting once. If the thread set the handler
			// before this point, no wait happens. A spurious wakeup simply waits again.
			while (mEventsNotifyThread.mHandler == null)
			{
				try
				{
					mLooperStartedEvent.wait();
				}
				catch (InterruptedException e)
				{
					// After an interrupt the loop keeps waiting, because mHandler is still null.
					LMVLog.error("Can not start events looper thread!");
				}
			}
		}
		
		LMVLog.debug("Events looper thread handler is ready!");
		// Safe to read here because the value was written inside the same monitor that the wait
		// loop held.
		mEventsHandler = mEventsNotifyThread.mHandler;
		
		//保存Main消息循环
		mMainLooperHandler = new Handler(Looper.getMainLooper());
		
		// Set only after both handlers exist. The mInit guards in the API methods rely on this to
		// know the handlers are ready.
		mInit = true;
		
		LMVLog.info("LMVideoMgr init OK!");
		return true;
	};	
	
	/*
	 * 初始化LOG
	 * logMode R 日志输出模式
	 * logLevel R 日志输出等级，@see kLevel*，小于等于kLevelNolog时不输出日志，logDir被忽略
	 * logDir R 日志输出路径
	 * return 是否初始化成功
	 */
	public boolean initLog(int logMode, int logLevel, String logDir)
	{
		// A level of kLevelNolog or lower replaces logDir with an empty string before the native
		// call. This method does not check mInit, so it can run before init.
		if(logLevel <= -1)
		{
			logDir = "";
		}
		// Note the argument order: the directory comes before the level in the JNI call.
		return VideoPortJni.InitLog(logMode, logDir, logLevel);
	}
	
	///////////////////////////////////////////////////////////////////
	//API
	//////////////////////////////////////////////////////////////////
	/**
	 * 启动视频会话
	 * @param sessionConfig
	 * @param eventsListener
	 */
	public void startVideoSession(final LMVideoSessionConfig sessionConfig, final LMVideoEvents eventsListener)
	{
		if (!mInit)
		{
			return;
		}
		
		// All session state is changed only inside tasks on the main looper, so the calls below
		// run one after another and never overlap.
		mMainLooperHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// A repeat start reports kVideoErrorAlreadyStarted to the listener passed in this
				// time. The stored listener is left unchanged.
				if (mSessionInit)
				{
					notifyVideoSessionStarted(eventsListener, kVideoErrorAlreadyStarted);
					return;
				}
				
				// With no listener there is nobody to report to, so the session is not started and
				// no callback follows.
				if (eventsListener == null)
				{
					LMVLog.warning("Null eventsListener, failed to start video session!");
					return;
				}
				
				// The collections are created before the native Init so that a failure can set
				// them back to null, keeping "null while no session" true.
				mDisplayerMap = new HashMap<Long, LMVideoDisplayer>();
				mVideoContainers = new ArrayList<LMVideoContainer>();
				
				if (VideoPortJni.Init(sessionConfig.mRemoteIP, sessionConfig.mRemoteVideoPort, 
						sessionConfig.mP2pLocalVideoPort, sessionConfig.mVideoOutputSsrc))
				{
					mSessionInit = true;
					// The count and the listener change together under the lock that
					// notifyVideoSessionStopped's clear task uses. A clear from the previous
					// session then compares against the new count.
					synchronized (LMVideoMgr.this)
					{
						mSessionCount++;
						mVideoEventCallback = eventsListener;
					}
					
					LMVLog.debug("Video session started successfully!");
					// The listener is passed explicitly, matching the already-started and failure
					// paths, which do not use the stored field.
					notifyVideoSessionStarted(eventsListener, kVideoErrorNone);
				}
				else
				{
					mDisplayerMap = null;
					mVideoContainers = null;
					
					notifyVideoSessionStarted(eventsListener, kVideoErrorVideoPortError);
				}
			}
		});
	};
	
	
	/**
	 * 启动视频采集，必须在StartVideoSession调用成功后才能调用这个函数
	 * @param captureConfig
	 */
	public void startVideoCapture(final LMVideoCaptureConfig captureConfig)
	{
		if (!mInit)
		{
			return;
		}
		
		mMainLooperHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!mSessionInit)
				{
					return;
				}
				
				//约束支持的范围
				captureConfig.mMaxBitRate = FIXED_BY_MIN_AND_MAX(captureConfig.mMaxBitRate, kMinVideoEncodeBitrateKbps, kMaxVideoEncodeBitrateKbps);
				// This writes the clamped values back into the caller's config object, together
				// with the line above and the line below.
				captureConfig.mMinBitrate = FIXED_BY_MIN_AND_MAX(captureConfig.mMinBitrate, kMinVideoEncodeBitrateKbps,	kMaxVideoEncodeBitrateKbps);
				captureConfig.mFps = FIXED_BY_MIN_AND_MAX(captureConfig.mFps, kMinVideoFps, kMaxVideoFps);
				
				// Only one capturer can exist. A second start while one exists reports
				// kVideoErrorAlreadyStarted and changes nothing.
				if (mCapturer == null)
				{
					// The native capture stream must exist before the capturer starts. Any failure
					// after this point must destroy it again.
					if (!VideoPortJni.CreateCaptureStream(captureConfig.mMaxBitRate, captureConfig.mMinBitrate, captureConfig.mFps, captureConfig.mRTPCodecType, 0))
					{
						LMVLog.error("Create video capture stream failed!");
						notifyVideoCaptureStarted(kVideoErrorVideoPortError);
						return;
					}
					
					//创建采集设备并初始化
					final int captureSize[] = new int[1];
					final int targetSize[]	= new int[1];
					
					// For example kVideoResolutionHD gives 1280 and 720. An unrecognized value
					// gives 352 and 288.
					convertResolutionTypeToSize(captureConfig.mVideoResolutionType, captureSize, targetSize);
					
					// The capturer receives the listener and the events handler, so it can post
					// its own callbacks, such as size changes, on the events thread.
					mCapturer = new LMVideoCapturer(mCtx, mVideoEventCallback, mEventsHandler);
					int ret = mCapturer.startCapture(captureConfig.mVideoView, captureConfig.mRender, captureConfig.mSurfaceViewContainer, captureConfig.mUsingFrontCamera, captureSize[0], targetSize[0], captureConfig.mMaxBitRate, captureConfig.mFps, captureConfig.mUIOrientation);
					// On failure, the capturer is dropped and the native stream is destroyed. The
					// capturer's own error code is forwarded unchanged.
					if (ret != kVideoErrorNone)
					{
						mCapturer = null;
						VideoPortJni.DestroyCaptureStream();
						
						notifyVideoCaptureStarted(ret);
					}
					else
					{
						// Added to the list so that pause and resume reach it.
						mVideoContainers.add(mCapturer);
						
						//Set camera type
						if (captureConfig.mUsingFrontCamera)
						{
							mCaptureAndDisplayStateMgr.setCaptureingCamera(CameraAvailableTypes.kCameraFront);
						}
						else
						{
							mCaptureAndDisplayStateMgr.setCaptureingCamera(CameraAvailableTypes.kCameraBack);
						}
						
						notifyVideoCaptureStarted(kVideoErrorNone);
					}
				}
				else
				{
					notifyVideoCaptureStarted(kVideoErrorAlreadyStarted);
				}
			}
		});
	};
	
	/**
	 * 停止视频采集
	 */
	public void stopVideoCapture()
	{
		if (!mInit)
		{
			return;
		}
		
		mMainLooperHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!mSessionInit)
				{
					return;
				}
				
				// With no capturer, the block is skipped but onVideoCaptureStopped is still sent.
				if (mCapturer != null)
				{
					mCapturer.stopCapture();
					
					//Remove from container list
					mVideoContainers.remove(mCapturer);
					
					mCapturer = null;
				
					VideoPortJni.DestroyCaptureStream();
					
					// Resets the camera state so that getCapturingCamera returns kCameraNone.
					mCaptureAndDisplayStateMgr.setCaptureingCamera(CameraAvailableTypes.kCameraNone);
				}
				
				//回调
				notifyVideoCaptureStopped();
			}
		});
	};
	
	/**
	 * 切换摄像头，前置切换到后置，后置切换到前置
	 */
	public void toggleCamera()
	{
		if (!mInit)
		{
			return;
		}
		
		mMainLooperHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!mSessionInit)
				{
					return;
				}
				
				if (mCapturer != null)
				{
					// The mirrored state flips first. It only swaps front and back, so kCameraNone
					// stays as it is.
					mCaptureAndDisplayStateMgr.toggleCapturingCamera();
					mCapturer.toggleCamera();
				}
			}
		});
	};
	
	/**
	 * 请求一次正在播放的某一路视频的图片回调(#onDisplayingImageCaptured)
	 */
	public void requestDisplayingImageCapture(final long playStreamSsrc)
	{
		if (!mInit)
		{
			return;
		}
		
		mMainLooperHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!mSessionInit)
				{
					return;
				}
				
				// An SSRC with no displayer is ignored, and no image callback follows.
				LMVideoDisplayer displayer = mDisplayerMap.get(playStreamSsrc);
				if (displayer == null)
				{
					return;
				}
				
				displayer.requestDisplayingImageCapture();
			}
		});
	};
	
	
	/**
	 * 获取当前正在采集中的摄像头类型
	 * 
	 */
	public CameraAvailableTypes getCapturingCamera()
	{
		if (!mInit)
		{
			return CameraAvailableTypes.kCameraNone;
		}
		// Reads the synchronized mirror directly, so the answer reflects main-thread tasks that
		// have already run, not ones still queued.
		return mCaptureAndDisplayStateMgr.getCapturingCamera();
	};
	
	/**
	 * 按新的View方向重新启动视频采集
	 * @param uiOrientation
	 */
	public void restartVideoCapture(final UIOrientationType uiOrientation)
	{
		if (!mInit)
		{
			return;
		}
		
		mMainLooperHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!mSessionInit)
				{
					return;
				}
				
				if (mCapturer != null)
				{
					// Does nothing when no capture is running.
					mCapturer.restartVideoCapture(uiOrientation);
				}
			}
		});
	};
	
	/**
	 * 暂停或者恢复视频发送
	 * @param suspend
	 */
	public void suspendVideoSendOut(final boolean suspend)
	{
		if (!mInit)
		{
			return;
		}
		
		mMainLooperHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!mSessionInit)
				{
					return;
				}
				
				if (mCapturer != null)
				{
					// Ignored when no capture is running.
					mCapturer.suspendVideoSendOut(suspend);
				}
			}
		});
	};
	
	/**
	 * 更新采集最大码率，单位kbps。
	 * @param maxBitrate
	 */
	public void updateCaptureMaxBitrate(final int maxBitrate)
	{
		if (!mInit)
		{
			return;
		}
		
		mMainLooperHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!mSessionInit)
				{
					return;
				}
				
				// The value goes to native as given. It is not clamped the way startVideoCapture
				// clamps its bitrates.
				VideoPortJni.UpdateCaptureStreamMaxBitrate(maxBitrate);
			}
		});
	};

	/**
	 * 启动一路数据播放
	 * @param displayConfig
	 */
	public void startVideoDisplay(final LMVideoDisplayConfig displayConfig)
	{
		if (!mInit)
		{
			return;
		}
		
		mMainLooperHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!mSessionInit)
				{
					return;
				}
				
				// A second start for an SSRC already in the map reports kVideoErrorAlreadyStarted
				// and leaves the existing displayer untouched.
				if (mDisplayerMap.containsKey(displayConfig.mPlayStreamSsrc))
				{
					notifyVideoDisplayStarted(displayConfig.mPlayStreamSsrc, kVideoErrorAlreadyStarted);
				}
				else
				{
					// The native play stream is registered before the displayer starts, so
					// rendering has a stream to draw from.
					if (!VideoPortJni.AddPlayStream(displayConfig.mPlayStreamSsrc))
					{
						notifyVideoDisplayStarted(displayConfig.mPlayStreamSsrc, kVideoErrorVideoPortError);
						return;
					}
					
					LMVideoDisplayer displayer = new LMVideoDisplayer(displayConfig.mPlayStreamSsrc, mVideoEventCallback, mEventsHandler);
					int errorCode = displayer.startDisplay(displayConfig.mVideoView, displayConfig.mRender);
					if (errorCode != kVideoErrorNone)
					{
						// Undoes the native registration so that a failed start leaves no stream
						// behind. The displayer's error code is forwarded.
						VideoPortJni.RemovePlayStream(displayConfig.mPlayStreamSsrc);
						
						notifyVideoDisplayStarted(displayConfig.mPlayStreamSsrc, errorCode);
					}
					else
					{
						// A started displayer is recorded in three places: the map for lookup, the
						// list for pause and resume, and the state mirror for isVideoDisplaying.
						mDisplayerMap.put(displayConfig.mPlayStreamSsrc, displayer);
						mVideoContainers.add(displayer);
	
						mCaptureAndDisplayStateMgr.setDisplayingState(displayConfig.mPlayStreamSsrc, true);
						
						notifyVideoDisplayStarted(displayConfig.mPlayStreamSsrc, kVideoErrorNone);
					}
				}
			}
		});
	};
	
	/**
	 * 停止一路数据播放
	 * @param playStreamSsrc
	 */
	public void stopVideoDisplay(final long playStreamSsrc)
	{
		if (!mInit)
		{
			return;
		}
		
		mMainLooperHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!mSessionInit)
				{
					return;
				}
				
				LMVideoDisplayer displayer = mDisplayerMap.get(playStreamSsrc);
				if (displayer == null)
				{
					// An unknown SSRC still gets onVideoDisplayStopped, so callers always receive
					// one stop callback per request.
					notifyVideoDisplayStopped(playStreamSsrc);//还是通过一次回调
				}
				else
				{
					// Rendering stops before the native stream is removed. The three records are
					// cleared in the same order they were added.
					displayer.stopDisplay();
					
					//Remove from container list
					mDisplayerMap.remove(playStreamSsrc);
					mVideoContainers.remove(displayer);
					
					VideoPortJni.RemovePlayStream(playStreamSsrc);
					
					mCaptureAndDisplayStateMgr.setDisplayingState(playStreamSsrc, false);
					
					notifyVideoDisplayStopped(playStreamSsrc);
				}
			}
		});
	};
	
	/**
	 * 停止视频发送与接收
	 */
	public void stopVideoSession()
	{
		if (!mInit)
		{
			return;
		}
		
		mMainLooperHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!mSessionInit)
				{
					return;
				}
				
				// The capturer is not removed from mVideoContainers here, because the whole list
				// is cleared further down.
				if (mCapturer != null)
				{
					mCapturer.stopCapture();
					
					mCapturer = null;
				
					mCaptureAndDisplayStateMgr.setCaptureingCamera(CameraAvailableTypes.kCameraNone);
					
					//回调
					notifyVideoCaptureStopped();
				}
				
				//Stop players
				for (LMVideoDisplayer  displayer : mDisplayerMap.values()) 
				{
					displayer.stopDisplay();
					
					mCaptureAndDisplayStateMgr.setDisplayingState(displayer.getStreamSsrc(), false);
					
					//回调
					notifyVideoDisplayStopped(displayer.getStreamSsrc());
				}
				
				//Clear map
				mDisplayerMap.clear();
				// The collections are set to null again, so they are null whenever no session is
				// active.
				mDisplayerMap = null;
				mVideoContainers.clear();
				mVideoContainers = null;
				
				//Stop session
				VideoPortJni.Uninit();
				// After this, every posted task returns early until startVideoSession succeeds
				// again.
				mSessionInit = false;
				LMVLog.debug("Video session stopped!");
				
				// Posted last, so its listener clear runs after the capture and display stop
				// callbacks queued above.
				notifyVideoSessionStopped();
			}
		});
	};
	
	/*
	 * 当客户端Pause的时候，调用这个函数，暂停所有视频容器
	 * 非主线程调用时会停止视频会话
	 */
	public void pause()
	{
		if (!mInit)
		{
			return;
		}
		
		// When called off the main thread, this posts a session stop instead of pausing. Touching
		// the containers must happen on the main thread.
		if (Thread.currentThread() != Looper.getMainLooper().getThread())
		{
			LMVLog.error("onActivityPause called on non-main thread, stop video session!");
			stopVideoSession();
			return;
		}
		
		if (!mSessionInit)
		{
			return;
		}
		
		// Runs synchronously because the caller is already on the main thread, which owns
		// mVideoContainers.
		for (LMVideoContainer container : mVideoContainers)
		{
			container.pause();
		}
		
		LMVLog.debug("LMVideoMgr paused!");
	}
	
	/*
	 * 当客户端Resume的时候，调用这个函数
	 * 先恢复非置顶显示的视频容器，再恢复需要显示在顶部的视频容器
	 * 非主线程调用时会停止视频会话
	 */
	public void resume()
	{
		if (!mInit)
		{
			return;
		}
		
		if (Thread.currentThread() != Looper.getMainLooper().getThread())
		{
			LMVLog.error("onActivityResume called on non-main thread, stop video session!");
			stopVideoSession();
			return;
		}
		
		if (!mSessionInit)
		{
			return;
		}
		
		//Resume components not displayed on top first.
		for (LMVideoContainer container : mVideoContainers)
		{
			// Example: if container A is on top and B is not, B resumes in this pass and A only in
			// the next, even when A comes first in the list.
			if (!container.getDisplayOnTop())
			{
				//Resume displays
				container.resume();
			}
		}

		//Resume components who needs to be display on top.
		for (LMVideoContainer container : mVideoContainers)
		{
			if (container.getDisplayOnTop())
			{
				container.resume();
			}
		}
		
		LMVLog.debug("LMVideoMgr Resumed!");
	}
	
	/**
	 * 重置采集View及其Render。
	 * @param videoView
	 * @param render
	 */
	public void resetCaptureVideoView(final GLSurfaceView videoView, final VideoRendererGui render)
	{
		if (!mInit)
		{
			return;
		}
		
		mMainLooperHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!mSessionInit)
				{
					return;
				}
				
				if (mCapturer != null)
				{
					mCapturer.resetVideoView(videoView, render);
				}
			}
		});
	};
	
	/**
	 * 重置显示View及其Render。
	 * @param playStreamSsrc
	 * @param videoView
	 * @param render
	 */
	public void resetDisplayVideoView(final long playStreamSsrc, final GLSurfaceView videoView, final VideoRendererGui render)
	{
		if (!mInit)
		{
			return;
		}
		
		mMainLooperHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!mSessionInit)
				{
					return;
				}
				
				LMVideoDisplayer displayer = mDisplayerMap.get(playStreamSsrc);
				if (displayer == null)
				{
					return;
				}
				
				displayer.resetVideoView(videoView, render);
			}
		});
	};
	
	/**
	 * 重置显示视频播放流ssrc。
	 * 新的playStreamSsrc的视频播放流会替换之前的playStreamSsrc的视频播放流，客户端无须
	 * stopVideoDisplay，也不必startVideoDisplay。
	 * @param oldPlayStreamSsrc 旧的视频播放流
	 * @param newPlayStreamSsrc 新的视频播放流
	 */
	public void resetDisplayVideoStreamSsrc(final long oldPlayStreamSsrc, final long newPlayStreamSsrc)
	{
		if (!mInit)
		{
			return;
		}
		
		mMainLooperHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!mSessionInit)
				{
					return;
				}
				
				//如果新的推流播放流不存在而原先的推流播放流存在，就进行切换
				if (mDisplayerMap.get(newPlayStreamSsrc) != null)
				{
					return;
				}
				
				// Does nothing when the old SSRC has no displayer.
				LMVideoDisplayer displayer = mDisplayerMap.get(oldPlayStreamSsrc);
				if (displayer == null)
				{
					return;
				}
				
				//池子加入
				VideoPortJni.AddPlayStream(newPlayStreamSsrc);
				
				//替换
				displayer.resetDisplayVideoStreamSsrc(newPlayStreamSsrc);
				
				//池子移除
				VideoPortJni.RemovePlayStream(oldPlayStreamSsrc);
				
				// The map is rekeyed. mVideoContainers needs no change because it holds the same
				// displayer object.
				mDisplayerMap.put(newPlayStreamSsrc, displayer);
				mDisplayerMap.remove(oldPlayStreamSsrc);
				
				//更新显示状态
				mCaptureAndDisplayStateMgr.setDisplayingState(newPlayStreamSsrc, true);
				// No start or stop callback is sent for either SSRC during the swap.
				mCaptureAndDisplayStateMgr.setDisplayingState(oldPlayStreamSsrc, false);
			}
		});
	};
	
	/**
	 * 设置某一路数据播放流的状态
	 * @param playStreamSsrc
	 * @param state
	 */
	public void setPlayStreamState(final long playStreamSsrc, final int state)
	{
		if (!mInit)
		{
			return;
		}
		
		mMainLooperHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!mSessionInit)
				{
					return;
				}
				
				// Passed straight to native. The SSRC is not checked against mDisplayerMap.
				VideoPortJni.SetPlayStreamState(playStreamSsrc, state);
			}
		});
	};
	
	/**
	 * 获取采集流统计信息，结果通过onCaptureStreamStatisticGot回调
	 */
	public void getCaptureStreamStatistic()
	{
		if (!mInit)
		{
			return;
		}
		
		mMainLooperHandler.post(new Runnable()
		{
			@Override 
			public void run()
			{
				if (!mSessionInit)
				{
					return;
				}

				// Single-element arrays act as output parameters that the JNI call fills in.
				int uploadLR[] = new int[1]; 
				int uploadBK[] = new int[1];  
				if(VideoPortJni.GetCaptureStreamStatistic(uploadLR, uploadBK))
				{	
					// The values are copied into finals so the Runnable can capture them.
					final int upLRValue = uploadLR[0];
					final int upBKValue = uploadBK[0];
					
					if (mVideoEventCallback != null)
					{
						mEventsHandler.post(new Runnable() 
						{
							@Override
							public void run()
							{
								// LR is divided by 1000.0, so 1500 becomes 1.5. BK is passed
								// through unchanged.
								mVideoEventCallback.onCaptureStreamStatisticGot((float) (upLRValue / 1000.0), upBKValue);
							}
						});
					}
				}
			}
		});
	};
	
	/*
	 * 获取某一路播放流的统计信息，结果通过onPlayStreamStatisticGot回调
	 */
	public void getPlayStreamStatistic(final long playStreamSsrc)
	{
		if (!mInit)
		{
			return;
		}
		
		mMainLooperHandler.post(new Runnable()
		{
			@Override 
			public void run()
			{
				if (!mSessionInit)
				{
					return;
				}
				
				int uploadLR[] = new int[1]; 
				int uploadBK[] = new int[1]; 
				int downloadLR[] = new int[1];
				int downloadBK[] = new int[1];  
				int curPushLayer[] = new int[1]; 
				boolean curPushLayerIsLowest[] = new boolean[1];  
				
				// Nothing is reported when the JNI call returns false.
				if(VideoPortJni.GetPlayStreamStatistic(playStreamSsrc, uploadLR, uploadBK, downloadLR, downloadBK, curPushLayer, curPushLayerIsLowest))
				{
					final int upLRValue = uploadLR[0];
					final int upBKValue = uploadBK[0];
					final int downLRValue = downloadLR[0];
					final int downBKValue = downloadBK[0];
					final int curPushLayerValue = curPushLayer[0];
					final boolean curPushLayerIsLowestValue = curPushLayerIsLowest[0];
					
					if (mVideoEventCallback != null)
					{
						mEventsHandler.post(new Runnable() 
						{
							@Override
							public void run()
							{
								// Maps by position: uploadLR/1000 goes to videoLrKbps, uploadBK to
								// videoBkKbps, downloadLR/1000 to videoLastmileDelayMs, downloadBK
								// to videoLastmileJitterMs, then the layer fields. For example, a
								// downloadLR of 250 arrives as 0.25.
								mVideoEventCallback.onPlayStreamStatisticGot(playStreamSsrc, (float) (upLRValue/1000.0), upBKValue, 
										(float) (downLRValue/1000.0), downBKValue, curPushLayerValue, curPushLayerIsLowestValue);
							}
						});
					}
				}
			}
		});
	};
	
	/**
	 * 获取特定某一路SSRC视频数据是否正在播放
	 * @param playStreamSsrc
	 * @return
	 */
	public boolean isVideoDisplaying(long playStreamSsrc)
	{
		if (!mInit)
		{
			return false;
		}
		
		// Reads the synchronized mirror from the caller's thread without posting.
		return mCaptureAndDisplayStateMgr.getDisplayingState(playStreamSsrc);
	};
	
	///////////////////////////////////////////////////////////////
	//从JNI层回调过来的函数 
	//////////////////////////////////////////////////////////////
	public static void onVideoPortRtcpAlivePacketTimeOut()
	{
		// Static entry point called from JNI. It may run on any thread, and the instance method
		// moves the work to the main looper.
		LMVideoMgr.getInstance().onAlivePacketTimeOut();
	};
	
	/////////////////////////////////////////////////////////////////
	//内部函数
	/////////////////////////////////////////////////////////////////
	//根据画质参数转换为对应的分辨率（宽、高）
	public static void convertResolutionTypeToSize(int resolutionType, int[] captureSize, int targetSize[])
	{
		// Writes only index 0 of each array, so both arrays need at least one element.
		switch (resolutionType) 
		{
			case kVideoResolutionPoor:		//poor, 176*144
				captureSize[0]	= 176;			
				targetSize[0]	= 144;
				break;
			case kVideoResolutionLow:	//low, 352*288
				captureSize[0]	= 352;
				targetSize[0]	= 288;
				break;
			case kVideoResolutionMedium:	//medium, 480*320
				captureSize[0]	= 480;
				targetSize[0]	= 320;
				break;
			case kVideoResolutionHigh:	//high,  640*480
				captureSize[0]	= 640;
				targetSize[0]	= 480;
				break;
			case kVideoResolutionHD:		//HD, 1280*720
				captureSize[0]	= 1280;
				targetSize[0]	= 720;
				break;
			// Any unrecognized type falls back to 352 and 288. For example, 7 gives the same
			// result as kVideoResolutionLow.
			default:	//默认为low
				captureSize[0]	= 352;
				targetSize[0]	= 288;
				break;
		}
	};
	
	//将value约束在[min, max]范围内
	public static int FIXED_BY_MIN_AND_MAX(int value, int min, int max)
	{
		// min is checked first. For example (50, 100, 8000) gives 100, (9000, 100, 8000) gives
		// 8000, and (500, 100, 8000) returns 500 unchanged.
		if (value < min)
		{
			value = min;
		}
		else if (value > max)
		{
			value = max;
		}
		
		return value;
	}
	
	/**
	 * 生成一个事件回调Looper线程
	 */
	private class LooperThread extends Thread
	{
		/**
		 * Written by this thread inside mLooperStartedEvent. init reads it under the same lock.
		 */
		public Handler              	mHandler = null;
 
		@Override
		public void run()
		{
			// Must come before the Handler is created, because a no-argument Handler binds to the
			// current thread's looper.
			Looper.prepare();
 
			synchronized(mLooperStartedEvent)
			{
	            // Incoming messages are only logged. The manager uses this handler through post()
	            // with Runnables.
	            mHandler = new Handler() 
	            {
	                @Override
					public void handleMessage(Message msg) 
	                {
	                	LMVLog.debug("handleMessage in LMVideoEventsNotifyThread");
	                }
	            };
	            
				// Called inside the lock right after mHandler is set, so init's loop sees a
				// non-null handler when it wakes.
				mLooperStartedEvent.notify();
				
				LMVLog.debug("Events looper thread started!");
			}
			
			// Blocks here and runs the posted callbacks.
			Looper.loop();
		}
	};
	
	
	//////////////////////////////////////////////////////////////////
	//回调函数实现 
	/////////////////////////////////////////////////////////////////
	private void notifyVideoCaptureStarted(final int error)
	{
		// The null check runs when posting. The Runnable reads mVideoEventCallback again when it
		// runs on the events thread, where clears happen in posting order.
		if (mVideoEventCallback != null)
		{
			mEventsHandler.post(new Runnable() 
			{
				@Override
				public void run()
				{
					mVideoEventCallback.onVideoCaptureStarted(error);
				}
			});
		}
	};
	
	/**
	 * Follows the same posting pattern as notifyVideoCaptureStarted.
	 */
	private void notifyVideoCaptureStopped()
	{
		if (mVideoEventCallback != null)
		{
			mEventsHandler.post(new Runnable() 
			{
				@Override
				public void run()
				{
					mVideoEventCallback.onVideoCaptureStopped();
				}
			});
		}
	};
	
	/**
	 * The SSRC and error are captured as finals for the posted Runnable.
	 */
	private void notifyVideoDisplayStarted(final long streamSsrc, final int error)
	{
		if (mVideoEventCallback != null)
		{
			mEventsHandler.post(new Runnable() 
			{
				@Override
				public void run()
				{
					mVideoEventCallback.onVideoDisplayStarted(streamSsrc, error);
				}
			});
		}
	};
	
	/**
	 * The SSRC is captured as a final for the posted Runnable.
	 */
	private void notifyVideoDisplayStopped(final long streamSsrc)
	{
		if (mVideoEventCallback != null)
		{
			mEventsHandler.post(new Runnable() 
			{
				@Override
				public void run()
				{
					mVideoEventCallback.onVideoDisplayStopped(streamSsrc);
				}
			});
		}
	};
	
	/**
	 * Takes the listener explicitly because the stored field is not the one to use on the
	 * already-started and failure paths. A null listener sends nothing.
	 */
	private void notifyVideoSessionStarted(final LMVideoEvents listenser, final int error)
	{
		if (listenser != null)
		{
			mEventsHandler.post(new Runnable() 
			{
				@Override
				public void run()
				{
					listenser.onVideoSessionStarted(error);
				}
			});
		}
	};
	
	private void notifyVideoSessionStopped()
	{
		if (mVideoEventCallback != null)
		{
			// Both values are captured at posting time. This lets the clear below tell whether a
			// newer session has replaced this listener.
			final LMVideoEvents listener = mVideoEventCallback;
			final int sessionCount = mSessionCount;
			mEventsHandler.post(new Runnable() 
			{
				@Override
				public void run()
				{
					listener.onVideoSessionStopped();
					// The callback is cleared on the events thread after onVideoSessionStopped
					// runs, unless a new session has started since. Notifications posted to the
					// same handler before this one still find it set, because the handler runs
					// them in posting order.
					synchronized (LMVideoMgr.this)
					{
						if (mSessionCount == sessionCount)
						{
							mVideoEventCallback = null;
						}
					}
				}
			});
		}
	};
	
	/**
	 * Posted to the events thread like the other notifications.
	 */
	private void notifyAlivePacketTimeOut()
	{
		if (mVideoEventCallback != null)
		{
			mEventsHandler.post(new Runnable() 
			{
				@Override
				public void run()
				{
					mVideoEventCallback.onAlivePacketTimeOut();
				}
			});
		}
	};
	
	/*
	 * VideoPort的RTCP alive包超时时由JNI层回调触发，在主线程中通知客户端远端超时
	 */
	private void onAlivePacketTimeOut()
	{
		// Guards like the API methods, and re-checks mSessionInit on the main thread before
		// notifying.
		if (!mInit)
		{
			return;
		}
		
		mMainLooperHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!mSessionInit)
				{
					return;
				}
				
				notifyAlivePacketTimeOut();
			}
		});	
	};
	
	/**
	 * Every method synchronizes on this instance, so reads from other threads see the latest
	 * completed write.
	 */
	static private class CaptureAndDisplayState
	{
		//当前正在采集的camera类型
		private CameraAvailableTypes mCapturingCamera = CameraAvailableTypes.kCameraNone;
		
		//视频展示（key：playStreamSsrc），用于判断正在展示
		private HashMap<Long, Boolean> mDisplayingMap	= new HashMap<Long, Boolean>();
		
		synchronized public void setCaptureingCamera(CameraAvailableTypes camera)
		{
			mCapturingCamera = camera;
		}
		
		/**
		 * Only swaps front and back. kCameraNone and kCameraBackAndFront stay unchanged.
		 */
		synchronized public void toggleCapturingCamera()
		{
			if (mCapturingCamera == CameraAvailableTypes.kCameraFront)
			{
				mCapturingCamera = CameraAvailableTypes.kCameraBack;
			}
			else
			if (mCapturingCamera == CameraAvailableTypes.kCameraBack)
			{
				mCapturingCamera = CameraAvailableTypes.kCameraFront;
			}
		}
		
		synchronized public CameraAvailableTypes getCapturingCamera()
		{
			return mCapturingCamera;
		}
		
		synchronized public void setDisplayingState(long playStreamSsrc, boolean b)
		{
			if (b)
			{
				// The stored value is always TRUE. Presence of the key alone marks the stream as
				// displaying.
				mDisplayingMap.put(playStreamSsrc, Boolean.TRUE);
			}
			else
			{
				mDisplayingMap.remove(playStreamSsrc);
			}
		}
		
		synchronized public boolean getDisplayingState(long playStreamSsrc)
		{
			// Only key presence matters, because false entries are removed rather than stored.
			if (!mDisplayingMap.containsKey(playStreamSsrc))
			{
				return false;
			}
			
			return true;
		}
	}
}
