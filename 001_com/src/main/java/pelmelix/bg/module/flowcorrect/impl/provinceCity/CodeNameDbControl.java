/*
 * Reads the province, city, carrier and brand tables of one display language by reflection.
 * LANGUAGE_INDEX turns a language number into a class name. Each getter loads that class, reads a
 * static CodeName[] field whose name follows a fixed pattern, and passes the array to
 * getArrayListOf to build a new list. On any exception a getter passes TAG, a message holding its
 * arguments, and the exception to nv.c, then returns null. getAllBrands joins the brand lists of
 * carriers 2, 1 and 3 in that order.
 */
package pelmelix.bg.module.flowcorrect.impl.provinceCity;

import android.util.SparseArray;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import pelmelix.bg.module.flowcorrect.CodeName;

import tmsdkobf.nv;

public final class CodeNameDbControl {

    /**
     * Passed as the first argument of every nv.c call below.
     */
    public static final String TAG = "CodeNameDbControl";

    /**
     * Keys 0 to 4 select the table class. For a language number with no key, get returns null and
     * Class.forName(null) throws NullPointerException, so the getter ends in its Throwable branch
     * and returns null.
     */
    public static final SparseArray<String> LANGUAGE_INDEX;

    static {
        LANGUAGE_INDEX = new SparseArray<String>();
        LANGUAGE_INDEX.put(0x0000, "pelmelix.bg.module.flowcorrect.impl.provinceCity.CodeNameDb");
        LANGUAGE_INDEX.put(0x0001, "pelmelix.bg.module.flowcorrect.impl.provinceCity.CodeNameDbHK");// 繁体_香港
        LANGUAGE_INDEX.put(0x0002, "pelmelix.bg.module.flowcorrect.impl.provinceCity.CodeNameDbTW");// 繁体_台湾
        LANGUAGE_INDEX.put(0x0003, "pelmelix.bg.module.flowcorrect.impl.provinceCity.CodeNameDbXZ");// 藏文
        LANGUAGE_INDEX.put(0x0004, "pelmelix.bg.module.flowcorrect.impl.provinceCity.CodeNameDbEN");// 英文
    }

    /**
     * Calls getBrands for carriers 2, 1 and 3, the same order as mCarries in CodeNameDbEN. For
     * language 4 the result holds 4 + 3 + 2 = 9 entries.
     */
    public static List<CodeName> getAllBrands(int language) {
        List<CodeName> list = new ArrayList<CodeName>();
        list.addAll(getBrands(language, 2));
        list.addAll(getBrands(language, 1));
        list.addAll(getBrands(language, 3));

        return list;
    }

    public static List<CodeName> getAllProvinces(int language) {

        String className = LANGUAGE_INDEX.get(language);

        Class<?> c = null;
        try {
            c = Class.forName(className);
            // The field name is fixed, so each table class needs a static array called mProvinces.
            // setAccessible lets the lookup read it even if it is not public, and get(null) works
            // because the field is static.
            Field field = c.getDeclaredField("mProvinces");
            field.setAccessible(true);
            CodeName[] codeNames = (CodeName[]) field.get(null);
            return getArrayListOf(codeNames);
        } catch (ClassNotFoundException e) {
            nv.c(TAG, "[language : " + language + "]getAllProvinces (ClassNotFoundException)", e);
        } catch (NoSuchFieldException e) {
            nv.c(TAG, "[language : " + language + "]getAllProvinces (NoSuchFieldException)", e);
        } catch (IllegalAccessException e) {
            nv.c(TAG, "[language : " + language + "]getAllProvinces (IllegalAccessException)", e);
        } catch (Throwable e) {
            nv.c(TAG, "[language : " + language + "]getAllProvinces (Throwable)", e);
        }

        return null;
    }

