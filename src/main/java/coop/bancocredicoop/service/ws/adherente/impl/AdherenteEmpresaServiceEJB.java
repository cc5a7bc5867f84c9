/*
 * Handles company adherentes: checks and locks one for modification, lists the accounts it can
 * link, returns its mail, and builds the list of account permissions for its operators.
 * getCuentasOperadoresParaModificacion first calls bloquearAdherenteParaModificacion, because the
 * xmlId that lock returns is the key used to load the XMLAdherente record. That record is
 * converted back into an Adherente and flattened into an attribute map, which sets each account's
 * flags. Both account listings filter by the shared static TIPO_CUENTAS_HABILITADAS_VINCULACION.
 * Every failure is logged and rethrown as a BusinessException.
 */
package coop.bancocredicoop.service.ws.adherente.impl;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteEmpresaService;
import coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteEmpresaServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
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

/**
 * 
 * Servicio para operaciones con Operadores
 * 
 */
@Stateless
@Remote(value = AdherenteEmpresaService.class)
@RemoteBinding(jndiBinding = "AdherenteEmpresaServiceEJB/remote")
@Local(value = AdherenteEmpresaServiceLocal.class)
@LocalBinding(jndiBinding = "AdherenteEmpresaServiceEJB/local")
@TransactionManagement(value = TransactionManagementType.CONTAINER)

public class AdherenteEmpresaServiceEJB extends PersistenceService implements AdherenteEmpresaServiceLocal, AdherenteEmpresaService {

	@EJB(mappedName = "LoggerServiceEJB/local")
	private LoggerServiceLocal loggerEJB;

	@EJB(mappedName = "AdherenteServiceEJB/local")
	private AdherenteServiceLocal adherenteEJB;

	@PersistenceContext(unitName = "A0")
	private EntityManager manager;

	private static Logger logger = Logger.getLogger(AdherenteEmpresaServiceEJB.class);
	
	/**
	 * Account types that may be linked, filled once by the static block below. contains() uses
	 * equals, so it matches Account.getType() values and the tipo_cuenta strings taken from the
	 * operator maps.
	 */
	private static ArrayList TIPO_CUENTAS_HABILITADAS_VINCULACION = new ArrayList();
	static{
		TIPO_CUENTAS_HABILITADAS_VINCULACION.add(PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE);
		TIPO_CUENTAS_HABILITADAS_VINCULACION.add(PKConstants.TIPO_CUENTA_CAJA_AHORRO);
		TIPO_CUENTAS_HABILITADAS_VINCULACION.add(PKConstants.TIPO_CUENTA_CAJA_AHORRO_US);
		TIPO_CUENTAS_HABILITADAS_VINCULACION.add(PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE_US);
		TIPO_CUENTAS_HABILITADAS_VINCULACION.add(PKConstants.TIPO_CUENTA_TC_CABAL);
	}

