/*
 * Holds the full state of a request to settle a payment order as a mutable bean: identifiers,
 * codes, amounts, dates, two sets of ordering-party data, loan and shipment data, an expense
 * account, and nested DTOs for account crediting and for a foreign-currency account. Every
 * accessor only stores or returns a field, so callers fill the object piece by piece and read it
 * back, and nothing checks that fields agree with each other. Dates, lists and nested objects are
 * passed by reference in both directions, so a caller that mutates one changes this object's
 * state. Every instance field starts null.
 */
package coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago;

import com.dorberio.cbank.domain.dto.connector.t24.DatosBasicosDTO;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;
import java.util.List;

public class SolLiquidacionOrdenPagoDTO implements DataTransferObject {

	/**
	 * Serialization version number; the static getSerialversionuid accessor below also exposes it.
	 */
	private static final long serialVersionUID = -1313295535636454066L;
	private Long id;
	private String numeroOrdenDePago;
	private Integer clase;
	/**
	 * Independent of clase; setting one never changes the other, so callers must fill each
	 * explicitly.
	 */
	private Integer claseSolicitud; 
	/**
	 * Short limits codes to the range -32768 to 32767; the value is stored as given, with no
	 * lookup against any table.
	 */
	private Short divisa;
	/**
	 * Amounts are Double, so binary floating point applies: for example, 0.1 + 0.2 evaluates to
	 * 0.30000000000000004, which matters when these values are summed or compared for equality.
	 */
	private Double importeOrdenPago;
	private Integer solicitud;
	private Integer secuencia;
	private Date fechaAltaOrdenPago;
	private Date fechaLimiteOrdenPago;
	private Date fechaDisponibleFondos;
	private Short origenFondos;
	private String descripcionClase;
	private String descripcionOrigenFondos;
	/**
	 * Not computed here from the order amount or from any list; it holds whatever a caller sets,
	 * including null.
	 */
	private Double importeTotalLiquidacion;

	/** Datos de ordenante */
	private String extOrdenante;
	/**
	 * Address and country code are free text kept alongside the name; no country-code format is
	 * enforced.
	 */
	private String direccionExtOrdenante;
	private String codigoPaisExtOrdenante;
	
	/** Datos de ordenante - COM-A3609 */
	private String extOrdenanteComA3609;
	/**
	 * A second, independent set of ordering-party fields; nothing here copies values between this
	 * set and the one above.
	 */
	private String direccionExtOrdenanteComA3609;
	private String codigoPaisExtOrdenanteComA3609;
	
	/**
	 * Boxed Boolean, so there are three states: TRUE, FALSE and null when unset. Using it directly
	 * as an if condition throws NullPointerException when it is null.
	 */
	private Boolean prestamo;
	private Double record;
	private Double tasa;
	private String tipoAcreedor;
	private Short plazoEmbarque;
	private Integer corredorCambio;
	private String corredorCambioDescripcion;
	private String descripcion;
	private Date fechaEstimadaEmbarque;
	/**
	 * Both periods are Short, so values above 32767 cannot be stored.
	 */
	private Short plazo;
	private String posicionArancelaria;
	private String proforma;
	private String numeroAcuerdo;
	private String bancoSeguimiento;
	private Date fechaVtoAfectacionPrefinanciacion;
	private Short oportunidad;
	private Short envioDocumentacion;
	/**
	 * Raw List types, so element types are not checked: any object can be added, and readers must
	 * cast, which fails with ClassCastException on an element of the wrong type.
	 */
	private List liquidacionConjuntaList;
	private List liquidacionPrestamoList;
	/**
	 * Nested DTOs are not created on construction; each stays null until its setter is called, and
	 * callers must check for null before reading through them.
	 */
	private SolLiquidacionOrdenPagoDatosAcreditacionCuentaDTO liquidacionCuenta;
	private SolLiquidacionOrdenPagoCuentaDivisaDTO liquidacionCuentaDolar;
	private List liquidacionPermisoEmbarqueList;
	private Boolean billete;
	private Long idPersonaT24;
	private String tipoDocAdherente;
	/**
	 * The expense account is spread over four String fields that are set and read independently;
	 * nothing here keeps them consistent with each other.
	 */
	private String idCuentaGastos;
	private String sucursalCuentaGastos;
	private String tipoCuentaGastos;
	private String numeroCuentaGastos;
	private Short metodoAplicacion;
	/**
	 * Integer rather than Boolean, so more than two values can be stored; it is null when never
	 * set.
	 */
	private Integer acreditacionCtaMonExt;
	
