/*
 * Lists the logged-in user's records from the "get-lembur" call for one month, with a month
 * filter, swipe refresh and an empty state. onCreate sets bulan and tahun to the current month and
 * year. The refresh listener, the month picker and the snackbar retry all go through
 * getCatatanLembur, which reads those fields and, on success, replaces lisLembur and attaches a
 * new LemburAdapter. The fields therefore carry the active filter from one load to the next.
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
import com.ralraria.personalia.adapter.LemburAdapter;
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

public class CatatanLemburActivity extends AppCompatActivity {

    LinearLayout btnBack,btnFilter,iconTidakAdaLembur;
    SwipeRefreshLayout refresh;
    RecyclerView rv_listLembur;
    SessionManager session;
    ImageView icon;
    List<Lembur> lisLembur;
    RelativeLayout rlProgress;
    ApiService API;
    TextView txtFilterTanggal;
    LinearLayout filter;

    /**
     * Filter label from the last successful response, matching the text in txtFilterTanggal.
     */
    String v_filter = "";
    /**
     * Static and shared across instances of this class; findElement loads it again on every
     * create.
     */
    public static Animation animScale = null;

    /**
     * Month as 1–12 without padding and a four-digit year, for example "11" and "2023"; both are
     * empty until onCreate fills them.
     */
    String bulan = "";
    String tahun = "";

    /**
     * Has to follow setContentView, since the views are looked up in that layout.
     */
    private void findElement(){
        session  = new SessionManager(getApplicationContext());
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
        // After the default back handling, MainActivity is opened with the slide transition,
        // matching btnBack.
        super.onBackPressed();
        startActivity(new Intent(CatatanLemburActivity.this, MainActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_not);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catatan_lembur);
        findElement();
        setListener();
        // Pattern "M" yields an unpadded 1-based month, the same form the picker callback
        // produces.
        Calendar calendar= Calendar.getInstance();
        Locale indonesia = new Locale("in", "ID");

        SimpleDateFormat Tahun = new SimpleDateFormat("yyyy",indonesia);
        SimpleDateFormat Bulan = new SimpleDateFormat("M",indonesia);

        tahun = Tahun.format(calendar.getTime());
        bulan = Bulan.format(calendar.getTime());

        // Keeps the empty-state view hidden until a response shows whether there are records.
        iconTidakAdaLembur.setVisibility(View.GONE);
        getCatatanLembur(bulan,tahun);
    }

    private void setListener() {
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCatatanLembur(bulan,tahun);
                // Clears the spinner as soon as the call is queued; rlProgress covers the loading
                // time instead.
                refresh.setRefreshing(false);
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CatatanLemburActivity.this, MainActivity.class));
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
     * Always opens on today's month, even when another month is loaded. The allowed years run from
     * 2021 to the current year plus 2, so in 2023 the range is 2021–2025.
     */
    public void showFilter(){
        Calendar cLen = Calendar.getInstance();

        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(CatatanLemburActivity.this,
                new MonthPickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        // Turns the 0-based picker month back into the 1-based text the request
                        // uses: 10 becomes "11" for November.
                        bulan = String.valueOf(selectedMonth +1);
                        tahun = String.valueOf(selectedYear);
                        getCatatanLembur(bulan,tahun);
                    }
                }, cLen.get(Calendar.YEAR), cLen.get(Calendar.MONTH));

        SimpleDateFormat Tahun = new SimpleDateFormat("yyyy");
        SimpleDateFormat Bulan = new SimpleDateFormat("M");

        String getTahun = Tahun.format(cLen.getTime());
        String getBulan = Bulan.format(cLen.getTime());
        int tahun_min = 2021;
        int tahun_max =  Integer.parseInt(getTahun);
        int tahun_max_convert = tahun_max + 2;
        // Converts the 1-based "M" value to the picker's 0-based index: "11" becomes 10.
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
     * The parameters shadow the fields. The call sends the action name, month, year and session
     * username, and the callback updates the views when it completes.
     */
    private void getCatatanLembur(String bulan,String tahun) {

        showProgress(true);
        Call<ListLemburResponse> call = API.getCatatanLembur("get-lembur",bulan,tahun ,session.getUsername());
        call.enqueue(new Callback<ListLemburResponse>() {
            @Override
            public void onResponse(Call<ListLemburResponse> call, final Response<ListLemburResponse> response) {
                // On a non-2xx response only the overlay is hidden, so the previous label and list
                // stay on screen.
                if (response.isSuccessful()){
                    filter.setVisibility(View.VISIBLE);
                    showProgress(false);
                    ListLemburResponse listLemburResponse = response.body();
                    txtFilterTanggal.setText(listLemburResponse.getFilter());

                    v_filter = listLemburResponse.getFilter();
                    // An empty result bounces the icon and shows the empty state; the list is
                    // still replaced, so the previous month's rows are cleared.
                    if (listLemburResponse.getLembur().isEmpty()){

                        icon.startAnimation(animScale);
                        iconTidakAdaLembur.setVisibility(View.VISIBLE);
                    }
                    else{
                        iconTidakAdaLembur.setVisibility(View.GONE);
                    }
                    lisLembur = listLemburResponse.getLembur();
                    setuprecyclerview();
                }
                else {
                    showProgress(false);
                }
            }
            @Override
            public void onFailure(Call<ListLemburResponse> call, Throwable t) {
                showProgress(false);
                // RETRY finishes and restarts this activity with the same intent, which resets the
                // filter to the current month in onCreate.
                Snackbar snackbar = Snackbar.make(findViewById(R.id.layCatatanLembur),  "Koneksi tidak stabil, Periksa koneksi internet kamu", Snackbar.LENGTH_LONG).setAction("RETRY", new View.OnClickListener() {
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
     * A new LemburAdapter over lisLembur is created and attached on every successful load.
     */
    private void setuprecyclerview() {
        LemburAdapter lemburAdapter =new LemburAdapter(CatatanLemburActivity.this, lisLembur);
        rv_listLembur.setLayoutManager(new LinearLayoutManager(this));
        rv_listLembur.setAdapter(lemburAdapter);
    }

    /**
     * Toggles only the rlProgress overlay: true shows it, false hides it.
     */
    private void showProgress(boolean b){
        if (b){
            rlProgress.setVisibility(View.VISIBLE);
        }
        else {
            rlProgress.setVisibility(View.GONE);
        }

    }
}
