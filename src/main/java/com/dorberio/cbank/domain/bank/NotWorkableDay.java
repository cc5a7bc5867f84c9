/*
 * Persistent non-working day: a date and its description. toHashMap copies the id, date and
 * description into a new map under fixed keys.
 */
package com.dorberio.cbank.domain.bank;

import java.util.Date;
import java.util.HashMap;

import coop.bancocredicoop.common.data.Persistible;

public class NotWorkableDay implements Persistible {

	/**
	 * The day under "NotWorkableDayDate" (the key the lists are sorted by) and its description.
	 */
	public HashMap toHashMap() {
		HashMap map = new HashMap();
		map.put("id", id);
		// The Date object itself goes into the map, so a HashMapComparator on this key compares
		// two Dates with Date.compareTo, and a missing date sorts first.
		map.put("NotWorkableDayDate", date);
		map.put("NotWorkableDayDescription", description);
		return map;
	}

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private Date date;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
