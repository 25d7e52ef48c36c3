/*
 * Keeps the local client's view of a conference: the roster, chat messages per user, and the local
 * user's privilege flags. Roster callbacks (onRosterInfoUpdate, onChangeUserRole) update a
 * synchronized user list and four role-keyed maps, re-sort the list with the UserBean comparator,
 * and notify the UI through the inherited handler. Received messages are filed in messageMap and
 * get their time-label flags recomputed. Privilege callbacks set local flags and forward the state
 * to the audio, video, document and file components taken from CommonFactory. A placeholder entry
 * with uid 0 stands for "all members" and is re-created whenever the list is reset.
 */
package com.prirozo.conference.common.impl;

import android.os.Message;
import android.util.Log;

import com.prirozo.conference.chat.ChatService;
import com.prirozo.conference.common.CommonFactory;
import com.prirozo.conference.confctrl.ConfCtrlService;
import com.prirozo.conference.confctrl.UserCommon;
import com.prirozo.conference.domain.MessageBean;
import com.prirozo.conference.domain.UserBean;
import com.prirozo.conference.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UserCommonImpl extends BaseCommon implements UserCommon {
	/**
	 * 公聊权限
	 */
	private boolean publicChatPriviledge = false;

	/**
	 * 私聊权限
	 */
	private boolean privateChatPriviledge = false;

	/**
	 * Singleton used to reach the other component implementations, which onUpdateUserPriviledge
	 * casts to their concrete Impl classes.
	 */
	private CommonFactory commonFactory = CommonFactory.getInstance();

	/**当前用户是否是Host角色*/
	private  boolean isHost =false;
	/**
	 * Set to true after each accepted user add; read and reset only through isTest and setTest.
	 */
	private boolean test = false;

	/* 当前用户是否是主持人(含授权演讲者) */
	private boolean isHost1 = false;
	/*参会者私聊权限*/
	private boolean isPrivateChatPriviledge = false;
	/* 当前用户注释权限 */
	private  boolean isAnnotatinoPriviledge = false;
	/*参会者演讲权限*/
	private boolean isAudioPriviledge = false;
	/*参会者文档共享权限*/
	private boolean isDocSharePriviledge = false;
	/*参会者视频分享权限*/
	private boolean isVideoPreviewPriviledge = false;
	
	/**共享文件上传下载权限*/
	private boolean isFileUpPriviledge = false;
	private  boolean isFileDownPriviledge = false;
	
	/*AS权限*/
	private boolean isASPriviledge = false;
	/*会议录制权限*/
	private  boolean isRecordPriviledge = false;
	/**
	 * CHAT MANAGER
	 **/
	private ChatService chatService = ChatService.getInstance();
	
	/**获取有效用户数量: device = 256*/
	private int maxUserCount = 100;
	/**
	 * Counts only entries whose device is DEVICE_MOBILE. onRosterInfoUpdate compares this count
	 * with maxUserCount, so with the default of 100 and 100 mobile entries the next add is
	 * dropped, whatever device the new user has.
	 */
	private int getValidUserCount(){
		int nValidUserCount = 0;
		// A synchronizedList must be locked by hand while it is iterated, or a concurrent add or
		// remove can throw ConcurrentModificationException.
		synchronized (this.users) {
		for (UserBean user : this.users) {
		   if (DEVICE_MOBILE == user.getDevice()) {
		      nValidUserCount++;
		   }
		}
		}
		return nValidUserCount;
		}

	public boolean getPublicChatPriviledge() {
		return publicChatPriviledge;
	}

	public boolean getPrivateChatPriviledge() {
		return privateChatPriviledge;
	}

	/*
	 * 当前用户信息
	 */
	private UserBean self;

	public boolean isHost1() {
		return isHost1;
	}

	@Override
	public void onRosterInfoUpdate(UserBean userbean, int action) {
		Log.d("DrariTec.Debug", "onRosterInfoUpdate name="
				+ userbean.getUsername() + " id=" + userbean.getUid()
				+ " ation=" + action + " isHaveVideo="
				+ userbean.isHaveVideo() + " isVideoOpen="
				+ userbean.isVideoOpen() + " isAudioOpen="
				+ userbean.isAudioOpen() + " isShareVideo="
				+ userbean.isShareVideo() + " device="
				+ userbean.getDevice());
		// Cached users are flushed to the handler before this event is applied.
		checkCache();
		// When the limit is hit, the whole add is skipped: no list entry, no map entry and no
		// handler message.
		if (action == ACTION_USER_ADD) {
			//check count
			if(getValidUserCount() >= this.maxUserCount){
				Log.d("DrariTec.Debug", "onRosterInfoUpdate: out of max user count:" + this.maxUserCount);
				return;
			}

			int selfID = getOwnID();
			Log.d("DrariTec.Debug", "selfID=" + selfID);
			// The local user is recognised by the id from ConfCtrlService. A host sets both flags,
			// a speaker sets only isHost1, and any other role clears both.
			if (userbean.getUid() == selfID) {
				self = userbean;
				if (self.getRole() == UserBean.ROLE_HOST) {
					isHost = true;
					isHost1 = true;
				} else {
					isHost = false;
					if (self.getRole() == UserBean.ROLE_SPEAKER)
						isHost1 = true;
					else
						isHost1 = false;
				}

			}
			// No duplicate check, so a second add with the same uid creates a second entry.
			addUser(userbean);
			// The role maps receive a fresh copy built by converUserBean, not the list entry
			// itself.
			modifyForMaps(action, userbean.getUid(), userbean.getUsername(), userbean.getRole());
			// 按权限重新排序
			try {
				// If the comparator breaks its contract, the IllegalArgumentException is only
				// logged.
				if (users != null)
					Collections.sort(users, new UserBean());
			} catch (IllegalArgumentException ile) {
				Log.d("DrariTec.SDK", "Collections.sort Error");
			}
			getUserArrayList();
			test = true;
		} else if (action == ACTION_USER_REMOVE) {
			// The role used for removal comes from the stored entry, not the incoming bean, so the
			// map that actually holds the user is cleaned. getUser returns a blank bean when the
			// uid is absent.
			modifyForMaps(action, userbean.getUid(), userbean.getUsername(), getUser(userbean.getUid()).getRole());
			removeUser(userbean);
		} else {
			// Any other action is handled as a rename or role change. The map record is removed
			// under the old role, then name and role are copied from the incoming bean. Audio and
			// video flags are not copied.
			for (UserBean u : users) {
				if (u.getUid() == userbean.getUid()) {
					modifyForMaps(ACTION_USER_REMOVE, u.getUid(), u.getUsername(), u.getRole());
					u.setUsername(userbean.getUsername());
					u.setRole(userbean.getRole());
					modifyForMaps(action, u.getUid(), u.getUsername(), u.getRole());
				}
			}
		}

		// The message uses the action as what and the incoming bean as obj. It is sent in every
		// branch except a dropped add.
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(action, userbean));
		}

	}

	/**
	 * Public messages use key 0 and private ones use the sender uid. The list is created if
	 * missing, and the matching roster entry is marked unread.
	 */
	public void receiveMessage(MessageBean msg) {
		Log.d("DrariTec.Debug", "receiveMessage");
		checkCache();
		if (msg.isPublic()) {
			ArrayList<MessageBean> drafts = messageMap.get(0);
			if (drafts == null) {
				drafts = new ArrayList<MessageBean>();
				messageMap.put(0, drafts);
			}

			// getUser4Phone(0) finds the placeholder entry added by addUserAll.
			getUser4Phone(0).setReadedMsg(false);
		} else {
			ArrayList<MessageBean> drafts = messageMap.get(msg.getUid());
			if (drafts == null) {
				drafts = new ArrayList<MessageBean>();
				messageMap.put(msg.getUid(), drafts);
			}

			getUser4Phone(msg.getUid()).setReadedMsg(false);
		}
		// Appends the message under its own uid and recomputes which messages show a time label.
		sortMessageByTime(msg);
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(CHAT_RECEIVE, msg));
		}

	}

	/**
	 * Does not reorder anything. It appends msg, then walks the list: the first message always
	 * shows its time, and each later one is hidden if it is within 3 minutes of the last shown
	 * one. For 10:00, 10:02, 10:04, 10:05 the labels are shown, hidden (2 min), shown (4 min after
	 * 10:00), hidden (1 min after 10:04).
	 */
	public void sortMessageByTime(MessageBean msg) {
		ArrayList<MessageBean> messages = messageMap.get(msg.getUid());
		if (messages == null) {
			messages = new ArrayList<MessageBean>();
			messageMap.put(msg.getUid(), messages);
		}
		messages.add(msg);
		messages.get(0).setShowTime(true);
		int previouIndex = 0;
		for (int i = 1; i < messages.size(); i++) {

			MessageBean m = messages.get(i);

			long pt = StringUtil.strToDate(messages.get(previouIndex).getDate(),
					"HH:mm").getTime();
			long t = StringUtil.strToDate(m.getDate(), "HH:mm").getTime();
			// Only "HH:mm" is parsed, so the gap is in whole minutes and wraps at midnight: 23:59
			// to 00:01 gives 1438 and the label is shown.
			long timeDec = Math.abs((t - pt) / 60 / 1000);
			if (timeDec <= 3) {
				m.setShowTime(false);
			} else {
				m.setShowTime(true);
				previouIndex = i;
			}

		}
	}

	/**
	 * Counts only incoming messages that are still unread for that key.
	 */
	public int getNotReadedMessage(int id) {
		ArrayList<MessageBean> mesages = messageMap.get(id);
		int count = 0;
		for (MessageBean m : mesages) {
			if (!m.isReaded() && m.isComeMeg()) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Marks every message for that key as read, sent ones included.
	 */
	public void setReadAllMessage(int id) {
		ArrayList<MessageBean> mesages = messageMap.get(id);
		for (MessageBean m : mesages) {
			m.setReaded(true);
		}

	}

	/**
	 * Returns the list size, so read and sent messages are counted too.
	 */
	public int getLastNotReadedMessage(int id) {
		ArrayList<MessageBean> mesages = messageMap.get(id);
		return mesages.size();
	}

	/**
	 * Returns the first host in list order. When there is none it returns an empty new UserBean,
	 * not null.
	 */
	public UserBean getHost() {

		synchronized (this.users) {
			for (UserBean user : users) {
				if (user.getRole() == UserBean.ROLE_HOST) {
					return user;
				}
			}
		}
		return new UserBean();

	}

	/**
	 * Stays null until the add event for the local user arrives.
	 */
	public UserBean getSelf() {
		if (self != null) {
			return self;
		}
		return null;
	}

	/**
	 * Never returns null. A ConcurrentModificationException during the scan is swallowed and the
	 * fallback is used. Id 0 is normally found as the placeholder, or else built as a bean with
	 * uid 0, and any other unknown id gets a blank bean.
	 */
	public UserBean getUser(int id) {
		try{
		synchronized (this.users) {
		for (UserBean user : users) {
			if (user.getUid() == id) {
				return user;
			}
		}
		}
		}catch(ConcurrentModificationException e){
			
		}
       //全体成员
		if (id == 0) {
			UserBean temp = new UserBean();
			temp.setUid(0);
			return temp;
		}
		return new UserBean();

	}

	/**
	 * Sums the four role maps, not the list, so the placeholder (never put in a map) is not
	 * counted.
	 */
	public int getUserCount() {

		int count = 0;

		for (Map.Entry<Integer, Map<Integer, UserBean>> entry : allUserMap
				.entrySet()) {

			count += entry.getValue().size();
		}

		return count;
	}

	// 当前聊天对象

	public void setCurrentChatingId(Integer id) {
		// getCurrentChating resolves this through getUser, so 0 yields the all-members entry.
		this.currentUserId = id;
	}

	public UserBean getCurrentChating() {
		return getUser(currentUserId);
	}

	/**
	 * Filled by the constructor with the four role maps keyed by role constant. The maps hold
	 * copies, so audio or video changes on list entries do not show up there.
	 */
	private Map<Integer, Map<Integer, UserBean>> allUserMap = new HashMap<Integer, Map<Integer, UserBean>>();

	private Map<Integer, UserBean> hostMap = new HashMap<Integer, UserBean>();

	private Map<Integer, UserBean> speakerMap = new HashMap<Integer, UserBean>();

	private Map<Integer, UserBean> selfMap = new HashMap<Integer, UserBean>();

	private Map<Integer, UserBean> othersMap = new HashMap<Integer, UserBean>();

	/**
	 * Synchronized LinkedList created in the constructor. Code that iterates it must hold its
	 * lock.
	 */
	private List<UserBean> users;

	private UserBean hostBean = null;

	@SuppressWarnings("unused")
	private int selfId=0;

	/**
	 * Key 0 holds public chat, and any other key is a user id.
	 */
	private Map<Integer, ArrayList<MessageBean>> messageMap = new HashMap<Integer, ArrayList<MessageBean>>();

	/**
	 * Each entry is sent as an ACTION_USER_ADD message by checkCache and then dropped.
	 */
	private Map<Integer, UserBean> userCache = new HashMap<Integer, UserBean>();
	/** 聊天中的用户ID，0是全体用户 */
	private Integer currentUserId = 0;
	private int messageCount = 0;

	/**
	 * Replays every cached bean once as ACTION_USER_ADD, then clears the cache so nothing is
	 * delivered twice.
	 */
	public void checkCache() {
		if (userCache.size() > 0) {
			for (Map.Entry<Integer, UserBean> entry : userCache.entrySet()) {

				handler.sendMessage(handler.obtainMessage(ACTION_USER_ADD, entry.getValue()));
			}
		}
		userCache.clear();
	}

	/**
	 * ACTION_USER_ADD and ACTION_USER_MODIFY put the copy into the map for its role, and any other
	 * action removes that uid from it. Roles other than host, speaker and self go to othersMap. A
	 * removal with ROLE_HOST touches only hostMap, so the role passed must match the one used when
	 * the user was stored.
	 */
	private UserBean modifyForMaps(int actionType, int id, String name,
			int userCommonType) {
		UserBean u = converUserBean(id, name, userCommonType);
		if (actionType == ACTION_USER_ADD || actionType == ACTION_USER_MODIFY) {
			if (userCommonType == UserBean.ROLE_HOST) {

				hostMap.put(u.getUid(), u);

			} else if (userCommonType == UserBean.ROLE_SPEAKER) {
				speakerMap.put(u.getUid(), u);
			} else if (userCommonType == ROLE_SELF) {
				selfMap.put(u.getUid(), u);
			} else {
				othersMap.put(u.getUid(), u);
			}
		} else {

			if (userCommonType == UserBean.ROLE_HOST) {

				hostMap.remove(u.getUid());

			} else if (userCommonType == UserBean.ROLE_SPEAKER) {
				speakerMap.remove(u.getUid());
			} else if (userCommonType == ROLE_SELF) {
				selfMap.remove(u.getUid());
			} else {
				othersMap.remove(u.getUid());
			}

		}
		return u;
	}

	private UserBean converUserBean(int id, String name, int userCommonType) {
		UserBean u = new UserBean();
		u.setUid(id);
		u.setUsername(name);
		u.setRole(userCommonType);
		return u;
	}

	/**
	 * When a list entry matches, the bean from getUser gets the mic and audio state, and the
	 * handler receives ACTION_USER_MODIFY with arg1 set to the uid and arg2 set to 1 or 0 for
	 * state. An absent uid changes nothing and sends nothing.
	 */
	public void onChangeAudioState(int id, boolean enabled, boolean state) {
		Log.d("DrariTec.SDK", ">>>>>> onChangeAudioState: " + id + "=>"
				+ state);
		Log.d("DrariTec.SDK", ">>>>>> onChangeAudioState: userID=" + id);
		UserBean user = getUser(id);

		if (user != null) {
			for (UserBean u : this.users) {
				if (u.getUid() == user.getUid()) {
					user.setHaveMic(enabled);
					user.setAudioOpen(state);
					if (handler != null) {
						Message msg = new Message();
						msg.what = ACTION_USER_MODIFY;
						msg.arg1 = u.getUid();
						msg.arg2 = (state ? 1 : 0);
						handler.sendMessage(msg);
					}
				}
			}
		}
	}

	/**
	 * Each matching entry gets the new videoOpen value and triggers one empty ACTION_USER_MODIFY
	 * message.
	 */
	public void onChangeVideoState(int id, boolean state) {
		Log.d("DrariTec.SDK", ">>>>>> onChangeVideoState " + state);

		for (UserBean u : this.users) {
			if (u.getUid() == id) {
				if (state) {
					u.setVideoOpen(true);
				} else {
					u.setVideoOpen(false);
				}
				if (handler != null) {
					handler.sendEmptyMessage(ACTION_USER_MODIFY);
				}
			}
		}
	}

	@Override
	public void isHaveVideo(int id, boolean videoState) {
		for (UserBean u : this.users) {
			if (u.getUid() == id) {
				if (!videoState) {
					u.setHaveVideo(true);
				} else {
					u.setHaveVideo(false);
				}
				if (handler != null) {
					handler.sendEmptyMessage(ACTION_USER_MODIFY);
				}
			}
		}
	}

	/**
	 * Ignored until self is known. The old map record is removed and the role is changed. When the
	 * change is for the local user, CHANGE_ROLE is sent with the uid and role and the host flags
	 * follow the same rules as in onRosterInfoUpdate. The list is then re-sorted and ROLEUPDATE is
	 * sent with the uid as an Integer.
	 */
	public void onChangeUserRole(int userId, int newRole) {
		/* 代理更改用户角色 */
		UserBean user = getUser(userId);

		if (null != user && null != self) {
			modifyForMaps(ACTION_USER_REMOVE, user.getUid(), user.getUsername(), user.getRole());
			user.setRole(newRole);
			if (user.getUid() == userId) {
				modifyForMaps(ACTION_USER_MODIFY, userId, user.getUsername(), newRole);
			}
			if (userId == self.getUid()) {

				if (handler != null) {
					Message msg = new Message();
					msg.what = CHANGE_ROLE;
					msg.arg1 = userId;
					msg.arg2 = newRole;
					handler.sendMessage(msg);
				}
				
				/**自己角色修改成功后修改是否是主持人标志*/
				if (UserBean.ROLE_HOST == newRole) {
					Log.d("DrariTec.Debug",
							">>>>>>onChangeUserRole(local): newRole=ROLE_HOST");
					isHost = true;
					isHost1 = true;
				} else if(UserBean.ROLE_SPEAKER == newRole){
					Log.d("DrariTec.Debug",
							">>>>>>onChangeUserRole(local): newRole=ROLE_SPEAKER");
					isHost = false;
					isHost1 = true;
				} else {
					Log.d("DrariTec.Debug",
							">>>>>>onChangeUserRole(local): newRole="
                             + newRole);
					
                    isHost = false;
                    isHost1 = false;
				}
			}
			
			// Copies name and role onto every list entry with that uid, duplicates included.
			for (UserBean u : this.users) {
				if(u.getUid() == user.getUid()){
					u.setUsername(user.getUsername());
					u.setRole(user.getRole());
				}
			}
		
			// 按权限重新排序
			try {
				if (users != null)
					Collections.sort(users, new UserBean());
			} catch (IllegalArgumentException ile) {
				Log.d("DrariTec.SDK", "Collections.sort Error");
			}
			if(handler!=null){
				handler.sendMessage(handler.obtainMessage(ROLEUPDATE, Integer.valueOf(userId)));
				
			}
		}
	}

	/**
	 * For each type except RECORD_PRIVILIGE, a local host always gets true whatever the state
	 * says, and everyone else gets the state. The value is stored locally and passed to the
	 * matching component. Unknown types are ignored.
	 */
	@Override
	public void onUpdateUserPriviledge(int type, boolean state) {
		// 处理主持人或主持人委托给与撤回权限
		switch (type) {
		case AUDIO_PRIVILIGE:
			
				Log.d("DrariTec.Debug","onUpdateUserPrivilege: type=AUDIO_PRIVILIGE; state=" + state);
				if (getSelf() != null && getSelf().getRole() == UserBean.ROLE_HOST) {
					isAudioPriviledge = true;
					// The audio component may be absent, in which case only the flag changes.
					if (commonFactory.getAudioCommon() != null) 
					((AudioCommonImpl) commonFactory.getAudioCommon()).setMICWork(true);
				} else {
					isAudioPriviledge = state;
					if (commonFactory.getAudioCommon() != null) 
					((AudioCommonImpl) commonFactory.getAudioCommon()).setMICWork(state);	
				}

			break;
		case VIDEO_PRIVILIGE:
			
				Log.d("DrariTec.Debug","onUpdateUserPrivilege: type=VIDEO_PRIVILIGE; state=" + state);
				if (getSelf() != null && getSelf().getRole() == UserBean.ROLE_HOST) {
					isVideoPreviewPriviledge = true;
					((VideoCommonImpl) commonFactory.getVideoCommon())
					.onEnablePreview(true);
				}else{
				isVideoPreviewPriviledge = state;
				((VideoCommonImpl) commonFactory.getVideoCommon())
						.onEnablePreview(state);
					}
		
			break;
		case DOCSHARE_PRIVILIGE:
		
				Log.d("DrariTec.Debug","onUpdateUserPrivilege: type=DOCSHARE_PRIVILIGE; state=" + state);
				if (getSelf() != null && getSelf().getRole() == UserBean.ROLE_HOST) {
					isDocSharePriviledge = true;
					((DocCommonImpl)commonFactory.getDocCommon()).onEnableShareDoc(true);
				} else {
					isDocSharePriviledge = state;
					((DocCommonImpl) commonFactory.getDocCommon()).onEnableShareDoc(state);
				}
		
			break;
		case FILEUP_PRIVILIGE:
			
				Log.d("DrariTec.Debug","onUpdateUserPrivilege: type=FILEUP_PRIVILIGE; state=" + state);
				if (getSelf() != null && getSelf().getRole() == UserBean.ROLE_HOST) {
					isFileUpPriviledge = true;
					if(commonFactory.getFileCommon()!=null)
					((FileCommonImpl) commonFactory.getFileCommon())
					.setFileUpPriviledge(true);
				}else{
				isFileUpPriviledge = state;
				if(commonFactory.getFileCommon()!=null)
				((FileCommonImpl) commonFactory.getFileCommon())
						.setFileUpPriviledge(state);
				}
			break;
		case FILEDOWN_PRIVILIGE:
		
				Log.d("DrariTec.Debug","onUpdateUserPrivilege: type=FILEDOWN_PRIVILIGE; state=" + state);
				if (getSelf() != null && getSelf().getRole() == UserBean.ROLE_HOST) {
					isFileDownPriviledge = true;
					if(commonFactory.getFileCommon()!=null)
					((FileCommonImpl) commonFactory.getFileCommon())
							.setFileDownPriviledge(true);
				}else{
				isFileDownPriviledge = state;
				if(commonFactory.getFileCommon()!=null)
				((FileCommonImpl) commonFactory.getFileCommon())
						.setFileDownPriviledge(state);
				}
		
			break;
		case AS_PRIVILIGE:
			
				Log.d("DrariTec.Debug","onUpdateUserPrivilege: type=AS_PRIVILIGE; state=" + state);
				if (getSelf() != null && getSelf().getRole() == UserBean.ROLE_HOST) {
					isASPriviledge = true;
					onEnablePriviligeAS(true);
				} else {
					isASPriviledge = state;
					onEnablePriviligeAS(state);
				}
			break;
		case RECORD_PRIVILIGE:
			
				Log.d("DrariTec.Debug","onUpdateUserPrivilege: type=RECORD_PRIVILIGE; state=" + state);
				// Recording takes the state as given, with no host override and no component call.
				isRecordPriviledge = state;
			
			break;
		case PUBLIC_CHAT_PRIVILIGE:
			
				Log.d("DrariTec.Debug",
						"onUpdateUserPrivilege: type=PUBLIC_CHAT_PRIVILIGE; state="
								+ state);
				if (getSelf() != null && getSelf().getRole() == UserBean.ROLE_HOST) {
					// The flag is stored inside onEnablePublicChat.
					onEnablePublicChat(true);
				} else {
					onEnablePublicChat(state);
				}
			
			break;
		case PRIVATE_CHAT_PRIVILIGE:
			
				Log.d("DrariTec.Debug",
						"onUpdateUserPrivilege: type=PRIVATE_CHAT_PRIVILIGE; state="
								+ state);
				if (getSelf() != null && getSelf().getRole() == UserBean.ROLE_HOST) {
					isPrivateChatPriviledge = true;
					onEnablePrivateChat(true);
				} else {
					isPrivateChatPriviledge = state;
					onEnablePrivateChat(state);
				}
		
			break;
		case ANNOTATION_PRIVILIGE:
			
				Log.d("DrariTec.Debug","onUpdateUserPrivilege: type=ANNOTATION_PRIVILIGE; state=" + state);
				if (getSelf() != null && getSelf().getRole() == UserBean.ROLE_HOST) {
					isAnnotatinoPriviledge = true;
					((DocCommonImpl) commonFactory.getDocCommon())
					.onEnableAnnotation(true);
				}else{
				isAnnotatinoPriviledge = state;
				((DocCommonImpl) commonFactory.getDocCommon())
						.onEnableAnnotation(state);
					}
		
			break;

		default:
		}
	}

	/**
	 * Stores the flag, then sends CHAT_PRIVATE_ON or CHAT_PRIVATE_OFF. With no handler, only the
	 * flag changes.
	 */
	public void onEnablePrivateChat(boolean enabled) {
		Log.d("DrariTec.SDK", "UserCommonImpl.onEnablePrivateChat = "
				+ enabled);
		privateChatPriviledge = enabled;
		if (handler != null) {
			if (enabled) {

				handler.sendEmptyMessage(CHAT_PRIVATE_ON);
			} else {
				handler.sendEmptyMessage(CHAT_PRIVATE_OFF);
			}
		}
	}

	/**
	 * Same pattern as the chat switches, using AS_PRIVILIGE_ON and AS_PRIVILIGE_OFF.
	 */
	public void onEnablePriviligeAS(boolean enabled) {
		Log.d("DrariTec.SDK", "UserCommonImpl.onEnablePriviligeAS = "
				+ enabled);
		isASPriviledge = enabled;
		if (handler != null) {
			if (enabled) {

				handler.sendEmptyMessage(AS_PRIVILIGE_ON);
			} else {
				handler.sendEmptyMessage(AS_PRIVILIGE_OFF);
			}
		}
	}

	public void onEnablePublicChat(boolean enabled) {
		Log.d("DrariTec.SDK", "UserCommonImpl.onEnablePublicChat = "
				+ enabled);
		publicChatPriviledge = enabled;
		if (handler != null) {
			if (enabled) {

				handler.sendEmptyMessage(CHAT_PUBLIC_ON);
			} else {
				handler.sendEmptyMessage(CHAT_PUBLIC_OFF);
			}
		}
	}

	public Map<Integer, ArrayList<MessageBean>> getMessageMap() {
		return messageMap;
	}

	/**
	 * Replaces the map that later calls read and that clearMap empties.
	 */
	public void setMessageMap(Map<Integer, ArrayList<MessageBean>> messageMap) {
		this.messageMap = messageMap;
	}

	/**
	 * The list starts with the uid 0 placeholder, then the four role maps are registered under
	 * their role constants.
	 */
	public UserCommonImpl() {
		users = Collections.synchronizedList((new LinkedList<UserBean>()));
		selfId = 0;
		addUserAll();
		allUserMap.put(ROLE_HOST, hostMap);
		allUserMap.put(ROLE_SPEAKER, speakerMap);
		allUserMap.put(ROLE_SELF, selfMap);
		allUserMap.put(ROLE_OTHERS, othersMap);

	}

	/**
	 * 添加用户
	 * @param user
	 */
	private void addUser(UserBean user) {
		this.users.add(user);
	}

	private void modifyUser(UserBean user) {
		int i = 0;
		for (i = 0; i < this.users.size(); i++) {
			if (users.get(i).getUid() == user.getUid())
				break;
		}
	}

	/**
	 * Removes the first entry with a matching uid, re-sorts, and returns the index that entry had
	 * before removal, or -1 when none matches.
	 */
	private int removeUser(UserBean user) {
		int i = 0;
		for (; i < this.users.size(); i++) {

			UserBean u = this.users.get(i);
			if (u.getUid() == user.getUid()) {
				this.users.remove(u);
				// 删除用户后重新排列
				try {
					if (users != null)
						Collections.sort(users, new UserBean());
				} catch (IllegalArgumentException ile) {
					Log.d("DrariTec.SDK", "Collections.sort Error");
				}
				return i;
			}
		}
		return -1;
	}

	/**
	 * Copies the references under the lock, so callers can iterate the result without locking. The
	 * beans themselves are still shared.
	 */
	public LinkedList<UserBean> getUserArrayList() {
		LinkedList<UserBean> copyUsers = new LinkedList<UserBean>();

		synchronized (this.users) {
			for (UserBean user : users) {
				copyUsers.add(user);
			}
		}
		return copyUsers;
	}

	public List<UserBean> getUsersList() {
		List<UserBean> copyUsers = new ArrayList<UserBean>();
		synchronized (this.users) {
			for (UserBean user : users) {
				copyUsers.add(user);
			}
		}
		return copyUsers;

	}

	/**
	 * The handler is dropped first so nothing more is sent. Only the two chat flags are reset.
	 * self, the host flags and the other privilege flags keep their values, and the placeholder is
	 * re-added after clearing.
	 */
	public void cleanUserList() {
		this.handler = null;
		publicChatPriviledge = false;
		privateChatPriviledge = false;
		this.users.clear();
		clearMap();
		addUserAll();
	}

	/**
	 * Placeholder entry with uid 0 and role 6 as written, used as the all-members chat target.
	 */
	private void addUserAll() {
		UserBean user = new UserBean();
		user.setUid(0);
		user.setRole(6);
		this.users.add(user);
	}

	private void clearMap() {
		this.hostMap.clear();
		this.speakerMap.clear();
		this.selfMap.clear();
		this.othersMap.clear();
		this.messageMap.clear();
		this.messageCount = 0;
	}

	/**
	 * Unlike getUser, returns null when no entry has that uid.
	 */
	public UserBean getUser4Phone(int uid) {
		for (UserBean user : users) {
			if (user.getUid() == uid) {
				return user;
			}
		}
		return null;
	}

	public boolean isTest() {
		return test;
	}

	public void setTest(boolean test) {
		this.test = test;
	}

	/**
	 * Asks the ConfCtrlService singleton each time it is called.
	 */
	@Override
	public int getOwnID() {
		return ConfCtrlService.getInstance().getSelfID();
	}

	/**
	 * Only forwards the request. Nothing local changes here.
	 */
	@Override
	public void setUser2Host(int id) {
		ConfCtrlService.getInstance().userRole2Host(id);
	}

	@Override
	public void userRole2Presentor(int id) {
		ConfCtrlService.getInstance().userRole2Presentor(id);
	}

	@Override
	public void userRole2Assistant(int id) {
		ConfCtrlService.getInstance().userRole2Assistant(id);
	}

	@Override
	public void userRole2Attendee(int id) {
		ConfCtrlService.getInstance().userRole2Attendee(id);
	}

	public void setUserName(int id, String username) {
		ConfCtrlService.getInstance().setUserName(id, username);
	}

	public boolean isHost() {
		return isHost;
	}

	public boolean isVideoPreviewPriviledge() {
		return isVideoPreviewPriviledge;
	}

	public boolean isASPriviledge() {
		return isASPriviledge;
	}

	public boolean isRecordPriviledge() {
		return isRecordPriviledge;
	}

	public void kickUser(int id) {
		ConfCtrlService.getInstance().kickUser(id);
	}

	/**
	 * Counts entries with uid above 0 (skipping the placeholder), excluding DVR devices and the
	 * local user.
	 */
	public int existRemoteUsers() {
		int count = 0;
		synchronized (this.users) {
			for (UserBean user : users) {
				if (user.getUid() > 0
						&& DEVICE_DVR != user.getDevice()
						&& user.getUid() != getOwnID()) {

					count++;
				}
			}
		}

		return count;
	}

	/**
	 * 获取当前有效用户数（排除若干设备类型）
	 * @return
	 */
	public int getUserNumber() {
		int count = 0;
		synchronized (this.users) {
			for (UserBean user : users) {
				if (user.getUid() > 0
						&& DEVICE_DVR != user.getDevice()
						&& DEVICE_HIDEATTENDEE != user.getDevice()
						&& DEVICE_SUPERVISOR_MOBILEPC != user.getDevice()
						&& DEVICE_CLOUDRECORD != user.getDevice()) {

					count++;
				}
			}
		}

		return count;
	}

	public String getMyUserName() {
		// Needs self to be set, which happens only after the local user's add event.
		return this.self.getUsername();
	}

	/**设置本会议最大支持用户数量*/
	public void setMaxUserCount(int max){
		// Affects only later adds. Users already listed are kept.
		this.maxUserCount = max;
	}
}
