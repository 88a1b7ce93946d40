/*
 * Request body type that adds one defaulted field to the empty base.
 */
package com.telsalin.sdk.model;

public class OpenQBRequestEntity extends HttpBodyEntity {
    /**
     * downloadTag : 2
     */

    public String downloadTag = "2";

}
