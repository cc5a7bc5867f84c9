/*
 * Carries a request's contact details, reason, account data and operation identifiers as plain
 * string fields, each read and written through a getter and setter that implement the visitable
 * interface. A TefVisitor handles the object through accept, which passes this concrete type so
 * the visitor's overload for this class is chosen. audit copies every field into a new map keyed
 * by field name, giving a snapshot of the current values. The setters do no validation, so any
 * field may still be null when audit or a visitor reads it.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSolicitudBajaCuentaDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefSolicitudBajaCuentaDTO extends TefDTO implements VisitableTefSolicitudBajaCuentaDTO
{
	/**
	 * Fixed serialization version, so serialized instances stay readable while the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String nombreApellido;
	private String telefonoFijo;
	private String areaFijo;
	private String telefonoCelular;
	private String areaCelular;
	private String email;
	private String motivo;
	/**
	 * filialCuenta, tipoCuenta, monedaCuenta and nroCuenta are stored independently of cuenta; no
	 * setter derives one from the others, so callers must keep them consistent themselves.
	 */
	private String filialCuenta;
	private String tipoCuenta;
	private String monedaCuenta;
	private String nroCuenta;
	
	private String cuenta;
	private String nroAdherente;
	private String operacion;
	private String tipoOperacion;

	@Override
	public String getNombreApellido() {
		return nombreApellido;
	}
	@Override
	public void setNombreApellido(String nombreApellido) {
		this.nombreApellido = nombreApellido;
	}
	@Override
	public String getTelefonoFijo() {
		return telefonoFijo;
	}
	@Override
	public void setTelefonoFijo(String telefonoFijo) {
		this.telefonoFijo = telefonoFijo;
	}
	@Override
	public String getAreaFijo() {
		return areaFijo;
	}
	@Override
	public void setAreaFijo(String areaFijo) {
		this.areaFijo = areaFijo;
	}
	@Override
	public String getTelefonoCelular() {
		return telefonoCelular;
	}
	@Override
	public void setTelefonoCelular(String telefonoCelular) {
		this.telefonoCelular = telefonoCelular;
	}
	@Override
	public String getAreaCelular() {
		return areaCelular;
	}
	@Override
	public void setAreaCelular(String areaCelular) {
		this.areaCelular = areaCelular;
	}
	@Override
	public String getEmail() {
		return email;
	}
	@Override
	public void setEmail(String email) {
		this.email = email;
	}
	@Override
	public String getMotivo() {
		return motivo;
	}
	@Override
	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}
	@Override
	public String getCuenta() {
		return cuenta;
	}
	@Override
	public void setCuenta(String cuenta) {
		this.cuenta = cuenta;
	}
	@Override
	public String getNroAdherente() {
		return nroAdherente;
	}
	@Override
	public void setNroAdherente(String nroAdherente) {
		this.nroAdherente = nroAdherente;
	}
	@Override
	public String getOperacion() {
		return operacion;
	}
	@Override
	public void setOperacion(String operacion) {
		this.operacion = operacion;
	}
	@Override
	public String getTipoOperacion() {
		return tipoOperacion;
	}
	@Override
	public void setTipoOperacion(String tipoOperacion) {
		this.tipoOperacion = tipoOperacion;
	}
	@Override
	public String getFilialCuenta() {
		return filialCuenta;
	}
	/**
	 * The parameter is named filial but it sets filialCuenta, the value audit reports under the
	 * key "filialCuenta".
	 */
	@Override
	public void setFilialCuenta(String filial) {
		this.filialCuenta = filial;		
	}
	@Override
	public String getTipoCuenta() {
		return tipoCuenta;
	}
	@Override
	public void setTipoCuenta(String tipoCuenta) {
		this.tipoCuenta = tipoCuenta;		
	}
	@Override
	public String getMonedaCuenta() {
		return monedaCuenta;
	}
	@Override
	public void setMonedaCuenta(String monedaCuenta) {
		this.monedaCuenta = monedaCuenta;
	}
	@Override
	public String getNroCuenta() {
		return nroCuenta;
	}
	@Override
	public void setNroCuenta(String nroCuenta) {
		this.nroCuenta = nroCuenta;
	}

	//accept - visit
	@Override
	public void accept(TefVisitor v) {
		v.visit(this);	
	}

	@Override
	public Map audit() {
		Map logMap = CollectionFactory.createMap();
		logMap.put("nombreApellido",this.nombreApellido);
		logMap.put("telefonoFijo",this.telefonoFijo);
		logMap.put("areaFijo",this.areaFijo);
		logMap.put("telefonoCelular",this.telefonoCelular);
		logMap.put("areaCelular",this.areaCelular);
		logMap.put("nroAdherente",this.nroAdherente);
		logMap.put("operacion",this.operacion);
		logMap.put("tipoOperacion",this.tipoOperacion);
		logMap.put("filialCuenta",this.filialCuenta);
		logMap.put("tipoCuenta",this.tipoCuenta);
		logMap.put("monedaCuenta",this.monedaCuenta);
		logMap.put("nroCuenta",this.nroCuenta);
		logMap.put("cuenta",this.cuenta);
		logMap.put("motivo",this.motivo);
		logMap.put("email",this.email);
		return logMap;
	}
	
}
