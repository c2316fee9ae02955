/*
 * Pairs a title with a list of BeiTie results, set either through the two-argument constructor or
 * through the setters after the empty one.
 */
package com.ellelor.lnkfun.entity.search;

import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTie;

import java.util.List;

public class SEntity {
    private String title;// 标题or碑帖
    private List<BeiTie> data;// 搜索后的数据

    public SEntity(String title, List<BeiTie> data) {
        this.title = title;
        this.data = data;
    }

    public List<BeiTie> getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public void setData(List<BeiTie> data) {
        this.data = data;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // The list's own toString prints each BeiTie inline, so the output grows with the number
        // of results.
        return "SEntity [title=" + title + ", data=" + data + "]";
    }

    /**
     * Leaves title and data null until the setters run.
     */
    public SEntity() {
        super();
    }

}
