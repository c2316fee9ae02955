/*
 * Plain holder for the paging numbers read from a list response's data object.
 */
package com.ellelor.lnkfun.http.bean;

public class ResultListData {
    public int page;//页码
    public int total;
    public int count;
}
