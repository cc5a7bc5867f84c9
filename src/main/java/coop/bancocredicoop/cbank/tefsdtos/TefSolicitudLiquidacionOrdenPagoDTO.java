/*
 * Carries the data of a request to settle a payment order as a mutable bean. Each private field is
 * read and written only through its getter and setter pair, with no validation or defaulting, so
 * every value stays null until a caller sets it. accept() hands the object to a TefVisitor through
 * the visitable interface. audit() copies a chosen subset of the fields into a key/value map for
 * logging. No method depends on another having been called first, and no field access is
 * synchronised.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSolicitudLiquidacionOrdenPagoDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago.SolLiquidacionOrdenPagoCuentaDivisaDTO;
import coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago.SolLiquidacionOrdenPagoDatosAcreditacionCuentaDTO;
import coop.bancocredicoop.dto.debitoautomatico.ArchivoImportacionDTO;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The class declares no constructor, so instances come from the implicit no-argument constructor
 * and are filled in through the setters. Implementing the visitable interface is what lets a
 * TefVisitor receive it through accept().
 */
public class TefSolicitudLiquidacionOrdenPagoDTO extends TefDTO implements VisitableTefSolicitudLiquidacionOrdenPagoDTO{

	/**
	 * Identifiers and codes are boxed (Long, Integer, Short) rather than primitive, so null means
	 * "not set". A caller that unboxes one while it is still null, for example int c =
	 * dto.getClase(), throws NullPointerException.
	 */
	private Long idPersonaT24;
	private Long idOperacionBanca;
	private Integer clase;	
	private Integer claseSolicitud;
	private String descripcionClase;
	private Integer numeroOperacion;
	private Short divisa;	
	private Short metodoAplicacion;
	private String monedaOrdenPago;
	/**
	 * Amounts are boxed Double. importeOrdenPago, importeTotalLiquidacion and monto are separate
	 * fields, and no method here derives one from another, so whoever sets them keeps them
	 * consistent.
	 */
	private Double importeOrdenPago;
	private Integer secuencia;
	/**
	 * Date fields hold the same mutable java.util.Date instance the caller passed, and the getter
	 * returns that instance. Calling setTime on it afterwards therefore also changes the value
	 * held here and what audit() later reports.
	 */
	private Date fechaAltaOrdenPago;
	private Date fechaLimiteOrdenPago;
	private Date fechaDisponibleFondos;
	private Short origenFondos;
	private String descripcionOrigenFondos;	
	private Double importeTotalLiquidacion;
	private String extOrdenante;
	private String direccionExtOrdenante;
	private String codigoPaisExtOrdenante;
	
	/**
	 * The ComA3609 trio mirrors extOrdenante, direccionExtOrdenante and codigoPaisExtOrdenante as
	 * an independent set of values. Nothing copies one set into the other, and audit() reports
	 * both sets under their own keys.
	 */
	private String extOrdenanteComA3609;
	private String direccionExtOrdenanteComA3609;
	private String codigoPaisExtOrdenanteComA3609;
	
	
	/**
	 * Boolean wrappers have three states: TRUE, FALSE, and null when never set. A test like if
	 * (dto.getPrestamo()) throws NullPointerException on a fresh instance.
	 */
	private Boolean prestamo;
	private Double record;	
	private Double tasa;
	private Short tipoAcreedor;	
	private Short plazoEmbarque;
	private Integer corredorCambio;
	private String corredorCambioDescripcion;
	private String descripcion;
	private Date fechaEstimadaEmbarque;
	private Short plazo;	
	/**
	 * Arrays are stored and returned by reference without copying. Writing an element through the
	 * getter's result alters this DTO's contents.
	 */
	private String[] posicionArancelariaArr;
	private String[] numeroDeAcuerdoArr;	
	/**
	 * Raw Collection and Set types carry no element type, so callers must cast each element. A
	 * wrong element type is only detected as a ClassCastException when that element is read.
	 */
	private Collection proformaList;
	private Integer bancoSeguimiento;
	private Date fechaVtoAfectacionPrefinanciacion;
	private Short oportunidad;
	private Short envioDocumentacion;
	private Boolean billete;
	private Collection liquidacionConjuntaList;	
	private Set prestamoFinanSet;
	private Set prestamoPrefinSet;
	/**
	 * Nested DTOs are kept by reference. audit() puts these same objects into its map, so a later
	 * reader of that map sees their state at read time, not at the time audit() ran.
	 */
	private SolLiquidacionOrdenPagoDatosAcreditacionCuentaDTO acreditacionCuenta;	
	private SolLiquidacionOrdenPagoCuentaDivisaDTO cuentaDivisa; 
	private Collection permisoEmbarqueSet;
	private Double monto;
	private String nombreGenericoArchivosImportados;	
	/**
	 * Unlike the raw collections above, this list is typed to ArchivoImportacionDTO. Like them, it
	 * is stored and returned by reference.
	 */
	private List<ArchivoImportacionDTO> listArchivosImportados;
	private String adherenteNroDoc;
	private String adherenteEmisorDoc;
	private String adherenteTipoDoc;
	private Integer acreditacionCtaMonExt;
	private String codigoBCRAInstrumentoComprado;
	private String codigoBCRAInstrumentoVendido;
	private String codigoInstrumentoEntregado;
	private String codigoInstrumentoRecibido;
	
