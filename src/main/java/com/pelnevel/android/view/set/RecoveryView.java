/*
 * A yes/no confirmation panel whose two image buttons keep vertical focus on themselves. Its only
 * behaviour is reporting a released Back key to the parent with message 4.
 */
package com.pelnevel.android.view.set;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnevel.android.iptv.R;

public class RecoveryView extends LinearLayout implements View.OnKeyListener{
	Handler parentHandler;
	Context context;
	private ImageView yes,no;
	public RecoveryView(Context context,Handler parentHandler) {
		super(context);
		this.parentHandler=parentHandler;
		
		this.context=context;
		View recoveryview=LayoutInflater.from(getContext()).inflate(
				R.layout.recoveryview, this);
		yes=(ImageView) recoveryview.findViewById(R.id.recovery_yes);
		// Up and down both point back at the same button, so vertical D-pad presses keep focus
		// where it is.
		yes.setNextFocusDownId(R.id.recovery_yes);
		yes.setNextFocusUpId(R.id.recovery_yes);
		no=(ImageView) recoveryview.findViewById(R.id.recovery_no);
		no.setNextFocusDownId(R.id.recovery_no);
		no.setNextFocusUpId(R.id.recovery_no);
		yes.setOnKeyListener(this);
		no.setOnKeyListener(this);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			parentHandler.sendEmptyMessage(4);
			return true;
		} else {
			return false;
		}
	
	}

}
