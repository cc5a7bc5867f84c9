/*
 * Handles package changes and bulk component rollouts for adherents in the banking back office,
 * working on contracts, operators, profiles and functions. A package change locks the adherent's
 * XML copy, rebuilds the adherent from it, rewrites the contract and then the operators, and saves
 * the result as new XML instead of touching the entities directly. A bulk rollout first checks the
 * requested component and function codes with plain JDBC queries. It then lets an adherent
 * supplier call back into this bean, through its own local business proxy, once per adherent; each
 * call adds the components and functions and stores the entity. The remaining methods are JPA
 * lookups for packages, package components, functions and commission sections, and each wraps its
 * failures in a ProgramException.
 */
package coop.bancocredicoop.banca.service.ejb.paquete.impl;

import com.dorberio.app.utilities.ManualQuery;
import com.dorberio.app.utilities.PreparedStatement;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.OperatorProfile;
import com.dorberio.cbank.domain.adherente.PerfilEnOperador;
import com.dorberio.cbank.domain.component.ComponentOperator;
import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.FunctionOperator;
import com.dorberio.cbank.domain.component.FunctionOperatorProfile;
import com.dorberio.cbank.domain.component.Package;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.contract.CommissionSection;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.service.ejb.adherente.impl.AdherenteServiceLocal;
import coop.bancocredicoop.banca.service.ejb.component.impl.OperatorProfileServiceLocal;
import coop.bancocredicoop.banca.service.ejb.contrato.impl.ContratoServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.ejb.xmladherente.impl.XMLAdherenteHelperServiceLocal;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.dto.adherente.ModificacionPaqueteAdherenteDTO;
import coop.bancocredicoop.dto.comision.ComisionDTO;
import coop.bancocredicoop.dto.contrato.ComponenteNuevoDTO;
import coop.bancocredicoop.dto.contrato.ModoTrabajoDTO;
import coop.bancocredicoop.dto.paquete.PaqueteDTO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.collections.Predicate;
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Stateless bean with container-managed transactions, bound under a remote and a local JNDI name.
 * Read-only queries use the inherited PersistenceService helpers (select, retrieveByPK, store)
 * with the injected entity manager. The three existence checks at the end go through the
 * PreparedStatement wrapper and the data source named in connectionString.
 */
