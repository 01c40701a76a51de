/*
 * Lists the logged-in user's urgent-leave requests (IzinMendesak) for one month, and lets the user
 * delete requests that are still pending. onCreate sets bulan and tahun to the current month and
 * year. Every later load (swipe refresh, month picker, reload after a delete) calls
 * getIzinMendesak with those fields, so they hold the active filter between callbacks. Each
 * successful response replaces listMendesak and attaches a new adapter. onHoldRow checks a
 * request's status before show_dialog and then senddeleteListIzinMendesak run.
 */
package com.ralraria.personalia.activity.izin_mendesak;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.developer.kalert.KAlertDialog;
import com.google.android.material.snackbar.Snackbar;
import com.ralraria.personalia.MainActivity;
import com.ralraria.personalia.R;
import com.ralraria.personalia.adapter.IzinMendesakAdapter;
import com.ralraria.personalia.api.ApiService;
import com.ralraria.personalia.api.Server;
import com.ralraria.personalia.models.IzinMendesak;
import com.ralraria.personalia.response.IzinMendesakResponse;
import com.ralraria.personalia.response.ResponseData;
import com.ralraria.personalia.sessionManager.SessionManager;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IzinActivity extends AppCompatActivity {

    LinearLayout btnBack, btnFilter, iconTidakAdaIzin, btnPermohonan;
    SwipeRefreshLayout refresh;
    RecyclerView rv_listIzin;
    SessionManager session;
    ImageView icon;
    List<IzinMendesak> listMendesak;
    RelativeLayout rlProgress;
    ApiService API;
    TextView txtFilterTanggal;
    LinearLayout filter;

    /**
     * Holds the filter label from the last successful response, the same text shown in
     * txtFilterTanggal.
     */
    String v_filter = "";
    /**
     * Static, so one instance is shared by all instances of this class; findElement reloads it
     * each time an instance is created.
     */
    public static Animation animScale = null;

    /**
     * Month as 1–12 without a leading zero and a four-digit year, for example "3" and "2024" for
     * March 2024. Both stay empty until onCreate fills them.
     */
    String bulan = "";
    String tahun = "";

    /**
     * Must run after setContentView, because findViewById searches the inflated layout and would
     * return null before it.
     */
    private void findElement() {
        session  = new SessionManager(getApplicationContext());
        API = Server.getAPIService();
        btnBack = findViewById(R.id.btnBack);
        btnFilter = findViewById(R.id.btnFilter);
        iconTidakAdaIzin = findViewById(R.id.iconTidakAdaIzin);
        refresh = findViewById(R.id.refresh);
        rv_listIzin = findViewById(R.id.rv_listIzin);
        icon = findViewById(R.id.icon);
        rlProgress = findViewById(R.id.rlprogress);
        txtFilterTanggal = findViewById(R.id.txtFilterTanggal);
        btnPermohonan = findViewById(R.id.btnPermohonan);
        filter = findViewById(R.id.filter);

        animScale = AnimationUtils.loadAnimation(this, R.anim.bounce_anim);


    }

    @Override
    public void onBackPressed() {
        // The super call handles the default back action, and MainActivity is then opened with the
        // same slide transition that btnBack uses.
        super.onBackPressed();
        startActivity(new Intent(IzinActivity.this, MainActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_not);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_izin);
        findElement();
        setListiner();
        // Pattern "M" gives a 1-based month with no padding, the same form the month picker
        // callback builds with selectedMonth + 1.
        Calendar calendar = Calendar.getInstance();
        Locale indonesia = new Locale("in", "ID");

        SimpleDateFormat Tahun = new SimpleDateFormat("yyyy",indonesia);
        SimpleDateFormat Bulan = new SimpleDateFormat("M",indonesia);

        tahun = Tahun.format(calendar.getTime());
        bulan = Bulan.format(calendar.getTime());

        // The empty-state view stays hidden until the first response decides whether the list is
        // empty.
        iconTidakAdaIzin.setVisibility(View.GONE);
        getIzinMendesak(bulan,tahun);
    }

    private void setListiner() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IzinActivity.this, MainActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_not);
            }
        });

        btnPermohonan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IzinActivity.this, FormIzinMendesakActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_not);
            }
        });

        // The spinner is turned off right after the request is queued, not when the response
        // arrives; rlProgress shows the loading state instead.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getIzinMendesak(bulan,tahun);
                refresh.setRefreshing(false);
            }
        });

        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFilter.setAnimation(animScale);
                showFilter();
            }
        });

    }

    /**
     * Opens the picker on today's month and year, not on the month currently loaded. Years run
     * from 2021 to the current year plus 2, so in 2024 the range is 2021–2026. Choosing a month
     * stores it in bulan and tahun and reloads the list.
     */
    public void showFilter(){
        Calendar cLen = Calendar.getInstance();

        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(IzinActivity.this,
            new MonthPickerDialog.OnDateSetListener()
            {
                @Override
                public void onDateSet(int selectedMonth, int selectedYear) {
                    // The picker's month is 0-based, so adding 1 keeps bulan in the "M" form: 2
                    // becomes "3" for March.
                    bulan = String.valueOf(selectedMonth +1);
                    tahun = String.valueOf(selectedYear);
                    getIzinMendesak(bulan,tahun);
                }
            }, cLen.get(Calendar.YEAR), cLen.get(Calendar.MONTH));

        SimpleDateFormat Tahun = new SimpleDateFormat("yyyy");
        SimpleDateFormat Bulan = new SimpleDateFormat("M");

        String getTahun = Tahun.format(cLen.getTime());
        String getBulan = Bulan.format(cLen.getTime());
        int tahun_min = 2021;
        int tahun_max =  Integer.parseInt(getTahun);
        int tahun_max_convert = tahun_max + 2;
        // Converts the 1-based "M" text to the picker's 0-based month: "3" becomes 2.
        int activateMonth = Integer.parseInt(getBulan) - 1;

        builder.setActivatedMonth(activateMonth)
                .setMinYear(tahun_min)
                .setActivatedYear(Integer.parseInt(getTahun))
                .setMaxYear(tahun_max_convert)
                .setMinMonth(0)
                .setTitle("Pilih Bulan dan Tahun")
                .build()
                .show();

    }


    /**
     * The parameters shadow the fields of the same names. The request sends the action name,
     * month, year and session username, and the result is handled asynchronously in the callback.
     */
    private void getIzinMendesak(String bulan,String tahun) {

        showProgress(true);
        Call<IzinMendesakResponse> call = Server.getAPIService().getIzinMendesak("get-izin-mendesak",bulan,tahun,session.getUsername());
        call.enqueue(new Callback<IzinMendesakResponse>() {
            @Override
            public void onResponse(Call<IzinMendesakResponse> call, final Response<IzinMendesakResponse> response) {
                // A non-2xx response only hides the progress overlay; the label and the list keep
                // their previous contents.
                if (response.isSuccessful()){
                    filter.setVisibility(View.VISIBLE);
                    showProgress(false);
                    IzinMendesakResponse izinMendesakResponse = response.body();
                    txtFilterTanggal.setText(izinMendesakResponse.getFilter());

                    v_filter = izinMendesakResponse.getFilter();
                    // With no records, the icon bounces and the empty-state view is shown; the
                    // list below is still replaced, so rows from the previous month disappear.
                    if (izinMendesakResponse.getRecords().isEmpty()){

                        icon.startAnimation(animScale);
                        iconTidakAdaIzin.setVisibility(View.VISIBLE);
                    }
                    else{
                        iconTidakAdaIzin.setVisibility(View.GONE);
                    }
                    // A new adapter is built over the new list on every load rather than updating
                    // the existing one.
                    listMendesak = izinMendesakResponse.getRecords();
                    setuprecyclerview();
                }
                else {
                    showProgress(false);
                }
            }

            @Override
            public void onFailure(Call<IzinMendesakResponse> call, Throwable t) {
                showProgress(false);
                // RETRY finishes this activity and starts it again with the same intent, so
                // onCreate resets the filter to the current month.
                Snackbar snackbar = Snackbar.make(findViewById(R.id.layIzinMendesak),  "Koneksi tidak stabil, Periksa koneksi internet kamu", Snackbar.LENGTH_LONG).setAction("RETRY", new View.OnClickListener() {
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

    private void setuprecyclerview() {
        IzinMendesakAdapter izinMendesakAdapter = new IzinMendesakAdapter(IzinActivity.this, listMendesak);
        rv_listIzin.setLayoutManager(new LinearLayoutManager(this));
        rv_listIzin.setAdapter(izinMendesakAdapter);
    }

    /**
     * Status "0" opens the delete confirmation, "2" shows that an accepted request cannot be
     * deleted, and any other value shows that the request has already been acted on.
     */
    public void onHoldRow(IzinMendesak izinMendesak) {
        if (izinMendesak.getStatus().equals("0")){
            show_dialog(izinMendesak.getId(),izinMendesak);
        }
        else if (izinMendesak.getStatus().equals("2")){
            Toast.makeText(IzinActivity.this, "Pengajuan sudah di terima tidak bisa dihapus", Toast.LENGTH_LONG).show();
        }
        else {
            Toast.makeText(IzinActivity.this, "Pengajuan sudah ada tindakan tidak bisa dihapus", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The id is passed separately; izinMendesak is used only to build the confirmation text from
     * its type and description.
     */
    public  void show_dialog(String id, IzinMendesak izinMendesak){

        new KAlertDialog(this, KAlertDialog.WARNING_TYPE)
                .setTitleText("Konfirmasi")
                .setContentText("Kamu yakin mengahapus pengajuan "+izinMendesak.getJenis_keperluan()+" perihal "+izinMendesak.getKeterangan()+"?")
                .setConfirmText("Hapus")
                .setCancelText("Batalkan")
                .cancelButtonColor(R.drawable.btn_primary,IzinActivity.this)
                .confirmButtonColor(R.drawable.btn_danger,this)
                .setCancelClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        // The dialog is dismissed before the delete request starts; cancel only
                        // dismisses.
                        sDialog.dismissWithAnimation();
                        senddeleteListIzinMendesak(id);
                    }
                })
                .show();
    }

    /**
     * On a successful response it shows a toast and reloads the current bulan and tahun, so the
     * deleted row drops out of the list.
     */
    public void senddeleteListIzinMendesak(String id) {
        Call<ResponseData> call = API.deleteIzinMendesak("delete-izin-mendesak",id);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(IzinActivity.this, "Berhasil Di hapus", Toast.LENGTH_SHORT).show();
                    getIzinMendesak(bulan,tahun);
                }
            }
            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {

            }
        });
    }


    /**
     * true shows the rlProgress overlay and false hides it.
     */
    private void showProgress(boolean b) {
        if (b){
            rlProgress.setVisibility(View.VISIBLE);
        }
        else {
            rlProgress.setVisibility(View.GONE);
        }

    }
}
