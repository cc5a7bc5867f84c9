package coop.bancocredicoop.cbank.domain.dto.comercios;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * A merchant summary type given as a business key and a description.
 */
public class TipoResumenComerciosDTO implements DataTransferObject {

    /**
     * member variables
     */

    private String businessPk;
    private String description;


    /**
     * @param businessPk the businessPk to set
     */
    public void setBusinessPk(String businessPk) {
    	this.businessPk = businessPk;
    }

    /**
     * @return Returns the businessPk.
     */
    public String getBusinessPk() {
        return businessPk;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
    	this.description = description;
    }

    /**
     * @return Returns the description.
     */
    public String getDescription() {
        return description;
    }


    /**
     * constructors
     */

	public TipoResumenComerciosDTO(Long businessPK2, String description2) {
		// Converts the numeric key to its decimal string, so 15L becomes "15". A null businessPK2
		// throws a NullPointerException here. No other constructor exists, so the class cannot be
		// built without a key.
		this.businessPk = businessPK2.toString();
		this.description = description2;
	}


}
