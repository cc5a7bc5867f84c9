/*
 * Holds the data of one foreign transfer request as a mutable bean: applicant and account
 * identity, the amount and currency, concept and declaration data, the Ganancias and Iva tax
 * groups, the beneficiary, the beneficiary bank, the intermediary bank and the sending options.
 * Every field is an object type and starts out null. Each value goes in through its setter and
 * comes out of its getter unchanged, with no validation, conversion or cross-field check. Nothing
 * is derived, so callers must keep related fields consistent, such as a flag and its amounts or a
 * code and its description. toString lists every field in declaration order for logs and
 * debugging.
 */
package coop.bancocredicoop.dto.comex.tae;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;
import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument constructor builds an instance with
 * every field null. Frameworks that instantiate beans reflectively and then call setters depend on
 * that constructor staying available.
 */
public class TransferenciaAlExteriorDTO implements DataTransferObject {

    /**
     * If instances go through Java serialization, this value is compared on reading. Changing it
     * makes data written with the old value fail with InvalidClassException. Adding or removing
     * fields while keeping it lets old data load, with new fields left null.
     */
    private static final long serialVersionUID = 7316270343407748525L;

	/**
	 * The adherente identity values are Strings, so leading zeros and non-digit characters survive
	 * as given. No length or format is checked here.
	 */
	private String nroAdherente;
    
    private String adherenteTipoDoc;
    
    private String adherenteNroDoc;
    
    private String adherenteEmisorDoc;
    
    /**
     * Any Double, Long, Short, Integer or Boolean field may be null. Code that unboxes it, as in
     * double x = dto.getImporteEquivalente(), throws NullPointerException when the value is unset.
     */
    private Double importeEquivalente;
    
    private String adherenteCuit;
    
    private String destinoTransferenciaDescrip;
    
    private String emisor;
	
	/**
	 * The explicit null matches the default every object field already gets, so removing it would
	 * not change a new instance.
	 */
	private Date fechaNegocio = null;
	
	private String nroCuenta;
	    
    private String tipoCuenta;
    
    /**
     * Both idCuentaBIE and idCuenta exist, and they have different types: Long here and String for
     * idCuenta. Neither is filled from the other, so each must be set on its own.
     */
    private Long idCuentaBIE;
    
    private String monedaOperacion;
    
    /**
     * Amounts are binary floating point, so they are not exact decimals. For example, 0.1 + 0.2
     * gives 0.30000000000000004. Compare or round with that in mind when these values are summed
     * or checked against each other.
     */
    private Double montoOperacion;
    
    private String descripcionMoneda;
    
    private Long idPersona;
    
    private String tipoPersona;
    
    /**
     * numeroCUI and numeroDocumento are kept apart from the adherente document fields above.
     * Setting one group leaves the other untouched.
     */
    private String numeroCUI;
    
    private String numeroDocumento;
    
    private String denominacion;

    private Long idBanca;
    
    private String idCuenta;
    
    private String idCuentaDivisa;
  
    /**
     * divisaSolicitud is a Short, while monedaOperacion is a String. The class does not map one to
     * the other.
     */
    private Short divisaSolicitud;
   
    private Double importeSolicitud;
  
    private Date fechaEmbarque;
    
    private Short claseOperacion;
    
    /**
     * codigoConcepto and descripcionCodigoConcepto are stored independently. Changing the code
     * does not refresh the description, so a caller that updates one should update the other.
     */
    private String codigoConcepto;
    
    private String descripcionCodigoConcepto;
    
    private String numeroDeclaracionJuradaAFIP;

    /**
     * interes and montoInteres are not linked. A false or null flag does not clear the amount, and
     * setting an amount does not set the flag.
     */
    private Boolean interes;
    
    private Double montoInteres;
    
    /**
     * Being a Boolean, this has three states: true, false and null for not yet set. Tests like
     * Boolean.TRUE.equals(value) treat null as false, while a plain if (value) throws on null.
     */
    private Boolean tributaImpuestoGanancias;    
    
    private String deduceDebita;
    
    private Boolean convenioDobleImposicion;
    
    private String nroIdentificacionFiscal;