	@SuppressWarnings("cast")
	private AltaXMLAdherenteEmpresaServiceLocal getAltaXMLAdherenteEmpresa() throws ServiceException {
		// The local AltaXMLAdherenteEmpresaService is asked of ServiceLocator on every call. A
		// lookup failure is a ServiceException, which the callers' catch blocks wrap as a
		// BusinessException.
		return (AltaXMLAdherenteEmpresaServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(AltaXMLAdherenteEmpresaService.class);
	}

	/**
	 * Bloquea un adherente para modificacion
	 * 
	 * @param adherenteId
	 * @param operadorInvolucrado
	 * @param serverNameAndSessionId
	 * @param loggerMap
	 * @return resultado con el xmlId o con los errores de validacion
	 * @throws BusinessException
	 */
	@Override
	public XmlAdherenteResultDTO bloquearAdherenteParaModificacion(Long adherenteId, String serverNameAndSessionId,
			String operadorInvolucrado, Map loggerMap) throws BusinessException {
		String xmlId = null;
		XmlAdherenteResultDTO dtoResult = new XmlAdherenteResultDTO();
		try {
			try {
				/** BEGIN DATOS ADHERENTE **/
				Map datosAdherente = adherenteEJB.getDatosAdherente(adherenteId.toString(), loggerMap);
				// The branch code from the adherente's own data is passed to validation as the
				// logged-in user's branch. A missing "codSucursal" entry passes null.
				String sucursalUsuarioLogueado = (String) datosAdherente.get("codSucursal");
				/** END DATOS ADHERENTE **/
				List errores = getAltaXMLAdherenteEmpresa().validarModificacion(adherenteId.toString(),serverNameAndSessionId, loggerMap, sucursalUsuarioLogueado);
				// A null or empty list means validation passed. Only then is the lock taken, so a
				// result with errores has no xmlId and takes no lock.
				if(errores == null || errores.isEmpty()){
					xmlId = getAltaXMLAdherenteEmpresa().bloquearAdherenteParaModificacion(serverNameAndSessionId, adherenteId,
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
			// reaches here and is rethrown unchanged.
			throw e;
		}
		// The result carries either the xmlId or the validation errores.
		return dtoResult;
	}

	/*
	 * DEVUELVE LAS CUENTAS VINCULADAS POR EL ADHERENTE
	 */

	@Override
	public Collection getCuentasVinculadasABanca(Long adherenteId, Map loggerMap) throws BusinessException {
		// Used only by the finally block's log call.
		String executorName = "OperadoresServiceEJB.getCuentasVinculadasABanca";
		boolean wasClosedTransaction = false;
		Collection cuentas = new ArrayList();
		try {
			
			
			// If the lookup yields null, getAccounts() throws NullPointerException, which the
			// catch reports as a BusinessException.
			Adherente adherente=retrieveByPK(manager, Adherente.class, adherenteId);
			Set accounts=adherente.getAccounts();
			if(accounts!=null){
				Iterator iterator=accounts.iterator();
				while(iterator.hasNext()){
					Account account=(Account) iterator.next();
					// Only accounts whose getActive() is null and whose type is enabled are
					// listed. Account 12345 of type T gives the key "vincular_12345_T", paired
					// with its linked flag. A null getLinked() throws and is reported as a
					// BusinessException.
					if((account.getActive()==null) && (TIPO_CUENTAS_HABILITADAS_VINCULACION.contains(account.getType()))){
						cuentas.add(new CuentaAdherenteDTO("vincular_"+account.getNumeroCuenta()+"_"+account.getType(),account.getLinked().booleanValue()));						
					}
				}
			}
			// The flag is set on both the success and the catch path, so the finally block logs
			// only when an Error leaves the try.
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
		// The order follows the iteration order of the adherente's account Set.
		return cuentas;
	}

	/*
	 * DEVUELVE EL MAIL DEL ADHERENTE
	 */

	@Override
	public String getMailAdherente(Long adherenteId, Map loggerMap) throws BusinessException {
		String executorName = "OperadoresServiceEJB.getCuentasVinculadasABanca";
		boolean wasClosedTransaction = false;
		Adherente adherente;
		// A failed lookup is thrown as a business exception, never returned as this empty string.
		String mail="";
		try {
			// The adherente is read through adherenteEJB, not this bean's EntityManager. If
			// getMail() returns null, null is returned.
			adherente= adherenteEJB.retrieve(adherenteId);
			mail=adherente.getMail();
			wasClosedTransaction = true;
		} catch (Exception e) {
			logger.error(e, e);
			wasClosedTransaction = true;
			// the error is logged and rethrown as a business exception
			throw ExceptionFactory.createBusinessException(e.getMessage(), e);
		} finally {
			if (!wasClosedTransaction) {
				loggerEJB.loggerSessionNotClosed(executorName);
			}
		}
		return mail;
	}

	/**
	 * Returns only the validation errores when the lock is refused. Otherwise it returns the xmlId
	 * plus the enabled accounts, sorted, each with its consulta and opera flags.
	 */
	@Override
	public CuentasOperadoresResultadoDTO getCuentasOperadoresParaModificacion(Long adherenteId, String serverNameAndSessionId, String operadorInvolucrado, Map loggerMap) throws BusinessException {
		CuentasOperadoresResultadoDTO cuentasOperadoresDTO = new CuentasOperadoresResultadoDTO();
		List listaCuentaOperadoresOrdenada = new ArrayList();
		try{
			// This is a direct call on this bean, so container interceptors do not run. Its
			// BusinessException is caught below and wrapped once more.
			XmlAdherenteResultDTO resultDTO = bloquearAdherenteParaModificacion(adherenteId,serverNameAndSessionId,operadorInvolucrado,loggerMap);
			if(resultDTO.getErrores()!=null && !resultDTO.getErrores().isEmpty()){
				cuentasOperadoresDTO.setErrores(resultDTO.getErrores());
				// The early return skips the sort and leaves the account list empty.
				return cuentasOperadoresDTO;
			}
			cuentasOperadoresDTO.setXmlId(resultDTO.getXmlId());
			// A null getXmlId() makes new Long(null) throw NumberFormatException, which is
			// reported as a BusinessException.
			Long idXml = new Long(resultDTO.getXmlId());
			XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class,idXml);
			// The stored XML of the locked record is converted back into an Adherente, so the
			// flags reflect that record rather than the live entity.
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			// Flags are read with "true".equals, so a missing key or any other value yields false.
			Map map = getAltaXMLAdherenteEmpresa().adherenteToHashMapAtributosCtaEmpresa(adherente);
			List cuentasOperadores = getAltaXMLAdherenteEmpresa().getCuentasOperadores(idXml.toString(),loggerMap);
			Iterator iterator = cuentasOperadores.iterator();
			while (iterator.hasNext()) {
				HashMap cuenta = (HashMap)iterator.next();
				// A missing key in a row makes toString() throw NullPointerException, reported as
				// a BusinessException.
				String tipo_documento = cuenta.get("tipo_documento").toString();
				String numero_cuenta = cuenta.get("numero_cuenta").toString();
				String numero_documento = cuenta.get("numero_documento").toString();
				String prov_doc = cuenta.get("emisor_documento").toString();
				String tipo_cuenta = cuenta.get("tipo_cuenta").toString();
				if (TIPO_CUENTAS_HABILITADAS_VINCULACION.contains(tipo_cuenta)) {
					// With numero_cuenta 100, tipo_documento 1, numero_documento 2000,
					// emisor_documento 3 and tipo_cuenta T, the key is "consulta_100_1_2000_3_T".
					// The opera key differs only in its prefix.
					String keyConsulta = "consulta_" +numero_cuenta + "_" + tipo_documento + "_" + numero_documento + "_" + prov_doc + "_" + tipo_cuenta;
					String keyOpera = "opera_" + numero_cuenta + "_" + tipo_documento + "_" + numero_documento + "_" + prov_doc + "_" + tipo_cuenta;
					// Accounts of type TIPO_CUENTA_TC_CABAL are listed but flagged not operable.
					// Every other enabled type is operable.
					boolean isCuentaOperable = !PKConstants.TIPO_CUENTA_TC_CABAL.equals(tipo_cuenta);
					CuentaOperadorDTO operadorDTO = new CuentaOperadorDTO((String)cuenta.get("numero_cuenta_full"),(String)cuenta.get("nombre"),"true".equals(map.get(keyConsulta)),"true".equals(map.get(keyOpera)),keyConsulta,keyOpera,tipo_documento,isCuentaOperable);
			        listaCuentaOperadoresOrdenada.add(operadorDTO);
				}
			}		
		}catch(Exception e){
			logger.error("",e);
			throw ExceptionFactory.createBusinessException(e.getMessage(),e);
		}
		// The sort runs outside the try, so a failure here is not wrapped as a BusinessException.
		// The order comes from CuentaOperadorDTO's own comparison.
		Collections.sort(listaCuentaOperadoresOrdenada);
		// Results are added to the list the DTO already holds, not set as a new list.
		cuentasOperadoresDTO.getCuentasOperadores().addAll(listaCuentaOperadoresOrdenada);
		
		return cuentasOperadoresDTO;
	}	
}
