/*
 * Robolectric tests of urgent permits for user 1001. They cover filing a permit through the form,
 * opening and editing one with two taps on its row, and deleting by long press, which is allowed
 * only for a pending permit. They also cover the form's field checks. Each test starts from
 * openList, then checks both the list rows, found with TidakMasukTest's helpers, and the
 * izin_mendesak records the test server holds, looked up by keterangan through stored. pickTime
 * and picker drive the time picker and month picker dialogs.
 */
package com.ralraria.personalia;

import static com.ralraria.personalia.TidakMasukTest.pickDate;
import static com.ralraria.personalia.TidakMasukTest.row;
import static com.ralraria.personalia.TidakMasukTest.rows;
import static com.ralraria.personalia.TidakMasukTest.select;
import static com.ralraria.personalia.TidakMasukTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.Spinner;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralraria.personalia.activity.izin_mendesak.EditIzinMendesakActivity;
import com.ralraria.personalia.activity.izin_mendesak.FormIzinMendesakActivity;
import com.ralraria.personalia.activity.izin_mendesak.IzinActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import hrserver.HrServer;

/** Urgent permits (IzinActivity, FormIzinMendesakActivity, EditIzinMendesakActivity). */
public class IzinTest extends AppTestCase {

    /**
     * Fixed when the test instance is built; the date picked in the form and the stored date
     * expected later both come from it.
     */
    private final LocalDate today = LocalDate.now();

    @Test
    public void newPermitIsStoredAndListed() {
        IzinActivity list = openList();
        click(list, R.id.btnPermohonan);
        FormIzinMendesakActivity form = next(list, FormIzinMendesakActivity.class);
        select(form, R.id.spinnerJenisKeperluan, "Pulang Cepat");
        pickDate(form, R.id.et_tanggal, today);
        pickTime(form, R.id.et_jam_mulai, 13, 0);
        pickTime(form, R.id.et_jam_berakhir, 15, 30);
        type(form, R.id.et_keterangan, "Kontrol ke dokter gigi");
        click(form, R.id.btn_simpan);
        await(() -> "Pengajuan berhasil".equals(lastToast()));

        IzinActivity back = next(form, IzinActivity.class);
        // The list line joins the keterangan with both times zero-padded as "HH:mm - HH:mm".
        await(() -> row(back, R.id.rv_listIzin, "Kontrol ke dokter gigi, pada jam 13:00 - 15:30") != null);
        JsonObject stored = stored("Kontrol ke dokter gigi");
        assertEquals("Pulang Cepat", stored.get("jenis_keperluan").getAsString());
        // The server keeps the date as day-month-year without padding: day 5 of month 3 gives
        // "5-3-" followed by the year.
        assertEquals(today.getDayOfMonth() + "-" + today.getMonthValue() + "-" + today.getYear(), stored.get("tanggal").getAsString());
        assertEquals("15:30", stored.get("jam_berakhir").getAsString());
    }

    @Test
    public void doubleTapOpensThePermitAndSavesItsChanges() {
        IzinActivity list = openList();
        // Two clicks on the same row open the edit screen, whose fields then load the permit's
        // saved values.
        row(list, R.id.rv_listIzin, "Mengantar anak").performClick();
        row(list, R.id.rv_listIzin, "Mengantar anak").performClick();
        EditIzinMendesakActivity edit = next(list, EditIzinMendesakActivity.class);
        await(() -> text(edit, R.id.et_keterangan).equals("Mengantar anak ke sekolah"));
        assertEquals("Datang Terlambat", ((Spinner) edit.findViewById(R.id.spinnerJenisKeperluan)).getSelectedItem());
        assertEquals("07:00 09:00", text(edit, R.id.et_jam_mulai) + " " + text(edit, R.id.et_jam_berakhir));

        pickTime(edit, R.id.et_jam_mulai, 8, 0);
        pickTime(edit, R.id.et_jam_berakhir, 10, 30);
        // The picked times show unpadded as "8:0", while the record stored after saving reads
        // "08:00" and the list shows "08:00 - 10:30".
        assertEquals("8:0 10:30", text(edit, R.id.et_jam_mulai) + " " + text(edit, R.id.et_jam_berakhir));
        type(edit, R.id.et_keterangan, "Ban motor bocor");
        // The first try finds the server down; its RETRY sends the same edits again.
        int port = server.port();
        server.stop();
        click(edit, R.id.btn_simpan);
        await(() -> snackbar(edit) != null);
        // Restarted on the same port, so the address the app already uses reaches the new
        // instance; the field is replaced so later state() reads come from it.
        server = HrServer.start(port);
        // Saving replaces the old keterangan, so afterwards no record keeps "Mengantar anak ke
        // sekolah".
        edit.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        await(() -> "Pengajuan berhasil diubah".equals(lastToast()));
        IzinActivity back = next(edit, IzinActivity.class);
        await(() -> row(back, R.id.rv_listIzin, "Ban motor bocor, pada jam 08:00 - 10:30") != null);
        assertEquals("08:00", stored("Ban motor bocor").get("jam_mulai").getAsString());
        assertNull(stored("Mengantar anak ke sekolah"));
    }

