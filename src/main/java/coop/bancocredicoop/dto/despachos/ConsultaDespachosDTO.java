/*
 * Holds seven strings: a state, a dispatch number, a CUIT and two date ranges, each range split
 * into a from field and a to field. All fields start null and are stored exactly as set; no format
 * or range check happens here.
 */
package coop.bancocredicoop.dto.despachos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ConsultaDespachosDTO implements DataTransferObject {

	/**
	 * Same value as in ConsultaMovimientosDespachosDTO; serialization also checks the class name,
	 * so the two do not clash.
	 */
	private static final long serialVersionUID = 5342731567467052235L;

	private String estado;
    private String nroDespacho;
    private String cuit;
    /**
     * Dates stay as text, so nothing here checks their format or that the from date precedes the
     * to date.
     */
    private String fechaOficDesde;    
    private String fechaOficHasta;
    private String fechaEmbarqueDesde;    
    private String fechaEmbarqueHasta;
    
    public ConsultaDespachosDTO() {
        super();
    }
        
    public String getEstado() {
		return estado;
	}
	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getCuit() {
		return cuit;
	}

	public void setCuit(String cuit) {
		this.cuit = cuit;
	}

	public String getFechaOficDesde() {
		return fechaOficDesde;
	}

	public void setFechaOficDesde(String fechaOficDesde) {
		this.fechaOficDesde = fechaOficDesde;
	}

	public String getFechaOficHasta() {
		return fechaOficHasta;
	}

	public void setFechaOficHasta(String fechaOficHasta) {
		this.fechaOficHasta = fechaOficHasta;
	}

	public String getFechaEmbarqueDesde() {
		return fechaEmbarqueDesde;
	}

	public void setFechaEmbarqueDesde(String fechaEmbarqueDesde) {
		this.fechaEmbarqueDesde = fechaEmbarqueDesde;
	}

	public String getFechaEmbarqueHasta() {
		return fechaEmbarqueHasta;
	}

	public void setFechaEmbarqueHasta(String fechaEmbarqueHasta) {
		this.fechaEmbarqueHasta = fechaEmbarqueHasta;
	}

	public String getNroDespacho() {
		return nroDespacho;
	}

	public void setNroDespacho(String nroDespacho) {
		this.nroDespacho = nroDespacho;
	}
    
}
