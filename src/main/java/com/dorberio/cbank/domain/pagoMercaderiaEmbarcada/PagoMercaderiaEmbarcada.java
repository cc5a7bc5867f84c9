/*
 * Carries one PagoMercaderiaEmbarcada record as plain mutable state: private fields, each with a
 * public getter that returns the stored value and a public setter that overwrites it. The class
 * has no validation, derivation or cross-field rule. Every field is a reference type (Long, Short,
 * Double, Boolean, String, Date or raw Set), so a new instance has all of them null until a setter
 * runs. No method reads any field but its own, so setters may be called in any order. The getters
 * hand out the same Set and Date objects the entity keeps, not copies.
 */
package com.dorberio.cbank.domain.pagoMercaderiaEmbarcada;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;
import java.util.Set;

/**
 * Only the implicit no-argument constructor exists, and neither equals nor hashCode is overridden,
 * so two instances with the same id still compare as different objects and count as two elements
 * in a Set.
 */
public class PagoMercaderiaEmbarcada implements Persistible {
	
	/**
	 * Null on a new instance; nothing in this class assigns or generates it, so it stays null
	 * until setId is called.
	 */
	private Long id;
	/**
	 * Boolean flags such as this one have three states, null, TRUE and FALSE, and null is what a
	 * flag that was never set reads as.
	 */
	private Boolean afectaDespacho;
	/**
	 * excepcionId and especificarExcepcion are stored independently: setting one neither fills nor
	 * clears the other.
	 */
	private Short excepcionId;
	private String especificarExcepcion;
	private Boolean acompaniaDjai;
	/**
	 * Spelled java.util.Date here, while the setter uses the imported Date; both name the same
	 * type.
	 */
	private java.util.Date fechaEntregaMercaderias;
	private Boolean aplicaIntereses;
	/**
	 * Amounts are binary Double values, so decimals are held approximately: 0.1 + 0.2 evaluates to
	 * 0.30000000000000004, not 0.3.
	 */
	private Double montoInteres;
	private Double importeEquivalente;
	private String denominacionBeneficiario;
	private String ibanBeneficiario;
	private String domicilioBeneficiario;
	private String ciudadBeneficiario;
	/**
	 * Short id and code fields hold -32768 to 32767, and an int argument needs a cast, as in
	 * setIdTesinPaisBeneficiario((short) 5).
	 */
	private Short idTesinPaisBeneficiario;
	private String codSwiftBeneficiario;
	private String nombreBancoBeneficiario;
	private String ciudadBancoBeneficiario;
	private Short idTesinPaisBancoBeneficiario;
	private String cuentaBancoIntermediario;
	private String branchBancoBeneficiario;
	private String abaBancoBeneficiario;
	private String blzBancoBeneficiario;
	private String abiBancoBeneficiario;
	private String sortCodeBancoBeneficiario;
	private String domicilioBancoBeneficiario;
	private String codSwiftBancoIntermediario;
	private String nombreBancoIntermediario;
	private String ciudadBancoIntermediario;
	private Short idPaisBancoIntermediario;
	private String abaBancoIntermediario;
	private Short oportunidad;
	private Short idTesinCorredorOportunidad;
	/**
	 * Rates are plain Double with no bounds check, so negative values or NaN are stored as given.
	 */
	private Double alicuotaGanancias;
	private String nifGanancias;
	private Short idCondGanancias;
	private Boolean estaGravadoIVA;
	private Double alicuotaIVA;
	/**
	 * The arch-prefixed String fields keep whatever text is set, null included; no format or
	 * length is checked here.
	 */
	private String archFactComercial;
	private String archDocTransporte;
	private String archCom3602BCRA;
	private String archCronogramaPagos;
	private String archNotaNumeroCuota;
	private String archCompPagoGanancias;
	private String archConvenioDobleImposicion;
	private String archDocJustExcepcionDJAI;
	private Short gastosCorresponsal;
	private Boolean presentaConvenio;
	/**
	 * The Complementario group mixes Short codes, Strings and a Date, and this class requires none
	 * of them.
	 */
	private Short tipoPersonaComplementario;
	private String nifComplementario;
	private String tipoDocComplementario;
	private String nroDocComplementario;
	private Short idPaisDocComplementario;
	private Short idNacionActualComplementario;
	private Short idLugarNacComplementario;
	private java.util.Date fechaNacComplementario;
	private Short idResidenciaTributariaComplementario;
	private String claveIdentificacionComplementario;
	private String apeNomRepLegalComplementario;
	private String cuitRepLegalComplementario;
	private Short concepto;
	private Short comunicacion3602;
	
