package coop.bancocredicoop.banca.service.ejb.adherente.impl;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.FullObjectRetrieverServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.constantes.MediosDeAccesoConstantes;
import coop.credicoop.banca.domain.location.Province;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;
import coop.credicoop.cbank.utils.converter.XMLConverter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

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
@Remote( value = { XMLAdherenteService.class })
@RemoteBinding( jndiBinding = "XMLAdherenteServiceEJB/remote")
@Local( value = { XMLAdherenteServiceLocal.class })
@LocalBinding( jndiBinding = "XMLAdherenteServiceEJB/local")
@TransactionManagement( value = TransactionManagementType.CONTAINER)
public class XMLAdherenteEJB extends PersistenceService implements XMLAdherenteService, XMLAdherenteServiceLocal
{
	private static String LOG_HEAD = "bcclbiservices - ";

	private static Logger logger = Logger.getLogger(XMLAdherenteEJB.class);

	@PersistenceContext( unitName = "A0")
	private EntityManager manager;

	@EJB( mappedName = "XMLAdherenteSettingsServiceEJB/local")
	private XMLAdherenteSettingsServiceLocal settings;

	@EJB( mappedName = "FullObjectRetrieverServiceEJB/local")
	private FullObjectRetrieverServiceLocal retriever;

	@EJB( mappedName = "LoggerServiceEJB/local")
	private LoggerServiceLocal loggerEJB;
	
	// Returns whether the operator's deactivation date has already taken effect. The date must be
	// all digits in yyyyMMdd form, or 0 for no deactivation. Non-numeric or null text raises
	// NumberFormatException, which is caught below and reads as not deactivated. A numeric value
	// that SimpleDateFormat cannot parse throws ParseException, which is not caught and reaches
	// the caller.
	private boolean operadorDadoDeBaja(String fechaDeBaja) throws ParseException
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		boolean dadoDeBaja = true;
		try
		{
		//una fecha de baja 0 significa que no hay baja; si no, la baja rige una vez pasado el inicio de ese día.
			Long control = new Long(fechaDeBaja);
			if (control.equals(new Long("0")))
			{
				dadoDeBaja = false;
			}
			else
			{
				// The parsed date is midnight at the start of that day, local time, so
				// today.after(...) is true from the first instant of that day onward.
				Date fechaBaja = sdf.parse(fechaDeBaja);
				Date today = Calendar.getInstance().getTime();
				dadoDeBaja = today.after(fechaBaja);
			}
		}
		catch (RuntimeException e)
		{
			logger.error("", e);
			dadoDeBaja = false;
		}
		
