/*
 * Shows the set-top box's manufacturer, product name and CPU details as three read-only text
 * fields, filled once when the view is built from the values StbInfo returns.
 */
package com.pelnevel.android.view.set;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.iptv.R;
import com.pelnevel.android.tool.StbInfo;

public class HardwareInfoView extends LinearLayout {
	TextView mfName,productName,cpu;
	public HardwareInfoView(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.hardwareinfoview,
				this);
		mfName=(TextView) this.findViewById(R.id.mfName);
		productName=(TextView) this.findViewById(R.id.productName);
		cpu=(TextView) this.findViewById(R.id.cpu);
		
		// The values are read only here, so they stay as they were at construction for the life of
		// this view.
		mfName.setText(StbInfo.getManufacturerName());
		productName.setText(StbInfo.getProductName());
		cpu.setText(StbInfo.getCpuInfo());
	}

}
