/*
 * Builds IptvActivity from the launcher intent in a 1280dp by 720dp landscape mdpi configuration
 * and lets idle() run. It then prints every visible, non-empty text of the window and of each
 * dialog still showing, and draws the window into a PNG. printTexts walks each decor view's tree
 * depth first.
 */
package com.pelnevel.android.iptv;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of a start (not a test; README's start command runs it): the content stand-in
 * serves, IptvActivity starts from the launcher intent, its texts are printed and its window is
 * saved as target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StartExample extends AppTest {

	@Test
	public void start() throws Exception {
		IptvActivity activity = Robolectric.buildActivity(IptvActivity.class, launcher()).setup().get();
		idle();
		View window = activity.getWindow().getDecorView();
		System.out.println("Start screen:");
		printTexts(window);
		// ShadowDialog lists every dialog shown so far, including dismissed ones, so isShowing
		// keeps only the dialogs still on screen.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("Dialog:");
				printTexts(dialog.getWindow().getDecorView());
			}
		}
		// NATIVE graphics mode is what lets draw paint real pixels into this bitmap. The size is
		// the decor view's, as setup() laid it out.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start-screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Saved target/start-screen.png");
	}

	private static void printTexts(View view) {
		// isShown also checks the ancestors, so text inside a hidden parent is skipped. EditText
		// and Button are TextViews too, so their texts are printed.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
