// Stand-in for the crash-reporting SDK's entry point (stubs/, see README): nothing is reported.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /**
     * Takes any objects and returns nothing; the SDK's with takes kits and returns a Fabric.
     */
    public static void with(Context context, Object... kits) {
    }
}
