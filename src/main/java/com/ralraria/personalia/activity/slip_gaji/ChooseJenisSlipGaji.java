/*
 * Loads and shows one salary slip for the logged-in user. onCreate sets bulan and tahun to today,
 * but nothing is fetched until a kind button sets jenis and calls getSlipGaji. The month picker
 * changes bulan and tahun, and it fetches again only once jenis is set. getSlipGaji sends jenis,
 * the session user, tahun and bulan, and on success slipText turns the response into text section
 * by section through bagian. A 404 reports the slip as missing, other errors clear the text, and a
 * failed connection offers to retry the same request.
 */
package com.ralraria.personalia.activity.slip_gaji;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.ralraria.personalia.MainActivity;
import com.ralraria.personalia.R;
import com.ralraria.personalia.api.ApiService;
import com.ralraria.personalia.api.Server;
import com.ralraria.personalia.helpers.Helper;
import com.ralraria.personalia.response.ResponseEntityGaji;
import com.ralraria.personalia.sessionManager.SessionManager;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The salary slip: the user picks a month (the current one by default) and the kind of slip,
 * "Gaji Bulanan" (jenis "gaji") or "THR" (jenis "thr"), and sees that slip's fields as
 * label : value lines. Reached from PilihKategori's back; back goes to MainActivity.
 */
public class ChooseJenisSlipGaji extends AppCompatActivity {
    LinearLayout btn_back, btnFilter;
    Button btnGajiBulanan, btnThr;
    TextView txtPeriode, txtSlip;
    private RelativeLayout rlProgress;
    /**
     * Fetched once in findElement and reused by every request.
     */
    private ApiService API;
    private SessionManager session;

    /**
     * The month on screen as "1"–"12" without padding and the year in four digits, as the other
     * screens send them. jenis is "" until a kind of slip is chosen.
     */
    String bulan = "";
    String tahun = "";
    String jenis = "";

    public void findElement() {
        btn_back = findViewById(R.id.btn_back);
        btnFilter = findViewById(R.id.btnFilter);
        btnGajiBulanan = findViewById(R.id.btnGajiBulanan);
        btnThr = findViewById(R.id.btnThr);
        txtPeriode = findViewById(R.id.txtPeriode);
        txtSlip = findViewById(R.id.txtSlip);
        rlProgress = findViewById(R.id.rlprogress);
        API = Server.getAPIService();
        session = new SessionManager(getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_jenis_slip_gaji);
        findElement();
        setListener();

        Calendar calendar = Calendar.getInstance();
        Locale indonesia = new Locale("in", "ID");
        // Year and month come from the same Calendar instant, so they cannot straddle a month
        // boundary.
        tahun = new SimpleDateFormat("yyyy", indonesia).format(calendar.getTime());
        bulan = new SimpleDateFormat("M", indonesia).format(calendar.getTime());
        // bulan is parsed back to an int only to look up the month's name for display.
        txtPeriode.setText(Helper.convertBulanToString(Integer.parseInt(bulan)) + " " + tahun);
    }

