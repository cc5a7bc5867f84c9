/*
 * Persistent record linking a String personaId to a Long segFactorConnectionId; only those two
 * fields have accessors.
 */
package coop.bancocredicoop.domain.segundofactor;

import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;

public class SegundoFactorLog implements Serializable, Persistible {

	private static final long serialVersionUID = 1L;

	/** The row's key in the database. */
	private Long id;
	/**
	 * Both fields start null and no constructor sets them, so each must be assigned through its
	 * setter.
	 */
	private String personaId;
	private Long segFactorConnectionId;

	public String getPersonaId() {
		return personaId;
	}

	public void setPersonaId(String personaId) {
		this.personaId = personaId;
	}

	public Long getSegFactorConnectionId() {
		return segFactorConnectionId;
	}

	public void setSegFactorConnectionId(Long segFactorConnectionId) {
		this.segFactorConnectionId = segFactorConnectionId;
	}
}
