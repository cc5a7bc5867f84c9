/*
 * Holds one payment order within a settlement request: currency, amount, dates, the party that
 * ordered it and a foreign-currency account, all set and read through plain accessors. Equality
 * and hashing rest only on claseSolicitud, numeroOperacion and secuencia, so two orders with those
 * three values equal count as the same order in hash-based collections whatever their other fields
 * hold. equals also accepts a text key in the form claseSolicitud-numeroOperacion-secuencia, so an
 * order can be matched against a plain string identifier.
 */
package coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.math.BigDecimal;
import java.util.Date;

import org.apache.log4j.Logger;

public class SolLiquidacionOrdenPagoDatosOrdenDTO implements DataTransferObject 
{
	/**
	 * Used only by equals, to log a text key that cannot be parsed.
	 */
	private static Logger logger = Logger.getLogger(SolLiquidacionOrdenPagoDatosOrdenDTO.class);
	private static final long serialVersionUID = 7716270353404748525L;
	
    /**
     * Not part of equality or hashing; claseSolicitud is the class that identifies the order.
     */
    private Integer clase ;
    private Integer claseSolicitud;
    private Integer numeroOperacion;
    private String codDivisa;
    private String descDivisa;
    private String simbDivisa;
    private BigDecimal importe;
    private Integer secuencia;
    private Date fechaLimite;
    private Date fechaAlta;
    private Date fechaDisponibilidad;
    private String descripcionClase;
    /**
     * Starts true, so an order counts as valid until setValida(false) is called.
     */
    private boolean valida = true;
    
    private Integer acreditacionCtaMonExt;
    
    /**
     * Has package access, so classes in this package can also reach it directly without going
     * through the accessors.
     */
    SolLiquidacionOrdenPagoCuentaDivisaDTO cuentaDivisaDto;
    
    private SolLiquidacionOrdenPagoOrdenanteDTO ordenante;
    
    /**
     * Compara contra otra orden o contra una clave "claseSolicitud-numeroOperacion-secuencia".
     */
    @Override
    public boolean equals(Object obj) 
    {
    	// Text branch: the key is split on '-' and each of the first three parts is parsed as an
    	// Integer; any parts beyond the third are ignored. For example "3-1200-1" matches an order
    	// with claseSolicitud 3, numeroOperacion 1200 and secuencia 1.
    	if (obj instanceof String){
    		String claveNumero = (String) obj;
    		try {
    			String[] claseNumero = claveNumero.split("-");
    			Integer claseSolicitud = new Integer(claseNumero[0]);
    			Integer numeroOperacion = new Integer(claseNumero[1]);
    			Integer secuencia = new Integer(claseNumero[2]);
    			if (claseSolicitud.equals(this.claseSolicitud) && numeroOperacion.equals(this.numeroOperacion) && secuencia.equals(this.secuencia) ) {
    				return true;
    			} else {
    				return false;
    			}
    			
    		} catch (Exception e) {
    			// A key with fewer than three parts, or with a part that is not a whole number,
    			// lands here, so a malformed key is logged and compared unequal instead of
    			// throwing.
    			logger.error("", e);
    			return false;
    		}
    		
    	} else if(obj instanceof SolLiquidacionOrdenPagoDatosOrdenDTO){
    		// Order branch: all three identifying fields must be equal; clase, importe, the dates
    		// and the other fields play no part.
    		if(((SolLiquidacionOrdenPagoDatosOrdenDTO) obj).numeroOperacion.equals(this.numeroOperacion) && 
        	   ((SolLiquidacionOrdenPagoDatosOrdenDTO) obj).claseSolicitud.equals(this.claseSolicitud) && 
        	   ((SolLiquidacionOrdenPagoDatosOrdenDTO) obj).secuencia.equals(this.secuencia)){
            	return true;
    		} else {
    			return false;
    		}
    	} else {
    		// Any other type, including null, is never equal.
    		return false;
    	}
    }
    
