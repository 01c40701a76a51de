/*
 * Shows the six score groups held in the static fields above and posts them, with the typed
 * kesimpulan, as one form request for the current month. onResume calls Helper.setTeamData with
 * the session and then fills the preview, so the text is rebuilt each time the screen comes back.
 * A blank kesimpulan stops at a field error; otherwise storePenilaian builds the form map, shows
 * the progress overlay and enqueues the call, and both callbacks hide the overlay again. Only a
 * body whose success value is "00" marks the rating done and opens the success dialog; any other
 * outcome shows a message and leaves every field as it was.
 */
package com.ralraria.personalia.activity.team_saya.Penilaian;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.developer.kalert.KAlertDialog;
import com.google.android.material.snackbar.Snackbar;
import com.ralraria.personalia.R;
import com.ralraria.personalia.activity.team_saya.PreviewTeam;
import com.ralraria.personalia.api.Server;
import com.ralraria.personalia.helpers.Helper;
import com.ralraria.personalia.response.ResponseData;
import com.ralraria.personalia.sessionManager.SessionManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * End of the rating sequence: shows the member and the scores entered in nilai_1 .. nilai_6, takes
 * the kesimpulan and submits everything for this month (store-penilaian). After a successful
 * submit TAG_SELESAI_NILAI is set, so closing this screen closes every rating screen below it.
 */
public class signature extends AppCompatActivity {

    /* The scores of each group, written by the rating screens and restored by Helper.setTeamData. */
    public static String TAG_SKILL_1 = "", TAG_SKILL_2 = "", TAG_SKILL_3 = "", TAG_SKILL_4 = "", TAG_SKILL_5 = "";
    public static String TAG_KUALITAS_1 = "", TAG_KUALITAS_2 = "", TAG_KUALITAS_3 = "", TAG_KUALITAS_4 = "", TAG_KUALITAS_5 = "";
    public static String TAG_KEMAMPUAN_1 = "", TAG_KEMAMPUAN_2 = "", TAG_KEMAMPUAN_3 = "", TAG_KEMAMPUAN_4 = "", TAG_KEMAMPUAN_5 = "";
    public static String TAG_KERJA_SAMA_1 = "", TAG_KERJA_SAMA_2 = "", TAG_KERJA_SAMA_3 = "", TAG_KERJA_SAMA_4 = "", TAG_KERJA_SAMA_5 = "";
    /**
     * Tanggung jawab is the only group with six items, so both gabung and put take six values here
     * and the form carries tanggung_jawab_6 even when that score is empty.
     */
    public static String TAG_TANGGUNG_JAWAB_1 = "", TAG_TANGGUNG_JAWAB_2 = "", TAG_TANGGUNG_JAWAB_3 = "", TAG_TANGGUNG_JAWAB_4 = "", TAG_TANGGUNG_JAWAB_5 = "", TAG_TANGGUNG_JAWAB_6 = "";
    public static String TAG_KERAJINAN_1 = "", TAG_KERAJINAN_2 = "", TAG_KERAJINAN_3 = "", TAG_KERAJINAN_4 = "", TAG_KERAJINAN_5 = "";

    /**
     * Not empty once the rating was submitted: each rating screen then finishes as it resumes, and
     * nilai_1 clears it again.
     */
    public static String TAG_SELESAI_NILAI = "";

    TextView nama, txtSkill, txtKualitas, txtKemampuan, txtKerjaSama, txtTanggungJawab, txtKerajinan;
    EditText et_kesimpulan;
    Button btn_simpan;
    RelativeLayout rlProgress;
    /**
     * Created in findElement; onResume and the save path both read it, so findElement has to run
     * first.
     */
    SessionManager sessionManager;

