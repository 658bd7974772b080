/*
 * Serializable holder of a place's display name and id, so lists of it can be put into a Bundle or
 * Intent.
 */
package com.obbero.positiveenergy.bean;

import java.io.Serializable;

/**
 * 省份或城市：city 为名称，id 为省份 tid 或城市 cid
 */
public class CityBean implements Serializable {

	private String city;
	private String id;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
