package com.umeng.socialize.controller;

/**
 * Stand-in for Umeng share's UMServiceFactory: hands out the share controller for a descriptor.
 */
public class UMServiceFactory {
    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
