/*
 * Lists the session user's announcements for one month and year, fetched from the API with the
 * "get-notifikasi" action and shown in a RecyclerView. The bulan and tahun fields hold the current
 * filter: they start at the current month, the month picker replaces them, and they are reset to
 * the current month after a successful delete or read. A full-screen progress overlay covers each
 * initial or pull-to-refresh load, and an empty-state icon appears when the server returns no
 * items. The public methods onHoldRow, deletePengumuman and readPengumuman take a row's Notifikasi
 * or id, send the matching action with the session username, and reload the list on success.
 */
package com.ralraria.personalia.activity.pengumuman;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.ralraria.personalia.adapter.NotifikasiAdapter;
import com.ralraria.personalia.api.ApiService;
import com.ralraria.personalia.api.Server;
import com.ralraria.personalia.models.Notifikasi;
import com.ralraria.personalia.response.NotifikasiResponse;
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

public class PengumumanActivity extends AppCompatActivity {
    LinearLayout btnBack,btnFilter,iconNotifikasi;
    SwipeRefreshLayout refresh;
    SessionManager session;
    ApiService API;
    RecyclerView rv_listNotifikasi;
    List<Notifikasi> listNotifikasi;
    ImageView icon;
    /**
     * Static, so one Animation object is shared across instances; each findElement call replaces
     * it.
     */
    public static Animation animScale = null;
    RelativeLayout rlProgress;
    TextView txtFilterTanggal;
    String v_filter="";
    /**
     * Kept as strings because they are passed straight to the API; bulan is one-based and
     * unpadded, for example "3" for March.
     */
    String bulan="";
    String tahun="";


    private void findElement() {
        // The session and API client are created here, so findElement must run before any request
        // is made.
        session= new SessionManager(getApplicationContext());
        API = Server.getAPIService();
        btnBack= findViewById(R.id.btnBack);
        btnFilter= findViewById(R.id.btnFilter);

        iconNotifikasi= findViewById(R.id.iconNotifikasi);
        refresh= findViewById(R.id.refresh);
        rv_listNotifikasi= findViewById(R.id.rv_listNotifikasi);
        icon= findViewById(R.id.icon);
        rlProgress= findViewById(R.id.rlprogress);
        txtFilterTanggal= findViewById(R.id.txtFilterTanggal);

        animScale = AnimationUtils.loadAnimation(this, R.anim.bounce_anim);


    }



