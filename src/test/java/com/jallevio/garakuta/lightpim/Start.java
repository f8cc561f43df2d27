/*
 * Builds and resumes ActivityMain and lets the main looper settle. It then lays out the window's
 * decor view at a fixed 480 by 800 pixels and draws it into a bitmap that is written as a PNG.
 * Native graphics mode makes the drawing produce real pixels.
 */
package com.jallevio.garakuta.lightpim;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

// The README's start command: launches ActivityMain under Robolectric and saves the screen as
// target/screen.png. Not a test; surefire runs it only when named.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View view = activity.getWindow().getDecorView();
		// Measuring and laying out by hand gives the view its 480 by 800 size; without this it
		// could have no size to draw at.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try(FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
