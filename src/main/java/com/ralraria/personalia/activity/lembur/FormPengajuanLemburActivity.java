/*
 * Shows the overtime request form layout when created and holds no further logic of its own.
 */
package com.ralraria.personalia.activity.lembur;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralraria.personalia.R;

public class FormPengajuanLemburActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_pengajuan_lembur);
    }
}
