package com.dorberio.cbank.domain.alertas;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Esta clase se usa como cache de TipoAlerta. Para guardar alertas repetidas
 * con fecha de busqueda repetida.
 * 
 */
public class CacheAlertas {
	/**
	 * Alerts are keyed by the exact search Date, including its time. A date whose stored list is
	 * null counts as not cached.
	 */
	private Date fechaUltimoCache = null;

	private Map cache = CollectionFactory.createMap();

	public void guardarAlertas(Date fecha, List alertas) {
		cache.put(fecha, alertas);
	}
	
	public boolean estaCacheada(Date fecha) { 
		return (cache.get(fecha) != null);
	}
	
	public List cargarAlertas(Date fecha) {
		return (List) cache.get(fecha);	
	}

	public Date getFechaUltimoCache() {
		return fechaUltimoCache;
	}

	public void setFechaUltimoCache(Date fechaUltimoCache) {
		this.fechaUltimoCache = fechaUltimoCache;
	}

}
