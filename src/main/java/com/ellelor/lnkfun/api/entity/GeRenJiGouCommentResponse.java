package com.ellelor.lnkfun.api.entity;

import java.util.List;

/**
 * Reply of "/jgpxApi/ycomment" and "/jgpxApi/jgcomment"; success is flag, not code.
 * t_* = the teacher's review, p_* = the trial lesson it reviews (p_type 2 = voice).
 */
public class GeRenJiGouCommentResponse extends BaseResponse {
    /**
     * Read this for success instead of any code field; it is false when the key is absent.
     */
    private boolean flag;
    private List<GeRenJiGouComment> data;

    public boolean isFlag() {
        return flag;
    }

    public List<GeRenJiGouComment> getData() {
        return data;
    }

    public static class GeRenJiGouComment {
        private String t_id;
        private String t_uid;
        private String t_name;
        private String t_head_img;
        private String t_time;
        private String t_memo;
        /**
         * Null when the reply carries no pictures, so check before iterating.
         */
        private List<String> t_img;
        private String p_time;
        /**
         * Reads 0 when absent, which is not the voice value 2.
         */
        private int p_type;
        private String p_content;
        /**
         * Reads 0 when absent.
         */
        private int p_voice_time;

        public String getT_id() {
            return t_id;
        }

        public String getT_uid() {
            return t_uid;
        }

        public String getT_name() {
            return t_name;
        }

        public String getT_head_img() {
            return t_head_img;
        }

        public String getT_time() {
            return t_time;
        }

        public String getT_memo() {
            return t_memo;
        }

        public List<String> getT_img() {
            return t_img;
        }

        public String getP_time() {
            return p_time;
        }

        public int getP_type() {
            return p_type;
        }

        public String getP_content() {
            return p_content;
        }

        public int getP_voice_time() {
            return p_voice_time;
        }
    }
}
