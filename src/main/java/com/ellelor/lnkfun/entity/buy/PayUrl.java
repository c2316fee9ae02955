/*
 * Groups five payment-related strings as public fields with no logic.
 */
package com.ellelor.lnkfun.entity.buy;

public class PayUrl {

    public String alipayurl;
    public String paytype;
    public String url;
    public String zfb_notify;
    public String zfb_yz;

}
