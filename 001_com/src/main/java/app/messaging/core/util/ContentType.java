package app.messaging.core.util;

import app.file.StringUtils;

/**
 * Content types of the parts of a received network message: its plain text body and the
 * keywords that came with it.
 */
public final class ContentType {
    public static final String TEXT_PLAIN = "text/plain";
    public static final String KEYWORDS = StringUtils.keywordPrefix;
}
