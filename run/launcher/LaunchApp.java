/*
 * Starts the app under Robolectric, its host here, as Android does from the launcher: the
 * launcher activity is read from the manifest, the permission requests are answered as a person
 * would, and what each screen shows is printed. Not a test: `mvn -q -Prun test` runs it.
 */
package launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import device.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		Phone.setUp();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = start(launch);

		ShadowActivity.PermissionsRequest request = Shadows.shadowOf(screen).getLastRequestedPermission();
		if (request != null) {
			System.out.println("The system asks for: " + String.join(", ", request.requestedPermissions));
			System.out.println("The person taps Allow.");
			Shadows.shadowOf(app).grantPermissions(request.requestedPermissions);
			int[] granted = new int[request.requestedPermissions.length];
			Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
			screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
		}
		Intent next;
		while ((next = Shadows.shadowOf(screen).getNextStartedActivity()) != null) {
			if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
				System.out.println(screen.getClass().getSimpleName() + (screen.isFinishing() ? " finishes." : "."));
				screen = start(next);
			}
		}
		System.out.println("On screen: " + screen.getClass().getSimpleName());
	}

	private static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Screen " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
		return activity;
	}
}
