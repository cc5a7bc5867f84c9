package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Salesman;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.bank.AccountTypeEquivalence;
import com.dorberio.cbank.domain.bank.Sucursal;
import com.dorberio.cbank.domain.comex.ThirdPartyComexAccount;
import com.dorberio.cbank.domain.product.cuentas.ThirdPartyAccount;
import com.dorberio.cbank.framework.exceptions.DuplicateEntityException;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import coop.bancocredicoop.banca.service.ejb.connector.impl.MessageManagerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.product.impl.AccountServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesServiceLocal;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.dto.adherente.CuentaTerceroDTO;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Stateless session bean for adherent management: adherent lookup, document and
 * branch accessors, and the handling of third-party bank and comex accounts.
 */
@Stateless
@Remote(AdherenteService.class)
@RemoteBinding(jndiBinding="AdherenteServiceEJB/remote")
@Local(AdherenteServiceLocal.class)
@LocalBinding(jndiBinding="AdherenteServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class AdherenteEJB extends RegistroAuditoria implements AdherenteService, AdherenteServiceLocal {
    private static String LOG_HEAD = "bcclbiservices - ";
    private static Logger logger = Logger.getLogger(AdherenteEJB.class);

    @EJB(mappedName = "LoggerServiceEJB/local")
    private LoggerServiceLocal loggerEJB;

    @EJB(mappedName = "CommonQueriesServiceEJB/local")
    private CommonQueriesServiceLocal commonQueriesEJB;

    @EJB(mappedName = "AccountServiceEJB/local")
    private AccountServiceLocal accountEJB;

    @EJB(mappedName = "MessageManagerServiceEJB/local")
    private MessageManagerServiceLocal facadeManagerEJB;

    @PersistenceContext(unitName = "A0")
    private EntityManager manager;
	
    @Override
    public Adherente retreive(Long adherenteId, Map loggerMap) throws Exception {
        Adherente adherente = null;
        try {
            adherente = (Adherente) retrieveByPK(manager, Adherente.class, adherenteId);
        } catch (Exception e) {
            logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
            throw e;
        }
        return adherente;
    }

    @Override
    public void edit(Map cuenta, Map loggerMap) throws Exception {
    }

    @Override
    public void store(Map adherenteMap, Map loggerMap) throws Exception {
        try {
            Adherente adherente = new Adherente(adherenteMap);
            store(manager, adherente);
        } catch (Exception e) {
            logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
            throw e;
        }
    }

    public List getOperators(String id, Map loggerMap) throws Exception {
        List operatorList = null;
        try {
            Adherente adherente = (Adherente) retrieveByPK(manager, Adherente.class, Long.decode(id));
            operatorList = (List) adherente.getOperadores();
        } catch (Exception e) {
            logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
            throw e;
        }
        return operatorList;
    }

    @Override
    public String getDocType(String adherenteID, Map loggerMap) throws Exception {
        String tipoDocBusinessPK = null;
        try {
            Adherente adherente = (Adherente) retrieveByPK(manager, Adherente.class, Long.decode(adherenteID));
            tipoDocBusinessPK = adherente.getTipoDoc().getBusinessPK();
        } catch (Exception e) {
            logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
            throw e;
        }
        return tipoDocBusinessPK;
    }

    @Override
    public String getDocTypeSica(String adherenteID, Map loggerMap) throws Exception {
        String tipoDocSica = null;
        try {
            Adherente adherente = (Adherente) retrieveByPK(manager, Adherente.class, Long.decode(adherenteID));
            tipoDocSica = adherente.getTipoDoc().getIdSica();
        } catch (Exception e) {
            logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
            throw e;
        }
        return tipoDocSica;
    }


    @Override
    public String getDocNumber(String adherenteID, Map loggerMap) throws Exception {
        String adherentDocNumber = null;
        try {
            Adherente adherente = (Adherente) retrieveByPK(manager, Adherente.class, Long.decode(adherenteID));
            adherentDocNumber = adherente.getNroDoc();
        } catch (Exception e) {
            logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
            throw e;
        }
        return adherentDocNumber;
    }

    @Override
    public Sucursal getSucursal(Long adherenteID, Map loggerMap) throws Exception {
        Sucursal adhSucursal = null;
        try {
            Adherente adherente = (Adherente) retrieveByPK(manager, Adherente.class, adherenteID);
            adhSucursal = adherente.getSucursal();
        } catch (Exception e) {
            logger.error(LOG_HEAD + "Message Exception: " + e.getMessage(), e);
            throw e;
        }
        return adhSucursal;
    }

    @Override
    public Map getSalesman(String salesmanId, Map loggerMap) throws Exception {
        try {
            Salesman salesman = (Salesman) retrieveByBusinessPK(manager, Salesman.class, salesmanId);
			
            if (salesman == null) throw new ElementNotFoundException("Salesman with id " + salesmanId + " not found.", new ElementNotFoundException());
			
            return salesman.toHashMap();
        } catch (Exception e) {
            logger.error("", e);
            throw e;
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void setThirdPartyAccount(Long idAdherente, Map thirdPartyAccountMap, Map loggerMap)
        throws DuplicateEntityException,Exception
    {
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log ("adherente-id", idAdherente);
        event.log ("informacion-a-almacenar", thirdPartyAccountMap);
        event.log ("descripcion-proceso", "Agregando_Cuenta_Terceros_al_Adherente");

        String message = "";

        String documentNumber = (String) thirdPartyAccountMap.get("documentNumber");

        TipoDocumento documentType = null;

        if (!StringUtils.isEmpty(documentNumber)) {
            documentType =
                (TipoDocumento) retrieveByBusinessPK(manager, TipoDocumento.class,
                                                     (String) thirdPartyAccountMap.get("documentTypeBPK"));
        }

        thirdPartyAccountMap.put("documentTypeObject", documentType);

        ThirdPartyAccount thirdPartyAccount = new ThirdPartyAccount(thirdPartyAccountMap);

        message = "Searching Adherente id=" + idAdherente;
        Adherente adherente = (Adherente) retrieveByPK(manager,
                                                       Adherente.class,
                                                       idAdherente);
        logger.info(LOG_HEAD + message + ".............[ OK ]\n");
        if (adherente == null){
            logger.error(LOG_HEAD + "NOT FOUND Adherente id=" + idAdherente);
            message = "No se puede encontrar el Adherente id=" + idAdherente;
            throw new ElementNotFoundException(message, new Throwable());
        }

        boolean isNewAccount =
            thirdPartyAccount.getId() == null ? true : false;

        if (isNewAccount) {
            if (adherente.containsThirdPartyAccounts(thirdPartyAccount))
                throw new DuplicateEntityException("duplicated.third.party.account");

            // store the third party account
            message = "Inserting \"ThirdPartyAccount\" in Adherent id=" + idAdherente;
            store(manager, thirdPartyAccount);
            adherente.addThirdPartyAccount(thirdPartyAccount);
            store(manager, adherente);
            logger.info(LOG_HEAD + message + ".............[ OK ]\n");
        } else {
            Long idCuentaAEditar = new Long((String) thirdPartyAccountMap.get("id"));
            if (!esCuentaDelAdherente(adherente, idCuentaAEditar)) {
                logger.error(LOG_HEAD + "NOT FOUND ThirdPartyAccount id=" + idCuentaAEditar + " in Adherent id=" + idAdherente);
                message = "No se puede encontrar la Cuenta de Terceros id=" + idCuentaAEditar + " del Adherente id=" + idAdherente;
                throw new ElementNotFoundException(message, new Throwable());
            }

            String beneficaryType =
                thirdPartyAccountMap.get("beneficiaryType").toString();

            if (Integer.parseInt(beneficaryType) == 2)
                verificarCBUDuplicado(idAdherente, thirdPartyAccountMap);

            message = "Updating \"ThirdPartyAccount\" in Adherent id=" + idAdherente;
            ThirdPartyAccount tpa =
                (ThirdPartyAccount) retrieveByPK(manager, ThirdPartyAccount.class,
                                                 idCuentaAEditar);
            tpa.setState(thirdPartyAccountMap);
            store(manager, tpa);
            logger.info(LOG_HEAD + message + ".............[ OK ]\n");
        }

        message = "Doing the Commit of transaction in used DataBase";

        thirdPartyAccountMap.put("id", thirdPartyAccount.getId());

        thirdPartyAccountMap.put("description", "Cuenta_De_Terceros");
        event.log("informacion-a-almacenar", thirdPartyAccountMap);
        event.log ("descripcion-proceso", "Agregando_Cuenta_Terceros_al_Adherente");
        logger.info(LOG_HEAD + message + ".............[ OK ]\n");
        event.save(manager);
    }

    private boolean esCuentaDelAdherente(Adherente adherente, Long idCuenta) {
        Set cuentas = adherente.getThirdPartyAccounts();
        if (cuentas == null) {
            return false;
        }
        for (Iterator i = cuentas.iterator(); i.hasNext();) {
            ThirdPartyAccount cuenta = (ThirdPartyAccount) i.next();
            if (cuenta != null && String.valueOf(idCuenta).equals(String.valueOf(cuenta.getId()))) {
                return true;
            }
        }
        return false;
    }

    private void verificarCBUDuplicado(Long adherenteID, Map thirdPartyAccountMap) throws DuplicateEntityException, BusinessException {
        Collection thirdPartyAccountList = null;

        CuentaTerceroDTO cuentaTerceroDTO = new CuentaTerceroDTO();

        cuentaTerceroDTO.setIdAdh(adherenteID);
        cuentaTerceroDTO.setCbu("");
        cuentaTerceroDTO.setBeneficiario("");
        cuentaTerceroDTO.setNumeroCuenta("");
        cuentaTerceroDTO.setCuitl("");
        cuentaTerceroDTO.setLegajo("");

        thirdPartyAccountList = buscarCuentasTerceros(cuentaTerceroDTO);

        Long idCuentaAEditar = new Long((String) thirdPartyAccountMap.get("id"));
        String nroCBUAEditar = thirdPartyAccountMap.get("cbu").toString();

        for (Iterator iter = thirdPartyAccountList.iterator(); iter.hasNext();) {
            CuentaTerceroDTO cuentaTercero = (CuentaTerceroDTO) iter.next();

            if (cuentaTercero.getIdCtaTercero().equals(idCuentaAEditar) && (cuentaTercero.getCuenta() == null || !cuentaTercero.getCuenta().equals(nroCBUAEditar))) {
                for (Iterator iterator = thirdPartyAccountList.iterator(); iterator.hasNext();) {
                    CuentaTerceroDTO cuentas = (CuentaTerceroDTO) iterator.next();

                    if (!cuentas.getIdCtaTercero().equals(idCuentaAEditar) && StringUtils.isNotEmpty(cuentas.getCuenta()) && cuentas.getCuenta().equals(nroCBUAEditar)) {
                        throw new DuplicateEntityException("duplicated.third.party.account");
                    }
                }
            }
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void setThirdPartyComexAccount(Long idAdherente, Map thirdPartyComexAccountMap, Map loggerMap)
        throws DuplicateEntityException, Exception
    {
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("adherente-id", idAdherente);
        event.log("informacion-a-almacenar", thirdPartyComexAccountMap);
        event.log("descripcion-proceso", "Agregando_Cuenta_Terceros_Comex_al_Adherente");
        String message = "";
        thirdPartyComexAccountMap.put("adh_Id", idAdherente);
        try {
            message = "Searching Adherente id=" + idAdherente;
            Adherente adherente = (Adherente) retrieveByPK(manager,Adherente.class, idAdherente);

            logger.info(LOG_HEAD + message + ".............[ OK ]\n");
            if (adherente == null) {
                logger.error(LOG_HEAD + "NOT FOUND Adherente id=" + idAdherente);
                message = "No se puede encontrar el Adherente id=" + idAdherente;
                throw new ElementNotFoundException(message, new Throwable());
            }

            String accountId = (String) thirdPartyComexAccountMap.get("id");

            boolean isNewAccount =
                (accountId == null || accountId.isEmpty() || accountId.equals("0")) ? true
                                                                                    : false;

            if (isNewAccount) {
                ThirdPartyComexAccount thirdPartyComexAccount;
                thirdPartyComexAccount = new ThirdPartyComexAccount(thirdPartyComexAccountMap);
                message = "Verifica si ya existe iban:" + thirdPartyComexAccount.getBenefIban() + " \"ThirdPartyComexAccount\" in Adherent id=" + idAdherente;

                if (adherente.containsThirdPartyComexAccounts(thirdPartyComexAccount))
                    throw new DuplicateEntityException("duplicated.third.party.comex.account");

                // store the third party account
                message = "Inserting \"ThirdPartyComexAccount\" in Adherent id=" + idAdherente;
                logger.info(LOG_HEAD + message + ".............[ OK ]\n");
                store(manager, thirdPartyComexAccount);
                adherente.addThirdPartyComexAccount(thirdPartyComexAccount);
                thirdPartyComexAccountMap.put("id", thirdPartyComexAccount.getId());
                message =
                        "Doing the Commit of transaction in used DataBase - thirdParyComexAccount";
                 logger.info(LOG_HEAD + message + ".............[ OK ]\n");
                store(manager, adherente);
                message = "Doing the Commit of transaction in used DataBase - Adherente";
                 logger.info(LOG_HEAD + message + ".............[ OK ]\n");
            } else {
                ThirdPartyComexAccount thirdPartyComexAccount;
                thirdPartyComexAccount = (ThirdPartyComexAccount) retrieveByPK(manager,
                                                                               ThirdPartyComexAccount.class,
                                                                               new Long(accountId));
                thirdPartyComexAccount.setBenefIban((String) thirdPartyComexAccountMap.get("iban"));
                thirdPartyComexAccount.setBenefDenominacion((String) thirdPartyComexAccountMap.get("denominacion"));
                thirdPartyComexAccount.setBenefDomicilio((String) thirdPartyComexAccountMap.get("domicilio"));
                thirdPartyComexAccount.setBenefCiudad((String) thirdPartyComexAccountMap.get("ciudad"));

                String paisId = (String) thirdPartyComexAccountMap.get("paisId");
                if (paisId != null && !paisId.isEmpty()) {
                    thirdPartyComexAccount.setBenefPaisId(new Long(paisId));
                }

                thirdPartyComexAccount.setBancoBenefCodSwift((String)thirdPartyComexAccountMap.get("benBankSwift"));
                thirdPartyComexAccount.setBancoBenefNombre((String)thirdPartyComexAccountMap.get("benBankNombre"));
                thirdPartyComexAccount.setBancoBenefDomicilio((String)thirdPartyComexAccountMap.get("benBankDomicilio"));
                thirdPartyComexAccount.setBancoBenefCiudad((String)thirdPartyComexAccountMap.get("benBankCiudad"));

                paisId = (String)thirdPartyComexAccountMap.get("benBankPais");
                if(paisId != null && !paisId.isEmpty())
                    thirdPartyComexAccount.setBancoBenefPaisId(new Long(paisId));
                thirdPartyComexAccount.setBancoBenefCuentaEnInt((String)thirdPartyComexAccountMap.get("benBankCuenta"));
                thirdPartyComexAccount.setBancoBenefSucursal((String)thirdPartyComexAccountMap.get("benBankBranch"));
                thirdPartyComexAccount.setBancoBenefAba((String)thirdPartyComexAccountMap.get("benBankABA"));
                thirdPartyComexAccount.setBancoBenefBlz((String)thirdPartyComexAccountMap.get("benBankBLZ"));
                thirdPartyComexAccount.setBancoBenefAbiCab((String)thirdPartyComexAccountMap.get("benBankABI"));
                thirdPartyComexAccount.setBancoBenefSortCode((String)thirdPartyComexAccountMap.get("benBankSortCode"));
                thirdPartyComexAccount.setBancoIntermCodSwift((String)thirdPartyComexAccountMap.get("intBankSwift"));
                thirdPartyComexAccount.setBancoIntermNombre((String)thirdPartyComexAccountMap.get("intBankNombre"));
                thirdPartyComexAccount.setBancoIntermCiudad((String)thirdPartyComexAccountMap.get("intBankCiudad"));
                paisId = (String)thirdPartyComexAccountMap.get("intBankPais");
                if(paisId != null && !paisId.isEmpty())
                    thirdPartyComexAccount.setBancoIntermPaisId(new Long(paisId));
               thirdPartyComexAccount.setBancoIntermAba((String)thirdPartyComexAccountMap.get("intBankABA"));

                store(manager, thirdPartyComexAccount);

                message =
                        "Updating \"ThirdPartyComexAccount\" in Adherent id=" + idAdherente;
                logger.info(LOG_HEAD + message + ".............[ OK ]\n");
            }

            event.log("informacion-a-almacenar", thirdPartyComexAccountMap);
            event.log("descripcion-proceso",
                      "Agregando_Cuenta_Terceros_Comex_al_Adherente");

            logger.info(LOG_HEAD + message + ".............[ OK ]\n");
        } catch (DuplicateEntityException e) {
            event.log("error", e.getMessage());
            logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
            throw e;
        } catch (Exception e) {
            event.log("error", e.getMessage());
            logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
            throw new DuplicateEntityException(message);
        } finally {
            event.save(manager);
        }
    }

    /**
     * @return list of maps of the active "ThirdPartyAccount" of the adherent, sorted by beneficiary
     */
    @Override
    public List getThirdPartyAccounts(Long idAdherente, Map loggerMap)
        throws Exception
    {
        String message = "";
        List listThirdAccount = null;

        try {
            // first, search the adherente
            Adherente adherente = null;

            message = "Searchin all \"ThirdPartyAccount\" associated to Adherent id=" + idAdherente;
            adherente = (Adherente) retrieveByPK(manager,Adherente.class, idAdherente);
            logger.info(LOG_HEAD + message + ".............[ OK ]\n");
            if (adherente == null) {
                logger.error(LOG_HEAD + "NOT FOUND Adherente id=" + idAdherente);
                message = "No se puede encontrar el Adherente id=" + idAdherente;
                throw new ElementNotFoundException(message, new Throwable());
            }

            // get the list of third party accounts.
            Set thirdPartyAccountSet = adherente.getThirdPartyAccounts();
            listThirdAccount = new LinkedList();

            if ((thirdPartyAccountSet != null) && (thirdPartyAccountSet.size() > 0)) {
                // Iterate on the third party accounts associated to the
                // adherent owner.
                ThirdPartyAccount thirdPartyAccount;

                for (Iterator i = thirdPartyAccountSet.iterator(); i.hasNext();) {
                    thirdPartyAccount = (ThirdPartyAccount) i.next();

                    if (thirdPartyAccount.getFechaBaja() == null) {
                        Map cuentaMap = thirdPartyAccount.toHashMap();

                        cuentaMap.put("accountNumberWithFormat", "");

                        if (((String) cuentaMap.get("cbu")).equals("")) {
                            if (thirdPartyAccount.getAccountType() != null) {
                                AccountTypeEquivalence ate = accountEJB.searchAccountTypeBySystemCodeAndSystemName(thirdPartyAccount.getAccountType().toString(),
                                                                                                                   "SBL");
                                cuentaMap.put("accountTypeShortDesc",ate.getShortDescription()); 

                                if (!((String) cuentaMap.get("number")).equals("")){
                                    cuentaMap.put("accountNumberWithFormat", ate.getShortDescription()  + "-" + cuentaMap.get("bank") + "-" + cuentaMap.get("sucursal") +
                                                  "-" + ((String) cuentaMap.get("number")).substring(0,6) + "/" + ((String) cuentaMap.get("number")).substring(6)); 
                                }
                            }else{
                                cuentaMap.put("accountTypeShortDesc", ""); 
                                cuentaMap.put("accountNumberWithFormat", ""); 
                            }

                        } else {
                            cuentaMap.put("accountNumberWithFormat", cuentaMap.get("cbu")); 
                        }

                        listThirdAccount.add(cuentaMap);
                    }
                }

                if (listThirdAccount != null) {
                    logger.info("Found " + listThirdAccount.size() +
                            " \"ThirdPartyAccount\" associated to Adherent id=" +
                            idAdherente);
                } else {
                    logger.info("NOT Found \"ThirdPartyAccount\" associated to Adherent id=" +
                            idAdherente);
                }
            } else{
                logger.info("NOT Found \"ThirdPartyAccount\" associated to Adherent id=" + idAdherente);
            }


            message = "Doing the Commit of transaction in used DataBase";
             logger.info(LOG_HEAD + message + ".............[ OK ]\n");

            // sort the accounts by beneficiary
             Collections.sort(listThirdAccount, new HashMapComparator("beneficiary"));
        } catch (Exception e) {
            logger.error(LOG_HEAD + message + ".............[ FAIL ]\n", e);
            throw e;
        }

        return listThirdAccount;
    }
}
