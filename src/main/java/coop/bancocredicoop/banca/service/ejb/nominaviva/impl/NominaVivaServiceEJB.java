/*
 * Manages payroll-onboarding records for a company's employees. It stores uploaded employee rows
 * per operation, sends them in one request to a remote SOAP facade to start a workflow instance,
 * and later reads a fixed-width response file that assigns accounts back to those rows. Rows are
 * saved by almacenarRegistrosNominaViva with 1-based ids, turned into RegistroDTOs with the same
 * 1-based counting, and matched again by operation and id when the response arrives.
 * actualizarNominaVivaCuentasTercero parses the file with buscarRespuestasBanca and calls back
 * into the bean through the service locator, so each record is handled in its own new transaction.
 * buscarNominas answers queries by building SQL text from a named query plus optional filters, and
 * the SOAP client is built lazily and cached on the bean instance.
 */
package coop.bancocredicoop.banca.service.ejb.nominaviva.impl;

import com.dorberio.app.utilities.BancaPreparedStatement;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.common.CuitFormatter;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.dto.bpm.BPMIdInstanciaDTO;
import com.dorberio.cbank.domain.dto.connector.t24.DatosBasicosDTO;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.product.cuentas.ThirdPartyAccount;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.nomina.viva.RespuestaBancaException;
import com.dorberio.cbank.web.utils.AccountUtils;
import com.thoughtworks.xstream.XStream;

import coop.bancocredicoop.banca.service.ejb.connector.impl.t24.impl.T24ServiceLocal;
import coop.bancocredicoop.banca.service.ejb.operaciones.impl.OperacionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesServiceLocal;
import coop.bancocredicoop.client.BancaLoggingInterceptor;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.logger.LoggerBI;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.domain.nomina.viva.NominaViva;
import coop.bancocredicoop.domain.nomina.viva.SolicitudCuentaEmpleadoCP;
import coop.bancocredicoop.dto.nominaviva.EmpleadoCPDTO;
import coop.bancocredicoop.dto.nominaviva.NominaVivaConsultaFiltroDTO;
import coop.bancocredicoop.dto.nominaviva.NominaVivaDTO;
import coop.bancocredicoop.dto.nominaviva.NominaVivaDatosPersonaDTO;
import coop.bancocredicoop.dto.nominaviva.RespuestaBancaDTO;
import coop.bancocredicoop.gdp.nomi.facade.ContactoDTO;
import coop.bancocredicoop.gdp.nomi.facade.ConvenioDTO;
import coop.bancocredicoop.gdp.nomi.facade.CrearInstanciaServiceResponseDTO;
import coop.bancocredicoop.gdp.nomi.facade.CuentaDTO;
import coop.bancocredicoop.gdp.nomi.facade.NomiFacade;
import coop.bancocredicoop.gdp.nomi.facade.NomiFacadeImplService;
import coop.bancocredicoop.gdp.nomi.facade.RegistroDTO;
import coop.bancocredicoop.gdp.nomi.facade.SolicitudBancarizacionDTO;
import coop.bancocredicoop.gdp.nomi.facade.TelefonoDTO;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.sql.ResultSet;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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
import javax.xml.namespace.QName;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.cxf.binding.soap.saaj.SAAJOutInterceptor;
import org.apache.cxf.endpoint.Client;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.interceptor.LoggingInInterceptor;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Session Bean implementation class NominaVivaService
 */
@Stateless
@TransactionManagement(TransactionManagementType.CONTAINER)
@Remote(NominaVivaService.class)
@Local(NominaVivaServiceLocal.class)
@RemoteBinding( jndiBinding = "NominaVivaServiceEJB/remote" )
@LocalBinding( jndiBinding = "NominaVivaServiceEJB/local" )
public class NominaVivaServiceEJB extends PersistenceService implements NominaVivaService, NominaVivaServiceLocal {
	
	/**
	 * Persistence context used by every lookup, query and persist in this bean, including the
	 * inherited helpers that receive it as an argument.
	 */
	@PersistenceContext(unitName = "A0")
	EntityManager entityManager;
	
	/**
	 * Written as the bank code of every ThirdPartyAccount created from a response row.
	 */
	private static final String CODIGO_BANCO = "191";
	/**
	 * State value for an approved part, compared with both the account state and the
	 * severance-fund state of a row; only approved parts produce third-party accounts, and the "R"
	 * query filter keeps rows where neither state equals this same literal.
	 */
	private static final String CODIGO_OK_RESPUESTA_BANCA = "01";
	/**
	 * Written to both states of every row of an operation when a response record carries a
	 * registro id of zero.
	 */
	private static final String CODIGO_RECHAZADA_RESPUESTA_BANCA = "04";
	/**
	 * Exact length each response-file line must have; crearRespuestaBancaDTO reads only the first
	 * 108 characters, but a line of any other length is rejected.
	 */
	private static final int LONGITUD_REGISTRO = 202;
	/**
	 * Shared serializer used only to dump parsed responses as XML into the debug log.
	 */
	private static XStream stream = new XStream();
	private static LoggerBI logger = LoggerBI.getLogger(NominaVivaServiceEJB.class);
	/**
	 * Cached SOAP port, built on first use by getNominaVivaWSService; it belongs to this pooled
	 * bean instance, so each instance builds its own.
	 */
	private NomiFacade nominaVivaWSService = null;
	/**
	 * Injected service used only to look up the adherente's basic data, whose person id goes into
	 * the request.
	 */
	@EJB
	private T24ServiceLocal t24EJB;
	/**
	 * Used only to read named fields from an operation's Tef.
	 */
	@EJB
	private OperacionServiceLocal operacionEJB;
	@EJB
	private CommonQueriesServiceLocal commonQueriesEJB;
	/**
	 * Upper bound on the length of the beneficiary text built by configureBeneficiario.
	 */
	private final int BENEFICIARIO_LENGTH = 40;