	/**
	 * Raw Set types: any object can be added, and elements come back as Object, so callers must
	 * cast and the compiler cannot check the element class.
	 */
	private Set listaPMEPagos;
	private Set listaPMEDejais;
	private Set listaPMEDapes;
	private Set listaDespachos;
	private Set listaCertificacionesRecibidas;
		
	
	
	
	
	/**
	 * Returns the live set, not a copy, so adding or removing through the result changes this
	 * entity's collection; null if it was never set.
	 */
	public Set getListaPMEPagos() {
		return listaPMEPagos;
	}

	public Set getListaPMEDejais() {
		return listaPMEDejais;
	}
	public Set getListaPMEDapes() {
		return listaPMEDapes;
	}
	
	public Set getListaDespachos() {
		return listaDespachos;
	}
	
	public Set getListaCertificacionesRecibidas() {
		return listaCertificacionesRecibidas;
	}
	
	/**
	 * Replaces the reference wholesale: the previous set is dropped, and passing null leaves the
	 * field null.
	 */
	public void setListaPMEPagos(Set pListaPMEPagos) {
		listaPMEPagos = pListaPMEPagos;
	}
	
	public void setListaPMEDejais(Set pListaPMEDejais) {
		listaPMEDejais = pListaPMEDejais;
	}
	
	public void setListaPMEDapes(Set pListaPMEDapes) {
		listaPMEDapes = pListaPMEDapes;
	}
	
	public void setListaDespachos(Set pListaDespachos) {
		listaDespachos = pListaDespachos;
	}

	/**
	 * The parameter has the field's name, so the this. qualifier is what makes the assignment
	 * reach the field; without it the parameter would be assigned to itself and the field would
	 * stay unchanged.
	 */
	public void setListaCertificacionesRecibidas(
			Set listaCertificacionesRecibidas) {
		this.listaCertificacionesRecibidas = listaCertificacionesRecibidas;
	}

	public Long getId() {
		return id;
	}
	
	/**
	 * Returns the wrapper, so using it directly in a condition, as in if (getAfectaDespacho()),
	 * throws NullPointerException when the flag was never set.
	 */
	public Boolean getAfectaDespacho() {
		return afectaDespacho;
	}
	
	public Short getExcepcionId() {
		return excepcionId;
	}
	
	public String getEspecificarExcepcion() {
		return especificarExcepcion;
	}
	
	public Boolean getAcompaniaDjai() {
		return acompaniaDjai;
	}
	
	/**
	 * Returns the stored Date object itself, so calling setTime on the result changes the value
	 * this entity holds.
	 */
	public java.util.Date getFechaEntregaMercaderias() {
		return fechaEntregaMercaderias;
	}
	
	public Boolean getAplicaIntereses() {
		return aplicaIntereses;
	}
	
	/**
	 * Nothing ties this amount to aplicaIntereses: a FALSE flag does not zero or hide it.
	 */
	public Double getMontoInteres() {
		return montoInteres;
	}	
	
	public String getDenominacionBeneficiario() {
		return denominacionBeneficiario;
	}
	
	public String getIbanBeneficiario() {
		return ibanBeneficiario;
	}
	
	public Short getIdTesinPaisBeneficiario() {
		return idTesinPaisBeneficiario;
	}
	
	public String getCodSwiftBeneficiario() {
		return codSwiftBeneficiario;
	}
	
	public String getNombreBancoBeneficiario() {
		return nombreBancoBeneficiario;
	}
	
	public String getCiudadBancoBeneficiario() {
		return ciudadBancoBeneficiario;
	}
	
	public Short getIdTesinPaisBancoBeneficiario() {
		return idTesinPaisBancoBeneficiario;
	}
	
	public String getCodSwiftBancoIntermediario() {
		return codSwiftBancoIntermediario;
	}
	
	public String getNombreBancoIntermediario() {
		return nombreBancoIntermediario;
	}
	
	public String getCiudadBancoIntermediario() {
		return ciudadBancoIntermediario;
	}
	
	public Short getIdPaisBancoIntermediario() {
		return idPaisBancoIntermediario;
	}
	
	public Short getOportunidad() {
		return oportunidad;
	}
	
	public Short getIdTesinCorredorOportunidad() {
		return idTesinCorredorOportunidad;
	}
	
