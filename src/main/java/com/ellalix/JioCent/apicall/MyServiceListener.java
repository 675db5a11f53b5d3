/*
 * Callback pair: onSuccess receives a message string; onFailed passes nothing.
 */
package com.ellalix.JioCent.apicall;

public interface MyServiceListener {
    public abstract void onSuccess(String msg);

    public abstract void onFailed();

}