@Stateless
@Remote({PaqueteService.class})
@Local({PaqueteServiceLocal.class})
@RemoteBinding(jndiBinding="PaqueteServiceEJB/remote")
@LocalBinding(jndiBinding="PaqueteServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class PaqueteServiceEJB extends PersistenceService implements PaqueteServiceLocal, PaqueteService
{
  // Source of adherent lookups, both by internal id with an empty option map and by mainframe id,
  // plus the paged adherent lists for bulk rollouts.
  @EJB
  private AdherenteServiceLocal adherenteServiceEJB;
  // Source of operator profiles: the full bank list, single profiles by id, and the profile that
  // holds a given function.
  @EJB
  private OperatorProfileServiceLocal operatorProfileEJB;
  // Locks, rebuilds, converts and persists the XML copy of an adherent that a package change works
  // on.
  @EJB
  private XMLAdherenteHelperServiceLocal xmlAdherenteHelper;
  @EJB
  private ContratoServiceLocal contratoServiceEJB;
  @PersistenceContext(unitName="A0")
  private EntityManager entityManager;
  @Resource
  private SessionContext context;
  // Data source name handed to the PreparedStatement wrapper by the three JDBC existence checks.
  String connectionString = "DB2BancaDS";
  static Logger logger = Logger.getLogger(PaqueteServiceEJB.class);

  private static final long serialVersionUID = -1676352222254531178L;
  // Turns most info and error logging in the bulk rollout on or off; agregarComponentesAAdherente
  // overwrites it with its own argument on every call.
  boolean loggerActivated = false;

  // Lists the packages this adherent can move to by priority: the query gets the adherent type and
  // the priority of the package currently contracted.
  @Override
  public List generarListaPaquetesParaAdherenteFiltradosPorPrioridad(Long idAdh) throws ProgramException, ServiceException, Exception
  {
    List listaPaquetesDTO = CollectionFactory.createList();

    // The adherent must have a type and a contract with a package, since the next lines
    // dereference both without checks.
    Adherente adherente = this.adherenteServiceEJB.retreive(idAdh, CollectionFactory.createMap());

    List listaPaquetes = obtenerListaPaquetesDeMayorPrioridadAlActual(adherente
      .getAdherentType().getId(), adherente.getContract().getPackage().getPrioridad());
    // Each package becomes a DTO holding only its id and its business key in upper case; a package
    // with a null business key would fail on toUpperCase.
    Iterator paqIt = listaPaquetes.iterator();
    while (paqIt.hasNext()) {
      Package paquete = (Package)paqIt.next();
      PaqueteDTO paqueteDTO = new PaqueteDTO();
      paqueteDTO.setId(paquete.getId());
      paqueteDTO.setBusinessPK(paquete.getBusinessPK().toUpperCase());
      listaPaquetesDTO.add(paqueteDTO);
    }
    return listaPaquetesDTO;
  }

  // Same mapping as the priority variant, but the query excludes the adherent's current package by
  // id instead of filtering by priority.
  @Override
  public List generarListaPaquetesParaAdherenteExceptoActual(Long idAdh) throws ProgramException, Exception {
    List listaPaquetesDTO = CollectionFactory.createList();

    Adherente adherente = this.adherenteServiceEJB.retreive(idAdh, CollectionFactory.createMap());

    List listaPaquetes = obtenerListaPaquetesPorTipoAdherenteExceptoActual(adherente.getAdherentType().getId(), adherente.getContract().getPackage().getId());
    Iterator paqIt = listaPaquetes.iterator();
    while (paqIt.hasNext()) {
      Package paquete = (Package)paqIt.next();
      PaqueteDTO paqueteDTO = new PaqueteDTO();
      paqueteDTO.setId(paquete.getId());
      paqueteDTO.setBusinessPK(paquete.getBusinessPK().toUpperCase());
      listaPaquetesDTO.add(paqueteDTO);
    }
    return listaPaquetesDTO;
  }

  // Builds the form data for a package change from the adherent's current package, type and
  // identity document.
  @Override
  public ModificacionPaqueteAdherenteDTO generarDTOparaMostrarDatosAdherente(Long idAdh) throws ProgramException, Exception
  {
    Adherente adherente = this.adherenteServiceEJB.retreive(idAdh, CollectionFactory.createMap());

    ModificacionPaqueteAdherenteDTO mpaDTO = new ModificacionPaqueteAdherenteDTO();
    mpaDTO.setIdPaqueteActual(adherente.getContract().getPackage().getId());
    mpaDTO.setIdMFAdh(adherente.getIdMainframe());
    mpaDTO.setNombrePaqueteActual(adherente.getContract().getPackage().getName());
    mpaDTO.setTipoAdherente(adherente.getAdherentType().getBusinessPK());
    mpaDTO.setNombreTipoAdherente(adherente.getAdherentType().getDescription());
    // The two package constants are sent along so the form can tell the individual and the
    // bi-enterprise packages apart from the current one.
    mpaDTO.setIdPaqueteIndividuo(PKConstants.PAQUETE_BANCA_INDIVIDUO);
    mpaDTO.setIdPaqueteBiEmpresa(PKConstants.PAQUETE_BANCA_EMPRESA_BIEMPRESA);
    mpaDTO.setTipoDocAdh(adherente.getTipoDoc().getBusinessPK());
    mpaDTO.setNroDocAdh(adherente.getNroDoc());
    mpaDTO.setEmiDocAdh(adherente.getProvDoc().getBusinessPK());
    mpaDTO.setRazonSocialAdh(adherente.getRazonSocial());

    return mpaDTO;
  }

  // Runs without a transaction, so each call on the XML helper and the other beans runs in
  // whatever transaction that bean sets up. The adherent is rebuilt from its locked XML, its
  // contract and operators are changed in memory, and the whole adherent is written back as XML
  // together with the new package id. The closing log marks it as pending authorization.
  @Override
  @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
  public void modificarPaqueteAdherente(ModificacionPaqueteAdherenteDTO mpaDTO, String sessionId, String operadorInvolucrado, String sucursalOperadorInvolucrado, Map loggerMap)
    throws Exception
  {
    Set componentesOpcionalesQuitados = CollectionFactory.createSet();

    // Locking comes first; the id it returns names the XML record that is read next and later
    // overwritten by persistirXmlAdherente.
    String idXml = this.xmlAdherenteHelper.bloquearXMLAdherente(mpaDTO, sessionId, operadorInvolucrado, sucursalOperadorInvolucrado, loggerMap);
    logger.info("Modificando el paquete contratado por: [" + mpaDTO.getIdAdh() + "-" + mpaDTO.getTipoDocAdh() + "-" + mpaDTO.getNroDocAdh() + "-" + mpaDTO.getEmiDocAdh() + "-" + mpaDTO.getRazonSocialAdh() + "]");

    Adherente adh = this.xmlAdherenteHelper.generarAdherenteDesdeXML(idXml, "xml", Boolean.valueOf(true));

    // The new package is loaded by its id from the DTO; a missing package makes paquete null, and
    // the log line right after it then fails.
    Package paquete = obtenerPaquete(mpaDTO.getIdPaqueteNuevo());
    logger.info("Modificacion - Paquete actual[" + adh.getContract().getPackage().getId() + "-" + adh.getContract().getPackage().getName() + "] - Paquete nuevo a asignar[" + mpaDTO.getIdPaqueteNuevo() + "-" + paquete.getName() + "]");

    // The contract must be changed before the operators, because it returns the optional
    // components taken off the contract, and the operators must lose those same components.
    componentesOpcionalesQuitados = agregarEstadoAlContrato(paquete.getId(), adh.getContract(), paquete);

    agregarAsignacionAOperadores(adh.getOperadores(), paquete.getPackageComponents(), componentesOpcionalesQuitados);

    // Nothing is stored as entities here; the changed adherent is converted back to XML and saved
    // under the same XML id.
    String sAdhXml = this.xmlAdherenteHelper.convertirAdherenteAXML(adh);
    this.xmlAdherenteHelper.persistirXmlAdherente(sAdhXml, sucursalOperadorInvolucrado, mpaDTO.getIdPaqueteNuevo(), new Long(idXml));

    logger.info("Paquete nuevo asignado a " + mpaDTO.getIdAdh() + "-" + mpaDTO.getTipoDocAdh() + "-" + mpaDTO.getNroDocAdh() + "-" + mpaDTO.getEmiDocAdh() + "-" + mpaDTO.getRazonSocialAdh() + ": " + paquete.getId() + "-" + paquete.getName() + " [OK]");
    logger.info("Adherente[" + mpaDTO.getIdAdh() + "] - xmlAdherente[" + idXml + "] Estado: PENDIENTE DE AUTORIZACION");
  }

  // Loads a package by primary key through the inherited retrieveByPK helper.
  @Override
  public Package obtenerPaquete(Long paqId)
    throws Exception
  {
    Package paquete = 
      retrieveByPK(this.entityManager, Package.class, paqId);

    return paquete;
  }

  // Points the contract at the new package and copies its price and bonus data. The bonus
  // expiration is today plus bonusDeadline units of PKConstants.DIA_EN_MILIS_UNIT milliseconds;
  // for example, a deadline of 30 gives a date 30 of those units after today. The package must
  // have a non-null bonusDeadline, since longValue is called on it. The component set is then
  // rebuilt and the commissions are recreated from the package.
  private Set agregarEstadoAlContrato(Long idPaq, Contract contrato, Package paquete) throws Exception {
    contrato.set_package(paquete);
    // This line runs after set_package, so getPackage already returns the new package and the
    // bonus package copied here is the new one.
    contrato.setBonusPackage(contrato.getPackage().getBonusPackage());
    contrato.setPrice(paquete.getPrice());

    contrato.setBonusDeadline(paquete.getBonusDeadline());
    contrato.setBonusExpirationDate(DateUtils.addTimeMillisecond(DateUtils.getToday(), paquete.getBonusDeadline().longValue() * PKConstants.DIA_EN_MILIS_UNIT));

    // Returns the optional components removed from the contract, which modificarPaqueteAdherente
    // later strips from every operator.
    Set componentesOpcionalesQuitados = agregarAsignacionAContrato(paquete.getId(), contrato, paquete.getPackageComponents());

    contrato.setComisiones(this.contratoServiceEJB.crearComisionesContrato(paquete));

    return componentesOpcionalesQuitados;
  }

  // Rebuilds the contract's component set in two passes over the new package's components. The
  // first pass gets the empty set as an out parameter and fills it with the optional components it
  // takes off. The second pass chooses the final components, starting from the already trimmed
  // set. The idPaq argument is not read.
  private Set agregarAsignacionAContrato(Long idPaq, Contract contrato, Set packageComponentNuevos) throws Exception {
    Set componentesOpcionalesQuitados = CollectionFactory.createSet();

    AsignacionComponentesAContrato asignacionComponenteContrato = new AsignacionComponentesAContrato();

    contrato.setContractComponents(asignacionComponenteContrato.quitarComponentesOpcionalesAlPaqueteContratado(contrato.getContractComponents(), packageComponentNuevos, componentesOpcionalesQuitados));

    contrato.setContractComponents(asignacionComponenteContrato.seleccionarComponentesParaContrato(contrato.getContractComponents(), packageComponentNuevos));

    return componentesOpcionalesQuitados;
  }

  private ContractComponent buscarComponenteEnContrato(Set contractComponents, Long idComponente) {
    ContractComponent contractComponent = null;
    Iterator cecIt = contractComponents.iterator();
    while (cecIt.hasNext()) {
      contractComponent = (ContractComponent)cecIt.next();
      if (contractComponent.getPackageComponent().getComponent().getId().equals(idComponente)) {
        return contractComponent;
      }
    }
    return contractComponent;
  }

  // The bank's operator profiles are fetched once and reused for every operator. Then, for each
  // operator: add missing profiles, drop the optional components that left the contract, select
  // components for the new package, and finally rebuild the functions from the operator's
  // profiles. Functions come last so that the profiles added in the first step are included.
  private void agregarAsignacionAOperadores(Set operadores, Set packageComponents, Set componentesOpcionalesQuitados) throws Exception {
    List perfilesOperadorEnBanca = obtenerPerfilesOperadores();

    Iterator opeIt = operadores.iterator();
    while (opeIt.hasNext())
    {
      Operador operador = (Operador)opeIt.next();

      asignarPerfilesNuevosAOperadores(operador, CollectionFactory.asSet(perfilesOperadorEnBanca));

      AsignacionComponentesAOperador asignacionComponenteOperador = new AsignacionComponentesAOperador();

      asignacionComponenteOperador.quitarComponentesOpcionalesAOperador(operador.getComponents(), componentesOpcionalesQuitados);

      operador.setComponents(asignacionComponenteOperador.seleccionarComponentesParaOperador(operador, operador.getComponents(), packageComponents));

      operador.setFunctionsOperator(obtenerFuncionesOperador(operador.getPerfilesEnOperador()));
    }
  }

  @Override
  public List obtenerPerfilesOperadores()
    throws ProgramException, Exception
  {
    return this.operatorProfileEJB.obtenerPerfilesOperador();
  }

  // Collects every function of every profile the operator holds, each looked up again by profile
  // id. All functions come back enabled, so any functions the operator had before are replaced,
  // not merged. An empty profile set gives an empty set.
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
  public Set obtenerFuncionesOperador(Set perfilesEnOperador)
  {
    OperatorProfile operatorProfile = null;
    Set funcionesOperador = CollectionFactory.createSet();
    Iterator perIt = perfilesEnOperador.iterator();

    while (perIt.hasNext())
    {
      PerfilEnOperador perfilEnOperador = (PerfilEnOperador)perIt.next();

      operatorProfile = this.operatorProfileEJB.obtenerPerfilOperador(perfilEnOperador.getIdProfile());

      funcionesOperador.addAll(construirSetFuncionesOperador(operatorProfile));
    }

    return funcionesOperador;
  }

  // Turns each function listed in one profile into a new FunctionOperator that holds the function
  // entity and its id, marked enabled.
  private Set construirSetFuncionesOperador(OperatorProfile opProfile)
  {
    Set funcionesOperadorPorPerfil = CollectionFactory.createSet();

    Iterator fpoIt = opProfile.getFunctions().iterator();
    while (fpoIt.hasNext()) {
      FunctionOperatorProfile fop = (FunctionOperatorProfile)fpoIt.next();
      FunctionOperator funcOp = new FunctionOperator();
      funcOp.setEnabled(new Boolean(true));
      funcOp.setFunction(fop.getFunction());
      funcOp.setFunctionId(fop.getFunction().getId());
      funcionesOperadorPorPerfil.add(funcOp);
    }
    return funcionesOperadorPorPerfil;
  }

  private Set filtrarPorComponente(Set funciones, final Set componentes)
  {
    return CollectionFactory.asSet(CollectionUtils.select(funciones, new Predicate()
    {
      @Override
      public boolean evaluate(Object object) 
      {
        FunctionOperator functionOperator = (FunctionOperator)object;
        return verificarExistenciaFuncion(componentes, functionOperator.getId());
      }

      private boolean verificarExistenciaFuncion(Set componentes, Long functionId) {
        Iterator compIt = componentes.iterator();
        while (compIt.hasNext()) {
          ComponentOperator componentOperator = (ComponentOperator)compIt.next();
          Iterator funcIt = componentOperator.getComponent().getFunctions().iterator();
          while (funcIt.hasNext()) {
            Function function = (Function)funcIt.next();
            if (function.getId().equals(functionId)) {
              return true;
            }
          }
        }
        return false;
      }
    }));
  }

  // Gives the operator each bank profile it does not already have, leaving out the CAJA and FIRMAR
  // business keys and every profile flagged as administration. For example, an operator holding
  // only a query profile gains all the other non-administrative profiles except those two.
  // Profiles it already holds are not added twice.
  private void asignarPerfilesNuevosAOperadores(Operador operador, Set perfilesOperadorEnBanca)
  {
    Iterator perIt = perfilesOperadorEnBanca.iterator();
    while (perIt.hasNext()) {
      OperatorProfile operatorProfile = (OperatorProfile)perIt.next();
      if ((!operador.tienePerfil(operatorProfile.getId())) && 
        (!operatorProfile.getBusinessPK().equals(PKConstants.OPERATOR_PROFILE_CAJA)) && 
        (!operatorProfile.getBusinessPK().equals(PKConstants.OPERATOR_PROFILE_FIRMAR)) && 
        (operatorProfile.getAdministration() == false))
      {
        operador.addPerfil(crearPerfilEnOperador(Boolean.valueOf(true), operatorProfile.getId()));
      }
    }
  }

  private PerfilEnOperador crearPerfilEnOperador(Boolean esAdministracion, Long profileId) {
    PerfilEnOperador perfilEnOperador = new PerfilEnOperador();
    perfilEnOperador.setEsAdministracion(Boolean.valueOf(false));
    perfilEnOperador.setIdProfile(profileId);
    return perfilEnOperador;
  }

  // Entry point of the bulk rollout, running without a transaction. Nothing is done unless the
  // package in the work-mode DTO exists and every component and function pair in its input lines
  // checks out. A failed check throws a ProgramException, which is logged here; the rollout is
  // skipped and the method still returns normally.
  @Override
  @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
  public void agregarComponentesNuevos(List componentesNuevos, List adherentesAProcesar, ModoTrabajoDTO mtDTO)
    throws Exception
  {
    logger.info("COMIENZA EL PROCESO DE AGREGADO DE COMPONENTES Y FUNCIONES A ADHERENTES EXISTENTES EN BANCA");
    try
    {
      if (obtenerPaquete(Long.valueOf(mtDTO.getIdPaq())) != null)
      {
        if (controlarComponentesYFunciones(mtDTO.getLineas()))
        {
          // The supplier gets this bean's own local business proxy from the session context, not
          // the plain this reference. Its per-adherent calls therefore go through the container,
          // and the REQUIRES_NEW attributes below take effect for each of them.
          AdherentSupplier adherentSupplier = new AdherentSupplierFactory(this.context.getBusinessObject(PaqueteServiceLocal.class), mtDTO, adherentesAProcesar, componentesNuevos).createAdherentSupplier();

          adherentSupplier.agregarComponentesNuevos();
        }
      }
      else if (this.loggerActivated)
        logger.error("#004.8 - El paquete [" + mtDTO.getIdPaq() + "] no se encuentra definido en Banca");
    }
    catch (ProgramException pe) {
      logger.error(pe.getMessage(), pe);
    }
    logger.info("FINALIZA EL PROCESO DE AGREGADO DE COMPONENTES Y FUNCIONES A ADHERENTES EXISTENTES EN BANCA");
  }

  // Each line is split on commas with limit -1, so trailing empty fields are kept. Only the first
  // two fields are read, as component code and function code. A line such as "CUENTAS,CONSULTA" is
  // checked, while ",CONSULTA" or "CUENTAS," is skipped because one of the fields is empty. The
  // first pair that fails makes realizarControlSobreDatos throw a ProgramException carrying the
  // #001.x code.
  public boolean controlarComponentesYFunciones(List lineas) throws ProgramException, ServiceException, SQLException, Exception
  {
    if (this.loggerActivated) {
      logger.info("Controlando componentes y funciones indicadas en archivo de entrada");
    }
    Iterator cfIt = lineas.iterator();
    while (cfIt.hasNext()) {
      String line = (String)cfIt.next();
      String[] datosLinea = line.split(",", -1);

      if ((datosLinea[0].length() > 0) && (datosLinea[1].length() > 0) && 
        (!realizarControlSobreDatos(datosLinea[0], datosLinea[1]))) {
        return false;
      }
    }
    if (this.loggerActivated) {
      logger.info("Finaliza el control - Componentes y Funciones indicadas son CONSISTENTES");
    }
    return true;
  }

  // The checks run in order: component exists, then function exists, then function belongs to
  // component. The first that fails throws with its own message code, so only one error is
  // reported per line.
  private boolean realizarControlSobreDatos(String componentCode, String functionCode) throws ProgramException, ServiceException, SQLException, Exception
  {
    if (!controlarExistenciaComponente(componentCode)) {
      throw ExceptionFactory.createProgramException("#001.3 - El componente [" + componentCode + "] no existe");
    }
    if (!controlarExistenciaFuncion(functionCode)) {
      throw ExceptionFactory.createProgramException("#001.4 - La funcion [" + functionCode + "] no existe");
    }
    if (!controlarFuncionPerteneceComponente(componentCode, functionCode)) {
      throw ExceptionFactory.createProgramException(new StringBuilder().append("#001.5 - La funcion [").append(functionCode).append("] no pertenece al").append(" componente [").append(componentCode).append("]").toString());
    }

    return true;
  }

  // Returns adherents of the package in a new transaction, passing 1000 as the last argument to
  // the adherent service.
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
  public List proveerAdherentes(Long idPaquete)
    throws ProgramException, Exception
  {
    List adherentes = CollectionFactory.createList();
    if (this.loggerActivated) {
      logger.info("Buscando adherentes incluidos dentro del paquete: [" + idPaquete + "]");
    }
    adherentes.addAll(this.adherenteServiceEJB.obtenerAdherentesPertenecientaAPaquete(idPaquete, Integer.valueOf(1000)));
    return adherentes;
  }

  // The list holds range bounds in pairs, lower then upper. For example, [1, 100, 500, 600] runs
  // one query for ids 1 to 100 and another for 500 to 600, and the mainframe ids from both are
  // joined in that order. Each query is scoped to the package and passes 1000 as its last
  // argument.
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
  public List proveerAdherentes(List listaRangosID, Long idPaquete)
    throws ProgramException, Exception
  {
    List adhIdMFs = CollectionFactory.createList();
    List segmentList = CollectionFactory.createList();
    try {
      Iterator rangeIt = listaRangosID.iterator();
      while (rangeIt.hasNext()) {
        Long limiteRangoInferior = new Long(((Long)rangeIt.next()).longValue());
        Long limiteRangoSuperior = new Long(((Long)rangeIt.next()).longValue());
        if (this.loggerActivated) {
          logger.info("Buscando adherentes incluidos dentro del rango: [" + limiteRangoInferior + "-" + limiteRangoSuperior + "] para el paquete[" + idPaquete + "]");
        }

        segmentList.addAll(this.adherenteServiceEJB.obtenerAdhIdMFPorRangoID(limiteRangoInferior.longValue(), limiteRangoSuperior.longValue(), idPaquete.longValue(), Integer.valueOf(1000)));

        // segmentList is only a staging buffer, cleared after each range so no range's ids are
        // added twice.
        adhIdMFs.addAll(segmentList);
        segmentList.clear();
      }
      return adhIdMFs;
    } catch (NumberFormatException nfe) {
      logger.error("", nfe);
      throw ExceptionFactory.createProgramException("#002.3 - Valor de rango incorrecto");
    }
  }

  // Returns the adherents the adherent service reports as active, in a new transaction and with
  // 1000 as the last argument.
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
  public List proveerAdherentes()
    throws ProgramException, Exception
  {
    List adherentes = CollectionFactory.createList();
    adherentes.addAll(this.adherenteServiceEJB.obtenerAdherentesActivosBanca(Integer.valueOf(1000)));
    return adherentes;
  }

  // Handles one adherent per call, each in its own new transaction, so a failure here does not
  // undo adherents already done. The adherent is skipped, with a log line, when its mainframe id
  // is not found or its status is logical deletion. Work mode 3 limits the work to the given
  // operator ids, and the adherent is skipped when none of them are its own. In every other mode
  // all of its operators are processed, or only the listed ones if the set is not empty.
  @Override
  @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
  public void agregarComponentesAAdherente(String idMFAdh, Set idOperadores, List componentesNuevos, int adhProcesado, int cantidadAProcesar, int modoTrabajo, boolean addPerfil, boolean loggerActivated)
    throws Exception
  {
    this.loggerActivated = loggerActivated;

    // The start time is taken before the adherent is loaded, so the logged duration includes the
    // lookup.
    long momentoComienzo = getMomentoComienzo();
    Adherente adherente = this.adherenteServiceEJB.obtenerAdherente(idMFAdh);
    if (loggerActivated) {
      logger.info("Procesando adherente " + (adhProcesado + 1) + "/" + cantidadAProcesar + " - adhIDMainframe[" + idMFAdh + "]");
    }
    try
    {
      if (adherente != null) {
        if (!PKConstants.ESTADO_ADHERENTE_BAJA_LOGICA.equals(adherente.getStatus().getTipoEstado().getBusinessPK()))
        {
          if (modoTrabajo == 3)
          {
            if (idOperadorPerteneceAdherente(adherente.getIdMainframe(), adherente.getOperadores(), idOperadores))
            {
              procesarAdherente(adherente, componentesNuevos, idOperadores, addPerfil);
              logMensajeTiempoAdherente(momentoComienzo, adherente.getIdMainframe());
            }
          }
          else {
            procesarAdherente(adherente, componentesNuevos, idOperadores, addPerfil);
            logMensajeTiempoAdherente(momentoComienzo, adherente.getIdMainframe());
          }

        }
        else if (loggerActivated)
          logger.error("#004.1 - Adherente - adhIDMainframe[" + adherente.getIdMainframe() + "] en estado de BAJA LOGICA");
      }
      else
      {
        if (loggerActivated)
          logger.error("#004.2 - Adherente - adhIDMainframe[" + idMFAdh + "] NO SE ENCUENTRA DEFINIDO EN BANCA");
      }
    }
    catch (ProgramException pe) {
      logger.error(pe.getMessage(), pe);
    }
  }

  // Loads the contract's lazy associations and gives each operator its profiles first, then adds
  // components to the contract, then components and functions to operators, then saves. The two
  // lookups raise ProgramException for an unknown code before anything is changed.
  private void procesarAdherente(Adherente adherente, List componentesNuevos, Set idOperadores, boolean addPerfil) throws ProgramException, Exception {
    List packageComponentNuevos = CollectionFactory.createList();
    List funcionesNuevas = CollectionFactory.createList();

    visitarAdherente(adherente);
    // The operators' profiles are not persisted: the component and function checks read them here.
    Iterator opeIt = adherente.getOperadores().iterator();
    while (opeIt.hasNext()) {
      Operador operador = (Operador)opeIt.next();
      Set perfilesOperador = CollectionFactory.createSet();
      Iterator perIt = operador.getPerfilesEnOperador().iterator();
      while (perIt.hasNext()) {
        perfilesOperador.add(this.operatorProfileEJB.obtenerPerfilOperador(((PerfilEnOperador)perIt.next()).getIdProfile()));
      }
      operador.setPerfilesOperador(perfilesOperador);
    }
    packageComponentNuevos = obtenerPackageComponentNuevos(componentesNuevos);
    funcionesNuevas = obtenerFuncionesEspecificas(componentesNuevos);

    asignarComponentesAContrato(packageComponentNuevos, adherente.getContract());
    asignarComponentesAOperadores(packageComponentNuevos, adherente.getOperadores(), idOperadores, addPerfil);
    asignarFuncionesAOperadores(funcionesNuevas, adherente.getOperadores(), idOperadores, addPerfil);
    store(this.entityManager, adherente);
  }

  // Changes the caller's set: each id that matches none of this adherent's operators is logged as
  // #003.3 and removed through the iterator. Returns false when no ids are left. For example, {7,
  // 9} against operators 7 and 8 leaves {7} and returns true.
  private boolean idOperadorPerteneceAdherente(String idMainframe, Set operadores, Set idOperadores) throws ProgramException {
    if (this.loggerActivated) {
      logger.info("Verificacion de ids indicadas para este adherente");
    }
    Iterator idOpeIt = idOperadores.iterator();
    while (idOpeIt.hasNext()) {
      final Long idOperador = (Long)idOpeIt.next();
      Operador operador = (Operador)CollectionUtils.find(operadores, new Predicate()
      {
        @Override
        public boolean evaluate(Object object) {
          Operador operador = (Operador)object;
          if (operador.getId().equals(idOperador)) {
            if (PaqueteServiceEJB.this.loggerActivated) {
              PaqueteServiceEJB.logger.info("   El id [" + idOperador + "] pertenece al adherente - Se incluye para el procesamiento");
            }
            return true;
          }
          return false;
        }
      });
      if (operador == null) {
        if (this.loggerActivated) {
          logger.error(new StringBuilder().append("#003.3 - El id [").append(idOperador).append("] no pertenece a un operador del").append("Adherente [").append(idMainframe).append("] - No se realiza procesamiento").toString());
        }
        idOpeIt.remove();
      }
    }

    if (idOperadores.isEmpty()) {
      if (this.loggerActivated) {
        logger.info("#003.4 - Ninguno de los id de los operadores indicados pertenece a este adherente - Se continua con el proximo");
      }
      return false;
    }
    return true;
  }

  // Adds each new package component the contract does not contain yet, as a new contract component
  // built from it. Components already present are logged as #004.3 and left unchanged, so running
  // it twice with the same list adds nothing the second time.
  private void asignarComponentesAContrato(List packageComponentNuevos, Contract contract) {
    AsignacionComponentesAContrato asignacionComponenteContrato = new AsignacionComponentesAContrato();
    Iterator pcIt = packageComponentNuevos.iterator();
    while (pcIt.hasNext()) {
      PackageComponent pc = (PackageComponent)pcIt.next();
      if (!contract.containsComponent(pc.getComponent())) {
        if (this.loggerActivated) {
          logger.info("  Contrato [" + contract.getId() + "] - Agregando componente [" + pc.getComponent().getId() + "-" + pc.getComponent().getCode() + "]");
        }

        contract.addContractComponent(asignacionComponenteContrato.crearComponenteEnContrato(pc)); continue;
      }
      if (this.loggerActivated)
        logger.error("#004.3 - El contrato [" + contract.getId() + "] ya tiene asignado al componente [" + pc.getComponent().getId() + "-" + pc.getComponent().getCode() + "]");
    }
  }

  // An empty id set means every operator; otherwise only the listed operators are processed. For
  // each component the operator lacks, it is added when the operator's profiles call for it, or
  // anyway when addPerfil is true; otherwise #004.5 is logged. With addPerfil, a profile that
  // covers the functions is added afterwards by asignarFuncionesAOperadores.
  private void asignarComponentesAOperadores(List packageComponentNuevos, Set operadores, Set idOperadores, boolean addPerfil)
  {
    AsignacionComponentesAOperador asignacionComponenteOperador = new AsignacionComponentesAOperador();
    Iterator opeIt = operadores.iterator();
    while (opeIt.hasNext()) {
      Operador operador = (Operador)opeIt.next();

      if ((!idOperadores.isEmpty()) && (!estaOperadorEnLista(idOperadores, operador)))
        continue;
      if (this.loggerActivated)
        logger.info("  Procesando al operador[" + operador.getId() + "-" + operador.getTipoDoc().getBusinessPK() + "-" + operador.getNroDoc() + "-" + operador.getProvinciaEmisora().getBusinessPK() + "-" + operador.getCompleteName() + "]");

      Iterator pcIt = packageComponentNuevos.iterator();
      while (pcIt.hasNext()) {
        PackageComponent pc = (PackageComponent)pcIt.next();
        // These checks read the operator's profile entities, which procesarAdherente loads into
        // perfilesOperador beforehand.
        if (!operador.tieneComponente(pc.getComponent())) {
          if (operador.correspondeAgregarComponenteAOperador(pc.getComponent()))
          {
            if (this.loggerActivated)
              logger.info("  Asignando el componente [" + pc.getComponent().getId() + "-" + pc.getComponent().getCode() + "] al operador [" + operador.getId() + "]");
            operador.addComponent(asignacionComponenteOperador.crearComponente(pc.getComponent()));
          }
          else if (addPerfil) {
            if (this.loggerActivated)
              logger.info("  Asignando el componente [" + pc.getComponent().getId() + "-" + pc.getComponent().getCode() + "] al operador [" + operador.getId() + "]");
            operador.addComponent(asignacionComponenteOperador.crearComponente(pc.getComponent()));
          }
          else {
            if (this.loggerActivated)
              logger.error(new StringBuilder().append("#004.5 - No corresponde asignar el componente [").append(pc.getComponent().getId()).append("-").append(pc.getComponent().getCode()).append("] debido a que ").append("el operador [").append(operador.getId()).append("] no cuenta con ningun perfil que contenga al menos una funcion del componente").toString());
          }
        }
        else if (this.loggerActivated)
          logger.error("#004.4 - El operador [" + operador.getId() + "] ya tiene asignado el componente [" + pc.getComponent().getId() + "-" + pc.getComponent().getCode() + "]");
      }
    }
  }

  // Uses the same operator filter as for components. For each function the operator lacks, it is
  // added when one of its profiles contains it. When addPerfil is true, the profile holding the
  // function is added first and the function is added after it. Otherwise #004.7 is logged. A
  // function the operator already has is logged as #004.6.
  private void asignarFuncionesAOperadores(List funcionesNuevas, Set operadores, Set idOperadores, boolean addPerfil)
  {
    Iterator opeIt = operadores.iterator();
    while (opeIt.hasNext()) {
      Operador operador = (Operador)opeIt.next();

      if ((!idOperadores.isEmpty()) && (!estaOperadorEnLista(idOperadores, operador)))
        continue;
      Iterator funcIt = funcionesNuevas.iterator();
      while (funcIt.hasNext()) {
        Function funcion = (Function)funcIt.next();
        if (!operador.tieneFuncion(funcion)) {
          if (operador.correspondeAgregarFuncionAOperador(funcion))
          {
            if (this.loggerActivated) {
              logger.info("  Asignando la funcion [" + funcion.getId() + "-" + funcion.getCode() + "] al operador [" + operador.getId() + "]");
            }
            operador.addFunctionOperator(crearFuncionOperador(funcion));
          }
          else if (addPerfil) {
            // If adding the profile fails, the error is logged only when logging is on, and the
            // function is still added below.
            try {
              agregarPerfilAOperador(operador, funcion);
            } catch (Exception e) {
              if (this.loggerActivated) {
                logger.error("Se produjo una falla al agregar el perfil nuevo al operador", e);
                e.printStackTrace();
              }
            }if (this.loggerActivated) {
              logger.info("  Asignando la funcion [" + funcion.getId() + "-" + funcion.getCode() + "] al operador [" + operador.getId() + "]");
            }
            operador.addFunctionOperator(crearFuncionOperador(funcion));
          }
          else if (this.loggerActivated) {
            logger.error(new StringBuilder().append("#004.7 - No corresponde asignar la funcion [").append(funcion.getId()).append("-").append(funcion.getCode()).append("] al operador [").append(operador.getId()).append("]").append("debido a que la funcion no pertenece a uno de los perfiles asignados al operador").toString());
          }
        }
        else if (this.loggerActivated)
          logger.error("#004.6 - El operador [" + operador.getId() + "] - ya tiene asignada la funcion [" + funcion.getId() + "-" + funcion.getCode() + "]");
      }
    }
  }

  // Linear scan comparing the operator's id with each requested id by equals.
  private boolean estaOperadorEnLista(Set idOperadores, Operador operador) {
    Iterator idOpIt = idOperadores.iterator();
    while (idOpIt.hasNext()) {
      if (operador.getId().equals((Long)idOpIt.next()))
        return true;
    }
    return false;
  }

  // Turns each DTO's component code into its package component, keeping the DTO order. An unknown
  // code throws a ProgramException from obtenerComponenteEnPaquete before anything is changed.
  private List obtenerPackageComponentNuevos(List componentesNuevos) throws ProgramException, Exception {
    List packageComponents = CollectionFactory.createList();
    Iterator compIt = componentesNuevos.iterator();
    while (compIt.hasNext()) {
      ComponenteNuevoDTO caaDTO = (ComponenteNuevoDTO)compIt.next();
      PackageComponent packageComponent = obtenerComponenteEnPaquete(caaDTO.getComponentCode());
      packageComponents.add(packageComponent);
    }
    return packageComponents;
  }

  // Collects the functions named in all DTOs into one list, in DTO order and then code order. An
  // unknown code throws a ProgramException from obtenerFuncion.
  private List obtenerFuncionesEspecificas(List componentesNuevos) throws ProgramException, Exception {
    String functionCode = "";
    List funciones = CollectionFactory.createList();
    Iterator compIt = componentesNuevos.iterator();
    while (compIt.hasNext()) {
      ComponenteNuevoDTO caaDTO = (ComponenteNuevoDTO)compIt.next();
      Iterator funcIt = caaDTO.getFuncionesCode().iterator();
      while (funcIt.hasNext()) {
        functionCode = (String)funcIt.next();
        Function funcion = obtenerFuncion(functionCode);
        if (funcion != null)
          funciones.add(funcion);
      }
    }
    return funciones;
  }

  // Builds an enabled operator function that holds both the function entity and its id, in the
  // same way as construirSetFuncionesOperador.
  private FunctionOperator crearFuncionOperador(Function funcion) {
    FunctionOperator funcionOperador = new FunctionOperator();
    funcionOperador.setEnabled(Boolean.TRUE);
    funcionOperador.setFunction(funcion);
    funcionOperador.setFunctionId(funcion.getId());
    return funcionOperador;
  }

  // Looks up the profile that holds the function and adds it to the operator, copying the
  // profile's administration flag into the new link.
  private void agregarPerfilAOperador(Operador operador, Function funcion) throws Exception {
    OperatorProfile operatorProfile = this.operatorProfileEJB.obtenerPerfilOperadorDeUnaFuncion(funcion.getId());
    PerfilEnOperador perfilEnOperador = crearPerfilEnOperador(operatorProfile);
    operador.addPerfil(perfilEnOperador);
    if (this.loggerActivated) {
      logger.info("Funcion[" + funcion.getCode() + "] pertenece al perfil y el operador[" + operador.getId() + "] no lo tiene asociado");

      logger.info("Se agrega el perfil[" + operatorProfile.getId() + "-" + operatorProfile.getBusinessPK() + "] al operador");
    }
  }

  private PerfilEnOperador crearPerfilEnOperador(OperatorProfile operatorProfile) {
    PerfilEnOperador perfilEnOperador = new PerfilEnOperador();
    perfilEnOperador.setIdProfile(operatorProfile.getId());
    perfilEnOperador.setEsAdministracion(operatorProfile.getAdministration());
    return perfilEnOperador;
  }

  private void informarComponentesYFuncionesAAgregar(List funcionesNuevas)
  {
    if (this.loggerActivated) {
      logger.info("Componentes y funciones definidas a agregar:");
    }
    Iterator funcIt = funcionesNuevas.iterator();
    while (funcIt.hasNext()) {
      Function funcion = (Function)funcIt.next();
      if (this.loggerActivated)
        logger.info("Componente-Funcion a agregar: Componente[" + funcion.getComponent().getId() + "-" + funcion.getComponent().getCode() + "][" + funcion.getId() + "-" + funcion.getCode() + "]");
    }
  }

  // The getter calls are made only to read each component, and each limit's currency and type,
  // while the entity manager is open; their results are discarded. An adherent without a contract
  // is left as it is.
  private void visitarAdherente(Adherente adherente)
  {
    if (adherente.getContract() != null) {
      Iterator contractCompIt = adherente.getContract().getContractComponents().iterator();
      while (contractCompIt.hasNext()) {
        ContractComponent contractComponent = (ContractComponent)contractCompIt.next();
        contractComponent.getPackageComponent().getComponent().getBusinessPK();
        Iterator limIt = contractComponent.getPackageComponent().getBankLimits().iterator();
        while (limIt.hasNext()) {
          Limit limit = (Limit)limIt.next();
          limit.getCurrency().getBusinessPK();
          limit.getLimitType().getBusinessPK();
        }
      }
    }
  }

  // Current time in epoch milliseconds, the starting point for the per-adherent duration log.
  private long getMomentoComienzo() {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(new Date());
    return calendar.getTimeInMillis();
  }

  // The calendar's time is set to the elapsed milliseconds rather than a real date, so its minute
  // and second fields can be logged as a duration. For example, 95000 ms elapsed reads as 1:35 in
  // a zone whose offset is a whole number of hours.
  private Calendar getMomentoFinalizacion(long momentoComienzo) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(new Date());
    calendar.setTimeInMillis(calendar.getTimeInMillis() - momentoComienzo);
    return calendar;
  }

  private void logMensajeTiempoAdherente(long momentoComienzo, String adhIDMF) {
    Calendar calendar = getMomentoFinalizacion(momentoComienzo);
    if (this.loggerActivated)
      logger.info("Tiempo de proceso del adherente [" + adhIDMF + "] : " + calendar.getTime().getMinutes() + ":" + calendar.getTime().getSeconds());
  }

  // Same lookup as obtenerPaquete(Long), but any failure is logged and rethrown unchanged.
  public Package obtenerPaqueteByPK(Long packageID)
    throws Exception
  {
    Package paquete = null;
    try {
      paquete = 
        retrieveByPK(this.entityManager, Package.class, packageID);
    } catch (Exception ex) {
      logger.error("Excepcion en metodo obtenerPaquete - " + ex.getMessage(), ex);
      ex.printStackTrace();
      throw ex;
    }
    return paquete;
  }

  // Runs the named query by name with the given value and returns the first match, or null when
  // nothing matches.
  @Override
  public Package obtenerPaquete(String nombrePaquete)
    throws Exception
  {
    Package paquete = null;
    try {
      Map parameters = CollectionFactory.createMap();
      parameters.put("name", nombrePaquete);
      List resultado = select(this.entityManager, "package.search.by.upper.name", parameters);
      if (resultado != null) {
        if (!resultado.isEmpty()) {
          paquete = (Package)resultado.get(0);
        }
      }
    } catch (Exception ex) {
      logger.error("Excepcion en metodo obtenerPaquete - " + ex.getMessage(), ex);
      ex.printStackTrace();
      throw ex;
    }
    return paquete;
  }

  // Finds the package linked to a package component id through the named query and returns its
  // first row, or null when there is none.
  @Override
  public Package obtenerPaqueteVinculado(Long idCBP)
    throws Exception
  {
    Package paquete = null;
    try {
      Map<String, Object> parameters = new HashMap<String, Object>();
      parameters.put("idCBP", idCBP);
      List resultado = select(this.entityManager, "package.by.package.component", parameters);
      if (resultado != null) {
        if (!resultado.isEmpty()) {
          paquete = (Package)resultado.get(0);
        }
      }
    } catch (Exception ex) {
      logger.error("Excepcion en metodo obtenerPaqueteVinculado - " + ex.getMessage(), ex);
      ex.printStackTrace();
      throw ex;
    }
    return paquete;
  }

  // Returns the packages for an adherent type; any failure is logged and wrapped in a
  // ProgramException that names the type.
  @Override
  public List obtenerListaPaquetesPorTipoAdherente(Long tipoAdh)
    throws ProgramException
  {
    try
    {
      Map parameters = CollectionFactory.createMap();
      parameters.put("tipoAdh", tipoAdh);
      List resultado = select(this.entityManager, "paquetes.por.tipo.adh", parameters);

      return resultado;
    } catch (Exception ex) {
      logger.error("Excepcion en metodo obtenerListaPaquetesPorTipoAdherente - " + ex.getMessage(), ex);
      throw ExceptionFactory.createProgramException(new StringBuilder().append(ClassUtils.getShortName(PaqueteServiceEJB.class)).append(" - Se produjo una falla al intentar obtener la lista de paquetes ").append("filtrada por tipo de adherente - tipoAdh: ").append(tipoAdh).toString(), ex);
    }
  }

  // Same as the per-type list, but the query also excludes the package id given.
  @Override
  public List obtenerListaPaquetesPorTipoAdherenteExceptoActual(Long tipoAdh, Long paqId)
    throws ProgramException
  {
    try
    {
      Map parameters = CollectionFactory.createMap();
      parameters.put("tipoAdh", tipoAdh);
      parameters.put("paqId", paqId);
      List resultado = select(this.entityManager, "paquetes.por.tipo.adh.excepto.actual", parameters);

      return resultado;
    } catch (Exception ex) {
      logger.error("Excepcion en metodo obtenerListaPaquetesPorTipoAdherenteExceptoActual - " + ex.getMessage(), ex);
      throw ExceptionFactory.createProgramException(new StringBuilder().append(ClassUtils.getShortName(PaqueteServiceEJB.class)).append(" - Se produjo una falla al intentar obtener la lista de paquetes ").append("filtrada por tipo de adherente - tipoAdh: ").append(tipoAdh).toString(), ex);
    }
  }

  // Passes the adherent type and the current priority to the named query; failures are wrapped the
  // same way as in the per-type list.
  @Override
  public List obtenerListaPaquetesDeMayorPrioridadAlActual(Long tipoAdh, Long prioridad)
    throws ProgramException
  {
    try
    {
      Map parameters = CollectionFactory.createMap();
      parameters.put("tipoAdh", tipoAdh);
      parameters.put("prioridad", prioridad);
      List resultado = select(this.entityManager, "paquetes.por.tipo.adh.mayor.prioridad.actual", parameters);

      return resultado;
    } catch (Exception ex) {
      logger.error("Excepcion en metodo obtenerListaPaquetesDeMayorPrioridadAlActual - " + ex.getMessage(), ex);
      throw ExceptionFactory.createProgramException(new StringBuilder().append(ClassUtils.getShortName(PaqueteServiceEJB.class)).append(" - Se produjo una falla al intentar obtener la lista de paquetes ").append("filtrada por tipo de adherente - tipoAdh: ").append(tipoAdh).toString(), ex);
    }
  }

  // Passes today as both ends of the date range, so the query can pick the commission sections in
  // force today for the package.
  @Override
  public List obtenerComisiones(Long paqId)
    throws ProgramException
  {
    try
    {
      Map parameters = CollectionFactory.createMap();
      parameters.put("paqId", paqId);
      parameters.put("fechaDesde", DateUtils.getToday());
      parameters.put("fechaHasta", DateUtils.getToday());
      List resultado = select(this.entityManager, "commission.section.by.package", parameters);

      return resultado;
    } catch (Exception ex) {
      logger.error("Excepcion en metodo obtenerComisiones - " + ex.getMessage(), ex);
      throw ExceptionFactory.createProgramException(ClassUtils.getShortName(PaqueteServiceEJB.class) + " - Se produjo una falla al intentar obtener la lista de comisiones del paquete - paqId: " + paqId, ex);
    }
  }

  // Passes today as the reference date for the commission sections of one contract.
  @Override
  public List obtenerComisionesContrato(Long idContrato)
    throws ProgramException
  {
    try
    {
      Map parameters = CollectionFactory.createMap();
      parameters.put("idContrato", idContrato);
      parameters.put("fechaActual", DateUtils.getToday());
      List resultado = select(this.entityManager, "commission.section.by.contract", parameters);

      return resultado;
    } catch (Exception ex) {
      logger.error("Excepcion en metodo obtenerComisionesContrato - " + ex.getMessage(), ex);
      throw ExceptionFactory.createProgramException(ClassUtils.getShortName(PaqueteServiceEJB.class) + " - Se produjo una falla al intentar obtener la lista de comisiones del contrato - idContrato: " + idContrato, ex);
    }
  }

  // Builds a JPQL query step by step. It always selects sections whose active flag is null and
  // whose start date is on or before today, and each optional filter adds its own clause and bound
  // parameter. For example, package "plus", an empty component code, segment 2 and no amount add
  // UPPER(PKG.businessPK) = 'PLUS' and TRM.section = '2'. Package name and component code must be
  // non-null, since equals is called on them; an empty string disables that filter.
  @Override
  public List<CommissionSection> obtenerComisiones(ComisionDTO comisionDTO)
    throws ProgramException
  {
    try {
      Map<String, Object> parameters = new HashMap<String, Object>();
      StringBuffer queryString = new StringBuffer();
      queryString.append("SELECT TRM FROM com.dorberio.cbank.domain.component.Package as PKG ");
      queryString.append("INNER JOIN PKG.packageComponents as CBP ");
      queryString.append("INNER JOIN CBP.component as COM ");
      queryString.append("INNER JOIN CBP.comisiones AS TRM ");
      queryString.append("INNER JOIN TRM.moneda as MON ");
      queryString.append("WHERE TRM.active is null ");
      parameters.put("fechaDesde", DateUtils.getToday());
      queryString.append("AND TRM.fromDate <= :fechaDesde ");

      // Values are bound as named parameters, never pasted into the query text; the name is
      // upper-cased to match the UPPER on the column.
      if (!comisionDTO.getPackageName().equals("")) {
        parameters.put("paqNombre", comisionDTO.getPackageName().toUpperCase());
        queryString.append("AND UPPER(PKG.businessPK) = :paqNombre ");
      }
      if (!comisionDTO.getComponentCode().equals("")) {
        parameters.put("comCode", comisionDTO.getComponentCode().toUpperCase());
        queryString.append("AND UPPER(COM.businessPK) = :comCode ");
      }
      if (comisionDTO.getSegmento() != null) {
        parameters.put("segmento", comisionDTO.getSegmento().toString());
        queryString.append("AND TRM.section = :segmento ");
      }
      if (comisionDTO.getMonto() != null) {
        parameters.put("monto", comisionDTO.getMonto());
        queryString.append("AND TRM.amount = :monto ");
      }
      ManualQuery manualQuery = new ManualQuery(Package.class, queryString.toString(), parameters);
      List comisiones = select(this.entityManager, manualQuery);

      return comisiones;
    } catch (Exception ex) {
      logger.error("Excepcion en metodo obtenerComisiones - " + ex.getMessage(), ex);
      throw ExceptionFactory.createProgramException(ClassUtils.getShortName(PaqueteServiceEJB.class) + " - Se produjo una falla al intentar obtener la lista de comisiones con filtro", ex);
    }
  }

  // Returns the contract components of a package through the named query, wrapping any failure in
  // a ProgramException.
  @Override
  public List obtenerComponentesPorPaquetes(Long paqId)
    throws ProgramException
  {
    try
    {
      Map parameters = CollectionFactory.createMap();
      parameters.put("paqId", paqId);
      List resultado = select(this.entityManager, "contract.component.by.package", parameters);

      return resultado;
    } catch (Exception ex) {
      logger.error("Excepcion en metodo obtenerTramosDelPaquete - " + ex.getMessage(), ex);
      throw ExceptionFactory.createProgramException(new StringBuilder().append(ClassUtils.getShortName(PaqueteServiceEJB.class)).append(" - Se produjo una falla al intentar obtener la lista de ContractComponent del paquete").append(" - paqId: ").append(paqId).toString(), ex);
    }
  }

  // Returns the first package component whose component has this code. An empty result throws
  // inside the try, so the catch below logs it and throws a second ProgramException with the
  // generic message, passing the first as its second argument.
  @Override
  public PackageComponent obtenerComponenteEnPaquete(String componentCode)
    throws ProgramException
  {
    List resultado = null;
    try {
      Map parameters = CollectionFactory.createMap();
      parameters.put("componentCode", componentCode);
      resultado = select(this.entityManager, "package.component.by.component.code", parameters);
      if (resultado.isEmpty()) {
        throw ExceptionFactory.createProgramException(new StringBuilder().append("No se encuentra ningun componente con el codigo ").append(componentCode).toString());
      }
    } catch (Exception ex) {
      logger.error("Excepcion en metodo obtenerComponenteEnPaquete - " + ex.getMessage(), ex);
      throw ExceptionFactory.createProgramException(new StringBuilder().append(ClassUtils.getShortName(PaqueteServiceEJB.class)).append(" - Se produjo una falla al intentar obtener la lista de PackageComponent").append(" - componentCode: ").append(componentCode).toString(), ex);
    }

    return (PackageComponent)resultado.get(0);
  }

  // Same as the single-code lookup, narrowed by package code; the not-found case is wrapped by the
  // catch in the same way.
  @Override
  public PackageComponent obtenerComponenteEnPaquete(String packageCode, String componentCode)
    throws ProgramException
  {
    List resultado = null;
    try {
      Map parameters = CollectionFactory.createMap();
      parameters.put("componentCode", componentCode);
      parameters.put("packageCode", packageCode);
      resultado = select(this.entityManager, "package.component.by.component.code.and.package.name", parameters);
      if (resultado.isEmpty()) {
        throw ExceptionFactory.createProgramException(new StringBuilder().append("No se encuentra ningun componente con el codigo de componente ").append(componentCode).append("y el nombre de paquete ").append(packageCode).toString());
      }
    } catch (Exception ex) {
      logger.error("Excepcion en metodo obtenerComponenteEnPaquete - " + ex.getMessage(), ex);
      throw ExceptionFactory.createProgramException(new StringBuilder().append(ClassUtils.getShortName(PaqueteServiceEJB.class)).append(" - Se produjo una falla al intentar obtener la lista de PackageComponent").append(" - componentCode: ").append(componentCode).append("packageCode: ").append(packageCode).toString(), ex);
    }

    return (PackageComponent)resultado.get(0);
  }

  // Returns the first function with this code. An unknown code is thrown, caught and rethrown as
  // the generic ProgramException, so this method never returns null for a missing code.
  @Override
  public Function obtenerFuncion(String functionCode)
    throws ProgramException
  {
    List resultado = null;
    try {
      Map parameters = CollectionFactory.createMap();
      parameters.put("code", functionCode);
      resultado = select(this.entityManager, "function.search.by.code", parameters);
      if (resultado.isEmpty())
        throw ExceptionFactory.createProgramException(new StringBuilder().append("No se encuentra ninguna funcion con el codigo ").append(functionCode).toString());
    }
    catch (Exception ex) {
      logger.error("Excepcion en metodo obtenerFuncion - " + ex.getMessage(), ex);
      throw ExceptionFactory.createProgramException(new StringBuilder().append(ClassUtils.getShortName(PaqueteServiceEJB.class)).append(" - Se produjo una falla al intentar obtener la funcion solicitada").append(" - functionCode: ").append(functionCode).toString(), ex);
    }

    return (Function)resultado.get(0);
  }

  // Reads only the first row: the result is true when a row exists and its COMP_ID is not zero.
  // The code is bound as a parameter, and the statement is closed on both return paths.
  @Override
  public boolean controlarExistenciaComponente(String componentCode) throws SQLException, ProgramException, ServiceException {
    String query = "SELECT COMP_ID FROM COMPONENTES WHERE COMP_CODIGO = ?";
    PreparedStatement pstmt = new PreparedStatement(query, this.connectionString);
    pstmt.setString(1, componentCode);
    ResultSet results = pstmt.executeQuery();
    if ((results.next()) && (results.getLong("COMP_ID") != 0L)) {
      pstmt.close();
      return true;
    }
    pstmt.close();
    return false;
  }

  // Same pattern as the component check, against the functions table and FUNC_ID.
  @Override
  public boolean controlarExistenciaFuncion(String functionCode) throws SQLException, ProgramException, ServiceException {
    String query = "SELECT FUNC_ID FROM FUNCIONES WHERE FUNC_CODIGO = ?";
    PreparedStatement pstmt = new PreparedStatement(query, this.connectionString);
    pstmt.setString(1, functionCode);
    ResultSet results = pstmt.executeQuery();
    if ((results.next()) && (results.getLong("FUNC_ID") != 0L)) {
      pstmt.close();
      return true;
    }
    pstmt.close();
    return false;
  }

  // Joins components to functions on the function's component id, so the result is true only when
  // a function with this code belongs to a component with this code.
  @Override
  public boolean controlarFuncionPerteneceComponente(String componentCode, String functionCode)
    throws SQLException, ProgramException, ServiceException
  {
    String query = "SELECT FUN.FUNC_ID FROM COMPONENTES AS COM, FUNCIONES AS FUN WHERE COM.COMP_ID = FUN.FUNC_COMP_ID AND COM.COMP_CODIGO = ? AND FUN.FUNC_CODIGO = ?";
    PreparedStatement pstmt = new PreparedStatement(query, this.connectionString);
    pstmt.setString(1, componentCode);
    pstmt.setString(2, functionCode);
    ResultSet results = pstmt.executeQuery();
    if ((results.next()) && (results.getLong("FUNC_ID") != 0L)) {
      pstmt.close();
      return true;
    }
    pstmt.close();
    return false;
  }
}
