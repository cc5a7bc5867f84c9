package coop.bancocredicoop.dto.comex.tae;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Serializable currency data using primitives, so id and afipCode default to 0 and both flags to
 * false; an unset value cannot be told apart from a real zero or false.
 */
public class DivisaTesinDTO implements DataTransferObject {

	private static final long serialVersionUID = 3168242384846482323L;
	
	
	private long id;
	
	private String nombre;
	
	private String swiftCode;
	
	private long afipCode;
	
	private boolean isConvenio;
	
	private boolean bie;

	
	

	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * @return the nombre
	 */
	public String getNombre() {
		return nombre;
	}

	/**
	 * @param nombre the nombre to set
	 */
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	/**
	 * @return the swiftCode
	 */
	public String getSwiftCode() {
		return swiftCode;
	}

	/**
	 * @param swiftCode the swiftCode to set
	 */
	public void setSwiftCode(String swiftCode) {
		this.swiftCode = swiftCode;
	}

	/**
	 * @return the afipCode
	 */
	public long getAfipCode() {
		return afipCode;
	}

	/**
	 * @param afipCode the afipCode to set
	 */
	public void setAfipCode(long afipCode) {
		this.afipCode = afipCode;
	}

	/**
	 * @return the isConvenio
	 */
	public boolean isConvenio() {
		return isConvenio;
	}

	/**
	 * @param isConvenio the isConvenio to set
	 */
	public void setConvenio(boolean isConvenio) {
		this.isConvenio = isConvenio;
	}

	/**
	 * @return the bie
	 */
	public boolean isBie() {
		return bie;
	}

	/**
	 * @param bie the bie to set
	 */
	public void setBie(boolean bie) {
		this.bie = bie;
	}

}
