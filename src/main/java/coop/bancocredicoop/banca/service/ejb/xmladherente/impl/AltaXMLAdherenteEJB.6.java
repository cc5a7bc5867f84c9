package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;

import com.dorberio.app.utilities.BancaFormatter;
import com.dorberio.app.utilities.NamedQuery;
import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.domain.address.Domicilio;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.WizardExclusiveAccount;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.contract.CommissionSection;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.component.contract.ContractCommissionSection;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import coop.bancocredicoop.banca.service.ejb.paquete.impl.PaqueteService;
import coop.bancocredicoop.banca.service.ejb.paquete.impl.PaqueteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.application.repository.IQuery;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.credicoop.banca.domain.location.Province;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;
import coop.credicoop.cbank.utils.converter.XMLConverter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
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
public abstract class AltaXMLAdherenteEJB extends RegistroAuditoria implements AltaXMLAdherenteService, AltaXMLAdherenteServiceLocal {

    protected static String LOG_HEAD = "bcclbiservices - ";
    private static Logger logger = Logger.getLogger(AltaXMLAdherenteEJB.class);

    @PersistenceContext(unitName = "A0")
    private EntityManager manager;

    @EJB(mappedName = "LoggerServiceEJB/local")
    protected LoggerServiceLocal loggerEJB;
    
    protected void guardarCuentasExclusivas(Map datos, Adherente adherente) {

    Set cuentas = adherente.obtainLinkedAccounts();
    Set componentes = adherente.getContract().getContractComponents();
    Set keys = datos.keySet();
    // Wizard items are replaced with a fresh set on every call, so items from an earlier save
    // never survive.
    Set wizardsSettings = CollectionFactory.createSet();
    adherente.setWizardItems(wizardsSettings);

    Iterator iter = cuentas.iterator();
    while (iter.hasNext()) {

    Account cuenta = (Account) iter.next();
    String numero = cuenta.getNumeroCuenta() + "_" + cuenta.getType().trim();
    // The account's components are reset here so they are rebuilt only from the loop below; any
    // previous links are discarded.
    cuenta.setComponents(CollectionFactory.createSet());

    boolean exclusiva = false;
    Iterator i = keys.iterator();
    while (i.hasNext()) {
    String key = i.next().toString();

    // A key marks this account as exclusive when it has the form
    // "exclusiva_<componentId>_<numeroCuenta>_<type>", so a key ending in the account suffix for
    // any component makes the account exclusive and records a wizard item for it.
    if (key.startsWith("exclusiva_") && key.endsWith(numero)) {
    exclusiva = true;
    WizardExclusiveAccount wiz = new WizardExclusiveAccount();
    wiz.setKey(key);
    adherente.getWizardItems().add(wiz);
    }

    }


    Iterator iterator = componentes.iterator();
    while (iterator.hasNext()) {

    ContractComponent componente = (ContractComponent) iterator.next();
    String id_componente = componente.getPackageComponent().getComponent().getId().toString();
    boolean agregar = false;
    // Once an account is exclusive, it is only linked to the components explicitly named for it in
    // the keys; otherwise it is linked to every contract component.
    if (exclusiva) {
    Iterator i1 = keys.iterator();
    while (i1.hasNext()) {
    String key = i1.next().toString();
    String name = "exclusiva_" + id_componente;
    if (key.equals(name + "_" + numero)) {
    agregar = true;
    break;
    }
    }
    if (!agregar) {
    // components without related operations are always linked to the account
    String compBussPK = componente.getPackageComponent().getComponent().getBusinessPK();
    Map parameters = CollectionFactory.createMap();
    parameters.put("compBusinessPK", compBussPK);
    IQuery query = new NamedQuery(Component.class, "compOperationRel.search.by.compBusinessPK", parameters);


    // An empty or null operation list means the component has no related operations, so it is
    // linked even when not chosen for this exclusive account.
    List result = this.select(manager, query);
    if (result == null || result.isEmpty()) {
    agregar = true;
    }
    }
    } else {
    agregar = true;
    }


    if (agregar) {

    cuenta.addComponent(componente);
    componente.addAccount(cuenta);
    logger.info("Agregando cuenta[" + cuenta.getNumeroCuenta() + "] a componente [" + componente.getPackageComponent().getComponent().getCode() + "]" + ".............[ OK ]\n");
    }
    }
    }

    }

