package coop.bancocredicoop.banca.service.ejb.adherente.impl;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.address.Domicilio;
import com.dorberio.cbank.domain.adherente.AdherentType;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.bank.Sucursal;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.contract.CommissionSection;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.component.contract.ContractCommissionSection;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.component.contract.ContractPromotion;
import com.dorberio.cbank.domain.component.contract.Promotion;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.FullObjectRetrieverServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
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
@RemoteBinding(jndiBinding="XMLAdherenteServiceEJB/remote")
@Local(XMLAdherenteServiceLocal.class)
@LocalBinding(jndiBinding="XMLAdherenteServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class XMLAdherenteEJB extends PersistenceService implements
        XMLAdherenteService, XMLAdherenteServiceLocal{

    private static String LOG_HEAD = "bcclbiservices - ";
    private static Logger logger = Logger.getLogger(XMLAdherenteEJB.class);

    @PersistenceContext(unitName="A0")
    private EntityManager manager;

    @EJB(mappedName = "FullObjectRetrieverServiceEJB/local")
    private FullObjectRetrieverServiceLocal retriever;

    @EJB(mappedName = "LoggerServiceEJB/local")
    private LoggerServiceLocal loggerEJB;

    /**
     * Rethrows the conversion error after logging it, so callers see the original exception.
     */
    private Adherente generateAdherentFromXmlAdherent(XMLAdherente xmlAdherente) throws Exception {
        try {
            Adherente adherente = null;
            logger.info("Inflando adherente en xml, para envio a front-end........Ejecutando: adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());");
            adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
            logger.info("Inflando adherente en xml, para envio a front-end........Se inflo sin problemas");
            return adherente;
        } catch (Exception e) {
            logger.error("Inflando adherente en xml, para envio a front-end........Error : " + e.getMessage(), e);
            throw e;
        }
    }

    @Override
    public Map getPreAdherente(String idXmlAdherente, Map loggerMap) throws Exception {
        String message = "Obteniendo XMLAdherente id=" + idXmlAdherente;
        String executorName = "XMLAdherenteEJB.getPreAdherente";
        try {
            XMLAdherente xmlAdherente = null;
            // A null result from retrieveByPK reaches getPreAdherent unchanged.
            xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, new Long(idXmlAdherente));
            logger.info(message + ".............[ OK ]\n");

            message = "Getting data for preAdherent from XMLAdherente id=" + idXmlAdherente;
            Map result = getPreAdherent(xmlAdherente);
            logger.info(LOG_HEAD + message + ".............[ OK ]\n");

            message = "Doing the Commit of transaction in used DataBase";
            logger.info(LOG_HEAD + message + ".............[ OK ]\n");
            return result;
        } catch (Exception ex) {
            logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", ex);
            // The original exception is kept as the cause, and the message names the step that
            // failed.
            throw new Exception(message, ex);
        }
    }

    @Override
    public Map getXMLAdherente(String idXmlAdherente, Map loggerMap) throws Exception {
        String message = "Obteniendo XMLAdherente id=" + idXmlAdherente;
        String executorName = "XMLAdherenteEJB.getXMLAdherente";
        try {
            XMLAdherente xmlAdherente = null;
            xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, new Long(idXmlAdherente));
            logger.info(message + ".............[ OK ]\n");
            // A missing record causes a NullPointerException here, which is wrapped with the
            // lookup message.
            Map result = xmlAdherente.toMap();

            message = "Doing the Commit of transaction in used DataBase";
            logger.info(LOG_HEAD + message + ".............[ OK ]\n");
            return result;
        } catch (Exception ex) {
            logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", ex);
            throw new Exception(message, ex);
        }
    }

    @Override
    public void desbloquearAdherente(String idXmlAdherente, Map loggerMap) throws Exception {
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("xml-adherente-id", idXmlAdherente);
        String message = "Desbloqueando adherente [" + idXmlAdherente + "]";
        event.log("descripcion-proceso", message);
        String executorName = "XMLAdherenteEJB.desbloquearAdherente";
        try {
            XMLAdherente xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class,
                    Long.decode(idXmlAdherente));
            if (xmlAdherente != null) {
                // A missing record is ignored silently; the call still succeeds and logs OK.
                xmlAdherente.setBloqued(new Boolean(false));
                store(manager, xmlAdherente);
            }
            logger.info(message + ".............[ OK ]\n");

            message = "Doing the Commit of transaction in used DataBase";
            logger.info(LOG_HEAD + message + ".............[ OK ]\n");
        } catch (Exception e) {
            logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
            event.log("error", e.getMessage());
            message = "No se pudo hacer el commit de la transaccion";
            throw new Exception(message, e);
        } finally {
            event.save(manager);
        }
    }

    @Override
    public void guardarAdherente(Map datos, String idXmlAdherente, Map loggerMap) throws Exception {
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("xml-adherente-id", idXmlAdherente);
        event.log("informacion-a-almacenar", datos);
        String executorName = "XMLAdherenteEJB.guardarAdherente";
        try {
            XMLAdherente xmlAdherente = null;
            xmlAdherente = (XMLAdherente) retrieveByPK(manager, XMLAdherente.class, new Long(idXmlAdherente));
            Adherente adherente = null;
            adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());

            // Common data is applied first, so a new "tipo_adherente" decides which type-specific
            // branch runs.
            guardarDatosComunes(datos, xmlAdherente, adherente);
            guardarDatosDependientesDelTipo(datos, loggerMap, event, adherente);

            // The changed Adherente is serialised back into the XML record; only the XML form is
            // stored here.
            xmlAdherente.setXml(XMLConverter.getInstance().convertToXML(adherente));
            store(manager, xmlAdherente);
        } catch (Exception ex) {
            event.log("error", ex.getMessage());
            logger.error("", ex);
            throw ex;
        } finally {
            // The log event is saved on both success and failure.
            event.save(manager);
        }
    }

    private void guardarDatosDependientesDelTipo(Map datos, Map loggerMap, TransactionLogEvent event,
            Adherente adherente) throws Exception {
        // The two type checks are independent; a type matching neither saves no type-specific
        // data.
        if (adherente.getAdherentType().getBusinessPK() != null
                && adherente.getAdherentType().getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_EMPRESA)) {
            guardarDatosTipoEmpresa(datos, event, adherente);
        }
        if (adherente.getAdherentType().getBusinessPK() != null
                && adherente.getAdherentType().getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_INDIVIDUO)) {
            guardarDatosTipoIndividuo(datos, loggerMap, adherente);
        }
    }

    private void guardarDatosTipoIndividuo(Map datos, Map loggerMap, Adherente adherente) throws Exception {
        // The order matters here: for individuals, individual data is only saved when exclusive
        // accounts are sent.
        if (datos.get("agregar_cuenta") != null && !datos.get("agregar_cuenta").toString().equals("")) {
            agregarCuentasIndividuo(datos, adherente);
        }
        if (datos.get("agregar_cuenta_exclusiva") != null
                && !datos.get("agregar_cuenta_exclusiva").toString().equals("")) {
            guardarCuentasExclusivas(datos, adherente);
            guardarDatosIndividuo(datos, adherente, loggerMap);
        }
    }

    private void guardarDatosTipoEmpresa(Map datos, TransactionLogEvent event, Adherente adherente) throws Exception {
        if (datos.get("agregar_cuenta_exclusiva") != null
                && !datos.get("agregar_cuenta_exclusiva").toString().equals("")) {
            guardarCuentasExclusivas(datos, adherente);
        }
        // Company data is always saved, whether or not exclusive accounts are sent.
        guardarDatosEmpresa(datos, adherente, event);
    }

    /**
     * The type is set before the contract and type-specific data, so
     * guardarDatosDependientesDelTipo sees the type sent in this request.
     */
    private void guardarDatosComunes(Map datos, XMLAdherente xmlAdherente, Adherente adherente) throws Exception {
        guardarRazonSocial(datos, adherente);
        guardarCuit(datos, adherente);
        guardarDomicilio(datos, adherente);
        guardarSucursal(datos, adherente);
        guardarTipoDeAdherente(datos, xmlAdherente, adherente);
        guardarContrato(datos, xmlAdherente, adherente);
        guardarInformacionAdicional(datos, adherente);
    }

    private void guardarContrato(Map datos, XMLAdherente xmlAdherente,
            Adherente adherente) throws Exception {

        if (datos.get("paquete") != null && !datos.get("paquete").toString().equals("")){

            Contract newContract =
                crearNuevoContrato(datos, xmlAdherente, adherente);

            // A set, so several keys for the same component id (for example "componente_7_a" and
            // "componente_7_b") yield one id, "7".
            Set packageComponentsIds = CollectionFactory.createSet();
            Iterator keys = datos.keySet().iterator();
            while(keys.hasNext()){
                String key = keys.next().toString();
                if (key.startsWith("componente_")){
                    // The id is the text between the first and second underscore; a key of just
                    // "componente_" leaves no second element and throws
                    // ArrayIndexOutOfBoundsException.
                    String[] valores = key.split("_");
                    packageComponentsIds.add(valores[1]);
                }
            }

            Query query = new Query(Currency.class);
            List monedas = select(manager, query);

            Iterator i = packageComponentsIds.iterator();
            while (i.hasNext()){

                String packageComponentId = i.next().toString();
                // The existing component is reused when the contract already holds one for this
                // package component id, so its limits are updated instead of duplicated.
                ContractComponent contractComponent =
                    newContract.getContractComponent(new Long(packageComponentId));
                if (contractComponent == null){
                    contractComponent = new ContractComponent();
                }
                PackageComponent componente_en_paquete = (PackageComponent)
                        retrieveByPK(this.manager, PackageComponent.class,
                                new Long(packageComponentId));

                componente_en_paquete = (PackageComponent) retriever.retrieveFullObject(componente_en_paquete);
                // Mandatory components are always contracted at the package price; optional ones
                // only when a "contratar_<id>" key is present, using the price in "precio_<id>".
                boolean contratado = true;
                if (componente_en_paquete.getOptional()){
                    if (datos.get("contratar_" + packageComponentId) != null){
                        contractComponent.setOptional(Boolean.valueOf("true"));
                        // "precio_<id>" must be present whenever "contratar_<id>" is, or toString
                        // throws NullPointerException.
                        contractComponent.setPrice(NumberFormaterCBK.parse(datos.get("precio_" + packageComponentId).toString()));
                    }
                    else{
                        contratado = false;
                    }
                }
                else{
                    contractComponent.setOptional(Boolean.valueOf("false"));
                    contractComponent.setPrice(componente_en_paquete.
                                               getPrice());
                }

                contractComponent.setPurchaseDate(Calendar.getInstance().getTime());
                contractComponent.setPackageComponent(
                        componente_en_paquete);
                Iterator currencies = monedas.iterator();
                while (currencies.hasNext()) {
                    Currency moneda = (Currency) currencies.next();
                    moneda = (Currency) retriever.retrieveFullObject(moneda);
                    // The key is "limite_<currency businessPK>_<component id>", for example
                    // "limite_1_7" for currency 1 and component 7; blank or absent values leave
                    // that currency's limit untouched.
                    String key = "limite_" + moneda.getBusinessPK().toString() + "_" + packageComponentId;
                    if (datos.get(key) != null && !datos.get(key).toString().equals("")){
                        Double amount = NumberFormaterCBK.parse(datos.get(key).toString());
                        Limit limit = retrieveLimit(
                                contractComponent.getMaxAuthorizedLimits(),
                                PKConstants.LIMITE_BANCO_POR_SERVICIO,
                                moneda.getBusinessPK());

                        // Only one bank-per-service limit is kept per currency: an existing one is
                        // updated, otherwise a new one is added.
                        if (limit == null) {
                            limit = buildLimit(PKConstants.
                                    LIMITE_BANCO_POR_SERVICIO, moneda.getBusinessPK(), amount);
                            contractComponent.addLimit(limit);
                        }
                        else
                            updateLimit(limit, amount);
                    }
                }
                // Components that are optional and not contracted are still prepared but never
                // added to the contract.
                if (contratado){
                    newContract.addContractComponent(contractComponent);
                    logger.info("Componente contratado [" + contractComponent.getPackageComponent().getComponent().getCode() + "]"  + ".............[ OK ]\n" );
                }
            }

            // The cost grid is only rebuilt when the operation is null or exactly "ALTA"; any
            // other operation keeps the commissions already on the contract.
            if(xmlAdherente.getOperacion() == null || (xmlAdherente.getOperacion()!= null && xmlAdherente.getOperacion().equals("ALTA")))
            	buildCostGrid(newContract);

            adherente.addContract(newContract);
            logger.info("Contrato [" + newContract.getPurchaseDate() + "]"  + ".............[ OK ]\n" );

        }
    }

    private Contract crearNuevoContrato(Map datos, XMLAdherente xmlAdherente,
            Adherente adherente) throws Exception {
        Contract newContract = null;
        if (adherente.getContract() == null) {
            newContract = new Contract();
        } else {
            newContract = adherente.getContract();
            // An existing contract is reused but its components are cleared, so only the
            // components sent in datos this time remain contracted.
            newContract.setContractComponents(CollectionFactory.createSet());
        }

        agregarPaqueteAContrato(datos, xmlAdherente, newContract);
        agregarInformacionContrato(datos, newContract);
        agregarCampaniaAContrato(datos,newContract);
        agregarVendedorAContrato(datos, newContract);

        return newContract;
    }

    private void agregarPaqueteAContrato(Map datos, XMLAdherente xmlAdherente,
            Contract newContract) throws Exception {
        com.dorberio.cbank.domain.component.Package paquete = (com.dorberio.cbank.domain.component.Package) retrieveByPK(manager,
                com.dorberio.cbank.domain.component.Package.class,
                new Long(datos.get("paquete").toString()));
        paquete = (com.dorberio.cbank.domain.component.Package) retriever.retrieveFullObject(paquete);

        logger.info("Paquete [" + paquete.getDescription() + "]"  + ".............[ OK ]\n");
        xmlAdherente.setPaqueteAdherente(paquete.getId());
        newContract.setPackage(paquete);
    }

    private void agregarInformacionContrato(Map datos, Contract newContract)
            throws ParseException, NumberFormaterCBKException {
        // "precio_paquete", "adhesion_costo", "adhesion_bonificacion" and "tipo_adhesion" are
        // required; a missing key throws NullPointerException.
        newContract.setPrice(NumberFormaterCBK.parse(datos.get("precio_paquete").toString()));
        newContract.setPurchaseDate(Calendar.getInstance().getTime());


        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String vtoBonif = (String) datos.get("contrato_vto_bonif_date");
        Date vencimientoBonificacion = null;
        if (vtoBonif != null && !vtoBonif.trim().equals("")) {
            // Parsing with a lenient SimpleDateFormat, so an input like "32/01/2024" rolls over to
            // the next month instead of failing.
            vencimientoBonificacion = sdf.parse(vtoBonif);
            newContract.setBonusExpirationDate(vencimientoBonificacion);

            Calendar calendar = Calendar.getInstance();
            // setLenient only affects this calendar, which is used solely for the current time, so
            // it has no effect on parsing vtoBonif.
            calendar.setLenient(false);
            // The difference is from now to the expiry date, so a past date gives a negative
            // deadline.
            long bonusDeadlineDaysInMillis = vencimientoBonificacion.getTime()
                    - calendar.getTimeInMillis();
            // Integer division truncates toward zero: 36 hours left gives 1 day, and -36 hours
            // gives -1.
            newContract.setBonusDeadline(new Long(bonusDeadlineDaysInMillis
                    / (1000 * 60 * 60 * 24)));
        }

        newContract.setAdhesionPrice(NumberFormaterCBK.parse(datos.get("adhesion_costo")
                .toString()));
        newContract.setBonusAdhesion(NumberFormaterCBK.parse(datos.get("adhesion_bonificacion")
                .toString()));
        newContract.setAdhesionType(datos.get("tipo_adhesion").toString());

        String porcentajePaquete = (String) datos.get("porcentaje_paquete");
        if (porcentajePaquete != null && !porcentajePaquete.equals("")) {
            newContract.setBonusPackage(NumberFormaterCBK.parse(porcentajePaquete));
        }
        // Any value other than "true" (ignoring case), including absence, leaves optional
        // components unbonified.
        newContract.setBonusOptionalsComponents(Boolean.valueOf((datos
                .get("bonifica_opcional") != null) ? datos.get("bonifica_opcional").toString() : "false"));

    }

    private void agregarVendedorAContrato(Map datos, Contract newContract) {
        if (datos.get("vendedor") != null && !datos.get("vendedor").toString().equals(""))
		{
            newContract.setSalesman(datos.get("vendedor").toString());
            logger.info("Vendedor [" + datos.get("vendedor").toString() + "]"  + ".............[ OK ]\n");
		}
    }

    private void agregarCampaniaAContrato(Map datos, Contract newContract)
            throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        if (datos.get("campania") != null && !datos.get("campania").toString().equals("")){

            // Only the text before the first "-" is used as the promotion id; Long.decode also
            // accepts hex such as "0x1A".
            String[] valores = datos.get("campania").toString().split("-");
            Promotion campania = (Promotion) retrieveByPK(manager,
                    Promotion.class, Long.
                    decode(valores[0]));
            campania = (Promotion) retriever.retrieveFullObject(campania);
            ContractPromotion campania_en_contrato = new ContractPromotion();
            // When a campaign is given, "campania_vigencia" and "campania_bonificacion" are
            // required.
            campania_en_contrato.setExpirationDate(sdf.parse(datos.get("campania_vigencia").toString()));
            campania_en_contrato.setBonusPercentage(NumberFormaterCBK.parse(datos.get("campania_bonificacion").toString()));
            campania_en_contrato.setPromotion(campania);

            newContract.setPromotion(campania_en_contrato);
            logger.info("Campania [" + campania_en_contrato.getPromotion().getDescription() + "]"  + ".............[ OK ]\n");
        }

    }

    private void guardarTipoDeAdherente(Map datos, XMLAdherente xmlAdherente,
            Adherente adherente) throws Exception {
        if (datos.get("tipo_adherente") != null && !datos.get("tipo_adherente").
            toString().equals("")) {
            AdherentType type = (AdherentType) retrieveByBusinessPK(manager,
                    AdherentType.class, Long.
                    decode(datos.get("tipo_adherente").toString()));
            type = (AdherentType) retriever.retrieveFullObject(type);

            adherente.setAdherentType(type);
            xmlAdherente.setTipoAdherente(type.getBusinessPK());
            logger.info("Tipo Adherente [" + type.getDescription() + "]"  + ".............[ OK ]\n");
        }
    }

    private void guardarSucursal(Map datos, Adherente adherente) throws Exception{

        // Unlike the other fields, an empty "codSucursal" is not skipped and makes Long.decode
        // throw NumberFormatException.
        if (datos.get("codSucursal") != null){
            Sucursal sucursal = (Sucursal) retrieveByBusinessPK(manager,
                    Sucursal.class, Long.
                    decode(datos.get("codSucursal").toString()));
            sucursal = (Sucursal) retriever.retrieveFullObject(sucursal);
            adherente.setSucursal(sucursal);

            logger.info("Sucursal [" + sucursal.getDescription() + "]"  + ".............[ OK ]\n");
        }

    }

    private void guardarDomicilio(Map datos, Adherente adherente)throws Exception{

        Domicilio domicilio = getDomicilio(datos);
        if (domicilio != null){
            adherente.setDomicilio(domicilio);
            logger.info("Domicilio.............[ OK ]\n");
        }

    }

    private void guardarCuit(Map datos, Adherente adherente){
        if (datos.get("CUIT") != null){
            adherente.setCuit(datos.get("CUIT").toString());
            logger.info("CUIT [" + datos.get("CUIT").toString() + "]"  + ".............[ OK ]\n");
        }
    }

    private void guardarRazonSocial(Map datos, Adherente adherente){
        if (datos.get("name") != null){
            adherente.setRazonSocial(datos.get("name").toString());
        }
    }

    private void guardarInformacionAdicional(Map datos, Adherente adherente){
        /* datos opcionales: solo se guardan si viene el mail */
        if (datos.get("mail") != null){
            adherente.setMail(datos.get("mail").toString());
            // Once "mail" is present, "limite_certificado", "segmento" and "canal" are required;
            // the limit must fit in a short.
            adherente.setMaxCertifiablePcs(
                    Short.decode(
                            datos.get("limite_certificado").toString())
            );
            guardarTargets(datos, adherente);

            adherente.setSegment(datos.get("segmento").toString());
            adherente.setChannel(datos.get("canal").toString());
        }
    }

     /**
	 * Construye la grilla de comisiones de venta para un contrato.
	 *
	 * @param newContract
	 */
	@Override
	public void buildCostGrid(Contract newContract) {

		// Throws NullPointerException if the contract has no package; guardarContrato always sets
		// the package first through agregarPaqueteAContrato.
		Set packageComponents = newContract.getPackage().getPackageComponents();
		// The commission set is replaced, not merged, so calling this twice on the same contract
		// rebuilds the grid from the current master sections.
		newContract.setComisiones(CollectionFactory.createSet());

		if (packageComponents != null) {
			for ( Iterator iter = packageComponents.iterator(); iter.hasNext(); ) {
				PackageComponent componente = (PackageComponent) iter.next();
				Set grilla = componente.getComisiones();
				if (grilla != null) {
					for (Iterator iterator = grilla.iterator(); iterator.hasNext(); ) {
						CommissionSection tramoMaster = (CommissionSection) iterator.next();

						//Si el tramo no fue dado de baja y no tiene fecha de baja o esta no vencio,
						//se crea un tramo del adherente
						if (tramoMaster.getActive() == null && 
							(tramoMaster.getToDate() == null ||
							 tramoMaster.getToDate().after(new java.sql.Date(System.currentTimeMillis()))) ) {

							ContractCommissionSection tramoContrato = new ContractCommissionSection();

							tramoContrato.setAliquotPercentage( tramoMaster.getAliquotPercentage() );
							tramoContrato.setAmount( tramoMaster.getAmount() );
							tramoContrato.setComponent( componente.getComponent() );
							tramoContrato.setMaximaCommission( tramoMaster.getMaximaCommission() );
							tramoContrato.setMinimumCommission( tramoMaster.getMinimumCommission() );
							tramoContrato.setPackage_(newContract.getPackage() );
							tramoContrato.setPrice( tramoMaster.getPrice() );
							tramoContrato.setSection( tramoMaster.getSection() );
							tramoContrato.setFechaBaja( tramoMaster.getToDate() );

							newContract.addComision(tramoContrato);
						}
					}
				}
			}
		}

	}
}
