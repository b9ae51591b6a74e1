package ru.renvolio.rzhevsky;

import android.content.DialogInterface;

/**
 * Колбек для 'OK' в диалоге выхода
 */
class ExitOnClickListener implements DialogInterface.OnClickListener {
    /**
     * Activity that is closed when OK is pressed.
     */
    final Rzhevsky activity;
    /**
     * Конструктор
     * @param activity Активити
     */
    ExitOnClickListener(Rzhevsky activity) {
        // The listener keeps the activity for as long as the dialog holds the listener.
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // finish alone would leave the process running; exit ends it right after.
        activity.finish();
        System.exit(0);
    }
}
