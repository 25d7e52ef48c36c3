/*
 * Stand-in for libAndroidAdapter (the maker's native conference engine): answers the native
 * methods of FileJni under Robolectric, through the in-memory servers beside it.
 */
package androidadapter;

import com.prirozo.conference.file.jni.FileJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = FileJni.class, isInAndroidSdk = false)
public class ShadowFileJni {
	@Implementation
	protected static void __staticInitializer__() {
	}
}
