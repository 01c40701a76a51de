/*
 * Only inflates the activity_form_logbook layout; it looks up no views and sets no listeners, so
 * the screen has no behaviour of its own.
 */
package com.ralraria.personalia.activity.logbook;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralraria.personalia.R;

public class FormLogbookActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_logbook);
    }
}
