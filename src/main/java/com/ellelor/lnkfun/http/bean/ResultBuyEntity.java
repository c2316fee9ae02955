package com.ellelor.lnkfun.http.bean;

/**
 * Envelope of the purchase-permission replies: the common fields plus "message" and the int
 * "buy" flag.
 */
public class ResultBuyEntity extends ResultEntity {
    private String message;
    /**
     * A numeric flag, stored as given with no boolean conversion.
     */
    private int buy;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBuy(int buy) {
        this.buy = buy;
    }
}
