/*
 * When its broadcast arrives, posts a notification telling the user they have not logged in for a
 * week. Tapping it opens SplashActivity with the broadcast's "id" extra, and the notification then
 * dismisses itself.
 */
package com.alrilio.wln.aat.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.alrilio.wln.aat.R;
import com.alrilio.wln.aat.activity.SplashActivity;

public class AlarmReceiver extends BroadcastReceiver {

    private NotificationManager notificationManager;
    @Override
    public void onReceive(Context context, Intent intent) {
        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Null when the sender put no "id" extra; the value is passed on unchanged.
        String id = intent.getStringExtra("id");

        Intent i = new Intent(context, SplashActivity.class);
        i.putExtra("id",id);
        // With the fixed request code 1 and FLAG_UPDATE_CURRENT, the same PendingIntent is reused
        // and its extras are replaced, so the latest id wins.
        PendingIntent pIntent = PendingIntent.getActivity(context, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);//创建PendingIntent

        //通知栏的构建器，链式调用
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle("登录提示")
                .setContentText("您已经一周未登陆了")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pIntent)
                .setAutoCancel(true)
                .setSubText("现在就去登录");
        Notification notification = builder.build();
        // Fixed notification id 1 means a later reminder replaces the earlier one instead of
        // stacking.
        notificationManager.notify(1,notification);
    }
}
