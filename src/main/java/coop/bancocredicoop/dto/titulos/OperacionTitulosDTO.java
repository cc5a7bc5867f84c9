package coop.bancocredicoop.dto.titulos;

import com.dorberio.cbank.domain.dto.connector.esb.titulos.ConsultaDTO;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.List;

/**
 * Esta clase encapsula cualquier opercion de titulos.
 */

public class OperacionTitulosDTO extends ConsultaDTO implements DataTransferObject {
	
	/**
	 * This explicit serialVersionUID must stay unchanged to keep reading forms that were
	 * serialized earlier. The parent ConsultaDTO must also be serializable for its fields to be
	 * carried.
	 */
	private static final long serialVersionUID = -6332017620764869502L;
	
    // Datos genericos
	private String ctaComitente;
	private String tipoCtaImputada;
	private String sucCtaImputada;
	private String nroCtaImputada;
	/* Compra */
	private String codInternoEspecie;
	/**
	 * The prices and amounts are held as Double, so they carry binary floating-point rounding, for
	 * example 0.1 + 0.2 is not exactly 0.3.
	 */
	private Double precioVN;
	private Double cantidadVE;
	private Double montoDebitar;
	/**
	 * plazo is stored as a Long whichever setPlazo overload is used.
	 */
	private Long plazo;
	/* Colocaciones Primarias */
	private String mercado;
	private Double precioLimite;
    private Double cantidadVN;
	/* Colocaciones Primarias y Compras */
	private List firmantes = CollectionFactory.createList();
	
	/* Open Trade */
	private String tipoAccion;
	private Long   tipoOperacion;
	private Long   secuencia;

    /**
     * @return the montoDebitar
     */
    public Double getMontoDebitar() {
        return montoDebitar;
    }
    /**
     * @param montoDebitar the montoDebitar to set
     */
    public void setMontoDebitar(Double montoDebitar) {
        this.montoDebitar = montoDebitar;
    }
	/**
	 * @return Returns the ctaComitente.
	 */
	public String getCtaComitente() {
		return this.ctaComitente;
	}
	/**
	 * @param ctaComitente The ctaComitente to set.
	 */
	public void setCtaComitente(String ctaComitente) {
		this.ctaComitente = ctaComitente;
	}
	/**
	 * @return Returns the codInternoEspecie.
	 */
	public String getCodInternoEspecie() {
		return this.codInternoEspecie;
	}
	/**
	 * @param codInternoEspecie The codInternoEspecie to set.
	 */
	public void setCodInternoEspecie(String codInternoEspecie) {
		this.codInternoEspecie = codInternoEspecie;
	}
	/**
	 * @return Returns the precioVN.
	 */
	public Double getPrecioVN() {
		return this.precioVN;
	}
	/**
	 * @param precioVN The precioVN to set.
	 */
	public void setPrecioVN(Double precioVN) {
		this.precioVN = precioVN;
	}
	/**
	 * @return Returns the cantidadVE.
	 */
	public Double getCantidadVE() {
		return this.cantidadVE;
	}
	/**
	 * @param cantidadVE The cantidadVE to set.
	 */
	public void setCantidadVE(Double cantidadVE) {
		this.cantidadVE = cantidadVE;
	}
	/**
	 * @return Returns the firmantes.
	 */
	public List getFirmantes() {
		return this.firmantes;
	}
	/**
	 * @param firmantes The firmantes to set.
	 */
	public void setFirmantes(List firmantes) {
		this.firmantes = firmantes;
	}
	/**
	 * @return Returns the tipoOperacion.
	 */
	public Long getTipoOperacion() {
		return this.tipoOperacion;
	}

	/**
	 * @param tipoOperacion The tipoOperacion to set.
	 */
	public void setTipoOperacion(Long tipoOperacion) {
		this.tipoOperacion = tipoOperacion;
	}

	/**
	 * @return Returns the tipoAccion.
	 */
	public String getTipoAccion() {
		return this.tipoAccion;
	}
	/**
	 * @param tipoAccion The tipoAccion to set.
	 */
	public void setTipoAccion(String tipoAccion) {
		this.tipoAccion = tipoAccion;
	}
	/**
	 * @return the secuencia
	 */
	public Long getSecuencia() {
		return this.secuencia;
	}
	/**
	 * @param secuencia the secuencia to set
	 */
	public void setSecuencia(Long secuencia) {
		this.secuencia = secuencia;
	}
	/**
	 * @return the tipoCtaImputada
	 */
	public String getTipoCtaImputada() {
		return this.tipoCtaImputada;
	}
	/**
	 * @param tipoCtaImputada the tipoCtaImputada to set
	 */
	public void setTipoCtaImputada(String tipoCtaImputada) {
		this.tipoCtaImputada = tipoCtaImputada;
	}
	/**
	 * @return the sucCtaImputada
	 */
	public String getSucCtaImputada() {
		return this.sucCtaImputada;
	}
	/**
	 * @param sucCtaImputada the sucCtaImputada to set
	 */
	public void setSucCtaImputada(String sucCtaImputada) {
		this.sucCtaImputada = sucCtaImputada;
	}
	/**
	 * @return the nroCtaImputada
	 */
	public String getNroCtaImputada() {
		return this.nroCtaImputada;
	}
	/**
	 * @param nroCtaImputada the nroCtaImputada to set
	 */
	public void setNroCtaImputada(String nroCtaImputada) {
		this.nroCtaImputada = nroCtaImputada;
	}
	/**
	 * @return the plazo
	 */
	public Long getPlazo() {
		return this.plazo;
	}
	/**
	 * @param plazo the plazo to set
	 */
	public void setPlazo(Long plazo) {
		this.plazo = plazo;
	}
	
	/**
	 * @param plazo the plazo to set
	 */
	public void setPlazo(Double plazo) {
		// This narrows the double by truncating toward zero, so 30.9 becomes 30 and -1.5 becomes
		// -1. A null Double throws NullPointerException. Because both overloads exist, passing a
		// literal null to setPlazo is an ambiguous call and will not compile without a cast.
		this.plazo = plazo.longValue();
	}
	/**
	 * @return the mercado
	 */
	public String getMercado() {
		return this.mercado;
	}
	/**
	 * @param mercado the mercado to set
	 */
	public void setMercado(String mercado) {
		this.mercado = mercado;
	}
	/**
	 * @return the precioLimite
	 */
	public Double getPrecioLimite() {
		return this.precioLimite;
	}
	/**
	 * @param precioLimite the precioLimite to set
	 */
	public void setPrecioLimite(Double precioLimite) {
		this.precioLimite = precioLimite;
	}
	/**
	 * @return the cantidadVN
	 */
	public Double getCantidadVN() {
		return this.cantidadVN;
	}
	/**
	 * @param cantidadVN the cantidadVN to set
	 */
	public void setCantidadVN(Double cantidadVN) {
		this.cantidadVN = cantidadVN;
	}
}
