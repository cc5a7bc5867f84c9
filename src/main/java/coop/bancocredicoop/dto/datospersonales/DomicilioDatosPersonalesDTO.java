/*
 * Carries one address record and its related phone data as a flat set of String properties, each
 * read and written only through its own getter and setter pair. No method checks, trims, parses or
 * combines values, so every rule about format or consistency lives in the code that fills or reads
 * the object. Instances start with every field null and stay mutable. The class defines no equals
 * or hashCode, so two objects holding the same values still compare unequal.
 */
package coop.bancocredicoop.dto.datospersonales;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Besides implementing DataTransferObject, the class has only one getter and one setter per field
 * and the implicit no-argument constructor, so callers create it empty and fill it field by field.
 */
public class DomicilioDatosPersonalesDTO implements DataTransferObject {

	/**
	 * Java serialization compares this version number when it reads an instance back. If instances
	 * are serialized, changing it makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * accionTomadaAnteRespuestaDynamo and respuestaDynamo are independent fields; nothing here
	 * ties one to the other, so either may be set alone.
	 */
	private String accionTomadaAnteRespuestaDynamo;
	private String barrio;
	private String calle;
	private String caraManzanaCodPostal;
	/**
	 * The phone number is split across codPaisTelefono, codAreaTelefono, prefijoTelefono and
	 * numeroTelefono, and the class never joins them, so a caller that needs the full number must
	 * assemble it in whatever order it requires.
	 */
	private String codAreaTelefono;
	private String codGeoreferencial;
	private String codNovedad;
	private String codigoPostal;
	private String departamento;
	private String entrePrimeraCalle;
	private String entreSegundaCalle;
	private String idProvCodPostal;
	/**
	 * latitud and longitud are separate Strings, and setting one leaves the other untouched. A
	 * reader must check both before using them as a coordinate pair.
	 */
	private String latitud;
	private String localidad;
	private String longitud;
	/**
	 * This is a String rather than a boolean, so any value, including null or empty, is accepted,
	 * and its meaning is decided by the code that reads it.
	 */
	private String marcaCorrespondencia;
	/**
	 * The number is a String, so text with letters or an empty value passes through unchanged, and
	 * any conversion to a number is left to the reader.
	 */
	private String numero;
	private String numeroOrden;
	private String numeroTelefono;
	private String paisDomicilio;
	private String partido;
	private String piso;
	private String prefijoTelefono;
	private String provincia;
	private String respuestaDynamo;
	private String seleccionAccionNormalizar;
	private String statusDomicilio;
	private String statusTelefonicoVincDomic;
	private String statusTelefono;
	/**
	 * stringCuentasAsociadas, stringInfoComplementaria and stringCuentasFormateadas each hold one
	 * String rather than a list, so any grouping of several values inside them follows the
	 * caller's format and is not split here.
	 */
	private String stringCuentasAsociadas;
	private String stringInfoComplementaria;
	private String tipoDomicilio;
	private String tipoDomicilioProd;
	private String stringCuentasFormateadas;
	private String codPaisTelefono;

	/**
	 * Each getter returns the stored reference as it is, null included. Each setter overwrites the
	 * field without comparing, so setting the same value twice or setting null just replaces it.
	 */
	public String getAccionTomadaAnteRespuestaDynamo() {
		return accionTomadaAnteRespuestaDynamo;
	}

	public void setAccionTomadaAnteRespuestaDynamo(String accionTomadaAnteRespuestaDynamo) {
		this.accionTomadaAnteRespuestaDynamo = accionTomadaAnteRespuestaDynamo;
	}

	public String getBarrio() {
		return barrio;
	}

	public void setBarrio(String barrio) {
		this.barrio = barrio;
	}

	public String getCalle() {
		return calle;
	}

	public void setCalle(String calle) {
		this.calle = calle;
	}

	public String getCaraManzanaCodPostal() {
		return caraManzanaCodPostal;
	}

	public void setCaraManzanaCodPostal(String caraManzanaCodPostal) {
		this.caraManzanaCodPostal = caraManzanaCodPostal;
	}

	public String getCodAreaTelefono() {
		return codAreaTelefono;
	}

	public void setCodAreaTelefono(String codAreaTelefono) {
		this.codAreaTelefono = codAreaTelefono;
	}

	public String getCodGeoreferencial() {
		return codGeoreferencial;
	}

	public void setCodGeoreferencial(String codGeoreferencial) {
		this.codGeoreferencial = codGeoreferencial;
	}

	public String getCodNovedad() {
		return codNovedad;
	}

	public void setCodNovedad(String codNovedad) {
		this.codNovedad = codNovedad;
	}

	public String getCodigoPostal() {
		return codigoPostal;
	}

	public void setCodigoPostal(String codigoPostal) {
		this.codigoPostal = codigoPostal;
	}

	public String getDepartamento() {
		return departamento;
	}

