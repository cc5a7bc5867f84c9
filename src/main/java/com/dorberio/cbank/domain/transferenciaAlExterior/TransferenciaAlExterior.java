package com.dorberio.cbank.domain.transferenciaAlExterior;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;
import java.util.Set;

/**
 * Mutable persistent bean with only a no-argument constructor and plain field access. No setter
 * validates, converts or copies, and no field gets a default, so every property stays null until
 * its setter is called. Equality is inherited from Object, so two instances with the same id are
 * still different objects.
 */
public class TransferenciaAlExterior implements Persistible {

	/**
	 * Boxed Long, so a new instance has a null id until setId is called; code that compares ids
	 * must allow for null.
	 */
	private Long id;
	private Long idBanca;
	private String idCuenta;
	private String idCuentaDivisa;
	/**
	 * Codes held as Short are limited to -32768..32767. Nothing in this class checks them against
	 * any list of valid values.
	 */
	private Short divisaSolicitud;
	private Double importeSolicitud;
	/**
	 * Date is mutable, and the getter and setter hand over the same instance. Changing a Date
	 * after passing it in, or after reading it out, changes this object's value too.
	 */
	private Date fechaEmbarque;
	private Short claseOperacion;
	private String codigoConcepto;
	private String numeroDeclaracionJuradaAFIP;
	/**
	 * The interes flag and montoInteres are stored independently. Setting the flag to false does
	 * not clear the amount, and setting an amount does not set the flag.
	 */
	private Boolean interes;										
	private Double montoInteres;									
	/**
	 * Stored as given. Nothing here derives it from importeSolicitud, so the two can disagree
	 * unless the caller keeps them in step.
	 */
	private Double importeEquivalente;								
	private String deduceDebita;
	private Boolean convenioDobleImposicion;                                
	private String nroIdentificacionFiscal;                         
	private Integer idRegimen;                                      
	private Short idAlicuota;                                       
	/**
	 * The Ganancias base and amount are separate stored values. importeGanancias is never computed
	 * from baseImponibleGanancias and idAlicuota in this class.
	 */
	private Double baseImponibleGanancias;                          
	private Double importeGanancias;                                 
	private Date fechaNacimientoOConsSociedad;                      
	private Short  paisNacimientoOConsSociedad;                     
	private String archPagoGanancias;                               
	private Short  paisBeneficiarioGanancias;                       
	private String denominacionBeneficiarioGanancias;               
	private String domicilioBeneficiarioGanancias;                  
	private String localidadBeneficiarioGanancias;                  
	/**
	 * The IVA flag, rate, base and amount are all stored independently. For example, a base of
	 * 1000.0 with any alicuotaIva leaves importeIva at whatever was last set, or null.
	 */
	private Boolean tributaImpuestoValorAgregado;                   
	private Double alicuotaIva;                                     
	private Double baseImponibleIva;                                
	private Double importeIva;                                      
	/**
	 * This flag is not tied to cobrosAlExterior. A true flag with a null or empty set, or a false
	 * flag with elements in the set, is accepted as is.
	 */
	private Boolean tieneCobroExterior;
	/**
	 * Raw Set with no declared element type, so callers must cast what they read. Null until
	 * setCobrosAlExterior is called.
	 */
	private Set cobrosAlExterior;
	private String numeroCuentaIbanBeneficiario;
	private String denominacionBeneficiario;
	private String domicilioBeneficiario;
	private String ciudadBeneficiario;
	private Short paisBeneficiario;
	private String codigoSwiftBancoBeneficiario;
	private String nombreBancoBeneficiario;
	private String domicilioBancoBeneficiario;
	private String ciudadBancoBeneficiario;
	private Short paisBancoBeneficiario;
	private String branchBancoBeneficiario;
	private String cuentaBancoIntermediario;
	private String abaRoutingBancoBeneficiario;
	private String codigoSwiftBancoIntermediario;
	private String nombreBancoIntermediario;
	private String ciudadBancoIntermediario;
	private Short paisBancoIntermediario;
	private String abaRoutingBancoIntermediario;
	private Short gastosACargoDe;
	private Short opcionElegida;
	private String corredor;

	/**
	 * @return Returns the id.
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id The id to set.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return Returns the idCuenta.
	 */
	public String getIdCuenta() {
		return idCuenta;
	}

	/**
	 * @param idCuenta The idCuenta to set.
	 */
	public void setIdCuenta(String idCuenta) {
		this.idCuenta = idCuenta;
	}

	/**
	 * @return Returns the idCuentaDivisa.
	 */
	public String getIdCuentaDivisa() {
		return idCuentaDivisa;
	}

