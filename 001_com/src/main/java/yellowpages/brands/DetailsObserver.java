package yellowpages.brands;

/** Who asked BrandDetailsManager for brand details (the SMS card engine). */
public interface DetailsObserver {
}
