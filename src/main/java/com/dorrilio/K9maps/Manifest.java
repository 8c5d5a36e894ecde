/*
 * Holds a single permission-name string as a nested static constant.
 */
package com.dorrilio.K9maps;

public final class Manifest {
  public static final class permission {
    public static final String MAPS_RECEIVE=".permission.MAPS_RECEIVE";
  }
}
