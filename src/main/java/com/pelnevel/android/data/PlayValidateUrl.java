/*
 * Holds the four text values of a play validation answer, which XmlPlayvalidateHandler fills as
 * each element closes; a value whose element never appears stays null, and result stays text such
 * as "1".
 */
package com.pelnevel.android.data;

public class PlayValidateUrl {
	private String filmId;
	private String info;
	private String link;
	private String result;

	public String getFilmId() {
		return filmId;
	}

	public String getInfo() {
		return info;
	}

	public String getLink() {
		return link;
	}

	public String getResult() {
		return result;
	}

	
	public void setFilmId(String filmId) {
		this.filmId = filmId;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setResult(String result) {
		this.result = result;
	}
	
}
