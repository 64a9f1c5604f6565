/*
 * Plain holder for one carrier number: the number, its carrier as an SpType, a display name and a
 * map of extra string parameters. Fields are public, and the accessors only read or replace them,
 * with no checks or copying.
 */
package com.calrorix.android.contacts.netparser.model;

import java.util.Map;

public class SpItem {
    public String number;
    public SpType spType;// 运营商类型
    public String name;//运营商名字
    public Map<String, String> params;//参数优化扩展

    public Map<String, String> getParams() {
        return params;
    }

    public SpType getSpType() {
        return spType;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSpType(SpType spType) {
        this.spType = spType;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public enum SpType {
        /**
         * 移动
         */
        CM,
        /**
         * 联通
         */
        CU,
        /**
         * 电信
         */
        CE
    }
}
