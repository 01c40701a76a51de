/*
 * Static helpers shared by the screens: KAlertDialog prompts whose button navigates,
 * CustomAlertDialog notices with one OK button, an Indonesian month name for a month number, day
 * arithmetic on dates, and copying appraisal scores saved in SessionManager into static fields of
 * PreviewTeam and signature. The dialog methods funnel into notifikasi, warning and message, so
 * each kind of dialog is built in one place. The class keeps no state of its own.
 */
package com.ralraria.personalia.helpers;

import android.app.Activity;
import android.content.Intent;

import com.developer.kalert.KAlertDialog;
import com.ralraria.personalia.R;
import com.ralraria.personalia.activity.team_saya.Penilaian.signature;
import com.ralraria.personalia.activity.team_saya.PreviewTeam;
import com.ralraria.personalia.auth.Login;
import com.ralraria.personalia.sessionManager.SessionManager;
import com.ralraria.personalia.widget.CustomAlertDialog;

import java.util.Calendar;
import java.util.Date;

public class Helper {

    /**
     * Re-exported so callers can pick a dialog type for notifikasi without importing KAlertDialog.
     */
    public static final int WARNING_TYPE = KAlertDialog.WARNING_TYPE;
    public static final int SUCCESS_TYPE = KAlertDialog.SUCCESS_TYPE;

    /**
     * Index 0 holds January, which is why convertBulanToString subtracts one.
     */
    private static final String[] BULAN = {"Januari", "Februari", "Maret", "April", "Mei", "Juni",
            "Juli", "Agustus", "September", "Oktober", "November", "Desember"};

