/*
 * Robolectric tests cover the announcement list, its detail screen, deletion and the month filter,
 * and check that the list follows the test server's read and deleted records. A second part feeds
 * data messages to the push-message receiver and inspects the posted notifications, their channels
 * and the Intents they open. The helpers log in and open the list, work the month-picker dialog by
 * finding its number wheels in the view tree, and build messages from key/value pairs.
 */
package com.ralraria.personalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.ralraria.personalia.activity.pengumuman.DetailPengumumanActivity;
import com.ralraria.personalia.activity.pengumuman.PengumumanActivity;
import com.ralraria.personalia.fcm.FirebaseMessagingReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PengumumanTest extends AppTestCase {

    @Test
    public void listOpenAndDeleteAnnouncements() {
        PengumumanActivity list = open();
        // This month: announcement 1 (today, unread) above announcement 2 (the 1st, already read).
        assertEquals(2, rows(list).getAdapter().getItemCount());
        assertEquals("Rapat Koordinasi Bulanan", rowText(list, 0, R.id.txtTitle));
        // A visible read icon marks an unread row, so only the first row shows it.
        assertTrue(row(list, 0).findViewById(R.id.iconRead).getVisibility() == View.VISIBLE);
        assertFalse(row(list, 1).findViewById(R.id.iconRead).getVisibility() == View.VISIBLE);

        row(list, 0).findViewById(R.id.cardNotif).performClick();
        DetailPengumumanActivity detail = next(list, DetailPengumumanActivity.class);
        assertEquals("Rapat Koordinasi Bulanan", text(detail, R.id.txtTitle));
        assertTrue(text(detail, R.id.txtKeterangan).startsWith("Rapat koordinasi bulanan seluruh kepala unit"));
        // The row may be null while the list rebinds after the detail screen has opened, hence the
        // null check before reading its icon.
        await(() -> row(list, 0) != null && row(list, 0).findViewById(R.id.iconRead).getVisibility() == View.GONE);
        assertTrue(server.state().getAsJsonObject("notifikasi_dibaca").has("1-EMP001"));

        // A long press opens a dialog whose "Hapus" button deletes the row; afterwards only the
        // second announcement remains, and the server records the deletion.
        row(list, 0).findViewById(R.id.cardNotif).performLongClick();
        clickDialog("Hapus");
        await(() -> rows(list).getAdapter().getItemCount() == 1);
        assertEquals("Berhasil Di hapus", lastToast());
        assertEquals("Jadwal Vaksinasi Karyawan", rowText(list, 0, R.id.txtTitle));
        assertTrue(server.state().getAsJsonObject("notifikasi_dihapus").has("1-EMP001"));
    }

    @Test
    public void emptyMonthAndServerDown() {
        PengumumanActivity list = open();
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        // No announcements exist for next month, so the empty-state icon shows and the adapter
        // holds no rows.
        pickMonth(list, next);
        await(() -> shown(list, R.id.iconNotifikasi));
        assertEquals(0, rows(list).getAdapter().getItemCount());

        // The current month is chosen again with the server stopped, so the reload fails on the
        // connection and a snackbar appears.
        server.stop();
        pickMonth(list, Calendar.getInstance());
        await(() -> snackbar(list) != null);
        assertEquals("Koneksi tidak stabil, Periksa koneksi internet kamu", snackbar(list));
    }

    @Test
    public void pushMessagesOpenTheirTarget() {
        FirebaseMessagingReceiver receiver = Robolectric.buildService(FirebaseMessagingReceiver.class).create().get();
        // Four messages are sent: one with a class key, one marked urgent, one of link type and
        // one naming an unknown class; they are posted under ids 1 to 4 in the order they arrive.
        receiver.onMessageReceived(message("Rapat", "Rapat jam 13.00", "class", "pengumuman.PengumumanActivity"));
        receiver.onMessageReceived(message("Kode Biru", "Segera ke IGD", "urgent", "1"));
        receiver.onMessageReceived(message("Info", "Baca di situs", "tipe", "link", "link", "https://example.org/info"));
        receiver.onMessageReceived(message("Lain", "Kelas tak dikenal", "class", "tidak.Ada"));

        NotificationManager nm = (NotificationManager) receiver.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification plain = shadowOf(nm).getNotification(1);
        assertEquals("Rapat", plain.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Rapat jam 13.00", plain.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("default", plain.getChannelId());
        // The class value is resolved under the app's activity package, so
        // "pengumuman.PengumumanActivity" opens the announcement list.
        assertEquals(PengumumanActivity.class.getName(), target(plain).getComponent().getClassName());

        // An urgent message goes to the "penting" channel instead of "default".
        assertEquals("penting", shadowOf(nm).getNotification(2).getChannelId());
        Intent link = target(shadowOf(nm).getNotification(3));
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/info", link.getDataString());
        // A class that cannot be found falls back to MainActivity.
        assertEquals(MainActivity.class.getName(), target(shadowOf(nm).getNotification(4)).getComponent().getClassName());

        // One notification for a message with both parts; the block alone gives the title.
        receiver.onMessageReceived(message("Rapat", "Diundur", "gcm.n.e", "1", "gcm.n.title", "Rapat"));
        Bundle block = new Bundle();
        block.putString("gcm.n.e", "1");
        block.putString("gcm.n.title", "Libur");
        receiver.onMessageReceived(new RemoteMessage(block));
        // Four earlier notifications plus one for the mixed message and one for the block-only
        // message give six, which proves the mixed message posts only once.
        assertEquals(6, shadowOf(nm).size());
        assertEquals("Libur", shadowOf(nm).getNotification(6).extras.getString(Notification.EXTRA_TITLE));
    }

    private PengumumanActivity open() {
        MainActivity home = login("1001", "rahasia");
        click(home, R.id.btnPengumuman);
        PengumumanActivity list = next(home, PengumumanActivity.class);
        // Waiting for the progress overlay to hide ensures the first load has finished before rows
        // are read.
        await(() -> !shown(list, R.id.rlprogress));
        return list;
    }

    /** Sets the month picker's month and year and taps OK. */
    private static void pickMonth(Activity activity, Calendar month) {
        click(activity, R.id.btnFilter);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), wheels);
        // Calendar.MONTH is zero-based, so the first wheel receives 0 to 11. For example, if today
        // is in December, next month gives 0 on the first wheel and the following year on the
        // second, because Calendar.add rolls the year over.
        wheels.get(0).setValue(month.get(Calendar.MONTH));
        wheels.get(1).setValue(month.get(Calendar.YEAR));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the OK handler before the caller starts waiting on the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The search is depth-first in layout order, so the month wheel must come before the year
     * wheel in the dialog's layout.
     */
    private static void collect(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static RemoteMessage message(String title, String text, String... more) {
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("message", text);
        // The extra arguments are read as key/value pairs, so their count must be even.
        for (int i = 0; i < more.length; i += 2) {
            data.putString(more[i], more[i + 1]);
        }
        return new RemoteMessage(data);
    }

    private static Intent target(Notification notification) {
        // The shadow returns the Intent saved in the notification's PendingIntent, which is what a
        // tap would launch.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private static RecyclerView rows(Activity activity) {
        return activity.findViewById(R.id.rv_listNotifikasi);
    }

    private static View row(Activity activity, int position) {
        RecyclerView.ViewHolder holder = rows(activity).findViewHolderForAdapterPosition(position);
        // Returns null for a position that is not laid out, which callers inside await must allow
        // for.
        return holder == null ? null : holder.itemView;
    }

    private static String rowText(Activity activity, int position, int id) {
        return ((TextView) row(activity, position).findViewById(id)).getText().toString();
    }
}
