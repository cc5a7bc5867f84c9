/*
 * Records a service a client has joined: its payment entity, code, short code, note, start and end
 * dates, an adherente id and the payments made. The map constructor reads only the basic fields.
 * entity, toDate and payments come later through setters or addPayment. toHashMap then nests the
 * entity map and one map per payment.
 */
package com.dorberio.cbank.domain.product.pas;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ServicioAdherido implements Persistible {
	private Long id;

	private Date fromDate;
	private Date toDate;
	private PaymentEntity entity;
	private String code;
	private Long adherenteId;
	/**
	 * Starts as an empty string, so toHashMap writes "" when no shortCode was given.
	 */
	private String shortDescriptionCode = "";
	private Set payments;
	private String note;

	public ServicioAdherido() {

	}

	/**
	 * fromDate must be a java.util.Date object, not text, or the cast throws ClassCastException; a
	 * missing one becomes today. The note is read from key "description"; both "description" and
	 * "code" are required.
	 */
	public ServicioAdherido(final Map data) {

		if (data.get("id") != null) {
			id = Long.decode(data.get("id").toString());
		}
		fromDate = (Date) data.get("fromDate");
		if (fromDate == null) {
			fromDate = DateUtils.getToday();
		}
		note = data.get("description").toString();
		code = data.get("code").toString();
		if (data.get("shortCode") != null) {
			shortDescriptionCode = data.get("shortCode").toString();
		}
	}

	/**
	 * id, entity and payments must all be set. Until addPayment or setPayments is called, payments
	 * is null and iterating it throws. A null toDate leaves its key out, and adherenteId is never
	 * written. fromDate is written as text, so the constructor's Date cast rejects this map.
	 */
	public HashMap toHashMap() {
		final HashMap h = new HashMap();

		h.put("id", id.toString());
		h.put("entity", entity.toHashMap());
		h.put("description", note);
		h.put("code", code);
		h.put("shortCode", shortDescriptionCode);
		h.put("fromDate", DateUtils.getDateTimeFormat(fromDate, "dd/MM/yyyy"));
		if (toDate != null) {
			h.put("toDate", DateUtils.getDateTimeFormat(toDate, "dd/MM/yyyy"));
		}

		final ArrayList paymentsHash = new ArrayList();
		final Iterator iterator = payments.iterator();

		while (iterator.hasNext()) {
			// Every element must be a Payment, and the list keeps the set's iteration order.
			paymentsHash.add(((Payment) iterator.next()).toHashMap());
		}
		h.put("payments", paymentsHash);

		return h;
	}

	/**
	 * Creates the set on the first call, so payments stays null until a payment is added.
	 */
	public void addPayment(final Payment payment) {
		if (payments == null) {
			payments = CollectionFactory.createSet();
		}
		payments.add(payment);
	}

	@Override
	public void finalize() throws Throwable {

	}

	public PaymentEntity getEntity() {
		return entity;
	}

	public Date getFromDate() {
		return fromDate;
	}

	public Long getId() {
		return id;
	}

	public Set getPayments() {
		return payments;
	}

	public Date getToDate() {
		return toDate;
	}

	public void setEntity(final PaymentEntity entity) {
		this.entity = entity;
	}

	public void setFromDate(final Date fromDate) {
		this.fromDate = fromDate;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public void setPayments(final Set payments) {
		this.payments = payments;
	}

	public void setToDate(final Date toDate) {
		this.toDate = toDate;
	}

	public String getNote() {
		return note;
	}

	public void setNote(final String note) {
		this.note = note;
	}

	public String getCode() {
		return code;
	}

	public void setCode(final String code) {
		this.code = code;
	}

	public String getShortDescriptionCode() {
		return shortDescriptionCode;
	}

	public void setShortDescriptionCode(final String shortDescriptionCode) {
		this.shortDescriptionCode = shortDescriptionCode;
	}

	public Long getAdherenteId() {
		return adherenteId;
	}

	public void setAdherenteId(final Long adherenteId) {
		this.adherenteId = adherenteId;
	}
}
