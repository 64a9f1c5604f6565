package io.evrilor.soip.android.sdk.impl;

/**
 * The MSS ids of the cards (see CardMappings): C001 courier, C002 bill due, C003 credit, C004
 * debit, C005 OTP, C006 failed payment, C007 travel, C008 entertainment, C009 recharge due, C010
 * promo.
 */
public interface MssIds {
    String C001 = "C001";
    String C002 = "C002";
    String C003 = "C003";
    String C004 = "C004";
    String C005 = "C005";
    String C006 = "C006";
    String C007 = "C007";
    String C008 = "C008";
    String C009 = "C009";
    String C010 = "C010";
}
