/*
 * Holds reminder preferences: an agenda flag, a mail flag, how many days ahead to act, and the
 * mail address. It is built from a Map of strings and written back to one.
 */
package com.dorberio.cbank.domain.adherente;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class Preference implements Persistible {

	/**
	 * Every key must be present, or toString throws NullPointerException. daysBefore must be
	 * decimal text such as "3", or Integer.valueOf throws NumberFormatException. A flag is true
	 * only for the text "true" in any case.
	 */
	public Preference(Map preference) {
		this.onAgenda = Boolean.valueOf(preference.get("onAgenda").toString());
		this.onMail = Boolean.valueOf(preference.get("onMail").toString());
		this.daysBefore = Integer.valueOf(preference.get("daysBefore").toString());
		this.mail = preference.get("mail").toString();
	}

	public Preference() {
	}

	private Boolean onAgenda;
	private Boolean onMail;
	private Integer daysBefore;
	private String mail;

	@Override
	public void finalize() throws Throwable {

	}

	public Boolean getOnAgenda() {
	
		return onAgenda;
	}

	
	public void setOnAgenda(Boolean onAgenda) {
	
		this.onAgenda = onAgenda;
	}

	
	public void setOnMail(Boolean onMail) {
	
		this.onMail = onMail;
	}

	
	public Boolean getOnMail() {
	
		return onMail;
	}

	
	public Integer getDaysBefore() {
	
		return daysBefore;
	}

	
	public void setDaysBefore(Integer daysBefore) {
	
		this.daysBefore = daysBefore;
	}

	
	public String getMail() {
	
		return mail;
	}

	
	public void setMail(String mail) {
	
		this.mail = mail;
	}

	
	/**
	 * Gives no defaults for nulls: a null flag or a null daysBefore throws NullPointerException
	 * here. The output uses the same keys the Map constructor reads.
	 */
	public Map toHashMap(){
		Map h = CollectionFactory.createMap();
		h.put("mail",this.mail);
		h.put("onAgenda",this.onAgenda.toString());
		h.put("onMail",this.onMail.toString());
		h.put("daysBefore",this.daysBefore.toString());
		return h;
	}

}
