/*
 * Holds one conference's details as a server reports them. The static fromJson and fromJsonDetail
 * factories build it from JSON, and setters then fill the fields those factories leave alone, such
 * as startDate, mine, emails and the join and view settings. equals and hashCode look only at the
 * conference number in id, while compareTo orders by startDate with the newest first. fromJson
 * reads a short summary set of keys, and both fromJsonDetail overloads read the fuller set with
 * passwords, host and creator ids and NeedLogin. The factories store the start time only as the
 * raw startTime string, so startDate has to be set separately before beans are sorted.
 */
package com.prirozo.conference.domain;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sorting a list of these puts the latest start date first. This order does not match equals: two
 * beans with different ids and the same startDate compare as 0.
 */
public class ConferenceBean implements Comparable<ConferenceBean>{
	public static final String SCHEDULED = "0";	//预约会议
	public static final String INSTANT = "1";	//即时会议
	public static final String FIXED = "2"; 	//固定会议
	public static final String REPEATED = "3";  //重复会议

	/**
	 * None of the JSON factories touch this, so every parsed bean keeps "meeting" unless setType
	 * is called.
	 */
	private String type = "meeting";
	private String id;//会议号
	private String name;//会议名称
	private String confPassword;//会议密码
	/**
	 * Starts as "" rather than null, like emails and duration, so a bean built by hand reads empty
	 * text until a value is set.
	 */
	private String startTime = "";//会议开始时间字符串
	/**
	 * None of the factories here fill this, yet compareTo calls it on both beans, so it must be
	 * set on every bean that is sorted.
	 */
	private Date startDate;//会议开始时间
	private String status;
	private String confType;
	private String hostName;
	private String creatorName;
	private String hostDisplayName;
	private String hostID;
	private String hostPwd;
	private String creatorID;
	private String attendeeJoinUrl;
	private boolean mine;
	private String emails = "";
	private String duration = "";
	// 服务器返回的NeedLogin为"1"时需要登录，否则为0
	private int needLogin;

	// 是否需要开始会议，0为不需要，1为需要
	private int needStartConf;
	
	private int hvtype;
	
	private int jvtype;
	
	private boolean autoJoinType;
	
	private int conferencePattern;
	
	//会议的来源类型
	private int fromType = 1;
	
	// 时区
	private int timeZoneOffset = -480; // 默认按北京时间，东八区，负数表示东时区

	public int getNeedLogin() {
		return needLogin;
	}

	public void setNeedLogin(int needLogin) {
		this.needLogin = needLogin;
	}

	public int getNeedStartConf() {
		return needStartConf;
	}

