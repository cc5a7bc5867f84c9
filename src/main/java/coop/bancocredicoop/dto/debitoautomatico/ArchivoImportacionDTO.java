/*
 * Pairs raw file bytes with a file name.
 */
package coop.bancocredicoop.dto.debitoautomatico;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ArchivoImportacionDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private byte[] archivo;
	private String nombreArchivo;

	public byte[] getArchivo() {
		return archivo;
	}

	/**
	 * The setter and the two-argument constructor keep the caller's array itself, not a copy, so
	 * later writes to that array show through getArchivo.
	 */
	public void setArchivo(byte[] archivo) {
		this.archivo = archivo;
	}

	public String getNombreArchivo() {
		return nombreArchivo;
	}

	public void setNombreArchivo(String nombreArchivo) {
		this.nombreArchivo = nombreArchivo;
	}

	/**
	 * Leaves both fields null.
	 */
	public ArchivoImportacionDTO() {
	}

	public ArchivoImportacionDTO(byte[] archivo, String nombreArchivo) {
		this.archivo = archivo;
		this.nombreArchivo = nombreArchivo;
	}
}
