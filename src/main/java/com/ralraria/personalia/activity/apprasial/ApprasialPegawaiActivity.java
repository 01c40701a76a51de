/*
 * Shows one employee's appraisal for the month and year passed in the launching intent, and lets
 * the user either view stored scores or generate the appraisal and enter scores. The intent extra
 * "param" picks the mode: "read" fetches saved scores and totals, and any other value generates
 * the criteria list and shows the finish button. Score dialogs send each value to the server with
 * Retrofit, then call generateApprasial again to reload the list. The fields nilai, kriteria_id
 * and dialog are shared between the dialogs and the store callbacks, so the dialog methods must
 * run before the matching store method.
 */
package com.ralraria.personalia.activity.apprasial;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.ralraria.personalia.MainActivity;
import com.ralraria.personalia.R;
import com.ralraria.personalia.activity.team_saya.Team;
import com.ralraria.personalia.adapter.ApprasialFaktorKhususAdapter;
import com.ralraria.personalia.adapter.ApprasialKriteriaAdapter;
import com.ralraria.personalia.api.ApiService;
import com.ralraria.personalia.api.Server;
import com.ralraria.personalia.helpers.Helper;
import com.ralraria.personalia.models.ApprasialKriteria;
import com.ralraria.personalia.response.ApprasialResponse;
import com.ralraria.personalia.response.ResponseData;
import com.ralraria.personalia.sessionManager.SessionManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApprasialPegawaiActivity extends AppCompatActivity {
    SwipeRefreshLayout btnRefresh;
    LinearLayout btnFilter;
    LinearLayout btnBack;
    Button btnSelesai;
    RelativeLayout rlProgress;
    RecyclerView rv_apprasial;
    LinearLayout layKesimpulan;
    LinearLayout layKeterangan;
    TextView txtPeriode;
    TextView txtBobot;
    TextView txtPersentase;
    TextView txtTotalNilai;

    SessionManager sessionManager;
    ApiService API;
    /**
     * Holds the latest criteria list from either request; each setuprecyclerview call builds a new
     * adapter over it.
     */
    List<ApprasialKriteria> listApprasial;
    String tahun = "", bulan = "";
    Animation animScale = null;
    /**
     * nilai starts at "0" and is overwritten by the dialogs; setApprasialNilaiKhusus sends
     * whatever value it holds when called.
     */
    public String param="",jabatan_pegawai="",nilai="0",kriteria_id="";
    /**
     * Set only by showDialogApprasialKhusus; setApprasialNilaiKhusus dismisses this dialog after a
     * "00" success.
     */
    public AlertDialog dialog;


    /**
     * Must run after setContentView and before setPeriode and setListener, because both read the
     * views looked up here.
     */
    public void findElement() {
        btnRefresh = findViewById(R.id.btnRefresh);
        btnFilter = findViewById(R.id.btnFilter);
        btnBack = findViewById(R.id.btnBack);
        btnSelesai = findViewById(R.id.btnSelesai);
        txtPeriode = findViewById(R.id.txtPeriode);
        txtBobot = findViewById(R.id.txtBobot);
        txtPersentase = findViewById(R.id.txtPersentase);
        txtTotalNilai = findViewById(R.id.txtTotalNilai);
        sessionManager = new SessionManager(this);
        rlProgress = findViewById(R.id.rlprogress);
        rv_apprasial = findViewById(R.id.rv_apprasial);
        layKesimpulan = findViewById(R.id.layKesimpulan);
        layKeterangan = findViewById(R.id.layKeterangan);
        animScale = AnimationUtils.loadAnimation(this, R.anim.bounce_anim);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then a new screen is started; which one
        // depends on the "targetClass" extra, which must be present or equals throws.
        super.onBackPressed();
        if(getIntent().getStringExtra("targetClass").equals("MainActivity")){
            Intent intent = new Intent(ApprasialPegawaiActivity.this, MainActivity.class);
            startActivity(intent);
        }else{
            Intent intent = new Intent(ApprasialPegawaiActivity.this, Team.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apprasial_pegawai);
        // Order matters: views are bound first, then the period label is filled and listeners are
        // attached, and only then is the mode-dependent request started.
        findElement();
        setPeriode();
        setListener();
        param=getIntent().getStringExtra("param");
        // The "param" extra must be present; "read" shows totals and hides the finish button, and
        // any other value generates the appraisal and hides the summary section.
        if(param.equals("read")){
            getApprasial();
            btnSelesai.setVisibility(View.GONE);
            layKeterangan.setVisibility(View.GONE);
            layKesimpulan.setVisibility(View.VISIBLE);
        }else{
            generateApprasial();
            btnSelesai.setVisibility(View.VISIBLE);
            layKeterangan.setVisibility(View.VISIBLE);
            layKesimpulan.setVisibility(View.GONE);
        }

       
    }

    /**
     * Back and finish both start a new activity without finishing this one; back uses the same
     * "targetClass" rule as onBackPressed.
     */
    private void setListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getIntent().getStringExtra("targetClass").equals("MainActivity")){
                    Intent intent = new Intent(ApprasialPegawaiActivity.this, MainActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(ApprasialPegawaiActivity.this, Team.class);
                    startActivity(intent);
                }
            }
        });
        btnRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh repeats the same mode choice as onCreate, using the param
                // already stored in the field.
                if(param.equals("read")){
                    getApprasial();
                    btnSelesai.setVisibility(View.GONE);
                    layKeterangan.setVisibility(View.GONE);
                    layKesimpulan.setVisibility(View.VISIBLE);
                }else{
                    generateApprasial();
                    btnSelesai.setVisibility(View.VISIBLE);
                    layKeterangan.setVisibility(View.VISIBLE);
                    layKesimpulan.setVisibility(View.GONE);
                }
                // The swipe spinner is stopped at once; request progress is shown through
                // rlProgress instead.
                btnRefresh.setRefreshing(false);
            }
        });
        btnSelesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ApprasialPegawaiActivity.this, Team.class);
                startActivity(intent);
            }
        });
    }

    private void setPeriode() {
        // The "bulan" extra must be a decimal integer string, because Integer.parseInt throws
        // otherwise; the month text is followed by a space and the "tahun" extra.
        txtPeriode.setText(Helper.convertBulanToString(Integer.parseInt(getIntent().getStringExtra("bulan")))+" "+getIntent().getStringExtra("tahun"));
    }

    //GENERATE APPRASIAL
    private void generateApprasial() {
        // Asks the server to build the criteria list for the employee, year and month from the
        // intent, using the session username. It is also called after every score store to reload
        // the list.
        showProgress(true);
        Call<ApprasialResponse> call = Server.getAPIService().generateApprasial(
                "generate-apprasial",
                sessionManager.getUsername(),
                getIntent().getStringExtra("pegawai_id"),
                getIntent().getStringExtra("tahun"),
                getIntent().getStringExtra("bulan")
        );
        call.enqueue(new Callback<ApprasialResponse>() {
            @Override
            public void onResponse(Call<ApprasialResponse> call, Response<ApprasialResponse> response) {
                showProgress(false);
                if(response.isSuccessful()){
                    ApprasialResponse apprasialResponse = response.body();
                    // Generate mode has no position value, so jabatan_pegawai is cleared instead
                    // of keeping a value left from an earlier read.
                    jabatan_pegawai="";
                    listApprasial = apprasialResponse.getApprasial();
                    setuprecyclerview();
                }else{
                    // A non-2xx reply only shows a warning; the list is left as it was.
                    Helper.notifAlertWarningBackApprasial(ApprasialPegawaiActivity.this,"Ops.. Apprasial gagal dibuat");
                }
            }

            @Override
            public void onFailure(Call<ApprasialResponse> call, Throwable t) {
                showProgress(false);
                // RETRY finishes the activity and starts it again with the same intent, so every
                // extra, including param, carries over.
                Snackbar snackbar = Snackbar.make(findViewById(R.id.layApprasialPegawai), "Koneksi tidak stabil, Periksa koneksi internet kamu", Snackbar.LENGTH_SHORT).setAction("RETRY", new View.OnClickListener() {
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
     * A new LinearLayoutManager and adapter are attached on every call, replacing the previous
     * list contents.
     */
    private void setuprecyclerview() {
        ApprasialKriteriaAdapter apprasialKriteriaAdapter = new ApprasialKriteriaAdapter(this, listApprasial);
        rv_apprasial.setLayoutManager(new LinearLayoutManager(this));
        rv_apprasial.setAdapter(apprasialKriteriaAdapter);
    }

    //GET APPRASIAL
    private void getApprasial() {
        // Read mode fetches saved scores together with total weight, percentage, total score and
        // the employee's position.
        showProgress(true);
        Call<ApprasialResponse> call = Server.getAPIService().getApprasial(
                "get-apprasial-nilai",
                sessionManager.getUsername(),
                getIntent().getStringExtra("pegawai_id"),
                getIntent().getStringExtra("tahun"),
                getIntent().getStringExtra("bulan")
        );
        call.enqueue(new Callback<ApprasialResponse>() {
            @Override
            public void onResponse(Call<ApprasialResponse> call, Response<ApprasialResponse> response) {
                showProgress(false);
                if(response.isSuccessful()){
                    ApprasialResponse apprasialResponse = response.body();
                    // Each summary value is prefixed with ": ", and the percentage also gets "%",
                    // for example ": 85%".
                    txtBobot.setText(": "+apprasialResponse.getTotal_bobot());
                    txtPersentase.setText(": "+apprasialResponse.getTotal_nilai_persen()+ "%");
                    txtTotalNilai.setText(": "+ apprasialResponse.getTotal_nilai());
                    listApprasial = apprasialResponse.getApprasial();
                    jabatan_pegawai=apprasialResponse.getJabatan_pegawai();
                    setuprecyclerview();
                }else{
                    Helper.notifAlertWarningBackApprasial(ApprasialPegawaiActivity.this,"Ops.. Apprasial kosong");
                }
            }

            @Override
            public void onFailure(Call<ApprasialResponse> call, Throwable t) {
                showProgress(false);
                Snackbar snackbar = Snackbar.make(findViewById(R.id.layApprasialPegawai), "Koneksi tidak stabil, Periksa koneksi internet kamu", Snackbar.LENGTH_SHORT).setAction("RETRY", new View.OnClickListener() {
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
     * Builds a score dialog for one factor. The kriteria_id parameter shadows the field of the
     * same name, so this dialog stores with the id it was given, not with the field.
     */
    public void showDialogApprasial(String kriteria_id,String faktor_id,ApprasialKriteria kriteria, String faktor, String jenis_penilaian) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_apprasial, null);
        builder.setView(view);
        EditText etNilai=view.findViewById(R.id.etNilai);
        Button btnStore=view.findViewById(R.id.btnStore);
        TextView txtKriteria=view.findViewById(R.id.txtKriteria);
        TextView txtFaktor=view.findViewById(R.id.txtFaktor);
        TextView txtNamaPegawai=view.findViewById(R.id.txtNamaPegawai);
        LinearLayout checkbox=view.findViewById(R.id.checkbox);
        CheckBox cbAktif=view.findViewById(R.id.cbAktif);
        CheckBox cbNonAktif=view.findViewById(R.id.cbNonAktif);

        // Ketika checkbox terpilih satu, maka yang lain tidak ikut terpilih (Opsional)
        cbAktif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                // Keeps the two boxes exclusive: checking one while the other is checked clears
                // the other.
                if(cbNonAktif.isChecked() && cbAktif.isChecked()){
                    cbNonAktif.setChecked(false);
                }
            }
        });
        // Mirror of the listener above; in yes/no mode the cbAktif listener is replaced below,
        // while this one stays.
        cbNonAktif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                if(cbNonAktif.isChecked() && cbAktif.isChecked()){
                    cbAktif.setChecked(false);
                }
            }
        });
        // Type "1" is a yes/no score: the checkboxes replace the text field, and nilai starts at
        // "0".
        if(jenis_penilaian.equals("1")){
            checkbox.setVisibility(View.VISIBLE);
            etNilai.setVisibility(View.GONE);
            nilai="0";



            // setOnCheckedChangeListener replaces the earlier cbAktif listener. This one maps
            // checked to "100" and unchecked to "0", and clears cbNonAktif itself.
            cbAktif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        nilai = "100";
                        cbNonAktif.setChecked(false);
                    } else {
                        nilai = "0";

                    }
                }
            });
        }else{
            checkbox.setVisibility(View.GONE);
            etNilai.setVisibility(View.VISIBLE);
            // This reads the field before the user types anything, so the numeric path stores
            // etNilai's text at click time rather than this value.
            nilai=etNilai.getText().toString();
        }

        txtKriteria.setText(kriteria.getKriteria());
        txtFaktor.setText(faktor);
        txtNamaPegawai.setText("Berikan nilai untuk "+getIntent().getStringExtra("nama_pegawai"));
        // This local dialog shadows the field, so the store callbacks cannot dismiss it; the click
        // handler dismisses it directly.
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_dialog));
        dialog.show();

        btnStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnStore.startAnimation(animScale);
                // The value is recomputed from the box states at click time: cbAktif gives "100",
                // cbNonAktif alone gives "0", and neither gives an empty string, which is still
                // sent.
                if(jenis_penilaian.equals("1")){
                    if (cbAktif.isChecked()) {
                        nilai="100";
                    }else if (cbNonAktif.isChecked()) {
                        nilai="0";
                    } else {
                            nilai="";
                    }
                    // Jika kedua checkbox terpilih, akan menampilkan toast
                    if (cbAktif.isChecked() && cbNonAktif.isChecked()){
                        Toast.makeText(ApprasialPegawaiActivity.this, "Silahkan pilih salah satu atau tidak sama sekali", Toast.LENGTH_LONG).show();
                    }else{

                        // Reached only when the boxes are not both checked. The dialog closes
                        // right away, before the server replies.
                        setApprasialNilai(kriteria_id,faktor_id,nilai);
                        // Membuat log
                        Log.d("nilai_idam", nilai);
                        dialog.dismiss();
                    }


                }else{
                    // An empty entry is rejected before parsing, so parseInt never sees "".
                    if(etNilai.getText().toString().equals("")){
                        Toast.makeText(ApprasialPegawaiActivity.this, "Nilai tidak boleh kosong..", Toast.LENGTH_SHORT).show();
                    }else{
                        // For example "150" is rejected with a toast and the dialog stays open,
                        // while "100" is stored and the dialog closes.
                        if(Integer.parseInt(etNilai.getText().toString())>100){
                            Toast.makeText(ApprasialPegawaiActivity.this, "Nilai tidak boleh lebih dari 100", Toast.LENGTH_SHORT).show();
                        }else{
                            setApprasialNilai(kriteria_id,faktor_id,etNilai.getText().toString());
                            dialog.dismiss();
                        }

                    }
                }




            }
        });
    }

    /**
     * Dialog for special criteria: it lists the criterion's factors through
     * ApprasialFaktorKhususAdapter. It sets the kriteria_id and dialog fields that
     * setApprasialNilaiKhusus later reads.
     */
    public void showDialogApprasialKhusus(String faktor_id,ApprasialKriteria kriteria, String faktor) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_apprasial_khusus, null);
        builder.setView(view);
        RecyclerView optionFaktor=view.findViewById(R.id.optionFaktor);
        TextView txtTitle=view.findViewById(R.id.txtTitle);
        txtTitle.setText(kriteria.getKriteria());
        // Stored in the field, not passed along, because the store call for the chosen factor
        // reads it from here.
        kriteria_id=kriteria.getId();
        ApprasialFaktorKhususAdapter apprasialFaktorAdapter = new ApprasialFaktorKhususAdapter(this, kriteria.getListFaktor());
        optionFaktor.setLayoutManager(new LinearLayoutManager(this));
        optionFaktor.setAdapter(apprasialFaktorAdapter);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_dialog));
        dialog.show();
    }

    /**
     * Stores the chosen factor for the criterion saved by showDialogApprasialKhusus, sending the
     * current nilai field; only the factor id comes in as an argument.
     */
    public void setApprasialNilaiKhusus(String faktor_id_terpilih) {
        Log.d("value_khsusus",
                "store-apprasial-nilai"+" - "+
                sessionManager.getUsername()+" - "+
                getIntent().getStringExtra("pegawai_id")+" - "+"faktor_id : "+
                faktor_id_terpilih+" - "+
                getIntent().getStringExtra("tahun")+" - "+
                getIntent().getStringExtra("bulan")+" - "+ nilai+" - "+
                "kriteria_id"+ kriteria_id
        );
        showProgress(true);
        Call<ResponseData> call = Server.getAPIService().setApprasialNilaiKhusus(
                "store-apprasial-nilai-khusus",
                sessionManager.getUsername(),
                getIntent().getStringExtra("pegawai_id"),
                kriteria_id,
                faktor_id_terpilih,
                getIntent().getStringExtra("tahun"),
                getIntent().getStringExtra("bulan"),
                nilai

       );
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                // Success code "00" hides progress, closes the factor dialog and reloads. Any
                // other code reloads and shows an error toast. A null code hides progress and, if
                // there is a message, shows it and reloads.
                if(response.isSuccessful()) {
                    if(response.body().getSuccess()!=null) {
                        if (response.body().getSuccess().equals("00")) {
                            showProgress(false);
                            dialog.dismiss();
                            generateApprasial();
                        }else {
                            // Progress stays visible here, but generateApprasial hides it when its
                            // own request finishes.
                            generateApprasial();
                            Toast.makeText(ApprasialPegawaiActivity.this, "Terjadi kesalahan pada server, coba lagi", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        showProgress(false);
                        if(!response.body().getMessage().isEmpty()){
                            Helper.notifAlertWarningBack(ApprasialPegawaiActivity.this,response.body().getMessage());
                            generateApprasial();
                        }
                    }
                }else{
                    showProgress(false);
                    Toast.makeText(ApprasialPegawaiActivity.this, "Terjadi kesalahan pada server, coba lagi", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                showProgress(false);
                Toast.makeText(ApprasialPegawaiActivity.this, "Koneksi tidak stabil, Periksa koneksi internet kamu", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Stores one score for the given criterion and factor and then reloads the list; the nilai
     * parameter shadows the field and is sent as given.
     */
    private void setApprasialNilai(String kriteria_id,String faktor_id,String nilai) {
        Log.d("nilai_idam", nilai);
        showProgress(true);
        Call<ResponseData> call = Server.getAPIService().setApprasialNilai(
                "store-apprasial-nilai",
                sessionManager.getUsername(),
                getIntent().getStringExtra("pegawai_id"),
                kriteria_id,
                faktor_id,
                getIntent().getStringExtra("tahun"),
                getIntent().getStringExtra("bulan"),
                nilai
        );
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                // Same result rules as setApprasialNilaiKhusus, except there is no dialog to
                // dismiss, because the caller has already closed it.
                if(response.isSuccessful()) {
                    if(response.body().getSuccess()!=null) {
                        if (response.body().getSuccess().equals("00")) {
                            showProgress(false);
                            generateApprasial();
                        }else {
                            generateApprasial();
                            Toast.makeText(ApprasialPegawaiActivity.this, "Terjadi kesalahan pada server, coba lagi", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        showProgress(false);
                        if(!response.body().getMessage().isEmpty()){
                            Helper.notifAlertWarningBack(ApprasialPegawaiActivity.this,response.body().getMessage());
                            generateApprasial();
                        }
                    }
                }else{
                    showProgress(false);
                    Toast.makeText(ApprasialPegawaiActivity.this, "Terjadi kesalahan pada server, coba lagi", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                showProgress(false);
                Toast.makeText(ApprasialPegawaiActivity.this, "Koneksi tidak stabil, Periksa koneksi internet kamu", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A single overlay is shared by all requests, so a reply that finishes first hides it even if
     * another request is still running.
     */
    private void showProgress(boolean bool) {
        if(bool){
            rlProgress.setVisibility(View.VISIBLE);
        }else{
            rlProgress.setVisibility(View.GONE);
        }
    }

}
