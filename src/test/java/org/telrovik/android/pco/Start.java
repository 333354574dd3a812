/*
 * Runs the app to be looked at, not to check anything. The server rule starts first, the app host
 * launches the launcher activity, and show() is handed to the host as its onShown callback. show()
 * lets the main looper settle, prints the screen's class name and draws its window to a numbered
 * PNG; native graphics mode gives the drawing real pixels. When pco.user is set and the first
 * screen is the sign-in one, the credentials are typed in, the button is pressed, and the screen
 * reached is shown as well.
 */
package org.telrovik.android.pco;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.telrovik.android.aaplib.AppHost;
import org.telrovik.android.aaplib.R;
import org.telrovik.android.aaplib.StubServerRule;
import org.telrovik.android.aaplib.activity.AAPLoginActivity;
import org.telrovik.android.aaplib.view.FloatLabeledEditText;
import org.telrovik.android.pco.activity.StartupActivity;

/**
 * The README's start (not one of the tests): the stand-in servers, then the app from its manifest
 * under Robolectric, its host here, from the launcher activity on; each screen shown is printed and
 * drawn to target/screens/. With -Dpco.user and -Dpco.password they are typed into the sign-in
 * screen and its button is pressed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * Counts screens across all show() calls; it numbers both the printed lines and the file
     * names.
     */
    private int screens;

    private void show(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        String name = activity.getClass().getSimpleName();
        System.out.println("Screen " + ++screens + ": " + name);
        View view = activity.getWindow().getDecorView();
        // At least 1 by 1, since createBitmap rejects a zero width or height, which a view not yet
        // laid out has.
        Bitmap picture = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        // For example, a StartupActivity shown third becomes 03-StartupActivity.png under
        // target/screens in the working directory.
        File file = new File("target/screens", String.format("%02d-%s.png", screens, name));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // Rethrown unchecked because show() declares no exceptions.
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void start() {
        AppHost host = new AppHost();
        host.onShown = this::show;
        Activity top = host.launch(StartupActivity.class);
        String user = System.getProperty("pco.user");
        if (user != null && top instanceof AAPLoginActivity) {
            ((FloatLabeledEditText) top.findViewById(R.id.pco_login_user_field)).getEditText().setText(user);
            ((FloatLabeledEditText) top.findViewById(R.id.pco_login_pass_field)).getEditText()
                    .setText(System.getProperty("pco.password", ""));
            top.findViewById(R.id.pco_login_button).performClick();
            top = host.settle();
            show(top);
        }
        // Prints the last toast shown during the run, such as a sign-in message.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Message shown: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
