package com.youzan.sdk;

/**
 * Stand-in for the old Youzan shop SDK's user (obfuscated name c_2): c = user id, a(int) = gender,
 * a(String) = name, b = phone, d = telephone. The values are only kept.
 */
public class c_2 {
    private String userId;
    private int gender;
    private String name;
    private String phone;
    private String telephone;

    public void c(String userId) {
        this.userId = userId;
    }

    public void a(int gender) {
        this.gender = gender;
    }

    public void a(String name) {
        this.name = name;
    }

    public void b(String phone) {
        this.phone = phone;
    }

    public void d(String telephone) {
        this.telephone = telephone;
    }
}
