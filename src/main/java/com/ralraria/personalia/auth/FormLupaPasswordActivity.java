/*
 * Checks whether the account passed in the "sEmpID" extra may set a new password, and if so lets
 * the user send one. Both panels start hidden, and the cekUnreg request decides which one appears:
 * server status 403 shows the email warning with the server's message, and 200 reveals the
 * new-password form. Saving sends the typed password with the same sEmpID through unPassword. Both
 * requests are asynchronous Retrofit calls whose callbacks update the views. Back navigation, by
 * button or by the system back key, starts LupaPasswordActivity.
 */
package com.ralraria.personalia.auth;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.ralraria.personalia.R;
import com.ralraria.personalia.api.ApiService;
import com.ralraria.personalia.api.Server;
import com.ralraria.personalia.helpers.Helper;
import com.ralraria.personalia.response.AkunResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FormLupaPasswordActivity extends AppCompatActivity{

    LinearLayout formPasswordBaru, btnBack, emailWarning;
    EditText etPassword;
    TextView textKeterangan;
    ImageView imageEmail;
    Button btnSimpan;
    SwipeRefreshLayout refresh;
    /**
     * Loaded in findElement and shared by the pull-to-refresh handler and the 403 branch of
     * cekUnregPassword, so it is null until findElement has run.
     */
    Animation animation = null;

    private ApiService API;

    /**
     * Must run after setContentView, because findViewById searches the content view and would
     * return null before it is set.
     */
    public void findElement() {
        formPasswordBaru = findViewById(R.id.formPasswordBaru);
        etPassword = findViewById(R.id.etPassword);
        refresh = findViewById(R.id.refresh);
        emailWarning = findViewById(R.id.emailWarning);
        textKeterangan = findViewById(R.id.textKeterangan);
        btnBack = findViewById(R.id.btnBack);
        imageEmail = findViewById(R.id.imageEmail);
        btnSimpan = findViewById(R.id.btnSimpan);
        animation = AnimationUtils.loadAnimation(this, R.anim.bounce_anim);
        API = Server.getAPIService();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_lupa_password);
        findElement();
        // Both panels stay hidden until the check answers, and they remain hidden if the check
        // fails or returns a status other than 403 or 200.
        formPasswordBaru.setVisibility(View.GONE);
        emailWarning.setVisibility(View.GONE);
        cekUnregPassword();
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared right after the request is queued, not when the response
                // arrives, and the bounce plays whatever the result turns out to be.
                cekUnregPassword();
                imageEmail.startAnimation(animation);
                refresh.setRefreshing(false);
            }
        });
        setListener();
    }

    private void setListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is not finished here, so it stays on the back stack under the one
                // started.
                startActivity(new Intent(FormLupaPasswordActivity.this, LupaPasswordActivity.class));
            }
        });
        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is rejected; a password made only of spaces is still
                // sent.
                if (etPassword.getText().toString().equals(""))
                    Toast.makeText(FormLupaPasswordActivity.this, "Password baru tidak boleh kosong", Toast.LENGTH_SHORT).show();
                else
                    ubahPassword();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The super call finishes this activity first, then LupaPasswordActivity is started.
        startActivity(new Intent(FormLupaPasswordActivity.this, LupaPasswordActivity.class));
    }

    private void cekUnregPassword() {
        // The ID comes from the extra that LupaPasswordActivity puts on the intent before opening
        // this screen.
        Call<AkunResponse> call = API.cekUnreg(getIntent().getStringExtra("sEmpID"), "cek-unreg");
        call.enqueue(new Callback<AkunResponse>() {
            @Override
            public void onResponse(Call<AkunResponse> call, Response<AkunResponse> response) {
                // A non-2xx HTTP reply shows a toast and leaves the panels as they were.
                if (!response.isSuccessful()) {
                    Toast.makeText(FormLupaPasswordActivity.this, "Terjadi kesalahan pada server", Toast.LENGTH_LONG).show();
                    return;
                }
                AkunResponse apiResponse = response.body();
                // The branch uses the status code string inside the body, not the HTTP code. For
                // example, an HTTP 200 whose body says "403" takes the warning branch.
                int status = Integer.parseInt(apiResponse.getStatusCode());
                Log.d("Status", String.valueOf(status));
                if (status == 403) {
                    formPasswordBaru.setVisibility(View.GONE);
                    imageEmail.startAnimation(animation);
                    emailWarning.setVisibility(View.VISIBLE);
                    textKeterangan.setText(apiResponse.getMessage());
                } else if (status == 200){
                    emailWarning.setVisibility(View.GONE);
                    formPasswordBaru.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<AkunResponse> call, Throwable t) {
                final Snackbar snackbar = Snackbar.make(findViewById(R.id.lay_lupa), "Koneksi tidak stabil, Periksa koneksi internet kamu", Snackbar.LENGTH_LONG)
                        .setAction("Coba Lagi", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Finishing and restarting with getIntent() keeps the sEmpID
                                // extra, so the recreated screen repeats the check for the same
                                // account.
                                finish();
                                startActivity(getIntent());
                            }
                        });
                snackbar.show();
            }
        });
    }

    private void ubahPassword() {
        // The password is sent exactly as typed; only emptiness was checked before this call.
        Call<AkunResponse> call = API.unPassword(getIntent().getStringExtra("sEmpID"), etPassword.getText().toString(), "password");
        call.enqueue(new Callback<AkunResponse>() {
            @Override
            public void onResponse(Call<AkunResponse> call, Response<AkunResponse> response) {
                if (!response.isSuccessful()) {
                    Toast.makeText(FormLupaPasswordActivity.this, "Terjadi kesalahan pada server", Toast.LENGTH_LONG).show();
                    return;
                }
                AkunResponse apiResponse = response.body();
                int status = Integer.parseInt(apiResponse.getStatusCode());
                Log.d("Status", String.valueOf(status));
                // On 403 the server's message is shown as a toast. On 200 the confirmation is
                // handed to Helper.notifUnPassword, and this activity does not close itself here.
                if (status == 403) {
                    Toast.makeText(FormLupaPasswordActivity.this, ""+apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (status == 200){
                    Helper.notifUnPassword(FormLupaPasswordActivity.this, "Password kamu telah di ubah, silahkan login");
                }

            }

            @Override
            public void onFailure(Call<AkunResponse> call, Throwable t) {
                final Snackbar snackbar = Snackbar.make(findViewById(R.id.lay_lupa), "Koneksi tidak stabil, Periksa koneksi internet kamu", Snackbar.LENGTH_LONG)
                        .setAction("Coba Lagi", new View.OnClickListener() {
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

}
