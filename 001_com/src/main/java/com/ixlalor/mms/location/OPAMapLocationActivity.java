/*
 * Declares an Activity subclass that adds no behaviour of its own.
 */
package com.ixlalor.mms.location;

import android.app.Activity;

public class OPAMapLocationActivity extends Activity {
}
