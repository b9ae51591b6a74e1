/*
 * Checks Kirk under Robolectric: the signature hash is empty until a signature is put into the
 * shadow package manager and is then Base64 of its SHA-1, and a generic build fingerprint marks an
 * emulator and appears in the emulator info.
 */
package org.integrity.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.security.MessageDigest;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class KirkTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void signatureHashIsBase64OfSha1() throws Exception {
        assertEquals("", new Kirk(context).getSignatureHash());

        byte[] signature = {1, 2, 3, 4, 5};
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[] {new Signature(signature)};
        // The JDK encoder adds no line breaks, so it matches Android's Base64 with NO_WRAP.
        assertEquals(Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(signature)),
                new Kirk(context).getSignatureHash());
    }

    @Test
    public void emulatorIsToldByBuildValues() {
        assertFalse(new Kirk(context).isEmulator(true));

        ShadowBuild.setFingerprint("generic/sdk_phone_arm64/emulator:15/AE3A/1:userdebug/test-keys");
        // Non-strict mode is enough here, since a fingerprint starting with generic already
        // matches before the qemu device files are looked at.
        assertTrue(new Kirk(context).isEmulator(false));
        assertTrue(new Kirk(context).getEmulatorInfo().contains("generic/sdk_phone_arm64"));
    }
}
