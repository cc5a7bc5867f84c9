/*
 * Describes one account used for foreign-trade operations. It holds two parallel groups of account
 * data: one for the main account and one, with the Gastos suffix, for the account charged with
 * expenses. Alongside these are the export and special-operation concept ids with their texts.
 * Callers fill the fields through setters, and the only derived value is
 * getCtaDescripcionCompleta, which joins the main account's type and number. Wrapper fields stay
 * null until set, while the int flag starts at 0.
 */
package coop.bancocredicoop.dto.comex;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

public class CuentaExteriorDTO implements DataTransferObject {

	


	/**
	 * Fixed serialization id. Changing it makes instances serialized under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -7664095358726002115L;
	
	private String idCuenta;
	private String idCtaEncode;
	private String idCtaCrecer;
	private String tipoCuenta;
	private String nroCuenta;
	/**
	 * Boolean wrapper, so besides true and false it can be null when never set. Unboxing a null
	 * value throws NullPointerException.
	 */
	private Boolean tieneEsquemaFirma;
	/**
	 * Primitive int, so an unset value reads as 0 rather than null.
	 */
	private int acredAutomaticaEnCuenta;
	private Date fechaCambioHabilitacion;
	private String idconceptoExportacion;
	private String idconceptoOpEspeciales;
	private String conceptoExportacion;
	private String conceptoOpEspeciales;
	private String idCtaCrecerGastos;
	private String idCtaGastos;
	private String tipoCuentaGastos;
	private String nroCuentaGastos;
	/**
	 * Read through isPorDefecto, which returns the wrapper, so callers must handle null before
	 * using it in a condition.
	 */
	private Boolean porDefecto;
	
	public String getIdCuenta() {
		return idCuenta;
	}

	public void setIdCuenta(String idCuenta) {
		this.idCuenta = idCuenta;
	}

	public String getIdCtaEncode() {
		return idCtaEncode;
	}

	public void setIdCtaEncode(String idCtaEncode) {
		this.idCtaEncode = idCtaEncode;
	}

	public String getIdCtaCrecer() {
		return idCtaCrecer;
	}

	public void setIdCtaCrecer(String idCtaCrecer) {
		this.idCtaCrecer = idCtaCrecer;
	}

	public String getTipoCuenta() {
		return tipoCuenta;
	}

	public void setTipoCuenta(String tipoCuenta) {
		this.tipoCuenta = tipoCuenta;
	}

	public String getNroCuenta() {
		return nroCuenta;
	}

	public void setNroCuenta(String nroCuenta) {
		this.nroCuenta = nroCuenta;
	}

	public Boolean getTieneEsquemaFirma() {
		return tieneEsquemaFirma;
	}

	public void setTieneEsquemaFirma(Boolean tieneEsquemaFirma) {
		this.tieneEsquemaFirma = tieneEsquemaFirma;
	}

	public int getAcredAutomaticaEnCuenta() {
		return acredAutomaticaEnCuenta;
	}

	public void setAcredAutomaticaEnCuenta(int acredAutomaticaEnCuenta) {
		this.acredAutomaticaEnCuenta = acredAutomaticaEnCuenta;
	}

	public Date getFechaCambioHabilitacion() {
		return fechaCambioHabilitacion;
	}

	public void setFechaCambioHabilitacion(Date fechaCambioHabilitacion) {
		this.fechaCambioHabilitacion = fechaCambioHabilitacion;
	}
	
	public String getConceptoExportacion() {
		return conceptoExportacion;
	}

	public void setConceptoExportacion(String conceptoExportacion) {
		this.conceptoExportacion = conceptoExportacion;
	}

	public String getConceptoOpEspeciales() {
		return conceptoOpEspeciales;
	}

	public void setConceptoOpEspeciales(String conceptoOpEspeciales) {
		this.conceptoOpEspeciales = conceptoOpEspeciales;
	}



	public String getIdCtaCrecerGastos() {
		return idCtaCrecerGastos;
	}

	public void setIdCtaCrecerGastos(String idCtaCrecerGastos) {
		this.idCtaCrecerGastos = idCtaCrecerGastos;
	}



	public String getTipoCuentaGastos() {
		return tipoCuentaGastos;
	}

	public void setTipoCuentaGastos(String tipoCuentaGastos) {
		this.tipoCuentaGastos = tipoCuentaGastos;
	}

	public String getNroCuentaGastos() {
		return nroCuentaGastos;
	}

	public void setNroCuentaGastos(String nroCuentaGastos) {
		this.nroCuentaGastos = nroCuentaGastos;
	}

	public Boolean isPorDefecto() {
		return porDefecto;
	}

	public void setPorDefecto(Boolean porDefecto) {
		this.porDefecto = porDefecto;
	}

	public String getIdconceptoExportacion() {
		return idconceptoExportacion;
	}

	public void setIdconceptoExportacion(String idconceptoExportacion) {
		this.idconceptoExportacion = idconceptoExportacion;
	}

	public String getIdconceptoOpEspeciales() {
		return idconceptoOpEspeciales;
	}

	public void setIdconceptoOpEspeciales(String idconceptoOpEspeciales) {
		this.idconceptoOpEspeciales = idconceptoOpEspeciales;
	}

	public String getIdCtaGastos() {
		return idCtaGastos;
	}

	public void setIdCtaGastos(String idCtaGastos) {
		this.idCtaGastos = idCtaGastos;
	}
	
	/**
	 * Builds the display text only when both type and number are set. With tipoCuenta "CA" and
	 * nroCuenta "1234" it returns "CA 1234". If either is null it returns an empty string, never
	 * null. The expense-account fields are not used.
	 */
	public String getCtaDescripcionCompleta(){
		String ctaDescripCompleta="";
		if(this.tipoCuenta !=null && this.nroCuenta !=null){
			ctaDescripCompleta= this.tipoCuenta + " " + this.nroCuenta;
		}
		return ctaDescripCompleta;
	}

	
	
	
}
