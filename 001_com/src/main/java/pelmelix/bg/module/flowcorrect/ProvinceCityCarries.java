/*
 * Reads province, city, carrier and brand code lists from CodeNameDbControl in the current
 * language, and checks a four-part selection against them. Each lookup builds a new
 * LanguageSetting to get the language id. setLanId stores an id only when LanguageSetting accepts
 * it, and its return value tells the caller whether it did.
 */
package pelmelix.bg.module.flowcorrect;

import java.util.Iterator;
import java.util.List;

import pelmelix.bg.module.flowcorrect.impl.provinceCity.CodeNameDbControl;

import tmsdkobf.LanguageSetting;

public class ProvinceCityCarries
{
  private int getLanId()
  {
    return new LanguageSetting().getLanId();
  }
  
  public List<CodeName> getAllBrands()
  {
    return CodeNameDbControl.getAllBrands(getLanId());
  }
  
  public List<CodeName> getAllProvinces()
  {
    return CodeNameDbControl.getAllProvinces(getLanId());
  }
  
  public List<CodeName> getBrands(int carryId)
  {
    return CodeNameDbControl.getBrands(getLanId(), carryId);
  }
  
  public List<CodeName> getCarries()
  {
    return CodeNameDbControl.getCarries(getLanId());
  }
  
  public List<CodeName> getCities(int provinceCode)
  {
    return CodeNameDbControl.getCities(getLanId(), provinceCode);
  }
  
  /**
   * Checks the four levels in order, each narrowed by the one before: cities come from the given
   * province and brands from the given carrier. For example, a valid province with a city code
   * missing from its list returns false without reading the carriers. A null list from any lookup
   * throws instead of returning false.
   */
  public boolean isValid(int province, int city, int carry, int brand)
  {
    List<CodeName> list = getAllProvinces();
    boolean found;
    if (list == null) {
      throw new RuntimeException("provinceList is null");
    }
    Iterator<CodeName> iterator = list.iterator();
    found = false;
    while (iterator.hasNext()) {
      if (province == iterator.next().mCode) {
        found = true;
        break;
      }
    }
    if (!found) {
      return false;
    }
    list = getCities(province);
    if (list == null) {
      throw new RuntimeException("[a Province : " + province + "] cityList is null");
    }
    iterator = list.iterator();
    found = false;
    while (iterator.hasNext()) {
      if (iterator.next().mCode == city) {
        found = true;
        break;
      }
    }
    if (!found) {
      return false;
    }
    list = getCarries();
    if (list == null) {
      throw new RuntimeException("carrieList is null");
    }
    iterator = list.iterator();
    found = false;
    while (iterator.hasNext()) {
      if (iterator.next().mCode == carry) {
        found = true;
        break;
      }
    }
    if (!found) {
      return false;
    }
    list = getBrands(carry);
    if (list == null) {
      throw new RuntimeException("brandList is null");
    }
    iterator = list.iterator();
    // A linear scan that returns true at the first match, so a duplicated brand code does not
    // change the result.
    while (iterator.hasNext()) {
      if (iterator.next().mCode == brand) {
        return true;
      }
    }
    return false;
  }
  
  public boolean setLanId(int lanId)
  {
    LanguageSetting setting = new LanguageSetting();
    if (LanguageSetting.isValid(lanId))
    {
      setting.setLanId(lanId);
      return true;
    }
    return false;
  }
}
