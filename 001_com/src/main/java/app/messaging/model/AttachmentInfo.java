/*
 * Holds one attachment's content type, file name and thumbnail bitmap as public fields set by the
 * constructor.
 */
package app.messaging.model;

import android.graphics.Bitmap;

/**
 * The current attachment information, acquired from model.
 *
 */
public class AttachmentInfo {
	public String contentType;
	public String fileName;
	public Bitmap thumbnail;

	public AttachmentInfo(String contentTypeKey, String fileName, String contentType,
			long thumbUriHashCode, Bitmap thumbnail) {
		this.contentType = contentType;
		this.fileName = fileName;
		this.thumbnail = thumbnail;
	}
}
