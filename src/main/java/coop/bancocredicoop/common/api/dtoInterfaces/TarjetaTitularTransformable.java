/*
 * Declares the getters and setters shared by card request DTOs: dates, document data, a limit,
 * brand, card type and a set of address parts. An implementer supplies each property as its own
 * read-write pair. The interface links none of them, so, for example, setting the address parts
 * does not touch updateDomicilio.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import java.util.Date;

/**
 * 
 * Metodos para getter y setters comunes de las solicitudes de tarjeta
 * 
 */
public interface TarjetaTitularTransformable {

	/**
	 * Dates are java.util.Date, which is mutable. An implementation that returns its stored
	 * instance lets callers change it in place.
	 */
	public abstract Date getFechaActivacion();
	public abstract void setFechaActivacion(Date fechaActivacion);
	
	public abstract String getEmisorDoc();
	public abstract void setEmisorDoc(String emisorDoc);
	
	public abstract Date getFechaSolicitud();
	public abstract void setFechaSolicitud(Date fechaSolicitud);
	
	public abstract Long getId();
	public abstract void setId(Long id);
	
	public abstract Double getLimite();
	public abstract void setLimite(Double Limite);
	
	public abstract String getMarca();
	public abstract void setMarca(String marca);
	
	public abstract String getNroDoc();
	public abstract void setNroDoc(String nroDoc);
	
	public abstract String getTipoDoc();
	public abstract void setTipoDoc(String tipoDoc);

	/**
	 * The seven address parts are all separate Strings, including the postal code and the street
	 * number. No format or completeness is implied across them.
	 */
	public abstract String getCalleDir();
	public abstract void setCalleDir(String calleDir);
	public abstract String getCp();
	public abstract void setCp(String cp);
	public abstract String getDptoDir();
	public abstract void setDptoDir(String dptoDir);
	public abstract String getNroDir();
	public abstract void setNroDir(String nroDir);	
	public abstract String getPisoDir();
	public abstract void setPisoDir(String pisoDir);
	public abstract String getLocalidad();
	public abstract void setLocalidad(String localidad);
	public abstract String getProvincia();
	public abstract void setProvincia(String provincia);

	/**
	 * A boxed Boolean, so null is a third value besides true and false that callers may need to
	 * handle.
	 */
	public abstract Boolean getUpdateDomicilio();
	public abstract void setUpdateDomicilio(Boolean updateDomicilio);
	
	public abstract void setTipoTarjeta(String tipoTarjeta);
	public abstract String getTipoTarjeta();	
}
