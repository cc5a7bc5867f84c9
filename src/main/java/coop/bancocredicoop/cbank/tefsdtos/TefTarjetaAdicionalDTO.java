/*
 * Holds a card brand plus two document triples (type, number, issuer), one for the additional
 * person and one for the holder, and the holder's account number, all as plain strings with no
 * checks. accept hands the object to the matching TefVisitor overload. audit copies all eight
 * fields, under their own names, into a new map for logging.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetaAdicionalDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefTarjetaAdicionalDTO extends TefDTO implements VisitableTefTarjetaAdicionalDTO{

	/**
	 * All fields start null and stay so until set; nothing here validates format or length.
	 */
	private String marcaTarjeta;
	private String tipoDocAdicional; 
	private String nroDocAdicional;
	private String emisorDocAdicional;
	/**
	 * These three mirror the additional-person triple above and must be set as a set for the
	 * holder to be fully identified in the audit map.
	 */
	private String tipoDocTitular;
    private String nroDocTitular;
    private String emisorDocTitular;
    private String nroCuentaTitular;
	private static final long serialVersionUID = 4303071571657346680L;

	public String getMarcaTarjeta() {
		return marcaTarjeta;
	}
	public void setMarcaTarjeta(String marcaTarjeta) {
		this.marcaTarjeta = marcaTarjeta;
	}
	public String getTipoDocAdicional() {
		return tipoDocAdicional;
	}
	public void setTipoDocAdicional(String tipoDocAdicional) {
		this.tipoDocAdicional = tipoDocAdicional;
	}
	public String getNroDocAdicional() {
		return nroDocAdicional;
	}
	public void setNroDocAdicional(String nroDocAdicional) {
		this.nroDocAdicional = nroDocAdicional;
	}
	public String getEmisorDocAdicional() {
		return emisorDocAdicional;
	}
	public void setEmisorDocAdicional(String emisorDocAdicional) {
		this.emisorDocAdicional = emisorDocAdicional;
	}
	public String getTipoDocTitular() {
		return tipoDocTitular;
	}
	public void setTipoDocTitular(String tipoDocTitular) {
		this.tipoDocTitular = tipoDocTitular;
	}
	public String getNroDocTitular() {
		return nroDocTitular;
	}
	public void setNroDocTitular(String nroDocTitular) {
		this.nroDocTitular = nroDocTitular;
	}
	public String getEmisorDocTitular() {
		return emisorDocTitular;
	}
	public void setEmisorDocTitular(String emisorDocTitular) {
		this.emisorDocTitular = emisorDocTitular;
	}
	public String getNroCuentaTitular() {
		return nroCuentaTitular;
	}
	public void setNroCuentaTitular(String nroCuentaTitular) {
		this.nroCuentaTitular = nroCuentaTitular;
	}
	
	/* (non-Javadoc)
	 * @see coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetaAdicionalDTO#accept(coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor)
	 */
	public void accept(TefVisitor v) {
		// The call resolves to the visitor overload for TefTarjetaAdicionalDTO because this has
		// that static type.
		v.visit(this);
		
	}
	/**
	 * Reads the fields directly rather than the getters, so a subclass overriding a getter would
	 * not change what is logged.
	 */
	public Map audit() {
		Map logMap = CollectionFactory.createMap();
		logMap.put("marcaTarjeta", marcaTarjeta);
		logMap.put("tipoDocAdicional", tipoDocAdicional);
		logMap.put("nroDocAdicional", nroDocAdicional);
		logMap.put("emisorDocAdicional", emisorDocAdicional);
		logMap.put("tipoDocTitular", tipoDocTitular);
		logMap.put("nroDocTitular", nroDocTitular);
		logMap.put("emisorDocTitular", emisorDocTitular);
		logMap.put("nroCuentaTitular", nroCuentaTitular);
		return logMap;
	}
}
