/*
 * Shows a single announcement whose title, time, description and optional image URL arrive as
 * string extras on the launching Intent. onCreate looks up the views, wires the back button, fills
 * the content and attaches a scroll listener, in that order. When the "image" extra holds a URL,
 * the attachment section is shown, the picture is downloaded on a background AsyncTask into the
 * ImageView, and tapping it opens the URL in an external viewer. Scrolling past 125 pixels gives
 * the floating header a white background, and both back paths reopen PengumumanActivity with a
 * slide transition.
 */
package com.ralraria.personalia.activity.pengumuman;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.ralraria.personalia.R;

import java.io.InputStream;
import java.net.URL;

public class DetailPengumumanActivity extends AppCompatActivity {
    LinearLayout btnBack;
    TextView txtTitle,txtWaktu,txtKeterangan,title_header;
    ImageView image;
    Animation animScale = null;
    /**
     * Written by getImageformUrl on its background thread; it holds the last decoded picture, or
     * null when the download or decode failed.
     */
    Bitmap bitmap;
    LinearLayout layGambar,lampiran,header;
    CardView cardFoto;
    ScrollView scrollViews;
    /**
     * Has to run after setContentView, because findViewById only searches the inflated layout; the
     * bounce animation is shared by the header title and the photo card.
     */
    public void findElement(){
        btnBack= findViewById(R.id.btnBack);
        txtTitle= findViewById(R.id.txtTitle);
        txtWaktu= findViewById(R.id.txtWaktu);
        image= findViewById(R.id.image);
        layGambar= findViewById(R.id.layGambar);
        lampiran= findViewById(R.id.lampiran);
        txtKeterangan= findViewById(R.id.txtKeterangan);
        cardFoto= findViewById(R.id.cardFoto);
        header= findViewById(R.id.header);
        scrollViews= findViewById(R.id.scrollViews);
        title_header= findViewById(R.id.title_header);
        animScale = AnimationUtils.loadAnimation(this, R.anim.bounce_anim);


    }
    @Override
    public void onBackPressed() {
        // super finishes this screen, and then the list screen is started again as a new activity.
        super.onBackPressed();
        startActivity(new Intent(this,PengumumanActivity.class));
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_not);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_pengumuman);
        findElement();
        // Both attachment views start hidden; setPengumuman shows them only when an image URL is
        // present.
        lampiran.setVisibility(View.GONE);
        layGambar.setVisibility(View.GONE);
        setListener();
        setPengumuman();
        setScrolling();



    }

    private void setScrolling() {
        scrollViews.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                // The listener runs on every scroll change, so this branch is evaluated again for
                // each step of a fling.
                int y=scrollViews.getScrollY();
                int x = scrollViews.getScrollX();
                Log.d("X", String.valueOf(x));
                Log.d("Y", String.valueOf(y));
                // For example, y = 200 gives the header a white background, while y = 50 restores
                // colorKosong and restarts the bounce on the title each time the event fires.
                if(y>125){
                    header.setBackgroundColor(getResources().getColor(R.color.white));
                    header.setVisibility(View.VISIBLE);
                }else{
                    header.setBackgroundColor(getResources().getColor(R.color.colorKosong));
                    title_header.startAnimation(animScale);
                }


            }
        });
    }

    private void setPengumuman() {
            // The literal "kosong" marks an announcement without an attachment; any other value is
            // treated as an image URL.
            if(getIntent().getStringExtra("image").equals("kosong")) {
                lampiran.setVisibility(View.GONE);
                layGambar.setVisibility(View.GONE);
            }
            else{
                lampiran.setVisibility(View.VISIBLE);
                layGambar.setVisibility(View.VISIBLE);
                String url =getIntent().getStringExtra("image");
                // Only starts the download; the bitmap reaches the ImageView later, in
                // onPostExecute on the main thread.
                new getImageformUrl(image).execute(url);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cardFoto.startAnimation(animScale);
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                });
            }


        txtTitle.setText(getIntent().getStringExtra("title"));
        txtWaktu.setText(getIntent().getStringExtra("waktu"));
        txtKeterangan.setText(getIntent().getStringExtra("keterangan"));
        // Inter-word justification exists only from API 26, so on older devices the description
        // keeps its default alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            txtKeterangan.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
    private void setListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the system back path, this starts the list screen first and then finishes
                // this one explicitly.
                startActivity(new Intent(DetailPengumumanActivity.this, PengumumanActivity.class));
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_not);
                finish();
            }
        });
    }

    /**
     * Takes exactly one URL string, opens and decodes it off the main thread, and hands the Bitmap
     * to the ImageView passed to the constructor.
     */
    public class getImageformUrl extends AsyncTask<String,Void, Bitmap> {
        ImageView image;
        public getImageformUrl(ImageView image){
            this.image=image;
        }
        @Override
        protected Bitmap doInBackground(String... strings) {
            String url= strings[0];
            // Reset first, so a failed load returns null and does not return a picture from an
            // earlier run.
            bitmap=null;
            try {

                InputStream inputStream = new URL(url).openStream();
                // decodeStream returns null when the bytes cannot be decoded, and any exception
                // from opening the URL is only printed; in both cases onPostExecute sets a null
                // bitmap, which leaves the ImageView empty.
                bitmap= BitmapFactory.decodeStream(inputStream);
                inputStream.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            image.setImageBitmap(bitmap);
        }
    }
}
