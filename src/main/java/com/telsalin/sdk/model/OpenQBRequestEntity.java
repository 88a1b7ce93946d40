package com.telsalin.sdk.model;

import sdk.core.app.net.entity.BaseRequestEntity;

public class OpenQBRequestEntity extends BaseRequestEntity {
    /**
     * downloadTag : 2
     */

    public String downloadTag = "2";

}
