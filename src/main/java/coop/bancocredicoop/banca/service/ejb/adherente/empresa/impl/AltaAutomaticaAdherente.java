/*
 * Builds the parts of an automatically enrolled company adherent: linked accounts from BUP account
 * rows, credit-card accounts, currency and descriptions per account type, the initial adherent
 * state, the main address, adhesion pricing on the contract, the XML record with its authorized
 * status, and second-factor records for signing operators. The protected methods are the entry
 * points, and the private helpers are reached only through them, for example crearCuentas calling
 * filtrarCuentasAdherente, sucursalHabilitadaParaVincularCuenta and then crearCuenta, which calls
 * asignarMoneda. Reference rows are loaded with retrieveByBusinessPK from RegistroAuditoria, using
 * the caller's EntityManager. The only shared state is a static list of branch codes and the
 * logger.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl;

import com.dorberio.cbank.domain.address.Domicilio;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Adhesion;
import com.dorberio.cbank.domain.adherente.EstadoAdherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.bank.AccountTypeEquivalence;
import com.dorberio.cbank.domain.bank.Sucursal;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoEstado;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.domain.segundofactor.SegundoFactor;
import coop.bancocredicoop.service.segundofactor.impl.SegundoFactorService;
import coop.bancocredicoop.service.segundofactor.impl.SegundoFactorServiceLocal;
import coop.credicoop.banca.domain.location.Province;
import coop.credicoop.cbank.domain.xmladherente.EstadoXMLAdherente;
import coop.credicoop.cbank.domain.xmladherente.XMLAdherente;
import coop.credicoop.cbank.utils.converter.XMLConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class AltaAutomaticaAdherente extends RegistroAuditoria{
    Logger logger = Logger.getLogger(      AltaAutomaticaAdherente.class);
    /**
     * Branch codes whose accounts are never linked. Each BUP account's branch is zero-padded to
     * three digits before it is compared with this list. The list is filled once in the static
     * block and only read after that.
     */
    private static final List<String> sucursalesCasaCentral = new ArrayList<String>();
    static {
        sucursalesCasaCentral.add("099");
        sucursalesCasaCentral.add("102");
        sucursalesCasaCentral.add("110");
        sucursalesCasaCentral.add("400");
    }
    
    /**
     * Creates one linked Account for each BUP row that passes the state and segment filter and
     * whose branch is not excluded, and adds it to the adherent. Each row must hold "sucursal",
     * "tipoCuenta", "nroCuenta" and "formaOperar" as strings. tipoCuenta and nroCuenta must parse
     * as longs and formaOperar as a short; otherwise the exception is logged and rethrown.
     */
    protected boolean crearCuentas(EntityManager manager,List<Map<String,Object>> cuentasBUP,Adherente adherente, String estadoHabilitacionAdherente, Sucursal sucursalAdherente, 
            AccountTypeEquivalence tipoCuentaAdherente, String numeroCuentaAdherente) throws Exception {
        try{
	        for (Map<String,Object> cuentaBUP: cuentasBUP){
	            String sucursal = (String)cuentaBUP.get("sucursal");
	            String tipoCuenta = (String)cuentaBUP.get("tipoCuenta");
	            String numeroCuenta = (String)cuentaBUP.get("nroCuenta");
	            String formaOperar = (String)cuentaBUP.get("formaOperar");
	            // Priority 1 marks only the row that matches the contract's own account. Every
	            // other row gets null, and so does every row when sucursalAdherente is null.
	            Short prioridad = (short)1;
                if (sucursalAdherente != null){
                    // The comparison uses raw strings. The BUP type must equal the system code
                    // left-padded to four digits, so system code "1" must appear as "0001". Branch
                    // and number must match exactly, so "0456" does not match "456".
                    if (!sucursal.equals(sucursalAdherente.getCode()) || !tipoCuenta.equals(StringUtils.leftPad(tipoCuentaAdherente.getSystemCode(), 4, "0")) || !numeroCuenta.equals(numeroCuentaAdherente)){
                        prioridad = null;
                    }                
                }else{
                    prioridad = null;
                }
	            // "cta_misc19" is optional. When it is absent, crearCuenta leaves the
	            // employee-account field unset.
	            String cuentaEmpleado=(String)cuentaBUP.get("cta_misc19");
	            // new Long(tipoCuenta) drops leading zeros, so "0001" becomes 1 for the filter and
	            // "1" for the type stored on the account in the next call.
	            if (filtrarCuentasAdherente(new Long(tipoCuenta),new Long(numeroCuenta), estadoHabilitacionAdherente)){
	                // The branch is padded to three digits before the exclusion check, so a BUP
	                // branch "99" is treated as "099" and skipped.
	                if (sucursalHabilitadaParaVincularCuenta(StringUtils.leftPad(sucursal, 3, "0"))){
	                    Account account=crearCuenta(manager,PKConstants.BANCO_CREDICOOP_ENTITY_CODE,sucursal,new Long(tipoCuenta).toString(),numeroCuenta,Short.decode(formaOperar),prioridad, cuentaEmpleado);
	                    adherente.addAccount(account);
	                }
	            }
	        }
	        // The result reflects the adherent's account collection after the loop: false when it
	        // is null or empty.
	        return ((adherente.getAccounts() != null) && (!adherente.getAccounts().isEmpty()));
        }catch(Exception ex){
            logger.error("Exception en metodo crearCuentas - " + ex.getMessage(), ex);
            throw ex;
        }
    }
    
    /**
     * Assembles a linked Account with an empty signature-scheme set and the operating form as the
     * minimum number of operators. Currency and descriptions come from asignarMoneda. When
     * cuentaEmpleado is present, it must parse as a short.
     */
    private Account crearCuenta(EntityManager manager, String banco,String sucursal,String tipoCuenta, String numeroCuenta, Short formaOperar,Short prioridad, String cuentaEmpleado){
        Account cuenta=new Account();
        cuenta.setBank(banco);
        cuenta.setSucursal(sucursal);
        cuenta.setNumber(numeroCuenta);
        cuenta.setType(tipoCuenta);
        cuenta.setLinked(new Boolean(true));
        cuenta.setSignatureSchemes(CollectionFactory.createSet());
        cuenta.setMinOperatorsInSchema(formaOperar);
        cuenta.setPriorityOrder(prioridad);
        asignarMoneda(manager,cuenta,tipoCuenta);
        if (cuentaEmpleado != null){
            cuenta.setCuentaEmpleado(new Short(cuentaEmpleado));
        }
        return cuenta;
    }
    
    /**
     * Crea una cuenta de tarjeta de credito por cada tarjeta recibida y la agrega al adherente
     * @param manager
     * @param adherente
     * @param tarjetasBUP
     * @throws Exception
     */
    protected void crearTarjetasCabal(EntityManager manager, Adherente adherente, List<Map<String,Object>> tarjetasBUP) throws Exception{
        // Each card row becomes a linked account of type "3" with a minimum of one operator. Bank,
        // branch and number are copied from the map unchecked, and no priority or signature-scheme
        // set is assigned.
        for (Map<String,Object> tarjeta:tarjetasBUP){
            Account cuenta=new Account();
            cuenta.setBank((String)tarjeta.get("banco"));
            cuenta.setSucursal((String)tarjeta.get("sucursal"));
            cuenta.setNumber((String)tarjeta.get("nroCuenta"));
            cuenta.setType("3");
            asignarMoneda(manager,cuenta,"3");
            cuenta.setLinked(new Boolean(true));
            cuenta.setMinOperatorsInSchema(Short.decode("1"));
            adherente.addAccount(cuenta);
        }
    }
    
    /**
     * Asigna las monedas a la cuenta
     * @param cuenta
     * @param tipoCuenta
     */
    private void asignarMoneda(EntityManager manager, Account cuenta, String tipoCuenta){
        // Matches the type against four PKConstants account types in order. Any type matching none
        // of them gets the peso currency and the credit-card descriptions "Tarjeta de Credito" and
        // "TC". The other descriptions append the currency symbol, as in "Caja Ahorro " plus
        // symbol and "CA" plus symbol.
        Currency moneda=null;
        if (tipoCuenta.equals(PKConstants.TIPO_CUENTA_CAJA_AHORRO_US)){
            moneda = retrieveByBusinessPK(manager,Currency.class,PKConstants.CURRENCY_DOLAR_PK);
            cuenta.setDescription("Caja Ahorro "+ moneda.getSymbol());
            cuenta.setShortDescription("CA"+ moneda.getSymbol());   
            cuenta.setCurrency(moneda);
        }else if(tipoCuenta.equals(PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE_US)){
            moneda = retrieveByBusinessPK(manager,Currency.class,PKConstants.CURRENCY_DOLAR_PK);
            cuenta.setDescription("Cuenta Corriente "+ moneda.getSymbol());
            cuenta.setShortDescription("CC"+ moneda.getSymbol());
            cuenta.setCurrency(moneda);
        }else if(tipoCuenta.equals(PKConstants.TIPO_CUENTA_CAJA_AHORRO)){
            moneda = retrieveByBusinessPK(manager,Currency.class,PKConstants.CURRENCY_PESO_PK);
            cuenta.setDescription("Caja Ahorro "+ moneda.getSymbol());
            cuenta.setShortDescription("CA"+ moneda.getSymbol());
            cuenta.setCurrency(moneda);
        }else if(tipoCuenta.equals(PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE)){
            moneda = retrieveByBusinessPK(manager,Currency.class,PKConstants.CURRENCY_PESO_PK);
            cuenta.setDescription("Cuenta Corriente "+ moneda.getSymbol());
            cuenta.setShortDescription("CC"+ moneda.getSymbol());
            cuenta.setCurrency(moneda);
        }else {
            moneda = retrieveByBusinessPK(manager,Currency.class, PKConstants.CURRENCY_PESO_PK);
            cuenta.setDescription("Tarjeta de Credito");
            cuenta.setShortDescription("TC");
            cuenta.setCurrency(moneda);
        }
    }
    /**
     * Retorna true si el tipo de cuenta esta entre los validados para la banca empresa
     * @param cuenta
     * @return
     */
    protected boolean cuentaPerteneceATiposPermitidos(Account cuenta){
        // Returns true only for TIPO_CUENTA_CUENTA_CORRIENTE, TIPO_CUENTA_CAJA_AHORRO and
        // TIPO_CUENTA_CAJA_AHORRO_US. TIPO_CUENTA_CUENTA_CORRIENTE_US and every other type are
        // rejected.
        if((!cuenta.getType().equals(PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE))&&(!cuenta.getType().equals(PKConstants.TIPO_CUENTA_CAJA_AHORRO))&&(!cuenta.getType().equals(PKConstants.TIPO_CUENTA_CAJA_AHORRO_US))){
            return false;
        }
        return true;
    }
    /**
     * Valida si se debe continuar con el proceso segun el tipo de cuenta y si se encuentra en el estado adherido
     * @param tipoCuenta
     * @param numeroCuenta
     * @return
     */
    private boolean filtrarCuentasAdherente(Long tipoCuenta, Long numeroCuenta, String estadoAdherente){
        // Any state other than "00", including null, turns on the segment check; with "00" every
        // account passes. Only the current-account type is range-checked, and other types always
        // pass.
        if (!"00".equals(estadoAdherente)){
            if (Long.decode(PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE).equals(tipoCuenta)){
                // Both limits are inclusive. A number equal to LIMITE_INFERIOR_SEGMENTO_CUENTA or
                // LIMITE_SUPERIOR_SEGMENTO_CUENTA passes, and one a unit below or above is
                // rejected.
                if ((PKConstants.LIMITE_INFERIOR_SEGMENTO_CUENTA > new Long(numeroCuenta)) || 
                    (PKConstants.LIMITE_SUPERIOR_SEGMENTO_CUENTA < new Long(numeroCuenta))){
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * Valida si la sucursal de la cuenta esta habilitada para resolver las operaciones de la banca
     * @param sucursalCuenta
     * @return 
     */
    private boolean sucursalHabilitadaParaVincularCuenta(String sucursalCuenta){
        // Returns false as soon as the padded branch equals an entry of sucursalesCasaCentral, and
        // true otherwise.
        for (String sucursalCasaCentral:sucursalesCasaCentral){
            if (sucursalCasaCentral.equals(sucursalCuenta)){
                return false;
            }
        }
        return true;
    }
    
    /**
     * Builds the XML record for an ALTA operation. It copies identity fields from the adherent,
     * the branch business key as a string and the package id from the contract. The XMLConverter
     * output is stored as both the current and the original XML. The adherent's sucursal, contract
     * with package, and adherent type must be set, because they are dereferenced. The record
     * starts unblocked with one authorized status.
     */
    protected XMLAdherente crearXMLAdherente(EntityManager manager, Adherente adherente){
        XMLAdherente xmlAdherente=new XMLAdherente();
        xmlAdherente.setAdherentId(adherente.getId());
        xmlAdherente.setNroAdherente(adherente.getIdMainframe());
        xmlAdherente.setRazonSocial(adherente.getRazonSocial());
        xmlAdherente.setDocumentType(adherente.getTipoDoc());
        xmlAdherente.setDocumentNumber(adherente.getNroDoc());
        xmlAdherente.setDocumentProvince(adherente.getProvDoc());
        xmlAdherente.setNumSucursal(adherente.getSucursal().getBusinessPK().toString());
        xmlAdherente.setOperacion("ALTA");//hardcodeado
        xmlAdherente.setSessionId("");
        xmlAdherente.setPaqueteAdherente(adherente.getContract().get_package().getId());
        xmlAdherente.setTipoAdherente(adherente.getAdherentType().getBusinessPK());
        String adhConvertido = XMLConverter.getInstance().convertToXML(adherente);
        xmlAdherente.setXml(adhConvertido);
        xmlAdherente.setXmlOriginal(adhConvertido);
        xmlAdherente.addStatus(crearEstadoXMLAdherente(manager));
        xmlAdherente.setBloqued(new Boolean(false));  
        return xmlAdherente;
    }

    /**
     * Stamps the status with the current time, the ESTADO_ADHERENTE_AUTORIZADO state, the
     * ACCION_ALTA_ADHERENTE_AUTORIZAR action and a fixed operator label. Both reference rows come
     * from retrieveByBusinessPK.
     */
    private EstadoXMLAdherente crearEstadoXMLAdherente(EntityManager manager){
        EstadoXMLAdherente estadoXMLadherente=new EstadoXMLAdherente();
        estadoXMLadherente.setFechaCreacion(new Date());

        TipoEstado tipoEstado= retrieveByBusinessPK(manager,TipoEstado.class, PKConstants.ESTADO_ADHERENTE_AUTORIZADO);
        estadoXMLadherente.setTipoEstado(tipoEstado);

        TipoAccion tipoAccion= retrieveByBusinessPK(manager,TipoAccion.class, PKConstants.ACCION_ALTA_ADHERENTE_AUTORIZAR);
        estadoXMLadherente.setTipoAccion(tipoAccion);

        estadoXMLadherente.setOperador("00000400"+" - "+"BancaAutomaticaEmpresa");
        return estadoXMLadherente;
    }
    /**
     * Genera el estado correspondiente al Adherente
     * @return
     */
    protected EstadoAdherente crearEstadoAdherente(EntityManager manager){
        // Dated with DateUtils.getToday() rather than new Date(). The TipoAccion lookup uses the
        // state constant ESTADO_ADHERENTE_PENDIENTE_PRIMER_INGRESO as its key, the same key used
        // for TipoEstado.
        EstadoAdherente estadoAdherente=new EstadoAdherente();
        estadoAdherente.setFechaCreacion(DateUtils.getToday());
        TipoEstado tipoEstado=retrieveByBusinessPK(manager,TipoEstado.class, PKConstants.ESTADO_ADHERENTE_PENDIENTE_PRIMER_INGRESO);
        estadoAdherente.setTipoEstado(tipoEstado);
        
        TipoAccion tipoAccion=retrieveByBusinessPK(manager,TipoAccion.class, PKConstants.ESTADO_ADHERENTE_PENDIENTE_PRIMER_INGRESO);
        estadoAdherente.setTipoAccion(tipoAccion);
        return estadoAdherente;
    }
    /**
     * Arma el domicilio principal del adherente a partir de sus datos personales
     * @param datosPersonalesBUP
     * @return
     */
    protected Domicilio crearDomicilioAdherente(EntityManager manager, Map<String,String> datosPersonalesBUP){
        // Copies the street fields as they are. Keys missing from the map yield null fields.
        Domicilio domicilio = new Domicilio();
        domicilio.setCalle(datosPersonalesBUP.get("calle"));
        domicilio.setNumero(datosPersonalesBUP.get("numero"));
        domicilio.setPiso(datosPersonalesBUP.get("piso"));
        domicilio.setDepartamento(datosPersonalesBUP.get("dpto"));
        domicilio.setCodigoPostal(datosPersonalesBUP.get("codigoPostal"));
        domicilio.setLocalidad(datosPersonalesBUP.get("localidad"));
        domicilio.setTelefono(datosPersonalesBUP.get("telefono"));
        String emisor=datosPersonalesBUP.get("provincia");
        // Only the last two characters of "provincia" form the Province key; for example, "0107"
        // becomes "07". The value must be present and at least two characters long, or the
        // substring call throws.
        Province provincia = retrieveByBusinessPK(manager,Province.class,emisor.substring(emisor.length()-2,emisor.length()));
        domicilio.setProvincia(provincia);
        domicilio.setPais(datosPersonalesBUP.get("pais"));
        domicilio.setPrincipal(new Boolean(true));
        return domicilio;
    }
    
    /**
     * Copies the Adhesion row's cost and business key into the contract, along with the bonus
     * adhesion of the contract's package, so the package must already be set. Failures are logged
     * and rethrown.
     */
    protected void crearAdhesion(EntityManager manager, Contract contract, String tipoAdhesion ) throws Exception {
        try{
        	Adhesion adhesion = retrieveByBusinessPK(manager,Adhesion.class,tipoAdhesion);
            contract.setAdhesionPrice(adhesion.getCost());
            contract.setAdhesionType(adhesion.getBusinessPK());
            contract.setBonusAdhesion(contract.getPackage().getBonusAdhesion());
        }catch(Exception ex){
            logger.error("Excepcion en metodo crearAdhesion - " + ex.getMessage(), ex);
            throw ex;
        }
    }
    
    protected void registrarSegundoFactor(Adherente adherente) throws ServiceException {
    	
    	// Only operators flagged as signers are handled. Each gets a person id made by joining the
    	// document type key, document number and issuing-province key with no separator; type "1",
    	// number "20123456" and province "01" give "12012345601". A SegundoFactor is saved only
    	// when the service reports none for that id.
    	Iterator it = adherente.getOperadores().iterator();

    	while(it.hasNext()){
    		Operador operador = (Operador)it.next();
    		if(operador.esFirmante()){
    			String idPersona = operador.getTipoDoc().getBusinessPK() + operador.getNroDoc() + operador.getProvinciaEmisora().getBusinessPK();
					// The EJB is looked up again for every signer.
					SegundoFactorServiceLocal segundoFactorServiceEJB = (SegundoFactorServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(SegundoFactorService.class);
					if(!segundoFactorServiceEJB.tieneSegundoFactor(idPersona)){
						segundoFactorServiceEJB.save(crearSegundoFactor(idPersona));
						logger.info("Registrando segundo factor a [" +operador.getTipoDoc().getBusinessPK()+"-"+operador.getNroDoc()+"-"+operador.getProvinciaEmisora().getBusinessPK()+"-"+operador.getName()+" "+operador.getLastName()+"]");
					}
    			
    		}
    		
    	}
    	
    }
    
    /**
     * Creates a record dated today that accepts the terms and has the first-coordinate-card flag
     * set to false.
     */
    private SegundoFactor crearSegundoFactor(String personaId){
    	
    	SegundoFactor segundoFactor = new SegundoFactor();
    	
    	segundoFactor.setPersonaId(personaId);
    	segundoFactor.setFechaAlta(DateUtils.getToday());
    	segundoFactor.setAceptaTerminos(true);
    	segundoFactor.setPrimeraTarjetaCoordenada(false);
    	
    	return segundoFactor;
    	
    }
}
