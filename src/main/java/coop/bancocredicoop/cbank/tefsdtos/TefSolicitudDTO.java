/*
 * Carries four request fields (item description, a host value, an item count and a checkbook type)
 * through getters and setters. A TefVisitor handles the object via accept, and audit reports all
 * four fields in a map.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSolicitudDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefSolicitudDTO extends TefDTO implements VisitableTefSolicitudDTO {

	private String itemDescripcion;
	private String hostFS;
	/**
	 * Boxed Short, so an unset count stays null instead of defaulting to zero.
	 */
	private Short itemCantidad;
	private String tipoChequera;

	@Override
	public String getItemDescripcion() {
		return itemDescripcion;
	}

	@Override
	public void setItemDescripcion(String itemDescripcion) {
		this.itemDescripcion = itemDescripcion;
	}

	@Override
	public String getHostFS() {
		return hostFS;
	}

	@Override
	public void setHostFS(String hostFS) {
		this.hostFS = hostFS;
	}

	@Override
	public Short getItemCantidad() {
		return itemCantidad;
	}

	@Override
	public void setItemCantidad(Short itemCantidad) {
		this.itemCantidad = itemCantidad;
	}

	@Override
	public String getTipoChequera() {
		return tipoChequera;
	}

	@Override
	public void setTipoChequera(String tipoChequera) {
		this.tipoChequera = tipoChequera;
	}

	@Override
	public void accept(TefVisitor v) {
		v.visit(this);
		return;
	}

	@Override
	public Map audit() {
		Map loggerMap = CollectionFactory.createMap();
		loggerMap.put("itemDescripcion",this.itemDescripcion);
		loggerMap.put("hostFS",this.hostFS);
		loggerMap.put("itemCantidad",this.itemCantidad);
		loggerMap.put("tipoChequera",this.tipoChequera);
		return loggerMap;
	}


}