	public Double getAlicuotaGanancias() {
		return alicuotaGanancias;
	}
	
	public String getNifGanancias() {
		return nifGanancias;
	}
	
	public Short getIdCondGanancias() {
		return idCondGanancias;
	}
	
	public Boolean getEstaGravadoIVA() {
		return estaGravadoIVA;
	}
	
	public Double getAlicuotaIVA() {
		return alicuotaIVA;
	}
	
	public String getArchFactComercial() {
		return archFactComercial;
	}
	
	public String getArchDocTransporte() {
		return archDocTransporte;
	}
	
	public String getArchCom3602BCRA() {
		return archCom3602BCRA;
	}
	
	public String getArchCronogramaPagos() {
		return archCronogramaPagos;
	}
	
	public String getArchNotaNumeroCuota() {
		return archNotaNumeroCuota;
	}
	
	public String getArchCompPagoGanancias() {
		return archCompPagoGanancias;
	}
	
	public String getArchConvenioDobleImposicion() {
		return archConvenioDobleImposicion;
	}
	
	public String getArchDocJustExcepcionDJAI() {
		return archDocJustExcepcionDJAI;
	}

	/**
	 * Accepts null and overwrites any earlier id without a check.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	public void setAfectaDespacho(Boolean afectaDespacho) {
		this.afectaDespacho = afectaDespacho;
	}

	public void setExcepcionId(Short excepcionId) {
		this.excepcionId = excepcionId;
	}

	public void setEspecificarExcepcion(String especificarExcepcion) {
		this.especificarExcepcion = especificarExcepcion;
	}

	public void setAcompaniaDjai(Boolean acompaniaDjai) {
		this.acompaniaDjai = acompaniaDjai;
	}

	/**
	 * Keeps the caller's Date reference, so later changes the caller makes to that object show up
	 * through the getter.
	 */
	public void setFechaEntregaMercaderias(Date fechaEntregaMercaderias) {
		this.fechaEntregaMercaderias = fechaEntregaMercaderias;
	}

	public void setAplicaIntereses(Boolean aplicaIntereses) {
		this.aplicaIntereses = aplicaIntereses;
	}

	/**
	 * Stores any Double, including null, negative values or NaN.
	 */
	public void setMontoInteres(Double montoInteres) {
		this.montoInteres = montoInteres;
	}

	public void setDenominacionBeneficiario(String denominacionBeneficiario) {
		this.denominacionBeneficiario = denominacionBeneficiario;
	}

	public void setIbanBeneficiario(String ibanBeneficiario) {
		this.ibanBeneficiario = ibanBeneficiario;
	}

	public void setIdTesinPaisBeneficiario(Short idTesinPaisBeneficiario) {
		this.idTesinPaisBeneficiario = idTesinPaisBeneficiario;
	}

	public void setCodSwiftBeneficiario(String codSwiftBeneficiario) {
		this.codSwiftBeneficiario = codSwiftBeneficiario;
	}

	public void setNombreBancoBeneficiario(String nombreBancoBeneficiario) {
		this.nombreBancoBeneficiario = nombreBancoBeneficiario;
	}

	public void setCiudadBancoBeneficiario(String ciudadBancoBeneficiario) {
		this.ciudadBancoBeneficiario = ciudadBancoBeneficiario;
	}

	public void setIdTesinPaisBancoBeneficiario(Short idTesinPaisBancoBeneficiario) {
		this.idTesinPaisBancoBeneficiario = idTesinPaisBancoBeneficiario;
	}

	public void setCodSwiftBancoIntermediario(String codSwiftBancoIntermediario) {
		this.codSwiftBancoIntermediario = codSwiftBancoIntermediario;
	}

	public void setNombreBancoIntermediario(String nombreBancoIntermediario) {
		this.nombreBancoIntermediario = nombreBancoIntermediario;
	}

	public void setCiudadBancoIntermediario(String ciudadBancoIntermediario) {
		this.ciudadBancoIntermediario = ciudadBancoIntermediario;
	}

	public void setIdPaisBancoIntermediario(Short idPaisBancoIntermediario) {
		this.idPaisBancoIntermediario = idPaisBancoIntermediario;
	}

	/**
	 * Autoboxing turns a short into the Short parameter, so a literal needs a cast first:
	 * setOportunidad((short) 2).
	 */
	public void setOportunidad(Short oportunidad) {
		this.oportunidad = oportunidad;
	}

