/*
 * Holds a custom permission name string as a nested constant.
 */
package com.pelsalia.masterlearnc;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.pelsalia.masterlearnc.permission.C2D_MESSAGE";
    }
}
