// Stand-in for the unpublished crash-report kit (com.crashlytics.android).
// Only a type to hand to Fabric.with(context, kit); it records nothing.
package com.crashlytics.android;

public class Crashlytics {
}
