/*
 * Robolectric tests drive the login and forgotten-password screens against the local test server
 * held in the base class's `server` field, checking both the screens and the server's records. The
 * password reset runs in a fixed order: look up the NIK on the lookup screen, send the e-mail,
 * open the e-mail's link over HTTP, look the NIK up again, and only then does the form offer the
 * new-password fields. The server's outbox and employee records carry state from one step to the
 * next, so the steps cannot be reordered.
 */
package com.ralraria.personalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.developer.kalert.KAlertDialog;
import com.google.gson.JsonObject;
import com.ralraria.personalia.api.Server;
import com.ralraria.personalia.auth.FormLupaPasswordActivity;
import com.ralraria.personalia.auth.Login;
import com.ralraria.personalia.auth.LupaPasswordActivity;
import com.ralraria.personalia.sessionManager.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Logging in, and the forgotten password confirmed by e-mail. */
public class PasswordTest extends AppTestCase {

    @Test
    public void loginStoresSessionAndOpensHome() {
        // Logging in with NIK 1002 stores the employee id EMP002 as the session's username, not
        // the NIK that was typed.
        MainActivity home = login("1002", "budi123");

        SessionManager session = new SessionManager(home);
        assertEquals("EMP002", session.getUsername());
        assertEquals("Budi Santoso", session.getKeyNama());
        // The welcome line carries only the first word of the stored name.
        assertEquals("Selamat Datang Budi", text(home, R.id.txtWelcome));
    }

    @Test
    public void loginRefusesEmptyFieldsWrongPasswordAndDownServer() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();

        // With both fields empty only the NIK error is expected, because the NIK is checked first;
        // the password error appears only once a NIK is filled in.
        click(login, R.id.btnLogin);
        assertEquals("NIK tidak boleh kosong", error(login, R.id.etNik));
        type(login, R.id.etNik, "1002");
        click(login, R.id.btnLogin);
        assertEquals("Password tidak boleh kosong", error(login, R.id.etPassword));
        // Field validation stops before any request is sent, so neither the progress overlay nor a
        // toast appears.
        assertFalse(shown(login, R.id.rlprogress));
        assertNull(lastToast());

        type(login, R.id.etPassword, "salah");
        click(login, R.id.btnLogin);
        // The refusal arrives asynchronously from the server, so the test waits for the toast
        // before reading it.
        await(() -> lastToast() != null);
        assertEquals("NIK atau password salah", lastToast());
        assertFalse(login.isFinishing());
        assertFalse(new SessionManager(login).isLoggedIn());

        // The password is now correct, so the only thing that can fail is the connection; that
        // failure is reported through a snackbar rather than a toast.
        server.stop();
        type(login, R.id.etPassword, "budi123");
        click(login, R.id.btnLogin);
        await(() -> snackbar(login) != null);
        assertEquals("Koneksi tidak stabil, Periksa koneksi internet kamu", snackbar(login));
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgottenPasswordIsChangedAfterTheEmailIsConfirmed() throws IOException {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        click(login, R.id.btnLupaPassword);
        LupaPasswordActivity lupa = next(login, LupaPasswordActivity.class);

        // The first lookup happens before the e-mail is confirmed.
        cari(lupa, "1002");
        assertEquals("Budi Santoso", text(lupa, R.id.textNama));
        assertEquals("EMP002", text(lupa, R.id.textId));
        assertEquals("budi.santoso@rs-sehat.example", text(lupa, R.id.textEmail));

        click(lupa, R.id.btnKirimEmail);
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Email Terkirim", dialogText(R.id.txt_alert_title));
        clickDialog("OK");
        // Exactly one mail must be queued; a second mail would mean the send ran twice.
        assertEquals(1, server.outbox().size());
        JsonObject mail = server.outbox().get(0).getAsJsonObject();
        assertEquals("budi.santoso@rs-sehat.example", mail.get("to").getAsString());
        // The link is opened directly over HTTP because no mail program exists in the test; a 200
        // reply marks the e-mail as confirmed on the server.
        assertEquals(200, open(mail.get("link").getAsString()));

        // The account is looked up again so the screen re-reads the confirmation state; "Kirim
        // Ulang" shows that it now reads as confirmed.
        cari(lupa, "1002");
        await(() -> text(lupa, R.id.btnKirimEmail).equals("Kirim Ulang"));
        assertTrue(shown(lupa, R.id.btnFormGantiPassword));
        click(lupa, R.id.btnFormGantiPassword);
        FormLupaPasswordActivity form = next(lupa, FormLupaPasswordActivity.class);
        // The form checks the confirmation itself after it opens, so its fields appear only later.
        await(() -> shown(form, R.id.formPasswordBaru));

        // An empty password is refused locally with a toast, before any request.
        click(form, R.id.btnSimpan);
        assertEquals("Password baru tidak boleh kosong", lastToast());
        type(form, R.id.etPassword, "budibaru");
        click(form, R.id.btnSimpan);
        await(() -> ShadowDialog.getLatestDialog() instanceof KAlertDialog);
        // By the time the success dialog shows, the server record already holds the new password.
        assertEquals("budibaru", server.employee("EMP002").get("password").getAsString());
        clickDialog("Login");
        Login again = next(form, Login.class);

        // The old password must now be refused and the new one accepted.
        type(again, R.id.etNik, "1002");
        type(again, R.id.etPassword, "budi123");
        click(again, R.id.btnLogin);
        await(() -> lastToast() != null && lastToast().equals("NIK atau password salah"));
        assertEquals("EMP002", new SessionManager(login("1002", "budibaru")).getUsername());
    }