    private Domicilio getDomicilio(Map datos) throws Exception {
    Domicilio domicilio = new Domicilio();

    // With no "direccion" entry there is no address at all and the other keys are not read; when
    // present, "cp", "localidad", "telefono", "codigo_provincia" and "pais" must also be present
    // or toString throws NullPointerException.
    if (datos.get("direccion") == null) {
    return null;
    }

    // "direccion" has the form "<calle> Nro: <numero> Piso: <piso> Dpto: <departamento>"
    String direccion = datos.get("direccion").toString();
    // The split is positional: a direccion missing any of the "Nro:", "Piso:" or "Dpto:" markers,
    // or with them out of order, throws ArrayIndexOutOfBoundsException. For "Belgrano Nro: 120
    // Piso: 3 Dpto: B" this yields calle "Belgrano", nro "120", piso "3", departamento "B".
    String calle = direccion.split("Nro:")[0].trim();
    String nro = direccion.split("Nro:")[1].split("Piso:")[0].trim();
    String piso = direccion.split("Nro:")[1].split("Piso:")[1].split("Dpto:")[0].trim();
    String departamento = direccion.split("Nro:")[1].split("Piso:")[1].split("Dpto:")[1].trim();

    domicilio.setCalle(calle);
    domicilio.setNumero(nro);
    domicilio.setPiso(piso);
    domicilio.setDepartamento(departamento);
    domicilio.setCodigoPostal(datos.get("cp").toString());
    domicilio.setLocalidad(datos.get("localidad").toString());
    domicilio.setTelefono(datos.get("telefono").toString());
    Province provincia = (Province) this.retrieveByBusinessPK(manager, Province.class, datos.get("codigo_provincia").toString());
    domicilio.setProvincia(provincia);
    domicilio.setPais(datos.get("pais").toString());
    domicilio.setPrincipal(new Boolean(true));

    return domicilio;
    }


    @Override
    public String[] getTipoNumeroDocumento(String idXmlAdherente, Map loggerMap) throws Exception {

    String executorName = "XMLAdherenteEJB.getTipoNumeroDocumento";
    try {

    XMLAdherente xmlAdherente = (XMLAdherente) this.retrieveByPK(manager, XMLAdherente.class, Long.decode(idXmlAdherente));

    String[] result = { xmlAdherente.getDocumentType().getBusinessPK(),
                        xmlAdherente.getDocumentNumber(),
                        xmlAdherente.getDocumentType().getDescription(),
                        xmlAdherente.getDocumentProvince().getBusinessPK(),
                        xmlAdherente.getDocumentProvince().getDescription()};
    return result;

    } catch (Exception ex) {
    throw ex;
    }
    }



