package number.recognition;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import client.NumberClient;

import com.recognize.number.entrys.RecognitionNumber;
import com.recognize.number.entrys.RequestData;

import java.util.ArrayList;
import java.util.List;

public class TedYellowPageHelper extends TedHelper{

	//构造uri
	public static final Uri BASE_URI = Uri.parse("content://tedyellowpage");
	/**
	 * Passed as the access-network flag on each recognize request; true until init reads the
	 * setting.
	 */
	public boolean networkEnabled;
	public NumberClient helper;
	public ContentObserver observer;
	/**
	 * True only when the watched Global setting last read as 1.
	 */
	public boolean emergencyNeeded;
	/**
	 * Filled by init with the indexes of six mark labels.
	 */
	public List<Integer> ids;
	public Context context;

	public TedYellowPageHelper(Context context) {
		networkEnabled = true;
		emergencyNeeded = false;
		ids = null;
		// Created with a null Handler, so onChange is delivered on a binder thread, not the main
		// thread.
		observer = new ContentObserver(null){
		@Override
		public void onChange(boolean selfChange, Uri uri) {
			boolean needed = false;
			// needed starts false, so any value other than 1 clears emergencyNeeded; a failed read
			// throws before the assignment and keeps the previous value.
			if (uri.equals(Settings.Global.getUriFor("op_call_recognition_support"))) {
				try {
					int value = Settings.Global.getInt(
						TedYellowPageHelper.this.context.getContentResolver(), "op_call_recognition_support");
					if (value == 1)
						needed = true;
					TedYellowPageHelper.this.emergencyNeeded = needed;
					Log.d("OPTedHelperImpl", (new StringBuilder())
					.append("onChange emergencyAffordanceNeeded = ").append(value)
					.toString());
				} catch (Exception e1) {
					Log.d("OPTedHelperImpl", (new StringBuilder())
					.append("onChange getInt emergencyAffordanceNeeded e = ").append(e1.toString())
					.toString());
				}
				return;
			}
			// The older setting is registered only when the current one is missing; it drives the
			// same emergencyNeeded field.
			if (uri.equals(Settings.Global.getUriFor("op_voice_recording_supported_by_mcc"))) {
				try {
					int value = Settings.Global.getInt(
						TedYellowPageHelper.this.context.getContentResolver(), "op_voice_recording_supported_by_mcc");
					if (value == 1)
						needed = true;
					TedYellowPageHelper.this.emergencyNeeded = needed;
					Log.d("OPTedHelperImpl", (new StringBuilder())
					.append("onChange old emergencyAffordanceNeeded = ").append(value)
					.toString());
				} catch (Exception e) {
					Log.d("OPTedHelperImpl", (new StringBuilder())
					.append("onChange getInt old emergencyAffordanceNeeded e = ").append(e.toString())
					.toString());
				}
			} else if (uri.equals(Settings.System.getUriFor("op_network_recognize_on"))) {
				try {
					// No default here: a missing setting throws, and the catch keeps
					// networkEnabled unchanged.
					int value = Settings.System.getInt(
						TedYellowPageHelper.this.context.getContentResolver(), "op_network_recognize_on");
					if (value == 1)
						networkEnabled = true;
					else
						networkEnabled = false;
					Log.d("OPTedHelperImpl", (new StringBuilder())
						.append("onChange network = ").append(value)
					.toString());
				} catch (Exception e2) {
					Log.d("OPTedHelperImpl", (new StringBuilder())
						.append("onChange getInt network e = ").append(e2.toString())
					.toString());
				}
				return;
			}
		}
		};
		// Runs last, so the observer already exists when init registers it.
		init(context);
	}

