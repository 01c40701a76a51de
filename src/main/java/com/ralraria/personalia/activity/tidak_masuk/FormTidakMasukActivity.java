/*
 * Builds and submits an absence request whose kind comes from the "tipe" intent extra: "Izin",
 * "Sakit", or any other value, which is treated as leave. onCreate binds the views, wires the
 * listeners and shows the fields for that kind. It then starts two background loads: leave types
 * go into the keperluan spinner and substitutes go into spinnerPengganti. Date and year pickers
 * only write text fields, and choosing a leave type or a year asks the server for the remaining
 * leave. An optional attachment from the gallery or camera arrives through onActivityResult in the
 * shared bitmap, fileChoosedPath and ext fields. The submit button validates the form, then
 * UploadFile posts the request and returns to TidakMasukActivity on success.
 */
package com.ralraria.personalia.activity.tidak_masuk;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.ralraria.personalia.R;
import com.ralraria.personalia.api.ApiService;
import com.ralraria.personalia.api.Server;
import com.ralraria.personalia.helpers.Helper;
import com.ralraria.personalia.models.Cuti;
import com.ralraria.personalia.models.PenggantiEmployee;
import com.ralraria.personalia.response.CutiResponse;
import com.ralraria.personalia.response.PenggantiEmployeeResponse;
import com.ralraria.personalia.response.SisaCutiResponse;
import com.ralraria.personalia.sessionManager.SessionManager;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The form state lives in fields that are shared by the pickers, the result callback and the
 * upload. None of it survives finish(), so a retry that restarts the activity starts from an empty
 * form.
 */
public class FormTidakMasukActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener{
    /**
     * Created in findElement, so no request may be made before that runs. getSisaCuti builds its
     * own service through Server.getAPIService instead of using this field.
     */
    ApiService API;
    TextView txt_nama_file;
    Button btn_pilih, btn_simpan;
    LinearLayout btn_back;
    /**
     * Attachment image that onActivityResult sets. It is cleared whenever the checkbox is toggled
     * or a new pick starts, and getStringImage encodes it for the request.
     */
    public Bitmap bitmap = null;
    EditText et_keterangan, et_alamat;
    TextView et_tahun_cuti, et_tgl_mulai,txtSisaCuti,
            et_tgl_selesai,title_header,txtPenjelasan;
    /**
     * An empty value means no local file path. UploadFile uses this value and bitmap to choose
     * between the base64 request and the multipart request.
     */
    String fileChoosedPath = "";
    /**
     * Subfolder of the app cache folder that getFilePathFromURI copies picked content into.
     */
    private static final String TIDAKMASUKUPLOAD_DIRECTORY = "/tidakmasuk_upload";
    /**
     * 2048 bytes, used both for the chunk array and for the buffered streams in copystream.
     */
    private static final int BUFFER_SIZE = 2 * 1024;
    Spinner keperluan,spinnerPengganti;
    private RelativeLayout rlProgress;
    EditText et_noHP;
    CheckBox cb_Lampiran;
    LinearLayout btn_pilih_file,group_tahun,group_keterangan_cuti,
            group_keperluan,group_noHp,group_pengganti,
            group_alamat,group_upload,group_tanggal_mulai,
            group_tanggal_selesai,group_keterangan,group_penjelasan;
    private SessionManager session;
    /**
     * Extension sent next to the base64 image. It is "jpg" for a camera shot and the text after
     * the last dot for a gallery pick.
     */
    String ext = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findElement has to run first because setListener and cekTipeTidakMasuk use the views it
        // binds and the API it creates. The two loads that follow are asynchronous, so both
        // spinners can still be empty when the user first taps.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_tidak_masuk);
        findElement();
        setListener();
        cekTipeTidakMasuk();
        getCuti();
        getPenggantiEmployee();

