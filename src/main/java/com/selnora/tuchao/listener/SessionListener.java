package com.selnora.tuchao.listener;

/**
 * A screen that hears when the session's user info is read again; the same as a BackListener.
 */
public interface SessionListener extends BackListener {
}
