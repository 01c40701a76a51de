/*
 * Shows a retry screen for a lost connection and returns the user to the screen named in the
 * "prev_act" extra. onCreate turns that name into a class once and keeps it in classTarget. The
 * swipe-to-refresh gesture and the retry button both start that class again with this screen's
 * extras and then close this screen. The settings button opens the Wi-Fi settings screen and also
 * closes this screen.
 */
package com.ralraria.personalia.activity.errors;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralraria.personalia.R;

public class NoInternetActivity extends AppCompatActivity {
    SwipeRefreshLayout refresh;
    Button btnCobaLagi, btnSetelan;
    Class<?> classTarget;

    public void findElement() {
        refresh      = findViewById(R.id.refresh);
        btnCobaLagi  = findViewById(R.id.btnCobaLagi);
        btnSetelan   = findViewById(R.id.btnSetelan);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);
        findElement();

        try {
            // The extra must hold a fully qualified class name. If no class has that name, the
            // stack trace is printed and classTarget keeps its default value.
            classTarget = Class.forName(getIntent().getStringExtra("prev_act"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Intent intent = new Intent(NoInternetActivity.this, classTarget);
                // Copies every extra this screen received, prev_act included, so the reopened
                // screen gets the same inputs it was first started with.
                intent.putExtras(getIntent());
                startActivity(intent);
                finish();
                // Stops the spinning indicator, which the layout keeps showing after a swipe until
                // it is told to stop.
                refresh.setRefreshing(false);
            }
        });

        btnCobaLagi.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                Intent intent = new Intent(NoInternetActivity.this, classTarget);
                intent.putExtras(getIntent());
                startActivity(intent);
                finish();
            }
        });

        btnSetelan.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                intent.putExtras(getIntent());
                startActivity(intent);
                finish();
            }
        });
    }
}
