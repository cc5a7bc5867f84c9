/*
 * Holds the data of one TefPlazoFijoDTO operation: constitution and maturity dates, amounts,
 * interest, rate and tax fields, certificate number and currency, renewal settings, and a UVA
 * quantity. Every accessor is declared by VisitableTefPlazoFijoDTO and only stores or returns a
 * value, with no parsing or checks. Most values, even amounts and rates, are Strings kept exactly
 * as set; only the counts are Integer, tasa a Double and the UVA quantity a BigDecimal. accept
 * hands the object to a TefVisitor, and audit copies 30 of the 32 fields into a log map under
 * their field names.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPlazoFijoDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.math.BigDecimal;
import java.util.Map;

public class TefPlazoFijoDTO extends TefDTO implements VisitableTefPlazoFijoDTO {
	
	/**
	 * Dates are plain Strings; no format is enforced here, so whatever text a caller sets is what
	 * the getters and audit return.
	 */
	private String fechaConstitucion;
	/**
	 * monto and montoAjustado are Strings, not numbers, so any arithmetic on them needs parsing by
	 * the caller, and a malformed value is only noticed there.
	 */
	private String monto;
	private String montoAjustado;
	private String reembolso;
	private String interes;
	private String periodo;
	/**
	 * The deprecated fields observacion, instruccion, ganancias, sellos and codigoTramo still have
	 * working accessors and are still written by audit, so any value set on them keeps appearing
	 * in logs.
	 */
	@Deprecated
	private String observacion;
	@Deprecated
	private String instruccion;
	private String tem;
	private String fechaVecimiento;
	private String tna;
	private String nroCertificado;
	@Deprecated
	private String ganancias;
	@Deprecated
	private String sellos;
	@Deprecated
	private String codigoTramo;
	private String circular;
	private String impuestos;
	private String descripcionImpuestos;
	private String alicuotas;
	private String monedaCertificado;
	/**
	 * cantPeriodo, plazoRenovacion and cantidadRenovaciones are boxed Integers that start null
	 * rather than 0; unboxing an unset one into an int throws NullPointerException.
	 */
	private Integer cantPeriodo;
	private String renovacion;
	private Integer plazoRenovacion;
	private String capitalizaInteresesRenovacion;
	private Integer cantidadRenovaciones;
	/**
	 * tasa is a Double while tem and tna are Strings, and nothing here ties these rate values
	 * together or keeps them consistent.
	 */
	private Double tasa;
	private String nombreTasa;
	private String tipoTasa;
	/**
	 * Starts as FALSE, so a fresh object reports false rather than null; setIsNuevaConstitucion
	 * accepts null, after which the getter returns null. audit does not log this flag.
	 */
	private Boolean isNuevaConstitucion=Boolean.FALSE;
	private String descripcionComercial;
	/**
	 * A String rather than a Boolean, so its values are whatever text the caller sets; audit does
	 * not log it.
	 */
	private String tieneGarantia;
	/**
	 * BigDecimal keeps this quantity exact, unlike the Double used for tasa; it starts null until
	 * set.
	 */
	private BigDecimal cantEquivalenteUVAs;
	
	@Override
	public String getCircular() {
		return circular;
	}
	@Override
	public void setCircular(String circular) {
		this.circular = circular;
	}
	@Override
	@Deprecated
	public String getCodigoTramo() {
		return codigoTramo;
	}
	@Override
	@Deprecated
	public void setCodigoTramo(String codigoTramo) {
		this.codigoTramo = codigoTramo;
	}
	@Override
	public String getFechaConstitucion() {
		return fechaConstitucion;
	}
	@Override
	public void setFechaConstitucion(String fechaConstitucion) {
		this.fechaConstitucion = fechaConstitucion;
	}
	@Override
	public String getMonto() {
		return monto;
	}
	@Override
	public void setMonto(String monto) {
		this.monto = monto;
	}
	@Override
	public String getReembolso() {
		return reembolso;
	}
	@Override
	public void setReembolso(String reembolso) {
		this.reembolso = reembolso;
	}
	@Override
	public String getInteres() {
		return interes;
	}
	@Override
	public void setInteres(String interes) {
		this.interes = interes;
	}
	@Override
	public String getPeriodo() {
		return periodo;
	}
	@Override
	public void setPeriodo(String periodo) {
		this.periodo = periodo;
	}
	@Override
	@Deprecated
	public String getObservacion() {
		return observacion;
	}
	@Override
	@Deprecated
	public void setObservacion(String observacion) {
		this.observacion = observacion;
	}
	@Override
	@Deprecated
	public String getInstruccion() {
		return instruccion;
	}
	@Override
	@Deprecated
	public void setInstruccion(String instruccion) {
		this.instruccion = instruccion;
	}
	@Override
	public String getTem() {
		return tem;
	}
	@Override
	public void setTem(String tem) {
		this.tem = tem;
	}
	@Override
	public String getFechaVecimiento() {
		return fechaVecimiento;
	}
	@Override
	public void setFechaVecimiento(String fechaVecimiento) {
		this.fechaVecimiento = fechaVecimiento;
	}
	@Override
	public String getTna() {
		return tna;
	}
	@Override
	public void setTna(String tna) {
		this.tna = tna;
	}
	@Override
	public String getNroCertificado() {
		return nroCertificado;
	}
	@Override
	public void setNroCertificado(String nroCertificado) {
		this.nroCertificado = nroCertificado;
	}
	@Override
	@Deprecated
	public String getGanancias() {
		return ganancias;
	}
	@Override
	@Deprecated
	public void setGanancias(String ganancias) {
		this.ganancias = ganancias;
	}
	@Override
	@Deprecated
	public String getSellos() {
		return sellos;
	}
	@Override
	@Deprecated
	public void setSellos(String sellos) {
		this.sellos = sellos;
	}
	/**
	 * Returns the wrapper directly, so a caller testing it with if (getIsNuevaConstitucion())
	 * throws NullPointerException once null has been set.
	 */
	@Override
	public Boolean getIsNuevaConstitucion() {
		return isNuevaConstitucion;
	}
	@Override
	public void setIsNuevaConstitucion(Boolean isNuevaConstitucion) {
		this.isNuevaConstitucion = isNuevaConstitucion;
	}
	@Override
	public String getImpuestos() {
		return impuestos;
	}
	@Override
	public String getDescripcionImpuestos() {
		return descripcionImpuestos;
	}
	@Override
	public void setImpuestos(String impuestos) {
		this.impuestos = impuestos;
	}
	@Override
	public void setDescripcionImpuestos(String descripcionImpuestos) {
		this.descripcionImpuestos = descripcionImpuestos;
	}
	@Override
	public Integer getCantPeriodo() {
		return cantPeriodo;
	}
	@Override
	public Integer getCantidadRenovaciones() {
		return cantidadRenovaciones;
	}
	@Override
	public String getCapitalizaInteresesRenovacion() {
		return capitalizaInteresesRenovacion;
	}
	@Override
	public String getMonedaCertificado() {
		return monedaCertificado;
	}
	@Override
	public String getNombreTasa() {
		return nombreTasa;
	}
	@Override
	public Integer getPlazoRenovacion() {
		return plazoRenovacion;
	}
	@Override
	public String getRenovacion() {
		return renovacion;
	}
	@Override
	public Double getTasa() {
		return tasa;
	}
	@Override
	public void setCantPeriodo(Integer cantPeriodo) {
		this.cantPeriodo = cantPeriodo;
	}
	@Override
	public void setCantidadRenovaciones(Integer cantidadRenovaciones) {
		this.cantidadRenovaciones = cantidadRenovaciones;
	}
	@Override
	public void setCapitalizaInteresesRenovacion(String capitalizaInteresesRenovacion) {
		this.capitalizaInteresesRenovacion = capitalizaInteresesRenovacion;
	}
	/**
	 * The parameter is named moneda but is stored in monedaCertificado, the field that
	 * getMonedaCertificado and audit read.
	 */
	@Override
	public void setMonedaCertificado(String moneda) {
		this.monedaCertificado = moneda;
	}
	@Override
	public void setNombreTasa(String nombreTasa) {
		this.nombreTasa = nombreTasa;
	}
	@Override
	public void setPlazoRenovacion(Integer plazoRenovacion) {
		this.plazoRenovacion = plazoRenovacion;
	}
	@Override
	public void setRenovacion(String renovacion) {
		this.renovacion = renovacion;
	}
	@Override
	public void setTasa(Double tasa) {
		this.tasa = tasa;
	}
	@Override
	public String getDescripcionComercial() {
		return descripcionComercial;
	}
	@Override
	public void setDescripcionComercial(String descripcionComercial) {
		this.descripcionComercial = descripcionComercial;
	}
	@Override
	public String getTipoTasa() {
		return tipoTasa;
	}
	@Override
	public void setTipoTasa(String tipoTasa) {
		this.tipoTasa = tipoTasa;
	}
	@Override
	public String getTieneGarantia() {
		return tieneGarantia;
	}
	@Override
	public void setTieneGarantia(String tieneGarantia) {
		this.tieneGarantia = tieneGarantia;
	}
	@Override
	public String getMontoAjustado() {
		return montoAjustado;
	}
	@Override
	public void setMontoAjustado(String montoAjustado) {
		this.montoAjustado = montoAjustado;
	}
	@Override
	public String getAlicuotas() {
		return alicuotas;
	}
	@Override
	public void setAlicuotas(String alicuotas) {
		this.alicuotas = alicuotas;
	}
	@Override
	public BigDecimal getCantEquivalenteUVAs() {
		return cantEquivalenteUVAs;
	}
	@Override
	public void setCantEquivalenteUVAs(BigDecimal cantEquivalenteUVAs) {
		this.cantEquivalenteUVAs = cantEquivalenteUVAs;
	}
	
	/**
	 * The visit overload is picked from the static type of this, so this override is what delivers
	 * the object to the visitor as this exact class.
	 */
	@Override
	public void accept(TefVisitor transferenciaVisitor) {
		transferenciaVisitor.visit(this);
		
	}
	/**
	 * Writes 30 entries, one per field and keyed by the field name, covering the deprecated fields
	 * too; isNuevaConstitucion and tieneGarantia are the two fields left out. Numeric fields go in
	 * as their Integer, Double or BigDecimal objects, not as text.
	 */
	@Override
	public Map audit() {
		Map loggerMap = CollectionFactory.createMap();
		loggerMap.put("fechaConstitucion", fechaConstitucion);
		loggerMap.put("monto", monto);
		loggerMap.put("montoAjustado",montoAjustado);
		loggerMap.put("reembolso",reembolso);
		loggerMap.put("interes", interes);
		loggerMap.put("periodo", periodo);
		loggerMap.put("observacion", observacion);
		loggerMap.put("instruccion", instruccion);
		loggerMap.put("tem", tem);
		loggerMap.put("fechaVecimiento", fechaVecimiento);
		loggerMap.put("tna", tna);
		loggerMap.put("nroCertificado", nroCertificado);
		loggerMap.put("ganancias", ganancias);
		loggerMap.put("sellos", sellos);
		loggerMap.put("codigoTramo", codigoTramo);
		loggerMap.put("circular", circular);
		loggerMap.put("impuestos", impuestos);
		loggerMap.put("descripcionImpuestos", descripcionImpuestos);
		loggerMap.put("alicuotas", alicuotas);
		loggerMap.put("monedaCertificado", monedaCertificado);
		loggerMap.put("cantPeriodo",cantPeriodo);
		loggerMap.put("renovacion", renovacion);
		loggerMap.put("plazoRenovacion", plazoRenovacion);
		loggerMap.put("capitalizaInteresesRenovacion", capitalizaInteresesRenovacion);
		loggerMap.put("cantidadRenovaciones",cantidadRenovaciones);
		loggerMap.put("tasa", tasa);
		loggerMap.put("nombreTasa", nombreTasa);
		loggerMap.put("tipoTasa", tipoTasa);
		loggerMap.put("descripcionComercial", descripcionComercial);
		loggerMap.put("cantEquivalenteUVAs",cantEquivalenteUVAs);
		return loggerMap;

	}	
	
	
}
