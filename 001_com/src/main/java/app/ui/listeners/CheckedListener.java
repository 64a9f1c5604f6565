/*
 * Binds a fixed position to a checked-change listener, so that one CheckedCallback can serve many
 * rows; each change is forwarded with that position, the button and its new state.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

public final class CheckedListener implements CompoundButton.OnCheckedChangeListener {

	public interface CheckedCallback {
		public void onItemChecked(int position, CompoundButton cb, boolean checked);
	}

	public final CheckedCallback callback;
	public final int position;

	public CheckedListener(CheckedCallback callback, int position) {
		this.callback = callback;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		callback.onItemChecked(position, buttonView, isChecked);
	}
}
