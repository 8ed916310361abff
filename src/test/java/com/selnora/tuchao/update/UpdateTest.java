/*
 * Tests the app's update and hot-patch checks against the local gateway. Each test raises version
 * fields in the "update" object of the CoreApis seed, runs a check, and waits for its visible
 * effect: an offer dialog followed by a started service, or a newly recorded patch version.
 */
package com.selnora.tuchao.update;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.google.gson.JsonObject;
import com.selnora.tuchao.Waits;
import com.selnora.tuchao.config.UpdateService;
import com.selnora.tuchao.patch.PatchInfo;
import com.selnora.tuchao.patch.PatchManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import gateway.Gateway;
import gateway.apis.CoreApis;
import ycw.base.ui.AlertWindow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A newer version on the server is offered, and putting it off keeps checking in the background;
 * a newer hot patch is downloaded and checked against its md5.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private JsonObject latest;

    @Before
    public void serverHasANewerRelease() {
        Gateway.start();
        // start() returns at once when this sandbox's server is already running, and reset() then
        // reloads every module from its seed, so edits an earlier test made to the update object
        // do not carry over.
        Gateway.reset();
        // getAsJsonObject returns the member object held by the CoreApis module rather than a
        // copy, so properties added to latest change that module's own seed object.
        latest = Gateway.module(CoreApis.class).seed.getAsJsonObject("update");
    }

    @Test
    public void aNewerVersionIsOfferedAndLaterKeepsCheckingInTheBackground() {
        latest.addProperty("manualVersion", "9.0");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateManager.getInstance().checkForUpdate(screen, true);
        // The offer appears asynchronously, so the test waits until an AlertWindow is the latest
        // dialog before it takes and dismisses it.
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof AlertWindow);
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.dismiss();
        Application app = RuntimeEnvironment.getApplication();
        // peekNextStartedService leaves the intent queued, so getNextStartedService below can
        // still read its component.
        Waits.until(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aNewerPatchIsDownloadedForTheNextStart() {
        latest.addProperty("cacheVersion", 2);
        latest.addProperty("patchUrl", "/files/patch_2.jar");
        PatchManager.checkForPatch(RuntimeEnvironment.getApplication());
        // A new PatchInfo is built on each evaluation, so each check reads the version recorded at
        // that moment rather than one captured once.
        Waits.until(() -> new PatchInfo().getVersion() == 2);
    }
}
