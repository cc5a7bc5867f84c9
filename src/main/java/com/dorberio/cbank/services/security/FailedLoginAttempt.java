package com.dorberio.cbank.services.security;

import coop.bancocredicoop.common.data.Persistible;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * Persistible record of one failed login, with its time, detail, extra info, IP and the medio it
 * came through.
 */
public class FailedLoginAttempt implements Persistible {

	private Long id;
	private Long idAdherente;
	private Long idOperador;
	private Date fecha;
	private String detalle;
	private String info;
	private String ip;
	private String medio;

	// Constructor
	public FailedLoginAttempt() {
	}
	
	/**
	 * @return Returns the ip.
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * @param ip The ip to set.
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}
	

    /**
     * @return Returns the detalle.
     */
    public String getDetalle() {
        return detalle;
    }

    /**
     * @param detalle The detalle to set.
     */
    public void setDetalle(String detalle) {
        this.detalle = detalle;
    }


    /**
     * @return Returns the fecha.
     */
    public Date getFecha() {
        return fecha;
    }
    
    /**
     * @return Returns the id.
     */
    public Long getId() {
        return id;
    }

    /**
     * @return Returns the idAdherente.
     */
    public Long getIdAdherente() {
        return idAdherente;
    }

    /**
     * @return Returns the idOperador.
     */
    public Long getIdOperador() {
        return idOperador;
    }

    /**
     * @return Returns the info.
     */
    public String getInfo() {
        return info;
    }

    /**
     * @param fecha The fecha to set.
     */
    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    /**
     * @param id The id to set.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @param idAdherente The idAdherente to set.
     */
    public void setIdAdherente(Long idAdherente) {
        this.idAdherente = idAdherente;
    }

    /**
     * @param idOperador The idOperador to set.
     */
    public void setIdOperador(Long idOperador) {
        this.idOperador = idOperador;
    }

    /**
     * @param info The info to set.
     */
    public void setInfo(String info) {
        this.info = info;
    }
    
    /**
     * @return Returns the medio.
     */
    public String getMedio() {
        return this.medio;
    }
    
    /**
     * @param medio The medio to set.
     */
    public void setMedio(String medio) {
        this.medio = medio;
    }
    
	/**
	 * Devuelve la fecha formateada, el detalle y la ip del intento fallido en un Map.
	 */
	public Map toMap() {
	    // A TreeMap keeps the keys sorted: detalle, fecha, ip.
	    Map map = new TreeMap();

		// A new formatter is built on every call because SimpleDateFormat cannot be shared between
		// threads. Example output: "05/03/2021 - 14:07:09".
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
		map.put("fecha", sdf.format(fecha));
		// A null detalle shows as "N/D", while a null ip is stored as null.
		map.put("detalle", (detalle != null ? detalle : "N/D"));
		map.put("ip", ip);
		
		return map;
	}
}
