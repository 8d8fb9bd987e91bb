package com.app.xzwl.homepage.bean;

/**
 * One chat message of a live room; account is the name shown (the sender's uid, the first
 * constructor argument, is not kept). createTime is
 * the message id the sender gave it; status is
 * 1 while sending, 2 once sent and 0 when sending failed.
 */
public class MessageBean {
    private String account;
    private String message;
    private String headUrl;
    private String createTime;
    private String sendTime;
    private String role;
    private boolean beSelf;
    private int status;

    public MessageBean(String uid, String account, String message, String headUrl, String createTime,
                       String role, boolean beSelf) {
        this.account = account;
        this.message = message;
        this.headUrl = headUrl;
        this.createTime = createTime;
        this.role = role;
        this.beSelf = beSelf;
    }

    public String getAccount() {
        return account;
    }

    public String getMessage() {
        return message;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getRole() {
        return role;
    }

    public boolean isBeSelf() {
        return beSelf;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
