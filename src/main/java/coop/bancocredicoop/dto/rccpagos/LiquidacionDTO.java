/*
 * Serializable holder for a dated record with a medium, an account string and two integer
 * references, filial and numero, exposed through plain getters and setters that check nothing.
 */
package coop.bancocredicoop.dto.rccpagos;

import java.io.Serializable;
import java.util.Date;

public class LiquidacionDTO implements Serializable{
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Stored by reference; mutating the Date passed in or returned also changes this object.
     */
    private Date fecha;
	private String medio;
	private String cuenta;
	private Integer filial;
	private Integer numero;
	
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
	public String getCuenta() {
		return cuenta;
	}
	public void setCuenta(String cuenta) {
		this.cuenta = cuenta;
	}
	public Integer getFilial() {
		return filial;
	}
	public void setFilial(Integer filial) {
		this.filial = filial;
	}
	public Integer getNumero() {
		return numero;
	}
	public void setNumero(Integer numero) {
		this.numero = numero;
	}

}
