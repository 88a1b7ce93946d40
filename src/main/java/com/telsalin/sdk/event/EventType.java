/*
 * Names the login and resource-loading steps. Event.addEvent matches on these names to find each
 * step's Adjust token resource, so the values here are plain names, not tokens.
 */
package com.telsalin.sdk.event;

/**
 * The values must stay distinct compile-time constants, because they are used as switch case
 * labels in Event.addEvent.
 */
public class EventType {

    /*--------接入流程--------*/
    public static final String LQSDKLOGIN="lqSdkLogin";
    public static final String CLICK_LOGIN="click_login";
    public static final String NOTNETWORK_CLICK="notNetwork_click";
    public static final String CLICK_FB="click_fb";
    public static final String CLICK_OK="click_ok";
    public static final String CLICK_REGISTER="click_register";
    public static final String CLICK_GUEST="click_guest";
    public static final String CLICK_PLATFORM="click_platform";
    public static final String PULL_GAMESHOW="pull_gameShow";
    public static final String PULL_VERSION="pull_version";
    public static final String CDN_30="cdn_30";
    public static final String CDN_60="cdn_60";
    public static final String CDN_FINISH="cdn_finish";
    public static final String START_CDN="start_cdn";
    public static final String START_GAME = "start_game";
}
