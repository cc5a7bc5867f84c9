/*
 * Gathers the data for one presentation: its type, date, period, CUIT type, the adherent's CUIL
 * and a destination path. It also holds up to eight attached import files in fixed slots. The
 * slots are independent, so unused ones stay null and callers must check each before use; there is
 * no list or count of attached files. Text fields pass through unchanged and nothing is validated
 * here.
 */
package coop.bancocredicoop.dto.comex;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.dto.debitoautomatico.ArchivoImportacionDTO;

public class PresentacionDTO implements DataTransferObject {
	private String tipoPresentacion;
	/**
	 * Date held as text, so its format depends on the caller that sets it.
	 */
	private String fechaPresentacion;
	private String adherenteCUIL;
	/**
	 * Plain String; this class neither checks nor builds the path.
	 */
	private String rutaDestino;
	private String periodo;
	private String tipoCUIT;
		
	/**
	 * Eight numbered slots instead of a collection. Adding a ninth file needs a new field with its
	 * own getter and setter, and code that walks the files has to name each slot.
	 */
	private ArchivoImportacionDTO archivo1;
	private ArchivoImportacionDTO archivo2;
	private ArchivoImportacionDTO archivo3;
	private ArchivoImportacionDTO archivo4;
	private ArchivoImportacionDTO archivo5;
	private ArchivoImportacionDTO archivo6;
	private ArchivoImportacionDTO archivo7;
	private ArchivoImportacionDTO archivo8;

	
	public String getTipoPresentacion() {
		return tipoPresentacion;
	}
	public void setTipoPresentacion(String tipoPresentacion) {
		this.tipoPresentacion = tipoPresentacion;
	}
	
	public String getAdherenteCUIL() {
		return adherenteCUIL;
	}
	/**
	 * The parameter is named adhCUIL but is stored unchanged in adherenteCUIL.
	 */
	public void setAdherenteCUIL(String adhCUIL) {
		this.adherenteCUIL = adhCUIL;
	}
	public ArchivoImportacionDTO getArchivo1() {
		return archivo1;
	}
	public void setArchivo1(ArchivoImportacionDTO archivo1) {
		this.archivo1 = archivo1;
	}
	public ArchivoImportacionDTO getArchivo2() {
		return archivo2;
	}
	public void setArchivo2(ArchivoImportacionDTO archivo2) {
		this.archivo2 = archivo2;
	}
	public ArchivoImportacionDTO getArchivo3() {
		return archivo3;
	}
	public void setArchivo3(ArchivoImportacionDTO archivo3) {
		this.archivo3 = archivo3;
	}
	public ArchivoImportacionDTO getArchivo4() {
		return archivo4;
	}
	public void setArchivo4(ArchivoImportacionDTO archivo4) {
		this.archivo4 = archivo4;
	}
	public ArchivoImportacionDTO getArchivo5() {
		return archivo5;
	}
	public void setArchivo5(ArchivoImportacionDTO archivo5) {
		this.archivo5 = archivo5;
	}
	public ArchivoImportacionDTO getArchivo6() {
		return archivo6;
	}
	public void setArchivo6(ArchivoImportacionDTO archivo6) {
		this.archivo6 = archivo6;
	}
	public ArchivoImportacionDTO getArchivo7() {
		return archivo7;
	}
	public void setArchivo7(ArchivoImportacionDTO archivo7) {
		this.archivo7 = archivo7;
	}
	public ArchivoImportacionDTO getArchivo8() {
		return archivo8;
	}
	public void setArchivo8(ArchivoImportacionDTO archivo8) {
		this.archivo8 = archivo8;
	}
	public String getFechaPresentacion() {
		return fechaPresentacion;
	}
	public void setFechaPresentacion(String fechaPresentacion) {
		this.fechaPresentacion = fechaPresentacion;
	}
	/**
	 * @return the rutaDestino
	 */
	public String getRutaDestino() {
		return rutaDestino;
	}
	/**
	 * @param rutaDestino the rutaDestino to set
	 */
	public void setRutaDestino(String rutaDestino) {
		this.rutaDestino = rutaDestino;
	}

	/**
	 * @return the periodo
	 */
	public String getPeriodo() {
		return periodo;
	}
	/**
	 * @param periodo the periodo to set
	 */
	public void setPeriodo(String periodo) {
		this.periodo = periodo;
	}
	/**
	 * @return the tipoCUIT
	 */
	public String getTipoCUIT() {
		return tipoCUIT;
	}
	/**
	 * @param tipoCUIT the tipoCUIT to set
	 */
	public void setTipoCUIT(String tipoCUIT) {
		this.tipoCUIT = tipoCUIT;
	}

	
}
