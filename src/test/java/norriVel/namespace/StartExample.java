/*
 * Runs the app's launcher screen under Robolectric for inspection by hand rather than assertion.
 * It finds the launcher activity through the package manager, as the home screen would, and builds
 * it through setup(). It then prints every non-empty text in the view tree and renders the decor
 * view into a PNG.
 */
package norriVel.namespace;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a device would: makes the app's database folder (the device's part), launches
 * the manifest's launcher activity, prints the texts on its screen and writes target/start.png.
 * Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		// Only the folder is made here; the activity itself decides whether to copy the database.
		new File("/data/data/norriVel.namespace/databases").mkdirs();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		// The class name comes from the manifest's launcher entry, so the run follows whichever
		// activity the manifest declares.
		Class<? extends Activity> start = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(start, launcher).setup().get();

		View screen = activity.getWindow().getDecorView();
		printTexts(screen);
		// Native graphics mode makes draw() paint real pixels; the bitmap takes the decor view's
		// size after the layout done in setup().
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality argument 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to target/start.png");
	}

	private static void printTexts(View view) {
		// Buttons are TextViews too, so their labels are printed; views with empty text are
		// skipped.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		// Depth-first walk: each parent's text comes before its children, which are visited in
		// index order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
