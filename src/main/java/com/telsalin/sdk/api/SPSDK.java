/*
 * Single entry point the game calls for login, role submission, payment, policy pages, customer
 * service and analytics events. getInstance builds one shared instance on first use; user data
 * lives in the static UserInfoEntity, and listeners are handed to ListenerManage so the launched
 * activities can reach them. Payment depends on shared static state: PayInfoEntity's order-end
 * flag, mLastClickTime and ORDER_STATUS. Most methods build a Bundle from the stored uid, the game
 * code resource and the server code and send it through Event, so role data should be submitted
 * first for those values to be filled in.
 */
package com.telsalin.sdk.api;

import app.pay.billing.PayOrderSubmitter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telsalin.sdk.R;
import com.telsalin.sdk.event.Event;
import com.telsalin.sdk.krCustomerService.activity.CustomerServiceActivity;
import com.telsalin.sdk.listener.IPayListener;
import com.telsalin.sdk.listener.ISDKLoginListener;
import com.telsalin.sdk.listener.ListenerManage;
import com.telsalin.sdk.login.view.LoginWebViewActivity;
import com.telsalin.sdk.model.PayInfoEntity;
import com.telsalin.sdk.model.UserInfoEntity;
import com.telsalin.sdk.pay.view.XQBControlActivity;
import com.telsalin.sdk.ui.WebViewActivity;

/**
 * 为游戏方提供的SPSDK 统一为游戏方使用的API实现接口
 */

public class SPSDK implements ISpAPI {
    public static final String TAG = "SPSDK";
    /**
     * Filled on the first getInstance call and reused after that; the public constructor can still
     * create further instances.
     */
    public static SPSDK sMSPSDK;
    /**
     * 10000 ms: pay lets a new order replace one that has stalled this long.
     */
    public final long timeInterval = 10 * 1000L;
    /**
     * Values for ORDER_STATUS; ExitOrderListener sets it to ORDER_END when the user leaves an
     * order.
     */
    public static final int ORDER_BEGIN = 3;
    public static final int ORDER_END = 4;

    public static int ORDER_STATUS;

    public SPSDK() {
    }

    public static SPSDK getInstance() {
        if (sMSPSDK == null) {
            sMSPSDK = new SPSDK();
        }
        return sMSPSDK;
    }

    /**
     * Sends the ad registration event and a registration event tagged with the stored uid, game
     * code and server code.
     */
    public void createRole(Activity activity) {
        Event.getInstance().adRegister(activity);
        Log.e(TAG, "createRole");
        Bundle bundle = new Bundle();
        bundle.putString("fb_content_id",UserInfoEntity.getUid());//用户Uid
        bundle.putString("fb_description",activity.getString(R.string.gameCode));//游戏Code
        bundle.putString("fb_search_string",UserInfoEntity.getServerCode());//区服ID
        Event.getInstance().facebookEvent(activity,"fb_mobile_complete_registration",bundle);
    }

    /**
     * Opens the customer service screen on top of the caller's activity.
     */
    public void opCS(Activity activity) {
        activity.startActivity(new Intent(activity, CustomerServiceActivity.class));
    }

    /**
     * 1：用户信息
     * 2：运营政策
     * 3：用户协议
     *
     * @param activity
     * @param type
     */