	/**
	 * Starts a remote workflow instance for an operation whose contact and agreement data arrive
	 * as arguments, and returns the instance id as a decimal string. It loads the adherente to get
	 * the person id by document type, number and province. It then reads the employee rows already
	 * stored for the operation and packs everything into one SolicitudBancarizacionDTO. A reply
	 * flagged as error becomes a BusinessException with the remote code and message. Every
	 * failure, that one included, is logged and rethrown as a BusinessException carrying only the
	 * message.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public String crearInstanciaBPM(Long adherenteId, Long operadorId, Long operacionId, 
									String idConvenio, String filialConvenio, String cuentaEmpresaNumero,
									String tipoPersonal, String tipoOpMasiva, String apellido,
									String nombre, String areaTelefonoLinea, String numeroTelefonoLinea,
									String areaTelefonoCelular, String numeroTelefonoCelular, String correoElectronico)
			throws BusinessException {
		try {
			Adherente adherente = (Adherente) get(entityManager, Adherente.class, adherenteId);
			DatosBasicosDTO datosBasicos = t24EJB.getDatosBasicos(new Integer(adherente.getTipoDoc().getBusinessPK()), 
					new Long(adherente.getNroDoc()), new Integer(adherente.getProvDoc().getBusinessPK()));			
			// The rows must already have been stored by almacenarRegistrosNominaViva; they also
			// decide the extranjeros indicator.
			Collection empleados = this.retrieveByOperacion(operacionId);
			SolicitudBancarizacionDTO solicitudBancarizacionDTO = new SolicitudBancarizacionDTO();			
			solicitudBancarizacionDTO.setContacto(cargarContactoDTO(nombre, apellido, correoElectronico,
					areaTelefonoCelular, numeroTelefonoCelular, areaTelefonoLinea, numeroTelefonoLinea));			
			solicitudBancarizacionDTO.setConvenio(cargarConvenioDTO(filialConvenio, cuentaEmpresaNumero, tipoPersonal, tipoOpMasiva));
			solicitudBancarizacionDTO.setIdOperacionBanca(operacionId);
			solicitudBancarizacionDTO.setIdPersona(datosBasicos.getIdPersona());
			// tipoOpMasiva is parsed to a Long here and in cargarConvenioDTO, so a non-numeric
			// value fails with NumberFormatException before the remote call.
			solicitudBancarizacionDTO.setRegistros(cargarRegistrosNominaViva(new Long(tipoOpMasiva), filialConvenio, cuentaEmpresaNumero, (ArrayList) empleados));
			solicitudBancarizacionDTO.setIndicadorExtranjeros(hayExtranjeros((ArrayList) empleados));
			solicitudBancarizacionDTO.setUsuarioBanca(operadorId.toString());
			// The port is built on the first call; a construction failure surfaces here as a
			// BusinessException.
			CrearInstanciaServiceResponseDTO crearInstanciaServiceResponseDTO	= this.getNominaVivaWSService().crearInstancia(solicitudBancarizacionDTO);
			if (crearInstanciaServiceResponseDTO.getResponse().isError())
			{
				throw ExceptionFactory.createBusinessException("Codigo BPM: " + crearInstanciaServiceResponseDTO.getResponse().getCodigoRetorno()
																	+ " - Mensaje: " + crearInstanciaServiceResponseDTO.getResponse().getMensaje());	
			}
			return new Long(crearInstanciaServiceResponseDTO.getIdInstancia().longValue()).toString();			
		} catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createBusinessException(e.getMessage());
		}
	}
    
    /**
     * Sends the same request as the other overload, but takes the contact and agreement fields
     * from the first Tef of the stored operation through getTefField. It returns the remote
     * instance id wrapped in a BPMIdInstanciaDTO. An error reply becomes a backend-error exception
     * that keeps the remote return code. Any exception is logged with the operation id and logger
     * map, then rethrown unchanged.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public BPMIdInstanciaDTO crearInstanciaBPM(Long operacionId, Long operadorId, Map loggerMap) throws Exception{
    	try {
    		Operacion operacion = retrieveByPK(entityManager, Operacion.class, operacionId);
    		Adherente adherente = retrieveByPK(entityManager, Adherente.class, operacion.getAdherenteId());					
    		Collection empleados = this.retrieveByOperacion(operacionId);
			DatosBasicosDTO datosBasicos = t24EJB.getDatosBasicos(new Integer(adherente.getTipoDoc().getBusinessPK()), 
					new Long(adherente.getNroDoc()), new Integer(adherente.getProvDoc().getBusinessPK()));
            // Only the first Tef is read; the iterator throws NoSuchElementException if the
            // operation has none.
            Tef tef = (Tef) operacion.getTefs().iterator().next();
			String filialConvenio = operacionEJB.getTefField(tef,"filialConvenio");
			String cuentaEmpresaNumero = operacionEJB.getTefField(tef,"cuentaEmpresaNumero");
			String tipoPersonal = operacionEJB.getTefField(tef,"tipoPersonal");
			String tipoOpMasiva = operacionEJB.getTefField(tef,"tipoOperacionMasiva");
			String apellido = operacionEJB.getTefField(tef,"apellido");
			String nombre = operacionEJB.getTefField(tef,"nombre");
			String areaTelefonoLinea = operacionEJB.getTefField(tef,"areaTelefonoLinea");
			String numeroTelefonoLinea = operacionEJB.getTefField(tef,"numeroTelefonoLinea");
			String areaTelefonoCelular = operacionEJB.getTefField(tef,"areaTelefonoCelular");
			String numeroTelefonoCelular = operacionEJB.getTefField(tef,"numeroTelefonoCelular");
			String correoElectronico = operacionEJB.getTefField(tef,"correoElectronico");
    		SolicitudBancarizacionDTO solicitudBancarizacionDTO = new SolicitudBancarizacionDTO();
			solicitudBancarizacionDTO.setContacto(cargarContactoDTO(nombre, apellido, correoElectronico,
					areaTelefonoCelular, numeroTelefonoCelular, areaTelefonoLinea, numeroTelefonoLinea));
			solicitudBancarizacionDTO.setConvenio(cargarConvenioDTO(filialConvenio, cuentaEmpresaNumero, tipoPersonal, tipoOpMasiva));
			solicitudBancarizacionDTO.setIdOperacionBanca(operacionId);
			solicitudBancarizacionDTO.setIdPersona(datosBasicos.getIdPersona());
			solicitudBancarizacionDTO.setRegistros(cargarRegistrosNominaViva(new Long(tipoOpMasiva), filialConvenio, cuentaEmpresaNumero, (ArrayList) empleados));
			solicitudBancarizacionDTO.setIndicadorExtranjeros(hayExtranjeros((ArrayList) empleados));
			solicitudBancarizacionDTO.setUsuarioBanca(operadorId.toString());
			CrearInstanciaServiceResponseDTO crearInstanciaServiceResponseDTO = this.getNominaVivaWSService().crearInstancia(solicitudBancarizacionDTO);			
			if (crearInstanciaServiceResponseDTO.getResponse().isError()){
                    throw ExceptionFactory.createBackendErrorException("Codigo BPM: " + crearInstanciaServiceResponseDTO.getResponse().getCodigoRetorno()
																	+ " - Mensaje: " + crearInstanciaServiceResponseDTO.getResponse().getMensaje(),
		  														crearInstanciaServiceResponseDTO.getResponse().getCodigoRetorno());	

			}
			return new BPMIdInstanciaDTO(crearInstanciaServiceResponseDTO.getIdInstancia());				
    	}
    	catch (Exception e) {
            logger.error("", operacionId, loggerMap, e);
            throw e;
        }    		
    }
    
	/**
	 * Returns true as soon as one stored row has document type code "05" after trimming, and false
	 * for a list with no such row; the result fills the request's extranjeros indicator.
	 */
	private boolean hayExtranjeros(ArrayList empleados) {
		Iterator empleadosIt = empleados.iterator();		
		while (empleadosIt.hasNext()) {
		     NominaViva empleado = (NominaViva) empleadosIt.next();
			if ("05".equals(empleado.getTipoDocumento().trim())) {
				return true;
			}			
		}
		return false;
	}       
	
