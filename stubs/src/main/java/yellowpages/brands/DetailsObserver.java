// Stand-in for the brand-details SDK's observer type (see BrandDetailsManager), which can't be had here.
package yellowpages.brands;

public interface DetailsObserver {
}
