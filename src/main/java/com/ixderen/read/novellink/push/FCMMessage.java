/*
 * Holds the fields of a Firebase data message. It is Serializable so FCMService can put it in a
 * notification's click intent and FCMReceiver can read it back. parseMessage copies the string
 * values for the keys body, icon, title, badge, user, url and push_id. It does not fill the id
 * field from the map.
 */
package com.ixderen.read.novellink.push;

import java.io.Serializable;
import java.util.Map;

public class FCMMessage implements Serializable {

    // 动作类型
    public static final int ACTION_OUT_LINK = 1;
    public static final int ACTION_INNER_LINK = 2;
    public static final int ACTION_LUANCH_BOOKSHELF = 3;

    public static final String TYPE_BUDGE = "1";
    public static final String TYPE_NOTIFICATION = "2";

    private String pushMsgId;
    private String msgBadge;
    private String msgTitle;
    private String msgBody;
    private String msgIcon;
    private String url;
    private String user;
    private String push_id;


    /**
     * Returns null for an empty map or when any step throws, for example on a null map. A missing
     * key leaves its field null.
     */
    public static FCMMessage parseMessage(Map<String,String> data) {
        try{
            if(data.isEmpty()) return null;
            FCMMessage fcmMessage = new FCMMessage();
            fcmMessage.setMsgBody(data.get("body"));
            fcmMessage.setMsgIcon(data.get("icon"));
            fcmMessage.setMsgTitle(data.get("title"));
            fcmMessage.setMsgBadge(data.get("badge"));
            fcmMessage.setUser(data.get("user"));
            fcmMessage.setUrl(data.get("url"));
            fcmMessage.setPush_id(data.get("push_id"));
            return fcmMessage;
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }


    }

    /**
     * Only setId fills this value; parseMessage leaves it null.
     */
    public String getId() {
        return pushMsgId;
    }
    public String getMsgBadge(){
        return msgBadge;
    }
    public String getMsgBody(){
        return msgBody;
    }
    public String getMsgIcon(){
        return msgIcon;
    }
    public String getMsgTitle(){
        return msgTitle;
    }

    public String getPush_id() {
        return push_id;
    }

    /**
     * Returns an empty string instead of null, so callers can test isEmpty without a null check.
     */
    public String getUrl() {
        return url == null ? "" : url;
    }
    public String getUser(){
        return user;
    }

    public void setId(String id){
        pushMsgId = id;
    }
    public void setMsgBadge(String msgBadge){
        this.msgBadge = msgBadge;
    }
    public void setMsgBody(String msgBody){
        this.msgBody = msgBody;
    }
    public void setMsgIcon(String msgIcon){
        this.msgIcon = msgIcon;
    }
    public void setMsgTitle(String msgTitle){
        this.msgTitle = msgTitle;
    }

    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }

    public void setUrl(String url){
        this.url = url;
    }
    public void setUser(String user){
        this.user = user;
    }
}