	/**
	 * Creates the CXF client proxy for the remote facade from the generated service's WSDL
	 * location and service name the first time it is needed, and returns the cached proxy
	 * afterward. Outgoing messages pass through a SAAJ interceptor and a pretty-printing logging
	 * interceptor, and incoming ones through a pretty-printing logging interceptor. On any failure
	 * the field is reset to null so the next call tries again, and the error is rethrown as a
	 * BusinessException with its cause.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public NomiFacade getNominaVivaWSService() throws BusinessException{
		if (this.nominaVivaWSService == null) {
			try {
				URL wsdlURL = NomiFacadeImplService.WSDL_LOCATION;
				QName SERVICE_NAME = NomiFacadeImplService.SERVICE;			
				NomiFacadeImplService ss = new NomiFacadeImplService(wsdlURL, SERVICE_NAME);
				this.nominaVivaWSService = ss.getNomiFacadeImplPort();								
				Client cxfClient = ClientProxy.getClient(this.nominaVivaWSService);
				cxfClient.getOutInterceptors().add(new SAAJOutInterceptor());
				LoggingInInterceptor logIn = new LoggingInInterceptor();
				logIn.setPrettyLogging(true);
				cxfClient.getInInterceptors().add(logIn);				
				BancaLoggingInterceptor logOut = new BancaLoggingInterceptor();
				logOut.setPrettyLogging(true);				
				cxfClient.getOutInterceptors().add(logOut);
	        }
	        catch (Exception e) {
				this.nominaVivaWSService = null;
				logger.error("ERROR: Exception rise on NominaVivaServiceEJB.getNominaVivaWSService. Message exception: " + e.getMessage(), e);
				throw ExceptionFactory.createBusinessException(e.getMessage(),e);
			}
		}
		return nominaVivaWSService;
	}
    
    /**
     * Persists one NominaViva per employee DTO under the operation, numbered 1, 2, 3 in list
     * order. That number is the registro id later sent to the remote facade and read back from the
     * response file. An empty list saves nothing. Any failure is logged and rethrown as a
     * BusinessException with only the message.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void almacenarRegistrosNominaViva(Long operacionId, ArrayList empleados) throws BusinessException {
        try {
			Iterator empleadosIt = empleados.iterator();
			int indice = 0;
			while (empleadosIt.hasNext()) {
			     NominaVivaDatosPersonaDTO empleado = (NominaVivaDatosPersonaDTO) empleadosIt.next();
			     NominaViva nominaViva = new NominaViva(operacionId, new Long(indice + 1), empleado);
			     this.save(nominaViva);
				 indice++;
			}
		}
		catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createBusinessException(e.getMessage());
		}
    }
    
	/**
	 * Converts the stored rows into the facade's RegistroDTO list, one per row in iteration order,
	 * with ids counted from 1. Document type, branch and the numeric phone fields are parsed from
	 * trimmed text, so a non-numeric value stops the whole conversion with NumberFormatException.
	 */
	private List<RegistroDTO> cargarRegistrosNominaViva(Long tipoOpMasiva, String filialConvenio,
														String cuentaEmpresaNumeroFormateada, ArrayList empleados) throws ParseException {
		List<RegistroDTO> registros = CollectionFactory.createList();
		Iterator empleadosIt = empleados.iterator();
		int indice = 0;
		String cuentaEmpresaCod = cuentaEmpresaNumeroFormateada.substring(0,3); 
		// The first four characters are dropped, so "ABC-12345" would give "12345"; AccountUtils
		// later reads the branch and number from that text.
		String cuentaConvenio = cuentaEmpresaNumeroFormateada.substring(4);		
		while (empleadosIt.hasNext()) {
		     NominaViva empleado = (NominaViva) empleadosIt.next();			 		   
			 RegistroDTO registroDTO = new RegistroDTO();
			 // Counts from 1 like almacenarRegistrosNominaViva; the response file's registro id is
			 // matched against stored rows with retrieveByOperacionId.
			 registroDTO.setIdRegistroCarga(new Long(indice+1));
			 registroDTO.setTipoDocumento1(new Short(empleado.getTipoDocumento().trim()));
			 registroDTO.setSucursalDeReferencia(new Short(empleado.getFilial().trim()));
			 registroDTO.setNumeroDocumento1(empleado.getNumeroDocumento().trim());
			 registroDTO.setApellido(empleado.getApellido());
			 registroDTO.setNombre(empleado.getNombre());
			 registroDTO.setSexo(empleado.getSexo());
			 Calendar fechaNacimiento = Calendar.getInstance();
			 fechaNacimiento.setTime(empleado.getFechaNacimiento());
			 registroDTO.setFechaNacimiento(fechaNacimiento);
			 registroDTO.setEstadoCivil(empleado.getEstadoCivil());
			 registroDTO.setNacionalidad(empleado.getNacionalidad());
			 // The CUIT/CUIL is sent without its formatting, as returned by parseCuitCuil.
			 registroDTO.setNumeroCui(parseCuitCuil(empleado.getCuitCuil()));
			 registroDTO.setCalle1(empleado.getCalle());
			 // Either branch stores the house number without surrounding whitespace.
			 if (StringUtils.isNumeric(empleado.getNumeroDireccion().trim())) {
				registroDTO.setNumero1(empleado.getNumeroDireccion().trim());				
			 }
			 else {
			 	registroDTO.setNumero1(StringUtils.strip(empleado.getNumeroDireccion()));
			 }
			 registroDTO.setPiso1(StringUtils.strip(empleado.getPiso()));
			 registroDTO.setDepartamento1(empleado.getDepartamento());
			 registroDTO.setCodigoProvincia1(new Integer(empleado.getProvincia().intValue()));
			 registroDTO.setLocalidad1(empleado.getLocalidad());
			 registroDTO.setCodigoPostal1(new Integer(empleado.getCodigoPostal().intValue()));
			 // Operation type 2 sends no phones, entry date or income; every other type sends
			 // them.
			 if (!tipoOpMasiva.equals(new Long(2))) {
			 	 // The other phone is sent only when its number is non-blank, and its area code
			 	 // must then be numeric; the prefix is optional.
			 	 if (!StringUtils.isBlank(empleado.getNumeroTelefono())) {
					 registroDTO.setCodigoAreaTelefonoOtro(new Integer(empleado.getCodigoDeArea().trim()));
					 if (empleado.getPrefijo() != null && !"".equals(empleado.getPrefijo().trim())) {
					 	registroDTO.setPrefijoTelefonoOtro(new Integer(empleado.getPrefijo()));
					 }
					 registroDTO.setNumeroTelefonoOtro(new Long(empleado.getNumeroTelefono().trim()));
		         }
				 // The landline depends on its area code being non-blank, and its number is then
				 // parsed too.
				 if (!StringUtils.isBlank(empleado.getCodigoDeAreaFijo())) {
					 registroDTO.setCodigoAreaTelefono1(new Integer(empleado.getCodigoDeAreaFijo().trim()));					 
					 registroDTO.setTelefonoNumero1(new Long(empleado.getNumeroTelefonoFijo().trim()));
		         }
				 Calendar fechaIngreso = Calendar.getInstance();
				 fechaIngreso.setTime(empleado.getFechaIngreso());
				 registroDTO.setFechaIngresoEmpresa(fechaIngreso);
				 // For these types the row needs both an entry date and an income, since both are
				 // dereferenced here.
				 registroDTO.setIngresos(empleado.getIngresosMensuales().doubleValue());				 
			 }
			 // Every record carries the same agreement branch and account number, taken from the
			 // company account text.
			 registroDTO.setSucursal(new Short(AccountUtils.getSucursal(cuentaConvenio).trim()));
			 registroDTO.setCuenta(new Long(AccountUtils.getNumber(cuentaConvenio).trim()));
			 registros.add(registroDTO);				
			 indice++;
		}
		return registros;
	}		

