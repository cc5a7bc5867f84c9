package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.EstadoOperador;
import com.dorberio.cbank.domain.adherente.MotivoRechazoAutorizacionAdherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.solicitud.PedidoPIN;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.web.template.EmailTemplateBuilder;
import com.dorberio.cbank.web.template.MailTemplate;
import coop.bancocredicoop.banca.domain.util.security.PasswordEncryptor;
import coop.bancocredicoop.banca.domain.util.security.PasswordGenerator;
import coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl.LdapUtils;
import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.sequencer.impl.SequenceServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.application.repository.Query;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;
import coop.credicoop.cbank.domain.xmladherente.utils.AdherenteAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.OperadorAsXML;
import coop.credicoop.cbank.utils.converter.XMLConverter;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.log4j.Logger;

@TransactionManagement(TransactionManagementType.CONTAINER)
public abstract class AltaXMLAdherenteEJB extends RegistroAuditoria
        implements AltaXMLAdherenteService, AltaXMLAdherenteServiceLocal {

	protected static String LOG_HEAD = "bcclbiservices - ";

	private static Logger logger = Logger.getLogger(AltaXMLAdherenteEJB.class);
	@PersistenceContext(unitName = "A0")
	private EntityManager manager;

	@EJB(mappedName = "AdherenteServiceEJB/local")
	protected AdherenteServiceLocal		adhEJB;

	@EJB(mappedName = "LoggerServiceEJB/local")
	protected LoggerServiceLocal loggerEJB;

	@EJB(mappedName = "AltaXMLAdherenteSettingsServiceEJB/local")
	protected AltaXMLAdherenteSettingsServiceLocal settings;

	@EJB(mappedName = "SequenceServiceEJB/local")
	private SequenceServiceLocal sequencer;

	private Set buscarOperadoresModificados(Adherente adherente, String xmlOriginal, String sessionId, String operadorInvolucrado) throws Exception {
		Operador operador = null;
		OperadorAsXML opAsXML = null;
		Set operadoresModificados = CollectionFactory.createSet();
		if (xmlOriginal != null && !"".equals(xmlOriginal)) {
			final AdherenteAsXML adhAsXMLOriginal = XMLConverter.getInstance().generateAdherenteAsXMLFromXML(xmlOriginal);
			Iterator iter = adherente.getOperadores().iterator();
			while (iter.hasNext()) {
				operador = (Operador)iter.next();
				opAsXML = this.findOperadorAsXML(operador, adhAsXMLOriginal); 
				if (opAsXML == null) {
					operadoresModificados.add(operador);
				} else if (opAsXML.getActivo() != null && operador.getActive() == null) {
					operadoresModificados.add(operador);
				}
			}
		}
		return operadoresModificados;
	}

	private OperadorAsXML findOperadorAsXML(final Operador operador, final AdherenteAsXML adhAsXMLOriginal) {
		return (OperadorAsXML)CollectionUtils.find(adhAsXMLOriginal.getOperadores().getSortableList(), new Predicate() {
            @Override
            public boolean evaluate(Object arg0) {
                OperadorAsXML opAsXML = (OperadorAsXML) arg0;
                if (opAsXML.getTipoDocumentoBPK().equals(operador.getTipoDoc().getBusinessPK()) && 
                		opAsXML.getNumeroDocumento().equals(operador.getNroDoc()) &&
                		opAsXML.getProvinciaEmisoraBPK().equals(operador.getProvinciaEmisora().getBusinessPK())) {
                		return true;
                	}
            		return false;
                }
            }
        );
	}

	@Override
	public boolean registrarOperadorEnLDAP(Operador operador, StringBuffer password) throws ServiceException, UnsupportedEncodingException {
		logger.info("      Realizando el registro del operador en la base LDAP");
		password.append(PasswordGenerator.generateAlphanumericPassword());
		logger.info("      Se genera password para el operador [" + operador.getName() + "-" + operador.getTipoDoc().getBusinessPK() + "-" + operador.getNroDoc() + "-" + operador.getProvinciaEmisora().getBusinessPK() + "]");

		// hash MD5 del password
		String passwordHash = password.toString();
		PasswordEncryptor passwordEncryptor = PasswordEncryptor.getinstance("MD5");
		byte[] hashedPasswordStream = passwordEncryptor.encrypt(passwordHash);

		// registro el operador y su password
		LdapUtils ldapUtils = new LdapUtils();
		if (!ldapUtils.verificarComunicacionLDAP()) {
			throw ExceptionFactory.createServiceException("error.adherente.servicio.ldap.inactivo");
		}
		if (!ldapUtils.registrarOperadorEnLDAP(operador, hashedPasswordStream)) {
			return ldapUtils.updateOperadorEnLDAP(operador, hashedPasswordStream);
		}
		return true;
	}

	private void solicitarNuevoPIN(Operador operador, Long adherenteId, String sessionId, String pcSolicitante, String opInvol) throws Exception {
		try {
			Date currentDate = new Date();
			operador.setPedidoGeneracionClave(currentDate);
			PedidoPIN pedido = new PedidoPIN();
			pedido.setAdherenteId(adherenteId);
			pedido.setDate(currentDate);
			pedido.setOperadorId(operador.getId());
			pedido.setSessionId(sessionId);
			long sequencia = this.sequencer.getNextSequenceNumber("mainframe_sequence");
			pedido.setSequence(new Long(sequencia));
			
			if (opInvol != null) {
				pedido.setOpInvol(opInvol);
			}
			store(manager, pedido);
			store(manager, operador);
		}
        catch (Exception e) {
            logger.error("", e);
            throw e;
        }
	}

	private MailTemplate crearTemplateCorreoAdherente(String emailAddress) {
		return new EmailTemplateBuilder().withTemplateName("avisoAltaAdherente.html").withAddress(emailAddress).withAsunto(
				"Aviso importante de Banca Internet de Banco Credicoop").withPrioridad(0).withPGP(false).withNoEntries(true).build();
	}

	private MailTemplate crearTemplateCorreoOperador(Operador operador, String password) {
		return new EmailTemplateBuilder().withTemplateName("avisoAltaOperador.html").withAddress(operador.getAdherente().getMail())
				.withAsunto("Aviso importante de Banca Internet de Banco Credicoop").withPrioridad(0).withPGP(false).withNoEntries(true).withOperador(operador,
						password).build();
	}

	private void cancelAllOperation(Long id, Map loggerMap) throws Exception {
		List operationsThatCanBeCanceled = new LinkedList<Map>();
		List operatorsList = this.adhEJB.getOperadoresAdherente(id.toString(), loggerMap);
		Iterator iter = operatorsList.iterator();
		while (iter.hasNext()) {
			Map item = (Map) iter.next();
			List operations = getCancelOperationService().getOperationsToCancelByOperator(id, new Long(item.get("id").toString()), loggerMap);
			logger.info("Se encontraron " + operations.size() + " operaciones para el operador " + item.get("id"));
			Iterator i = operations.iterator();
			while (i.hasNext()) {
				Map element = (Map) i.next();
				boolean esPostdatada = (Boolean) element.get("esPostdatada");
				boolean hasFrecuency = (Boolean) element.get("hasFrecuency");
				if ((esPostdatada) || (hasFrecuency)) {
					element.put("operatorId", new Long(item.get("id").toString()));
					operationsThatCanBeCanceled.add(element);
				} else {
					logger.info("The operation " + element.get("nroOperacion") + " [\n" + element + "\n] wont be included in the list ...");
				}
			}
		}
		if (operationsThatCanBeCanceled != null) {
			cancelarOperaciones(operationsThatCanBeCanceled, loggerMap);
		}
	}

	private void cancelarOperaciones(List list, Map loggerMap) {
		String msg = "";
		Long operationId = null;
		Long operatorId = null;
		String messageCodeForOperation = "";
		int cantOperaciones = list.size();
		int contOperaciones = 0;

		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			Map item = (Map) iter.next();
			try {
				operationId = (Long) item.get("nroOperacion");
				operatorId = (Long) item.get("operatorId");
				getCancelOperationService().setOperationStatusCancelled(operationId, operatorId, messageCodeForOperation, loggerMap);
				contOperaciones++;
			} catch (Exception e) {
				logger.error(LOG_HEAD + "La operacion " + operationId + " para el operador " + operatorId + " no ha podido ser cancelada.", e);
			}
		}

		if (contOperaciones == 0) {
			msg = "Ninguna de las " + cantOperaciones + " operaciones listadas pudieron ser canceladas.";
		} else if (cantOperaciones == contOperaciones) {
			msg = "Las operaciones fueron canceladas con éxito.";
		} else {
			msg = "Solamente " + contOperaciones + " de las " + cantOperaciones + " operaciones listadas pudieron ser canceladas.";
		}
		logger.info(LOG_HEAD + msg + ".............[ OK ]\n");
	}

	private void actualizarEstadosOperadores(Adherente adherente) throws Exception {
        String executorName = "actualizarEstadosOperadores";
        Map parameters = CollectionFactory.createMap();

        try {
			Set operadores = adherente.getOperadores();
			if (operadores != null) {
                				
                NamedQuery query = new NamedQuery(EstadoOperador.class, "estado.por.operador.correcto");                
				Iterator iter = operadores.iterator();
				while (iter.hasNext()) {
                    Operador operador = (Operador) iter.next();
                    if(operador.getId() != null){
                    	parameters.put("operadorId", operador.getId());
                    	query.setParameters(parameters);
                    	List list = (List) select(manager, query);
                    	if(list != null && list.size() > 0)
                    	{
                    		EstadoOperador newEstado = (EstadoOperador) list.get(0);
                    		operador.setStatus(newEstado);
                    	}                    	
                    }
                }
            }

        } catch (Exception e) {
            logger.error("", e);
            throw e;
        }
    }

	@Override
	public void rechazar(String idXml, String motivo, String operadorInvolucrado, String operadorFirmante, Map loggerMap)
			throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", idXml);
		event.log("operador-id", operadorInvolucrado);
		event.log("operador-firmante", operadorFirmante);
		event.log("descripcion-proceso", "Rechazando adherente en xml");
		String executorName = "XMLAdherenteEJB.rechazar";
		try {
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			xmlAdherente.addStatus(settings.obtenerEstado(getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_RECHAZAR), operadorFirmante));
			MotivoRechazoAutorizacionAdherente motivoRechazoAutorizacionAdherente = (MotivoRechazoAutorizacionAdherente) retrieveByBusinessPK(
					manager, MotivoRechazoAutorizacionAdherente.class, new Long(motivo));
			if (motivoRechazoAutorizacionAdherente != null) {
				xmlAdherente.getStatus().setMsg(motivoRechazoAutorizacionAdherente.getDescription());
				event.log("motivo-rechazo", motivoRechazoAutorizacionAdherente.getDescription());
			} else {
				xmlAdherente.getStatus().setMsg(motivo);
			}
			store(manager, xmlAdherente);
		} catch (Exception ex) {
			event.log("error", ex.getMessage());
			logger.error("", ex);
			throw ex;
		} finally {
			event.save(manager);
		}
	}

	@Override
	public void reactivarPendienteDeAltaRechazado(String idXML, String operadorInvolucrado, String operadorFirmante,
			Map loggerMap) throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", idXML);
		event.log("operador-id", operadorInvolucrado);
		event.log("operador-firmante", operadorFirmante);
		event.save(manager);
		String executorName = "XMLAdherenteEJB.reactivarPendienteDeAltaRechazado";
		try {
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, Long.decode(idXML));
			xmlAdherente.addStatus(settings.obtenerEstado(getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_REACTIVAR_RECHAZO),
					operadorInvolucrado));
		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
	}

	@Override
	public boolean esEmpresa(String idXml, Map loggerMap) throws Exception {
		boolean flag = false;
		String executorName = "XMLAdherenteEJB.esEmpresa";
		try {
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			if (adherente.getAdherentType().getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_EMPRESA)) {
				flag = true;
			}
		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
		return flag;
	}

	@Override
	public boolean esIndividuo(String idXml, Map loggerMap) throws Exception {
		boolean flag = false;
		String executorName = "XMLAdherenteEJB.esIndividuo";
		try {
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			if (adherente.getAdherentType().getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_INDIVIDUO)) {
				flag = true;
			}
		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
		return flag;
	}

	@Override
	public List getAutorizacionesRechazadas(Map filterParams, Map loggerMap) throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("campos-en-filtro", filterParams);
		event.save(manager);
		String message = null;
		List viewResult = new LinkedList<Map>();

		String sucursalFilter = (String) filterParams.get("filterSucursalFilterd");

		String sucursalOperador = (String) filterParams.get("filterSucursalOfUser");
		if (sucursalOperador != null && !(sucursalOperador.equals(String.valueOf(400)))) {
			sucursalFilter = new String(sucursalOperador);
		} 
		if (String.valueOf(400).equals(sucursalOperador) || !"".equals(sucursalOperador) || !sucursalOperador.equals(sucursalFilter)) {
			String adherentIdMainframe = filterParams.get("filterPropertyAdherentIdMainframe").toString();
			String adherentName = (String) filterParams.get("filterPropertyAdherentName");
			String documentNumber = (String) filterParams.get("filterPropertyAdherentDocumentNumber");

			String operationType = (String) filterParams.get("filterOperationTypeBusinessPK");
			String fromDate = (String) filterParams.get("filterFromDate");
			String toDate = (String) filterParams.get("filterToDate");

			String executorName = "XMLAdherenteEJB.getAutorizacionesRechazadas";
			try {
				logger.info("Obteniendo autorizaciones rechazadas");

				// las comillas simples de los filtros se duplican para no romper los literales de la consulta
				StringBuffer querySql = new StringBuffer();
				querySql.append("SELECT xmlAdh FROM coop.credicoop.cbank.domain.xmladherente.XMLAdherente as xmlAdh, ").append(
						"coop.credicoop.cbank.domain.xmladherente.EstadoXMLAdherente as EA, ").append(
						"com.dorberio.cbank.domain.operaciones.TipoEstado as TE ").append("WHERE ").append(
						"(xmlAdh.status.tipoEstado.businessPK = TE.businessPK) ").append("AND (xmlAdh.status.id = EA.id) ").append("AND (TE.businessPK in ( ").append(
						PKConstants.ESTADO_ADHERENTE_RECHAZADO.toString()).append(" )) ");

				if (adherentIdMainframe != null && adherentIdMainframe.trim().length() > 0) {
					querySql.append("AND (xmlAdh.nroAdherente = '").append(adherentIdMainframe.replace("'", "''")).append("') ");
				}
				if (adherentName != null && adherentName.trim().length() > 0) {
					querySql.append("AND (xmlAdh.razonSocial LIKE '%").append(adherentName.replace("'", "''")).append("%') ");
				}
				if (documentNumber != null && documentNumber.trim().length() > 0) {
					querySql.append("AND (xmlAdh.documentNumber = '").append(documentNumber.replace("'", "''")).append("') ");
				}
				if (sucursalFilter != null && sucursalFilter.trim().length() > 0) {
					querySql.append("AND (xmlAdh.numSucursal = '").append(sucursalFilter.replace("'", "''")).append("') ");
				}
				if (operationType != null && operationType.trim().length() > 0) {
					querySql.append("AND (xmlAdh.operacion = '").append(operationType.replace("'", "''")).append("') ");
				}

				Query query = new Query(XMLAdherente.class, querySql.toString());
				message = "Executing NamedQuery =" + query.getQuery();
				List result = (List) select(manager, query);
				logger.info(LOG_HEAD + message + ".............[ OK ]\n");


				if (result.size() > 0) {
					for (Iterator iterator = result.iterator(); iterator.hasNext();) {
						XMLAdherente xmlAdherente = (XMLAdherente) iterator.next();
						final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
						if (betweenDates(sdf.format(xmlAdherente.getStatus().getFechaCreacion()), fromDate, toDate)) {
							Map row = CollectionFactory.createMap();
							row.put("nroOperacion", xmlAdherente.getId().toString());
							
							StringBuffer adhDescripcion = new StringBuffer((xmlAdherente.getNroAdherente() != null) ? xmlAdherente
									.getNroAdherente()
									+ " - " : "").append(xmlAdherente.getRazonSocial());
							row.put("adherente", adhDescripcion.toString());
							
							row.put("tipoNroDoc", xmlAdherente.getDocumentType().getBusinessPK() + " "
									+ xmlAdherente.getDocumentNumber() + " - " + xmlAdherente.getDocumentProvince().getBusinessPK());
							
							row.put("tipoOperacion", xmlAdherente.getOperacion());
							row.put("operador", xmlAdherente.getStatus().getOperador());

							row.put("sucursal", xmlAdherente.getNumSucursal());
							row.put("fechaHora", sdf.format(xmlAdherente.getStatus().getFechaCreacion()));
							row.put("estado", xmlAdherente.getStatus().getMsg());
							viewResult.add(row);
							logger.debug("Agregando " + row.toString());
						}
					}
				}
			} catch (Exception ex) {
				logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", ex);
				message = message + ". " + ex.getMessage();
				throw new Exception(message, ex);
			}
		}
		return viewResult;
	}

	private boolean betweenDates(String fechaCreacion, String fromDate, String toDate) {
		boolean ret = false;

		SimpleDateFormat sdfWithOutTime = new SimpleDateFormat("dd/MM/yyyy");
		int compareWithFromDate = -1;
		int compareWithToDate = 1;

		try {
			Date dateToCompare = sdfWithOutTime.parse(fechaCreacion);

			if (fromDate != null) {
				Date from = sdfWithOutTime.parse(fromDate);
				compareWithFromDate = dateToCompare.compareTo(from);
			}

			if (toDate != null) {
				Date to = sdfWithOutTime.parse(toDate);
				compareWithToDate = dateToCompare.compareTo(DateUtils.getDateEnding(to));
			}

			if (compareWithFromDate >= 0 && compareWithToDate <= 0) {
				ret = true;
			}

		} catch (ParseException pe) {
			logger.error(LOG_HEAD + "No se puede obtener una fecha a partir del parametro recibido !!!", pe);
			ret = false;
		} catch (Exception e) {
			logger.error(LOG_HEAD + "An exception was thrown. It was " + e.getMessage(), e);
			ret = false;
		}

		return ret;
	}

	private String getMotivo(String string) throws Exception {
		List rechazos = getMotivosRechazo();
		Iterator i = rechazos.iterator();
		String ret = "N/C";
		if (string != null && string != "" && string.length() != 0) {
			while (i.hasNext()) {
				HashMap tmp = (HashMap) i.next();
				if (tmp.get("motivoID").equals(string)) {
					ret = tmp.get("motivo").toString();
					break;
				}

			}
		}

		return ret;
	}
}
