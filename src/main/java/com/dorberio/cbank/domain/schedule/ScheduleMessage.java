/*
 * Persistible message record: when it becomes active, its type, a date, subject and body, a
 * sender, a recipient and the operation it concerns. All fields are set independently through
 * setters, with no defaults.
 */
package com.dorberio.cbank.domain.schedule;

import java.util.Date;
import coop.bancocredicoop.common.data.Persistible;

public class ScheduleMessage implements Persistible {

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * A Date, not a flag, so it holds a moment rather than on or off.
	 */
	private Date active;

	public Date getActive() {
		return active;
	}

	public void setActive(Date active) {
		this.active = active;
	}

	private ScheduleMessageType type;

	public ScheduleMessageType getType() {
		return type;
	}

	public void setType(ScheduleMessageType type) {
		this.type = type;
	}

	/**
	 * Separate from active; nothing here orders or compares the two dates.
	 */
	private Date date;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	private String subject;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * The sender is a String while the recipient below is a Long, so the two are not the same kind
	 * of value.
	 */
	private String from;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	/**
	 * A Long identifier, not an object, so no lookup or existence check happens here.
	 */
	private Long to;

	public Long getTo() {
		return to;
	}

	public void setTo(Long to) {
		this.to = to;
	}

	/**
	 * Only the id of the operation is stored, not a reference to an Operacion.
	 */
	private Long operationId;

	public Long getOperationId() {
		return operationId;
	}

	public void setOperationId(Long operationId) {
		this.operationId = operationId;
	}
}