    /**
     * A dialog of the given type whose button opens classTarget and closes the current screen.
     */
    public static void notifikasi(final Activity context, String title, String content, String buttonText, final Class<?> classTarget, int type) {
        new KAlertDialog(context, type)
                .setTitleText(title)
                .setContentText(content)
                .setConfirmText(buttonText)
                .confirmButtonColor(R.drawable.btn_primary, context)
                .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        // Dismisses, then starts classTarget, then finishes context, so the new
                        // screen takes this one's place rather than stacking on top of it.
                        sDialog.dismissWithAnimation();
                        context.startActivity(new Intent(context, classTarget));
                        context.finish();
                    }
                })
                .show();
    }

    /**
     * A warning whose button leaves the screen as the back key does.
     */
    public static void notifAlertWarningBack(final Activity context, String message) {
        warning(context, message, false);
    }

    /**
     * A warning for the appraisal screen whose button closes it, back to the screen that opened it.
     */
    public static void notifAlertWarningBackApprasial(final Activity context, String message) {
        warning(context, message, true);
    }

    /**
     * With finish true the button closes only this activity; with false it runs onBackPressed, so
     * any back handling the screen overrides still applies. Either way the dialog is dismissed
     * first.
     */
    private static void warning(final Activity context, String message, final boolean finish) {
        new KAlertDialog(context, WARNING_TYPE)
                .setTitleText("Peringatan")
                .setContentText(message)
                .setConfirmText("Kembali")
                .confirmButtonColor(R.drawable.btn_primary, context)
                .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        if (finish) {
                            context.finish();
                        } else {
                            context.onBackPressed();
                        }
                    }
                })
                .show();
    }

    /**
     * notifAlertErrorAbsen, notifAlertFakeGps and notifEmail differ only in the title they pass to
     * message.
     */
    public static void notifAlertErrorAbsen(Activity context, String message) {
        message(context, "Gagal", message);
    }

    public static void notifAlertFakeGps(Activity context, String message) {
        message(context, "Lokasi Palsu", message);
    }

    public static void notifEmail(Activity context, String message) {
        message(context, "Email Terkirim", message);
    }

    /**
     * Only the title, the text and the button label are set here; this method attaches no click
     * listener to the button.
     */
    private static void message(Activity context, String title, String message) {
        CustomAlertDialog alert = new CustomAlertDialog(context);
        alert.setTitle(title);
        alert.setDescription(message);
        alert.getButtonAction().setText("OK");
        alert.show();
    }

    /**
     * Shows the message; its button opens Login.
     */
    public static void notifUnPassword(final Activity context, String message) {
        // Uses SUCCESS_TYPE with the title "Berhasil"; through notifikasi, the button closes the
        // caller and opens Login.
        notifikasi(context, "Berhasil", message, "Login", Login.class, SUCCESS_TYPE);
    }

    /**
     * The Indonesian name of a month numbered 1 to 12.
     */
    public static String convertBulanToString(int bulan) {
        // bulan must be 1 to 12: 3 reads BULAN[2], "Maret", while 0 or 13 throws
        // ArrayIndexOutOfBoundsException.
        return BULAN[bulan - 1];
    }

    /**
     * Adds in the default time zone and carries over month and year ends, so January 30 plus 3
     * days gives February 2; a negative count goes back. The given Date is left as it was and a
     * new one is returned.
     */
    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    /**
     * Puts the rated team member and the scores kept in the session back into the static fields of
     * PreviewTeam and signature, so a restarted process keeps them.
     */
    public static void setTeamData(SessionManager session) {
        // Each key read here follows the group_n pattern that SessionManager.putNilai writes. A
        // key never saved comes back as "", and that "" then overwrites the field.
        PreviewTeam.TAG_NAMA_ = session.getKeyName();

        signature.TAG_SKILL_1 = session.getNilai("skill_1");
        signature.TAG_SKILL_2 = session.getNilai("skill_2");
        signature.TAG_SKILL_3 = session.getNilai("skill_3");
        signature.TAG_SKILL_4 = session.getNilai("skill_4");
        signature.TAG_SKILL_5 = session.getNilai("skill_5");

        signature.TAG_KUALITAS_1 = session.getNilai("kualitas_1");
        signature.TAG_KUALITAS_2 = session.getNilai("kualitas_2");
        signature.TAG_KUALITAS_3 = session.getNilai("kualitas_3");
        signature.TAG_KUALITAS_4 = session.getNilai("kualitas_4");
        signature.TAG_KUALITAS_5 = session.getNilai("kualitas_5");

        signature.TAG_KEMAMPUAN_1 = session.getNilai("kemampuan_1");
        signature.TAG_KEMAMPUAN_2 = session.getNilai("kemampuan_2");
        signature.TAG_KEMAMPUAN_3 = session.getNilai("kemampuan_3");
        signature.TAG_KEMAMPUAN_4 = session.getNilai("kemampuan_4");
        signature.TAG_KEMAMPUAN_5 = session.getNilai("kemampuan_5");

        signature.TAG_KERJA_SAMA_1 = session.getNilai("kerja_sama_1");
        signature.TAG_KERJA_SAMA_2 = session.getNilai("kerja_sama_2");
        signature.TAG_KERJA_SAMA_3 = session.getNilai("kerja_sama_3");
        signature.TAG_KERJA_SAMA_4 = session.getNilai("kerja_sama_4");
        signature.TAG_KERJA_SAMA_5 = session.getNilai("kerja_sama_5");

        // tanggung_jawab is the one group with six scores, matching createTanggung_jawab; the
        // other groups have five.
        signature.TAG_TANGGUNG_JAWAB_1 = session.getNilai("tanggung_jawab_1");
        signature.TAG_TANGGUNG_JAWAB_2 = session.getNilai("tanggung_jawab_2");
        signature.TAG_TANGGUNG_JAWAB_3 = session.getNilai("tanggung_jawab_3");
        signature.TAG_TANGGUNG_JAWAB_4 = session.getNilai("tanggung_jawab_4");
        signature.TAG_TANGGUNG_JAWAB_5 = session.getNilai("tanggung_jawab_5");
        signature.TAG_TANGGUNG_JAWAB_6 = session.getNilai("tanggung_jawab_6");

        signature.TAG_KERAJINAN_1 = session.getNilai("kerajinan_1");
        signature.TAG_KERAJINAN_2 = session.getNilai("kerajinan_2");
        signature.TAG_KERAJINAN_3 = session.getNilai("kerajinan_3");
        signature.TAG_KERAJINAN_4 = session.getNilai("kerajinan_4");
        signature.TAG_KERAJINAN_5 = session.getNilai("kerajinan_5");
    }
}
