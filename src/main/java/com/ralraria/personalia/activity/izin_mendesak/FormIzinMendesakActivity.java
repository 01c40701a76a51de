/*
 * Collects a new izin mendesak entry and submits it. The views and pickers are wired as on the
 * edit screen, but nothing is loaded first, so the spinner adapter can stay local. The save
 * handler checks the type, date, start time, end time and description in that order, and ajukan
 * runs only when every check passes. ajukan posts the form under "store-izin-mendesak" with the
 * session username. A body status of "200" opens IzinActivity; other outcomes show a toast or a
 * Snackbar with RETRY.
 */
package com.ralraria.personalia.activity.izin_mendesak;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.ralraria.personalia.R;
import com.ralraria.personalia.api.Server;
import com.ralraria.personalia.response.IzinMendesakResponse;
import com.ralraria.personalia.sessionManager.SessionManager;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FormIzinMendesakActivity extends AppCompatActivity {
    RelativeLayout rlProgress;
    SessionManager session;
    EditText et_keterangan;
    TextView et_jam_mulai, et_jam_berakhir, et_tanggal;
    Spinner spinnerJenisKeperluan;
    LinearLayout btn_back;

    Button btn_simpan;

    public void findElement() {
        et_jam_mulai        = findViewById(R.id.et_jam_mulai);
        et_jam_berakhir     = findViewById(R.id.et_jam_berakhir);
        et_tanggal          = findViewById(R.id.et_tanggal);
        et_keterangan       = findViewById(R.id.et_keterangan);
        spinnerJenisKeperluan       = findViewById(R.id.spinnerJenisKeperluan);
        btn_simpan          = findViewById(R.id.btn_simpan);
        rlProgress          = findViewById(R.id.rlprogress);
        btn_back            = findViewById(R.id.btn_back);

        // Created here so that ajukan can read the logged-in username when it builds the request.
        session = new SessionManager(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_izin_mendesak);
        findElement();
        setListener();
        setJenisKeperluan();
    }

    private void setJenisKeperluan() {
         // A local adapter is enough here: no code looks up positions later, unlike the edit
         // screen, which must preselect a loaded value.
         ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.jeniKeperluanIzin, android.R.layout.simple_spinner_item);
         adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         spinnerJenisKeperluan.setAdapter(adapter);

         spinnerJenisKeperluan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
             @Override
             public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
             }

             @Override
             public void onNothingSelected(AdapterView<?> adapterView) {

             }
         });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default handling closes this form first, then IzinActivity is started, so back from
        // the form always lands on that screen.
        startActivity(new Intent(FormIzinMendesakActivity.this, IzinActivity.class));

    }

    private void setListener() {
        btn_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Opens IzinActivity while this form stays on the back stack with its current
                // input.
                startActivity(new Intent(FormIzinMendesakActivity.this, IzinActivity.class));
            }
        });
        // Keeps the description field from taking focus and raising the keyboard on open. The
        // touch listener enables focus on the first tap and returns false, so the tap still
        // reaches the field.
        et_keterangan.setFocusable(false);
        et_keterangan.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_keterangan.setFocusable(true);
                et_keterangan.setFocusableInTouchMode(true);
                return false;
            }
        });

        // Shared by all three pickers and read once during setup, so every picker opens at the
        // time this screen was created.
        final Calendar mcurrentTime = Calendar.getInstance();
        et_jam_mulai.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(FormIzinMendesakActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // No zero padding is added: picking 14 hours and 0 minutes writes "14:0".
                        et_jam_mulai.setText( selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });

        et_jam_berakhir.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(FormIzinMendesakActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        et_jam_berakhir.setText( selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });

        // Computed once here and captured by the click listener as the picker's starting date.
        int yearNow = mcurrentTime.get(Calendar.YEAR);
        int monthOfYearNow = mcurrentTime.get(Calendar.MONTH);
        int dayOfMonthNow = mcurrentTime.get(Calendar.DAY_OF_MONTH);
        et_tanggal.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                new DatePickerDialog(FormIzinMendesakActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // The month comes from DatePickerDialog counted from 0, so it is shifted
                        // by one. Month index 11 on day 1 is written as "1-12-" followed by the
                        // year.
                        et_tanggal.setText( day + "-" + (month+1) + "-" + year);
                    }
                },yearNow, monthOfYearNow, dayOfMonthNow).show(); }
        });

        btn_simpan.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // The else-if chain reports only the first problem found. The placeholder is
                // matched by its exact text, and ajukan runs only when no branch above it applies.
                if (spinnerJenisKeperluan.getSelectedItem().toString().equals("-- Pilih Jenis Keperluan --")) {
                    Toast.makeText(FormIzinMendesakActivity.this, "Jenis keperluan tidak boleh kosong !", Toast.LENGTH_SHORT).show();
                }else if (et_tanggal.getText().toString().isEmpty()) {
                    et_tanggal.setError("Tanggal tidak boleh kosong");
                }
                else if (et_jam_mulai.getText().toString().isEmpty()) {
                    et_jam_mulai.setError("Jam mulai tidak boleh kosong");
                }
                else if (et_jam_berakhir.getText().toString().isEmpty()) {
                    et_jam_berakhir.setError("Jam berakhir tidak boleh kosong");
                }
                else if (et_keterangan.getText().toString().isEmpty()) {
                    et_keterangan.setError("Keterangan tidak boleh kosong");
                }
                else {
                    ajukan();
                }
            }

        });
    }

    /**
     * Shows the progress overlay and sends the new entry. Each value has "" appended, so a null
     * becomes the text "null".
     */
    private void ajukan() {
        showProgress(true);

        Call<IzinMendesakResponse> call = Server
                .getAPIService()
                .storeIzinMendesak( "store-izin-mendesak",
                                    session.getUsername(),
                                    spinnerJenisKeperluan.getSelectedItem()+"",
                                    et_tanggal.getText().toString()+"",
                                    et_jam_mulai.getText().toString()+"",
                                    et_jam_berakhir.getText().toString()+"",
                                    et_keterangan.getText().toString()+"");

        call.enqueue(new Callback<IzinMendesakResponse>() {
            @Override
            public void onResponse(Call<IzinMendesakResponse> call, Response<IzinMendesakResponse> response) {
                if (response.isSuccessful()){
                    showProgress(false);
                    IzinMendesakResponse izinMendesakResponse = response.body();
                    // A successful HTTP reply still counts as rejected unless statusCode equals
                    // the string "200". In that case the server's message is shown and the form
                    // stays open.
                    if (izinMendesakResponse.getStatusCode().equals("200")){
                        Toast.makeText(FormIzinMendesakActivity.this, "Pengajuan berhasil", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(FormIzinMendesakActivity.this, IzinActivity.class));
                    } else {
                        Toast.makeText(FormIzinMendesakActivity.this, izinMendesakResponse.getMessage()+"", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // An HTTP error status shows a fixed server-error message and leaves the input
                    // untouched.
                    showProgress(false);
                    Toast.makeText(FormIzinMendesakActivity.this, "Terjadi kesalahan pada server", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<IzinMendesakResponse> call, Throwable t) {
                // Runs when the request failed without any response. The Snackbar stays for
                // LENGTH_LONG and offers RETRY.
                showProgress(false);
                Snackbar snackbar = Snackbar
                        .make(findViewById(R.id.lay_from_izin_mendesak), "Koneksi tidak stabil, Periksa koneksi internet kamu", Snackbar.LENGTH_LONG)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // RETRY sends the form again, with what was typed.
                                ajukan();
                            }
                        });
                snackbar.show();
            }
        });
    }

    /**
     * Toggles the overlay that covers the form during a request; GONE also frees its space in the
     * layout.
     */
    private void showProgress(boolean kondisi) {
        if (kondisi){
            rlProgress.setVisibility(View.VISIBLE);
        }else{
            rlProgress.setVisibility(View.GONE);
        }
    }
}
