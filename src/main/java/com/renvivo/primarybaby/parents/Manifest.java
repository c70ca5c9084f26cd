/*
 * Holds the name string of the app's custom push message permission.
 */
package com.renvivo.primarybaby.parents;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.renvivo.primarybaby.parents.permission.JPUSH_MESSAGE";
  }
}
