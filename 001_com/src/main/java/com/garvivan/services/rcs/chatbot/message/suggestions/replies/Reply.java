package com.garvivan.services.rcs.chatbot.message.suggestions.replies;

import com.garvivan.services.rcs.chatbot.message.suggestions.BaseSuggestion;

/**
 * A suggested reply: its display text is sent as the user's answer, with its postback.
 */
public class Reply extends BaseSuggestion {
}
