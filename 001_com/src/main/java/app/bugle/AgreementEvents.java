package app.bugle;

/** Hands the user's answer to the identify agreement on to the parts that go online for it. */
public interface AgreementEvents {
    /**
     * true when agreed; AppContext turns the TMS filter's auto connection on or off with it.
     */
    void post(boolean agreed);
}
