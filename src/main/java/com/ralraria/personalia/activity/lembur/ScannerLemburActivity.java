/*
 * Scans a QR code with the camera and, if its text matches one fixed value, forwards all of its
 * intent extras to a detail screen chosen by the tipe extra. onCreate sets up an optional beep and
 * vibration, then builds the CodeScanner whose decode callback plays that feedback and checks the
 * code on the UI thread. Preview runs between onResume and onPause, and a tap on the view restarts
 * it. Back navigation also branches on tipe, so the caller must supply that extra.
 */
package com.ralraria.personalia.activity.lembur;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.google.zxing.Result;
import com.ralraria.personalia.MainActivity;
import com.ralraria.personalia.R;
import com.ralraria.personalia.api.ApiService;
import com.ralraria.personalia.api.Server;

import java.io.IOException;

public class ScannerLemburActivity extends AppCompatActivity {

    /**
     * Playback gain for the beep, a fraction of full scale given to MediaPlayer.setVolume for both
     * channels; the duration below is the vibration length in milliseconds.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;
    private boolean mPlayBeep;
    private MediaPlayer mMediaPlayer;
    private boolean mVibrate;
    private CodeScanner mCodeScanner;
    private Context mContext;
    private ApiService API;

    @Override
    protected void onPause() {
        super.onPause();
        // mCodeScanner stays null if setup threw inside the try in onCreate, and the catch here
        // absorbs that case.
        try {
            mCodeScanner.releaseResources();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCodeScanner.stopPreview();
        // The player is null when beeping was off or its preparation failed.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mCodeScanner.startPreview();
        } catch (Exception e) {
        }
    }

    public void gotoCameraScann() {
        CodeScannerView scannerView = findViewById(R.id.scanner_view);
        // ZXING CAMERA
        mCodeScanner = new CodeScanner(this, scannerView);
        mCodeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(final Result result) {
                // Handled on the main thread because it shows a Toast, starts activities and
                // restarts the preview.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playBeepSoundAndVibrate();
                        VerifyQRCode(result.getText());
                    }
                });
            }
        });
        scannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the view calls startPreview again, giving the user a way to resume
                // scanning.
                mCodeScanner.startPreview();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner_lembur);
        try {
            mPlayBeep = true;
            AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
            // Beeping is off unless the ringer is in normal mode, so silent and vibrate settings
            // suppress the sound; vibration stays on either way.
            if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                mPlayBeep = false;
            }
            initBeepSound();
            mVibrate = true;
            gotoCameraScann();
        } catch (Exception e) {
        }
        // Set outside the try, so they are assigned even if scanner setup threw.
        mContext = this;
        API = Server.getAPIService();
    }

    private void playBeepSoundAndVibrate() {
        // A null player means beeping is disabled or failed to prepare, so the sound is skipped in
        // both cases.
        if (mPlayBeep && mMediaPlayer != null) {
            mMediaPlayer.start();
        }
        if (mVibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    private void initBeepSound() {
        // Builds the player only once, and routes the volume keys to the music stream while this
        // screen is shown.
        if (mPlayBeep && mMediaPlayer == null) {
            // Play the beep on the MUSIC stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // mBeepListener is a field initializer, so it is already set when onCreate gets here,
            // even though it is declared last.
            mMediaPlayer.setOnCompletionListener(mBeepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                // A raw resource is read through a descriptor with an offset and a length, so only
                // the beep bytes are used; the descriptor can be closed once the data source is
                // set.
                mMediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mMediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mMediaPlayer.prepare();
            } catch (IOException e) {
                // On failure the player is dropped, so playBeepSoundAndVibrate sees null and stays
                // silent.
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }
    @Override
    public void onBackPressed() {
        // "Lembur Kondisional" returns to MainActivity and any other tipe to TerencanaActivity.
        // Extras are forwarded and the activity finishes without the default back handling; a
        // missing tipe extra makes equals throw.
        if (getIntent().getStringExtra("tipe").equals("Lembur Kondisional")) {
            Intent intent = new Intent(ScannerLemburActivity.this, MainActivity.class);
            intent.putExtras(getIntent());
            startActivity(intent);
        } else {
            Intent intent = new Intent(ScannerLemburActivity.this, TerencanaActivity.class);
            intent.putExtras(getIntent());
            startActivity(intent);
        }
        finish();
    }
    private void VerifyQRCode(String code) {
        // Only text equal to this exact literal is accepted. The scanner is not finished, so it
        // stays on the back stack under the detail screen.
        if (code.equals("Developer Sample Hospital : Sample Developer")) {
            if (getIntent().getStringExtra("tipe").equals("Lembur Kondisional")) {
                Intent intent = new Intent(ScannerLemburActivity.this, DetailLemburActivity.class);
                intent.putExtras(getIntent());
                startActivity(intent);
            } else {
                Intent intent = new Intent(ScannerLemburActivity.this, DetailTerencanaActivity.class);
                intent.putExtras(getIntent());
                startActivity(intent);
            }
        } else {
            // An unrecognised code shows a toast and restarts the preview so the user can scan
            // again.
            Toast.makeText(ScannerLemburActivity.this, "QrCode tidak dikenali", Toast.LENGTH_SHORT).show();
            mCodeScanner.startPreview();
        }
    }
    private final MediaPlayer.OnCompletionListener mBeepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds after each beep so the next start plays from the beginning.
            mediaPlayer.seekTo(0);
        }
    };
}
