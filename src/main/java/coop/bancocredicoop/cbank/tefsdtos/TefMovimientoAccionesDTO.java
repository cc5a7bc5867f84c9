/*
 * Carries one share-trading operation as boxed values read and written through the interface
 * accessors: the quoted instrument, quantities, prices, custody account, market and settlement
 * term. No value is computed or checked here, so importeCalculado holds whatever the caller
 * stored. Callers populate the object through setters, accept hands it to a visitor, and audit
 * copies every field into a map under the field's own name.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefMovimientoAccionesDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefMovimientoAccionesDTO extends TefDTO implements VisitableTefMovimientoAccionesDTO {

	private String fechaHoraCotizacion;
	private String codInternoEspecie;
	private String nombreEspecie;
	/**
	 * The boxed numeric fields start null and stay null until set, and audit passes them through
	 * without substituting defaults.
	 */
	private Double precioVN;
	private Double cantidadVETitulos;
	private Integer cantidadVN;
	private String cuentaComitente;
	private String tipoAccion;
	private Double importeCalculado;
	private Double precioLimite;
	private String mercado;
	/**
	 * plazo and plazoDesc are assigned separately, and nothing keeps the term code and its
	 * description in step.
	 */
	private Long plazo;
	private String plazoDesc;
	
	/**
	 * Serialization version identifier; changing it breaks deserialization of streams written with
	 * the old value.
	 */
	private static final long serialVersionUID = 5799949719403576613L;

	@Override
	public String getFechaHoraCotizacion() {
		return fechaHoraCotizacion;
	}

	@Override
	public void setFechaHoraCotizacion(String fechaHoraCotizacion) {
		this.fechaHoraCotizacion = fechaHoraCotizacion;
	}

	@Override
	public String getCodInternoEspecie() {
		return codInternoEspecie;
	}

	@Override
	public void setCodInternoEspecie(String codInternoEspecie) {
		this.codInternoEspecie = codInternoEspecie;
	}

	@Override
	public String getNombreEspecie() {
		return nombreEspecie;
	}

	@Override
	public void setNombreEspecie(String nombreEspecie) {
		this.nombreEspecie = nombreEspecie;
	}

	@Override
	public Double getPrecioVN() {
		return precioVN;
	}

	@Override
	public void setPrecioVN(Double precioVN) {
		this.precioVN = precioVN;
	}

	@Override
	public Double getCantidadVETitulos() {
		return cantidadVETitulos;
	}

	@Override
	public void setCantidadVETitulos(Double cantidadVETitulos) {
		this.cantidadVETitulos = cantidadVETitulos;
	}

	@Override
	public Integer getCantidadVN() {
		return cantidadVN;
	}

	@Override
	public void setCantidadVN(Integer cantidadVN) {
		this.cantidadVN = cantidadVN;
	}

	@Override
	public String getCuentaComitente() {
		return cuentaComitente;
	}

	@Override
	public void setCuentaComitente(String cuentaComitente) {
		this.cuentaComitente = cuentaComitente;
	}

	@Override
	public String getTipoAccion() {
		return tipoAccion;
	}

	@Override
	public void setTipoAccion(String tipoAccion) {
		this.tipoAccion = tipoAccion;
	}

	@Override
	public Double getImporteCalculado() {
		return importeCalculado;
	}

	@Override
	public void setImporteCalculado(Double importeCalculado) {
		this.importeCalculado = importeCalculado;
	}

	@Override
	public Double getPrecioLimite() {
		return precioLimite;
	}

	@Override
	public void setPrecioLimite(Double precioLimite) {
		this.precioLimite = precioLimite;
	}
	
	@Override
	public String getMercado() {
		return mercado;
	}

	@Override
	public void setMercado(String mercado) {
		this.mercado = mercado;
	}

	@Override
	public Long getPlazo() {
		return plazo;
	}

	@Override
	public void setPlazo(Long plazo) {
		this.plazo = plazo;
	}

	@Override
	public String getPlazoDesc() {
		return plazoDesc;
	}

	@Override
	public void setPlazoDesc(String plazoDesc) {
		this.plazoDesc = plazoDesc;
	}

	/**
	 * Logs all thirteen fields, each keyed by its field name. A field added to the class is logged
	 * only if a matching put is added here as well.
	 */
	@Override
	public Map audit() {
		Map logMap = CollectionFactory.createMap();
		logMap.put("fechaHoraCotizacion", fechaHoraCotizacion);
		logMap.put("codInternoEspecie", codInternoEspecie);
		logMap.put("nombreEspecie", nombreEspecie);
		logMap.put("precioVN", precioVN);
		logMap.put("cantidadVETitulos", cantidadVETitulos);
		logMap.put("cantidadVN", cantidadVN);
		logMap.put("cuentaComitente", cuentaComitente);
		logMap.put("tipoAccion", tipoAccion);
		logMap.put("importeCalculado", importeCalculado);
		logMap.put("precioLimite", precioLimite);
		logMap.put("plazo", plazo);
		logMap.put("plazoDesc", plazoDesc);
		logMap.put("mercado", mercado);
		return logMap;
	}

	/**
	 * Resolves to the visitor's visit overload for this class's type, so the visitor receives the
	 * concrete operation without casting.
	 */
	@Override
	public void accept(TefVisitor visitor) {
		visitor.visit(this);		
	}

}
