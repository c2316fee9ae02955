/*
 * Callback interface that reports a connection outcome as an integer flag.
 */
package com.ellelor.lnkfun.listener;

public interface ConnectionListener {
    void replyConnection(int flag);
}
