/*
 * Two constants, FIT_CENTER and CENTER_CROP; no behavior is defined here.
 */
package yellowpages.brands;

public enum ResultSink {
    FIT_CENTER,
    CENTER_CROP;
}
