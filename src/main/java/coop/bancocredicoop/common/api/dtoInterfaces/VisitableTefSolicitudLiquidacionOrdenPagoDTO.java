package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago.SolLiquidacionOrdenPagoCuentaDivisaDTO;
import coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago.SolLiquidacionOrdenPagoDatosAcreditacionCuentaDTO;

import java.util.Collection;
import java.util.Date;
import java.util.Set;

/**
 * Contract for a payment-order settlement request carried as a visitable DTO. All numeric and flag
 * members are wrapper types, so an unset value reads as null rather than zero or false, and
 * callers must check before unboxing. Collections and sets are raw types, so element types are not
 * checked at compile time; readers must cast each element themselves. The array members are
 * returned and accepted as arrays, and this contract does not say whether an implementation copies
 * them.
 */
public interface VisitableTefSolicitudLiquidacionOrdenPagoDTO extends VisitableTefDTO {

	/**
	 * Identifier of the person in T24, held as a Long; null means not yet set.
	 */
	public Long getIdPersonaT24();
	public void setIdPersonaT24(Long idPersonaT24);

	/**
	 * Identifier of the banking operation, held separately from the T24 person identifier above.
	 */
	public Long getIdOperacionBanca();
	public void setIdOperacionBanca(Long idOperacionBanca);
	
	/**
	 * Clase and claseSolicitud are two distinct Integer members. Setting one does not set the
	 * other.
	 */
	public Integer getClase();
	public void setClase(Integer clase);
	
	/**
	 * The setter parameter name differs from the property name, but the property accessed is still
	 * claseSolicitud.
	 */
	public Integer getClaseSolicitud();
	public void setClaseSolicitud(Integer mClaseSolicitud);
	
	/**
	 * Text paired with the clase code; nothing in this contract keeps the two in step.
	 */
	public String getDescripcionClase();
	public void setDescripcionClase(String descripcionClase);

	 /**
     * @return Integer
     */
    public Integer getNumeroOperacion();

    /**
     * @param numeroOperacion The numeroOperacion to set.
     */
    public void setNumeroOperacion( Integer numeroOperacion );

    /**
     * @return Short
     */
    public Short getDivisa();

    /**
     * @param divisa The divisa to set.
     */
    public void setDivisa( Short divisa );

    /**
     * @return String
     */
    public String getMonedaOrdenPago();

    /**
     * @param monedaOrdenPago The monedaOrdenPago to set.
     */
    public void setMonedaOrdenPago( String monedaOrdenPago );

    /**
     * @return Double
     */
    public Double getImporteOrdenPago();

    /**
     * @param importeOrdenPago The importeOrdenPago to set.
     */
    public void setImporteOrdenPago( Double importeOrdenPago );

    /**
     * @return Date
     */
    public Date getFechaAltaOrdenPago();

    /**
     * @param fechaAltaOrdenPago The fechaAltaOrdenPago to set.
     */
    public void setFechaAltaOrdenPago( Date fechaAltaOrdenPago );

    /**
     * @return Date
     */
    public Date getFechaLimiteOrdenPago();

    /**
     * @param fechaLimiteOrdenPago The fechaLimiteOrdenPago to set.
     */
    public void setFechaLimiteOrdenPago( Date fechaLimiteOrdenPago );

    /**
     * @return Date
     */
    public Date getFechaDisponibleFondos();

    /**
     * @param fechaDisponibleFondos The fechaDisponibleFondos to set.
     */
    public void setFechaDisponibleFondos( Date fechaDisponibleFondos );

    /**
     * @return Short
     */
    public Short getOrigenFondos();

    /**
     * @param origenFondos The origenFondos to set.
     */
    public void setOrigenFondos( Short origenFondos );

    /**
     * @return Double
     */
    public Double getImporteTotalLiquidacion();

    /**
     * @param importeTotalLiquidacion The importeTotalLiquidacion to set.
     */
    public void setImporteTotalLiquidacion( Double importeTotalLiquidacion );

    /**
     * @return String
     */
    public String getExtOrdenante();

    /**
     * @param extOrdenante The extOrdenante to set.
     */
    public void setExtOrdenante( String extOrdenante );

    /**
     * @return String
     */
    public String getDireccionExtOrdenante();

    /**
     * @param direccionExtOrdenante The direccionExtOrdenante to set.
     */
    public void setDireccionExtOrdenante( String direccionExtOrdenante );

    /**
     * @return String
     */
    public String getCodigoPaisExtOrdenante();

    /**
     * @param codigoPaisExtOrdenante The codigoPaisExtOrdenante to set.
     */
    public void setCodigoPaisExtOrdenante( String codigoPaisExtOrdenante );

    /**
     * @return Boolean
     */
    public Boolean getPrestamo();

    /**
     * @param prestamo The prestamo to set.
     */
    public void setPrestamo( Boolean prestamo );

    /**
     * @return Double
     */
    public Double getRecord();

    /**
     * @param record The record to set.
     */
    public void setRecord( Double record );

    /**
     * @return Double
     */
    public Double getTasa();

    /**
     * @param tasa The tasa to set.
     */
    public void setTasa( Double tasa );

    /**
     * @return Short
     */
    public Short getTipoAcreedor();

    /**
     * @param tipoAcreedor The tipoAcreedor to set.
     */
    public void setTipoAcreedor( Short tipoAcreedor );

    /**
     * @return Short
     */
    public Short getPlazoEmbarque();

    /**
     * @param plazoEmbarque The plazoEmbarque to set.
     */
    public void setPlazoEmbarque( Short plazoEmbarque );

    /**
     * @return Integer
     */
    public Integer getCorredorCambio();

    /**
     * @param corredorCambio The corredorCambio to set.
     */
    public void setCorredorCambio( Integer corredorCambio );

