package com.ellelor.lnkfun.entity;

import java.util.List;

public class MyBeitieList {
    /**
     * code is a String here, unlike the boolean flag of EntityBean and ListBean.
     */
    private String code;
    private String msg;
    private List<MyBeitie> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<MyBeitie> getData() {
        return data;
    }

    /**
     * Inner (not static) class: callers create it with list.new MyBeitie().
     */
    public class MyBeitie {
        /**
         * Each item keeps a hidden reference to its enclosing list, so holding one item keeps the
         * whole list reachable. rid and cid are Strings.
         */
        private String rid;
        private String cid;
        private String rname;
        private String cname;
        private String title;
        private String size;

        public String getRid() {
            return rid;
        }

        public String getCid() {
            return cid;
        }

        public String getRname() {
            return rname;
        }

        public void setRname(String rname) {
            this.rname = rname;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }
    }
}
