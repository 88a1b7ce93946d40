/*
 * Three credential texts as public fields with getters; each stays null if the answer omits it.
 */
package com.telsalin.sdk.krCustomerService.bean;

/**
 * getPropi.do's answer: temporary upload credentials.
 */
public class KeyBean {
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
