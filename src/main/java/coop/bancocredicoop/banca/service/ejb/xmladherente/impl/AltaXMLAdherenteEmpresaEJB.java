/*
 * Stateless EJB that reads and edits a company adherent whose data is kept as XML in an
 * XMLAdherente record. Most methods load that record by id and turn its XML into an Adherente
 * graph with XMLConverter. Read methods then build lists of maps for selection combos; edit
 * methods change the graph, write it back as XML and store the record. Edits arrive as a flat map
 * whose key prefixes select the work. guardarDatosEmpresa applies accounts, operators, scheme
 * cleanup, administration functions, account permissions, signature schemes and non-administration
 * functions in that fixed order, each only when its trigger key holds non-empty text.
 * guardarCambiosBancaEmpresa instead edits the persisted Adherente entity, may rebuild signature
 * schemes through the injected company service, and records status changes on the XML record.
 */
package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;

import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.common.HashMapComparator;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.predicate.cuenta.AccountPredicateFactory;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.AccountBuilder;
import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl.AltaAdherenteEmpresaServiceLocal;
import coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl.EsquemaFirmaServiceTemplate;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.credicoop.banca.domain.location.Province;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;
import coop.credicoop.cbank.utils.converter.XMLConverter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Container-managed stateless bean exposed through both a remote and a local view. Helpers it
 * calls without declaring them come from AltaXMLAdherenteEJB or its ancestors, so their behaviour
 * is defined there. These include retrieveByPK, retrieveByBusinessPK, store, buildLimit,
 * getTipoAccion, loggerEJB, settings and retriever.
 */
