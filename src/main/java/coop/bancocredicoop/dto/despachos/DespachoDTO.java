/*
 * Holds one dispatch's data: text fields, two nullable Double amounts, a Long id and a map of up
 * to six attached files keyed by fixed names. The six named file accessors each read or write one
 * key of the shared archivos map, so getArchivos exposes the same entries they manage. The
 * commercial, import and transport keys match those of DespachoCertificacionPagoDTO, so a map
 * passed from one to the other through setArchivos keeps those three files reachable.
 */
package coop.bancocredicoop.dto.despachos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.debitoautomatico.ArchivoImportacionDTO;

import java.util.Map;

public class DespachoDTO implements DataTransferObject {

	/**
	 * Changing this value makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -8925526402826614697L;

	private String nroDespacho;
	private String fechaOfic;
	private String fechaEmbarque;
	private String proveedor;
	private String incoterm;
	private String divisa;
	private String divisaCod;
	/**
	 * Boxed Doubles may be null. importeAfectar below is a String, so the amount to apply is
	 * neither parsed nor compared with saldo here.
	 */
	private Double montoTotal;
	private Double saldo;
	private String estado;

	private String importeAfectar;
	// Mapa con cada tipo de archivo (Archivo Comercial, Archivo Importacion, Archivo Transporte, y 3 de Otros)
	private Map<String,ArchivoImportacionDTO> archivos = CollectionFactory.createMap();
	/**
	 * Boxed Long; it stays null until setDespachoId runs.
	 */
	private Long despachoId;
	private String importeEquivalente;
	
	private String nroDJAI;
	
	private String codigoExceptionAfip;
	private String estadoAFIP;
	
	private String fechaEntregaMercaderia;	
	
	public DespachoDTO() {
		super();
	}

	public String getFechaEntregaMercaderia() {
		return fechaEntregaMercaderia;
	}

	public void setFechaEntregaMercaderia(String fechaEntregaMercaderia) {
		this.fechaEntregaMercaderia = fechaEntregaMercaderia;
	}
	
	public String getEstadoAFIP() {
		return estadoAFIP;
	}


	public void setEstadoAFIP(String estadoAFIP) {
		this.estadoAFIP = estadoAFIP;
	}


	public String getCodigoExceptionAfip() {
		return codigoExceptionAfip;
	}

	public void setCodigoExceptionAfip(String codigoExceptionAfip) {
		this.codigoExceptionAfip = codigoExceptionAfip;
	}


	/**
	 * @return the archivos
	 */
	public Map<String,ArchivoImportacionDTO> getArchivos() {
		// Returns the live map, not a copy, so changes made through it show up in the named
		// getters.
		return archivos;
	}

	/**
	 * @param archivos the archivos to set
	 */
	public void setArchivos(Map<String,ArchivoImportacionDTO> archivos) {
		// Must not be null, because every setArch and getArch method uses this field directly;
		// entries of the old map are not carried over.
		this.archivos = archivos;
	}

	public String getNroDespacho() {
		return nroDespacho;
	}

	public void setNroDespacho(String nroDespacho) {
		this.nroDespacho = nroDespacho;
	}

	public String getFechaOfic() {
		return fechaOfic;
	}

	public void setFechaOfic(String fechaOfic) {
		this.fechaOfic = fechaOfic;
	}

	public String getFechaEmbarque() {
		return fechaEmbarque;
	}

	public void setFechaEmbarque(String fechaEmbarque) {
		this.fechaEmbarque = fechaEmbarque;
	}

	public String getProveedor() {
		return proveedor;
	}

	public void setProveedor(String proveedor) {
		this.proveedor = proveedor;
	}

	public String getIncoterm() {
		return incoterm;
	}

	public void setIncoterm(String incoterm) {
		this.incoterm = incoterm;
	}

	public String getDivisa() {
		return divisa;
	}

	public void setDivisa(String divisa) {
		this.divisa = divisa;
	}

	public Double getMontoTotal() {
		return montoTotal;
	}

	public void setMontoTotal(Double montoTotal) {
		this.montoTotal = montoTotal;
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

	public String getImporteAfectar() {
		return importeAfectar;
	}

	public void setImporteAfectar(String importeAfectar) {
		this.importeAfectar = importeAfectar;
	}

	public String getDivisaCod() {
		return divisaCod;
	}

	public void setDivisaCod(String divisaCod) {
		this.divisaCod = divisaCod;
	}

	/**
	 * Uses the fixed key "archComercial"; a later call with the same key replaces the earlier
	 * file.
	 */
	public void setArchComercial(ArchivoImportacionDTO arch) {
		archivos.put("archComercial", arch);
	}

	/**
	 * Null when no entry exists for the key.
	 */
	public ArchivoImportacionDTO getArchComercial() {
		return archivos.get("archComercial");
	}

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
	 * The three extra slots use the keys "archOtros1" to "archOtros3", independent of each other
	 * and of the three main files.
	 */
	public void setArchOtros1(ArchivoImportacionDTO arch) {
		archivos.put("archOtros1", arch);
	}

	public ArchivoImportacionDTO getArchOtros1() {
		return archivos.get("archOtros1");
	}

	public void setArchOtros2(ArchivoImportacionDTO arch) {
		archivos.put("archOtros2", arch);
	}

	public ArchivoImportacionDTO getArchOtros2() {
		return archivos.get("archOtros2");
	}

	public void setArchOtros3(ArchivoImportacionDTO arch) {
		archivos.put("archOtros3", arch);
	}

	public ArchivoImportacionDTO getArchOtros3() {
		return archivos.get("archOtros3");
	}

	public Long getDespachoId() {
		return despachoId;
	}

	public void setDespachoId(Long despachoId) {
		this.despachoId = despachoId;
	}

	public String getImporteEquivalente() {
		return importeEquivalente;
	}

	public void setImporteEquivalente(String importeEquivalente) {
		this.importeEquivalente = importeEquivalente;
	}

	public String getNroDJAI() {
		return nroDJAI;
	}

	public void setNroDJAI(String nroDJAI) {
		this.nroDJAI = nroDJAI;
	}	
	
    
}
