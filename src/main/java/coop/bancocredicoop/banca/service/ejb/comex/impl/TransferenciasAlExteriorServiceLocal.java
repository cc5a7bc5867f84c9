package coop.bancocredicoop.banca.service.ejb.comex.impl;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.operaciones.Operacion;

import coop.bancocredicoop.dto.comex.tae.SwiftTesinDTO;
import coop.bancocredicoop.dto.comex.tae.TransferenciaAlExteriorDTO;
import coop.bancocredicoop.g3.common.domain.BaseIdResponse;
import coop.bancocredicoop.g3.common.domain.BaseResponse;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * TransferenciasAlExteriorService local interface 
 */
public interface TransferenciasAlExteriorServiceLocal
{
	/**
	 * save a RECORD in the database for a given operation
	 * @param transferencia
	 * @param operacion
	 * @param parametros
	 * @return the operation ID
	 * @throws Exception
	 */
	public Long storeTransferenciaAlExterior(TransferenciaAlExteriorDTO transferencia, Operacion operacion, Map parametros) throws Exception;
	
	/**
	 * save a RECORD in the database for a given operation
	 * @param transferencia
	 * @param operacion
	 * @param parametros
	 * @return the operation ID
	 * @throws Exception
	 */
	public Long guardarTransferenciaAlExterior(TransferenciaAlExteriorDTO transferencia, Operacion operacion, Map parametros) throws Exception;
	
	/**
	 * sends a transfer abroad to BPM
	 * @param transferencia
	 * @param operacion
	 * @param parametros
	 * @return
	 * @throws Exception
	 */
	public Long sendToBPM(TransferenciaAlExteriorDTO transferencia, Operacion operacion, Map parametros) throws Exception;
	
	/**
	 * retrieves the BPM instance id of an operation
	 * @param idOperacion
	 * @return
	 * @throws Exception
	 */
	public BaseIdResponse getInstanceId(Long idOperacion) throws Exception;
	
	
	/**
	 * retrieves an instance of the TransferenciaAlExterior object indexed by the requestor
	 * @param idAdherente
	 * @param adherente
	 * @return
	 * @throws Exception
	 */
	public TransferenciaAlExteriorDTO searchTransferenciaAlExterior(Long idAdherente, Adherente adherente) throws Exception;
	
	
	/**
	 * activate an operation in BPM
	 * @param idOperacion
	 * @param activar
	 * @return
	 * @throws Exception
	 */
	public BaseResponse activarInstanciaBPM(Long idOperacion, Boolean activar) throws Exception;
	
	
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
	 * retrieves an instance of the TransferenciaAlExterior object indexed by the operation ID
	 * @param idOperacion
	 * @return
	 * @throws Exception
	 */
	public TransferenciaAlExteriorDTO searchTransferenciaAlExteriorByOperationId(Long idOperacion)  throws Exception;
	
	/**
	 * operation's scope method for activation validations 
	 * @param operacion
	 * @param parametros
	 * @return
	 * @throws Exception
	 */
	public String validarActivacion(Operacion operacion, Map parametros) throws Exception;
	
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
    
}
