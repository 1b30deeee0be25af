/*
 * Holds one permission name constant, C2D_MESSAGE, nested as Manifest.permission.
 */
package com.ixberia.iomobile;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ixberia.iomobile.permission.C2D_MESSAGE";
    }
}
