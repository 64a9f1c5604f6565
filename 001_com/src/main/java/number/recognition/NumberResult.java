/*
 * Adapts a RecognitionNumber to NumberInfo. Message menus are wrapped in MenuWrappers on first
 * request, and the corrected name is preferred when present.
 */
package number.recognition;

import android.text.TextUtils;

import com.recognize.number.entrys.CallerIdItem;
import com.recognize.number.entrys.MessageMenuItem;
import com.recognize.number.entrys.RecognitionNumber;

import java.util.ArrayList;
import java.util.List;

public class NumberResult implements NumberInfo {

	public RecognitionNumber recognition;
	public List<MenuNode> menuItems;

	/**
	 * Getters dereference recognition directly, so they need it to be non-null.
	 */
	public NumberResult(RecognitionNumber recognition) {
		this.recognition = recognition;
		if (this.recognition != null) {
			if (!TextUtils.isEmpty(this.recognition.getName())) {
				// A named result with no shop id gets 'ted_default_id', written into the wrapped
				// object itself; TedYellowPageHelper.getPhotoUri treats that id as absent and uses
				// the logo.
				if (TextUtils.isEmpty(this.recognition.getShopId())) {
					this.recognition.setShopId("ted_default_id");
				}
			} else {
				CallerIdItem.MarkerData markData = this.recognition.getMarkerData();
				if (markData != null && !markData.isCustomMark()) {
					TextUtils.isEmpty(markData.getClassify());
				}
			}
		}
	}

	@Override
	public String getNumber() {
		return recognition.getNumber();
	}

	@Override
	public List<MenuNode> getMenuItems() {
		// Built once and cached; stays null when the recognition has no menus, so each call checks
		// again.
		if (menuItems == null) {
			List<MessageMenuItem.MessageMenu> originalMenuItems = recognition.getMessageMenus();
			if (originalMenuItems != null) {
				menuItems = new ArrayList<>(originalMenuItems.size());
				for (MessageMenuItem.MessageMenu originalMenuItem : originalMenuItems) {
					menuItems.add(new MenuWrapper(originalMenuItem));
				}
			}
		}
		return menuItems;
	}

	@Override
	public String getLogo() {
		return recognition.getLogo();
	}

    @Override
    public String getId() {
        return recognition.getShopId();
    }

	@Override
	public String getName() {
        String correctName = recognition.getCorrect_name();
        // A null or empty corrected name falls back to the plain name.
        if (!TextUtils.isEmpty(correctName)) {
            return correctName;
        }
        return recognition.getName();
    }
}
