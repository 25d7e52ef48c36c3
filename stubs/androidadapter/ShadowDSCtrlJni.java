/*
 * Stand-in for libAndroidAdapter (the maker's native conference engine): answers the native
 * methods of DSCtrlJni under Robolectric, through the in-memory servers beside it.
 */
package androidadapter;

import com.prirozo.conference.shareDoc.jni.DSCtrlJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = DSCtrlJni.class, isInAndroidSdk = false)
public class ShadowDSCtrlJni {
	@Implementation
	protected static void __staticInitializer__() {
	}
}
