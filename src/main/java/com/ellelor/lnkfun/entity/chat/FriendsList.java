package com.ellelor.lnkfun.entity.chat;

import java.util.List;

public class FriendsList {
    /**
     * Success comes as a String code, not a flag; compare it as text.
     */
    private String code;
    private String msg;
    private List<Friends> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Friends> getData() {
        return data;
    }

    public static class Friends {
        /**
         * All ids are Strings, gid included, unlike the int gid of DaRen.
         */
        private String id;
        private String uid;
        private String gid;
        private String name;
        private String headImg;
        private String memo;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getGid() {
            return gid;
        }

        public String getName() {
            return name;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getMemo() {
            return memo;
        }
    }
}
