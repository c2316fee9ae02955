/*
 * Holds the shenfen identity code and the yxq string.
 */
package com.ellelor.lnkfun.entity.zhanghu.pay;

import com.google.gson.annotations.SerializedName;

public class UserPayIdentity {
    @SerializedName("shenfen")
    public String shenFen;
    public String yxq;
    /**
     * True only for the exact string "2"; null yields false.
     */
    public boolean isSuperVip(){
        if("2".equals(shenFen)){
            return true;
        } else {
            return false;
        }
    }
}
