/*
 * Handles individual adherentes: checks and locks one for modification, lists the accounts it can
 * link, and builds the list of account permissions for its operators.
 * getCuentasOperadoresParaModificacion must take the lock first, because the returned xmlId names
 * the XMLAdherente record. That record is read, converted into an Adherente and flattened into an
 * attribute map, which sets each account's flags. Both listings filter by the shared static
 * TIPO_CUENTAS_HABILITADAS_VINCULACION. All failures are logged and rethrown as BusinessException.
 */
package coop.bancocredicoop.service.ws.adherente.impl;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteIndividuoService;
import coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteIndividuoServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.adherente.CuentaAdherenteDTO;
import coop.bancocredicoop.dto.adherente.CuentaOperadorDTO;
import coop.bancocredicoop.dto.adherente.CuentasOperadoresResultadoDTO;
import coop.bancocredicoop.dto.adherente.XmlAdherenteResultDTO;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;
import coop.credicoop.cbank.utils.converter.XMLConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(value = AdherenteIndividuoService.class)
@RemoteBinding(jndiBinding = "AdherenteIndividuoServiceEJB/remote")
@Local(value = AdherenteIndividuoServiceLocal.class)
@LocalBinding(jndiBinding = "AdherenteIndividuoServiceEJB/local")
@TransactionManagement(value = TransactionManagementType.CONTAINER)
public class AdherenteIndividuoEJB extends PersistenceService implements AdherenteIndividuoService, AdherenteIndividuoServiceLocal {

	/**
	 * Used by retrieveByPK to load the Adherente and XMLAdherente entities.
	 */
	@PersistenceContext(unitName = "A0")
	private EntityManager manager;

	@EJB(mappedName = "LoggerServiceEJB/local")
	private LoggerServiceLocal loggerEJB;
	
	@EJB(mappedName = "AdherenteServiceEJB/local")
	private AdherenteServiceLocal adherenteEJB;

	private static Logger logger = Logger.getLogger(AdherenteIndividuoEJB.class);
	
	/**
	 * Enabled account types, filled once in the static block. They are matched with equals against
	 * Account.getType() and against the tipo_cuenta strings.
	 */
	private static ArrayList TIPO_CUENTAS_HABILITADAS_VINCULACION = new ArrayList();
	static{
		TIPO_CUENTAS_HABILITADAS_VINCULACION.add(PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE);
		TIPO_CUENTAS_HABILITADAS_VINCULACION.add(PKConstants.TIPO_CUENTA_CAJA_AHORRO);
		TIPO_CUENTAS_HABILITADAS_VINCULACION.add(PKConstants.TIPO_CUENTA_CAJA_AHORRO_US);
		TIPO_CUENTAS_HABILITADAS_VINCULACION.add(PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE_US);
		TIPO_CUENTAS_HABILITADAS_VINCULACION.add(PKConstants.TIPO_CUENTA_TC_CABAL);
	}
	
	/**
	 * Validates the adherente for modification and, only if no errores come back, locks it and
	 * returns the xmlId.
	 */
	@Override
	public XmlAdherenteResultDTO bloquearAdherenteParaModificacion(Long adherenteId, String serverNameAndSessionId, String operadorInvolucrado, Map loggerMap)
			throws BusinessException {
		String xmlId = null;
		XmlAdherenteResultDTO dtoResult = new XmlAdherenteResultDTO();
		try {
			try {
				/** BEGIN DATOS ADHERENTE **/
				Map datosAdherente = adherenteEJB.getDatosAdherente(adherenteId.toString(), loggerMap);
				// The adherente's own branch code is passed to validation as the logged-in user's
				// branch. A missing entry passes null.
				String sucursalUsuarioLogueado = (String) datosAdherente.get("codSucursal");
				/** END DATOS ADHERENTE **/
				List errores = getAltaXMLAdherenteIndividuoService().validarModificacion(adherenteId.toString(),serverNameAndSessionId, loggerMap, sucursalUsuarioLogueado);
				// A null or empty list counts as valid. Only then is the lock taken, so a result
				// with errores carries no xmlId.
				if(errores == null || errores.isEmpty()){
					xmlId = getAltaXMLAdherenteIndividuoService().bloquearAdherenteParaModificacion(serverNameAndSessionId, adherenteId,
							operadorInvolucrado, datosAdherente, loggerMap);
					dtoResult.setXmlId(xmlId);
				}else{
					dtoResult.setErrores(errores);
				}
			} catch (Exception e) {
				logger.error(e, e);
				// the error is logged and rethrown as a business exception
				throw ExceptionFactory.createBusinessException(e.getMessage(), e);
			}
		} catch (Throwable e) {
			// Only what escapes the inner Exception handler, its BusinessException or an Error,
			// arrives here and is rethrown as is.
			throw e;
		}
		// The result carries either the xmlId or the validation errores.
		return dtoResult;
	}

