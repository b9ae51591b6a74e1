/*
 * Checks that GenericFileProvider, created from its manifest entry for the
 * ru.renvolio.rzhevsky.provider authority, serves a UTF-8 file written at the top of external
 * storage through a content Uri under external_files.
 */
package ru.renvolio.rzhevsky;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GenericFileProviderTest {
    @Test
    public void servesFileUnderExternalStorage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Files.write(new File(Environment.getExternalStorageDirectory(), "log.txt").toPath(),
                "журнал".getBytes(StandardCharsets.UTF_8));
        // GET_META_DATA keeps the manifest meta-data in the returned ProviderInfo, which create
        // then hands to the provider.
        Robolectric.buildContentProvider(GenericFileProvider.class).create(context.getPackageManager()
                .resolveContentProvider("ru.renvolio.rzhevsky.provider", PackageManager.GET_META_DATA));

        try (InputStream in = context.getContentResolver().openInputStream(
                Uri.parse("content://ru.renvolio.rzhevsky.provider/external_files/log.txt"))) {
            // The bytes are decoded as UTF-8, the charset they were written in, so the Cyrillic
            // text comes back unchanged.
            assertEquals("журнал", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
