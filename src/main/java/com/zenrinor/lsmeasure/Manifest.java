/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.zenrinor.lsmeasure;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.zenrinor.lsmeasure.permission.C2D_MESSAGE";
        
    }
}
