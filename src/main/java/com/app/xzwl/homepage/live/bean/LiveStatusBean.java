package com.app.xzwl.homepage.live.bean;

/**
 * A live status choice (the list keeps an unused list of them).
 */
public class LiveStatusBean {
}
