package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's SocializeEntity: the share content handed back with a share result.
 */
public class SocializeEntity {
}