	/**
	 * @param idCuentaDivisa The idCuentaDivisa to set.
	 */
	public void setIdCuentaDivisa(String idCuentaDivisa) {
		this.idCuentaDivisa = idCuentaDivisa;
	}

	/**
	 * @return Returns the divisaSolicitud.
	 */
	public Short getDivisaSolicitud() {
		return divisaSolicitud;
	}

	/**
	 * @param divisaSolicitud The divisaSolicitud to set.
	 */
	public void setDivisaSolicitud(Short divisaSolicitud) {
		this.divisaSolicitud = divisaSolicitud;
	}

	/**
	 * @return Returns the importeSolicitud.
	 */
	public Double getImporteSolicitud() {
		return importeSolicitud;
	}

	/**
	 * @param importeSolicitud The importeSolicitud to set.
	 */
	public void setImporteSolicitud(Double importeSolicitud) {
		this.importeSolicitud = importeSolicitud;
	}

	/**
	 * @return Returns the fechaEmbarque.
	 */
	public Date getFechaEmbarque() {
		// Returns the stored Date itself, not a copy.
		return fechaEmbarque;
	}

	/**
	 * @param fechaEmbarque The fechaEmbarque to set.
	 */
	public void setFechaEmbarque(Date fechaEmbarque) {
		this.fechaEmbarque = fechaEmbarque;
	}

	/**
	 * @return Returns the claseOperacion.
	 */
	public Short getClaseOperacion() {
		return claseOperacion;
	}

	/**
	 * @param claseOperacion The claseOperacion to set.
	 */
	public void setClaseOperacion(Short claseOperacion) {
		this.claseOperacion = claseOperacion;
	}

	/**
	 * @return Returns the codigoConcepto.
	 */
	public String getCodigoConcepto() {
		return codigoConcepto;
	}

	/**
	 * @param codigoConcepto The codigoConcepto to set.
	 */
	public void setCodigoConcepto(String codigoConcepto) {
		this.codigoConcepto = codigoConcepto;
	}

	/**
	 * @return Returns the numeroDeclaracionJuradaAFIP.
	 */
	public String getNumeroDeclaracionJuradaAFIP() {
		return numeroDeclaracionJuradaAFIP;
	}

	/**
	 * @param numeroDeclaracionJuradaAFIP The
	 *            numeroDeclaracionJuradaAFIP to set.
	 */
	public void setNumeroDeclaracionJuradaAFIP(
			String numeroDeclaracionJuradaAFIP) {
		this.numeroDeclaracionJuradaAFIP = numeroDeclaracionJuradaAFIP;
	}

	/**
	 * @return Returns the interes.
	 */
	public Boolean getInteres() {
		// Returns a Boolean that may be null. Using it directly in a condition auto-unboxes it and
		// throws NullPointerException when the value was never set. The same applies to every
		// Boolean getter in this class.
		return interes;
	}

	/**
	 * @param interes The interes to set.
	 */
	public void setInteres(Boolean interes) {
		this.interes = interes;
	}

	/**
	 * @return Returns the montoInteres.
	 */
	public Double getMontoInteres() {
		return montoInteres;
	}

	/**
	 * @param montoInteres The montoInteres to set.
	 */
	public void setMontoInteres(Double montoInteres) {
		this.montoInteres = montoInteres;
	}

	/**
	 * @return Returns the deduceDebita.
	 */
	public String getDeduceDebita() {
		return deduceDebita;
	}

	/**
	 * @param deduceDebita The deduceDebita to set.
	 */
	public void setDeduceDebita(String deduceDebita) {
		this.deduceDebita = deduceDebita;
	}

	public Boolean getConvenioDobleImposicion() {
		return convenioDobleImposicion;
	}

	public void setConvenioDobleImposicion(Boolean convenioDobleImposicion) {
		this.convenioDobleImposicion = convenioDobleImposicion;
	}

	public Integer getIdRegimen() {
		return idRegimen;
	}

	/**
	 * Stores the argument as is; null is accepted.
	 */
	public void setIdRegimen(Integer integer) {
		idRegimen = integer;
	}

	public Short getIdAlicuota() {
		return idAlicuota;
	}

	public void setIdAlicuota(Short idAlicuota) {
		this.idAlicuota = idAlicuota;
	}

	public Double getBaseImponibleGanancias() {
		return baseImponibleGanancias;
	}

	public void setBaseImponibleGanancias(Double baseImponibleGanancias) {
		this.baseImponibleGanancias = baseImponibleGanancias;
	}

