package coop.bancocredicoop.banca.service.ejb.adherente.impl;
import com.dorberio.cbank.domain.address.Domicilio;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.EstadoAdherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.PerfilEnOperador;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.ComponentOperator;
import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.FunctionOperator;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.component.contract.ContractCommissionSection;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.component.contract.ContractPromotion;
import com.dorberio.cbank.domain.component.contract.Promotion;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.limit.LimitType;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;
import com.dorberio.cbank.domain.product.currency.Currency;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.credicoop.banca.domain.location.Province;
import coop.credicoop.cbank.domain.xmladherente.diff.SortableList;
import coop.credicoop.cbank.domain.xmladherente.utils.CampaniaAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.ComponenteContratoAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.ComponenteCortoAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.ComponenteOperadorAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.ComponentePaqueteAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.ComponenteTramoAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.ContratoAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.CuentaOperadorAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.DomicilioAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.EstadoAdherenteAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.FuncionOperadorAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.LimiteAsXML;
import coop.credicoop.cbank.domain.xmladherente.utils.PerfilEnOperadorAsXML;
import java.util.Iterator;
import java.util.Set;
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
 * Stateless bean that turns the XML view of an adherente back into domain entities. Each helper
 * looks up the stored row when the XML carries an id and otherwise builds a new instance, then
 * copies the XML values onto it.
 */
