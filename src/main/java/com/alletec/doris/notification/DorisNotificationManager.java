/*
 * Creates a low-importance notification channel and then a Media3 PlayerNotificationManager bound
 * to that channel, in one call. Both overloads do the same two steps in the same order, and the
 * second also attaches a NotificationListener to the builder.
 */
package com.alletec.doris.notification;

import android.content.Context;

import androidx.media3.common.util.NotificationUtil;
import androidx.media3.ui.PlayerNotificationManager;

public class DorisNotificationManager {

  /**
   * channelName and channelDescription are string resource IDs passed through to NotificationUtil.
   * The channel is created first, so the manager posts its notifications to a channel that already
   * exists.
   */
  public static PlayerNotificationManager createWithNotificationChannel(Context context,
      String channelId, int channelName,
      int channelDescription, int notificationId,
      PlayerNotificationManager.MediaDescriptionAdapter mediaDescriptionAdapter) {
    NotificationUtil.createNotificationChannel(
        context,
        channelId,
        channelName,
        channelDescription,
        NotificationUtil.IMPORTANCE_LOW);
    return new PlayerNotificationManager.Builder(context, notificationId,
        channelId)
        .setMediaDescriptionAdapter(mediaDescriptionAdapter)
        .build();
  }

  public static PlayerNotificationManager createWithNotificationChannel(Context context,
      String channelId, int channelName,
      int channelDescription, int notificationId,
      PlayerNotificationManager.MediaDescriptionAdapter mediaDescriptionAdapter,
      PlayerNotificationManager.NotificationListener listener) {
    NotificationUtil.createNotificationChannel(
        context,
        channelId,
        channelName,
        channelDescription,
        NotificationUtil.IMPORTANCE_LOW);
    return new PlayerNotificationManager.Builder(context, notificationId, channelId)
            .setMediaDescriptionAdapter(mediaDescriptionAdapter)
            .setNotificationListener(listener)
            .build();
  }
}
