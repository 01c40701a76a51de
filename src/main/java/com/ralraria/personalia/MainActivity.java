/*
 * Home screen that checks login and then connectivity before it builds the menu. If either check
 * fails, onCreate starts another screen and finishes before any layout is set. Once both pass,
 * findElement binds the views and setListener wires the buttons. Most buttons go through open,
 * which starts the target screen with no extras. Conditional overtime sends its kind as extras,
 * appraisal records the user as the viewed employee and sends the current year and month, and
 * logout clears the session and goes back to Login.
 */
package com.ralraria.personalia;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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

import java.util.Calendar;

/**
 * The launcher and home menu. Without a session it opens Login, without a network
 * NoInternetActivity, which reopens this screen on retry.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Created before either check, because the login test and the welcome text both read from it.
     */
    SessionManager session;
    TextView txtWelcome;
    /**
     * Bound only after both checks pass, so on the early-exit paths these stay null.
     */
    Button btnLemburKondisional, btnLemburTerencana, btnCatatanLembur, btnHistoryAbsen, btnPengumuman,
            btnTidakMasuk, btnIzin, btnApprasial, btnKategori, btnTeam, btnTeamOther,
            btnPengajuanLembur, btnLogbook, btnLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManager(this);

        // Login is checked before the network, so a user with no session goes to Login even when
        // offline.
        if (!session.isLoggedIn()) {
            startActivity(new Intent(this, Login.class));
            finish();
            // Without this return, setContentView and the listeners would still run on an activity
            // that is already finishing.
            return;
        }
        if (!isOnline()) {
            Intent intent = new Intent(this, NoInternetActivity.class);
            // Sends the fully qualified class name of this screen as a string.
            intent.putExtra("prev_act", MainActivity.class.getName());
            startActivity(intent);
            finish();
            return;
        }

        setContentView(R.layout.activity_main);
        findElement();
        setListener();
        txtWelcome.setText("Selamat Datang " + session.getKeyFirstname());
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, and that counts as offline
     * here.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void findElement() {
        txtWelcome = findViewById(R.id.txtWelcome);
        btnLemburKondisional = findViewById(R.id.btnLemburKondisional);
        btnLemburTerencana = findViewById(R.id.btnLemburTerencana);
        btnCatatanLembur = findViewById(R.id.btnCatatanLembur);
        btnHistoryAbsen = findViewById(R.id.btnHistoryAbsen);
        btnPengumuman = findViewById(R.id.btnPengumuman);
        btnTidakMasuk = findViewById(R.id.btnTidakMasuk);
        btnIzin = findViewById(R.id.btnIzin);
        btnApprasial = findViewById(R.id.btnApprasial);
        btnKategori = findViewById(R.id.btnKategori);
        btnTeam = findViewById(R.id.btnTeam);
        btnTeamOther = findViewById(R.id.btnTeamOther);
        btnPengajuanLembur = findViewById(R.id.btnPengajuanLembur);
        btnLogbook = findViewById(R.id.btnLogbook);
        btnLogout = findViewById(R.id.btnLogout);
    }

    /**
     * Must run after findElement, because every call here dereferences a bound button.
     */
    private void setListener() {
        btnLemburKondisional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ScannerLemburActivity.class);
                // Both extras describe the same choice: one holds the full label, the other the
                // short kind.
                intent.putExtra("tipe", "Lembur Kondisional");
                intent.putExtra("lembur", "Kondisional");
                startActivity(intent);
            }
        });
        // open handles every button whose target needs no extras.
        open(btnLemburTerencana, TerencanaActivity.class);
        open(btnCatatanLembur, CatatanLemburActivity.class);
        open(btnHistoryAbsen, HistoryAbsenActivity.class);
        open(btnPengumuman, PengumumanActivity.class);
        open(btnTidakMasuk, TidakMasukActivity.class);
        open(btnIzin, IzinActivity.class);
        open(btnKategori, PilihKategori.class);
        open(btnTeam, Team.class);
        open(btnTeamOther, TeamOtherActivity.class);
        open(btnPengajuanLembur, FormPengajuanLemburActivity.class);
        open(btnLogbook, FormLogbookActivity.class);

        btnApprasial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The appraisal screen shows the session's viewed employee: here the user himself.
                session.createPegawai(session.getUsername(), session.getKeyNama(), session.getKeyJabatan(), session.getKeyBidangUser());
                Calendar calendar = Calendar.getInstance();
                Intent intent = new Intent(MainActivity.this, ApprasialActivity.class);
                // Names the calling screen as a plain string rather than a class.
                intent.putExtra("targetClass", "MainActivity");
                intent.putExtra("pegawai_id", session.getUsername());
                intent.putExtra("tahun", String.valueOf(calendar.get(Calendar.YEAR)));
                // Calendar months are zero-based, so one is added: March reads as 2 and is sent as
                // "3".
                intent.putExtra("bulan", String.valueOf(calendar.get(Calendar.MONTH) + 1));
                startActivity(intent);
            }
        });

        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session is cleared before Login starts, and finish drops this screen so back
                // cannot return to the menu.
                session.logoutUser();
                startActivity(new Intent(MainActivity.this, Login.class));
                finish();
            }
        });
    }

    /**
     * target is final so the anonymous listener can capture it, and each click builds a fresh
     * Intent.
     */
    private void open(Button button, final Class<?> target) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, target));
            }
        });
    }
}