	public void setNeedStartConf(int needStartConf) {
		this.needStartConf = needStartConf;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getConfPassword() {
		return confPassword;
	}

	public void setConfPassword(String confPassword) {
		this.confPassword = confPassword;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getConfType() {
		return confType;
	}

	public void setConfType(String confType) {
		this.confType = confType;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public String getHostDisplayName() {
		return hostDisplayName;
	}

	public void setHostDisplayName(String hostDisplayName) {
		this.hostDisplayName = hostDisplayName;
	}

	public String getHostID() {
		return hostID;
	}

	public void setHostID(String hostID) {
		this.hostID = hostID;
	}

	public String getHostPwd() {
		return hostPwd;
	}

	public void setHostPwd(String hostPwd) {
		this.hostPwd = hostPwd;
	}

	public String getCreatorID() {
		return creatorID;
	}

	public void setCreatorID(String creatorID) {
		this.creatorID = creatorID;
	}

	public String getAttendeeJoinUrl() {
		return attendeeJoinUrl;
	}

	public void setAttendeeJoinUrl(String attendeeJoinUrl) {
		this.attendeeJoinUrl = attendeeJoinUrl;
	}

	public boolean isMine() {
		return mine;
	}

	public void setMine(boolean mine) {
		this.mine = mine;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only id feeds the hash, to match equals. A null id gives 31 * 1 + 0 = 31, the same for
		// every bean without an id.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	/**
	 * Two beans are equal when both ids are null or the ids match by String.equals, and every
	 * other field is ignored, so a summary bean and a detail bean for the same conference are
	 * equal. Because the check uses getClass, an instance of a subclass never equals a plain
	 * ConferenceBean.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ConferenceBean other = (ConferenceBean) obj;
		if (id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!id.equals(other.id)) {
			return false;
		}
		return true;
	}

	public String getEmails() {
		return emails;
	}

	public void setEmails(String emails) {
		this.emails = emails;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public int compareTo(ConferenceBean other) {
		// Returning 1 ranks this bean after a null argument.
		if (other == null) {
			return 1;
		} else {
			// The operands are swapped to reverse the natural Date order: if this bean starts
			// later than other, other's date compares as less, the result is negative, and this
			// bean sorts first.
			return other.getStartDate().compareTo(getStartDate()); // desc
		}
	}
	
	/**
	 * Builds a summary bean from ConfID, ConfName, HostName, ConfType, StartTime and ConfStatus.
	 * It returns null for a null object or when ConfID is missing or empty, so a caller can drop
	 * such entries.
	 */
	public static ConferenceBean fromJson(final JSONObject jsonObject){
		if(jsonObject==null)return null;
		ConferenceBean bean = new ConferenceBean();
		String confId = jsonObject.optString("ConfID");
		// optString gives "" for an absent key, so a missing ConfID ends up here and the whole
		// entry is rejected.
		if(confId == null || confId.equals(""))return null;
		String confName = jsonObject.optString("ConfName");
		String hostName = jsonObject.optString("HostName");
		String confType = jsonObject.optString("ConfType");
		String startTime = jsonObject.optString("StartTime");
		String confStatus = jsonObject.optString("ConfStatus");
		bean.setId(confId);
		bean.setName(confName);
		bean.setHostName(hostName);
		bean.setConfType(confType);
		bean.setStartTime(startTime);
		bean.setStatus(confStatus);
		return bean;
	}
	
	/**
	 * Uses the same null guard as fromJson, and also copies the conference password, host and
	 * creator names and ids, host password and NeedLogin.
	 */
	public static ConferenceBean fromJsonDetail(final JSONObject jsonObject){
		if(jsonObject==null)return null;
		ConferenceBean bean = new ConferenceBean();
		String confId = jsonObject.optString("ConfID");
		if(confId == null || confId.equals(""))return null;
		String confName = jsonObject.optString("ConfName");
		String confPassword = jsonObject.optString("ConfPassword");
		String hostName = jsonObject.optString("HostName");
		String hostID = jsonObject.optString("HostID");
		String creatorID = jsonObject.optString("CreatorID");
		String hostDisplayName = jsonObject.optString("HostDisplayName");
		String creatorName = jsonObject.optString("CreatorName");
		String hostPwd = jsonObject.optString("HostPassword");
		String confType = jsonObject.optString("ConfType");
		String startTime = jsonObject.optString("StartTime");
		String confStatus = jsonObject.optString("ConfStatus");
		String needLogin = jsonObject.optString("NeedLogin");
		bean.setId(confId);
		bean.setName(confName);
		bean.setConfPassword(confPassword);
		bean.setHostName(hostName);
		bean.setHostID(hostID);
		bean.setCreatorID(creatorID);
		bean.setHostDisplayName(hostDisplayName);
		bean.setCreatorName(creatorName);
		bean.setHostPwd(hostPwd);
		bean.setConfType(confType);
		bean.setStartTime(startTime);
		bean.setStatus(confStatus);
		// Only the exact text "1" gives 1; "0", any other text, or a missing key (which optString
		// turns into "") gives 0.
		bean.setNeedLogin(needLogin.equals("1")?1:0);
		return bean;
	}
	
	/**
	 * Unlike the JSONObject overload, this never returns null for non-null input. A missing or
	 * empty ConfID gives back a blank bean, and text that is not a JSON object prints the
	 * exception and also gives back the blank bean, so a null getId() is the only sign that
	 * nothing was parsed.
	 */
	public static ConferenceBean fromJsonDetail(final String result){
		if(result==null)return null;
		ConferenceBean bean = new ConferenceBean();
		try {
			JSONObject jsonObject = new JSONObject(result);
			String confId = jsonObject.optString("ConfID");
			if(confId == null || confId.equals(""))return bean;
			String confName = jsonObject.optString("ConfName");
			String confPassword = jsonObject.optString("ConfPassword");
			String hostName = jsonObject.optString("HostName");
			String hostID = jsonObject.optString("HostID");
			String creatorID = jsonObject.optString("CreatorID");
			String hostDisplayName = jsonObject.optString("HostDisplayName");
			String creatorName = jsonObject.optString("CreatorName");
			String hostPwd = jsonObject.optString("HostPassword");
			String confType = jsonObject.optString("ConfType");
			String startTime = jsonObject.optString("StartTime");
			String confStatus = jsonObject.optString("ConfStatus");
			String needLogin = jsonObject.optString("NeedLogin");
			bean.setId(confId);
			bean.setName(confName);
			bean.setConfPassword(confPassword);
			bean.setHostName(hostName);
			bean.setHostID(hostID);
			bean.setCreatorID(creatorID);
			bean.setHostDisplayName(hostDisplayName);
			bean.setCreatorName(creatorName);
			bean.setHostPwd(hostPwd);
			bean.setConfType(confType);
			bean.setStartTime(startTime);
			bean.setStatus(confStatus);
			bean.setNeedLogin(needLogin.equals("1")?1:0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Lists the fields only up to needStartConf; hvtype, jvtype, autoJoinType, conferencePattern,
	 * fromType and timeZoneOffset are not printed.
	 */
	@Override
	public String toString() {
		return "ConferenceBean [type=" + type + ", id=" + id + ", name="
				+ name + ", confPassword=" + confPassword + ", startTime="
				+ startTime + ", startDate=" + startDate + ", status=" + status
				+ ", confType=" + confType + ", hostName=" + hostName
				+ ", creatorName=" + creatorName + ", hostDisplayName="
				+ hostDisplayName + ", hostID=" + hostID + ", hostPwd="
				+ hostPwd + ", creatorID=" + creatorID + ", attendeeJoinUrl="
				+ attendeeJoinUrl + ", mine=" + mine + ", emails=" + emails
				+ ", duration=" + duration + ", needLogin=" + needLogin
				+ ", needStartConf=" + needStartConf + "]";
	}

	public int getHvtype() {
		return hvtype;
	}

	public void setHvtype(int hvtype) {
		this.hvtype = hvtype;
	}

	public int getJvtype() {
		return jvtype;
	}

	public void setJvtype(int jvtype) {
		this.jvtype = jvtype;
	}

	public boolean isAutoJoinType() {
		return autoJoinType;
	}

	public void setAutoJoinType(boolean autoJoinType) {
		this.autoJoinType = autoJoinType;
	}

	public int getConferencePattern() {
		return conferencePattern;
	}

	public void setConferencePattern(int conferencePattern) {
		this.conferencePattern = conferencePattern;
	}

	public int getFromType() {
		return fromType;
	}

	public void setFromType(int fromType) {
		this.fromType = fromType;
	}

	public int getTimeZoneOffset() {
		return timeZoneOffset;
	}

	public void setTimeZoneOffset(int timeZoneOffset) {
		this.timeZoneOffset = timeZoneOffset;
	}
}
