/*
 * Declares an activity with no members, so it keeps every Activity default.
 */
package com.ixbefen.kangxu.activity;

import android.app.Activity;

public class HomeActivity extends Activity {
}
