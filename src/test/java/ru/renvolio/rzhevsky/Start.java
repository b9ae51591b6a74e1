package ru.renvolio.rzhevsky;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Запуск игры, как из лаунчера, под Robolectric: mvn -q test -Dtest=Start
 * Печатает журнал, диалог на экране и активити, которые приложение попросило запустить.
 * Это не тест: он ничего не проверяет, и по имени не входит в обычный прогон тестов.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        // Sends the log to the console so that the engine start line and other logs are printed.
        ShadowLog.stream = System.out;
        Rzhevsky activity = Robolectric.buildActivity(Rzhevsky.class).setup().get();
        // Runs what onCreate posted, such as dialogs and requests, before they are read below.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog may already be dismissed, so only a showing one is printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Диалог: " + shadowOf(dialog).getTitle());
            System.out.println(shadowOf(dialog).getMessage());
            for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                Button button = dialog.getButton(which);
                // Buttons given no text stay hidden, so only the buttons the dialog really offers
                // are printed.
                if (button != null && button.getVisibility() == View.VISIBLE) {
                    System.out.println("[" + button.getText() + "]");
                }
            }
        }
        // getNextStartedActivity removes each intent it returns, so the loop ends after the last
        // one.
        for (Intent intent = shadowOf(activity).getNextStartedActivity(); intent != null;
                intent = shadowOf(activity).getNextStartedActivity()) {
            System.out.println("Запрошена активити: " + intent.getAction() + " " + intent.getExtras());
        }
    }
}
