/*
 * Declares the local view of the securities service: the same twenty-five query and operation
 * methods as TitulosService, none declaring RemoteException. It adds two builders that turn a Long
 * operation code and a raw Map of parameters into DTOs. construirOperacionTitulosDTO yields the
 * OperacionTitulosDTO taken by the movement validation and processing pair.
 * getOperacionFCIParameters yields the ConsultaTitulosDTO taken by the FCI pair.
 */
package coop.bancocredicoop.banca.service.ejb.connector.impl.esb.titulos.impl;

import com.dorberio.cbank.domain.dto.connector.esb.titulos.ConsultaDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.ConsultaEspeciesDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.ConsultaSaldoDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.ConsultaTitulosDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.ConsultaVinculadasDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.CuentaComitenteDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.DetalleMovimientoCuentasComitentesDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.EncuestaDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.RespuestasDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.ResultadoOperacionDTO;
import com.dorberio.cbank.domain.dto.connector.esb.titulos.SaldoCuentaFciDTO;
import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;

import coop.bancocredicoop.dto.titulos.OperacionTitulosDTO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface TitulosServiceLocal {

	/**
	 * Results are a raw Collection, List or Map, as in TitulosService, so callers cast elements to
	 * the DTO types the implementation fills.
	 */
	public Collection getCuentasComitentesTitulos(ClaveBupDTO claveBup,
			ConsultaDTO consulta) throws java.lang.Exception;

	public Collection getCuentasComitentesFCI(ClaveBupDTO claveBup,
			ConsultaDTO consulta) throws java.lang.Exception;
	
	/**
	 * The linked-account queries take a single ConsultaVinculadasDTO and return a Map, unlike the
	 * account queries, which need a ClaveBupDTO and a ConsultaDTO.
	 */
	public Map getCuentasVinculadasFCI(ConsultaVinculadasDTO consultaVinculadas)
			throws java.lang.Exception;

	public Map getCuentasVinculadasTitulos(
			ConsultaVinculadasDTO consultaVinculadas) throws java.lang.Exception;

	public Boolean validarVinculacionFCI(ClaveBupDTO claveBup,
			ConsultaDTO consulta, String numero, String sucursal, Integer tipoCuenta)
			throws java.lang.Exception;

	public Boolean validarVinculacionTitulos(ClaveBupDTO claveBup,
			ConsultaDTO consulta, String numero, String sucursal, Integer tipoCuenta)
			throws java.lang.Exception;

	public List getFondosComunesInversion(ConsultaEspeciesDTO consultaEspecies)
			throws java.lang.Exception;

	public Collection getSaldosCuentasComitentesTitulos(ClaveBupDTO claveBup,
			ConsultaDTO consulta, String numero, String sucursal)
			throws java.lang.Exception;

	public Collection getSaldosCuentasComitentesFCI(ClaveBupDTO claveBup,
			ConsultaDTO consulta, String numero)
			throws java.lang.Exception;

	public Collection getMovimientosCuentasComitentesTitulos(
			ClaveBupDTO claveBup, ConsultaDTO consulta,
			CuentaComitenteDTO cuentaComitente, String fechaDesde,
			String fechaHasta) throws java.lang.Exception;

	public Collection getMovimientosCuentasComitentesFCI(
			ClaveBupDTO claveBup, ConsultaDTO consulta,
			CuentaComitenteDTO cuentaComitente, String fechaDesde,
			String fechaHasta) throws java.lang.Exception;

	/**
	 * Blocked-account checks take only numero, with no branch. They return a boxed Boolean that
	 * would throw NullPointerException if unboxed while null.
	 */
	public Boolean cuentaBloqueadaFCI(ClaveBupDTO claveBup,
			ConsultaDTO consulta, String numero)
			throws java.lang.Exception;

	public Boolean cuentaBloqueadaTitulos(ClaveBupDTO claveBup,
			ConsultaDTO consulta, String numero)
			throws java.lang.Exception;

	public ResultadoOperacionDTO validarOperacionFCI(
			ConsultaTitulosDTO consultaTitulos) throws java.lang.Exception;

	public ResultadoOperacionDTO procesarOperacionFCI(
			ConsultaTitulosDTO consultaTitulos) throws java.lang.Exception;

	public DetalleMovimientoCuentasComitentesDTO 
		getDetalleMovimientoCuentasComitentesTitulos(ClaveBupDTO claveBup,
			ConsultaDTO consulta, String numeroMovimiento) throws java.lang.Exception;

	public DetalleMovimientoCuentasComitentesDTO 
		getDetalleMovimientoCuentasComitentesFCI(ClaveBupDTO claveBup,
			ConsultaDTO consulta, String numeroMovimiento) throws java.lang.Exception;
	
	public Collection getEspeciesTitulos(ConsultaEspeciesDTO consultaEspecies)
			throws java.lang.Exception;

        /**
         * The survey methods take a document type and number as Strings instead of a ClaveBupDTO.
         * The update also carries a version string with the list of answers.
         */
        public EncuestaDTO getEncuestaTitulosAcciones(String tipoDoc, String nro) 
        	throws java.lang.Exception;
        
        public String getActualizacionEncuestaTitulosAcciones(String tipoDoc, String nroDoc, String version, List<RespuestasDTO> respuestas) 
        	throws java.lang.Exception;
        
        public Collection getEspeciesAcciones(ConsultaEspeciesDTO consultaEspecies)
			throws java.lang.Exception;
        
    public ResultadoOperacionDTO validarOperacionMovimientoTitulos(
    		OperacionTitulosDTO operacionTitulos) throws java.lang.Exception;
    
    public ResultadoOperacionDTO procesarOperacionMovimientoTitulos(
    		OperacionTitulosDTO operacionTitulos) throws java.lang.Exception;
    
    public SaldoCuentaFciDTO getSaldoCuentaComitente(ConsultaSaldoDTO consultaSaldo) throws java.lang.Exception;

    public List getEspeciesCuentaComitente(ClaveBupDTO claveBup,
			ConsultaDTO consulta) throws java.lang.Exception;
    
    /**
     * tipo is a String and parameters a raw Map. Besides Exception, the method names
     * NumberFormatException, so callers can catch a failed number parse apart from other errors.
     */
    public OperacionTitulosDTO construirOperacionTitulosDTO(Long codigoOperacion, String tipo, Map parameters)
    		throws NumberFormatException, java.lang.Exception;

    
    /**
     * Takes the same Long code and Map as construirOperacionTitulosDTO but yields the
     * ConsultaTitulosDTO used by validarOperacionFCI and procesarOperacionFCI.
     */
    public ConsultaTitulosDTO getOperacionFCIParameters(Long codigoOperacion, Map parameters)
    		throws java.lang.Exception;
    
}
