/*
 * Body type of the IGetUserInfo card call: a status envelope of code, msg and flag, a list of
 * MTieZi in data, and the profile itself in userData. The nested UserInfo keeps relation flags as
 * ints. Its is-style accessors turn those ints into booleans, so callers test isFriend(), isFans()
 * and isTeacher() instead of comparing numbers. The other members are plain getter and setter
 * pairs.
 */
package com.ellelor.lnkfun.api.entity;

import com.ellelor.lnkfun.entity.zhanghu.tiezi.MTieZi;

import java.util.List;

public class GetUserInfoResponse {
    private String code;
    private String msg;
    private boolean flag;
    /**
     * Stays null until setData is called, and getData returns it as is, so check for null before
     * iterating.
     */
    private List<MTieZi> data;
    private UserInfo userData;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public List<MTieZi> getData() {
        return data;
    }

    public void setData(List<MTieZi> data) {
        this.data = data;
    }

    public UserInfo getUserData() {
        return userData;
    }

    public void setUserData(UserInfo userData) {
        this.userData = userData;
    }

    /**
     * Profile carried in userData; its relation flags arrive as ints, and only the boolean
     * accessors below interpret them.
     */
    public static class UserInfo {
        private int uid;
        private String head_img;
        private String user_name;
        /**
         * Any positive value makes isTeacher() true; zero or a negative value makes it false.
         */
        private int jg_id;
        private String memo;
        private int comment;
        private int visitv;
        private int cart;
        /**
         * Only the exact value 1 makes isFriend() true; 0, 2 or any other value reads as false.
         */
        private int is_friends;
        private int friends_id;
        private boolean isFriend;
        private int fans;
        /**
         * Follows the same rule as is_friends: isFans() is true only when this equals 1.
         */
        private int is_fans;
        private boolean isFans;
        private boolean isTeacher;


        /**
         * Computed on each call from jg_id rather than stored. For example, jg_id 3 gives true and
         * 0 gives false, and setJg_id changes the answer at once.
         */
        public boolean isTeacher() {
            return jg_id > 0;
        }

        /**
         * Derived from is_friends on each call and has no setter, so change is_friends to change
         * the result.
         */
        public boolean isFriend() {
            return is_friends == 1;
        }

        /**
         * Derived from is_fans: is_fans of 1 gives true, and anything else gives false.
         */
        public boolean isFans() {
            return is_fans == 1;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public int getJg_id() {
            return jg_id;
        }

        public void setJg_id(int jg_id) {
            this.jg_id = jg_id;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public int getComment() {
            return comment;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public int getVisitv() {
            return visitv;
        }

        public void setVisitv(int visitv) {
            this.visitv = visitv;
        }

        public int getCart() {
            return cart;
        }

        public void setCart(int cart) {
            this.cart = cart;
        }

        public int getIs_friends() {
            return is_friends;
        }

        public void setIs_friends(int is_friends) {
            this.is_friends = is_friends;
        }

        public int getFriends_id() {
            return friends_id;
        }

        public void setFriends_id(int friends_id) {
            this.friends_id = friends_id;
        }

        public int getFans() {
            return fans;
        }

        public void setFans(int fans) {
            this.fans = fans;
        }

        public int getIs_fans() {
            return is_fans;
        }

        public void setIs_fans(int is_fans) {
            this.is_fans = is_fans;
        }

        @Override
        public String toString() {
            // Lists only the int and String fields; the boolean accessors are not included, so
            // read them separately when logging.
            return "UserInfo{" +
                    "uid=" + uid +
                    ", head_img='" + head_img + '\'' +
                    ", user_name='" + user_name + '\'' +
                    ", jg_id=" + jg_id +
                    ", memo='" + memo + '\'' +
                    ", comment=" + comment +
                    ", visitv=" + visitv +
                    ", cart=" + cart +
                    ", is_friends=" + is_friends +
                    ", friends_id=" + friends_id +
                    ", fans=" + fans +
                    ", is_fans=" + is_fans +
                    '}';
        }
    }


}
