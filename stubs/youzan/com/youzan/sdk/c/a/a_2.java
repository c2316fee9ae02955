package com.youzan.sdk.c.a;

/**
 * Stand-in for the old Youzan shop SDK's share data (obfuscated name a_2): a = description,
 * b = link, c = title.
 */
public class a_2 {
    private final String desc;
    private final String link;
    private final String title;

    public a_2(String desc, String link, String title) {
        this.desc = desc;
        this.link = link;
        this.title = title;
    }

    public String a() {
        return desc;
    }

    public String b() {
        return link;
    }

    public String c() {
        return title;
    }
}
