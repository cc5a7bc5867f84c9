package coop.bancocredicoop.cbank.domain.dto.comercios;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Calendar;

/**
 * Describes one merchant document. The id, informe and tarjeta numbers are boxed and may be null.
 */
public class DocumentoComerciosDTO implements DataTransferObject {

    /**
     * member variables
     */

    private String estado;
    /**
     * The content range is held as two independent Calendars. Nothing enforces desde being before
     * or equal to hasta.
     */
    private Calendar fechaContenidoDesde;
    private Calendar fechaContenidoHasta;
    private String frecuencia;
    private Integer id;
    private Integer informe;
    private Integer tarjeta;
    private String tipoDocumento;

    /**
     * @param estado the estado to set
     */
    public void setEstado(String estado) {
        this.estado = estado;
    }

    /**
     * @return Returns the estado.
     */
    public String getEstado() {
        return estado;
    }

    /**
     * @param fechaContenidoDesde the fechaContenidoDesde to set
     */
    public void setFechaContenidoDesde(Calendar fechaContenidoDesde) {
        // Calendar is mutable and stored without copying. Later changes to the passed instance
        // change this DTO's range too.
        this.fechaContenidoDesde = fechaContenidoDesde;
    }

    /**
     * @return Returns the fechaContenidoDesde.
     */
    public Calendar getFechaContenidoDesde() {
        return fechaContenidoDesde;
    }

    /**
     * @param fechaContenidoHasta the fechaContenidoHasta to set
     */
    public void setFechaContenidoHasta(Calendar fechaContenidoHasta) {
        this.fechaContenidoHasta = fechaContenidoHasta;
    }

    /**
     * @return Returns the fechaContenidoHasta.
     */
    public Calendar getFechaContenidoHasta() {
        return fechaContenidoHasta;
    }

    /**
     * @param frecuencia the frecuencia to set
     */
    public void setFrecuencia(String frecuencia) {
        this.frecuencia = frecuencia;
    }

    /**
     * @return Returns the frecuencia.
     */
    public String getFrecuencia() {
        return frecuencia;
    }

    /**
     * @param id the id to set
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return Returns the id.
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param informe the informe to set
     */
    public void setInforme(Integer informe) {
        this.informe = informe;
    }

    /**
     * @return Returns the informe.
     */
    public Integer getInforme() {
        return informe;
    }

    /**
     * @param tarjeta the tarjeta to set
     */
    public void setTarjeta(Integer tarjeta) {
        this.tarjeta = tarjeta;
    }

    /**
     * @return Returns the tarjeta.
     */
    public Integer getTarjeta() {
        return tarjeta;
    }

    /**
     * @param tipoDocumento the tipoDocumento to set
     */
    public void setTipoDocumento(String tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    /**
     * @return Returns the tipoDocumento.
     */
    public String getTipoDocumento() {
        return tipoDocumento;
    }


    /**
     * constructors
     */

    public DocumentoComerciosDTO() {
    }

	/**
	 * @param estado2
	 * @param fechaContenidoDesde2
	 * @param fechaContenidoHasta2
	 * @param frecuencia2
	 * @param id2
	 * @param informe2
	 * @param tarjeta2
	 * @param tipoDocumento2
	 */
	public DocumentoComerciosDTO(String estado2,
			Calendar fechaContenidoDesde2, Calendar fechaContenidoHasta2,
			String frecuencia2, Integer id2, Integer informe2,
			Integer tarjeta2, String tipoDocumento2) {
		// Arguments are taken positionally. Several are adjacent Strings or Integers (id2,
		// informe2, tarjeta2), so swapped arguments still compile.
		super();
		this.estado = estado2;
		this.fechaContenidoDesde = fechaContenidoDesde2;
		this.fechaContenidoHasta = fechaContenidoHasta2;
		this.frecuencia = frecuencia2;
		this.id = id2;
		this.informe = informe2;
		this.tarjeta = tarjeta2;
		this.tipoDocumento = tipoDocumento2;
	}

}
