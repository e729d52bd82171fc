/*
 * Integer ids for data binding variables, which bindings refer to by name; _all is 0.
 */
package com.drabevan.aat;

public class BR {
  public static final int _all = 0;

  public static final int clickListener = 1;

  public static final int count = 2;

  public static final int index = 3;

  public static final int typeName = 4;

  public static final int viewModel = 5;
}
