package coop.bancocredicoop.domain.segundofactor;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.DateUtils;

import java.util.Date;

/**
 * Entidad que representa un by-pass del segundo factor.
 */
public class ByPass implements Persistible {

	// Propiedades

	private Long id;

	/**
	 * Free-text reason given by the administrator when the by-pass is created.
	 */
	private String motivo;

	private Date fechaDesde;

	private Date fechaHasta;

	private String usuarioAdmin;

	/**
	 * A null value means the by-pass has no operation limit and only fechaHasta can end it.
	 */
	private Long nroOperacionesAutorizadas;

	private Long nroOperacionesRealizadas;

	/**
	 * Constructor sin parametros
	 */
	public ByPass() {
	}
	
	/**
	 * Crea un by-pass
	 * @param motivo : motivo por el cual se le adiciona el by-pass al usuario (por ejemplo, falla del dispositivo elegido, etc).
	 * @param nroHoras : cantidad de horas para auto-terminar el by-pass (desde su creacion). Si es nulo, nunca se autotermina.
	 * @param usuarioAdmin : nombre del usuario que adiciona el by-pass (un usuario administrador)
	 * @param nroOperacionesAutorizadas : cantidad total de operaciones (por ejemplo, logins de homebanking)
	 * donde se autoriza a usar el by-pass.
	 */
	public ByPass(String motivo, Long nroHoras, String usuarioAdmin, Long nroOperacionesAutorizadas) {
		this.motivo = motivo;
		// fechaDesde is always the creation instant; the expiry in fechaHasta is measured from
		// this same Date.
		this.fechaDesde = new Date();
		if (nroHoras != null) {
			// nroHoras is converted to milliseconds as a long, so 2 hours gives 2 * 3,600,000 =
			// 7,200,000 ms added to fechaDesde.
			this.fechaHasta = DateUtils.addTimeMillisecond(this.fechaDesde, nroHoras * 1000 * 60 * 60);
		}
		this.usuarioAdmin = usuarioAdmin;
		this.nroOperacionesAutorizadas = nroOperacionesAutorizadas;
		// The counter starts at zero so a new by-pass is active while nroOperacionesAutorizadas is
		// above zero.
		this.nroOperacionesRealizadas = new Long(0);
	}
	
	
	
	/**
	 * Retorna verdadero si y solo si el by-pass está activo. Es decir, si nunca se terminó (su fecha de
	 * terminación es nula) o es posterior al día actual, y la cantidad de operaciones realizadas es menor
	 * a la cantidad de operaciones autorizadas.
	 */
	public boolean isActivo() {
		// With no end date only the operation count decides; if nroOperacionesAutorizadas is also
		// null, the by-pass has no limit and stays active.
		if (this.fechaHasta == null) {
			return (this.nroOperacionesAutorizadas == null)
			|| (this.nroOperacionesRealizadas < this.nroOperacionesAutorizadas);
		} else if (this.nroOperacionesAutorizadas == null) {
			// With no operation limit only the end date decides; the by-pass stays active until
			// fechaHasta passes.
			return (this.fechaHasta.after(new Date()));
		} else {
			// Both limits apply: for example 3 authorized and 3 performed is inactive even before
			// fechaHasta.
			return (this.nroOperacionesAutorizadas > this.nroOperacionesRealizadas)
			&& (this.fechaHasta.after(new Date()));
		}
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
	 * @return the motivo
	 */
	public String getMotivo() {
		return this.motivo;
	}

	/**
	 * @param motivo
	 *            the motivo to set
	 */
	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	/**
	 * @return the fechaDesde
	 */
	public Date getFechaDesde() {
		return this.fechaDesde;
	}

	/**
	 * @param fechaDesde
	 *            the fechaDesde to set
	 */
	public void setFechaDesde(Date fechaDesde) {
		this.fechaDesde = fechaDesde;
	}

	/**
	 * @return the fechaHasta
	 */
	public Date getFechaHasta() {
		return this.fechaHasta;
	}

	/**
	 * @param fechaHasta
	 *            the fechaHasta to set
	 */
	public void setFechaHasta(Date fechaHasta) {
		this.fechaHasta = fechaHasta;
	}

	/**
	 * @return the usuarioAdmin
	 */
	public String getUsuarioAdmin() {
		return this.usuarioAdmin;
	}

	/**
	 * @param usuarioAdmin
	 *            the usuarioAdmin to set
	 */
	public void setUsuarioAdmin(String usuarioAdmin) {
		this.usuarioAdmin = usuarioAdmin;
	}

	/**
	 * Termina el by-pass (asigna la fecha de finalizacion como el dia de hoy)
	 */
	public void terminar() {
		// Setting fechaHasta to now makes isActivo return false from then on, since after(new
		// Date()) no longer holds.
		this.setFechaHasta(new Date());
	}

	
	
	/**
	 * @return the nroOperacionesAutorizadas
	 */
	public Long getNroOperacionesAutorizadas() {
		return nroOperacionesAutorizadas;
	}

	/**
	 * @param nroOperacionesAutorizadas the nroOperacionesAutorizadas to set
	 */
	public void setNroOperacionesAutorizadas(Long nroOperacionesAutorizadas) {
		this.nroOperacionesAutorizadas = nroOperacionesAutorizadas;
	}

	/**
	 * @return the nroOperacionesRealizadas
	 */
	public Long getNroOperacionesRealizadas() {
		return nroOperacionesRealizadas;
	}

	/**
	 * @param nroOperacionesRealizadas the nroOperacionesRealizadas to set
	 */
	public void setNroOperacionesRealizadas(Long nroOperacionesRealizadas) {
		this.nroOperacionesRealizadas = nroOperacionesRealizadas;
	}
}
