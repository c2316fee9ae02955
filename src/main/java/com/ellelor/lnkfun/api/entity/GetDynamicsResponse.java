package com.ellelor.lnkfun.api.entity;

import java.util.List;

/**
 * Reply of "/jgpxApi/dynamics_list".
 */
public class GetDynamicsResponse extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Ids are mixed: id is an int and jg_id a String, so compare jg_id as text.
     */
    public static class DataBean {
        private int id;
        private String jg_id;
        private String jg_name;
        private String title;
        private String picture;
        private String memo;
        private String time;
        /**
         * read is a String, not a number; parse it before any arithmetic.
         */
        private String read;
        private String url;

        public int getId() {
            return id;
        }

        public String getJg_id() {
            return jg_id;
        }

        public String getJg_name() {
            return jg_name;
        }

        public String getTitle() {
            return title;
        }

        public String getPicture() {
            return picture;
        }

        public String getMemo() {
            return memo;
        }

        public String getTime() {
            return time;
        }

        public String getRead() {
            return read;
        }

        public String getUrl() {
            return url;
        }
    }
}
