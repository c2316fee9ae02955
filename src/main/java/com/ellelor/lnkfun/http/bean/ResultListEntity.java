/*
 * Response entity that also carries paging data, filled by ResultListGsonParser.
 */
package com.ellelor.lnkfun.http.bean;

public class ResultListEntity extends ResultEntity {

    public ResultListData data;
}