	/**
	 * No access modifier, so other code in the same package can read or replace this field
	 * directly, bypassing the accessors.
	 */
	DatosBasicosDTO datosBasicos;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getNumeroOrdenDePago() {
		return numeroOrdenDePago;
	}
	public void setNumeroOrdenDePago(String numeroOrdenDePago) {
		this.numeroOrdenDePago = numeroOrdenDePago;
	}
	public Integer getClase() {
		return clase;
	}
	public void setClase(Integer clase) {
		this.clase = clase;
	}
	public Short getDivisa() {
		return divisa;
	}
	public void setDivisa(Short divisa) {
		this.divisa = divisa;
	}
	public Double getImporteOrdenPago() {
		return importeOrdenPago;
	}
	public void setImporteOrdenPago(Double importeOrdenPago) {
		this.importeOrdenPago = importeOrdenPago;
	}
	public Integer getSolicitud() {
		return solicitud;
	}
	public void setSolicitud(Integer solicitud) {
		this.solicitud = solicitud;
	}
	public Integer getSecuencia() {
		return secuencia;
	}
	public void setSecuencia(Integer secuencia) {
		this.secuencia = secuencia;
	}
	/**
	 * Returns the stored Date itself, not a copy; because Date is mutable, calling setTime on the
	 * result also changes this object's date.
	 */
	public Date getFechaAltaOrdenPago() {
		return fechaAltaOrdenPago;
	}
	/**
	 * Keeps the caller's Date instance, so later changes the caller makes to it show through this
	 * object.
	 */
	public void setFechaAltaOrdenPago(Date fechaAltaOrdenPago) {
		this.fechaAltaOrdenPago = fechaAltaOrdenPago;
	}
	public Date getFechaLimiteOrdenPago() {
		return fechaLimiteOrdenPago;
	}
	public void setFechaLimiteOrdenPago(Date fechaLimiteOrdenPago) {
		this.fechaLimiteOrdenPago = fechaLimiteOrdenPago;
	}
	public Date getFechaDisponibleFondos() {
		return fechaDisponibleFondos;
	}
	public void setFechaDisponibleFondos(Date fechaDisponibleFondos) {
		this.fechaDisponibleFondos = fechaDisponibleFondos;
	}
	public Short getOrigenFondos() {
		return origenFondos;
	}
	public void setOrigenFondos(Short origenFondos) {
		this.origenFondos = origenFondos;
	}
	
