package com.ellelor.lnkfun.entity.lesson;

/**
 * A read-only id and title pair; id is 0 when absent.
 */
public class CourseTypeBean {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