@Stateless
@Remote(XMLAdherenteService.class)
@RemoteBinding(jndiBinding = "XMLAdherenteServiceEJB/remote")
@Local(XMLAdherenteServiceLocal.class)
@LocalBinding(jndiBinding = "XMLAdherenteServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class XMLAdherenteEJB extends PersistenceService implements XMLAdherenteService, XMLAdherenteServiceLocal {

    private static Logger logger = Logger.getLogger(XMLAdherenteEJB.class);

    /**
     * Every lookup and evict in this class goes through this "A0" persistence unit.
     */
    @PersistenceContext(unitName = "A0")
    private EntityManager manager;

    /**
     * Retrieves a {@link EstadoAdherente} <code>EstadoAdherente</code>
     * 
     * @param status
     *            <code>EstadoAdherenteAsXML</code>
     * @return {@link EstadoAdherente} <code>EstadoAdherente</code>
     * @throws Exception
     */
    private EstadoAdherente retrieveEstadoAdherente(EstadoAdherenteAsXML status) throws Exception {

        EstadoAdherente estado = null;
        try {
            if (status == null) {
                return null;
            }

            // An id means the status already exists: it is loaded and passed to evict before any
            // XML value is set on it. Without an id a new, empty status is built instead.
            if (status.getId() != null) {
                estado = ((EstadoAdherente) retrieveByPK(manager, EstadoAdherente.class, status.getId()));
                evict(manager, estado);
            }
            else
                estado = new EstadoAdherente();
            // The creation date always comes from the XML, so it replaces the stored value even
            // when the row was loaded by id.
            estado.setFechaCreacion(status.getFechaCreacion());

            // Both types are looked up by business key. A key with no match leaves the type as
            // null on the status rather than failing.
            TipoEstado tipoEstado = (TipoEstado) retrieveByBusinessPK(manager, TipoEstado.class, status.getTipoEstadoBPK());
            if(tipoEstado != null) {
				evict(manager, tipoEstado);
			}
            TipoAccion tipoAccion = (TipoAccion) retrieveByBusinessPK(manager, TipoAccion.class, status.getTipoAccionBPK());
            if(tipoAccion != null) {
				evict(manager, tipoAccion);
			}
            // The types are set after their own evict calls, so the status points at the evicted
            // instances.
            estado.setTipoEstado(tipoEstado);
            estado.setTipoAccion(tipoAccion);
            return estado;

        }
        catch (Exception ex) {
            // The failure is logged with an empty message and rethrown unchanged, so callers still
            // see the original exception. Every helper below does the same.
            logger.error("", ex);
            throw ex;
        }

    }

    /**
     * Retrieves a set of {@link PerfilEnOperador} <code>Set</code>
     * 
     * @param perfiles
     *            <code>SortableList</code>
     * @return perfOperator <code>Set</code>
     * @throws Exception
     */
    private Set retrievePerfilesEnOperador(SortableList perfiles) throws Exception {
        // A null list gives null, not an empty set, so callers can tell "no list in the XML" apart
        // from "empty list". Every list helper below keeps this rule.
        if (perfiles == null) {
            return null;
        }
        // The result is a set, so entries that come out equal collapse into one, and the order of
        // the sorted list is not kept. A null XML entry adds null to the set.
        Set perfOperator = CollectionFactory.createSet();
        Iterator it = perfiles.iterator();
        while (it.hasNext()) {

            PerfilEnOperadorAsXML perfil = (PerfilEnOperadorAsXML) it.next();
            PerfilEnOperador perf = retrievePerfilEnOperador(perfil);
            perfOperator.add(perf);
        }

        return perfOperator;
    }

    /**
     * Retrieves a set of <code>ComponentOperator</code> <code>Set</code>
     * 
     * @param componentesOperador
     *            <code>SortableList</code>
     * @return compsOperator <code>Set</code>
     * @throws Exception
     */
    private Set retrieveComponentesEnOperador(SortableList componentesOperador) throws Exception {

        if (componentesOperador == null) {
            return null;
        }
        Set compsOperator = CollectionFactory.createSet();
        Iterator it = componentesOperador.iterator();
        while (it.hasNext()) {

            ComponenteOperadorAsXML compOperadorAsXML = (ComponenteOperadorAsXML) it.next();
            ComponentOperator compOperator = retrieveComponenteOperador(compOperadorAsXML);
            compsOperator.add(compOperator);
        }

        return compsOperator;
    }

    /**
     * Retrieves a {@link PerfilEnOperador} <code>PerfilEnOperador</code>
     * 
     * @param perfilEnOperador
     *            <code>PerfilEnOperadorAsXML</code>
     * @return {@link PerfilEnOperador} <code>PerfilEnOperador</code>
     * @throws Exception
     */
    private PerfilEnOperador retrievePerfilEnOperador(PerfilEnOperadorAsXML perfilEnOperador) throws Exception {

        PerfilEnOperador operatorPerfil = null;
        try {
            if (perfilEnOperador == null) {
                return null;
            }
            // An existing profile is loaded by id and evicted. Its admin flag and profile id are
            // then always overwritten from the XML.
            if (perfilEnOperador.getId() != null) {
                operatorPerfil = (PerfilEnOperador) retrieveByPK(manager, PerfilEnOperador.class, perfilEnOperador.getId());
                evict(manager, operatorPerfil);
            }
            else
                operatorPerfil = new PerfilEnOperador();

            operatorPerfil.setEsAdministracion(perfilEnOperador.getEsAdministracion());
            operatorPerfil.setIdProfile(perfilEnOperador.getIdProfile());

            return operatorPerfil;

        }
        catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }

    }

    /**
     * Retrieves a {@link ComponentOperator} <code>ComponentOperator</code>
     * 
     * @param componenteOperador
     *            <code>ComponenteOperadorAsXML</code>
     * @return {@link ComponentOperator} <code>ComponentOperator</code>
     * @throws Exception
     */
    private ComponentOperator retrieveComponenteOperador(ComponenteOperadorAsXML componenteOperador) throws Exception {

        ComponentOperator componentOperator = null;
        try {
            if (componenteOperador == null) {
                return null;
            }
            // When the XML has no id, a new component operator is built. It still gets its
            // component, flags and limits from the XML below.
            if (componenteOperador.getId() != null) {
                componentOperator = (ComponentOperator) retrieveByPK(manager, ComponentOperator.class, componenteOperador.getId());
                evict(manager, componentOperator);
            }
            else
                componentOperator = new ComponentOperator();
            // The component is found by business key. Evict is only called when the lookup finds a
            // row, because a missing key leaves the component null.
            componentOperator.setComponent((Component) retrieveByBusinessPK(manager, Component.class, componenteOperador
                            .getComponenteBPK()));
            if (componentOperator.getComponent() != null) {
				evict(manager, componentOperator.getComponent());
			}

            componentOperator.setEnabled(componenteOperador.getEnabled());
            componentOperator.setExpirationDate(componenteOperador.getExpirationDate());
            // A null limits list in the XML sets the service limits to null, not to an empty set.
            componentOperator.setServiceLimits(retrieveLimites(componenteOperador.getLimites()));

            return componentOperator;
        }
        catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }

    }

    /**
     * Retrieves a set of {@link FunctionOperator} <code>Set</code>
     * 
     * @param funciones
     *            <code>SortableList</code>
     * @return operFunctions <code>Set</code>
     * @throws Exception
     */
    private Set retrieveFuncionesOperador(SortableList funciones) throws Exception {

        if (funciones == null) {
            return null;
        }
        Set operFunctions = CollectionFactory.createSet();
        Iterator it = funciones.iterator();
        while (it.hasNext()) {

            FuncionOperadorAsXML funcion = (FuncionOperadorAsXML) it.next();
            FunctionOperator functionOperator = retrieveFuncionOperador(funcion);
            operFunctions.add(functionOperator);
        }

        return operFunctions;
    }

    /**
     * Retrieve a {@link FunctionOperator} <code>FunctionOperator</code>
     * 
     * @param funcionOperador
     *            <code>FuncionOperadorAsXML</code>
     * @return {@link FunctionOperator} <code>FunctionOperator</code>
     * @throws Exception
     */
    private FunctionOperator retrieveFuncionOperador(FuncionOperadorAsXML funcionOperador) throws Exception {

        FunctionOperator operatorFunction = null;
        try {
            if (funcionOperador == null) {
                return null;
            }
            if (funcionOperador.getId() != null) {
                operatorFunction = (FunctionOperator) retrieveByPK(manager, FunctionOperator.class, funcionOperador.getId());
                evict(manager, operatorFunction);
            }
            else
                operatorFunction = new FunctionOperator();

            // Enabled and expiration always come from the XML, even for a row loaded by id.
            operatorFunction.setEnabled(funcionOperador.getHabilitada());
            operatorFunction.setExpirationDate(funcionOperador.getFechaExpiracion());
            // Unlike most lookups here, the function is found by primary key, using the value from
            // getFuncion, not by business key.
            Function funcion = (Function) retrieveByPK(manager, Function.class, funcionOperador.getFuncion());
            if (funcion != null) {
				evict(manager, funcion);
			}
            operatorFunction.setFunction(funcion);

            return operatorFunction;

        }
        catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }

    }

    /**
     * Retrieves a set of {@link OperatorAccounts} <code>Set</code>
     * 
     * @param cuentasOperador
     *            <code>SortableList</code>
     * @param adherente
     *            <code>Adherente</code>
     * @return operatorAccounts <code>Set</code>
     * @throws Exception
     */
    private Set retrieveCuentasOperador(SortableList cuentasOperador, Adherente adherente) throws Exception {

        if (cuentasOperador == null) {
            return null;
        }
        Set operatorAccounts = CollectionFactory.createSet();
        Iterator it = cuentasOperador.iterator();
        while (it.hasNext()) {

            CuentaOperadorAsXML cuentaOperador = (CuentaOperadorAsXML) it.next();
            OperatorAccounts opAccount = retrieveCuentaOperador(cuentaOperador, adherente);

            operatorAccounts.add(opAccount);
        }

        return operatorAccounts;
    }

    /**
     * Retrieves a {@link OperatorAccounts} <code>OperatorAccounts</code>
     * 
     * @param cuentaOperador
     *            <code>CuentaOperadorAsXML</code>
     * @param adherente
     *            <code>Adherente</code>
     * @return {@link OperatorAccounts} <code>OperatorAccounts</code>
     * @throws Exception
     */
    private OperatorAccounts retrieveCuentaOperador(CuentaOperadorAsXML cuentaOperador, Adherente adherente) throws Exception {

        OperatorAccounts opAccount = null;
        try {
            if (cuentaOperador == null) {
                return null;
            }
            // For an existing account link, the linked account and operator are evicted first and
            // the link itself last. Each is evicted only if it is present.
            if (cuentaOperador.getId() != null) {
                opAccount = (OperatorAccounts) retrieveByPK(manager, OperatorAccounts.class, cuentaOperador.getId());
                if (opAccount.getAccount() != null) {
					evict(manager, opAccount.getAccount());
				}
                if (opAccount.getOperator() != null) {
					evict(manager, opAccount.getOperator());
				}
                evict(manager, opAccount);
            }
            else
                opAccount = new OperatorAccounts();

            // The account is resolved from the adherente's own accounts by number and type, not
            // from the database. If the XML has no account, the account loaded with an existing
            // link is kept.
            if (cuentaOperador.getCuenta() != null) {
                Account cta = adherente.obtainAccountByNumberAndType(cuentaOperador.getCuenta().getNumeroCuenta(), cuentaOperador.getCuenta()
                                .getTipo());
                opAccount.setAccount(cta);
            }
            // The operator is always resolved by document type and number from the adherente. This
            // call needs getOperador to be non-null, and the adherente passed in must already hold
            // its operators.
            Operador oper = adherente.obtainOperadorByDocument(cuentaOperador.getOperador().getTipoDocumentoBPK(), cuentaOperador
                            .getOperador().getNumeroDocumento());

            opAccount.setOperator(oper);
            // These lines map the XML flags to permissions: consulta gives read, opera gives
            // write, and firma gives signatory.
            opAccount.setIsReadable(cuentaOperador.getConsulta());
            opAccount.setIsWritable(cuentaOperador.getOpera());
            opAccount.setIsSignatory(cuentaOperador.getFirma());
            opAccount.setEnabled(cuentaOperador.getHabilitada());
            opAccount.setSchemaComposition(cuentaOperador.getSchemaComposition());
            opAccount.setExpirationDate(cuentaOperador.getFechaExpiracion());

            return opAccount;
        }
        catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }

    }

    /**
     * Retrieves a {@link Contract} <code>Contract</code>
     * 
     * @param contrato
     *            <code>ContratoAsXML</code>
     * @return {@link Contract} <code>Contract</code>
     * @throws Exception
     */
    private Contract retrieveContrato(ContratoAsXML contrato) throws Exception {

        Contract contract = null;
        try {
            if (contrato == null) {
                return null;
            }
            // A contract is always built new, never loaded. Only the id is copied, so the result
            // stands for the stored row without the row being read.
            contract = new Contract();
            if (contrato.getId() != null) {
                contract.setId(contrato.getId());
            }
            contract.setPrice(contrato.getPrecio());
            contract.setAdhesionPrice(contrato.getPrecioAdhesion());
            contract.setAdhesionType(contrato.getTipoAdhesion());
            contract.setBonusAdhesion(contrato.getBonificacionAdhesion());
            // The package is looked up by business key. Unlike the other lookups, it is not
            // evicted here.
            contract.set_package((com.dorberio.cbank.domain.component.Package) retrieveByBusinessPK(manager,
                            com.dorberio.cbank.domain.component.Package.class, contrato.getPaqueteBPK()));
            // The package bonus is set twice: first from getBonusPaquete, then from
            // getBonificacionPaquete. The second value is the one that remains.
            contract.setBonusPackage(contrato.getBonusPaquete());
            contract.setBonusOptionalsComponents(contrato.getBonificacionOpcionales());
            contract.setSalesman(contrato.getVendedor());
            contract.setContractComponents(retrieveComponentesContrato(contrato.getComponentesContrato()));
            contract.setComisiones(retrieveComponentesTramo(contrato.getComponentesTramos()));
            contract.setBonusPackage(contrato.getBonificacionPaquete());
            // The promotion is built after the other fields and reads the campaign from the same
            // XML contract.
            contract.setPromotion(retrievePromotion(contrato));
            contract.setBonusDeadline(contrato.getBonusDeadline());
            contract.setBonusExpirationDate(contrato.getBonusExpirationDate());

            return contract;
        }
        catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }

    }

    /**
     * Retrieve a {@link ContractPromotion} <code>ContractPromotion</code>
     * 
     * @param contratoAsXML
     *            <code>ContratoAsXML</code>
     * @return {@link ContractPromotion} <code>ContractPromotion</code>
     * @throws Exception
     */
    private ContractPromotion retrievePromotion(ContratoAsXML contratoAsXML) throws Exception {

        ContractPromotion contractPromotion = null;
        // The campaign is read before the try block, so a null contract XML fails here without
        // being logged.
        CampaniaAsXML campania = contratoAsXML.getCampania();

        try {
            if (campania == null) {
                return null;
            }

            // The stored promotion is only reused when both the campaign and the contract have
            // ids. Otherwise a new ContractPromotion is built, even if the contract already has
            // one.
            if (campania.getId() != null && contratoAsXML.getId() != null) {

                // The stored contract is loaded only to reach its current promotion. It is not
                // evicted here.
                Contract contrato = (Contract) retrieveByPK(manager, Contract.class, contratoAsXML.getId());
                if (contrato.getPromotion() != null) {
                    contractPromotion = contrato.getPromotion();
                }
                else {
                    contractPromotion = new ContractPromotion();
                }

            }
            else {
                contractPromotion = new ContractPromotion();
            }

            // The bonus percentage and expiry always come from the campaign, whether the promotion
            // was reused or built new.
            contractPromotion.setBonusPercentage(campania.getPorcentajeBonificacion());
            contractPromotion.setExpirationDate(campania.getVigencia());
            // The promotion is found by the campaign id. A campaign with no id, or an id with no
            // match, leaves the promotion null.
            Promotion promotion = (Promotion) retrieveByPK(manager, Promotion.class, campania.getId());
            if (promotion != null) {
				evict(manager, promotion);
			}
            contractPromotion.setPromotion(promotion);

            return contractPromotion;
        }
        catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }

    }

    /**
     * Retrieves a set of {@link ContractCommissionSection} <code>Set</code>
     * 
     * @param componentesTramos
     *            <code>SortableList</code>
     * @return sections <code>Set</code>
     * @throws Exception
     */
    private Set retrieveComponentesTramo(SortableList componentesTramos) throws Exception {

        if (componentesTramos == null) {
            return null;
        }
        Set sections = CollectionFactory.createSet();
        Iterator it = componentesTramos.iterator();
        while (it.hasNext()) {

            ComponenteTramoAsXML compTramo = (ComponenteTramoAsXML) it.next();
            ContractCommissionSection section = retrieveComponenteTramo(compTramo);
            sections.add(section);
        }
        return sections;
    }

    /**
     * Retrieves a {@link ContractCommissionSection} <code>ContractCommissionSection</code>
     * 
     * @param compTramo
     *            <code>ComponenteTramoAsXML</code>
     * @return {@link ContractCommissionSection} <code>ContractCommissionSection</code>
     * @throws Exception
     */
    private ContractCommissionSection retrieveComponenteTramo(ComponenteTramoAsXML compTramo) throws Exception {

        ContractCommissionSection section = null;
        try {
            if (compTramo == null) {
                return null;
            }

            // An existing commission section is loaded by id and evicted. All of its fields are
            // then overwritten from the XML.
            if (compTramo.getId() != null) {
                section = (ContractCommissionSection) retrieveByPK(manager, ContractCommissionSection.class, compTramo.getId());
                evict(manager, section);
            }
            else
                section = new ContractCommissionSection();
            section.setSection(compTramo.getTramo());
            // The XML importe goes into price and costoFijo goes into amount. Keep these pairings
            // when editing the mapping.
            section.setPrice(compTramo.getImporte());
            section.setAmount(compTramo.getCostoFijo());
            section.setAliquotPercentage(compTramo.getPorcentajeAlicuota());
            section.setMaximaCommission(compTramo.getComisionMaxima());
            section.setMinimumCommission(compTramo.getComisionMinima());
            // The package is found by business key and evicted only when it is present.
            section.setPackage_((com.dorberio.cbank.domain.component.Package) retrieveByBusinessPK(manager,
                            com.dorberio.cbank.domain.component.Package.class, compTramo.getPaqueteBPK()));
            if(section.getPackage_() != null) {
				evict(manager, section.getPackage_());
			}
            // The component comes from the short XML form, resolved by id, then by business key,
            // then built new.
            section.setComponent(retrieveComponent(compTramo.getComponente()));
            section.setFechaBaja(compTramo.getFechaBaja());
            section.setTimeStamp(compTramo.getTimeStamp());
            section.setMoneda(compTramo.getMoneda());

            return section;

        }
        catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }

    }

    /**
     * Retrieves a {@link Component} <code>Component</code>
     * 
     * @param componente
     *            <code>ComponenteCortoAsXML</code>
     * @return {@link Component} <code>Component</code>
     * @throws Exception
     */
    private Component retrieveComponent(ComponenteCortoAsXML componente) throws Exception {

        Component component = null;
        try {
            if (componente == null) {
                return null;
            }

            // The id takes precedence over the business key. A business key is only used when it
            // is not the empty string.
            if (componente.getId() != null) {
                component = (Component) retrieveByPK(manager, Component.class, componente.getId());
                evict(manager, component);
            }
            else if (!"".equals(componente.getBusinessPK())) {
                component = (Component) retrieveByBusinessPK(manager, Component.class, componente.getBusinessPK());
                evict(manager, component);
            }
            else
                component = new Component();
            // The description always comes from the XML, even for a component loaded from the
            // database.
            component.setDescription(componente.getDescripcion());

            return component;

        }
        catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }

    }

    /**
     * Retrieves a set of {@link ContractComponent} <code>Set</code>
     * 
     * @param componentesContrato
     *            <code>SortableList</code>
     * @return components <code>Set</code>
     * @throws Exception
     */
    private Set retrieveComponentesContrato(SortableList componentesContrato) throws Exception {

        if (componentesContrato == null) {
            return null;
        }
        Set components = CollectionFactory.createSet();
        Iterator it = componentesContrato.iterator();
        while (it.hasNext()) {

            ComponenteContratoAsXML componenteContrato = (ComponenteContratoAsXML) it.next();
            ContractComponent comp = retrieveComponenteContrato(componenteContrato);
            components.add(comp);
        }
        return components;
    }

    /**
     * Retrieves a {@link ContractComponent} <code>ContractComponent</code>
     * 
     * @param componenteContrato
     *            <code>ComponenteContratoAsXML</code>
     * @return {@link ContractComponent} <code>ContractComponent</code>
     * @throws Exception
     */
    private ContractComponent retrieveComponenteContrato(ComponenteContratoAsXML componenteContrato) throws Exception {

        ContractComponent comp = null;
        try {
            if (componenteContrato == null) {
                return null;
            }

            if (componenteContrato.getId() != null) {
                comp = (ContractComponent) retrieveByPK(manager, ContractComponent.class, componenteContrato.getId());
                evict(manager, comp);
            }
            else
                comp = new ContractComponent();
            // The package component is resolved in full, including its own component and bank
            // limits.
            comp.setPackageComponent(retrieveComponentePaquete(componenteContrato.getComponentePaquete()));
            comp.setOptional(componenteContrato.getOpcional());
            comp.setPrice(componenteContrato.getPrecio());
            comp.setMaxAuthorizedLimits(retrieveLimites(componenteContrato.getLimites()));
            // The accounts always start as a new empty set. Any accounts on a component loaded by
            // id are replaced.
            comp.setAccounts(CollectionFactory.createSet());

            return comp;

        }
        catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }

    }

    /**
     * Retrieves a {@link PackageComponent} <code>PackageComponent</code>
     * 
     * @param componentePaquete
     *            <code>ComponentePaqueteAsXML</code>
     * @return {@link PackageComponent} <code>PackageComponent</code>
     * @throws Exception
     */
    private PackageComponent retrieveComponentePaquete(ComponentePaqueteAsXML componentePaquete) throws Exception {
        PackageComponent packageComponent = null;
        try {
            if (componentePaquete == null) {
                return null;
            }
            if (componentePaquete.getId() != null) {
                packageComponent = (PackageComponent) retrieveByPK(manager, PackageComponent.class, componentePaquete
                                .getId());
                evict(manager, packageComponent);
            }
            else
                packageComponent = new PackageComponent();
            // The component is looked up by business key and evicted only when it is found.
            packageComponent.setComponent((Component) retrieveByBusinessPK(manager, Component.class, componentePaquete
                            .getComponenteBPK()));
            if (packageComponent.getComponent() != null) {
				evict(manager, packageComponent.getComponent());
			}
            // A null limits list in the XML sets the bank limits to null.
            packageComponent.setBankLimits(retrieveLimites(componentePaquete.getLimites()));

            return packageComponent;

        }
        catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }

    }

    /**
     * Retrieves a set of {@link Limit} <code>Set</code>
     * 
     * @param limites
     *            <code>SortableList</code>
     * @return limits <code>Set</code>
     * @throws Exception
     */
    private Set retrieveLimites(SortableList limites) throws Exception {

        if (limites == null) {
            return null;
        }
        Set limits = CollectionFactory.createSet();
        Iterator it = limites.iterator();
        while (it.hasNext()) {

            LimiteAsXML limite = (LimiteAsXML) it.next();
            Limit limit = retrieveLimite(limite);
            limits.add(limit);
        }

        return limits;

    }

    /**
     * Retrieves a {@link Limit} <code>Limit</code>
     * 
     * @param limite
     *            <code>LimiteAsXML</code>
     * @return {@link Limit} <code>Limit</code>
     * @throws Exception
     */
    private Limit retrieveLimite(LimiteAsXML limite) throws Exception {

        Limit limit = null;
        try {
            if (limite == null) {
                return null;
            }
            // This is the only helper that guards a failed id lookup. If the id has no matching
            // row, a new Limit is built instead of using null.
            if (limite.getId() != null) {
                limit = (Limit) retrieveByPK(manager, Limit.class, limite.getId());
                if (limit != null) {
					evict(manager, limit);
				}

                else
                    limit = new Limit();
            }
            else
                limit = new Limit();
            // The amount, limit type and currency always come from the XML. The type and currency
            // are looked up by business key and evicted only when found.
            limit.setAmount(limite.getMonto());
            limit.setLimitType((LimitType) retrieveByBusinessPK(manager, LimitType.class, limite.getTipoLimiteBPK()));
            if (limit.getLimitType() != null) {
				evict(manager, limit.getLimitType());
			}

            limit.setCurrency((Currency) retrieveByBusinessPK(manager, Currency.class, limite.getMonedaBPK()));
            if (limit.getCurrency() != null) {
				evict(manager, limit.getCurrency());
			}

            return limit;

        }
        catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }

    }

    /**
     * Retrieves a {@link Domicilio} <code>Domicilio</code>
     * 
     * @param domicilio
     *            <code>DomicilioAsXML</code>
     * @return {@link Domicilio} <code>Domicilio</code>
     * @throws Exception
     */
    private Domicilio retrieveDomicilio(DomicilioAsXML domicilio) throws Exception {

        Domicilio dom = null;
        try {
            if (domicilio == null) {
                return null;
            }
            // An existing address is loaded by id and evicted. All of its fields are then
            // overwritten from the XML.
            if (domicilio.getId() != null) {
                dom = (Domicilio) retrieveByPK(manager, Domicilio.class, domicilio.getId());
                evict(manager, dom);
            }
            else
                dom = new Domicilio();
            dom.setCalle(domicilio.getCalle());
            dom.setCodigoPostal(domicilio.getCodigoPostal());
            // The XML dpto field maps to departamento.
            dom.setDepartamento(domicilio.getDpto());
            dom.setLocalidad(domicilio.getLocalidad());
            dom.setNumero(domicilio.getNumero());
            dom.setPiso(domicilio.getPiso());
            dom.setTelefono(domicilio.getTelefono());
            // The province is found by business key and evicted only when present. The country is
            // copied from the XML as it stands, with no lookup.
            dom.setProvincia((Province) retrieveByBusinessPK(manager, Province.class, domicilio.getProvinciaBPK()));
            if (dom.getProvincia() != null) {
				evict(manager, dom.getProvincia());
			}
            dom.setPais(domicilio.getPais());

            return dom;

        }
        catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }

    }
}