@Stateless
@Remote(AltaXMLAdherenteEmpresaService.class)
@RemoteBinding(jndiBinding = "AltaXMLAdherenteEmpresaServiceEJB/remote")
@Local(AltaXMLAdherenteEmpresaServiceLocal.class)
@LocalBinding(jndiBinding = "AltaXMLAdherenteEmpresaServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class AltaXMLAdherenteEmpresaEJB extends AltaXMLAdherenteEJB implements
        AltaXMLAdherenteEmpresaService, AltaXMLAdherenteEmpresaServiceLocal
{
    /**
     * Entity manager for persistence unit A0. Every load and store in this bean goes through it,
     * and so does every event.save.
     */
    @PersistenceContext(unitName="A0")
    private EntityManager manager;

    private static final long serialVersionUID = 1L;
    private static Logger logger = Logger
            .getLogger(AltaXMLAdherenteEmpresaEJB.class);

    /**
     * Company adherent service injected by its local JNDI name. Only guardarCambiosBancaEmpresa
     * uses it, to create signature schemes after the old ones have been cleared.
     */
    @EJB(mappedName = "AltaAdherenteEmpresaServiceEJB/local")
    private AltaAdherenteEmpresaServiceLocal altaAdherenteEmpresa;
    
    /**
     * Obtiene los operadores firmantes (desde ARCO) y no firmantes del adherente.
     * 
     * @param idXml
     *            id del XML del adherente.
     * @return Map con las listas "operadores_firmantes" y "operadores_no_firmantes"
     */
    @Override
    public Map getOperadores(String idXml, Map loggerMap) throws Exception
    {
        // The log event is saved only after the XML has been stored. If any step throws, the
        // exception is logged and rethrown and the event is not saved.
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("xml-adherente-id", idXml);
        Map operadoresMap = CollectionFactory.createMap();
        
        String executorName = "XMLAdherenteEJB.getOperadores";
        try
        {
            logger.info("Obteniendo operadores del adherente [" + idXml + "]........");
            // Long.decode also accepts hexadecimal and octal forms, so an id written with a
            // leading 0, such as 010, is read as 8 and not 10.
            XMLAdherente xmlAdherente = retrieveByPK (manager, XMLAdherente.class, Long.decode(idXml));
            Adherente adherente = (Adherente) XMLConverter.getInstance ().generateFromXML (xmlAdherente.getXml ());
            logger.info("Obteniendo operadores del adherente [" + idXml + "]........Buscando Operadores en ARCO");
            // Signatories are looked up from the adherent's linked accounts only, so accounts that
            // are not linked play no part in this list.
            List operadoresFirmantes = getOperadoresARCO(adherente.obtainLinkedAccounts(), event);
            logger.info("Obteniendo operadores del adherente [" + idXml + "]........Verificando operadores que ya no estan en ARCO");
            // Runs before the non-signatory list is read. Any change it makes to adherente is
            // therefore already visible to obtainOperadoresNoFirmantes and is included when the
            // graph is serialised below.
            revisarOperadoresQueYaNoEstanEnArco(adherente, operadoresFirmantes);
            logger.info("Obteniendo operadores del adherente [" + idXml + "]........Obteniendo operadores no firmantes");
            List operadoresNoFirmantes = adherente.obtainOperadoresNoFirmantes();	
            // The caller reads the two lists by these exact key names. The signatory list is the
            // one returned by the lookup and is not read again from adherente.
            operadoresMap.put("operadores_firmantes", operadoresFirmantes);
            operadoresMap.put("operadores_no_firmantes", operadoresNoFirmantes);
            // Actualizamos los cambios realizados por la búsqueda de los operadores nuevos.
            xmlAdherente.setXml (XMLConverter.getInstance().convertToXML(adherente));
            // Storing here persists the rewritten XML within this call, so this read-style method
            // still changes the record.
            store (manager, xmlAdherente);
            
            event.save (manager);
            logger.info("Obteniendo operadores del adherente [" + idXml + "]........[OK]");
            return operadoresMap;
        }
        catch (Exception ex)
        {
            logger.error("Obteniendo operadores del adherente [" + idXml + "]........[FAIL]" + " ERROR: " + ex.getMessage(), ex);
            throw ex;
        }
    }
    
    /**
     * Obtiene los operadores firmantes activos del adherente para un combo.
     * El id de cada operador es su tipo y número de documento y si es firmante,
     * separados por '_'.
     * 
     * @param idXml
     *            id del XML del adherente.
     * @return Lista de mapas con "id" y "description"
     */
    @Override
    public List getOperadoresForCombo (String idXml, Map loggerMap) throws Exception {
        String executorName = "XMLAdherenteEJB.getOperadoresForCombo";
        try
        {
        	// The XML is parsed again on each call and never stored back, so the combo reflects
        	// the record as it was last saved.
        	XMLAdherente xmlAdherente = retrieveByPK (manager, XMLAdherente.class, Long.decode(idXml));
            Adherente adherente = (Adherente) XMLConverter.getInstance ().generateFromXML (xmlAdherente.getXml ());
            List resultado = new LinkedList ();
            if (adherente.getOperadores () != null) {
                Iterator iter = adherente.getOperadores ().iterator ();
    		    while (iter.hasNext ()) {
    		        Operador op = (Operador) iter.next ();
    		        // Si no es operador firmante no lo muestro.
    		        if ((op.getActive () == null) && (op.getIsSignatory ())) {
        		        Map operador = CollectionFactory.createMap ();
                        operador.put ("id", op.getTipoDoc ().getBusinessPK () + "_"
                                + op.getNroDoc () + "_" + op.getIsSignatory ().toString());
                        operador.put ("description", op.getNroDoc () + " - "
                                + op.getLastName () + ", " + op.getName ());
                        resultado.add (operador);
                        
    		        }
                }
            }
            // Rows are ordered by their description entry with HashMapComparator; the LinkedList
            // is sorted in place before it is returned.
            Collections.sort(resultado, new HashMapComparator("description"));
            return resultado;
        }
        catch (Exception ex)
        {
            logger.error("", ex);
            throw ex;
        }
    }
    
    /**
     * Builds the account-by-operator grid over linked accounts and credit cards. For each account
     * it adds one row per operator whose getActive() is null, then one row with blank operator
     * fields. With 2 accounts and 3 operators, 2 of them active, the result has 2 x (2 + 1) = 6
     * rows. Rows are ordered by numero_cuenta, and nothing is stored back.
     */
    @Override
    public List getCuentasOperadores (String idXmlAdherente, Map loggerMap) throws Exception {
        String executorName = "XMLAdherenteEJB.getCuentasOperadores";
        try
        {
        	XMLAdherente xmlAdherente = retrieveByPK (manager, XMLAdherente.class, Long.decode(idXmlAdherente));
            ArrayList cuentasOperadores = new ArrayList ();
            Adherente adherente = (Adherente) XMLConverter.getInstance ().generateFromXML (xmlAdherente.getXml ());
            Set cuentas = adherente.obtainLinkedAccounts();
            Set tarjetas = adherente.obtainCreditCards();
            // Credit cards are merged into the linked-account set so they get the same rows.
            // Because it is a Set, an element that is already present is not added twice.
            cuentas.addAll(tarjetas);
            Set operadores = adherente.getOperadores ();
            Iterator iter = cuentas.iterator ();
            while (iter.hasNext ()) {
                Account cuenta = (Account) iter.next ();
                String numero_cuenta = cuenta.getNumeroCuenta();		        
                // numero_cuenta_full puts the short description before the number, e.g. short
                // description X and number 123 give "X 123".
                String numero_cuenta_full = cuenta.getShortDescription() + " " + numero_cuenta;
                
                Iterator iterator = operadores.iterator ();
                while (iterator.hasNext ()) {
                    Operador operador = (Operador) iterator.next ();
                    if (operador.getActive() == null) {
                        Map h = CollectionFactory.createMap ();
                        String tipoDoc = operador.getTipoDoc ().getBusinessPK ();
                        String numeroDoc = operador.getNroDoc ();
                        String provDoc = operador.getProvinciaEmisora ().getBusinessPK ();
                        h.put ("numero_cuenta_full", numero_cuenta_full);
                        h.put ("numero_cuenta", numero_cuenta);
                        h.put ("tipo_documento", tipoDoc);
                        h.put ("numero_documento", numeroDoc);
                        h.put ("emisor_documento", provDoc);
                        h.put ("tipo_cuenta", cuenta.getType());
                    	StringBuffer operatorName = new StringBuffer();
                        // Missing name parts are dropped rather than printed. Last name Perez and
                        // name Juan give "Perez, Juan"; a null last name gives just "Juan"; both
                        // null give an empty string.
                        operatorName.append (operador.getLastName() != null ? operador.getLastName() + ", " : "");
                        operatorName.append (operador.getName() != null ? operador.getName() : "");
                        // nombre joins the document type, number and issuing province keys before
                        // the person's name, e.g. "T 123 P - Perez, Juan".
                        h.put ("nombre", tipoDoc + " " + numeroDoc + " " + provDoc + " - " + operatorName.toString ());
                        cuentasOperadores.add (h);
                    }
                }
                // Agregamos el caso sin operador:
                Map h = CollectionFactory.createMap ();
                // This trailing row lets each account be chosen with no operator. Its operator
                // fields hold empty strings rather than being absent, so every key is present in
                // every row.
                h.put ("numero_cuenta_full", numero_cuenta_full);
                h.put ("numero_cuenta", numero_cuenta);
                h.put ("tipo_cuenta", cuenta.getType());
                h.put ("tipo_documento", "");
                h.put ("numero_documento", "");
                h.put ("emisor_documento", "");
                h.put ("numero_cuenta_full", numero_cuenta_full);
                h.put ("nombre", "");
                cuentasOperadores.add (h);
            }
            // Sorting by numero_cuenta puts rows with the same account number next to each other,
            // the blank-operator row included, whatever order the sets were iterated in.
            Collections.sort(cuentasOperadores, new HashMapComparator("numero_cuenta"));
            return cuentasOperadores;
        }
        catch (Exception ex)
        {
            logger.error("", ex);
            throw ex;
        }
    }

    /**
     * Returns true when no two scheme lines have the same operator set, and false when two do or
     * when the input is an empty string. Lines are split on '%' and fields on '@'. Fields 0 and 1,
     * the action and limit in guardarEsquemasFirma, are ignored; fields from index 2 on form the
     * set. For example, "new@100@A_1@B_2%new@200@B_2@A_1" gives {A_1, B_2} twice, so the result is
     * false, because neither order nor limit matters.
     */
    @Override
    public boolean validarEsquemaFirmas(String schemas, Map loggerMap) throws Exception {
        String msg = "Validando esquema de firmas";
        boolean ret = false;
        // An empty string means the account has no schemes; the method then returns false without
        // parsing anything.
        if (!schemas.equals("")) {
            ret = true;
            String executorName = "XMLAdherenteEJB.validarEsquemaFirmas";
            try
            {
                String[] lineas_esquema = schemas.split("%");
                List esquemas = new LinkedList();
                for (int i=0; i<lineas_esquema.length; i++) {
                    String[] campos_esquema = lineas_esquema[i].split("@");
                    Set esquema = CollectionFactory.createSet();
                    // Each line becomes a Set, so repeated entries collapse: x@y@A_1@A_1 counts
                    // the same as x@y@A_1. String.split also drops trailing empty fields, so a
                    // line ending in @ adds no empty entry.
                    for (int j=2; j<campos_esquema.length; j++) {
                        esquema.add(campos_esquema[j]);
                    }
                    esquemas.add(esquema);
                }
                
                for (int i=0; i<esquemas.size(); i++) {
                    Set esquema = (HashSet) esquemas.get(i);
                    // Every pair i < j is compared once. A match sets ret to false and the loops
                    // keep running, so the outcome does not depend on which pair matches first.
                    for (int j=i+1; j<esquemas.size(); j++) {
                        Set esquema_a_comparar = (HashSet) esquemas.get(j);
                        if (esquema.equals(esquema_a_comparar)) {
                            logger.info(msg + ".............[ OK ]\n" + " [false]");
                            ret = false;
                        }
                    }
                }
                logger.info(msg + ".............[ OK ]\n" + " [true]");
                return ret;
            }
            catch (Exception ex)
            {
                logger.error("", ex);
                throw ex;
            }
        } else {
            logger.info(msg + " - Cuenta sin esquema de firmas");
        }
        return ret;
    }

    
    /**
     * Obtiene los operadores firmantes y los esquemas de firma de una cuenta
     * del adherente. 
     * 
     * @param idXml id del XML almacenado para el adherente.
     * @param numero_cuenta String
     * @param tipo_cuenta String 
     * @return Map con las listas "operadores" y "esquemas"
     */
    @Override
    public Map getOperadoresFirmantesYEsquemasPorCuenta(String idXml, String numero_cuenta, String tipo_cuenta, Map loggerMap) throws Exception
    {
        String executorName = "XMLAdherenteEJB.getOperadoresFirmantesYEsquemasPorCuenta";
        Map operadoresFirmantesYEsquemasPorCuenta;
        operadoresFirmantesYEsquemasPorCuenta = CollectionFactory.createMap();
        try {
            XMLAdherente xmlAdherente = retrieveByPK (manager, XMLAdherente.class, Long.decode(idXml));
            Adherente adherente = (Adherente) XMLConverter.getInstance ().generateFromXML (xmlAdherente.getXml ());
            
            // The transient account is only a search key by number and type. findAccount returns
            // the adherent's own account that matches it.
            Account account = AccountBuilder.newInstance().withNumeroCuenta(numero_cuenta).withType(tipo_cuenta).buildTransient();
            
            Account cuenta = adherente.findAccount(AccountPredicateFactory.makeHasAccount(account));
            
            // Signatory operators are looked up with the transient key account, while the schemes
            // below are read from the resolved account cuenta.
            List operadoresFirmantesDeLaCuenta = obtenerOperadoresFirmantesPorCuenta(account, adherente);
            
            List esquemasDeLaCuenta = obtenerEsquemasPorCuenta(cuenta, adherente);
            
            // The caller reads the result by the keys operadores and esquemas; nothing is stored
            // back to the record.
            operadoresFirmantesYEsquemasPorCuenta.put("operadores", operadoresFirmantesDeLaCuenta);
            operadoresFirmantesYEsquemasPorCuenta.put("esquemas", esquemasDeLaCuenta);
            
        } catch (Exception ex) {
            logger.error("", ex);
            throw ex;
        }
        
        return operadoresFirmantesYEsquemasPorCuenta;
    }
    
    /**
     * Normalises schemes on every account returned by getAccounts, not only the linked ones, then
     * serialises and stores the graph. If any account throws, the exception propagates and nothing
     * is stored. No transaction log event is written here.
     */
    @Override
    public void normalizarEsquemaFirmas(String idXML, Map loggerMap) throws Exception {
        String executorName = "normalizarEsquemaFirmas";
        try
        {
            XMLAdherente xmlAdherente = retrieveByPK (manager, XMLAdherente.class, Long.decode(idXML));
            Adherente adherente = (Adherente) XMLConverter.getInstance ().generateFromXML (xmlAdherente.getXml ());
            
            Set cuentas = adherente.getAccounts();
            
            Iterator itCuentas = cuentas.iterator();
            while (itCuentas.hasNext()) {
                Account cuenta = (Account) itCuentas.next();
                normalizarEsquemasDeFirmaPorCuenta(cuenta);
            }
            
            xmlAdherente.setXml (XMLConverter.getInstance ().convertToXML (adherente));
            store(manager, xmlAdherente);
        }
        catch (Exception ex)
        {
            logger.error("", ex);
            throw ex;
        }
    }
    
    
    /**
     * Método que setea como deshabilitados aquellos esquemas de firma que no corresponden
     * por cambio en cantidad de firmantes.
     * @param cuenta
     * @throws Exception
     */
    private void normalizarEsquemasDeFirmaPorCuenta(Account cuenta) throws Exception {
        // Checks the schemes selected by makeHasActiveSignatureSchemes. For each one, the highest
        // forma de operar among its signatory operators is compared with the number of
        // signatories; if it is larger, the scheme is disabled and expires today. Two operators
        // whose forma strings end in 1 and 3 give a maximum of 3, which exceeds 2, so the scheme
        // is disabled. Endings 1 and 2 leave it enabled.
        Long maxFormaOperar = new Long(0L);
        try {
            Set esquemasFirma = cuenta.findSignatureSchemes(AccountPredicateFactory.makeHasActiveSignatureSchemes());
            
            if (!CollectionUtils.isEmpty(esquemasFirma)) {
                Iterator it = esquemasFirma.iterator();
                while(it.hasNext()) {
                    SignatureScheme esquema = (SignatureScheme) it.next();
                    Set operadores = esquema.getSignatoryOperators();
                    Iterator itOper = operadores.iterator();
                    while(itOper.hasNext()) {
                        // Obtengo el formar de operar de cada Operador el cual es un número
                        Operador oper = (Operador) itOper.next();
                        // An empty forma string is skipped and does not raise the maximum, but
                        // that operator still counts toward operadores.size().
                        String formaOperar = formaDeOperarPorCuenta(oper, cuenta, null);
                        // Only the last character is read as the number, so values are limited to
                        // 0-9, and a final character that is not a digit throws
                        // NumberFormatException.
                        if (!"".equals(formaOperar)) {
                            //Me quedo con el último dígito que es el formar de operar
                            Long formaOperarNro = new Long(formaOperar.substring(formaOperar.length() - 1)); 
                            // Si la forma de operar es mayor a la actual me quedo con ese valor como Forma de Operar 
                            // máxima que tiene la cuenta.
                            if (formaOperarNro.compareTo(maxFormaOperar) > 0) {
                                maxFormaOperar = formaOperarNro;
                            }
                        }
                    }
                    // Si la forma de operar máxima supera la cantidad de operadores firmantes
                    // del esquema, el esquema se deshabilita.
                    if (maxFormaOperar.compareTo(new Long(operadores.size())) > 0) {
                        esquema.setEnabled(new Boolean(false));
                        esquema.setExpirationDate(DateUtils.getToday());
                    }
                    // Resetea la forma de operar máxima para el siguiente esquema
                    maxFormaOperar = new Long(0L);
                }
            }
        } catch (NumberFormatException ex) {
            // A bad forma value aborts the whole normalisation. The exception is rethrown, so
            // normalizarEsquemaFirmas stores nothing.
            logger.error("Excepcion convirtiendo a Long la forma de opearr en metodo normalizarEsquemasDeFirma", ex);
            throw ex;
        } catch (Exception ex) {
            logger.error("Excepcion en el metodo normalizarEsquemasDeFirma invocando a formaDeOperarPorCuenta", ex);
            throw ex;
        }
    }
    
    
    /**
     * Obtiene una lista con las cuentas vinculadas del adherente. Retorna mapas con los campos 
     * "id" y "description" donde el id representa al numero de cuenta, el minimo de operadores
     * en el esquema y el tipo de cuenta, para poder distinguir las cuentas a la hora de volverlas
     * a consultar.
     * 
     * @param idXml id del xml del adherente
     * @return lista de mapas cada uno con los datos de una cuenta.
     */
    @Override
    public List getCuentasVinculadasCombo(String idXml, Map loggerMap) throws Exception
    {
        // Each row's id joins account number, minimum operators and type with '_'; number 123,
        // minimum 2 and type 1 give 123_2_1. guardarEsquemasFirma reads parts 0 and 2 of a
        // cuenta_esquema value split the same way. The description is "<description> - <number>".
        // Only linked accounts are listed, and rows are sorted by description.
        String executorName = "XMLAdherenteEJB.getCuentasVinculadasCombo";
        try
        {
            XMLAdherente xmlAdherente = retrieveByPK (manager, XMLAdherente.class, Long.decode(idXml));
            Adherente adherente = (Adherente) XMLConverter.getInstance ().generateFromXML (xmlAdherente.getXml ());
            Set cuentas = adherente.obtainLinkedAccounts ();
            List resultado = new LinkedList ();
            if (cuentas != null) {
                Iterator iter = cuentas.iterator ();
                while (iter.hasNext ()) {
                    Account cuenta = (Account) iter.next ();
                    Map h = CollectionFactory.createMap ();
                    h.put ("description", cuenta.getDescription () + " - " + cuenta.getNumeroCuenta ());
                    h.put ("id", cuenta.getNumeroCuenta () + "_" +
                            cuenta.getMinOperatorsInSchema().toString() + "_" + cuenta.getType ());
                    resultado.add (h);
                }
            }
            Collections.sort(resultado, new HashMapComparator("description"));
            return resultado;
        }
        catch (Exception ex)
        {
            logger.error("", ex);
            throw ex;
        }
    }
    
    /**
     * Obtiene los operadores activos del adherente para un combo. El id de cada
     * operador es tipo_documento_numero_documento_restringido.
     */
    @Override
    public List getOperadoresForComboConRestricciones (String idXml, Map loggerMap) throws Exception {
        // Unlike getOperadoresForCombo, every operator whose getActive() is null is listed,
        // signatory or not. The third id part is the result of hasRestrictions, written "true" or
        // "false", e.g. X_123_false.
        List resultado = new LinkedList ();
        String executorName = "XMLAdherenteEJB.getOperadoresForComboConRestricciones";
        try
        {
        	XMLAdherente xmlAdherente = retrieveByPK (manager, XMLAdherente.class, Long.decode(idXml));
            Adherente adherente = (Adherente) XMLConverter.getInstance ().generateFromXML (xmlAdherente.getXml ());
            boolean restringido = false;
            if (adherente.getOperadores () != null) {
                Iterator iter = adherente.getOperadores ().iterator ();
                while (iter.hasNext ()) {
                    Operador op = (Operador) iter.next ();
                    if (op.getActive () == null) {
                        restringido = hasRestrictions (op);
                        Map operador = CollectionFactory.createMap ();
                        operador.put ("id", op.getTipoDoc ().getBusinessPK () + "_"
                                + op.getNroDoc () + "_" + String.valueOf (restringido));
                        operador.put ("description", op.getNroDoc () + " - "
                                + op.getLastName () + ", " + op.getName ());
                        resultado.add (operador);
                    }
                }
            }
            Collections.sort(resultado, new HashMapComparator("description"));
            return resultado;
        }
        catch (Exception ex)
        {
            logger.error("", ex);
            throw ex;
        }
    }
    
    /**
     * Each section runs only when its trigger key is present and its text is non-empty, and the
     * order matters. Accounts come first, so later lookups by number and type find accounts added
     * in this call. actualizarEsquemas follows guardarOperadores. The graph is changed only in
     * memory; callers serialise and store it.
     */
    private void guardarDatosEmpresa(Map datos, Adherente adherente, TransactionLogEvent event) throws Exception {
        String msg = "Adherente EMPRESA. Inicio almacenamiento de datos especificos";
        logger.info(msg);
        // agregarCuentas returns "number_type" strings taken from the vincular_ keys, i.e. the
        // accounts that are now linked.
        if ( (datos.get("agregar_cuenta") != null) && 
                (!datos.get("agregar_cuenta").toString().equals("")) ) {
            // Agregamos las cuentas
            Collection nuevasCuentas = agregarCuentas(datos, adherente);
            
            // Habilitamos las cuentas de los operadores
            Map newAdherenteToHashMapAtributosCtaEmpresa = new HashMap();            
            // Si el adherente es de tipo Empresa basta con habilitar cuentas de operadoras existentes
            if (adherente.isEmpresa()) {
                // Habilitamos las cuentas de los operadores
                Map adherenteToHashMapAtributosCtaEmpresa = adherenteToHashMapAtributosCtaEmpresa(adherente);
                
                // si es de tipo empresa, verifico que los operadores y las cuentas a las cuales
                // van a tener permisos sean parte de la nueva adherencion
                Iterator keys = adherenteToHashMapAtributosCtaEmpresa.keySet().iterator();
                // For a company, each existing permission key is kept only if its value is "true"
                // and the predicate finds a newly linked account for it. Every other permission is
                // left out of the map, and guardarAtributosCuentas below leaves it disabled.
                while (keys.hasNext()) {
                    final String cuentaOperador = (String) keys.next();
                    
                    boolean adhesionAdherenteValida = org.apache.commons.collections.CollectionUtils.exists(nuevasCuentas, new Predicate() {
                        @Override
                        public boolean evaluate(Object cuentaAsociada) {
                            // The predicate matches when the account number occurs anywhere in the
                            // permission key and the key's last '_' part equals the account type.
                            // For example, key opera_123_T_9_P_1 matches linked account 123_1.
                            String[] cuentaAsociadaTipoCuenta = ((String) cuentaAsociada).split("_");
                            return ((cuentaOperador.lastIndexOf(cuentaAsociadaTipoCuenta[0]) != -1) 
                                && (cuentaOperador.substring(cuentaOperador.lastIndexOf("_") + 1).equals(cuentaAsociadaTipoCuenta[1])));
                        }
                    });
                    if (adhesionAdherenteValida && "true".equals(adherenteToHashMapAtributosCtaEmpresa.get(cuentaOperador))) {
                        newAdherenteToHashMapAtributosCtaEmpresa.put(cuentaOperador, adherenteToHashMapAtributosCtaEmpresa.get(cuentaOperador));
                    }
                }
            } else {
                // Si el adherente no es empresa, debe habilitarse a él como nuevo operador y dar
                // de alta las cuentas vinculadas.
                Iterator iterNuevasCuentas = nuevasCuentas.iterator();
                while (iterNuevasCuentas.hasNext()) {
                    String nuevaCuenta = (String) iterNuevasCuentas.next();
                    String[] cuentaTipoCuenta = nuevaCuenta.split("_");
                    // For an adherent that is not a company, the adherent itself gets both
                    // consulta_ and opera_ on each newly linked account. New account 123_1,
                    // document type T and number 9 yield keys consulta_123_T_9_1 and
                    // opera_123_T_9_1, each set to "true".
                    String cuentaAdherente = cuentaTipoCuenta[0] + "_" + 
                        adherente.getTipoDoc().getBusinessPK() + "_" + adherente.getNroDoc() +
                        "_" + cuentaTipoCuenta[1];
                    newAdherenteToHashMapAtributosCtaEmpresa.put("consulta_" + cuentaAdherente, "true");
                    newAdherenteToHashMapAtributosCtaEmpresa.put("opera_" + cuentaAdherente, "true");
                }
            }
            // guardarAtributosCuentas first disables every operator account, so only the entries
            // in this derived map end up enabled.
            guardarAtributosCuentas(newAdherenteToHashMapAtributosCtaEmpresa, adherente, event);
        }
        
        // Obtenemos los operadores que ya se encuentran en ARCO y los dados de alta antes como no firmantes listos para transformalos en firmantes
        if ( (datos.get("agregar_operadores") != null) && 
                (!datos.get("agregar_operadores").toString().equals("")) ) {
            // Obtenemos los operadores
        	guardarOperadores(datos, adherente, event);
            // Runs right after guardarOperadores, so it judges each operator by the active and
            // signatory values that method has just set.
            actualizarEsquemas(adherente);
        }
        
        // Agregamos funciones de administración por operador
        if ( (datos.get("agregar_funciones_administracion") != null) && 
                (!datos.get("agregar_funciones_administracion").toString().equals("")) ) {
            guardarFuncionesDeAdministracion(datos, adherente);
        }
       
        // Agregamos los atributos de las cuentas por operador
        if ( (datos.get("agregar_atributos_cuentas") != null) && 
                (!datos.get("agregar_atributos_cuentas").toString().equals("")) ) {
        	
             // When agregar_cuenta is also set, this second call disables operator accounts again.
             // The permissions enabled by the earlier call stay enabled only if datos lists them
             // too.
             guardarAtributosCuentas(datos, adherente, event);
        }
        
        // Agregamos el/los esquemas de firma de cada cuenta
        if ( (datos.get("agregar_esquema") != null) && 
        		(!datos.get("agregar_esquema").toString().equals("")) ) {
             // Schemes are written after operators are saved, so the operators named in scheme
             // lines are already on the adherent when obtainOperadorByDocument looks them up.
             guardarEsquemasFirma(datos, adherente);
        }
        
        // Agregamos funciones no adminsitrativas con sus limites para cada operador
        if ( (datos.get("agregar_funciones_no_administracion") != null) && 
                (!datos.get("agregar_funciones_no_administracion").toString().equals("")) ) {
            guardarAtributosOperador(datos, adherente);
        }
        
        msg = "Adherente EMPRESA. Fin almacenamiento de datos especificos";
        logger.info(msg + ".............[ OK ]\n");        
    }
    
    /**
     * Applies the common data through the inherited guardarDatosComunes, then exclusive accounts
     * when agregar_cuenta_exclusiva is non-empty, then the company sections. Finally it serialises
     * the graph back into the XML record and stores it. The event is saved in finally on both
     * success and failure; on failure the error message is logged into it first.
     */
    @Override
    public void guardarAdherente(Map datos, String idXmlAdherente, Map loggerMap) throws Exception {
        TransactionLogEvent event = null;
        try {
        	event = loggerEJB.getTransactionLogEvent(loggerMap);
            XMLAdherente xmlAdherente = null;
            // new Long parses the id as plain decimal, unlike the Long.decode used by the read
            // methods.
            xmlAdherente = retrieveByPK(manager, XMLAdherente.class, new Long(idXmlAdherente));
            Adherente adherente = null;
        
            adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
            super.guardarDatosComunes(datos, xmlAdherente, adherente);
            
            // Agregamos las cuentas exclusivas
            if ( (datos.get("agregar_cuenta_exclusiva") != null) && 
                    (!datos.get("agregar_cuenta_exclusiva").toString().equals("")) ) {
                guardarCuentasExclusivas(datos, adherente);
            }
        
            guardarDatosEmpresa(datos, adherente, event);
            
            xmlAdherente.setXml(XMLConverter.getInstance().convertToXML(adherente));
            store(manager, xmlAdherente);
        }
        catch(Exception ex) {
        	event.log("error", ex.getMessage());
            logger.error("", ex);
            throw ex;
        } finally {
        	event.save (manager);
        }
    }

    /**
     * Runs the same save sequence as the three-argument overload, then returns
     * adherenteToHashMapByStep for the given step. That map is built from the graph after it has
     * been stored.
     */
    @Override
    public Map guardarAdherente(Map datos, String idXmlAdherente, String step, Map loggerMap) throws Exception {
    	TransactionLogEvent event = null;
    	String executorName = this.getClass().toString() + "guardarAdherente";
    	
    	try {
    		event = loggerEJB.getTransactionLogEvent(loggerMap);
    		
    		XMLAdherente xmlAdherente = null;
    		xmlAdherente = retrieveByPK (manager, XMLAdherente.class, new Long(idXmlAdherente));
            Adherente adherente = null;
            
    		adherente = (Adherente) XMLConverter.getInstance().generateFromXML(xmlAdherente.getXml());
    		super.guardarDatosComunes(datos, xmlAdherente, adherente);
           
            // Agregamos las cuentas exclusivas
            if ( (datos.get("agregar_cuenta_exclusiva") != null) && 
                    (!datos.get("agregar_cuenta_exclusiva").toString().equals("")) ) {
                guardarCuentasExclusivas(datos, adherente);
            }
        
    		guardarDatosEmpresa(datos, adherente, event);
            xmlAdherente.setXml(XMLConverter.getInstance().convertToXML(adherente));
        	store(manager, xmlAdherente);
        
    		Map result;
        
    		result = adherenteToHashMapByStep( adherente, step);
    		return result;
    	}
    	catch(Exception ex) {
    		event.log("error", ex.getMessage());
    		logger.error("", ex);
    		throw ex;
    	} finally {
    		event.save(manager);
    	}
    }
    
    /**
     * Each "cuenta_<type>_<number>" key adds or refreshes one account, and its value gives the
     * minimum operators in the scheme. Each "vincular_<number>_<type>" key is returned as
     * "<number>_<type>". The number has the form bank-branch-number, with one '/' removed before
     * splitting: cuenta_1_191-005-0123456/7 gives bank 191, branch 005 and number 01234567. Type
     * and number must not contain '_', since the key is split on it.
     */
    private Collection agregarCuentas(Map datos, Adherente adherente) throws Exception {
        // Primero las expiro, luego les pongo active = null y en caso de que alguna no vuelva
        // (fue eliminada del empresa) entonces nunca se reencedera, pues tendrà expiration date.
        adherente.expireAccounts();
        Collection nuevasCuentas = CollectionFactory.createCollection();
        
        Iterator iter = datos.keySet().iterator ();
        while (iter.hasNext ()) {
            String key = (String) iter.next ();
            if (key.startsWith("cuenta_")) {
                String[] cuenta = key.split("_");
                String[] numero = cuenta[2].replaceFirst("/", "").split("-");
                String forma_operar = datos.get(key).toString ();  // forma de operar
                // The lookup uses the raw number, '/' included, while the parts set on a new
                // account come from the cleaned copy.
                Account account = adherente.obtainAccountByNumberAndType(cuenta[2], cuenta[1]);
                
                //La cuenta es nueva y hay que setear el número de operadores mínimo.
                if (account == null) {
                    account = new Account ();
                    // The minimum operators is set only for a new account; an existing account
                    // keeps its own value and the key's value is ignored. Short.decode reads a
                    // leading 0 as octal, so "08" throws NumberFormatException.
                    account.setMinOperatorsInSchema(Short.decode(forma_operar));
                    
                    account.setBank(numero[0]);
                    account.setSucursal(numero[1]);
                    account.setNumber(numero[2]);
                    account.setType(cuenta[1]);
                    
                    //Seteamos el tipo de moneda de acuerdo al id de cuenta
                    Currency moneda;
                    // The dollar type codes (PKConstants CA U$S and CC U$S) are dollar accounts, savings and current. The
                    // other codes are peso: "1" savings, "0" current, and anything else is treated
                    // as a credit card.
                    if (!cuenta[1].equals(PKConstants.TIPO_CUENTA_CAJA_AHORRO_US) && !cuenta[1].equals(PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE_US))
                    {
                        // The currency entity is loaded by business key because its symbol goes
                        // into the descriptions, such as "Caja Ahorro " plus the symbol and the
                        // short description "CA" plus the symbol.
                        moneda = retrieveByBusinessPK(manager, Currency.class, PKConstants.CURRENCY_PESO_PK);
                        if (cuenta[1].equals(PKConstants.TIPO_CUENTA_CAJA_AHORRO))
                        {
                            account.setDescription("Caja Ahorro " + moneda.getSymbol());
                            account.setShortDescription("CA" + moneda.getSymbol());
                        }
                        else if (cuenta[1].equals(PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE))
                        {
                            account.setDescription("Cuenta Corriente " + moneda.getSymbol());
                            account.setShortDescription("CC" + moneda.getSymbol());
                        }
                        else // caso de tarjetas de credito
                        {
                            account.setDescription("Tarjeta de Credito");
                            account.setShortDescription("TC");
                        }
                    }
                    else
                    {
                        moneda = retrieveByBusinessPK(manager, Currency.class, PKConstants.CURRENCY_DOLAR_PK);
                        if (cuenta[1].equals(PKConstants.TIPO_CUENTA_CAJA_AHORRO_US))
                        {
                            account.setDescription("Caja Ahorro " + moneda.getSymbol());
                            account.setShortDescription("CA" + moneda.getSymbol());
                        }
                        else
                        {
                            account.setDescription("Cuenta Corriente " + moneda.getSymbol());
                            account.setShortDescription("CC" + moneda.getSymbol());
                        }
                    }
                    account.setCurrency(moneda);
                } else {
                	// Reactivamos la cuenta si fue borrada como operador.
                	account.setActive(null);
                }
                
                // Si se modifico el tipo de vinculación de la cuenta, el orden
                // de prioridad tiene que ser nulo.
                account.setPriorityOrder(null);
                // Verifico si esta vinculada.
                if (datos.get("vincular_"+cuenta[2]+"_"+cuenta[1]) != null)
                {
                    // An account counts as linked when a vincular_<number>_<type> key exists at
                    // all, whatever its value, even an empty string.
                    account.setLinked(new Boolean(true));
                } else {
                    account.setLinked(new Boolean(false));
                }
                // Si hay información sobre el orden de prioridad para la cuenta, lo agrego
                if (datos.get("orden_"+cuenta[2]+"_"+cuenta[1]) != null &&
                        !datos.get("orden_"+cuenta[2]+"_"+cuenta[1]).toString().equals("")) {
                    // A non-empty orden_<number>_<type> value replaces the null priority set just
                    // above. It is read with Short.decode, so a leading 0 means octal.
                    account.setPriorityOrder(
                            Short.decode(datos.get("orden_"+cuenta[2]+"_"+cuenta[1]).toString()));
                }
                
                // Agrego la cuenta al adherente.
                adherente.addAccount(account);
                // getLinked() cannot be null here because both branches above set it.
                logger.info("Agregando cuenta[" + account.getNumeroCuenta() + "]. "
                        + "?Vinculada? [" + account.getLinked().toString() + "]" 
                        + ".............[ OK ]\n");
                
            } else if (key.startsWith("vincular_")) {
                // Only the suffix after vincular_ is kept; guardarDatosEmpresa splits it on '_'
                // into number and type.
                nuevasCuentas.add(key.substring("vincular_".length()));
            }
        }
        return nuevasCuentas;
    }
    
    /**
     * Disables every operator, then re-enables or creates the ones sent. Signatories come from
     * operador_firmante_ keys with a non-blank value; non-signatories come from the "operadores"
     * text. The "operadores" lines are processed second and always set isSignatory to false, so an
     * operator named in both ends up as a non-signatory.
     */
    private void guardarOperadores(Map datos, Adherente adherente, TransactionLogEvent event) throws Exception {
        Set keys = datos.keySet ();
        //Deshabilitamos todos los operadores.
        adherente.disableOperators();
        Iterator iter = keys.iterator ();
        while (iter.hasNext ()) {
            String key = iter.next ().toString ();
            // Obtenemos los operadores que ya se encuentran en ARCO y los dados de alta antes como no firmantes listos para transformalos en firmantes
            if (key.startsWith("operador_firmante_") && (!datos.get(key).toString().trim().equals(""))) {
                Operador operador;
                // The key carries the fields in order after the prefix:
                // operador_firmante_T_123_Juan_Perez_P_20123 gives type T, number 123, name Juan,
                // last name Perez, province P and cuil 20123. A name containing '_' shifts every
                // later field.
                String[] operador_data = key.split("_");
                String tDoc = operador_data[2];
                String nDoc = operador_data[3];
                String nombre = operador_data[4];
                String apellido = operador_data[5];
                String provinciaDoc = operador_data[6];
                String cuil = operador_data[7];
                // Operators are matched by document type and number only. A new one gets its type
                // and province entities loaded by business key, and its initial status from
                // settings for PKConstants.ACCION_ALTA_ADHERENTE_SIGUIENTE.
                operador = adherente.obtainOperadorByDocument(tDoc, nDoc);
                if (operador == null) {
                    operador = new Operador ();
                    TipoDocumento tipoDocumento = retrieveByBusinessPK(manager, TipoDocumento.class, tDoc);
                    operador.setTipoDoc(tipoDocumento);
                    operador.setNroDoc(nDoc);
                    operador.setName(nombre);
                    operador.setLastName(apellido);
                    operador.setCreationDate (Calendar.getInstance ().getTime ());
                    Province provincia = retrieveByBusinessPK(manager, Province.class, provinciaDoc);
                    operador.setProvinciaEmisora (provincia);
                    logger.info(LOG_HEAD + "Allocating Default \"FunctionOperator\" at Operador"
                        + " id=" + operador.getId() + ", NroDoc=" + operador.getNroDoc());
                    // Seteo el estado inicial con el estado que tendra el adherente.
                    operador.setStatus(settings.obtenerEstadoOperador(getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_SIGUIENTE)));
                } else {
                	// An existing operator is reactivated by clearing active; its name, last name
                	// and province stay as they were. isSignatory, adherent and cuil are set below
                	// for both new and existing operators.
                	operador.setActive(null);
                }
                operador.setIsSignatory(new Boolean(true));
                operador.setAdherente(adherente);
                operador.setCuilt(cuil);
                
                // Daily limits are replaced, not merged. The set is emptied, then refilled from
                // keys that start with operador_limite_ and end with <tDoc>_<nDoc>. The third '_'
                // part is decoded as a Long and a non-blank value is parsed as the amount. For
                // example, operador_limite_7_T_123 with value 500 adds a limit built from 7 and
                // 500 for operator T 123.
                operador.setDailyAmountLimits(CollectionFactory.createSet());
                //Seteamos los límites que opere por medio de interfaz
                Iterator iterator = keys.iterator();
                while (iterator.hasNext()) {
                    String element = iterator.next().toString();
                    if (element.startsWith("operador_limite_") && element.endsWith(tDoc+"_"+nDoc)) {
                        String[] limite_data = element.split("_");
                        if ((datos.get(element) != null) && (!datos.get(element).toString().trim().equals(""))) {
                            operador.addDailyAmountLimit(buildLimit(
                                    PKConstants.LIMITE_DIARIO_POR_OPERADOR, 
                                    Long.decode(limite_data[2]),
                                    NumberFormaterCBK.parse(datos.get(element).toString())));
                        }
                    }
                }
                adherente.addOperador(operador);
                logger.info("Agregando operador firmante[" + operador.getName() + "]" + ".............[ OK ]\n");
                
            }
        }
        // In the non-signatory text, lines are split on '%' and fields on '@'. Field 0 is the
        // document type, 1 the number, 2 the name and 6 the last name. Fields 3 up to the
        // next-to-last are limits written "<id>_<amount>". For example,
        // T@123@Juan@1_500@2_300@x@Perez adds limits with ids 1 and 2 for amounts 500 and 300,
        // skips x because it has no '_', and sets last name Perez.
        if ( (datos.get("operadores") != null) && 
                (!datos.get("operadores").toString().equals("")) ) {
            String[] operadores_linea  = datos.get("operadores").toString().split("%");
            for (int i=0; i<operadores_linea.length; i++) {
                String[] operador_campos =  operadores_linea[i].split("@");
                String tDoc = operador_campos[0];
                String nDoc = operador_campos[1];
                String nombre = operador_campos[2];
                String apellido = operador_campos[6];
                Operador operador = adherente.obtainOperadorByDocument(tDoc, nDoc);
                if (operador == null) {
                    operador = new Operador ();
                    operador.setNroDoc(nDoc);
                    operador.setCreationDate(Calendar.getInstance().getTime());
                    // Si el operador no existe, seteo el estado inicial con el estado que tendra el adherente.
                    operador.setStatus(settings.obtenerEstadoOperador(getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_SIGUIENTE)));	
                    logger.info(LOG_HEAD + "Allocating Default \"FunctionOperator\" at Operador"
                        + " id=" + operador.getId() + ", NroDoc=" + operador.getNroDoc());
                }
                // Applies to new and existing operators alike, so every listed operator ends up
                // active and non-signatory. Unlike the signatory branch, name and last name are
                // overwritten even for an existing operator.
                operador.setActive(null);
                operador.setName(nombre);
                operador.setLastName(apellido);
                operador.setIsSignatory(new Boolean(false));
                operador.setTipoDoc(retrieveByBusinessPK(manager, TipoDocumento.class ,tDoc));
                // Every non-signatory operator gets the Province whose business key is "00",
                // loaded through retriever.retrieveFullObject, whatever province it had before.
                operador.setProvinciaEmisora((Province) retriever.retrieveFullObject(retrieveByBusinessPK(manager, Province.class, "00")));
                
                operador.setDailyAmountLimits(CollectionFactory.createSet());
                //Seteamos los limites si vienen en la linea del operador
                if (operador_campos.length - 4 > 0)
                {
                //agrego todos los limites
                    for (int j = 3; j < (operador_campos.length - 1); j++)
                    {
                        // Field 6 is read above, so any line that reaches here has at least 7
                        // fields. Entries without '_' are skipped, and the last field is never
                        // read as a limit.
                        String[] datos_limite = operador_campos[j].split("_");
                        if (datos_limite.length > 1) {
                            operador.addDailyAmountLimit(
                                buildLimit(PKConstants.LIMITE_DIARIO_POR_OPERADOR, Long.decode (datos_limite[0]),
                                NumberFormaterCBK.parse (datos_limite[1])));
                        }
                    }
                }
                adherente.addOperador(operador);
                logger.info("Agregando operador no firmante[" + operador.getName() + "]" + ".............[ OK ]\n");
            }
        }
    }
    
    /**
     * Quita de todos los esquemas de firma a los operadores inactivos o no firmantes.
     * 
     * @param adherente
     */
    private void actualizarEsquemas(Adherente adherente) {
        // Active signatories are passed over with continue. Every other operator, inactive
        // signatories included, is handed together with the adherent to
        // eliminarOperadorDeTodosLosEsquemasEnDondeAparece. A null operator set is left alone.
        Set operadores = adherente.getOperadores ();
        if (operadores != null) {
            Iterator iter = operadores.iterator ();
            while (iter.hasNext ()) {
                Operador operador = (Operador) iter.next ();
                if ((operador.getActive () == null) && (operador.getIsSignatory ())) {
                    continue;
                }
                eliminarOperadorDeTodosLosEsquemasEnDondeAparece(adherente, operador);
            }
        }
    }
    
    /**
     * operador_administrador_ names the operator being edited as "<tDoc>_<nDoc>..."; only its
     * first two parts are used. Profiles are validated before anything changes. tipoVista
     * "funciones" replaces the operator's functions from individual keys, and "perfiles" rebuilds
     * them from profiles. When the value has fewer than two parts and isOperatorChange is not
     * "true" in any case, the adherent's minimum profiles are checked instead.
     */
    private void guardarFuncionesDeAdministracion(Map datos, Adherente adherente) throws Exception {
        String datosOperadorString = datos.get("operador_administrador_").toString();
        if ((datosOperadorString != null) && (datosOperadorString.split("_").length >= 2)) {
            String[] datos_operador = datosOperadorString.split("_");
            Operador operador = adherente.obtainOperadorByDocument(datos_operador[0], datos_operador[1]);
            
            if (operador.getAdherente() == null) {
                operador.setAdherente(adherente);
            }
            
            Set keys = datos.keySet();
            //bandera para no validar permisos si upload
            boolean validarMinimos = datos.get( "validarPerfilesMinimosOperadores" ) != null;
            String[] perfiles = getPerfiles(datos);
            validarPerfiles(perfiles, operador, validarMinimos);
            if (perfiles != null) {
                if (datos.get("tipoVista").equals("funciones")) {
                    // The function set is emptied first, so functions not sent in this request are
                    // dropped. Every datos key is offered to the helper, which decides which ones
                    // apply.
                    operador.setFunctionsOperator(CollectionFactory.createSet());
                    Iterator iter = keys.iterator();
                    while (iter.hasNext()) {
                        String key = iter.next().toString();
                        //Agregamos las funciones que tenga el operador
                        agregarFuncionesAdministracionYLimitesAOperador(datos, operador, key, perfiles);
                    }
                }
                if (datos.get("tipoVista").equals("perfiles")) {
                    actualizarFuncionesDePerfiles(adherente, operador, Boolean.TRUE, perfiles);
                }
                adherente.addOperador(operador);
            }
        } else if (!Boolean.valueOf(datos.get("isOperatorChange").toString())){
            validateMinimumProfiles(adherente);
        }
    }
    
    /**
     * Permission keys have the form "<consulta|opera>_<number>_<tDoc>_<nDoc>_<province>_<type>";
     * opera_123_T_9_P_1 is account 123 of type 1 for operator T 9 issued by P. All operator
     * accounts are disabled first. Each key then enables its pair, clears its expiration and sets
     * readable for consulta_ or writable for opera_. Flags are only ever switched on here, so an
     * existing pair keeps any true flag it had.
     */
    private void guardarAtributosCuentas(Map datos, Adherente adherente, TransactionLogEvent event) throws Exception {
        adherente.disableOperatorsAccounts();
        Iterator iter = datos.keySet().iterator();
        
        while ( iter.hasNext() ) {
            String key = iter.next().toString ();
            if ( key.startsWith("consulta_") || key.startsWith("opera_") ) {
                String[] datos_atributo = key.split("_");
                Operador operador = adherente.findOperador(datos_atributo[2], datos_atributo[3], datos_atributo[4]);
                OperatorAccounts oa = operador.getAccountByNumberAndType(datos_atributo[1], datos_atributo[5]);
                boolean isNew = false;
                // A missing pair is created with all flags false and tied to the adherent's
                // account of that number and type. Through isNew, it is added to the operator only
                // once, after its setup.
                if (oa == null) {
                    Account cuenta = adherente.obtainAccountByNumberAndType(datos_atributo[1], datos_atributo[5]);
                    oa = new OperatorAccounts ();
                    oa.setAccount(cuenta);
                    oa.setIsReadable(new Boolean(false));
                    oa.setIsSignatory(new Boolean(false));
                    oa.setIsWritable(new Boolean(false));
                    logger.info("Agregando cuenta [" + cuenta.getNumeroCuenta() + "] a operador [" + operador.getName() + "]"+ ".............[ OK ]\n");
                    isNew = true;
                }
                oa.setEnabled(new Boolean(true));
                oa.setExpirationDate(null);
                if (key.startsWith("consulta_")) {
                    oa.setIsReadable(new Boolean(true));
                } else { //si viene en el key opera.
                    oa.setIsWritable(new Boolean (true));
                }
                
                //Si es firmante le asigno la forma de operar dentro de cada cuenta a la cual es operador
                if (operador.getIsSignatory()) {
                    // For signatory operators, a non-empty forma de operar for this account marks
                    // the pair as signatory and stores the string as its schema composition. An
                    // empty result leaves both unchanged.
                    String formaDeOperarPorCuenta = formaDeOperarPorCuenta(operador,oa.getAccount(), event);
                    if (!formaDeOperarPorCuenta.equals("")) {
                        oa.setIsSignatory(new Boolean(true));
                        oa.setSchemaComposition(formaDeOperarPorCuenta);
                    }
                }
                oa.setOperator(operador);
                if (isNew) {
                	operador.addOperatorAccount(oa);
                }
            }
        }
    }
    
    /**
     * Recibe un Map con los datos correspondientes al esquema de firma
     * y el adherente. Crea y guarda los esquemas para una cuenta del 
     * adherente.
     * 
     * @param datos
     * @param adherente
     * @throws Exception
     */
    private void guardarEsquemasFirma(Map datos, Adherente adherente) throws Exception {
        // cuenta_esquema is split on '_', with part 0 the account number and part 2 the type.
        // esquema_firma holds lines split on '%', each "<action>@<limit>@<tDoc>_<nDoc>@...". The
        // account's final scheme set is its already expired schemes plus what the lines produce.
        // setSignatureSchemes replaces the whole set, so an active scheme that is not sent again
        // is dropped.
        Set<SignatureScheme> esquemas = new HashSet<SignatureScheme>();
        if (  (datos.get("esquema_firma") != null) && 
                (!datos.get("esquema_firma").toString().equals("")) ) {
            String[] datos_cuenta = datos.get("cuenta_esquema").toString().split("_");
            String accountByNumber = datos_cuenta[0];
            String[] lineas_esquema = datos.get("esquema_firma").toString().split("%");
            
            Account account = AccountBuilder.newInstance().withNumeroCuenta(accountByNumber).withType(datos_cuenta[2]).buildTransient();
            
            Account cuenta = adherente.findAccount(AccountPredicateFactory.makeHasAccount(account));
            
            //Si ya tiene esquemas, conserva los que ya estan dados de baja.
            if (cuenta.getSignatureSchemes() != null && !cuenta.getSignatureSchemes().isEmpty())
            {
                Set<SignatureScheme> esquemasNoActivos = new HashSet<SignatureScheme>();
                for (SignatureScheme esquema : (Set<SignatureScheme>) cuenta.getSignatureSchemes())
                {
                    //los esquemas deshabilitados se reconocen por tener expiration date
                    if (esquema.getExpirationDate() != null)
                    {
                        esquemasNoActivos.add(esquema);
                    }
                }
                esquemas.addAll(esquemasNoActivos);
            }
            
            for (int i=0; i<lineas_esquema.length; i++) {
                String[] campos_esquema = lineas_esquema[i].split("@");
                
                if (campos_esquema.length > 0) {
                    String accion = campos_esquema[0];
                    String limite_ammount = campos_esquema[1];
                    // For example, "new@1000@T_1@T_2" creates an enabled scheme with operators T 1
                    // and T 2 and a limit of 1000 in the account's currency.
                    SignatureScheme esquema = new SignatureScheme();
                    
                    for (int j=2; j<campos_esquema.length; j++) {
                        String[] datos_operador = campos_esquema[j].split("_");
                        String operadorTipoDoc = datos_operador[0];
                        String operadorNroDoc = datos_operador[1];
                        
                        // The operator is found by document type and number only. The same object
                        // is added to the scheme and told it was added to, or removed from, the
                        // account's schemes.
                        Operador operador = adherente.obtainOperadorByDocument(operadorTipoDoc, operadorNroDoc);
                        // Agrego el operador al esquema de firma.
                        esquema.addSignatoryOperator(operador);
                        
                        // Si el esquema a borrar aun tiene el operador en los esquemas de otras categorias.
                        // no lo borro
                        if ( accion.equals("deleted") ) {
                            // For a deleted line, the operator is detached from the account only
                            // if no line whose action is not deleted lists the same type and
                            // number. Setting k to the length ends the outer search at the first
                            // match. With "deleted@@T_1@T_2%new@@T_2", T_1 is detached and T_2
                            // stays.
                            boolean aux = true;
                            for (int k=0; k < lineas_esquema.length; k++) {
                                String[] camposEsquemaCompara = lineas_esquema[k].split("@");
                                String accionCompara = camposEsquemaCompara[0];
                                if ( !(accionCompara.equals("deleted")) ) {
                                    for (int l=2; l<camposEsquemaCompara.length; l++) {
                                        String[] datosOperadorCompara = camposEsquemaCompara[l].split("_");
                                        if ( (datosOperadorCompara[0].equals(operadorTipoDoc)) && 
                                                (datosOperadorCompara[1].equals(operadorNroDoc)) ) {
                                            aux = false;
                                            k = lineas_esquema.length;
                                        }
                                    }
                                }
                            }
                            // Si el operador no figura en ningun otro esquema no borrado, lo quito del esquema de la cuenta.
                            if (aux) {
                                operador.delFromSignatureScheme (cuenta);
                            }
                        } else {
                            operador.addedToSignatureScheme(cuenta);
                        }
                    }
                    
                    //Agrega el límite por esquema de firmas 
                    Double ammoutLimitDouble = null;
                    // A blank limit adds no limit. A plain decimal value parses directly; any
                    // other value is parsed with the application locale and 2 decimals, and only
                    // the first failure is logged.
                    limite_ammount = limite_ammount.trim();
                    if (!limite_ammount.equals("")) {
                        try {
                            // Esto provoca el numberformat exception si el valor no viene
                            // en formato americano (1995.00)
                            ammoutLimitDouble = new Double(limite_ammount);
                        } catch(NumberFormatException e) {
                            // En ese caso lo parseamos con el locale de la aplicacion.
                            logger.error("", e);
                            ammoutLimitDouble = NumberFormaterCBK.parse(limite_ammount, Constants.APPLICATION_LOCALE, 2, 2);
                        }
                    }
                                        
                    if (ammoutLimitDouble != null) {
                        // The limit's currency is the account currency's business key, so a scheme
                        // limit is always in the currency of its own account.
                        Limit limite = buildLimit(
                                    PKConstants.LIMITE_POR_ESQUEMA_DE_FIRMAS, 
                                    cuenta.getCurrency().getBusinessPK(),
                                    ammoutLimitDouble);
                        esquema.addSchemeLimit(limite);
                    }
                       
                    // "new" adds the built scheme. "modified" adds the scheme already on the
                    // account, taking only the new limits, or the built scheme when the account
                    // has none matching. "deleted" adds a disabled copy that expires today. Any
                    // other action is ignored.
                    if (accion.equals("new")) {
                        // The operator loop above has already registered or detached operators for
                        // every action, including actions that these branches then ignore.
                        esquema.setEnabled(new Boolean(true));
                        esquemas.add(esquema);
                    } else if (accion.equals("modified")) {
                        esquema.setEnabled(new Boolean(true));
                        //Si el esquema ya existe para la cuenta le actualiza los limites
                        SignatureScheme esquemaCuenta = cuenta.buscarEsquemaFirma(esquema);
                        if (esquemaCuenta != null)
                        {
                            // Only the limits are copied onto the existing scheme; its operators
                            // and other fields stay as they were.
                            esquemaCuenta.setSchemeLimits(esquema.getSchemeLimits());
                        }
                        else
                        {
                            esquemaCuenta = esquema;
                        }
                        
                        esquemas.add(esquemaCuenta);
                        logger.info("Agregando esquema "  + " a cuenta [" + cuenta.getNumeroCuenta() + "]" + ".............[ OK ]\n");
                    } else if (accion.equals("deleted")) {
                        esquema.setEnabled(new Boolean(false));
                        esquema.setExpirationDate(DateUtils.getToday());
                        esquemas.add(esquema);
                        logger.info("Eliminando esquema "  + " a cuenta [" + cuenta.getNumeroCuenta() + "]" + ".............[ OK ]\n");
                    }
                }
            }
            // The account's scheme set is replaced as a whole by the collected HashSet, in which
            // schemes that are equal under SignatureScheme.equals appear once.
            cuenta.setSignatureSchemes(esquemas);
        }
    }
    
    /**
     * Works like guardarFuncionesDeAdministracion but for non-administration functions, with the
     * operator named by operador_no_administrador_ as "<tDoc>_<nDoc>...". No profile validation is
     * done. The "funciones" view clears those functions before re-adding them from the keys, and
     * the "perfiles" view rebuilds them with the flag FALSE. Nothing happens when the value is
     * empty or getPerfiles returns null.
     */
    private void guardarAtributosOperador(Map datos, Adherente adherente) throws Exception {
        String datosOperadorString = datos.get("operador_no_administrador_").toString();
        if ((datosOperadorString != null) && (!datosOperadorString.equals(""))) {
            String[] datos_operador = datosOperadorString.split("_");
            Operador operador = adherente.obtainOperadorByDocument(datos_operador[0], datos_operador[1]);
            Set keys = datos.keySet();
            String[] perfiles = getPerfiles(datos);
            if (perfiles != null) {
                if (datos.get("tipoVista").equals("funciones")) {
                    operador.cleanFuncionesNoAdministracion();
                    Iterator iter = keys.iterator();
                    while (iter.hasNext()) {
                        String key = iter.next().toString();
                        //Agregamos las funciones y los limites
                        agregarFuncionesNoAdministracionYLimitesAOperador(datos, operador, key, perfiles);
                    } 
                }
                if (datos.get("tipoVista").equals("perfiles")) {
                    actualizarFuncionesDePerfiles(adherente, operador, Boolean.FALSE, perfiles);
                }
                adherente.addOperador(operador);
            }
        }
    }

    /**
     * Unlike guardarAdherente, edits are applied to the persisted Adherente entity found by the
     * record's getAdherentId, not to a graph parsed from the XML; the XML is rewritten from that
     * entity afterwards. Runs in the caller's transaction or a new one. The event records the id
     * and the full input map, gets the error message on failure, and is saved in finally.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void guardarCambiosBancaEmpresa(String idXmlAdherente, Map datos, 
                                           Map loggerMap, String operadorInvolucrado,
                                           Map firmantesAnteriores) throws Exception
    {
        TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
        event.log("xml-adherente-id", idXmlAdherente);
        event.log("informacion-a-almacenar", datos);
        try {
            XMLAdherente xmlAdherente = retrieveByPK(manager, XMLAdherente.class, new Long(idXmlAdherente));
            Adherente adherente = retrieveByPK(manager, Adherente.class, xmlAdherente.getAdherentId());
        
            guardarDatosEmpresa(datos, adherente, event);
            
            String operadoresAgregar = (String) datos.get("agregar_operadores");
            // Rebuilding schemes needs agregar_operadores to be exactly "true", a stricter test
            // than guardarDatosEmpresa's non-empty check, and it also needs the map of previous
            // signatories.
            boolean altaOperadores = StringUtils.isNotBlank(operadoresAgregar) && operadoresAgregar.equals("true");
            if (altaOperadores && firmantesAnteriores != null) {
                // The new signatories are the current ones minus those keyed in
                // firmantesAnteriores.
                final List operadoresFirmantesNuevos = getOperadoresFirmantesNuevos(firmantesAnteriores, adherente);
                // The scheme rebuild runs only when new signatories are detected.
                if (operadoresFirmantesNuevos.size() > 0) {
                    logger.info("Se detectan cambios en la vinculacion de los operadores firmantes del Adherente: ["   + adherente.getId() + "]");
                    logger.info("Se tildaron los siguientes operadores para dar de alta sus esquemas: ");
                    for (Iterator itOperadoresFirmantesNuevos = operadoresFirmantesNuevos.iterator(); itOperadoresFirmantesNuevos.hasNext();) {
                           Operador operador = (Operador) itOperadoresFirmantesNuevos.next();
                           logger.info("Operador: " + operador.getDatosPrincipales());
                    }
                    logger.info("Invocando a la creacion de Esquemas de firma para las cuentas del adherente actual...");
                    
                    // Antes de dar de alta los nuevos operadores, elimino los esquemas anteriores.
                    eliminarEsquemasFirma(adherente);
                    // Called after eliminarEsquemasFirma has emptied every scheme set. It receives
                    // all accounts, all current signatories and the newly added signatories.
                    altaAdherenteEmpresa.crearEsquemasFirma(adherente.getAccounts(), adherente.obtainOperadoresFirmantes(), operadoresFirmantesNuevos);
                } else {
                    logger.info("No hay cambios en los operadores firmantes. No se realizan cambios en los esquemas de firma de las cuentas del adherente: [" + adherente.getId() + "]");
                }
            }
            
                
            // The entity is stored before the XML snapshot is taken, so the XML matches what was
            // stored.
            store(manager, adherente);
            
            // Two statuses are appended in this order, first from ACCION_ALTA_ADHERENTE_FINALIZAR
            // and then from ACCION_ALTA_ADHERENTE_AUTORIZAR, each resolved by settings for
            // operadorInvolucrado.
            TipoAccion actionPrevia = getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_FINALIZAR);
            xmlAdherente.addStatus(settings.obtenerEstado(actionPrevia, operadorInvolucrado));
            TipoAccion actionAutorizar = getTipoAccion(PKConstants.ACCION_ALTA_ADHERENTE_AUTORIZAR);
            xmlAdherente.addStatus(settings.obtenerEstado(actionAutorizar, operadorInvolucrado));

            xmlAdherente.setXml(XMLConverter.getInstance ().convertToXML(adherente));
            // The record is marked not blocked and takes the package id from the adherent's
            // contract and the type's business key, so those record fields match the entity.
            xmlAdherente.setBloqued(new Boolean(false));
            xmlAdherente.setPaqueteAdherente(adherente.getContract().get_package().getId());
            xmlAdherente.setTipoAdherente(adherente.getAdherentType().getBusinessPK());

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
     * Gives every account a fresh empty scheme set and does the same for each signatory's schemas.
     * The signatory list is read before the accounts are touched, and operators that are not
     * signatories keep their schemas.
     */
    private void eliminarEsquemasFirma(Adherente adherente) {
        List opFirmantes = adherente.obtainOperadoresFirmantes();
        for (Iterator accountIt = adherente.getAccounts().iterator(); accountIt.hasNext();) {
            Account account = (Account) accountIt.next();
            
            Set set = CollectionFactory.createSet();
            account.setSignatureSchemes(set);
        }
        
        for (Iterator opIt = opFirmantes.iterator(); opIt.hasNext();) {
            Operador operador = (Operador) opIt.next();
            Set schemas = CollectionFactory.createSet();
            operador.setSchemas(schemas);
            
        }
    }

    /**
     * Returns the current signatories that match no previous one. Only keys of
     * mapaFirmantesAnteriores that start with operador_firmante_ count; they are parsed as in
     * guardarOperadores for type (part 2), number (part 3) and province (part 6), and the values
     * are ignored. With current signatories A, B and C and previous keys for A and C, the result
     * is [B].
     */
    private List getOperadoresFirmantesNuevos(Map mapaFirmantesAnteriores, final Adherente adherente)
    {
        // Filtering works on this ArrayList copy, so the collection returned by
        // obtainOperadoresFirmantes is not modified.
        final List operadoresFirmantesNuevos = new ArrayList(adherente.obtainOperadoresFirmantes());
        for (Iterator itFirmantesAnteriores = mapaFirmantesAnteriores.keySet().iterator(); itFirmantesAnteriores.hasNext();) {
               final String claveFirmanteAnterior = (String) itFirmantesAnteriores.next();
               if ( StringUtils.isNotBlank(claveFirmanteAnterior) && claveFirmanteAnterior.startsWith("operador_firmante_")) {
                   final String[] partesClave = claveFirmanteAnterior.split("_");
                   final String tipoDocFirmanteAnterior = partesClave[2];
                   final String numDocFirmanteAnterior = partesClave[3];
                   final String pciaDocFirmanteAnterior = partesClave[6];
                   
                   // Elimino de la lista de operadores nuevos a aquellos que ya eran firmantes anteriormente.
                   org.apache.commons.collections.CollectionUtils.filter(operadoresFirmantesNuevos, new Predicate() {
                       @Override
                       public boolean evaluate(Object posibleFirmanteNuevo) {
                               // filter keeps the elements for which evaluate returns true, so an
                               // operator matching the previous key on type, number and province
                               // is removed.
                               return !EsquemaFirmaServiceTemplate.isMismoOperador((Operador)posibleFirmanteNuevo, tipoDocFirmanteAnterior, numDocFirmanteAnterior, pciaDocFirmanteAnterior);
                           }
                   });
               }
           }
           return operadoresFirmantesNuevos;
    }

}
