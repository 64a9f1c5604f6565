/*
 * Checks in the background whether the default notification channel's sound equals the app's
 * default sound URI. If it does not, the task rewrites the channel through the notification
 * service, reached by reflection. doInBackgroundTimed returns true only when that rewrite call
 * completes. A matching or absent channel, a null service or any exception gives false, and
 * onPostExecute logs the outcome.
 */
package app.messaging.model;

import app.log.Logger;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.ApplicationInfo;

import app.messaging.common.text.TextBuilder;
import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.file.TimedAsyncTask;

import java.lang.reflect.Method;

/**
 * Make sure the sound of default channel is correct
 */
public final class DefaultSoundUpdateTask extends TimedAsyncTask<Void, Void, Boolean> {
	@Override
	public Boolean doInBackgroundTimed(Void... params) {
		try {
            NotificationManager nm = MessageNotifier.getNotificationManager();
			NotificationChannel def = nm.getNotificationChannel(MessageNotifier.DEFAULT_CHANNEL_ID);
			// A null channel counts as nothing to update and takes the else branch.
			if (def != null && !MessageNotifier.getDefaultSoundUri().equals(def.getSound())) {
				Logger.d("MessagingAppNotif", "DefaultSoundUri is wrong");
				Method m0 = nm.getClass().getDeclaredMethod("getService");
				m0.setAccessible(true);
				// getService is invoked with a null receiver, so it is called as a static method.
				Object iNotificationManager = m0.invoke(null);
				if (iNotificationManager != null) {
					String methodName = "updateNotificationChannelForPackage";
					Method m1 = iNotificationManager.getClass().getDeclaredMethod(methodName,
						new Class[] {String.class, int.class, NotificationChannel.class});
					m1.setAccessible(true);
					ApplicationInfo appInfo = ((AppContext) AppHolder.instance).context.getApplicationInfo();
					// The sound is set on the local channel object with default audio attributes
					// before that object is passed to the service with this package's name and
					// uid.
					def.setSound(MessageNotifier.getDefaultSoundUri(), Notification.AUDIO_ATTRIBUTES_DEFAULT);
					m1.invoke(iNotificationManager, appInfo.packageName, appInfo.uid, def);
					return true;
				}
			} else {
				Logger.d("MessagingAppNotif", "Do not update");
			}
        } catch (Exception ex) {
	        Logger.e("MessagingAppNotif", "Exception when try to change the sound of default channel", ex);
        }
		return false;
	}

	@Override
	public void onPostExecute(Boolean result) {
		Logger.d("MessagingAppNotif", TextBuilder.of("Update result is ")
			.append(result ? "successful" : "failed").toString());
	}
}
