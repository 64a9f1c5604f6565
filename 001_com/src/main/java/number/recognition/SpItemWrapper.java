/*
 * Wraps a MessageMenuItem.SpItem so it can be held as an SpNode.
 */
package number.recognition;

import com.recognize.number.entrys.MessageMenuItem;

public class SpItemWrapper implements SpNode {

	public MessageMenuItem.SpItem spItem;

	public SpItemWrapper(MessageMenuItem.SpItem spItem) {
		this.spItem = spItem;
	}
}
