/*
 * Holds two ints, xh and count, both 0 by default.
 */
package com.ellelor.lnkfun.entity.zitie.mingjia;

public class PersonalWordNumberBean {
    public int xh;
    public int count;
}
