/*
 * Checks that both fields are filled and sends them with the action "login" through the Retrofit
 * service. When the answer carries an account, it stores the account with SessionManager, opens
 * MainActivity and closes this screen. A progress overlay covers the form while the call runs and
 * is hidden again on every outcome. onCreate must call findElement before setListener and
 * showProgress, since both read the view fields it fills.
 */
package com.ralraria.personalia.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.ralraria.personalia.MainActivity;
import com.ralraria.personalia.R;
import com.ralraria.personalia.api.Server;
import com.ralraria.personalia.models.Akun;
import com.ralraria.personalia.response.AkunResponse;
import com.ralraria.personalia.sessionManager.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login extends AppCompatActivity {

    EditText etNik, etPassword;
    Button btnLogin;
    TextView btnLupaPassword;
    RelativeLayout rlProgress;
    SessionManager session;

    /**
     * Binds the views of activity_login, so it only works after setContentView; called earlier,
     * every findViewById here returns null.
     */
    public void findElement() {
        etNik = findViewById(R.id.etNik);
        etPassword = findViewById(R.id.etPassword);
        btnLogin = findViewById(R.id.btnLogin);
        btnLupaPassword = findViewById(R.id.btnLupaPassword);
        rlProgress = findViewById(R.id.rlprogress);
        session = new SessionManager(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findElement();
        setListener();
        showProgress(false);
    }

    private void setListener() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked in order, so one tap marks at most one field: the password is looked at
                // only once NIK is filled. Text is not trimmed, so a field holding only spaces
                // passes.
                if (etNik.getText().toString().isEmpty()) {
                    etNik.setError("NIK tidak boleh kosong");
                } else if (etPassword.getText().toString().isEmpty()) {
                    etPassword.setError("Password tidak boleh kosong");
                } else {
                    login();
                }
            }
        });
        btnLupaPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Login.this, LupaPasswordActivity.class));
            }
        });
    }

    private void login() {
        showProgress(true);
        // Server builds a new Retrofit service on each call. Its callback executor posts to the
        // main looper, which is why the callbacks below may touch views.
        Call<AkunResponse> call = Server.getAPIService().login(etNik.getText().toString(), etPassword.getText().toString(), "login");
        call.enqueue(new Callback<AkunResponse>() {
            @Override
            public void onResponse(Call<AkunResponse> call, Response<AkunResponse> response) {
                showProgress(false);
                // Retrofit gives a null body for a non-2xx status or an empty reply, and the toast
                // below reports both.
                AkunResponse akunResponse = response.body();
                if (akunResponse == null) {
                    Toast.makeText(Login.this, "Terjadi kesalahan pada server", Toast.LENGTH_LONG).show();
                } else if (akunResponse.isError()) {
                    Toast.makeText(Login.this, akunResponse.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    Akun akun = akunResponse.getAkun();
                    // The account id is stored as the username, which isLoggedIn later checks for.
                    session.createLoginSession(akun.getId(), akun.getNama(), akun.getJabatan_id(), akun.getJabatan(),
                            akun.getDept_id(), akun.getBidang(), akun.getIs_management());
                    startActivity(new Intent(Login.this, MainActivity.class));
                    // Finishing after starting MainActivity takes Login off the back stack.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<AkunResponse> call, Throwable t) {
                // Network errors and unreadable replies land here; the Snackbar is attached to
                // lay_login.
                showProgress(false);
                Snackbar.make(findViewById(R.id.lay_login), "Koneksi tidak stabil, Periksa koneksi internet kamu", Snackbar.LENGTH_LONG).show();
            }
        });
    }

    private void showProgress(boolean state) {
        if (state)
            rlProgress.setVisibility(View.VISIBLE);
        else
            rlProgress.setVisibility(View.GONE);
    }
}
