/*
 * Describes one dispatch with identifying text fields, three nullable Double amounts and a map of
 * attached files. Most members are plain field accessors, but the three file accessors read and
 * write fixed keys in the shared archivos map, so the map and those accessors always show the same
 * entries. Replacing the map through setArchivos points all three accessors at the new map.
 */
package coop.bancocredicoop.dto.despachos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.debitoautomatico.ArchivoImportacionDTO;

import java.util.Map;

public class DespachoCertificacionPagoDTO implements DataTransferObject {

	private String nroDespacho;
	private String fechaEmbarque;
	private String fechaEmision;
	private String codEntidadEmisora;
	private String descripcionEntidadEmisora;
	private String fechaVencimiento;
	private String beneficiario;
	private String divisa;
	private String divisaCod;
	/**
	 * Boxed Doubles, so an amount may be null, and unboxing a null one into a double would throw
	 * NullPointerException.
	 */
	private Double monto;
	private Double montoAfectar;
	private String numeroDJAI;
	private String codExc;
	private String estAFIP;
	private Double saldo;
	private String estado;
	private String fechaEntregaMercaderia;
	
	// Mapa con cada tipo de archivo (Archivo Comercial, Archivo Importacion y Archivo Transporte)
	private Map<String, ArchivoImportacionDTO> archivos = CollectionFactory.createMap();

	public String getNumeroDJAI() {
		return numeroDJAI;
	}

	public void setNumeroDJAI(String numeroDJAI) {
		this.numeroDJAI = numeroDJAI;
	}

	public String getCodExc() {
		return codExc;
	}

	public void setCodExc(String codExc) {
		this.codExc = codExc;
	}

	public String getEstAFIP() {
		return estAFIP;
	}

	public void setEstAFIP(String estAFIP) {
		this.estAFIP = estAFIP;
	}

	public String getNroDespacho() {
		return nroDespacho;
	}
	
	public void setNroDespacho(String nroDespacho) {
		this.nroDespacho = nroDespacho;
	}
	
	public String getFechaEmbarque() {
		return fechaEmbarque;
	}
	
	public void setFechaEmbarque(String fechaEmbarque) {
		this.fechaEmbarque = fechaEmbarque;
	}
	
	public String getFechaEmision() {
		return fechaEmision;
	}
	
	public void setFechaEmision(String fechaEmision) {
		this.fechaEmision = fechaEmision;
	}
	
	public String getFechaVencimiento() {
		return fechaVencimiento;
	}
	
	public void setFechaVencimiento(String fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}
	
	public String getBeneficiario() {
		return beneficiario;
	}
	
	public void setBeneficiario(String beneficiario) {
		this.beneficiario = beneficiario;
	}
	
	public String getDivisa() {
		return divisa;
	}
	
	public void setDivisa(String divisa) {
		this.divisa = divisa;
	}
	
	public String getDivisaCod() {
		return divisaCod;
	}
	
	public void setDivisaCod(String divisaCod) {
		this.divisaCod = divisaCod;
	}
	
	public Double getMonto() {
		return monto;
	}
	
	public void setMonto(Double monto) {
		this.monto = monto;
	}
	
	public Double getMontoAfectar() {
		return montoAfectar;
	}
	
	public void setMontoAfectar(Double montoAfectar) {
		this.montoAfectar = montoAfectar;
	}
	
	public Double getSaldo() {
		return saldo;
	}
	
	public void setSaldo(Double saldo) {
		this.saldo = saldo;
	}
	
	public String getEstado() {
		return estado;
	}
	
	public void setEstado(String estado) {
		this.estado = estado;
	}
	
	/**
	 * Stores under the fixed key "archComercial"; calling again replaces the previous entry for
	 * that key.
	 */
	public void setArchComercial(ArchivoImportacionDTO arch) {
		archivos.put("archComercial", arch);
	}

	/**
	 * Returns null when nothing was stored under "archComercial", as Map.get does for an absent
	 * key.
	 */
	public ArchivoImportacionDTO getArchComercial() {
		return archivos.get("archComercial");
	}

	/**
	 * Same pattern as the commercial file, keyed "archImportacion"; the transport file below uses
	 * "archTransporte".
	 */
	public void setArchImportacion(ArchivoImportacionDTO arch) {
		archivos.put("archImportacion", arch);
	}

	public ArchivoImportacionDTO getArchImportacion() {
		return archivos.get("archImportacion");
	}

	public void setArchTransporte(ArchivoImportacionDTO arch) {
		archivos.put("archTransporte", arch);
	}

	public ArchivoImportacionDTO getArchTransporte() {
		return archivos.get("archTransporte");
	}

	/**
	 * @return the archivos
	 */
	public Map<String,ArchivoImportacionDTO> getArchivos() {
		// Returns the map object itself, not a copy, so entries put through it are visible to
		// getArchComercial and the other named getters.
		return archivos;
	}

	/**
	 * @param archivos the archivos to set
	 */
	public void setArchivos(Map<String,ArchivoImportacionDTO> archivos) {
		// Must not be null, because the named accessors call put and get on this field without a
		// check. Any key other than the three used here stays in the map but has no named
		// accessor.
		this.archivos = archivos;
	}

	public String getFechaEntregaMercaderia() {
		return fechaEntregaMercaderia;
	}

	public void setFechaEntregaMercaderia(String fechaEntregaMercaderia) {
		this.fechaEntregaMercaderia = fechaEntregaMercaderia;
	}

	public String getCodEntidadEmisora() {
		return codEntidadEmisora;
	}

	public void setCodEntidadEmisora(String codEntidadEmisora) {
		this.codEntidadEmisora = codEntidadEmisora;
	}

	public String getDescripcionEntidadEmisora() {
		return descripcionEntidadEmisora;
	}

	public void setDescripcionEntidadEmisora(String descripcionEntidadEmisora) {
		this.descripcionEntidadEmisora = descripcionEntidadEmisora;
	}
}