	/**
	 * Builds the contact block. Each phone DTO is created only when its number is non-empty and is
	 * left null otherwise. Its area and number are parsed as Short and Long, so a number given
	 * with a non-numeric area fails with NumberFormatException.
	 */
	private ContactoDTO cargarContactoDTO(String nombre, String apellido, String mail, String areaCelular,
										  String numeroCelular, String areaFijo, String numeroFijo) {
		ContactoDTO contactoDTO = new ContactoDTO();
		TelefonoDTO telefonoFijoDTO = null, celularDTO = null;
		if (StringUtils.isNotEmpty(numeroFijo)) {
			telefonoFijoDTO = new TelefonoDTO();
			telefonoFijoDTO.setArea(new Short(areaFijo));
			telefonoFijoDTO.setNumero(new Long(numeroFijo));
		}
		if (StringUtils.isNotEmpty(numeroCelular)) {
			celularDTO = new TelefonoDTO();
			celularDTO.setArea(new Short(areaCelular));
			celularDTO.setNumero(new Long(numeroCelular));
		}
		contactoDTO.setApellido(apellido);
		contactoDTO.setMail(mail);
		contactoDTO.setNombre(nombre);
		contactoDTO.setTelefonoCelular(celularDTO);
		contactoDTO.setTelefonoFijo(telefonoFijoDTO);
		return contactoDTO;
	}
	
	/**
	 * Builds the agreement block. The account's bank, branch and number come from the company
	 * account text after its first four characters. Filial, staff type and operation type are
	 * parsed from their strings, and any non-numeric value throws NumberFormatException.
	 */
	private ConvenioDTO cargarConvenioDTO(String filialConvenio, String cuentaEmpresaNumeroFormateada,
										  String tipoPersonal, String tipoOpMasiva) {
		String cuentaConvenio = cuentaEmpresaNumeroFormateada.substring(4);		
		ConvenioDTO convenioDTO = new ConvenioDTO();
		CuentaDTO cuentaDTO = new CuentaDTO();
		cuentaDTO.setBanco(new Short(AccountUtils.getBank(cuentaConvenio)));
		cuentaDTO.setFilial(new Short(AccountUtils.getSucursal(cuentaConvenio)));
		cuentaDTO.setNumero(new Long(AccountUtils.getNumber(cuentaConvenio)));
		convenioDTO.setCuenta(cuentaDTO);
		convenioDTO.setFilial(new Short(filialConvenio));
		convenioDTO.setTipoDePersonal(new Short(tipoPersonal));
		convenioDTO.setTipoOperacionMasiva(new Long(tipoOpMasiva));
		return convenioDTO;
	}

