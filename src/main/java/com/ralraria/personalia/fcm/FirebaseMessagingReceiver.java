/*
 * Turns incoming push messages into system notifications. onMessageReceived uses the data payload
 * when it has any entries; otherwise it copies the notification block's title and body into a map
 * under the keys "title" and "message". Either way the map goes to showNotif. showNotif picks the
 * channel and sound by whether "urgent" is present, then builds the tap action from "tipe", "link"
 * or "class". On Android O and later it registers the channel before posting under the next id
 * from the shared counter.
 */
package com.ralraria.personalia.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralraria.personalia.MainActivity;
import com.ralraria.personalia.R;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingReceiver extends FirebaseMessagingService {
    /**
     * Notification id counter. Each post gets a new id so it does not replace the previous one;
     * the counter is shared by every service instance of the process.
     */
    private static int incNotif = 0;
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {

        // The data payload wins even when a notification block is also present, so its keys must
        // carry the title and message.
        if (remoteMessage.getData().size() > 0) {
            showNotif(remoteMessage.getData());
        } else if (remoteMessage.getNotification() != null) {
            // A message with only a notification block brings its title and text there.
            Map<String, String> data = new HashMap<>();
            data.put("title", remoteMessage.getNotification().getTitle());
            data.put("message", remoteMessage.getNotification().getBody());
            showNotif(data);
        }
    }

    public void showNotif(Map<String, String> data){

        String channel_id = "default";
        // Only the presence of "urgent" counts, so any value, even "false", routes to the
        // "penting" channel and the siren sound.
        if(data.get("urgent") != null){
            channel_id = "penting";
        }

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if(data.get("urgent") != null){
            // Builds an android.resource URI to the raw siren file so the notification and the
            // channel can play it.
            soundUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.siren);
        }

        Intent intent;
        // Calling equals on the constant keeps a missing "tipe" from throwing; any other value or
        // none takes the activity branch.
        if("link".equals(data.get("tipe"))){
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(data.get("link")));
        }  else {
            // Falls back to MainActivity when the named activity class does not exist
            Class activityTarget = MainActivity.class;
            try {
                // With no "class" key the name becomes "...activity.null", which throws
                // ClassNotFoundException and keeps MainActivity.
                activityTarget = Class.forName("com.ralraria.personalia.activity."+data.get("class"));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            intent = new Intent(this, activityTarget);
        }


        // With request code 0 and FLAG_UPDATE_CURRENT, a matching earlier PendingIntent is reused
        // and updated. FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channel_id)
                .setSmallIcon(R.drawable.logo)
                .setLargeIcon(((BitmapDrawable)getResources().getDrawable(R.drawable.logo)).getBitmap())
                .setContentTitle(data.get("title"))
                .setContentText(data.get("message"))
                .setColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(data.get("title")))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(data.get("message")))
                .setShowWhen(true)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setLights(Color.BLUE, 300, 1000)
                .setVibrate(new long[]{0, 1000, 1000, 1000, 1000})
                .setOnlyAlertOnce(false)
                .setGroup("PERSONALIA")
                .setPriority(Notification.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setContentIntent(contentIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O the channel's importance and sound govern the alert. Re-creating an
        // existing channel id does not change its sound or importance, so those apply only at
        // first creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(channel_id, channel_id, importance);
            notificationChannel.enableVibration(true);
            notificationChannel.enableLights(true);
            AudioAttributes att = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
            notificationChannel.setSound(soundUri, att);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        Notification note = builder.build();
        note.flags |= Notification.FLAG_AUTO_CANCEL;
        if(data.get("urgent") != null) {
            // FLAG_INSISTENT repeats the sound until the user responds, and FLAG_NO_CLEAR keeps
            // clear-all from removing the notification.
            note.flags = note.flags | Notification.FLAG_INSISTENT | Notification.FLAG_NO_CLEAR ;
        }
        // The pre-increment makes ids start at 1. Each post uses a fresh id, so notifications
        // stack rather than replace one another.
        notificationManager.notify(++incNotif, note);
    }
}
