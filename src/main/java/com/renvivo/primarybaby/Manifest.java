/*
 * Holds constant names of custom Android permissions, each prefixed with the parents application
 * ID.
 */
package com.renvivo.primarybaby;

public final class Manifest {
  /**
   * Referenced as Manifest.permission.NAME.
   */
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.renvivo.primarybaby.parents.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.renvivo.primarybaby.parents.permission.MIPUSH_RECEIVE";
  }
}
