/*
 * Shows the signed-in user's HistoryAbsen records for a date range, with a percentage summary in a
 * bottom sheet. onCreate wires views and listeners, hides the filter row and summary button, and
 * loads today's records through getHistory. getHistory is the single path to the API for startup,
 * swipe refresh and the range dialog. A successful response fills listHistoryAbsen, summary and
 * v_filter, which the RecyclerView adapter and the summary sheet then read. The range dialog's
 * date pickers write tanggalStart and tanggalEnd, which later refreshes reuse when both are set;
 * otherwise refresh falls back to today.
 */
package com.ralraria.personalia.activity.notes;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.ralraria.personalia.MainActivity;
import com.ralraria.personalia.R;
import com.ralraria.personalia.adapter.HistoryAbsenAdapter;
import com.ralraria.personalia.api.ApiService;
import com.ralraria.personalia.api.Server;
import com.ralraria.personalia.models.HistoryAbsen;
import com.ralraria.personalia.models.Summary;
import com.ralraria.personalia.response.HistoryAbsenResponse;
import com.ralraria.personalia.sessionManager.SessionManager;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryAbsenActivity extends AppCompatActivity {
    RecyclerView rvRiwayat;
    LinearLayout btnBack, iconRiwayat, btnFilter, btnRingkasan,
            filter;
    RelativeLayout rlProgress, lay_history_absen;
    SwipeRefreshLayout refresh;
    List<HistoryAbsen> listHistoryAbsen;

    Animation animScale = null;
    ApiService API;
    SessionManager session;
    TextView txtFilterTanggal;
    ImageView iconFilter, iconInfo;
    /**
     * Assigned only from a successful response; the summary sheet reads it, which is why the
     * button that opens the sheet stays hidden until then.
     */
    Summary summary;
    /**
     * Server-supplied label for the current range, reused as the heading inside the summary sheet.
     */
    String v_filter = "";
    /**
     * Range chosen in the date pickers as unpadded "year-month-day" text, e.g. "Y-3-5" for the
     * fifth of March; an empty string means no date has been picked yet.
     */
    String tanggalStart= "";
    String tanggalEnd = "";

    /**
     * Must run after setContentView, because each lookup searches the inflated layout; it also
     * builds the API client, session and bounce animation that the listeners and getHistory use.
     */
    public void findElement(){
        btnBack = findViewById(R.id.btnBack);
        btnFilter = findViewById(R.id.btnFilter);
        iconRiwayat = findViewById(R.id.iconRiwayat);
        rvRiwayat = findViewById(R.id.rvRiwayat);
        filter = findViewById(R.id.filter);
        btnRingkasan = findViewById(R.id.btnRingkasan);
        iconFilter = findViewById(R.id.iconFilter);
        iconInfo = findViewById(R.id.iconInfo);
        txtFilterTanggal = findViewById(R.id.txtFilterTanggal);
        lay_history_absen = findViewById(R.id.lay_history_absen);
        API = Server.getAPIService();
        session = new SessionManager(getApplicationContext());
        animScale = AnimationUtils.loadAnimation(this, R.anim.bounce_anim);
        rlProgress = findViewById(R.id.rlprogress);
        refresh = findViewById(R.id.refresh);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_absen);
        findElement();
        setListener();

        // Both stay hidden until getHistory succeeds, so the summary sheet cannot open before
        // summary is assigned.
        filter.setVisibility(View.GONE);
        btnRingkasan.setVisibility(View.GONE);
        Calendar calendar = Calendar.getInstance();
        int tahun = calendar.get(Calendar.YEAR);
        int bulan = calendar.get(Calendar.MONTH);
        int hari = calendar.get(Calendar.DATE);
        // Calendar.MONTH is zero-based, so 1 is added: March gives 2 and yields "Y-3-d", with
        // neither month nor day zero-padded.
        String rowTglStart = tahun+"-"+(bulan+1)+"-"+hari;
        String rowTglEnd = tahun+"-"+(bulan+1)+"-"+hari;

        // In a freshly created activity both fields are still empty, so the first load covers just
        // today.
        if(!tanggalStart.equals("") && !tanggalEnd.equals("")) {
            rowTglStart = tanggalStart;
            rowTglEnd = tanggalEnd;
        }
        getHistory(rowTglStart, rowTglEnd);
    }

    private void setListener() {
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Calendar calendar = Calendar.getInstance();
                int tahun = calendar.get(Calendar.YEAR);
                int bulan = calendar.get(Calendar.MONTH);
                int hari = calendar.get(Calendar.DATE);
                String rowTglStart = tahun+"-"+(bulan+1)+"-"+hari;
                String rowTglEnd = tahun+"-"+(bulan+1)+"-"+hari;

                // A picked range is used only when both ends were set; with one end or none set,
                // the refresh loads today.
                if(!tanggalStart.equals("") && !tanggalEnd.equals("")) {
                    rowTglStart = tanggalStart;
                    rowTglEnd = tanggalEnd;
                }
                getHistory(rowTglStart, rowTglEnd);
                // Stops the swipe spinner immediately; the rlProgress overlay covers the pending
                // request.
                refresh.setRefreshing(false);
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainActivity without finishing this screen, unlike onBackPressed.
                startActivity(new Intent(HistoryAbsenActivity.this,MainActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_not);
            }
        });

        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconFilter.startAnimation(animScale);
                showFilter();
            }
        });
        btnRingkasan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconInfo.startAnimation(animScale);
                showDetailDialogRingkasan();
            }
        });
    }

    /**
     * Builds the sheet from the bottom_sheet layout, fills it through getSummary before showing
     * it, and wires btnClose to cancel this same dialog instance.
     */
    public void showDetailDialogRingkasan() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(HistoryAbsenActivity.this, R.style.BottomSheetDialogTheme);
        //Memanggil item layout untuk ditampilkan pada Bottom Sheet
        View btSheet = LayoutInflater.from(HistoryAbsenActivity.this)
                .inflate(
                        R.layout.bottom_sheet,
                        findViewById(R.id.bottomSheetContainer)
                );
        getSummary(btSheet);
        btSheet.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.cancel();
            }
        });
        bottomSheetDialog.setContentView(btSheet);
        bottomSheetDialog.show();
    }

    /**
     * Copies each percentage string from the last loaded summary into its TextView and labels the
     * sheet with v_filter; summary must already be set, which the hidden btnRingkasan ensures
     * until the first successful load.
     */
    public void getSummary(View btSheet){
        TextView txtTanpaKeterangan, txtTerlambat, txtPulangCepat, txtTepatWaktu, txtCuti, txtIzin, txtSakit,
                txtOff, txtHadir, txtFilter, txtTerlambatPulangCepat;

        txtTanpaKeterangan = btSheet.findViewById(R.id.txtTanpaKeterangan);
        txtTerlambat = btSheet.findViewById(R.id.txtTerlambat);
        txtPulangCepat = btSheet.findViewById(R.id.txtPulangCepat);
        txtTepatWaktu = btSheet.findViewById(R.id.txtTepatWaktu);
        txtCuti = btSheet.findViewById(R.id.txtCuti);
        txtIzin = btSheet.findViewById(R.id.txtIzin);
        txtSakit = btSheet.findViewById(R.id.txtSakit);
        txtOff = btSheet.findViewById(R.id.txtOff);
        txtHadir = btSheet.findViewById(R.id.txtHadir);
        txtFilter = btSheet.findViewById(R.id.txtFilter);
        txtTerlambatPulangCepat = btSheet.findViewById(R.id.txtTerlambatPulangCepat);

        txtTanpaKeterangan.setText(summary.getTanpa_keterangan_persen());
        txtTerlambatPulangCepat.setText(summary.getTerlambat_pulang_cepat_persen());
        txtTerlambat.setText(summary.getTerlambat_persen());
        txtPulangCepat.setText(summary.getPulang_cepat_persen());
        txtTepatWaktu.setText( summary.getTepat_waktu_persen());
        txtCuti.setText( summary.getTepat_cuti_persen());
        txtIzin.setText( summary.getTepat_izin_persen());
        txtSakit.setText( summary.getTepat_sakit_persen());
        txtOff.setText( summary.getTepat_off_persen());
        txtHadir.setText( summary.getHadir_persen());
        txtFilter.setText( v_filter );
    }

    /**
     * Range dialog with two date fields filled only through date pickers, prefilled with the
     * stored range when both ends exist, and a btnLihat button that loads the range and closes the
     * dialog.
     */
    public void showFilter(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_range_filter, null);
        builder.setView(view);
        final TextView dateStart = view.findViewById(R.id.dateStart);
        final TextView dateEnd = view.findViewById(R.id.dateEnd);
        Button btnLihat = view.findViewById(R.id.btnLihat);

        // TYPE_NULL stops the fields from taking typed input, so their text only comes from the
        // pickers or the prefill.
        dateStart.setInputType(InputType.TYPE_NULL);
        dateEnd.setInputType(InputType.TYPE_NULL);

        Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        // Both pickers open at today's date, not at a previously chosen range.
        final int day = calendar.get(Calendar.DATE);

        if(!tanggalStart.equals("") && !tanggalEnd.equals("")) {
            dateStart.setText(tanggalStart);
            dateEnd.setText(tanggalEnd);
        }

        dateStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateStart.startAnimation(animScale);
                DatePickerDialog datePickerDialog = new DatePickerDialog(HistoryAbsenActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        dateStart.setText(year+"-"+(month+1)+"-"+day);
                        // Stored as soon as a date is picked rather than when btnLihat is pressed,
                        // so the value persists for later refreshes even if the dialog is
                        // dismissed.
                        tanggalStart = year+"-"+(month+1)+"-"+day;
                    }
                }, year, month,day);
                datePickerDialog.show();
            }
        });
        dateEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateEnd.startAnimation(animScale);
                DatePickerDialog datePickerDialog = new DatePickerDialog(HistoryAbsenActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        dateEnd.setText(year+"-"+(month+1)+"-"+day);
                        tanggalEnd = year+"-"+(month+1)+"-"+day;
                    }
                }, year, month,day);
                datePickerDialog.show();
            }
        });

        final AlertDialog dialog = builder.create();
        // The window is reached through the dialog returned by create and given the bg_dialog
        // background before the dialog is shown.
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_dialog));
        dialog.show();

        btnLihat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnLihat.startAnimation(animScale);
                // Both fields must hold text; an empty one shows a toast and keeps the dialog
                // open, otherwise the range in the fields is loaded and the dialog closes.
                if (dateStart.getText().toString().equals("") || dateEnd.getText().toString().equals("")) {
                    Toast.makeText(HistoryAbsenActivity.this, "Tanggal dari dan sampai wajib di isi", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    getHistory(dateStart.getText().toString(),dateEnd.getText().toString());
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Shows the overlay, then enqueues an asynchronous request with start date, end date and
     * session username; each callback path hides the overlay again.
     */
    private void getHistory(String dateStart, String dateEnd){
        showProgress(true);
        Call<HistoryAbsenResponse> call = API.getHistoryAbsen(dateStart,
                dateEnd,
                session.getUsername());
        call.enqueue(new Callback<HistoryAbsenResponse>() {
            @Override
            public void onResponse(Call<HistoryAbsenResponse> call, Response<HistoryAbsenResponse> response) {
                if(response.isSuccessful()) {
                    filter.setVisibility(View.VISIBLE);
                    btnRingkasan.setVisibility(View.VISIBLE);
                    showProgress(false);
                    HistoryAbsenResponse resp = response.body();
                    // The range label comes from the response's filter text and is kept in
                    // v_filter for the summary sheet.
                    txtFilterTanggal.setText(resp.getFilter());
                    v_filter = resp.getFilter();
                    // An empty history bounces and shows iconRiwayat, a non-empty one hides it;
                    // either way the new list goes to a new adapter, clearing old rows.
                    if(resp.getHistory().isEmpty()){
                        iconRiwayat.startAnimation(animScale);
                        iconRiwayat.setVisibility(View.VISIBLE);
                    }else{
                        iconRiwayat.setVisibility(View.GONE);
                    }
                    // summary and listHistoryAbsen are replaced in the same response, so the sheet
                    // and the list describe the same range.
                    summary = resp.getSummary();
                    listHistoryAbsen =  resp.getHistory();
                    setuprecyclerview();
                }else{
                    // A non-success status only hides the overlay, leaving the previous list,
                    // label and summary in place.
                    showProgress(false);
                }
            }

            @Override
            public void onFailure(Call<HistoryAbsenResponse> call, Throwable t) {
                showProgress(false);
                Snackbar snackbar = Snackbar.make(findViewById(R.id.lay_history_absen), "Koneksi tidak stabil, Periksa koneksi internet kamu", Snackbar.LENGTH_LONG)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry relaunches the screen with its own intent; the new
                                // instance starts with empty tanggalStart and tanggalEnd, so it
                                // loads today again.
                                finish();
                                startActivity(getIntent());
                            }
                        });
                snackbar.show();
            }
        });
    }

    /**
     * A new adapter and layout manager are built over listHistoryAbsen on every successful load.
     */
    private void setuprecyclerview() {
        HistoryAbsenAdapter adapter =  new HistoryAbsenAdapter(this, listHistoryAbsen);
        rvRiwayat.setLayoutManager( new LinearLayoutManager(this));
        rvRiwayat.setAdapter(adapter);
    }

    private void showProgress(boolean bool){
        if (bool) {
            rlProgress.setVisibility(View.VISIBLE);
        } else {
            rlProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes this screen, then MainActivity is started explicitly with
        // the slide-in animation.
        super.onBackPressed();
        startActivity(new Intent(HistoryAbsenActivity.this, MainActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_not);
    }

}
