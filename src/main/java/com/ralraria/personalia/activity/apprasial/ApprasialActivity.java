/*
 * Shows the logged-in user's appraisal screen for a chosen month and year, and lets them start,
 * view or reset that month's appraisal. onCreate runs a fixed chain: view lookup, current period,
 * button visibility from the "targetClass" extra, click listeners, then an asynchronous
 * approval-status query. The period lives in the bulan and tahun fields. setPeriode and the month
 * picker write them, and the create, view and reset buttons read them when clicked. Reset goes
 * through a confirmation dialog before the network call, and both network calls cover the screen
 * with the progress overlay until they answer.
 */
package com.ralraria.personalia.activity.apprasial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.developer.kalert.KAlertDialog;
import com.google.android.material.snackbar.Snackbar;
import com.ralraria.personalia.MainActivity;
import com.ralraria.personalia.R;
import com.ralraria.personalia.activity.team_saya.Team;
import com.ralraria.personalia.api.Server;
import com.ralraria.personalia.helpers.Helper;
import com.ralraria.personalia.response.ApprasialResponse;
import com.ralraria.personalia.response.ResponseData;
import com.ralraria.personalia.sessionManager.SessionManager;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApprasialActivity extends AppCompatActivity {

    /**
     * Overlay shown while a request is in flight; only showProgress toggles it.
     */
    RelativeLayout rlProgress;

    /**
     * Used only as a pull-to-refresh trigger; it reloads the preview from the session, not from
     * the server.
     */
    SwipeRefreshLayout btnRefresh;
    LinearLayout btnFilter;
    LinearLayout btnBack;
    /**
     * Source of the logged-in user's name, position, division, employee id and username used
     * throughout this screen.
     */
    SessionManager sessionManager;
    /**
     * Hidden by setPreview and made visible only by the cekStatusApproval callback.
     */
    CardView btnApproval;
    CardView btnBuatPenilaian;
    CardView btnLihatPenilaian;
    CardView btnReset;
    TextView txtNama,txtJabatan,txtNik,txtPeriode;
    TextView txtCatatan;

    /**
     * Must run before any other setup step, since every later method dereferences these view
     * fields and the session manager.
     */
    public void findElement(){

        btnRefresh = findViewById(R.id.btnRefresh);
        btnFilter = findViewById(R.id.btnFilter);
        btnBack = findViewById(R.id.btnBack);
        btnApproval = findViewById(R.id.btnApproval);
        btnBuatPenilaian = findViewById(R.id.btnBuatPenilaian);
        btnLihatPenilaian = findViewById(R.id.btnLihatPenilaian);
        btnReset = findViewById(R.id.btnReset);

        txtNama = findViewById(R.id.txtNama);
        txtJabatan = findViewById(R.id.txtJabatan);
        txtNik = findViewById(R.id.txtNik);
        txtPeriode = findViewById(R.id.txtPeriode);
        txtCatatan = findViewById(R.id.txtCatatan);
        rlProgress = findViewById(R.id.rlprogress);

        sessionManager   = new SessionManager(this);

    }

    /**
     * super.onBackPressed finishes this screen first, then a new screen is started: MainActivity
     * when the launching intent's targetClass is "MainActivity", Team for any other value.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if(getIntent().getStringExtra("targetClass").equals("MainActivity")){
            Intent intent = new Intent(ApprasialActivity.this, MainActivity.class);
            startActivity(intent);
        }else{
            Intent intent = new Intent(ApprasialActivity.this, Team.class);
            startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: setPeriode fills bulan and tahun before listeners can read them, and
        // cekStatusApproval runs last so its asynchronous result overrides the approval button
        // that setPreview hides.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apprasial);

        findElement();
        setPeriode();
        setPreview();
        setListener();
        cekStatusApproval();
    }

    /**
     * Month is stored as an unpadded number string ("3", not "03") and year as four digits; both
     * must stay numeric because several places call Integer.parseInt on them.
     */
    String tahun = "";
    String bulan = "";

    /**
     * Opened from the main screen, the user only views, so create, reset and the note are hidden;
     * from any other origin they are shown. Each call also hides the approval button again.
     */
    private void setPreview() {

        if(getIntent().getStringExtra("targetClass").equals("MainActivity")){

            btnBuatPenilaian.setVisibility(View.GONE);
            btnReset.setVisibility(View.GONE);
            txtCatatan.setVisibility(View.GONE);

        }else{

            btnBuatPenilaian.setVisibility(View.VISIBLE);
            btnReset.setVisibility(View.VISIBLE);
            txtCatatan.setVisibility(View.VISIBLE);
        }

        txtNama.setText(sessionManager.getKeyName());
        // Renders position and division as "position (division)".
        txtJabatan.setText(sessionManager.getKeyJabatan_2()+" ("+sessionManager.getKeyBidang()+")");
        txtNik.setText(sessionManager.getKeyEmpid());
        btnApproval.setVisibility(View.GONE);

    }

    /**
     * Each button handler reads bulan and tahun at click time, so a period picked through the
     * filter applies to later clicks.
     */
    private void setListener() {

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same destination choice as onBackPressed, but this activity is not finished
                // before the new one starts.
                if(getIntent().getStringExtra("targetClass").equals("MainActivity")){
                    Intent intent = new Intent(ApprasialActivity.this, MainActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(ApprasialActivity.this, Team.class);
                    startActivity(intent);
                }

            }
        });

        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilter();
            }
        });

        btnRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once because setPreview only reads local session data
                // and returns immediately.
                btnRefresh.setRefreshing(false);
                setPreview();
            }
        });

        btnBuatPenilaian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Employee id and name both come from the session, so the appraisal concerns the
                // logged-in user; "create" is passed through as the param extra.
                notifAlert(ApprasialActivity.this, sessionManager.getKeyName(),  bulan,  tahun, sessionManager.getKeyEmpid(), sessionManager.getKeyName(), "create", getIntent().getStringExtra("targetClass"));

            }
        });

        btnLihatPenilaian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Identical to the create button except that "read" is passed as the param extra.
                notifAlert(ApprasialActivity.this, sessionManager.getKeyName(),  bulan,  tahun, sessionManager.getKeyEmpid(), sessionManager.getKeyName(), "read", getIntent().getStringExtra("targetClass"));

            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a confirmation dialog first; only its confirm button calls resetNilai for
                // the session user and the selected period.
                notifAlertReset(ApprasialActivity.this, sessionManager.getKeyName(),  bulan,  tahun, sessionManager.getKeyEmpid(), sessionManager.getKeyName(), "read", getIntent().getStringExtra("targetClass"));
            }
        });

        btnApproval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other buttons, this uses the employee id, year and month from the
                // launching intent rather than the picked period, with the session username as
                // employee_kepala_id.
                Intent intent = new Intent(ApprasialActivity.this, SignatureActivity.class);
                intent.putExtra("sEmpID",getIntent().getStringExtra("pegawai_id"));
                intent.putExtra("employee_kepala_id",sessionManager.getUsername());
                intent.putExtra("tahun",getIntent().getStringExtra("tahun"));
                intent.putExtra("bulan",getIntent().getStringExtra("bulan")
                );
                startActivity(intent);
            }
        });


    }

    /**
     * The pattern "M" gives an unpadded month, so the third month yields bulan "3", and
     * Helper.convertBulanToString(3) plus the year becomes the period label.
     */
    private void setPeriode() {

        //get current date time with Calendar()
        Calendar cal = Calendar.getInstance();
        Locale id = new Locale("in", "ID");
        SimpleDateFormat Tahun = new SimpleDateFormat("yyyy", id);
        SimpleDateFormat Bulan = new SimpleDateFormat("M", id);
        tahun =Tahun.format(cal.getTime());
        bulan = Bulan.format(cal.getTime());

        txtPeriode.setText(Helper.convertBulanToString(Integer.parseInt(bulan))+" "+tahun);

    }

    /**
     * The picker opens on the current month, with years limited from 2021 to two years past the
     * current year.
     */
    public void showFilter(){

        final Calendar calendar = Calendar.getInstance();
        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(ApprasialActivity.this,
                new MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {

                        // The picker reports months zero-based, so selecting the first month gives
                        // selectedMonth 0 and bulan "1", matching the one-based values setPeriode
                        // produces.
                        bulan = String.valueOf(selectedMonth+1);
                        tahun = String.valueOf(selectedYear);
                        txtPeriode.setText(Helper.convertBulanToString(Integer.parseInt(bulan))+" "+tahun);

                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH));

        SimpleDateFormat Tahun = new SimpleDateFormat("yyyy");
        SimpleDateFormat Bulan = new SimpleDateFormat("M");
        String getTahun =Tahun.format(calendar.getTime());
        String getBulan = Bulan.format(calendar.getTime());
        // Upper bound of the selectable range: the current year plus two.
        int tahun_max_convert = Integer.parseInt(getTahun) + 2;

        // The activated month is converted back to zero-based to match the picker's convention.
        builder.setActivatedMonth(Integer.parseInt(getBulan)-1)
                .setMinYear(2021)
                .setActivatedYear(Integer.parseInt(getTahun))
                .setMaxYear(tahun_max_convert)
                .setMinMonth(0)
                .setTitle("Pilih Bulan dan Tahun")
                .build().show();

    }

    /**
     * Static, so it takes the context explicitly. Cancelling only dismisses the dialog; confirming
     * opens ApprasialPegawaiActivity with period, employee, origin and mode as extras.
     */
    public static void notifAlert(Activity context, String title, final String bulan, final String tahun, final String pegawai_id, final String nama_pegawai, final String param, final String targetClass) {
        new KAlertDialog(context, KAlertDialog.WARNING_TYPE)
                .setTitleText("Penilaian Karyawan")
                .setContentText(title)

                .setConfirmText("Selanjutnya")
                .setCancelText("Batalkan")

                .cancelButtonColor(R.drawable.btn_danger, context) // change button color
                .confirmButtonColor(R.drawable.btn_primary, context) // change confirm button color

                .setCancelClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })

                .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        Intent intent = new Intent(context, ApprasialPegawaiActivity.class);
                        intent.putExtra("bulan",bulan);
                        intent.putExtra("tahun",tahun);
                        intent.putExtra("pegawai_id",pegawai_id);
                        intent.putExtra("nama_pegawai",nama_pegawai);
                        intent.putExtra("targetClass",targetClass);
                        intent.putExtra("param",param);
                        context.startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * The title embeds the month name, so bulan must parse as an integer; setPeriode and the
     * picker both guarantee that.
     */
    public void notifAlertReset(Activity context, String title, final String bulan, final String tahun, final String pegawai_id, final String nama_pegawai, final String param, final String targetClass) {
        new KAlertDialog(context, KAlertDialog.WARNING_TYPE)
                .setTitleText("Reset Penilaian Bulan "+Helper.convertBulanToString(Integer.parseInt(bulan)))
                .setContentText(title)

                .setConfirmText("Selanjutnya")
                .setCancelText("Batalkan")

                .cancelButtonColor(R.drawable.btn_danger, context) // change button color
                .confirmButtonColor(R.drawable.btn_primary, context) // change confirm button color

                .setCancelClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })

                .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();

                        resetNilai(pegawai_id, bulan, tahun);
                    }
                })
                .show();
    }

    /**
     * Sends the "reset-nilai" action for one employee and period. Every response and failure
     * branch hides the overlay again before showing a message.
     */
    public void resetNilai(final String pegawai_id, final String bulan, final String tahun){

        showProgress(true);

        Call<ResponseData> call = Server.getAPIService().resetApprasialNilai(
                "reset-nilai",
                pegawai_id,
                tahun,
                bulan
        );

        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if(response.isSuccessful()){

                    // A null success code means the server sent no code; its message, if
                    // non-empty, is shown in a warning dialog instead of a toast.
                    if(response.body().getSuccess() != null){

                        // Only the code "00" counts as a successful reset; any other code gets the
                        // generic server-error toast.
                        if (response.body().getSuccess().equals("00")){

                            showProgress(false);
                            Toast.makeText(ApprasialActivity.this, "Reset Penilaian Berhasil !", Toast.LENGTH_LONG).show();

                        }else{
                            showProgress(false);
                            Toast.makeText(ApprasialActivity.this, "Terjadi kesalahan pada server, coba lagi", Toast.LENGTH_LONG).show();
                        }

                    }else{
                        showProgress(false);
                        if(!response.body().getMessage().isEmpty()){
                            Helper.notifAlertWarningBack(ApprasialActivity.this, response.body().getMessage());
                        }
                    }

                }else{
                    showProgress(false);
                    Toast.makeText(ApprasialActivity.this, "Terjadi kesalahan pada server, coba lagi", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {

                showProgress(false);
                Toast.makeText(ApprasialActivity.this, "Koneksi tidak stabil, Periksa koneksi internet kamu", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Queries with the session username plus the employee id, year and month from the launching
     * intent, not from the picked period.
     */
    private void cekStatusApproval(){

        showProgress(true);

        Call<ApprasialResponse> call = Server.getAPIService().cekStatusApproval(
                "status-approval",
                sessionManager.getUsername(),
                getIntent().getStringExtra("pegawai_id"),
                getIntent().getStringExtra("tahun"),
                getIntent().getStringExtra("bulan")
        );

        call.enqueue(new Callback<ApprasialResponse>() {
            @Override
            public void onResponse(Call<ApprasialResponse> call, Response<ApprasialResponse> response) {

                showProgress(false);
                ApprasialResponse apprasialResponse = response.body();
                if(response.isSuccessful()){

                    // The approval button appears only when view_approval is "ya" and status_code
                    // is not "200"; any other successful answer keeps it hidden.
                    if(apprasialResponse.getView_approval().equals("ya")){

                        if(apprasialResponse.getStatus_code().equals("200")){

                            btnApproval.setVisibility(View.GONE);

                        }else{

                            btnApproval.setVisibility(View.VISIBLE);

                        }

                    }else{
                        btnApproval.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onFailure(Call<ApprasialResponse> call, Throwable t) {

                showProgress(false);
                // Retry restarts the screen with its original intent, so the whole onCreate chain,
                // including this query, runs again.
                Snackbar snackbar = Snackbar.make(findViewById(R.id.layApprasialPegawai), "Koneksi tidak stabil, Periksa koneksi internet kamu", Snackbar.LENGTH_LONG)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                                startActivity(getIntent());
                            }
                        });
                snackbar.show();
            }
        });

    }

    /**
     * Hides the overlay with GONE rather than INVISIBLE, so it takes no layout space while idle.
     */
    private void showProgress(boolean bool)
    {
        if(bool){
            rlProgress.setVisibility(View.VISIBLE);
        }else{
            rlProgress.setVisibility(View.GONE);
        }
    }

}
