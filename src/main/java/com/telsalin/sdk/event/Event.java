/*
 * Sends analytics events to Facebook App Events and Adjust. Purchases go to both: Facebook gets a
 * USD amount plus user, server, role and order IDs, and Adjust gets revenue with the order ID. The
 * other Adjust events attach the same IDs as callback parameters. Every ID is read from the static
 * UserInfoEntity and PayInfoEntity at send time, so they should be set before an event fires.
 * addEvent turns an EventType name into an Adjust event token stored as a string resource.
 */
package com.telsalin.sdk.event;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.telsalin.sdk.R;
import com.telsalin.sdk.model.PayInfoEntity;
import com.telsalin.sdk.model.UserInfoEntity;

import java.math.BigDecimal;
import java.util.Currency;

public class Event {
    /**
     * Holds the single shared instance, created on the first getInstance call and returned on
     * every later call.
     */
    public static Event sGHEventUtil;

    public static Event getInstance(){
        return sGHEventUtil=sGHEventUtil==null?new Event():sGHEventUtil;
    }

    /**
     * Facebook is sent first, then Adjust. Each returns early on an empty amount.
     */
    public void purchaseEvent(Context context, String realMoney){
        //facebook
        fbPurchase(context,realMoney);
        //AD
        adPurchase(context,realMoney);
    }
    private void fbPurchase(Context context, String realMoney){
        // Empty amounts send nothing to Facebook either.
        if (TextUtils.isEmpty(realMoney)){
            return;
        }
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        // Facebook's standard parameter keys carry these IDs here, so reports must read the IDs
        // under those keys.
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, UserInfoEntity.getUid());//用户ID
        params.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION,context.getString(R.string.gameCode));//Game Code
        params.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING,UserInfoEntity.getServerCode());//服务器ID
        params.putString(AppEventsConstants.EVENT_PARAM_MAX_RATING_VALUE,UserInfoEntity.getRoleId());//角色ID
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, PayInfoEntity.getOrderId());//订单ID

        // new BigDecimal throws NumberFormatException on non-numeric text. fbPurchase runs before
        // adPurchase, so such a throw also stops the Adjust event.
        logger.logPurchase(new BigDecimal(realMoney), Currency.getInstance("USD"), params);
        Log.d("fbPurchase","success");
    }
    public void adPurchase(Context context, String realMoney){
        if (TextUtils.isEmpty(realMoney)){
            return;
        }
        // The token comes from a string resource. "9.99" becomes revenue 9.99 in USD. Text that is
        // not a number makes parseDouble throw before anything is tracked.
        AdjustEvent adjustEvent = new AdjustEvent(context.getString(R.string.ad_just_event_purchase));
        adjustEvent.setRevenue(Double.parseDouble(realMoney),"USD");
        adjustEvent.setOrderId(PayInfoEntity.getOrderId());
        Adjust.trackEvent(adjustEvent);
    }
    /**
     * The short keys p1, s1c, r1i and oi1 carry uid, server code, role ID and order ID. The next
     * three methods send the first three of these and differ only in their token resource.
     */
    public void adAddToCart(Context context){
        AdjustEvent adjustEvent = new AdjustEvent(context.getString(R.string.ad_just_event_add_to_cart));
        adjustEvent.addCallbackParameter("p1", UserInfoEntity.getUid());
        adjustEvent.addCallbackParameter("s1c", UserInfoEntity.getServerCode());
        adjustEvent.addCallbackParameter("r1i", UserInfoEntity.getRoleId());
        adjustEvent.addCallbackParameter("oi1", PayInfoEntity.getOrderId());
        Adjust.trackEvent(adjustEvent);
    }
    public void adRoleLogin(Context context){
        AdjustEvent adjustEvent = new AdjustEvent(context.getString(R.string.ad_just_event_role_login));
        adjustEvent.addCallbackParameter("p1", UserInfoEntity.getUid());
        adjustEvent.addCallbackParameter("s1c", UserInfoEntity.getServerCode());
        adjustEvent.addCallbackParameter("r1i", UserInfoEntity.getRoleId());
        Adjust.trackEvent(adjustEvent);
    }

    public void adRegister(Context context){
        AdjustEvent adjustEvent = new AdjustEvent(context.getString(R.string.ad_just_event_register));
        adjustEvent.addCallbackParameter("p1", UserInfoEntity.getUid());
        adjustEvent.addCallbackParameter("s1c", UserInfoEntity.getServerCode());
        adjustEvent.addCallbackParameter("r1i", UserInfoEntity.getRoleId());
        Adjust.trackEvent(adjustEvent);
    }
    public void adTutorialComplete(Context context){
        AdjustEvent adjustEvent = new AdjustEvent(context.getString(R.string.ad_just_event_tutorial_complete));
        adjustEvent.addCallbackParameter("p1", UserInfoEntity.getUid());
        adjustEvent.addCallbackParameter("s1c", UserInfoEntity.getServerCode());
        adjustEvent.addCallbackParameter("r1i", UserInfoEntity.getRoleId());
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * A null bundle logs the bare event name, without parameters.
     */
    public void facebookEvent(Context context, String type, Bundle params){
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        if (params==null){
            logger.logEvent(type);
        }else {
            logger.logEvent(type, params);
        }
    }
    /**
     * type is passed straight to Adjust as the event token, with no parameters attached.
     */
    public void event(String type){
        AdjustEvent adjustEvent = new AdjustEvent(type);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * For example, "cdn_30" matches CDN_30, picks R.string.ad_just_event_cdn_30, and that
     * resource's text is tracked as the token. Unknown names return without tracking anything.
     */
    public void addEvent(Context context, String type){
        // The 0 is never used to look up a resource, because the default case returns first.
        int messageId = 0;
        switch (type){
            case EventType.LQSDKLOGIN:
                messageId = R.string.ad_just_event_lqSdkLogin;
                break;
            case EventType.CLICK_LOGIN://点击登陆
                messageId = R.string.ad_just_event_click_login;
                break;
            case EventType.NOTNETWORK_CLICK:
                messageId = R.string.ad_just_event_notNetwork_click;
                break;
            case EventType.CLICK_FB://FB登陆
                messageId = R.string.ad_just_event_click_fb;
                break;
            case EventType.CLICK_OK:
                messageId = R.string.ad_just_event_click_ok;
                break;
            case EventType.CLICK_REGISTER://注册窗
                messageId = R.string.ad_just_event_click_register;
                break;
            case EventType.CLICK_GUEST://游客登录
                messageId = R.string.ad_just_event_click_guest;
                break;
            case EventType.CLICK_PLATFORM://平台登录
                messageId = R.string.ad_just_event_click_platform;
                break;
            case EventType.PULL_GAMESHOW://拉起游戏界面
                messageId = R.string.ad_just_event_pull_gameShow;
                break;
            case EventType.PULL_VERSION://版本更新
                messageId = R.string.ad_just_event_pull_version;
                break;
            case EventType.CDN_30://加载资源超过30
                messageId = R.string.ad_just_event_cdn_30;
                break;
            case EventType.CDN_60://加载资源超过60
                messageId = R.string.ad_just_event_cdn_60;
                break;
            case EventType.CDN_FINISH://加载资源完成
                messageId = R.string.ad_just_event_cdn_finish;
                break;
            case EventType.START_CDN:
                messageId = R.string.ad_just_event_start_cdn;
                break;
            case EventType.START_GAME://开始游戏
                messageId = R.string.ad_just_event_start_game;
                break;
            default:
                return;
        }
        event(context.getString(messageId));
    }
}
