/*
 * Places a word in a rubbing: intro content, page number, word and bietieid ids, and a rubbing
 * list.
 */
package com.ellelor.lnkfun.entity.zitie.mingjia;

import java.util.List;

public class BeiTieLocationEntity {

    public String content; //简介
    public int page; //所在页码
    public long wordId;
    public long bietieid;
    public List<BeiTieEntity> array; //碑贴列表
}