	public void setDepartamento(String departamento) {
		this.departamento = departamento;
	}

	public String getEntrePrimeraCalle() {
		return entrePrimeraCalle;
	}

	public void setEntrePrimeraCalle(String entrePrimeraCalle) {
		this.entrePrimeraCalle = entrePrimeraCalle;
	}

	public String getEntreSegundaCalle() {
		return entreSegundaCalle;
	}

	public void setEntreSegundaCalle(String entreSegundaCalle) {
		this.entreSegundaCalle = entreSegundaCalle;
	}

	public String getIdProvCodPostal() {
		return idProvCodPostal;
	}

	public void setIdProvCodPostal(String idProvCodPostal) {
		this.idProvCodPostal = idProvCodPostal;
	}

	public String getLatitud() {
		return latitud;
	}

	public void setLatitud(String latitud) {
		this.latitud = latitud;
	}

	public String getLocalidad() {
		return localidad;
	}

	public void setLocalidad(String localidad) {
		this.localidad = localidad;
	}

	public String getLongitud() {
		return longitud;
	}

	public void setLongitud(String longitud) {
		this.longitud = longitud;
	}

	public String getMarcaCorrespondencia() {
		return marcaCorrespondencia;
	}

	public void setMarcaCorrespondencia(String marcaCorrespondencia) {
		this.marcaCorrespondencia = marcaCorrespondencia;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getNumeroOrden() {
		return numeroOrden;
	}

	public void setNumeroOrden(String numeroOrden) {
		this.numeroOrden = numeroOrden;
	}

	public String getNumeroTelefono() {
		return numeroTelefono;
	}

	public void setNumeroTelefono(String numeroTelefono) {
		this.numeroTelefono = numeroTelefono;
	}

	public String getPaisDomicilio() {
		return paisDomicilio;
	}

	public void setPaisDomicilio(String paisDomicilio) {
		this.paisDomicilio = paisDomicilio;
	}

	public String getPartido() {
		return partido;
	}

	public void setPartido(String partido) {
		this.partido = partido;
	}

	public String getPiso() {
		return piso;
	}

	public void setPiso(String piso) {
		this.piso = piso;
	}

	public String getPrefijoTelefono() {
		return prefijoTelefono;
	}

	public void setPrefijoTelefono(String prefijoTelefono) {
		this.prefijoTelefono = prefijoTelefono;
	}

	public String getProvincia() {
		return provincia;
	}

	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}

	public String getRespuestaDynamo() {
		return respuestaDynamo;
	}

	public void setRespuestaDynamo(String respuestaDynamo) {
		this.respuestaDynamo = respuestaDynamo;
	}

	public String getSeleccionAccionNormalizar() {
		return seleccionAccionNormalizar;
	}

	public void setSeleccionAccionNormalizar(String seleccionAccionNormalizar) {
		this.seleccionAccionNormalizar = seleccionAccionNormalizar;
	}

	public String getStatusDomicilio() {
		return statusDomicilio;
	}

	public void setStatusDomicilio(String statusDomicilio) {
		this.statusDomicilio = statusDomicilio;
	}

	public String getStatusTelefonicoVincDomic() {
		return statusTelefonicoVincDomic;
	}

	public void setStatusTelefonicoVincDomic(String statusTelefonicoVincDomic) {
		this.statusTelefonicoVincDomic = statusTelefonicoVincDomic;
	}

	public String getStatusTelefono() {
		return statusTelefono;
	}

	public void setStatusTelefono(String statusTelefono) {
		this.statusTelefono = statusTelefono;
	}

	public String getStringCuentasAsociadas() {
		return stringCuentasAsociadas;
	}

	public void setStringCuentasAsociadas(String stringCuentasAsociadas) {
		this.stringCuentasAsociadas = stringCuentasAsociadas;
	}

	public String getStringInfoComplementaria() {
		return stringInfoComplementaria;
	}

	public void setStringInfoComplementaria(String stringInfoComplementaria) {
		this.stringInfoComplementaria = stringInfoComplementaria;
	}

	public String getTipoDomicilio() {
		return tipoDomicilio;
	}

	public void setTipoDomicilio(String tipoDomicilio) {
		this.tipoDomicilio = tipoDomicilio;
	}

	public String getTipoDomicilioProd() {
		return tipoDomicilioProd;
	}

	public void setTipoDomicilioProd(String tipoDomicilioProd) {
		this.tipoDomicilioProd = tipoDomicilioProd;
	}

	public String getStringCuentasFormateadas() {
		return stringCuentasFormateadas;
	}

	public void setStringCuentasFormateadas(String stringCuentasFormateadas) {
		this.stringCuentasFormateadas = stringCuentasFormateadas;
	}

	public String getCodPaisTelefono() {
		return codPaisTelefono;
	}

	public void setCodPaisTelefono(String codPaisTelefono) {
		this.codPaisTelefono = codPaisTelefono;
	}
}
