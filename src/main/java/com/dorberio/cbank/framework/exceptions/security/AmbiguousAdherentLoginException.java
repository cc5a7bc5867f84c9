/*
 * Checked exception with no message that carries a list of related adherents, replaced as a whole
 * by setRelatedAdherents.
 */
package com.dorberio.cbank.framework.exceptions.security;

import java.util.LinkedList;
import java.util.List;

public class AmbiguousAdherentLoginException extends Exception {

	/**
	 * Starts as an empty list, so the getter returns non-null unless null is set.
	 */
	private List relatedAdherents = new LinkedList();
	
	public void setRelatedAdherents( List relatedAdherents ) {
		this.relatedAdherents = relatedAdherents;
	}
	
	public List getRelatedAdherents() {
		return relatedAdherents;
	}
}
