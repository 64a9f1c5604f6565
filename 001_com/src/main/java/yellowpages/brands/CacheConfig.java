package yellowpages.brands;

/** How long brand details stay fresh (see BrandDetailsManager). */
public interface CacheConfig {
    /** How long held brand details stay fresh, in milliseconds. */
    long getDuration();
}
