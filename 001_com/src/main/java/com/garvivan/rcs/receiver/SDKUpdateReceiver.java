/*
 * Passes a received broadcast on to SDKUpdateService by retargeting the same intent with setClass,
 * so its action and extras reach the service as they arrived. This happens only when RCS is
 * supported or getGoogleUpEnable is true, and SMS permissions are held; otherwise it logs a
 * warning and drops the broadcast.
 */
package com.garvivan.rcs.receiver;

import app.log.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.file.FeatureFlags;
import app.file.Features;

import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.service.SDKUpdateService;

public class SDKUpdateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (FeatureFlags.isRcsSupported() || RcsApiInitController.getGoogleUpEnable()) {
			if (!Features.hasSmsPermissions()) {
				Logger.log(Log.WARN, "RCS_TAG", "The message base permissions had not required.");
				return;
			}
			intent.setClass(context, SDKUpdateService.class);
			context.startService(intent);
		} else {
			Logger.log(Log.WARN, "RCS_TAG", "Drop broadcast from rcs service");
		}
	}
}
