/*
 * Stand-in for the Alibaba Baichuan IM SDK (com.alibaba.mobileim), which no package registry
 * serves. Only the members the app calls. No IM cloud: the kit signs in a local identity.
 */
package com.alibaba.mobileim;

/** Entry point of the IM SDK: hands out the kit of one user. */
public class YWAPI {

    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        return new YWIMKit(userId, appKey);
    }
}
