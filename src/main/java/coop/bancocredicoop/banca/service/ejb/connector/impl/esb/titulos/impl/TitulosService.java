/*
 * Declares the remote view of a securities service: every method lists RemoteException besides
 * Exception, and TitulosServiceLocal repeats each of them without it. Most queries come in pairs,
 * one for Titulos and one for FCI. Each pair takes a ClaveBupDTO with a ConsultaDTO and returns a
 * raw Collection, List or Map whose element types the implementation decides. Operations come as a
 * validar and procesar pair on one DTO type: ConsultaTitulosDTO for FCI and OperacionTitulosDTO
 * for movements.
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

public interface TitulosService {

	public Collection getCuentasComitentesTitulos(ClaveBupDTO claveBup,
			ConsultaDTO consulta) throws java.lang.Exception, java.rmi.RemoteException;

	public Collection getCuentasComitentesFCI(ClaveBupDTO claveBup,
			ConsultaDTO consulta) throws java.lang.Exception, java.rmi.RemoteException;
	
	public Map getCuentasVinculadasFCI(ConsultaVinculadasDTO consultaVinculadas)
			throws java.lang.Exception, java.rmi.RemoteException;

	public Map getCuentasVinculadasTitulos(
			ConsultaVinculadasDTO consultaVinculadas) throws java.lang.Exception, java.rmi.RemoteException;

	/**
	 * numero and sucursal arrive as Strings while tipoCuenta is an Integer. The result is a boxed
	 * Boolean, so unboxing a null result would throw NullPointerException.
	 */
	public Boolean validarVinculacionFCI(ClaveBupDTO claveBup,
			ConsultaDTO consulta, String numero, String sucursal, Integer tipoCuenta)
			throws java.lang.Exception, java.rmi.RemoteException;

	public Boolean validarVinculacionTitulos(ClaveBupDTO claveBup,
			ConsultaDTO consulta, String numero, String sucursal, Integer tipoCuenta)
			throws java.lang.Exception, java.rmi.RemoteException;

	public List getFondosComunesInversion(ConsultaEspeciesDTO consultaEspecies)
			throws java.lang.Exception, java.rmi.RemoteException;

	/**
	 * The Titulos balance query takes both numero and sucursal, while its FCI counterpart below
	 * takes only numero.
	 */
	public Collection getSaldosCuentasComitentesTitulos(ClaveBupDTO claveBup,
			ConsultaDTO consulta, String numero, String sucursal)
			throws java.lang.Exception, java.rmi.RemoteException;

	public Collection getSaldosCuentasComitentesFCI(ClaveBupDTO claveBup,
			ConsultaDTO consulta, String numero)
			throws java.lang.Exception, java.rmi.RemoteException;

	/**
	 * fechaDesde and fechaHasta are Strings, so their format is agreed between caller and
	 * implementation and is not checked by this signature.
	 */
	public Collection getMovimientosCuentasComitentesTitulos(
			ClaveBupDTO claveBup, ConsultaDTO consulta,
			CuentaComitenteDTO cuentaComitente, String fechaDesde,
			String fechaHasta) throws java.lang.Exception, java.rmi.RemoteException;

	public Collection getMovimientosCuentasComitentesFCI(
			ClaveBupDTO claveBup, ConsultaDTO consulta,
			CuentaComitenteDTO cuentaComitente, String fechaDesde,
			String fechaHasta) throws java.lang.Exception, java.rmi.RemoteException;

	public Boolean cuentaBloqueadaFCI(ClaveBupDTO claveBup,
			ConsultaDTO consulta, String numero)
			throws java.lang.Exception, java.rmi.RemoteException;

	public Boolean cuentaBloqueadaTitulos(ClaveBupDTO claveBup,
			ConsultaDTO consulta, String numero)
			throws java.lang.Exception, java.rmi.RemoteException;

	/**
	 * Validation and processing of an FCI operation take the same ConsultaTitulosDTO. This
	 * interface does not make procesarOperacionFCI depend on a prior call to validarOperacionFCI.
	 */
	public ResultadoOperacionDTO validarOperacionFCI(
			ConsultaTitulosDTO consultaTitulos) throws java.lang.Exception, java.rmi.RemoteException;

	public ResultadoOperacionDTO procesarOperacionFCI(
			ConsultaTitulosDTO consultaTitulos) throws java.lang.Exception, java.rmi.RemoteException;

	/**
	 * Movement detail is looked up by a String numeroMovimiento, together with the same
	 * ClaveBupDTO and ConsultaDTO used by the list queries.
	 */
	public DetalleMovimientoCuentasComitentesDTO 
		getDetalleMovimientoCuentasComitentesTitulos(ClaveBupDTO claveBup,
			ConsultaDTO consulta, String numeroMovimiento) throws java.lang.Exception, java.rmi.RemoteException;

	public DetalleMovimientoCuentasComitentesDTO 
		getDetalleMovimientoCuentasComitentesFCI(ClaveBupDTO claveBup,
			ConsultaDTO consulta, String numeroMovimiento) throws java.lang.Exception, java.rmi.RemoteException;
	
	public Collection getEspeciesTitulos(ConsultaEspeciesDTO consultaEspecies)
			throws java.lang.Exception, java.rmi.RemoteException;
	
        public EncuestaDTO getEncuestaTitulosAcciones(String tipoDoc, String nro) 
			throws java.lang.Exception, java.rmi.RemoteException;
        
        /**
         * respuestas is the only generic parameter in the interface, and the update returns a
         * plain String rather than a DTO.
         */
        public String getActualizacionEncuestaTitulosAcciones(String tipoDoc, String nroDoc, String version, List<RespuestasDTO> respuestas) 
			throws java.lang.Exception, java.rmi.RemoteException;
        
        public Collection getEspeciesAcciones(ConsultaEspeciesDTO consultaEspecies)
			throws java.lang.Exception, java.rmi.RemoteException;

    public ResultadoOperacionDTO validarOperacionMovimientoTitulos(
    		OperacionTitulosDTO operacionTitulos) throws java.lang.Exception, java.rmi.RemoteException;
    
    public ResultadoOperacionDTO procesarOperacionMovimientoTitulos(
    		OperacionTitulosDTO operacionTitulos) throws java.lang.Exception, java.rmi.RemoteException;

    /**
     * Unlike the other balance queries, this one returns a single SaldoCuentaFciDTO built from one
     * ConsultaSaldoDTO instead of a Collection.
     */
    public SaldoCuentaFciDTO getSaldoCuentaComitente(ConsultaSaldoDTO consultaSaldo) throws java.lang.Exception, java.rmi.RemoteException;

    public List getEspeciesCuentaComitente(ClaveBupDTO claveBup,
			ConsultaDTO consulta) throws java.lang.Exception, java.rmi.RemoteException;
 
}
