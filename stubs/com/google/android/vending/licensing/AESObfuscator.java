// Stand-in for Google Play's licensing library, which no registry here serves.
package com.google.android.vending.licensing;

/**
 * Obfuscates the policy's stored answers; the stand-in stores none
 */
public class AESObfuscator {
    public AESObfuscator(byte[] salt, String packageName, String deviceId) {
    }
}