    /**
     * idRegimen is an Integer and idAlicuota a Short. A Short holds only -32768 to 32767, so a
     * larger identifier cannot be stored here without changing the type.
     */
    private Integer idRegimen;

    private Short idAlicuota;
    
    private Double baseImponibleGanancias;
    
    /**
     * importeGanancias is a stored value, not computed from baseImponibleGanancias or idAlicuota.
     * Whoever sets the base must also set the amount.
     */
    private Double importeGanancias;

    /**
     * Date is mutable, and the setters below store the caller's Date object itself. Calling
     * setTime on that object later changes what this bean returns as well.
     */
    private Date fechaNacimientoOConsSociedad;
    
    private Short paisNacimientoOConsSociedad;
    
    /**
     * archPagoGanancias is a plain String. The class neither reads nor writes anything through it.
     */
    private String archPagoGanancias;

    private Short paisBeneficiarioGanancias;

    private String denominacionBeneficiarioGanancias;
    
    private String domicilioBeneficiarioGanancias;

    private String localidadBeneficiarioGanancias;

    private Boolean tributaImpuestoValorAgregado;
    
    private Double alicuotaIva;
    
    private Double baseImponibleIva;
    
    /**
     * importeIva, baseImponibleIva and alicuotaIva are three independent values. Nothing here
     * multiplies or checks them against each other.
     */
    private Double importeIva;
    
    // Datos Beneficiario:
    private Boolean tieneCobroExterior;
    
    /**
     * tieneCobroExterior does not control this list. A false flag with a non-empty list, or a true
     * flag with null, are both accepted. The list is kept as the same object the caller passed in.
     */
    private List<IngresoDeDivisaTesinDTO> cobrosAlExterior;

	private String numeroCuentaIbanBeneficiario;

    private String denominacionBeneficiario;

    private String domicilioBeneficiario;

    private String ciudadBeneficiario;

    /**
     * Country fields here and in the bank groups are Short codes. Their meaning lives outside this
     * class; it only stores them.
     */
    private Short paisBeneficiario;

    // Banco Beneficiario:
    private String codigoSwiftBancoBeneficiario;

    private String nombreBancoBeneficiario;

    private String domicilioBancoBeneficiario;

    private String ciudadBancoBeneficiario;

    private Short paisBancoBeneficiario;

    private String branchBancoBeneficiario;

    // Banco Intermediario:
    private String cuentaBancoIntermediario;

    /**
     * This field is declared under the intermediary block but is named for the beneficiary bank.
     * It is a separate value from abaRoutingBancoIntermediario, and toString prints it where it is
     * declared.
     */
    private String abaRoutingBancoBeneficiario;

    private String codigoSwiftBancoIntermediario;

    private String nombreBancoIntermediario;

    private String ciudadBancoIntermediario;

    private Short paisBancoIntermediario;

    private String abaRoutingBancoIntermediario;

	// Info de envio:
	private Short gastosACargoDe;

	private Short opcionElegida;

	/**
	 * corredor and idCorredor are set separately. Setting the id does not fill the name, and
	 * setting the name does not fill the id.
	 */
	private String corredor;

	private Long idCorredor;
	
	
	public Long getIdPersona() {
		return idPersona;
	}

	/**
	 * Like every setter here, it assigns the argument as is, null included, so a null clears a
	 * value that was set before.
	 */
	public void setIdPersona(Long idPersona) {
		this.idPersona = idPersona;
	}

	public String getTipoPersona() {
		return tipoPersona;
	}

	public void setTipoPersona(String tipoPersona) {
		this.tipoPersona = tipoPersona;
	}

	public String getDenominacion() {
		return denominacion;
	}

	public void setDenominacion(String denominacion) {
		this.denominacion = denominacion;
	}

	public Long getIdBanca() {
		return idBanca;
	}

	public void setIdBanca(Long idBanca) {
		this.idBanca = idBanca;
	}

	public String getIdCuenta() {
		return idCuenta;
	}

	public void setIdCuenta(String idCuenta) {
		this.idCuenta = idCuenta;
	}

