/*
 * Represents a request made by an adherente through an operador, charged to a debit account and
 * made of a set of ItemSolicitud lines, with a text status. The map constructor fills only the id
 * fields of the linked adherente, operador and account; a new request (no "id") also gets the
 * current time as fechaConfeccion and the CREADA status. Items come from an optional list of maps,
 * each one built into an ItemSolicitud. toHashMap reads the linked objects, not the id fields, so
 * they must be attached with their setters before the request is turned back into a map.
 */
package com.dorberio.cbank.domain.solicitud;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.product.cuentas.Account;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class Solicitud implements Persistible {
	
	protected Long id;
	
	protected Adherente adherente;
	
	protected Long adherenteId;
	
	protected Operador operador;
	
	protected Long operadorId;
	
	protected Date fechaConfeccion;
	
	protected Account cuentaDebito;
	
	protected Long cuentaDebitoId;
	
	/**
	 * The set exists from construction, so the map constructor can add items to it directly.
	 */
	protected Set itemsSolicitud = CollectionFactory.createSet();
	
	protected String status;
	
	protected Operacion operacion;
	
	/**
	 * Only SOLICITUD_CREADA is assigned inside this class; the other status values can only come
	 * in through setStatus.
	 */
	public static final String SOLICITUD_CREADA = "CREADA";
	
	public static final String SOLICITUD_A_LA_FIRMA = "A LA FIRMA";
	
	public static final String SOLICITUD_FIRMADA = "FIRMADA";
	
	
	public Solicitud() {		
	}
	
	/**
	 * "idAdherente", "idUsuario" and "idCuentaDebito" are required, or a NullPointerException is
	 * thrown; when "id" is present, fechaConfeccion and status stay null.
	 */
	public Solicitud(HashMap data) {
		if (data.get("id")!=null){
			this.setId(new Long(data.get("id").toString()));
		}else{
			//nueva informacion
			this.setFechaConfeccion(Calendar.getInstance().getTime());
			this.setStatus(SOLICITUD_CREADA);
		}
		this.setAdherenteId(new Long(data.get("idAdherente").toString()));
		this.setOperadorId(new Long(data.get("idUsuario").toString()));
		this.setCuentaDebitoId(new Long(data.get("idCuentaDebito").toString()));
		
		// When present, the value must be an ArrayList whose elements are HashMaps, or a
		// ClassCastException is thrown.
		if (data.get("itemsSolicitud")!=null){
			ArrayList arrayItems = (ArrayList)data.get("itemsSolicitud");
			Iterator iter = arrayItems.iterator();
			while(iter.hasNext()){
				ItemSolicitud itemSoli = new ItemSolicitud((HashMap)iter.next());
				this.getItemsSolicitud().add(itemSoli);
			}
		}
			
		
	}
	
	/**
	 * Throws a NullPointerException unless id, adherente, operador and cuentaDebito are all set;
	 * fechaConfeccion goes in as a Date, not a string, and status may be null.
	 */
	public HashMap toHashMap(){
		HashMap result = new HashMap();
		
		result.put("id", this.getId().toString());
		result.put("idAdherente", this.getAdherente().getId().toString());
		// The operador's id is written under "idUsuario", the same key the map constructor reads
		// it from.
		result.put("idUsuario", this.getOperador().getId().toString());
		result.put("idCuentaDebito", this.getCuentaDebito().getId().toString());
		result.put("status", this.getStatus());
		result.put("fechaConfeccion", this.getFechaConfeccion());
		
		//Itero por items
		Iterator iter = this.getItemsSolicitud().iterator();
		ItemSolicitud item;
		ArrayList listaItems = new ArrayList();
		// Each item map is added to a list, stored under the "itemsSolicitud" key.
		while(iter.hasNext()){
			item = (ItemSolicitud)iter.next();
			listaItems.add(item.toHashMap());
		}
		result.put("itemsSolicitud", listaItems);
		
		return result;
	}

	public Date getFechaConfeccion() {
		return fechaConfeccion;
	}

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param fechaConfeccion the fechaConfeccion to set
     */
    public void setFechaConfeccion(Date fechaConfeccion) {
        this.fechaConfeccion = fechaConfeccion;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

	public Set getItemsSolicitud() {
		return itemsSolicitud;
	}

	public void setItemsSolicitud(Set itemsSolicitud) {
		this.itemsSolicitud = itemsSolicitud;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Adherente getAdherente() {
		return adherente;
	}

	public Account getCuentaDebito() {
		return cuentaDebito;
	}

	public Operador getOperador() {
		return operador;
	}

	public void setAdherente(Adherente adherente) {
		this.adherente = adherente;
	}

	public void setCuentaDebito(Account cuentaDebito) {
		this.cuentaDebito = cuentaDebito;
	}

	public void setOperador(Operador operador) {
		this.operador = operador;
	}

	public Operacion getOperacion() {
		return operacion;
	}

	public void setOperacion(Operacion operacion) {
		this.operacion = operacion;
	}

	public Long getAdherenteId() {
		return adherenteId;
	}

	public Long getCuentaDebitoId() {
		return cuentaDebitoId;
	}

	public Long getOperadorId() {
		return operadorId;
	}

	public void setAdherenteId(Long adherenteId) {
		this.adherenteId = adherenteId;
	}

	public void setCuentaDebitoId(Long cuentaDebitoId) {
		this.cuentaDebitoId = cuentaDebitoId;
	}

	public void setOperadorId(Long operadorId) {
		this.operadorId = operadorId;
	}

}
