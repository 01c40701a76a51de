/*
 * Shows a planned overtime entry passed in through intent extras and lets the user start or finish
 * it only after their location checks out. On create and on each pull-to-refresh, a SmartLocation
 * fix is reverse-geocoded for display, stopped if it comes from a mock provider, and otherwise
 * sent to the server for verification. A verified location triggers a status query whose HTTP
 * result decides whether the start or the finish button is shown. Both buttons end in simpan with
 * different action strings, and finishing needs a confirmation dialog first. The lembur_id and
 * keterangan extras are read from the intent whenever needed rather than kept in fields.
 */
package com.ralraria.personalia.activity.lembur;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.developer.kalert.KAlertDialog;
import com.ralraria.personalia.MainActivity;
import com.ralraria.personalia.R;
import com.ralraria.personalia.api.ApiService;
import com.ralraria.personalia.api.Server;
import com.ralraria.personalia.helpers.Helper;
import com.ralraria.personalia.models.AbsenEmployee;
import com.ralraria.personalia.response.LemburResponse;
import com.ralraria.personalia.response.ResponseData;
import com.ralraria.personalia.sessionManager.SessionManager;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailTerencanaActivity extends AppCompatActivity {
    ApiService API;
    Animation animScale;
    /**
     * Coordinates last handed to VerifyLocation, kept as the strings sent to the server; they are
     * only set once a fix not from a mock provider arrives.
     */
    String latitude = "";
    String longitude = "";
    TextView distancelocation, currentlocation;
    RelativeLayout rlProgress;
    SwipeRefreshLayout refresh;
    LinearLayout btnBack, formAbsenEmployee, layoutLokasi, layoutForm, txtHimbauan, formButton;
    Button btnMulai, btnSelesai;
    ImageView imgLokasi;
    List<AbsenEmployee> listAbsenEmployee;
    SessionManager session;
    TextView title_header;
    TextView txtKeterangan, txtKeteranganPekerjaan, welcome;

    /**
     * Must run before getLokasi and setListener, since both use the views, session and API set
     * here, and getLokasi calls showProgress on rlProgress straight away.
     */
    private void findElement() {
        API = Server.getAPIService();
        session = new SessionManager(this.getApplicationContext());
        rlProgress = findViewById(R.id.rlprogress);
        refresh = findViewById(R.id.refresh);
        btnBack = findViewById(R.id.btnBack);
        title_header = findViewById(R.id.title_header);
        imgLokasi = findViewById(R.id.imgLokasi);
        distancelocation = findViewById(R.id.distancelocation);
        currentlocation = findViewById(R.id.currentlocation);
        layoutLokasi = findViewById(R.id.layoutLokasi);
        layoutForm = findViewById(R.id.layoutForm);
        txtHimbauan = findViewById(R.id.txtHimbauan);
        btnMulai = findViewById(R.id.btnMulai);
        btnSelesai = findViewById(R.id.btnSelesai);
        txtKeterangan = findViewById(R.id.txtKeterangan);
        formButton = findViewById(R.id.formButton);
        txtKeteranganPekerjaan = findViewById(R.id.txtKeteranganPekerjaan);
        welcome = findViewById(R.id.welcome);
        animScale = AnimationUtils.loadAnimation(this, R.anim.bounce_anim);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the scanner is opened again with every extra
        // of this intent, so it still finds the tipe extra it branches on and can pass lembur_id
        // back here.
        super.onBackPressed();
        Intent intent = new Intent(DetailTerencanaActivity.this, ScannerLemburActivity.class);
        intent.putExtras(getIntent());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_not);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location updates started in getLokasi so its listener is no longer called once
        // the activity is destroyed.
        SmartLocation.with(this).location().stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_terencana);
        findElement();
        getLokasi();
        setListener();
        welcome.setText("Selamat Datang " + session.getKeyFirstname());
        txtKeteranganPekerjaan.setText(getIntent().getStringExtra("keterangan"));
        // The buttons row stays hidden until cekLembur answers, so neither Mulai nor Selesai can
        // be tapped before the location has been verified.
        formButton.setVisibility(View.GONE);
    }

    private void setListener() {
        refresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A refresh restarts the whole location, verify and status chain; the
                        // swipe spinner is cleared at once and the rlProgress overlay stands in
                        // for it until a callback hides it.
                        imgLokasi.startAnimation(animScale);
                        showProgress(true);
                        getLokasi();
                        refresh.setRefreshing(false);
                    }
                }
        );
        // Same navigation as onBackPressed but without the default back handling, so this activity
        // is not finished here.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetailTerencanaActivity.this, ScannerLemburActivity.class);
                intent.putExtras(getIntent());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_not);
            }
        });
        btnMulai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting needs no confirmation: the IN action is sent at once, and the last
                // argument only shapes the success message.
                simpan("store-lembur-IN", getIntent().getStringExtra("lembur_id"), getIntent().getStringExtra("keterangan"), "Mulai");
            }
        });
        btnSelesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing goes through a confirmation dialog that sends the OUT action only when
                // the user confirms.
                notifikasiDialog(
                        "Konfirmasi Lembur",
                        "Apakah kamu yakin lembur telah selesai ?",
                        MainActivity.class,
                        Helper.WARNING_TYPE,
                        getIntent().getStringExtra("lembur_id"),
                        "store-lembur-OUT",
                        getIntent().getStringExtra("keterangan"),
                        "Selesai"
                );
            }
        });
    }

    /**
     * Asks the server about this user's overtime entry. Only the HTTP status is used and the body
     * is not read: a 2xx reply offers Selesai and hides Mulai, any other status offers Mulai. It
     * is reached only after VerifyLocation accepts the location.
     */
    private void cekLembur() {
        Call<LemburResponse> call = API.cekLemburTerencana(
                "cek-lembur",
                session.getUsername(),
                getIntent().getStringExtra("lembur_id")
        );
        call.enqueue(new Callback<LemburResponse>() {
            @Override
            public void onResponse(Call<LemburResponse> call, Response<LemburResponse> response) {
                // On the verified path the overlay is hidden here, and the buttons row becomes
                // visible for either status.
                showProgress(false);
                formButton.setVisibility(View.VISIBLE);
                if (response.isSuccessful()) {
                    layoutForm.setVisibility(View.VISIBLE);
                    btnSelesai.setVisibility(View.VISIBLE);
                    btnMulai.setVisibility(View.GONE);
                    txtKeteranganPekerjaan.setText(getIntent().getStringExtra("keterangan"));
                } else {
                    layoutForm.setVisibility(View.VISIBLE);
                    btnSelesai.setVisibility(View.GONE);
                    btnMulai.setVisibility(View.VISIBLE);
                    txtKeteranganPekerjaan.setText(getIntent().getStringExtra("keterangan"));
                }
            }

            @Override
            public void onFailure(Call<LemburResponse> call, Throwable t) {
                // On a network failure the form and both buttons stay hidden, so nothing can be
                // submitted without a status answer.
                layoutForm.setVisibility(View.GONE);
                btnSelesai.setVisibility(View.GONE);
                btnMulai.setVisibility(View.GONE);
                showProgress(false);
                Toast.makeText(DetailTerencanaActivity.this, "Koneksi tidak stabil, Periksa koneksi internet kamu", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the overlay, then asks SmartLocation for a fix. The address text is filled for every
     * non-null fix, mocked or not, but only a fix not from a mock provider reaches VerifyLocation,
     * whose callbacks or cekLembur hide the overlay.
     */
    private void getLokasi() {
        showProgress(true);
        SmartLocation.with(this).location().start(new OnLocationUpdatedListener() {
            @Override
            public void onLocationUpdated(Location location) {
                if (location != null) {
                    getCompleteAddressString(location.getLatitude(), location.getLongitude());
                    // A mocked fix ends the chain here: no verification or status request is made,
                    // so formButton stays hidden and saving cannot happen.
                    if (location.isFromMockProvider()) {
                        Helper.notifAlertFakeGps(DetailTerencanaActivity.this, "Ops.. Mohon maaf device kamu terdeksi menggunakan fake GPS");
                        layoutForm.setVisibility(View.VISIBLE);
                        layoutLokasi.setVisibility(View.VISIBLE);
                        currentlocation.setText("Silahkan restart hp kamu, dan coba lagi");
                        imgLokasi.setImageDrawable(getResources().getDrawable(R.drawable.location_no));
                        imgLokasi.startAnimation(animScale);
                    } else {
                        VerifyLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
                    }
                } else {
                    showProgress(false);
                    Toast.makeText(DetailTerencanaActivity.this, "Lokasi tidak ditemukan, silahkan coba lagi", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reverse-geocodes the point with the default locale, asking for at most one result, and joins
     * every address line of the first result with a trailing newline each, so two lines give
     * "line0\nline1\n". The text goes to currentlocation and is also returned. On any exception,
     * including an empty list where get(0) throws, the label is left as it was and an empty string
     * is returned.
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
                currentlocation.setText(strReturnedAddress.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strAdd;
    }

    /**
     * Stores the coordinates, then asks the server whether they match the user's workplace; the
     * call takes longitude before latitude. Only a verifyLocation value of exactly "200" continues
     * to cekLembur, which then hides the overlay; every other outcome hides it here and shows the
     * negative icon.
     */
    private void VerifyLocation(String wayLatitude, String wayLongitude) {
        latitude = wayLatitude;
        longitude = wayLongitude;
        Call<ResponseData> call = API.verifyLocation(wayLongitude, wayLatitude, session.getUsername());
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()) {
                    // A 2xx response can still reject the location: the string field in the body
                    // decides, not the status code.
                    if (response.body().getVerifyLocation().equals("200")) {
                        cekLembur();
                        layoutLokasi.setVisibility(View.VISIBLE);
                        distancelocation.setText("Kamu berada di lokasi kamu bekerja");
                        imgLokasi.setImageDrawable(getResources().getDrawable(R.drawable.location_yes));
                        imgLokasi.startAnimation(animScale);
                    } else {
                        showProgress(false);
                        layoutLokasi.setVisibility(View.VISIBLE);
                        distancelocation.setText("Kamu tidak berada di lokasi kamu bekerja");
                        imgLokasi.setImageDrawable(getResources().getDrawable(R.drawable.location_no));
                        imgLokasi.startAnimation(animScale);
                    }
                } else {
                    showProgress(false);
                    Toast.makeText(DetailTerencanaActivity.this, "Terjadi kesalahan pada server", Toast.LENGTH_LONG).show();
                    layoutLokasi.setVisibility(View.VISIBLE);
                    imgLokasi.setImageDrawable(getResources().getDrawable(R.drawable.location_no));
                    imgLokasi.startAnimation(animScale);
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                showProgress(false);
                Toast.makeText(DetailTerencanaActivity.this, "Koneksi tidak stabil, Periksa koneksi internet kamu", Toast.LENGTH_SHORT).show();
                // A failed connection also hides the buttons row, so a formButton shown by an
                // earlier refresh cannot be used with an unverified location.
                layoutForm.setVisibility(View.GONE);
                layoutLokasi.setVisibility(View.VISIBLE);
                formButton.setVisibility(View.GONE);
                imgLokasi.setImageDrawable(getResources().getDrawable(R.drawable.location_no));
                imgLokasi.startAnimation(animScale);
            }
        });
    }

    /**
     * Posts the given action for this user and lembur_id through a service from
     * Server.getAPIService() rather than the API field. keterangan and param only build the
     * success text: keterangan "Rapat" with param "Selesai" shows "Lembur Rapat Selesai". Success
     * hands off to Helper.notifikasi with MainActivity, and a non-2xx reply shows a toast and
     * keeps this screen.
     */
    private void simpan(String action, String lembur_id, String keterangan, String param) {
        showProgress(true);
        Call<LemburResponse> call = Server.getAPIService().storeLemburTerencana(
                action,
                session.getUsername(),
                lembur_id
        );
        call.enqueue(new Callback<LemburResponse>() {
            @Override
            public void onResponse(Call<LemburResponse> call, Response<LemburResponse> response) {
                showProgress(false);
                if (response.isSuccessful()) {
                    Helper.notifikasi(
                            DetailTerencanaActivity.this,
                            "Berhasil",
                            "Lembur " + keterangan + " " + param,
                            "OK",
                            MainActivity.class,
                            Helper.SUCCESS_TYPE
                    );
                } else {
                    Toast.makeText(DetailTerencanaActivity.this, "Lembur gagal disimpan", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LemburResponse> call, Throwable t) {
                showProgress(false);
                Toast.makeText(DetailTerencanaActivity.this, "Koneksi tidak stabil, Periksa koneksi internet kamu", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showProgress(boolean bool) {
        if (bool) {
            rlProgress.setVisibility(View.VISIBLE);
        } else {
            rlProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a two-button dialog of the given alert type. Confirm dismisses it and calls simpan
     * with the given action and lembur_id, taking keterangan from the intent extra instead of the
     * parameter; cancel only dismisses.
     */
    public void notifikasiDialog(String title, String content, Class<?> classTarget, int alert, String lembur_id, String action, String keterangan, String param) {
        new KAlertDialog(this, alert)
                .setTitleText(title)
                .setContentText(content)
                .setConfirmText("Selesai")
                .setCancelText("Batalkan")
                .cancelButtonColor(R.drawable.btn_danger, this)
                .confirmButtonColor(R.drawable.btn_success, this)
                .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        simpan(action, lembur_id, getIntent().getStringExtra("keterangan"), param);
                    }
                }).setCancelClickListener(new KAlertDialog.KAlertClickListener() {
            @Override
            public void onClick(KAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
            }
        }).show();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