    @Override
    public int hashCode() 
    {
    	// Combines the same three fields that equals compares, with a null field counting as 0.
    	// For claseSolicitud 3, numeroOperacion 1200 and secuencia 1 the result goes 3, then
    	// 31*3+1200=1293, then 31*1293+1=40084.
    	int result = claseSolicitud == null ? 0 : claseSolicitud.hashCode();
    	result = 31 * result + (numeroOperacion == null ? 0 : numeroOperacion.hashCode());
    	result = 31 * result + (secuencia == null ? 0 : secuencia.hashCode());
    	return result;
    }
    
	public Integer getClase() {
		return clase;
	}
	
	public void setClase(Integer clase) {
		this.clase = clase;
	}
	
	public Integer getNumeroOperacion() {
		return numeroOperacion;
	}
	
	public void setNumeroOperacion(Integer numeroOperacion) {
		this.numeroOperacion = numeroOperacion;
	}
	
	public BigDecimal getImporte() {
		return importe;
	}
	
	public void setImporte(BigDecimal importe) {
		this.importe = importe;
	}
	
	public Integer getSecuencia() {
		return secuencia;
	}
	
	public void setSecuencia(Integer secuencia) {
		this.secuencia = secuencia;
	}
	
	public Date getFechaLimite() {
		return fechaLimite;
	}
	public void setFechaLimite(Date fechaLimite) {
		this.fechaLimite = fechaLimite;
	}
	public Date getFechaAlta() {
		return fechaAlta;
	}
	public void setFechaAlta(Date fechaAlta) {
		this.fechaAlta = fechaAlta;
	}
	public Date getFechaDisponibilidad() {
		return fechaDisponibilidad;
	}
	public void setFechaDisponibilidad(Date fechaDisponibilidad) {
		this.fechaDisponibilidad = fechaDisponibilidad;
	}

	public boolean isValida() {
		return valida;
	}

	public void setValida(boolean valida) {
		this.valida = valida;
	}

	/**
	 * @return the ordenante
	 */
	public SolLiquidacionOrdenPagoOrdenanteDTO getOrdenante() {
		return ordenante;
	}

	/**
	 * @param ordenante the ordenante to set
	 */
	public void setOrdenante(SolLiquidacionOrdenPagoOrdenanteDTO ordenante) {
		this.ordenante = ordenante;
	}
	public String getCodDivisa() {
		return codDivisa;
	}

	public void setCodDivisa(String codDivisa) {
		this.codDivisa = codDivisa;
	}

	public String getDescDivisa() {
		return descDivisa;
	}

	public void setDescDivisa(String descDivisa) {
		this.descDivisa = descDivisa;
	}

	public String getSimbDivisa() {
		return simbDivisa;
	}

	public void setSimbDivisa(String simbDivisa) {
		this.simbDivisa = simbDivisa;
	}

	/**
	 * @return the descripcionClase
	 */
	public String getDescripcionClase() {
		return descripcionClase;
	}

	/**
	 * @param descripcionClase the descripcionClase to set
	 */
	public void setDescripcionClase(String descripcionClase) {
		this.descripcionClase = descripcionClase;
	}

	/**
	 * @return the claseSolicitud
	 */
	public Integer getClaseSolicitud() {
		return claseSolicitud;
	}

	/**
	 * @param claseSolicitud the claseSolicitud to set
	 */
	public void setClaseSolicitud(Integer claseSolicitud) {
		this.claseSolicitud = claseSolicitud;
	}

	/**
	 * @return the acreditacionCtaMonExt
	 */
	public Integer getAcreditacionCtaMonExt() {
		return acreditacionCtaMonExt;
	}

	/**
	 * @param acreditacionCtaMonExt
	 *            the acreditacionCtaMonExt to set
	 */
	public void setAcreditacionCtaMonExt(Integer acreditacionCtaMonExt) {
		this.acreditacionCtaMonExt = acreditacionCtaMonExt;
	}

	/**
	 * @return the cuentaDivisaDto
	 */
	public SolLiquidacionOrdenPagoCuentaDivisaDTO getCuentaDivisaDto() {
		return cuentaDivisaDto;
	}

	/**
	 * @param cuentaDivisaDto
	 *            the cuentaDivisaDto to set
	 */
	public void setCuentaDivisaDto(SolLiquidacionOrdenPagoCuentaDivisaDTO cuentaDivisaDto) {
		this.cuentaDivisaDto = cuentaDivisaDto;
	}

	
}