	/**
	 * Returns the stored Date itself, so changes made through the returned reference affect this
	 * object.
	 */
	public Date getFechaNacimientoOConsSociedad() {
		return fechaNacimientoOConsSociedad;
	}

	public void setFechaNacimientoOConsSociedad(Date fechaNacimientoOConsSociedad) {
		this.fechaNacimientoOConsSociedad = fechaNacimientoOConsSociedad;
	}


	public Short getPaisBeneficiarioGanancias() {
		return paisBeneficiarioGanancias;
	}

	public void setPaisBeneficiarioGanancias(Short paisBeneficiarioGanancias) {
		this.paisBeneficiarioGanancias = paisBeneficiarioGanancias;
	}

	public String getDenominacionBeneficiarioGanancias() {
		return denominacionBeneficiarioGanancias;
	}

	public void setDenominacionBeneficiarioGanancias(
			String denominacionBeneficiarioGanancias) {
		this.denominacionBeneficiarioGanancias = denominacionBeneficiarioGanancias;
	}

	public String getDomicilioBeneficiarioGanancias() {
		return domicilioBeneficiarioGanancias;
	}

	public void setDomicilioBeneficiarioGanancias(
			String domicilioBeneficiarioGanancias) {
		this.domicilioBeneficiarioGanancias = domicilioBeneficiarioGanancias;
	}

	public String getLocalidadBeneficiarioGanancias() {
		return localidadBeneficiarioGanancias;
	}

	public void setLocalidadBeneficiarioGanancias(
			String localidadBeneficiarioGanancias) {
		this.localidadBeneficiarioGanancias = localidadBeneficiarioGanancias;
	}

	public Boolean getTributaImpuestoValorAgregado() {
		return tributaImpuestoValorAgregado;
	}

	public void setTributaImpuestoValorAgregado(
			Boolean tributaImpuestoValorAgregado) {
		this.tributaImpuestoValorAgregado = tributaImpuestoValorAgregado;
	}

	public Double getAlicuotaIva() {
		return alicuotaIva;
	}

	public void setAlicuotaIva(Double alicuotaIva) {
		this.alicuotaIva = alicuotaIva;
	}

	public Double getBaseImponibleIva() {
		return baseImponibleIva;
	}

	public void setBaseImponibleIva(Double baseImponibleIva) {
		this.baseImponibleIva = baseImponibleIva;
	}

	public Double getImporteIva() {
		return importeIva;
	}

	public void setImporteIva(Double importeIva) {
		this.importeIva = importeIva;
	}

	/**
	 * @return Returns the tieneCobroExterior.
	 */
	public Boolean getTieneCobroExterior() {
		return tieneCobroExterior;
	}

	/**
	 * @param tieneCobroExterior The tieneCobroExterior to set.
	 */
	public void setTieneCobroExterior(Boolean tieneCobroExterior) {
		this.tieneCobroExterior = tieneCobroExterior;
	}

	/**
	 * @return Returns the numeroCuentaIbanBeneficiario.
	 */
	public String getNumeroCuentaIbanBeneficiario() {
		return numeroCuentaIbanBeneficiario;
	}

	/**
	 * @param numeroCuentaIbanBeneficiario
	 *            The numeroCuentaIbanBeneficiario to set.
	 */
	public void setNumeroCuentaIbanBeneficiario(
			String numeroCuentaIbanBeneficiario) {
		this.numeroCuentaIbanBeneficiario = numeroCuentaIbanBeneficiario;
	}

	/**
	 * @return Returns the denominacionBeneficiario.
	 */
	public String getDenominacionBeneficiario() {
		return denominacionBeneficiario;
	}

	/**
	 * @param denominacionBeneficiario
	 *            The denominacionBeneficiario to set.
	 */
	public void setDenominacionBeneficiario(String denominacionBeneficiario) {
		this.denominacionBeneficiario = denominacionBeneficiario;
	}

	/**
	 * @return Returns the domicilioBeneficiario.
	 */
	public String getDomicilioBeneficiario() {
		return domicilioBeneficiario;
	}

	/**
	 * @param domicilioBeneficiario
	 *            The domicilioBeneficiario to set.
	 */
	public void setDomicilioBeneficiario(String domicilioBeneficiario) {
		this.domicilioBeneficiario = domicilioBeneficiario;
	}

	/**
	 * @return Returns the ciudadBeneficiario.
	 */
	public String getCiudadBeneficiario() {
		return ciudadBeneficiario;
	}

	/**
	 * @param ciudadBeneficiario The ciudadBeneficiario to set.
	 */
	public void setCiudadBeneficiario(String ciudadBeneficiario) {
		this.ciudadBeneficiario = ciudadBeneficiario;
	}