	/**
	 * Query entry point that delegates to buscarNominas. The message is switched to the retrieval
	 * text before the call, so a failure is logged with it and then rethrown as a
	 * BusinessException with its cause.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List buscarRegistrosNominaViva(NominaVivaConsultaFiltroDTO dtoBusqueda, String filtro)
    	throws BusinessException {
    	String message = "Buscando la Nomina Viva asociada al Adherente con id=" + dtoBusqueda.getIdAdherente();
        logger.debug(message + ".............[ OK ]\n");
    	message = "Obteniendo los registros de la Nomina asociada al Adherente con id=" + dtoBusqueda.getIdAdherente();
        List nominasDTOs = null;
    	try {
    		nominasDTOs = this.buscarNominas(dtoBusqueda, filtro);
	    	return nominasDTOs;
    	} catch (Exception e) {
        	logger.error(message + ".............[ FAIL ]\n");
        	logger.error("Message Exception: " + e.getMessage(), e);
            throw ExceptionFactory.createBusinessException(e.getMessage(),e);
    	}
    }

	/**
	 * Processes the response file at the given path outside any transaction; Validate first
	 * rejects a null or empty path with IllegalArgumentException. Each parsed record goes back
	 * into this bean through the local EJB from the service locator. Only a call through the
	 * container proxy makes the REQUIRES_NEW of procesarRespuestaBanca and rechazarNominasViva
	 * start a separate transaction per record; a direct call on this would not. Records already
	 * handled stay committed if a later one fails, and that failure ends the loop.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public void actualizarNominaVivaCuentasTercero(String direccionRespuestaBanca) throws RespuestaBancaException {
		Validate.isTrue(StringUtils.isNotEmpty(direccionRespuestaBanca), "La direccion de la respuesta banca no puede estar en null o vacia" );
		try {
			Iterator iteratorRespuesta;
			try {
				iteratorRespuesta = this.buscarRespuestasBanca(direccionRespuestaBanca).iterator();
			} catch (RespuestaBancaException respuestaBancaException) {
				logger.error("No se pudo procesar la Respuesta de la banca", respuestaBancaException);
				throw respuestaBancaException;
			}
			while (iteratorRespuesta.hasNext()) {
				RespuestaBancaDTO respuestaBancaDTO = (RespuestaBancaDTO) iteratorRespuesta.next();
				// Looked up again for each record; a lookup failure arrives as ServiceException
				// and is reported as RespuestaBancaException.
				NominaVivaServiceLocal nvsl = (NominaVivaServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(NominaVivaService.class);
				// A registro id of zero rejects every stored row of the operation; any other id
				// updates only the matching row.
				if (respuestaBancaDTO.getIdRegistroCarga().compareTo(Long.valueOf(0)) != 0) {
					nvsl.procesarRespuestaBanca(respuestaBancaDTO);			
				}
				else {
					nvsl.rechazarNominasViva(respuestaBancaDTO);
				}
			}
		} catch (ServiceException se) {
			logger.error("", se);
			throw new RespuestaBancaException("ServiceLocatorException => No se pudo procesar la Respuesta de la banca");
		}
	}
	
	/**
	 * Applies one response record in its own transaction. It copies the response into the matching
	 * row, then creates a ThirdPartyAccount for the account when the account state is "01" and
	 * another for the severance fund when that state is "01", so zero, one or two accounts result.
	 * A RuntimeException from a missing row, operation or document type, or from an unknown
	 * account type, rolls this transaction back.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)	
	public void procesarRespuestaBanca(RespuestaBancaDTO respuestaBancaDTO) throws RespuestaBancaException {
		NominaViva nominaViva = this.actualizarNominaViva(respuestaBancaDTO);
		// Both lookups return null when neither state is "01"; in that case no account is created,
		// so the nulls are never used.
		Long idAdherente = buscarIdAdherente(respuestaBancaDTO.getIdOperacion(), nominaViva);
		TipoDocumento tipoDocumento = buscarTipoDocumento(nominaViva);
		if (nominaViva.getCuentaEstado().equals(CODIGO_OK_RESPUESTA_BANCA)) {
			this.guardarCuentasTerceroConDatosDeCuenta(idAdherente, tipoDocumento, nominaViva);
		}
		if (nominaViva.getFondoCeseLaboralEstado().equals(CODIGO_OK_RESPUESTA_BANCA)) {
			this.guardarCuentasTerceroConDatosDeFondoCeseLaboral(idAdherente, tipoDocumento, nominaViva);
		}
	}
	
	/**
	 * In a new transaction, sets the account and severance-fund states of every row of the
	 * operation to "04" and saves each row.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void rechazarNominasViva(RespuestaBancaDTO respuestaBancaDTO) {
		Iterator nominaVivas = this.retrieveByOperacion(respuestaBancaDTO.getIdOperacion()).iterator();
		while (nominaVivas.hasNext()) {
			NominaViva nominaViva = (NominaViva) nominaVivas.next();
			nominaViva.setCuentaEstado(CODIGO_RECHAZADA_RESPUESTA_BANCA);
			nominaViva.setFondoCeseLaboralEstado(CODIGO_RECHAZADA_RESPUESTA_BANCA);
			this.save(nominaViva);
		}
	}

	/**
	 * Loads the row's document type by business key only when some part was approved. A missing
	 * type throws RuntimeException; otherwise null is returned, because no account will be
	 * created.
	 */
	private TipoDocumento buscarTipoDocumento(NominaViva nominaViva) throws RespuestaBancaException {
		if (nominaViva.getCuentaEstado().equals(CODIGO_OK_RESPUESTA_BANCA) || nominaViva.getFondoCeseLaboralEstado().equals(CODIGO_OK_RESPUESTA_BANCA)) {
			TipoDocumento tipoDocumento = retrieveByBusinessPK(entityManager, TipoDocumento.class, nominaViva.getTipoDocumento());
			if (tipoDocumento == null) {
				RuntimeException runtimeException = new RuntimeException("No se encuentra el tipo de documento con business pk:" + nominaViva.getTipoDocumento());
				logger.error("", runtimeException);
				throw runtimeException;
			}
			return tipoDocumento;
		}
		else {
			return null;
		}
	}
	
	/**
	 * Loads the operation only when some part was approved and returns its adherente id; an
	 * unknown operation id throws RuntimeException.
	 */
	private Long buscarIdAdherente(Long idOperacion, NominaViva nominaViva) {
		if (nominaViva.getCuentaEstado().equals(CODIGO_OK_RESPUESTA_BANCA) || nominaViva.getFondoCeseLaboralEstado().equals(CODIGO_OK_RESPUESTA_BANCA)) {
			Operacion operacion = (Operacion) get(entityManager, Operacion.class, idOperacion);
			if (operacion == null) {
				RuntimeException runtimeException = new RuntimeException("No se encuentra la operacion con idOperador=" + idOperacion);
				throw runtimeException;
			}
			return operacion.getAdherenteId();
		}
		else {
			return null;			
		}
	}

	/**
	 * Creates and persists the severance-fund account from the fields actualizarNominaViva has
	 * just copied into the row. The number is parsed as an int. A value strictly between 850000
	 * and 869999, such as 860000, gets the OTRAS transfer type, while 849999 or 870000 gets
	 * HABERES. A non-numeric number throws NumberFormatException.
	 */
	private void guardarCuentasTerceroConDatosDeFondoCeseLaboral(Long idAdherente, TipoDocumento tipoDocumento, NominaViva nominaViva) {
		ThirdPartyAccount thirdPartyAccount = crearCuentaTerceros(idAdherente, tipoDocumento, nominaViva);
		thirdPartyAccount.setCbu(nominaViva.getFondoCeseLaboralCBU());
		
		thirdPartyAccount.setAccountType(buscarIdTipoCuenta(nominaViva.getFondoCeseLaboralTipo()));
		thirdPartyAccount.setNumber(nominaViva.getFondoCeseLaboralNumero());
		thirdPartyAccount.setSucursal(nominaViva.getFondoCeseLaboralSucursal());
		if(Integer.parseInt(nominaViva.getFondoCeseLaboralNumero())>850000 && Integer.parseInt(nominaViva.getFondoCeseLaboralNumero())<869999){
			thirdPartyAccount.setTransferType(PKConstants.TIPO_TRANSFERENCIA_CUENTAS_TERCERO_OTRAS);
		}else{
			thirdPartyAccount.setTransferType(PKConstants.TIPO_TRANSFERENCIA_CUENTAS_TERCERO_HABERES);
		}
		persist(entityManager, thirdPartyAccount);
	}

	/**
	 * Does the same from the account columns: type, CBU, number and branch, with the same 850000
	 * to 869999 range choosing between the OTRAS and HABERES transfer types.
	 */
	private void guardarCuentasTerceroConDatosDeCuenta(Long idAdherente, TipoDocumento tipoDocumento, NominaViva nominaViva) {
		ThirdPartyAccount thirdPartyAccount = crearCuentaTerceros(idAdherente, tipoDocumento, nominaViva);
		thirdPartyAccount.setAccountType(buscarIdTipoCuenta(nominaViva.getCuentaTipo() ));
		thirdPartyAccount.setCbu(nominaViva.getCuentaCBU());
		thirdPartyAccount.setNumber(nominaViva.getCuentaNumero());
		thirdPartyAccount.setSucursal(nominaViva.getCuentaSucursal());
		if(Integer.parseInt(nominaViva.getCuentaNumero())>850000 && Integer.parseInt(nominaViva.getCuentaNumero())<869999){
			thirdPartyAccount.setTransferType(PKConstants.TIPO_TRANSFERENCIA_CUENTAS_TERCERO_OTRAS);
		}else{
			thirdPartyAccount.setTransferType(PKConstants.TIPO_TRANSFERENCIA_CUENTAS_TERCERO_HABERES);
		}
		persist(entityManager, thirdPartyAccount);
	}

