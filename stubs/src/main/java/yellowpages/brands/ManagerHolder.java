// Stand-in for the brand-details SDK's holder of its manager (see BrandDetailsManager), which can't be had here.
package yellowpages.brands;

public class ManagerHolder {
    public final BrandDetailsManager manager = BrandDetailsManager.getInstance();
}
