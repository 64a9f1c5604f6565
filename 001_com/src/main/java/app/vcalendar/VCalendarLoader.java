/*
 * Reads a vCalendar from a URI on a background thread, parses it into events and hands a summary
 * to the main thread through a Handler. On success the parse thread posts message 1 with a
 * comma-joined title, and on failure it posts message 0. The handler then sets loaded, title and
 * content, and calls the listener only if it is still bound.
 */
package app.vcalendar;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.messaging.core.datamodel.binding.BindableData;

import app.autodelete.CalendarShare;
import app.contacts.CalendarEvent;
import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.vcalendar.parser.ParseResult;
import app.vcalendar.parser.VCalendarParseException;
import app.vcalendar.parser.VCalendarParser;

import com.ixlalor.mms.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class VCalendarLoader extends BindableData {

	public interface LoadListener {
		void onLoaded(VCalendarLoader loader);
		void onError(VCalendarLoader loader, Exception e);
	}

	public final Context context;
	public final Uri uri;
	public boolean loaded = false;
	public String content;
	public String title;
	public List<CalendarEvent> events = new ArrayList<CalendarEvent>();

	public LoadListener listener;
	
	/**
	 * The handler field is initialized before this body runs, so it already exists when
	 * ParseThread starts posting. content is set first so that getContent returns the loading text
	 * while parsing runs.
	 */
	public VCalendarLoader(Context context, Uri uri) {
    	this.context = context;
    	this.uri = uri;
    	this.content = this.context.getString(R.string.loading_vcalendar);
    	new ParseThread().start();
	}
	
	// what: 0 = parsing failed, 1 = events parsed (title and content in the data bundle)
	public Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0 : {
					loaded = false;
					content = CalendarShare.getLoadFailedMessage();
					// This is checked again here because binding or the listener may change
					// between posting on the parse thread and delivery on the main thread.
					if (isBound() && listener != null) {
						listener.onError(VCalendarLoader.this, null);
					}
					break;
				}
				case 1 : {
					loaded = true;
					Bundle data = msg.getData();
					title = data.getString("title");
					content = data.getString("content");
					if (isBound() && listener != null) {
						listener.onLoaded(VCalendarLoader.this);
					}
					break;
				}
			}
		}
	};
	
	@Override
	public void unregisterListeners() {
		listener = null;
	}

	public class ParseThread extends Thread {
		@Override
		public void run() {
			boolean succeed = false;
			InputStream is = null;
			try {
				VCalendarParser parser = new VCalendarParser();
				ParseResult result = new ParseResult();
		        is = context.getContentResolver().openInputStream(uri);
		        succeed = parser.parse(CalendarShare.readStream(is), result);
		        if (succeed) {
		        	// events is assigned on the parse thread. Only the bundle strings travel
		        	// through the message, not this list.
		        	events = CalendarShare.parseEvents(result.events);
					postEvents(events);
		        }
			} catch (FileNotFoundException e) {
	        	e.printStackTrace();
	        } catch (VCalendarParseException e) {
	        	e.printStackTrace();
	        }  finally {
	        	if (is != null) {
	        		try {
	        	        is.close();
	        		} catch (IOException e) {
						e.printStackTrace();
					}
	        	}
	        	// This runs whether the parse returned false or threw, including unchecked
	        	// exceptions not caught above. A successful parse that yields no events posts
	        	// neither message, so content keeps the loading text.
	        	if (!succeed) {
	        		notifyError();
	        	}
	        }
		}
	}
	
	public void postEvents(List<CalendarEvent> events) {
		if (!isBound() || listener == null) {
			return;
		}
		if (events.size() == 0) {
			return;
		}
		Message msg = Message.obtain();
		msg.what = 1;

		Bundle data = new Bundle();
		StringBuilder builder = new StringBuilder();
		// The loop header has no bound; the non-empty check above guarantees that index 0 exists.
		// A comma is added only when another title follows, so titles A and B give A,B.
		for (int i = 0, c = events.size();;) {
			String title = events.get(i).title;
			builder.append(CalendarShare.getTitleOrDefault(title));
			i++;
			if (i < c) {
				builder.append(",");
			} else {
				break;
			}
		}
		data.putString("title", builder.toString());
		
		String ret = ((AppContext) AppHolder.instance).context.getResources().getString(R.string.view_vcalendar);
		data.putString("content", ret);
		
		msg.setData(data);
		handler.sendMessage(msg);
	}
	
	public String getContent() {
		return content;
	}
	
	public String getTitle() {
	    	return title;
	}
	
	public void notifyError() {
		if (!isBound() || listener == null) {
			return;
		}
		Message msg = Message.obtain();
		msg.what = 0;
		handler.sendMessage(msg);
	}
}