	@Override
	public void init(Context context) {
		int value;
		Log.i("OPTedHelperImpl", "init start");
		// Keeps the application context, so the helper does not hold the caller's Activity; falls
		// back to the given context if that is null.
		this.context = context.getApplicationContext();
		if (this.context == null)
			this.context = context;
		// helper is set before the settings reads, so a failed read later in init still leaves the
		// client usable.
		helper = NumberClient.getInstance(context);
		helper.bindAsync();
		value = -1;
		try {
			// A missing setting reads as -1, which, like 0 or any value but 1, turns network
			// access off.
			value = Settings.System.getInt(context.getContentResolver(), "op_network_recognize_on", -1);
			if (value == 1)
				networkEnabled = true;
			else
				networkEnabled = false;
			// Registered only if the read above did not throw.
			context.getContentResolver().registerContentObserver(
					Settings.System.getUriFor("op_network_recognize_on"), false, observer);
			Log.d("OPTedHelperImpl", (new StringBuilder()).append("init network = ").append(value).toString());
		} catch (Exception e) {
			Log.d("OPTedHelperImpl", (new StringBuilder()).append("init getInt network e = ").append(e.toString()).toString());
		}
		// Sized for the six labels added; each value is an index into MarkLabels.LABELS, so
		// NO_MARK adds 0.
		ids = new ArrayList<Integer>(6);
		ids.add(MarkLabels.NO_MARK);
		ids.add(MarkLabels.PROMOTE_SALES);
		ids.add(MarkLabels.SUSPECTED_FRAUD);
		ids.add(MarkLabels.HARASSING_PHONE);
		ids.add(MarkLabels.REAL_ESTATE);
		ids.add(MarkLabels.EXPRESS_OR_OUT_FOOD);
		try {
			// No default: a missing setting throws SettingNotFoundException and moves to the older
			// setting below; any other error is only logged and registers nothing.
			value = Settings.Global.getInt(context.getContentResolver(), "op_call_recognition_support");
			Log.d("OPTedHelperImpl", (new StringBuilder())
					.append("init emergencyAffordanceNeeded = ").append(value)
					.toString());
			emergencyNeeded = value==1?true:false;
			context.getContentResolver().registerContentObserver(
					Settings.Global.getUriFor("op_call_recognition_support"), false, observer);
		} catch (Settings.SettingNotFoundException settingnotfoundexception) {
			// Fall back to the older setting when the current one is absent
			try {
				// Here a missing value reads as -1, so emergencyNeeded becomes false and the
				// observer is still registered.
				value = Settings.Global.getInt(context.getContentResolver(), "op_voice_recording_supported_by_mcc", -1);
				Log.d("OPTedHelperImpl", (new StringBuilder())
						.append("init old emergencyAffordanceNeeded = ").append(value)
						.toString());
				emergencyNeeded = value==1?true:false;
				context.getContentResolver().registerContentObserver(
						Settings.Global.getUriFor("op_voice_recording_supported_by_mcc"), false, observer);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			Log.d("OPTedHelperImpl", (new StringBuilder())
					.append("init getInt emergencyAffordanceNeeded e = ").append(e.toString())
					.toString());
		}
		Log.i("OPTedHelperImpl", "init end");
	}

	@Override
	public boolean isEmergencyNeeded() {
		return emergencyNeeded;
	}

	@Override
	public boolean isRecognitionEnabled() {
		return emergencyNeeded;
	}

    @Override
    public NumberInfo queryNumber(Context context, String number, String msgCkhContent, int flag, long duration) {
        boolean isCommunication = false;
        boolean isSMS = false;
        if (helper != null) {
            switch (flag) {
                case 1:
                    isCommunication = true;
                    isSMS = false;
                    break;
                case 2:
                    isCommunication = false;
                    isSMS = true;
                    break;
            }

            RequestData.Builder builder = new RequestData.Builder();
            builder.setDataType(1);
            if (isCommunication) {
                builder.setOperationType(1);
            } else if (isSMS) {
                builder.setOperationType(2);
            }
            builder.setNumber(number);
            if (msgCkhContent != null) {
                builder.setMsgBody(msgCkhContent);
            }
            builder.setAccessNetwork(networkEnabled);
            RecognitionNumber filter = helper.recognize(builder.build());
            if (filter != null) {
                return new NumberResult(filter);
            }
        }
        return null;
    }

	@Override
	public String getLabel(Context context, String number) {
		if (helper != null) {
			return helper.getNumberWithOperator(number);
		}
		return null;
	}

	@Override
	public Uri getPhotoUri(String id, String number, String logo) {
		String pathId = "ted_default_id";
		if (!TextUtils.isEmpty(id) && !"ted_default_id".equals(id)) {
			pathId = id;
		} else if (TextUtils.isEmpty(logo) || "null".equals(logo)) {
			// Numbers starting with 0 lose their leading prefix before the bundled asset is looked up
			if (number.startsWith("0")) {
				if (!number.startsWith("01") && !number.startsWith("02")) {
					if (number.length() > 4) {
						number = number.substring(4);
					}
				} else if (number.length() > 3) {
					number = number.substring(3);
				}
			}
			logo = "local://assets/" + number + ".png";
		}
		Uri uri = null;
		// With a real id and an empty logo nothing is built, and null is returned.
		if(!TextUtils.isEmpty(logo)){
			// The logo travels in the url query parameter, which loadImage reads back.
			Uri.Builder builder = BASE_URI.buildUpon().appendPath(pathId);
			builder.appendQueryParameter("url", logo);
			uri = builder.build();
		}
		return uri;
	}

	@Override
	public void openContact(Context context, Uri uri) {
		// Explicit intent to a fixed contacts activity; startActivity throws
		// ActivityNotFoundException when that activity isn't installed.
		Intent intent = new Intent();
		intent.setClassName("com.ixlalor.contacts", "com.ixlalor.contacts.ted.OneplusTedQuickContactActivity");
		intent.setData(uri);
		context.startActivity(intent);
	}


	@Override
	public Uri getActionUri(String type, String id, String label, String mark) {
		return BASE_URI.buildUpon().appendPath(type).appendPath(id).appendPath(label)
				.appendPath(mark).build();
	}

	@Override
	public byte[] loadImage(Uri uri) {
		if (helper != null && uri != null) {
			// Reads back the url parameter that getPhotoUri wrote and asks the client for its
			// bytes.
			String logo = uri.getQueryParameter("url");
			return helper.queryBytes(logo);
		}
		return null;
	}

	@Override
	public String getLocation(String number, long duration) {
		if (helper != null) {
			// Only the number is passed on to the client.
			return helper.queryInfo(number);
		}
		return null;
	}

	@Override
	public int getType() {
		// Type 0 is also the default YuloreUtil uses for op_stranger_recognize_on, so with this
		// helper a missing setting means recognition is off.
		return 0;
	}

}
