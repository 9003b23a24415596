/*
 * Holds the custom permission name for C2D_MESSAGE as a compile-time string constant.
 */
package com.dralatix.FIS2012;

public final class Manifest {
  
  public Manifest() {}
  
  public static final class permission {
    
    public permission() {}
  
    
    public final static java.lang.String C2D_MESSAGE = "com.dralatix.FIS2012.permission.C2D_MESSAGE";
    
  }
}
