/*
 * Stand-in for UMeng share (a sign-in service, not served and not rebuilt here): the platforms.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
