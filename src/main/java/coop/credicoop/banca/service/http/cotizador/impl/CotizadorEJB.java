/*
 * Serves an insurance quoting service as a stateless EJB, exposed under both a remote and a local
 * JNDI binding. Quote, policy, parameter, activation and certificate calls are forwarded unchanged
 * to the CotizadorServiceLocal that getService resolves through ServiceProvider on each call.
 * Catalogue lookups for provinces, fiscal conditions, brands, models and localities run queries on
 * the injected entity manager and turn each entity into a DTO through BancaPersistible2DTO.
 * solicitarCertificado combines both paths. It reads the operation's type, a TEF attribute and its
 * most advanced state from the operations EJBs, builds a SolicitudCertificadoDTO, and uses that
 * state to choose the coverage certificate or the application certificate.
 */
package coop.credicoop.banca.service.http.cotizador.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.dto.cotizador.certificado.CertificadoPolizaDTO;
import com.dorberio.cbank.domain.dto.cotizador.certificado.SolicitudCertificadoDTO;
import com.dorberio.cbank.domain.dto.cotizador.parametros.ModeloDTO;
import com.dorberio.cbank.domain.dto.cotizador.parametros.ParametroGlobalAutoDTO;
import com.dorberio.cbank.domain.dto.cotizador.parametros.ParametroGlobalComercioDTO;
import com.dorberio.cbank.domain.dto.cotizador.parametros.ParametroGlobalHogarDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.ActivacionPolizaDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.ActivacionPolizaResponseDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.PolizaAutoDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.PolizaComercioDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.PolizaFamiliarDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.SolicitudPolizaAutomotorDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.SolicitudPolizaComercioDTO;
import com.dorberio.cbank.domain.dto.cotizador.poliza.SolicitudPolizaFamiliarDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.DatosAutoDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.PresupuestoAutoDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.PresupuestoComercioDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.PresupuestoFamiliarDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.SolicitudCotizacionAutoDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.SolicitudCotizacionComercioDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.SolicitudCotizacionFamiliarDTO;
import com.dorberio.cbank.domain.dto.cotizador.presupuesto.SolicitudDatosAutoDTO;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsService;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionSettingsServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.application.repository.IQuery;
import coop.bancocredicoop.common.util.application.repository.Query;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.domain.factory.BancaPersistible2DTO;
import coop.bancocredicoop.domain.location.ProvinceDTO;
import coop.bancocredicoop.domain.seguros.CondicionFiscal;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.credicoop.banca.domain.location.LocalidadSegurcoop;
import coop.credicoop.banca.domain.location.Province;
import coop.credicoop.banca.domain.seguros.MarcaAutomotor;
import coop.credicoop.banca.domain.seguros.ModeloAutomotor;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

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
 * Container-managed transactions apply to every public method. Extending PersistenceService
 * supplies executeQuery and retrieveByPK, which every catalogue lookup here runs against
 * entityManager.
 */
