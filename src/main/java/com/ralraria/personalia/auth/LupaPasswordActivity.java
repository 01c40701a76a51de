/*
 * Looks up an account by the number typed into etNik, sends it an email, and then opens
 * FormLupaPasswordActivity for that account. Pressing btnCari runs Cari, which calls cekAkun,
 * fills in the name, email, ID and photo, and shows konfirmasiEmail. Cari then chains
 * cekUnregPassword, which reads the ID just written to textId and decides the send button's label
 * and whether the change-password button is shown. kirimEmail sends the displayed email with the
 * typed number, and on success it also reveals that button. The text in textId is the state shared
 * between the lookup, the unreg check and the intent extra handed to the next screen.
 */
package com.ralraria.personalia.auth;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.ralraria.personalia.R;
import com.ralraria.personalia.api.ApiService;
import com.ralraria.personalia.api.Server;
import com.ralraria.personalia.helpers.Helper;
import com.ralraria.personalia.response.AkunResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LupaPasswordActivity extends AppCompatActivity {

    Button btnCari, btnFormGantiPassword;
    TextView btnKirimEmail, textEmail, textId, textNama;
    EditText etNik;
    CircleImageView imageProfile;
    /**
     * Progress overlay, switched only through showProgress and shown while Cari or kirimEmail is
     * waiting for a reply.
     */
    private RelativeLayout rlProgress;
    SwipeRefreshLayout refresh;
    LinearLayout konfirmasiEmail, btnBack;
    public String email = null, sEmpID = null;
    private ApiService API;

    public void findElement() {
        refresh = findViewById(R.id.refresh);
        btnBack = findViewById(R.id.btnBack);
        textNama = findViewById(R.id.textNama);
        rlProgress = findViewById(R.id.rlprogress);
        konfirmasiEmail = findViewById(R.id.konfirmasiEmail);
        btnFormGantiPassword = findViewById(R.id.btnFormGantiPassword);
        textEmail= findViewById(R.id.textEmail);
        btnKirimEmail = findViewById(R.id.btnKirimEmail);
        btnCari = findViewById(R.id.btnCari);
        etNik = findViewById(R.id.etNik);
        imageProfile = findViewById(R.id.imageProfile);
        textId = findViewById(R.id.textId);
        API = Server.getAPIService();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lupa_password);
        findElement();
        // The confirmation panel and the change-password button stay hidden until a lookup
        // succeeds.
        btnFormGantiPassword.setVisibility(View.GONE);
        konfirmasiEmail.setVisibility(View.GONE);
        setListener();
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting does not cancel requests already queued, so a response arriving after
                // a refresh can still reveal these views again.
                btnFormGantiPassword.setVisibility(View.GONE);
                konfirmasiEmail.setVisibility(View.GONE);
                etNik.setText("");
                refresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The super call finishes this activity, then Login is started; back navigation never
        // returns to FormLupaPasswordActivity from here.
        startActivity(new Intent(LupaPasswordActivity.this, Login.class));
        finish();

    }

    private void setListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LupaPasswordActivity.this, Login.class));
                finish();
            }
        });
        btnCari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field blocks the lookup; anything else, including spaces,
                // is sent to cekAkun.
                if (etNik.getText().toString().equals(""))
                    Toast.makeText(LupaPasswordActivity.this, "Harap isi Nik Terlebih Dahulu", Toast.LENGTH_SHORT).show();
                else
                   Cari();
            }
        });
        btnKirimEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no check here. The request uses whatever textEmail and etNik hold, and
                // textEmail is normally filled by a previous successful Cari.
                kirimEmail();
            }
        });
        btnFormGantiPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LupaPasswordActivity.this, FormLupaPasswordActivity.class);
                // The ID is taken from the textId label, not from etNik, so it is the value the
                // server returned in the last lookup; FormLupaPasswordActivity reads it under the
                // same key.
                intent.putExtra("sEmpID", textId.getText().toString());
                startActivity(intent);
            }
        });
    }

    private void kirimEmail () {
        // Every path in the callback hides the overlay again, whether the reply is a non-2xx
        // response, either status branch, or a network failure.
        showProgress(true);
        Call<AkunResponse> call = API.sendEmail(textEmail.getText().toString(), etNik.getText().toString(), "email");
        call.enqueue(new Callback<AkunResponse>() {
            @Override
            public void onResponse(Call<AkunResponse> call, Response<AkunResponse> response) {
                if (!response.isSuccessful()) {
                    showProgress(false);
                    Toast.makeText(LupaPasswordActivity.this, "Terjadi kesalahan pada server", Toast.LENGTH_LONG).show();
                    return;
                }
                AkunResponse apiResponse = response.body();
                int status = Integer.parseInt(apiResponse.getStatusCode());
                Log.d("Status", String.valueOf(status));
                // Any status other than 200 hides the change-password button and shows the
                // server's message, so the following else-if is reached only for exactly 200.
                if (status != 200) {
                    showProgress(false);
                    btnFormGantiPassword.setVisibility(View.GONE);
                    Toast.makeText(LupaPasswordActivity.this, ""+apiResponse.getMessage(), Toast.LENGTH_LONG).show();
                } else if (status == 200){
                    showProgress(false);
                    // The confirmation text is built from the email currently displayed, which is
                    // the same value that was sent.
                    Helper.notifEmail(LupaPasswordActivity.this, "Terkirim ke "+textEmail.getText().toString()+" Silahkan cek dan konfirmasi");
                    btnFormGantiPassword.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<AkunResponse> call, Throwable t) {
                showProgress(false);
                final Snackbar snackbar = Snackbar.make(findViewById(R.id.lay_help), "Koneksi tidak stabil, Periksa koneksi internet kamu", Snackbar.LENGTH_LONG)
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

    private void cekUnregPassword() {
        // Reads textId, so it must run after that label holds the looked-up ID; Cari calls it only
        // after setting the label.
        Call<AkunResponse> call = API.cekUnreg(textId.getText().toString(), "cek-unreg");
        call.enqueue(new Callback<AkunResponse>() {
            @Override
            public void onResponse(Call<AkunResponse> call, Response<AkunResponse> response) {
                if (!response.isSuccessful()) {
                    Toast.makeText(LupaPasswordActivity.this, "Terjadi kesalahan pada server", Toast.LENGTH_LONG).show();
                    return;
                }
                AkunResponse apiResponse = response.body();
                int status = Integer.parseInt(apiResponse.getStatusCode());
                // On 403 the button reads "Kirim" and the form button is hidden. On 200 it reads
                // "Kirim Ulang" and the form button is shown. Any other status leaves both
                // unchanged.
                if (status == 403) {
                    btnKirimEmail.setText("Kirim");
                    btnFormGantiPassword.setVisibility(View.GONE);
                } else if (status == 200){
                    btnKirimEmail.setText("Kirim Ulang");
                    btnFormGantiPassword.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<AkunResponse> call, Throwable t) {
                final Snackbar snackbar = Snackbar.make(findViewById(R.id.lay_lupa), "Koneksi tidak stabil, Periksa koneksi internet kamu", Snackbar.LENGTH_LONG)
                        .setAction("Coba Lagi", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The restart creates a new instance from the same intent, so the
                                // typed number and any looked-up details are not carried over.
                                finish();
                                startActivity(getIntent());
                            }
                        });
                snackbar.show();
            }
        });
    }

    private void Cari() {
        // The overlay is hidden again on every outcome below.
        showProgress(true);
            Call<AkunResponse> call = API.cekAkun(etNik.getText().toString(), "cek-akun");
            call.enqueue(new Callback<AkunResponse>() {
                @Override
                public void onResponse(Call<AkunResponse> call, Response<AkunResponse> response) {
                    if (!response.isSuccessful()) {
                        showProgress(false);
                        Toast.makeText(LupaPasswordActivity.this, "Terjadi kesalahan pada server", Toast.LENGTH_LONG).show();
                        return;
                    }
                    AkunResponse apiResponse = response.body();
                    int status = Integer.parseInt(apiResponse.getStatusCode());
                    // The second condition is always true when reached, because unsuccessful
                    // responses already returned above. So every body status other than 403 is
                    // treated as a found account: a body status of 200 or 404 both fill the panel.
                    if (status == 403) {
                        showProgress(false);
                        btnFormGantiPassword.setVisibility(View.GONE);
                        konfirmasiEmail.setVisibility(View.GONE);
                        Helper.notifAlertErrorAbsen(LupaPasswordActivity.this, apiResponse.getMessage());
                    } else if (response.isSuccessful()) {
                        showProgress(false);
                        konfirmasiEmail.setVisibility(View.VISIBLE);
                        // textId must be filled before cekUnregPassword is called on the next
                        // lines, since that method sends the label's text.
                        textEmail.setText(apiResponse.getAkun().getEmail());
                        textNama.setText(apiResponse.getAkun().getNama());
                        textId.setText(apiResponse.getAkun().getId());
                        cekUnregPassword();
                        // The photo loads asynchronously into imageProfile after the unreg check
                        // has already been queued.
                        Glide.with(LupaPasswordActivity.this)
                                .load(apiResponse.getAkun().getFoto())
                                .into(imageProfile);

                    }
                }

                @Override
                public void onFailure(Call<AkunResponse> call, Throwable t) {
                    showProgress(false);
                    final Snackbar snackbar = Snackbar.make(findViewById(R.id.lay_help), "Koneksi tidak stabil, Periksa koneksi internet kamu", Snackbar.LENGTH_LONG)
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
    /**
     * Uses GONE rather than INVISIBLE when hiding, so the overlay takes no layout space while
     * idle.
     */
    private void showProgress(boolean state) {
        if (state)
            rlProgress.setVisibility(View.VISIBLE);
        else
            rlProgress.setVisibility(View.GONE);

    }

}
