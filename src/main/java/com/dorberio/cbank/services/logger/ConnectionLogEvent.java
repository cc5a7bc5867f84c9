/*
 * Carries the data recorded for one connection: identity fields for the adherent, operator and
 * document, the terminal, browser and operating system, the medium, and the start and end times.
 * Fields are set and read through plain accessors. getConnectionHash reduces a handful of them to
 * a key–value map.
 */
package com.dorberio.cbank.services.logger;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Date;
import java.util.Map;

/**
 * Implements Persistible. id stays null until it is assigned, and getConnectionHash uses that to
 * decide whether to add an id entry.
 */
public class ConnectionLogEvent implements Persistible
{
	private Long id;

	private Long adherenteID;

	private Long operadorID;

	/**
	 * initTime and endTime mark the two ends of the connection. Either may be null, and the map
	 * export turns a null into the string 0.
	 */
	private Date initTime;

	private Date endTime;

	private Long idTerminal;

	private String nombreTerminal;

	private String userBrowser;

	private String userOperatingSystem;

	private String adherentType;

	private String nroAdherente;

	private String tipoDocumento;

	private String nroDocumento;

	private String emisorDocumento;

	private String fileName;

	private String opModuloAdministrador;

	private String perfil;

	private String serverNameJsessionId;

	private String nroIP;

	private String medio;

	private String versionBM;

	private String tecnologiaBM;

	/**
	 * Builds a raw map with at most seven entries, taken from id, adherenteID, operadorID,
	 * idTerminal, initTime, endTime and medio; every other field is left out. The values are of
	 * mixed types: id, adherentId, login and logout are Strings, operador and terminal stay as
	 * Long objects that may be null, and medio is the raw String.
	 */
	public Map getConnectionHash()
	{
		Map h = CollectionFactory.createMap();
		// The id entry is added only once an id exists, so an event with no id yields a map with
		// six keys instead of seven.
		if (id != null)
			h.put("id", id.toString());
		// A missing adherent becomes the string 0, so a null adherenteID and an adherenteID of 0L
		// give the same entry.
		h.put("adherentId", adherenteID != null ? adherenteID.toString() : "0");
		// Operator and terminal are stored as they are, with no null default, so readers of the
		// map must handle null Long values under these keys.
		h.put("operador", operadorID);
		h.put("terminal", idTerminal);
		// Dates are turned into text with Date.toString, in the EEE MMM dd HH:mm:ss zzz yyyy form
		// and the JVM default time zone. A null date becomes 0.
		h.put("login", initTime != null ? initTime.toString() : "0");
		h.put("logout", endTime != null ? endTime.toString() : "0");
		h.put("medio", medio);
		return h;
	}

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public Long getAdherenteID()
	{
		return adherenteID;
	}

	public void setAdherenteID(Long adherenteID)
	{
		this.adherenteID = adherenteID;
	}

	public Long getOperadorID()
	{
		return operadorID;
	}

	public void setOperadorID(Long operadorID)
	{
		this.operadorID = operadorID;
	}

	public Date getInitTime()
	{
		return initTime;
	}

	public void setInitTime(Date initTime)
	{
		this.initTime = initTime;
	}

	public Date getEndTime()
	{
		return endTime;
	}

	public void setEndTime(Date endTime)
	{
		this.endTime = endTime;
	}

	public Long getIdTerminal()
	{
		return idTerminal;
	}

	public void setIdTerminal(Long idTerminal)
	{
		this.idTerminal = idTerminal;
	}

	public String getUserBrowser()
	{
		return userBrowser;
	}

	public void setUserBrowser(String userBrowser)
	{
		this.userBrowser = userBrowser;
	}

	public String getUserOperatingSystem()
	{
		return userOperatingSystem;
	}

	public void setUserOperatingSystem(String userOperatingSystem)
	{
		this.userOperatingSystem = userOperatingSystem;
	}

	public String getAdherentType()
	{
		return adherentType;
	}

	public void setAdherentType(String adherentType)
	{
		this.adherentType = adherentType;
	}

	public String getEmisorDocumento()
	{
		return emisorDocumento;
	}

	public void setEmisorDocumento(String emisorDocumento)
	{
		this.emisorDocumento = emisorDocumento;
	}

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public String getNroAdherente()
	{
		return nroAdherente;
	}

	public void setNroAdherente(String nroAdherente)
	{
		this.nroAdherente = nroAdherente;
	}

	public String getNroDocumento()
	{
		return nroDocumento;
	}

	public void setNroDocumento(String nroDocumento)
	{
		this.nroDocumento = nroDocumento;
	}

	public String getTipoDocumento()
	{
		return tipoDocumento;
	}

	public void setTipoDocumento(String tipoDocumento)
	{
		this.tipoDocumento = tipoDocumento;
	}

	public String getOpModuloAdministrador()
	{
		return opModuloAdministrador;
	}

	public void setOpModuloAdministrador(String opModuloAdministrador)
	{
		this.opModuloAdministrador = opModuloAdministrador;
	}

	public String getServerNameJsessionId()
	{
		return serverNameJsessionId;
	}

	public void setServerNameJsessionId(String serverNameJsessionId)
	{
		this.serverNameJsessionId = serverNameJsessionId;
	}

	public String getNombreTerminal()
	{
		return nombreTerminal;
	}

	public void setNombreTerminal(String nombreTerminal)
	{
		this.nombreTerminal = nombreTerminal;
	}

	public String getPerfil()
	{
		return perfil;
	}

	public void setPerfil(String perfil)
	{
		this.perfil = perfil;
	}

	public String getNroIP()
	{
		return nroIP;
	}

	public void setNroIP(String nroIP)
	{
		this.nroIP = nroIP;
	}

	public String getMedio()
	{
		return medio;
	}

	public void setMedio(String medio)
	{
		this.medio = medio;
	}

	public String getVersionBM()
	{
		return versionBM;
	}

	public void setVersionBM(String versionBM)
	{
		this.versionBM = versionBM;
	}

	public String getTecnologiaBM()
	{
		return tecnologiaBM;
	}

	public void setTecnologiaBM(String tecnologiaBM)
	{
		this.tecnologiaBM = tecnologiaBM;
	}
}