    private void setListener() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the override below, so the on-screen back button also returns to
                // MainActivity.
                onBackPressed();
            }
        });

        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilter();
            }
        });

        btnGajiBulanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // jenis is set before the request, so both the query and the slip header use the
                // chosen kind.
                jenis = "gaji";
                getSlipGaji();
            }
        });

        btnThr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jenis = "thr";
                getSlipGaji();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Starts a fresh MainActivity and finishes this one rather than popping back, sliding the
        // new screen in from the left.
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_not);
        finish();
    }

    public void showFilter() {
        Calendar calendar = Calendar.getInstance();
        // The picker's starting values come from today, but the activated month and year set below
        // replace them with the period on screen.
        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(ChooseJenisSlipGaji.this,
                new MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        // The picker's month is zero-based; January arrives as 0 and is kept as "1".
                        bulan = String.valueOf(selectedMonth + 1);
                        tahun = String.valueOf(selectedYear);
                        txtPeriode.setText(Helper.convertBulanToString(selectedMonth + 1) + " " + tahun);
                        // A slip already on screen is reloaded for the new month.
                        if (!jenis.isEmpty()) {
                            getSlipGaji();
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));

        // bulan runs 1–12 while the picker is zero-based, so "3" activates index 2; the years
        // offered run from 2021 to the current year.
        builder.setActivatedMonth(Integer.parseInt(bulan) - 1)
                .setMinYear(2021)
                .setActivatedYear(Integer.parseInt(tahun))
                .setMaxYear(calendar.get(Calendar.YEAR))
                .setTitle("Pilih Bulan dan Tahun")
                .build().show();
    }

    private void getSlipGaji() {
        showProgress(true);
        // The arguments go in this order: jenis, user, tahun, bulan; all four are read from the
        // fields at the moment of the call.
        Call<ResponseEntityGaji> call = API.getSlipGaji(jenis, session.getUsername(), tahun, bulan);
        call.enqueue(new Callback<ResponseEntityGaji>() {
            @Override
            public void onResponse(Call<ResponseEntityGaji> call, Response<ResponseEntityGaji> response) {
                showProgress(false);
                if (response.isSuccessful() && response.body() != null) {
                    // The new slip replaces whatever text was on screen.
                    txtSlip.setText(slipText(response.body()));
                } else if (response.code() == 404) {
                    txtSlip.setText("Slip gaji tidak ditemukan");
                    Toast.makeText(ChooseJenisSlipGaji.this, "Slip gaji tidak ditemukan", Toast.LENGTH_SHORT).show();
                } else {
                    // Other failures clear the old slip so it is not read as belonging to the new
                    // period.
                    txtSlip.setText("");
                    Toast.makeText(ChooseJenisSlipGaji.this, "Terjadi kesalahan pada server", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseEntityGaji> call, Throwable t) {
                showProgress(false);
                Snackbar snackbar = Snackbar.make(findViewById(R.id.lay_slip_gaji), "Koneksi tidak stabil, Periksa koneksi internet kamu", Snackbar.LENGTH_LONG).setAction("Coba Lagi", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry calls getSlipGaji again, which reads jenis, tahun and bulan as
                        // they stand when the retry is tapped.
                        getSlipGaji();
                    }
                });
                snackbar.show();
            }
        });
    }

    /**
     * One "label : value" line per field the server filled; fields it left out (null or "") are
     * skipped, and so is a section with none, so a THR slip shows only what a THR slip holds.
     */
    private String slipText(ResponseEntityGaji gaji) {
        StringBuilder sb = new StringBuilder();
        // Any jenis other than "thr" is titled "SLIP GAJI"; for example, jenis "thr" with bulan
        // "3" gives "SLIP THR", the third month's name, then tahun.
        sb.append(jenis.equals("thr") ? "SLIP THR" : "SLIP GAJI").append(" ")
                .append(Helper.convertBulanToString(Integer.parseInt(bulan))).append(" ").append(tahun).append("\n");
        // The identity section has no title, so its lines follow the header after one blank line.
        bagian(sb, null,
                "Nama", gaji.getNama(),
                "NIK", gaji.getNik(),
                "Jabatan", gaji.getJabatan(),
                "Bagian", gaji.getBagian(),
                "Unit", gaji.getUnit(),
                "TMK", gaji.getTmk(),
                "NOD", gaji.getNod());
        bagian(sb, "PENDAPATAN",
                "Gaji Pokok", gaji.getGaji_Pokok(),
                "Tunjangan Tetap", gaji.getTetap(),
                "Uang Makan", gaji.getUang_makan(),
                "Transport", gaji.getTransport(),
                "Komunikasi", gaji.getKomunikasi(),
                "Pulsa", gaji.getPulsa(),
                "Insentif", gaji.getInsentif(),
                "Insentif Malam", gaji.getInsentif_malam(),
                "Lembur", gaji.getLembur(),
                "Overtime", gaji.getOvertime(),
                "Jasmed OK", gaji.getJasmed_ok(),
                "Fee Casemix", gaji.getFee_casemix(),
                "Reuse Call HD", gaji.getReuse_call_hd(),
                "Fee Rujuk Pasien", gaji.getFee_rujuk_pasien(),
                "Uang Duduk Dokter", gaji.getUangDudukDokter(),
                "On Call", gaji.getOnCall(),
                "Home Care", gaji.getHomeCare(),
                "Lain-lain", gaji.getLain_lain(),
                "Jumlah THR", gaji.getJumlah_thr());
        bagian(sb, "POTONGAN",
                "BPJS Kesehatan", gaji.getBpjs_kes(),
                "BPJS Ketenagakerjaan", gaji.getBpjstk(),
                "Koperasi", gaji.getKoperasi(),
                "Angsuran Koperasi", gaji.getAngsuran_koperasi(),
                "Perawatan", gaji.getPerawatan(),
                "Obat", gaji.getObat(),
                "PPh 21", gaji.getPph21(),
                "Potongan Lain-lain", gaji.getPotongan_lain_lain());
        bagian(sb, "TRANSFER",
                "Bank Rek", gaji.getBank_rek(),
                "Bank BSI", gaji.getBank_bsi(),
                "Bank BJB", gaji.getBank_bjb(),
                "Transfer Maspion", gaji.getTransfer_maspion());
        bagian(sb, "PENGESAHAN",
                "Direktur", gaji.getDirektur(),
                "Manajer", gaji.getManajer(),
                "Kepala SMF", gaji.getKepala_smf(),
                "Kabag", gaji.getKabag(),
                "SPJ", gaji.getSpj());
        // trim drops the final newline left by the last line of the last printed section.
        return sb.toString().trim();
    }

    /**
     * Appends the title and a line for each filled label/value pair, or nothing when none is filled.
     */
    private void bagian(StringBuilder sb, String judul, String... labelValue) {
        // Lines are collected apart from sb, so the blank line and the title are written only when
        // at least one value is filled.
        StringBuilder baris = new StringBuilder();
        // labelValue alternates label and value, so it must have an even length; a trailing label
        // without a value would make labelValue[i + 1] go out of bounds.
        for (int i = 0; i < labelValue.length; i += 2) {
            String value = labelValue[i + 1];
            // For example, Gaji Pokok "5000000" and Pulsa "" give only the line "Gaji Pokok :
            // 5000000".
            if (value != null && !value.isEmpty()) {
                baris.append(labelValue[i]).append(" : ").append(value).append("\n");
            }
        }
        if (baris.length() > 0) {
            // A blank line separates each printed section from the one before.
            sb.append("\n");
            if (judul != null) {
                sb.append(judul).append("\n");
            }
            sb.append(baris);
        }
    }

    /**
     * Same overlay toggle as elsewhere; GONE means the hidden overlay takes no layout space.
     */
    private void showProgress(boolean bool) {
        if (bool) {
            rlProgress.setVisibility(View.VISIBLE);
        } else {
            rlProgress.setVisibility(View.GONE);
        }
    }
}
