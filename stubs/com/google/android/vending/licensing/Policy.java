// Stand-in for Google Play's licensing library, which no registry here serves.
package com.google.android.vending.licensing;

/**
 * Decides on a licence server's answers; the stand-in server never answers
 */
public interface Policy {
}
