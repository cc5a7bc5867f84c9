package com.dorberio.cbank.domain.adherente;

import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoEstado;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * A state change of an operator; the operator and requester fields are not included in the map
 * form.
 */
public class EstadoOperador implements Persistible {
	
	private Long id;
	private Date fechaCreacion;
	private TipoEstado tipoEstado;
	private TipoAccion tipoAccion;
	private String msg;
	private Long idOperador;
	private String operadorSolicitante;
	private String socioSolicitante;

	/**
	 * fechaCreacion, tipoEstado and tipoAccion must be non-null. The hour uses the 24-hour clock,
	 * so 14:30 prints as 14:30.
	 */
	public Map toHashMap(){
		Map h = CollectionFactory.createMap();
		
		/* Formateo la fecha a dd/mm/yyyy HH:mm */
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");	

		
		h.put("creationDate", sdf.format(this.fechaCreacion));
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


	/**
	 * @return idOperador
	 */
	public Long getIdOperador() {
		return idOperador;
	}


	/**
	 * @param idOperador the idOperador to set
	 */
	public void setIdOperador(Long idOperador) {
		this.idOperador = idOperador;
	}


	/**
	 * @return operadorSolicitante
	 */
	public String getOperadorSolicitante() {
		return operadorSolicitante;
	}


	/**
	 * @param operadorSolicitante the operadorSolicitante to set
	 */
	public void setOperadorSolicitante(String operadorSolicitante) {
		this.operadorSolicitante = operadorSolicitante;
	}


	/**
	 * @return the socioSolicitante
	 */
	public String getSocioSolicitante() {
		return socioSolicitante;
	}


	/**
	 * @param socioSolicitante the socioSolicitante to set
	 */
	public void setSocioSolicitante(String socioSolicitante) {
		this.socioSolicitante = socioSolicitante;
	}

	
}
