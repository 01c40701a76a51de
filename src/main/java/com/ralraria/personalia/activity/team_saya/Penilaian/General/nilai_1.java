/*
 * Collects five scores for the team member whose name is shown from PreviewTeam.TAG_NAMA_, as one
 * screen in a chain that continues with nilai_2. A button click checks the fields in order and
 * stops at the first blank one. When all five are filled, it copies them into static fields on
 * signature, saves them through SessionManager.createSkill and opens the next screen on top of
 * this one. On each resume the screen closes itself if signature.TAG_SELESAI_NILAI is non-empty,
 * and then clears that shared flag.
 */
package com.ralraria.personalia.activity.team_saya.Penilaian.General;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralraria.personalia.R;
import com.ralraria.personalia.activity.team_saya.Penilaian.signature;
import com.ralraria.personalia.activity.team_saya.PreviewTeam;
import com.ralraria.personalia.helpers.Helper;
import com.ralraria.personalia.sessionManager.SessionManager;

public class nilai_1 extends AppCompatActivity {

    private EditText nilai_1,
            nilai_2,
            nilai_3,
            nilai_4,
            nilai_5;

    private TextView nama;


    /**
     * Holds the activity, because inside the anonymous click listener this refers to the listener
     * and cannot be used to build the Intent.
     */
    private Context mContext;
    private Button btn_selanjutnya;

    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nilai_1);

        nilai_1 = findViewById(R.id.nilai_1);
        nilai_2 = findViewById(R.id.nilai_2);
        nilai_3 = findViewById(R.id.nilai_3);
        nilai_4 = findViewById(R.id.nilai_4);
        nilai_5 = findViewById(R.id.nilai_5);

        nama = findViewById(R.id.nama);
        // Reads a static value on PreviewTeam once, at creation; a change made to it later is not
        // shown here until the activity is created again.
        nama.setText(PreviewTeam.TAG_NAMA_);

        sessionManager = new SessionManager(this);
        mContext = this;


        btn_selanjutnya = findViewById(R.id.btn_selanjutnya);
        btn_selanjutnya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String n1 = nilai_1.getText().toString();
                String n2 = nilai_2.getText().toString();
                String n3 = nilai_3.getText().toString();
                String n4 = nilai_4.getText().toString();
                String n5 = nilai_5.getText().toString();

                // Only the first empty field gets an error on each click. Text made only of spaces
                // is not equal to "" and passes, and nothing checks that the text is a number.
                if(n1.equals("")){
                    nilai_1.setError("Silahkan Isi Nilai");
                }
                else if(n2.equals("")){
                    nilai_2.setError("Silahkan Isi Nilai");
                }
                else if(n3.equals("")){
                    nilai_3.setError("Silahkan Isi Nilai");
                }
                else if(n4.equals("")){
                    nilai_4.setError("Silahkan Isi Nilai");
                }
                else if(n5.equals("")){
                    nilai_5.setError("Silahkan Isi Nilai");
                }
                else {
                    // Static fields keep these strings for as long as the process lives,
                    // independent of this activity instance.
                    signature.TAG_SKILL_1 = n1;
                    signature.TAG_SKILL_2 = n2;
                    signature.TAG_SKILL_3 = n3;
                    signature.TAG_SKILL_4 = n4;
                    signature.TAG_SKILL_5 = n5;

                    sessionManager.createSkill(n1,n2,n3,n4,n5);
                    // nilai_2.class names the activity class, not the EditText field with the same
                    // name; this screen stays underneath it.
                    startActivity(new Intent(mContext,nilai_2.class));
                }
            }
        });

    }

    @Override
    protected void onResume() {
        // finish() does not return from the method, so the flag reset and the team-data refresh
        // below still run after it.
        if(!signature.TAG_SELESAI_NILAI.equals("")){
            finish();

            // This is the only screen here that clears the flag; nilai_2, nilai_3 and nilai_5
            // leave it set.
            signature.TAG_SELESAI_NILAI = "";
        }

        Helper.setTeamData(sessionManager);
        super.onResume();
    }
}
