package pelmelix.bg.module.flowcorrect;

import java.util.Iterator;
import java.util.List;

import pelmelix.bg.module.flowcorrect.impl.provinceCity.CodeNameDbControl;

import tmsdkobf.LanguageSetting;

public class ProvinceCityCarries
{
  /**
   * Reads the language setting on every lookup, so a change via setLanId applies to the next
   * query.
   */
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
  
  public List<CodeName> getBrands(int paramInt)
  {
    return CodeNameDbControl.getBrands(getLanId(), paramInt);
  }
  
  public List<CodeName> getCarries()
  {
    return CodeNameDbControl.getCarries(getLanId());
  }
  
  public List<CodeName> getCities(int paramInt)
  {
    return CodeNameDbControl.getCities(getLanId(), paramInt);
  }
  
  /**
   * Checks each level in order and stops at the first code not found; the city and brand lists
   * depend on the province and carrier given. Throws if any list is null rather than returning
   * false.
   */
  public boolean isValid(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    List<CodeName> localList = getAllProvinces();
    boolean bool1;
    if (localList == null) {
      throw new RuntimeException("provinceList is null");
    }
    Iterator<CodeName> localIterator = localList.iterator();
    bool1 = false;
    while (localIterator.hasNext()) {
      if (paramInt1 == localIterator.next().mCode) {
        bool1 = true;
        break;
      }
    }
    if (!bool1) {
      return false;
    }
    // The city list is fetched for this province only, so a city code valid elsewhere fails here.
    localList = getCities(paramInt1);
    if (localList == null) {
      throw new RuntimeException("[a Province : " + paramInt1 + "] cityList is null");
    }
    localIterator = localList.iterator();
    bool1 = false;
    while (localIterator.hasNext()) {
      if (localIterator.next().mCode == paramInt2) {
        bool1 = true;
        break;
      }
    }
    if (!bool1) {
      return false;
    }
    localList = getCarries();
    if (localList == null) {
      throw new RuntimeException("carrieList is null");
    }
    localIterator = localList.iterator();
    bool1 = false;
    while (localIterator.hasNext()) {
      if (localIterator.next().mCode == paramInt3) {
        bool1 = true;
        break;
      }
    }
    if (!bool1) {
      return false;
    }
    // Brands are looked up for the chosen carrier only.
    localList = getBrands(paramInt3);
    if (localList == null) {
      throw new RuntimeException("brandList is null");
    }
    localIterator = localList.iterator();
    while (localIterator.hasNext()) {
      if (localIterator.next().mCode == paramInt4) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Returns false and leaves the setting unchanged when the id is rejected.
   */
  public boolean setLanId(int paramInt)
  {
    LanguageSetting localSetting = new LanguageSetting();
    if (LanguageSetting.isValid(paramInt))
    {
      localSetting.setLanId(paramInt);
      return true;
    }
    return false;
  }
}
