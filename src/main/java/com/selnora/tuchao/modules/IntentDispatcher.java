/*
 * Declares dispatch with no arguments and dispatchIntent taking an Intent.
 */
package com.selnora.tuchao.modules;

import android.content.Intent;

public interface IntentDispatcher {
    void dispatch();
    void dispatchIntent(Intent intent);
}
