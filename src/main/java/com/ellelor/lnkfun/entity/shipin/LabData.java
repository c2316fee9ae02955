package com.ellelor.lnkfun.entity.shipin;

import com.ellelor.lnkfun.entity.zitie.yizi.Banner;

import java.util.List;

public class LabData {
    /**
     * Both lists are null, not empty, when their keys are absent.
     */
    private List<Label> label;
    private List<Banner> banner;

    public List<Label> getLabel() {
        return label;
    }

    public List<Banner> getBanner() {
        return banner;
    }
}