	@Override
	public Collection getCuentasVinculadasABanca(Long adherenteId, Map loggerMap) throws BusinessException {
		// Used only in the finally block's log message.
		String executorName = "OperadoresServiceEJB.getCuentasVinculadasABanca";
		boolean wasClosedTransaction = false;
		Collection cuentas = new ArrayList();
		try {
			// A null adherente makes getAccounts() throw, and the catch reports it as a
			// BusinessException.
			Adherente adherente=retrieveByPK(manager, Adherente.class, adherenteId);
			Set accounts=adherente.getAccounts();
			if(accounts!=null){
				Iterator iterator=accounts.iterator();
				while(iterator.hasNext()){
					Account account=(Account) iterator.next();
					// Only accounts whose getActive() is null and whose type is enabled are
					// listed. Number 12345 with type T gives "vincular_12345_T". A null
					// getLinked() throws and is reported as a BusinessException.
					if((account.getActive()==null) && (TIPO_CUENTAS_HABILITADAS_VINCULACION.contains(account.getType()))){
						cuentas.add(new CuentaAdherenteDTO("vincular_"+account.getNumeroCuenta()+"_"+account.getType(),account.getLinked().booleanValue()));						
					}
				}
			}
			// The flag is set on both the success and the catch path, so loggerSessionNotClosed
			// runs only when an Error escapes the try.
			wasClosedTransaction = true;
		} catch (Exception e) {
			logger.error(e, e);
			wasClosedTransaction = true;
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		} finally {
			if (!wasClosedTransaction) {
				loggerEJB.loggerSessionNotClosed(executorName);
			}
		}
		return cuentas;
	}

	@Override
	public CuentasOperadoresResultadoDTO getCuentasOperadoresParaModificacion(Long adherenteId, String serverNameAndSessionId, String operadorInvolucrado, Map loggerMap) throws BusinessException {
		// Filled inside the try and sorted after it.
		List listaCuentaOperadoresOrdenada = CollectionFactory.createList();
		CuentasOperadoresResultadoDTO cuentasOperadoresDTO = new CuentasOperadoresResultadoDTO();
		try{
			// This is a direct self-call, so no container interceptor runs. Its BusinessException
			// is caught below and wrapped again.
			XmlAdherenteResultDTO resultDTO = bloquearAdherenteParaModificacion(adherenteId,serverNameAndSessionId,operadorInvolucrado,loggerMap);
			if(resultDTO.getErrores()!=null && !resultDTO.getErrores().isEmpty()){
				cuentasOperadoresDTO.setErrores(resultDTO.getErrores());
				// Returning here skips the sort and leaves the account list empty.
				return cuentasOperadoresDTO;
			}
			cuentasOperadoresDTO.setXmlId(resultDTO.getXmlId());
			// A null xmlId makes new Long throw
			// NumberFormatException, which is reported as a BusinessException.
			Long idXml = new Long(resultDTO.getXmlId());
			XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class,idXml);
			// The locked record's stored XML is converted back into an Adherente, and the flags
			// come from that copy.
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			Map map = getAltaXMLAdherenteIndividuoService().adherenteToHashMapAtributosCtaEmpresa(adherente);
			List cuentasOperadores = getAltaXMLAdherenteIndividuoService().getCuentasOperadores(idXml.toString(),loggerMap);
			Iterator iterator = cuentasOperadores.iterator();
			while (iterator.hasNext()) {
				HashMap cuenta = (HashMap)iterator.next();
				// A missing key throws NullPointerException, which is reported as a
				// BusinessException.
				String tipo_documento = cuenta.get("tipo_documento").toString();
				String numero_cuenta = cuenta.get("numero_cuenta").toString();
				String numero_documento = cuenta.get("numero_documento").toString();
				String tipo_cuenta = cuenta.get("tipo_cuenta").toString();
				if (TIPO_CUENTAS_HABILITADAS_VINCULACION.contains(tipo_cuenta)) {
					// Keys have no document-issuer part. For numero_cuenta 100, tipo_documento 1,
					// numero_documento 2000 and tipo_cuenta T the key is "consulta_100_1_2000_T".
					String keyConsulta = "consulta_" +numero_cuenta + "_" + tipo_documento + "_" + numero_documento + "_" + tipo_cuenta;
					String keyOpera = "opera_" + numero_cuenta + "_" + tipo_documento + "_" + numero_documento + "_" + tipo_cuenta;
					// Only TIPO_CUENTA_TC_CABAL accounts are marked not operable. They are still
					// listed.
					boolean isCuentaOperable = !PKConstants.TIPO_CUENTA_TC_CABAL.equals(tipo_cuenta);

					String numeroCuentaFull = (String)cuenta.get("numero_cuenta_full");
					String nombre = (String)cuenta.get("nombre");
					// A key absent from the map, or a value other than "true", gives false.
					boolean isTrueConsulta = "true".equals(map.get(keyConsulta));
					boolean isTrueOpera = "true".equals(map.get(keyOpera));
					CuentaOperadorDTO operadorDTO = new CuentaOperadorDTO(numeroCuentaFull,nombre,isTrueConsulta,isTrueOpera,keyConsulta,keyOpera,tipo_documento,isCuentaOperable);
			        listaCuentaOperadoresOrdenada.add(operadorDTO);
				}
			}		
		}catch(Exception e){
			logger.error("",e);
			throw ExceptionFactory.createBusinessException(e.getMessage(),e);
		}
		// The sort is outside the try, so its failures are not wrapped. The order is
		// CuentaOperadorDTO's own comparison.
		Collections.sort(listaCuentaOperadoresOrdenada);
		cuentasOperadoresDTO.getCuentasOperadores().addAll(listaCuentaOperadoresOrdenada);
		
		return cuentasOperadoresDTO;
	}
	
	@SuppressWarnings({ "cast" })
	private AltaXMLAdherenteIndividuoServiceLocal getAltaXMLAdherenteIndividuoService() throws ServiceException {
			// The local AltaXMLAdherenteIndividuoService is asked of ServiceLocator on every call.
			// A failure is a ServiceException that callers wrap as a BusinessException.
			return	(AltaXMLAdherenteIndividuoServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(AltaXMLAdherenteIndividuoService.class);
	}	
	
}
