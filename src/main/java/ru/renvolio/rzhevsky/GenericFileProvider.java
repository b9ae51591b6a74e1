/*
 * Exposes the support-library FileProvider under this package's own class name, adding no
 * behaviour.
 */
package ru.renvolio.rzhevsky;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
