/*
 * Exposes the app's declared permission name as a constant for code to reference.
 */
package com.obdaro.android.mln;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.obdaro.android.mln.MLN_6b7df95efbbd58b96d4e2c2e4ba0eadf.permission.C2D_MESSAGE";
  }
}
