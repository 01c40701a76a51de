/*
 * Robolectric tests of overtime for users 1001 and 3001. They cover conditional overtime started
 * and finished after scanning the hospital's QR code, and replacing an absent colleague. They
 * cover refusals too: a wrong code, an empty form, a position away from work and a plan the server
 * turns down. Planned overtime taken from the monthly list and the monthly records with their
 * refusal reasons are covered as well. atWork places the device before every test, scanned and
 * decode feed a generated QR image to the scanner, and lembur and absen read the server's records
 * to check what the app sent.
 */
package com.ralraria.personalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.codescanner.CodeScanner;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralraria.personalia.activity.lembur.CatatanLemburActivity;
import com.ralraria.personalia.activity.lembur.DetailLemburActivity;
import com.ralraria.personalia.activity.lembur.DetailTerencanaActivity;
import com.ralraria.personalia.activity.lembur.ScannerLemburActivity;
import com.ralraria.personalia.activity.lembur.TerencanaActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Conditional overtime, planned overtime and the overtime records. */
public class LemburTest extends AppTestCase {

    /**
     * A code the scanner accepts; the other text tried, "Rumah Sakit Lain", is refused.
     */
    private static final String QR_LEMBUR = "Developer Sample Hospital : Sample Developer";

    /**
     * The phone stands at the seed's work location, and Robolectric's media player is told the
     * length of the scanner's beep sound: it knows no media by itself and plays a data source only
     * once told its length.
     */
    @Before
    public void atWork() {
        locate(-6.914744, 107.609810);
        // MediaInfo takes the duration, 200 ms, and the preparation delay, 0, and the same values
        // are given for any data source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    @Test
    public void conditionalOvertimeStartsAndFinishes() throws Exception {
        MainActivity home = login("1001", "rahasia");
        click(home, R.id.btnLemburKondisional);
        DetailLemburActivity detail = scanned(home, DetailLemburActivity.class);
        await(() -> shown(detail, R.id.btnMulai));
        assertEquals("Kamu berada di lokasi kamu bekerja", text(detail, R.id.distancelocation));
        ((Spinner) detail.findViewById(R.id.spinnerJenisKeperluan)).setSelection(1);
        // Purpose position 1, set just above, replaces no one: the stored record gets an empty
        // mengganti_employee, and time_out stays empty until Selesai.
        type(detail, R.id.et_keterangan, "Membantu pasien gawat darurat");
        click(detail, R.id.btnMulai);
        await(() -> dialogShows("Lembur Membantu pasien gawat darurat dimulai"));
        JsonObject lembur = lembur("Membantu pasien gawat darurat");
        assertEquals("Lembur Kondisional", lembur.get("tipe").getAsString());
        assertEquals("", lembur.get("mengganti_employee").getAsString());
        assertFalse(lembur.get("time_in").getAsString().isEmpty());
        assertEquals("", lembur.get("time_out").getAsString());
        clickDialog("OK");

        // OK on the started dialog returns home; scanning again shows the open overtime with
        // Selesai and its stored start time.
        home = next(detail, MainActivity.class);
        click(home, R.id.btnLemburKondisional);
        DetailLemburActivity again = scanned(home, DetailLemburActivity.class);
        await(() -> shown(again, R.id.btnSelesai));
        assertFalse(shown(again, R.id.btnMulai));
        assertEquals(lembur.get("time_in").getAsString(), text(again, R.id.txtWaktu));
        click(again, R.id.btnSelesai);
        clickDialog("Selesai");
        await(() -> dialogShows("Lembur Selesai"));
        assertFalse(lembur("Membantu pasien gawat darurat").get("time_out").getAsString().isEmpty());
    }

    @Test
    public void replacingAShiftSendsTheAbsentColleague() throws Exception {
        MainActivity home = login("1001", "rahasia");
        click(home, R.id.btnLemburKondisional);
        DetailLemburActivity detail = scanned(home, DetailLemburActivity.class);
        await(() -> shown(detail, R.id.btnMulai));
        ((Spinner) detail.findViewById(R.id.spinnerJenisKeperluan)).setSelection(2);
        // Position 2 asks for a colleague: the form lists the one absent employee, Dewi Lestari
        // marked Sakit, and the record gets EMP003 and the id of her attendance record as
        // absent_id.
        await(() -> shown(detail, R.id.formAbsenEmployee));
        Spinner colleagues = detail.findViewById(R.id.spinnerAbsenEmployee);
        assertEquals(1, colleagues.getCount());
        assertTrue(colleagues.getSelectedItem().toString().startsWith("Dewi Lestari | Sakit"));
        type(detail, R.id.et_keterangan, "Jaga pagi");
        click(detail, R.id.btnMulai);
        await(() -> dialogShows("Lembur Jaga pagi dimulai"));
        JsonObject lembur = lembur("Jaga pagi");
        assertEquals("EMP003", lembur.get("mengganti_employee").getAsString());
        assertEquals(absen("EMP003").get("id").getAsString(), lembur.get("absent_id").getAsString());
    }

    @Test
    public void withNobodyToReplaceTheAdvisoryShows() throws Exception {
        // Employee 3001 has no absent colleague, so choosing position 2 falls back to position 1
        // and shows the advisory; the record then replaces no one.
        MainActivity home = login("3001", "rahasia");
        click(home, R.id.btnLemburKondisional);
        DetailLemburActivity detail = scanned(home, DetailLemburActivity.class);
        await(() -> shown(detail, R.id.btnMulai));
        Spinner purpose = detail.findViewById(R.id.spinnerJenisKeperluan);
        purpose.setSelection(2);
        await(() -> purpose.getSelectedItemPosition() == 1);
        // The spinner tells its listener of the new selection once frames have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, purpose.getSelectedItemPosition());
        assertTrue(shown(detail, R.id.txtHimbauan));
        type(detail, R.id.et_keterangan, "Rapat mutu keperawatan");
        click(detail, R.id.btnMulai);
        await(() -> dialogShows("Lembur Rapat mutu keperawatan dimulai"));
        assertEquals("", lembur("Rapat mutu keperawatan").get("mengganti_employee").getAsString());
    }

    @Test
    public void conditionalOvertimeRefusesWrongCodeAndEmptyForm() throws Exception {
        MainActivity home = login("1001", "rahasia");
        click(home, R.id.btnLemburKondisional);
        ScannerLemburActivity scanner = next(home, ScannerLemburActivity.class);
        // An unknown code raises a toast and starts no screen; the scanner stays open, so the
        // right code can be shown to it next.
        decode(scanner, "Rumah Sakit Lain");
        assertEquals("QrCode tidak dikenali", lastToast());
        assertNull(shadowOf(scanner).getNextStartedActivity());

        decode(scanner, QR_LEMBUR);
        DetailLemburActivity detail = next(scanner, DetailLemburActivity.class);
        await(() -> shown(detail, R.id.btnMulai));
        type(detail, R.id.et_keterangan, "Rekap");
        // With no purpose chosen the start is refused by toast; with a purpose but an empty
        // keterangan the field gets an error; neither shows any dialog.
        click(detail, R.id.btnMulai);
        assertEquals("Silahkan pilih jenis keperluan", lastToast());
        ((Spinner) detail.findViewById(R.id.spinnerJenisKeperluan)).setSelection(1);
        type(detail, R.id.et_keterangan, "");
        click(detail, R.id.btnMulai);
        assertNotNull(((TextView) detail.findViewById(R.id.et_keterangan)).getError());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void outsideTheWorkLocationNothingCanBeStarted() throws Exception {
        MainActivity home = login("1001", "rahasia");
        // Set before the scan, about 1.3 km from the position atWork sets; the detail screen then
        // offers neither start nor finish.
        locate(-6.92, 107.62);
        click(home, R.id.btnLemburKondisional);
        DetailLemburActivity detail = scanned(home, DetailLemburActivity.class);
        await(() -> shown(detail, R.id.layoutLokasi));
        assertEquals("Kamu tidak berada di lokasi kamu bekerja", text(detail, R.id.distancelocation));
        assertFalse(shown(detail, R.id.btnMulai));
        assertFalse(shown(detail, R.id.btnSelesai));
    }

    @Test
    public void plannedOvertimeIsTakenAndFinished() throws Exception {
        String plan = "Persiapan akreditasi ruang rawat inap";
        MainActivity home = login("1001", "rahasia");
        // Before the plan starts, its list button reads "Ambil Lembur" and only Mulai shows; once
        // started it reads "Akhiri Sekarang" and only Selesai shows.
        DetailTerencanaActivity detail = takePlan(home, plan, "Ambil Lembur");
        assertEquals(plan, text(detail, R.id.txtKeteranganPekerjaan));
        assertFalse(shown(detail, R.id.btnSelesai));
        click(detail, R.id.btnMulai);
        await(() -> dialogShows("Lembur " + plan + " Mulai"));
        assertFalse(lembur(plan).get("time_in").getAsString().isEmpty());
        clickDialog("OK");

        DetailTerencanaActivity again = takePlan(next(detail, MainActivity.class), plan, "Akhiri Sekarang");
        assertFalse(shown(again, R.id.btnMulai));
        click(again, R.id.btnSelesai);
        clickDialog("Selesai");
        await(() -> dialogShows("Lembur " + plan + " Selesai"));
        assertFalse(lembur(plan).get("time_out").getAsString().isEmpty());
    }

    @Test
    public void plannedOvertimeRefusedByTheServerSaysSo() {
        login("1001", "rahasia");
        String plan = "Simulasi tanggap darurat kebakaran";
        // The detail screen is started directly with the extras the list would give for this
        // seeded plan; the server refuses it, so a toast shows and no success dialog.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailTerencanaActivity.class);
        intent.putExtra("tipe", "Lembur Terencana");
        intent.putExtra("keterangan", plan);
        intent.putExtra("lembur_id", lembur(plan).get("id").getAsString());
        DetailTerencanaActivity detail = start(DetailTerencanaActivity.class, intent);
        await(() -> shown(detail, R.id.btnMulai));
        click(detail, R.id.btnMulai);
        await(() -> "Lembur gagal disimpan".equals(lastToast()));
        assertFalse(dialogShows("Berhasil"));
    }

    @Test
    public void plannedOvertimeOfAnEmptyMonthShowsNone() {
        MainActivity home = login("1001", "rahasia");
        click(home, R.id.btnLemburTerencana);
        TerencanaActivity list = next(home, TerencanaActivity.class);
        await(() -> shown(list, R.id.filter));
        assertFalse(shown(list, R.id.iconTidakAdaLembur));
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        // A month a year ahead has no plans: the empty icon shows and the filter label ends with
        // that year.
        pickMonth(list, nextYear);
        await(() -> shown(list, R.id.iconTidakAdaLembur));
        assertTrue(text(list, R.id.txtFilterTanggal).endsWith(" " + nextYear.get(Calendar.YEAR)));
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rv_listLembur)).getAdapter().getItemCount());
    }

    @Test
    public void overtimeRecordsShowTheMonthsRecords() {
        MainActivity home = login("1001", "rahasia");
        click(home, R.id.btnCatatanLembur);
        CatatanLemburActivity records = next(home, CatatanLemburActivity.class);
        await(() -> shown(records, R.id.filter));
        View row = row(records, "Menyelesaikan rekap asuhan keperawatan");
        // An accepted record shows its total as hours and minutes and hides the refusal block.
        assertEquals("2 jam 30 menit", ((TextView) row.findViewById(R.id.txtTotalLembur)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.layPenolakan).getVisibility());

        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        String thisMonth = text(records, R.id.txtFilterTanggal);
        pickMonth(records, lastMonth);
        await(() -> !text(records, R.id.txtFilterTanggal).equals(thisMonth));
        // Last month holds two records; the refused one shows the block with its reason.
        assertEquals(2, rows(records).size());
        View refused = row(records, "Menggantikan jaga sore");
        assertEquals(View.VISIBLE, refused.findViewById(R.id.layPenolakan).getVisibility());
        assertEquals("Tidak ada surat tugas dari kepala bidang",
                ((TextView) refused.findViewById(R.id.txtAlasanPenolakan)).getText().toString());
        // The head's approval ("3") shows no icon, also on the refused row's recycled view.
        RecyclerView list = records.findViewById(R.id.rv_listLembur);
        int position = list.getChildAdapterPosition(refused);
        // With two rows at positions 0 and 1, 1 - position is the other row's position.
        assertNull(((ImageView) recycled(list, position, 1 - position).findViewById(R.id.iconStatus)).getDrawable());
    }

    @Test
    public void overtimeRecordsWithTheServerDownShowASnackbar() {
        MainActivity home = login("1001", "rahasia");
        // Stopped before the records screen opens, so its first load fails and shows the
        // connection snackbar.
        server.stop();
        click(home, R.id.btnCatatanLembur);
        CatatanLemburActivity records = next(home, CatatanLemburActivity.class);
        await(() -> records.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Koneksi tidak stabil, Periksa koneksi internet kamu",
                text(records, com.google.android.material.R.id.snackbar_text));
    }

    // ---- helpers ----

    /** Creates the scanner the screen started, shows it the hospital's QR code and opens the screen it leads to. */
    private static <T extends Activity> T scanned(Activity from, Class<T> screen) throws Exception {
        ScannerLemburActivity scanner = next(from, ScannerLemburActivity.class);
        decode(scanner, QR_LEMBUR);
        return next(scanner, screen);
    }

    /** Hands the scanner's camera stand-in a frame with this QR code. */
    private static void decode(ScannerLemburActivity scanner, String code) throws Exception {
        // The QR matrix is copied pixel by pixel into a 240 by 240 bitmap, black where a module is
        // set, so the scanner gets a real image of the code.
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap frame = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // mCodeScanner is private and is read by reflection; decode must report the frame as read,
        // or the test fails with that message.
        Field field = ScannerLemburActivity.class.getDeclaredField("mCodeScanner");
        field.setAccessible(true);
        assertTrue("the frame was not decoded", ((CodeScanner) field.get(scanner)).decode(frame));
    }

    /** The device's last known position, read by the location stand-in. */
    private static void locate(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Robolectric's LocationManager then returns this as the last known GPS position.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Home -> planned list -> the plan's button (with that label) -> scanner -> detail, state loaded. */
    private DetailTerencanaActivity takePlan(MainActivity home, String plan, String label) throws Exception {
        click(home, R.id.btnLemburTerencana);
        TerencanaActivity list = next(home, TerencanaActivity.class);
        await(() -> shown(list, R.id.filter));
        // The button's label tells the plan's state, so the caller passes the label it expects
        // before tapping.
        TextView take = row(list, plan).findViewById(R.id.btnAmbil);
        assertEquals(label, take.getText().toString());
        take.performClick();
        DetailTerencanaActivity detail = scanned(list, DetailTerencanaActivity.class);
        // Either button will do: a fresh plan shows Mulai and a started one Selesai.
        await(() -> shown(detail, R.id.btnMulai) || shown(detail, R.id.btnSelesai));
        return detail;
    }

    /** Picks the month and year in the shown month picker and confirms with its OK button. */
    private static void pickMonth(Activity screen, Calendar month) {
        click(screen, R.id.btnFilter);
        List<View> pickers = new ArrayList<>();
        // The wheels come in tree order: first the month, which takes the zero-based
        // Calendar.MONTH, then the year.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, pickers);
        ((NumberPicker) pickers.get(0)).setValue(month.get(Calendar.MONTH));
        ((NumberPicker) pickers.get(1)).setValue(month.get(Calendar.YEAR));
        clickDialog("OK");
    }

    private static List<View> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_listLembur);
        // A height of at most 20000 pixels lets every row of a short list be laid out, so the
        // children are all its rows; rows beyond that height would be missing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The list row whose txtKeterangan reads this. */
    private static View row(Activity screen, String keterangan) {
        for (View row : rows(screen)) {
            if (((TextView) row.findViewById(R.id.txtKeterangan)).getText().toString().equals(keterangan)) {
                return row;
            }
        }
        // Failing here names the missing row, where a null would fail later with less to go on.
        throw new AssertionError("no row " + keterangan);
    }

    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // False when no dialog has appeared yet or the latest one is dismissed.
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        List<View> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), TextView.class, texts);
        for (View view : texts) {
            if (((TextView) view).getText().toString().equals(text)) {
                return true;
            }
        }
        return false;
    }

    private static void collect(View view, Class<?> type, List<View> into) {
        // Depth-first: a view is added before its children.
        if (type.isInstance(view)) {
            into.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
    }

    /** The overtime record the server holds with this keterangan. */
    private JsonObject lembur(String keterangan) {
        for (JsonElement e : server.state().getAsJsonArray("lembur")) {
            if (e.getAsJsonObject().get("keterangan").getAsString().equals(keterangan)) {
                return e.getAsJsonObject();
            }
        }
        // Throws rather than returning null, so a record the app never sent fails with its
        // keterangan named.
        throw new AssertionError("the server holds no overtime " + keterangan);
    }

    /** The attendance record of that employee (the seed has one for EMP003: sick today). */
    private JsonObject absen(String sEmpID) {
        for (JsonElement e : server.state().getAsJsonArray("absen")) {
            // The first record of that employee in the server's absen array.
            if (e.getAsJsonObject().get("sEmpID").getAsString().equals(sEmpID)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no attendance of " + sEmpID);
    }
}
