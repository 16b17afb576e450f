/*
 * Keeps index between 0 and maxVolume, both read from the music stream at construction. Touch and
 * D-pad changes all go through setIndex, which clamps, tells the listener and redraws. The view
 * never calls AudioManager to change the volume; that is left to the listener.
 */
package com.pelnevel.android.videoplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.pelnevel.android.iptv.R;

/**
 * Vertical volume bar, one line per level of the music stream; lit lines (sound_line) up to the
 * current level. A touch or the up/down keys set the level and tell the listener.
 */
public class SoundView extends View {
	public interface OnVolumeChangedListener {
		void setYourVolume(int index);
	}

	private OnVolumeChangedListener listener;
	private AudioManager audioManager;
	private Bitmap lit, unlit;
	private int maxVolume;
	private int index;

	public SoundView(Context context) {
		super(context);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		index = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		lit = BitmapFactory.decodeResource(context.getResources(), R.drawable.sound_line);
		unlit = BitmapFactory.decodeResource(context.getResources(), R.drawable.sound_line1);
		setFocusable(true);
	}

	public void setOnVolumeChangeListener(OnVolumeChangedListener l) {
		listener = l;
	}

	private void setIndex(int level) {
		// Clamping makes repeated key presses at either end harmless: at max 15, up keeps 15 and
		// still notifies.
		index = Math.max(0, Math.min(maxVolume, level));
		if (listener != null) {
			listener.setYourVolume(index);
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Guards the division below while the view has no height or the stream has no levels.
		if (maxVolume > 0 && getHeight() > 0) {
			// Measured from the top: the top edge gives max and the bottom gives 0; for example
			// max 15, height 300 and y 100 give 15 - 5 = 10.
			setIndex(maxVolume - (int) (event.getY() * maxVolume / getHeight()));
		}
		// Consuming every touch keeps move events coming, so dragging adjusts the level
		// continuously.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			setIndex(index + 1);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			setIndex(index - 1);
			return true;
		}
		// Other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (maxVolume <= 0 || lit == null || unlit == null) {
			return;
		}
		int step = getHeight() / maxVolume;
		for (int i = 0; i < maxVolume; i++) {
			canvas.drawBitmap(maxVolume - i <= index ? lit : unlit, 0, i * step, null);
		}
	}
}