    /**
     * @return String
     */
    public String getCorredorCambioDescripcion();

    /**
     * @param corredorCambioDescripcion The corredorCambioDescripcion to set.
     */
    public void setCorredorCambioDescripcion( String corredorCambioDescripcion );

    /**
     * @return String
     */
    public String getDescripcion();

    /**
     * @param descripcion The descripcion to set.
     */
    public void setDescripcion( String descripcion );

    /**
     * @return Date
     */
    public Date getFechaEstimadaEmbarque();

    /**
     * @param fechaEstimadaEmbarque The fechaEstimadaEmbarque to set.
     */
    public void setFechaEstimadaEmbarque( Date fechaEstimadaEmbarque );

    /**
     * @return Short
     */
    public Short getPlazo();

    /**
     * @param plazo The plazo to set.
     */
    public void setPlazo( Short plazo );

    /**
     * @return String[]
     */
    public String[] getPosicionArancelariaArr();

    /**
     * @param posicionArancelariaArr The posicionArancelariaArr to set.
     */
    public void setPosicionArancelariaArr( String[] posicionArancelariaArr );

    /**
     * @return String[]
     */
    public String[] getNumeroDeAcuerdoArr();

    /**
     * @param numeroDeAcuerdoArr The numeroDeAcuerdoArr to set.
     */
    public void setNumeroDeAcuerdoArr( String[] numeroDeAcuerdoArr );

    /**
     * @return Integer
     */
    public Integer getBancoSeguimiento();

    /**
     * @param bancoSeguimiento The bancoSeguimiento to set.
     */
    public void setBancoSeguimiento( Integer bancoSeguimiento );

    /**
     * @return Date
     */
    public Date getFechaVtoAfectacionPrefinanciacion();

    /**
     * @param fechaVtoAfectacionPrefinanciacion The fechaVtoAfectacionPrefinanciacion to set.
     */
    public void setFechaVtoAfectacionPrefinanciacion( Date fechaVtoAfectacionPrefinanciacion );

    /**
     * @return Short
     */
    public Short getOportunidad();

    /**
     * @param oportunidad The oportunidad to set.
     */
    public void setOportunidad( Short oportunidad );

    /**
     * @return Short
     */
    public Short getEnvioDocumentacion();

    /**
     * @param envioDocumentacion The envioDocumentacion to set.
     */
    public void setEnvioDocumentacion( Short envioDocumentacion );

    /**
     * @return Boolean
     */
    public Boolean getBillete();

    /**
     * @param billete The billete to set.
     */
    public void setBillete( Boolean billete );

    /**
     * @return Set
     */
    public Set getPrestamoFinanSet();

    /**
     * @param prestamoFinanSet The prestamoFinanSet to set.
     */
    public void setPrestamoFinanSet( Set prestamoFinanSet );

    /**
     * @return Set
     */
    public Set getPrestamoPrefinSet();

    /**
     * @param prestamoPrefinSet The prestamoPrefinSet to set.
     */
    public void setPrestamoPrefinSet( Set prestamoPrefinSet );

    /**
     * @return SolLiquidacionOrdenPagoDatosAcreditacionCuentaDTO
     */
    public SolLiquidacionOrdenPagoDatosAcreditacionCuentaDTO getAcreditacionCuenta();

    /**
     * @param acreditacionCuenta The acreditacionCuenta to set.
     */
    public void setAcreditacionCuenta( SolLiquidacionOrdenPagoDatosAcreditacionCuentaDTO acreditacionCuenta );

    /**
     * @return Collection
     */
    public Collection getPermisoEmbarqueSet();

    /**
     * @param permisoEmbarqueSet The permisoEmbarqueSet to set.
     */
    public void setPermisoEmbarqueSet( Collection permisoEmbarqueSet );

    /**
     * @return Double
     */
    public Double getMonto();

    /**
     * @param monto The monto to set.
     */
    public void setMonto( Double monto );

    /**
     * @return Collection
     */
    public Collection getLiquidacionConjuntaList();

    /**
     * @param liquidacionConjuntaList The liquidacionConjuntaList to set.
     */
    public void setLiquidacionConjuntaList( Collection liquidacionConjuntaList );

    /**
     * @return Collection
     */
    public Collection getProformaList();

    /**
     * @param proformaList The proformaList to set.
     */
    public void setProformaList( Collection proformaList );

    /**
     * @return String
     */
    public String getDescripcionOrigenFondos();

    /**
     * @param descripcionOrigenFondos The descripcionOrigenFondos to set.
     */
    public void setDescripcionOrigenFondos( String descripcionOrigenFondos );

    /**
     * @return String
     */
    public String getNombreGenericoArchivosImportados();

    /**
     * @param nombreGenericoArchivosImportados The nombreGenericoArchivosImportados to set.
     */
    public void setNombreGenericoArchivosImportados( String nombreGenericoArchivosImportados );

    /**
     * @return Short
     */
    public Short getMetodoAplicacion();

    /**
     * @param metodoAplicacion The metodoAplicacion to set.
     */
    public void setMetodoAplicacion( Short metodoAplicacion );

    /**
     * @return Integer
     */
    public Integer getAcreditacionCtaMonExt();

    /**
     * @param acreditacionCtaMonExt The acreditacionCtaMonExt to set.
     */
    public void setAcreditacionCtaMonExt( Integer acreditacionCtaMonExt );
    
    /**
     * @return SolLiquidacionOrdenPagoCuentaDivisaDTO
     */
    public SolLiquidacionOrdenPagoCuentaDivisaDTO getCuentaDivisa();
    
    /**
     * @param cuentaDivisa The cuentaDivisa to set.
     */
    public void setCuentaDivisa(SolLiquidacionOrdenPagoCuentaDivisaDTO cuentaDivisa); 

}
