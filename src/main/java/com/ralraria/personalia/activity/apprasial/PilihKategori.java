/*
 * Loads a category list for the user's department from the server and shows it in a RecyclerView,
 * with a progress dialog while waiting and an animated empty-state panel when nothing comes back.
 * The request starts from findElement during onCreate, and its Retrofit callback fills the shared
 * AllKategoriList and attaches an adapter over it. A server error or a network failure closes the
 * screen with a toast. Year-spinner helpers are also defined that would re-run the same request
 * for a chosen year.
 */
package com.ralraria.personalia.activity.apprasial;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralraria.personalia.R;
import com.ralraria.personalia.activity.slip_gaji.ChooseJenisSlipGaji;
import com.ralraria.personalia.api.ApiService;
import com.ralraria.personalia.api.Server;
import com.ralraria.personalia.response.ResponseData;
import com.ralraria.personalia.response.ResponseEntityKategori;
import com.ralraria.personalia.sessionManager.SessionManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PilihKategori  extends AppCompatActivity {

    private Context mContext;
    LinearLayout btn_back, periodeKosong;
    private Spinner spinnerPeriode;
    ImageView icon;
    TextView txtKeterangan;
    private RecyclerView rvPeriode;
    private PeriodeKategoriAdapter Adapter;
    /**
     * Backing list shared by both adapters; each successful response appends to it rather than
     * replacing its contents.
     */
    private List<ResponseEntityKategori> AllKategoriList = new ArrayList<>();
    ApiService API;
    private SessionManager sessionManager;
    Animation animation = null;
    /**
     * Spinner entries: a placeholder at index 0 followed by the year strings.
     */
    private ArrayList<String> arrayPeriode = new ArrayList<>();
    ProgressDialog pDialog;

    /**
     * Binds the views and services and then fires the first category request, so it must run after
     * setContentView and after pDialog exists, because getKategori shows that dialog at once.
     */
    public void findElement(){
        mContext = this;
        periodeKosong = findViewById(R.id.periodeKosong);
        spinnerPeriode = findViewById(R.id.spPeriode);

        //back
        btn_back = findViewById(R.id.btn_back);
        txtKeterangan = findViewById(R.id.txtKeterangan);
        icon = findViewById(R.id.icon);

        API = Server.getAPIService();
        sessionManager = new SessionManager(this);
        rvPeriode = findViewById(R.id.rvPeriode);

        animation = AnimationUtils.loadAnimation(mContext, R.anim.bounce_anim);
        // The department id from the session is passed as the unit for the first load.
        getKategori(sessionManager.getKeyDeptIdString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pilih_kategori);
        mContext = this;
        // The dialog is non-cancelable, so the user cannot dismiss it; each callback branch in
        // getKategori cancels it.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage("Tunggu Sebentar...");
        findElement();

        periodeKosong.setVisibility(View.GONE);
        // The request is already queued at this point, but Retrofit delivers its callback later on
        // the main thread, so Adapter and the layout manager are set before the response arrives.
        setRecycler();
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Creates the Adapter field without attaching it to the RecyclerView; a successful response
     * attaches a separate adapter over the same list.
     */
    private void setRecycler() {
        RecyclerView.LayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(this);
        rvPeriode.setLayoutManager(mLayoutManager);
        rvPeriode.setItemAnimator(new DefaultItemAnimator());
        Adapter = new PeriodeKategoriAdapter(this, AllKategoriList);

    }


    /**
     * Selecting the placeholder shows the empty panel with a prompt; selecting any year hides the
     * panel and requests categories for that year string.
     */
    private void setListener() {
        spinnerPeriode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                String tahun = spinnerPeriode.getSelectedItem().toString();

                // This must match the first entry added in setTahunPeriode exactly, or the
                // placeholder would be sent to the server as a year.
                if (tahun.equals("-- Pilih Tahun --")) {
                    icon.startAnimation(animation);
                    periodeKosong.setVisibility(View.VISIBLE);
                    txtKeterangan.setText("Silahkan Pilih Tahun Terlebih Dahulu..");
                } else {
                    periodeKosong.setVisibility(View.GONE);
                    getKategori(tahun);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Fills the spinner with the placeholder and the years 2020 to 2030, then preselects the year
     * taken from the "tahun" intent extra.
     */
    private void setTahunPeriode(){
        arrayPeriode.add("-- Pilih Tahun --");
        arrayPeriode.add("2020");
        arrayPeriode.add("2021");
        arrayPeriode.add("2022");
        arrayPeriode.add("2023");
        arrayPeriode.add("2024");
        arrayPeriode.add("2025");
        arrayPeriode.add("2026");
        arrayPeriode.add("2027");
        arrayPeriode.add("2028");
        arrayPeriode.add("2029");
        arrayPeriode.add("2030");

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                mContext, android.R.layout.simple_spinner_item,arrayPeriode);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPeriode.setAdapter(spinnerArrayAdapter);

        // An empty extra leaves the placeholder selected at index 0.
        if (getIntent().getStringExtra("tahun").isEmpty()){
            spinnerPeriode.setSelection(0);
        }else {
            // Only the first four characters are matched; for example, an extra of "2023-06"
            // becomes "2023", which sits at position 4 after the placeholder. A prefix that is not
            // in the list gives -1.
            int spinnerPosition = spinnerArrayAdapter.getPosition(getIntent().getStringExtra("tahun").substring(0,4));
            spinnerPeriode.setSelection(spinnerPosition);
        }

    }

    @Override
    public void onBackPressed() {
        // The base call finishes this activity, and the slip-type chooser is then started with a
        // slide-in-from-left transition.
        super.onBackPressed();
        startActivity(new Intent(mContext, ChooseJenisSlipGaji.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_not);
    }

    /**
     * Four outcomes: a non-empty list is shown; an empty list shows the "not found" panel and
     * keeps the screen open; a null list or a non-2xx response closes the screen with a
     * server-error toast; a network failure closes it with a connection toast. Each branch cancels
     * the dialog.
     */
    private void getKategori(String unit) {
        pDialog.show();
        API.getKategori(unit).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()) {
                    if (response.body().getKategori() != null) {
                        if (!response.body().getKategori().isEmpty()) {
                            pDialog.cancel();
                            rvPeriode.setVisibility(View.VISIBLE);
                            // New results are added after any earlier ones, so repeated calls make
                            // the list grow.
                            AllKategoriList.addAll(response.body().getKategori());
                            rvPeriode.setAdapter(new PeriodeKategoriAdapter(mContext,AllKategoriList));
                            Adapter.notifyDataSetChanged();
                        } else {
                            pDialog.cancel();
                            rvPeriode.setVisibility(View.GONE);
                            icon.startAnimation(animation);
                            periodeKosong.setVisibility(View.VISIBLE);
                            txtKeterangan.setText("Data Periode Tidak Ditemukan");
                        }
                    } else {
                        pDialog.cancel();
                        rvPeriode.setVisibility(View.GONE);
                        // A null category list is treated like an HTTP error: the screen closes
                        // instead of showing the empty panel.
                        finish();
                        Toast.makeText(mContext, "Terjadi kesalahan pada server", Toast.LENGTH_LONG).show();
                    }
                } else {
                    pDialog.cancel();
                    rvPeriode.setVisibility(View.GONE);
                    finish();
                    Toast.makeText(mContext, "Terjadi kesalahan pada server", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                pDialog.cancel();
                rvPeriode.setVisibility(View.GONE);
                Toast.makeText(mContext, "Koneksi tidak stabil, Periksa koneksi internet kamu", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

    }

}
