/*
 * Host part: an empty shadow that replaces Robolectric's fake TabActivity, so that the framework's
 * own tab code runs as on a phone (getTabHost() finds the layout's TabHost).
 */
package stubs;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

@Implements(TabActivity.class)
public class TabActivityShadow extends ShadowActivityGroup {
}
