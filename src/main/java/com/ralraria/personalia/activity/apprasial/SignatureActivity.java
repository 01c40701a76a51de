/*
 * Shows the member and period the head is about to approve, then sends a single approval request.
 * onCreate reads the four extras and fills the name from the session, the ID from sEmpID and the
 * period from bulan and tahun, and only then wires the buttons. approve shows the progress overlay
 * and posts the fixed action "approval" with the head, member, year and month. On a reply it ends
 * in one of three ways: a success dialog that closes the screen, the server's own message, or a
 * generic toast. A network failure offers a snackbar whose retry sends the same fields again.
 */
package com.ralraria.personalia.activity.apprasial;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.developer.kalert.KAlertDialog;
import com.google.android.material.snackbar.Snackbar;
import com.ralraria.personalia.R;
import com.ralraria.personalia.api.Server;
import com.ralraria.personalia.helpers.Helper;
import com.ralraria.personalia.response.ResponseData;
import com.ralraria.personalia.sessionManager.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The head's approval of one appraisal, opened by ApprasialActivity with the extras "sEmpID" (the
 * member), "employee_kepala_id" (the head), "tahun" and "bulan" (1-12).
 */
public class SignatureActivity extends AppCompatActivity {

    LinearLayout btnBack;
    TextView txtNama, txtNik, txtPeriode;
    Button btnSetujui;
    RelativeLayout rlProgress;
    SessionManager sessionManager;

    /**
     * The empty defaults are overwritten in onCreate, and getStringExtra gives null for any extra
     * that was not sent.
     */
    String sEmpID = "", kepalaId = "", tahun = "", bulan = "";

    private void findElement() {
        btnBack = findViewById(R.id.btnBack);
        txtNama = findViewById(R.id.txtNama);
        txtNik = findViewById(R.id.txtNik);
        txtPeriode = findViewById(R.id.txtPeriode);
        btnSetujui = findViewById(R.id.btnSetujui);
        rlProgress = findViewById(R.id.rlprogress);
        // Used only to read the name shown on screen.
        sessionManager = new SessionManager(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_approval);
        findElement();

        sEmpID = getIntent().getStringExtra("sEmpID");
        kepalaId = getIntent().getStringExtra("employee_kepala_id");
        tahun = getIntent().getStringExtra("tahun");
        bulan = getIntent().getStringExtra("bulan");

        // The member is the one ApprasialActivity shows, which is the session's viewed employee.
        txtNama.setText(sessionManager.getKeyName());
        txtNik.setText(sEmpID);
        // bulan must hold a number: "3" becomes the name of the third month followed by tahun, and
        // text that is not a number makes parseInt throw.
        txtPeriode.setText(Helper.convertBulanToString(Integer.parseInt(bulan)) + " " + tahun);

        // Listeners are set after the fields are read, so approve always sends the values from the
        // extras.
        setListener();
    }

    private void setListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btnSetujui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                approve();
            }
        });
    }

    private void approve() {
        // The overlay is shown before the call, and both callbacks hide it first, so it does not
        // stay up after a reply or a failure.
        showProgress(true);
        // The arguments go in this order: action, head, member, year, month.
        Call<ResponseData> call = Server.getAPIService().approveApprasial("approval", kepalaId, sEmpID, tahun, bulan);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                showProgress(false);
                if (response.isSuccessful() && response.body() != null) {
                    // The literal is compared first, so a null success value falls through to the
                    // other branches instead of throwing.
                    if ("00".equals(response.body().getSuccess())) {
                        notifBerhasil();
                    } else if (response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                        Helper.notifAlertErrorAbsen(SignatureActivity.this, response.body().getMessage());
                    } else {
                        Toast.makeText(SignatureActivity.this, "Terjadi kesalahan pada server, coba lagi", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Covers an HTTP error status or a reply with no body.
                    Toast.makeText(SignatureActivity.this, "Terjadi kesalahan pada server, coba lagi", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                showProgress(false);
                // Attached to the root layout, and RETRY calls approve again with the same fields.
                Snackbar.make(findViewById(R.id.laySignatureApproval), "Koneksi tidak stabil, Periksa koneksi internet kamu", Snackbar.LENGTH_LONG)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                approve();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Its button closes this screen, back to the appraisal.
     */
    private void notifBerhasil() {
        // The success dialog's confirm button is styled with the app's primary button drawable.
        KAlertDialog dialog = new KAlertDialog(this, KAlertDialog.SUCCESS_TYPE)
                .setTitleText("Berhasil")
                .setContentText("Penilaian telah disetujui")
                .setConfirmText("OK")
                .confirmButtonColor(R.drawable.btn_primary, this)
                .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        finish();
                    }
                });
        // Because the dialog cannot be cancelled, back and outside taps do not close it, so OK is
        // the only way to leave it.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * GONE rather than INVISIBLE, so the hidden overlay takes no space in the layout.
     */
    private void showProgress(boolean state) {
        if (state) {
            rlProgress.setVisibility(View.VISIBLE);
        } else {
            rlProgress.setVisibility(View.GONE);
        }
    }
}
