/*
 * Drives LicenseCheckCallback by hand on launched activities, reading results from the latest
 * dialog and from the SDL log line that the SDLActivity stub writes. allow should start the engine
 * on the expansion files, or not at all when native libraries are broken; dontAllow and
 * applicationError should show dialogs with their codes; a finishing activity should get neither.
 */
package ru.renvolio.rzhevsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.renvolio.rzhevsky.RzhevskyTest.dialog;
import static ru.renvolio.rzhevsky.RzhevskyTest.launch;

import android.app.AlertDialog;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.libsdl.app.SDLActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LicenseCheckCallbackTest {
    /**
     * A game whose main data file is switched off and that has a patch file
     */
    public static class PatchedRzhevsky extends Rzhevsky {
        /**
         * The test below expects this pair to give an empty main path and the patch.107 file under
         * the obb folder.
         */
        @Override
        protected ExpansionFile[] getExpansionFiles() {
            return new ExpansionFile[] {new ExpansionFile(true, 106, 0), new ExpansionFile(false, 107, 1024)};
        }
    }

    private static String obb(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Android/obb/ru.renvolio.rzhevsky/" + name).getPath();
    }

    /**
     * What the engine was started with, or null
     */
    private static String engineStart(Rzhevsky activity) {
        // Clearing earlier logs makes the SDL entry read below come from this allow call alone.
        ShadowLog.clear();
        new LicenseCheckCallback(activity).allow(0);
        dialog();
        return ShadowLog.getLogsForTag("SDL").isEmpty() ? null : ShadowLog.getLogsForTag("SDL").get(0).msg;
    }

    @Test
    public void allowStartsEngineOnExpansionFiles() {
        assertEquals("main=" + obb("main.106.ru.renvolio.rzhevsky.obb") + " patch=", engineStart(launch(Rzhevsky.class)));
        assertEquals("main= patch=" + obb("patch.107.ru.renvolio.rzhevsky.obb"), engineStart(launch(PatchedRzhevsky.class)));

        // With the static flag set, allow logs no engine start; finally clears it again so other
        // tests are unaffected.
        SDLActivity.mBrokenLibraries = true;
        try {
            assertNull(engineStart(launch(Rzhevsky.class)));
        } finally {
            SDLActivity.mBrokenLibraries = false;
        }
    }

    @Test
    public void refusalsShowExitDialogWithCode() {
        LicenseCheckCallback callback = new LicenseCheckCallback(launch(Rzhevsky.class));
        callback.dontAllow(561);
        AlertDialog dialog = dialog();
        assertEquals("Проверка лицензии...", shadowOf(dialog).getTitle());
        assertEquals("Это приложение не лицензировано: 561", shadowOf(dialog).getMessage());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());

        callback.applicationError(3);
        assertEquals("Application error", shadowOf(dialog()).getTitle());
        assertEquals("Application error: 3", shadowOf(dialog()).getMessage());
    }

    @Test
    public void finishingActivityGetsNoDialog() {
        Rzhevsky activity = launch(Rzhevsky.class);
        AlertDialog shown = dialog();
        activity.finish();
        LicenseCheckCallback callback = new LicenseCheckCallback(activity);
        callback.allow(0);
        callback.dontAllow(561);
        callback.applicationError(3);
        // The dialog from launch is still the latest and nothing went to the SDL tag, so none of
        // the three calls acted on the finishing activity.
        assertSame(shown, dialog());
        assertTrue(ShadowLog.getLogsForTag("SDL").isEmpty());
    }
}
