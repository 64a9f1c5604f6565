/*
 * Empty interface: it declares no methods, so implementing it adds no behavior.
 */
package yellowpages.brands;

public interface DetailsService {
}