	/**
	 * @return Returns the paisBeneficiario.
	 */
	public Short getPaisBeneficiario() {
		return paisBeneficiario;
	}

	/**
	 * @param paisBeneficiario The paisBeneficiario to set.
	 */
	public void setPaisBeneficiario(Short paisBeneficiario) {
		this.paisBeneficiario = paisBeneficiario;
	}

	/**
	 * @return Returns the codigoSwiftBancoBeneficiario.
	 */
	public String getCodigoSwiftBancoBeneficiario() {
		return codigoSwiftBancoBeneficiario;
	}

	/**
	 * @param codigoSwiftBancoBeneficiario
	 *            The codigoSwiftBancoBeneficiario to set.
	 */
	public void setCodigoSwiftBancoBeneficiario(
			String codigoSwiftBancoBeneficiario) {
		this.codigoSwiftBancoBeneficiario = codigoSwiftBancoBeneficiario;
	}

	/**
	 * @return Returns the nombreBancoBeneficiario.
	 */
	public String getNombreBancoBeneficiario() {
		return nombreBancoBeneficiario;
	}

	/**
	 * @param nombreBancoBeneficiario The nombreBancoBeneficiario to set.
	 */
	public void setNombreBancoBeneficiario(String nombreBancoBeneficiario) {
		this.nombreBancoBeneficiario = nombreBancoBeneficiario;
	}

	/**
	 * @return Returns the domicilioBancoBeneficiario.
	 */
	public String getDomicilioBancoBeneficiario() {
		return domicilioBancoBeneficiario;
	}

	/**
	 * @param domicilioBancoBeneficiario
	 *            The domicilioBancoBeneficiario to set.
	 */
	public void setDomicilioBancoBeneficiario(String domicilioBancoBeneficiario) {
		this.domicilioBancoBeneficiario = domicilioBancoBeneficiario;
	}

	/**
	 * @return Returns the ciudadBancoBeneficiario.
	 */
	public String getCiudadBancoBeneficiario() {
		return ciudadBancoBeneficiario;
	}

	/**
	 * @param ciudadBancoBeneficiario The ciudadBancoBeneficiario to set.
	 */
	public void setCiudadBancoBeneficiario(String ciudadBancoBeneficiario) {
		this.ciudadBancoBeneficiario = ciudadBancoBeneficiario;
	}

	/**
	 * @return Returns the paisBancoBeneficiario.
	 */
	public Short getPaisBancoBeneficiario() {
		return paisBancoBeneficiario;
	}

	/**
	 * @param paisBancoBeneficiario The paisBancoBeneficiario to set.
	 */
	public void setPaisBancoBeneficiario(Short paisBancoBeneficiario) {
		this.paisBancoBeneficiario = paisBancoBeneficiario;
	}

	/**
	 * @return Returns the branchBancoBeneficiario.
	 */
	public String getBranchBancoBeneficiario() {
		return branchBancoBeneficiario;
	}

	/**
	 * @param branchBancoBeneficiario The branchBancoBeneficiario to set.
	 */
	public void setBranchBancoBeneficiario(String branchBancoBeneficiario) {
		this.branchBancoBeneficiario = branchBancoBeneficiario;
	}

	/**
	 * @return Returns the cuentaBancoIntermediario.
	 */
	public String getCuentaBancoIntermediario() {
		return cuentaBancoIntermediario;
	}

	/**
	 * @param cuentaBancoIntermediario The cuentaBancoIntermediario to set.
	 */
	public void setCuentaBancoIntermediario(String cuentaBancoIntermediario) {
		this.cuentaBancoIntermediario = cuentaBancoIntermediario;
	}

	/**
	 * @return Returns the abaRoutingBancoBeneficiario.
	 */
	public String getAbaRoutingBancoBeneficiario() {
		return abaRoutingBancoBeneficiario;
	}

	/**
	 * @param abaRoutingBancoBeneficiario The abaRoutingBancoBeneficiario to
	 *            set.
	 */
	public void setAbaRoutingBancoBeneficiario(
			String abaRoutingBancoBeneficiario) {
		this.abaRoutingBancoBeneficiario = abaRoutingBancoBeneficiario;
	}

	/**
	 * @return Returns the codigoSwiftBancoIntermediario.
	 */
	public String getCodigoSwiftBancoIntermediario() {
		return codigoSwiftBancoIntermediario;
	}

	/**
	 * @param codigoSwiftBancoIntermediario
	 *            The codigoSwiftBancoIntermediario to set.
	 */
	public void setCodigoSwiftBancoIntermediario(
			String codigoSwiftBancoIntermediario) {
		this.codigoSwiftBancoIntermediario = codigoSwiftBancoIntermediario;
	}

