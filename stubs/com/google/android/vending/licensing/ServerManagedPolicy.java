// Stand-in for Google Play's licensing library, which no registry here serves.
package com.google.android.vending.licensing;

import android.content.Context;

/**
 * The policy that follows the licence server's settings
 */
public class ServerManagedPolicy implements Policy {
    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}
