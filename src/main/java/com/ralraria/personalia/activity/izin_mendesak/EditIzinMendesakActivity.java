/*
 * Lets the user edit an existing izin mendesak entry, picked by the "izin_mendesak_id" extra.
 * onCreate binds the views, wires the listeners and fills the spinner from
 * R.array.jeniKeperluanIzin. It then calls showEdit, which fetches the entry and fills the form;
 * its callback needs the adapter field to turn the stored type into a spinner position. Saving
 * validates the fields, and simpanPerubahan then sends every value with the same id and the
 * session username. On status "200" the user goes back to IzinActivity. rlProgress is shown while
 * each request runs.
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

public class EditIzinMendesakActivity extends AppCompatActivity {
    /**
     * Kept as a field, not a local, so showEdit's callback can look up the position of the stored
     * type in the same adapter the spinner uses.
     */
    ArrayAdapter<CharSequence> adapter;
    RelativeLayout rlProgress;
    SessionManager session;
    TextView et_jam_mulai, et_jam_berakhir, et_tanggal;
    EditText et_keterangan;
    Spinner spinnerJenisKeperluan;
    LinearLayout btn_back;

    Button btn_simpan;

    /**
     * Receives the type text from the loaded entry; its only use is to pick the matching spinner
     * position.
     */
    String jenis_keperluan = "";

    public void findElement() {
        et_jam_mulai        = findViewById(R.id.et_jam_mulai);
        et_jam_berakhir     = findViewById(R.id.et_jam_berakhir);
        et_tanggal          = findViewById(R.id.et_tanggal);
        et_keterangan       = findViewById(R.id.et_keterangan);
        spinnerJenisKeperluan       = findViewById(R.id.spinnerJenisKeperluan);
        btn_simpan          = findViewById(R.id.btn_simpan);
        rlProgress          = findViewById(R.id.rlprogress);
        btn_back            = findViewById(R.id.btn_back);

        // The session supplies the username that is sent with the update.
        session = new SessionManager(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_izin_mendesak);
        findElement();
        setListener();
        setJenisKeperluan();
        showEdit();
    }

    private void setJenisKeperluan() {
        adapter = ArrayAdapter.createFromResource(this, R.array.jeniKeperluanIzin, android.R.layout.simple_spinner_item);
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
        // After the default back handling closes this screen, IzinActivity is started again, so
        // back always lands on that screen.
        startActivity(new Intent(EditIzinMendesakActivity.this, IzinActivity.class));
    }

    private void setListener() {
        btn_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Opens IzinActivity but does not finish this screen, so it stays on the back
                // stack.
                startActivity(new Intent(EditIzinMendesakActivity.this, IzinActivity.class));
            }
        });
        // The description field starts non-focusable, so it does not grab focus and open the
        // keyboard when the screen loads. The first touch makes it focusable, and returning false
        // passes that same touch on to normal handling, which places the cursor.
        et_keterangan.setFocusable(false);
        et_keterangan.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_keterangan.setFocusable(true);
                et_keterangan.setFocusableInTouchMode(true);
                return false;
            }
        });

        // A single Calendar is read when the listeners are set up. Both time pickers and the date
        // picker therefore open at that moment, not at the time of the click: if the screen opened
        // at 08:15, a picker tapped at 09:00 still starts at 08:15.
        final Calendar mcurrentTime = Calendar.getInstance();
        et_jam_mulai.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(EditIzinMendesakActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Hour and minute are joined without zero padding, so 9 hours and 5
                        // minutes becomes "9:5".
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
                TimePickerDialog mTimePicker = new TimePickerDialog(EditIzinMendesakActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        et_jam_berakhir.setText( selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });

        // Year, month and day are taken once from the shared Calendar and reused as the date
        // picker's starting date on every tap.
        int yearNow = mcurrentTime.get(Calendar.YEAR);
        int monthOfYearNow = mcurrentTime.get(Calendar.MONTH);
        int dayOfMonthNow = mcurrentTime.get(Calendar.DAY_OF_MONTH);
        et_tanggal.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                new DatePickerDialog(EditIzinMendesakActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePickerDialog reports months from 0, so one is added. A picked day 7
                        // with month index 2 becomes "7-3-" followed by the year.
                        et_tanggal.setText( day + "-" + (month+1) + "-" + year);
                    }
                },yearNow, monthOfYearNow, dayOfMonthNow).show(); }
        });

        btn_simpan.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // The placeholder is found by comparing its text literally, so this string must
                // match the array entry exactly for the check to catch it.
                if (spinnerJenisKeperluan.getSelectedItem().toString().equals("-- Pilih Jenis Keperluan --")) {
                    Toast.makeText(EditIzinMendesakActivity.this, "Jenis keperluan tidak boleh kosong !", Toast.LENGTH_SHORT).show();
                }else {
                    // Each empty field sets its own error and returns at once, so only the first
                    // empty field in this order is marked. simpanPerubahan runs only when the type
                    // is chosen and all four fields are filled.
                    if (et_tanggal.getText().toString().isEmpty()) {
                        et_tanggal.setError("Tanggal tidak boleh kosong");
                        return;
                    }
                    if (et_jam_mulai.getText().toString().isEmpty()) {
                        et_jam_mulai.setError("Jam mulai tidak boleh kosong");
                        return;
                    }
                    if (et_jam_berakhir.getText().toString().isEmpty()) {
                        et_jam_berakhir.setError("Jam berakhir tidak boleh kosong");
                        return;
                    }
                    if (et_keterangan.getText().toString().isEmpty()) {
                        et_keterangan.setError("Keterangan tidak boleh kosong");
                        return;
                    }
                    simpanPerubahan();
                }
            }

        });
    }

    /**
     * Sends the edited form under the action "update-izin-mendesak" with the same id that showEdit
     * loaded. The +"" on each argument turns a missing value into the text "null" rather than
     * passing null.
     */
    private void simpanPerubahan() {
        showProgress(true);

        Call<IzinMendesakResponse> call = Server
                .getAPIService()
                .updateIzinMendesak( "update-izin-mendesak",
                                     getIntent().getStringExtra("izin_mendesak_id")+"",
                                     session.getUsername(),
                                     spinnerJenisKeperluan.getSelectedItem()+"",
                                     et_tanggal.getText().toString()+"",
                                     et_jam_mulai.getText().toString()+"",
                                     et_jam_berakhir.getText().toString()+"",
                                     et_keterangan.getText().toString()+"");

        call.enqueue(new Callback<IzinMendesakResponse>() {
            @Override
            public void onResponse(Call<IzinMendesakResponse> call, Response<IzinMendesakResponse> response) {
                // An HTTP success is not enough: the body's statusCode must also be the string
                // "200". Any other code shows the server's message. On success IzinActivity is
                // opened without finishing this screen.
                if (response.isSuccessful()){
                    showProgress(false);
                    IzinMendesakResponse izinMendesakResponse = response.body();
                    if (izinMendesakResponse.getStatusCode().equals("200")){
                        Toast.makeText(EditIzinMendesakActivity.this, "Pengajuan berhasil diubah", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(EditIzinMendesakActivity.this, IzinActivity.class));
                    } else {
                        Toast.makeText(EditIzinMendesakActivity.this, izinMendesakResponse.getMessage()+"", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // An HTTP error status gets a generic server-error toast, and the form keeps
                    // what was typed.
                    showProgress(false);
                    Toast.makeText(EditIzinMendesakActivity.this, "Terjadi kesalahan pada server", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<IzinMendesakResponse> call, Throwable t) {
                // Called when no response arrived at all. The Snackbar's RETRY action repeats the
                // save without the user having to press save again.
                showProgress(false);
                Snackbar snackbar = Snackbar
                        .make(findViewById(R.id.lay_edit_izin_mendesak), "Koneksi tidak stabil, Periksa koneksi internet kamu", Snackbar.LENGTH_LONG)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // RETRY sends the same form again, with the user's edits.
                                simpanPerubahan();
                            }
                        });
                snackbar.show();
            }
        });
    }

    /**
     * Loads the entry to edit under the action "edit-izin-mendesak". Its callback fills the
     * spinner and all four fields.
     */
    private void showEdit() {
        showProgress(true);

        Call<IzinMendesakResponse> call = Server
                .getAPIService()
                .editIzinMendesak( "edit-izin-mendesak",
                                   getIntent().getStringExtra("izin_mendesak_id")+"");

        call.enqueue(new Callback<IzinMendesakResponse>() {
            @Override
            public void onResponse(Call<IzinMendesakResponse> call, Response<IzinMendesakResponse> response) {
                if (response.isSuccessful()){
                    showProgress(false);
                    IzinMendesakResponse izinMendesakResponse = response.body();
                    jenis_keperluan = izinMendesakResponse.getIzinMendesak().getJenis_keperluan();
                    // getPosition looks up the server text in the array, so the stored type must
                    // match one entry exactly to be selected.
                    spinnerJenisKeperluan.setSelection(adapter.getPosition(jenis_keperluan));
                    et_tanggal.setText(izinMendesakResponse.getIzinMendesak().getTanggal());
                    et_jam_mulai.setText(izinMendesakResponse.getIzinMendesak().getJam_mulai());
                    et_jam_berakhir.setText(izinMendesakResponse.getIzinMendesak().getJam_berakhir());
                    et_keterangan.setText(izinMendesakResponse.getIzinMendesak().getKeterangan());
                }else{
                    // A non-success response only hides the progress overlay, leaving the form as
                    // the layout defines it.
                    showProgress(false);
                }
            }

            @Override
            public void onFailure(Call<IzinMendesakResponse> call, Throwable t) {
                showProgress(false);
                Snackbar snackbar = Snackbar
                        .make(findViewById(R.id.lay_edit_izin_mendesak), "Koneksi tidak stabil, Periksa koneksi internet kamu", Snackbar.LENGTH_LONG)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Restarts this screen with its own intent, so the id extra is
                                // kept and onCreate calls showEdit again.
                                finish();
                                startActivity(getIntent());
                            }
                        });
                snackbar.show();
            }
        });
    }

    /**
     * Shows the progress overlay when true. When false it uses GONE, which also removes the
     * overlay from the layout.
     */
    private void showProgress(boolean kondisi) {
        if (kondisi){
            rlProgress.setVisibility(View.VISIBLE);
        }else{
            rlProgress.setVisibility(View.GONE);
        }
    }
}
