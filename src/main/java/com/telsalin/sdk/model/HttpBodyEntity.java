/*
 * Empty base class that request body types extend; it declares no fields.
 */
package com.telsalin.sdk.model;

public class HttpBodyEntity {
}
