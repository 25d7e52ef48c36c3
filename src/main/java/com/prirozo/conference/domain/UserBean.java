/*
 * Holds one conference participant's identity, role, media and focus flags, plus the messages and
 * channel ids attached to that participant, and also serves as a Comparator that orders
 * participants by role. Callers fill it through setters, and clone builds a new instance by
 * copying each scalar and string field through those same setters. The two lists are held by
 * reference, so whatever list a setter installs is the one that later add and remove calls change.
 */
package com.prirozo.conference.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * function:用户实体
 */
public class UserBean implements Serializable, Comparator<UserBean> {

    /**
     * Copies every field except messages and channelIds, so the copy starts with its own empty
     * lists instead of sharing the original's; isFouse and isSelected are read through their
     * getters, the rest directly from the fields.
     */
    @Override
    public UserBean clone() {
        UserBean userBean = new UserBean();
        userBean.setUid(this.uid);
        userBean.setReadedMsg(this.isReadedMsg);
        userBean.setUsername(this.username);
        userBean.setPassword(this.password);
        userBean.setAudioOpen(this.audioOpen);
        userBean.setVideoOpen(this.videoOpen);
        userBean.setChannelId(this.channelId);
        userBean.setCreateConfRole(this.createConfRole);
        userBean.setDevice(this.device);
        userBean.setFouse(this.isFouse());
        userBean.setHaveMic(this.isHaveMic);
        userBean.setHaveVideo(this.isHaveVideo);
        userBean.setNickname(this.nickname);
        userBean.setRealname(this.realname);
        userBean.setPointerColor(this.pointerColor);
        userBean.setRole(this.role);
        userBean.setSelected(this.isSelected());
        userBean.setShareVideo(this.isShareVideo);
        return userBean;
    }

    private static final long serialVersionUID = 1L;

    /**
     * Under the ascending order in compare, a host (1) sorts before a speaker (2).
     */
    public static final int ROLE_HOST = 1;
    public static final int ROLE_SPEAKER = 2;

    // 用户ID
    private int uid;
    // 用户登陆名
    private String username = "";
    // 用户密码
    private String password = "";
    // 用户显示别名
    private String nickname = "";
    // 用户显示名字
    private String realname = "";
    // 用户角色
    private int role;
    // 设备类型
    private int device;

    private int channelId;

    /**
     * Starts empty; setMessages replaces the reference and addMessage appends to whichever list is
     * current, so any list installed here must be non-null and accept add.
     */
    private List<MessageBean> messages = new ArrayList<>();
    // 是否有音频(开麦)
    private boolean audioOpen = false;

    //是否有麦克风
    private boolean isHaveMic = true;

    //是否开视频
    private boolean videoOpen = false;

    //是否已经读取消息
    private boolean isReadedMsg = true;

    //是否在共享视频
    private boolean isShareVideo = false;

    //是否在开视频
    private boolean isHaveVideo = false;

    private String createConfRole = "";

    // 是否被聚焦，演讲状态
    private boolean isFouse = false;

    //指针颜色
    private int pointerColor = -1;

    /**
     * addChannel appends without checking, so the same id can appear more than once; removeChannel
     * drops every copy.
     */
    private List<Integer> channelIds = new ArrayList<>();

    private boolean isSelected = false;

    public boolean isShareVideo() {
        return isShareVideo;
    }

    public void setShareVideo(boolean isShareVideo) {
        this.isShareVideo = isShareVideo;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }


    public boolean isHaveMic() {
        return isHaveMic;
    }

    public void setHaveMic(boolean isHaveMic) {
        this.isHaveMic = isHaveMic;
    }


    /**
     * Only getter that maps a null field to an empty string, since setUsername stores null as
     * given.
     */
    public String getUsername() {
        return username == null ? "" : username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public List<MessageBean> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageBean> messages) {
        this.messages = messages;
    }

    public void addMessage(MessageBean message) {
        messages.add(message);
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public boolean isAudioOpen() {
        return audioOpen;
    }

    public void setAudioOpen(boolean audioOpen) {
        this.audioOpen = audioOpen;
    }

    public boolean isVideoOpen() {
        return videoOpen;
    }

    public void setVideoOpen(boolean videoOpen) {
        this.videoOpen = videoOpen;
    }

    public void setReadedMsg(boolean isReadedMsg) {
        this.isReadedMsg = isReadedMsg;
    }

    public boolean isReadedMsg() {
        return isReadedMsg;
    }

    public int getPointerColor() {
        return pointerColor;
    }

    public void setPointerColor(int pointerColor) {
        this.pointerColor = pointerColor;
    }

    public List<Integer> getChannelIds() {
        return channelIds;
    }

    public void setChannelIds(List<Integer> channelIds) {
        this.channelIds = channelIds;
    }

    public void addChannel(int channelId) {
        this.channelIds.add(channelId);
    }

    /**
     * Walks by index and steps i back after each removal so the element that shifted into slot i
     * is checked too; for [3,5,3] and id 3 it removes index 0, rechecks 5 at index 0, then removes
     * the 3 now at index 1, leaving [5]. Passing the int i selects the remove-by-index overload,
     * and == compares unboxed int values.
     */
    public void removeChannel(int channelId) {
        for (int i = 0; i < this.channelIds.size(); i++) {
            if (this.channelIds.get(i) == channelId) {
                this.channelIds.remove(i--);
            }
        }
    }

    // 角色6排最前，角色0排最后，其余按角色值升序
    @Override
    public int compare(UserBean o1, UserBean o2) {
        // Uses only the two arguments and ignores this, so any instance can act as the comparator;
        // roles 0, 2, 6, 1 sort to 6, 1, 2, 0. Equal roles return 0, so a stable sort keeps such
        // users in their existing order.
        if (o1.getRole() == 6
                && o2.getRole() != 6) {
            return -1;
        } else if (o2.getRole() == 6
                && o1.getRole() != 6) {
            return 1;
        } else if (o1.getRole() == 0
                && o2.getRole() != 0) {
            // Reached only after both role-6 cases, so a 6 compared with a 0 has already returned
            // -1 for the 6.
            return 1;
        } else if (o2.getRole() == 0
                && o1.getRole() != 0) {
            return -1;
        } else if (o1.getRole() < o2.getRole()) {
            return -1;
        } else if (o1.getRole() > o2.getRole()) {
            return 1;
        }
        return 0;
    }

    public boolean isHaveVideo() {
        return isHaveVideo;
    }

    public void setHaveVideo(boolean isHaveVideo) {
        this.isHaveVideo = isHaveVideo;
    }

    public String getCreateConfRole() {
        return createConfRole;
    }

    public void setCreateConfRole(String createConfRole) {
        this.createConfRole = createConfRole;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isFouse() {
        return isFouse;
    }


    public void setFouse(boolean isFouse) {
        this.isFouse = isFouse;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}
