package coop.bancocredicoop.banca.service.ejb.tarjetas.visa.impl;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.alertas.UserAlertProfile;
import com.dorberio.cbank.domain.dto.buzonelec.DomicilioPostalDTO;
import com.dorberio.cbank.domain.dto.buzonelec.PersonaDTO;
import com.dorberio.cbank.domain.dto.buzonelec.Sucursal;

import coop.bancocredicoop.banca.service.ejb.datospersonales.impl.DatosPersonalesServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.cbank.domain.dto.tarjetas.visa.DocumentoVisaDTO;
import coop.bancocredicoop.cbank.domain.dto.tarjetas.visa.DocumentoVisaResultDTO;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.domain.dto.tarjetas.usuariosVisa.DocumentoUsuarioVisaDTO;
import coop.bancocredicoop.domain.dto.tarjetas.usuariosVisa.DocumentoUsuarioVisaResultDTO;
import coop.bancocredicoop.service.integration.buzon.DocumentosUsuarioVisaWSService;
import coop.bancocredicoop.services.interfaces.client.ProxyFactory;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Calendar;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Facade that centralizes the services related to the Visa statements
 */
@Stateless
@Remote(LiquidacionesVisaService.class)
@Local(LiquidacionesVisaServiceLocal.class)
@RemoteBinding(jndiBinding = "LiquidacionesVisaServiceEJB/remote")
@LocalBinding(jndiBinding = "LiquidacionesVisaServiceEJB/local")
@TransactionManagement(value = TransactionManagementType.CONTAINER)
@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
public class LiquidacionesVisaServiceEJB extends PersistenceService implements
		LiquidacionesVisaService, LiquidacionesVisaServiceLocal {
	
	// Visa Buzon WS Service 
	private DocumentosUsuarioVisaWSService liquidacionesVisaWSService = null;
	
	private static Logger logger = Logger.getLogger(LiquidacionesVisaServiceEJB.class);
	
	@EJB
	private DatosPersonalesServiceLocal datosPersonalesEJB;	

	/**
	 * Adherente lookups in this bean go through this entity manager via the inherited get and
	 * persist helpers, so they join the container transaction required at class level.
	 */
	@PersistenceContext(unitName="A0")
	EntityManager manager;

	/**
	 * @param cuentaProducto
	 * @param fechaDesde
	 * @param fechaHasta
	 * @return DocumentoVisaResultDTO
	 * @see LiquidacionesVisaService#getVisaPorCuentaProducto(String, Calendar, Calendar)
	 * @throws ServiceException 
	 */
	@Override
	public DocumentoVisaResultDTO getVisaPorCuentaProducto(String cuentaProducto, Calendar fechaDesde,
			Calendar fechaHasta) throws BusinessException, ServiceException {
		logger.info("cuentaProducto ["+cuentaProducto+"], fechaDesde ["+fechaDesde+"], fechaHasta ["+fechaHasta+"]");
		DocumentoUsuarioVisaResultDTO resultDTO;
		try {
			resultDTO = getService().getUsuarioVisaPorCuentaProducto(cuentaProducto,fechaDesde,fechaHasta);
		} catch (RemoteException e) {
			throw ExceptionFactory.createServiceException(e.getMessage(), e);
		}
		return transformDTO(resultDTO);
	}
	
	
	/**
	 * @param adherenteId
	 * @param fechaDesde
	 * @param fechaHasta
	 * @return DocumentoVisaResultDTO
	 * @see LiquidacionesVisaService#getVisaPorClaveBup(Long, Calendar, Calendar)
	 */
	@Override
	public DocumentoVisaResultDTO getVisaPorClaveBup(Long adherenteId,
			Calendar fechaDesde, Calendar fechaHasta) throws BusinessException,ServiceException {
		logger.info("adherenteId ["+adherenteId+"], fechaDesde ["+fechaDesde+"], fechaHasta ["+fechaHasta+"]");
		try  {
			DocumentoUsuarioVisaResultDTO resultDTO = null;
            Adherente adherente =(Adherente)super.get(this.manager, Adherente.class, adherenteId);
			// The service identifies the customer by document type key as text, document number
			// and province key. If the adherente is not found or lacks any of these, the exception
			// is caught below.
			resultDTO = getService().getUsuarioVisaPorClaveBup(adherente.getTipoDoc().getBusinessPK().toString(), adherente.getNroDoc(), adherente.getProvDoc().getBusinessPK(), fechaDesde, fechaHasta);
			
			return transformDTO(resultDTO);
		} catch (Exception e){
			// Every failure here, including the "no statements" BusinessException from
			// transformDTO, is logged and turned into a null return. Callers must handle null
			// rather than an exception.
			logger.error("", e);
            return null;
		}
	}
	
	/**
	 * Trasforma un DocumentoUsuarioVisaResultDTO a DocumentoVisaResultDTO convirtiendo
	 * los DocumentoUsuarioVisaDTO que coitene a DocumentoVisaDTO
	 * @param visaDTO
	 * @return DocumentoVisaResultDTO
	 */
	private DocumentoVisaResultDTO transformDTO(DocumentoUsuarioVisaResultDTO visaDTO) throws BusinessException{
		// A null result array means there are no statements for the range. This is reported as a
		// business error instead of an empty result, and it also keeps getDocumentoVisaDTOArray
		// from reading the length of null.
		if(visaDTO.getResultado()==null){
			throw ExceptionFactory.createBusinessException("Usted no dispone de \"Resumenes Electronicos\" para la fecha seleccionada.");
		}
		
		DocumentoVisaResultDTO resultDto = new DocumentoVisaResultDTO();
		
		resultDto.setExcepcion(visaDTO.getExcepcion());
		resultDto.setExito(visaDTO.getExito());
		resultDto.setLargo(visaDTO.getLargo());
		resultDto.setResultado(getDocumentoVisaDTOArray(visaDTO.getResultado()));
		resultDto.setVersion(visaDTO.getVersion());
		
		return resultDto;

	}
	
	/**
	 * Transforma un array de DocumentoUsuarioVisaDTO a un array DocumentoVisaDTO
	 * transformando a los objetos embebidos y cayendo a nuestra implementacion de DomicilioPostalDTO,
	 * PersonaDTO, Sucursal
	 * @param visaDTO
	 * @return DocumentoVisaDTO[]
	 */
	private DocumentoVisaDTO[] getDocumentoVisaDTOArray(
			DocumentoUsuarioVisaDTO[] visaDTO) {
	
		// The output array has the same length and order as the input, so index i in the result
		// matches statement i from the service. An empty input gives an empty array.
		DocumentoVisaDTO[] resultDto = new DocumentoVisaDTO[visaDTO.length];
		
		for(int i=0; i<visaDTO.length; i++){
			DocumentoUsuarioVisaDTO docUsuarioVisaDTO 	= visaDTO[i];
			DocumentoVisaDTO dto 						= new DocumentoVisaDTO();
			
			dto.setCuentaProducto(docUsuarioVisaDTO.getCuentaProducto());
			// The nested address, person and branch objects are copied field by field into the
			// buzonelec types. Each converter dereferences its argument, so a null nested object
			// in any statement fails the whole conversion.
			dto.setDomicilioPostal(transformarDomicilioPostal(docUsuarioVisaDTO.getDomicilioPostal()));
			dto.setEstado(docUsuarioVisaDTO.getEstado());
			dto.setFechaCierreActual(docUsuarioVisaDTO.getFechaCierreActual());
			dto.setFechaCierreProx(docUsuarioVisaDTO.getFechaCierreProx());
			dto.setFechaContenidoDesde(docUsuarioVisaDTO.getFechaContenidoDesde());
			dto.setFechaContenidoHasta(docUsuarioVisaDTO.getFechaContenidoHasta());
			dto.setFechaVencimiento(docUsuarioVisaDTO.getFechaVencimiento());
			dto.setId(docUsuarioVisaDTO.getId());			
			dto.setPersona(formatPersona(docUsuarioVisaDTO.getPersona()));			
			dto.setPiezaUnica(docUsuarioVisaDTO.isPiezaUnica());
			dto.setSaldoActualDolares(docUsuarioVisaDTO.getSaldoActualDolares());
			dto.setSaldoActualPesos(docUsuarioVisaDTO.getSaldoActualPesos());
			dto.setSucursalRemitente(docUsuarioVisaDTO.getSucursalRemitente());
			
			resultDto[i]=dto;
		}
		
		return resultDto;
	}
		
	/**
	 * Convierte un DomicilioPostalDTO(coop) a DomicilioPostalDTO (buzon-ws)
	 * @param domicilioPostal
	 * @return DomicilioPostalDTO
	 */
	private DomicilioPostalDTO transformarDomicilioPostal(
			coop.bancocredicoop.domain.dto.DomicilioPostalDTO domicilioPostal) {
		
		DomicilioPostalDTO resultDto = new DomicilioPostalDTO();
		
		resultDto.setCalle(domicilioPostal.getCalle());
		resultDto.setDomicilioVentana(domicilioPostal.getDomicilioVentana());
		resultDto.setDpto(domicilioPostal.getDpto());
		resultDto.setLocalidad(domicilioPostal.getLocalidad());
		resultDto.setNro(domicilioPostal.getNro());
		resultDto.setPais(domicilioPostal.getPais());
		resultDto.setPcia(domicilioPostal.getPcia());
		resultDto.setPiso(domicilioPostal.getPiso());
		
		return resultDto;
	}

	/**
	 * Convierte un PersonaDTO(coop) a PersonaDTO (buzon-ws)
	 * @param persona
	 * @return PersonaDTO
	 */
	private PersonaDTO formatPersona(coop.bancocredicoop.domain.dto.PersonaDTO persona) {
		PersonaDTO resultDto = new PersonaDTO();
				
		resultDto.setApellido(persona.getApellido());		
		resultDto.setEmisor(persona.getEmisor());
		resultDto.setFechaActualizacion(persona.getFechaActualizacion());
		resultDto.setFechActualizacion(persona.getFechActualizacion());
		resultDto.setNombre(persona.getNombre());
		resultDto.setNroDoc(persona.getNroDoc());
		resultDto.setSucursal(transformarSucursal(persona.getSucursal()));
		// Both branches go through the same converter. A person without a sucursal or a
		// sucursalMayorOperatoria therefore cannot be converted.
		resultDto.setSucursalMayorOperatoria(transformarSucursal(persona.getSucursalMayorOperatoria()));
		resultDto.setTipoDoc(persona.getTipoDoc());
		return resultDto;
	}

	/**
	 * Convierte un Sucursal(coop) a Sucursal (buzon-ws)
	 * @param sucursal
	 * @return Sucursal
	 */
	private Sucursal transformarSucursal(coop.bancocredicoop.domain.dto.Sucursal sucursal) {
		Sucursal resultDto = new Sucursal();
		
		resultDto.setDescripcion(sucursal.getDescripcion());
		resultDto.setDireccion(sucursal.getDireccion());
		resultDto.setId(sucursal.getId());
		resultDto.setLocalidad(sucursal.getLocalidad());
		resultDto.setOrdenDespacho(sucursal.getOrdenDespacho());
		resultDto.setSucursal(sucursal.getSucursal());
		
		return resultDto;
	}


	/**
	 * Devuelve el PDF del resumen Visa
	 * @param adherenteId, id del adherente
	 * @param idDoc, id documento
	 * @param imprimible, determina si es o no imprimible
	 * @return byte[], pdf
	 * @throws IOException, Si hay un error al invocar al webservice al obtener el PDF
	 *         BusinessException, Si no se encuentra a la persona en el banco
	 * @see LiquidacionesVisaService#getPDF(Long, int, boolean)
	 */
	@Override
	public byte[] getPDF(Long adherenteId, int idDoc, boolean imprimible) throws BusinessException, IOException  {
		logger.info("nroCuit ["+adherenteId+"], idDoc ["+idDoc+"], imprimible ["+imprimible+"]");
		Adherente adherente = null;
		try {
            // Only the adherente lookup is wrapped. Errors from getService or the PDF call pass
            // through unchanged, and a missing adherente surfaces when its fields are read.
            adherente = (Adherente)super.get(this.manager, Adherente.class, adherenteId);
			
		} catch (Exception e) {
			logger.error("ERROR: Exception rise on LiquidacionesVisaServiceEJB" + 
          			".getPDF. Message exception: " + e.getMessage(), e);
      		
      		 throw ExceptionFactory.createBusinessException(e.getMessage(),e);
		}		
		// Unlike the listing call, the province key is sent as a String here.
		return getService().getPDF(adherente.getTipoDoc().getBusinessPK().toString(), adherente.getNroDoc(), adherente.getProvDoc().getBusinessPK().toString(), idDoc, imprimible);
	}
	
	
  	/**
  	 * getService
  	 * @return DocumentosUsuarioVisaWSService
  	 * @throws BusinessException
  	 */
	public DocumentosUsuarioVisaWSService getService() throws BusinessException{
		
		// The proxy is built lazily on first use and then reused by this bean instance. There is
		// no locking, which relies on the container handing a stateless instance to one call at a
		// time.
		if (this.liquidacionesVisaWSService == null) {
	      	try {      		
	    		// Any failure while building the proxy is rethrown below as a BusinessException,
	    		// so callers see one exception type whether the proxy or the remote call fails.
	    		this.liquidacionesVisaWSService =(DocumentosUsuarioVisaWSService)ProxyFactory.createProxy(DocumentosUsuarioVisaWSService.class,"buzonInvocationHandler", false);
			} catch (Exception e) {
				logger.error("ERROR: Exception rise on LiquidacionesVisaServiceEJB" + 
                ".getService. Message exception: " + e.getMessage(), e);
      	 		throw ExceptionFactory.createBusinessException(e.getMessage(),e);
			}
		}
    	return this.liquidacionesVisaWSService;
	}

	@Override
	public String obtenerMailParaAdhesion(Boolean esEmpresa, String idAdherente, String idOperador) throws RemoteException {
		
		String mail = "";

		// The alert profile is looked up by operator, not by adherente. Its mail is the default;
		// the operator may have no profile.
		UserAlertProfile userAlertProfile = datosPersonalesEJB.retrieveUserAlertProfileByOperadorId(idOperador);
		
		// El mail por default siempre sera el de la tabla Alertas_Usuario
		if (userAlertProfile != null) {
			mail = userAlertProfile.getMailAddress();
		}
		
		
		// Si el adherente es persona fisica y en la Alertas_Usuario trae mail vacio, tomo el mail del Adherente para 
		// precargarle la pantalla con el mismo.
		if (!esEmpresa && StringUtils.isEmpty(mail)) {
			Adherente adh =(Adherente)get(this.manager, Adherente.class, new Long(idAdherente));
			mail = adh.getMail();
		}
		return mail;
	}

	@Override
	public Boolean deseaRecibirInformacion(String idOperador)throws RemoteException {
		logger.info("entre");
		UserAlertProfile userAlertProfile = datosPersonalesEJB.retrieveUserAlertProfileByOperadorId(idOperador);
		// If there is no profile, this returns false, meaning the operator has not opted in.
		if (userAlertProfile != null) {
			return userAlertProfile.getRecibirComunicBanco();
		} else {
			return false;
		}
	}

	@Override
	public void modificarDeseaRecibirInformacion(String idOperador, Boolean deseaRecibirInformacion)throws RemoteException {
		UserAlertProfile userAlertProfile = datosPersonalesEJB.retrieveUserAlertProfileByOperadorId(idOperador);
		if (userAlertProfile != null) {
			userAlertProfile.setRecibirComunicBanco(deseaRecibirInformacion);
			this.datosPersonalesEJB.saveUserAlertProfile(userAlertProfile);
		}

	}

	@Override
	public void modificarMailParaAdhesion(Boolean esEmpresa, String idAdherente, String idOperador, String nuevoMail) throws RemoteException {
		// The profile is saved before the adherente is updated. Both writes run in the one
		// container transaction, so a failure in the second rolls back the first.
		UserAlertProfile userAlertProfile = datosPersonalesEJB.retrieveUserAlertProfileByOperadorId(idOperador);
		if (userAlertProfile != null) {
			userAlertProfile.setMailAddress(nuevoMail);
			this.datosPersonalesEJB.saveUserAlertProfile(userAlertProfile);
		}
		
		// Si el adherente es persona fisica podemos actualizar el mail
		if (!esEmpresa) {
			// Only an individual's adherente mail is kept in step with the profile. A company's
			// adherente record is left untouched.
			Adherente adh =(Adherente)get(this.manager, Adherente.class, new Long(idAdherente));
			adh.setMail(nuevoMail);
			persist(this.manager, adh);
		}
		
	}
}
