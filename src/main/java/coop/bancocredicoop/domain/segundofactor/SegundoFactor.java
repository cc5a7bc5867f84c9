package coop.bancocredicoop.domain.segundofactor;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Collection;
import java.util.Date;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

/**
 * Entidad que representa el segundo factor de autenticación
 * de un cliente del banco.
 */

public class SegundoFactor implements Persistible {

	// Propiedades

	private Long id;
	
	/** Id de persona */
	private String personaId;
	
	/** Fecha de alta */
	private Date fechaAlta;
	
	/** Fecha de baja */
	private Date fechaBaja;
	
	/** Lista de <code>ByPass</code> */
	private Collection byPass;
	
	/** Indica si el cliente acepto términos y condiciones */
	private Boolean aceptaTerminos;
	
	/** Indica si recibido la primera tarjeta coordenada */
	private Boolean primeraTarjetaCoordenada;
	
	/**
	 * Constructor sin parametros
	 */
	public SegundoFactor() {}

	/**
	 * fechaAlta is set to now and aceptaTerminos is always true; fechaBaja and byPass start null.
	 */
	public SegundoFactor(String personaId, 
						 Boolean primeraTarjetaCoordenada) {
		this.personaId = personaId;
		this.fechaAlta = new Date();
		this.aceptaTerminos = new Boolean(true);
		this.primeraTarjetaCoordenada = primeraTarjetaCoordenada;
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return this.id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the personaId
	 */
	public String getPersonaId() {
		return this.personaId;
	}

	/**
	 * @param personaId
	 *            the personaId to set
	 */
	public void setPersonaId(String personaId) {
		this.personaId = personaId;
	}

	/**
	 * Obtener lista de byPass del segundo factor.
	 */
	public Collection getByPass() {
		return byPass;
	}

	/**
	 * Asignar lista de byPass al segundo factor.
	 */
	public void setByPass(Collection byPass) {
		this.byPass = byPass;
	}

	/**
	 * @return the fechaAlta
	 */
	public Date getFechaAlta() {
		return this.fechaAlta;
	}

	/**
	 * @param fechaAlta
	 *            the fechaAlta to set
	 */
	public void setFechaAlta(Date fechaAlta) {
		this.fechaAlta = fechaAlta;
	}

	/**
	 * Retorna verdadero si tiene al menos un by-pass activo
	 */
	public boolean isByPassed() {
		// With a null by-pass collection CollectionUtils.exists returns false, so a factor with no
		// by-pass is not by-passed.
		return CollectionUtils.exists(this.getByPass(), new Predicate() {
			@Override
			public boolean evaluate(Object obj) {
				// Every element of the collection is expected to be a ByPass; any other type
				// throws ClassCastException here.
				ByPass bypass = (ByPass) obj;
				return bypass.isActivo();
			}
		});
	}
	
	/**
	 * Retorna un objeto ByPass si se encuentra un by-pass activo, o nulo en caso contrario.
	 */
	public ByPass getByPassActivo() {
		// Returns the first active by-pass in iteration order; the collection is a set, so that
		// order is not fixed when more than one is active.
		return (ByPass) CollectionUtils.find(this.getByPass(), new Predicate() {
			@Override
			public boolean evaluate(Object obj) {
				ByPass bypass = (ByPass) obj;
				return bypass.isActivo();
			}
		});
	}

	/**
	 * Agrega un by-pass a la lista de by-pass del segundo factor
	 * 
	 * @param motivo
	 *            : motivo por el cual se le adiciona el by-pass al usuario
	 *            (por ejemplo, falla del dispositivo elegido, etc).
	 * @param nroHoras
	 *            : cantidad de horas para auto-terminar el by-pass (desde su
	 *            creacion). Si es nulo, nunca se autotermina.
	 * @param usuarioAdmin
	 *            : nombre del usuario que adiciona el by-pass (un usuario
	 *            administrador)
	 * @param nroOperacionesAutorizadas
	 *            : cantidad total de operaciones (por ejemplo, logins de
	 *            homebanking) donde se autoriza a usar el by-pass.
	 */
	public void addByPass(String motivo, Long nroHoras, String usuarioAdmin, Long nroOperacionesAutorizadas) {
		//En el caso de que la persona ya tenga el By Pass activo actualmente
		//no genera un By Pass nuevo
		if (!this.isByPassed()) {
			// The collection is created lazily, because an instance built by either constructor
			// starts with byPass null.
			if (this.getByPass() == null) {
				this.setByPass(CollectionFactory.createSet());
			}
			// A new by-pass is added only when none is active, so at most one active by-pass comes
			// from this method.
			this.getByPass().add(new ByPass(motivo, nroHoras, usuarioAdmin, nroOperacionesAutorizadas));
		}
	}
	
	/**
	 * Devuelve si el usuario acepto terminos y condiciones.
	 */
	public Boolean getAceptaTerminos() {
		return this.aceptaTerminos;
	}

	/**
	 * Asigna valor del field aceptaTerminos.
	 */
	public void setAceptaTerminos(Boolean aceptaTerminos) {
		this.aceptaTerminos = aceptaTerminos;
	}	

	/**
	 * Devuelve si el usuario recibio primera tarjeta coordenadas.
	 */
	public Boolean getPrimeraTarjetaCoordenada() {
		return this.primeraTarjetaCoordenada;
	}

	/**
	 * Asigna valor del field primeraTarjetaCoordenada.
	 */
	public void setPrimeraTarjetaCoordenada(Boolean primeraTarjetaCoordenada) {
		this.primeraTarjetaCoordenada = primeraTarjetaCoordenada;
	}	

	/**
	 * 
	 * @return Date
	 */
	public Date getFechaBaja() {
		return this.fechaBaja;
	}

	/**
	 * 
	 * @param fechaBaja
	 */
	public void setFechaBaja(Date fechaBaja) {
		this.fechaBaja = fechaBaja;
	}
	
}