		return dadoDeBaja;
	}
	
	
	

	// True only when the draft's operation is exactly "ALTA"; the comparison is case-sensitive. A
	// null operation throws, and the exception is logged and rethrown.
	@Override
	public boolean esAlta( String idXml, Map loggerMap)
			throws Exception
	{
		String msg = "Verificando si es alta [" + idXml + "]";
		boolean flag = false;
		String executorName = "XMLAdherenteEJB.esAlta";
		try
		{
			XMLAdherente xmlAdherente = (XMLAdherente) this.retrieveByPK(
				manager, XMLAdherente.class, new Long(idXml));
			if (xmlAdherente.getOperacion().equals("ALTA"))
			{
				logger.info(msg + "............." + "[ OK ]\n" + " [true]");
				flag = true;
			}
			logger.info(msg + "............." + "[ OK ]\n" + " [false]");
			return flag;
		}
		catch (Exception ex)
		{
			logger.error("", ex);
			
			throw ex;
		}
	}

	@Override
	public String bloquearAdherente( String tipoDocumento, String numeroDocumento, String provinciaDocumento,
		String operacion, String sessionId, Long adherentId, String operadorInvolucrado,
		String sucursalOperadorInvolucrado, Map datosAdherente, Map loggerMap)
			throws Exception
	{
		// logger event {inicio}
		String msg = "Bloqueando adherente [tipoDocumento=" + tipoDocumento
			+ ", numeroDocumento=" + numeroDocumento
			+ ", provinciaDocumento=" + provinciaDocumento
			+ ", adherentId=" + adherentId + "] in Operacion=\"" + operacion
			+ "\"";
		// logger event {fin}
		String message = "Buscando Adherente en Confeccion en "
				+ " XMLAdherente";
		XMLAdherente xmlAdherente;

		TransactionLogEvent event = (TransactionLogEvent)
				loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("tipo-documento", tipoDocumento);
		event.log("numero-documento", numeroDocumento);
		event.log("emisor-documento", provinciaDocumento);
		event.log("operacion", operacion);
		event.log("descripcion-proceso", "Bloqueo Adherente");
		
		String executorName = "XMLAdherenteEJB.bloquearAdherente";
		try
		{
			//Primero buscamos en XMLAdherente, me fijo si ya fue confeccionado anteriormente para este adherente y operacion
			xmlAdherente = this.buscarAdherenteEnConfeccion(
				tipoDocumento, numeroDocumento, provinciaDocumento, 
				operacion, adherentId);
			
			// A draft already saved for this document and operation is reused as is. Only the
			// branch, operation, lock flag, session and status set after this block are refreshed
			// on it; its stored XML is not rebuilt.
			if (xmlAdherente == null) //Si no encuentro ninguno en la tabla XMLAdherente, buscamos en Adherente
			{ 
				logger.info(LOG_HEAD + message + " [NO encontrado]" + "............." + "[ OK ]\n");
				TipoDocumento tipoDoc = null;
				Province provDoc = null;

				// PK de tipoDocumento.
				message = "Searching TipoDocumento businessPK=" + tipoDocumento;
				tipoDoc =
					(TipoDocumento) this.retrieveByBusinessPK(
						manager, TipoDocumento.class, tipoDocumento);
				logger.info(LOG_HEAD + message + "............." + "[ OK ]\n");

				// PK de provinciaDocumento.
				message =
					"Searching Province business PK=" + provinciaDocumento;
				provDoc = (Province) this.retrieveByBusinessPK(
						manager, Province.class, provinciaDocumento);
				logger.info(LOG_HEAD + message + "............." + "[ OK ]\n");

				boolean original = false;

				Adherente adherente = null;
				// For ALTA the Adherente is built in memory and never loaded, so its mainframe id
				// comes from the new object. Any other operation requires an existing adherentId.
				if (operacion.equals("ALTA"))
				{
					adherente = new Adherente(true);

					adherente.setNroDoc(numeroDocumento);
					adherente.setTipoDoc(tipoDoc);
					adherente.setProvDoc(provDoc);
				}
				else
				{
					//Busco el Adherente
					message = "Searching Adherente id=" + adherentId;

					adherente =
						(Adherente) this.retrieveByPK(
							manager, Adherente.class, adherentId);
					logger.info(LOG_HEAD + message + "............." + "[ OK ]\n");
					original = true;

					if (adherente == null)
					{
						message =
							"No se puede encontrar el Adherente id="
								+ adherentId;
						throw new Exception(message);
					}
					// The full object graph is loaded before conversion so the XML reflects every
					// related entity, not only what the first lookup fetched.
					adherente =
						(Adherente) this.retriever.retrieveFullObject(adherente);
				}
				//Creo el XMLAdherente
				xmlAdherente = new XMLAdherente();
				String razonSocial = (String) datosAdherente.get("name");
				xmlAdherente.setRazonSocial(razonSocial);
				xmlAdherente.setDocumentType(tipoDoc);
				xmlAdherente.setDocumentNumber(numeroDocumento);
				xmlAdherente.setDocumentProvince(provDoc);
				xmlAdherente.setAdherentId(adherentId);
				xmlAdherente.setNroAdherente(adherente.getIdMainframe());
				
				XMLConverter converter =
					XMLConverter.getInstance();
				String convertedAdherent = converter.convertToXML(adherente);
				xmlAdherente.setXml(convertedAdherent);
				
				// xmlOriginal keeps the snapshot of the record as it stood in the database. It is
				// filled only when the Adherente was loaded, never for a new ALTA.
				if (original)
				{
					xmlAdherente.setXmlOriginal(convertedAdherent);
				}
			}
			else
			{
				logger.info(LOG_HEAD + message + " [SI encontrado]"
					+ " id=" + xmlAdherente.getId() + "............." + "[ OK ]\n");
			}
			
			String codSucursal = sucursalOperadorInvolucrado;
			codSucursal = codSucursal.trim();
			// completa con ceros a la izquierda hasta 3 dígitos
			int faltantes = 3 - codSucursal.length();
			for (int i = 0; i < faltantes; i++)
			{
				codSucursal = "0" + codSucursal;
			}
			xmlAdherente.setNumSucursal(codSucursal);
			
			xmlAdherente.setOperacion(operacion);
			// The draft is locked to this session. retomar locks it again for a new session, and
			// finalizar releases it.
			xmlAdherente.setBloqued(new Boolean(true));
			xmlAdherente.setSessionId(sessionId);
			xmlAdherente.addStatus(settings.obtenerEstado(
				this.getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_SIGUIENTE), 
				operadorInvolucrado));
			//Guardo el XMLAdherente
			this.store(manager, xmlAdherente);
			logger.info(msg + "............." + "[ OK ]\n");

			msg =
				"Creating the SessionActive that has been bloqued XMLAdherente with " +
				"documentType=" + tipoDocumento + 
				" documentNumber=" + numeroDocumento + 
				" documentProvince=" + provinciaDocumento;
			loggerEJB.createSessionActive(sessionId,
				MediosDeAccesoConstantes.MEDIOS.BANCA_ADMIN);
			
			logger.info(LOG_HEAD + msg + "............." + "[ OK ]\n");
			String result = xmlAdherente.getId().toString();
			event.log("xml-adherente-id", result);
			return result;
		}
		catch (Exception ex)
		{
			event.log("error", ex.getMessage());
			logger.error(message + "............." + "[ FAIL ]\n", ex);
			throw new Exception(message + "............." + "[ FAIL ]\n", ex);
		}
		finally
		{
			event.save(manager);
		}
	}


	// Builds a new draft for deactivating or reactivating an existing Adherente, starting from its
	// current database state. The draft is stored unlocked, unlike bloquearAdherente, and its
	// status comes from the FINALIZAR action.
	@Override
	public void darDeBajaRehabilitar( String adherente_id, 
		String operacion, String sessionId, String operadorInvolucrado, 
		String operadorCodSucursal, Map loggerMap)
			throws Exception
	{
		TransactionLogEvent event = (TransactionLogEvent)
				loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("adherente-id", adherente_id);
		event.log("operacion", operacion);
		
		String message = "Searching Adherente id=" + adherente_id + ", to perform operation=\"" + operacion + "\"";

		String executorName = "XMLAdherenteEJB.darDeBajaRehabilitar";
		try
		{
			Long adherentId = null;
			Adherente adherente = null;
			// Long.decode also accepts hex and octal forms: "0x1F" gives 31, and "010" gives 8,
			// not 10. Ids with leading zeros therefore resolve to a different row.
			adherentId = Long.decode(adherente_id);
			adherente =
				(Adherente) this.retrieveByPK(
					manager, Adherente.class, adherentId);
			logger.info(LOG_HEAD + message + "............." + "[ OK ]\n");
			adherente =
				(Adherente) this.retriever.retrieveFullObject(adherente);
			
			XMLAdherente xmlAdherente = new XMLAdherente();
			xmlAdherente.setRazonSocial(adherente.getRazonSocial());
			xmlAdherente.setDocumentType(adherente.getTipoDoc());
			xmlAdherente.setDocumentNumber(adherente.getNroDoc());
			xmlAdherente.setDocumentProvince(adherente.getProvDoc());
			xmlAdherente.setAdherentId(adherentId);
			//seteo nro adherente
			xmlAdherente.setNroAdherente(adherente.getIdMainframe());
			xmlAdherente.setNumSucursal(operadorCodSucursal);
		
			//Obtengo el XML de lo que está en la DB ahora
			xmlAdherente.setPaqueteAdherente(adherente.getContract().getPackage().getId());
			
			XMLConverter converter =
				XMLConverter.getInstance();
			// Xml and xmlOriginal are converted from the same object, so both start out identical.
			// Later edits to the draft change only xml.
			xmlAdherente.setXml(converter.convertToXML(adherente));
			xmlAdherente.setXmlOriginal(converter.convertToXML(adherente));
			xmlAdherente.setOperacion(operacion);
			xmlAdherente.setBloqued(new Boolean(false));
			xmlAdherente.setSessionId(sessionId);
			xmlAdherente.addStatus(settings.obtenerEstado(
				this.getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_FINALIZAR), operadorInvolucrado));

			message = "Storing {XMLAdherente documentNumber=" + xmlAdherente.getDocumentNumber() + 
				", adherentId=" + xmlAdherente.getAdherentId() + 
				"{TipoDocumento businessPK=" + xmlAdherente.getDocumentType().getBusinessPK() + "}, " +
				"{Province businessPK=" + xmlAdherente.getDocumentProvince().getBusinessPK() + "} " +
				"}, to perform operation=\"" + operacion + "\"";
			this.store(manager, xmlAdherente);
			logger.info(LOG_HEAD + message + "............." + "[ OK ]\n");

			message = "Creating the SessionActive that has been bloqued " +
				"{XMLAdherente documentNumber=" + xmlAdherente.getDocumentNumber() + 
				", adherentId=" + xmlAdherente.getAdherentId() + 
				"{TipoDocumento businessPK=" + xmlAdherente.getDocumentType().getBusinessPK() + "}, " +
				"{Province businessPK=" + xmlAdherente.getDocumentProvince().getBusinessPK() + "} " +
				"}, to perform operation=\"" + operacion + "\"";
			loggerEJB.createSessionActive(sessionId,
				MediosDeAccesoConstantes.MEDIOS.BANCA_ADMIN);
			logger.info(LOG_HEAD + message + "............." + "[ OK ]\n");

			message = "Doing the Commit of transaction in used DataBase";

			logger.info(LOG_HEAD + message + "............." + "[ OK ]\n");

		}
		catch (Exception ex)
		{
			event.log("error", ex.getMessage());

			logger.error(LOG_HEAD + message + "............." + "[ FAIL ]\n", ex);
			// Every failure, whatever its cause, is rethrown with the same "cannot find" text. The
			// real cause is kept as the chained exception.
			throw new Exception(
				"No se puede encontrar el Adherente id=" + adherente_id, ex);
		}
		finally
		{
			event.save(manager);
		}
	}

	// Reopens an existing draft: locks it to the new session and appends a SIGUIENTE status.
	// Unlike the other methods, it writes no transaction event.
	@Override
	public void retomar( String idXML, String sessionId, String operadorInvolucrado) throws Exception
	{

		String message = "Obteniendo XMLAdherente id=" + idXML;

		String executorName = "XMLAdherenteEJB.retomar";
		try
		{
			XMLAdherente xmlAdherente = null;
			//Compruebo que el XMLAdherente
			//que se pide para retomar existe
			xmlAdherente =
				(XMLAdherente) this.retrieveByPK(
					manager, XMLAdherente.class, new Long(idXML));
			logger.info(message + "............." + "[ OK ]\n");

			xmlAdherente.setBloqued(new Boolean(true));
			xmlAdherente.setSessionId(sessionId);
			xmlAdherente.addStatus(settings.obtenerEstado(
				this.getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_SIGUIENTE), operadorInvolucrado));
			this.store(manager, xmlAdherente);
			logger.info(LOG_HEAD + message + "............." + "[ OK ]\n");

			message = "Doing the Commit of transaction in used DataBase";

		}
		catch (Exception ex)
		{
			logger.error(LOG_HEAD + message + "............." + "[ FAIL ]\n", ex);
			throw new Exception(message, ex);
		}
	}
	
	// Returns message keys that block a modification. An empty list means the change may proceed.
	// All checks run, so several keys can be returned together.
	@Override
	public List validarModificacion( String adherente_id, String sessionId, Map loggerMap, String sucursalUsuarioLogueado)
			throws Exception
	{
		TransactionLogEvent event = (TransactionLogEvent)
				loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("adherente-id", adherente_id);
		event.log("descripcion-proceso", "ValidandoPosibilidadDeModificarAdherente");
		
		String message = "Searching Adherentes id=" + adherente_id;
		String executorName = "XMLAdherenteEJB.validarModificacion";
		try
		{
			List result = new LinkedList();
			Adherente adherente = null;
			adherente =
				(Adherente) this.retrieveByPK(
					manager, Adherente.class, Long.decode(adherente_id));
			logger.info(LOG_HEAD + message + "............." + "[ OK ]\n");
			//Si esta dado de baja no se puede
			if (adherente.getStatus() != null
				&& adherente.getStatus().getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA))
			{
				result.add("adherente.logically.deleted");
			}
			if (!esPosibleCrearAdherente(adherente.getTipoDoc().getBusinessPK(), adherente.getNroDoc(),
					adherente.getProvDoc().getBusinessPK(), adherente.getIdMainframe(), sessionId))
			{
				result.add("error.modificacion.adherente.bloqueado");
			}
			//si se solicito validaciones por sucursal para la validacion de alta de adherentes
			if (sucursalUsuarioLogueado != null)
			{
				//se valida la sucursal solo para empresas
				//(menos cuando el usuario es de la sucursal 400)
				if (adherente.getAdherentType().getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_EMPRESA))
				{
					//si la sucursal no es la 400 y la del adherente es distinta, no se permite modificar.
					if (!sucursalUsuarioLogueado.equals("400") &&
						!sucursalUsuarioLogueado.equals(adherente.getSucursal().getCode()))
					{
						result.add("error.modificacion.adherente.distintasucursal");
					}
				}	//si es una empresa			
			}	//sucursal distinta a null (de uso.)
			
			return result;
		}
		catch (Exception ex)
		{
			event.log("error", ex.getMessage());
			logger.error(LOG_HEAD + message + "............." + "[ FAIL ]\n", ex);
			throw ex;
		}
		finally
		{
			event.save(manager);
		}
	}

	// Returns message keys that block a deactivation: the record is already logically deleted, or
	// a draft for it is pending authorisation.
	@Override
	public List validarBaja( String adherente_id, Map loggerMap)
			throws Exception
	{
		TransactionLogEvent event = (TransactionLogEvent)
				loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("adherente-id", adherente_id);
	
		String message = "Validando Baja Adherente id=" + adherente_id;
		String executorName = "XMLAdherenteEJB.validarBaja";
		try
		{
			List result = new LinkedList();
			Long adherentId = null;

			Adherente adherente = null;
			adherentId = Long.decode(adherente_id);
			adherente =
				(Adherente) this.retrieveByPK(
					manager, Adherente.class, adherentId);
			logger.info(LOG_HEAD + message + "............." + "[ OK ]\n");

			// The ElementNotFoundException thrown here is caught below and rewrapped as a plain
			// Exception, so callers do not see that type.
			if (adherente == null)
			{
				message = "No se puede encontrar el Adherente id=" + adherentId;
				throw new ElementNotFoundException(message, new Throwable());
			}
			//Si esta dado de baja, no puedo bloquearlo
			if (adherente.getStatus() != null
				&& adherente.getStatus().getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA))
			{
				result.add("adherente.logically.deleted");
			}

			NamedQuery namedQuery = new NamedQuery(
					XMLAdherente.class,
					"xmlAdherente.documentType.documentNumber.documentProvince.adherentId.status");
			Map parameters = CollectionFactory.createMap();
			//TipoDocumento businessPK=
			parameters.put(
				"documentType", adherente.getTipoDoc().getBusinessPK());
			//Numero de Documento=
			parameters.put("documentNumber", adherente.getNroDoc());
			//Provincia de Documento businessPK=
			parameters.put(
				"documentProvince", adherente.getProvDoc().getBusinessPK());
			//Adherente ID=
			parameters.put("adherentId", adherentId);
			//Estado=Pendiente de Autorizacion
			parameters.put(
				"tipoEstadoBusinessPK",
				PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION);

			namedQuery.setParameters(parameters);

			message =
				"Executing NamedQuery ="
					+ namedQuery.getQueryName() + "Parameters ="
					+ parameters;
			List list = this.select(manager, namedQuery);
			logger.info(LOG_HEAD + message + "............." + "[ OK ]\n");

			// Any matching draft in the pending-authorisation state is enough to block the
			// deactivation. A null or empty result allows it.
			if (list != null && !list.isEmpty())
			{
				result.add("adherent.autorization.pending");
			}
			return result;
		}
		catch (Exception ex)
		{
			logger.error(message + "............." + "[ FAIL ]\n", ex);

			event.log("error", ex.getMessage());
			throw new Exception(
				"No se puede encontrar el Adherente id=" + adherente_id, ex);
		}
		finally
		{
			event.save(manager);
		}
	}

	// Returns message keys that block a reactivation. Unlike validarBaja, this method does not
	// check for null, so an unknown id fails on getStatus().
	@Override
	public List validarRehabilitacion( String adherente_id, Map loggerMap)
			throws Exception
	{
		String executorName = "XMLAdherenteEJB.validarRehabilitacion";
		
		TransactionLogEvent event = (TransactionLogEvent)
				loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("adherente-id", adherente_id);
		
		try
		{
			List result = new LinkedList();

			Adherente adherente =
				(Adherente) this.retrieveByPK(
					manager, Adherente.class, Long.decode(adherente_id));
			
			//Si no esta dado de baja, una rehabilitar es inválida.
			if (adherente.getStatus() != null
				&& !adherente.getStatus().getTipoEstado().getBusinessPK().equals(PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA))
			{
				result.add("adherente.not.logically.deleted");
			}

			NamedQuery query =
				new NamedQuery(
					XMLAdherente.class,
					"xml.adherente.find.by.doc.type.and.number");
			Map parameters = CollectionFactory.createMap();

			parameters.put("docType", adherente.getTipoDoc().getBusinessPK());
			parameters.put("docNumber", adherente.getNroDoc());
			parameters.put("docProv", adherente.getProvDoc().getBusinessPK());
			parameters.put(
				"estadoEnConfeccion",
				PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION);
			parameters.put(
				"estadoPendienteAutorizacion",
				PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION);

			query.setParameters(parameters);

			List list = this.select(manager, query);

			if (list != null && !list.isEmpty())
			{
				result.add("adherent.autorization.pending");
			}
			
			//veo si ya existe creado este adherente
			NamedQuery querySobreAdherente = new NamedQuery(
					Adherente.class,
					"search.adherente.by.doc.and.adherentType");
			parameters = CollectionFactory.createMap();

			parameters.put("tipoDoc", adherente.getTipoDoc().getBusinessPK());
			parameters.put("nroDoc", adherente.getNroDoc());
			parameters.put("emiDoc", adherente.getProvDoc().getBusinessPK());					
			parameters.put("tipoAdh", adherente.getAdherentType().getBusinessPK());	
			parameters.put("estadoBajaLogica", PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA);

			querySobreAdherente.setParameters(parameters);
			
			List resultadoQuerySobreAdherente = this.select(manager, querySobreAdherente);

			if (resultadoQuerySobreAdherente != null && !resultadoQuerySobreAdherente.isEmpty())
			{
				if (adherente.getAdherentType().getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_INDIVIDUO))
				{
					result.add("adherente.individuo.ya.creado");
				} else {
					result.add("adherente.empresa.ya.creado");
				}
			}
			
			return result;
		}
		catch (Exception ex)
		{
			event.log("error", ex.getMessage());
			logger.error("", ex);
			
			throw ex;
		}
		finally 
		{
			event.save(manager);
		}
	}
	
	// Closes the draft: appends a FINALIZAR status and releases the session lock that
	// bloquearAdherente and retomar set.
	@Override
	public void finalizar( String idXmlAdherente, String operadorInvolucrado, Map loggerMap)
			throws Exception
	{
		TransactionLogEvent event = (TransactionLogEvent)
				loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", idXmlAdherente);
		
		String executorName = "XMLAdherenteEJB.finalizar";
		try
		{
			String msg = "Finalizando Proceso [" + idXmlAdherente + "]";
			event.log("descripcion-proceso", msg);
			
			XMLAdherente xmlAdherente = (XMLAdherente) this.retrieveByPK(
					manager, XMLAdherente.class, Long.decode(idXmlAdherente));
			xmlAdherente.addStatus(settings.obtenerEstado(
				this.getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_FINALIZAR), operadorInvolucrado));
			xmlAdherente.setBloqued(new Boolean(false));
			this.store(manager, xmlAdherente);
			logger.info(msg + "............." + "[ OK ]\n");
		}
		catch (Exception ex)
		{
			logger.error("", ex);
			event.log("error", ex.getMessage());
			
			throw ex;
		}
		finally 
		{
			event.save(manager);
		}
	}
	
}