    /**
     * Must run before setListener and onResume, which use the views and sessionManager bound here.
     */
    private void findElement() {
        nama = findViewById(R.id.nama);
        txtSkill = findViewById(R.id.txtSkill);
        txtKualitas = findViewById(R.id.txtKualitas);
        txtKemampuan = findViewById(R.id.txtKemampuan);
        txtKerjaSama = findViewById(R.id.txtKerjaSama);
        txtTanggungJawab = findViewById(R.id.txtTanggungJawab);
        txtKerajinan = findViewById(R.id.txtKerajinan);
        et_kesimpulan = findViewById(R.id.et_kesimpulan);
        btn_simpan = findViewById(R.id.btn_simpan);
        rlProgress = findViewById(R.id.rlprogress);
        sessionManager = new SessionManager(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        // findElement comes before setListener because setListener attaches to btn_simpan, which
        // is null until it is looked up.
        findElement();
        setListener();
    }

    @Override
    protected void onResume() {
        // Runs before setPreview, so the preview reads the static fields after Helper.setTeamData
        // has been given this session.
        Helper.setTeamData(sessionManager);
        setPreview();
        super.onResume();
    }

    private void setPreview() {
        // PreviewTeam.TAG_NAMA_ is static and holds the member that PreviewTeam last resumed with.
        nama.setText(PreviewTeam.TAG_NAMA_);
        txtSkill.setText(gabung(TAG_SKILL_1, TAG_SKILL_2, TAG_SKILL_3, TAG_SKILL_4, TAG_SKILL_5));
        txtKualitas.setText(gabung(TAG_KUALITAS_1, TAG_KUALITAS_2, TAG_KUALITAS_3, TAG_KUALITAS_4, TAG_KUALITAS_5));
        txtKemampuan.setText(gabung(TAG_KEMAMPUAN_1, TAG_KEMAMPUAN_2, TAG_KEMAMPUAN_3, TAG_KEMAMPUAN_4, TAG_KEMAMPUAN_5));
        txtKerjaSama.setText(gabung(TAG_KERJA_SAMA_1, TAG_KERJA_SAMA_2, TAG_KERJA_SAMA_3, TAG_KERJA_SAMA_4, TAG_KERJA_SAMA_5));
        // nilai_5 keeps the sixth item empty, so an empty item is left out here.
        txtTanggungJawab.setText(gabung(TAG_TANGGUNG_JAWAB_1, TAG_TANGGUNG_JAWAB_2, TAG_TANGGUNG_JAWAB_3, TAG_TANGGUNG_JAWAB_4, TAG_TANGGUNG_JAWAB_5, TAG_TANGGUNG_JAWAB_6));
        txtKerajinan.setText(gabung(TAG_KERAJINAN_1, TAG_KERAJINAN_2, TAG_KERAJINAN_3, TAG_KERAJINAN_4, TAG_KERAJINAN_5));
    }

    /**
     * The non-empty scores joined by " - ", e.g. "4 - 3 - 5 - 4 - 4".
     */
    private static String gabung(String... nilai) {
        StringBuilder sb = new StringBuilder();
        for (String n : nilai) {
            // Null and empty items are skipped, so a missing score leaves no gap or doubled
            // separator; if every item is empty the result is "".
            if (n == null || n.isEmpty()) {
                continue;
            }
            // The separator goes before every kept item except the first, e.g. ("4", "", "3")
            // gives "4 - 3".
            if (sb.length() > 0) {
                sb.append(" - ");
            }
            sb.append(n);
        }
        return sb.toString();
    }

    private void setListener() {
        btn_simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String kesimpulan = et_kesimpulan.getText().toString();
                // trim is used only for the check; the untrimmed text is what gets sent.
                if (kesimpulan.trim().equals("")) {
                    // Marks the field and returns without sending anything.
                    et_kesimpulan.setError("Silahkan Isi Kesimpulan");
                } else {
                    storePenilaian(kesimpulan);
                }
            }
        });
    }

    private void storePenilaian(String kesimpulan) {
        // Year and month come from the device clock at the moment of saving, not from when the
        // rating started.
        Calendar cal = Calendar.getInstance();
        Locale id = new Locale("in", "ID");
        // "M" gives the month as 1-12 without a leading zero, like the appraisal screens send it.
        String tahun = new SimpleDateFormat("yyyy", id).format(cal.getTime());
        String bulan = new SimpleDateFormat("M", id).format(cal.getTime());

        // The keys of ResponseEntityPenilaian, plus the member and the month.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("pegawai_id", sessionManager.getKeyEmpid());
        map.put("tahun", tahun);
        map.put("bulan", bulan);
        // Each group expands to group_1 .. group_n, e.g. skill_1 .. skill_5; an empty score is
        // still sent with an empty value.
        put(map, "skill", TAG_SKILL_1, TAG_SKILL_2, TAG_SKILL_3, TAG_SKILL_4, TAG_SKILL_5);
        put(map, "kualitas", TAG_KUALITAS_1, TAG_KUALITAS_2, TAG_KUALITAS_3, TAG_KUALITAS_4, TAG_KUALITAS_5);
        put(map, "kemampuan", TAG_KEMAMPUAN_1, TAG_KEMAMPUAN_2, TAG_KEMAMPUAN_3, TAG_KEMAMPUAN_4, TAG_KEMAMPUAN_5);
        put(map, "kerja_sama", TAG_KERJA_SAMA_1, TAG_KERJA_SAMA_2, TAG_KERJA_SAMA_3, TAG_KERJA_SAMA_4, TAG_KERJA_SAMA_5);
        put(map, "tanggung_jawab", TAG_TANGGUNG_JAWAB_1, TAG_TANGGUNG_JAWAB_2, TAG_TANGGUNG_JAWAB_3, TAG_TANGGUNG_JAWAB_4, TAG_TANGGUNG_JAWAB_5, TAG_TANGGUNG_JAWAB_6);
        put(map, "kerajinan", TAG_KERAJINAN_1, TAG_KERAJINAN_2, TAG_KERAJINAN_3, TAG_KERAJINAN_4, TAG_KERAJINAN_5);
        // The kesimpulan is added last, exactly as typed.
        map.put("kesimpulan", kesimpulan);

        // The overlay is shown before the call is enqueued, and each callback hides it as its
        // first step.
        showProgress(true);
        // The action selects store-penilaian on the team path; the session username goes as
        // sEmpID, and each map entry becomes one more form field.
        Call<ResponseData> call = Server.getAPIService().storePenilaian("store-penilaian", sessionManager.getUsername(), map);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                showProgress(false);
                // A failed HTTP status or an empty body gets the generic toast below without the
                // success value being read.
                if (response.isSuccessful() && response.body() != null) {
                    // Only the exact value "00" counts; the literal is the receiver, so a null
                    // getSuccess() simply fails the test.
                    if ("00".equals(response.body().getSuccess())) {
                        // Set before the dialog opens, so the flag is in place whatever the user
                        // does next.
                        TAG_SELESAI_NILAI = "selesai";
                        notifBerhasil();
                    } else if (response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                        Helper.notifAlertErrorAbsen(signature.this, response.body().getMessage());
                    } else {
                        Toast.makeText(signature.this, "Terjadi kesalahan pada server, coba lagi", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(signature.this, "Terjadi kesalahan pada server, coba lagi", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                showProgress(false);
                Snackbar.make(findViewById(R.id.laySignature), "Koneksi tidak stabil, Periksa koneksi internet kamu", Snackbar.LENGTH_LONG)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // performClick runs the save listener again, so a retry rereads
                                // and rechecks the current kesimpulan and rebuilds the map with
                                // the current month.
                                btn_simpan.performClick();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Numbers the keys from 1 in argument order; a key that is already in the map is overwritten.
     */
    private static void put(Map<String, String> map, String group, String... nilai) {
        for (int i = 0; i < nilai.length; i++) {
            // e.g. group "kerajinan" with five scores gives kerajinan_1 .. kerajinan_5.
            map.put(group + "_" + (i + 1), nilai[i]);
        }
    }

    /**
     * Its button closes this screen; the rating screens below then close one by one as they
     * resume, back to PreviewTeam.
     */
    private void notifBerhasil() {
        KAlertDialog dialog = new KAlertDialog(this, KAlertDialog.SUCCESS_TYPE)
                .setTitleText("Berhasil")
                .setContentText("Penilaian " + PreviewTeam.TAG_NAMA_ + " tersimpan")
                .setConfirmText("OK")
                .confirmButtonColor(R.drawable.btn_primary, this)
                .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        // The screen closes here and not in onResponse, so the success message
                        // stays visible until its button is pressed.
                        finish();
                    }
                });
        // Only its button leaves, so the rating is not submitted twice from this screen.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showProgress(boolean state) {
        if (state) {
            rlProgress.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE also takes the overlay out of the layout.
            rlProgress.setVisibility(View.GONE);
        }
    }
}
