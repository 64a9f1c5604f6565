// Stand-in for the brand-details SDK's cache setting (see BrandDetailsManager), which can't be had here.
package yellowpages.brands;

public interface CacheConfig {
    /** How long held brand details stay fresh, in milliseconds. */
    long getDuration();
}
