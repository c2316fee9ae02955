/*
 * A config entry; Gson fills status from the JSON key "switch", a reserved word in Java.
 */
package com.ellelor.lnkfun.entity;

import com.google.gson.annotations.SerializedName;

public class ConfigOpen {
    public int id;
    public String title;
    @SerializedName("switch")
    public int status;
}
