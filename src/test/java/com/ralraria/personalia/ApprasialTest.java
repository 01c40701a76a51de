/*
 * Robolectric tests of the appraisal screens, driven through the shared AppTestCase helpers
 * against the test server. Each test logs in as a seeded user and walks the UI from the home
 * screen. It then checks both the views and the records the server keeps, read through
 * server.apprasialNilai and server.approved. A plain member only reads their own totals, while
 * head 1001 reaches a member's appraisal through Team and PreviewTeam to score, approve and reset.
 * Two further tests cover the category list opening the web appraisal, and the salary slip screen
 * reached by leaving that list.
 */
package com.ralraria.personalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralraria.personalia.activity.apprasial.AppraisalWebActivity;
import com.ralraria.personalia.activity.apprasial.ApprasialActivity;
import com.ralraria.personalia.activity.apprasial.ApprasialPegawaiActivity;
import com.ralraria.personalia.api.Server;
import com.ralraria.personalia.activity.apprasial.PilihKategori;
import com.ralraria.personalia.activity.apprasial.SignatureActivity;
import com.ralraria.personalia.activity.slip_gaji.ChooseJenisSlipGaji;
import com.ralraria.personalia.activity.team_saya.PreviewTeam;
import com.ralraria.personalia.activity.team_saya.Team;
import com.ralraria.personalia.util.Utility;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ApprasialTest extends AppTestCase {

    /**
     * Read once when the test instance is built, so tahun and bulan name the same month for the
     * whole test and for every server lookup in it.
     */
    private final Calendar now = Calendar.getInstance();
    private final String tahun = String.valueOf(now.get(Calendar.YEAR));
    /**
     * Calendar.MONTH counts from 0, so one is added: in March it gives 2 and bulan becomes "3".
     */
    private final String bulan = String.valueOf(now.get(Calendar.MONTH) + 1);

    @Test
    public void memberReadsOwnAppraisalTotals() {
        // Employee 1002 (Budi Santoso) is a plain member: the create, reset and approval buttons
        // stay hidden and only viewing is offered.
        MainActivity home = login("1002", "budi123");
        click(home, R.id.btnApprasial);
        ApprasialActivity apprasial = next(home, ApprasialActivity.class);
        await(() -> !shown(apprasial, R.id.rlprogress));
        assertEquals("Budi Santoso", text(apprasial, R.id.txtNama));
        assertFalse(shown(apprasial, R.id.btnBuatPenilaian));
        assertFalse(shown(apprasial, R.id.btnReset));
        assertFalse(shown(apprasial, R.id.btnApproval));

        click(apprasial, R.id.btnLihatPenilaian);
        // Viewing first asks for confirmation; the appraisal screen opens only after
        // "Selanjutnya".
        clickDialog("Selanjutnya");
        ApprasialPegawaiActivity nilai = next(apprasial, ApprasialPegawaiActivity.class);
        // The seed's scores of this month: 13.5 + 10 + 8 + 17 + 11.25 + 15 (option F7) + 8 (K4).
        await(() -> text(nilai, R.id.txtTotalNilai).length() > 0);
        assertEquals(": 82.75", text(nilai, R.id.txtTotalNilai));
        // With the weight at 100 the percentage reads the same 82.75 as the total.
        assertEquals(": 82.75%", text(nilai, R.id.txtPersentase));
        assertEquals(": 100", text(nilai, R.id.txtBobot));
    }

    @Test
    public void memberWithoutScoresIsWarned() {
        // Employee 1003 has no scores this month, so the appraisal screen shows the empty warning
        // and its Kembali button closes the screen.
        MainActivity home = login("1003", "dewi123");
        click(home, R.id.btnApprasial);
        ApprasialActivity apprasial = next(home, ApprasialActivity.class);
        click(apprasial, R.id.btnLihatPenilaian);
        clickDialog("Selanjutnya");
        ApprasialPegawaiActivity nilai = next(apprasial, ApprasialPegawaiActivity.class);
        await(() -> dialogText("Ops.. Apprasial kosong"));
        clickDialog("Kembali");
        assertTrue(nilai.isFinishing());
    }

    @Test
    public void failedCreationWarnsAndGoesBack() {
        // Position 1 of the head's team list is Dewi Lestari (EMP003), the member the scoring
        // tests write to.
        ApprasialActivity apprasial = openApprasialOf(1, "Dewi Lestari");
        // Set only after the appraisal screen has loaded; the creation request that follows goes
        // under an extra "salah/" path of the test server and is expected to fail.
        System.setProperty(Server.BASE_URL_PROPERTY, server.baseUrl() + "salah/");
        click(apprasial, R.id.btnBuatPenilaian);
        clickDialog("Selanjutnya");
        ApprasialPegawaiActivity nilai = next(apprasial, ApprasialPegawaiActivity.class);
        await(() -> dialogText("Ops.. Apprasial gagal dibuat"));
        clickDialog("Kembali");
        assertTrue(nilai.isFinishing());
    }

    @Test
    public void headScoresFactorYesNoAndOption() {
        ApprasialActivity apprasial = openApprasialOf(1, "Dewi Lestari");
        assertTrue(shown(apprasial, R.id.btnBuatPenilaian));
        click(apprasial, R.id.btnBuatPenilaian);
        clickDialog("Selanjutnya");
        ApprasialPegawaiActivity nilai = next(apprasial, ApprasialPegawaiActivity.class);
        await(() -> !shown(nilai, R.id.rlprogress));

        // Factor 0 of criterion 0 takes a typed score: empty and 101 are both refused by toast
        // while the dialog stays open, and 85 is stored under the key "F1".
        faktor(nilai, 0, 0).findViewById(R.id.btnAksi).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnStore).performClick();
        assertEquals("Nilai tidak boleh kosong..", lastToast());
        ((TextView) dialog.findViewById(R.id.etNilai)).setText("101");
        dialog.findViewById(R.id.btnStore).performClick();
        assertEquals("Nilai tidak boleh lebih dari 100", lastToast());
        ((TextView) dialog.findViewById(R.id.etNilai)).setText("85");
        dialog.findViewById(R.id.btnStore).performClick();
        await(() -> "85".equals(server.apprasialNilai("EMP003", tahun, bulan).get("F1")));

        await(() -> !shown(nilai, R.id.rlprogress));
        // Factor 1 of the same criterion is a yes/no check box: ticking it stores "100" under
        // "F2".
        faktor(nilai, 0, 1).findViewById(R.id.btnAksi).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cbAktif).performClick();
        dialog.findViewById(R.id.btnStore).performClick();
        await(() -> "100".equals(server.apprasialNilai("EMP003", tahun, bulan).get("F2")));

        await(() -> !shown(nilai, R.id.rlprogress));
        // Criterion row 2 is scored by picking an option: the second entry of the dialog's list is
        // stored as "F7" under the key "pilihan:K3".
        row(nilai.findViewById(R.id.rv_apprasial), 2).findViewById(R.id.btnSetNilai).performClick();
        Dialog pilihan = ShadowDialog.getLatestDialog();
        row(pilihan.findViewById(R.id.optionFaktor), 1).findViewById(R.id.btnBox).performClick();
        await(() -> "F7".equals(server.apprasialNilai("EMP003", tahun, bulan).get("pilihan:K3")));
        // Each store brings the progress overlay back, so the test waits for it to clear before
        // touching rows; the last check shows F1's row still reads 85.
        await(() -> !pilihan.isShowing() && !shown(nilai, R.id.rlprogress));
        assertEquals("85", ((TextView) faktor(nilai, 0, 0).findViewById(R.id.txtNilai)).getText().toString());
    }

    @Test
    public void headApprovesThenResetsMonth() {
        // Position 0 is Budi Santoso (EMP002); the approval button appears only after the screen's
        // data has loaded, hence the wait.
        ApprasialActivity apprasial = openApprasialOf(0, "Budi Santoso");
        await(() -> shown(apprasial, R.id.btnApproval));
        click(apprasial, R.id.btnApproval);
        SignatureActivity signature = next(apprasial, SignatureActivity.class);
        click(signature, R.id.btnSetujui);
        // Approval goes through the signature screen; the server's approved flag for EMP002 and
        // this month must be true before the OK dialog is dismissed.
        await(() -> server.approved("EMP002", tahun, bulan) && !shown(signature, R.id.rlprogress));
        clickDialog("OK");
        assertTrue(signature.isFinishing());

        // A fresh screen built from the same intent shows the state after approval: the approval
        // button is gone.
        ApprasialActivity again = start(ApprasialActivity.class, apprasial.getIntent());
        await(() -> !shown(again, R.id.rlprogress));
        assertFalse(shown(again, R.id.btnApproval));

        // Reset, after confirmation, wipes every score of the month and clears the approval, as
        // both server checks show.
        click(again, R.id.btnReset);
        clickDialog("Selanjutnya");
        await(() -> "Reset Penilaian Berhasil !".equals(lastToast()));
        assertTrue(server.apprasialNilai("EMP002", tahun, bulan).isEmpty());
        assertFalse(server.approved("EMP002", tahun, bulan));
    }

    @Test
    public void kategoriOpensAppraisalWebForStaffAndHead() {
        PilihKategori kategori = openKategori(login("1002", "budi123"));
        // For member 1002 the row at position 1 opens the staff web form, with the member's ID and
        // category KAT02 appended to WEB_VIEW_APPRAISAL_STAFF.
        row(kategori.findViewById(R.id.rvPeriode), 1).findViewById(R.id.card_view).performClick();
        AppraisalWebActivity web = next(kategori, AppraisalWebActivity.class);
        assertEquals(Utility.WEB_VIEW_APPRAISAL_STAFF + "sEmpID=EMP002&kategoriID=KAT02",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        // For head 1001 the row at position 0 uses the admin prefix instead, with EMP001 and
        // KAT01.
        kategori = openKategori(login("1001", "rahasia"));
        row(kategori.findViewById(R.id.rvPeriode), 0).findViewById(R.id.card_view).performClick();
        web = next(kategori, AppraisalWebActivity.class);
        assertEquals(Utility.WEB_VIEW_APPRAISAL_ADMIN + "sEmpID=EMP001&kategoriID=KAT01",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void slipShowsGajiThrAndMissingMonth() {
        PilihKategori kategori = openKategori(login("1001", "rahasia"));
        // Back on the category list finishes it and starts the salary slip chooser, which next
        // then picks up.
        kategori.onBackPressed();
        assertTrue(kategori.isFinishing());
        ChooseJenisSlipGaji slip = next(kategori, ChooseJenisSlipGaji.class);
        click(slip, R.id.btnGajiBulanan);
        // Salary and THR load into the same txtSlip view; the THR text replaces the salary text
        // and begins with "SLIP THR".
        await(() -> text(slip, R.id.txtSlip).contains("Gaji Pokok : 5200000"));
        click(slip, R.id.btnThr);
        await(() -> text(slip, R.id.txtSlip).contains("Jumlah THR : 6700000"));
        assertTrue(text(slip, R.id.txtSlip).startsWith("SLIP THR"));

        // Two months back is a month the test expects to have no slip, giving the not-found
        // message.
        Calendar lalu = Calendar.getInstance();
        lalu.add(Calendar.MONTH, -2);
        click(slip, R.id.btnFilter);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> bulanTahun = views(picker.getWindow().getDecorView(), NumberPicker.class);
        // The first wheel takes the zero-based Calendar.MONTH as it is and the second the
        // four-digit year; the positive button applies both.
        bulanTahun.get(0).setValue(lalu.get(Calendar.MONTH));
        bulanTahun.get(1).setValue(lalu.get(Calendar.YEAR));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> text(slip, R.id.txtSlip).equals("Slip gaji tidak ditemukan"));
    }

    /** As head 1001: home, Team, the member's row, PreviewTeam, its appraisal button. */
    private ApprasialActivity openApprasialOf(int position, String nama) {
        // The name is checked on PreviewTeam and again on the appraisal screen, so a wrong
        // position fails before any scoring starts.
        MainActivity home = login("1001", "rahasia");
        click(home, R.id.btnTeam);
        Team team = next(home, Team.class);
        await(() -> !shown(team, R.id.rlprogress));
        row(team.findViewById(R.id.rvTeam), position).findViewById(R.id.box_list).performClick();
        PreviewTeam preview = next(team, PreviewTeam.class);
        assertEquals(nama, text(preview, R.id.txtNama));
        click(preview, R.id.btnApprasial);
        ApprasialActivity apprasial = next(preview, ApprasialActivity.class);
        assertEquals(nama, text(apprasial, R.id.txtNama));
        return apprasial;
    }

    private static PilihKategori openKategori(MainActivity home) {
        click(home, R.id.btnKategori);
        PilihKategori kategori = next(home, PilihKategori.class);
        // The adapter is set only once the categories arrive; each user checked here gets two.
        await(() -> ((RecyclerView) kategori.findViewById(R.id.rvPeriode)).getAdapter() != null);
        assertEquals(2, ((RecyclerView) kategori.findViewById(R.id.rvPeriode)).getAdapter().getItemCount());
        return kategori;
    }

    /** The factor row of a criterion row in the appraisal list. */
    private static View faktor(ApprasialPegawaiActivity a, int kriteria, int faktor) {
        // Two levels of lists: rv_apprasial has one row per criterion, each holding its own
        // rv_faktor list, and both are laid out by row before the lookup.
        return row(row(a.findViewById(R.id.rv_apprasial), kriteria).findViewById(R.id.rv_faktor), faktor);
    }

    /** The row at that position, after laying the whole list out. */
    protected static View row(View list, int position) {
        RecyclerView rv = (RecyclerView) list;
        // An exact width with an unspecified height lets the list lay out every item, not one
        // screen's worth, so findViewByPosition finds rows at any position; a position with no
        // item gives null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static boolean dialogText(String message) {
        Dialog d = ShadowDialog.getLatestDialog();
        // False when no dialog has appeared yet or the latest one is dismissed; otherwise every
        // TextView in its window is compared with the whole message.
        return d != null && d.isShowing() && views(d.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(t -> t.getText().toString().equals(message));
    }

    /** Every view of that type under root, in layout order. */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Depth-first: a view is added before its children, so the list follows the order of the
        // view tree.
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }
}
