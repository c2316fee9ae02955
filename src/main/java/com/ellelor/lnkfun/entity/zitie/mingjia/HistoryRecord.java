/*
 * History entry with record, rubbing, word and user ids, content text and the isMyRubbing flag.
 */
package com.ellelor.lnkfun.entity.zitie.mingjia;

public class HistoryRecord {

    //记录唯一id
    public long id;
    public long beitieid;
    public long wordid;
    public long user_id;
    //历史记录
    public String content;
    //是否是我自己的字帖，0不是，1是
    public int isMyRubbing;

}
