/*
 * Pairs a fixed position with a click listener, so that one ClickCallback can handle many rows;
 * each click is forwarded with that position and the clicked view.
 */
package app.ui.listeners;

import android.view.View;

public final class ClickListener implements View.OnClickListener {

	public static interface ClickCallback {
		public void onItemClick(int position, View view);
	}
	
	public final ClickCallback callback;
	public final int position;
	
	public ClickListener(ClickCallback callback, int position) {
		this.callback = callback;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		callback.onItemClick(position, view);
	}
}
