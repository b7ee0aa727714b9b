/*
 * Holds an Activity in a package-private field that callers assign directly, since there is no
 * constructor or setter.
 */
package co.renverix.hrjtks.ptvg;

import android.app.Activity;

public class ContextBase {
    Activity activity;
}
