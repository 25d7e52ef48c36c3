/*
 * Bridges the conference UI and the ConfCtrlService singleton. User actions such as join, leave,
 * close, layout, recording, phone invites, subtitles and transparent data go out to the service.
 * Service callbacks come back as Messages on the inherited handler or as sticky EventBus
 * MessageEvents. The class also caches a Config and the param string built from a LoginBean, plus
 * three conference lists searched by id. Teardown clears audio and video at once; doc and user
 * cleanup and the service leave follow, either inline or after a one-second daemon timer.
 */
package com.prirozo.conference.common.impl;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.prirozo.conference.callback.CallbackManager;
import com.prirozo.conference.common.CommonFactory;
import com.prirozo.conference.confctrl.ConfCtrlService;
import com.prirozo.conference.confctrl.ConferenceCommon;
import com.prirozo.conference.confctrl.UserCommon;
import com.prirozo.conference.domain.ConferenceBean;
import com.prirozo.conference.domain.LoginBean;
import com.prirozo.conference.transfer.Config;
import com.prirozo.conference.util.MessageEvent;
import com.prirozo.conference.video.VideoCommon;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class ConferenceCommonImpl extends BaseCommon implements ConferenceCommon {

	/**
	 * Shared lookup for the sibling audio, video, doc, user and share components; the casts to the
	 * Impl classes below throw ClassCastException if the factory returns another implementation.
	 */
	private static CommonFactory commonFactory = CommonFactory.getInstance();
	public static boolean ISSHARE_AUTHORITY = false;// 共享默认没有权限


	/**
	 * Starts true and is overwritten by each onEnablePublicChat callback.
	 */
	private boolean publicChatPriviledge = true;
	private boolean privateChatPriviledge = false;
	public boolean isPublicChatPriviledge() { return publicChatPriviledge; }
	public boolean isPrivateChatPriviledge() { return privateChatPriviledge; }





	/**
	 * Public session fields read and written by other classes; within this class only mSubTitle
	 * and mVideoAdaptive are assigned.
	 */
	public String mSite = null;
	public String mUsername = null;
	public String mPassword = null;
	public String mNickName = null;
	public String mConfId = null;
	public String mConfPwd = null;
	public boolean mCreateConf = false;
	public String mConfTopic = null;
	public String mSubTitle = null;
	public boolean mVideoAdaptive = false;


	/**
	 * Created lazily by checkUser or initConfig; getParam(LoginBean) dereferences it, so one of
	 * those must run first.
	 */
	private Config config;
	private String param;

	/**
	 * Caches the config string per user id. With a cached param for uid 7, a call with uid 7
	 * returns the cache, and a call with uid 9 rebuilds it and stores 9. The first block only
	 * seeds uid from -1, so that call rebuilds only because param is still null.
	 */
	public String getParam(LoginBean loginbean) {
	    if (uid == -1) {
	        uid = loginbean.getUid();
        }

        if (param == null || uid != loginbean.getUid())
        {
            uid = loginbean.getUid();
            param = config.getConfigString(loginbean);
        }

		return param;
	}

	/**
	 * Bypasses the param cache and always asks Config afresh.
	 */
	public String getParam(LoginBean loginbean, boolean b) {
		return config.getConfigString(loginbean, b);
	}

	private int joinStatus = NOTJOIN;

	public boolean isRecording() {
		return isRecording;
	}

	public void setRecording(boolean isRecording) {
		this.isRecording = isRecording;
	}

	public int getJoinStatus() {
		return joinStatus;
	}

	public void setJoinStatus(int joinStatus) {
		this.joinStatus = joinStatus;
	}

	private ConfCtrlService confCtrlService = ConfCtrlService.getInstance();
	/**
	 * -1 until getParam sees a LoginBean; userRole2Host sends this value, so it sends -1 if no
	 * param was ever built.
	 */
	private int uid = -1;
	@Override
	public void onLeaveConference(int reason) {
		// The reason travels as a boxed Integer in msg.obj under the LEAVE code.
		Message msg = handler.obtainMessage(LEAVE, reason);
		msg.obj = reason;
		handler.sendMessage(msg);
	}

	@Override
	public void joinConference(String id) {
		try {
			// 重置共享状态
			ShareDtCommonImpl sdCommon = (ShareDtCommonImpl) commonFactory.getSdCommon();
			if(sdCommon != null)
				sdCommon.setShared(false);
			confCtrlService.joinConf(id);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setLayout(int layoutType, int isDefaultLayout) {
		confCtrlService.setLayout(layoutType, isDefaultLayout);
	}

	/**
	 * Also creates the Config on first use, so calling it is one way to satisfy getParam's
	 * precondition.
	 */
	public LoginBean checkUser(LoginBean loginBean) {
		if (config == null) {
			config = new Config();
		}

		return config.validateUser(loginBean);
	}

	@Override
	public void leaveConference() {
		Log.d("DrariTec.Debug", "ConferenceCommon.leaveConference");

		// Stops cloud recording and clears the global flag before audio and video are torn down.
		if(CallbackManager.IS_RECORDING)
		{
			confCtrlService.stopCloudRecord();
			CallbackManager.IS_RECORDING = false;
		}

		((AudioCommonImpl) commonFactory.getAudioCommon()).stopReceive();// 声音结束	
		((AudioCommonImpl) commonFactory.getAudioCommon()).destroyVoe();
		((VideoCommonImpl) commonFactory.getVideoCommon()).clearVideo();// 视频结束
		
		// Component fields are refreshed from the factory on every teardown; a null self user is
		// only logged and does not stop cleanup.
		userCommon = (UserCommonImpl) commonFactory.getUserCommon();
		videoCommon = (VideoCommonImpl) commonFactory.getVideoCommon();
		docCommon = (DocCommonImpl) commonFactory.getDocCommon();
		if(userCommon.getSelf() == null)
			Log.d("DrariTec.Debug", "self is null!!!!");

		docCommon.clearDocs();
		userCommon.cleanUserList();
		confCtrlService.ctrl_Leave_Conference("ccc");
		// Clearing param forces the next getParam call to rebuild it from Config.
		param = null;

		CallbackManager.IS_LEAVED = true;
		mSubTitle = null;
	}

	DocCommonImpl docCommon;
	UserCommonImpl userCommon;
	VideoCommon videoCommon;

	/**
	 * Unlike leaveConference, this leaves cloud recording and audio receive alone and does not set
	 * IS_LEAVED. Doc and user cleanup and the service leave run one second later on a new daemon
	 * Timer thread, so callers return before they complete.
	 */
	@Override
	public void leaveConferenceNotDestroySDK() {
		((AudioCommonImpl) commonFactory.getAudioCommon()).destroyVoe();
		((VideoCommonImpl) commonFactory.getVideoCommon()).clearVideo();// 视频结束

		userCommon = (UserCommonImpl) commonFactory.getUserCommon();
		videoCommon = (VideoCommonImpl) commonFactory.getVideoCommon();

		TimerTask t = new TimerTask() {
	            @Override
	            public void run() {

					docCommon = (DocCommonImpl) commonFactory.getDocCommon();
					if(userCommon.getSelf() == null)
						Log.d("DrariTec.Debug", "self is null!!!!");

					docCommon.clearDocs();
					userCommon.cleanUserList();
					confCtrlService.ctrl_Leave_Conference();
					param = null;
	            }
	        };
	     // Daemon timer with a 1000 ms delay; a fresh Timer thread is made on each call.
	     new Timer(true).schedule(t, 1000);
	}

	@Override
	public void logout() {
		// Only zeroes the uid of the cached LoginBean; initConfig(LoginBean) copies a previous uid
		// only when it is non-zero, so this stops that carry-over.
		if (config != null && config.getLoginBean() != null) {
			LoginBean loginBean = config.getLoginBean();
			loginBean.setUid(0);
		}
	}

	@Override
	public void onReconnectServer(int errcode) {
		Log.d("DrariTec.Debug", "onReconnectServer result = " + errcode);
		// RECONNECTING carries the error code in arg1.
		Message msg = handler.obtainMessage(RECONNECTING,
				errcode, 0);
		handler.sendMessage(msg);

	}

	/**
	 * Holds the last string sent or received on the transparent channel; starts empty.
	 */
	private String lastRecvData = "";

	@Override
	public void onJoinConference(int result) {
		Log.d("DrariTec.Debug", "onJoinConference result == " + result);
		// The raw result code is used as the message's what value, so the handler must recognise
		// join result codes directly.
		handler.sendEmptyMessage(result);
	}

	public void onEnablePublicChat(boolean state) {
		Log.d("DrariTec.Debug", "onEnablePublicChat state = " + state);
		if (state) {
			handler.sendEmptyMessage(UserCommon.CHAT_PUBLIC_ON);
		} else {
			handler.sendEmptyMessage(UserCommon.CHAT_PUBLIC_OFF);
		}
		
		// 保存权限状态
		publicChatPriviledge = state;

	}

	/**
	 * Returns the existing Config or makes an empty one, without touching param.
	 */
	public Config initConfig() {
		if (config == null) {
			config = new Config();
		}
		return config;
	}


	/**
	 * Default layout 4 until the first onUserViewState callback.
	 */
	private int currentLayoutType = 4;
	@Override
	public void OnLiveState(int liveState) {
		Log.d("DrariTec.Debug", "OnLiveState: type = " + liveState);
	}

	@Override
	public void onUserViewState(int layoutType) {
		Log.d("DrariTec.Debug", "onUserViewState: layout type = " + layoutType);
		currentLayoutType = layoutType;
		MessageEvent mess = new MessageEvent();
		mess.setLayType(layoutType);
		mess.setType(7);
		// Type 7 marks a layout event; posting sticky lets subscribers registered later still
		// receive the latest layout.
		EventBus.getDefault().postSticky(mess);
	}

	public int getCurrentLayoutType() {
		return currentLayoutType;
	}

	/**
	 * Keeps the earlier uid across re-initialisation. If the cached bean has uid 12 and the new
	 * bean has 0, the new bean gets 12 before the config is reset and param is rebuilt.
	 */
	public Config initConfig(LoginBean loginBean) {
		if (config != null && config.getLoginBean() != null && config.getLoginBean().getUid() != 0)
			loginBean.setUid(config.getLoginBean().getUid());

		if (config == null) {
            Log.d("DrariTec.Debug", ">>>>>> initConfig: NEW config");
			config = new Config();
		}

		config.resetConfigBean(loginBean);
		// getParam already stores param itself; the assignment repeats it.
		param = getParam(loginBean);
		return config;
	}

	@Override
	public void initConfig(String param, ConferenceBean myConferenceBean) {
		// A Config is built from the param string only when none exists, but param and the
		// conference bean are always overwritten.
		if (config == null) {
			config = new Config(param);
		}
		this.param = param;
		config.setMyConferenceBean(myConferenceBean);
	}

	public ConferenceBean isLogin(String tag) {
		return getConfById(tag);
	}

	public ConferenceBean getConferenceByID(String id) {
		return Config.getConferenceByNumber(id);
	}

	/**
	 * Scans all three lists and keeps overwriting the match. Later lists win, and within a list
	 * the last match wins: an id present in confList and myConfList yields the myConfList bean. An
	 * empty or null id returns null.
	 */
	public ConferenceBean getConfById(String id) {
		if (TextUtils.isEmpty(id)) {
			return null;
		}

		ConferenceBean confBean = null;

		if (confList.size() != 0 && !confList.isEmpty()) {
			for (ConferenceBean conferenceBean : confList) {
				if (id.equals(conferenceBean.getId())) {
					confBean = conferenceBean;
				}
			}
		}
		if (openConfList.size() != 0 && !openConfList.isEmpty()) {
			for (ConferenceBean conferenceBean : openConfList) {
				Log.d("DrariTec.Debug", "conf id:" + conferenceBean.getId());
				if (id.equals(conferenceBean.getId())) {
					confBean = conferenceBean;
				}
			}
		}
		if (myConfList.size() != 0 && !myConfList.isEmpty()) {
			for (ConferenceBean conferenceBean : myConfList) {
				Log.d("DrariTec.Debug", "conf id:" + conferenceBean.getId());
				if (id.equals(conferenceBean.getId())) {
					confBean = conferenceBean;
				}
			}
		}

		return confBean;
	}

	public Config getConfig() {
		System.out.println("getConfig ");
		// A non-"0" error code in the config bean triggers a re-login through initConfig with the
		// stored LoginBean, which also rebuilds param.
		if (config != null && config.getLoginBean() != null && config.getConfigBean() != null) {
			if (!"0".equals(config.getConfigBean().getErrorCode())) {
				// 登录状态异常时，尝试继续连接
				config = initConfig(config.getLoginBean());
			}
		}

		return config;
	}

	/**
	 * Setters replace these references with the caller's lists rather than copying them.
	 */
	private List<ConferenceBean> confList = new ArrayList<ConferenceBean>();
	private List<ConferenceBean> openConfList = new ArrayList<ConferenceBean>();
	private List<ConferenceBean> myConfList = new ArrayList<ConferenceBean>();

	public void setConfList(List<ConferenceBean> response) {
		this.confList = response;
	}

	public List<ConferenceBean> getConfList() {
		return confList;
	}

	public void setOpenConfList(List<ConferenceBean> openconfList) {
		this.openConfList = openconfList;

	}

	public void setMyConfList(List<ConferenceBean> myConfList) {
		this.myConfList = myConfList;

	}

	public List<ConferenceBean> getOpenConfList() {
		return openConfList;
	}

	public List<ConferenceBean> getMyConfList() {
		return myConfList;
	}

	/**
	 * Returns Config's static tag, not the param field that setParam and the initConfig methods
	 * write.
	 */
	public String getParam() {
		return Config.getTag();
	}

	public void setParam(String tag) {
		this.param = tag;

	}


	@Override
	public void initSDK() {
		confCtrlService.initSDK();
	}

	public void setLogPath(String path) {
		confCtrlService.setLogPath(path);
	}

	@Override
	public void onInitSDK(int result) {
		Log.d("DrariTec.Debug", "onInitSDK " + result);
		// Callbacks can arrive before a handler exists; they are dropped here.
		if (handler == null)
			return;
		Message msg = handler.obtainMessage();
		// Result codes are offset by 101, so result 0 posts what 101 and result -1 posts what 100.
		msg.what = 101 + result;
		handler.sendMessage(msg);
	}

	private boolean isRecording = false;

	/**
	 * Same teardown as leaveConference, except doc and user cleanup, the close call and IS_LEAVED
	 * run after a one-second daemon timer. mSubTitle is cleared immediately.
	 */
	@Override
	public void closeConference() {
		if(CallbackManager.IS_RECORDING)
		{
			confCtrlService.stopCloudRecord();
			CallbackManager.IS_RECORDING = false;
		}

		((AudioCommonImpl) commonFactory.getAudioCommon()).stopReceive();// 声音结束
		((AudioCommonImpl) commonFactory.getAudioCommon()).destroyVoe();
		((VideoCommonImpl) commonFactory.getVideoCommon()).clearVideo();// 视频结束

		userCommon = (UserCommonImpl) commonFactory.getUserCommon();
		videoCommon = (VideoCommonImpl) commonFactory.getVideoCommon();

		TimerTask t = new TimerTask() {
            @Override
            public void run() {

				docCommon = (DocCommonImpl) commonFactory.getDocCommon();
				if(userCommon.getSelf() == null)
					Log.d("DrariTec.Debug", "self is null!!!!");

				docCommon.clearDocs();
				userCommon.cleanUserList();
				confCtrlService.ctrl_Close_Conference("ccc");
				param = null;

				CallbackManager.IS_LEAVED = true;
            }
        };
		new Timer(true).schedule(t, 1000);

		mSubTitle = null;
	}

	@Override
	public int beginRecord(boolean auto) {
		return confCtrlService.beginRecord(auto);
	}

	@Override
	public void onBeginRecordSuc() {
		// Tracks local recording, separate from the global CallbackManager.IS_RECORDING used for
		// cloud recording.
		isRecording = true;
		handler.sendEmptyMessage(BEGINRECORDSUC);
	}

	@Override
	public void onBeginRecordFailed() {
		handler.sendEmptyMessage(BEGINRECORDFAILED);
	}

	@Override
	public void onEndRecordSuc() {
		isRecording = false;
		handler.sendEmptyMessage(ENDRECORDSUC);
	}

	@Override
	public void onEndRecordFailed() {
		handler.sendEmptyMessage(ENDRECORDFAILED);
	}

	@Override
	public void cancelInvitePhone(String id, int p) {
		confCtrlService.cancelInvitePhone(id, p);
	}

	@Override
	public void invitePhones(String id, int p, String username, int userId) {
		confCtrlService.invitePhones(id, p, username, userId);
	}

	@Override
	public void onInvitePhoneConfirm(String uname, Boolean talking) {
		Message msg = handler.obtainMessage(INVITEPHONE);
		msg.obj = uname;
		// Auto-unboxing talking throws NullPointerException on a null Boolean; otherwise arg1 is 1
		// for talking and 0 for not.
		msg.arg1 = (talking ? 1 : 0);
		handler.sendMessage(msg);
	}

	@Override
	public void onRecordStopRequest(long record_start_time, long record_stop_time) {
	}

	@Override
	public void OnConfFlag(int confFlag) {

	}

	//初始化角色
	@Override
	public void initRole(int role) {
		confCtrlService.initRole(role);
	}


	@Override
	public void onAsPriviledge(boolean share) {
	}


    @SuppressWarnings("unused")

    private String TAG = "ConferenceCommon";

	@Override
	public void onConfMode(boolean mode) {
	}

	@Override
	public void userRole2Host() {
		confCtrlService.userRole2Host(uid);

	}

	@Override
	public void onCallAtt(boolean accpet, int uid, int rtcId) {

		// CALLATT packs the acceptance as a boxed Boolean in obj, the user id in arg1 and the RTC
		// id in arg2.
		Message msg = handler.obtainMessage(CALLATT);
		msg.obj = accpet;
		msg.arg1 = uid;
		msg.arg2 = rtcId;
		handler.sendMessage(msg);
	}

	@Override
	public void callReson(int uid, int rtcId) {
		confCtrlService.callReson(uid, rtcId);
	}

	@Override
	public void userRole2Attendee() {
		confCtrlService.userRole2Attendee();
	}
	@Override
	public boolean isSupportSvc(){
		// Reports support when the service is missing.
		if(null==confCtrlService){
			return true;
		}
		return confCtrlService.IsSupportSvc();
	}
	@Override
	public void transparentSendUserData(String data) {
		// Null or empty payloads are not sent; sent data also becomes lastRecvData.
		if (data == null || data.equals(""))
			return;
		confCtrlService.transparentSendUserData(data);
		lastRecvData = data;
	}

	@Override
	public void onTransparentRecvData(int dataLen, byte[] chUserTransData) {
		try {
			// The whole array is decoded as UTF-8 regardless of dataLen; the decoded text is kept
			// and also forwarded under TRANSCHANNEL when a handler exists.
			String valueStr = new String(chUserTransData, "UTF-8");
			Log.i("always", "always onTransparentRecvData=" + valueStr);
			lastRecvData = valueStr;
			if (handler != null) {
				Message msg = handler.obtainMessage(TRANSCHANNEL);
				msg.obj = valueStr;
				handler.sendMessage(msg);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isSupportCloudRecord()
	{
		return confCtrlService.IsSupportCloudRecord();
	}

	@Override
	public void beginCloudRecord()
	{
		// Fixed arguments passed in the order audioMode, videoMode, liveAudioMode, liveVideoMode
		// of the four-argument overload.
		confCtrlService.beginCloudRecord(1, 0, 50, 1);
	}

	@Override
	public int updateLiveState(int state)
	{
		return confCtrlService.updateLiveState(state);
	}

	@Override
	public int getLiveState()
	{
		return confCtrlService.getLiveState();
	}

	@Override
	public void beginCloudRecord(int audioMode, int videoMode, int liveAudioMode, int liveVideoMode)
	{
		confCtrlService.beginCloudRecord(audioMode,videoMode,liveAudioMode,liveVideoMode);
	}

	@Override
	public void stopCloudRecord()
	{
		confCtrlService.stopCloudRecord();
	}

	@Override
	public void setMeetingBox() {
		confCtrlService.setMeetingBox();
	}

	@Override
	public void setMixVideo() {
		confCtrlService.setMixVideo();
	}

	@Override
	public boolean isCloudRecording()
	{
		// Reads the global cloud-recording flag, not the local isRecording field.
		return CallbackManager.IS_RECORDING;
	}

	@Override
	public void onRecordStateResponse(int state, boolean params)
	{
		if(handler != null)
		{
			// CLOUDRECORD carries the state in arg1 and the boolean parameter boxed in obj.
			Message msg = handler.obtainMessage(CLOUDRECORD);
			msg.obj = params;
			msg.arg1 = state;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void setConfControlMode(String mode) {
		confCtrlService.setConfControlMode(mode);
	}

	@Override
	public void setSubtitles(boolean bOpen, byte[] language, int srcLang,
							 byte[] langtotal, int langCount, int maxFrame, boolean show) {
		confCtrlService.setSubtitles(bOpen, language, srcLang, langtotal, langCount, maxFrame, show);
	}

	@Override
	public void onSubtitles(boolean bShow, String strText) {
		try {
			Log.d("DrariTec.Subtitles", "onSubtitles: bShow=" + bShow + ";strText=" + strText);
			MessageEvent mess = new MessageEvent();
			mess.setType(2);
			mess.setbShow(bShow);
            // Re-encodes the text through the default charset and decodes it as UTF-8. A null
            // strText throws inside the try, so no event is posted and the previous subtitle stays
            // stored.
            mSubTitle = new String(strText.getBytes(), "utf-8");
			mess.setStrText(mSubTitle);
			EventBus.getDefault().postSticky(mess);
		}catch(Exception e) {
			Log.e("DrariTec.Debug", "onSubtitles异常:" + e);
		}
	}

	public String getSubtitles() {
        return mSubTitle;
	}

	public boolean getVideoAdaptive() {
		return mVideoAdaptive;
	}

	@Override
	public void onFirstJoin(boolean fristJoin) {
		Log.e("ddddddd", "bFirst:::"+fristJoin);
		MessageEvent mess = new MessageEvent();
		// Type 3 marks the first-join event, posted sticky like the layout and subtitle events.
		mess.setType(3);
		mess.setFrist(fristJoin);
		EventBus.getDefault().postSticky(mess);
	}

	@Override
	public void getUserViewState(int layout) {
		confCtrlService.getUserViewState(layout);
	}

	@Override
	public void onUserLayout(int layout) {
		if (handler != null) {
			// Layouts 0 through 5 are each posted with what and arg1 both equal to the layout;
			// layout 3 becomes what 3, arg1 3. Any other value is dropped.
			switch (layout) {
				case 0:
					Message msg_single = handler.obtainMessage(0);
					msg_single.arg1 = layout;
					handler.sendMessage(msg_single);
					break;
				case 1:
					Message msg_speaker = handler.obtainMessage(1);
					msg_speaker.arg1 = layout;
					handler.sendMessage(msg_speaker);
					break;
				case 2:
					Message msg_speakerPlus = handler.obtainMessage(2);
					msg_speakerPlus.arg1 = layout;
					handler.sendMessage(msg_speakerPlus);
					break;
				case 3:
					Message msg_grid = handler.obtainMessage(3);
					msg_grid.arg1 = layout;
					handler.sendMessage(msg_grid);
					break;
				case 4:
					Message msg_doc = handler.obtainMessage(4);
					msg_doc.arg1 = layout;
					handler.sendMessage(msg_doc);
					break;
				case 5:
					Message msg_shareLayout = handler.obtainMessage(5);
					msg_shareLayout.arg1 = layout;
					handler.sendMessage(msg_shareLayout);
					break;
				default:
					break;
			}
		}

	}


	@Override
	public void onVideoAdaptive(boolean value) {
		Log.d("GLVideoEncodeViewEx", "===>onVideoAdaptive: videoAdaptive = " + value);
		// Stored for getVideoAdaptive; nothing is posted to the handler.
		mVideoAdaptive = value;
	}

	public String getLastRecvData() {
		return lastRecvData;
	}
}
