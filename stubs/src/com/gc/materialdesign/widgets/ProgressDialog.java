// Stand-in for the unpublished material-design widgets library (com.gc.materialdesign).
// A type only: the app declares fields of this type and never creates one.
package com.gc.materialdesign.widgets;

public class ProgressDialog {
}