	public List<ArchivoImportacionDTO> getListArchivosImportados() {
		return listArchivosImportados;
	}

	public void setListArchivosImportados(List<ArchivoImportacionDTO> listArchivosImportados) {
		this.listArchivosImportados = listArchivosImportados;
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
	
	public String getAdherenteTipoDoc() {
		return adherenteTipoDoc;
	}
	
	public void setAdherenteTipoDoc(String adherenteTipoDoc) {
		this.adherenteTipoDoc = adherenteTipoDoc;
	}
	
	public String getNombreGenericoArchivosImportados() {
		return nombreGenericoArchivosImportados;
	}

	public void setNombreGenericoArchivosImportados(String nombreGenericoArchivosImportados) {
		this.nombreGenericoArchivosImportados = nombreGenericoArchivosImportados;
	}

	public Long getIdPersonaT24(){
		return idPersonaT24;
	}
	
	public void setIdPersonaT24(Long idPersonaT24){
		this.idPersonaT24 = idPersonaT24;
	}
	
	public Long getIdOperacionBanca() {
		return idOperacionBanca;
	}
	
	public void setIdOperacionBanca(Long idOperacionBanca) {
		this.idOperacionBanca = idOperacionBanca;
	}	
	
	public Integer getClase() {
		return clase;
	}
	
	public void setClase(Integer clase) {
		this.clase = clase;
	}
	

	public Integer getNumeroOperacion() {
		return numeroOperacion;
	}
	
	public void setNumeroOperacion(Integer numeroOperacion) {
		this.numeroOperacion = numeroOperacion;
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
	
	public Integer getSecuencia() {
		return secuencia;
	}
	
	public void setSecuencia(Integer secuencia) {
		this.secuencia = secuencia;
	}
	
	public Date getFechaAltaOrdenPago() {
		return fechaAltaOrdenPago;
	}
	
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
	

	public String getDireccionExtOrdenanteComA3609() {
		return direccionExtOrdenanteComA3609;
	}

	public void setDireccionExtOrdenanteComA3609(String direccionExtOrdenanteComA3609) {
		this.direccionExtOrdenanteComA3609 = direccionExtOrdenanteComA3609;
	}

	public String getCodigoPaisExtOrdenanteComA3609() {
		return codigoPaisExtOrdenanteComA3609;
	}


	public void setCodigoPaisExtOrdenanteComA3609(String codigoPaisExtOrdenanteComA3609) {
		this.codigoPaisExtOrdenanteComA3609 = codigoPaisExtOrdenanteComA3609;
	}

	public String getExtOrdenanteComA3609() {
		return extOrdenanteComA3609;
	}


	public void setExtOrdenanteComA3609(String extOrdenanteComA3609) {
		this.extOrdenanteComA3609 = extOrdenanteComA3609;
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
	
	
	public Short getTipoAcreedor() {
		return tipoAcreedor;
	}
	
	public void setTipoAcreedor(Short tipoAcreedor) {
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

	
	public String[] getPosicionArancelariaArr() {
		return posicionArancelariaArr;
	}
	
	public void setPosicionArancelariaArr(String[] posicionArancelariaArr) {
		this.posicionArancelariaArr = posicionArancelariaArr;
	}
	
	public String[] getNumeroDeAcuerdoArr() {
		return numeroDeAcuerdoArr;
	}
	
	public void setNumeroDeAcuerdoArr(String[] numeroDeAcuerdoArr) {
		this.numeroDeAcuerdoArr = numeroDeAcuerdoArr;
	}

	
	public Integer getBancoSeguimiento() {
		return bancoSeguimiento;
	}
	
	public void setBancoSeguimiento(Integer bancoSeguimiento) {
		this.bancoSeguimiento = bancoSeguimiento;
	}
	
	public Date getFechaVtoAfectacionPrefinanciacion() {
		return fechaVtoAfectacionPrefinanciacion;
	}
	
	public void setFechaVtoAfectacionPrefinanciacion(Date fechaVtoAfectacionPrefinanciacion) {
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

	
	/**
	 * Returns the stored Set itself, so adding or removing elements through the result changes
	 * this DTO. The setter likewise keeps the caller's Set without copying it.
	 */
	public Set getPrestamoFinanSet() {
		return prestamoFinanSet;
	}


	public void setPrestamoFinanSet(Set prestamoFinanSet) {
		this.prestamoFinanSet = prestamoFinanSet;
	}


	public Set getPrestamoPrefinSet() {
		return prestamoPrefinSet;
	}


	public void setPrestamoPrefinSet(Set prestamoPrefinSet) {
		this.prestamoPrefinSet = prestamoPrefinSet;
	}


	public SolLiquidacionOrdenPagoDatosAcreditacionCuentaDTO getAcreditacionCuenta() {
		return acreditacionCuenta;
	}
	
	public void setAcreditacionCuenta(SolLiquidacionOrdenPagoDatosAcreditacionCuentaDTO acreditacionCuenta) {
		this.acreditacionCuenta = acreditacionCuenta;
	}



	/**
	 * Although named as a set, this field is declared as a Collection. Whether it rejects
	 * duplicates or keeps order depends entirely on the implementation the caller supplies to the
	 * setter.
	 */
	public Collection getPermisoEmbarqueSet() {
		return permisoEmbarqueSet;
	}


	public void setPermisoEmbarqueSet(Collection permisoEmbarqueSet) {
		this.permisoEmbarqueSet = permisoEmbarqueSet;
	}

	
	public Double getMonto() {
		return monto;
	}
	
	public void setMonto(Double monto) {
		this.monto = monto;
	}

	
	public Boolean getBillete() {
		return billete;
	}
	
	public void setBillete(Boolean billete) {
		this.billete = billete;
	}
	
	public Collection getLiquidacionConjuntaList() {
		return liquidacionConjuntaList;
	}
	
	public void setLiquidacionConjuntaList(Collection liquidacionConjuntaList) {
		this.liquidacionConjuntaList = liquidacionConjuntaList;
	}
	
	public Collection getProformaList() {
		return proformaList;
	}
	
	public void setProformaList(Collection proformaList) {
		this.proformaList = proformaList;
	}
	
	
	
	public String getDescripcionOrigenFondos() {
		return descripcionOrigenFondos;
	}
	
	public void setDescripcionOrigenFondos(String descripcionOrigenFondos) {
		this.descripcionOrigenFondos = descripcionOrigenFondos;
	}
	
	
	public String getMonedaOrdenPago() {
		return monedaOrdenPago;
	}
	
	public void setMonedaOrdenPago(String monedaOrdenPago) {
		this.monedaOrdenPago = monedaOrdenPago;
	}
	
	public String getCorredorCambioDescripcion() {
		return corredorCambioDescripcion;
	}
	
	public void setCorredorCambioDescripcion(String corredorCambioDescripcion) {
		this.corredorCambioDescripcion = corredorCambioDescripcion;
	}

	public String getDescripcionClase() {
		return descripcionClase;
	}
	
	public void setDescripcionClase(String descripcionClase) {
		this.descripcionClase = descripcionClase;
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
	

	/**
	 * This is an Integer, not a Boolean like prestamo and billete, so it holds whatever numeric
	 * value the caller assigns and may be null.
	 */
	public Integer getAcreditacionCtaMonExt() {
		return acreditacionCtaMonExt;
	}

	public void setAcreditacionCtaMonExt(Integer acreditacionCtaMonExt) {
		this.acreditacionCtaMonExt = acreditacionCtaMonExt;
	}
	
	
	public SolLiquidacionOrdenPagoCuentaDivisaDTO getCuentaDivisa() {
		return cuentaDivisa;
	}

	public void setCuentaDivisa(SolLiquidacionOrdenPagoCuentaDivisaDTO cuentaDivisa) {
		this.cuentaDivisa = cuentaDivisa;
	}


	/**
	 * The cast fixes, at compile time, which visit overload is called: the one taking
	 * VisitableTefSolicitudLiquidacionOrdenPagoDTO. Without it, overload resolution would use this
	 * class's static type and could select a different visit method.
	 */
	public void accept(final TefVisitor visitor) { visitor.visit((VisitableTefSolicitudLiquidacionOrdenPagoDTO) this); }
	
	/**
	 * Builds the log map from CollectionFactory.createMap() rather than from a superclass audit(),
	 * so only the keys put below appear. Each key is the field's name and each value is the
	 * field's current value or reference, unconverted. Fields not put here are absent from the
	 * log, for example descripcionOrigenFondos, monedaOrdenPago, fechaDisponibleFondos, plazo,
	 * billete, proformaList, and the imported-file, adherente and instrument-code fields. Adding a
	 * field to the class therefore does not by itself make it appear here.
	 */
	public Map audit() {
		Map loggerMap = CollectionFactory.createMap();
		loggerMap.put("idPersonaT24", idPersonaT24);
		loggerMap.put("idOperacionBanca", idOperacionBanca);
		loggerMap.put("clase", clase);
		loggerMap.put("claseSolicitud", claseSolicitud);
		loggerMap.put("descripcionClase", descripcionClase);
		loggerMap.put("numeroOperacion", numeroOperacion);
		loggerMap.put("divisa", divisa);
		loggerMap.put("importeOrdenPago", importeOrdenPago);
		loggerMap.put("secuencia", secuencia);
		loggerMap.put("fechaAltaOrdenPago", fechaAltaOrdenPago);
		loggerMap.put("fechaLimiteOrdenPago", fechaLimiteOrdenPago);
		loggerMap.put("origenFondos", origenFondos);
		loggerMap.put("importeTotalLiquidacion", importeTotalLiquidacion);
		loggerMap.put("extOrdenante", extOrdenante);
		loggerMap.put("direccionExtOrdenante", direccionExtOrdenante);
		loggerMap.put("codigoPaisExtOrdenante", codigoPaisExtOrdenante);		
		// Both ordenante sets are logged, each under its own key, so the ComA3609 values never
		// overwrite the plain ones.
		loggerMap.put("extOrdenanteComA3609", extOrdenanteComA3609);
		loggerMap.put("direccionExtOrdenanteComA3609", direccionExtOrdenanteComA3609);
		loggerMap.put("codigoPaisExtOrdenanteComA3609", codigoPaisExtOrdenanteComA3609);						
		loggerMap.put("prestamo", prestamo);
		loggerMap.put("record", record);
		loggerMap.put("tasa", tasa);
		loggerMap.put("tipoAcreedor", tipoAcreedor);
		loggerMap.put("plazoEmbarque", plazoEmbarque);
		loggerMap.put("corredorCambio", corredorCambio);
		loggerMap.put("bancoSeguimiento", bancoSeguimiento);
		loggerMap.put("fechaVtoAfectacionPrefinanciacion", fechaVtoAfectacionPrefinanciacion);
		loggerMap.put("oportunidad", oportunidad);
		loggerMap.put("envioDocumentacion", envioDocumentacion);
		// Collections and nested DTOs go into the map as the live objects held by this DTO, not as
		// snapshots.
		loggerMap.put("liquidacionConjuntaList", liquidacionConjuntaList);
		loggerMap.put("prestamoFinanSet", prestamoFinanSet);
		loggerMap.put("prestamoPrefinSet", prestamoPrefinSet);
		loggerMap.put("acreditacionCuenta", acreditacionCuenta);
		loggerMap.put("permisoEmbarqueSet", permisoEmbarqueSet);
		loggerMap.put("monto", monto);
		loggerMap.put("metodoAplicacion", metodoAplicacion);
		loggerMap.put("cuentaDivisa", cuentaDivisa);
		
		return loggerMap;
	}

	/**
	 * The four instrument-code strings that follow are set and read only through these accessors.
	 * audit() does not include them.
	 */
	public String getCodigoBCRAInstrumentoComprado() {
		return codigoBCRAInstrumentoComprado;
	}

	public void setCodigoBCRAInstrumentoComprado(String codigoBCRAInstrumentoComprado) {
		this.codigoBCRAInstrumentoComprado = codigoBCRAInstrumentoComprado;
	}

	public String getCodigoBCRAInstrumentoVendido() {
		return codigoBCRAInstrumentoVendido;
	}

	public void setCodigoBCRAInstrumentoVendido(String codigoBCRAInstrumentoVendido) {
		this.codigoBCRAInstrumentoVendido = codigoBCRAInstrumentoVendido;
	}

	public String getCodigoInstrumentoEntregado() {
		return codigoInstrumentoEntregado;
	}

	public void setCodigoInstrumentoEntregado(String codigoInstrumentoEntregado) {
		this.codigoInstrumentoEntregado = codigoInstrumentoEntregado;
	}

	public String getCodigoInstrumentoRecibido() {
		return codigoInstrumentoRecibido;
	}

	public void setCodigoInstrumentoRecibido(String codigoInstrumentoRecibido) {
		this.codigoInstrumentoRecibido = codigoInstrumentoRecibido;
	}
	
}
