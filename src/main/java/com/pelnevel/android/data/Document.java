/*
 * Plain holder for one content item: membership, actor, column, description, director, name,
 * image, server and its Link entries. Nothing is validated, and every field stays null until it is
 * set.
 */
package com.pelnevel.android.data;

import java.util.List;

public class Document {
	private String Membership;
	private String actor;
	private String column;
	private String description;
	private String director;
	private String docName;
	private String img;
	/**
	 * setLinks takes a raw List, so element types are not checked when it is assigned; getLinks
	 * returns the stored list itself.
	 */
	private List<Link> links;
	private String Server;
	
	public String getMembership() {
		return Membership;
	}
	public String getActor() {
		return actor;
	}
	public String getColumn() {
		return column;
	}
	public String getDescription() {
		return description;
	}
	public String getDirector() {
		return director;
	}
	public String getDocName() {
		return docName;
	}
	public String getImg() {
		return img;
	}
	public List<Link> getLinks() {
		return links;
	}
	public String getServer() {
		return Server;
	}
	public void setActor(String actor) {
		this.actor = actor;
	}
	public void setColumn(String column) {
		this.column = column;
	}
	public void setMembership(String membership) {
		this.Membership = membership;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setDirector(String director) {
		this.director = director;
	}
	public void setDocName(String docName) {
		this.docName = docName;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setLinks(List links) {
		this.links = links;
	}
	public void setServer(String server) {
		this.Server = server;
	}
	
}