	public String getDescripcionOrigenFondos() {
		return descripcionOrigenFondos;
	}
	public void setDescripcionOrigenFondos(String descripcionOrigenFondos) {
		this.descripcionOrigenFondos = descripcionOrigenFondos;
	}
	public String getDescripcionClase() {
		return descripcionClase;
	}
	public void setDescripcionClase(String descripcionClase) {
		this.descripcionClase = descripcionClase;
	}
	public Double getImporteTotalLiquidacion() {
		return importeTotalLiquidacion;
	}
	public void setImporteTotalLiquidacion(Double importeTotalLiquidacion) {
		this.importeTotalLiquidacion = importeTotalLiquidacion;
	}
	public String getExtOrdenante() {
		return extOrdenante;
	}
	public void setExtOrdenante(String extOrdenante) {
		this.extOrdenante = extOrdenante;
	}
	public String getDireccionExtOrdenante() {
		return direccionExtOrdenante;
	}
	public void setDireccionExtOrdenante(String direccionExtOrdenante) {
		this.direccionExtOrdenante = direccionExtOrdenante;
	}
	public String getCodigoPaisExtOrdenante() {
		return codigoPaisExtOrdenante;
	}
	public void setCodigoPaisExtOrdenante(String codigoPaisExtOrdenante) {
		this.codigoPaisExtOrdenante = codigoPaisExtOrdenante;
	}
	public String getExtOrdenanteComA3609() {
		return extOrdenanteComA3609;
	}
	public void setExtOrdenanteComA3609(String extOrdenanteComA3609) {
		this.extOrdenanteComA3609 = extOrdenanteComA3609;
	}
	public String getDireccionExtOrdenanteComA3609() {
		return direccionExtOrdenanteComA3609;
	}
	public void setDireccionExtOrdenanteComA3609(
			String direccionExtOrdenanteComA3609) {
		this.direccionExtOrdenanteComA3609 = direccionExtOrdenanteComA3609;
	}
	public String getCodigoPaisExtOrdenanteComA3609() {
		return codigoPaisExtOrdenanteComA3609;
	}
	public void setCodigoPaisExtOrdenanteComA3609(
			String codigoPaisExtOrdenanteComA3609) {
		this.codigoPaisExtOrdenanteComA3609 = codigoPaisExtOrdenanteComA3609;
	}
	public Boolean getPrestamo() {
		return prestamo;
	}
	public void setPrestamo(Boolean prestamo) {
		this.prestamo = prestamo;
	}
	public Double getRecord() {
		return record;
	}
	public void setRecord(Double record) {
		this.record = record;
	}
	public Double getTasa() {
		return tasa;
	}
	public void setTasa(Double tasa) {
		this.tasa = tasa;
	}
	public String getTipoAcreedor() {
		return tipoAcreedor;
	}
	public void setTipoAcreedor(String tipoAcreedor) {
		this.tipoAcreedor = tipoAcreedor;
	}
	public Short getPlazoEmbarque() {
		return plazoEmbarque;
	}
	public void setPlazoEmbarque(Short plazoEmbarque) {
		this.plazoEmbarque = plazoEmbarque;
	}
	public Integer getCorredorCambio() {
		return corredorCambio;
	}
	public void setCorredorCambio(Integer corredorCambio) {
		this.corredorCambio = corredorCambio;
	}
	public String getCorredorCambioDescripcion() {
		return corredorCambioDescripcion;
	}
	public void setCorredorCambioDescripcion(String corredorCambioDescripcion) {
		this.corredorCambioDescripcion = corredorCambioDescripcion;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	public Date getFechaEstimadaEmbarque() {
		return fechaEstimadaEmbarque;
	}
	public void setFechaEstimadaEmbarque(Date fechaEstimadaEmbarque) {
		this.fechaEstimadaEmbarque = fechaEstimadaEmbarque;
	}
	public Short getPlazo() {
		return plazo;
	}
	public void setPlazo(Short plazo) {
		this.plazo = plazo;
	}
	public String getPosicionArancelaria() {
		return posicionArancelaria;
	}
	public void setPosicionArancelaria(String posicionArancelaria) {
		this.posicionArancelaria = posicionArancelaria;
	}
	public String getProforma() {
		return proforma;
	}
	public void setProforma(String proforma) {
		this.proforma = proforma;
	}
	public String getNumeroAcuerdo() {
		return numeroAcuerdo;
	}
	public void setNumeroAcuerdo(String numeroAcuerdo) {
		this.numeroAcuerdo = numeroAcuerdo;
	}
	public String getBancoSeguimiento() {
		return bancoSeguimiento;
	}
	public void setBancoSeguimiento(String bancoSeguimiento) {
		this.bancoSeguimiento = bancoSeguimiento;
	}
	public Date getFechaVtoAfectacionPrefinanciacion() {
		return fechaVtoAfectacionPrefinanciacion;
	}
	public void setFechaVtoAfectacionPrefinanciacion(
			Date fechaVtoAfectacionPrefinanciacion) {
		this.fechaVtoAfectacionPrefinanciacion = fechaVtoAfectacionPrefinanciacion;
	}
	public Short getOportunidad() {
		return oportunidad;
	}
	public void setOportunidad(Short oportunidad) {
		this.oportunidad = oportunidad;
	}
	public Short getEnvioDocumentacion() {
		return envioDocumentacion;
	}
	public void setEnvioDocumentacion(Short envioDocumentacion) {
		this.envioDocumentacion = envioDocumentacion;
	}
	
	public Boolean getBillete() {
		return billete;
	}
	public void setBillete(Boolean billete) {
		this.billete = billete;
	}
	
	/**
	 * Static, so JavaBeans introspection does not treat it as an instance property; it returns the
	 * same constant for every instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Returns the list itself, not a copy; adding or removing elements through the result changes
	 * this object's contents.
	 */
	public List getLiquidacionPrestamoList() {
		return liquidacionPrestamoList;
	}
	/**
	 * Stores the caller's list reference, and null is accepted; later changes to that list are
	 * visible here.
	 */
	public void setLiquidacionPrestamoList(List liquidacionPrestamoList) {
		this.liquidacionPrestamoList = liquidacionPrestamoList;
	}
	public List getLiquidacionConjuntaList() {
		return liquidacionConjuntaList;
	}
	public void setLiquidacionConjuntaList(List liquidacionConjuntaList) {
		this.liquidacionConjuntaList = liquidacionConjuntaList;
	}
	public List getLiquidacionPermisoEmbarqueList() {
		return liquidacionPermisoEmbarqueList;
	}
	public void setLiquidacionPermisoEmbarqueList(
			List liquidacionPermisoEmbarqueList) {
		this.liquidacionPermisoEmbarqueList = liquidacionPermisoEmbarqueList;
	}
	public SolLiquidacionOrdenPagoDatosAcreditacionCuentaDTO getLiquidacionCuenta() {
		return liquidacionCuenta;
	}
	public void setLiquidacionCuenta(
			SolLiquidacionOrdenPagoDatosAcreditacionCuentaDTO liquidacionCuenta) {
		this.liquidacionCuenta = liquidacionCuenta;
	}
	public Long getIdPersonaT24() {
		return idPersonaT24;
	}
	public void setIdPersonaT24(Long idPersonaT24) {
		this.idPersonaT24 = idPersonaT24;
	}
	/**
	 * Returns the package-visible field, which other code in the package may also have assigned
	 * directly.
	 */
	public DatosBasicosDTO getDatosBasicos() {
		return datosBasicos;
	}
	public void setDatosBasicos(DatosBasicosDTO datosBasicos) {
		this.datosBasicos = datosBasicos;
	}
	public String getTipoDocAdherente() {
		return tipoDocAdherente;
	}
	public void setTipoDocAdherente(String tipoDocAdherente) {
		this.tipoDocAdherente = tipoDocAdherente;
	}
	public String getIdCuentaGastos() {
		return idCuentaGastos;
	}
	public void setIdCuentaGastos(String idCuentaGastos) {
		this.idCuentaGastos = idCuentaGastos;
	}
	public String getSucursalCuentaGastos() {
		return sucursalCuentaGastos;
	}
	public void setSucursalCuentaGastos(String sucursalCuentaGastos) {
		this.sucursalCuentaGastos = sucursalCuentaGastos;
	}
	public String getTipoCuentaGastos() {
		return tipoCuentaGastos;
	}
	public void setTipoCuentaGastos(String tipoCuentaGastos) {
		this.tipoCuentaGastos = tipoCuentaGastos;
	}
	public String getNumeroCuentaGastos() {
		return numeroCuentaGastos;
	}
	public void setNumeroCuentaGastos(String numeroCuentaGastos) {
		this.numeroCuentaGastos = numeroCuentaGastos;
	}
	public Integer getClaseSolicitud() {
		return claseSolicitud;
	}
	public void setClaseSolicitud(Integer claseSolicitud) {
		this.claseSolicitud = claseSolicitud;
	}
	public Short getMetodoAplicacion() {
		return metodoAplicacion;
	}
	public void setMetodoAplicacion(Short metodoAplicacion) {
		this.metodoAplicacion = metodoAplicacion;
	}
	public Integer getAcreditacionCtaMonExt() {
		return acreditacionCtaMonExt;
	}
	public void setAcreditacionCtaMonExt(Integer acreditacionCtaMonExt) {
		this.acreditacionCtaMonExt = acreditacionCtaMonExt;
	}
	public SolLiquidacionOrdenPagoCuentaDivisaDTO getLiquidacionCuentaDolar() {
		return liquidacionCuentaDolar;
	}
	/**
	 * Replaces the whole nested foreign-currency account object; the previous instance is no
	 * longer referenced from here.
	 */
	public void setLiquidacionCuentaDolar(SolLiquidacionOrdenPagoCuentaDivisaDTO liquidacionCuentaDolar) {
		this.liquidacionCuentaDolar = liquidacionCuentaDolar;
	}
	
	
	
}
