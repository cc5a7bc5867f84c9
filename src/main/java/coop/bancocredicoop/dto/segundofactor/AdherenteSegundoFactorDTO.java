package coop.bancocredicoop.dto.segundofactor;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Holder for a subscriber; each constructor takes six fields, so there is no no-argument
 * constructor for frameworks that need one.
 */
public class AdherenteSegundoFactorDTO implements DataTransferObject {

    private static final long serialVersionUID = 1L;

    private String nroAdherente;
    private String nombre;
    private String documento;
    private String paqueteContratado;
    private String operadorId;
    private String filial;
    private boolean tieneAlertProfile;
    
    
    public AdherenteSegundoFactorDTO(String nroAdherente, String nombre, String documento, String paqueteContratado, String operadorId, String filial) {
        super();
        this.nroAdherente = nroAdherente;
        this.nombre = nombre;
        this.documento = documento;
        this.paqueteContratado = paqueteContratado;
        this.operadorId = operadorId;
        this.filial = filial;
    }

    public AdherenteSegundoFactorDTO(String nroAdherente, String nombre, String documento, String paqueteContratado, String operadorId, boolean tieneAlertProfile) {
        super();
        this.nroAdherente = nroAdherente;
        this.nombre = nombre;
        this.documento = documento;
        this.paqueteContratado = paqueteContratado;
        this.operadorId = operadorId;
        this.tieneAlertProfile = tieneAlertProfile;
    }
    /**
     * 
     * @return Returns the nroAdherente.
     */
    public String getNroAdherente() {
        return nroAdherente;
    }
    /**
     * 
     * @param nroAdherente The nroAdherente to set.
     */
    public void setNroAdherente(String nroAdherente) {
        this.nroAdherente = nroAdherente;
    }
    /**
     * 
     * @return Returns the nombre.
     */
    public String getNombre() {
        return nombre;
    }
    /**
     * 
     * @param nombre The nombre to set.
     */
    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
    /**
     * 
     * @return Returns the documento.
     */
    public String getDocumento() {
        return documento;
    }
    /**
     * 
     * @param documento The documento to set.
     */
    public void setDocumento(String documento) {
        this.documento = documento;
    }
    /**
     * 
     * @return Returns the paqueteContratado.
     */
    public String getPaqueteContratado() {
        return paqueteContratado;
    }
    /**
     * 
     * @param paqueteContratado The paqueteContratado to set.
     */
    public void setPaqueteContratado(String paqueteContratado) {
        this.paqueteContratado = paqueteContratado;
    }

    
    /**
     * 
     * @return Returns the operadorId.
     */
    public String getOperadorId() {
        return operadorId;
    }

    
    /**
     * 
     * @param operadorId The operadorId to set.
     */
    public void setOperadorId(String operadorId) {
        this.operadorId = operadorId;
    }
    
    /**
     * Joins number and name with " - ", for example "123" and "Ana" give "123 - Ana"; a null field
     * appears as the text "null".
     */
    public String getNombreCompleto() {
        return this.nroAdherente + " - " + this.nombre;
    }

	
	/**
	 * @return the filial
	 */
	public String getFilial() {
		return filial;
	}

	
	/**
	 * @param filial the filial to set
	 */
	public void setFilial(String filial) {
		this.filial = filial;
	}    
    
    

    public boolean isTieneAlertProfile() {
        return tieneAlertProfile;
    }

    public void setTieneAlertProfile(boolean tieneAlertProfile) {
        this.tieneAlertProfile = tieneAlertProfile;
    }
}
