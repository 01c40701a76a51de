/*
 * Robolectric tests that drive the launcher activity in three cases: with no stored session, with
 * a logged-in session but no network, and with a logged-in home screen. Each test builds an
 * activity through Robolectric, which does not launch the activities it starts, so every following
 * screen is checked through the intent left on the activity's shadow. A click on a menu entry
 * queues one intent, and opened takes it off that queue. The checks must therefore follow the same
 * order as the clicks. The two shows overloads walk the view tree to find a visible label.
 */
package com.ralraria.personalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralraria.personalia.activity.apprasial.ApprasialActivity;
import com.ralraria.personalia.activity.apprasial.PilihKategori;
import com.ralraria.personalia.activity.errors.NoInternetActivity;
import com.ralraria.personalia.activity.izin_mendesak.IzinActivity;
import com.ralraria.personalia.activity.lembur.CatatanLemburActivity;
import com.ralraria.personalia.activity.lembur.FormPengajuanLemburActivity;
import com.ralraria.personalia.activity.lembur.ScannerLemburActivity;
import com.ralraria.personalia.activity.lembur.TerencanaActivity;
import com.ralraria.personalia.activity.logbook.FormLogbookActivity;
import com.ralraria.personalia.activity.notes.HistoryAbsenActivity;
import com.ralraria.personalia.activity.pengumuman.PengumumanActivity;
import com.ralraria.personalia.activity.team_saya.Team;
import com.ralraria.personalia.activity.team_saya.TeamOtherActivity;
import com.ralraria.personalia.activity.tidak_masuk.TidakMasukActivity;
import com.ralraria.personalia.auth.Login;
import com.ralraria.personalia.sessionManager.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The start, the home menu, logging out and the two form screens the menu opens. */
public class StartTest extends AppTestCase {

    @Test
    public void launcherWithoutSessionOpensLogin() {
        // setup() runs create, start and resume in one go. With no session stored, the launcher is
        // expected to finish itself at once.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(launcher.isFinishing());
        next(launcher, Login.class);
    }

    @Test
    public void launcherWithoutNetworkOpensNoInternetWhoseRetryReopensHome() {
        login("1001", "rahasia");
        // The current network info is kept so it can be restored before the retry. Setting it to
        // null makes the launcher see no connection at all.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        // peek reads the intent without removing it, so next on the following lines can still find
        // the same intent.
        Intent started = shadowOf(launcher).peekNextStartedActivity();
        // The extra carries the launcher's class name, and the retry below lands back on
        // MainActivity.
        assertEquals(MainActivity.class.getName(), started.getStringExtra("prev_act"));
        NoInternetActivity noInternet = next(launcher, NoInternetActivity.class);

        // The network is restored before the retry, so the home screen it opens can load and show
        // the welcome text.
        shadowOf(cm).setActiveNetworkInfo(wifi);
        click(noInternet, R.id.btnCobaLagi);
        MainActivity home = next(noInternet, MainActivity.class);
        assertEquals("Selamat Datang Siti", text(home, R.id.txtWelcome));
    }

    @Test
    public void homeMenuOpensEveryScreen() {
        MainActivity home = login("1001", "rahasia");
        assertEquals("Selamat Datang Siti", text(home, R.id.txtWelcome));

        // Each opened call consumes exactly one queued intent, so every click here must start
        // exactly one screen.
        Intent kondisional = opened(home, R.id.btnLemburKondisional, ScannerLemburActivity.class);
        assertEquals("Lembur Kondisional", kondisional.getStringExtra("tipe"));
        assertEquals("Kondisional", kondisional.getStringExtra("lembur"));
        opened(home, R.id.btnLemburTerencana, TerencanaActivity.class);
        opened(home, R.id.btnCatatanLembur, CatatanLemburActivity.class);
        opened(home, R.id.btnHistoryAbsen, HistoryAbsenActivity.class);
        opened(home, R.id.btnPengumuman, PengumumanActivity.class);
        opened(home, R.id.btnTidakMasuk, TidakMasukActivity.class);
        opened(home, R.id.btnIzin, IzinActivity.class);
        // Read just before the click. Calendar months count from zero, hence the +1: March gives
        // MONTH 2 and the expected bulan "3".
        Calendar today = Calendar.getInstance();
        Intent apprasial = opened(home, R.id.btnApprasial, ApprasialActivity.class);
        assertEquals("MainActivity", apprasial.getStringExtra("targetClass"));
        assertEquals("EMP001", apprasial.getStringExtra("pegawai_id"));
        assertEquals(String.valueOf(today.get(Calendar.YEAR)), apprasial.getStringExtra("tahun"));
        assertEquals(String.valueOf(today.get(Calendar.MONTH) + 1), apprasial.getStringExtra("bulan"));
        opened(home, R.id.btnKategori, PilihKategori.class);
        opened(home, R.id.btnTeam, Team.class);
        opened(home, R.id.btnTeamOther, TeamOtherActivity.class);

        // These two screens are checked by a visible title on the opened activity rather than by
        // the intent alone.
        click(home, R.id.btnPengajuanLembur);
        assertTrue(shows(next(home, FormPengajuanLemburActivity.class), "Pengajuan Lembur"));
        click(home, R.id.btnLogbook);
        assertTrue(shows(next(home, FormLogbookActivity.class), "Logbook"));
    }

    @Test
    public void logoutClearsSessionAndOpensLogin() {
        MainActivity home = login("1001", "rahasia");

        click(home, R.id.btnLogout);

        assertTrue(home.isFinishing());
        next(home, Login.class);
        assertFalse(new SessionManager(home).isLoggedIn());
        // A fresh launcher built after logout must also go to Login, which shows that the cleared
        // session outlives the finished home activity.
        next(Robolectric.buildActivity(MainActivity.class).setup().get(), Login.class);
    }

    /** Clicks a menu entry and returns the intent it started, after checking its screen. */
    private static Intent opened(Activity home, int entry, Class<?> screen) {
        click(home, entry);
        // getNextStartedActivity removes the intent from the queue. If the click started nothing,
        // it returns null and the next line fails with an exception.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Whether a visible TextView of the screen shows this text. */
    private static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        // A hidden view hides its whole subtree, so none of its children are searched.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Only a full, exact text match counts; a label that merely contains the text does not.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        // The search is depth-first and returns on the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
