// Stand-in for the crash-report kit (com.crashlytics.android), which no registry reachable here serves.
// Only a type to hand to Fabric.with(context, kit); it records nothing.
package com.crashlytics.android;

public class Crashlytics {
}
