package coop.bancocredicoop.dto.tarjetas.credito.cabal;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;
import java.util.Set;

/**
 * Esta clase encapsula el resultado de consultar los datos de la tarjeta Cabal
 */
public class TarjetaCreditoCabalDTO implements DataTransferObject {
	
	/**
	 * The value is fixed at 1, so any change to the fields that breaks serialization compatibility
	 * needs this number bumped.
	 */
	private static final long serialVersionUID = 1L;
	
	private String numeroCuenta;
	private String tipoUsuario;
	private String apellidoNombre;
	private String tipoCuenta;
	private String nroCuitTitular;
	/**
	 * This is a String, not a Boolean. The shown code never checks its values, so callers decide
	 * what counts as yes.
	 */
	private String tieneCuentaCtaKadicard; // Tiene Cuenta CaCA- Kadicard
	private Integer componente;
	private String sucursalEmisora;
	/**
	 * The field name is spelled codSocursalEmisora, and its getter and setter use the same
	 * spelling. Any mapping by property name must use it exactly.
	 */
	private Integer codSocursalEmisora;
	private String entidadEmisora;
	private Integer codEntidadEmisora;
	/**
	 * These dates bound a debit query. This class does not check that the start date comes before
	 * the end date.
	 */
	private Date fechaDesdeConsultaDebito;
	private Date fechaHastaConsultaDebito;
	
	//types
	private InformacionCuentaTarjetaCreditoCablaDTO informacionCuentaDTO;
	/**
	 * The set fields start as null, not empty. Readers must check for null before iterating over
	 * them.
	 */
	private Set<InformeAnualConsumosTarjetaCreditoCabalDTO> listaInformeAnualConsumoDTOs;
	private Set<DisponibleTarjetaCreditoCabalDTO> listaDisponibleTarjetaCreditoCabalDTOs;
	private MovimientoTarjetaCreditoCabalDTO movimientoTarjetaCreditoCabalDTO;
	private Set<DebitoAutomaticoTarjetaCreditoCabalDTO> listaDebitoAutomaticoDTOs;

	
	/**
	 * @return Returns the numeroCuenta.
	 */
	public String getNumeroCuenta() {
		return this.numeroCuenta;
	}
	/**
	 * @param numeroCuenta The numeroCuenta to set.
	 */
	public void setNumeroCuenta(String numeroCuenta) {
		this.numeroCuenta = numeroCuenta;
	}
	/**
	 * @return Returns the apellidoNombre.
	 */
	public String getApellidoNombre() {
		return this.apellidoNombre;
	}
	/**
	 * @param apellidoNombre The apellidoNombre to set.
	 */
	public void setApellidoNombre(String apellidoNombre) {
		this.apellidoNombre = apellidoNombre;
	}
	/**
	 * @return Returns the tipoCuenta.
	 */
	public String getTipoCuenta() {
		return this.tipoCuenta;
	}
	/**
	 * @param tipoCuenta The tipoCuenta to set.
	 */
	public void setTipoCuenta(String tipoCuenta) {
		this.tipoCuenta = tipoCuenta;
	}
	/**
	 * @return Returns the nroCuitTitular.
	 */
	public String getNroCuitTitular() {
		return this.nroCuitTitular;
	}
	/**
	 * @param nroCuitTitular The nroCuitTitular to set.
	 */
	public void setNroCuitTitular(String nroCuitTitular) {
		this.nroCuitTitular = nroCuitTitular;
	}
	/**
	 * @return Returns the sucursalEmisora.
	 */
	public String getSucursalEmisora() {
		return this.sucursalEmisora;
	}
	/**
	 * @param sucursalEmisora The sucursalEmisora to set.
	 */
	public void setSucursalEmisora(String sucursalEmisora) {
		this.sucursalEmisora = sucursalEmisora;
	}
	/**
	 * @return Returns the entidadEmisora.
	 */
	public String getEntidadEmisora() {
		return this.entidadEmisora;
	}
	/**
	 * @param entidadEmisora The entidadEmisora to set.
	 */
	public void setEntidadEmisora(String entidadEmisora) {
		this.entidadEmisora = entidadEmisora;
	}
	
	
	/**
	 * @return Returns the codSocursalEmisora.
	 */
	public Integer getCodSocursalEmisora() {
		return this.codSocursalEmisora;
	}
	
	/**
	 * @param codSocursalEmisora The codSocursalEmisora to set.
	 */
	public void setCodSocursalEmisora(Integer codSocursalEmisora) {
		this.codSocursalEmisora = codSocursalEmisora;
	}
	
	/**
	 * @return Returns the codEntidadEmisora.
	 */
	public Integer getCodEntidadEmisoraEmisora() {
		return this.codEntidadEmisora;
	}
	