    public void openPolicy(Activity activity, int type) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // A type other than 1, 2 or 3 leaves url unchanged, and WebViewActivity is started with it
        // all the same.
        String url = "";
        if (type == 1) {
            url = "https://cdn.sdk-host.example/gc_file/webLogin/userinfo/index.html";
        } else if (type == 2) {
            url = "https://cdn.sdk-host.example/gc_file/webLogin/operatingPolicy/index.html";
        } else if (type == 3) {
            url = "https://cdn.sdk-host.example/gc_file/webLogin/userAgreement/index.html";

        }
        intent.putExtra("url",url);
        activity.startActivity(intent);
    }

    @Override
    public void logout() {

    }

    /**
     * Time of the last pay call that opened the payment screen; the stall check below measures
     * from it.
     */
    public static long mLastClickTime;

    /**
     * 游戏拉起支付接口
     */
    public void pay(Activity activity, IPayListener payListener, LPGamePayInfo payInfo) {

        Event.getInstance().adAddToCart(activity);

        Bundle bundle = new Bundle();
        bundle.putString("fb_content_id",UserInfoEntity.getUid());//用户Uid
        bundle.putString("fb_description",activity.getString(R.string.gameCode));//游戏Code
        bundle.putString("fb_search_string",UserInfoEntity.getServerCode());//区服ID
        bundle.putString("fb_max_rating_value",UserInfoEntity.getRoleId());//角色ID


        Event.getInstance().facebookEvent(activity,"fb_mobile_add_payment_info",bundle);
        Event.getInstance().facebookEvent(activity,"fb_mobile_add_to_cart",bundle);

        // The listener is registered before the order check, so even a rejected call replaces the
        // previous listener.
        ListenerManage.getInstance().setIPayListener(payListener);
        Log.e(TAG, "pay: ");
        long timeMillis = System.currentTimeMillis();
        // Opens a new order only when the previous one has ended, and first clears the old order
        // data and marks the new order as open.
        if (PayInfoEntity.isOrderEnd()) {
            PayInfoEntity.clean();
            PayInfoEntity.setOrderEnd(false);

            mLastClickTime = System.currentTimeMillis();
            // Missed orders are retried before the new payment screen opens.
            new PayOrderSubmitter(null).retryMissOrders();
            Intent intent = new Intent(activity, XQBControlActivity.class);
            Bundle extra = new Bundle();
            extra.putParcelable("LPGamePayInfo", payInfo);
            intent.putExtras(extra);

            activity.startActivity(intent);
        } else {
            // 上次下单超过10秒仍未结束时，允许下次重新下单
            if (mLastClickTime + timeInterval < timeMillis) {
                PayInfoEntity.setOrderEnd(true);
            }
            Toast.makeText(activity, activity.getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();
        }


    }

    public void upLevel(Activity activity, String newRoleLevel) {
        Log.e(TAG, "upLevel");
        // The new level is stored before the event is built, so the stored level is current even
        // if sending the event fails.
        UserInfoEntity.setRoleLevel(newRoleLevel);
        Bundle bundle = new Bundle();
        bundle.putString("fb_content_id",UserInfoEntity.getUid());//用户Uid
        bundle.putString("fb_description",activity.getString(R.string.gameCode));//游戏Code
        bundle.putString("fb_search_string",UserInfoEntity.getServerCode());//区服ID
        bundle.putString("fb_mobile_level_achieved",newRoleLevel);//等级
        Event.getInstance().facebookEvent(activity,"fb_level",bundle);
    }

    public void tutorialCompletion(Activity activity) {
        Log.e(TAG, "tutorialCompletion");
        // Sends the ad tutorial event, then a tutorial event tagged with uid, game code and server
        // code.
        Event.getInstance().adTutorialComplete(activity);

        Bundle bundle = new Bundle();
        bundle.putString("fb_content_id",UserInfoEntity.getUid());//用户Uid
        bundle.putString("fb_description",activity.getString(R.string.gameCode));//游戏Code
        bundle.putString("fb_search_string",UserInfoEntity.getServerCode());//区服ID

        Event.getInstance().facebookEvent(activity,"fb_mobile_tutorial_completion",bundle);
    }

    @Override
    public void login(Activity activity, ISDKLoginListener loginListener) {
        // The listener is stored before the login screen starts so that screen can report back
        // through ListenerManage.
        ListenerManage.getInstance().setILoginListener(loginListener);
        activity.startActivity(new Intent(activity, LoginWebViewActivity.class));

        Bundle params = new Bundle();
        params.putString("fb_description", activity.getString(R.string.gameCode));
        Event.getInstance().facebookEvent(activity,"loginStart",params);
        Event.getInstance().addEvent(activity, "lqSdkLogin");

    }

    @Override
    public void submitGameRole(Activity activity, String roleId, String roleName, String serviceId) {
        Log.e(TAG, "submitGameRole");
        // Stores the role first so the event bundle below reads the values that were just
        // submitted.
        UserInfoEntity.setRoleId(roleId);
        UserInfoEntity.setRoleName(roleName);
        UserInfoEntity.setServerCode(serviceId);

        Event.getInstance().adRoleLogin(activity);


        Bundle params = new Bundle();
        params.putString("fb_content_id",UserInfoEntity.getUid());//用户Uid
        params.putString("fb_description",activity.getString(R.string.gameCode));//游戏Code
        params.putString("fb_search_string",UserInfoEntity.getServerCode());//区服ID
        params.putString("fb_max_rating_value",UserInfoEntity.getRoleId());//角色ID
        Event.getInstance().facebookEvent(activity,"fb_mobile_achievement_unlocked",params);
    }
}
