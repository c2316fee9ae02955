/*
 * Wraps a list of MingJiaBeiTie entries, which is null until filled.
 */
package com.ellelor.lnkfun.entity.zitie.mingjia;

import java.util.List;

public class MingJiaBeiTieList {
    public List<MingJiaBeiTie> list;
}
