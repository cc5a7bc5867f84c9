package coop.bancocredicoop.dto.titulos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 *
 * Esta clase encapsula un tipo de agrupante para la consulta de ordenes de compras y ventas de titulos.
 *
 */

public class TipoTituAgrupanteDTO implements DataTransferObject {

    private static final long serialVersionUID = 1L;

    private Long id;
    /**
     * businessPK is a String here, but a Long in TipoTituPlazoDTO.
     */
    private String businessPK;
    private String description;
    /**
     * activa is a Short, not a Boolean. The code does not restrict its values and it may be null.
     */
    private Short activa;

    /**
     * Constructor
     */
    public TipoTituAgrupanteDTO(Long id, String businessPK, String description, Short activa) {
        super();
        this.id = id;
        this.businessPK = businessPK;
        this.description = description;
        this.activa = activa;
    }

    /**
     * @return the id
     */
    public Long getId() {
        return this.id;
    }
    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }
    /**
     * @return the businessPK
     */
    public String getBusinessPK() {
        return this.businessPK;
    }
    /**
     * @param businessPK the businessPK to set
     */
    public void setBusinessPK(String businessPK) {
        this.businessPK = businessPK;
    }
    /**
     * @return the description
     */
    public String getDescription() {
        return this.description;
    }
    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }
	/**
	 * @return the activa
	 */
	public Short getActiva() {
		return this.activa;
	}
	/**
	 * @param activa the activa to set
	 */
	public void setActiva(Short activa) {
		this.activa = activa;
	}

}