@Stateless
@Remote(CotizadorService.class)
@Local(CotizadorServiceLocal.class)
@RemoteBinding(jndiBinding = "CotizadorServiceEJB/remote")
@LocalBinding(jndiBinding = "CotizadorServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class CotizadorEJB extends PersistenceService implements CotizadorService, CotizadorServiceLocal {
	
	/**
	 * Persistence unit A0 backs every catalogue lookup in this bean; the forwarded calls never use
	 * it.
	 */
	@PersistenceContext(unitName = "A0")
	EntityManager entityManager;
	
	/**
	 * Each error prefix is logged with the operation id appended, so every log line names the
	 * failing operation. ERROR_TEF and ERROR_ESTADO also become the message of the thrown
	 * BusinessException, while ERROR_SOLICITUD only reaches the log and the exception carries a
	 * shorter message.
	 */
	private static final String ERROR_SOLICITUD = "Solicitar Certificado de Solicitud de Seguro. La operacion no es una Solicitud de Seguro, ID: ";
	private static final String ERROR_TEF = "Solicitar Certificado de Solicitud de Seguro. Error al obtener un Atributo de la Tef de la Operacion: ";
	private static final String ERROR_ESTADO = "Solicitar Certificado de Solicitud de Seguro. Error al obtener el Estado de la Operacion: ";
	private Logger logger = Logger.getLogger(CotizadorEJB.class);
	/**
	 * Both collections are built lazily by their getters on first use and then kept for the life
	 * of this bean instance. Read them only through getRamoPolizaMap and getOperationTypeList,
	 * because the fields stay null until a getter has run.
	 */
	private Map<Long, String> ramoPolizaMap;
	private List<Long> operationTypeList;
	
	private List<Long> getOperationTypeList(){
		if (operationTypeList == null){
			initializeList();
		}
		return operationTypeList;
	}
	
	/**
	 * Holds the same three operation types that key ramoPolizaMap. As a result,
	 * isSolicitudSeguroOperation accepts exactly the types that getRamoPoliza can map to a branch
	 * code.
	 */
	private void initializeList(){
		operationTypeList = new ArrayList<Long>();
		operationTypeList.add(PKConstants.TIPO_OPER_SOLICITUD_SEGURO_INTEGRAL_COMERCIO);
		operationTypeList.add(PKConstants.TIPO_OPER_SOLICITUD_SEGURO_AUTOMOTOR);
		operationTypeList.add(PKConstants.TIPO_OPER_SOLICITUD_SEGURO_COMBINADO_FAMILIAR);
	}
	
	private Map<Long, String> getRamoPolizaMap(){
		if (ramoPolizaMap == null){
			initializeMap();
		}
		return ramoPolizaMap;
	}
	
	/**
	 * Maps each insurance-application operation type to the branch code sent through
	 * SolicitudCertificadoDTO.setRamo: commerce gives IC, automotive gives AU and family combined
	 * gives CF.
	 */
	private void initializeMap(){
		ramoPolizaMap = new HashMap<Long, String>();
		ramoPolizaMap.put(PKConstants.TIPO_OPER_SOLICITUD_SEGURO_INTEGRAL_COMERCIO, "IC");
		ramoPolizaMap.put(PKConstants.TIPO_OPER_SOLICITUD_SEGURO_AUTOMOTOR, "AU");
		ramoPolizaMap.put(PKConstants.TIPO_OPER_SOLICITUD_SEGURO_COMBINADO_FAMILIAR, "CF");
	}
	
	/**
	 * Resolves the delegate on every call instead of caching it. A ServiceException is logged and
	 * rethrown as a BusinessException, so every forwarding method below can fail that way before
	 * it reaches the delegate.
	 */
	public CotizadorServiceLocal getService() throws BusinessException{
		try {
			return (CotizadorServiceLocal) ServiceProvider.getInstance().lookupService(CotizadorService.class);
		} catch (ServiceException e) {
			logger.error("", e);
			throw ExceptionFactory.createBusinessException("Error al instanciar el servicio de cotizador", e);
		}
	}
	
	/**
	 * Passes the request through and returns the delegate's budget as it is; every other method
	 * that calls getService follows the same pattern.
	 */
	@Override
	public PresupuestoAutoDTO solicitarCotizacionSeguroAutomotor(SolicitudCotizacionAutoDTO xml) throws BusinessException {
		return getService().solicitarCotizacionSeguroAutomotor(xml);
	}

	@Override
	public PresupuestoComercioDTO getCotizacionIntegralComercio(SolicitudCotizacionComercioDTO xml) throws BusinessException {
		return getService().getCotizacionIntegralComercio(xml);
	}

	@Override
	public PresupuestoFamiliarDTO solicitarCotizacionSeguroCombinadoFamiliar(SolicitudCotizacionFamiliarDTO xml)
			throws BusinessException {
		return getService().solicitarCotizacionSeguroCombinadoFamiliar(xml);
	}

	@Override
	public PolizaAutoDTO solicitarPolizaSeguroAutomotor(SolicitudPolizaAutomotorDTO xml) throws BusinessException {
		return getService().solicitarPolizaSeguroAutomotor(xml);
	}

	@Override
	public PolizaComercioDTO getPolizaIntegralComercio(SolicitudPolizaComercioDTO xml) throws BusinessException {
		return getService().getPolizaIntegralComercio(xml);
	}

	@Override
	public PolizaFamiliarDTO solicitarPolizaSeguroCombinadoFamiliar(SolicitudPolizaFamiliarDTO xml)
			throws BusinessException {
		return getService().solicitarPolizaSeguroCombinadoFamiliar(xml);
	}

	@Override
	public ParametroGlobalAutoDTO getParametrosAutomotor() throws BusinessException {
		return getService().getParametrosAutomotor();
	}

	@Override
	public ParametroGlobalComercioDTO getParametrosIntegralComercio() throws BusinessException {
		return getService().getParametrosIntegralComercio();
	}

	@Override
	public ParametroGlobalHogarDTO getParametrosCombinadoFamiliar() throws BusinessException {
		return getService().getParametrosCombinadoFamiliar();
	}
	
	@Override
	public List findSegurcoopProvinces() {
		// The named query is given an empty parameter map, so it runs with no restrictions.
		IQuery query = new NamedQuery(Province.class, "provincias.segurcoop", CollectionFactory.createMap() );

		List provinces = executeQuery(entityManager, query, true );
		List result = null;

		// Returns null, not an empty list, when no province is found, so callers must check for
		// null. The LinkedList keeps the order of the query result.
		if( !CollectionUtils.isEmpty( provinces ) ) {
			result = new LinkedList();
			Iterator i = provinces.iterator();
			while( i.hasNext() ) {
				Province province = (Province) i.next();
				ProvinceDTO dto = BancaPersistible2DTO.createProvinceDTOFor(province);
				result.add(dto);
			}
		}
		return result;
	}
	
	@Override
	public List findCondicionesFiscales() throws BusinessException {
		return findAll();
	}
	
	/**
	 * Loads every CondicionFiscal without restrictions and converts each one. Unlike the province
	 * and brand lookups, an empty table gives an empty list rather than null.
	 */
	private List findAll(){
		List result = executeQuery(entityManager, new Query(CondicionFiscal.class), true);
		List dtosResult = CollectionFactory.createList();
		for (Iterator it = result.iterator(); it.hasNext(); ) {
			CondicionFiscal condicion = (CondicionFiscal)it.next();
			dtosResult.add(BancaPersistible2DTO.createCondicionFiscalDTOFor(condicion));
		}
		return dtosResult;
	}
	
	@Override
	public String findSegurcoopCode4CondicionFiscal( String t24Code  ) throws RemoteException {
		return findByT24Code( t24Code );
	}

	/**
	 * Looks up the fiscal condition by its primary key, the T24 code, and returns the Segurcoop
	 * code stored on that entity.
	 */
	private String findByT24Code( String t24Code ){
		CondicionFiscal condicion = retrieveByPK( entityManager, CondicionFiscal.class,t24Code );
		return condicion.getSegurcoopCode();
	}

	@Override
	public List findMarcas() {
		List result = null;
		
		IQuery query = new NamedQuery(MarcaAutomotor.class, "marcas.segurcoop",
				CollectionFactory.createMap());
	
		List marcas = executeQuery(entityManager, query, true);
	
		// As with provinces, finding no brands returns null instead of an empty list.
		if (!CollectionUtils.isEmpty(marcas)) {
	
			result = CollectionFactory.createList();
	
			for (Iterator iter = marcas.iterator(); iter.hasNext();)
	
			{
	
				MarcaAutomotor marca = (MarcaAutomotor) iter.next();
				result.add(BancaPersistible2DTO.createMarcaDTOFor(marca));
			}
	
		}
	
		return result;
	}

	@Override
	public DatosAutoDTO getAniosFromDatosAutomotor(SolicitudDatosAutoDTO xml) throws BusinessException {
		return getService().getAniosFromDatosAutomotor(xml);
	}
	
	/**
	 * Brand and model are both bound as parameters of the named query. Only the first row is used
	 * if several match, and the method returns null when none does.
	 */
	@Override
	public ModeloDTO findModeloAutomotorByMarcaModelo(String marca, String modelo)
			throws BusinessException {
		ModeloDTO modeloDTO = null;
		
		Map restrictions = CollectionFactory.createMap();
		restrictions.put("modelo", modelo);
		restrictions.put("marca", marca);
		
		IQuery query = new NamedQuery(ModeloAutomotor.class, "modelo.por.pk", restrictions);
		List modelos = executeQuery(entityManager, query, true);
		ModeloAutomotor modeloAutomotor = CollectionUtils.isEmpty(modelos) ? null : (ModeloAutomotor) modelos.get(0);
		
		if(modeloAutomotor!=null){			
			modeloDTO = BancaPersistible2DTO.createModeloDTOFor(modeloAutomotor);
		}
		return modeloDTO;
	}
	
	@Override
	public ActivacionPolizaResponseDTO activarPoliza(ActivacionPolizaDTO xml) throws BusinessException {
		return getService().activarPoliza(xml);
	}
	
	/**
	 * The order of steps matters. The type check runs first, so an operation that is not an
	 * insurance application fails with that message before any TEF or state lookup. Example: an
	 * automotive application whose most advanced state is ESTADO_OPERACION_ACEPTADA gets ramo AU
	 * and a coverage certificate. The same operation in any other state gets the application
	 * certificate.
	 */
	@Override
	public CertificadoPolizaDTO solicitarCertificado(Long operationId) throws BusinessException, RemoteException {
		OperacionServiceLocal operacionesService;
		OperacionSettingsServiceLocal operacionSettingsService;
		// If either operations EJB cannot be located, the failure is logged and rethrown as a
		// BusinessException, and no lookup on the operation is made.
		try {
			operacionesService = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
			operacionSettingsService = (OperacionSettingsServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionSettingsService.class);
		} catch (ServiceException e) {
			logger.error("", e);
			throw ExceptionFactory.createBusinessException("No se puede acceder al ServiceLocator.", e);
		}

		String ramoPoliza = getRamoPoliza(operationId, operacionesService.getOperationTypeBusinessPK(operationId));
		Long operacionSegurcoopId = getOperacionSegurcoopId(operationId, operacionesService);
		Long operationStateBusinessPK = getOperationStateBsPK(operationId, operacionSettingsService);
		SolicitudCertificadoDTO sc = new SolicitudCertificadoDTO();
		sc.setRamo(ramoPoliza);
		sc.setOperacion(operacionSegurcoopId);
		return getResult(operationStateBusinessPK, sc);
	}
	
	/**
	 * Rejects any operation type that is not in ramoPolizaMap. For example, a
	 * TIPO_OPER_SOLICITUD_SEGURO_AUTOMOTOR operation returns AU.
	 */
	private String getRamoPoliza(Long operationId, Long operationTypeBusinessPK) throws BusinessException{
		if (! getRamoPolizaMap().containsKey(operationTypeBusinessPK)) {
			logger.error(ERROR_SOLICITUD + operationId);
			throw ExceptionFactory.createBusinessException("La operacion no es una Solicitud de Seguro.");
		}
		return getRamoPolizaMap().get(operationTypeBusinessPK);
	}
	
	/**
	 * Reads the TEF attribute operacionSegurcoop as text and parses it into a Long. Any failure is
	 * logged and rethrown with ERROR_TEF, including an absent value or a non-numeric one, both of
	 * which make the Long constructor throw. Because logAndThrowException always throws, the null
	 * initial value is never returned on failure.
	 */
	private Long getOperacionSegurcoopId(Long operationId, OperacionServiceLocal operacionesService) throws BusinessException{
		Long operacionSegurcoopId = null;
		try {
			operacionSegurcoopId = 
					new Long(operacionesService.getAtribTefValue(operationId.toString(), "operacionSegurcoop"));
		} catch (Exception e) {
			logger.error("", e);
			logAndThrowException(e, ERROR_TEF + operationId);
		}
		return operacionSegurcoopId;
	}
	
	/**
	 * Any exception in the call chain is wrapped with ERROR_ESTADO, including one raised when the
	 * state or its type is null.
	 */
	private Long getOperationStateBsPK(Long operationId, OperacionSettingsServiceLocal operacionSettingsService) throws BusinessException{
		Long operationStateBusinessPK = null;
		try {
			operationStateBusinessPK = operacionSettingsService.getMostAdvancedOperationState(operationId)
					.getTipoEstado().getBusinessPK();
		} catch (Exception e) {
			logger.error("", e);
			logAndThrowException(e, ERROR_ESTADO + operationId);
		}
		return operationStateBusinessPK;
	}
	
	/**
	 * Only the accepted state requests the coverage certificate. Every other state, and also a
	 * null key, requests the application certificate, since equals on the constant returns false
	 * for null.
	 */
	private CertificadoPolizaDTO getResult(Long operationStateBusinessPK, SolicitudCertificadoDTO sc) throws BusinessException{
		if (PKConstants.ESTADO_OPERACION_ACEPTADA.equals(operationStateBusinessPK)){
			return solicitarCertificadoCobertura(sc);
		} else {
			return solicitarCertificadoSolicitud(sc);
		}
	}
	
	/**
	 * Always throws. Callers can therefore treat the code after it as unreachable on the failure
	 * path, and the error message is logged before it is wrapped.
	 */
	private void logAndThrowException(Exception e, String errorMessage) throws BusinessException{
		logger.error(errorMessage);
		throw ExceptionFactory.createBusinessException(errorMessage, e);
	}
	
	/**
	 * Checks the type against operationTypeList. A type outside the three listed returns false
	 * rather than throwing, unlike solicitarCertificado. A locator failure still throws before the
	 * null service could be used.
	 */
	@Override
	public boolean isSolicitudSeguroOperation(Long operationId) throws BusinessException, RemoteException {
		OperacionServiceLocal operacionesService = null;
		try {
			operacionesService = (OperacionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(OperacionService.class);
		} catch (ServiceException e) {
			logger.error("", e);
			logAndThrowException(e, "No se puede acceder al ServiceLocator.");
		}
		Long operationTypeBusinessPK = operacionesService.getOperationTypeBusinessPK(operationId);
		return getOperationTypeList().contains(operationTypeBusinessPK);
				
	}
	
	/**
	 * Returns null when the brand has no models; otherwise returns one ModeloDTO for each row, in
	 * query order.
	 */
	@Override
	public List findModelosByMarca(String marca) throws BusinessException, RemoteException{

		List result = null;

		Map restrictions = CollectionFactory.createMap();
		restrictions.put("marca", marca);

		IQuery query = new NamedQuery(ModeloAutomotor.class, "modelos.por.marca", restrictions);

		List modelos = executeQuery(entityManager, query, true);

		if (!CollectionUtils.isEmpty(modelos)) {

			result = CollectionFactory.createList();

			for (Iterator iter = modelos.iterator(); iter.hasNext();) {

				ModeloAutomotor modelo = (ModeloAutomotor) iter.next();
				result.add(BancaPersistible2DTO.createModeloDTOFor(modelo));
			}
		}
		return result;
	}

	@Override
	public List findLocalidadesSegurcoopByCodigoPostal(String codigoPostal)
			throws BusinessException, RemoteException {

		// The list is created before the query runs, so an unknown postal code gives an empty list
		// and never null.
		List localidadesSegurcoop = CollectionFactory.createList();

		Map restrictions = CollectionFactory.createMap();
		restrictions.put("codigoPostal", codigoPostal);

		IQuery query = new NamedQuery(LocalidadSegurcoop.class, "localidades.por.codigoPostal", restrictions);

		List localidades = executeQuery(entityManager, query, true);

		if (!CollectionUtils.isEmpty(localidades)) {

			for (Iterator iter = localidades.iterator(); iter.hasNext();) {
				LocalidadSegurcoop localidad = (LocalidadSegurcoop) iter.next();
				localidadesSegurcoop.add(BancaPersistible2DTO.createLocalidadSegurcoopDTOFor(localidad));
			}
		}
		return localidadesSegurcoop;
	}

	/**
	 * Called internally by getResult as well as by outside clients; both certificate methods
	 * forward to the delegate without changing the request.
	 */
	@Override
	public CertificadoPolizaDTO solicitarCertificadoSolicitud(SolicitudCertificadoDTO xml)
			throws BusinessException {
		return getService().solicitarCertificadoSolicitud(xml);
	}
	
	@Override
	public CertificadoPolizaDTO solicitarCertificadoCobertura(SolicitudCertificadoDTO xml)
			throws BusinessException {
		return getService().solicitarCertificadoCobertura(xml);
	}
	
}
