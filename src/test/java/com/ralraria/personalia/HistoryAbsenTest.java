/*
 * Robolectric tests of the attendance history screen for user 1001 (EMP001). They cover the
 * default view of today and a date-range filter checked against the attendance records the test
 * server holds. They also check the summary sheet's percentages and the error paths for missing
 * dates, an empty range and a stopped server. filter and pick drive the filter dialog and its date
 * pickers, and label and days turn the same day offsets into the expected label and row count, so
 * the expectations follow the current date.
 */
package com.ralraria.personalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralraria.personalia.activity.notes.HistoryAbsenActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class HistoryAbsenTest extends AppTestCase {

    @Test
    public void historyOfTodayThenRangeFilterAndSummary() {
        HistoryAbsenActivity history = open();
        // Without a filter the screen shows today's date and one row per record EMP001 has today.
        assertEquals(label(0), text(history, R.id.txtFilterTanggal));
        assertEquals(days(0, 0), rows(history).getAdapter().getItemCount());
        assertEquals("07:02", rowText(history, 0, R.id.txtTimeIn));

        // The seed's four days before today: H late, H on time, Off, H leaving early.
        filter(history, -4, -1);
        await(() -> text(history, R.id.txtFilterTanggal).equals(label(-4) + " - " + label(-1)));
        assertEquals(4, days(-4, -1));
        assertEquals(4, rows(history).getAdapter().getItemCount());
        assertFalse(shown(history, R.id.iconRiwayat));

        click(history, R.id.btnRingkasan);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(label(-4) + " - " + label(-1), sheetText(sheet, R.id.txtFilter));
        // Three of the four days are H, so present is 3 of 4 = 75%; on time, late, leaving early
        // and off each cover one day, 1 of 4 = 25%; no day is unexplained or sick, so 0%.
        assertEquals("75%", sheetText(sheet, R.id.txtHadir));
        assertEquals("25%", sheetText(sheet, R.id.txtTepatWaktu));
        assertEquals("25%", sheetText(sheet, R.id.txtTerlambat));
        assertEquals("25%", sheetText(sheet, R.id.txtPulangCepat));
        assertEquals("25%", sheetText(sheet, R.id.txtOff));
        assertEquals("0%", sheetText(sheet, R.id.txtTanpaKeterangan));
        assertEquals("0%", sheetText(sheet, R.id.txtSakit));
    }

    @Test
    public void missingDatesEmptyRangeAndServerDown() {
        HistoryAbsenActivity history = open();

        click(history, R.id.btnFilter);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dates picked, Lihat is refused by toast and the dialog stays open; dismissing it
        // keeps it from being the latest dialog the next filter call finds.
        dialog.findViewById(R.id.btnLihat).performClick();
        assertEquals("Tanggal dari dan sampai wajib di isi", lastToast());
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        // Tomorrow to the day after holds no records, so the list is empty and the empty-history
        // icon shows.
        filter(history, 1, 2);
        await(() -> shown(history, R.id.iconRiwayat));
        assertEquals(0, rows(history).getAdapter().getItemCount());

        server.stop();
        // No dates are picked in this dialog, yet the test expects the connection snackbar here
        // rather than the missing-date toast.
        click(history, R.id.btnFilter);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLihat).performClick();
        await(() -> snackbar(history) != null);
        assertEquals("Koneksi tidak stabil, Periksa koneksi internet kamu", snackbar(history));
    }

    private HistoryAbsenActivity open() {
        MainActivity home = login("1001", "rahasia");
        click(home, R.id.btnHistoryAbsen);
        HistoryAbsenActivity history = next(home, HistoryAbsenActivity.class);
        await(() -> shown(history, R.id.btnRingkasan));
        return history;
    }

    /** Picks both dates (days from today) with the filter dialog's date pickers and taps Lihat. */
    private static void filter(Activity activity, int from, int to) {
        click(activity, R.id.btnFilter);
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick(dialog.findViewById(R.id.dateStart), from);
        pick(dialog.findViewById(R.id.dateEnd), to);
        dialog.findViewById(R.id.btnLihat).performClick();
    }

    private static void pick(View field, int days) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = day(days);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the picker's callbacks, so the date field is filled before
        // the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Calendar day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return c;
    }

    /** The server's date label, e.g. "5 Maret 2026". */
    private static String label(int days) {
        // The Indonesian locale gives the month names the server uses; days counts from today, so
        // -1 is yesterday.
        return new SimpleDateFormat("d MMMM yyyy", new Locale("id", "ID")).format(day(days).getTime());
    }

    /** EMP001's attendance days the server holds in the range. */
    private int days(int from, int to) {
        // Zero-padded ISO dates sort as strings in date order, and both ends are inclusive, so -4
        // to -1 spans four days; Locale.ROOT keeps the digits ASCII.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        String a = iso.format(day(from).getTime());
        String b = iso.format(day(to).getTime());
        int n = 0;
        for (JsonElement e : server.state().getAsJsonArray("absen")) {
            JsonObject d = e.getAsJsonObject();
            String t = d.get("tanggal").getAsString();
            if (d.get("sEmpID").getAsString().equals("EMP001") && t.compareTo(a) >= 0 && t.compareTo(b) <= 0) {
                n++;
            }
        }
        return n;
    }

    private static RecyclerView rows(Activity activity) {
        return activity.findViewById(R.id.rvRiwayat);
    }

    private static String rowText(Activity activity, int row, int id) {
        return sheetText(rows(activity).findViewHolderForAdapterPosition(row).itemView, id);
    }

    private static String sheetText(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