	public String getIdCuentaDivisa() {
		return idCuentaDivisa;
	}

	public void setIdCuentaDivisa(String idCuentaDivisa) {
		this.idCuentaDivisa = idCuentaDivisa;
	}

	public Short getDivisaSolicitud() {
		return divisaSolicitud;
	}

	public void setDivisaSolicitud(Short divisaSolicitud) {
		this.divisaSolicitud = divisaSolicitud;
	}

	public Double getImporteSolicitud() {
		return importeSolicitud;
	}

	public void setImporteSolicitud(Double importeSolicitud) {
		this.importeSolicitud = importeSolicitud;
	}

	/**
	 * Returns the stored Date itself rather than a copy. Changes made to the returned object show
	 * up in later calls.
	 */
	public Date getFechaEmbarque() {
		return fechaEmbarque;
	}

	public void setFechaEmbarque(Date fechaEmbarque) {
		this.fechaEmbarque = fechaEmbarque;
	}

	public Short getClaseOperacion() {
		return claseOperacion;
	}

	public void setClaseOperacion(Short claseOperacion) {
		this.claseOperacion = claseOperacion;
	}

	public String getCodigoConcepto() {
		return codigoConcepto;
	}

	public void setCodigoConcepto(String codigoConcepto) {
		this.codigoConcepto = codigoConcepto;
	}

	public String getNumeroDeclaracionJuradaAFIP() {
		return numeroDeclaracionJuradaAFIP;
	}

	public void setNumeroDeclaracionJuradaAFIP(String numeroDeclaracionJuradaAFIP) {
		this.numeroDeclaracionJuradaAFIP = numeroDeclaracionJuradaAFIP;
	}

	/**
	 * Returns the wrapper as stored, so callers get null when nothing was set, not false.
	 */
	public Boolean getInteres() {
		return interes;
	}

	public void setInteres(Boolean interes) {
		this.interes = interes;
	}

	public Double getMontoInteres() {
		return montoInteres;
	}

	public void setMontoInteres(Double montoInteres) {
		this.montoInteres = montoInteres;
	}

	public String getDeduceDebita() {
		return deduceDebita;
	}

	public void setDeduceDebita(String deduceDebita) {
		this.deduceDebita = deduceDebita;
	}

	public Boolean getConvenioDobleImposicion() {
		return convenioDobleImposicion;
	}

	public void setConvenioDobleImposicion(Boolean convenioDobleImposicion) {
		this.convenioDobleImposicion = convenioDobleImposicion;
	}

	/**
	 * Integer ids can be compared safely with equals. With ==, Integer values outside the cached
	 * range of -128 to 127 can compare unequal even when their numbers match.
	 */
	public Integer getIdRegimen() {
		return idRegimen;
	}

