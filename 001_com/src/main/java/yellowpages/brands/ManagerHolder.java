package yellowpages.brands;

/** Holds the app's one BrandDetailsManager. */
public class ManagerHolder {
    public final BrandDetailsManager manager = BrandDetailsManager.getInstance();
}
