package com.pelnevel.android.data;

/**
 * A plain holder for a request reply: a result string, a message and a request type, each null
 * until set.
 */
public class Product {

	private String result;
	private String msg;
	private String reqType;
	
	
	public String getMsg() {
		return msg;
	}
	public String getReqType() {
		return reqType;
	}
	public String getResult() {
		return result;
	}
	
	public void setMsg(String amsg) {
		this.msg = amsg;
	}
	public void setReqType(String reqType) {
		this.reqType = reqType;
	}
	public void setResult(String result) {
		this.result = result;
	}
	
}
