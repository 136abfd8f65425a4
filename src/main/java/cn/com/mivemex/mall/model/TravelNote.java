/*
 * Holds one travel note: title, text, address, image path and name, coordinates, creation time and
 * an uploaded flag. It also carries three identifiers: id, travelNoteId and uuid. Every field has
 * a setter, so a note can be built and edited field by field. TravelNoteStore keeps such notes in
 * its list and as its current note.
 */
package cn.com.mivemex.mall.model;

import java.util.Date;

public class TravelNote {

	/**
	 * A boxed Integer, so a note can exist with a null id before one is assigned.
	 */
	private Integer id;

	/**
	 * Set through setTravelNoteId but never read within this class.
	 */
	private Integer travelNoteId;

	private String uuid;

	private String title;

	private String content;

	private String address;

	private String imagePath;

	private String imageName;

	/**
	 * Latitude and longitude are kept as strings, so no numeric parsing or range check happens
	 * here.
	 */
	private String latitude;

	private String longitude;

	private Date createTime;

	/**
	 * False for a new note and changed only through setUploaded.
	 */
	private boolean uploaded;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setTravelNoteId(Integer travelNoteId) {
		this.travelNoteId = travelNoteId;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public boolean isUploaded() {
		return uploaded;
	}

	public void setUploaded(boolean uploaded) {
		this.uploaded = uploaded;
	}
}
