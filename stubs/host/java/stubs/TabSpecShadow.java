/* Host part: an empty shadow that replaces Robolectric's fake TabSpec, so the real one runs. */
package stubs;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class TabSpecShadow {
}
