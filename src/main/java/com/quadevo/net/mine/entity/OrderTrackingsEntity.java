/*
 * Holds a single shipment tracking event: when it happened, what was recorded and by whom. All
 * three are kept as unvalidated strings behind plain accessors.
 */
package com.quadevo.net.mine.entity;

public class OrderTrackingsEntity {

	private String TrackingTime;
	private String TrackingContent;
	private String TrackingBy;
	public String getTrackingTime() {
		return TrackingTime;
	}
	public void setTrackingTime(String trackingTime) {
		TrackingTime = trackingTime;
	}
	public String getTrackingContent() {
		return TrackingContent;
	}
	public void setTrackingContent(String trackingContent) {
		TrackingContent = trackingContent;
	}
	public String getTrackingBy() {
		return TrackingBy;
	}
	public void setTrackingBy(String trackingBy) {
		TrackingBy = trackingBy;
	}

	
}
