/*
 * Shows the Android version and total and free memory. It reuses the hardware info layout and
 * relabels its three rows with software captions, then fills them from StbInfo once at
 * construction.
 */
package com.pelnevel.android.view.set;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.iptv.R;
import com.pelnevel.android.tool.StbInfo;

public class SoftwareInfoView extends LinearLayout {
	TextView mfName, productName, cpu, mfNametext, productNametext, cputext;

	public SoftwareInfoView(Context context) {
		super(context);
		// This layout is the same one HardwareInfoView uses; the caption text fields are
		// overwritten below so the rows read as software data.
		LayoutInflater.from(context).inflate(R.layout.hardwareinfoview, this);
		mfNametext = (TextView) this.findViewById(R.id.mfNametext);
		productNametext = (TextView) this.findViewById(R.id.productNametext);
		cputext = (TextView) this.findViewById(R.id.cputext);

		mfNametext.setText(context.getString(R.string.androidVersion));
		productNametext.setText(context.getString(R.string.totalMem));
		cputext.setText(context.getString(R.string.freeMem));

		mfName = (TextView) this.findViewById(R.id.mfName);
		productName = (TextView) this.findViewById(R.id.productName);
		cpu = (TextView) this.findViewById(R.id.cpu);

		mfName.setText(getVersion(StbInfo.getSysVersion()));
		// StbInfo's memory values are shown with " MB" added, so they are taken to already be in
		// megabytes.
		productName.setText(StbInfo.getTotalMem(context) + " MB");
		cpu.setText(StbInfo.getFreeMem(context) + " MB");
	}

	/**
	 * Formats the integer version from StbInfo.getSysVersion as plain decimal text.
	 */
	private String getVersion(int versionCode)
	{
		return Integer.toString(versionCode);
	}

}
