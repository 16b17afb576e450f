/*
 * A plain holder for one playback entry: a name, date and time strings, a description, a film id
 * and name, a format, a type and a vod id. Each field is a String that stays null until its setter
 * runs. The getters return stored values without any checking or conversion.
 */
package com.pelnevel.android.data;

public class PlayBackDoc {
	private String name;
	/**
	 * The date and the time are kept as two separate strings, and nothing here combines them or
	 * checks their format.
	 */
	private String datestr;
	private String description;
	/**
	 * filmid and vodid are stored as text, not numbers, so the class does not need a numeric form
	 * for either.
	 */
	private String filmid;
	private String filmname;
	private String format;
	private String timestr;
	private String type;
	private String vodid;

	public String getDatestr() {
		return datestr;
	}

	public String getDescription() {
		return description;
	}

	public String getFilmid() {
		return filmid;
	}

	public String getFilmname() {
		return filmname;
	}

	public String getFormat() {
		return format;
	}

	public String getName() {
		return name;
	}

	public String getTimestr() {
		return timestr;
	}

	public String getType() {
		return type;
	}

	public String getVodid() {
		return vodid;
	}

	
	public void setDatestr(String datestr) {
		this.datestr = datestr;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFilmid(String filmid) {
		this.filmid = filmid;
	}
	
	public void setFilmname(String filmname) {
		this.filmname = filmname;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTimestr(String timestr) {
		this.timestr = timestr;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVodid(String vodid) {
		this.vodid = vodid;
	}
	
}
