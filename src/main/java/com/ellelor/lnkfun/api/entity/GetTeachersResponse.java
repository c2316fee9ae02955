package com.ellelor.lnkfun.api.entity;

import java.util.List;

/**
 * Reply of "/jgpxApi/teacher".
 */
public class GetTeachersResponse extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Every field is a String, uid included, unlike the int uid of PostResponse; a missing key
     * reads as null, not as an empty string.
     */
    public static class DataBean {
        private String uid;
        private String user_name;
        private String head_img;
        private String city;
        private String jg_name;
        private String comment;

        public String getUid() {
            return uid;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getCity() {
            return city;
        }

        public String getJg_name() {
            return jg_name;
        }

        public String getComment() {
            return comment;
        }
    }
}
