package com.pelnevel.android.data;

public class Messages {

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
	
	public void setmessName(String api) {
		this.messName = api;
	}
	public void setmessContent(String time) {
		this.messContent = time;
	}
	public void setstartTime(String open) {
		this.startTime = open;
	}
	public void setendTime(String close) {
		this.endTime = close;
	}
	public void setfontSize(String state) {
		this.fontSize = state;
	}
	public void setfontColor(String version) {
		this.fontColor = version;
	}
	public void setshowTime(String version) {
		this.showTime = version;
	}
}
