/*
 * Adds a codigo and a quota count, both kept as strings, to the movement fields inherited from
 * MovCtaComitenteDTO.
 */
package com.dorberio.cbank.domain.dto.connector.esb.titulos;

public class MovimientoFCIDTO extends MovCtaComitenteDTO{
	private String codigo;
	private String cantCuotas;
	public String getCodigo() {
		return codigo;
	}
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	public String getCantCuotas() {
		return cantCuotas;
	}
	public void setCantCuotas(String cantCuotas) {
		this.cantCuotas = cantCuotas;
	}
	
	
}
