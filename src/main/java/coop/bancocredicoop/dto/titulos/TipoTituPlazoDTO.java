package coop.bancocredicoop.dto.titulos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 *
 * Esta clase encapsula un plazo para la especie en colocaciones primarias de titulos.
 *
 */

public class TipoTituPlazoDTO implements DataTransferObject {

    private static final long serialVersionUID = 1L;

    private Long id;
    /**
     * businessPK is a Long here, unlike the String key in TipoTituAgrupanteDTO, so code shared
     * between the two types cannot treat the keys the same way.
     */
    private Long businessPK;
    private String description;
    /**
     * activa is a nullable Short, and this class places no limit on the values it accepts.
     */
    private Short activa;

    /**
     * Constructor
     */
    public TipoTituPlazoDTO(Long id, Long businessPK, String description, Short activa) {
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
    public Long getBusinessPK() {
        return this.businessPK;
    }
    /**
     * @param businessPK the businessPK to set
     */
    public void setBusinessPK(Long businessPK) {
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
