/*
 * Tests how the Rzhevsky activity starts, with launch and dialog shared by
 * LicenseCheckCallbackTest. Without the store installer the start stops at an install-source
 * warning while asking for a log document; with it the tamper warning carries an integrity code; a
 * log Uri is kept only on RESULT_OK; and a permission answer leads to the licence check, which the
 * LicenseChecker stub always refuses with 291.
 */
package ru.renvolio.rzhevsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RzhevskyTest {
    /**
     * Start an activity as the launcher would, and run what it posted
     */
    static <T extends Rzhevsky> T launch(Class<T> activityClass) {
        T activity = Robolectric.buildActivity(activityClass).setup().get();
        // Idling runs whatever the activity posted to the main thread, so the tests see its
        // dialogs and requests.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        // This returns the newest alert created, which is an older one if nothing new appeared,
        // hence the assertSame and assertNotSame checks.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void setInstaller(String installer) {
        RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName("ru.renvolio.rzhevsky", installer);
    }

    @Test
    public void startAsksForLogDocumentAndStopsAtInstallSourceCheck() {
        Rzhevsky activity = launch(Rzhevsky.class);

        AlertDialog dialog = dialog();
        assertEquals("Предупреждение!", shadowOf(dialog).getTitle());
        assertEquals("Приложение было установлено вручную или из неофициального источника! "
                + "Пожалуйста, удалите это приложение и установите его из Google Play Store!",
                shadowOf(dialog).getMessage());
        // The same launch that shows the warning also asks for the log document, as a
        // create-document intent with request code 137.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.getAction());
        assertEquals("rzhevsky_log.dat", request.intent.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(137, request.requestCode);
    }

    @Test
    public void integrityCodeCarriesABitPerPassedCheck() {
        setInstaller("com.android.vending");
        launch(Rzhevsky.class);
        assertEquals("Приложение было модифицировано! Пожалуйста, удалите это приложение и установите его "
                + "из Google Play Store! (1325)", shadowOf(dialog()).getMessage());

        // Marking the app debuggable drops the code from 1325 to 1321, so the debuggable state
        // holds the bit of value 4.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        launch(Rzhevsky.class);
        assertTrue(shadowOf(dialog()).getMessage().toString().endsWith("(1321)"));
    }

    @Test
    public void chosenLogDocumentIsKeptAndCancelledOneIsNot() {
        Rzhevsky activity = launch(Rzhevsky.class);
        shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled result stores nothing, so the next launch asks for the document again.
        activity.onActivityResult(137, Activity.RESULT_CANCELED, null);

        activity = launch(Rzhevsky.class);
        assertEquals(137, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // An OK result with a data Uri is kept, and the third launch makes no document request.
        activity.onActivityResult(137, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/log")));

        activity = launch(Rzhevsky.class);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void permissionAnswerChecksLicenceAndRetryChecksAgain() {
        Rzhevsky activity = launch(Rzhevsky.class);
        // Granted and denied storage permission both lead to the same licence check.
        for (int grant : new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            AlertDialog before = dialog();
            activity.onRequestPermissionsResult(123, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new int[] {grant});
            AlertDialog retry = dialog();
            assertNotSame(before, retry);
            assertEquals("Проверка лицензии...", shadowOf(retry).getTitle());
            assertEquals(activity.getString(R.string.unlicensed_dialog_retry_body) + "\nКод ошибки: 291",
                    shadowOf(retry).getMessage());
            assertEquals("Повторить", retry.getButton(AlertDialog.BUTTON_POSITIVE).getText());
            assertEquals("Выход", retry.getButton(AlertDialog.BUTTON_NEGATIVE).getText());

            // Retry checks the licence again; with the stub it is refused anew and a new licence
            // dialog appears.
            retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertNotSame(retry, dialog());
            assertEquals("Проверка лицензии...", shadowOf(dialog()).getTitle());
        }
    }
}
