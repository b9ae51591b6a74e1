package ru.renvolio.rzhevsky;

/**
 * Пустое действие
 */
class NoOpRunnable implements Runnable {
    /**
     * Stored but never read by run.
     */
    final Rzhevsky activity;
    /**
     * Конструктор
     * @param activity Активити
     */
    NoOpRunnable(Rzhevsky activity) {
        // Kept only for symmetry with the other runnables.
        this.activity = activity;
    }
    @Override
    public void run() {

    }
}