	public void setIdRegimen(Integer idRegimen) {
		this.idRegimen = idRegimen;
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

	public void setDenominacionBeneficiarioGanancias(String denominacionBeneficiarioGanancias) {
		this.denominacionBeneficiarioGanancias = denominacionBeneficiarioGanancias;
	}

	public String getDomicilioBeneficiarioGanancias() {
		return domicilioBeneficiarioGanancias;
	}

	public void setDomicilioBeneficiarioGanancias(String domicilioBeneficiarioGanancias) {
		this.domicilioBeneficiarioGanancias = domicilioBeneficiarioGanancias;
	}

	public String getLocalidadBeneficiarioGanancias() {
		return localidadBeneficiarioGanancias;
	}

	public void setLocalidadBeneficiarioGanancias(String localidadBeneficiarioGanancias) {
		this.localidadBeneficiarioGanancias = localidadBeneficiarioGanancias;
	}

	public Boolean getTributaImpuestoValorAgregado() {
		return tributaImpuestoValorAgregado;
	}

	public void setTributaImpuestoValorAgregado(Boolean tributaImpuestoValorAgregado) {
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

	public Boolean getTieneCobroExterior() {
		return tieneCobroExterior;
	}

	public void setTieneCobroExterior(Boolean tieneCobroExterior) {
		this.tieneCobroExterior = tieneCobroExterior;
	}

	public String getNumeroCuentaIbanBeneficiario() {
		return numeroCuentaIbanBeneficiario;
	}

	public void setNumeroCuentaIbanBeneficiario(String numeroCuentaIbanBeneficiario) {
		this.numeroCuentaIbanBeneficiario = numeroCuentaIbanBeneficiario;
	}

	public String getDenominacionBeneficiario() {
		return denominacionBeneficiario;
	}

	public void setDenominacionBeneficiario(String denominacionBeneficiario) {
		this.denominacionBeneficiario = denominacionBeneficiario;
	}

	public String getDomicilioBeneficiario() {
		return domicilioBeneficiario;
	}

	public void setDomicilioBeneficiario(String domicilioBeneficiario) {
		this.domicilioBeneficiario = domicilioBeneficiario;
	}

	public String getCiudadBeneficiario() {
		return ciudadBeneficiario;
	}

	public void setCiudadBeneficiario(String ciudadBeneficiario) {
		this.ciudadBeneficiario = ciudadBeneficiario;
	}

	public Short getPaisBeneficiario() {
		return paisBeneficiario;
	}

	public void setPaisBeneficiario(Short paisBeneficiario) {
		this.paisBeneficiario = paisBeneficiario;
	}

	public String getCodigoSwiftBancoBeneficiario() {
		return codigoSwiftBancoBeneficiario;
	}

	public void setCodigoSwiftBancoBeneficiario(String codigoSwiftBancoBeneficiario) {
		this.codigoSwiftBancoBeneficiario = codigoSwiftBancoBeneficiario;
	}

	public String getNombreBancoBeneficiario() {
		return nombreBancoBeneficiario;
	}

	public void setNombreBancoBeneficiario(String nombreBancoBeneficiario) {
		this.nombreBancoBeneficiario = nombreBancoBeneficiario;
	}

	public String getDomicilioBancoBeneficiario() {
		return domicilioBancoBeneficiario;
	}

	public void setDomicilioBancoBeneficiario(String domicilioBancoBeneficiario) {
		this.domicilioBancoBeneficiario = domicilioBancoBeneficiario;
	}

	public String getCiudadBancoBeneficiario() {
		return ciudadBancoBeneficiario;
	}

	public void setCiudadBancoBeneficiario(String ciudadBancoBeneficiario) {
		this.ciudadBancoBeneficiario = ciudadBancoBeneficiario;
	}

	public Short getPaisBancoBeneficiario() {
		return paisBancoBeneficiario;
	}

	public void setPaisBancoBeneficiario(Short paisBancoBeneficiario) {
		this.paisBancoBeneficiario = paisBancoBeneficiario;
	}

	public String getBranchBancoBeneficiario() {
		return branchBancoBeneficiario;
	}

	public void setBranchBancoBeneficiario(String branchBancoBeneficiario) {
		this.branchBancoBeneficiario = branchBancoBeneficiario;
	}

	public String getCuentaBancoIntermediario() {
		return cuentaBancoIntermediario;
	}

	public void setCuentaBancoIntermediario(String cuentaBancoIntermediario) {
		this.cuentaBancoIntermediario = cuentaBancoIntermediario;
	}

	public String getAbaRoutingBancoBeneficiario() {
		return abaRoutingBancoBeneficiario;
	}

	public void setAbaRoutingBancoBeneficiario(String abaRoutingBancoBeneficiario) {
		this.abaRoutingBancoBeneficiario = abaRoutingBancoBeneficiario;
	}

	public String getCodigoSwiftBancoIntermediario() {
		return codigoSwiftBancoIntermediario;
	}

	public void setCodigoSwiftBancoIntermediario(String codigoSwiftBancoIntermediario) {
		this.codigoSwiftBancoIntermediario = codigoSwiftBancoIntermediario;
	}

	public String getNombreBancoIntermediario() {
		return nombreBancoIntermediario;
	}

	public void setNombreBancoIntermediario(String nombreBancoIntermediario) {
		this.nombreBancoIntermediario = nombreBancoIntermediario;
	}

	public String getCiudadBancoIntermediario() {
		return ciudadBancoIntermediario;
	}

	public void setCiudadBancoIntermediario(String ciudadBancoIntermediario) {
		this.ciudadBancoIntermediario = ciudadBancoIntermediario;
	}

	public Short getPaisBancoIntermediario() {
		return paisBancoIntermediario;
	}

	public void setPaisBancoIntermediario(Short paisBancoIntermediario) {
		this.paisBancoIntermediario = paisBancoIntermediario;
	}

	public String getAbaRoutingBancoIntermediario() {
		return abaRoutingBancoIntermediario;
	}

	public void setAbaRoutingBancoIntermediario(String abaRoutingBancoIntermediario) {
		this.abaRoutingBancoIntermediario = abaRoutingBancoIntermediario;
	}

	/**
	 * Short values cannot be compared reliably with == outside -128 to 127. Use equals or
	 * shortValue when checking a code.
	 */
	public Short getGastosACargoDe() {
		return gastosACargoDe;
	}

	public void setGastosACargoDe(Short gastosACargoDe) {
		this.gastosACargoDe = gastosACargoDe;
	}

	public Short getOpcionElegida() {
		return opcionElegida;
	}

	public void setOpcionElegida(Short opcionElegida) {
		this.opcionElegida = opcionElegida;
	}

	public String getCorredor() {
		return corredor;
	}

	public void setCorredor(String corredor) {
		this.corredor = corredor;
	}

	/**
	 * Stays null until setFechaNegocio is called, because the field initializer assigns null.
	 */
	public Date getFechaNegocio() {
		return fechaNegocio;
	}

	public void setFechaNegocio(Date fechaNegocio) {
		this.fechaNegocio = fechaNegocio;
	}

	public String getNroCuenta() {
		return nroCuenta;
	}

	public void setNroCuenta(String nroCuenta) {
		this.nroCuenta = nroCuenta;
	}

	public String getTipoCuenta() {
		return tipoCuenta;
	}

	public void setTipoCuenta(String tipoCuenta) {
		this.tipoCuenta = tipoCuenta;
	}

	public String getMonedaOperacion() {
		return monedaOperacion;
	}

	public void setMonedaOperacion(String monedaOperacion) {
		this.monedaOperacion = monedaOperacion;
	}

	public Double getMontoOperacion() {
		return montoOperacion;
	}

	public void setMontoOperacion(Double montoOperacion) {
		this.montoOperacion = montoOperacion;
	}

	public String getAdherenteTipoDoc() {
		return adherenteTipoDoc;
	}

	public void setAdherenteTipoDoc(String adherenteTipoDoc) {
		this.adherenteTipoDoc = adherenteTipoDoc;
	}

	public String getAdherenteNroDoc() {
		return adherenteNroDoc;
	}

	public void setAdherenteNroDoc(String adherenteNroDoc) {
		this.adherenteNroDoc = adherenteNroDoc;
	}

	public String getAdherenteEmisorDoc() {
		return adherenteEmisorDoc;
	}

	public void setAdherenteEmisorDoc(String adherenteEmisorDoc) {
		this.adherenteEmisorDoc = adherenteEmisorDoc;
	}

	/**
	 * The this. qualifier changes nothing here; it returns the same field a bare name would.
	 */
	public Double getImporteEquivalente() {
		return this.importeEquivalente;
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

	public String getAdherenteCuit() {
		return adherenteCuit;
	}

	public void setAdherenteCuit(String adherenteCuit) {
		this.adherenteCuit = adherenteCuit;
	}

	public String getDescripcionCodigoConcepto() {
		return descripcionCodigoConcepto;
	}

	public void setDescripcionCodigoConcepto(String descripcionCodigoConcepto) {
		this.descripcionCodigoConcepto = descripcionCodigoConcepto;
	}

	/**
	 * Returns the stored list, which may be null. Adding to or removing from it changes this
	 * bean's contents directly.
	 */
	public List<IngresoDeDivisaTesinDTO> getCobrosAlExterior() {
		return cobrosAlExterior;
	}

	/**
	 * The list is kept by reference, not copied. A caller that keeps modifying its own list after
	 * the call also changes what this bean holds and prints.
	 */
	public void setCobrosAlExterior(List<IngresoDeDivisaTesinDTO> cobrosAlExterior) {
		this.cobrosAlExterior = cobrosAlExterior;
	}

	public Double getImporteGanancias() {
		return importeGanancias;
	}

	public void setImporteGanancias(Double importeGanancias) {
		this.importeGanancias = importeGanancias;
	}

	public String getDestinoTransferenciaDescrip() {
		return destinoTransferenciaDescrip;
	}

	public void setDestinoTransferenciaDescrip(String destinoTransferenciaDescrip) {
		this.destinoTransferenciaDescrip = destinoTransferenciaDescrip;
	}

	public String getDescripcionMoneda() {
		return descripcionMoneda;
	}

	public void setDescripcionMoneda(String descripcionMoneda) {
		this.descripcionMoneda = descripcionMoneda;
	}

	public Long getIdCuentaBIE() {
		return idCuentaBIE;
	}

	/**
	 * Accepts null or any long value. No lookup is made to confirm that the account exists.
	 */
	public void setIdCuentaBIE(Long idCuentaBIE) {
		this.idCuentaBIE = idCuentaBIE;
	}

	public String getNumeroCUI() {
		return numeroCUI;
	}

	public void setNumeroCUI(String numeroCUI) {
		this.numeroCUI = numeroCUI;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public Short getPaisNacimientoOConsSociedad() {
		return paisNacimientoOConsSociedad;
	}

	public void setPaisNacimientoOConsSociedad(Short paisNacimientoOConsSociedad) {
		this.paisNacimientoOConsSociedad = paisNacimientoOConsSociedad;
	}

	public String getEmisor() {
		return emisor;
	}

	public void setEmisor(String emisor) {
		this.emisor = emisor;
	}

	public String getNroAdherente() {
		return nroAdherente;
	}

	public void setNroAdherente(String nroAdherente) {
		this.nroAdherente = nroAdherente;
	}

	public Long getIdCorredor() {
		return idCorredor;
	}

	public void setIdCorredor(Long idCorredor) {
		this.idCorredor = idCorredor;
	}

	/**
	 * This getter pairs with the Ganancias fields, but it returns only the flag. It does not tell
	 * whether baseImponibleGanancias or importeGanancias were filled.
	 */
	public Boolean getTributaImpuestoGanancias() {
		return tributaImpuestoGanancias;
	}

	public void setTributaImpuestoGanancias(Boolean tributaImpuestoGanancias) {
		this.tributaImpuestoGanancias = tributaImpuestoGanancias;
	}

	public String getNroIdentificacionFiscal() {
		return nroIdentificacionFiscal;
	}

	/**
	 * Stored verbatim, without trimming or upper-casing. Two values that differ only by spaces or
	 * letter case stay different.
	 */
	public void setNroIdentificacionFiscal(String nroIdentificacionFiscal) {
		this.nroIdentificacionFiscal = nroIdentificacionFiscal;
	}
	
	/**
	 * Builds one string by concatenating every field in declaration order, not in the order of the
	 * accessors. A null field prints as null, a Date prints in Date's default format, and
	 * cobrosAlExterior prints through the list's own toString and so through each element's
	 * toString. A new field needs its own entry here to appear in the output.
	 */
	@Override
	public String toString() {
		return "TransferenciaAlExteriorDTO [nroAdherente=" + nroAdherente + ", adherenteTipoDoc=" + adherenteTipoDoc
				+ ", adherenteNroDoc=" + adherenteNroDoc + ", adherenteEmisorDoc=" + adherenteEmisorDoc
				+ ", importeEquivalente=" + importeEquivalente + ", adherenteCuit=" + adherenteCuit
				+ ", destinoTransferenciaDescrip=" + destinoTransferenciaDescrip + ", emisor=" + emisor
				+ ", fechaNegocio=" + fechaNegocio + ", nroCuenta=" + nroCuenta + ", tipoCuenta=" + tipoCuenta
				+ ", idCuentaBIE=" + idCuentaBIE + ", monedaOperacion=" + monedaOperacion + ", montoOperacion="
				+ montoOperacion + ", descripcionMoneda=" + descripcionMoneda + ", idPersona=" + idPersona
				+ ", tipoPersona=" + tipoPersona + ", numeroCUI=" + numeroCUI + ", numeroDocumento=" + numeroDocumento
				+ ", denominacion=" + denominacion + ", idBanca=" + idBanca + ", idCuenta=" + idCuenta
				+ ", idCuentaDivisa=" + idCuentaDivisa + ", divisaSolicitud=" + divisaSolicitud + ", importeSolicitud="
				+ importeSolicitud + ", fechaEmbarque=" + fechaEmbarque + ", claseOperacion=" + claseOperacion
				+ ", codigoConcepto=" + codigoConcepto + ", descripcionCodigoConcepto=" + descripcionCodigoConcepto
				+ ", numeroDeclaracionJuradaAFIP=" + numeroDeclaracionJuradaAFIP + ", interes=" + interes
				+ ", montoInteres=" + montoInteres + ", tributaImpuestoGanancias=" + tributaImpuestoGanancias
				+ ", deduceDebita=" + deduceDebita + ", convenioDobleImposicion=" + convenioDobleImposicion
				+ ", nroIdentificacionFiscal=" + nroIdentificacionFiscal + ", idRegimen=" + idRegimen + ", idAlicuota="
				+ idAlicuota + ", baseImponibleGanancias=" + baseImponibleGanancias + ", importeGanancias="
				+ importeGanancias + ", fechaNacimientoOConsSociedad=" + fechaNacimientoOConsSociedad
				+ ", paisNacimientoOConsSociedad=" + paisNacimientoOConsSociedad + ", archPagoGanancias="
				+ archPagoGanancias + ", paisBeneficiarioGanancias=" + paisBeneficiarioGanancias
				+ ", denominacionBeneficiarioGanancias=" + denominacionBeneficiarioGanancias
				+ ", domicilioBeneficiarioGanancias=" + domicilioBeneficiarioGanancias
				+ ", localidadBeneficiarioGanancias=" + localidadBeneficiarioGanancias
				+ ", tributaImpuestoValorAgregado=" + tributaImpuestoValorAgregado + ", alicuotaIva=" + alicuotaIva
				+ ", baseImponibleIva=" + baseImponibleIva + ", importeIva=" + importeIva + ", tieneCobroExterior="
				+ tieneCobroExterior + ", cobrosAlExterior=" + cobrosAlExterior + ", numeroCuentaIbanBeneficiario="
				+ numeroCuentaIbanBeneficiario + ", denominacionBeneficiario=" + denominacionBeneficiario
				+ ", domicilioBeneficiario=" + domicilioBeneficiario + ", ciudadBeneficiario=" + ciudadBeneficiario
				+ ", paisBeneficiario=" + paisBeneficiario + ", codigoSwiftBancoBeneficiario="
				+ codigoSwiftBancoBeneficiario + ", nombreBancoBeneficiario=" + nombreBancoBeneficiario
				+ ", domicilioBancoBeneficiario=" + domicilioBancoBeneficiario + ", ciudadBancoBeneficiario="
				+ ciudadBancoBeneficiario + ", paisBancoBeneficiario=" + paisBancoBeneficiario
				+ ", branchBancoBeneficiario=" + branchBancoBeneficiario + ", cuentaBancoIntermediario="
				+ cuentaBancoIntermediario + ", abaRoutingBancoBeneficiario=" + abaRoutingBancoBeneficiario
				+ ", codigoSwiftBancoIntermediario=" + codigoSwiftBancoIntermediario + ", nombreBancoIntermediario="
				+ nombreBancoIntermediario + ", ciudadBancoIntermediario=" + ciudadBancoIntermediario
				+ ", paisBancoIntermediario=" + paisBancoIntermediario + ", abaRoutingBancoIntermediario="
				+ abaRoutingBancoIntermediario + ", gastosACargoDe=" + gastosACargoDe + ", opcionElegida="
				+ opcionElegida + ", corredor=" + corredor + ", idCorredor=" + idCorredor + "]";
	}


	
    
}
