/*
 * Carries one character's dictionary entry: a numeric code, strings for stroke order, radical,
 * meaning, traditional form and pinyin, image fields, and a list of ZiYuanYanBian evolution
 * stages.
 */
package com.ellelor.lnkfun.entity.dictionary;

import java.util.List;

public class DictionaryEntity {

    public int             code;
    /** 笔顺 */
    public String bishun;
    /** 部首 */
    public String bushou;
    /** 释义 */
    public String expl;
    /** 繁体 */
    public String fanti;
    /** 图片 */
    public String img;
    public List<String> imgs;
    /** 康熙字典 */
    public String kxzd;
    /** 拼音 */
    public String pinyin;
    /** 说文解字 */
    public String swjz;
    public String word;
    public String xxjs;
    public String ytz;
    /** 源流演变 */
    public List<ZiYuanYanBian> zyzx;
}
