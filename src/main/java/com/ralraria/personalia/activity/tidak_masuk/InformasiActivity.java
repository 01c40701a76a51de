/*
 * Formats the current year, shows it in the header and sends it with the session username to
 * get-informasi-cuti. The returned cuti list goes to an InformasiCutiAdapter. A failed HTTP
 * status, an empty body or a missing list shows a toast and leaves the list empty. A network
 * failure offers a retry that recreates the screen. findElement must run first, because it creates
 * the API service and the session that the load uses.
 */
package com.ralraria.personalia.activity.tidak_masuk;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.ralraria.personalia.R;
import com.ralraria.personalia.adapter.InformasiCutiAdapter;
import com.ralraria.personalia.api.ApiService;
import com.ralraria.personalia.api.Server;
import com.ralraria.personalia.response.CutiResponse;
import com.ralraria.personalia.sessionManager.SessionManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists each leave type of the signed-in user with its remaining days over its quota for the
 * current year. Opened by TidakMasukActivity's info button; back returns there.
 */
public class InformasiActivity extends AppCompatActivity {
    LinearLayout btn_back;
    RecyclerView rv_informasiCuti;
    TextView txtTahun;
    private RelativeLayout rlProgress;
    /**
     * Taken once in findElement from Server.getAPIService and reused for the load.
     */
    private ApiService API;
    private SessionManager session;

    public void findElement() {
        btn_back = findViewById(R.id.btn_back);
        rv_informasiCuti = findViewById(R.id.rv_informasiCuti);
        txtTahun = findViewById(R.id.txtTahun);
        rlProgress = findViewById(R.id.rlprogress);
        API = Server.getAPIService();
        session = new SessionManager(getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informasi);
        findElement();
        setListener();
        // Computed once per creation with the device's default locale; the same string labels the
        // header and goes to the request.
        String tahun = new SimpleDateFormat("yyyy").format(Calendar.getInstance().getTime());
        txtTahun.setText("Tahun " + tahun);
        getInformasiCuti(tahun);
    }

    private void setListener() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish returns to the screen below instead of starting it again.
                finish();
            }
        });
    }

    private void getInformasiCuti(String tahun) {
        showProgress(true);
        Call<CutiResponse> call = API.getInformasiCuti("get-informasi-cuti", session.getUsername(), tahun);
        call.enqueue(new Callback<CutiResponse>() {
            @Override
            public void onResponse(Call<CutiResponse> call, Response<CutiResponse> response) {
                showProgress(false);
                // All three checks must pass before the list is touched; a null cuti list gets the
                // same toast as a server error.
                if (response.isSuccessful() && response.body() != null && response.body().getCuti() != null) {
                    // The layout manager is set only on success, so after an error the
                    // RecyclerView has neither a manager nor an adapter and shows nothing.
                    rv_informasiCuti.setLayoutManager(new LinearLayoutManager(InformasiActivity.this));
                    rv_informasiCuti.setAdapter(new InformasiCutiAdapter(InformasiActivity.this, response.body().getCuti()));
                } else {
                    Toast.makeText(InformasiActivity.this, "Terjadi kesalahan pada server", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CutiResponse> call, Throwable t) {
                showProgress(false);
                // "Coba Lagi" restarts this screen with its own intent, which reloads the year.
                Snackbar snackbar = Snackbar.make(findViewById(R.id.lay_informasi), "Koneksi tidak stabil, Periksa koneksi internet kamu", Snackbar.LENGTH_LONG).setAction("Coba Lagi", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                        startActivity(getIntent());
                    }
                });
                snackbar.show();
            }
        });
    }

    private void showProgress(boolean bool) {
        if (bool) {
            rlProgress.setVisibility(View.VISIBLE);
        } else {
            // GONE also takes the overlay out of the layout.
            rlProgress.setVisibility(View.GONE);
        }
    }
}
