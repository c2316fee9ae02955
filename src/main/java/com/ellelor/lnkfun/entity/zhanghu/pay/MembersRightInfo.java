/*
 * Groups six MembersDate entries, one for each right named adv, ghost, jizhi, literacy, produce
 * and vip, behind private fields with plain getters and setters that do no checks or copying.
 */
package com.ellelor.lnkfun.entity.zhanghu.pay;

public class MembersRightInfo {

    /**
     * Each field is null until it is assigned, so any getter may return null and callers must
     * check before use.
     */
    private MembersDate adv;
    private MembersDate ghost;
    private MembersDate jizhi;
    private MembersDate literacy;
    private MembersDate produce;
    private MembersDate vip;

    public MembersDate getAdv() {
        return adv;
    }

    public MembersDate getGhost() {
        return ghost;
    }

    public MembersDate getJizhi() {
        return jizhi;
    }

    public MembersDate getLiteracy() {
        return literacy;
    }

    public MembersDate getProduce() {
        return produce;
    }

    public MembersDate getVip() {
        return vip;
    }

    public void setAdv(MembersDate adv) {
        this.adv = adv;
    }

    public void setGhost(MembersDate ghost) {
        this.ghost = ghost;
    }

    public void setJizhi(MembersDate jizhi) {
        this.jizhi = jizhi;
    }

    public void setLiteracy(MembersDate literacy) {
        this.literacy = literacy;
    }

    public void setProduce(MembersDate produce) {
        this.produce = produce;
    }

    public void setVip(MembersDate vip) {
        this.vip = vip;
    }
}
