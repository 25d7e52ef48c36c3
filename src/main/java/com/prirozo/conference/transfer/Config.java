/*
 * Joins login input with known conferences to produce join parameters as ConfigBean JSON.
 * Conferences enter a static map keyed by id through addConference or setMyConferenceBean.
 * resetConfigBean looks up the login's conference number, checks the user name and password, and
 * sets errorCode to 0, 1 or 2. validateUser and getConfigString build on it. The last JSON
 * produced is kept in the static tag, which every Config instance shares.
 */
package com.prirozo.conference.transfer;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.prirozo.conference.domain.ConferenceBean;
import com.prirozo.conference.domain.ConfigBean;
import com.prirozo.conference.domain.LoginBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：入会配置。保存登录信息与会议信息，生成加入会议的参数(ConfigBean 的 JSON)
 */
public class Config {
	// 已知的会议，按会议号
	private static Map<String, ConferenceBean> conferences = new HashMap<String, ConferenceBean>();
	// 当前加入会议的参数
	private static String tag;
	/**
	 * Shared across instances, so the uids validateUser hands out keep rising for as long as the
	 * process runs.
	 */
	private static int lastUid = 0;

	private LoginBean loginBean;
	private ConfigBean configBean;
	private ConferenceBean myConferenceBean;

	public Config() {
	}

	public Config(String param) {
		tag = param;
	}

	/**
	 * 校验入会信息：会议存在且密码正确时分配uid并返回，否则返回null
	 */
	public LoginBean validateUser(LoginBean loginBean) {
		resetConfigBean(loginBean);
		if (!"0".equals(configBean.getErrorCode())) {
			return null;
		}
		// A nonzero uid is kept; a zero uid takes the next counter value, for example 1 on the
		// first success and 2 on the next.
		if (loginBean.getUid() == 0) {
			loginBean.setUid(++lastUid);
		}
		return loginBean;
	}

	public String getConfigString(LoginBean loginBean) {
		return getConfigString(loginBean, false);
	}

	/**
	 * @param asHost 以主持人身份加入
	 */
	public String getConfigString(LoginBean loginBean, boolean asHost) {
		resetConfigBean(loginBean);
		if (asHost) {
			configBean.setUserInfo_m_dwRole("host");
		}
		// Serialized even when errorCode is 1 or 2, so the error fields travel inside the returned
		// JSON.
		tag = new Gson().toJson(configBean);
		return tag;
	}

	public void resetConfigBean(LoginBean loginBean) {
		this.loginBean = loginBean;
		configBean = new ConfigBean();
		configBean.setUserName(loginBean.getUsername());
		configBean.setM_confID(loginBean.getConfId());
		configBean.setM_userID_dwUserID(loginBean.getUid());
		ConferenceBean conf = getConferenceByNumber(loginBean.getConfId());
		if (TextUtils.isEmpty(loginBean.getUsername()) || conf == null) {
			configBean.setErrorCode("1");
			configBean.setErrorMessage("unknown conference");
			return;
		}
		// A null password counts as empty, so a conference with no password accepts a blank entry;
		// the host password is accepted as well.
		String pwd = loginBean.getConfPwd() == null ? "" : loginBean.getConfPwd();
		String confPwd = conf.getConfPassword() == null ? "" : conf.getConfPassword();
		if (!pwd.equals(confPwd) && !pwd.equals(conf.getHostPwd())) {
			configBean.setErrorCode("2");
			configBean.setErrorMessage("wrong password");
			return;
		}
		fillConference(conf);
		configBean.setErrorCode("0");
	}

	/**
	 * 会议管理读到的会议。列表中的会议不带密码，不替换已知的会议详情
	 */
	public static void addConference(ConferenceBean conf, boolean detail) {
		// List entries (detail false) only fill gaps, while detail entries replace; a list refresh
		// therefore never overwrites a conference that has its password.
		if (conf != null && conf.getId() != null && (detail || !conferences.containsKey(conf.getId()))) {
			conferences.put(conf.getId(), conf);
		}
	}

	public void setMyConferenceBean(ConferenceBean myConferenceBean) {
		this.myConferenceBean = myConferenceBean;
		if (myConferenceBean == null || myConferenceBean.getId() == null) {
			return;
		}
		addConference(myConferenceBean, true);
		// 通过会议管理加入：用户即会议管理中加入会议的用户
		configBean = new ConfigBean();
		fillConference(myConferenceBean);
		configBean.setErrorCode("0");
		tag = new Gson().toJson(configBean);
	}

	private void fillConference(ConferenceBean conf) {
		configBean.setM_confID(conf.getId());
		configBean.setConfInfo_m_confName(conf.getName());
		configBean.setConfInfo_m_confPassword(conf.getConfPassword());
		configBean.setConfInfo_m_hostKey(conf.getHostPwd());
		configBean.setConfInfo_m_chairName(conf.getHostName());
	}

	public LoginBean getLoginBean() {
		return loginBean;
	}

	public ConfigBean getConfigBean() {
		return configBean;
	}

	public static ConferenceBean getConferenceByNumber(String number) {
		if (number == null) {
			return null;
		}
		return conferences.get(number);
	}

	public static String getTag() {
		return tag;
	}
}
