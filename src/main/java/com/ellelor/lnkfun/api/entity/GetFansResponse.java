package com.ellelor.lnkfun.api.entity;

import java.util.List;

/**
 * Reply of "/fansApi/lists": one page of fans and the total (field "totle").
 */
public class GetFansResponse extends BaseResponse {
    /**
     * Total across all pages, not data.size(); keep the key spelling "totle".
     */
    private int totle;
    private List<DataBean> data;

    public int getTotle() {
        return totle;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private String user_name;
        private String head_img;

        public String getUid() {
            return uid;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getHead_img() {
            return head_img;
        }
    }
}
