/*
 * A plain holder for one on-screen message: its name and text, start and end times, font size,
 * font colour and a showTime value. Every field is an unparsed String that stays null until its
 * setter runs, and the accessors use lowercase get/set prefixes such as getmessName.
 */
package com.pelnevel.android.data;

public class Messages {

	/**
	 * No field is checked or converted here, so times, sizes and colours keep exactly the text the
	 * setters were given.
	 */
	private String messName;
	private String messContent;
	private String startTime;
	private String endTime;
	private String fontSize;
	private String fontColor;
	private String showTime;
	
	public String getmessName() {
		return messName;
	}
	public String getmessContent() {
		return messContent;
	}
	public String getstartTime() {
		return startTime;
	}
	public String getendTime() {
		return endTime;
	}
	public String getfontSize() {
		return fontSize;
	}
	public String getfontColor() {
		return fontColor;
	}
	public String getshowTime() {
		return showTime;
	}
	
	public void setmessName(String messName) {
		this.messName = messName;
	}
	public void setmessContent(String messContent) {
		this.messContent = messContent;
	}
	public void setstartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setendTime(String endTime) {
		this.endTime = endTime;
	}
	public void setfontSize(String fontSize) {
		this.fontSize = fontSize;
	}
	public void setfontColor(String fontColor) {
		this.fontColor = fontColor;
	}
	public void setshowTime(String showTime) {
		this.showTime = showTime;
	}
}
