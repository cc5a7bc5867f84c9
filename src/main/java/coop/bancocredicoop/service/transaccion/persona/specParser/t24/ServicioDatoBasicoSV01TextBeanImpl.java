/*
 * Read-only, serializable bean holding a person's basic data: identifiers, names, main-activity
 * codes, birth and residence data, contact lists, a nested EstadoSV01 and several codes. The class
 * has no setters or constructor that sets anything, so every field starts null and only
 * deserialization can fill it here. Callers reach the data through plain getters, which hand back
 * the stored references as they are.
 */
package coop.bancocredicoop.service.transaccion.persona.specParser.t24;

import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public class ServicioDatoBasicoSV01TextBeanImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Raw Collection: nothing here fixes the element type, so callers must cast each element they
	 * read.
	 */
	private Collection mails;
	/**
	 * Boxed Long, so it can be null; unboxing it without a check throws NullPointerException.
	 */
	private Long idPersona;
	private ClaveBup claveBup;
	private Numeric actPpalBCRA;
	private String actPpalCIIURama;
	private String actPpalCIIUSect;
	private String actPpalCIIUSram;
	private String apellidoRazonSocial;
	/**
	 * Raw List, like mails; the element type is set by whatever fills the field, not by this
	 * class.
	 */
	private List domicilios;
	private String estadoCivil;
	/**
	 * Held as a Numeric rather than a date type, so any date conversion happens outside this
	 * class.
	 */
	private Numeric fechaNacimiento;
	private String nacionalidad;
	private String nombre;
	private String tipoCui;
	private Numeric numeroCUI;
	/**
	 * Raw List; getOtrosTelefonos returns this same list, so changes a caller makes to it show up
	 * in the bean.
	 */
	private List otrosTelefonos;
	private String paisNacimiento;
	private String paisResidencia;
	private String sexo;
	/**
	 * Nested object: getEstado may return null, so guard before calling getGeneral on it.
	 */
	private EstadoSV01 estado;
	private String vinculoBanco;
	private String condicionAnteIVA;
	private Numeric sucursalReferencia;
	private Numeric marcaPeps;

	public Collection getMails() {
		return mails;
	}

	public Long getIdPersona() {
		return idPersona;
	}

	public ClaveBup getClaveBup() {
		return claveBup;
	}

	public Numeric getActPpalBCRA() {
		return actPpalBCRA;
	}

	public String getActPpalCIIURama() {
		return actPpalCIIURama;
	}

	public String getActPpalCIIUSect() {
		return actPpalCIIUSect;
	}

	public String getActPpalCIIUSram() {
		return actPpalCIIUSram;
	}

	public String getApellidoRazonSocial() {
		return apellidoRazonSocial;
	}

	public List getDomicilios() {
		return domicilios;
	}

	public String getEstadoCivil() {
		return estadoCivil;
	}

	public Numeric getFechaNacimiento() {
		return fechaNacimiento;
	}

	public String getNacionalidad() {
		return nacionalidad;
	}

	public String getNombre() {
		return nombre;
	}

	public String getTipoCui() {
		return tipoCui;
	}

	public Numeric getNumeroCUI() {
		return numeroCUI;
	}

	public List getOtrosTelefonos() {
		return otrosTelefonos;
	}

	public String getPaisNacimiento() {
		return paisNacimiento;
	}

	public String getPaisResidencia() {
		return paisResidencia;
	}

	public String getSexo() {
		return sexo;
	}

	public EstadoSV01 getEstado() {
		return estado;
	}

	public String getVinculoBanco() {
		return vinculoBanco;
	}

	public String getCondicionAnteIVA() {
		return condicionAnteIVA;
	}

	public Numeric getSucursalReferencia() {
		return sucursalReferencia;
	}

	public Numeric getMarcaPeps() {
		return marcaPeps;
	}
}
