/*
 * Mutable record that links an operator id and a transaction id to a message text, a date and a
 * read flag, with its own Long id. Values are set one by one through the setters after
 * construction.
 */
package com.dorberio.cbank.domain.agenda;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;
import java.util.HashMap;

public class AgendaEntry implements Persistible{
	private Long id;
	private Long idOperador;
	private Long idTransaccion;
	/**
	 * This is a Boolean object, not a primitive, so it is null until set. Unboxing it directly in
	 * a condition would then throw NullPointerException.
	 */
	private Boolean leido;
	private String mensaje;
	private Date fecha;
	
	/**
	 * Leaves every field null.
	 */
	public AgendaEntry(){
		
	}
	
	public AgendaEntry(HashMap hash){
	}
	
    public HashMap toHashMap() {
        return new HashMap();
    }
    
    public Date getFecha() {
		return fecha;
	}
    
    public Long getIdOperador() {
		return idOperador;
	}
    
    public Long getIdTransaccion() {
		return idTransaccion;
	}

    public Boolean getLeido() {
		return leido;
	}
    
    public String getMensaje() {
		return mensaje;
	}
    
    public void setFecha(Date fecha) {
		this.fecha = fecha;
	}
    
    public void setIdOperador(Long idOperador) {
		this.idOperador = idOperador;
	}
    
    public void setIdTransaccion(Long idTransaccion) {
		this.idTransaccion = idTransaccion;
	}
    
    public void setLeido(Boolean leido) {
		this.leido = leido;
	}
    
    public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}
    
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
}
