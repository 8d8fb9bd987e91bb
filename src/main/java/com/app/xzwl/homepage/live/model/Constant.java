package com.app.xzwl.homepage.live.model;

import com.app.xzwl.homepage.bean.MessageListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the chat keeps for the session: the message lists of the rooms left, and the last message
 * received from each account. Cleared when the user leaves the chat (log-out, other screens).
 */
public class Constant {
    private static final List<MessageListBean> sMessageListBeanList = new ArrayList<>();
    private static final Map<String, String> sLastMessages = new HashMap<>();

    public static void addMessageListBeanList(MessageListBean bean) {
        sMessageListBeanList.add(bean);
    }

    public static void addMessageBean(String account, String msg) {
        sLastMessages.put(account, msg);
    }

    public static void cleanMessageListBeanList() {
        sMessageListBeanList.clear();
        sLastMessages.clear();
    }
}
