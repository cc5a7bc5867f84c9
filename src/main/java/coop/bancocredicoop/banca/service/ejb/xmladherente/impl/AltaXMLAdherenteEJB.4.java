package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.address.Domicilio;
import com.dorberio.cbank.domain.adherente.AdherentType;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Adhesion;
import com.dorberio.cbank.domain.bank.Sucursal;
import com.dorberio.cbank.domain.component.Package;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.component.contract.ContractPromotion;
import com.dorberio.cbank.domain.component.contract.Promotion;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import coop.bancocredicoop.banca.service.ejb.contrato.impl.ContratoServiceLocal;
import coop.bancocredicoop.banca.service.ejb.paquete.impl.PaqueteService;
import coop.bancocredicoop.banca.service.ejb.paquete.impl.PaqueteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.FullObjectRetrieverServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.util.application.repository.Query;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;
import coop.credicoop.cbank.utils.converter.XMLConverter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.apache.log4j.Logger;

/**
 * The container manages transactions. Each public method runs in the caller's transaction or a new
 * one, and a thrown exception marks it for rollback.
 */
@TransactionManagement(TransactionManagementType.CONTAINER)
public abstract class AltaXMLAdherenteEJB 
		extends RegistroAuditoria
		implements coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteService, AltaXMLAdherenteServiceLocal {	
	
	protected static String LOG_HEAD = "bcclbiservices - ";
	
	private static Logger logger = Logger.getLogger(AltaXMLAdherenteEJB.class);
	
	@PersistenceContext(unitName="A0")
	private EntityManager manager;
	
	@EJB(mappedName="LoggerServiceEJB/local")
	protected LoggerServiceLocal loggerEJB;
	
	@EJB(mappedName="FullObjectRetrieverServiceEJB/local")
	protected FullObjectRetrieverServiceLocal retriever;

	private Adherente generateAdherentFromXmlAdherent(XMLAdherente xmlAdherente) throws Exception {
		
		try {
			
			Adherente adherente = null;

            logger.info("Inflando adherente en xml, para envio a front-end........"	+
            			"Ejecutando: " +
                        "adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());");
            
    		// Rebuilds the domain Adherente from the XML stored in the XMLAdherente row. The
    		// exception is logged and then rethrown unchanged.
    		adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
    		
    		logger.info("Inflando adherente en xml, para envio a front-end........"	+
    						"Se inflo sin problemas");
    		
    		return adherente;
		}
		catch (Exception e) {

			logger.error("Inflando adherente en xml, para envio a front-end........"	+
							"Error : " + e.getMessage(), e);
			
			throw e;
		}
	}
	
	@SuppressWarnings("unchecked")
	public Map getPreAdherente(String idXmlAdherente, String step, Map loggerMap) throws Exception{
		
		String message;
	    String executorName = "XMLAdherenteEJB.getPreAdherente";
	    
	    message = "Obteniendo XMLAdherente id=" + idXmlAdherente;
		
		try {
			
			XMLAdherente xmlAdherente = null;
			
			// If no row matches, retrieveByPK can return null. In that case the next use throws,
			// and the exception is wrapped with the last step's message.
			xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, new Long(idXmlAdherente));
	    	logger.info(message+".............[ OK ]\n");
			
			message = "Getting data for preAdherent from XMLAdherente id=" + idXmlAdherente;
			
			Map result = getPreAdherent(xmlAdherente, step);
			
			logger.info(LOG_HEAD+message+".............[ OK ]\n");
			
			message = "Doing the Commit of transaction in used DataBase";
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
			
			return result;
			
    	} catch (Exception ex) {
    		
    		logger.error(LOG_HEAD+message+".............[ FAIL ]\n", ex);
    		// The wrapped exception carries the message of the last step that started, which tells
    		// the caller where the failure happened.
    		throw new Exception(message, ex);
    	}
	}
	
	@SuppressWarnings("unchecked")
	public Map getXMLAdherente(String idXmlAdherente, Map loggerMap) throws Exception{
		
		String message;
	    String executorName = "XMLAdherenteEJB.getXMLAdherente";
	    
	    message = "Obteniendo XMLAdherente id=" + idXmlAdherente;
		
		try {
			
			XMLAdherente xmlAdherente = null;
			
			xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, new Long(idXmlAdherente));
	    	logger.info(message+".............[ OK ]\n");
			
			Map result = xmlAdherente.toMap();
			
			message = "Doing the Commit of transaction in used DataBase";
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
			
			return result;
			
    	} catch (Exception ex) {
    		
    		logger.error(LOG_HEAD+message+".............[ FAIL ]\n", ex);
    		throw new Exception(message, ex);
    	}
	}

	@SuppressWarnings("unchecked")
	public void desbloquearAdherente(String idXmlAdherente, Map loggerMap) throws Exception{
		
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", idXmlAdherente);
		
		String message = "Desbloqueando adherente ["+idXmlAdherente+"]";
		event.log("descripcion-proceso", message);
		
	    String executorName = "XMLAdherenteEJB.desbloquearAdherente";
		
		try {
			
			XMLAdherente xmlAdherente =
				(XMLAdherente) retrieveByPK(manager, XMLAdherente.class, Long.decode(idXmlAdherente));
			
			if (xmlAdherente != null) {
				xmlAdherente.setBloqued(new Boolean(false));
				store(manager, xmlAdherente);
			}
            
			logger.info(message+".............[ OK ]\n");
			
			message = "Doing the Commit of transaction in used DataBase";
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
			
    	}
		catch (Exception e) {
			
			logger.error(LOG_HEAD+message+".............[ FAIL ]\n", e);
			event.log("error", e.getMessage());

			message = "No se pudo hacer el commit de la transaccion";
			
			throw new Exception(message, e);
    	}
		finally {
			// The audit event is saved in finally, so failures are recorded too. It uses the same
			// EntityManager, so it shares the container transaction with the rest of the method.
			event.save(manager);
		}
	}
	
	public Map guardarAdherente(Map datos, String idXmlAdherente, String step, Map loggerMap) throws Exception {
		
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", idXmlAdherente);
		event.log("informacion-a-almacenar", datos);
		
		try {
			XMLAdherente xmlAdherente = null;
			xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, new Long(idXmlAdherente));
			
			Adherente adherente = null;
			adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			
			guardarDatosComunes(datos, xmlAdherente, adherente);
			
			// The edited Adherente is turned back into XML and replaces the stored document. This
			// is the only place where the changes are saved.
			xmlAdherente.setXml(XMLConverter.getInstance().convertToXML(adherente));
			
			store(manager, xmlAdherente);
			
			Map result = adherenteToHashMapByStep(adherente, step);
			
			return result;
		}
		catch (Exception ex) {
			event.log("error", ex.getMessage());
			logger.error("", ex);
			throw ex;
		}
		finally {
			event.save(manager);
		}
	}
	
	public void guardarAdherente(Map datos, String idXmlAdherente, Map loggerMap) throws Exception {
		
		Adherente adherente = null;
		XMLAdherente xmlAdherente = null;
		
		TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
		event.log("xml-adherente-id", idXmlAdherente);
		event.log("informacion-a-almacenar", datos);
		
		try {
			xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, new Long(idXmlAdherente));
			adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
			
			guardarDatosComunes(datos, xmlAdherente, adherente);
			
			xmlAdherente.setXml(XMLConverter.getInstance().convertToXML(adherente));
			store(manager, xmlAdherente);
		}
		catch (Exception ex) {
			event.log("error", ex.getMessage());
			logger.error("", ex);
			throw ex;
		}
		finally {
			event.save(manager);
		}
	}
	
	/**
	 * The order here matters. The XML is changed in memory and is stored by the caller only after
	 * every step succeeds, so an exception in any step leaves the stored XML unchanged.
	 */
	protected void guardarDatosComunes(Map datos, XMLAdherente xmlAdherente, Adherente adherente) throws Exception {
		
		guardarRazonSocial(datos, adherente);
		
		guardarCuit(datos, adherente);
		
		guardarDomicilio(datos, adherente);
		
		guardarSucursal(datos, adherente);
		
		guardarTipoDeAdherente(datos, xmlAdherente, adherente);
		
		guardarContrato(datos, xmlAdherente, adherente);	
		
		guardarInformacionAdicional(datos, adherente);
	}

	private void guardarContrato(Map datos, XMLAdherente xmlAdherente, Adherente adherente) throws Exception {
		
		// With no package selected, the contract is neither built nor replaced.
		if (datos.get("paquete") != null && !datos.get("paquete").toString().equals("")) {
			
			Contract contrato = crearNuevoContrato(datos, xmlAdherente, adherente);
			
			// Obtengo los ids de los componentes del paquete a partir de los datos del formulario
			
			Set packageComponentsIds = CollectionFactory.createSet();
			
			// Obtener id de componentes en paquete a partir de key. Ej: componente_276795
			
			Iterator keys = datos.keySet().iterator(); // keys del formulario
			while(keys.hasNext()){
				String key = keys.next().toString(); // "componente_276795"
				// Form keys look like "componente_<packageComponentId>". The Set removes duplicate
				// ids. A key with nothing after the underscore throws
				// ArrayIndexOutOfBoundsException.
				if(key.startsWith("componente_")){
					String[] valores = key.split("_"); // separo valores por guion bajo
					packageComponentsIds.add(valores[1]); // pos 0 = "componente" pos 1 = "packageComponent id"
				}
			}
			
			Iterator i = packageComponentsIds.iterator();
			
			while (i.hasNext()){
				
				boolean contratado = true;
				
				String packageComponentId = i.next().toString(); // id del packageComponent
				
				// Obtener el componente ya contratado, si existe
				ContractComponent contractComponent = contrato.getContractComponent(new Long(packageComponentId));
				
				if (contractComponent == null) {
					contractComponent = new ContractComponent();
				}
				
				// Recuperar el PackageComponent
				PackageComponent packageComponent = (PackageComponent)
					retrieveByPK(manager, PackageComponent.class, new Long(packageComponentId));
				
				// An optional component is contracted only when the form has a "contratar_<id>"
				// key, and then it uses the price typed into the form. A mandatory component
				// always takes the catalogue price of its PackageComponent.
				if (packageComponent.getOptional()) {
					if (datos.get("contratar_" + packageComponentId) != null) {
						contractComponent.setOptional(Boolean.valueOf("true"));
						contractComponent.setPrice(NumberFormaterCBK.parse(
								datos.get("precio_" + packageComponentId).toString()));
					}
					else {
						// A component that is not contracted still gets its date, package
						// component and limits set below, but it is never added to the contract.
						contratado = false;
					}
				}
				else {
					contractComponent.setOptional(Boolean.valueOf("false"));
					contractComponent.setPrice(packageComponent.getPrice());
				}
				
				contractComponent.setPurchaseDate(Calendar.getInstance().getTime());
				contractComponent.setPackageComponent(packageComponent);
				
				// Buscar cada uno de los limites segun las monedas que haya.
				
				Query query = new Query (Currency.class);
				
				// Obtener todas las monedas.
				List monedas = select(manager, query);
				
				Iterator currencies = monedas.iterator(); // Monedas Recuperadas de BDD
				while(currencies.hasNext()){
					Currency moneda = (Currency) currencies.next();
					
					// Limit keys follow the pattern
					// "limite_<currencyBusinessPK>_<packageComponentId>". An empty or missing
					// value leaves the limit for that currency untouched.
					String key = "limite_" + moneda.getBusinessPK().toString() + "_" + packageComponentId ;
					
					if(datos.get(key) != null && !datos.get(key).toString().equals("")){
						Double amount = NumberFormaterCBK.parse(datos.get(key).toString());
						
						Limit limit = retrieveLimit(contractComponent.getMaxAuthorizedLimits(),
								PKConstants.LIMITE_BANCO_POR_SERVICIO, moneda.getBusinessPK());
						
						// There is at most one bank-per-service limit per currency. It is created
						// the first time and updated on later calls.
						if( limit == null){
							limit = buildLimit(PKConstants.LIMITE_BANCO_POR_SERVICIO, moneda.getBusinessPK(), amount);
							contractComponent.addLimit(limit);
						} else {
							updateLimit(limit, amount);
						}
					}
				}
				
				if(contratado){
					contrato.addContractComponent(contractComponent);
					logger.info("Componente contratado [" + contractComponent.getPackageComponent().getComponent().getCode() +"]" +
							".............[ OK ]\n");	
				}
			}
				
			ContratoServiceLocal contratoEJB = getContratoService();
			
			// When the operation is null or "ALTA", the commissions come from the package alone.
			// For "MODIFICACION", the package commissions are merged with the contract's active
			// ones. Any other operation leaves the commissions as they are.
			if (xmlAdherente.getOperacion() != null && !xmlAdherente.getOperacion().equals("ALTA")) {
				if (xmlAdherente.getOperacion().equals("MODIFICACION")) {
					List comisionesPaquete =
						contratoEJB.obtenerComisionesDelPaquete(contrato.get_package().getId());
					
					List comisionesContratoActivas =
						((PaqueteServiceLocal)ServiceLocator.getInstance()
								.getLocalEJBInstance(PaqueteService.class))
								.obtenerComisionesContrato(contrato.getId());
					
					contrato.setComisiones(
							contratoEJB.crearComisionesContrato(contrato.get_package(),
									CollectionFactory.asSet(comisionesContratoActivas), comisionesPaquete));
				}
			}
			else {
				contrato.setComisiones(contratoEJB.crearComisionesContrato(contrato.get_package()));
			}
			adherente.addContract(contrato);
			
			logger.info("Contrato ["	+ contrato.getPurchaseDate()+
					"]" + ".............[ OK ]\n");	
		} 
	}

	private Contract crearNuevoContrato(Map datos, XMLAdherente xmlAdherente, Adherente adherente)
			throws Exception {
		Contract newContract = null;
		
		if (adherente.getContract() == null) {
			newContract = new Contract();
		}
		else {
			newContract = adherente.getContract();
			// For an existing contract, the component set is cleared so that only the components
			// submitted in this form end up contracted. Existing components are not kept.
			newContract.setContractComponents(CollectionFactory.createSet());
		}
		
		agregarPaqueteAContrato(datos, xmlAdherente, newContract);
		
		agregarInformacionContrato(datos, newContract);
		
		agregarCampaniaAContrato(datos, newContract);
		
		agregarVendedorAContrato(datos, newContract);
		return newContract;
	}

	private void agregarPaqueteAContrato(Map datos, XMLAdherente xmlAdherente, Contract newContract)
			throws Exception {
		
		Package paquete = (Package) retrieveByPK(
				manager, Package.class, new Long(datos.get("paquete").toString()));
		logger.info("Paquete ["	+ paquete.getDescription()	+ "]" + ".............[ OK ]\n");	
		
		xmlAdherente.setPaqueteAdherente(paquete.getId());
		
		newContract.setPackage(paquete);
	}

	/**
	 * Agregar información básica sobre el servicio a contratar.
	 * Precio total del paquete
	 * Fecha de compra
	 * Fecha de vencimiento de la bonificación
	 * Días de bonificación
	 * @throws ParseException
	 * @throws NumberFormaterCBKException
	 */
	private void agregarInformacionContrato(Map datos, Contract newContract)
			throws ParseException, NumberFormaterCBKException {
		newContract.setPrice(
				NumberFormaterCBK.parse(
						datos.get("precio_paquete").toString()));
		
		newContract.setPurchaseDate(Calendar.getInstance().getTime());
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		
		String vtoBonif = (String) datos.get("contrato_vto_bonif_date");
		
		Date vencimientoBonificacion = null;
		
		if (vtoBonif != null && !vtoBonif.trim().equals("")) {
			
			vencimientoBonificacion = sdf.parse(vtoBonif);
			newContract.setBonusExpirationDate(vencimientoBonificacion);
			
			Calendar calendar = Calendar.getInstance();
            // This setting affects only this Calendar, which is used just for the current time.
            // The "dd/MM/yyyy" parser above stays lenient, so an input such as 31/02/2024 rolls
            // over into March.
            calendar.setLenient(false);
            
            long bonusDeadlineDaysInMillis =
            	vencimientoBonificacion.getTime() - calendar.getTimeInMillis();
			// Whole days from now to the bonus expiry date, truncated toward zero by integer
			// division. Example: an expiry 36 hours ahead gives 1, and a date 12 hours in the past
			// gives 0. The parsed date is midnight, so an expiry date of today is already in the
			// past and gives 0 or less.
			newContract.setBonusDeadline(new Long(bonusDeadlineDaysInMillis/(1000*60*60*24)));
		}
		
		try {
			newContract.setAdhesionPrice(NumberFormaterCBK.parse(
					datos.get("adhesion_costo").toString())
			);
		}
		catch (NumberFormaterCBKException nfe) {
			logger.error("", nfe);
			
			try {
				Adhesion adhesion = (Adhesion)
					retrieveByBusinessPK(manager, Adhesion.class, datos.get("adhesion_costo").toString()); 
				
				newContract.setAdhesionPrice(adhesion.getCost());
			}
			catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
		
		try {
			newContract.setBonusAdhesion(NumberFormaterCBK.parse(
					datos.get("adhesion_bonificacion").toString())
			);
		}
		catch (NumberFormaterCBKException nfe) {
			logger.error("", nfe);
			
			try {
				// getAdhesionPrice() can be null if both attempts above failed. The resulting
				// exception is caught below and only logged.
				if(newContract.getAdhesionPrice().equals(new Double("0.0"))){
					// bonificación 0% si el precio es 0
					newContract.setBonusAdhesion(new Double("0.0"));
				}else{
					PaqueteServiceLocal paqueteSL = (PaqueteServiceLocal)
						ServiceLocator.getInstance().getLocalEJBInstance(PaqueteService.class);
					Package paquete = paqueteSL.obtenerPaquete(new Long((String)datos.get("paquete")));
					newContract.setBonusAdhesion(paquete.getBonusAdhesion());
				}
			}
			catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
		
		newContract.setAdhesionType(datos.get("tipo_adhesion").toString());
		
		String porcentajePaquete = (String) datos.get("porcentaje_paquete");
		
		if (porcentajePaquete != null && !porcentajePaquete.equals("")) {
			newContract.setBonusPackage(NumberFormaterCBK.parse(porcentajePaquete));
		}
		
		newContract.setBonusOptionalsComponents(Boolean.valueOf(
				(datos.get("bonifica_opcional") != null?
						datos.get("bonifica_opcional").toString():"false")
				));
	}

	private void agregarVendedorAContrato(Map datos, Contract newContract) {
		if (datos.get("vendedor") != null && !datos.get("vendedor").toString().equals("")) {
			newContract.setSalesman(datos.get("vendedor").toString());
	       	logger.info("Vendedor ["+ datos.get("vendedor").toString() + "]" + ".............[ OK ]\n");	
		}
	}

	private void agregarCampaniaAContrato(Map datos, Contract newContract) throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		
		if (datos.get("campania") != null && !datos.get("campania").toString().equals("")) {
			
			// dividir por guion porque el formato es '<id>-<descripcion>'
			String[] valores = datos.get("campania").toString().split("-");
			
			Promotion campania = (Promotion) retrieveByPK(manager, Promotion.class, Long.decode(valores[0]));
			
			ContractPromotion campania_en_contrato = new ContractPromotion();
			// The expiry date and percentage are copied from the promotion at contract time, so
			// later changes to the Promotion do not affect this contract.
			campania_en_contrato.setExpirationDate(campania.getExpirationDate());
			campania_en_contrato.setBonusPercentage(campania.getBonusPercent());
			campania_en_contrato.setPromotion(campania);
			
			newContract.setPromotion(campania_en_contrato);
			
			logger.info("Campania ["+ campania_en_contrato.getPromotion().getDescription() +"]"
					+ ".............[ OK ]\n");
		}
	}

	/**
	 * This is a private method called directly, so the container does not apply this attribute. It
	 * runs in the caller's transaction.
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW) 
	private void guardarTipoDeAdherente(Map datos, XMLAdherente xmlAdherente, Adherente adherente) throws Exception {
		
		if (datos.get("tipo_adherente") != null && !datos.get("tipo_adherente").toString().equals("")) {
			
			AdherentType type = (AdherentType) retrieveByBusinessPK(
					manager, AdherentType.class, Long.decode(datos.get("tipo_adherente").toString()));
			// The type is fully loaded before it is attached, probably so it can be serialized to
			// XML in convertToXML.
			type = (AdherentType) retriever.retrieveFullObject(type);
			
			adherente.setAdherentType(type);
			xmlAdherente.setTipoAdherente(type.getBusinessPK());
			logger.info("Tipo Adherente ["+ type.getDescription() + "]" + ".............[ OK ]\n");	
		}
	}

	private void guardarSucursal(Map datos, Adherente adherente) throws Exception {
		// Only null is checked here, so an empty string fails when it is parsed into a Long.
		if (datos.get("codSucursal") != null) {
			Sucursal sucursal = (Sucursal) retrieveByBusinessPK(
					manager, Sucursal.class, new Long(datos.get("codSucursal").toString()));
			adherente.setSucursal(sucursal);
			logger.info("Sucursal ["+sucursal.getDescription()+"]" + ".............[ OK ]\n");	
		}
	}

	private void guardarDomicilio(Map datos, Adherente adherente) throws Exception {
		Domicilio domicilio = getDomicilio(datos);
		if (domicilio != null) {
			adherente.setDomicilio(domicilio);
			logger.info("Domicilio"	+ ".............[ OK ]\n");	
		}
	}

	private void guardarCuit(Map datos, Adherente adherente) {
		if (datos.get("CUIT") != null) {
			adherente.setCuit(datos.get("CUIT").toString());
			logger.info("CUIT ["	+ datos.get("CUIT").toString()	+ "]" + ".............[ OK ]\n");	
		}
	}

	private void guardarRazonSocial(Map datos, Adherente adherente) {
		if (datos.get("name") != null) {
			adherente.setRazonSocial(datos.get("name").toString());
		}
	}
	
	/**
	 * Agregar la informacion adicional como el mail, el maximo de useuarios certificables,
	 * y la informacion sobre el segmento y canal de venta.
	 * @param datos
	 * @param adherente
	 */
	private void guardarInformacionAdicional(Map datos, Adherente adherente) {
		
		// The mail field gates the whole block. When it is present, "limite_certificado",
		// "segmento" and "canal" must also be present, or toString() throws NullPointerException.
		// Short.decode rejects values outside -32768..32767.
		if (datos.get("mail") != null) {
			adherente.setMail(datos.get("mail").toString());
			adherente.setMaxCertifiablePcs(Short.decode(datos.get("limite_certificado").toString()));
			
			guardarTargets(datos, adherente);
			
			adherente.setSegment((datos.get("segmento").toString()));
			adherente.setChannel((datos.get("canal").toString()));		
		}
	}
}
