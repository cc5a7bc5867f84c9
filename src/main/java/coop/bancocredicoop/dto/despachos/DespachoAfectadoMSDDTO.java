/*
 * Collects the data for one affected dispatch: its number, two amounts kept as text, up to six
 * Struts FormFile uploads and two selection markers. Each upload has a matching isXxxNotEmpty test
 * that treats a missing FormFile and one without a file name alike, so callers can check a slot
 * before reading its file. The selection markers are separate strings and are never derived from
 * the uploads.
 */
package coop.bancocredicoop.dto.despachos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import org.apache.cxf.common.util.StringUtils;
import org.apache.struts.upload.FormFile;

public class DespachoAfectadoMSDDTO implements DataTransferObject {

	private static final long serialVersionUID = -7883452377729952628L;

	private String nroDespacho;
	/**
	 * Amounts stay as strings and are never parsed, so any number format or empty value passes
	 * through unchanged.
	 */
	private String importeAfectar;
	private String importeEquivalente;
	/**
	 * Each upload handle starts null until its setter runs.
	 */
	private FormFile fileDespachoImportacion;
	private FormFile fileFacturaComercial;
	private FormFile fileTransporte;
	private FormFile fileOtros1;
	private FormFile fileOtros2;
	private FormFile fileOtros3;
	/**
	 * Set only through its setter; nothing here ties it to whether fileDespachoImportacion holds a
	 * file.
	 */
	private String estaSeleccionadoFileImportacion;
	private String estaSeleccionadoFileTransporte;

	public DespachoAfectadoMSDDTO() {
		super();
	}

	public String getEstaSeleccionadoFileImportacion() {
		return estaSeleccionadoFileImportacion;
	}
	
	public String getEstaSeleccionadoFileTransporte() {
		return estaSeleccionadoFileTransporte;
	}
	
	public void setEstaSeleccionadoFileImportacion(String estaSeleccionadoFileImportacion) {
		this.estaSeleccionadoFileImportacion = estaSeleccionadoFileImportacion;
	}
	
	public void setEstaSeleccionadoFileTransporte(String estaSeleccionadoFileTransporte) {
		this.estaSeleccionadoFileTransporte = estaSeleccionadoFileTransporte;
	}

	public String getNroDespacho() {
		return nroDespacho;
	}

	public void setNroDespacho(String nroDespacho) {
		this.nroDespacho = nroDespacho;
	}

	public String getImporteAfectar() {
		return importeAfectar;
	}

	public void setImporteAfectar(String importeAfectar) {
		this.importeAfectar = importeAfectar;
	}

	public FormFile getFileDespachoImportacion() {
		return fileDespachoImportacion;
	}

	public void setFileDespachoImportacion(FormFile fileDespachoImportacion) {
		this.fileDespachoImportacion = fileDespachoImportacion;
	}

	public FormFile getFileFacturaComercial() {
		return fileFacturaComercial;
	}

	public void setFileFacturaComercial(FormFile fileFacturaComercial) {
		this.fileFacturaComercial = fileFacturaComercial;
	}

	public FormFile getFileTransporte() {
		return fileTransporte;
	}

	public void setFileTransporte(FormFile fileTransporte) {
		this.fileTransporte = fileTransporte;
	}

	public FormFile getFileOtros1() {
		return fileOtros1;
	}

	public void setFileOtros1(FormFile fileOtros1) {
		this.fileOtros1 = fileOtros1;
	}

	public FormFile getFileOtros2() {
		return fileOtros2;
	}

	public void setFileOtros2(FormFile fileOtros2) {
		this.fileOtros2 = fileOtros2;
	}

	public FormFile getFileOtros3() {
		return fileOtros3;
	}

	public void setFileOtros3(FormFile fileOtros3) {
		this.fileOtros3 = fileOtros3;
	}

	/**
	 * The null test runs first and && short-circuits, so getFileName is never called on a null
	 * FormFile; a FormFile whose name StringUtils.isEmpty flags, such as an empty name, also
	 * yields false.
	 */
	public boolean isFileDespachoImportacionNotEmpty() {
		return ((getFileDespachoImportacion() != null) && !StringUtils.isEmpty(getFileDespachoImportacion().getFileName()));
	}

	public boolean isFileFacturaComercialNotEmpty() {
		return ((getFileFacturaComercial() != null) && !StringUtils.isEmpty(getFileFacturaComercial().getFileName()));
	}

	public boolean isFileTransporteNotEmpty() {
		return ((getFileTransporte() != null) && !StringUtils.isEmpty(getFileTransporte().getFileName()));
	}

	/**
	 * The three extra slots follow the same rule, each checked on its own, so filling only
	 * fileOtros3 makes just isFileOtros3NotEmpty true.
	 */
	public boolean isFileOtros1NotEmpty() {
		return ((getFileOtros1() != null) && !StringUtils.isEmpty(getFileOtros1().getFileName()));
	}

	public boolean isFileOtros2NotEmpty() {
		return ((getFileOtros2() != null) && !StringUtils.isEmpty(getFileOtros2().getFileName()));
	}

	public boolean isFileOtros3NotEmpty() {
		return ((getFileOtros3() != null) && !StringUtils.isEmpty(getFileOtros3().getFileName()));
	}

	public String getImporteEquivalente() {
		return importeEquivalente;
	}

	public void setImporteEquivalente(String importeEquivalente) {
		this.importeEquivalente = importeEquivalente;
	}

}
