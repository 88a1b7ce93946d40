/*
 * Sample activity that drives the SDK: it logs in as soon as it is created, submits a role once
 * login succeeds, and offers buttons that submit a fixed role or start a payment with filled-in
 * item data.
 */
package com.telsalin.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.telsalin.sdk.api.LPGamePayInfo;
import com.telsalin.sdk.api.SPSDK;
import com.telsalin.sdk.listener.IPayListener;
import com.telsalin.sdk.listener.ISDKLoginListener;

public class TestMainActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_main_activity);
        // Login starts automatically; null is passed as the view because loginClick never reads
        // it.
        loginClick(null);
    }


    public void loginClick(View view) {
        SPSDK.getInstance().login(TestMainActivity.this, new ISDKLoginListener() {
            @Override
            public void onSuccess(String uid, String username, String authToken, String pFlag) {
                Log.e("123", "onSuccess: ");
                // The uid returned by login is used as the role ID here, while CreateClick uses
                // the fixed value "111".
                SPSDK.getInstance().submitGameRole(TestMainActivity.this,uid,
                        "111",
                        "fsmbbkr999");
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Submits a hard-coded role, so role and server data exist even when login was skipped.
     */
    public void CreateClick(View view) {
        SPSDK.getInstance().submitGameRole(TestMainActivity.this,
                "111",
                "111",
                "fsmbbkr999");
    }

    public void payClick(View view) {
        LPGamePayInfo info = new LPGamePayInfo();
        info.setItemCode("smkrfc_money_1");         // 商品编码 必传 商品编码需要从web后台获取
        info.setItemName("66钻石");             //  商品名称 可选
        info.setRoleId("100001"); //角色Id 可选
        info.setDes("储值0.99美元送66钻石"); //描述
        info.setParam("支付透传参数"); // 透传参数 可选
        info.setServerCode("fsmbbkr999");                // 区服ID 可选
        info.setOther("预留接口 可选"); // 预留接口 可选
        info.setPassport("8000152687265040008"); //角色名称 可选
        // The listener's onSuccess does nothing; if an earlier order has not ended, SPSDK.pay only
        // shows a toast and no payment screen opens.
        SPSDK.getInstance().pay(TestMainActivity.this, new IPayListener() {
            @Override
            public void onSuccess() {
            }
        }, info);


    }
}
