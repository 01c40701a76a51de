/*
 * Starts or finishes an overtime record once the device's position has been checked against the
 * user's workplace. On creation it starts location updates: each non-mock fix is reverse-geocoded
 * for display and sent to verifyLocation, and only a "200" answer leads to cekLembur. cekLembur
 * then shows either the running record with a finish button or the start form. The start form
 * takes a purpose from a string-array spinner, a description and, for the replacement purpose, an
 * employee picked from a server search; simpan posts the start, and selesai, reached through a
 * confirmation dialog, posts the end. Both posts send 0 when the "lembur" intent extra is
 * "Kondisional" and 1 otherwise.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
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
import com.ralraria.personalia.response.AbsenEmployeeResponse;
import com.ralraria.personalia.response.LemburResponse;
import com.ralraria.personalia.response.ResponseData;
import com.ralraria.personalia.sessionManager.SessionManager;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class DetailLemburActivity extends AppCompatActivity {

    ApiService API;
    TextView title_header,welcome,distancelocation,currentlocation,txtKeterangan,txtWaktu;
    Spinner spinnerJenisKeperluan;
    SearchableSpinner spinnerAbsenEmployee;
    EditText et_keterangan;
    LinearLayout btnBack,layoutForm,layoutLokasi,formAbsenEmployee,layRekap,formButton,txtHimbauan;
    Button btnMulai,btnSelesai;
    SessionManager session;
    Animation animScale;
    List<AbsenEmployee> listAbsenEmployee;
    RelativeLayout rlProgress,lay_detail_lembur;
    ScrollView layLembur;
    SwipeRefreshLayout refresh;
    ImageView imgLokasi;

    /**
     * Coordinates last sent to VerifyLocation, kept as decimal strings; they stay empty until the
     * first non-mock fix arrives.
     */
    String latitude = "", longitude = "";

    /**
     * The default handling runs first, then the scanner screen is opened again with this screen's
     * intent extras, so it keeps the same "lembur" value.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(this, ScannerLemburActivity.class);
        i.putExtras(getIntent());
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_not);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the updates started in getLokasi so that no fix reaches the callbacks after the
        // views are gone.
        SmartLocation.with(this).location().stop();
    }

    /**
     * Must run before setListener and everything else in onCreate, because those methods read
     * these fields without null checks.
     */
    private void findElement(){
        API = Server.getAPIService();
        session = new SessionManager(getApplicationContext());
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
        spinnerAbsenEmployee = findViewById(R.id.spinnerAbsenEmployee);
        spinnerJenisKeperluan = findViewById(R.id.spinnerJenisKeperluan);
        formAbsenEmployee       = findViewById(R.id.formAbsenEmployee);
        formButton              = findViewById(R.id.formButton);
        layRekap                = findViewById(R.id.layRekap);
        btnMulai                = findViewById(R.id.btnMulai);
        btnSelesai              = findViewById(R.id.btnSelesai);
        txtKeterangan           = findViewById(R.id.txtKeterangan);
        txtWaktu                = findViewById(R.id.txtWaktu);
        lay_detail_lembur       = findViewById(R.id.lay_detail_lembur);
        layLembur               = findViewById(R.id.layLembur);
        et_keterangan           = findViewById(R.id.et_keterangan);
        welcome = findViewById(R.id.welcome);
        animScale               = AnimationUtils.loadAnimation(this, R.anim.bounce_anim);


    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_lembur);

        findElement();
        setListener();

        // The "lembur" extra picks the title here and, later, the 0 or 1 flag sent by simpan and
        // selesai.
        title_header.setText("Lembur "+getIntent().getStringExtra("lembur"));
        getLokasi();
        // The employee form, the recap, the buttons and the main scroll area start hidden; the
        // location and overtime checks decide which of them to reveal.
        formAbsenEmployee.setVisibility(View.GONE);
        setJenisKeperluan();
        layRekap.setVisibility(View.GONE);
        formButton.setVisibility(View.GONE);
        layLembur.setVisibility(View.GONE);

        welcome.setText("Selamat Datang "+session.getKeyFirstname());

        txtHimbauan.setVisibility(View.GONE);

    }

    /**
     * Asks the server whether the user already has an overtime record open; the answer chooses
     * between the finish view and the start form.
     */
    private void cekLembur(){
        Call<LemburResponse> call = API.cekLembur("cek-lembur",session.getUsername());
        call.enqueue(new retrofit2.Callback<LemburResponse>() {
            @Override
            public void onResponse(Call<LemburResponse> call, Response<LemburResponse> response) {
                // This call is reached only after a "200" location check, so it is the one that
                // hides the overlay shown by getLokasi.
                showProgress(false);
                formButton.setVisibility(View.VISIBLE);
                // A successful status means a record is open. The recap shows its start time and
                // description, and only the finish button is offered; any other status offers the
                // start form instead.
                if (response.isSuccessful()){
                    LemburResponse lemburResponse = response.body();

                    layoutForm.setVisibility(View.GONE);
                    layRekap.setVisibility(View.VISIBLE);
                    btnSelesai.setVisibility(View.VISIBLE);
                    btnMulai.setVisibility(View.GONE);
                    txtWaktu.setText(lemburResponse.getLembur().getTime_in());
                    txtKeterangan.setText(lemburResponse.getLembur().getKeterangan());

                }else{
                    layoutForm.setVisibility(View.VISIBLE);
                    layRekap.setVisibility(View.GONE);
                    btnSelesai.setVisibility(View.GONE);
                    btnMulai.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<LemburResponse> call, Throwable t) {
                // On a network failure both buttons and the form stay hidden, so nothing can be
                // started or finished until a pull-to-refresh runs the chain again.
                layoutForm.setVisibility(View.GONE);
                layRekap.setVisibility(View.GONE);
                btnSelesai.setVisibility(View.GONE);
                btnMulai.setVisibility(View.GONE);
                showProgress(false);
                Toast.makeText(DetailLemburActivity.this, "Koneksi tidak stabil, Periksa koneksi internet kamu", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the purpose spinner from R.array.jeniKeperluan. The listener decides whether the
     * employee form or the plain buttons are shown for the chosen purpose.
     */
    private void setJenisKeperluan() {

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.jeniKeperluan, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinnerJenisKeperluan.setAdapter(adapter);

        spinnerJenisKeperluan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This must match the "Menggantikan Shift" entry in R.array.jeniKeperluan exactly.
                // Only that entry loads the employees to replace, searched with an empty name. Any
                // other entry hides that form and shows the buttons; the advisory that nobody can
                // be replaced stays as the search left it.
                if (parent.getSelectedItem().toString().equals("Menggantikan Shift")){
                    absenEmployee("");
                }else{
                    formAbsenEmployee.setVisibility(View.GONE);
                    formButton.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }


    /* Location Verifikasi */
    private void getLokasi(){
        // The overlay stays visible through the verify and overtime calls and is hidden by
        // whichever step ends the chain.
        showProgress(true);

        SmartLocation.with(this).location().start(new OnLocationUpdatedListener() {
            @Override
            public void onLocationUpdated(Location location) {
                // Every fix is reverse-geocoded for display first, whether or not it turns out to
                // be a mock location.
                if (location != null) {
                    getCompleteAddressString(location.getLatitude(), location.getLongitude());
                    // A mock fix is never sent for verification. The form and location panels are
                    // shown with a restart message, and the overlay is not hidden on this path.
                    if (location.isFromMockProvider()){
                        Helper.notifAlertFakeGps(DetailLemburActivity.this, "Ops.. Mohon maaf device kamu terdeksi menggunakan fake GPS");
                        layLembur.setVisibility(View.VISIBLE);
                        layoutForm.setVisibility(View.VISIBLE);
                        layoutLokasi.setVisibility(View.VISIBLE);
                        currentlocation.setText("Silahkan restart hp kamu, dan coba lagi");
                        imgLokasi.setImageDrawable(getResources().getDrawable(R.drawable.location_no));
                        imgLokasi.startAnimation(animScale);
                    }else{
                        // Each accepted fix starts a new verification, so repeated updates lead to
                        // repeated server checks.
                        VerifyLocation(String.valueOf(location.getLatitude()),String.valueOf(location.getLongitude()));
                    }

                }else{
                    showProgress(false);
                    Toast.makeText(DetailLemburActivity.this, "Lokasi tidak ditemukan, silahkan coba lagi", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // keperluan untuk get lokasi saat ini
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        // Returns the joined address lines, or an empty string when no address is found or the
        // lookup throws; it also writes the address into currentlocation.
        String strAdd = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // Asks for at most one address for the given point.
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                // If the list is empty, get(0) throws; the catch below then returns an empty
                // string and leaves the displayed location text unchanged.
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
     * Saves the coordinates, then asks the server whether they lie at the user's workplace. Only
     * an exact "200" value continues to cekLembur.
     */
    private void VerifyLocation(String wayLatitude,String wayLongitude){

        latitude = wayLatitude;
        longitude = wayLongitude;

        Call<ResponseData> call = API.verifyLocation(wayLongitude,wayLatitude,session.getUsername());
        call.enqueue(new retrofit2.Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()){
                    // The overlay is left up on this branch on purpose, because cekLembur hides it
                    // when it answers.
                    if (response.body().getVerifyLocation().equals("200")){
                        cekLembur();
                        layLembur.setVisibility(View.VISIBLE);
                        layoutLokasi.setVisibility(View.VISIBLE);
                        distancelocation.setText("Kamu berada di lokasi kamu bekerja");
                        imgLokasi.setImageDrawable(getResources().getDrawable(R.drawable.location_yes));
                        imgLokasi.startAnimation(animScale);
                    }else{
                        showProgress(false);
                        layLembur.setVisibility(View.VISIBLE);
                        layoutLokasi.setVisibility(View.VISIBLE);
                        distancelocation.setText("Kamu tidak berada di lokasi kamu bekerja");
                        imgLokasi.setImageDrawable(getResources().getDrawable(R.drawable.location_no));
                        imgLokasi.startAnimation(animScale);
                    }
                }else{
                    // An error status shows the location panel with the negative icon but no
                    // distance text.
                    showProgress(false);
                    Toast.makeText(DetailLemburActivity.this, "Terjadi kesalahan pada server", Toast.LENGTH_LONG).show();
                    layLembur.setVisibility(View.VISIBLE);
                    layoutLokasi.setVisibility(View.VISIBLE);
                    imgLokasi.setImageDrawable(getResources().getDrawable(R.drawable.location_no));
                    imgLokasi.startAnimation(animScale);
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                showProgress(false);
                Toast.makeText(DetailLemburActivity.this, "Koneksi tidak stabil, Periksa koneksi internet kamu", Toast.LENGTH_SHORT).show();
                layoutForm.setVisibility(View.GONE);
                layLembur.setVisibility(View.VISIBLE);
                layoutLokasi.setVisibility(View.VISIBLE);
                formButton.setVisibility(View.GONE);
                imgLokasi.setImageDrawable(getResources().getDrawable(R.drawable.location_no));
                imgLokasi.startAnimation(animScale);
            }
        });
    }

    /* Absen Employee */
    public void absenEmployee(String nama){
        // Searches the employees the user may replace; the name filter is passed through as given,
        // and an empty string is used from every caller shown here.
        Call<AbsenEmployeeResponse> call = API.searchAbsenEmployee("search-employee",session.getUsername(),nama);
        call.enqueue(new retrofit2.Callback<AbsenEmployeeResponse>() {
            @Override
            public void onResponse(Call<AbsenEmployeeResponse> call, Response<AbsenEmployeeResponse> response) {
                showProgress(false);
                if (response.isSuccessful()){

                    AbsenEmployeeResponse absenEmployeeResponse = response.body();
                    // With no one to replace, the form and buttons are hidden and the advisory is
                    // shown. The purpose spinner is moved to its second entry, which fires the
                    // selection listener again for that entry.
                    if (absenEmployeeResponse.getAbsen_employee().isEmpty()){
                        formAbsenEmployee.setVisibility(View.GONE);
                        spinnerJenisKeperluan.setSelection(1);
                        txtHimbauan.setVisibility(View.VISIBLE);
                        formButton.setVisibility(View.GONE);
                    }else{
                        // With at least one employee, the form, the buttons and the list are
                        // shown, and the first employee is preselected.
                        formAbsenEmployee.setVisibility(View.VISIBLE);
                        formButton.setVisibility(View.VISIBLE);
                        txtHimbauan.setVisibility(View.GONE);
                        setAbsenEmployee(absenEmployeeResponse.getAbsen_employee(),"0");
                    }

                }

            }

            @Override
            public void onFailure(Call<AbsenEmployeeResponse> call, Throwable t) {
                showProgress(false);
                Toast.makeText(DetailLemburActivity.this, "Koneksi tidak stabil, Periksa koneksi internet kamu", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Binds the employee list to the searchable spinner and selects the entry at the index given
     * as a decimal string.
     */
    private void setAbsenEmployee(List<AbsenEmployee> absenEmployee, String item){
        // untuk spinner absen Employee
        ArrayAdapter<AbsenEmployee> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, absenEmployee);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinnerAbsenEmployee.setAdapter(adapter);
        // With item "0", getItem(0) returns the first employee and getPosition returns the index
        // of its first match, 0. A list with duplicate entries would resolve to the earliest one.
        // A non-numeric item throws NumberFormatException.
        int spinnerPosition = adapter.getPosition(adapter.getItem(Integer.parseInt(item)));
        spinnerAbsenEmployee.setSelection(spinnerPosition);
    }

    private void showProgress(boolean bool){
        if (bool){
            rlProgress.setVisibility(View.VISIBLE);
        }else{
            rlProgress.setVisibility(View.GONE);
        }
    }



    private void setListener(){
        // A pull re-runs the location check and the employee search together, whichever purpose is
        // selected. The spinner indicator is cleared at once, and the progress overlay tracks the
        // calls.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                imgLokasi.startAnimation(animScale);
                showProgress(true);
                getLokasi();
                absenEmployee("");
                refresh.setRefreshing(false);
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike onBackPressed, this opens the scanner screen without finishing this one
                // first.
                Intent intent = new Intent(DetailLemburActivity.this, ScannerLemburActivity.class);
                intent.putExtras(getIntent());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_not);
            }
        });

        btnMulai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder entry is matched by its exact text, so renaming it in the string
                // array disables this check.
                if (spinnerJenisKeperluan.getSelectedItem().equals("-- Pilih Jenis Keperluan --")){
                    Toast.makeText(DetailLemburActivity.this, "Silahkan pilih jenis keperluan", Toast.LENGTH_SHORT).show();
                }else if (et_keterangan.getText().toString().isEmpty()){
                    // The error is shown on the field itself and nothing is sent.
                    et_keterangan.setError("Keterangan pekerjaan tidak boleh kosong");
                }else{
                    simpan();
                }
            }
        });

        btnSelesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target class is passed along, but confirming only calls selesai; the screen
                // change follows from the Helper notification that selesai shows.
                notifikasiDialog("Konfirmasi Lembur","Apakah kamu yakin lembur telah selesai ?",MainActivity.class, Helper.WARNING_TYPE);
            }
        });

    }

    private void simpan(){

        // Both stay null for "Opsi Lainnya", so the server receives no replacement for that
        // purpose.
        String absent_id  = null,  menggantikan = null;
        if (!spinnerJenisKeperluan.getSelectedItem().equals("Opsi Lainnya")){
            // Any other purpose reads the selected replacement employee, which assumes the
            // employee list has been loaded and has a selection. Its sEmpID is sent as the person
            // replaced and its id as absent_id.
            AbsenEmployee absenEmployee = (AbsenEmployee) spinnerAbsenEmployee.getSelectedItem();
            menggantikan    = absenEmployee.getsEmpID();
            absent_id       = absenEmployee.getId();
        }

        showProgress(true);
        // The last argument is 0 for the "Kondisional" overtime type and 1 for every other value
        // of the extra.
        Call<LemburResponse> call = API.storeLemburIn("store-lembur-IN",session.getUsername(),et_keterangan.getText().toString(),menggantikan,absent_id,getIntent().getStringExtra("lembur").equals("Kondisional") ? 0 : 1);
        call.enqueue(new retrofit2.Callback<LemburResponse>() {
            @Override
            public void onResponse(Call<LemburResponse> call, Response<LemburResponse> response) {
                showProgress(false);
                if (response.isSuccessful()){

                    // The success message quotes the description that is still in the edit field,
                    // not anything from the response body.
                    Helper.notifikasi(DetailLemburActivity.this,"Berhasil","Lembur "+et_keterangan.getText().toString()+" dimulai","OK", MainActivity.class, Helper.SUCCESS_TYPE);

                }else{
                    Toast.makeText(DetailLemburActivity.this, "Lembur gagal disimpan", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<LemburResponse> call, Throwable t) {
                showProgress(false);
                Toast.makeText(DetailLemburActivity.this, "Koneksi tidak stabil, Periksa koneksi internet kamu", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Closes the open overtime record for the user and sends the same type flag as simpan.
     */
    public void selesai(){
        showProgress(true);
        Call<LemburResponse> call = API.storeLemburOut("store-lembur-OUT",session.getUsername(),getIntent().getStringExtra("lembur").equals("Kondisional") ? 0 : 1);
        call.enqueue(new retrofit2.Callback<LemburResponse>() {
            @Override
            public void onResponse(Call<LemburResponse> call, Response<LemburResponse> response) {
                showProgress(false);
                if (response.isSuccessful()){
                    LemburResponse lemburResponse = response.body();
                    // The completion message shows the description from the record returned by the
                    // server.
                    Helper.notifikasi(DetailLemburActivity.this,"Lembur Selesai",lemburResponse.getLembur().getKeterangan(),"OK", MainActivity.class, Helper.SUCCESS_TYPE);
                }else{
                    Toast.makeText(DetailLemburActivity.this, "Lembur gagal disimpan", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<LemburResponse> call, Throwable t) {
                showProgress(false);
                Toast.makeText(DetailLemburActivity.this, "Koneksi tidak stabil, Periksa koneksi internet kamu", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a two-button confirmation. Confirm dismisses the dialog and ends the overtime through
     * selesai; cancel only dismisses it, so no request is sent.
     */
    public void notifikasiDialog(String title, String content, final Class<?> classTarget, int alert){
        KAlertDialog kAlertDialog;
        kAlertDialog = new KAlertDialog(DetailLemburActivity.this,alert)
                .setTitleText(title)
                .setContentText(content)
                .setConfirmText("Selesai")
                .setCancelText("Batalkan")
                .cancelButtonColor(R.drawable.btn_danger, DetailLemburActivity.this)
                .confirmButtonColor(R.drawable.btn_success, DetailLemburActivity.this)
                .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        // The dialog is dismissed before the request starts, so the progress
                        // overlay from selesai is not hidden behind it.
                        selesai();
                    }
                }).setCancelClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                });
        kAlertDialog.show();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}
