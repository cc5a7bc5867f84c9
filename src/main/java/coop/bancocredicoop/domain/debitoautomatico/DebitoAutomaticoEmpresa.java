/*
 * Describes a company that accepts automatic debits, identified by the triple of rubro, company
 * and sub-company codes, with its name, service, acronym and identifier format. Single-letter
 * string flags decide whether it allows stop-debit and a choice of payment type, and equals and
 * hashCode let instances serve as set or map keys by that code triple.
 */
package coop.bancocredicoop.domain.debitoautomatico;

import coop.bancocredicoop.common.data.Persistible;

import java.io.Serializable;

public class DebitoAutomaticoEmpresa implements Serializable, Persistible {

	/**
	 * Flag value "S" means yes and "N" means no for the string fields below.
	 */
	public static String TIENE_POSIBILIDAD_TIPO_PAGO="S";
	public static String TIENE_STOP_DEBIT="S";
	public static String NO_TIENE_POSIBILIDAD_TIPO_PAGO="N";
	
	
	private Long codigoRubro;
	private String codigoEmpresa;
	private Long codigoSubEmpresa;
	private String denominacionEmpresa;
	private String prestacion;
	private String sigla;
	private String conformacionIdentificador;
	private String altaAdhesion;
	private String stopDebit;
	private String tipoPago;
	
	public String getCodigoEmpresa() {
		return codigoEmpresa;
	}
	public void setCodigoEmpresa(String codigoEmpresa) {
		this.codigoEmpresa = codigoEmpresa;
	}
	public Long getCodigoRubro() {
		return codigoRubro;
	}
	public void setCodigoRubro(Long codigoRubro) {
		this.codigoRubro = codigoRubro;
	}
	public Long getCodigoSubEmpresa() {
		return codigoSubEmpresa;
	}
	public void setCodigoSubEmpresa(Long codigoSubEmpresa) {
		this.codigoSubEmpresa = codigoSubEmpresa;
	}
	public String getConformacionIdentificador() {
		return conformacionIdentificador;
	}
	public void setConformacionIdentificador(String conformacionIdentificador) {
		this.conformacionIdentificador = conformacionIdentificador;
	}
	public String getDenominacionEmpresa() {
		return denominacionEmpresa;
	}
	public void setDenominacionEmpresa(String denominacionEmpresa) {
		this.denominacionEmpresa = denominacionEmpresa;
	}
	public String getPrestacion() {
		return prestacion;
	}
	public void setPrestacion(String prestacion) {
		this.prestacion = prestacion;
	}
	public String getSigla() {
		return sigla;
	}
	public void setSigla(String sigla) {
		this.sigla = sigla;
	}
	public String getAltaAdhesion() {
		return altaAdhesion;
	}
	public void setAltaAdhesion(String altaAdhesion) {
		this.altaAdhesion = altaAdhesion;
	}
	public String getStopDebit() {
		return stopDebit;
	}
	public void setStopDebit(String stopDebit) {
		this.stopDebit = stopDebit;
	}
	public String getTipoPago() {
		return tipoPago;
	}
	public void setTipoPago(String tipoPago) {
		this.tipoPago = tipoPago;
	}
	
	/**
	 * True only when stopDebit is exactly "S"; null, "N" or lowercase "s" give false, since the
	 * constant is the receiver of equals.
	 */
	public boolean isStopDebit(){
		return TIENE_STOP_DEBIT.equals(stopDebit);
	}
	
	public boolean isPosibleTipoPago(){
		return TIENE_POSIBILIDAD_TIPO_PAGO.equals(tipoPago);
	}
	
	
	/**
	 * Two companies are equal when rubro, company and sub-company codes all match; the three
	 * fields must be non-null on this object or a NullPointerException is thrown.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj==null ||  !(obj instanceof DebitoAutomaticoEmpresa))
			return false;
		
		DebitoAutomaticoEmpresa deb= (DebitoAutomaticoEmpresa)obj;
		return this.codigoRubro.equals(deb.getCodigoRubro()) &&
				this.codigoEmpresa.equals(deb.getCodigoEmpresa()) &&
				this.codigoSubEmpresa.equals(deb.getCodigoSubEmpresa());
	}
	
	/**
	 * Hashes on codigoRubro alone, which equal objects always share, so the contract with equals
	 * holds; companies in the same rubro fall into the same hash bucket.
	 */
	@Override
	public int hashCode() {
		return this.codigoRubro.hashCode();
	}
}
