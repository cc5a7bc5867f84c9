package coop.bancocredicoop.banca.service.ejb.comex.impl;

import com.dorberio.cbank.domain.operaciones.Operacion;

import coop.bancocredicoop.cbank.tefsdtos.TefTransferenciaAlExteriorDTO;
import coop.bancocredicoop.dto.comex.tae.SwiftTesinDTO;
import coop.bancocredicoop.dto.comex.tae.TransferenciaAlExteriorDTO;
import coop.bancocredicoop.g3.common.domain.BaseResponse;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Remote interface for transfers abroad. It mirrors part of TransferenciasAlExteriorServiceLocal;
 * storeTransferenciaAlExterior, getInstanceId, searchTransferenciaAlExterior and validarActivacion
 * exist only locally. guardarTransferenciaAlExterior and sendToBPM both take the DTO plus the
 * Operacion and return a Long id, and activarInstanciaBPM returns a BaseResponse, not the
 * ServiceResponseDTO of the other comex services.
 */
public interface TransferenciasAlExteriorService
{
	/**
	 * Obtiene una {@link List} con los números de cuenta corriente asociadas a un idCliente.
	 * @param idCliente
	 * @return
	 * @throws RemoteException
	 * @throws Exception
	 */
	public List getCuentasComexTesin(Long idCliente, Map parametros) throws RemoteException, Exception;
	
	/**
	 * Obtiene una {@link Collection} de {@link Map} con los números de cuenta corriente asociadas a un idCliente
	 * que actuarán como cuentas origen para la operación, desde las que se obtendrán los montos para pagar la operación.
	 * @param idCliente
	 * @param parametros
	 * @return
	 * @throws RemoteException
	 * @throws Exception
	 */
	public Collection getCuentasParaOperarTEBI(Long idCliente, Map parametros) throws RemoteException, Exception;
	
	/**
	 * Obtiene todas las divisas
	 * @param parametros
	 * @return
	 * @throws RemoteException
	 * @throws Exception
	 */
	public List getDivisasTesin(Map parametros) throws RemoteException, Exception;
	
	/**
	 * Obtiene el valor de la cotización de la divisa en función del id de la divisa y la id de la moneda de pago.
	 * @param codigoDivisa
	 * @param codigoMoneda
	 * @param fecha
	 * @param parametros
	 * @return
	 * @throws RemoteException
	 * @throws Exception
	 */
	public Double getCotizacionDivisasTesin(String codigoDivisa, String codigoMoneda, String fecha, Map parametros) throws RemoteException, Exception;
	
	/**
	 * Obtiene una {@link List} de {@link OperacionTesinDTO} en función de un id de operación del cliente.
	 * @param idCliente
	 * @param parametros
	 * @return
	 * @throws RemoteException
	 * @throws Exception
	 */
	public List getDatosOperacionesTesin(Long idCliente, Map parametros) throws RemoteException, Exception;
	
	/**
	 * Obtiene una {@link List} de {@link ClaseDeOperacionTesinDTO}.
	 * @param parametros
	 * @return
	 * @throws RemoteException
	 * @throws Exception
	 */
	public List getClasesDeOperacionesTesin(Map parametros) throws RemoteException, Exception;
	
	/**
	 * Obtiene una {@link List} de {@link ConceptoDeBoletoTesinDTO} en función de un destino de la transferencia.
	 * @param destino
	 * @param parametros
	 * @return
	 * @throws RemoteException
	 * @throws Exception
	 */
	public List getConceptosPorDestinoTransferenciaTesin(String destino, Map parametros) throws RemoteException, Exception;
	
	/**
	 * Obtiene el código SWIFT correspondiente a un código de país. 
	 * @param codigoPais
	 * @param parametros
	 * @return
	 * @throws RemoteException
	 * @throws Exception
	 */
	public SwiftTesinDTO getCodigoSwiftTesin(String codigoPais, Map parametros) throws RemoteException, Exception;
	
	/**
	 * Obtiene una {@link List} de {@link RegimenesAlicuotasDTO} en función del id de una divisa y de un concepto de boleto.
	 * @param idDivisa
	 * @param idConceptoBoleto
	 * @param parametros
	 * @return
	 * @throws RemoteException
	 * @throws Exception
	 */
	public List getRegimenesAlicuotasTesin( long idDivisa, long idConceptoBoleto, Map parametros ) throws RemoteException, Exception;
    

	/**
	 * save a RECORD in the database for a given operation
	 * @param transferencia
	 * @param operacion
	 * @param parametros
	 * @return the operation ID
	 * @throws Exception
	 * @throws RemoteException
	 */
	public Long guardarTransferenciaAlExterior(TransferenciaAlExteriorDTO transferencia, Operacion operacion, Map parametros) throws Exception,
			RemoteException;	
	
	
	/**
	 * sends a transfer abroad to BPM
	 * @param transferencia
	 * @param operacion
	 * @param parametros
	 * @return
	 * @throws Exception
	 * @throws RemoteException
	 */
	public Long sendToBPM(TransferenciaAlExteriorDTO transferencia, Operacion operacion, Map parametros) throws Exception,
			RemoteException;	
	
	
	/**
	 * retrieves an instance of the TransferenciaAlExterior object indexed by the operation id
	 * @param idOperacion
	 * @return
	 * @throws Exception
	 * @throws RemoteException
	 */
	public TransferenciaAlExteriorDTO searchTransferenciaAlExteriorByOperationId(Long idOperacion) throws Exception,
			RemoteException;	
	
	
	/**
	 * activate an operation in BPM
	 * @param idOperacion
	 * @param activar
	 * @return
	 * @throws RemoteException
	 * @throws Exception
	 */
	public BaseResponse activarInstanciaBPM(Long idOperacion,
			Boolean activar) throws Exception, RemoteException;
	
	/**
	 * saves a given operation attachments
	 * @param tefTransferencia
	 * @param transferencia
	 * @param parametros
	 * @throws Exception
	 */
    public void saveArchivos(TefTransferenciaAlExteriorDTO tefTransferencia, TransferenciaAlExteriorDTO transferencia, Map parametros) throws Exception;	

	/**
	 * actualiza el objeto archivos de una operación en CARPETA&GED
	 * @param idOperacion
	 * @param tipoInteresado
	 * @param idAplicacionCGED
	 * @param parametros
	 * @throws Exception
	 */
    public void updateArchivos(Long idOperacion, String tipoInteresado, String idAplicacionCGED, Map parametros) throws Exception;	
	
	
	/**
	 * Activa la operacion a partir de su id y del id del operador
	 * @param parametros
	 * @param idOperacion
	 * @param idOperador
	 * @throws Exception
	 * @throws RemoteException
	 */
	public void activarOperacionTransferenciaAlExteriorByIdOPeracionIdOperador(
			Map parametros, Long idOperacion, Long idOperador)
			throws Exception, RemoteException;

	
}
