package com.ralraria.personalia.activity.apprasial;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ralraria.personalia.R;
import com.ralraria.personalia.sessionManager.SessionManager;
import com.ralraria.personalia.util.Utility;

/**
 * Shows the appraisal web site for one category, opened by PeriodeKategoriAdapter with the extra
 * "kategoriID". Heads (the session's management flag) get the admin address, everyone else the
 * staff address; both end in "?" and take the user and the category as their query.
 */
public class AppraisalWebActivity extends AppCompatActivity {
    LinearLayout btn_back;
    WebView webView;
    private SessionManager session;

    public void findElement() {
        btn_back = findViewById(R.id.btn_back);
        webView = findViewById(R.id.webView);
        session = new SessionManager(getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraisal_web);
        findElement();
        setListener();

        String url = session.isManagement() ? Utility.WEB_VIEW_APPRAISAL_ADMIN : Utility.WEB_VIEW_APPRAISAL_STAFF;
        url += "sEmpID=" + session.getUsername() + "&kategoriID=" + getIntent().getStringExtra("kategoriID");

        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    private void setListener() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key first walks back through the pages opened inside the WebView.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
