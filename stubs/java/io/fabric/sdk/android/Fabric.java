// Stand-in for Fabric (io.fabric.sdk.android), which no package registry serves: starting it does
// nothing, and nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