	/**
	 * Fills the fields both account variants share: the adherente id when known, the fixed bank
	 * code, the beneficiary text, and the document number, type and CUIT/CUIL as stored on the
	 * row.
	 */
	private ThirdPartyAccount crearCuentaTerceros(Long idAdherente, TipoDocumento tipoDocumento, NominaViva nominaViva) {
		ThirdPartyAccount thirdPartyAccount = new ThirdPartyAccount();
		if (idAdherente != null) {
			thirdPartyAccount.setIdAdherente(idAdherente.longValue());
		}
		thirdPartyAccount.setBanck( CODIGO_BANCO );
		thirdPartyAccount.setBenficiary(configureBeneficiario(nominaViva.getApellido().trim(), nominaViva.getNombre().trim()));
		thirdPartyAccount.setDocumentNumber(nominaViva.getNumeroDocumento());
		thirdPartyAccount.setDocumentType(tipoDocumento);
		thirdPartyAccount.setCuitcuil(nominaViva.getCuitCuil());
		return thirdPartyAccount;
	}
	
	/**
	 * Joins surname and name with one space, cutting the name so the text fits
	 * BENEFICIARIO_LENGTH. With a 30-character surname and a 15-character name, 40 - 30 = 10 is
	 * not above 16, so the name is cut to 40 - 31 = 9 characters and the result is 30 + 1 + 9 =
	 * 40. With a 10-character surname and a 5-character name, 30 is above 6 and the full
	 * 16-character text is kept.
	 */
	private String configureBeneficiario(String apellido, String nombre) {
		if ((BENEFICIARIO_LENGTH - apellido.length()) <= (nombre.length() + 1) ) {
			return apellido + " " + nombre.substring(0, BENEFICIARIO_LENGTH -(apellido.length() + 1));
		} else {
			return apellido + " " + nombre;
		}
	}
	
	/**
	 * Finds the row by operation and registro id and overwrites its account and severance-fund
	 * columns with the twelve response values, blanks and null dates included, then saves it. A
	 * missing row throws RuntimeException.
	 */
	private NominaViva actualizarNominaViva(RespuestaBancaDTO respuestaBancaDTO) {
		NominaViva nominaViva = this.retrieveByOperacionId(respuestaBancaDTO.getIdOperacion(), respuestaBancaDTO.getIdRegistroCarga());
		if (nominaViva == null) {
			RuntimeException runtimeException = new RuntimeException("No se encuentra la nomina viva con idOperado=" 
					+ respuestaBancaDTO.getIdOperacion() + " y idRegistroCarga=" + respuestaBancaDTO.getIdRegistroCarga() ) ;
			logger.error("", runtimeException);
			throw runtimeException;
		}		
		nominaViva.setCuentaEstado(respuestaBancaDTO.getEstadoCuenta());
		nominaViva.setCuentaFechaAlta(respuestaBancaDTO.getFechaAltaCuenta());
		nominaViva.setCuentaSucursal(respuestaBancaDTO.getSucursalCuenta());
		nominaViva.setCuentaTipo(respuestaBancaDTO.getTipoCuenta());
		nominaViva.setCuentaNumero(respuestaBancaDTO.getNumeroCuenta());
		nominaViva.setCuentaCBU(respuestaBancaDTO.getCBUCuenta());
		nominaViva.setFondoCeseLaboralEstado(respuestaBancaDTO.getEstadoFondoCeseLaboral());
		nominaViva.setFondoCeseLaboralFechaAlta(respuestaBancaDTO.getFechaAltaFondoCeseLaboral());
		nominaViva.setFondoCeseLaboralSucursal(respuestaBancaDTO.getSucursalFondoCeseLaboral());
		nominaViva.setFondoCeseLaboralTipo(respuestaBancaDTO.getTipoCuentaFondoCeseLaboral());
		nominaViva.setFondoCeseLaboralNumero(respuestaBancaDTO.getNumeroFondoCeseLaboral());
		nominaViva.setFondoCeseLaboralCBU(respuestaBancaDTO.getCBUFondoCeseLaboral());
		this.save(nominaViva);
		return nominaViva;
	}
	
	/**
	 * Maps "CC" to TIPO_CUENTA_CUENTA_CORRIENTE and "CA" to TIPO_CUENTA_CAJA_AHORRO; any other
	 * text, blank included, throws RuntimeException.
	 */
	private short buscarIdTipoCuenta(String descripcionCortaTipoCuenta) {
		if (descripcionCortaTipoCuenta.equals("CC") ) {
			return new Short(PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE);
		} else if(descripcionCortaTipoCuenta.equals("CA") ) {
			return new Short(PKConstants.TIPO_CUENTA_CAJA_AHORRO);
		}
		RuntimeException runtimeException = new RuntimeException("La descripcion de la cuenta no corresponde a una cuenta " +
				"corriente o caja de ahorro");
		logger.error("", runtimeException);
		throw runtimeException;
	}
	
	/**
	 * Strips the CUIT/CUIL formatting through CuitFormatter and trims the result.
	 */
	private String parseCuitCuil(String cuitCuil) {
		String sinFormato = (String) CuitFormatter.removeFormat(cuitCuil);
		return sinFormato.trim();
	}

   	/**
	 * Retrieve the NominaViva by id
	 */
    @Override
    public NominaViva retrieveByOperacionId(Long operacionId, Long idRegistroCarga) {
    	Collection nominaViva = null;
        try {
        	Map parameters = CollectionFactory.createMap();
        	parameters.put("operacionId", operacionId);
        	parameters.put("idRegistroCarga", idRegistroCarga);
			nominaViva = select(entityManager, "nomina.viva.by.operacionId.id", parameters);
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
            throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar la nomina viva correspondiente a la operación:"
                                                          + operacionId + " y id: " + idRegistroCarga + " - NominaVivaEJB", e);
		}

