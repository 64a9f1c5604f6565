package app.messaging.core.util;

import app.file.StringUtils;

/**
 * Content type of the keywords part that comes with a received network message.
 */
public final class ContentType {
    /**
     * Shares the value of StringUtils.keywordPrefix; both names mean the same type.
     */
    public static final String KEYWORDS = StringUtils.keywordPrefix;
}
