/*
 * Stand-in for libAndroidAdapter (the maker's native conference engine): answers the native
 * methods of ShareDtJni under Robolectric, through the in-memory servers beside it.
 */
package androidadapter;

import com.prirozo.conference.shareDt.jni.ShareDtJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = ShareDtJni.class, isInAndroidSdk = false)
public class ShadowShareDtJni {
	@Implementation
	protected static void __staticInitializer__() {
	}
}
