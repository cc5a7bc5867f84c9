/*
 * Describes one concept and the input rules attached to it: whether a reference is entered and
 * within what length bounds, and whether an amount is entered, fixed, editable or bounded by a
 * range. It has only the implicit no-argument constructor and plain accessors. A new instance
 * therefore starts with every boolean false, both length limits at 0 and every String null until
 * setters run.
 */
package coop.bancocredicoop.dto.serviciosadheridos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class ConceptoDTO implements DataTransferObject{

	private static final long serialVersionUID = 1L;
	
	private String codigoConcepto;
	private String descripcion;
	private String tipoPago;
	/**
	 * The flags are stored independently: no setter touches another field, so any combination can
	 * be held, including one where validaLongitudReferencia is true while manejaIngresoReferencia
	 * is false.
	 */
	private boolean manejaIngresoReferencia;
	private boolean textoIngresoReferencia;
	private boolean validaLongitudReferencia;
	/**
	 * Both limits default to 0 and are not checked against each other; a minimum of 5 with a
	 * maximum of 3 is stored exactly as given.
	 */
	private int longitudMinimaTextoReferencia;
	private int longitudMaximaTextoReferencia;
	private boolean manejaIngresoImportes;
	private boolean manejaRango;
	/**
	 * Amounts are kept as text with no parsing, so their format is whatever the producer wrote.
	 * Comparing importeMinimo and importeMaximo needs a numeric conversion first, because string
	 * order puts "100" before "20".
	 */
	private String importeFijo;
	private String importeMinimo;
	private String importeMaximo;
	private boolean importeEditable;
	
	public String getCodigoConcepto() {
		return codigoConcepto;
	}
	public void setCodigoConcepto(String codigoConcepto) {
		this.codigoConcepto = codigoConcepto;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	public String getTipoPago() {
		return tipoPago;
	}
	public void setTipoPago(String tipoPago) {
		this.tipoPago = tipoPago;
	}
	public boolean isManejaIngresoReferencia() {
		return manejaIngresoReferencia;
	}
	public void setManejaIngresoReferencia(boolean manejaIngresoReferencia) {
		this.manejaIngresoReferencia = manejaIngresoReferencia;
	}
	public boolean isTextoIngresoReferencia() {
		return textoIngresoReferencia;
	}
	public void setTextoIngresoReferencia(boolean textoIngresoReferencia) {
		this.textoIngresoReferencia = textoIngresoReferencia;
	}
	public boolean isValidaLongitudReferencia() {
		return validaLongitudReferencia;
	}
	public void setValidaLongitudReferencia(boolean validaLongitudReferencia) {
		this.validaLongitudReferencia = validaLongitudReferencia;
	}
	public int getLongitudMinimaTextoReferencia() {
		return longitudMinimaTextoReferencia;
	}
	public void setLongitudMinimaTextoReferencia(int longitudMinimaTextoReferencia) {
		this.longitudMinimaTextoReferencia = longitudMinimaTextoReferencia;
	}
	public int getLongitudMaximaTextoReferencia() {
		return longitudMaximaTextoReferencia;
	}
	public void setLongitudMaximaTextoReferencia(int longitudMaximaTextoReferencia) {
		this.longitudMaximaTextoReferencia = longitudMaximaTextoReferencia;
	}
	public boolean isManejaIngresoImportes() {
		return manejaIngresoImportes;
	}
	public void setManejaIngresoImportes(boolean manejaIngresoImportes) {
		this.manejaIngresoImportes = manejaIngresoImportes;
	}
	public boolean isManejaRango() {
		return manejaRango;
	}
	public void setManejaRango(boolean manejaRango) {
		this.manejaRango = manejaRango;
	}
	public String getImporteFijo() {
		return importeFijo;
	}
	public void setImporteFijo(String importeFijo) {
		this.importeFijo = importeFijo;
	}
	public String getImporteMinimo() {
		return importeMinimo;
	}
	public void setImporteMinimo(String importeMinimo) {
		this.importeMinimo = importeMinimo;
	}
	public String getImporteMaximo() {
		return importeMaximo;
	}
	public void setImporteMaximo(String importeMaximo) {
		this.importeMaximo = importeMaximo;
	}
	public boolean isImporteEditable() {
		return importeEditable;
	}
	public void setImporteEditable(boolean importeEditable) {
		this.importeEditable = importeEditable;
	}
	
}
