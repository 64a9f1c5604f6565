/*
 * Checked exception pairing a message with an error kind; toString yields text such as "Error
 * type: TOO_LONG. message".
 */
package d.b.a.a;

public class d_2
        extends Exception {

    public String b_4;

    public a_2 a() {
        return this.a;
    }

    public a_2 a;

    public d_2(a_2 errorType, String message) {
        super(message);
        this.b_4 = message;
        this.a = errorType;
    }

    public String toString() {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("Error type: ").append(this.a).append(". ").append(this.b_4);
        return localStringBuilder.toString();
    }

    /**
     * Inside d_2 this nested enum shadows the package class a_2, so field a and a() hold one of
     * these constants.
     */
    public enum a_2 {
        INVALID_COUNTRY_CODE,
        NOT_A_NUMBER,
        TOO_SHORT_AFTER_IDD,
        TOO_SHORT_NSN,
        TOO_LONG;
    }
}
