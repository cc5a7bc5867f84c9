/*
 * Persistent state entry for an adherent, pairing a creation date, the operator involved, a state
 * type, an action type and a message, and rendering them as a map of text with toHashMap.
 */
package com.dorberio.cbank.domain.adherente;

import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoEstado;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class EstadoAdherente implements Persistible {
	
	private Long id;
	private Date fechaCreacion;
	private Operador operadorInvolucrado;
	private TipoEstado tipoEstado;
	private TipoAccion tipoAccion;
	private String msg;
	
	
	public Map toHashMap(){
		Map h = CollectionFactory.createMap();
		
		/* Formateo la fecha a dd/mm/yyyy */
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");	

		
		// fechaCreacion, operadorInvolucrado, tipoEstado and tipoAccion must be non-null, as must
		// both business keys, or a NullPointerException is thrown; msg may be null. The time of
		// day is dropped, and the default time zone decides which day is printed.
		h.put("creationDate", sdf.format(this.fechaCreacion));
		// The operator is nested as its own map rather than merged into this one.
		h.put("operador", operadorInvolucrado.toHashMap());
		h.put("tEstado", tipoEstado.getBusinessPK().toString());
		h.put("tAction", tipoAccion.getBusinessPK().toString());
		h.put("msg", this.msg);
		return h;
	}
	

	public Date getFechaCreacion() {
		return fechaCreacion;
	}

	
	public Long getId() {
		return id;
	}
	
	public Operador getOperadorInvolucrado() {
		return operadorInvolucrado;
	}

	
	public TipoAccion getTipoAccion() {
		return tipoAccion;
	}

	
	public TipoEstado getTipoEstado() {
		return tipoEstado;
	}
	
	public void setFechaCreacion(Date fecha) {
		fechaCreacion = fecha;
	}

	
	public void setId(Long idEstado) {
		id = idEstado;
	}

	public void setOperadorInvolucrado(Operador operador) {
		operadorInvolucrado = operador;
	}

	public void setTipoAccion(TipoAccion accion) {
		tipoAccion = accion;
	}

	public void setTipoEstado(TipoEstado estado) {
		tipoEstado = estado;
	}

	/**
	 * @return the msg
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * @param mensaje the msg to set
	 */
	public void setMsg(String mensaje) {
		this.msg = mensaje;
	}

	
}
