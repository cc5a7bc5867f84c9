/*
 * Models a bank operator: their identity (document type, number, issuing province, CUIL),
 * credentials, access dates and the sets that link them to functions, components, accounts, daily
 * limits, signature schemes and profiles. Lookups scan these sets and return the first match.
 * Account lookups fall back to null, false or "00" when nothing matches. Function checks turn each
 * FunctionOperator into its Function through a FunctionServiceLocal fetched from ServiceLocator on
 * every call; a ServiceException is printed and the method returns its fallback. The triple of
 * document type key, document number and province key serves as the operator's identity in equals,
 * the ClaveBup builders, the DTOs and the second-factor id.
 */
package com.dorberio.cbank.domain.adherente;

import com.dorberio.cbank.domain.DomainObject;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.ComponentOperator;
import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.FunctionOperator;
import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;
import com.dorberio.cbank.domain.dto.operador.OperadorDTO;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.predicate.cuentasoperador.OperatorAccountsPredicateFactory;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.banca.service.ejb.component.impl.FunctionService;
import coop.bancocredicoop.banca.service.ejb.component.impl.FunctionServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.dto.operador.OperadorDatosPersonalesDTO;
import coop.credicoop.banca.domain.location.Province;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.Predicate;
import org.hibernate.LazyInitializationException;

/**
 * Persistible entity with no-arg and Map constructors. Several sets may be lazily loaded, which is
 * why some methods catch LazyInitializationException.
 */
public class Operador implements Persistible {

    /**
     * Stays null until assigned; the Map constructor sets it only when the "id" entry is present,
     * and toHashMap writes it only when non-null.
     */
    private Long id;
    private TipoDocumento tipoDoc;
    private String nroDoc;
    private String cuilt;
    private Date active;
    private String name;
    private String lastName;
    /**
     * Stored as given; toHashMap copies it into the map under "password".
     */
    private String password;
    private Adherente adherente;
    /**
     * May be null; esFirmante() reads null as false, while toDatosPersonalesDTO passes the raw
     * Boolean on.
     */
    private Boolean isSignatory;
    private EstadoOperador status;
    /**
     * Stored flag, set only through setIsAdmin; toHashMap ignores it and uses the computed
     * isAdmin() instead.
     */
    private Boolean isAdmin;
    private Date creationDate;
    private Preference preference;
    /**
     * Raw Set of FunctionOperator. Function-level checks need the service lookup to reach the
     * Function behind each element.
     */
    private Set functionsOperator;
    /**
     * Raw Set of OperatorAccounts. Most lookups treat null as "no accounts", but
     * containsAccount(Predicate), searchAccount, obtenerCuentaParaFirmar and the two "3"-type
     * methods pass or iterate it directly, so it must be set before they run.
     */
    private Set operatorAccounts;
    private Set dailyAmountLimits;
    /**
     * Raw Set of ComponentOperator; it is replaced, not merged, by setComponents and addComponent.
     */
    private Set components;
    /**
     * Signature schemes, filtered by findSignatureSchemes.
     */
    private Set schemas;

    private Boolean isSecure;
    private Date fechaUltCambioClave;
    private Date lastLogin;

    private Date fechaPrimerIngresoBM;
    private Date fechaUltimoIngresoBM;
    private Date fechaUltimaGeneracionClave;
    private Date pedidoGeneracionClave;
    private String origenClave;
    /**
     * One of the three identity parts; equals, toDTO, getClaveBup and getPersonaIdSegundoFactor
     * dereference it without a null check, while toHashMap and getDatosPrincipales substitute a
     * default.
     */
    private Province provinciaEmisora;
    private Long cantIntentosClaveFallida;
    /**
     * Persisted PerfilEnOperador links; every profile lookup matches on getIdProfile.
     */
    private Set perfilesEnOperador;

    // Perfiles del operador (objetos OperatorProfile), no persistidos
    private transient Set perfilesOperador;
    /**
     * Nullable permission flag; tienePermiso() folds null to false.
     */
    private Boolean tienePermiso;
    private Boolean usuarioHabilitado;
    /**
     * getUsuario and setUsuario hand over this same array reference without copying it.
     */
    private byte[] usuario;

    /**
     * Leaves every field null; the add methods create their sets on first use.
     */
    public Operador() {
    };
    
    /**
     * Only "id" is optional. The other entries are read with toString, so a missing key throws
     * NullPointerException. Adherente, province and the sets are not filled from the map.
     */
    public Operador (Map data){
        if (data.get("id") != null) {
            // Long.decode also accepts hex and octal forms, e.g. "0x10" gives 16 and "010" gives
            // 8, so ids with leading zeros change value.
            setId(Long.decode(data.get("id").toString()));
        } 
        // The "tipoDoc" entry must itself be a Map; TipoDocumento builds itself from it.
        this.tipoDoc = new TipoDocumento((Map)data.get("tipoDoc"));
        this.nroDoc = data.get("nroDoc").toString();
        this.password = data.get("password").toString();
        this.name = data.get("name").toString();
        this.lastName = data.get("lastName").toString();
        setCuilt(data.get("cuilt").toString());
    }  
    