        // The field cannot take focus until it is touched, so it is not focused when the screen
        // opens. Returning false lets the same touch reach the EditText so that it can take focus.
        et_keterangan.setFocusable(false);
        et_keterangan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                et_keterangan.setFocusable(true);
                et_keterangan.setFocusableInTouchMode(true);
                return false;
            }
        });

        // Same touch-to-focus handling as the description field, applied to the phone number.
        et_noHP.setFocusable(false);
        et_noHP.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                et_noHP.setFocusable(true);
                et_noHP.setFocusableInTouchMode(true);
                return false;
            }
        });
    }


    /**
     * Binds every view and hides the groups that only some request kinds use. cekTipeTidakMasuk
     * later shows the ones its kind needs.
     */
    private void findElement(){
        btn_back = findViewById(R.id.btn_back);
        et_tgl_mulai = findViewById(R.id.et_tgl_mulai);
        et_tgl_selesai = findViewById(R.id.et_tgl_selesai);
        cb_Lampiran = findViewById(R.id.cb_Lampiran);
        title_header = findViewById(R.id.title_header);
        rlProgress = findViewById(R.id.rlprogress);
        group_penjelasan = findViewById(R.id.group_penjelasan);
        txtPenjelasan = findViewById(R.id.txtPenjelasan);

        //cuti
        group_keterangan_cuti = findViewById(R.id.group_keterangan_cuti);
        txtSisaCuti = findViewById(R.id.txtSisaCuti);
        group_tahun = findViewById(R.id.group_tahun);
        et_tahun_cuti = findViewById(R.id.et_tahun_cuti);
        et_keterangan = findViewById(R.id.et_keterangan);
        et_noHP = findViewById(R.id.et_noHP);
        spinnerPengganti = findViewById(R.id.spinnerPengganti);
        et_alamat = findViewById(R.id.et_alamat);
        txt_nama_file = findViewById(R.id.txt_nama_file);
        keperluan = findViewById(R.id.keperluan);
        btn_simpan = findViewById(R.id.btn_simpan);
        btn_pilih_file = findViewById(R.id.btn_pilih_file);
        btn_pilih = findViewById(R.id.btn_pilih);

        group_keperluan = findViewById(R.id.group_keperluan);
        group_noHp = findViewById(R.id.group_noHp);
        group_pengganti = findViewById(R.id.group_pengganti);
        group_pengganti.setVisibility(View.GONE);
        group_alamat = findViewById(R.id.group_alamat);
        // The address group is hidden here, and every branch of cekTipeTidakMasuk keeps it hidden.
        group_alamat.setVisibility(View.GONE);
        group_upload = findViewById(R.id.group_upload);
        group_upload.setVisibility(View.GONE);
        group_tanggal_mulai = findViewById(R.id.group_tanggal_mulai);
        group_tanggal_selesai = findViewById(R.id.group_tanggal_selesai);
        group_keterangan = findViewById(R.id.group_keterangan);
        group_keterangan.setVisibility(View.GONE);
        group_penjelasan.setVisibility(View.GONE);

        // The API service and session are created here. getCuti, getPenggantiEmployee and
        // UploadFile depend on both.
        API= Server.getAPIService();
        session = new SessionManager(getApplicationContext());
    }


    /**
     * The "tipe" extra must be present, because calling equals on a missing extra throws. The
     * comparison is case-sensitive, so "izin" falls through to the leave branch.
     */
    private void cekTipeTidakMasuk() {
        // TYPE_NULL stops keyboard input, so the date fields are filled only by the pickers.
        et_tgl_mulai.setInputType(InputType.TYPE_NULL);
        et_tgl_selesai.setInputType(InputType.TYPE_NULL);
        // Each branch also binds the submit button, and the lowercase string it passes becomes the
        // tipe value sent to the server.
        if (getIntent().getStringExtra("tipe").equals("Izin")) {
            group_keperluan.setVisibility(View.GONE);
            group_keterangan.setVisibility(View.VISIBLE);
            group_noHp.setVisibility(View.GONE);
            group_keterangan_cuti.setVisibility(View.GONE);
            group_tahun.setVisibility(View.GONE);
            title_header.setText("Permohonan Izin");
            btn_simpan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    formIzinSakit("izin");
                }
            });
        } else if (getIntent().getStringExtra("tipe").equals("Sakit")) {
            // Sakit shows the same fields as Izin and differs only in its title and the tipe it
            // submits.
            group_keperluan.setVisibility(View.GONE);
            group_keterangan_cuti.setVisibility(View.GONE);
            group_keterangan.setVisibility(View.VISIBLE);
            group_noHp.setVisibility(View.GONE);
            group_tahun.setVisibility(View.GONE);
            title_header.setText("Permohonan Sakit");
            btn_simpan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    formIzinSakit("sakit");
                }
            });
        } else {
            // The leave branch shows the type spinner, substitute, description, phone number and
            // year. The remaining-leave box stays hidden until getSisaCuti answers.
            group_keperluan.setVisibility(View.VISIBLE);
            group_pengganti.setVisibility(View.VISIBLE);
            group_keterangan.setVisibility(View.VISIBLE);
            group_alamat.setVisibility(View.GONE);
            group_noHp.setVisibility(View.VISIBLE );
            group_keterangan_cuti.setVisibility(View.GONE);
            group_tahun.setVisibility(View.VISIBLE);
            title_header.setText("Permohonan Cuti");
            btn_simpan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    formCuti("cuti");
                }
            });
        }

    }

    //validasi form izin
    private void formIzinSakit(String tipe){
        // Checks run in the order start date, end date, description. Only the first empty field
        // gets an error, and nothing is sent until all three are filled.
        final String keterangan = et_keterangan.getText().toString();
        final String tgl_mulai = et_tgl_mulai.getText().toString();
        final String tgl_selesai = et_tgl_selesai.getText().toString();

        if (tgl_mulai.isEmpty()) {
            et_tgl_mulai.setError("Harap Pilih Tanggal Mulai");
        } else if (tgl_selesai.isEmpty()) {
            et_tgl_selesai.setError("Harap Pilih Tanggal Selesai");
        } else if (keterangan.isEmpty()) {
            et_keterangan.setError("Harap Isi Keterangan");
        } else {
            UploadFile(tipe);
        }
    }

    //validasi form cuti
    private void formCuti(String tipe){
        final String tgl_mulai = et_tgl_mulai.getText().toString();
        final String tgl_selesai = et_tgl_selesai.getText().toString();
        final String tahun_cuti = et_tahun_cuti.getText().toString();
        final String keterangan = et_keterangan.getText().toString();
        // The selection is null while the leave-type list has not loaded, and the validation below
        // treats that as no type chosen.
        final Cuti cuti = (Cuti) keperluan.getSelectedItem();

        // Only the first failing check is reported. The placeholder item "-- Pilih Keperluan --",
        // or a type list that has not loaded yet, counts as no type chosen.
        if (tgl_mulai.isEmpty()) {
            et_tgl_mulai.setError("Harap Pilih Tanggal Mulai");
        } else  if (keterangan.isEmpty()) {
            et_keterangan.setError("Harap Keterangan Cuti");
        }  else if (tgl_selesai.isEmpty()) {
            et_tgl_selesai.setError("Harap Pilih Tanggal Selesai");
        }  else if (tahun_cuti.isEmpty()) {
            et_tahun_cuti.setError("Harap Pilih Tahun Cuti");
        }  else if (cuti == null || keperluan.getSelectedItem().toString().equals("-- Pilih Keperluan --")) {
            Toast.makeText(this, "Keperluan Tidak Boleh Kosong !", Toast.LENGTH_SHORT).show();
        }  else if (cuti.getNama().equals("Lainnya")) {
            if (et_keterangan.getText().toString().isEmpty()){
                et_keterangan.setError("Harap Isi Keterangan");
            } else {
                UploadFile(tipe);
            }
        } else {
            UploadFile(tipe);
        }
    }

    /**
     * Requests the leave types with the action "get-cuti-tidak-masuk". A network failure retries
     * at once with no delay or limit. An unsuccessful HTTP response is not retried, and the
     * spinner then stays without an adapter.
     */
    private void getCuti(){
        Call<CutiResponse> call = API.getCuti("get-cuti-tidak-masuk");
        call.enqueue(new Callback<CutiResponse>() {
            @Override
            public void onResponse(Call<CutiResponse> call, Response<CutiResponse> response) {
                if (response.isSuccessful()) {
                    CutiResponse cutiResponse = response.body();
                    setupCuti(cutiResponse.getCuti(), "0");
                }
            }

            @Override
            public void onFailure(Call<CutiResponse> call, Throwable t) {
                getCuti();
            }
        });
    }

    /**
     * Sets the adapter, whose rows show each Cuti's toString, and replaces any earlier selection
     * listener on keperluan. Android also reports the first selection after the adapter is set, so
     * the listener runs once when the list loads.
     */
    private void setupCuti(List<Cuti> cuti, String item){
        ArrayAdapter<Cuti> adapter = new ArrayAdapter<Cuti>(this, android.R.layout.simple_spinner_item, cuti);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        keperluan.setAdapter(adapter);
        keperluan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                Cuti cuti = (Cuti) parent.getSelectedItem();
                txtPenjelasan.setText(cuti.getKeterangan());
                // The remaining leave is fetched here only once a year has been chosen. Otherwise
                // the year picker fetches it.
                if (!et_tahun_cuti.getText().toString().isEmpty()){
                    getSisaCuti(cuti.getId(), session.getUsername(), et_tahun_cuti.getText().toString());
                }

                //pengecekan untuk visible keterangan
                if (cuti.getKeterangan().equals("")){
                    group_penjelasan.setVisibility(View.GONE);
                } else {
                    group_penjelasan.setVisibility(View.VISIBLE);
                }

                // For maternity leave the end date is not picked but derived:
                // Helper.addDays(start, 90), formatted dd-MM-yyyy. Clearing clickable stops both
                // end-date pickers from opening on a tap.
                if (cuti.getNama().equals("Cuti Melahirkan")){
                    et_tgl_selesai.setClickable(false);
                    group_tanggal_selesai.setClickable(false);
                    if (!et_tgl_mulai.getText().toString().isEmpty()){
                        // The start date is read back from the field, whichever picker filled it
                        // and whatever type was selected then. Numeric fields accept one digit,
                        // so "5-3-2024" parses like "05-03-2024".
                        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                        Date dateMelahirkan = null;
                        try {
                            // A start date that fails to parse is caught and printed, and the end
                            // date is then left as it was.
                            dateMelahirkan = format.parse(et_tgl_mulai.getText().toString());
                            Log.d("dateNew", String.valueOf(Helper.addDays(dateMelahirkan, 90)));
                            String tanggal = format.format(Helper.addDays(dateMelahirkan, 90));
                            et_tgl_selesai.setText(tanggal);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Any other type unlocks the end date and clears both dates, so an end date
                    // derived for maternity leave cannot carry over. Because of the
                    // first-selection callback, this also runs when the list loads.
                    et_tgl_selesai.setClickable(true);
                    et_tgl_selesai.setText("");
                    et_tgl_mulai.setText("");
                    group_tanggal_selesai.setClickable(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Shows the progress overlay and hides the remaining-leave box until the server answers. On
     * success the box shows the returned text. An unsuccessful response hides the overlay but
     * leaves the box hidden.
     */
    public void getSisaCuti(String cuti_id, String sEmpID, String tahun) {
        showProgress(true);
        group_keterangan_cuti.setVisibility(View.GONE);
        Call<SisaCutiResponse> call = Server.getAPIService().getSisaCuti("get-sisa-cuti", sEmpID, cuti_id, tahun);
        call.enqueue(new Callback<SisaCutiResponse>() {
            @Override
            public void onResponse(Call<SisaCutiResponse> call, Response<SisaCutiResponse> response) {
                if (response.isSuccessful()) {
                    showProgress(false);
                    group_keterangan_cuti.setVisibility(View.VISIBLE);
                    SisaCutiResponse sisaCutiResponse = response.body();
                    txtSisaCuti.setText(sisaCutiResponse.getSisa_cuti());
                } else {
                    showProgress(false);
                }
            }

            @Override
            public void onFailure(Call<SisaCutiResponse> call, Throwable t) {
                // Retried with the same arguments. The progress overlay stays visible until a
                // response hides it.
                getSisaCuti(cuti_id, sEmpID, tahun);
            }
        });
    }

    /**
     * Requests the substitute candidates for the logged-in user and logs the body as JSON before
     * the success check. An unsuccessful response leaves the spinner empty.
     */
    private void getPenggantiEmployee(){
        Call<PenggantiEmployeeResponse> call = API.getPenggantiEmployee("get-pengganti-employee", session.getUsername());
        call.enqueue(new Callback<PenggantiEmployeeResponse>() {
            @Override
            public void onResponse(Call<PenggantiEmployeeResponse> call, Response<PenggantiEmployeeResponse> response) {
                Log.d("response", new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    PenggantiEmployeeResponse penggantiEmployeeResponse = response.body();
                    setPenggantiEmployee(penggantiEmployeeResponse.getPenggantiEmployee(), "0");
                }
            }

            // Retried straight away, as getCuti is, until a response fills the substitute spinner.
            @Override
            public void onFailure(Call<PenggantiEmployeeResponse> call, Throwable t) {
                getPenggantiEmployee();
            }
        });
    }

    /**
     * Binds the substitute list to spinnerPengganti. UploadFile reads whichever entry is selected
     * when the form is sent.
     */
    private void setPenggantiEmployee(List<PenggantiEmployee> penggantiEmployee, String item){
        ArrayAdapter<PenggantiEmployee> adapter = new ArrayAdapter<PenggantiEmployee>(this, android.R.layout.simple_spinner_item, penggantiEmployee);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPengganti.setAdapter(adapter);
        // Selects the index given as text; "0" selects the first entry. An empty list selects
        // nothing, and the request is then sent without a substitute.
        if (adapter.isEmpty()) {
            return;
        }
        // A text that is not a number makes parseInt throw, and an index past the end of the list
        // makes getItem throw.
        int spinnerPosition = adapter.getPosition(adapter.getItem(Integer.parseInt(item)));
        spinnerPengganti.setSelection(spinnerPosition);
    }


    /**
     * The back button and onBackPressed both open TidakMasukActivity with a slide-in animation and
     * finish this screen, so it does not stay on the back stack.
     */
    private void setListener() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FormTidakMasukActivity.this, TidakMasukActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_not);
                finish();
            }
        });

        // One Calendar is taken when the listeners are set, so every picker opens on that day, not
        // on the day it is tapped.
        final Calendar calendar = Calendar.getInstance();
        et_tahun_cuti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The leave type is captured when the dialog opens. Changing the type while the
                // dialog is open does not change which type the remaining-leave request uses.
                final Cuti cuti = (Cuti) keperluan.getSelectedItem();
                MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(FormTidakMasukActivity.this, new MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        final String year = String.valueOf(selectedYear);
                        et_tahun_cuti.setText(year);
                        // Without a loaded type the remaining leave is requested once a type is
                        // selected.
                        if (cuti != null) {
                            getSisaCuti(cuti.getId(), session.getUsername(), year);
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
                // The year range runs from 2020 up to the current year plus 100, with the current
                // year preselected. With a current year Y the choices are 2020 to Y+100.
                SimpleDateFormat tahunNameFormat = new SimpleDateFormat("yyyy");
                String getTahun = tahunNameFormat.format(calendar.getTime());
                int tahun_converted = Integer.parseInt(getTahun);
                int tahun_max_convert = Integer.parseInt(getTahun) + 100;

                builder.setMinYear(2020)
                        .setActivatedYear(tahun_converted)
                        .setMaxYear(tahun_max_convert)
                        .showYearOnly()
                        .setTitle("Silahkan Pilih Tahun")
                        .build()
                        .show();
            }
        });

        // These three values give the initial date for all four date pickers.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Writes the date as day-month-year without zero padding, and adds 1 because DatePicker
        // months start at 0. Day 5 with month index 2 gives "5-3-" followed by the year.
        group_tanggal_mulai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(FormTidakMasukActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        et_tgl_mulai.setText(day + "-" + (month+1) + "-" + year);
                        Cuti cuti = (Cuti) keperluan.getSelectedItem();
                        if (cuti != null && cuti.getNama().equals("Cuti Melahirkan")){
                            // Calendar.set changes only the date and keeps the current time of
                            // day. The derived end date is zero-padded as dd-MM-yyyy.
                            Calendar mulai = Calendar.getInstance();
                            mulai.set(year, month, day);
                            et_tgl_selesai.setText(new SimpleDateFormat("dd-MM-yyyy").format(Helper.addDays(mulai.getTime(), 90)));
                        }
                    }
                }, year, month, day).show();
            }
        });

        // Same picker as the start-date group, which also derives the maternity-leave end date.
        // Only this one records tanggal_mulai.
        et_tgl_mulai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(FormTidakMasukActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        et_tgl_mulai.setText(day + "-" + (month+1) + "-" + year);
                        Cuti cuti = (Cuti) keperluan.getSelectedItem();
                        if (cuti != null && cuti.getNama().equals("Cuti Melahirkan")){
                            et_tgl_selesai.setClickable(false);
                            group_tanggal_selesai.setClickable(false);
                            // The string is built without padding and parsed back with a pattern
                            // whose Z is a literal. The parse therefore uses the device's default
                            // time zone and does not read UTC.
                            tanggal_mulai = year + "-" + (month+1) + "-" + day + "T00:00:00Z";
                            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

                            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                            Date dateMelahirkan = null;
                            try {
                                dateMelahirkan = dateformat.parse(tanggal_mulai);
                                Log.d("dateNew", String.valueOf(Helper.addDays(dateMelahirkan, 90)));
                                String tanggal = format.format(Helper.addDays(dateMelahirkan, 90));
                                et_tgl_selesai.setText(tanggal);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, year, month, day).show();
            }
        });

        // Sets the end date as text only. Nothing here checks that it falls on or after the start
        // date.
        group_tanggal_selesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(FormTidakMasukActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        et_tgl_selesai.setText(day + "-" + (month+1) + "-" + year);
                    }
                }, year, month, day).show();
            }
        });
        et_tgl_selesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(FormTidakMasukActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        et_tgl_selesai.setText(day + "-" + (month+1) + "-" + year);
                    }
                }, year, month, day).show();
            }
        });

        // Any toggle discards the chosen attachment. Unchecking also hides the upload group and
        // restores the placeholder label, so a new pick is needed after re-checking.
        cb_Lampiran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bitmap = null;
                fileChoosedPath = "";
                if (cb_Lampiran.isChecked()){
                    group_upload.setVisibility(View.VISIBLE);
                } else {
                    group_upload.setVisibility(View.GONE);
                    txt_nama_file.setText("Browser file ...");
                }
            }
        });

        // Both controls open the same gallery-or-camera dialog.
        btn_pilih_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPictureDialog();
            }
        });

        btn_pilih.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPictureDialog();
            }
        });
    }


    /**
     * Item 0 opens the gallery and item 1 the camera, and they start request codes 1 and 2.
     * onActivityResult relies on those codes.
     */
    private void showPictureDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
        pictureDialog.setTitle("Pilih Aksi");
        String[] pictureDialogItems = {
                "Pilih berkas dari galeri",
                "Ambil gambar dari kamera"};
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                choosePhotoFromGallary();
                                break;
                            case 1:
                                takePhotoFromCamera();
                                break;
                        }
                    }
                });
        pictureDialog.show();
    }

    public void choosePhotoFromGallary() {
        launchFile();
    }

    private void takePhotoFromCamera() {
        // Without EXTRA_OUTPUT the camera app returns only a small thumbnail Bitmap in the "data"
        // extra, which onActivityResult reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 2);
    }

    public void launchFile(){
        String[] mimeTypes = {"image/*",};

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
            if (mimeTypes.length > 0) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }
        } else {
            String mimeTypesStr = "";
            for (String mimeType : mimeTypes) {
                mimeTypesStr += mimeType + "|";
            }
            intent.setType(mimeTypesStr.substring(0, mimeTypesStr.length() - 1));
        }
        startActivityForResult(Intent.createChooser(intent,"ChooseFile"), 1);
    }

    /**
     * Copies the content to cache/tidakmasuk_upload/<display name> and returns the copy's absolute
     * path. It returns null when no name is found. A file with the same name is overwritten, and
     * copy failures are only printed, so a path can come back for an empty or missing copy.
     */
    public String getFilePathFromURI(Context context, Uri contentUri) {
        //copy file and send new file path
        String fileName = getFileName(contentUri);
        File uploadDirectory = new File(context.getCacheDir() + TIDAKMASUKUPLOAD_DIRECTORY);
        // Create the storage directory if it does not exist
        if (!uploadDirectory.exists()) {
            uploadDirectory.mkdirs();
        }
        if (!TextUtils.isEmpty(fileName)) {
            File copyFile = new File(uploadDirectory + File.separator + fileName);
            copy(context, contentUri, copyFile);
            return copyFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * For content URIs it reads DISPLAY_NAME from the resolver. Otherwise, or when that yields
     * null, it falls back to the last path segment, so "/a/b/foto.jpg" gives "foto.jpg".
     */
    public String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                cursor.close();
            }
        }
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * A null input stream returns before the destination file is created. I/O and other exceptions
     * are caught and printed and never reach the caller.
     */
    public static void copy(Context context, Uri srcUri, File dstFile) {
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(srcUri);
            if (inputStream == null) return;
            OutputStream outputStream = new FileOutputStream(dstFile);
            copystream(inputStream, outputStream);
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the input in chunks of up to 2048 bytes and returns the total number of bytes
     * written. Both buffered wrappers are closed in finally, which also closes the streams that
     * copy passed in.
     */
    public static int copystream(InputStream input, OutputStream output)
            throws Exception, IOException {
        byte[] buffer = new byte[BUFFER_SIZE];

        BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
        BufferedOutputStream out = new BufferedOutputStream(output, BUFFER_SIZE);
        int count = 0, n = 0;
        try {
            while ((n = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            out.flush();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                Log.e(e.getMessage(), String.valueOf(e));
            }
            try {
                in.close();
            } catch (IOException e) {
                Log.e(e.getMessage(), String.valueOf(e));
            }
        }
        return count;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fileChoosedPath = "";
        bitmap = null;

        // Nothing else is read from a cancelled result.
        if (resultCode == RESULT_CANCELED) return;
        if (requestCode == 1) {
            // The gallery pick shows the display name and decodes the full image. If decoding
            // fails, bitmap stays null while the name is still shown.
            Uri filePath = data.getData();
            String filename = getFileName(filePath);
            // The extension is everything after the last dot, so "foto.sampel.jpg" gives "jpg"
            // and a name without a dot gives the whole name.
            ext = filename.substring(filename.lastIndexOf(".") + 1);
            txt_nama_file.setText(filename);
            Log.d("ext", ext);
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
            } catch (Exception error) {
                error.printStackTrace();
            }
        } else if (requestCode == 2) {
            // The camera result always gets the same label and the "jpg" extension, and its bitmap
            // is the thumbnail from the intent extras.
            ext = "jpg";
            txt_nama_file.setText("IMG_RADJAK."+ext);
            try {
                bitmap = (Bitmap) data.getExtras().get("data");
            } catch (Exception error) {
                error.printStackTrace();
            }
        }

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getData() != null) {
                    Uri filePath = data.getData();
                    String filename = getFileName(filePath);
                    ext = filename.substring(filename.lastIndexOf(".") + 1);
                    txt_nama_file.setText(filename);
                    Log.d("ext", ext);
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Reads the form again and sends one of three requests: a base64 image, a multipart file, or
     * no attachment. Every path ends by returning to TidakMasukActivity on success, or by showing
     * an alert or a retry snackbar.
     */
    private void UploadFile(final String tipe){
        String keterangan = et_keterangan.getText().toString();
        final String tgl_mulai = et_tgl_mulai.getText().toString();
        final String tgl_selesai = et_tgl_selesai.getText().toString();
        String nama_pengganti =  null;
        String jabatan_pengganti =  null;
        final String alamat =  null;
        String tahun =  null;
        String no_hp =  null;
        // Both spinner selections are read even for Izin and Sakit. The error alerts below use the
        // leave type's name.
        final Cuti cuti = (Cuti) keperluan.getSelectedItem();
        final PenggantiEmployee penggantiEmployee = (PenggantiEmployee) spinnerPengganti.getSelectedItem();
        String cuti_id = null;
        // Only an exact "Cuti" fills the leave-specific fields. For "Lainnya", the placeholder
        // item, "Izin" and "Sakit", cuti_id, the substitute, the phone number and the year stay
        // null. alamat is always null.
        if (getIntent().getStringExtra("tipe").equals("Cuti")){
            if (keperluan.getSelectedItem().toString().equals("Lainnya")||keperluan.getSelectedItem().toString().equals("-- Pilih Keperluan --")){
                cuti_id = null;
            } else {
                keterangan = et_keterangan.getText().toString();
                cuti_id = cuti.getId();
                // The substitute's employee ID is sent in the nama_pengganti slot, and their level
                // in jabatan_pengganti. Without any substitute to pick both stay null.
                if (penggantiEmployee != null) {
                    nama_pengganti = penggantiEmployee.getsEmpID();
                    jabatan_pengganti = penggantiEmployee.getLevel();
                }
                no_hp = et_noHP.getText().toString();
                tahun = et_tahun_cuti.getText().toString();
            }
        }

        // With the checkbox ticked, a bitmap or a file path is required, and a toast blocks the
        // send when both are absent.
        if (cb_Lampiran.isChecked()){
            if (bitmap == null && fileChoosedPath == "") {
                Toast.makeText(FormTidakMasukActivity.this, "Lampiran tidak boleh di kosongkan", Toast.LENGTH_SHORT).show();

            } else {
                showProgress(true);

                Call<ResponseBody> call;
                // Base64 route: the JPEG string and ext go out with every form field and the
                // "store-tidak-masuk" action.
                if (fileChoosedPath.isEmpty() && bitmap != null) {
                    call = API.uploadImage(getStringImage(bitmap), ext, tipe, keterangan, cuti_id, tgl_mulai, tgl_selesai, nama_pengganti, jabatan_pengganti, alamat, no_hp, session.getUsername(), tahun, "store-tidak-masuk");
                } else {
                    // Multipart route: the file goes in a part named "lampiran", with its MIME
                    // type guessed from the file name. This request carries no cuti_id,
                    // substitute, address or phone fields.
                    File file = new File(fileChoosedPath);
                    String mimeType = URLConnection.guessContentTypeFromName(file.getName());
                    RequestBody requestBody = RequestBody.create(MediaType.parse(mimeType), file);
                    MultipartBody.Part filePart = MultipartBody.Part.createFormData("lampiran", file.getName(), requestBody);
                    call = API.uploadFile(filePart, tipe, keterangan, tgl_mulai, tgl_selesai,session.getUsername(), tahun, "store-tidak-masuk");
                }

                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // On success it shows a toast, opens the list screen and finishes this
                        // screen. HTTP 403 is shown as used-up quota, 500 as too many leave days
                        // for the quota, and any other code as a generic refusal.
                        if (response.isSuccessful()) {
                            showProgress(false);
                            Toast.makeText(FormTidakMasukActivity.this, "Data Berhasil di simpan", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(FormTidakMasukActivity.this, TidakMasukActivity.class));
                            finish();

                        } else {
                            showProgress(false);
                            if (response.code() == 403) {
                                Helper.notifAlertWarningBack(FormTidakMasukActivity.this,"Kuota Cuti Habis, kamu tidak bisa mengajukan " + cuti.getNama());
                            } else if(response.code()== 500){
                                Helper.notifAlertWarningBack(FormTidakMasukActivity.this,"Jumlah hari cuti melebihi kuota yang ditentukan, silahkan atur kembali tanggal mulai dan tanggal berakhir");
                            } else {
                                Helper.notifAlertWarningBack(FormTidakMasukActivity.this,"Kamu tidak bisa mengajukan "+cuti.getNama());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // RETRY finishes this activity and starts it again with the same intent,
                        // so the user fills the form in again.
                        showProgress(false);
                        Snackbar snackbar = Snackbar
                                .make(findViewById(R.id.lay_form_tidak_masuk), "Koneksi tidak stabil, Periksa koneksi internet kamu", Snackbar.LENGTH_LONG)
                                .setAction("RETRY", new View.OnClickListener() {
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
        } else {
            // Without an attachment, any stale image or path is dropped and uploadImage is sent
            // with empty image and extension strings.
            bitmap = null;
            fileChoosedPath = "";
            showProgress(true);
            Call<ResponseBody> call;

            call = API.uploadImage("", "", tipe, keterangan, cuti_id, tgl_mulai, tgl_selesai, nama_pengganti, jabatan_pengganti, alamat, no_hp, session.getUsername(), tahun,"store-tidak-masuk");

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        showProgress(false);
                        Toast.makeText(FormTidakMasukActivity.this, "Data Berhasil di simpan", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(FormTidakMasukActivity.this, TidakMasukActivity.class));
                        finish();

                    } else {
                        showProgress(false);
                        if (response.code() == 403) {
                            Helper.notifAlertWarningBack(FormTidakMasukActivity.this,"Kuota Cuti Habis, kamu tidak bisa mengajukan " + cuti.getNama());
                        } else if(response.code()== 500){
                            Helper.notifAlertWarningBack(FormTidakMasukActivity.this,"Jumlah hari cuti melebihi kuota yang ditentukan, silahkan atur kembali tanggal mulai dan tanggal berakhir");
                        } else {
                            Helper.notifAlertWarningBack(FormTidakMasukActivity.this,"Kamu tidak bisa mengajukan "+cuti.getNama());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showProgress(false);
                    Snackbar snackbar = Snackbar
                            .make(findViewById(R.id.lay_form_tidak_masuk), "Koneksi tidak stabil, Periksa koneksi internet kamu", Snackbar.LENGTH_LONG)
                            .setAction("RETRY", new View.OnClickListener() {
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

    /**
     * Compresses at JPEG quality 10 out of 100 before encoding. Base64.DEFAULT wraps the output
     * with line breaks.
     */
    public String getStringImage(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 10, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Holds the start date as "year-month-dayT00:00:00Z" without zero padding; the month is
     * already shifted to 1-12. Only the et_tgl_mulai picker fills it, and only while "Cuti
     * Melahirkan" is selected, and only that picker reads it.
     */
    String tanggal_mulai="";

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        String item = adapterView.getItemAtPosition(i).toString();
        final Cuti cuti = (Cuti) keperluan.getSelectedItem();
        if(cuti.getNama().equals("Lainnya")){
            group_keterangan.setVisibility(View.VISIBLE);
        } else {
            group_keterangan.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, TidakMasukActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_not);
        finish();
    }

    /**
     * Shows or hides the full-screen progress overlay. The leave-balance and submit requests both
     * use it.
     */
    private void showProgress(boolean b) {
        if (b) {
            rlProgress.setVisibility(View.VISIBLE);
        } else {
            rlProgress.setVisibility(View.GONE);
        }
    }
}
