/*
 * Holds the same seven string fields, with the same accessors and no-argument constructor, as
 * ConsultaDespachosDTO. The two classes share no type, so an instance of one cannot be passed
 * where the other is expected, and values must be copied field by field.
 */
package coop.bancocredicoop.dto.despachos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ConsultaMovimientosDespachosDTO implements DataTransferObject {

	/**
	 * Only meaningful for Java serialization; the stream also checks the class name, so repeating
	 * ConsultaDespachosDTO's value causes no conflict.
	 */
	private static final long serialVersionUID = 5342731567467052235L;

	private String estado;
    private String nroDespacho;
    private String cuit;
    /**
     * Each range is a pair of unparsed strings, and either end may be null or in any format.
     */
    private String fechaOficDesde;    
    private String fechaOficHasta;
    private String fechaEmbarqueDesde;    
    private String fechaEmbarqueHasta;
    
    public ConsultaMovimientosDespachosDTO() {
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