    /**
     * Returns null for a null array and an empty list for an empty one. Otherwise it builds one
     * CodeName per element with the CodeName(CodeName) constructor, keeping the array order.
     */
    public static List<CodeName> getArrayListOf(CodeName[] codeNames) {

        if (codeNames == null) {
            return null;
        }

        List<CodeName> list = new ArrayList<CodeName>();
        for (CodeName codeName : codeNames) {
            list.add(new CodeName(codeName));
        }

        return list;
    }

    public static List<CodeName> getBrands(int language, int carryId) {

        String className = LANGUAGE_INDEX.get(language);

        Class<?> c = null;
        try {
            c = Class.forName(className);
            // Brand fields append the carrier id with no separator, so carryId 2 reads mBrands2.
            // An id with no such field lands in the NoSuchFieldException branch and the method
            // returns null.
            Field field = c.getDeclaredField("mBrands" + carryId);
            field.setAccessible(true);
            CodeName[] codeNames = (CodeName[]) field.get(null);
            return getArrayListOf(codeNames);
        } catch (ClassNotFoundException e) {
            nv.c(TAG, "[language : " + language + "][carryId : " + carryId + "]ClassNotFoundException (Throwable)", e);
        } catch (NoSuchFieldException e) {
            nv.c(TAG, "[language : " + language + "][carryId : " + carryId + "]NoSuchFieldException (Throwable)", e);
        } catch (IllegalAccessException e) {
            nv.c(TAG, "[language : " + language + "][carryId : " + carryId + "]IllegalAccessException (Throwable)", e);
        } catch (Throwable e) {
            nv.c(TAG, "[language : " + language + "][carryId : " + carryId + "]Throwable (Throwable)", e);
        }

        return null;
    }

    /**
     * The ids in the mCarries array are the carryId values that getBrands and getAllBrands use.
     */
    public static List<CodeName> getCarries(int language) {
        String className = LANGUAGE_INDEX.get(language);

        Class<?> c = null;
        try {
            c = Class.forName(className);
            Field field = c.getDeclaredField("mCarries");
            field.setAccessible(true);
            CodeName[] codeNames = (CodeName[]) field.get(null);
            return getArrayListOf(codeNames);
        } catch (ClassNotFoundException e1) {
            nv.c(TAG, "[language : " + language + "]getCarries (ClassNotFoundException)", e1);
        } catch (NoSuchFieldException e) {
            nv.c(TAG, "[language : " + language + "]getCarries (ClassNotFoundException)", e);
        } catch (IllegalAccessException e) {
            nv.c(TAG, "[language : " + language + "]getCarries (ClassNotFoundException)", e);
        } catch (Throwable e) {
            nv.c(TAG, "[language : " + language + "]getCarries (Throwable)", e);
        }

        return null;
    }

    public static List<CodeName> getCities(int language, int provinceCode) {

        String className = LANGUAGE_INDEX.get(language);

        Class<?> c = null;
        try {
            c = Class.forName(className);
            // City fields use an underscore, unlike brand fields. With language 4, provinceCode 20
            // reads CodeNameDbEN.mCities_20 and yields 21 cities starting with Guangzhou. A code
            // such as 26 has no field and returns null.
            Field field = c.getDeclaredField("mCities_" + provinceCode);
            field.setAccessible(true);
            CodeName[] codeNames = (CodeName[]) field.get(null);
            return getArrayListOf(codeNames);
        } catch (ClassNotFoundException e) {
            nv.c(TAG, "[language : " + language + "][provinceCode : " + provinceCode + "]getCities (ClassNotFoundException)", e);
        } catch (NoSuchFieldException e) {
            nv.c(TAG, "[language : " + language + "][provinceCode : " + provinceCode + "]getCities (NoSuchFieldException)", e);
        } catch (IllegalAccessException e) {
            nv.c(TAG, "[language : " + language + "][provinceCode : " + provinceCode + "]getCities (IllegalAccessException)", e);
        } catch (Throwable e) {
            nv.c(TAG, "[language : " + language + "][provinceCode : " + provinceCode + "]getCities (Throwable)", e);
        }

        return null;
    }
}
