/*
 * Base for the snapshot classes in this package: holds a Long id and orders instances by it
 * through Comparable.
 */
package coop.credicoop.cbank.domain.xmladherente.utils;

public class IdentificableTags implements Comparable {
	
	protected Long id;
	
	public IdentificableTags(){
	}

	public IdentificableTags(Long id, String accion) {
		super();
		this.id = id;
	}

	public IdentificableTags(Long id) {
		super();
		this.id = id;
	}

	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	/**
	 * Compares by numeric value, so ids 5 and 7 give -1; both ids must be non-null.
	 */
	public int compareTo(Object obj) {
		if (id>((IdentificableTags)obj).getId())
			return 1;
		else if (id.longValue() == ((IdentificableTags)obj).getId().longValue())
			return 0;
		else
			return -1;
	}

}
