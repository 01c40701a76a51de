/*
 * Loads and shows a list of team entries from the server in a RecyclerView, keyed by the session's
 * getKeyJabatanId value and username. onCreate wires the views and runs getTeam once, and
 * pull-to-refresh runs it again. getTeam shows a progress overlay and enqueues a Retrofit call. A
 * non-empty result refills the shared AllTeamList and attaches a new TeamOtherAdapter. An empty or
 * null list, an unsuccessful response or a network failure hides the overlay, closes the screen
 * and shows a toast.
 */
package com.ralraria.personalia.activity.team_saya;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralraria.personalia.R;
import com.ralraria.personalia.api.ApiService;
import com.ralraria.personalia.api.Server;
import com.ralraria.personalia.response.ResponseData;
import com.ralraria.personalia.models.TeamModel;
import com.ralraria.personalia.sessionManager.SessionManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeamOtherActivity extends AppCompatActivity {
    ApiService API;
    RelativeLayout rlProgress;
    ProgressDialog pDialog;
    LinearLayout btn_back;
    SwipeRefreshLayout btnRefresh;
    private Context mContext;
    private SessionManager sessionManager;
    private RecyclerView rvTeam;
    private TeamOtherAdapter Adapter;
    /**
     * Filled in place by getTeam, so any adapter built over this instance sees the same rows.
     */
    private List<TeamModel> AllTeamList = new ArrayList<>();

    private Spinner spinnerMonitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_other);
        mContext = this;
        API = Server.getAPIService();
        rlProgress = findViewById(R.id.rlprogress);
        sessionManager = new SessionManager(this);
        btn_back = findViewById(R.id.btn_back);
        rvTeam = findViewById(R.id.rvRoom_search_doctor);
        btnRefresh = findViewById(R.id.btnRefresh);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvTeam.setLayoutManager(mLayoutManager);
        rvTeam.setItemAnimator(new DefaultItemAnimator());
        // Built over the same list object that getTeam refills.
        Adapter = new TeamOtherAdapter(TeamOtherActivity.this, AllTeamList);

        // First load; it runs asynchronously, so the list stays empty until the callback arrives.
        getTeam(sessionManager.getKeyJabatanId());

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Team with a slide animation but does not call finish, unlike
                // onBackPressed.
                startActivity(new Intent(mContext, Team.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_not);
            }
        });

        btnRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once; the rlProgress overlay shown by getTeam is
                // the loading indicator instead.
                btnRefresh.setRefreshing(false);
                getTeam(sessionManager.getKeyJabatanId());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The system back key opens Team explicitly, matching the on-screen back button.
        Intent intent = new Intent(mContext, Team.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_not);
        // Closes this screen after starting Team; super.onBackPressed is not called.
        finish();
    }

    private void getTeam(String jabatan_id) {
        showProgress(true);
        // Sends the given id and the session username; Retrofit on Android delivers the callbacks
        // on the main thread, so views can be touched there.
        Call<ResponseData> call = API.getTeamOther(jabatan_id, sessionManager.getUsername());
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()) {
                    // A successful HTTP status with a null team list takes the same path as a
                    // server error.
                    if (response.body().getDataTeam() != null) {
                        if (!response.body().getDataTeam().isEmpty()) {
                            showProgress(false);
                            // Clear then addAll replaces the contents without changing the list
                            // reference, so a refresh never duplicates rows.
                            AllTeamList.clear();
                            AllTeamList.addAll(response.body().getDataTeam());
                            // Each successful load attaches a fresh adapter over the refilled
                            // list.
                            rvTeam.setAdapter(new TeamOtherAdapter(mContext, AllTeamList));
                            Adapter.notifyDataSetChanged();
                        } else {
                            showProgress(false);
                            // An empty team list closes the screen instead of showing an empty
                            // RecyclerView.
                            finish();
                            Toast.makeText(mContext, "Team Tidak Ditemukan", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        showProgress(false);
                        finish();
                        Toast.makeText(mContext, "Terjadi kesalahan pada server", Toast.LENGTH_LONG).show();
                    }
                } else {
                    showProgress(false);
                    finish();
                    Toast.makeText(mContext, "Terjadi kesalahan pada server", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                // Reached on I/O errors or exceptions, where no HTTP response exists; the screen
                // is closed as well.
                showProgress(false);
                finish();
                Toast.makeText(mContext, "Koneksi tidak stabil, Periksa koneksi internet kamu", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showProgress(boolean state) {
        if (state) {
            rlProgress.setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the overlay from layout, so it no longer takes up space.
            rlProgress.setVisibility(View.GONE);
        }
    }
}
