/*
 * Stand-in for com.tencent.mm.sdk.modelmsg.WXWebpageObject of the old WeChat SDK.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

    public String webpageUrl;
}
