package yellowpages.brands;

/**
 * Listener which logs the details returned for a mask on expiry.
 */
public final class ExpiryUpdateLogger implements DetailsCallback{
    /**
     * business must be non-null, because its fields are read directly.
     */
    @Override
    public void onExpiry(MaskDetails2 business) {

        String logString = "On expiry... update returned for mask : " + business.mask + "  with display obtained as :" + business.displayName;
    }
}
