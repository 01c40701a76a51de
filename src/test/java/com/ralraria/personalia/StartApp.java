/*
 * Runs the app once and reports the result instead of asserting it: it launches MainActivity and
 * follows it to Login, submits the NIK and password taken from system properties, and prints
 * either the reason for refusal or the texts on the home screen.
 */
package com.ralraria.personalia;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralraria.personalia.auth.Login;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command's launcher (README), not a test: brings up the HR API stand-in, launches
 * MainActivity in Robolectric, logs in on the Login screen it opens with -Dnik and -Dpassword and
 * prints what the home screen shows.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() {
        System.out.println("HR API stand-in on " + server.baseUrl());
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        Login login = next(launcher, Login.class);
        System.out.println("Login: NIK " + System.getProperty("nik", ""));
        type(login, R.id.etNik, System.getProperty("nik", ""));
        type(login, R.id.etPassword, System.getProperty("password", ""));
        click(login, R.id.btnLogin);
        // Waits for one of three outcomes: the Login screen finishing after a successful login, a
        // toast from the server refusing the login, or a field error for an empty input.
        await(() -> login.isFinishing() || lastToast() != null || ((TextView) login.findViewById(R.id.etNik)).getError() != null
                || ((TextView) login.findViewById(R.id.etPassword)).getError() != null);
        if (!login.isFinishing()) {
            // If no toast was shown, only a field error can have ended the wait, so the message
            // names the empty fields.
            System.out.println("Login ditolak: " + (lastToast() != null ? lastToast() : "NIK dan password harus diisi"));
            return;
        }
        Activity home = next(login, MainActivity.class);
        System.out.println("Home:");
        print(home.getWindow().getDecorView());
    }

    private static void print(View view) {
        // An invisible view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Non-empty texts are printed depth-first, in layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