    	if (nominaViva != null && !nominaViva.isEmpty()) {
    		return (NominaViva) nominaViva.iterator().next();
        }
    	return null;
	}

    /**
	 * Retrieve the NominaViva by operacionId. 
	 */
    @Override
    public Collection retrieveByOperacion(Long operacionId) {
    	Collection nominaViva = null;
        try {
        	Map parameters = CollectionFactory.createMap();
        	parameters.put("operacionId", operacionId);
			nominaViva = select(entityManager, "nomina.viva.by.operacionId", parameters);
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
            throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar la nomina viva correspondiente a la operación:"
                                                          + operacionId + " - " + "NominaVivaEJB", e);
		}

    	if (nominaViva != null && !nominaViva.isEmpty()) {
    		return nominaViva;
        }
    	return null;
	}


	 @Override
	 public ArrayList retrieveByIdAdherente(Long idAdherente) {
		Collection nominaViva = null;
	    try {
	    	Map parameters = new HashMap();
	    	parameters.put("idAdherente", idAdherente);
			nominaViva = select(entityManager, "nomina.viva.por.adherente", parameters);
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
	        throw ExceptionFactory.createProgramException("Se produjo una falla al intentar recuperar las nomina viva correspondiente al adherente:"
	                                                     + idAdherente + " - " + "NominaVivaEJB", e);
		}
	
		if (nominaViva != null && !nominaViva.isEmpty()) {
			return new ArrayList(nominaViva);
	    }
		return new ArrayList();
	}

	/**
	 * Persists a row through the shared entity manager; a null row or any persist failure is
	 * logged and reported as a program exception naming the row.
	 */
	private void save(NominaViva nominaViva) {
    	try {
			if (nominaViva == null) {
	    		String mensaje = "La nómina viva a guardar es nula.";
	    		logger.error(mensaje);
	            throw ExceptionFactory.createProgramException(mensaje);
	    	}
			persist(entityManager, nominaViva);
	    }
		catch (Exception e) {
	        logger.error(e, e);
	        throw ExceptionFactory.createProgramException("Se produjo una falla al intentar guardar la nómina viva: "
	                                                        + nominaViva + " - " + "NominaVivaEJB", e);
	    }
    }
    
	/**
	 * Runs the search by appending optional filters to the text of the named query and binding the
	 * adherente id as its first parameter. Surname and name become LIKE '%value%' matches and the
	 * document number an exact match. The operation id goes through Long.parseLong, so only digits
	 * are appended and a non-numeric id throws NumberFormatException. Each result row becomes a
	 * NominaVivaDTO, and the statement is closed in finally, where a close failure is only logged.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public List buscarNominas(NominaVivaConsultaFiltroDTO dtoBusqueda, String filtro) throws Exception{
	   	List nominasDTOs = new ArrayList();
	   	NamedQuery nQuery = new NamedQuery(Adherente.class,"nomina.viva.consulta.por.filtros");
	   	StringBuffer query = new StringBuffer(getQueryString(entityManager,nQuery));
	   	// single quotes are doubled so the filter values stay inside their SQL literals
	   	if (!StringUtils.isEmpty(dtoBusqueda.getBeneficiarioApellido())){
	   		query.append(" AND Nomina.APELLIDO like '%").append(StringUtils.replace(dtoBusqueda.getBeneficiarioApellido(), "'", "''")).append("%'");
	   	}
	   	if (!StringUtils.isEmpty(dtoBusqueda.getBeneficiarioNombre())){
	   		query.append(" AND Nomina.NOMBRE like '%").append(StringUtils.replace(dtoBusqueda.getBeneficiarioNombre(), "'", "''")).append("%'");
	   	}
	   	if (!StringUtils.isEmpty(dtoBusqueda.getNumeroDocumento())){
	   		query.append(" AND Nomina.DOC_NUMERO = '").append(StringUtils.replace(dtoBusqueda.getNumeroDocumento(), "'", "''")).append("'");
	   	}
	   	if (!StringUtils.isEmpty(dtoBusqueda.getIdOperacion())){
	   		query.append(" AND Nomina.OPER_ID =  ").append(Long.parseLong(dtoBusqueda.getIdOperacion().trim()));
	   	}
		// Filter "A" keeps rows whose account state or severance-fund state equals the first
		// requested state; only that first state is used.
		if ("A".equals(filtro)){
	   		query.append(" AND (Nomina.CUENTA_ESTADO in ('").append(StringUtils.replace(dtoBusqueda.getEstado().get(0), "'", "''")).append("') OR Nomina.FDO_CESE_LABORAL_ESTADO in ('").append(StringUtils.replace(dtoBusqueda.getEstado().get(0), "'", "''")).append("'))");
	   	}
		// Filter "R" keeps rows where neither state is "01"; any other filter value adds no state
		// condition.
		if ("R".equals(filtro)){
	   		query.append(" AND (Nomina.CUENTA_ESTADO not in ('01') AND Nomina.FDO_CESE_LABORAL_ESTADO not in ('01'))");
	   	}
	   	BancaPreparedStatement bancaPreparedStatement = null;
	   	try{
	   		bancaPreparedStatement = new BancaPreparedStatement(query.toString());
		   	// The base query text must hold the one placeholder this binds, since the appended
		   	// filters add none.
		   	bancaPreparedStatement.setLong(1,Long.valueOf(dtoBusqueda.getIdAdherente()));
		   	ResultSet rs = bancaPreparedStatement.executeQuery();
		   	NominaVivaDTO nominaVivaConsultaDTO = null;
		    while ( rs.next() ){
		    	nominaVivaConsultaDTO = new NominaVivaDTO();
				// A null or blank document number leaves the DTO's number unset; otherwise the
				// number must parse as a long.
				if (rs.getString("docNro") != null && !"".equals(rs.getString("docNro").trim()) )  {					
					 nominaVivaConsultaDTO.setNumeroDocumento(Long.parseLong(rs.getString("docNro").trim()));
				}
		    	
		    	nominaVivaConsultaDTO.setTipoDocumento(rs.getString("docTipoDesc"));
		    	nominaVivaConsultaDTO.setNumeroOperacion(rs.getString("operId"));
		    	nominaVivaConsultaDTO.setBeneficiarioApellido(rs.getString("apellido"));
		    	nominaVivaConsultaDTO.setBeneficiarioNombre(rs.getString("nombre"));
		    	nominaVivaConsultaDTO.setCuitCuil(rs.getString("cuit"));
		    	nominaVivaConsultaDTO.setFilialRadCuenta(rs.getString("filial"));
		    	nominaVivaConsultaDTO.setCuentaEstado(rs.getString("ctaEstado"));
		    	nominaVivaConsultaDTO.setCuentaNumero(rs.getString("ctaNro"));
		    	nominaVivaConsultaDTO.setCuentaTipo(rs.getString("ctaTipo"));
		    	nominaVivaConsultaDTO.setCuentaSucursal(rs.getString("ctaSuc"));
		    	nominaVivaConsultaDTO.setCuentaCBU(rs.getString("ctaCBU"));
		    	nominaVivaConsultaDTO.setCuentaFechaAlta(rs.getTimestamp("ctaFecAlta"));
		    	nominaVivaConsultaDTO.setFondoCeseLaboralEstado(rs.getString("ceseEstado"));
		    	nominaVivaConsultaDTO.setFondoCeseLaboralNumero(rs.getString("ceseNro"));
		    	nominaVivaConsultaDTO.setFondoCeseLaboralTipo(rs.getString("ceseTipo"));
		    	nominaVivaConsultaDTO.setFondoCeseLaboralSucursal(rs.getString("ceseSuc"));
		    	nominaVivaConsultaDTO.setFondoCeseLaboralCBU(rs.getString("ceseCBU"));
		    	nominaVivaConsultaDTO.setFondoCeseLaboralFechaAlta(rs.getTimestamp("ceseFecAlta"));
		    	nominaVivaConsultaDTO.setFilialConvenio(rs.getString("filialConvenio"));
		    	nominaVivaConsultaDTO.setTipoOperacionMasiva(rs.getString("tipoOperacion"));
		    	nominasDTOs.add(nominaVivaConsultaDTO);
		    }		    		    
		    rs.close();
	   	}catch(Exception ex) {
				logger.error("CU435",ex);
				throw ex;
		} finally {
			try {
				if (bancaPreparedStatement != null) {
					bancaPreparedStatement.close();
				}

			} catch (Exception e) {
				logger.error("CU435",e);
			}
			
		}    	
	   	return nominasDTOs;		
	}

	@Override
	public List buscarRespuestasBanca(String direccionRespuestaBanca) throws RespuestaBancaException {
		FileReader fileReader = null;
		try {
			fileReader = new FileReader(direccionRespuestaBanca);
			BufferedReader bufferedReader = new BufferedReader(fileReader);
			String line = bufferedReader.readLine();
			ArrayList respuestasBanca = new ArrayList();
			while (line != null) {
				respuestasBanca.add(this.crearRespuestaBancaDTO(line));
				line = bufferedReader.readLine(); 
			}
			// Dumps every parsed record as XML to the debug log.
			logger.debug("respuestas de la banca parseados:" + stream.toXML(respuestasBanca));
			return respuestasBanca;
		} catch (IOException e) {
			logger.error("", e);
			throw new RespuestaBancaException("Se produjo un error al leer el archivo en el directorio: "
					+ direccionRespuestaBanca, e);
		} finally {
			if (fileReader != null) {
				try {
					fileReader.close();
				} catch (IOException e) {
					logger.error("", e);
					throw new RespuestaBancaException("Se produjo un error al cerrar el archivo.", e);
				}
			}
		}		
	}

	/**
	 * Parses one fixed-width line of exactly 202 characters, reading positions 0 to 108. The
	 * operation id is in 0 to 9 and the registro id in 9 to 20, and both must be all digits. Then,
	 * first for the account and then for the severance fund, come a 2-character state, an
	 * 8-character yyyyMMdd date, a 3-character branch, a 2-character type, a 7-character number
	 * and a 22-character CBU. Text fields are trimmed, and a blank date is left null.
	 */
	private RespuestaBancaDTO crearRespuestaBancaDTO(String registroArchivo) throws RespuestaBancaException {
		if (registroArchivo.length() != LONGITUD_REGISTRO) {
			throw new RespuestaBancaException("Registro invalido: " + registroArchivo + 
					".El registro deber tener " + LONGITUD_REGISTRO + " caracteres.");
		}
		RespuestaBancaDTO respuestaBancaDTO = new RespuestaBancaDTO();
		String campo;
		
		campo = registroArchivo.substring(0,9);
		// isNumeric rejects spaces, so ids must be zero-padded, for example "000000123" rather
		// than "      123".
		if (!StringUtils.isNumeric(campo)) {
			throw new RespuestaBancaException("Registro invalido, el idOperador no es numerico :" + campo);
		}
		respuestaBancaDTO.setIdOperacion(new Long(campo));

		campo = registroArchivo.substring(9,20);
		if (!StringUtils.isNumeric(campo)) {
			throw new RespuestaBancaException("Registro invalido, el idRegistroCarga no es numerico:" + campo);
		}
		respuestaBancaDTO.setIdRegistroCarga(new Long(campo));
		
		respuestaBancaDTO.setEstadoCuenta(registroArchivo.substring(20,22).trim());
		campo = registroArchivo.substring(22,30);
		// One formatter serves both dates; an unparsable date becomes a RespuestaBancaException
		// naming the field.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		if (!StringUtils.isBlank(campo)) {
			try {
				respuestaBancaDTO.setFechaAltaCuenta(simpleDateFormat.parse(campo));
			} catch (ParseException e) {
				logger.error("", e);
				throw new RespuestaBancaException("Registro invalido, el campo fecha de alta de cuenta no es una " +
						"fecha valida:" + campo);
			}
		}
		respuestaBancaDTO.setSucursalCuenta(registroArchivo.substring(30,33).trim());
		respuestaBancaDTO.setTipoCuenta(registroArchivo.substring(33,35).trim());
		respuestaBancaDTO.setNumeroCuenta(registroArchivo.substring(35,42).trim());
		respuestaBancaDTO.setCBUCuenta(registroArchivo.substring(42,64).trim());
		respuestaBancaDTO.setEstadoFondoCeseLaboral(registroArchivo.substring(64,66).trim());
		campo = registroArchivo.substring(66,74);
		if (!StringUtils.isBlank(campo)) {
			try {
				respuestaBancaDTO.setFechaAltaFondoCeseLaboral(simpleDateFormat.parse(campo));
			} catch (ParseException e) {
				logger.error("", e);
				throw new RespuestaBancaException("Registro invalido, el campo fecha de alta de fondo de cese laboral " + 
						"no es una fecha valida:" + campo);
			}
		}
		respuestaBancaDTO.setSucursalFondoCeseLaboral(registroArchivo.substring(74,77).trim());
		respuestaBancaDTO.setTipoCuentaFondoCeseLaboral(registroArchivo.substring(77,79).trim());
		respuestaBancaDTO.setNumeroFondoCeseLaboral(registroArchivo.substring(79,86).trim());
		respuestaBancaDTO.setCBUFondoCeseLaboral(registroArchivo.substring(86,108).trim());
		return respuestaBancaDTO;
	}

	/**
	 * Builds a SolicitudCuentaEmpleadoCP from the DTO and persists it; any failure is logged and
	 * reported as a BusinessException naming the adherente id.
	 */
	@Override
	public void almacenarSolicitudCuentaEmpleadoCP(EmpleadoCPDTO empleadoDTO) throws BusinessException {
        try {
			SolicitudCuentaEmpleadoCP cuentaEmpleado = new SolicitudCuentaEmpleadoCP(empleadoDTO);		
			persist(entityManager, cuentaEmpleado);
		}
		catch (Exception e) {
			logger.error("", e);
			throw ExceptionFactory.createBusinessException("Se produjo una falla al intentar guardar la solicitud de cuenta empleado CP para el adherente: " 
					+ empleadoDTO.getAdherenteId() + " - " + "NominaVivaEJB", e);
		}
	}	
}
