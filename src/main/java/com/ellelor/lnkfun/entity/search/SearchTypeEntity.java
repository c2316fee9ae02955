/*
 * Holds the option lists for the dynasty and font-type filters.
 */
package com.ellelor.lnkfun.entity.search;

import java.util.List;

public class SearchTypeEntity {
    /** 朝代 */
    public List<SearchTypeBean> dynasty;
    /** 字体类型 */
    public List<SearchTypeBean> font;
}
