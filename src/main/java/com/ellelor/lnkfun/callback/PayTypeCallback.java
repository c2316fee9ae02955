/*
 * Reports an order number when an order is made or queried, plus an Alipay result.
 */
package com.ellelor.lnkfun.callback;

public interface PayTypeCallback {
    void orderCallback(String orderNo);

    void queryOrderCallback(String orderNo);

    void alipayCallback();
}