	/**
	 * @return Returns the nombreBancoIntermediario.
	 */
	public String getNombreBancoIntermediario() {
		return nombreBancoIntermediario;
	}

	/**
	 * @param nombreBancoIntermediario The nombreBancoIntermediario to set.
	 */
	public void setNombreBancoIntermediario(String nombreBancoIntermediario) {
		this.nombreBancoIntermediario = nombreBancoIntermediario;
	}

	/**
	 * @return Returns the ciudadBancoIntermediario.
	 */
	public String getCiudadBancoIntermediario() {
		return ciudadBancoIntermediario;
	}

	/**
	 * @param ciudadBancoIntermediario The ciudadBancoIntermediario to set.
	 */
	public void setCiudadBancoIntermediario(String ciudadBancoIntermediario) {
		this.ciudadBancoIntermediario = ciudadBancoIntermediario;
	}

	/**
	 * @return Returns the paisBancoIntermediario.
	 */
	public Short getPaisBancoIntermediario() {
		return paisBancoIntermediario;
	}

	/**
	 * @param paisBancoIntermediario The paisBancoIntermediario to set.
	 */
	public void setPaisBancoIntermediario(Short paisBancoIntermediario) {
		this.paisBancoIntermediario = paisBancoIntermediario;
	}

	/**
	 * @return Returns the abaRoutingBancoIntermediario.
	 */
	public String getAbaRoutingBancoIntermediario() {
		return abaRoutingBancoIntermediario;
	}

	/**
	 * @param abaRoutingBancoIntermediario The abaRoutingBancoIntermediario to
	 *            set.
	 */
	public void setAbaRoutingBancoIntermediario(
			String abaRoutingBancoIntermediario) {
		this.abaRoutingBancoIntermediario = abaRoutingBancoIntermediario;
	}

	/**
	 * @return Returns the gastosACargoDe.
	 */
	public Short getGastosACargoDe() {
		return gastosACargoDe;
	}

	/**
	 * @param gastosACargoDe The gastosACargoDe to set.
	 */
	public void setGastosACargoDe(Short gastosACargoDe) {
		this.gastosACargoDe = gastosACargoDe;
	}

	/**
	 * @return Returns the opcionElegida.
	 */
	public Short getOpcionElegida() {
		return opcionElegida;
	}

	/**
	 * @param opcionElegida The opcionElegida to set.
	 */
	public void setOpcionElegida(Short opcionElegida) {
		this.opcionElegida = opcionElegida;
	}

	/**
	 * @return Returns the corredor.
	 */
	public String getCorredor() {
		return corredor;
	}

	/**
	 * @param corredor The corredor to set.
	 */
	public void setCorredor(String corredor) {
		this.corredor = corredor;
	}

	public Long getIdBanca() {
		return idBanca;
	}

	public void setIdBanca(Long idBanca) {
		this.idBanca = idBanca;
	}

	public Double getImporteEquivalente() {
		return importeEquivalente;
	}

	public void setImporteEquivalente(Double importeEquivalente) {
		this.importeEquivalente = importeEquivalente;
	}

	public String getArchPagoGanancias() {
		return archPagoGanancias;
	}

	public void setArchPagoGanancias(String archPagoGanancias) {
		this.archPagoGanancias = archPagoGanancias;
	}

	public Short getPaisNacimientoOConsSociedad() {
		return paisNacimientoOConsSociedad;
	}

	public void setPaisNacimientoOConsSociedad(Short paisNacimientoOConsSociedad) {
		this.paisNacimientoOConsSociedad = paisNacimientoOConsSociedad;
	}

	/**
	 * Returns the live set, not a copy. Adding or removing elements through the returned reference
	 * changes this object's collection.
	 */
	public Set getCobrosAlExterior() {
		return cobrosAlExterior;
	}

	/**
	 * Keeps the caller's reference. Later changes the caller makes to that set show up here, and
	 * passing null clears the collection.
	 */
	public void setCobrosAlExterior(Set cobrosAlExterior) {
		this.cobrosAlExterior = cobrosAlExterior;
	}

	public void setImporteGanancias(Double importeGanancias) {
		this.importeGanancias = importeGanancias;
	}

	public Double getImporteGanancias() {
		return importeGanancias;
	}

	public String getNroIdentificacionFiscal() {
		return nroIdentificacionFiscal;
	}

	public void setNroIdentificacionFiscal(String nroIdentificacionFiscal) {
		this.nroIdentificacionFiscal = nroIdentificacionFiscal;
	}

}
