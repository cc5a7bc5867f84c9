/*
 * Holds a card replacement request's marca, tipoTarjeta and nroTarjeta as plain strings with
 * getters and setters. It dispatches itself to a TefVisitor through its visitable interface and
 * reports all three fields from audit().
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSolicitudReposicionTarjetaDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefSolicitudReposicionTarjetaDTO extends TefDTO implements VisitableTefSolicitudReposicionTarjetaDTO{

	private String marca;   
	private String tipoTarjeta;
	private String nroTarjeta;
	
	public String getMarca() {
		return marca;
	}


	public void setMarca(String marca) {
		this.marca = marca;
	}


	public void accept(final TefVisitor v) {
		v.visit((VisitableTefSolicitudReposicionTarjetaDTO) this);
	}


	/**
	 * Starts from a fresh map rather than a superclass audit(), and logs the three strings exactly
	 * as stored, including the full nroTarjeta value.
	 */
	public Map audit() {
		final Map logMap = CollectionFactory.createMap();
		logMap.put("marca", marca);
		logMap.put("tipoTarjeta", tipoTarjeta);
		logMap.put("nroTarjeta", nroTarjeta);
		return logMap;
	}

	public String getNroTarjeta() {
		return nroTarjeta;
	}


	public void setNroTarjeta(String nroTarjeta) {
		this.nroTarjeta = nroTarjeta;
	}


	public String getTipoTarjeta() {
		return tipoTarjeta;
	}


	public void setTipoTarjeta(String tipoTarjeta) {
		this.tipoTarjeta = tipoTarjeta;
	}
	
}
