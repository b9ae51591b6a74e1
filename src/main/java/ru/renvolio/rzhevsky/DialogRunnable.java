/*
 * Carries a dialog title and text to the activity's handler thread, where run() shows either the
 * retry dialog or the exit dialog, as chosen by the flag given at construction.
 */
package ru.renvolio.rzhevsky;

/**
 * Колбек для отображения текстов диалогов
 */
class DialogRunnable implements Runnable {
    final Rzhevsky activity;
    private final String title;
    private final String text;
    /**
     * True gives retry and quit buttons; false gives a single OK that ends the app.
     */
    private final boolean retry;

    /**
     * Конструктор
     * @param activity Активити
     */
    DialogRunnable(Rzhevsky activity, boolean bRetry, String title, String text) {
        this.activity = activity;
        this.retry = bRetry;
        this.title = title;
        this.text = text;
    }
    @Override
    public void run() {
        if (retry) {
            activity.showRetryDialog(title, text);
        } else {
            activity.showExitDialog(title, text);
        }
    }
}
