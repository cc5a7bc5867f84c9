/*
 * Carries the administrative section of a person's record as strings plus a ClaveBupDTO key
 * object, and is one of the three sections grouped by DatosPersonalesDTO. The fields fall into a
 * few groups: the two unification ids, the type, number and province fields ending in
 * GenuinoAnterior, the verification results for CUIT, document and birth or constitution date, and
 * bookkeeping values such as origenAlta and nemonico. Every value apart from the key object is a
 * String, so codes, dates and numbers arrive already formatted, and the class neither parses nor
 * checks them.
 */
package coop.bancocredicoop.dto.datospersonales;

import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class DatosAdministrativosDatosPersonalesDTO implements
		DataTransferObject {

	private static final long serialVersionUID = -1888988898406036602L;

	/**
	 * Held by reference: the getter returns the same ClaveBupDTO the setter received, so a change
	 * made through either side is seen by both.
	 */
	private ClaveBupDTO claveBupDTO;
	private String codProvinciaDocGenuinoAnterior;
	private String estadoGralDatosAptoCarteras;
	/**
	 * The two unification ids are independent strings, and nothing here keeps them consistent with
	 * each other.
	 */
	private String idUnificado;
	private String idVigenteUnificacion;
	private String nemonico;
	private String nombreCorto;
	/**
	 * The five fields ending in GenuinoAnterior form one group (document and CUIT type and number,
	 * plus document province); each is set on its own, so nothing stops a partly filled group.
	 */
	private String numeroCUITGenuinoAnterior;
	private String numeroDocumentoGenuinoAnterior;
	/**
	 * origenAlta is stored as given, with no set of allowed values enforced here.
	 */
	private String origenAlta;
	/**
	 * The three verification results are free strings whose codes come from whoever fills the DTO,
	 * not from this class.
	 */
	private String resultadoVerificacionCUIT;
	private String resultadoVerificacionDocumento;
	private String resultadoVerificacionFechaNacConsti;
	private String tipoCUITGenuinoAnterior;
	private String tipoDocumentoGenuinoAnterior;
	
	public ClaveBupDTO getClaveBupDTO() {
		return claveBupDTO;
	}

	public void setClaveBupDTO(ClaveBupDTO claveBupDTO) {
		this.claveBupDTO = claveBupDTO;
	}

	public String getCodProvinciaDocGenuinoAnterior() {
		return codProvinciaDocGenuinoAnterior;
	}

	public void setCodProvinciaDocGenuinoAnterior(
			String codProvinciaDocGenuinoAnterior) {
		this.codProvinciaDocGenuinoAnterior = codProvinciaDocGenuinoAnterior;
	}

	public String getEstadoGralDatosAptoCarteras() {
		return estadoGralDatosAptoCarteras;
	}

	public void setEstadoGralDatosAptoCarteras(String estadoGralDatosAptoCarteras) {
		this.estadoGralDatosAptoCarteras = estadoGralDatosAptoCarteras;
	}

	public String getIdUnificado() {
		return idUnificado;
	}

	public void setIdUnificado(String idUnificado) {
		this.idUnificado = idUnificado;
	}

	public String getIdVigenteUnificacion() {
		return idVigenteUnificacion;
	}

	public void setIdVigenteUnificacion(String idVigenteUnificacion) {
		this.idVigenteUnificacion = idVigenteUnificacion;
	}

	public String getNemonico() {
		return nemonico;
	}


	public void setNemonico(String nemonico) {
		this.nemonico = nemonico;
	}

	public String getNombreCorto() {
		return nombreCorto;
	}

	public void setNombreCorto(String nombreCorto) {
		this.nombreCorto = nombreCorto;
	}

	public String getNumeroCUITGenuinoAnterior() {
		return numeroCUITGenuinoAnterior;
	}

	public void setNumeroCUITGenuinoAnterior(String numeroCUITGenuinoAnterior) {
		this.numeroCUITGenuinoAnterior = numeroCUITGenuinoAnterior;
	}

	public String getNumeroDocumentoGenuinoAnterior() {
		return numeroDocumentoGenuinoAnterior;
	}

	public void setNumeroDocumentoGenuinoAnterior(
			String numeroDocumentoGenuinoAnterior) {
		this.numeroDocumentoGenuinoAnterior = numeroDocumentoGenuinoAnterior;
	}

	public String getOrigenAlta() {
		return origenAlta;
	}

	public void setOrigenAlta(String origenAlta) {
		this.origenAlta = origenAlta;
	}

	public String getResultadoVerificacionCUIT() {
		return resultadoVerificacionCUIT;
	}

	public void setResultadoVerificacionCUIT(String resultadoVerificacionCUIT) {
		this.resultadoVerificacionCUIT = resultadoVerificacionCUIT;
	}

	public String getResultadoVerificacionDocumento() {
		return resultadoVerificacionDocumento;
	}

	public void setResultadoVerificacionDocumento(
			String resultadoVerificacionDocumento) {
		this.resultadoVerificacionDocumento = resultadoVerificacionDocumento;
	}

	public String getResultadoVerificacionFechaNacConsti() {
		return resultadoVerificacionFechaNacConsti;
	}

	public void setResultadoVerificacionFechaNacConsti(
			String resultadoVerificacionFechaNacConsti) {
		this.resultadoVerificacionFechaNacConsti = resultadoVerificacionFechaNacConsti;
	}

	public String getTipoCUITGenuinoAnterior() {
		return tipoCUITGenuinoAnterior;
	}

	public void setTipoCUITGenuinoAnterior(String tipoCUITGenuinoAnterior) {
		this.tipoCUITGenuinoAnterior = tipoCUITGenuinoAnterior;
	}

	public String getTipoDocumentoGenuinoAnterior() {
		return tipoDocumentoGenuinoAnterior;
	}
	
	public void setTipoDocumentoGenuinoAnterior(String tipoDocumentoGenuinoAnterior) {
		this.tipoDocumentoGenuinoAnterior = tipoDocumentoGenuinoAnterior;
	}

	
}
