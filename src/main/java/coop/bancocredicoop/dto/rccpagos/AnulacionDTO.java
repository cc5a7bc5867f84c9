/*
 * Serializable holder for one cancellation record: a date, a medium, an amount and three integer
 * references, each stored and returned unchanged by plain accessors that validate nothing and fill
 * in no defaults.
 */
package coop.bancocredicoop.dto.rccpagos;

import java.io.Serializable;
import java.util.Date;

public class AnulacionDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    
    /**
     * Kept as the caller's Date reference, so changing that Date object later also changes what
     * getFecha returns.
     */
    private Date fecha;
	private String medio;
	private Float importe;
	private Integer nroAutorizacion;
	private Integer ticket;
	private Integer lote;
	
	//Getters y Setters
	
	public Date getFecha() {
		return fecha;
	}
	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}
	public String getMedio() {
		return medio;
	}
	public void setMedio(String medio) {
		this.medio = medio;
	}
	public Float getImporte() {
		return importe;
	}
	public void setImporte(Float importe) {
		this.importe = importe;
	}
	public Integer getNroAutorizacion() {
		return nroAutorizacion;
	}
	public void setNroAutorizacion(Integer nroAutorizacion) {
		this.nroAutorizacion = nroAutorizacion;
	}
	public Integer getTicket() {
		return ticket;
	}
	public void setTicket(Integer ticket) {
		this.ticket = ticket;
	}
	public Integer getLote() {
		return lote;
	}
	public void setLote(Integer lote) {
		this.lote = lote;
	}
	
}