    /**
     * Flattens the operator into a map of strings, booleans and nested maps. Optional parts (id,
     * tipoDoc, adherente) are left out when null, so callers must not expect those keys to be
     * present.
     */
    public Map toHashMap() {
        Map result = CollectionFactory.createMap();
        
        if (id != null) {
            result.put("id", id.toString());
        }
        if (tipoDoc != null) {
            result.put("tipoDoc", tipoDoc.toHashMap());
        }
        result.put("nroDoc", nroDoc);
        result.put("name", name);
        result.put("lastName", lastName);
        result.put("password", password);
        if (adherente != null) {
            // Adds both the adherente id and its full map, so the adherente's own toHashMap runs
            // as well.
            result.put("adherentId", adherente.getId());
            result.put("adherentMap", getAdherente().toHashMap());
        }

        // "00" is the value emitted when no issuing province is set.
        String prov = "00";
        if (getProvinciaEmisora() != null) {
            prov = getProvinciaEmisora().getBusinessPK();
        }
        result.put("provDoc", prov);

        // tienePermiso() gives a plain false for a null flag, so the map never holds null here.
        result.put("tienePermiso", new Boolean(tienePermiso()));

        // Computed from the transient profile set, so it is false unless perfilesOperador has been
        // filled in for this instance.
        result.put("isAdmin", isAdmin());
        
        // These three flags need adherente and its type to be set; they are left out when
        // adherente is null.
        if (adherente != null) {
        // Each flag compares the adherent type's business key with one PKConstants value; at most
        // one of the three can be true, and all can be false.
        result.put(
                "esEmpresa" ,
                this.getAdherente().getAdherentType().getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_EMPRESA));
        result.put(
                "esIndividuo" ,
                this.getAdherente().getAdherentType().getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_INDIVIDUO));
        result.put(
                "esEmpleado" ,
                this.getAdherente().getAdherentType().getBusinessPK().equals(PKConstants.TIPO_ADHERENTE_EMPLEADO));
        }

        // Uses the operator-wide signatory flag, not any per-account signatory setting.
        result.put("operadoresFirmantes", new Boolean(esFirmante()));
        return result;
    }
    

    /**
     * Extends toHashMap with package name and razon social. Adherente and its contract must be
     * non-null; a contract without a package yields an empty name.
     */
    public Map toHashMapFull() {
        Map result = toHashMap();

        if(this.adherente.getContract().getPackage() != null){
            result.put("adherentPackageName", this.adherente.getContract().getPackage().getName());
        }
        else{
            result.put("adherentPackageName", "");
        }
        
        result.put("razon_social", this.adherente.getRazonSocial());
        
        return result;
    }
    
    
    /**
     * Builds the transfer object from id, names, CUIL and a ClaveBupDTO. tipoDoc and
     * provinciaEmisora must be non-null because their business keys are read directly.
     */
    public OperadorDTO toDTO() {
        OperadorDTO dto = new OperadorDTO();
        dto.setOperadorId(this.id);
        dto.setNombre(this.name);
        dto.setApellido(this.lastName);
        ClaveBupDTO claveBUP = new ClaveBupDTO(getTipoDoc().getBusinessPK(), this.nroDoc, getProvinciaEmisora().getBusinessPK());
        dto.setClaveBupDTO(claveBUP);
        // The text form of the key is stored as well, taken from ClaveBupDTO.toString.
        dto.setClaveBup(claveBUP.toString());
        dto.setCuil(this.cuilt);
        
        return dto;
    }
    
    /**
     * @return Returns the pedidoGeneracionClave.
     */
    public Date getPedidoGeneracionClave() {
        return pedidoGeneracionClave;
    }

    /**
     * @param pedidoGeneracionClave
     *            The pedidoGeneracionClave to set.
     */
    public void setPedidoGeneracionClave(Date pedidoGeneracionClave) {
        this.pedidoGeneracionClave = pedidoGeneracionClave;
    }

    /**
     * @return Returns the fechaUltimaGeneracionClave.
     */
    public Date getFechaUltimaGeneracionClave() {
        return fechaUltimaGeneracionClave;
    }

    /**
     * @param fechaUltimaGeneracionClave
     *            The fechaUltimaGeneracionClave to set.
     */
    public void setFechaUltimaGeneracionClave(Date fechaUltimaGeneracionClave) {
        this.fechaUltimaGeneracionClave = fechaUltimaGeneracionClave;
    }

    /**
     * @return Returns the cantIntentosClaveFallida.
     */
    public Long getCantIntentosClaveFallida() {
        return cantIntentosClaveFallida;
    }

    /**
     * @param cantIntentosClaveFallida
     *            The cantIntentosClaveFallida to set.
     */
    public void setCantIntentosClaveFallida(Long cantIntentosClaveFallida) {
        this.cantIntentosClaveFallida = cantIntentosClaveFallida;
    }

    /**
     * @return Returns the isSecure.
     */
    public Boolean getIsSecure() {
        return isSecure;
    }

    /**
     * @param isSecure
     *            The isSecure to set.
     */
    public void setIsSecure(Boolean isSecure) {
        this.isSecure = isSecure;
    }

    /**
     * @return Returns the fechaUltCambioClave.
     */
    public Date getFechaUltCambioClave() {
        return fechaUltCambioClave;
    }

    /**
     * @param fechaUltCambioClave
     *            The fechaUltCambioClave to set.
     */
    public void setFechaUltCambioClave(Date fechaUltCambioClave) {
        this.fechaUltCambioClave = fechaUltCambioClave;
    }

    /**
     * @return Returns the origenClave.
     */
    public String getOrigenClave() {
        return origenClave;
    }

    /**
     * @param origenClave
     *            The origenClave to set.
     */
    public void setOrigenClave(String origenClave) {
        this.origenClave = origenClave;
    }

    /**
     * @return Returns the provinciaEmisora.
     */
    public Province getProvinciaEmisora() {
        return provinciaEmisora;
    }

    /**
     * @param provinciaEmisora
     *            The provinciaEmisora to set.
     */
    public void setProvinciaEmisora(Province provinciaEmisora) {
        this.provinciaEmisora = provinciaEmisora;
    }

    /**
     * @return Returns the creationDate.
     */
    public Date getCreationDate() {
        return creationDate;
    }

    /**
     * @param creationDate
     *            The creationDate to set.
     */
    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * @return Returns the lastLogin.
     */
    public Date getLastLogin() {
        return lastLogin;
    }

    /**
     * @param lastLogin
     *            The lastLogin to set.
     */
    public void setLastLogin(Date lastLogin) {
        this.lastLogin = lastLogin;
    }

    /**
     * @return Returns the active.
     */
    public Date getActive() {
        return active;
    }

    /**
     * @return Returns the id.
     */
    public Long getId() {
        return this.id;
    }

    /**
     * @return Returns the nroDoc.
     */
    public String getNroDoc() {
        return this.nroDoc;
    }

    /**
     * @return Returns the password.
     */
    public String getPassword() {
        return this.password;
    }

    /**
     * @return Returns the tipoDoc.
     */
    public TipoDocumento getTipoDoc() {
        return this.tipoDoc;
    }

    /**
     * @param active
     *            The active to set.
     */
    public void setActive(Date active) {
        this.active = active;
    }

    /**
     * @param id
     *            The id to set.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @param nroDoc
     *            The nroDoc to set.
     */
    public void setNroDoc(String nroDoc) {
        this.nroDoc = nroDoc;
    }

    /**
     * @param password
     *            The password to set.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @param tipoDoc
     *            The tipoDoc to set.
     */
    public void setTipoDoc(TipoDocumento tipoDoc) {
        this.tipoDoc = tipoDoc;
    }

    /**
     * @return Returns the apellido.
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * @return Returns the nombre.
     */
    public String getName() {
        return name;
    }

    /**
     * @param apellido
     *            The apellido to set.
     */
    public void setLastName(String apellido) {
        this.lastName = apellido;
    }

    /**
     * @param nombre
     *            The nombre to set.
     */
    public void setName(String nombre) {
        this.name = nombre;
    }

    /**
     * @return Returns the adherente.
     */
    public Adherente getAdherente() {
        return adherente;
    }

    /**
     * @param adherente
     *            The adherente to set.
     */
    public void setAdherente(Adherente adherente) {
        this.adherente = adherente;
    }

    /**
     * Devuelve un Set de objetos de tipo FunctionOperator
     */
    public Set getFunctionsOperator() {
        return functionsOperator;
    }

    /**
     * Invocar con el Set de objetos de tipo FunctionOperator del operador
     */
    public void setFunctionsOperator(Set functionsOperator) {
        this.functionsOperator = functionsOperator;
    }

    public Preference getPreference() {
        return preference;
    }

    public void setPreference(Preference preference) {
        this.preference = preference;
    }

    /**
     * Devuelve un Set de objetos de tipo OperatorAccounts
     */
    public Set getOperatorAccounts() {
        return operatorAccounts;
    }

    /**
     * Filters operatorAccounts with the given predicate and wraps the selection as a Set;
     * operatorAccounts itself is not modified.
     */
    public Set findOperatorAccounts(Predicate criteria) {
        return CollectionFactory.asSet(CollectionUtils.select(operatorAccounts, criteria));
    }
    
    public void setOperatorAccounts(Set opAccounts) {
        this.operatorAccounts = opAccounts;

    }

    public void setDailyAmountLimits(Set dailyAmountLimits) {
        this.dailyAmountLimits = dailyAmountLimits;
    }

    /**
     * Creates the set on first use, so calling this on an operator built with the no-arg
     * constructor works without a prior setOperatorAccounts.
     */
    public void addOperatorAccount(OperatorAccounts opAcc) {
        if (this.operatorAccounts == null) {
            this.operatorAccounts = CollectionFactory.createSet();
        }
        this.operatorAccounts.add(opAcc);
    }

    /**
     * Same lazy creation as addOperatorAccount, for the daily limit set.
     */
    public void addDailyAmountLimit(Limit line) {
        if (this.dailyAmountLimits == null) {
            this.dailyAmountLimits = CollectionFactory.createSet();
        }
        this.dailyAmountLimits.add(line);
    }

    public Set getDailyAmountLimits() {
        return dailyAmountLimits;
    }

    public Boolean getIsSignatory() {
        return isSignatory;
    }

    public void setIsSignatory(Boolean esFirmante) {
        this.isSignatory = esFirmante;
    }

    /**
     * @param idFunction
     */
    public FunctionOperator getFunctionOperator(String idFunction) {
        // Finds the grant whose Function id, as a string, equals idFunction. For example "42"
        // matches a Function with id 42, but "042" does not. Returns null on no match, on a null
        // set, or when the service throws.
        FunctionServiceLocal fsl;
        try {
            // The service is looked up again on every call; each element then costs one
            // getFunction call.
            fsl = (FunctionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(FunctionService.class);
            FunctionOperator functionOperator;
            Function function;

            if (getFunctionsOperator() != null) {
                for (Iterator iter = getFunctionsOperator().iterator(); iter.hasNext();) {
                    functionOperator = (FunctionOperator) iter.next();
                    function = fsl.getFunction(functionOperator);
                    if (function.getId().toString().equals(idFunction)) {
                        return functionOperator;
                    }
                }
            }
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param idComponent
     */
    public ComponentOperator getComponentOperator(String idComponent) {
        // Compares each component's id as a string with idComponent. An uninitialised lazy set
        // raises LazyInitializationException, which is turned into null, the same result as "not
        // found".
        ComponentOperator cmpOp;
        DomainObject domObj;

        if (getComponents() != null) {
            try {
                for (Iterator iter = getComponents().iterator(); iter.hasNext();) {
                    cmpOp = (ComponentOperator) iter.next();
                    domObj = cmpOp.getComponent();
                    if (domObj.getId().toString().equals(idComponent)) {
                        return cmpOp;
                    }
                }
            } catch (LazyInitializationException lex) {
                return null;
            }
        }
        return null;
    }

    /**
     * @param funcion_operador
     */
    public void addFunctionOperator(FunctionOperator funcion_operador) {
        try {
            // A lazy set that cannot be initialised fails the call, so the functions persisted for
            // the operator are never dropped from this instance.
            if (getFunctionsOperator() == null) {
                setFunctionsOperator(CollectionFactory.createSet());
            }
            // The getter is called again, after the null check may have installed a new set, so
            // the element lands in whichever set is current.
            getFunctionsOperator().add(funcion_operador);
        } catch (LazyInitializationException lex) {
            throw lex;
        }
    }

    /**
     * @param criteria
     */
    public OperatorAccounts findAccount(Predicate criteria) {
        // Null-safe version of the find: with no account set it returns null instead of calling
        // the collection helper.
        return (operatorAccounts == null ? null :
                (OperatorAccounts) CollectionUtils.find(operatorAccounts, criteria));
    }

    /**
     * Retorna el objeto CuentaOperador correspondiente al numero de cuenta y al tipo de cuenta proporcionados para el operador
     * 
     * @param number
     * @param type
     */
    public OperatorAccounts getAccountByNumberAndType(String number, String type) {
        // Matches on getNumeroCuenta and type only. Branch and bank are ignored, so if two linked
        // accounts share number and type, the one returned depends on the set's iteration order.
        if (operatorAccounts != null) {
            OperatorAccounts cuenta;
            for (Iterator iter = operatorAccounts.iterator(); iter.hasNext();) {
                cuenta = (OperatorAccounts) iter.next();
                if (cuenta.getAccount().getNumeroCuenta().equals(number) &&
                    cuenta.getAccount().getType().equals(type)) {
                    return cuenta;
                }
            }
        }
        return null;
    }
    
    /**
     * Matches branch, getNumber and type, which differs from getAccountByNumberAndType: it uses
     * getNumber rather than getNumeroCuenta and also checks the branch.
     */
    public OperatorAccounts searchAccount(final String sucursal, final String tipo, final String numero) {
        return ((OperatorAccounts) CollectionUtils.find(operatorAccounts, new Predicate() {
            public boolean evaluate(Object object) {
                OperatorAccounts cuentaOperador = (OperatorAccounts) object;
                if ( cuentaOperador.getAccount().getSucursal().equals(sucursal) && 
                        cuentaOperador.getAccount().getNumber().equals(numero) && 
                        cuentaOperador.getAccount().getType().equals(tipo)) {
                    return true;
                }
                return false;
            }
        }));
    }
    
    /**
     * Retorna las cuentas corrientes y cajas de ahorro del operador que no se encuentren de baja
     * 
     * @param comparator
     * @return Set con las cuentas del operador que no se encuentre de baja ordenadas como muestra comparator.
     */
    public Set obtenerCuentaParaFirmar(Comparator comparator) {
        // Sorts first and then filters, so the list handed to asSet is in comparator order. Only
        // accounts whose getActive is null and whose type is one of the two PKConstants account
        // types are kept.
        List cuentasOperador = CollectionFactory.asList(operatorAccounts);
        Collections.sort(cuentasOperador, comparator);
        
        // The cast relies on select returning a List for a List input.
        cuentasOperador = (List)CollectionUtils.select(cuentasOperador, new Predicate(){
            public boolean evaluate(Object o) {
                OperatorAccounts oa = (OperatorAccounts) o;
                if (oa.getAccount().getActive() == null &&
                    ( oa.getAccount().getType().equals(PKConstants.TIPO_CUENTA_CUENTA_CORRIENTE) || 
                            oa.getAccount().getType().equals(PKConstants.TIPO_CUENTA_CAJA_AHORRO))){
                    return true;
                }
                return false;
            }
        });
        
        return CollectionFactory.asSet(cuentasOperador);
    }

    /**
     * Retorna el objeto CuentaOperador correspondiente al numero de cuenta y al tipo de cuenta proporcionados para el operador si fuese accesible
     * 
     * @param number
     * @param type
     */
    public OperatorAccounts getAccesibleAccountByNumberAndType(String number, String type) {
        // Like getAccountByNumberAndType, but skips links that are neither readable nor writable.
        // Both flags are unboxed, so they must be non-null.
        if (operatorAccounts != null) {
            OperatorAccounts cuenta;
            for (Iterator iter = operatorAccounts.iterator(); iter.hasNext();) {
                cuenta = (OperatorAccounts) iter.next();
                if ((cuenta.getIsReadable() || cuenta.getIsWritable()) &&
                    cuenta.getAccount().getNumeroCuenta().equals(number) &&
                    cuenta.getAccount().getType().equals(type)) {
                    return cuenta;
                }
            }
        }
        return null;
    }

    /**
     * Retorna true si tiene el permiso para firmar la cuenta dada, en caso contrario retorna false
     * 
     * @param numero_cuenta
     */
    public boolean esFirmante(String numero_cuenta) {
        // Matches any account type with this number; a link whose signatory flag is null counts as
        // not signatory. The first signatory match returns true.
        if (operatorAccounts != null) {
            OperatorAccounts cuenta;
            for (Iterator iter = operatorAccounts.iterator(); iter.hasNext();) {
                cuenta = (OperatorAccounts) iter.next();
                boolean signatory = cuenta.getIsSignatory() != null ? cuenta.getIsSignatory().booleanValue() : false;
                if (cuenta.getAccount().getNumeroCuenta().equals(numero_cuenta) && signatory) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Retorna true si tiene el permiso para firmar la cuenta dada, en caso contrario retorna false
     * 
     * @param numero_cuenta
     * @param tipo_cuenta
     */
    public boolean esFirmante(String numero_cuenta, String tipo_cuenta) {
        // Same rule as the one-argument version, but the account type must also match.
        if (operatorAccounts != null) {
            OperatorAccounts cuenta;
            for (Iterator iter = operatorAccounts.iterator(); iter.hasNext();) {
                cuenta = (OperatorAccounts) iter.next();
                boolean signatory = cuenta.getIsSignatory() != null ? cuenta.getIsSignatory().booleanValue() : false;
                if (cuenta.getAccount().getNumeroCuenta().equals(numero_cuenta) &&
                     cuenta.getAccount().getType().equals(tipo_cuenta) &&
                        signatory) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Retorna un Set con todas las Function de operacion para un componente
     */
    public Set funcionesDeOperacionPorComponente(String code) {
        // Collects Function objects, not their FunctionOperator links, whose component code equals
        // code and whose getOperation is true. The result set exists before the try, so if the
        // service fails midway, the functions gathered so far are returned.
        Set result = CollectionFactory.createSet();
        FunctionServiceLocal fsl;
        try {
            fsl = (FunctionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(FunctionService.class);
            if (getFunctionsOperator() != null) {
                for (Iterator iter = getFunctionsOperator().iterator(); iter.hasNext();) {
                    Function function = fsl.getFunction((FunctionOperator) iter.next());
                    if ((function.getComponent().getCode().equals(code))) {
                        if (function.getOperation()) {
                            result.add(function);
                        }
                    }
                }
            }
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return (result);
    }

    public Set getComponents() {
        return components;
    }

    public void setComponents(Set components) {
        this.components = components;
    }

    /**
     * @param componente
     */
    public void addComponent(ComponentOperator componente) {
        // Reuses the current set, or a new one when null, and stores it back after the add. A lazy
        // set that cannot be initialised fails at the add, as the comment below states.
        Set components = null;
        components = getComponents();
        if (components == null) {
            components = CollectionFactory.createSet();
        }
        // As in addFunctionOperator, a lazy set that cannot be initialised fails the call.
        try {
            components.add(componente);
            setComponents(components);
        } catch (LazyInitializationException lex) {
            throw lex;
        }
    }

    /**
     * Stamps each grant with the current time but keeps it in the set; each element gets its own
     * Calendar.getInstance() call, so timestamps can differ slightly.
     */
    public void expireFunctions() {
        if (functionsOperator != null) {
            FunctionOperator funcion;
            for (Iterator iter = functionsOperator.iterator(); iter.hasNext();) {
                funcion = (FunctionOperator) iter.next();
                funcion.setExpirationDate(Calendar.getInstance().getTime());
            }
        }
    }

    /**
     * Same expiry stamping as expireFunctions, applied to the component links.
     */
    public void expireComponents() {
        if (components != null) {
            ComponentOperator componente;
            for (Iterator iter = components.iterator(); iter.hasNext();) {
                componente = (ComponentOperator) iter.next();
                componente.setExpirationDate(Calendar.getInstance().getTime());
            }
        }
    }

    /**
     * Removes, in place through the iterator, each grant whose component mode is exactly
     * "Administracion". If the service throws partway, the grants already removed stay removed.
     */
    public void cleanFuncionesAdministracion() {
        FunctionServiceLocal fsl;

        try {
            fsl = (FunctionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(FunctionService.class);
            if (getFunctionsOperator() != null) {
                for (Iterator iter = getFunctionsOperator().iterator(); iter.hasNext();) {
                    Function function = fsl.getFunction((FunctionOperator) iter.next());
                    if ((function.getComponent().getMode().equals("Administracion"))) {
                        iter.remove();
                    }
                }
            }

        } catch (ServiceException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param idFunction
     */
    public void removeFuncion(Long idFunction) {
        FunctionServiceLocal fsl;

        try {
            fsl = (FunctionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(FunctionService.class);
            if (getFunctionsOperator() != null) {
                for (Iterator iter = getFunctionsOperator().iterator(); iter.hasNext();) {
                    FunctionOperator element = (FunctionOperator) iter.next();
                    Function function = fsl.getFunction(element);
                    if ((function.getId().equals(idFunction))) {
                        iter.remove();
                    }
                }
            }

        } catch (ServiceException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the link up by profile id and removes it. A LazyInitializationException is swallowed,
     * so with an uninitialised set the call silently does nothing.
     */
    public void removePerfil(Long idPerfil) {
        if (getPerfilesEnOperador() != null) {
            try {
                getPerfilesEnOperador().remove(getPerfilEnOperador(idPerfil));
            } catch (LazyInitializationException lex) {
            }
        }
    }

    /**
     * @param numero_cuenta
     */
    public String getSchemaComposition(String numero_cuenta) {
        // Returns the schema composition of the first link whose account number matches, whatever
        // its type. "00" is the fallback when the set is null or nothing matches.
        if (operatorAccounts != null) {
            OperatorAccounts cuenta;
            for (Iterator iter = operatorAccounts.iterator(); iter.hasNext();) {
                cuenta = (OperatorAccounts) iter.next();
                if (cuenta.getAccount().getNumeroCuenta().equals(numero_cuenta)) {
                    return cuenta.getSchemaComposition();
                }
            }
        }
        return "00";
    }

    /**
     * @param numero_cuenta
     * @param tipo_cuenta
     */
    public String getSchemaComposition(String numero_cuenta, String tipo_cuenta) {
        // Same as the one-argument form but also requires the type to match; same "00" fallback.
        if (operatorAccounts != null) {
            OperatorAccounts cuenta;
            for (Iterator iter = operatorAccounts.iterator(); iter.hasNext();) {
                cuenta = (OperatorAccounts) iter.next();
                if (cuenta.getAccount().getNumeroCuenta().equals(numero_cuenta) &&
                    cuenta.getAccount().getType().equals(tipo_cuenta)) {
                    return cuenta.getSchemaComposition();
                }
            }
        }
        return "00";
    }

    /**
     * @param account
     */
    public String obtainSchemaComposition(Account account) {
        // Matching is delegated to OperatorAccountsPredicateFactory.makeHasAccount. A found link
        // returns its stored composition even if that is empty; "00" is returned only when no link
        // is found.
        if (operatorAccounts != null) {
            OperatorAccounts opCuentas = (OperatorAccounts) CollectionUtils.find(operatorAccounts, 
                    OperatorAccountsPredicateFactory.makeHasAccount(account));

            if (opCuentas != null) {
                return opCuentas.getSchemaComposition();
            }
        }
        return "00";
    }

    /**
     * Inverse of cleanFuncionesAdministracion: keeps only grants whose component mode is
     * "Administracion". It reads the field directly, with the same partial-result behaviour on a
     * service failure.
     */
    public void cleanFuncionesNoAdministracion() {
        FunctionServiceLocal fsl;

        try {
            fsl = (FunctionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(FunctionService.class);
            if (functionsOperator != null) {
                for (Iterator iter = functionsOperator.iterator(); iter.hasNext();) {
                    Function function = fsl.getFunction((FunctionOperator) iter.next());
                    if (!(function.getComponent().getMode().equals("Administracion"))) {
                        iter.remove();
                    }
                }
            }

        } catch (ServiceException e) {
            e.printStackTrace();
        }
    }

    public Set getSchemas() {
        return schemas;
    }

    /**
     * Filters schemas with the predicate and wraps the selection as a Set.
     */
    public Set findSignatureSchemes(Predicate criteria) {
        return CollectionFactory.asSet(CollectionUtils.select(schemas, criteria));
    }

    public void setSchemas(Set firmas) {
        this.schemas = firmas;

    }

    public EstadoOperador getStatus() {
        return status;
    }

    public void setStatus(EstadoOperador status) {
        this.status = status;
    }

    /**
     * Returns OperatorAccounts links that satisfy makeHasLinkedCreditCards, not card objects. A
     * null account set gives a new empty set.
     */
    public Set getCreditCards() {
        return (operatorAccounts == null ? CollectionFactory.createSet() : 
            CollectionFactory.asSet(CollectionUtils.select(operatorAccounts,
                OperatorAccountsPredicateFactory.makeHasLinkedCreditCards())));
    }

    /**
     * Retorna true si alguna cuenta del operador cumple el criterio
     * 
     * @param criteria
     */
    public boolean containsAccount(Predicate criteria) {
        // Passes operatorAccounts straight to find, so it needs a non-null set.
        return CollectionUtils.find(operatorAccounts, criteria) != null;
    }

    /**
     * Retorna true si el operador posee la cuenta
     * 
     * @param account -
     *            bean con la información de la cuenta
     */
    public boolean containsAccount(Account account) {
        // True only when bank, branch, number and type all equal those of the given account; the
        // loop stops at the first such link.
        boolean containAccount = false;
        if (this.operatorAccounts != null) {
            OperatorAccounts operatorAccounts;
            Account currentAccount;
            for (Iterator iter = this.operatorAccounts.iterator(); iter.hasNext();) {
                operatorAccounts = (OperatorAccounts) iter.next();
                currentAccount = operatorAccounts.getAccount();
                if (currentAccount.getBank().equals(account.getBank()) &&
                    currentAccount.getSucursal().equals(account.getSucursal()) &&
                    currentAccount.getNumber().equals(account.getNumber()) &&
                    currentAccount.getType().equals(account.getType())) {
                    containAccount = true;
                    break;
                }
            }
        }
        return containAccount;
    }

    /**
     * @return Returns the perfilesEnOperador.
     */
    public Set getPerfilesEnOperador() {
        return perfilesEnOperador;
    }

    /**
     * @param perfilesEnOperador
     *            The perfilesEnOperador to set.
     */
    public void setPerfilesEnOperador(Set perfilesEnOperador) {
        this.perfilesEnOperador = perfilesEnOperador;
    }

    /**
     * @param perfil
     */
    public void addPerfil(final PerfilEnOperador perfil) {
        // Creates the set when needed and skips duplicates. For example, if a stored link has
        // getIdProfile 7 and the new perfil's getId is 7, nothing is added.
        if (perfilesEnOperador == null) {
            perfilesEnOperador = CollectionFactory.createSet();
        }
        if (!containsProfile(perfilesEnOperador, perfil)) {
            perfilesEnOperador.add(perfil);
        }
    }

    /**
     * @param idPerfil
     */
    public PerfilEnOperador getPerfilEnOperador(Long idPerfil) {
        if (perfilesEnOperador != null) {
            PerfilEnOperador perfilEnOperador;
            for (Iterator iter = perfilesEnOperador.iterator(); iter.hasNext();) {
                perfilEnOperador = (PerfilEnOperador) iter.next();
                if (perfilEnOperador.getIdProfile().equals(idPerfil)) {
                    return perfilEnOperador;
                }
            }
        }
        return null;
    }

    /**
     * Compares each stored link's getIdProfile with the candidate's getId; the caller ensures
     * perfiles is non-null.
     */
    private boolean containsProfile(Set perfiles, PerfilEnOperador perfil) {
        PerfilEnOperador perfilDeOperador;
        for (Iterator iter = perfiles.iterator(); iter.hasNext();) {
            perfilDeOperador = (PerfilEnOperador) iter.next();
            if (perfilDeOperador.getIdProfile().equals(perfil.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Operator-wide signatory flag, with null read as false.
     */
    public boolean esFirmante() {
        return isSignatory != null ? isSignatory.booleanValue() : false;
    }

    /**
     * @param idPerfil
     */
    public boolean containsProfile(Long idPerfil) {
        // Null-safe profile check: a missing set gives false.
        PerfilEnOperador perfil;

        if (perfilesEnOperador == null) {
            return false;
        }

        for (Iterator iter = perfilesEnOperador.iterator(); iter.hasNext();) {
            perfil = (PerfilEnOperador) iter.next();
            if (perfil.getIdProfile().equals(idPerfil)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes links flagged as administration, in place. getEsAdministracion is unboxed, so it
     * must be non-null on every element.
     */
    public void removePerfilesAdministracion() {
        PerfilEnOperador perfil;
        if (perfilesEnOperador != null) {
            for (Iterator iter = perfilesEnOperador.iterator(); iter.hasNext();) {
                perfil = (PerfilEnOperador) iter.next();
                if (perfil.getEsAdministracion()) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Keeps only administration links; same unboxing requirement as removePerfilesAdministracion.
     */
    public void removePerfilesNoAdministracion() {
        PerfilEnOperador perfil;
        if (perfilesEnOperador != null) {
            for (Iterator iter = perfilesEnOperador.iterator(); iter.hasNext();) {
                perfil = (PerfilEnOperador) iter.next();
                if (!perfil.getEsAdministracion()) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Resets every link to not readable, not signatory, not writable and not enabled, and empties
     * its schema composition. Afterwards getSchemaComposition returns "" for these accounts rather
     * than "00", because a matching link is still found.
     */
    public void diableOperatorAccounts() {
        OperatorAccounts cuenta_operador;
        if ((operatorAccounts != null) && !operatorAccounts.isEmpty()) {
            for (Iterator iter = operatorAccounts.iterator(); iter.hasNext();) {
                cuenta_operador = (OperatorAccounts) iter.next();
                cuenta_operador.setIsReadable(new Boolean(false));
                cuenta_operador.setIsSignatory(new Boolean(false));
                cuenta_operador.setIsWritable(new Boolean(false));
                cuenta_operador.setSchemaComposition("");
                cuenta_operador.setEnabled(new Boolean(false));
            }
        }

    }

    /**
     * True only if some link is readable or writable and also enabled. After
     * diableOperatorAccounts this returns false.
     */
    public boolean tieneCuentas() {
        OperatorAccounts cuenta_operador;
        if ((operatorAccounts != null) && !operatorAccounts.isEmpty()) {
            for (Iterator iter = operatorAccounts.iterator(); iter.hasNext();) {
                cuenta_operador = (OperatorAccounts) iter.next();
                if (cuenta_operador.getIsReadable() || cuenta_operador.getIsWritable()) {
                    if (cuenta_operador.getEnabled())
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Marks the link with the same number and type as signatory; does nothing when the operator
     * holds no such account.
     */
    public void addedToSignatureScheme(Account withNewScheme) {
        OperatorAccounts opAccount = getAccountByNumberAndType(
            withNewScheme.getNumeroCuenta(), withNewScheme.getType());
        if (opAccount != null) {
            opAccount.setIsSignatory(Boolean.TRUE);
        }
    }

    /**
     * Clears the signatory flag on the matching link, with the same no-op when it is absent.
     */
    public void delFromSignatureScheme(Account withNewScheme) {
        OperatorAccounts opAccount = getAccountByNumberAndType(
            withNewScheme.getNumeroCuenta(), withNewScheme.getType());
        if (opAccount != null) {
            opAccount.setIsSignatory(Boolean.FALSE);
        }
    }

    public String getCuilt() {
        return this.cuilt;
    }

    public void setCuilt(String nroCuilt) {
        this.cuilt = nroCuilt;
    }

    /**
     * Trims each part and joins them with one space, e.g. " A " and "B " give "A B". Both names
     * must be non-null.
     */
    public String getCompleteName(){
        return getName().trim()+" "+getLastName().trim();
    }

    public Boolean getTienePermiso() {
        return tienePermiso;
    }

    public void setTienePermiso(Boolean d) {
        tienePermiso = d;
    }
    
    /**
     * Primitive view of tienePermiso for callers that cannot handle null.
     */
    public boolean tienePermiso() {
        return tienePermiso != null ? tienePermiso.booleanValue() : false;
    }    



    /**
     * Log-style summary. Missing type or province print as empty brackets, while a null number
     * prints as "null"; e.g. type "X", number "123" and no province give "Tipo Doc: [X] - Nro Doc:
     * [123] - Cod Pcia: []".
     */
    public String getDatosPrincipales() {
        String proviciaCode = (this.provinciaEmisora != null) ? this.provinciaEmisora.getBusinessPK() : "";
        String tipoDocCode = (this.tipoDoc != null) ? this.tipoDoc.getBusinessPK() : "";
        return "Tipo Doc: [" + tipoDocCode + "]"
            + " - Nro Doc: [" + this.nroDoc + "]"
            + " - Cod Pcia: [" + proviciaCode + "]";
    }
    
    /**
     * Two operators are equal when document type key, document number and province key all match;
     * id, names and sets are ignored. The type and province of both objects must be non-null.
     */
    public boolean equals(Object obj) { 
        if (obj == null) { return false; } 
        if (obj == this) { return true; } 
        if (obj.getClass() != getClass()) { 
        return false; } 
        Operador operador = (Operador) obj; 
        return this.tipoDoc.getBusinessPK().equals(operador.getTipoDoc().getBusinessPK()) &&
               this.nroDoc.equals(operador.nroDoc)  &&
               this.provinciaEmisora.getBusinessPK().equals(operador.getProvinciaEmisora().getBusinessPK());
    }
    

    /**
     * Plain concatenation with no separator, e.g. type "A", number "123" and province "B" give
     * "A123B".
     */
    public String getPersonaIdSegundoFactor() {
        return this.getTipoDoc().getBusinessPK() + this.getNroDoc() + this.getProvinciaEmisora().getBusinessPK();
    }

    /**
     * Wraps the type and province keys in Numeric around the raw document number; tipoDoc and
     * provinciaEmisora must be set.
     */
    public ClaveBup getClaveBup() {
        ClaveBup claveBup = new ClaveBup(
            new Numeric(this.getTipoDoc().getBusinessPK()), 
            this.getNroDoc(), 
            new Numeric(this.getProvinciaEmisora().getBusinessPK())); 
        return claveBup;
    }
    
    public String getClaveBupText() {
        return this.getClaveBup().getText();
    }

    /**
     * Transient OperatorProfile set; it must be filled in by the caller before isAdmin and the
     * correspondeAgregar methods give meaningful answers.
     */
    public Set getPerfilesOperador() {
        return perfilesOperador;
    }

    public void setPerfilesOperador(Set perfiles) {
        perfilesOperador = perfiles;
    }
    
    /**
     * Same check as containsProfile(Long), but it iterates perfilesEnOperador without a null
     * check, so the set must be present.
     */
    public boolean tienePerfil(Long perfilId){
        Iterator opProfIt = this.perfilesEnOperador.iterator();
        while (opProfIt.hasNext()) {
            PerfilEnOperador opProf = (PerfilEnOperador)opProfIt.next();
            if (opProf.getIdProfile().equals(perfilId)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Requires both profile sets to be non-null, but decides only from the transient
     * OperatorProfile set: true as soon as one profile has getAdministration set.
     */
    public boolean isAdmin() {
        if (this.perfilesEnOperador != null && this.perfilesOperador != null) {
            Iterator opProfIt = this.perfilesOperador.iterator();
            while (opProfIt.hasNext()) {
                OperatorProfile opProf = (OperatorProfile) opProfIt.next();
                if (opProf.getAdministration()) {
                    return true;
                }
            }
        }
        return false;
    }    

    public Boolean getIsAdmin() {
        return this.isAdmin;
    }

    public void setIsAdmin(Boolean isAdmin) {
        this.isAdmin = isAdmin;
    }
    
    /**
     * @param componente
     */
    public boolean tieneComponente(Component componente) {
        // Matches by business key rather than by id; the components set must be non-null.
        ComponentOperator co;
        for (Iterator coIt = components.iterator(); coIt.hasNext();) {
            co = (ComponentOperator) coIt.next();
            if(co.getComponent().getBusinessPK().equals(componente.getBusinessPK())){
                return true;
            }
        }
        return false;
    }

    /**
     * @param funcion
     */
    public boolean tieneFuncion(Function funcion) {
        // Compares each grant's Function id with the given function's id; false when nothing
        // matches or when the service throws. functionsOperator must be non-null.
        FunctionServiceLocal fsl;
        try {
            fsl = (FunctionServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(FunctionService.class);
            Function f;
            FunctionOperator fo;
            Iterator foIt = functionsOperator.iterator();
            while (foIt.hasNext()) {
                fo = (FunctionOperator)foIt.next();
                f =  fsl.getFunction(fo);
                if(f.getId().equals(funcion.getId())){
                    return true;
                }
            }
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param componente
     */
    public boolean correspondeAgregarComponenteAOperador(Component componente) {
        // True when at least one of the component's functions appears in at least one transient
        // profile. It scans every profile for each function until one matches, so
        // getPerfilesOperador must be non-null whenever the component has functions.
        Function function = null;
        function = (Function) CollectionUtils.find(componente.getFunctions
               (), new Predicate(){public boolean evaluate(Object o) {Function funcion =(Function)o;
               for (Iterator perIt = getPerfilesOperador().iterator(); perIt.hasNext();) {
                   OperatorProfile operatorProfile = (OperatorProfile) perIt.next();
                   if(operatorProfile.containsFunction(funcion.getId())){
                       return true;
                   }
               }
            return false;
           }});

        return function != null ? true : false;
    }
    
    
    /**
     * @param funcion
     */
    public boolean correspondeAgregarFuncionAOperador(Function funcion) {
        // True if any transient profile contains this function's id; same non-null requirement on
        // getPerfilesOperador.
        for (Iterator perIt = getPerfilesOperador().iterator(); perIt.hasNext();) {
            OperatorProfile operatorProfile = (OperatorProfile) perIt.next();
            if(operatorProfile.containsFunction(funcion.getId())){
                return true;
            }
        }
        return false;
    }

   
    public String getNumeroCuentaTarjetaCredito() {
        // Returns the number of the first link whose account type equals "3", in set iteration
        // order, or "" when none. Unlike getCuentasTarjetaCredito, it does not skip accounts whose
        // getActive is set.
        for (OperatorAccounts cuentaOperador : (Set<OperatorAccounts>)operatorAccounts) {
            if ("3".equals(cuentaOperador.getAccount().getType())) {
                return cuentaOperador.getAccount().getNumeroCuenta();
            }
        }
        return "";
    }
    
    /**
     * Collects every account of type "3" whose getActive is null; the list is empty when none
     * qualify.
     */
    public List<Account> getCuentasTarjetaCredito() {
        List<Account> cuentasTarjetaCredito = new ArrayList<Account>();
        for (OperatorAccounts cuentaOperador : (Set<OperatorAccounts>)operatorAccounts) {
            if ("3".equals(cuentaOperador.getAccount().getType()) &&
                    cuentaOperador.getAccount().getActive() == null) {
                cuentasTarjetaCredito.add(cuentaOperador.getAccount());
            }
        }
        return cuentasTarjetaCredito;
    }

    /**
     * @return Returns the fechaPrimerIngresoBM.
     */
    public Date getFechaPrimerIngresoBM() {
        return fechaPrimerIngresoBM;
    }

    /**
     * @param fechaPrimerIngresoBM
     *            The fechaPrimerIngresoBM to set.
     */
    public void setFechaPrimerIngresoBM(Date fechaPrimerIngresoBM) {
        this.fechaPrimerIngresoBM = fechaPrimerIngresoBM;
    }

    /**
     * @return Returns the fechaUltimoIngresoBM.
     */
    public Date getFechaUltimoIngresoBM() {
        return fechaUltimoIngresoBM;
    }

    /**
     * @param fechaUltimoIngresoBM
     *            The fechaUltimoIngresoBM to set.
     */
    public void setFechaUltimoIngresoBM(Date fechaUltimoIngresoBM) {
        this.fechaUltimoIngresoBM = fechaUltimoIngresoBM;
    }

    /**
     * @return Returns the usuarioHabilitado.
     */
    public Boolean getUsuarioHabilitado() {
        return usuarioHabilitado;
    }

    /**
     * @param usuarioHabilitado
     *            The usuarioHabilitado to set.
     */
    public void setUsuarioHabilitado(Boolean usuarioHabilitado) {
        this.usuarioHabilitado = usuarioHabilitado;
    }

    /**
     * @return Returns the usuario.
     */
    public byte[] getUsuario() {
        return usuario;
    }

    /**
     * @param usuario
     *            The usuario to set.
     */
    public void setUsuario(byte[] usuario) {
        this.usuario = usuario;
    }
    
    /**
     * Builds the personal-data DTO. tipoDoc and provinciaEmisora must be non-null, as both are
     * dereferenced. The raw isSignatory Boolean is passed through, so a null flag stays null here,
     * whereas esFirmante() would read it as false.
     */
    public OperadorDatosPersonalesDTO toDatosPersonalesDTO() {
        OperadorDatosPersonalesDTO dto = new OperadorDatosPersonalesDTO();
        dto.setOperadorId(this.id);
        dto.setNombre(this.name);
        dto.setApellido(this.lastName);
        dto.setTipoDocumento(tipoDoc.toDTO());
        ClaveBupDTO claveBUP = new ClaveBupDTO(getTipoDoc().getBusinessPK(), this.nroDoc, getProvinciaEmisora().getBusinessPK());
        dto.setProvinciaEmisora(provinciaEmisora.toDTO());
        dto.setClaveBupDTO(claveBUP);
        dto.setClaveBup(claveBUP.toString());
        dto.setCuil(this.cuilt);
        dto.setEsFirmante(isSignatory);
        
        return dto;
    }
    
}
