/*
 * Receives a list of JZFont entries once font data is available.
 */
package com.ellelor.lnkfun.callback;

import com.ellelor.lnkfun.entity.zitie.jizi.JZFont;

import java.util.List;

public interface FontDataCallback {
    void getData(List<JZFont> data);
}
