package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;

import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.common.MessageToHost;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.web.utils.delegates.CommonQueriesDelegate;
import coop.bancocredicoop.banca.service.ejb.connector.impl.MessageManagerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;
import coop.credicoop.cbank.utils.converter.XMLConverter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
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
import org.apache.log4j.Logger;

@TransactionManagement(TransactionManagementType.CONTAINER)
public abstract class AltaXMLAdherenteEJB extends RegistroAuditoria implements AltaXMLAdherenteService, AltaXMLAdherenteServiceLocal{

	private static Logger logger = Logger.getLogger(AltaXMLAdherenteEJB.class);

	@PersistenceContext(unitName = "A0")
	private EntityManager manager;

	@EJB(mappedName = "MessageManagerServiceEJB/local")
	private MessageManagerServiceLocal mfm;

	@EJB(mappedName="LoggerServiceEJB/local")
	protected LoggerServiceLocal loggerEJB;

	private List getCuentasARCO(Adherente adherente, Map loggerMap) throws Exception {

		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		String executorName = "XMLAdherenteEJB.getCuentasARCO";

		try{
			List result = new LinkedList();

			String tipoDocumento = adherente.getTipoDoc().getBusinessPK();
			String numeroDocumento = adherente.getNroDoc();
			String provinciaDocumento = adherente.getProvDoc().getBusinessPK();
			boolean individuo = adherente.getAdherentType().getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_INDIVIDUO);
			boolean inhabilitado = false;

			Hashtable input = new Hashtable();
			input.put("TIPO-DOC", tipoDocumento);
			String nroDoc = numeroDocumento;

			// The host expects an 11-character document number, so it is left-padded with zeros,
			// e.g. "12345678" -> "00012345678". Longer numbers are sent unchanged.
			while (nroDoc.length() < 11) {
				nroDoc = "0" + nroDoc;
			}

			input.put("NRO-DOC", nroDoc);
			input.put("COD-PCIA", provinciaDocumento);

			Collection output = null;

			logger.info( "Buscando cuentas  en ARCO [" + adherente.getId() + "]........" + "Enviando mensaje" );
			
			try{
				output = mfm.sendMessage(new MessageToHost(input, "ARCO.DATOS.CUENTAS"), event);
			}
			catch (Exception e) {
				logger.error("Failed connection", e);
				throw new Exception ("no.connection.available.for.host");
			}
			// Personal data is requested with the same input as the account query. When it comes
			// back, its first record alone decides both the error and the disabled flag; a null
			// result leaves the member treated as enabled.
			Collection outputDatosPersonales = sendDatosSocioMessageARCO(input, event);
			
			if (outputDatosPersonales != null){
			    HashMap outDatosPersonales = (HashMap)(outputDatosPersonales.iterator()).next();
			
                // A non-blank MJE-ERROR from the host aborts the whole lookup rather than
                // returning a partial list.
                String error = outDatosPersonales.get("MJE-ERROR").toString().trim();
                if(!error.equals(""))
                    throw new ApplicationException(error, new ElementNotFoundException());
                    
                // Any ESTADO other than the exact string "0", including a missing one, marks the
                // member as disabled.
                if (!"0".equals(outDatosPersonales.get("ESTADO")))
                    inhabilitado = true;
			}
			
			logger.info( "Buscando cuentas  en ARCO [" + adherente.getId() + "]........" + "Verificando respuesta mensaje host" );
						
			if (output != null){
				Iterator iter = output.iterator();
				
				while (iter.hasNext()) {
					HashMap ctaHost = (HashMap)iter.next();
					
					// Rows with a missing or blank BANCO are skipped entirely.
					if (ctaHost.get("BANCO") != null && !ctaHost.get("BANCO").toString().trim().equals("")) {
						Map cuenta = coop.bancocredicoop.common.util.collections.CollectionFactory.createMap();

						String tipo = ctaHost.get("TIPO").toString().trim();
						String tipoBI = new CommonQueriesDelegate().getAccountTypeCodeForCBank("ARCO",tipo);
						/* Si el socio esta inhabilitado se filtran las cuentas de tipo 0 fuera del rango permitido */
						
						
						if("0".equals(tipoBI) 
								&& !cuentaDentroRangoPermitido(new Long(ctaHost.get("NUMERO").toString().trim()))
								   &&  inhabilitado)
							continue;
						
						
						cuenta.put("tipo_cuenta", tipoBI);
						// Currency is taken from the host type code: a code ending in "0" is
						// pesos, any other ending is dollars.
						cuenta.put("moneda", tipo.endsWith("0")?"$":"U$S");
						String desc = getAccountDescription(tipo);
						cuenta.put("descripcion", desc);

						String banco = ctaHost.get("BANCO").toString().trim();
						String sucursal = ctaHost.get("sucursal").toString().trim();
						// Parsing through Long strips the host's leading zeros before the check
						// digit is split off, so padding below is applied to the bare value.
						String numero = new Long(ctaHost.get("NUMERO").toString().trim()).toString();
						// The last digit of the normalized account number is the check digit; the
						// rest becomes the body, e.g. "0001234567" -> "1234567" -> body "123456",
						// digit "7". A number that parses to a single digit leaves an empty body,
						// which is then padded to "000000".
						String digito = numero.substring(numero.length() - 1);
						numero = numero.substring(0,numero.length() - 1);

						while (banco.length() < 3) banco = "0" + banco;

						while (sucursal.length() < 3) sucursal = "0" + sucursal;

						while (numero.length() < 6) numero = "0" + numero;

						// Checked after zero-padding, because the excluded branch codes are
						// matched as three-character strings such as "099".
						if (!sucursalHabilitadaParaVincularCuenta(sucursal)) continue;

						// FORMAOPERCTA goes through Long.decode so host padding like "01" compares
						// equal to "1" in the individual filter; a missing field counts as "0". A
						// value with a leading zero and more digits is read by decode as octal.
						String formaOperar = ctaHost.get("FORMAOPERCTA") != null? Long.decode(ctaHost.get("FORMAOPERCTA").toString().trim()).toString() : "0";
						cuenta.put("forma_operar", formaOperar);
						cuenta.put("numero", banco + "-" + sucursal + "-" + numero + "/" + digito);
						cuenta.put("debito_automatico", ctaHost.get("DEBAUTOM").toString().trim());
						
						if(individuo){
							// Individual members keep only accounts whose operating form is 0, 1,
							// 90 or 91; other member types keep every account that passed the
							// filters above.
							if (!(formaOperar.equals("0") || formaOperar.equals("1") || formaOperar.equals("90") || formaOperar.equals("91") )){
								continue;
								}
								else  result.add(cuenta);
							
							}
							else
								result.add(cuenta);
						}
						}
			}
//				Finalmente se Ordenan las cuentas por código + nro.
			Collections.sort(result, new HashMapComparator("numero"));

            
			// The log event is saved only on success; on failure the exception propagates without
			// saving it.
			event.save(manager);
			logger.info( "Buscando cuentas  en ARCO [" + adherente.getId() + "]........" + "[OK]" );

			return result;
		}
		catch(Exception ex){
			logger.error( "Buscando cuentas  en ARCO [" + adherente.getId() + "]........" + "[FAIL] ERROR: " + ex.getMessage(), ex );
			throw ex;
		}
	}

	/**
	 * Both limits are inclusive.
	 */
	private boolean cuentaDentroRangoPermitido(Long numeroCuenta) {
		if (PKConstants.LIMITE_INFERIOR_SEGMENTO_CUENTA <= numeroCuenta
				&&
			PKConstants.LIMITE_SUPERIOR_SEGMENTO_CUENTA >= numeroCuenta
				) return true;
		else
		
			return false;
	}

	protected boolean sucursalHabilitadaParaVincularCuenta(String sucursal){
		if(!"099".equals(sucursal)	&& !"102".equals(sucursal)
				&& !"110".equals(sucursal) && !"400".equals(sucursal))
					return true;
		       else return false;
		
	}

	/**
	 * Operators on the member who are no longer returned by ARCO lose their signatory flag; they
	 * are not removed.
	 */
	protected void revisarOperadoresQueYaNoEstanEnArco(Adherente adherente, List operadoresFirmantes){
		logger.info( "Revisando operadores que ya no estan en ARCO........");

		List operadoresFirmantesEnElAdherente = adherente.obtainOperadoresFirmantes();
		Iterator iter = operadoresFirmantesEnElAdherente.iterator();

		while(iter.hasNext()){
			Operador operador = (Operador)iter.next();
			if(!estaEnLoQueVinoDeArco(operador, operadoresFirmantes)){
				operador.setIsSignatory(new Boolean(false));
			}
		}
		logger.info( "Revisando operadores que ya no estan en ARCO........[OK]");
	}

	private boolean estaEnLoQueVinoDeArco(Operador operador, List operadoresFirmantes){
		Iterator iter = operadoresFirmantes.iterator();

		while(iter.hasNext()){
			Map datos = (Map)iter.next();
			// An operator matches only when both document number and document type agree. The ARCO
			// document number has been normalized through Long, so a stored number with leading
			// zeros will not match.
			if( operador.getNroDoc().equals(datos.get("numero_documento").toString()) &&
					operador.getTipoDoc().getBusinessPK().equals( datos.get("tipo_documento").toString() )	){
				return true;
			}
		}
		return false;
	}

	@Override
	public Map buscarOtrosAdherentesConIgualDocumentoYTipoAdherente(String idXml, Long tipoAdherente, Map loggerMap) throws Exception{

		Map adherentesExistentes = null;
		List adherentesPendientesDeAutorizacion = new LinkedList();
		List adherentesActivos = new LinkedList();

		String executorName = "XMLAdherenteEJB.buscarOtrosAdherentesConIgualDocumentoYTipoAdherente";

		logger.info( "Buscando Adherentes con Igual Documento y Tipo de Adherente........");

		try{
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));

			String tipoDocumento = xmlAdherente.getDocumentType().getBusinessPK();
			String numeroDocumento = xmlAdherente.getDocumentNumber();
			String emisorDocumento = xmlAdherente.getDocumentProvince().getBusinessPK();

			NamedQuery querySobreXMLAdherente = new NamedQuery( XMLAdherente.class, "search.alta.xml.adherente.by.doc.and.adherentType" );
			Map parameters = coop.bancocredicoop.common.util.collections.CollectionFactory.createMap();

			parameters.put("tipoDoc", tipoDocumento );
			parameters.put("nroDoc", numeroDocumento );
			parameters.put("emiDoc", emisorDocumento );
			parameters.put("tipoAdh", tipoAdherente );
			parameters.put("estadoPendienteAutorizacion", PKConstants.ESTADO_ADHERENTE_PENDIENTE_AUTORIZACION);

			querySobreXMLAdherente.setParameters( parameters );

			logger.info( "Buscando Adherentes con Igual Documento y Tipo de Adherente........" + "Ejecutando query");

			List resultadoQuerySobreXMLAdherente = select( manager, querySobreXMLAdherente );

			if(resultadoQuerySobreXMLAdherente != null &&
					!resultadoQuerySobreXMLAdherente.isEmpty() )
			{
				Iterator iter = resultadoQuerySobreXMLAdherente.iterator();
				while (iter.hasNext()) {
					XMLAdherente xmlAdherenteResultado = (XMLAdherente)iter.next();

					com.dorberio.cbank.domain.component.Package paqueteDelXmlAdherenteResultado = (com.dorberio.cbank.domain.component.Package)
					retrieveByPK(manager, com.dorberio.cbank.domain.component.Package.class, xmlAdherenteResultado.getPaqueteAdherente());

					Map adherentePendienteAutorizacion = coop.bancocredicoop.common.util.collections.CollectionFactory.createMap();
					adherentePendienteAutorizacion.put("id", xmlAdherenteResultado.getId().toString());
					adherentePendienteAutorizacion.put("paquete", paqueteDelXmlAdherenteResultado.getDescription());
					adherentesPendientesDeAutorizacion.add(adherentePendienteAutorizacion);
				}
			}

			logger.info( "Buscando Adherentes con Igual Documento y Tipo de Adherente........" + "Ejecutando segundo query");

			NamedQuery querySobreAdherente = new NamedQuery( Adherente.class, "search.adherente.by.doc.and.adherentType" );
			parameters = coop.bancocredicoop.common.util.collections.CollectionFactory.createMap();

			parameters.put("tipoDoc", tipoDocumento );
			parameters.put("nroDoc", numeroDocumento );
			parameters.put("emiDoc", emisorDocumento );
			parameters.put("tipoAdh", tipoAdherente );
			parameters.put("estadoBajaLogica", PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA);

			querySobreAdherente.setParameters( parameters );

			List resultadoQuerySobreAdherente = select( manager, querySobreAdherente );

			if( resultadoQuerySobreAdherente != null && !resultadoQuerySobreAdherente.isEmpty() ) {
				Iterator iter = resultadoQuerySobreAdherente.iterator();
				while (iter.hasNext()) {
					Adherente adherenteResultado =(Adherente) iter.next();
					Map adherenteActivo = coop.bancocredicoop.common.util.collections.CollectionFactory.createMap();
					adherenteActivo.put("id", adherenteResultado.getIdMainframe());
					adherenteActivo.put("paquete", adherenteResultado.getContract().getPackage().getDescription());
					adherentesActivos.add(adherenteActivo);
				}
			}

			// Returns null when no other member shares the document and type, and otherwise a map
			// holding both lists, one of which may be empty.
			if(!adherentesActivos.isEmpty() || !adherentesPendientesDeAutorizacion.isEmpty()){
				adherentesExistentes = coop.bancocredicoop.common.util.collections.CollectionFactory.createMap();
				adherentesExistentes.put("activos", adherentesActivos);
				adherentesExistentes.put("pendientes", adherentesPendientesDeAutorizacion);
			}

			logger.info( "Buscando Adherentes con Igual Documento y Tipo de Adherente........[OK]");

			return adherentesExistentes;
		}
		catch(Exception ex){
			logger.error( "Buscando Adherentes con Igual Documento y Tipo de Adherente........[FAIL] ERROR: " + ex.getMessage(), ex );
			throw ex;
		}
	}

	@Override
	public List getOperadoresARCO(String idXml, Map loggerMap) throws Exception {

		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", idXml);

		String executorName = "XMLAdherenteEJB.getOperadoresARCO";

		logger.info( "Buscando Operadores en ARCO........");

		try{
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
			Adherente adherente = (Adherente)XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());

			// The accounts are changed in place (signing operators are attached), so the member is
			// turned back into XML and stored after the lookup.
			List list = getOperadoresARCO(adherente.obtainLinkedAccounts(), event);

			xmlAdherente.setXml(XMLConverter.getInstance().convertToXML(adherente));
			store(manager, xmlAdherente);

			event.save(manager);
			logger.info( "Buscando Operadores en ARCO........[OK]");

			return list;
		}
		catch(Exception ex){
			logger.error( "Buscando Operadores en ARCO........[FAIL] ERROR: " + ex.getMessage(), ex );
			throw ex;
		}
	}

	protected List getOperadoresARCO(Set cuentas, TransactionLogEvent event) throws Exception {

		String executorName = "XMLAdherenteEJB.getOperadoresARCO(Set cuentas ...)";
		try{
			CommonQueriesDelegate delegate = new CommonQueriesDelegate();
			Collection allOperators = new LinkedList();

			if (cuentas != null){
				Iterator iter = cuentas.iterator();

				while (iter.hasNext()) {
					Account cuenta = (Account)iter.next();
					Hashtable input = new Hashtable();

					// The ARCO system code for the account type packs the system into its first
					// two characters and the currency into the rest; codes shorter than two
					// characters throw here.
					input.put("SISTEMA", delegate.getAccountTypeCodeForSystem("ARCO", cuenta.getType()).substring(0, 2));
					input.put("BANCO", new Long(cuenta.getBank()).toString());
					input.put("SUCURSAL", new Long(cuenta.getSucursal()).toString());
					input.put("CUENTA", new Long(cuenta.getNumber()).toString());
					input.put("MONEDA", delegate.getAccountTypeCodeForSystem("ARCO", cuenta.getType()).substring(2));
					Collection output = null;

					logger.info( "Buscando Operadores en ARCO........" + "Enviando mensaje" );

					try{
						output = mfm.sendMessage(new MessageToHost(input, "ARCO.DATOS.FIRMANTES"), event);
					}
					catch (Exception e) {
						logger.error("Failed connection", e);
						throw new Exception ("no.connection.available");
					}
					if (output != null){
						allOperators.addAll(output);
						cuenta.setSignatureOperatorsCollection(output);
					}
				}
			}

			logger.info( "Buscando Operadores en ARCO........" + "Procesando informacion resivida de host" );
			List result = CollectionFactory.createList();
			Iterator iter = allOperators.iterator();

			while (iter.hasNext()) {
				HashMap operadorHost = (HashMap)iter.next();

				// Only natural persons ("F") are turned into operators; other person types are
				// dropped.
				if (operadorHost.get("TPERSONA").toString().equals("F")) {
					Map operador = CollectionFactory.createMap();
					String apellido = operadorHost.get("APELLIDO").toString().trim().replace('#', 'N').replace('#', 'N');
					String nombre = operadorHost.get("NOMBRE").toString().trim().replace('#', 'N').replace('#', 'N');

					operador.put("tipo_documento", operadorHost.get("TDOCUMENTO").toString());
					TipoDocumento tipoDoc = (TipoDocumento)retrieveByBusinessPK(manager, TipoDocumento.class, operadorHost.get("TDOCUMENTO").toString());
					operador.put("tipo_documento_descripcion", tipoDoc.getDescription());
					operador.put("numero_documento", new Long(operadorHost.get("NDOCUMENTO").toString()).toString());
					operador.put("apellido", apellido);
					operador.put("nombre", nombre);
					operador.put("provincia", operadorHost.get("CODPROV").toString().trim());
					String formaOperar = operadorHost.get("FORMAOPERAR").toString().trim();

					// Single-digit operating forms are left-padded to two characters, e.g. "1" ->
					// "01".
					if (formaOperar.length() == 1) {
						formaOperar = "0" + formaOperar;
					}

					operador.put("forma_operar", formaOperar);
					operador.put("cuilt", operadorHost.get("NROINSCDGI"));

					boolean dadoDeBaja = this.operadorDadoDeBaja(operadorHost.get("FECBAJA").toString().trim());

					// Operators whose end date has already passed, and duplicates across accounts,
					// are left out, so each person appears once even when they sign on several
					// accounts.
					if( ! dadoDeBaja && ! this.isRepeatedOperator(result, operador )){
						result.add(operador);
					}
				}
			}
			Collections.sort(result, new HashMapComparator("apellido"));
			logger.info("Buscando Operadores en ARCO........[OK]");

			return result;
		}
		catch(Exception ex){
			logger.error("", ex);
			throw ex;
		}
	}

	/**
	 * Verifica si las fecha es menor a la fecha actual.
	 * La fecha vien desde el host con formato yyyyMMdd.
	 */
	private boolean operadorDadoDeBaja(String fechaDeBaja) throws ParseException{

		// A new formatter is built on every call, so no SimpleDateFormat instance is shared
		// between threads.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		boolean dadoDeBaja = true;

		try{
			Long control = new Long(fechaDeBaja);

			// A zero end date means the operator has never been removed.
			if(control.equals(new Long("0"))){
				dadoDeBaja = false;
			}
			else{
				Date fechaBaja = sdf.parse(fechaDeBaja);
				Date today = Calendar.getInstance().getTime();
				// The end date parses to midnight of that day, so any moment on that day already
				// counts as removed.
				dadoDeBaja =  today.after(fechaBaja);
			}
		}
		catch (RuntimeException e) {
			logger.error("", e);
			dadoDeBaja =  false;
		}

		return dadoDeBaja;
	}

	@Override
	public boolean esAlta(String idXml, Map loggerMap) throws Exception{
		String msg = "Verificando si es alta [" + idXml+ "]";
		boolean flag = false;
		String executorName = "XMLAdherenteEJB.esAlta";
		try{
			XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, new Long(idXml));

			// Only the exact operation "ALTA" counts as a new registration. The second log line is
			// always written, so a true result is logged as both true and false.
			if (xmlAdherente.getOperacion().equals("ALTA")){
				logger.info(msg + ".............[ OK ]\n" + " [true]");
				flag =  true;
			}
			logger.info(msg + ".............[ OK ]\n" + " [false]");
			return flag;
		}
		catch(Exception ex){
			logger.error("", ex);
			throw ex;
		}
	}

	/** Llama al servicio de bloqueo de adherentes para alta
	 */
	@Override
	public String bloquearAdherenteParaAlta(	String serverNameAndSessionId, Long adherentId, String operadorInvolucrado,
														Map datosAdherente, Map loggerMap ) throws Exception{

			return bloquearAdherente( "ALTA", serverNameAndSessionId, adherentId, operadorInvolucrado, datosAdherente, loggerMap );
	}

	@Override
	public String bloquearAdherenteParaModificacion(	String serverNameAndSessionId, Long adherentId, String operadorInvolucrado,
													Map datosAdherente, Map loggerMap ) throws Exception{

		return bloquearAdherente( "MODIFICACION", serverNameAndSessionId, adherentId, operadorInvolucrado, datosAdherente, loggerMap );
	}

	private String bloquearAdherente(String operacion, String serverNameAndSessionId, Long adherentId, String operadorInvolucrado,
													Map datosAdherente, Map loggerMap ) throws Exception{

		// The member data map must carry these keys as Strings; a missing key passes null on to
		// the lock.
		String tipoDocumento = (String)datosAdherente.get("tipoDoc");
		String numeroDocumento = (String)datosAdherente.get("nroDoc");
		String provinciaDocumento = (String)datosAdherente.get("provDoc");
		String sucursalOperadorInvolucrado = (String)datosAdherente.get("codSucursal");

		return bloquearAdherente(	tipoDocumento, numeroDocumento, provinciaDocumento, operacion, serverNameAndSessionId, adherentId,
									operadorInvolucrado, sucursalOperadorInvolucrado, datosAdherente, loggerMap );
	}

}
