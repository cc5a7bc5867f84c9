/*
 * Holds the fields of a BajaTarjeta request as a TefDTO subtype: card type, brand, number and
 * holder surname, phone, mobile and email contacts, reason, ownership, detail, account number and
 * a BPM instance id. It is built empty or with a tef type through the TefDTO constructors and then
 * filled by setters, or copied in one step from a BajaTarjetaDTO. accept hands it to a TefVisitor,
 * and audit copies the request fields into a map keyed by name.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefBajaTarjetasDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.baja.tarjetas.BajaTarjetaDTO;

import java.util.Date;
import java.util.Map;

public class TefBajaTarjetasDTO extends TefDTO implements VisitableTefBajaTarjetasDTO{

	private static final long serialVersionUID = 1L;
	
	private String tipoTarjeta;
	private String marcaTarjeta;
	private String numeroTarjeta;
	private String apellidoTarjeta;
	private String codigoArea;
	private String numeroTel;
	private String codAreaCelular;
	private String numeroCelular;
	private String correoElectronico;
	private String motivo;
	private String titularidad;
	private String detalle;
	private String nroCuenta;
	/**
	 * Stays null after the no-arg and tipoTef constructors; only the BajaTarjetaDTO constructor
	 * gives it a starting value. audit leaves it out, and it is the only field of this class that
	 * audit skips.
	 */
	private String idInstanciaBPM;

	public TefBajaTarjetasDTO(){
		
		super();
	}

	/**
	 * Delegates to TefDTO, which stores the tef type and then the activation date; no card field
	 * is set here.
	 */
	public TefBajaTarjetasDTO(Long tipoTef, Date activationDate) {
		super(tipoTef, activationDate);
	}
	
	public TefBajaTarjetasDTO(Long tipoTef) {
		super(tipoTef);
	}

	/**
	 * Copies thirteen fields one by one from the given DTO, so a null argument throws
	 * NullPointerException at the first getter. Only the no-arg super constructor runs, so
	 * tipoTef, id and activationDate stay null.
	 */
	public TefBajaTarjetasDTO(BajaTarjetaDTO bajaTarjetaDTO) {
		super();
		this.tipoTarjeta = bajaTarjetaDTO.getTipoTarjeta();
		this.marcaTarjeta = bajaTarjetaDTO.getMarcaTarjeta();
		this.titularidad = bajaTarjetaDTO.getTitularidad();
		this.numeroTarjeta = bajaTarjetaDTO.getNumeroTarjeta();
		this.motivo = bajaTarjetaDTO.getMotivo();
		this.codigoArea = bajaTarjetaDTO.getCodigoArea();
		this.numeroTel = bajaTarjetaDTO.getNumeroTel();
		this.codAreaCelular = bajaTarjetaDTO.getCodAreaCelular();
		this.numeroCelular = bajaTarjetaDTO.getNumeroCelular();
		this.correoElectronico = bajaTarjetaDTO.getCorreoElectronico();
		this.apellidoTarjeta = bajaTarjetaDTO.getApellidoTarjeta();
		this.detalle = bajaTarjetaDTO.getDetalle();
		this.nroCuenta = bajaTarjetaDTO.getNroCuenta();
		// Starts the BPM id as an empty string rather than null, so a read right after this
		// constructor gets a non-null value until setIdInstanciaBPM replaces it.
		this.idInstanciaBPM = "";
	}

	/**
	 * Hands this object to the visitor; the visit overload is chosen at compile time from the
	 * static type of this, TefBajaTarjetasDTO.
	 */
	public void accept(TefVisitor v) {
		v.visit(this);

	}
	
	/**
	 * Builds a new map on each call holding the thirteen request fields under their own names,
	 * apellidoTarjeta included. The inherited TefDTO fields are not added.
	 */
	public Map audit() {
		Map logMap = CollectionFactory.createMap();
		
		logMap.put("tipoTarjeta",this.tipoTarjeta);
		logMap.put("marcaTarjeta",this.marcaTarjeta);
		logMap.put("titularidad",this.titularidad);
		logMap.put("numeroTarjeta",this.numeroTarjeta);
		logMap.put("motivo",this.motivo);
		logMap.put("codigoArea",this.codigoArea);
		logMap.put("numeroTel",this.numeroTel);
		logMap.put("codAreaCelular",this.codAreaCelular);
		logMap.put("numeroCelular",this.numeroCelular);
		logMap.put("correoElectronico",this.correoElectronico);
		logMap.put("apellidoTarjeta",this.apellidoTarjeta);
		logMap.put("detalle",this.detalle);
		logMap.put("nroCuenta",this.nroCuenta);
		
		return logMap;

	}
	//getters y setters
	
	public String getTipoTarjeta() {
		return tipoTarjeta;
	}

	public void setTipoTarjeta(String tipoTarjeta) {
		this.tipoTarjeta = tipoTarjeta;
	}

	public String getMarcaTarjeta() {
		return marcaTarjeta;
	}

	public void setMarcaTarjeta(String marcaTarjeta) {
		this.marcaTarjeta = marcaTarjeta;
	}

	public String getNumeroTarjeta() {
		return numeroTarjeta;
	}

	public void setNumeroTarjeta(String numeroTarjeta) {
		this.numeroTarjeta = numeroTarjeta;
	}
	
	public String getCodigoArea() {
		return codigoArea;
	}

	public void setCodigoArea(String codigoArea) {
		this.codigoArea = codigoArea;
	}

	public String getNumeroTel() {
		return numeroTel;
	}

	public void setNumeroTel(String numeroTel) {
		this.numeroTel = numeroTel;
	}

	public String getCorreoElectronico() {
		return correoElectronico;
	}

	public void setCorreoElectronico(String correoElectronico) {
		this.correoElectronico = correoElectronico;
	}

	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	public String getApellidoNombre() {
		
		// The bean property is named apellidoNombre but reads and writes the apellidoTarjeta
		// field; there is no getApellidoTarjeta, so property-based code must use this name.
		return this.apellidoTarjeta;
	}
	public void setApellidoNombre(String apellidoNombre) {
		this.apellidoTarjeta = apellidoNombre;
	}
	
	public String getCodAreaCelular() {
		return codAreaCelular;
	}

	public void setCodAreaCelular(String codAreaCelular) {
		this.codAreaCelular = codAreaCelular;
	}

	public String getNumeroCelular() {
		return numeroCelular;
	}

	public void setNumeroCelular(String numeroCelular) {
		this.numeroCelular = numeroCelular;
	}

	public String getTitularidad() {
		return titularidad;
	}

	public void setTitularidad(String titularidad) {
		this.titularidad = titularidad;
	}	

	public String getDetalle() {
		return detalle;
	}

	public void setDetalle(String detalle) {
		this.detalle = detalle;
	}

	public String getNroCuenta() {
		return nroCuenta;
	}

	public void setNroCuenta(String nroCuenta) {
		this.nroCuenta = nroCuenta;
	}
	/* (non-Javadoc)
	 * @see coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefBajaTarjetasDTO#setIdInstanciaBPM(java.lang.String)
	 */
	public void setIdInstanciaBPM(String idInstanciaBPM) {
		this.idInstanciaBPM = idInstanciaBPM;
	}

	/* (non-Javadoc)
	 * @see coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefBajaTarjetasDTO#getIdInstanciaBPM()
	 */
	public String getIdInstanciaBPM() {
		return idInstanciaBPM;
	}

}
