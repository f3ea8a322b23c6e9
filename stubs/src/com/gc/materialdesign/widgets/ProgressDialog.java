// Stand-in for the material-design widgets library (com.gc.materialdesign), which no registry reachable here serves.
// A type only: the app declares fields of this type and never creates one.
package com.gc.materialdesign.widgets;

public class ProgressDialog {
}
