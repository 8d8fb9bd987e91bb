package com.app.xzwl.homepage.bean;

import java.util.List;

/**
 * The messages of one channel, kept while the user is away from its room.
 */
public class MessageListBean {
    private String channel;
    private List<MessageBean> messageBeanList;

    public MessageListBean(String channel, List<MessageBean> messageBeanList) {
        this.channel = channel;
        this.messageBeanList = messageBeanList;
    }
}