    @Override
    public void onBackPressed() {
        // super finishes this screen, and then MainActivity is started again with the slide
        // transition.
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_not);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pengumuman);
        findElement();
        setListener();
        //Set Filter Bulan dan Tahun
        Calendar calendar = Calendar.getInstance();
        Locale indonesia = new Locale("in", "ID");
        SimpleDateFormat Tahun = new SimpleDateFormat("yyyy", indonesia);
        // Pattern "M" gives the month without a leading zero, the same form the month picker
        // produces with selectedMonth + 1.
        SimpleDateFormat Bulan = new SimpleDateFormat("M", indonesia);
        tahun=Tahun.format(calendar.getTime());
        bulan=Bulan.format(calendar.getTime());
        // Kept hidden until the first response decides whether the list is empty.
        iconNotifikasi.setVisibility(View.GONE);
        showProgress(true);
        getNotifikasi(bulan,tahun);

    }

    private void setListener() {
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showProgress(true);
                getNotifikasi(bulan,tahun);
                // Turns off the swipe spinner as soon as the call is queued; the progress overlay
                // shown above stays visible until the response or failure arrives.
                refresh.setRefreshing(false);
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PengumumanActivity.this,MainActivity.class));
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_not);
            }
        });
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Attaches the bounce to the filter button and then opens the month picker.
                btnFilter.setAnimation(animScale);
                showFilter();
            }
        });
    }
    public void showFilter(){
        Calendar calendar = Calendar.getInstance();
        // Starts at the current year and month; choosing a month stores it as the new filter, so
        // later refreshes use it.
        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(PengumumanActivity.this, new MonthPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int selectedMonth, int selectedYear) {
                // The picker reports a zero-based month, so choosing March gives selectedMonth 2
                // and bulan "3".
                bulan= String.valueOf(selectedMonth+1);
                tahun= String.valueOf(selectedYear);
                getNotifikasi(bulan,tahun);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));


        SimpleDateFormat Tahun = new SimpleDateFormat("yyyy");
        SimpleDateFormat Bulan = new SimpleDateFormat("M");
        String getTahun = Tahun.format(calendar.getTime());
        String getBulan = Bulan.format(calendar.getTime());
        // The selectable range ends two years after the current year.
        int tahun_max_convert= Integer.parseInt(getTahun)+2;
        // "M" yields one-based text, so subtracting one converts it to the picker's zero-based
        // month: "3" becomes 2.
        builder.setActivatedMonth(Integer.parseInt(getBulan)-1)
                .setMinYear(2021)
                .setActivatedYear(Integer.parseInt(getTahun))
                .setMaxYear(tahun_max_convert)
                .setMinMonth(Calendar.JANUARY)
                .setTitle("Pilih Bulan dan Tahun")
                .build().show();
    }
    /**
     * Sends the request asynchronously, and Retrofit delivers the callbacks on the main thread, so
     * the views can be changed in them directly.
     */
    private void getNotifikasi(String bulan, String tahun) {
        Call<NotifikasiResponse> call = API.getNotifikasi("get-notifikasi",session.getUsername(),bulan,tahun);
        call.enqueue(new Callback<NotifikasiResponse>() {
            @Override
            public void onResponse(Call<NotifikasiResponse> call, Response<NotifikasiResponse> response) {
                    if(response.isSuccessful()){
                        showProgress(false);
                        NotifikasiResponse notifikasiResponse = response.body();

                        // When the list is empty, the empty-state icon bounces into view; the
                        // adapter is still set below, so the old rows are cleared.
                        if(notifikasiResponse.getNotifikasi().isEmpty()){

                            icon.startAnimation(animScale);
                            iconNotifikasi.setVisibility(View.VISIBLE);
                        }
                        else{
                            iconNotifikasi.setVisibility(View.GONE);
                        }

                        listNotifikasi=notifikasiResponse.getNotifikasi();

                        // Builds a new adapter and layout manager on every successful load,
                        // replacing the whole list instead of updating it.
                        setuprecyclerview();

                    }
                    else{
                        // On a non-success HTTP status only the overlay is hidden; the rows
                        // already shown stay as they were.
                        showProgress(false);
                    }
            }

            @Override
            public void onFailure(Call<NotifikasiResponse> call, Throwable t) {
                showProgress(false);
                Snackbar snackbar= Snackbar
                        .make(findViewById(R.id.layNotifikasi), "Koneksi tidak stabil, Periksa koneksi internet kamu", Snackbar.LENGTH_LONG)
                        .setAction("Coba Lagi", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // "Coba Lagi" restarts the activity with its original Intent, so
                                // onCreate runs again and the filter goes back to the current
                                // month.
                                finish();
                                startActivity(getIntent());
                            }
                        });
                snackbar.show();
            }
        });

    }

    private void setuprecyclerview() {
        NotifikasiAdapter notifikasiAdapter= new NotifikasiAdapter(this,listNotifikasi);
        rv_listNotifikasi.setLayoutManager(new LinearLayoutManager(this));
        rv_listNotifikasi.setAdapter(notifikasiAdapter);
    }
    /**
     * Asks for confirmation before deleting the announcement with this Notifikasi's id.
     */
    public void onHoldRow(Notifikasi notifikasi){
        show_dialog(notifikasi.getId(),notifikasi);
    }

    /**
     * Cancel only closes the dialog; confirm closes it and then starts the delete request.
     */
    public void show_dialog(String id, Notifikasi notifikasi){
        new KAlertDialog(this, KAlertDialog.WARNING_TYPE)
                .setTitleText("Konfirmasi")
                .setContentText("Kamu yakin mengahapus pengumuman ini ?")
                .setConfirmText("Hapus")
                .setCancelText("Batalkan")
                .cancelButtonColor(R.drawable.btn_primary,this)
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
                        sDialog.dismissWithAnimation();
                        deletePengumuman(id);

                    }
                }).show();
    }

    public void deletePengumuman(String id){
        // The argument order differs from getNotifikasi: the id comes first and the action string
        // comes last.
        Call<ResponseData> call = API.deletePengumuman(id,session.getUsername(),"delete-notifikasi");
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                Log.d("response", String.valueOf(response.isSuccessful()));

                // A non-success status is only written to the log, and no message is shown to the
                // user.
                if(response.isSuccessful()){
                    Toast.makeText(PengumumanActivity.this,"Berhasil Di hapus",Toast.LENGTH_SHORT).show();
                    Calendar calendar = Calendar.getInstance();
                    Locale indonesia = new Locale("in", "ID");
                    SimpleDateFormat Tahun = new SimpleDateFormat("yyyy", indonesia);
                    SimpleDateFormat Bulan = new SimpleDateFormat("M", indonesia);
                    // After a delete the filter is reset to the current month, so a month chosen
                    // in the picker is dropped.
                    tahun=Tahun.format(calendar.getTime());
                    bulan=Bulan.format(calendar.getTime());
                    getNotifikasi(bulan,tahun);
                }

            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                Toast.makeText(PengumumanActivity.this,"Koneksi tidak stabil, Periksa koneksi internet kamu",Toast.LENGTH_SHORT).show();
            }
        });

    }
    public void readPengumuman(String id){
        // Marks the announcement as read with the "read-notifikasi" action; on success the list
        // reloads for the current month so the read state is refreshed.
        Call<ResponseData> call = API.readPengumuman(id,session.getUsername(),"read-notifikasi");
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {

                if(response.isSuccessful()){
                    Calendar calendar = Calendar.getInstance();
                    Locale indonesia = new Locale("in", "ID");
                    SimpleDateFormat Tahun = new SimpleDateFormat("yyyy", indonesia);
                    SimpleDateFormat Bulan = new SimpleDateFormat("M", indonesia);
                    tahun=Tahun.format(calendar.getTime());
                    bulan=Bulan.format(calendar.getTime());
                    getNotifikasi(bulan,tahun);
                }

            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                Toast.makeText(PengumumanActivity.this,"Koneksi tidak stabil, Periksa koneksi internet kamu",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Shows the overlay when true and removes it from layout when false; every response and
     * failure path of getNotifikasi calls it with false.
     */
    private void showProgress(boolean bool) {
        if (bool) {
            rlProgress.setVisibility(View.VISIBLE);

        } else {
            rlProgress.setVisibility(View.GONE);

        }
    }
}