    @Override
    public List getCuentasExclusivas(String idXmlAdherente, Map loggerMap) throws Exception {

    String executorName = "XMLAdherenteEJB.getCuentasExclusivas";
    try {

    XMLAdherente xmlAdherente = (XMLAdherente) this.retrieveByPK(manager, XMLAdherente.class, Long.decode(idXmlAdherente));
    ArrayList cuentasExclusivas = new ArrayList();

    Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());

    Set cuentas = adherente.obtainLinkedAccounts();

    if (cuentas.isEmpty()) {
    return cuentasExclusivas;
    }

    // Components are deduplicated first so each component contributes its account rows only once.
    Set componentes = eliminarComponentesDuplicados(adherente.getContract().getContractComponents());
    Set tiposDeComponentes = CollectionFactory.createSet();

    Iterator i = componentes.iterator();

    while (i.hasNext()) {

    ContractComponent componente = (ContractComponent) i.next();

    String codigo_componente = componente.getPackageComponent().getComponent().getCode();
    String nombre_componente = componente.getPackageComponent().getComponent().getName();
    String id_componente = componente.getPackageComponent().getComponent().getId().toString();

    Component comp = (Component) this.retrieveByPK(manager, Component.class, Long.decode(id_componente));
    String tipo_componente = comp.getComponentType().getCode();

    String compBussPK = componente.getPackageComponent().getComponent().getBusinessPK();

    Map parameters = CollectionFactory.createMap();
    parameters.put("compBusinessPK", compBussPK);


    IQuery query = new NamedQuery(Component.class, "compOperationRel.search.by.compBusinessPK", parameters);


    List result = this.select(manager, query);


    // Only components with related operations can be made exclusive; components without them are
    // always linked and never offered here.
    if (result != null && result.size() > 0) {

    Iterator iter = cuentas.iterator();
    while (iter.hasNext()) {

    Account cuenta = (Account) iter.next();
    // Only linked accounts with no active flag set are offered.
    if (cuenta.getLinked() && cuenta.getActive() == null) {

    String numero_cuenta = cuenta.getNumeroCuenta();
    String numero_cuenta_full = cuenta.getShortDescription() + " " + numero_cuenta;

    Map elemento = CollectionFactory.createMap();

    elemento.put("tipo_componente", tipo_componente);
    elemento.put("codigo_componente", codigo_componente);
    elemento.put("nombre_componente", nombre_componente);
    elemento.put("id_componente", id_componente);
    elemento.put("numero_cuenta", numero_cuenta);
    elemento.put("tipo_cuenta", cuenta.getType());
    elemento.put("numero_cuenta_full", numero_cuenta_full);

    cuentasExclusivas.add(elemento);
    tiposDeComponentes.add(tipo_componente);
    }
    }
    }
    }

    // one header row per component type
    Iterator iter = tiposDeComponentes.iterator();
    while (iter.hasNext()) {
    String tipo_componente = (String) iter.next();

    Map elemento = CollectionFactory.createMap();
    elemento.put("tipo_componente", tipo_componente);
    elemento.put("codigo_componente", "");
    elemento.put("nombre_componente", "");
    elemento.put("id_componente", "");
    elemento.put("numero_cuenta", "");
    elemento.put("tipo_cuenta", "");
    elemento.put("numero_cuenta_full", "");
    cuentasExclusivas.add(elemento);
    }

    Collections.sort(cuentasExclusivas, new HashMapComparator("tipo_componente", "nombre_componente"));

    return cuentasExclusivas;
    } catch (Exception ex) {
    logger.error("", ex);
    throw ex;
    }
    }


    @Override
    public List getCostGrid(Long packageId, Map loggerMap) throws Exception {
    List comisionesPaqueteMap = CollectionFactory.createList();

    List comisionesPaquete = ((PaqueteServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(PaqueteService.class)).obtenerComisiones(packageId);
    Iterator ccpIt = comisionesPaquete.iterator();
    while (ccpIt.hasNext()) {
    CommissionSection cs = (CommissionSection) ccpIt.next();
    Map tramoHM = cs.toHashMap();
    tramoHM.put("components", cs.getPackageComponent().getComponent().getCode());
    tramoHM.put("componentDescription", cs.getPackageComponent().getComponent().getDescription());
    comisionesPaqueteMap.add(tramoHM);
    }

    return comisionesPaqueteMap;
    }

    @Override
    public Map getContractCommissionSection(String adherente_xml_id, String tramo_id, Map loggerMap) throws Exception {

    ContractCommissionSection comisionEnContrato = null;
    try {

    XMLAdherente xmlAdherente = (XMLAdherente) this.retrieveByPK(manager, XMLAdherente.class, new Long(adherente_xml_id));
    Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());

    ContractCommissionSection comision;
    // Sections not yet persisted are identified by a "TS"-prefixed timestamp key; any other value
    // must parse as a numeric id or NumberFormatException is thrown.
    if (tramo_id.startsWith("TS")) {
    comision = adherente.getContract().getTramoTimeStamp(tramo_id);
    } else {
    comision = adherente.getContract().getTramoId(new Long(tramo_id));
    }
    // Only persisted sections have an id; for them the change date is taken from the stored row,
    // since the XML copy may not carry it.
    if (comision.getId() != null) {
    comisionEnContrato = (ContractCommissionSection) this.retrieveByPK(manager, ContractCommissionSection.class, comision.getId());
    }
    if (comisionEnContrato != null) {
    comision.setChangeDate(comisionEnContrato.getChangeDate());
    }
    return comision.toHashMap();
    } catch (Exception ex) {
    logger.error("", ex);
    throw ex;
    }
    }

    @Override
    public void eliminarTramos(String adherente_xml_id, String[] tramos, Map loggerMap) throws Exception {

    TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("xml-adherente-id", adherente_xml_id);
        event.log("id", tramos);
        event.save(manager);

    String executorName = "XMLAdherenteEJB.eliminarTramos";
    XMLAdherente xmlAdherente = (XMLAdherente) this.retrieveByPK(manager, XMLAdherente.class, new Long(adherente_xml_id));
    Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
    String msg;
    try {

    // The XML is regenerated and stored after each removal, so if a later removal fails, the
    // earlier ones are already stored.
    for (int i = 0; i < tramos.length; i++) {

    msg = "Eliminando tramo [" + tramos[i] + "]";
    adherente.getContract().removeTramo(tramos[i]);

    msg = "Generando XMLAdherente a partir de Adherente {id=" + adherente.getId() + ", nroDoc=" + adherente.getNroDoc() + ", {TipoDocumento businessPK=" + adherente.getTipoDoc().getBusinessPK() + "}}";
    xmlAdherente.setXml(XMLConverter.getInstance().convertToXML(adherente));
    logger.info(msg + ".............[ OK ]\n");

    msg = "Storing XMLAdherente " + xmlAdherente.getId();
    this.store(manager, xmlAdherente);
    logger.info(msg + ".............[ OK ]\n");

    }
    } catch (Exception e) {
    logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
    throw e;
    }
    }

    @Override
    public void guardarTramos(String adherente_xml_id, Map datos, Map loggerMap) throws Exception {

    ContractCommissionSection ccs = null;

    try {
    TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("xml-adherente-id", adherente_xml_id);
        event.log("informacion-a-almacenar", datos);
        event.save(manager);

    Double comisionMaxima = BancaFormatter.formatStringToNumber(datos.get("comisionMaxima").toString());
    Double comisionMinima = BancaFormatter.formatStringToNumber(datos.get("comisionMinima").toString());

    // A maximum lower than the minimum is rejected before anything is loaded or changed.
    if (comisionMaxima.compareTo(comisionMinima) < 0) {
    throw new ApplicationException("error.contract.section.maxcomission.lower.mincomission", new Exception());
    } else {
    XMLAdherente xmlAdherente = (XMLAdherente) this.retrieveByPK(manager, XMLAdherente.class, new Long(adherente_xml_id));
    Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());

    Contract contrato = adherente.getContract();

    String idComision = datos.get("id").toString();


    // A non-empty id means an existing section is updated in place; an empty id creates a new
    // section bound to the given component and the contract's package.
    if (idComision != null && !idComision.toString().equals("")) {
    if (idComision.startsWith("TS")) {
    ccs = contrato.getTramoTimeStamp(datos.get("id").toString());
    } else {
    ccs = contrato.getTramoId(new Long(datos.get("id").toString()));
    }

    ccs.update(datos);
    } else {
    ccs = new ContractCommissionSection(datos);

    String idComponente = datos.get("componentId").toString();
    Component componente = (Component) this.retrieveByPK(manager, Component.class, Long.decode(idComponente));

    ccs.setComponent(componente);
    ccs.setPackage_(adherente.getContract().getPackage());
    contrato.containsContractCommissionSection(ccs);

    contrato.addComision(ccs);
    }
    xmlAdherente.setXml(XMLConverter.getInstance().convertToXML(adherente));
    this.store(manager, xmlAdherente);
    logger.info(LOG_HEAD + "Storing XMLAdherente " + xmlAdherente.getId() + ".............[ OK ]\n");
    }
    } catch (Exception e) {
    logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
    throw e;
    }
    }


    @Override
    public List getContractCostGrid(String idXml, Map loggerMap) throws Exception {
    List result = CollectionFactory.createList();
    try {
    XMLAdherente xmlAdherente = (XMLAdherente) this.retrieveByPK(manager, XMLAdherente.class, new Long(idXml));
    Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());

    Contract contrato = adherente.getContract();


    if (contrato != null) {
    Set comisionesContrato = contrato.getComisionesActivas();

    // Package commissions the contract does not already match are added as unsaved contract
    // sections, so the grid shows the full package table with the contract's overrides in place.
    Collection comisionesComplementarias = getComplementoComisiones(contrato.get_package().getId(), comisionesContrato);
    // This adds into the set returned by getComisionesActivas; if that set is the contract's own,
    // the contract object is changed too, although only in memory, since nothing is stored here.
    comisionesContrato.addAll(convertComisionesPaqueteComisionesEnContrato(contrato.get_package(), comisionesComplementarias));

    Iterator iterator = comisionesContrato.iterator();
    while (iterator.hasNext()) {
    ContractCommissionSection comision = (ContractCommissionSection) iterator.next();
    Map tramoHM = comision.toHashMap();
    result.add(tramoHM);
    }
    }
    // Sorting is by component code so rows of the same component stay together.
    Collections.sort(result, new HashMapComparator("components"));
    return result;
    } catch (Exception ex) {
    logger.error("", ex);
    throw ex;
    }
    }

    private Collection getComplementoComisiones(final Long idPaq, final Set comisionesContrato) {
    Collection comisionesComplementarias = CollectionFactory.createList();

    List comisionesPaquete;
    try {
    comisionesPaquete = ((PaqueteServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(PaqueteService.class)).obtenerComisiones(idPaq);
    } catch (Exception e) {
    logger.error("", e);
    // Failure to reach the package service is rethrown as a program exception instead of returning
    // an empty list, so the grid is never built without the package commissions.
    throw ExceptionFactory.createProgramException("No se pudo instanciar [" + PaqueteService.class.getSimpleName() + "]", e);
    }
    // keeps the package commissions that the contract does not already have
    comisionesComplementarias = CollectionUtils.select(comisionesPaquete, new Predicate() {
    @Override
    public boolean evaluate(Object arg0) {
                        CommissionSection cs = (CommissionSection) arg0;
                        Iterator ccsIt = comisionesContrato.iterator();
                        while (ccsIt.hasNext()) {
                        ContractCommissionSection ccs = (ContractCommissionSection) ccsIt.next();
                        // A package commission counts as already present only when package,
                        // component, section and amount all match a contract section; a change in
                        // any of these keeps both rows.
                        if (ccs.getPackage_().getId().equals(idPaq) && ccs.getComponent().getId().equals(cs.getPackageComponent().getComponent().getId()) && ccs.getSection().equals(cs.getSection()) && ccs.getAmount().equals(cs.getAmount())) {
                        return false;
                        }
                        }
                        return true;

    }
    });
    return comisionesComplementarias;
    }

    private Collection convertComisionesPaqueteComisionesEnContrato(com.dorberio.cbank.domain.component.Package paquete, Collection comisionesComplementarias) {
    Collection comisiones = CollectionFactory.createList();
    Iterator ccIt = comisionesComplementarias.iterator();
    while (ccIt.hasNext()) {
    CommissionSection cs = (CommissionSection) ccIt.next();
    ContractCommissionSection ccs = new ContractCommissionSection();
    ccs.setAliquotPercentage(cs.getAliquotPercentage());
    ccs.setAmount(cs.getAmount());
    ccs.setComponent(cs.getPackageComponent().getComponent());
    ccs.setMaximaCommission(cs.getMaximaCommission());
    ccs.setMinimumCommission(cs.getMinimumCommission());
    ccs.setPackage_(paquete);
    ccs.setPrice(cs.getPrice());
    ccs.setSection(cs.getSection());
    ccs.setMoneda(cs.getMoneda());
    comisiones.add(ccs);
    }
    return comisiones;
    }


    @Override
    public List getOperadoresNoFirmantes(String idXml, Map loggerMap) throws Exception {

    String executorName = "XMLAdherenteEJB.getOperadoresNoFirmantes";
    try {

    XMLAdherente xmlAdherente = (XMLAdherente) this.retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
    Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
    List result = adherente.obtainOperadoresNoFirmantes();

    return result;

    } catch (Exception ex) {
    logger.error("", ex);
    throw ex;
    }
    }

    @Override
    public List getOperadoresForCombo(String idXml, Map loggerMap) throws Exception {

    String executorName = "XMLAdherenteEJB.getOperadoresForCombo";
    try {

    XMLAdherente xmlAdherente = (XMLAdherente) this.retrieveByPK(manager, XMLAdherente.class, Long.decode(idXml));
    Adherente adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());

    List resultado = new LinkedList();

    if (adherente.getOperadores() != null) {

    Iterator iter = adherente.getOperadores().iterator();
    while (iter.hasNext()) {

    Operador op = (Operador) iter.next();
    // Operators with an active flag set are left out; only those with a null flag are listed.
    if (op.getActive() == null) {

    Map operador = CollectionFactory.createMap();
    // The id packs document type, number, signatory flag, type description, last name and name,
    // joined with "_", so a value containing "_" makes the id ambiguous to split.
    operador.put("id", op.getTipoDoc().getBusinessPK() + "_" + op.getNroDoc() + "_" + op.getIsSignatory().toString() + "_" + op.getTipoDoc().getDescription() + "_" + op.getLastName() + "_" + op.getName());
    operador.put("description", op.getNroDoc() + " - " + op.getLastName() + ", " + op.getName());

    resultado.add(operador);
    }
    }
    }

    // Sorted by the description, which begins with the document number, so the combo is ordered by
    // document number as text.
    Collections.sort(resultado, new HashMapComparator("description"));

    return resultado;

    } catch (Exception ex) {
    logger.error("", ex);
    throw ex;
    }
    }


}
