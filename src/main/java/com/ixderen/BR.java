/*
 * Holds the binding variable ids; id 0, named _all, is the only one.
 */
package com.ixderen;

public class BR {
  public static final int _all = 0;
}
