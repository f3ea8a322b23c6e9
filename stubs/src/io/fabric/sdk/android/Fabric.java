// Stand-in for the crash-report service library (io.fabric.sdk.android), which no registry reachable here serves.
// Fabric.with(context, kits) accepts the kits and does nothing else: no reports are sent.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