	public void setIdTesinCorredorOportunidad(Short idTesinCorredorOportunidad) {
		this.idTesinCorredorOportunidad = idTesinCorredorOportunidad;
	}

	public void setAlicuotaGanancias(Double alicuotaGanancias) {
		this.alicuotaGanancias = alicuotaGanancias;
	}

	public void setNifGanancias(String nifGanancias) {
		this.nifGanancias = nifGanancias;
	}

	public void setIdCondGanancias(Short idCondGanancias) {
		this.idCondGanancias = idCondGanancias;
	}

	/**
	 * The flag and alicuotaIVA are separate: TRUE here does not require a rate, and a rate may be
	 * set while the flag is FALSE or null.
	 */
	public void setEstaGravadoIVA(Boolean estaGravadoIVA) {
		this.estaGravadoIVA = estaGravadoIVA;
	}

	public void setAlicuotaIVA(Double alicuotaIVA) {
		this.alicuotaIVA = alicuotaIVA;
	}

	public void setArchFactComercial(String archFactComercial) {
		this.archFactComercial = archFactComercial;
	}

	public void setArchDocTransporte(String archDocTransporte) {
		this.archDocTransporte = archDocTransporte;
	}

	public void setArchCom3602BCRA(String archCom3602BCRA) {
		this.archCom3602BCRA = archCom3602BCRA;
	}

	public void setArchCronogramaPagos(String archCronogramaPagos) {
		this.archCronogramaPagos = archCronogramaPagos;
	}

	public void setArchNotaNumeroCuota(String archNotaNumeroCuota) {
		this.archNotaNumeroCuota = archNotaNumeroCuota;
	}

	public void setArchCompPagoGanancias(String archCompPagoGanancias) {
		this.archCompPagoGanancias = archCompPagoGanancias;
	}

	public void setArchConvenioDobleImposicion(String archConvenioDobleImposicion) {
		this.archConvenioDobleImposicion = archConvenioDobleImposicion;
	}

	public void setArchDocJustExcepcionDJAI(String archDocJustExcepcionDJAI) {
		this.archDocJustExcepcionDJAI = archDocJustExcepcionDJAI;
	}
	
	/**
	 * Short code with no list of allowed values here, so any value in range is kept.
	 */
	public Short getGastosCorresponsal() {
		return gastosCorresponsal;
	}

	public void setGastosCorresponsal(Short gastosCorresponsal) {
		this.gastosCorresponsal = gastosCorresponsal;
	}

	/**
	 * Same three-state Boolean as the other flags; no getter here turns null into FALSE.
	 */
	public Boolean getPresentaConvenio() {
		return presentaConvenio;
	}

	public void setPresentaConvenio(Boolean presentaConvenio) {
		this.presentaConvenio = presentaConvenio;
	}

	public Short getTipoPersonaComplementario() {
		return tipoPersonaComplementario;
	}

	public void setTipoPersonaComplementario(Short tipoPersonaComplementario) {
		this.tipoPersonaComplementario = tipoPersonaComplementario;
	}

	public String getNifComplementario() {
		return nifComplementario;
	}

	public void setNifComplementario(String nifComplementario) {
		this.nifComplementario = nifComplementario;
	}

	public String getTipoDocComplementario() {
		return tipoDocComplementario;
	}

	public void setTipoDocComplementario(String tipoDocComplementario) {
		this.tipoDocComplementario = tipoDocComplementario;
	}

	public String getNroDocComplementario() {
		return nroDocComplementario;
	}

	public void setNroDocComplementario(String nroDocComplementario) {
		this.nroDocComplementario = nroDocComplementario;
	}

	public Short getIdPaisDocComplementario() {
		return idPaisDocComplementario;
	}

	public void setIdPaisDocComplementario(Short idPaisDocComplementario) {
		this.idPaisDocComplementario = idPaisDocComplementario;
	}

	public Short getIdNacionActualComplementario() {
		return idNacionActualComplementario;
	}

	public void setIdNacionActualComplementario(Short idNacionActualComplementario) {
		this.idNacionActualComplementario = idNacionActualComplementario;
	}

	public Short getIdLugarNacComplementario() {
		return idLugarNacComplementario;
	}

	public void setIdLugarNacComplementario(Short idLugarNacComplementario) {
		this.idLugarNacComplementario = idLugarNacComplementario;
	}

	public java.util.Date getFechaNacComplementario() {
		return fechaNacComplementario;
	}

