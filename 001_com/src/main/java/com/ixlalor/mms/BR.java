package com.ixlalor.mms;

/**
 * The binding ids of the app's data-binding layouts (what the data binding compiler generates):
 * the whole-object id and the shop-window properties that its view model announces.
 */
public class BR {
  /**
   * Id 0 stands for every property at once; a change with it rebinds everything.
   */
  public static final int _all = 0;
  public static final int selectedCountText = 4;
  public static final int confirmClickable = 27;
  public static final int totalSelectPrice = 44;
}
