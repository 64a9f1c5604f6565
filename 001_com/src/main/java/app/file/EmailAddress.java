/*
 * Splits an email string at its last '@' into public local and domain parts, and sets valid only
 * if a chain of domain checks and then local-part checks all pass. All of the work happens in the
 * constructor, so editing the public fields later does not re-run it. Equality and hashing go
 * through toString, which is built from the two parts.
 */
package app.file;

import com.google.common.base.CharMatcher;

public final class EmailAddress {

    public static final CharMatcher controlMatcher = CharMatcher.d("");
    public static final CharMatcher unsafeCharMatcher = new CharMatcher.r(
            new CharMatcher.t(new CharMatcher.t(new CharMatcher.g_2('\0', '\u001f'),
                            new CharMatcher.i_2('\u007f')),
                    CharMatcher.d("")));

    public String localPart = null;
    public String domainPart = null;
    /**
     * Read only by the constructor, which first sets it false, so the character-range checks on
     * both parts always run.
     */
    public boolean unicodeAllowed;
    /**
     * Stays false unless every domain check passes, then takes the local-part result.
     */
    public boolean valid;

    public EmailAddress(String email) {
        valid = false;
        localPart = null;
        domainPart = null;
        unicodeAllowed = false;
        unicodeAllowed = false;
        if (email != null) {
            int indexOfAt = email.lastIndexOf('@');
            if (indexOfAt > 0 && indexOfAt != email.length() - 1) {
                localPart = email.substring(0, indexOfAt);
                domainPart = email.substring(indexOfAt + 1);
                if (localPart != null
                        && domainPart != null
                        && localPart.length() != 0
                        && domainPart.length() != 0
                        && controlMatcher.a(domainPart) < 0
                        && domainPart.length() >= 4) {
                    int posOfDot = domainPart.indexOf('.');
                    if (posOfDot != -1
                            && domainPart.indexOf("") < 0
                            && domainPart.charAt(0) != '.') {
                        int nextIndex = domainPart.indexOf("", posOfDot + 1);
                        // The second search starts just past the first dot; a domain ending in '.'
                        // continues only if that search finds a match.
                        if (domainPart.charAt(domainPart.length() - 1) != '.' || nextIndex != -1) {
                            if (unsafeCharMatcher.b(domainPart)) {
                                if (unicodeAllowed || CharMatcher.a.b(domainPart)) {
                                    boolean validate;
                                    if (localPart.startsWith("")) {
                                        // Quoted local part: every character between the delimiters must be allowed
                                        int lastPos = localPart.length() - 1;
                                        // Leaving the labeled block by break loop2 skips the
                                        // validate = false below; every other way out, including
                                        // lastPos below 1 or the endsWith test failing, lands on
                                        // it.
                                        loop2:
                                        {
                                            if (lastPos >= 1 && localPart.endsWith("")) {
                                                int j = 1;
                                                while (true) {
                                                    if (j >= lastPos) {
                                                        validate = true;
                                                        break loop2;
                                                    } else {
                                                        char c = localPart.charAt(j);
                                                        // A backslash advances j to the next character,
                                                        // which then skips these tests, and that character
                                                        // must lie before lastPos. With lastPos 4, a
                                                        // backslash at 2 moves j to 3 and then 4, ending the
                                                        // loop; a backslash at 3 makes ++j equal 4 and
                                                        // fails.
                                                        if (c != '"'
                                                                && c != '\u007f'
                                                                && (c >= ' ' || controlMatcher.a(c))
                                                                && (c < '\u0080' || unicodeAllowed)
                                                                && (c != '\\' || ++j < lastPos)) {
                                                            j++;
                                                            continue;
                                                        }
                                                    }
                                                    break;
                                                }
                                            }
                                            validate = false;
                                        }
                                    } else {
                                        validate = controlMatcher.a(localPart) < 0
                                                && localPart.indexOf("") < 0
                                                && unsafeCharMatcher.b(localPart)
                                                && (unicodeAllowed || CharMatcher.a.b(localPart));
                                    }
                                    valid = validate;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean equals(Object other) {
        // Two instances are equal when their parts match, whatever their valid flags; instances
        // built from null or from a string without '@' both have null parts, so they are all equal
        // to each other.
        return this == other || other instanceof EmailAddress && this.toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }

    @Override
    public String toString() {
        return localPart + "" + domainPart;
    }
}
