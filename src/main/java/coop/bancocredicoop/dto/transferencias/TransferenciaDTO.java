/*
 * Gathers the data of one transfer request: origin card and account, amount, currency, reason,
 * reference, target CBU and the nested destination account detail. Every scalar value, including
 * the amount, the date and the same-holder flag, is kept as a String with no parsing or validation
 * here, so format checks happen wherever these values are read. The destination is a DetalleCbuDTO
 * held by reference.
 */
package coop.bancocredicoop.dto.transferencias;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class TransferenciaDTO implements DataTransferObject {

	private String nroTarjeta;
	private String idOperacion;
	/**
	 * Kept as text; nothing here checks that it is numeric or positive.
	 */
	private String importe;
	private String moneda;
	private String motivo;
	private String referencia;
	private String tipoCtaOrigen;
	private String cuentaPBF;
	private String idTributarioCtaOrigen;
	private String denominacionCtaOrigen;
	/**
	 * Set independently of cuentaDestino; nothing in this class keeps the two consistent.
	 */
	private String cbu;
	/**
	 * A String rather than a boolean, so its accepted values are decided by whoever reads it.
	 */
	private String mismoTitular;
	private DetalleCbuDTO cuentaDestino;
	/**
	 * No date format is enforced; any String is stored as given.
	 */
	private String fechaTransferencia;
	
	public String getImporte() {
		return importe;
	}
	public void setImporte(String importe) {
		this.importe = importe;
	}
	public String getMoneda() {
		return moneda;
	}
	public void setMoneda(String moneda) {
		this.moneda = moneda;
	}
	public String getMotivo() {
		return motivo;
	}
	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}
	public String getReferencia() {
		return referencia;
	}
	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}
	public String getTipoCtaOrigen() {
		return tipoCtaOrigen;
	}
	public void setTipoCtaOrigen(String tipoCtaOrigen) {
		this.tipoCtaOrigen = tipoCtaOrigen;
	}
	public String getCuentaPBF() {
		return cuentaPBF;
	}
	public void setCuentaPBF(String cuentaPBF) {
		this.cuentaPBF = cuentaPBF;
	}
	public String getIdTributarioCtaOrigen() {
		return idTributarioCtaOrigen;
	}
	public void setIdTributarioCtaOrigen(String idTributarioCtaOrigen) {
		this.idTributarioCtaOrigen = idTributarioCtaOrigen;
	}
	public String getDenominacionCtaOrigen() {
		return denominacionCtaOrigen;
	}
	public void setDenominacionCtaOrigen(String denominacionCtaOrigen) {
		this.denominacionCtaOrigen = denominacionCtaOrigen;
	}
	public DetalleCbuDTO getCuentaDestino() {
		return cuentaDestino;
	}
	/**
	 * Stores the same DetalleCbuDTO instance, so changes made through either reference are visible
	 * to both.
	 */
	public void setCuentaDestino(DetalleCbuDTO cuentaDestino) {
		this.cuentaDestino = cuentaDestino;
	}
	public String getCbu() {
		return cbu;
	}
	public void setCbu(String cbu) {
		this.cbu = cbu;
	}
	public String getMismoTitular() {
		return mismoTitular;
	}
	public void setMismoTitular(String mismoTitular) {
		this.mismoTitular = mismoTitular;
	}
	public String getNroTarjeta() {
		return nroTarjeta;
	}
	public void setNroTarjeta(String nroTarjeta) {
		this.nroTarjeta = nroTarjeta;
	}
	public String getIdOperacion() {
		return idOperacion;
	}
	public void setIdOperacion(String idOperacion) {
		this.idOperacion = idOperacion;
	}
	public String getFechaTransferencia() {
		return fechaTransferencia;
	}
	public void setFechaTransferencia(String fechaTransferencia) {
		this.fechaTransferencia = fechaTransferencia;
	}
	
}
