/*
 * Carries one prepaid card's state: account, card number, holder, status cause, blocking date,
 * available amounts, class and preloaded amount. Three setters change their input instead of only
 * storing it. setNumeroCuenta also fills the formatted account through AccountUtils.
 * setNombreApellido turns slashes into spaces. The String overload of setCausaEstado parses its
 * text and falls back to -1 when parsing fails. isCausaEstadoVigente compares the stored cause
 * with VIGENTE, and getSaldo reads the purchase amount back as a balance.
 */
package coop.bancocredicoop.dto.tarjetas.cabal.precargadas;

import com.dorberio.cbank.web.utils.AccountUtils;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

import org.apache.log4j.Logger;

public class TarjetaPrecargadaDTO implements DataTransferObject{

	/**
	 * Used only by the String overload of setCausaEstado, to log input that cannot be parsed
	 * before the -1 fallback is stored.
	 */
	private static Logger logger = Logger.getLogger(TarjetaPrecargadaDTO.class);
	private static final long serialVersionUID = 1L;
	//Si Causa Estado es 0 significa ESTADO VIGENTE
	public static final Long VIGENTE = 0L;
	
	private String numeroCuenta;
	private String numeroCuentaFormateada;
	private String numeroTarjeta;
	private String nombreApellido;
	private Long causaEstado; // 0 (cero) es activa, no bloqueada
	private String descripcionEstado = "";
	private Date fechaBloqueo;
	private Double disponibleCompra = null; 
	private Double disponibleAdelanto = null;
	private String clase;
	private Double importePrecargada;
	
	public TarjetaPrecargadaDTO() {
		
	}

	public String getNumeroCuenta() {
		return numeroCuenta;
	}

	/**
	 * Also overwrites numeroCuentaFormateada every time, so a value set earlier through
	 * setNumeroCuentaFormateada is lost. To keep a custom formatted value, set it after the
	 * account.
	 */
	public void setNumeroCuenta(String numeroCuenta) {
		this.numeroCuenta = numeroCuenta;
		this.numeroCuentaFormateada = AccountUtils.getFormattedAccount(this.numeroCuenta);
	}

	public String getNumeroCuentaFormateada() {
		return numeroCuentaFormateada;
	}

	public void setNumeroCuentaFormateada(String numeroCuentaFormateada) {
		this.numeroCuentaFormateada = numeroCuentaFormateada;
	}

	public String getNumeroTarjeta() {
		return numeroTarjeta;
	}

	public void setNumeroTarjeta(String numeroTarjeta) {
		this.numeroTarjeta = numeroTarjeta;
	}

	public String getNombreApellido() {
		return nombreApellido;
	}

	/**
	 * Replaces every slash, so "PEREZ/JUAN" is stored as "PEREZ JUAN". A null name is stored as
	 * null.
	 */
	public void setNombreApellido(String nombreApellido) {
		if (nombreApellido != null)
			this.nombreApellido = nombreApellido.replace("/", " ");
		else
			this.nombreApellido = null;
	}
	
	public Long getCausaEstado() {
		return causaEstado;
	}
	
	/**
	 * equals on Long compares by value, so any cause holding 0 counts as current. If causaEstado
	 * was never set, this call throws NullPointerException.
	 */
	public boolean isCausaEstadoVigente(){		
		return causaEstado.equals(VIGENTE);
	}


	public void setCausaEstado(Long causaEstado) {
		this.causaEstado = causaEstado;
	}
	
	/**
	 * Long.valueOf turns "0" into 0 and "12" into 12. Text such as "A1", " 0" or null throws
	 * NumberFormatException, which is logged. The cause then becomes -1, which never equals
	 * VIGENTE.
	 */
	public void setCausaEstado(String causaEstado) {
	 try {
		this.causaEstado =  Long.valueOf(causaEstado);
	} catch (NumberFormatException e) {
		logger.error("Causa estado : " + causaEstado,e);
		this.causaEstado = -1L;
		
	}
		
	}

	public String getDescripcionEstado() {
		return descripcionEstado;
	}

	public void setDescripcionEstado(String descripcionEstado) {
		this.descripcionEstado = descripcionEstado;
	}

	public Date getFechaBloqueo() {
		return fechaBloqueo;
	}

	public void setFechaBloqueo(Date fechaBloqueo) {
		this.fechaBloqueo = fechaBloqueo;
	}

	public Double getDisponibleCompra() {
		return disponibleCompra;
	}

	public void setDisponibleCompra(Double disponibleCompra) {
		this.disponibleCompra = disponibleCompra;
	}

	public Double getDisponibleAdelanto() {
		return disponibleAdelanto;
	}

	public void setDisponibleAdelanto(Double disponibleAdelanto) {
		this.disponibleAdelanto = disponibleAdelanto;
	}
	
	/**
	 * Has no field of its own; it returns disponibleCompra, so it stays null until
	 * setDisponibleCompra is called.
	 */
	public Double getSaldo() {
		return this.disponibleCompra;
	}
	
	public String getClase() {
		return clase;
	}

	public void setClase(String clase) {
		this.clase = clase;
	}

	public Double getImportePrecargada() {
		return importePrecargada;
	}

	public void setImportePrecargada(Double importePrecargada) {
		this.importePrecargada = importePrecargada;
	}

}