	/**
	 * @param codEntidadEmisoraEmisora The codEntidadEmisora to set.
	 */
	public void setCodEntidadEmisoraEmisora(Integer codEntidadEmisoraEmisora) {
		// The accessor pair is named getCodEntidadEmisoraEmisora and setCodEntidadEmisoraEmisora,
		// yet it reads and writes codEntidadEmisora. Bean-style mapping by property name sees the
		// property as codEntidadEmisoraEmisora, not codEntidadEmisora.
		this.codEntidadEmisora = codEntidadEmisoraEmisora;
	}
	/**
	 * @return Returns the tieneCuentaCtaKadicard.
	 */
	public String getTieneCuentaCtaKadicard() {
		return this.tieneCuentaCtaKadicard;
	}
	/**
	 * @param tieneCuentaCtaKadicard The tieneCuentaCtaKadicard to set.
	 */
	public void setTieneCuentaCtaKadicard(String tieneCuentaCtaKadicard) {
		this.tieneCuentaCtaKadicard = tieneCuentaCtaKadicard;
	}
	/**
	 * @return Returns the componente.
	 */
	public Integer getComponente() {
		return this.componente;
	}
	/**
	 * @param componente The componente to set.
	 */
	public void setComponente(Integer componente) {
		this.componente = componente;
	}
	/**
	 * @return Returns the listaDisponibleTarjetaCreditoCabalDTOs.
	 */
	public Set<DisponibleTarjetaCreditoCabalDTO> getListaDisponibleTarjetaCreditoCabalDTOs() {
		return this.listaDisponibleTarjetaCreditoCabalDTOs;
	}
	/**
	 * @param listaDisponibleTarjetaCreditoCabalDTOs The listaDisponibleTarjetaCreditoCabalDTOs to set.
	 */
	public void setListaDisponibleTarjetaCreditoCabalDTOs(
			Set<DisponibleTarjetaCreditoCabalDTO> listaDisponibleTarjetaCreditoCabalDTOs) {
		this.listaDisponibleTarjetaCreditoCabalDTOs = listaDisponibleTarjetaCreditoCabalDTOs;
	}
	/**
	 * @return Returns the movimientoTarjetaCreditoCabalDTO.
	 */
	public MovimientoTarjetaCreditoCabalDTO getMovimientoTarjetaCreditoCabalDTO() {
		return this.movimientoTarjetaCreditoCabalDTO;
	}
	/**
	 * @param movimientoTarjetaCreditoCabalDTO The movimientoTarjetaCreditoCabalDTO to set.
	 */
	public void setMovimientoTarjetaCreditoCabalDTO(
			MovimientoTarjetaCreditoCabalDTO movimientoTarjetaCreditoCabalDTO) {
		this.movimientoTarjetaCreditoCabalDTO = movimientoTarjetaCreditoCabalDTO;
	}
		
	/**
	 * @return Returns the fechaDesdeConsultaDebito.
	 */
	public Date getFechaDesdeConsultaDebito() {
		return this.fechaDesdeConsultaDebito;
	}
	/**
	 * @param fechaDesdeConsultaDebito The fechaDesdeConsultaDebito to set.
	 */
	public void setFechaDesdeConsultaDebito(Date fechaDesdeConsultaDebito) {
		this.fechaDesdeConsultaDebito = fechaDesdeConsultaDebito;
	}
	/**
	 * @return Returns the fechaHastaConsultaDebito.
	 */
	public Date getFechaHastaConsultaDebito() {
		return this.fechaHastaConsultaDebito;
	}
	/**
	 * @param fechaHastaConsultaDebito The fechaHastaConsultaDebito to set.
	 */
	public void setFechaHastaConsultaDebito(Date fechaHastaConsultaDebito) {
		this.fechaHastaConsultaDebito = fechaHastaConsultaDebito;
	}
	
	/**
	 * @return Returns the listaDebitoAutomaticoDTOs.
	 */
	public Set<DebitoAutomaticoTarjetaCreditoCabalDTO> getListaDebitoAutomaticoDTOs() {
		return this.listaDebitoAutomaticoDTOs;
	}
	/**
	 * @param listaDebitoAutomaticoDTOs The listaDebitoAutomaticoDTOs to set.
	 */
	public void setListaDebitoAutomaticoDTOs(
			Set<DebitoAutomaticoTarjetaCreditoCabalDTO> listaDebitoAutomaticoDTOs) {
		this.listaDebitoAutomaticoDTOs = listaDebitoAutomaticoDTOs;
	}
	/**
	 * @return Returns the listaInformeAnualConsumoDTOs.
	 */
	public Set<InformeAnualConsumosTarjetaCreditoCabalDTO> getListaInformeAnualConsumoDTOs() {
		return this.listaInformeAnualConsumoDTOs;
	}
	/**
	 * @param listaInformeAnualConsumoDTOs The listaInformeAnualConsumoDTOs to set.
	 */
	public void setListaInformeAnualConsumoDTOs(
			Set<InformeAnualConsumosTarjetaCreditoCabalDTO> listaInformeAnualConsumoDTOs) {
		this.listaInformeAnualConsumoDTOs = listaInformeAnualConsumoDTOs;
	}
	/**
	 * @return Returns the informacionCuentaDTO.
	 */
	public InformacionCuentaTarjetaCreditoCablaDTO getInformacionCuentaDTO() {
		return this.informacionCuentaDTO;
	}
	/**
	 * @param informacionCuentaDTO The informacionCuentaDTO to set.
	 */
	public void setInformacionCuentaDTO(
			InformacionCuentaTarjetaCreditoCablaDTO informacionCuentaDTO) {
		this.informacionCuentaDTO = informacionCuentaDTO;
	}
	
	/**
	 * @return Returns the tipoUsuario.
	 */
	public String getTipoUsuario() {
		return this.tipoUsuario;
	}
	/**
	 * @param tipoUsuario The tipoUsuario to set.
	 */
	public void setTipoUsuario(String tipoUsuario) {
		this.tipoUsuario = tipoUsuario;
	}
	
	/**
	 * Returns a boxed Boolean, but the value is never null: it is either true or false, or the
	 * call throws.
	 */
	public Boolean esTitular(){		
		// Matches only when componente is exactly 1, compared as text: 1 gives true, while 2 or 10
		// give false. A null componente throws NullPointerException here rather than returning
		// false, so set componente before calling this.
		return componente.toString().equalsIgnoreCase("1");
	}
	
}