    @Test
    public void forgottenPasswordRefusesEmptyUnknownAndUnconfirmed() {
        LupaPasswordActivity lupa = Robolectric.buildActivity(LupaPasswordActivity.class).setup().get();

        // An empty NIK is refused with a toast and no lookup is made.
        click(lupa, R.id.btnCari);
        assertEquals("Harap isi Nik Terlebih Dahulu", lastToast());

        type(lupa, R.id.etNik, "9999");
        click(lupa, R.id.btnCari);
        await(() -> ShadowDialog.getLatestDialog() != null);
        // For an unknown NIK the dialog's description repeats the NIK that was typed, and the
        // account card stays hidden.
        assertEquals("Akun dengan NIK 9999 tidak ditemukan", dialogText(R.id.txt_alert_description));
        assertFalse(shown(lupa, R.id.konfirmasiEmail));
        // The dialog is closed so it does not cover the screen during the next lookup.
        ShadowDialog.getLatestDialog().dismiss();

        cari(lupa, "1002");
        // An unconfirmed account keeps the plain "Kirim" label, and the way to the form stays
        // hidden.
        assertEquals("Kirim", text(lupa, R.id.btnKirimEmail));
        assertFalse(shown(lupa, R.id.btnFormGantiPassword));

        // Sending the e-mail shows the way to the form before the link is opened; the form waits.
        click(lupa, R.id.btnKirimEmail);
        await(() -> shown(lupa, R.id.btnFormGantiPassword));
        click(lupa, R.id.btnFormGantiPassword);
        FormLupaPasswordActivity form = next(lupa, FormLupaPasswordActivity.class);
        await(() -> shown(form, R.id.emailWarning));
        assertTrue(text(form, R.id.textKeterangan).startsWith("Email belum dikonfirmasi"));
        assertFalse(shown(form, R.id.formPasswordBaru));
        // The server record keeps the old password because the form never offered its fields.
        assertEquals("budi123", server.employee("EMP002").get("password").getAsString());
    }

    @Test
    public void forgottenPasswordScreensReportAServerError() {
        // The base URL is pointed at a path the server does not serve, so requests reach the
        // server but get an error reply rather than a connection failure; it is set before the
        // activity is built.
        System.setProperty(Server.BASE_URL_PROPERTY, server.baseUrl() + "salah/");
        LupaPasswordActivity lupa = Robolectric.buildActivity(LupaPasswordActivity.class).setup().get();
        type(lupa, R.id.etNik, "1002");
        click(lupa, R.id.btnCari);
        await(() -> lastToast() != null);
        assertEquals("Terjadi kesalahan pada server", lastToast());
        // After the error the progress overlay is hidden again and the account card never appears.
        assertFalse(shown(lupa, R.id.rlprogress));
        assertFalse(shown(lupa, R.id.konfirmasiEmail));

        // Toasts are cleared because the form shows the same text as the lookup screen; without
        // this reset the wait below would pass at once.
        ShadowToast.reset();
        // The form is started directly with only the employee id, skipping the lookup screen.
        start(FormLupaPasswordActivity.class, new Intent().putExtra("sEmpID", "EMP002"));
        await(() -> "Terjadi kesalahan pada server".equals(lastToast()));
    }

    /** Looks the account up by NIK and waits for its card and for the confirmation check. */
    private static void cari(LupaPasswordActivity lupa, String nik) {
        type(lupa, R.id.etNik, nik);
        click(lupa, R.id.btnCari);
        // "Kirim Email" is the label before the confirmation check answers; it changes to "Kirim"
        // or "Kirim Ulang" once the answer arrives.
        await(() -> shown(lupa, R.id.konfirmasiEmail) && !text(lupa, R.id.btnKirimEmail).equals("Kirim Email"));
    }

    /** Opens the e-mail's link as the user's mail program would. */
    private static int open(String link) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        try {
            // getResponseCode sends the GET request and reads the status line; disconnect runs in
            // finally so the connection is released even when the request throws.
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    private static String dialogText(int id) {
        // Reads from the most recently shown dialog, so it must be called before any other dialog
        // appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
