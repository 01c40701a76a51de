/*
 * Loads a list of Lembur records for one month and year from the API and shows them in a
 * RecyclerView. onCreate looks up the views, wires the listeners, fills the shared bulan and tahun
 * fields with the current month and year, then loads. Swipe refresh reloads the same period, and
 * the month picker overwrites bulan and tahun before reloading. Every load goes through
 * getTerencanaLembur, which shows a progress overlay and enqueues an asynchronous call with the
 * session username. On success it updates the period label, the empty-state view and a freshly
 * built adapter.
 */
package com.ralraria.personalia.activity.lembur;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.ralraria.personalia.MainActivity;
import com.ralraria.personalia.R;
import com.ralraria.personalia.adapter.LemburTerencanaAdapter;
import com.ralraria.personalia.api.ApiService;
import com.ralraria.personalia.api.Server;
import com.ralraria.personalia.models.Lembur;
import com.ralraria.personalia.response.ListLemburResponse;
import com.ralraria.personalia.sessionManager.SessionManager;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TerencanaActivity extends AppCompatActivity {
    LinearLayout btnBack, iconTidakAdaLembur, btnFilter,
    filter;
    RelativeLayout rlProgress;
    SwipeRefreshLayout refresh;
    RecyclerView rv_listLembur;
    ApiService API;
    SessionManager session;
    List<Lembur> lisLembur;
    public Animation animScale = null;
    TextView txtFilterTanggal;
    ImageView icon;
    String v_filter = "";
    /**
     * bulan and tahun hold the period of the last requested load as strings, and the refresh
     * listener reuses them; bulan is the month number 1 to 12 without padding, e.g. "3" for March.
     */
    String bulan="";
    String tahun = "";

    /**
     * Must run after setContentView, because each lookup searches the inflated layout; it also
     * creates the session, API client and bounce animation that the listeners and
     * getTerencanaLembur use.
     */
    private void findElement(){
        session = new SessionManager(getApplicationContext());
        API = Server.getAPIService();
        btnBack = findViewById(R.id.btnBack);
        btnFilter = findViewById(R.id.btnFilter);
        iconTidakAdaLembur = findViewById(R.id.iconTidakAdaLembur);
        refresh = findViewById(R.id.refresh);
        rv_listLembur = findViewById(R.id.rv_listLembur);
        icon = findViewById(R.id.icon);
        rlProgress = findViewById(R.id.rlprogress);
        txtFilterTanggal = findViewById(R.id.txtFilterTanggal);
        filter = findViewById(R.id.filter);
        animScale = AnimationUtils.loadAnimation(this, R.anim.bounce_anim);
    }

    @Override
    public void onBackPressed() {
        // The superclass call ends this screen, then MainActivity is started explicitly, so the
        // back key always lands there with the slide-in transition.
        super.onBackPressed();
        startActivity(new Intent(TerencanaActivity.this, MainActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_not);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terencana);
        // findElement has to come before setListener, since the listeners are attached to the
        // views it looks up.
        findElement();
        setListener();

        Calendar calendar = Calendar.getInstance();
        Locale locale = new Locale("in", "ID");
        SimpleDateFormat Tahun = new SimpleDateFormat("yyyy", locale);
        // Pattern "M" gives the month without zero padding, e.g. "3" for March, the same form
        // String.valueOf(selectedMonth+1) produces in showFilter, so the API gets one format from
        // both paths.
        SimpleDateFormat Bulan = new SimpleDateFormat("M", locale);
        tahun = Tahun.format(calendar.getTime());
        bulan =  Bulan.format(calendar.getTime());
        // The empty-state view stays hidden until a successful response reports an empty list.
        iconTidakAdaLembur.setVisibility(View.GONE);
        getTerencanaLembur(bulan, tahun);
    }

    private void setListener() {
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTerencanaLembur(bulan,tahun);
                // The swipe spinner is stopped right away; the rlProgress overlay shown by
                // getTerencanaLembur marks the pending load instead.
                refresh.setRefreshing(false);
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike onBackPressed, this opens MainActivity without finishing the current
                // screen first.
                startActivity(new Intent(TerencanaActivity.this, MainActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_not);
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
     * Opens a month-and-year picker set to the current month; choosing a value replaces the shared
     * bulan and tahun and reloads, so later swipe refreshes keep the chosen period.
     */
    public void showFilter(){
        // Initialize a new instance of calendar
        final Calendar calendar = Calendar.getInstance();

        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(TerencanaActivity.this,
                new MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {

                        // The code treats the picker's month as zero-based, like the
                        // Calendar.MONTH it is seeded with, so 1 is added: picking March gives 2,
                        // which is sent as "3".
                        bulan =  String.valueOf(selectedMonth+1);
                        tahun =  String.valueOf(selectedYear);
                        getTerencanaLembur(bulan, tahun);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat simpleDateFormatBulan = new SimpleDateFormat("M");
        String getTahun = simpleDateFormat.format(calendar.getTime());
        String getBulan = simpleDateFormatBulan.format(calendar.getTime());
        int tahun_max_convert = Integer.parseInt(getTahun);
        // Selectable years run from 2021 up to two years past the current one; a current year Y
        // allows 2021 to Y+2.
        tahun_max_convert = tahun_max_convert + 2;
        int activateMonth = Integer.parseInt(getBulan);
        // Converted back to zero-based so the activated month matches Calendar.MONTH: "3" becomes
        // 2.
        activateMonth = activateMonth - 1;
        builder.setActivatedMonth(activateMonth)
                .setMinYear(2021)
                .setActivatedYear(Integer.parseInt(getTahun))
                .setMaxYear(tahun_max_convert)
                .setMinMonth(0)
                .setTitle("Pilih Bulan dan Tahun")
                .build()
                .show();
    }


    /**
     * Shows the overlay first, and each callback path hides it again; the request carries the
     * action string, month, year and session username.
     */
    private void getTerencanaLembur(String bulan, String tahun){
        showProgress(true);
        Call<ListLemburResponse> call = API.getLemburTerencana("get-lembur-terencana",
                bulan, tahun,
                session.getUsername());
        call.enqueue(new Callback<ListLemburResponse>() {
            @Override
            public void onResponse(Call<ListLemburResponse> call, Response<ListLemburResponse> response) {
                if(response.isSuccessful()) {
                    filter.setVisibility(View.VISIBLE);
                    showProgress(false);
                    ListLemburResponse listLemburResponse = response.body();
                    // The period label comes from the server's filter text, not from the local
                    // bulan and tahun.
                    txtFilterTanggal.setText(listLemburResponse.getFilter());
                    v_filter = listLemburResponse.getFilter();
                    // An empty list bounces the icon and shows the empty-state view, a non-empty
                    // one hides it; the list goes to a new adapter either way, so rows from an
                    // earlier period are cleared.
                    if(listLemburResponse.getLembur().isEmpty()){
                        icon.startAnimation(animScale);
                        iconTidakAdaLembur.setVisibility(View.VISIBLE);
                    }else{
                        iconTidakAdaLembur.setVisibility(View.GONE);
                    }
                    lisLembur =  listLemburResponse.getLembur();
                    setuprecyclerview();
                }else{
                    // A non-success HTTP status only hides the overlay; the list and label already
                    // shown stay as they were.
                    showProgress(false);
                }
            }

            @Override
            public void onFailure(Call<ListLemburResponse> call, Throwable t) {
                showProgress(false);
                Snackbar snackbar = Snackbar.make(findViewById(R.id.layLemburTerencana), "Koneksi tidak stabil, Periksa koneksi internet kamu", Snackbar.LENGTH_LONG)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry relaunches this screen with its own intent, so it starts
                                // again from onCreate with the current month, not the period
                                // picked earlier.
                                finish();
                                startActivity(getIntent());
                            }
                        });
                snackbar.show();
            }
        });
    }

    /**
     * Builds a new adapter and layout manager over lisLembur on every successful load instead of
     * updating the existing adapter.
     */
    private void setuprecyclerview() {
        LemburTerencanaAdapter lemburAdapter = new LemburTerencanaAdapter(this, lisLembur);
        rv_listLembur.setLayoutManager( new LinearLayoutManager(this));
        rv_listLembur.setAdapter(lemburAdapter);
    }

    private void showProgress(boolean bool){
        if (bool) {
            rlProgress.setVisibility(View.VISIBLE);
        } else {
            rlProgress.setVisibility(View.GONE);
        }
    }
}
