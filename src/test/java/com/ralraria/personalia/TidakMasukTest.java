/*
 * Robolectric tests for absence and leave requests against the HR test server: listing them,
 * filing cuti and izin through the form, deleting pending ones and reading remaining leave quotas.
 * Most tests log in and reach the list through the home menu, open the form through the plus popup
 * menu, and fill it with the select, pickDate and type helpers. After submitting, they read what
 * the server stored through server.state(). The row, rows and texts helpers inspect only the
 * RecyclerView children that are laid out. The select, pickDate, rows, row and texts helpers are
 * static and package-visible.
 */
package com.ralraria.personalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralraria.personalia.activity.tidak_masuk.FormTidakMasukActivity;
import com.ralraria.personalia.activity.tidak_masuk.InformasiActivity;
import com.ralraria.personalia.activity.tidak_masuk.TidakMasukActivity;
import com.ralraria.personalia.api.Server;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import hrserver.HrServer;

/** Absence and leave requests (TidakMasukActivity, FormTidakMasukActivity, InformasiActivity). */
public class TidakMasukTest extends AppTestCase {

    /**
     * Fixed once per test instance, so every date picked and every date compared within one test
     * uses the same day.
     */
    private final LocalDate today = LocalDate.now();

    @Test
    public void cutiWithSubstituteAndPhotoIsStoredAndLowersRemainingLeave() {
        TidakMasukActivity list = openList();
        // Before the request, Cuti Tahunan shows 10 of 12 days left.
        assertEquals("Cuti Tahunan 10/12", texts(row(info(list), R.id.rv_informasiCuti, "Cuti Tahunan")));

        FormTidakMasukActivity form = newRequest(list, "Cuti");
        // Three days run from today to today + 2, which is the selesai date checked below.
        fillCuti(form, "Cuti Tahunan", 3);
        // Remaining leave still reads 10 before the request is submitted.
        assertEquals("10", text(form, R.id.txtSisaCuti));
        select(form, R.id.spinnerPengganti, "Agus Pratama");
        click(form, R.id.cb_Lampiran);
        click(form, R.id.btn_pilih);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        // An 8 × 8 bitmap is enough for the form to accept a photo and name the file.
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, shot);
        assertEquals("IMG_RADJAK.jpg", text(form, R.id.txt_nama_file));
        click(form, R.id.btn_simpan);
        await(() -> "Data Berhasil di simpan".equals(lastToast()));

