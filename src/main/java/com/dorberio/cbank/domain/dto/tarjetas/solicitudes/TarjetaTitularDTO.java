package com.dorberio.cbank.domain.dto.tarjetas.solicitudes;

import coop.bancocredicoop.cbank.tefsdtos.TefDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.TarjetaTitularTransformable;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetaTitularDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Date;
import java.util.Map;

/**
 * Solicitudes de cr&eacute;dito Tarjetas.
 *
 */
public class TarjetaTitularDTO extends TefDTO
		implements VisitableTefTarjetaTitularDTO, TarjetaTitularTransformable {

	/**
	 * Fixed serialization id. Changing it breaks deserialization of instances written with the
	 * current value.
	 */
	private static final long serialVersionUID = -5400430973022053971L;
	private String marca;
	private String tipoDoc;
	private String nroDoc;
	private String emisorDoc;
	private String calleDir;
	private String nroDir;
	private String pisoDir;
	private String dptoDir;
	private String localidad;
	private String provincia;
	private String cp;
	private Double limite;
	private Date fechaSolicitud;
	private Date fechaActivacion;
	/**
	 * Boxed flag that may be null. audit() logs it as is.
	 */
	private Boolean updateDomicilio;
	/**
	 * One field backs two property names. setDniAdicionales and setAdicionales overwrite each
	 * other, and both getters return the same value.
	 */
	private String adicionales;
	private String tipoTarjeta;

	/**
	 * @return the updateDomicilio
	 */
	public Boolean getUpdateDomicilio() {
		return updateDomicilio;
	}

	/**
	 * @param updateDomicilio
	 *            the updateDomicilio to set
	 */
	public void setUpdateDomicilio(Boolean updateDomicilio) {
		this.updateDomicilio = updateDomicilio;
	}

	/**
	 * @return the fechaActivacion
	 */
	public Date getFechaActivacion() {
		return fechaActivacion;
	}

	/**
	 * @param fechaActivacion
	 *            the fechaActivacion to set
	 */
	public void setFechaActivacion(Date fechaActivacion) {
		this.fechaActivacion = fechaActivacion;
	}

	/**
	 * @return the emisorDoc
	 */
	public String getEmisorDoc() {
		return emisorDoc;
	}

	/**
	 * @param emisorDoc
	 *            the emisorDoc to set
	 */
	public void setEmisorDoc(String emisorDoc) {
		this.emisorDoc = emisorDoc;
	}

	/**
	 * @return the fechaSolicitud
	 */
	public Date getFechaSolicitud() {
		return fechaSolicitud;
	}

	/**
	 * @param fechaSolicitud
	 *            the fechaSolicitud to set
	 */
	public void setFechaSolicitud(Date fechaSolicitud) {
		this.fechaSolicitud = fechaSolicitud;
	}

	/**
	 * @return the limite
	 */
	public Double getLimite() {
		return limite;
	}

	/**
	 * @param limite
	 *            the limite to set
	 */
	public void setLimite(Double limite) {
		this.limite = limite;
	}

	/**
	 * @return the marca
	 */
	public String getMarca() {
		return marca;
	}

	/**
	 * @param marca
	 *            the marca to set
	 */
	public void setMarca(String marca) {
		this.marca = marca;
	}

	/**
	 * @return the nroDoc
	 */
	public String getNroDoc() {
		return nroDoc;
	}

	/**
	 * @param nroDoc
	 *            the nroDoc to set
	 */
	public void setNroDoc(String nroDoc) {
		this.nroDoc = nroDoc;
	}

	/**
	 * @return the tipoDoc
	 */
	public String getTipoDoc() {
		return tipoDoc;
	}

	/**
	 * @param tipoDoc
	 *            the tipoDoc to set
	 */
	public void setTipoDoc(String tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

	/**
	 * Metodo para acceder de forma tipificada a los metodos que proporciona
	 * {@link TefVisitor}
	 * 
	 * @param v
	 *            un visitante.
	 */
	@Override
	public void accept(TefVisitor v) {
		// Double dispatch: the visitor's overload for this type is chosen at compile time, so
		// subclasses still reach the same visit method unless they override accept.
		v.visit(this);

	}

	/**
	 * @return the calleDir
	 */
	public String getCalleDir() {
		return calleDir;
	}

	/**
	 * @param calleDir
	 *            the calleDir to set
	 */
	public void setCalleDir(String calleDir) {
		this.calleDir = calleDir;
	}

	/**
	 * @return the cp
	 */
	public String getCp() {
		return cp;
	}

	/**
	 * @param cp
	 *            the cp to set
	 */
	public void setCp(String cp) {
		this.cp = cp;
	}

	/**
	 * @return the dptoDir
	 */
	public String getDptoDir() {
		return dptoDir;
	}

	/**
	 * @param dptoDir
	 *            the dptoDir to set
	 */
	public void setDptoDir(String dptoDir) {
		this.dptoDir = dptoDir;
	}

	/**
	 * @return the nroDir
	 */
	public String getNroDir() {
		return nroDir;
	}

	/**
	 * @param nroDir
	 *            the nroDir to set
	 */
	public void setNroDir(String nroDir) {
		this.nroDir = nroDir;
	}

	/**
	 * @return the pisoDir
	 */
	public String getPisoDir() {
		return pisoDir;
	}

	/**
	 * @param pisoDir
	 *            the pisoDir to set
	 */
	public void setPisoDir(String pisoDir) {
		this.pisoDir = pisoDir;
	}

	/**
	 * @return the provincia
	 */
	public String getProvincia() {
		return provincia;
	}

	/**
	 * @param provincia
	 *            the provincia to set
	 */
	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}

	/**
	 * @return the localidad
	 */
	public String getLocalidad() {
		return localidad;
	}

	/**
	 * @param localidad
	 *            the localidad to set
	 */
	public void setLocalidad(String localidad) {
		this.localidad = localidad;
	}

	/**
	 * @return the dni_adicionales
	 */
	public String getDniAdicionales() {
		return adicionales;
	}

	/**
	 * @param dni_adicionales
	 *            the dni_adicionales to set
	 */
	public void setDniAdicionales(String dni_adicionales) {
		this.adicionales = dni_adicionales;
	}

	/**
	 * @return the adicionales
	 */
	public String getAdicionales() {
		return adicionales;
	}

	/**
	 * @param adicionales
	 *            the adicionales to set
	 */
	public void setAdicionales(String adicionales) {
		this.adicionales = adicionales;
	}

	/**
	 * @return the tipoTarjeta
	 */
	public String getTipoTarjeta() {
		return tipoTarjeta;
	}

	/**
	 * @param tipoTarjeta
	 *            the tipoTarjeta to set
	 */
	public void setTipoTarjeta(String tipoTarjeta) {
		this.tipoTarjeta = tipoTarjeta;
	}

	@SuppressWarnings("rawtypes")
	public Map audit() {

		// The raw Map is filled with the field values, nulls included. The result holds the same
		// Date instances as the object, not copies.
		Map logMap = CollectionFactory.createMap();

		// adicionales and tipoTarjeta are not written to this audit map. Add new fields here
		// explicitly if they must appear in the audit.
		logMap.put("marca", marca);
		logMap.put("tipoDoc", tipoDoc);
		logMap.put("nroDoc", nroDoc);
		logMap.put("emisorDoc", emisorDoc);

		logMap.put("calleDir", calleDir);
		logMap.put("nroDir", nroDir);
		logMap.put("pisoDir", pisoDir);
		logMap.put("dptoDir", dptoDir);
		logMap.put("localidad", localidad);
		logMap.put("provincia", provincia);
		logMap.put("cp", cp);
		// limite is logged as the boxed Double and may be null.
		logMap.put("limite", limite);

		logMap.put("fechaSolicitud", fechaSolicitud);
		logMap.put("fechaActivacion", fechaActivacion);
		logMap.put("updateDomicilio", updateDomicilio);

		return logMap;
	}

}
