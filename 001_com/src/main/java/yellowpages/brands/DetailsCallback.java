package yellowpages.brands;

/** Told when expired brand details have been fetched again. */
public interface DetailsCallback {
    void onExpiry(MaskDetails2 business);
}
