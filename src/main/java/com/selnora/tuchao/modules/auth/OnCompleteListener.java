/*
 * A callback with no arguments, signalling that some step has finished.
 */
package com.selnora.tuchao.modules.auth;

public interface OnCompleteListener {
    public void onComplete();
}
