package com.zennetor.craftkingfree;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Permission name string declared in the application manifest.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="com.zennetor.craftkingfree.permission.C2D_MESSAGE";
    }
}
