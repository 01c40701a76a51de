/*
 * Shows the signed-in user's absence requests for one year in a list, loaded from the server
 * through Retrofit, and lets the user filter by year, add a request or delete one. onCreate binds
 * the views with findElement, loads the current year and then wires the listeners. The year
 * picker, swipe-to-refresh and a successful delete all reload through getListTidakMasuk. That
 * method toggles the progress overlay, stores the result in listTidakMasuk and rebuilds the
 * adapter. The public methods onHoldRow and showDetailDialogDetail take a single item: the first
 * can lead to a confirmation dialog and a delete call, the second opens a bottom sheet with the
 * item's details.
 */
package com.ralraria.personalia.activity.tidak_masuk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.developer.kalert.KAlertDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.ralraria.personalia.MainActivity;
import com.ralraria.personalia.R;
import com.ralraria.personalia.adapter.TidakMasukAdapter;
import com.ralraria.personalia.api.ApiService;
import com.ralraria.personalia.api.Server;
import com.ralraria.personalia.models.TidakMasuk;
import com.ralraria.personalia.response.ResponseData;
import com.ralraria.personalia.response.TidakMasukResponse;
import com.ralraria.personalia.sessionManager.SessionManager;
import com.ralraria.personalia.widget.CustomAlertDialog;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TidakMasukActivity extends AppCompatActivity {
    LinearLayout btn_plus;
    LinearLayout btn_filter;
    LinearLayout btn_back;
    PopupMenu popupMenu;
    RecyclerView rv_listTidakMasuk;
    /**
     * Created once with the activity and never reassigned, so every "current year" below comes
     * from the moment the activity was created, not from when a reload happens.
     */
    Calendar calendar = Calendar.getInstance();
    SwipeRefreshLayout refresh;
    LinearLayout icon_tidak_ada_permohonan;
    private CustomAlertDialog alert;
    private ApiService API;
    private SessionManager session;
    private RelativeLayout rlProgress;
    RelativeLayout lay_tidak_masuk;
    Animation animScale = null;
    /**
     * Replaced on each successful load and read by setuprecyclerview, so it always holds the most
     * recently fetched year.
     */
    List<TidakMasuk> listTidakMasuk;
    LinearLayout btnInfo;

    /**
     * Must run after setContentView, because findViewById only finds views in the inflated layout.
     * btn_plus is looked up before the PopupMenu is created because it is the menu's anchor.
     */
    public void findElement() {
        btn_plus = findViewById(R.id.btn_plus);
        btn_filter = findViewById(R.id.btn_filter);
        btn_back = findViewById(R.id.btn_back);
        rlProgress = findViewById(R.id.rlprogress);
        lay_tidak_masuk = findViewById(R.id.lay_tidak_masuk);
        popupMenu =
                new PopupMenu(this, btn_plus);
        rv_listTidakMasuk = findViewById(R.id.rv_listTidakMasuk);
        icon_tidak_ada_permohonan = findViewById(R.id.icon_tidak_ada_permohonan);
        API = Server.getAPIService();
        session =
                new SessionManager(getApplicationContext());
        animScale = AnimationUtils.loadAnimation(this, R.anim.bounce_anim);
        refresh = findViewById(R.id.refresh);
        btnInfo = findViewById(R.id.btnInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tidak_masuk);
        findElement();
        // The empty-state icon stays hidden until a load returns an empty list.
        icon_tidak_ada_permohonan.setVisibility(View.GONE);
        // The menu is inflated once. Each item's title later becomes the "tipe" extra for the
        // form.
        popupMenu.getMenuInflater().inflate(R.menu.tidak_masuk_menu, popupMenu.getMenu());
        // The "yyyy" pattern gives a four-digit year string, which is the only filter the list
        // request takes.
        SimpleDateFormat tahun = new SimpleDateFormat("yyyy");
        String getTahun = tahun.format(calendar.getTime());
        getListTidakMasuk(getTahun);
        setListener();
    }

    private void setListener() {
        btn_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(TidakMasukActivity.this, new MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        String year = String.valueOf(selectedYear);
                        getListTidakMasuk(year);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
                // The picker range starts at the fixed lower bound and ends 50 years after the
                // current year. It opens on the current year, not on the year last picked.
                SimpleDateFormat tahun = new SimpleDateFormat("yyyy");
                String getTahun = tahun.format(calendar.getTime());
                int tahun_max_convert = Integer.parseInt(getTahun) + 50;
                builder.setMinYear(2021).setActivatedYear(Integer.parseInt(getTahun)).setMaxYear(tahun_max_convert).showYearOnly()
                        .setTitle("Silahkan Pilih Tahun")
                        .build().show();
            }
        });

        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TidakMasukActivity.this, InformasiActivity.class));
            }
        });

        btn_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is set again on every click, replacing the previous one. The chosen
                // title goes to the form as "tipe". This activity then finishes, so the form does
                // not return to this instance.
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        String item = menuItem.getTitle().toString();
                        Intent intent = new Intent(TidakMasukActivity.this, FormTidakMasukActivity.class);
                        intent.putExtra("tipe", item);
                        startActivity(intent);
                        finish();
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always reloads the current year, even if another year was picked in
                // the filter. The swipe spinner is stopped at once, before the request finishes;
                // the progress overlay is what shows the load is still running.
                SimpleDateFormat tahun = new SimpleDateFormat("yyyy");
                String getTahun = tahun.format(calendar.getTime());
                getListTidakMasuk(getTahun);
                refresh.setRefreshing(false);
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both this button and onBackPressed start MainActivity and finish this screen
                // instead of just popping the back stack. Only this path adds the slide animation.
                startActivity(new Intent(TidakMasukActivity.this, MainActivity.class));
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_not);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * The request runs asynchronously through enqueue. Retrofit on Android delivers the callbacks
     * on the main thread, which is why they can touch views directly. Every outcome hides the
     * progress overlay. An unsuccessful HTTP response leaves the previous list on screen.
     */
    private void getListTidakMasuk(String tahun) {
        showProgress(true);
        Call<TidakMasukResponse> call = API.getListTidakMasuk(tahun, session.getUsername(), "get-tidak-masuk");
        call.enqueue(new Callback<TidakMasukResponse>() {
            @Override
            public void onResponse(Call<TidakMasukResponse> call, Response<TidakMasukResponse> response) {
                if (response.isSuccessful()) {
                    showProgress(false);
                    TidakMasukResponse tidakMasukResponse = response.body();
                    // An empty list shows the animated empty-state icon; a non-empty one hides it,
                    // in case an earlier load had shown it.
                    if (tidakMasukResponse.getTidak_masuk().isEmpty()) {
                        icon_tidak_ada_permohonan.startAnimation(animScale);
                        icon_tidak_ada_permohonan.setVisibility(View.VISIBLE);
                    } else {
                        icon_tidak_ada_permohonan.setVisibility(View.GONE);
                    }
                    listTidakMasuk = tidakMasukResponse.getTidak_masuk();
                    // A new adapter and layout manager are attached on every load rather than
                    // updating the existing adapter.
                    setuprecyclerview();
                } else {
                    showProgress(false);
                }
            }

            @Override
            public void onFailure(Call<TidakMasukResponse> call, Throwable t) {
                showProgress(false);
                // Retry finishes the activity and restarts it with the same intent, so onCreate
                // reloads the current year from scratch.
                Snackbar snackbar = Snackbar.make(findViewById(R.id.lay_tidak_masuk), "Koneksi tidak stabil, Periksa koneksi internet kamu", Snackbar.LENGTH_LONG).setAction("Coba Lagi", new View.OnClickListener() {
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

    private void setuprecyclerview() {
        TidakMasukAdapter tidakMasukAdapter = new TidakMasukAdapter(this, listTidakMasuk);
        rv_listTidakMasuk.setLayoutManager(new LinearLayoutManager(this));
        rv_listTidakMasuk.setAdapter(tidakMasukAdapter);
    }

    public void onHoldRow(TidakMasuk tidakMasuk) {
        // Only status "0" reaches the delete confirmation. Statuses "1" and "2" each get their own
        // message, and any other value gets a generic message that the request has already been
        // acted on.
        if (tidakMasuk.getApproval_status().equals("0")) {
            show_dialog(tidakMasuk.getId(), tidakMasuk);
        } else if (tidakMasuk.getApproval_status().equals("1")) {
            Toast.makeText(this, "Pengajuan sedang di proses tidak bisa dihapus", Toast.LENGTH_LONG).show();
        } else if (tidakMasuk.getApproval_status().equals("2")) {
            Toast.makeText(this, "Pengajuan sudah di terima tidak bisa dihapus", Toast.LENGTH_LONG).show();

        } else {
            Toast.makeText(this, "Pengajuan sudah ada tindakan tidak bisa dihapus", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On success the current year is reloaded. This is not necessarily the year that was being
     * viewed. A call that does not reach the server only shows a toast.
     */
    public void senddeleteListTidakMasuk(String id) {
        // The action string tells the shared endpoint to delete the record with this id.
        Call<ResponseData> call = API.deleteListTidakMasuk(id, "delete-tidak-masuk");
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {

                // Only a successful HTTP response shows the success toast and triggers a reload;
                // other responses are only logged.
                Log.d("response", String.valueOf(response.isSuccessful()));
                if (response.isSuccessful()) {
                    Toast.makeText(TidakMasukActivity.this, "Berhasil Di hapus", Toast.LENGTH_SHORT).show();
                    SimpleDateFormat tahun = new SimpleDateFormat("yyyy");
                    String getTahun = tahun.format(calendar.getTime());
                    getListTidakMasuk(getTahun);
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                Toast.makeText(TidakMasukActivity.this, "Gagal Di hapus, Periksa koneksi internet kamu", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void show_dialog(String id, TidakMasuk tidakMasuk) {
        // The message shows the request's date range and purpose, so the user can confirm they
        // picked the right row.
        new KAlertDialog(this, KAlertDialog.WARNING_TYPE)
                .setTitleText("Konfirmasi")
                .setContentText("Kamu yakin mengahapus pengajuan tidak masuk tanggal: " + tidakMasuk.getRange_tanggal() + " perihal " + tidakMasuk.getKeperluan() + "?")
                .setConfirmText("Hapus")
                .setCancelText("Batalkan")
                .cancelButtonColor(R.drawable.btn_primary, this)
                .confirmButtonColor(R.drawable.btn_danger, this)
                .setCancelClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        // The dialog is dismissed before the delete call is sent. The cancel
                        // button only dismisses it and sends nothing.
                        sDialog.dismissWithAnimation();
                        senddeleteListTidakMasuk(id);
                    }
                }).show();
    }

    public void showDetailDialogDetail(TidakMasuk tidakMasuk) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(
                this, R.style.BottomSheetDialogTheme
        );
        // The sheet layout is inflated with the bottom sheet container as parent, then handed to
        // the dialog as its content.
        View btSheet = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_tidak_masuk, findViewById(R.id.bottomSheetContainer));
        TextView perihal = btSheet.findViewById(R.id.txtPerihal);
        TextView txtDisetujuiKepalaUnit = btSheet.findViewById(R.id.txtDisetujuiKepalaUnit);
        TextView txtDisetujuiKepalaBidang = btSheet.findViewById(R.id.txtDisetujuiKepalaBidang);
        TextView txtPname = btSheet.findViewById(R.id.txtPname);
        TextView txtPjabatan = btSheet.findViewById(R.id.txtPjabatan);
        TextView txtRangeTanggal = btSheet.findViewById(R.id.txtRangeTanggal);
        TextView titleTidakMasuk = btSheet.findViewById(R.id.titleTidakMasuk);
        LinearLayout rawPengganti = btSheet.findViewById(R.id.rawPengganti);
        ImageView icon = btSheet.findViewById(R.id.icon);
        // The substitute row is shown only when a substitute name is present.
        if (tidakMasuk.getP_pengganti().isEmpty()) {
            rawPengganti.setVisibility(View.GONE);
        } else {
            rawPengganti.setVisibility(View.VISIBLE);
        }
        txtRangeTanggal.setText("(" + tidakMasuk.getTipe() + ") " + tidakMasuk.getRange_tanggal());
        // A non-empty rejection reason is added on a new line below the purpose.
        if (tidakMasuk.getAlasan_ditolak().isEmpty()) {
            perihal.setText(tidakMasuk.getKeperluan());
        } else {
            perihal.setText(tidakMasuk.getKeperluan() + "\nAlasan Ditolak : " + tidakMasuk.getAlasan_ditolak());

        }
        // Status "1" shows the refresh icon, "2" the check icon, and "4" or "5" the cancel icon.
        if (tidakMasuk.getApproval_status().equals("1")) {
            icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_refresh));
        } else if (tidakMasuk.getApproval_status().equals("2")) {
            icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_checked));
        } else if (tidakMasuk.getApproval_status().equals("4") || tidakMasuk.getApproval_status().equals("5")) {
            icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_cancel));
        } else {
            // For any other status the icon is removed and the title's margins are reset to zero,
            // so no space is left where the icon was.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(0, 0, 0, 0);
            titleTidakMasuk.setLayoutParams(params);
            icon.setVisibility(View.GONE);
        }
        txtDisetujuiKepalaUnit.setText(tidakMasuk.getTanggal_persetujuan_unit());
        txtDisetujuiKepalaBidang.setText(tidakMasuk.getTanggal_persetujuan_departeman());
        txtPname.setText(tidakMasuk.getP_pengganti());
        txtPjabatan.setText(tidakMasuk.getP_jabatan());
        // Close cancels the dialog. Its views are built again on each call, so nothing carries
        // over between openings.
        btSheet.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.cancel();
            }
        });

        bottomSheetDialog.setContentView(btSheet);
        bottomSheetDialog.show();
    }

    /**
     * Toggles the full-screen progress overlay. getListTidakMasuk turns it on before each request
     * and off in every callback branch.
     */
    private void showProgress(boolean bool) {
        if (bool) {
            rlProgress.setVisibility(View.VISIBLE);
        } else {
            rlProgress.setVisibility(View.GONE);
        }
    }
}