	/**
	 * Stores the caller's object as is, with the same shared-reference behaviour as the other Date
	 * setters.
	 */
	public void setFechaNacComplementario(java.util.Date fechaNacComplementario) {
		this.fechaNacComplementario = fechaNacComplementario;
	}

	public Short getIdResidenciaTributariaComplementario() {
		return idResidenciaTributariaComplementario;
	}

	public void setIdResidenciaTributariaComplementario(
			Short idResidenciaTributariaComplementario) {
		this.idResidenciaTributariaComplementario = idResidenciaTributariaComplementario;
	}

	public String getClaveIdentificacionComplementario() {
		return claveIdentificacionComplementario;
	}

	public void setClaveIdentificacionComplementario(
			String claveIdentificacionComplementario) {
		this.claveIdentificacionComplementario = claveIdentificacionComplementario;
	}

	public String getApeNomRepLegalComplementario() {
		return apeNomRepLegalComplementario;
	}

	public void setApeNomRepLegalComplementario(String apeNomRepLegalComplementario) {
		this.apeNomRepLegalComplementario = apeNomRepLegalComplementario;
	}

	public String getCuitRepLegalComplementario() {
		return cuitRepLegalComplementario;
	}

	public void setCuitRepLegalComplementario(String cuitRepLegalComplementario) {
		this.cuitRepLegalComplementario = cuitRepLegalComplementario;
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

	public String getCuentaBancoIntermediario() {
		return cuentaBancoIntermediario;
	}

	public void setCuentaBancoIntermediario(String cuentaBancoIntermediario) {
		this.cuentaBancoIntermediario = cuentaBancoIntermediario;
	}

	/**
	 * The aba, blz, abi, sortCode and branch Strings are independent and all optional; this class
	 * neither picks one over another nor requires any.
	 */
	public String getAbaBancoBeneficiario() {
		return abaBancoBeneficiario;
	}

	public void setAbaBancoBeneficiario(String abaBancoBeneficiario) {
		this.abaBancoBeneficiario = abaBancoBeneficiario;
	}

	public String getBlzBancoBeneficiario() {
		return blzBancoBeneficiario;
	}

	public void setBlzBancoBeneficiario(String blzBancoBeneficiario) {
		this.blzBancoBeneficiario = blzBancoBeneficiario;
	}

	public String getAbiBancoBeneficiario() {
		return abiBancoBeneficiario;
	}

	public void setAbiBancoBeneficiario(String abiBancoBeneficiario) {
		this.abiBancoBeneficiario = abiBancoBeneficiario;
	}

	public String getSortCodeBancoBeneficiario() {
		return sortCodeBancoBeneficiario;
	}

	public void setSortCodeBancoBeneficiario(String sortCodeBancoBeneficiario) {
		this.sortCodeBancoBeneficiario = sortCodeBancoBeneficiario;
	}

	public String getAbaBancoIntermediario() {
		return abaBancoIntermediario;
	}

	public void setAbaBancoIntermediario(String abaBancoIntermediario) {
		this.abaBancoIntermediario = abaBancoIntermediario;
	}

	public String getBranchBancoBeneficiario() {
		return branchBancoBeneficiario;
	}

	public void setBranchBancoBeneficiario(String branchBancoBeneficiario) {
		this.branchBancoBeneficiario = branchBancoBeneficiario;
	}

	public Short getConcepto() {
		return concepto;
	}

	public void setConcepto(Short concepto) {
		this.concepto = concepto;
	}

	/**
	 * comunicacion3602 is a Short code and is not linked to the archCom3602BCRA String; each is
	 * set on its own.
	 */
	public Short getComunicacion3602() {
		return comunicacion3602;
	}

	public void setComunicacion3602(Short comunicacion3602) {
		this.comunicacion3602 = comunicacion3602;
	}

	public String getDomicilioBancoBeneficiario() {
		return domicilioBancoBeneficiario;
	}

	public void setDomicilioBancoBeneficiario(String domicilioBancoBeneficiario) {
		this.domicilioBancoBeneficiario = domicilioBancoBeneficiario;
	}

	/**
	 * Not computed from montoInteres or any other field: it reads back exactly what
	 * setImporteEquivalente stored.
	 */
	public Double getImporteEquivalente() {
		return importeEquivalente;
	}

	public void setImporteEquivalente(Double importeEquivalente) {
		this.importeEquivalente = importeEquivalente;
	}
	
}