        TidakMasukActivity back = next(form, TidakMasukActivity.class);
        // The user's list grows from three rows to four.
        await(() -> rows(back, R.id.rv_listTidakMasuk) == 4);
        JsonObject stored = stored("Liburan keluarga");
        assertEquals("cuti", stored.get("tipe").getAsString());
        assertEquals("1", stored.get("cuti_id").getAsString());
        // A three-day leave starting today ends on today + 2.
        assertEquals(today.plusDays(2).toString(), stored.get("selesai").getAsString());
        assertEquals("EMP004", stored.get("pengganti").getAsString());
        assertTrue(server.lampiran(stored.get("id").getAsString()).length > 0);
        // 10 − 3 leaves 7 of 12.
        assertEquals("Cuti Tahunan 7/12", texts(row(info(back), R.id.rv_informasiCuti, "Cuti Tahunan")));
    }

    @Test
    public void rowShowsItsDetailsAndOnlyAPendingRequestIsDeleted() {
        TidakMasukActivity list = openList();
        // Tapping the status card opens a sheet with the request's details.
        row(list, R.id.rv_listTidakMasuk, "Demam").findViewById(R.id.cv_status).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The perihal text holds the reason and, after a line break, the rejection reason.
        assertEquals("Demam\nAlasan Ditolak : Surat keterangan dokter tidak dilampirkan", texts(sheet.findViewById(R.id.txtPerihal)));
        assertTrue(texts(sheet.findViewById(R.id.txtRangeTanggal)).startsWith("(sakit) "));

        // Long-pressing a row that was acted on or accepted is refused with a toast. Only the
        // pending row offers the Hapus dialog.
        row(list, R.id.rv_listTidakMasuk, "Demam").performLongClick();
        assertEquals("Pengajuan sudah ada tindakan tidak bisa dihapus", lastToast());
        row(list, R.id.rv_listTidakMasuk, "Cuti Tahunan").performLongClick();
        assertEquals("Pengajuan sudah di terima tidak bisa dihapus", lastToast());
        row(list, R.id.rv_listTidakMasuk, "Mengantar orang tua").performLongClick();
        clickDialog("Hapus");
        // The user's list drops from three rows to two.
        await(() -> rows(list, R.id.rv_listTidakMasuk) == 2);
        assertEquals("Berhasil Di hapus", lastToast());
        assertNull(stored("Mengantar orang tua berobat"));
        // The server holds five requests across all users at the start, and four after the
        // deletion.
        assertEquals(4, count());
    }

    @Test
    public void cutiBeyondWhatIsLeftIsRefusedWithTheQuotaWarnings() {
        FormTidakMasukActivity form = newRequest(openList(), "Cuti");
        // Three days exceed this leave type's quota, so the form refuses them with a dialog and
        // stores nothing.
        fillCuti(form, "Cuti Istri Melahirkan", 3);
        click(form, R.id.btn_simpan);
        await(() -> dialogText().contains("Jumlah hari cuti melebihi kuota yang ditentukan"));
        clickDialog("Kembali");

        // The list that the refused form leads to is used for the next, two-day try.
        form = newRequest(next(form, TidakMasukActivity.class), "Cuti");
        fillCuti(form, "Cuti Istri Melahirkan", 2);
        click(form, R.id.btn_simpan);
        await(() -> "Data Berhasil di simpan".equals(lastToast()));

        FormTidakMasukActivity last = newRequest(next(form, TidakMasukActivity.class), "Cuti");
        fillCuti(last, "Cuti Istri Melahirkan", 1);
        // After the two stored days, nothing is left, so even a single day is refused.
        assertEquals("0", text(last, R.id.txtSisaCuti));
        click(last, R.id.btn_simpan);
        await(() -> dialogText().contains("Kuota Cuti Habis, kamu tidak bisa mengajukan Cuti Istri Melahirkan"));
        // Only the two-day request was stored: five plus one.
        assertEquals(6, count());
    }

    @Test
    public void izinFormAsksForEachFieldThenStoresTheIzin() {
        FormTidakMasukActivity form = newRequest(openList(), "Izin");
        // Each empty submit reports just the first missing field, in the order start, end, reason.
        // None of them stores anything.
        click(form, R.id.btn_simpan);
        assertEquals("Harap Pilih Tanggal Mulai", error(form, R.id.et_tgl_mulai));
        pickDate(form, R.id.et_tgl_mulai, today);
        click(form, R.id.btn_simpan);
        assertEquals("Harap Pilih Tanggal Selesai", error(form, R.id.et_tgl_selesai));
        pickDate(form, R.id.et_tgl_selesai, today);
        click(form, R.id.btn_simpan);
        assertEquals("Harap Isi Keterangan", error(form, R.id.et_keterangan));
        assertEquals(5, count());

        type(form, R.id.et_keterangan, "Urusan keluarga");
        click(form, R.id.btn_simpan);
        await(() -> "Data Berhasil di simpan".equals(lastToast()));
        next(form, TidakMasukActivity.class);
        assertEquals("izin", stored("Urusan keluarga").get("tipe").getAsString());
        // A single-day izin ends on the day it starts.
        assertEquals(today.toString(), stored("Urusan keluarga").get("selesai").getAsString());
    }

    @Test
    public void cutiFormAsksForTheLeaveTypeAndStoresALainnyaCuti() {
        FormTidakMasukActivity form = newRequest(openList(), "Cuti");
        // The year is confirmed before any leave type is chosen.
        click(form, R.id.et_tahun_cuti);
        clickDialog("OK");
        await(() -> !shown(form, R.id.rlprogress));
        pickDate(form, R.id.et_tgl_mulai, today);
        pickDate(form, R.id.et_tgl_selesai, today);
        type(form, R.id.et_keterangan, "Seminar");
        click(form, R.id.btn_simpan);
        // A missing leave type is reported by a toast, not by a field error.
        assertEquals("Keperluan Tidak Boleh Kosong !", lastToast());

        select(form, R.id.keperluan, "Lainnya");
        await(() -> !shown(form, R.id.rlprogress));
        click(form, R.id.btn_simpan);
        // After the type is chosen, the start date shows its error again, so the dates are picked
        // a second time below.
        assertEquals("Harap Pilih Tanggal Mulai", error(form, R.id.et_tgl_mulai));
        assertEquals(5, count());

        pickDate(form, R.id.et_tgl_mulai, today);
        pickDate(form, R.id.et_tgl_selesai, today);
        click(form, R.id.btn_simpan);
        await(() -> "Data Berhasil di simpan".equals(lastToast()));
        assertEquals("cuti", stored("Seminar").get("tipe").getAsString());
        // A Lainnya leave is stored with an empty cuti_id, while Cuti Tahunan stores "1".
        assertEquals("", stored("Seminar").get("cuti_id").getAsString());
    }

    @Test
    public void listShowsASnackbarWhenTheServerIsDown() {
        MainActivity home = login("1001", "rahasia");
        // The server is stopped after login, so only the list load fails.
        server.stop();
        click(home, R.id.btnTidakMasuk);
        TidakMasukActivity list = next(home, TidakMasukActivity.class);
        // The snackbar text is found by searching the whole decor view.
        await(() -> texts(list.getWindow().getDecorView()).contains("Koneksi tidak stabil, Periksa koneksi internet kamu"));
    }

    @Test
    public void maternityEndFollowsAStartPickedBeforeTheTypeAndThePhoneIsSent() {
        FormTidakMasukActivity form = newRequest(openList(), "Cuti");
        // The start date is picked before the leave type, the case this test covers.
        pickDate(form, R.id.et_tgl_mulai, today);
        select(form, R.id.keperluan, "Cuti Melahirkan");
        DateTimeFormatter dmy = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        // Choosing Cuti Melahirkan fills the end date as start + 90 days in dd-MM-yyyy form.
        assertEquals(today.plusDays(90).format(dmy), text(form, R.id.et_tgl_selesai));
        // Picking a new start through the date group moves the end with it: start + 1 gives end +
        // 91.
        pickDate(form, R.id.group_tanggal_mulai, today.plusDays(1));
        assertEquals(today.plusDays(91).format(dmy), text(form, R.id.et_tgl_selesai));
        click(form, R.id.et_tahun_cuti);
        clickDialog("OK");
        await(() -> shown(form, R.id.group_keterangan_cuti));
        type(form, R.id.et_keterangan, "Melahirkan");
        type(form, R.id.et_noHP, "081234567890");
        click(form, R.id.btn_simpan);
        await(() -> "Data Berhasil di simpan".equals(lastToast()));
        // The stored date uses LocalDate's ISO yyyy-MM-dd form.
        assertEquals(today.plusDays(91).toString(), stored("Melahirkan").get("selesai").getAsString());
        assertEquals("081234567890", stored("Melahirkan").get("no_hp").getAsString());
    }

    @Test
    public void cutiIsStoredWithoutSubstituteWhenNobodyCanReplace() {
        // User 3001 has nobody who can substitute, so pengganti is stored as an empty string.
        MainActivity home = login("3001", "rahasia");
        click(home, R.id.btnTidakMasuk);
        FormTidakMasukActivity form = newRequest(next(home, TidakMasukActivity.class), "Cuti");
        fillCuti(form, "Cuti Tahunan", 1);
        click(form, R.id.btn_simpan);
        await(() -> "Data Berhasil di simpan".equals(lastToast()));
        assertEquals("", stored("Liburan keluarga").get("pengganti").getAsString());
    }

    @Test
    public void substitutesLoadOnceTheServerAnswersAgain() {
        TidakMasukActivity list = openList();
        // The port is kept so the server can be restarted on the same address one second later on
        // another thread. Meanwhile newRequest and select wait until the substitute list holds
        // Agus Pratama.
        int port = server.port();
        server.stop();
        Executors.newSingleThreadScheduledExecutor().schedule(() -> server = HrServer.start(port), 1, TimeUnit.SECONDS);
        select(newRequest(list, "Cuti"), R.id.spinnerPengganti, "Agus Pratama");
    }

    @Test
    public void remainingLeaveErrorHidesTheProgress() {
        FormTidakMasukActivity form = newRequest(openList(), "Cuti");
        // Set after the form has loaded: the base URL property gets an extra path under the
        // server. The test passes only if the progress overlay is hidden after the year is
        // confirmed.
        System.setProperty(Server.BASE_URL_PROPERTY, server.baseUrl() + "x/");
        select(form, R.id.keperluan, "Cuti Tahunan");
        click(form, R.id.et_tahun_cuti);
        clickDialog("OK");
        await(() -> !shown(form, R.id.rlprogress));
    }

    private static String dialogText() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void aRecycledRowTakesItsOwnStatusColour() {
        // User 1002's list includes a Seminar row.
        MainActivity home = login("1002", "budi123");
        click(home, R.id.btnTidakMasuk);
        TidakMasukActivity list = next(home, TidakMasukActivity.class);
        await(() -> row(list, R.id.rv_listTidakMasuk, "Seminar") != null);
        RecyclerView rv = list.findViewById(R.id.rv_listTidakMasuk);
        int seminar = rv.getChildAdapterPosition(row(list, R.id.rv_listTidakMasuk, "Seminar"));
        // With two rows, 1 − seminar is the other row's position: 0 becomes 1, and 1 becomes 0.
        // The card returned by recycled must show the white colour the test expects for Seminar,
        // not the other row's colour.
        CardView card = recycled(rv, 1 - seminar, seminar).findViewById(R.id.cv_status);
        assertEquals(Color.WHITE, card.getCardBackgroundColor().getDefaultColor());
    }

    private TidakMasukActivity openList() {
        MainActivity home = login("1001", "rahasia");
        click(home, R.id.btnTidakMasuk);
        TidakMasukActivity list = next(home, TidakMasukActivity.class);
        // The list has loaded once the Demam row is laid out.
        await(() -> row(list, R.id.rv_listTidakMasuk, "Demam") != null);
        return list;
    }

    private InformasiActivity info(TidakMasukActivity list) {
        click(list, R.id.btnInfo);
        InformasiActivity info = next(list, InformasiActivity.class);
        await(() -> row(info, R.id.rv_informasiCuti, "Cuti Tahunan") != null);
        return info;
    }

    /** Taps "+" and the popup menu item with this title; returns the form it opens. */
    private FormTidakMasukActivity newRequest(TidakMasukActivity list, String title) {
        // The click builds a popup menu, and the listener of the item with the matching title is
        // called directly. With no match, nothing is clicked and no form is started.
        click(list, R.id.btn_plus);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            if (item.getTitle().toString().equals(title)) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
            }
        }
        FormTidakMasukActivity form = next(list, FormTidakMasukActivity.class);
        // The form is ready only when the leave types are listed and the substitute spinner has an
        // adapter.
        await(() -> ((Spinner) form.findViewById(R.id.keperluan)).getCount() > 0
                && ((Spinner) form.findViewById(R.id.spinnerPengganti)).getAdapter() != null);
        return form;
    }

    /** Leave type, this year, from today for the given days, with a reason. */
    private void fillCuti(FormTidakMasukActivity form, String type, int days) {
        select(form, R.id.keperluan, type);
        click(form, R.id.et_tahun_cuti);
        clickDialog("OK");
        // The leave details group is shown only after the year is confirmed.
        await(() -> shown(form, R.id.group_keterangan_cuti));
        pickDate(form, R.id.et_tgl_mulai, today);
        // The end date is inclusive: 1 day ends today, and 3 days end on today + 2.
        pickDate(form, R.id.et_tgl_selesai, today.plusDays(days - 1));
        type(form, R.id.et_keterangan, "Liburan keluarga");
    }

    static void select(Activity activity, int id, String item) {
        Spinner spinner = activity.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            // A prefix match is enough. The loop does not stop, so when several items match, the
            // last one is selected.
            if (spinner.getItemAtPosition(i).toString().startsWith(item)) {
                spinner.setSelection(i);
            }
        }
        await(() -> spinner.getSelectedItem().toString().startsWith(item));
    }

    static void pickDate(Activity activity, int id, LocalDate date) {
        click(activity, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, while LocalDate months start at 1: March is 3 in
        // LocalDate and 2 here.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the date listener posted before the caller reads
        // the fields.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int count() {
        // Counts the requests of every user, not only the ones shown in the list.
        return server.state().getAsJsonArray("tidak_masuk").size();
    }

    private JsonObject stored(String keterangan) {
        // Returns the first entry whose keterangan is exactly equal, or null when none is.
        for (JsonElement e : server.state().getAsJsonArray("tidak_masuk")) {
            if (e.getAsJsonObject().get("keterangan").getAsString().equals(keterangan)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static int rows(Activity activity, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(listId)).getAdapter();
        // -1 tells an adapter that is not set yet apart from an empty list.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** The list row showing this text, or null. */
    static View row(Activity activity, int listId, String text) {
        RecyclerView list = activity.findViewById(listId);
        // Only attached children are scanned, so rows scrolled out of view are not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The texts of the view and its children, joined by spaces. */
    static String texts(View view) {
        // A TextView, including buttons and edit texts, gives its own text and is not searched
        // further.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each child's text is prefixed with a space, and the result is trimmed: "Cuti
                // Tahunan" and "10/12" give "Cuti Tahunan 10/12".
                out.append(' ').append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString().trim();
    }
}
