/*
 * Carries an operator's personal data: a raw list of adherents, name, identity, address and
 * contact strings, and two boxed Boolean flags. Except for adherentesDTO, every field starts null,
 * and the adherent list starts as an empty ArrayList. Each setter stores its argument as is, so no
 * field is derived from another.
 */
package coop.bancocredicoop.dto.segundofactor;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.ArrayList;
import java.util.List;

public class OperadorSegundoFactorDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty list, so getAdherentesDTO returns a non-null list until setAdherentesDTO
	 * replaces it, and that setter also accepts null. Raw type, so elements need casts when read.
	 */
	private List adherentesDTO = new ArrayList();
	private String apellido;
	/**
	 * Named cuit here, while OperadorDTO uses cuil and NominaVivaDatosPersonaDTO uses cuitCuil;
	 * code mapping between them must pair the names by hand.
	 */
	private String cuit;
	/**
	 * A single address string, while provincia, localidad and codigoPostal below are separate
	 * fields; nothing keeps them consistent.
	 */
	private String direccion;
	private String emisorDocumento;
	private String estadoCivil;
	/**
	 * A String, so no date format is enforced.
	 */
	private String fechaNacimiento;
	private String filial;
	private String nombre;
	private String nroDocumento;
	/**
	 * Boxed Boolean that is null when unset, and unboxing null throws NullPointerException;
	 * tieneAdherenteEmpresa works the same way.
	 */
	private Boolean primeraTarjetaCoordenada;
	private String telefono;
	private Boolean tieneAdherenteEmpresa;
	private String tipoDocumento;
	private String provincia;
	private String localidad;
	private String codigoPostal;

	public List getAdherentesDTO() {
		return adherentesDTO;
	}

	public void setAdherentesDTO(List adherentesDTO) {
		this.adherentesDTO = adherentesDTO;
	}

	public String getApellido() {
		return apellido;
	}

	public void setApellido(String apellido) {
		this.apellido = apellido;
	}

	public String getCuit() {
		return cuit;
	}

	public void setCuit(String cuit) {
		this.cuit = cuit;
	}

	public String getDireccion() {
		return direccion;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	public String getEmisorDocumento() {
		return emisorDocumento;
	}

	public void setEmisorDocumento(String emisorDocumento) {
		this.emisorDocumento = emisorDocumento;
	}

	public String getEstadoCivil() {
		return estadoCivil;
	}

	public void setEstadoCivil(String estadoCivil) {
		this.estadoCivil = estadoCivil;
	}

	public String getFechaNacimiento() {
		return fechaNacimiento;
	}

	public void setFechaNacimiento(String fechaNacimiento) {
		this.fechaNacimiento = fechaNacimiento;
	}

	public String getFilial() {
		return filial;
	}

	public void setFilial(String filial) {
		this.filial = filial;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getNroDocumento() {
		return nroDocumento;
	}

	public void setNroDocumento(String nroDocumento) {
		this.nroDocumento = nroDocumento;
	}

	public Boolean getPrimeraTarjetaCoordenada() {
		return primeraTarjetaCoordenada;
	}

	public void setPrimeraTarjetaCoordenada(Boolean primeraTarjetaCoordenada) {
		this.primeraTarjetaCoordenada = primeraTarjetaCoordenada;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public Boolean getTieneAdherenteEmpresa() {
		return tieneAdherenteEmpresa;
	}

	public void setTieneAdherenteEmpresa(Boolean tieneAdherenteEmpresa) {
		this.tieneAdherenteEmpresa = tieneAdherenteEmpresa;
	}

	public String getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public String getProvincia() {
		return provincia;
	}

	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}

	public String getLocalidad() {
		return localidad;
	}

	public void setLocalidad(String localidad) {
		this.localidad = localidad;
	}

	public String getCodigoPostal() {
		return codigoPostal;
	}

	public void setCodigoPostal(String codigoPostal) {
		this.codigoPostal = codigoPostal;
	}
}
