package coop.bancocredicoop.banca.service.ejb.adherente.impl;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.common.MessageToHost;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.PerfilEnOperador;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.web.utils.delegates.CommonQueriesDelegate;
import coop.bancocredicoop.banca.service.ejb.connector.impl.MessageManagerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;
import coop.credicoop.cbank.utils.converter.XMLConverter;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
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
@Remote(XMLAdherenteService.class)
@RemoteBinding(jndiBinding = "XMLAdherenteServiceEJB/remote")
@Local(XMLAdherenteServiceLocal.class)
@LocalBinding(jndiBinding = "XMLAdherenteServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class XMLAdherenteEJB extends PersistenceService implements
		XMLAdherenteService, XMLAdherenteServiceLocal {
	private static Logger logger = Logger.getLogger(XMLAdherenteEJB.class);

	@PersistenceContext(unitName = "A0")
	private EntityManager manager;

	@EJB(mappedName = "MessageManagerServiceEJB/local")
	private MessageManagerServiceLocal mfm;

	@EJB(mappedName = "LoggerServiceEJB/local")
	private LoggerServiceLocal loggerEJB;

	@Override
	public List getPerfilesOperador(String idXml, String tipoDoc, String nroDoc,
			Boolean esAdministracion, Map loggerMap) throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", idXml);
		logger.info("Buscando perfiles operador [" + idXml + "]........");
		String executorName = "XMLAdherenteEJB.getPerfilesOperador";

		List idsPerfiles = new LinkedList();
		try {
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager,
					XMLAdherente.class, Long.decode(idXml));
			Adherente adherente = (Adherente) XMLConverter.getInstance()
					.generateFromXML(xmlAdherente.getXml());
			Set operadores = adherente.getOperadores();
			Operador operador = null;

			Iterator iter = operadores.iterator();

			// The whole set is scanned, so if several operators share the document, the last one
			// matched is used.
			while (iter.hasNext()) {
				Operador thisOper = (Operador) iter.next();

				if ((thisOper.getTipoDoc().getBusinessPK().toString()
						.equals(tipoDoc))
						&& (thisOper.getNroDoc().equals(nroDoc))) {
					operador = thisOper;
				}
			}

			Set perfiles = getPerfilesOperador(operador, esAdministracion);

			if (perfiles != null) {
				Iterator iter1 = perfiles.iterator();

				while (iter1.hasNext()) {
					PerfilEnOperador thisPerfil = (PerfilEnOperador) iter1
							.next();

					idsPerfiles.add(thisPerfil.getIdProfile().toString());
				}
			}

			return idsPerfiles;
		} catch (Exception ex) {
			logger.error("Buscando perfiles operador [" + idXml
					+ "]........[FAIL] ERROR: " + ex.getMessage(), ex);
			throw ex;
		}
	}

	private Set getPerfilesOperador(Operador operador, Boolean esAdministracion) {
		Set perfilesTipo = CollectionFactory.createSet();
		Set perfiles = operador.getPerfilesEnOperador();

		if (perfiles != null) {
			Iterator iter = perfiles.iterator();

			while (iter.hasNext()) {
				PerfilEnOperador thisPerfil = (PerfilEnOperador) iter.next();

				// A null esAdministracion keeps every profile. Otherwise only profiles whose
				// administration flag equals it are kept.
				if ((esAdministracion == null)
						|| (esAdministracion.equals(thisPerfil
								.getEsAdministracion()))) {
					perfilesTipo.add(thisPerfil);
				}
			}
		}
		return perfilesTipo;
	}

	@Override
	public List getCuentasARCO(String idXml, Map loggerMap) throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", idXml);
		logger.info("Buscando cuentas  en ARCO [" + idXml + "]........");
		String executorName = "XMLAdherenteEJB.getCuentasARCO";

		try {
			List result = new LinkedList();

			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager,
					XMLAdherente.class, Long.decode(idXml));

			String tipoDocumento = xmlAdherente.getDocumentType()
					.getBusinessPK();

			String numeroDocumento = xmlAdherente.getDocumentNumber();

			String provinciaDocumento = xmlAdherente.getDocumentProvince()
					.getBusinessPK();

			Adherente adherente = (Adherente) XMLConverter.getInstance()
					.generateFromXML(xmlAdherente.getXml());
			boolean individuo = adherente.getAdherentType().getBusinessPK()
					.equals(PKConstants.TIPO_ADHERENTE_INDIVIDUO);

			Hashtable input = new Hashtable();
			input.put("TIPO-DOC", tipoDocumento);

			String nroDoc = numeroDocumento;

			// Pads the document number with leading zeros to the 11 characters the ARCO message
			// expects, e.g. "12345678" becomes "00012345678". Longer numbers are sent as they are.
			while (nroDoc.length() < 11) {
				nroDoc = "0" + nroDoc;
			}

			input.put("NRO-DOC", nroDoc);
			input.put("COD-PCIA", provinciaDocumento);

			int intentos = 0;
			Collection output = null;
			boolean exito = false;
			logger.info("Buscando cuentas  en ARCO [" + idXml
					+ "]........Enviando mensaje");

			// Makes up to three attempts, pausing 100 ms after each failure. A success sets
			// intentos to 3 so the loop ends. If all three attempts fail, the call throws
			// "no.connection.available", so a null output here only means the host returned
			// nothing.
			while (intentos < 3) {
				try {
					output = mfm.sendMessage(new MessageToHost(input,
							"ARCO.DATOS.CUENTAS"), event);

					intentos = 3;
					exito = true;
				} catch (Exception e) {
					logger.error("Failed connection, retrying", e);

					intentos++;
					Thread.currentThread();
					Thread.sleep(100L);
				}
			}

			if (!exito) {
				throw new Exception("no.connection.available");
			}

			logger.info("Buscando cuentas  en ARCO [" + idXml
					+ "]........Verificando respuesta mensaje host");

			if (output != null) {
				Iterator iter = output.iterator();

				while (iter.hasNext()) {
					HashMap ctaHost = (HashMap) iter.next();

					// Rows whose BANCO is missing or blank are skipped before any other field is
					// read, so those rows never reach the parsing below.
					if ((ctaHost.get("BANCO") == null)
							|| (ctaHost.get("BANCO").toString().trim()
									.equals(""))) {
						continue;
					}

					Map cuenta = CollectionFactory.createMap();

					String tipo = ctaHost.get("TIPO").toString().trim();
					cuenta.put("tipo_cuenta", new CommonQueriesDelegate()
							.getAccountTypeCodeForCBank("ARCO", tipo));
					// Account type codes ending in 0 are shown in pesos; every other code is shown
					// in dollars.
					cuenta.put("moneda", tipo.endsWith("0") ? "$" : "U$S");

					String desc = getAccountDescription(tipo);
					cuenta.put("descripcion", desc);

					String banco = ctaHost.get("BANCO").toString().trim();
					String sucursal = ctaHost.get("sucursal").toString().trim();

					// Parsing NUMERO as a Long drops its leading zeros. The last remaining digit
					// is split off as the check digit. E.g. "0001234567" gives "1234567", digit
					// "7", numero "123456". With banco 191 and sucursal 5 it is shown as
					// "191-005-123456/7".
					String numero = new Long(ctaHost.get("NUMERO").toString()
							.trim()).toString();
					String digito = numero.substring(numero.length() - 1);
					numero = numero.substring(0, numero.length() - 1);

					while (banco.length() < 3) {
						banco = "0" + banco;
					}

					while (sucursal.length() < 3) {
						sucursal = "0" + sucursal;
					}

					while (numero.length() < 6) {
						numero = "0" + numero;
					}
					// When FORMAOPERCTA is absent, the form of operation defaults to "0". Decoding
					// it as a number drops surrounding blanks and padding before it is compared
					// below.
					String formaOperar = ctaHost.get("FORMAOPERCTA") != null ? Long
							.decode(ctaHost.get("FORMAOPERCTA").toString()
									.trim()).toString() : "0";

					cuenta.put("forma_operar", formaOperar);

					cuenta.put("numero", banco + "-" + sucursal + "-" + numero
							+ "/" + digito);
					cuenta.put("debito_automatico", ctaHost.get("DEBAUTOM")
							.toString().trim());

					// For an individual adherent, only accounts with form of operation 0, 1, 90 or
					// 91 are listed. Other adherent types get every account that has a bank.
					if (individuo) {
						if ((formaOperar.equals("0"))
								|| (formaOperar.equals("1"))
								|| (formaOperar.equals("90"))
								|| (formaOperar.equals("91"))) {
							result.add(cuenta);
						}
					} else {
						result.add(cuenta);
					}
				}
			}

			// Sorts by the formatted "numero" string. Because every part is zero-padded, this
			// orders the list by bank, then branch, then account.
			Collections.sort(result, new HashMapComparator("numero"));
			event.save(manager);
			logger.info("Buscando cuentas  en ARCO [" + idXml
					+ "]........[OK]");

			return result;
		} catch (Exception ex) {
			logger.error("Buscando cuentas  en ARCO [" + idXml
					+ "]........[FAIL] ERROR: " + ex.getMessage(), ex);
			throw ex;
		}
	}

	@Override
	public Map getOperadores(String idXml, Map loggerMap) throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", idXml);
		Map operadoresMap = CollectionFactory.createMap();
		String executorName = "XMLAdherenteEJB.getOperadores";
		try {
			logger.info("Obteniendo operadores del adherente [" + idXml
					+ "]........");

			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager,
					XMLAdherente.class, Long.decode(idXml));

			Adherente adherente = (Adherente) XMLConverter.getInstance()
					.generateFromXML(xmlAdherente.getXml());

			logger.info("Obteniendo operadores del adherente [" + idXml
					+ "]........Buscando Operadores en ARCO");

			List operadoresFirmantes = getOperadoresARCO(
					adherente.obtainLinkedAccounts(), event);

			logger.info("Obteniendo operadores del adherente [" + idXml
					+ "]........Verificando operadores que ya no estan en ARCO");

			// Must run after the ARCO lookup and before the XML is rewritten. Signatory operators
			// that ARCO no longer returns lose their signatory flag, and that change is persisted
			// below.
			revisarOperadoresQueYaNoEstanEnArco(adherente, operadoresFirmantes);

			logger
					.info("Obteniendo operadores del adherente [" + idXml
							+ "]........Obteniendo operadores no firmantes");
			List operadoresNoFirmantes = adherente.obtainOperadoresNoFirmantes();

			operadoresMap.put("operadores_firmantes", operadoresFirmantes);
			operadoresMap.put("operadores_no_firmantes", operadoresNoFirmantes);

			// The adherent was changed by the ARCO lookup and the signatory review. Its XML is
			// regenerated and stored so those changes survive the call.
			xmlAdherente.setXml(XMLConverter.getInstance().convertToXML(
					adherente));
			store(manager, xmlAdherente);
			event.save(manager);
			logger.info("Obteniendo operadores del adherente [" + idXml
					+ "]........[OK]");

			return operadoresMap;
		} catch (Exception ex) {
			logger.error("Obteniendo operadores del adherente [" + idXml
					+ "]........[FAIL] ERROR: " + ex.getMessage(), ex);
			throw ex;
		}
	}

	private void revisarOperadoresQueYaNoEstanEnArco(Adherente adherente,
			List operadoresFirmantes) {
		logger.info("Revisando operadores que ya no estan en ARCO........");
		List operadoresFirmantesEnElAdherente = adherente
				.obtainOperadoresFirmantes();

		Iterator iter = operadoresFirmantesEnElAdherente.iterator();

		while (iter.hasNext()) {
			Operador operador = (Operador) iter.next();

			if (!(estaEnLoQueVinoDeArco(operador, operadoresFirmantes))) {
				operador.setIsSignatory(new Boolean(false));
			}
		}

		logger.info("Revisando operadores que ya no estan en ARCO........[OK]");
	}

	/**
	 * An operator counts as present in ARCO when both the document number and the document type
	 * match one host row.
	 */
	private boolean estaEnLoQueVinoDeArco(Operador operador,
			List operadoresFirmantes) {
		Iterator iter = operadoresFirmantes.iterator();

		while (iter.hasNext()) {
			Map datos = (Map) iter.next();

			if ((operador.getNroDoc().equals(datos.get("numero_documento")
					.toString()))
					&& (operador.getTipoDoc().getBusinessPK().equals(datos.get(
							"tipo_documento").toString()))) {
				return true;
			}
		}

		return false;
	}

	@Override
	public Map buscarOtrosAdherentesConIgualDocumentoYTipoAdherente(
			String idXml, Long tipoAdherente, Map loggerMap) throws Exception {
		Map adherentesExistentes = null;
		List adherentesPendientesDeAutorizacion = new LinkedList();
		List adherentesActivos = new LinkedList();
		String executorName = "XMLAdherenteEJB.buscarOtrosAdherentesConIgualDocumentoYTipoAdherente";
		logger
				.info("Buscando Adherentes con Igual Documento y Tipo de Adherente........");
		try {
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager,
					XMLAdherente.class, Long.decode(idXml));

			String tipoDocumento = xmlAdherente.getDocumentType()
					.getBusinessPK();

			String numeroDocumento = xmlAdherente.getDocumentNumber();

			String emisorDocumento = xmlAdherente.getDocumentProvince()
					.getBusinessPK();

			NamedQuery querySobreXMLAdherente = new NamedQuery(
					XMLAdherente.class,
					"search.xml.adherente.by.doc.and.adherentType");

			Map parameters = CollectionFactory.createMap();

			parameters.put("tipoDoc", tipoDocumento);
			parameters.put("nroDoc", numeroDocumento);
			parameters.put("emiDoc", emisorDocumento);
			parameters.put("tipoAdh", tipoAdherente);
			parameters.put("estadoPendienteAutorizacion",
					PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION);

			querySobreXMLAdherente.setParameters(parameters);

			logger
					.info("Buscando Adherentes con Igual Documento y Tipo de Adherente........Ejecutando query");
			List resultadoQuerySobreXMLAdherente = select(manager,
					querySobreXMLAdherente);
			if ((resultadoQuerySobreXMLAdherente != null)
					&& (!resultadoQuerySobreXMLAdherente.isEmpty())) {
				Iterator iter = resultadoQuerySobreXMLAdherente.iterator();
				while (iter.hasNext()) {
					XMLAdherente xmlAdherenteResultado = (XMLAdherente) iter
							.next();
					com.dorberio.cbank.domain.component.Package paqueteDelXmlAdherenteResultado = (com.dorberio.cbank.domain.component.Package) retrieveByPK(
							manager,
							com.dorberio.cbank.domain.component.Package.class,
							xmlAdherenteResultado.getPaqueteAdherente());

					Map adherentePendienteAutorizacion = CollectionFactory
							.createMap();
					// Pending adherents are identified by their XML record id. Active ones below
					// are identified by their mainframe id.
					adherentePendienteAutorizacion.put("id",
							xmlAdherenteResultado.getId().toString());
					adherentePendienteAutorizacion.put("paquete",
							paqueteDelXmlAdherenteResultado.getDescription());
					adherentesPendientesDeAutorizacion
							.add(adherentePendienteAutorizacion);
				}

			}

			logger
					.info("Buscando Adherentes con Igual Documento y Tipo de Adherente........Ejecutando segundo query");
			NamedQuery querySobreAdherente = new NamedQuery(Adherente.class,
					"search.adherente.by.doc.and.adherentType");

			parameters = CollectionFactory.createMap();

			parameters.put("tipoDoc", tipoDocumento);
			parameters.put("nroDoc", numeroDocumento);
			parameters.put("emiDoc", emisorDocumento);
			parameters.put("tipoAdh", tipoAdherente);
			parameters.put("estadoBajaLogica",
					PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA);

			querySobreAdherente.setParameters(parameters);

			List resultadoQuerySobreAdherente = select(manager,
					querySobreAdherente);

			if ((resultadoQuerySobreAdherente != null)
					&& (!resultadoQuerySobreAdherente.isEmpty())) {
				Iterator iter = resultadoQuerySobreAdherente.iterator();

				while (iter.hasNext()) {
					Adherente adherenteResultado = (Adherente) iter.next();

					Map adherenteActivo = CollectionFactory.createMap();
					adherenteActivo.put("id", adherenteResultado
							.getIdMainframe());
					adherenteActivo.put("paquete", adherenteResultado
							.getContract().getPackage().getDescription());
					adherentesActivos.add(adherenteActivo);
				}

			}

			// Returns null when neither query finds anything. Otherwise it returns a map holding
			// both lists, either of which may be empty.
			if ((!(adherentesActivos.isEmpty()))
					|| (!(adherentesPendientesDeAutorizacion.isEmpty()))) {
				adherentesExistentes = CollectionFactory.createMap();
				adherentesExistentes.put("activos", adherentesActivos);
				adherentesExistentes.put("pendientes",
						adherentesPendientesDeAutorizacion);
			}

			logger
					.info("Buscando Adherentes con Igual Documento y Tipo de Adherente........[OK]");

			return adherentesExistentes;
		} catch (Exception ex) {
			logger
					.error(
							"Buscando Adherentes con Igual Documento y Tipo de Adherente........[FAIL] ERROR: "
									+ ex.getMessage(), ex);
			throw ex;
		}
	}

	@Override
	public List getOperadoresARCO(String idXml, Map loggerMap) throws Exception {
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", idXml);

		String executorName = "XMLAdherenteEJB.getOperadoresARCO";
		logger.info("Buscando Operadores en ARCO........");

		try {
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager,
					XMLAdherente.class, Long.decode(idXml));

			Adherente adherente = (Adherente) XMLConverter.getInstance()
					.generateFromXML(xmlAdherente.getXml());

			List list = getOperadoresARCO(adherente.obtainLinkedAccounts(),
					event);

			// The adherent now carries the signatory collections set per account, so its XML is
			// rewritten and stored.
			xmlAdherente.setXml(XMLConverter.getInstance().convertToXML(
					adherente));
			store(manager, xmlAdherente);
			event.save(manager);
			logger.info("Buscando Operadores en ARCO........[OK]");

			return list;
		} catch (Exception ex) {
			logger.error("Buscando Operadores en ARCO........[FAIL] ERROR: "
					+ ex.getMessage(), ex);
			throw ex;
		}
	}

	private List getOperadoresARCO(Set cuentas, TransactionLogEvent event)
			throws Exception {
		String executorName = "XMLAdherenteEJB.getOperadoresARCO(Set cuentas ...)";
		try {
			CommonQueriesDelegate delegate = new CommonQueriesDelegate();

			Collection allOperators = new LinkedList();
			if (cuentas != null) {
				Iterator iter = cuentas.iterator();
				while (iter.hasNext()) {
					Account cuenta = (Account) iter.next();

					Hashtable input = new Hashtable();
					input
							.put("SISTEMA", delegate.getAccountTypeCodeForSystem("ARCO",
									cuenta.getType()).substring(0, 2));
					input.put("BANCO", new Long(cuenta.getBank()).toString());
					input.put("SUCURSAL", new Long(cuenta.getSucursal())
							.toString());
					input.put("CUENTA", new Long(cuenta.getNumber()).toString());
					input
							.put("MONEDA", delegate.getAccountTypeCodeForSystem(
									"ARCO", cuenta.getType()).substring(2));

					int intentos = 0;
					Collection output = null;
					boolean exito = false;
					logger.info("Buscando Operadores en ARCO........Enviando mensaje");
					// Same retry rule as the accounts lookup: three attempts, 100 ms apart. If all
					// fail, the whole lookup aborts with "no.connection.available", even when
					// earlier accounts succeeded.
					while (intentos < 3)
						try {
							output = mfm.sendMessage(new MessageToHost(input,
									"ARCO.DATOS.FIRMANTES"), event);

							intentos = 3;
							exito = true;
						} catch (Exception e) {
							logger.error("Failed connection, retrying", e);

							intentos++;
							Thread.currentThread();
							Thread.sleep(100L);
						}

					if (!(exito)) {
						throw new Exception("no.connection.available");
					}

					if (output != null) {
						allOperators.addAll(output);
						// Attaches the host's signatory rows to the account inside the adherent.
						// Callers re-serialize the adherent afterwards, so this data is stored
						// with the XML.
						cuenta.setSignatureOperatorsCollection(output);
					}
				}
			}

			logger
					.info("Buscando Operadores en ARCO........Procesando informacion resivida de host");
			List result = CollectionFactory.createList();
			Iterator iter = allOperators.iterator();
			while (iter.hasNext()) {
				HashMap operadorHost = (HashMap) iter.next();

				// Only rows with TPERSONA "F" become operators. All other rows are ignored.
				if (operadorHost.get("TPERSONA").toString().equals("F")) {
					Map operador = CollectionFactory.createMap();
					String apellido = operadorHost.get("APELLIDO").toString()
							.trim().replace('#', 'N').replace('#', 'N');

					String nombre = operadorHost.get("NOMBRE").toString()
							.trim().replace('#', 'N').replace('#', 'N') ;

					operador.put("tipo_documento", operadorHost.get("TDOCUMENTO")
							.toString());
					TipoDocumento tipoDoc = (TipoDocumento) retrieveByBusinessPK(
							manager, TipoDocumento.class, operadorHost.get(
									"TDOCUMENTO").toString());
					operador.put("tipo_documento_descripcion", tipoDoc.getDescription());

					// Parsing as a Long removes zero padding, so the number compares equal to the
					// document numbers held by the adherent's operators.
					operador.put("numero_documento", new Long(operadorHost
							.get("NDOCUMENTO").toString()).toString());
					operador.put("apellido", apellido);
					operador.put("nombre", nombre);
					operador.put("provincia", operadorHost.get("CODPROV")
							.toString().trim());

					String formaOperar = operadorHost.get("FORMAOPERAR")
							.toString().trim();

					// Pads a single-character form of operation to two characters, e.g. "1"
					// becomes "01".
					if (formaOperar.length() == 1) {
						formaOperar = "0" + formaOperar;
					}

					operador.put("forma_operar", formaOperar);

					operador.put("cuilt", operadorHost.get("NROINSCDGI"));

					boolean dadoDeBaja = operadorDadoDeBaja(operadorHost.get(
							"FECBAJA").toString().trim());
					// Drops operators that have been deregistered. Also drops those already
					// collected from another account, so a signatory on several accounts appears
					// once.
					if ((!(dadoDeBaja) && (!(isRepeatedOperator(result,
							operador)))))
						result.add(operador);
				}
			}

			// The result is ordered by surname.
			Collections.sort(result, new HashMapComparator("apellido"));
			logger.info("Buscando Operadores en ARCO........[OK]");
			return result;
		} catch (Exception ex) {
			logger.error("", ex);
			throw ex;
		}
	}

}
