/*
 * Loads the member list in onCreate and again on each swipe, and rebinds the list whenever a load
 * returns a body. getTeam shows the progress overlay and enqueues get-team. onResponse refills
 * listTeam in place, hands it to a new TeamOtherAdapter and shows the empty-team icon according to
 * its size. A body with an error shows its message and leaves the list empty; a failed call offers
 * a retry that restarts the activity.
 */
package com.ralraria.personalia.activity.team_saya;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.ralraria.personalia.MainActivity;
import com.ralraria.personalia.R;
import com.ralraria.personalia.api.Server;
import com.ralraria.personalia.models.TeamModel;
import com.ralraria.personalia.response.TeamResponse;
import com.ralraria.personalia.sessionManager.SessionManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The head's own team (get-team for the session username). A row opens PreviewTeam with that
 * member; back returns to MainActivity.
 */
public class Team extends AppCompatActivity {

    LinearLayout btnBack, iconTidakAdaTeam;
    SwipeRefreshLayout refresh;
    RecyclerView rvTeam;
    RelativeLayout rlProgress;
    SessionManager session;
    /**
     * This one list object is cleared, refilled and handed to every adapter this screen creates.
     */
    List<TeamModel> listTeam = new ArrayList<>();

    private void findElement() {
        session = new SessionManager(this);
        btnBack = findViewById(R.id.btnBack);
        iconTidakAdaTeam = findViewById(R.id.iconTidakAdaTeam);
        refresh = findViewById(R.id.refresh);
        rvTeam = findViewById(R.id.rvTeam);
        rlProgress = findViewById(R.id.rlprogress);

        // The layout manager is set once here; each load only swaps the adapter.
        rvTeam.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team);
        findElement();
        setListener();

        // Hidden until the first load finishes, so the empty-team icon does not show before any
        // data arrives.
        iconTidakAdaTeam.setVisibility(View.GONE);
        getTeam();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then MainActivity is started explicitly with a
        // slide-in-from-left transition.
        super.onBackPressed();
        startActivity(new Intent(Team.this, MainActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_not);
    }

    private void setListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header button goes through onBackPressed, so it reopens MainActivity as
                // well.
                onBackPressed();
            }
        });

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The progress overlay shows the load, so the swipe spinner stops at once.
                refresh.setRefreshing(false);
                // Reloads in place; unlike the snackbar retry, the activity is not recreated.
                getTeam();
            }
        });
    }

    private void getTeam() {
        showProgress(true);
        Call<TeamResponse> call = Server.getAPIService().getTeam("get-team", session.getUsername());
        call.enqueue(new Callback<TeamResponse>() {
            @Override
            public void onResponse(Call<TeamResponse> call, Response<TeamResponse> response) {
                showProgress(false);
                if (response.isSuccessful() && response.body() != null) {
                    TeamResponse teamResponse = response.body();

                    // Cleared before the checks, so an error body also empties the rows from the
                    // previous load.
                    listTeam.clear();
                    // Rows are taken only when isError is false and the list is present; any other
                    // body shows its message if it has one, and the list stays empty.
                    if (!teamResponse.isError() && teamResponse.getDataTeam() != null) {
                        listTeam.addAll(teamResponse.getDataTeam());
                    } else if (teamResponse.getMessage() != null && !teamResponse.getMessage().isEmpty()) {
                        Toast.makeText(Team.this, teamResponse.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    // Visible exactly when no rows remain, e.g. after an error body or an empty
                    // team.
                    iconTidakAdaTeam.setVisibility(listTeam.isEmpty() ? View.VISIBLE : View.GONE);
                    // A new adapter is built on every load instead of notifying the old one.
                    rvTeam.setAdapter(new TeamOtherAdapter(Team.this, listTeam));
                } else {
                    // An HTTP failure or an empty body leaves the list and adapter from the
                    // previous load untouched.
                    Toast.makeText(Team.this, "Terjadi kesalahan pada server, coba lagi", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<TeamResponse> call, Throwable t) {
                showProgress(false);
                Snackbar snackbar = Snackbar.make(findViewById(R.id.layTeam), "Koneksi tidak stabil, Periksa koneksi internet kamu", Snackbar.LENGTH_LONG).setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry recreates this screen from its own intent, so onCreate runs
                        // and loads the list again.
                        finish();
                        startActivity(getIntent());
                    }
                });
                snackbar.show();
            }
        });
    }

    private void showProgress(boolean state) {
        if (state) {
            rlProgress.setVisibility(View.VISIBLE);
        } else {
            rlProgress.setVisibility(View.GONE);
        }
    }
}
