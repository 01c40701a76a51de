/*
 * Handles the group of five scores stored under signature's TAG_TANGGUNG_JAWAB_ fields for the
 * member named by PreviewTeam.TAG_NAMA_, then hands off to nilai_6. A click checks the five inputs
 * in order and marks only the first blank one. With all five present, it fills the static fields,
 * saves them with SessionManager.createTanggung_jawab and opens the next screen. On resume, a
 * non-empty signature.TAG_SELESAI_NILAI makes the screen finish while the flag stays set.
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

public class nilai_5 extends AppCompatActivity {

    private EditText nilai_1,
            nilai_2,
            nilai_3,
            nilai_4,
            nilai_5;

    private TextView nama;


    private Context mContext;
    private Button btn_selanjutnya;

    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nilai_5);

        nilai_1 = findViewById(R.id.nilai_1);
        nilai_2 = findViewById(R.id.nilai_2);
        nilai_3 = findViewById(R.id.nilai_3);
        nilai_4 = findViewById(R.id.nilai_4);
        nilai_5 = findViewById(R.id.nilai_5);


        nama = findViewById(R.id.nama);
        nama.setText(PreviewTeam.TAG_NAMA_);

        // Assigned before SessionManager is built from it, and captured later by the click
        // listener, where this does not mean the activity.
        mContext = this;
        btn_selanjutnya = findViewById(R.id.btn_selanjutnya);
        sessionManager = new SessionManager(mContext);

        btn_selanjutnya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read only when the button is pressed, so the values reflect the fields at that
                // moment.
                String n1 = nilai_1.getText().toString();
                String n2 = nilai_2.getText().toString();
                String n3 = nilai_3.getText().toString();
                String n4 = nilai_4.getText().toString();
                String n5 = nilai_5.getText().toString();

                // Example: if nilai_1 to nilai_3 are filled and nilai_4 is empty, only nilai_4
                // shows the error and nilai_5 is not checked. Text of only spaces passes.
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
                    signature.TAG_TANGGUNG_JAWAB_1 = n1;
                    signature.TAG_TANGGUNG_JAWAB_2 = n2;
                    signature.TAG_TANGGUNG_JAWAB_3 = n3;
                    signature.TAG_TANGGUNG_JAWAB_4 = n4;
                    signature.TAG_TANGGUNG_JAWAB_5 = n5;

                    // Unlike the other screens' save calls, this one takes a sixth argument, which
                    // is fixed to an empty string here.
                    sessionManager.createTanggung_jawab(n1,n2,n3,n4,n5,"");
                    // nilai_6 has no field of the same name in this class, so the class literal is
                    // unambiguous.
                    startActivity(new Intent(mContext,nilai_6.class));
                }
            }
        });

    }


    @Override
    protected void onResume() {
        // The flag is not reset here, so it stays set for any screen that resumes after this one.
        if(!signature.TAG_SELESAI_NILAI.equals(""))
        {
            finish();
        }

        // Still runs after finish(), because finish() does not end onResume early.
        Helper.setTeamData(sessionManager);
        super.onResume();
    }

}
