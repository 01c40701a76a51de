/*
 * Robolectric tests for rating a team member across six score screens and a signature screen, and
 * for opening a member from another team, all run against the HR test server held by the base
 * class. The rating test builds each screen from the intent the previous one started. It keeps
 * every ActivityController so the screens can be paused and resumed in reverse order at the end.
 * Stored scores are read back from server.penilaian, and await is used wherever a load or save
 * finishes after the click that began it.
 */
package com.ralraria.personalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralraria.personalia.activity.team_saya.Penilaian.General.nilai_1;
import com.ralraria.personalia.activity.team_saya.Penilaian.General.nilai_2;
import com.ralraria.personalia.activity.team_saya.Penilaian.General.nilai_3;
import com.ralraria.personalia.activity.team_saya.Penilaian.General.nilai_4;
import com.ralraria.personalia.activity.team_saya.Penilaian.General.nilai_5;
import com.ralraria.personalia.activity.team_saya.Penilaian.General.nilai_6;
import com.ralraria.personalia.activity.team_saya.Penilaian.signature;
import com.ralraria.personalia.activity.team_saya.PreviewTeam;
import com.ralraria.personalia.activity.team_saya.Team;
import com.ralraria.personalia.activity.team_saya.TeamOtherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class TeamTest extends AppTestCase {

    /**
     * These are the five score fields of each nilai screen. The loop below fills only the first
     * four, so the fifth triggers the empty-field error.
     */
    private static final int[] FIELDS = {R.id.nilai_1, R.id.nilai_2, R.id.nilai_3, R.id.nilai_4, R.id.nilai_5};

    @Test
    public void headRatesMemberThroughSixScreens() {
        MainActivity home = login("1001", "rahasia");
        click(home, R.id.btnTeam);
        Team team = next(home, Team.class);
        // The adapter is set only once the team list has loaded, so the row count is read after
        // this wait.
        await(() -> ((RecyclerView) team.findViewById(R.id.rvTeam)).getAdapter() != null);
        assertEquals(3, ((RecyclerView) team.findViewById(R.id.rvTeam)).getAdapter().getItemCount());
        // Row 0 is the member whose name, Budi Santoso, appears later on the signature screen.
        ApprasialTest.row(team.findViewById(R.id.rvTeam), 0).findViewById(R.id.box_list).performClick();
        PreviewTeam preview = next(team, PreviewTeam.class);
        click(preview, R.id.btnPenilaian);

        // Controllers are kept rather than bare activities, so each screen's lifecycle can be
        // driven again after the save.
        List<ActivityController<? extends Activity>> screens = new ArrayList<>();
        Activity from = preview;
        Class<?>[] order = {nilai_1.class, nilai_2.class, nilai_3.class, nilai_4.class, nilai_5.class, nilai_6.class};
        for (int s = 0; s < order.length; s++) {
            // Robolectric does not start the screens itself, so each one is built here from the
            // intent the previous screen queued.
            ActivityController<? extends Activity> c = nextScreen(from, order[s]);
            Activity screen = c.get();
            screens.add(c);
            for (int f = 0; f < 4; f++) {
                // Field f of screen s gets 70 + 5s + f. Screen 0 gets 70 to 73, and screen 5 gets
                // 95 to 98.
                type(screen, FIELDS[f], String.valueOf(70 + s * 5 + f));
            }
            click(screen, R.id.btn_selanjutnya);
            // With the fifth field empty, the screen reports the error and starts nothing. peek
            // checks this without touching the queue.
            assertEquals("Silahkan Isi Nilai", ((TextView) screen.findViewById(R.id.nilai_5)).getError());
            assertNull(shadowOf(screen).peekNextStartedActivity());
            // The fifth field gets 74 + 5s. The second click then starts the next screen, and
            // nextScreen consumes it on the following pass.
            type(screen, R.id.nilai_5, String.valueOf(74 + s * 5));
            click(screen, R.id.btn_selanjutnya);
            from = screen;
        }

        ActivityController<? extends Activity> c = nextScreen(from, signature.class);
        signature sign = (signature) c.get();
        assertEquals("Budi Santoso", text(sign, R.id.nama));
        // The skill line joins screen 0's five scores, 70 to 74, with " - ".
        assertEquals("70 - 71 - 72 - 73 - 74", text(sign, R.id.txtSkill));
        click(sign, R.id.btn_simpan);
        assertEquals("Silahkan Isi Kesimpulan", ((TextView) sign.findViewById(R.id.et_kesimpulan)).getError());
        type(sign, R.id.et_kesimpulan, "Kinerja baik");
        click(sign, R.id.btn_simpan);

        // Calendar months count from zero, so the +1 gives the 1-based month used as the server
        // key.
        Calendar now = Calendar.getInstance();
        String tahun = String.valueOf(now.get(Calendar.YEAR));
        String bulan = String.valueOf(now.get(Calendar.MONTH) + 1);
        // The save finishes after the click, so the test waits until the server holds a record for
        // EMP002 in this month.
        await(() -> !server.penilaian("EMP002", tahun, bulan).isEmpty());
        Map<String, String> held = server.penilaian("EMP002", tahun, bulan);
        assertEquals("70", held.get("skill_1"));
        // 99 is screen 5's fifth field: 74 + 5 × 5.
        assertEquals("99", held.get("kerajinan_5"));
        assertEquals("Kinerja baik", held.get("kesimpulan"));

        // The progress overlay must be gone before the result dialog is answered.
        await(() -> !shown(sign, R.id.rlprogress));
        clickDialog("OK");
        assertTrue(sign.isFinishing());
        // The screens are walked from last to first. pause then resume runs each screen's
        // lifecycle callbacks, and every screen must be finishing afterwards.
        for (int s = screens.size() - 1; s >= 0; s--) {
            screens.get(s).pause().resume();
            assertTrue(order[s].getSimpleName() + " stays open", screens.get(s).get().isFinishing());
        }
    }

    @Test
    public void otherTeamOpensMember() {
        MainActivity home = login("1001", "rahasia");
        click(home, R.id.btnTeamOther);
        TeamOtherActivity other = next(home, TeamOtherActivity.class);
        RecyclerView list = other.findViewById(R.id.rvRoom_search_doctor);
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        ApprasialTest.row(list, 1).findViewById(R.id.box_list).performClick();
        PreviewTeam preview = next(other, PreviewTeam.class);
        assertEquals("Maya Sari", text(preview, R.id.txtNama));
        assertEquals("STAFF UMUM (Umum)", text(preview, R.id.txtJabatan));
    }

    @Test
    public void otherTeamClosesWhenServerIsDown() {
        MainActivity home = login("1001", "rahasia");
        // The server is stopped after login, so only the list load that follows the click fails.
        server.stop();
        click(home, R.id.btnTeamOther);
        TeamOtherActivity other = next(home, TeamOtherActivity.class);
        // The failure arrives after the click, so the test waits for the activity to finish
        // itself.
        await(other::isFinishing);
        assertEquals("Koneksi tidak stabil, Periksa koneksi internet kamu", lastToast());
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> nextScreen(Activity from, Class<?> screen) {
        // This removes the queued intent. If nothing was started, it returns null and the next
        // line fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building with the captured intent gives the screen the same extras a real launch would.
        return Robolectric.buildActivity((Class<? extends Activity>) screen, intent).setup();
    }
}