    @Test
    public void onlyAPendingPermitIsDeletedInAnyMonth() {
        IzinActivity list = openList();
        // A long press on an accepted permit is refused by toast; on a pending one it offers a
        // delete dialog, and after Hapus one row is left.
        row(list, R.id.rv_listIzin, "Mengurus dokumen").performLongClick();
        assertEquals("Pengajuan sudah di terima tidak bisa dihapus", lastToast());
        row(list, R.id.rv_listIzin, "Mengantar anak").performLongClick();
        clickDialog("Hapus");
        await(() -> rows(list, R.id.rv_listIzin) == 1);
        assertEquals("Berhasil Di hapus", lastToast());
        assertNull(stored("Mengantar anak ke sekolah"));

        LocalDate lastMonth = today.minusMonths(1);
        click(list, R.id.btnFilter);
        // The month and year wheels share a parent: child 0 takes a zero-based month, hence
        // getMonthValue() - 1, and child 1 takes the year.
        ViewGroup pickers = (ViewGroup) picker(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getParent();
        ((NumberPicker) pickers.getChildAt(0)).setValue(lastMonth.getMonthValue() - 1);
        ((NumberPicker) pickers.getChildAt(1)).setValue(lastMonth.getYear());
        clickDialog("OK");
        await(() -> row(list, R.id.rv_listIzin, "Keperluan keluarga") != null);
        row(list, R.id.rv_listIzin, "Keperluan keluarga").performLongClick();
        // Last month's permit already has an action on it and is refused with its own message.
        assertEquals("Pengajuan sudah ada tindakan tidak bisa dihapus", lastToast());
        // Two permits are left in the server across all months after the one deletion.
        assertEquals(2, server.state().getAsJsonArray("izin_mendesak").size());
    }

    @Test
    public void formAsksForEachFieldAndShowsTheServersRefusal() {
        IzinActivity list = openList();
        click(list, R.id.btnPermohonan);
        FormIzinMendesakActivity form = next(list, FormIzinMendesakActivity.class);
        // Each tap reports the first missing field, in the order purpose, date, start, end,
        // keterangan; the purpose comes as a toast, the rest as errors on their fields.
        click(form, R.id.btn_simpan);
        assertEquals("Jenis keperluan tidak boleh kosong !", lastToast());
        select(form, R.id.spinnerJenisKeperluan, "Keluar Kantor");
        click(form, R.id.btn_simpan);
        assertEquals("Tanggal tidak boleh kosong", error(form, R.id.et_tanggal));
        pickDate(form, R.id.et_tanggal, today);
        click(form, R.id.btn_simpan);
        assertEquals("Jam mulai tidak boleh kosong", error(form, R.id.et_jam_mulai));
        pickTime(form, R.id.et_jam_mulai, 10, 0);
        click(form, R.id.btn_simpan);
        assertEquals("Jam berakhir tidak boleh kosong", error(form, R.id.et_jam_berakhir));
        // An end of 9:00 before a start of 10:00 gets past the field checks; the refusal comes
        // back later as a toast and nothing is stored.
        pickTime(form, R.id.et_jam_berakhir, 9, 0);
        click(form, R.id.btn_simpan);
        assertEquals("Keterangan tidak boleh kosong", error(form, R.id.et_keterangan));

        type(form, R.id.et_keterangan, "Rapat di dinas");
        click(form, R.id.btn_simpan);
        await(() -> "Jam berakhir harus setelah jam mulai".equals(lastToast()));
        assertNull(stored("Rapat di dinas"));
    }

    private IzinActivity openList() {
        MainActivity home = login("1001", "rahasia");
        click(home, R.id.btnIzin);
        IzinActivity list = next(home, IzinActivity.class);
        // Waiting for this month's two rows makes sure the list has loaded before any row is
        // touched.
        await(() -> rows(list, R.id.rv_listIzin) == 2);
        return list;
    }

    private static void pickTime(Activity activity, int id, int hour, int minute) {
        click(activity, id);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the time-set callback, so the field holds the time before
        // the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first NumberPicker under the view: the month wheel of the month picker. */
    private static NumberPicker picker(View view) {
        // Depth-first; null when no NumberPicker lies under the view.
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NumberPicker found = picker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private JsonObject stored(String keterangan) {
        for (JsonElement e : server.state().getAsJsonArray("izin_mendesak")) {
            // The first record with exactly this keterangan, or null when none has it.
            if (e.getAsJsonObject().get("keterangan").getAsString().equals(keterangan)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
