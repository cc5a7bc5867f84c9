/*
 * Key that identifies an object by its class and the id FullObjectRetrieverServiceEJB reads from
 * it, so a hashed collection of these can tell whether an object with that class and id has
 * already been painted. When the id cannot be read, the error is logged and NULL_ID is used, so
 * all such objects of one class count as the same key.
 */
package coop.bancocredicoop.banca.service.ejb.utilities.impl;

/**
 * 
 * for checking if the objects has been already painted
 * 
 */
class PaintedObject {
	private Class clazz;
	private Long id;
	private Object object;

	public PaintedObject(Class clazz, Object object) {
		super();
		this.clazz = clazz;
		try {
			this.id = FullObjectRetrieverServiceEJB.getObjectId(object);
		} catch (Exception e) {
			FullObjectRetrieverServiceEJB.logger.error("", e);
			this.id = FullObjectRetrieverServiceEJB.NULL_ID;
		}
	}

	/**
	 * Classes are matched by name, not by Class identity. A null argument raises
	 * NullPointerException inside the try and so yields false.
	 */
	public boolean equals(Object obj) {
		PaintedObject e = (PaintedObject) obj;
		boolean res = false;
		try {
			res = clazz.getName().equals(e.getClazz().getName())
					&& id.equals(e.getId());
		} catch (Exception exc) {
			FullObjectRetrieverServiceEJB.logger.error("", exc);
			res = false;
		}
		return res;
	}

	public Long getId() {
		return id;
	}

	public Class getClazz() {
		return clazz;
	}

	/**
	 * Equal keys share an id, so they hash alike; id 5 hashes to 5, while NULL_ID keys fall back
	 * to the class hash.
	 */
	public int hashCode() {
		int hashCode;
		if (!id.equals(FullObjectRetrieverServiceEJB.NULL_ID)) {
			hashCode = this.id.intValue();
		} else {
			hashCode = this.clazz.hashCode();
		}
		return hashCode;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

}
