/*
 * Carries header data for a link request: a card number, two CUIT strings, a channel and an
 * operation id. Unlike the other DTOs it does not implement DataTransferObject, so it cannot be
 * passed where one is required, such as RequestLinkDTO.setRequestData.
 */
package com.dorberio.cbank.domain.dto.link;

public class HeaderLinkDTO {

	private String nroTarjeta;
	private String cuitAdh;
	private String canal;
	private String cuitOp;
	private Long idOperacion;
	
	
	public String getNroTarjeta() {
		return nroTarjeta;
	}
	public void setNroTarjeta(String nroTarjeta) {
		this.nroTarjeta = nroTarjeta;
	}
	public String getCuitAdh() {
		return cuitAdh;
	}
	public void setCuitAdh(String cuitAdh) {
		this.cuitAdh = cuitAdh;
	}
	public String getCanal() {
		return canal;
	}
	public void setCanal(String canal) {
		this.canal = canal;
	}
	public String getCuitOp() {
		return cuitOp;
	}
	public void setCuitOp(String cuitOp) {
		this.cuitOp = cuitOp;
	}
	public Long getIdOperacion() {
		return idOperacion;
	}
	public void setIdOperacion(Long idOperacion) {
		this.idOperacion = idOperacion;
	}

	
}
