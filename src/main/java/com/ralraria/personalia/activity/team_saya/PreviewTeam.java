package com.ralraria.personalia.activity.team_saya;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralraria.personalia.R;
import com.ralraria.personalia.activity.apprasial.ApprasialActivity;
import com.ralraria.personalia.activity.team_saya.Penilaian.General.nilai_1;
import com.ralraria.personalia.sessionManager.SessionManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * One team member, picked in Team or TeamOtherActivity (extras "sEmpID", "nama", "jabatan",
 * "bidang"). The member becomes the session's viewed employee; from here the rating (nilai_1) or
 * the member's appraisal of this month starts.
 */
public class PreviewTeam extends AppCompatActivity {

    /**
     * The member's name, shown by the rating screens; Helper.setTeamData restores it from the
     * session.
     */
    public static String TAG_NAMA_ = "";

    LinearLayout btnBack;
    TextView txtNama, txtJabatan;
    Button btnPenilaian, btnApprasial;
    SessionManager sessionManager;

    String empid = "", nama = "", jabatan = "", bidang = "";

    private void findElement() {
        btnBack = findViewById(R.id.btnBack);
        txtNama = findViewById(R.id.txtNama);
        txtJabatan = findViewById(R.id.txtJabatan);
        btnPenilaian = findViewById(R.id.btnPenilaian);
        btnApprasial = findViewById(R.id.btnApprasial);
        sessionManager = new SessionManager(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_team);
        findElement();

        empid = getIntent().getStringExtra("sEmpID");
        nama = getIntent().getStringExtra("nama");
        jabatan = getIntent().getStringExtra("jabatan");
        bidang = getIntent().getStringExtra("bidang");

        txtNama.setText(nama);
        txtJabatan.setText(jabatan + " (" + bidang + ")");

        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, not only once: another PreviewTeam opened meanwhile may have put a
        // different member into the session, and the rating and appraisal read the session.
        sessionManager.createPegawai(empid, nama, jabatan, bidang);
        TAG_NAMA_ = nama;
    }

    private void setListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnPenilaian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PreviewTeam.this, nilai_1.class));
            }
        });

        btnApprasial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                Locale id = new Locale("in", "ID");
                // "M" gives the month as 1-12 without a leading zero, as ApprasialActivity expects.
                String tahun = new SimpleDateFormat("yyyy", id).format(cal.getTime());
                String bulan = new SimpleDateFormat("M", id).format(cal.getTime());

                Intent intent = new Intent(PreviewTeam.this, ApprasialActivity.class);
                intent.putExtra("targetClass", "Team");
                intent.putExtra("pegawai_id", empid);
                intent.putExtra("tahun", tahun);
                intent.putExtra("bulan", bulan);
                startActivity(intent);
            }
        });
    }
}
