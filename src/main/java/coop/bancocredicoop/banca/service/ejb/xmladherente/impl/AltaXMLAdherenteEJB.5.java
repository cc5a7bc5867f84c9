package coop.bancocredicoop.banca.service.ejb.xmladherente.impl;

import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.OperatorProfile;
import com.dorberio.cbank.domain.adherente.PerfilEnOperador;
import com.dorberio.cbank.domain.bank.NonLocalId;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.ComponentOperator;
import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.FunctionOperator;
import com.dorberio.cbank.domain.component.FunctionOperatorProfile;
import com.dorberio.cbank.domain.component.PackageComponent;
import com.dorberio.cbank.domain.component.contract.CommissionSection;
import com.dorberio.cbank.domain.component.contract.Contract;
import com.dorberio.cbank.domain.component.contract.ContractCommissionSection;
import com.dorberio.cbank.domain.component.contract.ContractComponent;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.limit.LimitType;
import com.dorberio.cbank.domain.predicate.cuenta.AccountPredicateFactory;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.domain.product.currency.Currency;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.framework.exceptions.ApplicationException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import coop.bancocredicoop.banca.service.ejb.component.impl.FunctionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.FullObjectRetrieverServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.RegistroAuditoria;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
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
public abstract class AltaXMLAdherenteEJB extends RegistroAuditoria implements AltaXMLAdherenteService, AltaXMLAdherenteServiceLocal {

    private static Logger logger = Logger.getLogger(AltaXMLAdherenteEJB.class);

    @PersistenceContext(unitName="A0")
    private EntityManager manager;

    @EJB(mappedName="FullObjectRetrieverServiceEJB/local")
    protected FullObjectRetrieverServiceLocal retriever;

    @EJB(mappedName="FunctionServiceEJB/local")
    private FunctionServiceLocal fsl;

    /**
     * Arma la grilla de comisiones para el nuevo contrato
     * a partir de los componentes que pueden tener comisiones
     * asociadas.
     *
     * @param newContract
     */
    @Override
    @SuppressWarnings("unchecked")
    public void buildCostGrid(Contract newContract){
        Set packageCommponents = newContract.getPackage().getPackageComponents();
        // The contract's commissions are always replaced with a new set, even when the package has
        // no components.
        newContract.setComisiones(CollectionFactory.createSet());
        if (packageCommponents!=null){
            Iterator iter=packageCommponents.iterator();
            while (iter.hasNext()) {
                PackageComponent componente = (PackageComponent)iter.next();
                Set grilla = componente.getComisiones();
                if (grilla != null) {//si tiene una grilla de comisiones
                    Iterator iterator = grilla.iterator();
                    while (iterator.hasNext()) {
                        CommissionSection tramoMaster = (CommissionSection) iterator.next();
                        // Only sections with no active flag set and an end date still in the
                        // future, or none at all, are copied to the contract.
                        if (tramoMaster.getActive()==null && (tramoMaster.getToDate()==null || tramoMaster.getToDate().after(new java.sql.Date(System.currentTimeMillis())))) {
                            ContractCommissionSection tramoContrato = new ContractCommissionSection();
                            tramoContrato.setAliquotPercentage(tramoMaster.getAliquotPercentage());
                            tramoContrato.setAmount(tramoMaster.getAmount());
                            tramoContrato.setComponent(componente.getComponent());
                            tramoContrato.setMaximaCommission(tramoMaster.getMaximaCommission());
                            tramoContrato.setMinimumCommission(tramoMaster.getMinimumCommission());
                            tramoContrato.setPackage_(newContract.getPackage());
                            tramoContrato.setPrice(tramoMaster.getPrice());
                            tramoContrato.setSection(tramoMaster.getSection());
                            // The section end date is carried over as the contract section's
                            // removal date.
                            tramoContrato.setFechaBaja(tramoMaster.getToDate());
                            newContract.addComision(tramoContrato);
                            newContract.addComision(tramoContrato);
                        }
                    }
                }
            }
        }
    }

    /**
     * Deshabilita y da por vencidos los esquemas de firma activos
     * de la cuenta en los que el operador es firmante.
     *
     * @param operador
     * @param cuenta
     */
    private void eliminarOperadorDeTodosLosEsquemasDeLaCuenta(Operador operador, Account cuenta) {
        if (cuenta != null) {
            // Only active signature schemes are inspected; those where the operator signs are
            // disabled and expire today rather than being deleted.
            Set esquemas=cuenta.findSignatureSchemes(AccountPredicateFactory.makeHasActiveSignatureSchemes());
            if (esquemas!=null) {
                Iterator iterator=esquemas.iterator();
                while (iterator.hasNext()) {
                    SignatureScheme esquema = (SignatureScheme) iterator.next();
                    if (esquema.isSignatory(operador)) {
                            esquema.setEnabled(new Boolean(false));
                            esquema.setExpirationDate(DateUtils.getToday());
                        }
                }
            }
        }
    }

    /**
     * toma la cuenta y le setea su description, shortDescription y Currency
     *
     * @param account
     * @param tipoCuenta
     * @throws Exception
     * @see PKConstants
     */
    @Override
    public void setAccountCurrencyAndDescription(Account account, String tipoCuenta) throws Exception {
        Currency moneda=null;
        // Type codes "5" and "9" take the dollar currency; every other code takes pesos, and a
        // peso code other than "1" or "0" is described as a credit card. tipoCuenta must not be
        // null.
        if (!tipoCuenta.equals("5") && !tipoCuenta.equals("9")) {// si es una cuenta en pesos
            moneda=(Currency)retrieveByBusinessPK(manager,Currency.class,PKConstants.CURRENCY_PESO_PK);
            if (tipoCuenta.equals("1")) {
                account.setDescription("Caja Ahorro "+moneda.getSymbol());
                account.setShortDescription("CA"+moneda.getSymbol());
            } else if (tipoCuenta.equals("0")) {
                account.setDescription("Cuenta Corriente "+moneda.getSymbol());
                account.setShortDescription("CC"+moneda.getSymbol());
            } else { // cuenta tipo tdc
                account.setDescription("Tarjeta de Credito");
                account.setShortDescription("TC");
            }
        } else {// si es una cuenta en dolares
            moneda=(Currency)retrieveByBusinessPK(manager,Currency.class,PKConstants.CURRENCY_DOLAR_PK);
            if (tipoCuenta.equals("5")) {
                account.setDescription("Caja Ahorro "+moneda.getSymbol());
                account.setShortDescription("CA"+moneda.getSymbol());
            } else {
                account.setDescription("Cuenta Corriente "+moneda.getSymbol());
                account.setShortDescription("CC"+moneda.getSymbol());
            }
        }
        // The currency found by business key is reloaded in full before being attached to the
        // account.
        moneda=(Currency)retriever.retrieveFullObject(moneda);

        account.setCurrency(moneda);
    }

    /**
     * Se encarga de quitar al operador "marcado para borrar"
     * de todos los esquemas de firma de todas las cuentas donde
     * dicho operador figure.
     *
     * @param adherente
     * @param operador
     */
    protected void eliminarOperadorDeTodosLosEsquemasEnDondeAparece(Adherente adherente,Operador operador) {
        Set cuentas=adherente.getAccounts();
        if (cuentas!=null) {
            Iterator iter=cuentas.iterator();
            while (iter.hasNext()) {
                Account cuenta = (Account)iter.next();
                eliminarOperadorDeTodosLosEsquemasDeLaCuenta(operador,cuenta);
            }
        }
    }

    /**
     * Guarda la lista de targets de un adherente.
     *
     * @param datos
     * @param adherente
     */
    @SuppressWarnings("unused")
    private void guardarTargets(Map datos,Adherente adherente){
        Set keys=datos.keySet();
        // Existing targets are always discarded before the ones in the form are added.
        adherente.setTargets(CollectionFactory.createSet());
        Iterator iter=keys.iterator();
        while (iter.hasNext()){
            String key=iter.next().toString();
            // The target id is the second underscore-separated part of the key, e.g. "target_42"
            // stores "42".
            if (key.startsWith("target_")){
                String[] datos_target=key.split("_");
                NonLocalId target=new NonLocalId();
                target.setApplicationDescription("CDCS Database");
                target.setTable("CDCS_TARGETS");
                target.setNonLocalKey(datos_target[1]);
                logger.info("Guardando Target ["+datos_target[1]+"]"+".............[ OK ]\n");
                adherente.addTarget(target);
            }
        }
    }

    /**
     * Valida la arquitectura de perfiles.
     *
     * @param perfiles los ids de los perfiles seleccionados
     * @param operador el mismo
     * @param validarMinimos si es true se asegura que se haya seleccionado por lo menos una opcion para ADP y otra para ACO
     * @throws ApplicationException
     */
    protected void validarPerfiles(String[] perfiles, Operador operador, boolean validarMinimos) throws ApplicationException {
        validateProfileBounds("ADP", perfiles, operador, validarMinimos, 3, "operator.profile.adp.error");
        validateProfileBounds("ACO", perfiles, operador, validarMinimos, 3, "operator.profile.aco.error");
    }

    /**
     * Valida que el perfil no supere la cantidad maxima de operadores asignados
     * y, si se pide, que quede asignado al menos a uno.
     *
     * @param profileBPK
     * @param perfiles
     * @param operator
     * @param validarMinimos
     * @param maxAssigned
     * @param exceptionMessageResourceKey
     * @throws ApplicationException
     */
    private void validateProfileBounds(String profileBPK, String[] perfiles, Operador operator,
            boolean validarMinimos, int maxAssigned, String exceptionMessageResourceKey)
            throws ApplicationException {
        // If the profile business key is not found, no bound is checked.
        OperatorProfile profile = (OperatorProfile) retrieveByBusinessPK(manager, OperatorProfile.class, profileBPK);
        if(profile != null) {
        	Long profileId = profile.getId();
            int operatorsWithProfile = assignedProfilesQuantity(profileId, operator);
            // The block applies only when this profile is among the selected ids; the count
            // excludes the operator being edited, so a max of 3 means at most three other active
            // operators may already hold it before this one is rejected.
            if (contains(perfiles, profileId.toString()) && operatorsWithProfile == maxAssigned ) {
                throw new ApplicationException(exceptionMessageResourceKey, new Exception());
            }
            // With validarMinimos set, the profile must stay held by someone: either another
            // active operator already has it or this operator is selecting it now.
            if (validarMinimos && operatorsWithProfile < 1 && ! contains(perfiles, profileId.toString())) {
                throw new ApplicationException("operator.profiles.minimum.error", new Exception());
            }
        }
    }
    /**
     * Counts the active operators of the adherente holding the profile, leaving out any whose
     * document type and number match the given operator, so an operator being re-edited is not
     * counted against its own limit.
     */
    private int assignedProfilesQuantity(Long profileId, Operador operator) {
        int result = 0;
        Adherente adherent = operator.getAdherente();
        Set operatorsWithProfile = adherent.getActiveOperatorsWithProfile(profileId);
        Iterator iter = operatorsWithProfile.iterator();
        while (iter.hasNext()) {
            Operador operatorWithProfile = (Operador) iter.next();
            //Se excluye del conteo al operador actual.
            if (operatorWithProfile.getTipoDoc().getBusinessPK().equals(operator.getTipoDoc().getBusinessPK())
            		&& operatorWithProfile.getNroDoc().equals(operator.getNroDoc())) {
            	continue;
            }
            result++;
        }
        return result;
    }
    /**
     * Valida que se haya definido por lo menos un perfil ADP y uno ACO
     * en el adherente.
     *
     * @param adherente
     * @throws ApplicationException
     */
    protected void validateMinimumProfiles(Adherente adherente) throws ApplicationException {
    	// Both the ADP and ACO profiles must exist; each needs at least one active operator in the
    	// adherente or the same minimum error is thrown.
    	OperatorProfile profile = (OperatorProfile) retrieveByBusinessPK(manager, OperatorProfile.class, "ADP");
    	if (adherente.getActiveOperatorsWithProfile(profile.getId()).size() < 1) {
            throw new ApplicationException("operator.profiles.minimum.error", new Exception());
    	}
    	profile = (OperatorProfile) retrieveByBusinessPK(manager, OperatorProfile.class, "ACO");
    	if (adherente.getActiveOperatorsWithProfile(profile.getId()).size() < 1) {
            throw new ApplicationException("operator.profiles.minimum.error", new Exception());
    	}
    }

    /**
     * The element must not be null; null entries in the array are tolerated.
     */
    private boolean contains(String[] array, String element) {
        for(int i = 0; i < array.length; i++) {
            if (element.equals(array[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Acutaliza el conjunto de perfiles que se asocian a un operador.
     *
     * @param adherente
     * @param operador
     * @param esAdministracion
     * @param perfiles
     * @throws Exception
     */
    protected void actualizarFuncionesDePerfiles(Adherente adherente, Operador operador,Boolean esAdministracion,String[] perfiles) throws Exception{
        /*
         * 1) En principio se asocian los perfiles nuevos y se agregan sus funciones
         *    que si pertenecen al contrato.
         * 2) Luego, se quitan las funciones del o los perfiles que se desasociaron
         *    y se eliminan dichos perfiles.
         */
        Set perfilesActuales = getPerfilesOperador(operador,esAdministracion);
        // perfiles must not be null; Arrays.asList keeps the selection order and any null entries.
        List perfilesSeleccionados = Arrays.asList(perfiles);
        List perfilesActualesIds = new LinkedList();
        List perfilesBorradosIds = new LinkedList();

        //Obtener una lista con los ids de los perfiles asociados al operador en este momento.
        if (perfilesActuales!=null) {
            Iterator iter=perfilesActuales.iterator();
            while (iter.hasNext()) {
                PerfilEnOperador perfilOper = (PerfilEnOperador)iter.next();
                perfilesActualesIds.add(perfilOper.getIdProfile());
            }
        }
        //Obtener la lista de perfiles que estaban previamente asociados al operador y fueron des-seleccionados
        Iterator iter=perfilesActualesIds.iterator();
        while (iter.hasNext()){
            Long idPerfil=(Long)iter.next();
            // Selected ids arrive as strings, so the current Long id is compared by its decimal
            // text.
            if (!perfilesSeleccionados.contains(idPerfil.toString())){
                perfilesBorradosIds.add(idPerfil);
            }
        }
        perfilesSeleccionados=null;
        //Se agregan al operador las funciones que correspondan a los perfiles nuevos
        for (int i=0;i<perfiles.length;i++){
            // Profiles already associated are skipped, so their functions are not re-added; the id
            // string is parsed with new Long, so a non-numeric id throws NumberFormatException.
            if (perfiles[i]!=null && !perfilesActualesIds.contains(new Long(perfiles[i]))){
                OperatorProfile perfil=(OperatorProfile)retrieveByPK(manager,OperatorProfile.class,new Long(perfiles[i]));
                //asociar perfil al operador
                PerfilEnOperador perfilEnOperador = operador.getPerfilEnOperador(perfil.getId());
                if (perfilEnOperador==null){
                    perfilEnOperador = new PerfilEnOperador();
                    perfilEnOperador.setIdProfile(perfil.getId());
                }
                perfilEnOperador.setEsAdministracion(perfil.getAdministration());
                operador.addPerfil(perfilEnOperador);
                Set funcionesDelPerfil=perfil.getFunctions();
                Iterator iter1=funcionesDelPerfil.iterator();
                while (iter1.hasNext()){
                    FunctionOperatorProfile funcionDelPerfil=(FunctionOperatorProfile)iter1.next();
                    Long idFuncionDelPerfil=funcionDelPerfil.getFunction().getId();
                    // A profile function is granted only if the contract includes it, and only for
                    // signatory operators unless the profile is neither administrative nor for
                    // signatories.
                    if (existFunctionOnContract(adherente.getContract(), idFuncionDelPerfil) && (  (!perfil.getAdministration()&&!perfil.getFirmantes()) ||  operador.esFirmante() ) ){
                         agregarFuncionAOperador(idFuncionDelPerfil, operador);
                     }
                }
            }
        }

        //Se quitan al operador las funciones que estaban asociadas a los perfiles que se desasociaron.
        Iterator iter1=perfilesBorradosIds.iterator();
        while (iter1.hasNext()) {
            Long idPerfilBorrado = (Long)iter1.next();
            OperatorProfile perfil=(OperatorProfile)retrieveByPK(manager,OperatorProfile.class,idPerfilBorrado);
            Set funcionesDelPerfil=perfil.getFunctions();
            Iterator iterator=funcionesDelPerfil.iterator();
            while (iterator.hasNext()) {
                FunctionOperatorProfile funcion = (FunctionOperatorProfile) iterator.next();
                operador.removeFuncion(funcion.getFunction().getId());
            }
            operador.removePerfil(idPerfilBorrado);
        }
    }

    /**
     * retorna verdadero si la Function con idFuncionDelPerfil existe en el contract pasado por parametro.
     *
     * @param contrato
     * @param idFuncionDelPerfil
     * @return
     */
    @Override
    public boolean existFunctionOnContract(Contract contrato, Long idFuncionDelPerfil){
        if(contrato.getContractComponents()!=null){
            Iterator iter=contrato.getContractComponents().iterator();

            while(iter.hasNext()){

                ContractComponent contractComponent=(ContractComponent)iter.next();
                List funcionesEnElContractComponent=getFunctionsIdsContained(contractComponent.getPackageComponent());
                if(funcionesEnElContractComponent.contains(idFuncionDelPerfil)){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Agrega las funcions de administracion y los limites de
     * operaciones por Administrador al operador.
     *
     * @param datos el formulario con todos los datos
     * @param operador el Operador definido
     * @param key la clave que deberia ser agregada
     * @throws Exception
     */
    protected void agregarFuncionesAdministracionYLimitesAOperador(Map datos, Operador operador,String key,String[] perfiles) throws Exception{
        // Only one of these calls acts for a given key, depending on whether it starts with
        // "funcion_" or the administrators' limit prefix.
        agregarFuncionAOperador(operador, key, perfiles, "funcion_", 1);

        //se agrega un limite de operación por separado INDIVIDUAL PARA EL OPERADOR
        agregarLimitePorOperadorServicioAOperador(datos, operador, key, "limite_operacion_administradores_", 4, 3);
    }
    /**
     * @param datosForm de donde sacar la data
     * @return el array con los IDs de los perfiles seleccionados.
     */
    protected String[] getPerfiles(Map datosForm){
        Set keySet= datosForm.keySet();
        List perfilesList= new LinkedList();
        Iterator iter= keySet.iterator();
        while (iter.hasNext()) {
            String key= (String) iter.next();

            if (key.startsWith("perfil_")&&datosForm.get(key)!=null){

                // The profile id is the second underscore-separated part, e.g. "perfil_15" gives
                // "15"; keys whose value is null are ignored.
                perfilesList.add(key.split("_")[1]);
            }
        }
        // The list is copied into an array of exactly its size; the order follows the map's key
        // iteration.
        String[] perfiles = new String[perfilesList.size()];
        //se obtienen los perfiles al final
        int i = 0;
        iter = perfilesList.iterator();
        while (iter.hasNext()) {
            String perfilesId = (String) iter.next();
            perfiles[i++]=perfilesId;
        }
        return perfiles;
    }

    /**
     * Agrega al operador la funcion indicada, habilitando la funcion
     * y su componente.
     *
     * @param idFuncionDelPerfil el id de la funcion
     * @param operador el operador
     * @throws Exception
     */
    private void agregarFuncionAOperador(Long idFuncionDelPerfil, Operador operador) throws Exception {
        // An existing function of the operator is reused and re-enabled; otherwise it is loaded by
        // id and attached.
        FunctionOperator funcionOperador = operador.getFunctionOperator(idFuncionDelPerfil.toString());
        Function funcion;
        if (funcionOperador==null){
            funcionOperador=new FunctionOperator();
            funcion= (Function)retrieveByPK(manager,Function.class,idFuncionDelPerfil);
            funcionOperador.setFunction(funcion);
        } else {
            funcion = fsl.getFunction(funcionOperador);
        }
        funcionOperador.setEnabled(new Boolean(true));
        ComponentOperator componente = operador.getComponentOperator(funcion.getComponent().getId().toString());
        if (componente==null){
            componente=new ComponentOperator();
            componente.setComponent(funcion.getComponent());
        } else { //se vacian los limites por servicio del componente existente
            componente.setServiceLimits(CollectionFactory.createSet());
        }
        componente.setEnabled(new Boolean(true));
        operador.addComponent(componente);
        operador.addFunctionOperator(funcionOperador);
        logger.info("Agregando funcion de administracion ["+funcion.getCode()+"] a operador ["+operador.getName()+"]"+".............[ OK ]\n");
    }

    /**
     * Agrega las funcsiones de no administracion y los limites de
     * operaciones por nivel de Servicio al operador.
     *
     * @param datos el formulario con todos los datos
     * @param operador el Operador definido
     * @param key la clave que deberia ser agregada
     * @throws Exception
     */
    protected void agregarFuncionesNoAdministracionYLimitesAOperador(Map datos,Operador operador,String key,String[] perfiles) throws Exception{
        agregarFuncionAOperador(operador, key, perfiles, "no_funcion_", 2);

        agregarLimitePorOperadorServicioAOperador(datos, operador, key, "limite_operacion_no_administradores_", 5, 4);
    }

    /**
     * Si la clave corresponde al patron, agrega o actualiza el limite por
     * operador y servicio del componente indicado en la clave.
     *
     * @param datos
     * @param operador
     * @param key
     * @param limitRecognitionPattern
     * @param componentIdIndex
     * @param currencyPkIndex
     * @throws Exception
     */
    private void agregarLimitePorOperadorServicioAOperador(Map datos, Operador operador, String key,
            String limitRecognitionPattern, int componentIdIndex, int currencyPkIndex) throws Exception {
        //se agrega el limite por operación SI POSEE
        if (key.startsWith(limitRecognitionPattern)){
            // Key parts are split on underscores; componentIdIndex and currencyPkIndex select
            // fields counted from zero, so the pattern's own underscores shift them, e.g. in
            // "limite_operacion_administradores_3_7" index 3 is "3" and index 4 is "7".
            String[] datos_limite=key.split("_");
            // Long.decode accepts hex and octal prefixes as well as decimal text.
            Component componente= (Component)retrieveByPK(manager,Component.class,Long.decode(datos_limite[componentIdIndex]));
            ComponentOperator componenteOperador= operador.getComponentOperator(componente.getId().toString());
            if (componenteOperador == null){
                componenteOperador=new ComponentOperator();
                componenteOperador.setComponent(componente);
            }
            // A blank amount leaves the parsed value null; for an existing limit that null is
            // stored as its amount, while no new limit is built.
            String limite_ammount= datos.get(key).toString().trim();
            Double ammoutLimitDouble=null;
            if (!limite_ammount.equals("")){
                // Parsed with the application locale and exactly two decimal places.
                ammoutLimitDouble=NumberFormaterCBK.parse(limite_ammount, Constants.APPLICATION_LOCALE,2,2);
            }
            Limit limite= componenteOperador.getServiceLimit(datos_limite[currencyPkIndex]);
            if (limite==null){
                if (ammoutLimitDouble!=null)
                    limite = buildLimit(PKConstants.LIMITE_POR_OPERADOR_SERVICIO, new Long(datos_limite[currencyPkIndex]), ammoutLimitDouble);
            }else{
                limite.setAmount(ammoutLimitDouble);
            }
            if (limite!=null)
                componenteOperador.addServiceLimit(limite);
            componenteOperador.setEnabled(new Boolean(true));
            operador.addComponent(componenteOperador);
        }
    }

    /**
     * Si la clave corresponde al patron, agrega al operador la funcion
     * indicada en la clave, habilitando la funcion y su componente.
     *
     * @param operador
     * @param key
     * @param perfiles
     * @param functionRecognitionPattern
     * @param indexFuncionId
     * @throws Exception
     */
    private void agregarFuncionAOperador(Operador operador, String key, String[] perfiles, String functionRecognitionPattern, int indexFuncionId) throws Exception {
        if (key.startsWith(functionRecognitionPattern)){
            // indexFuncionId skips the pattern's own parts: "funcion_12" uses index 1 and
            // "no_funcion_12" index 2, both yielding "12".
            String[] datosFuncion=key.split("_");
            FunctionOperator funcionOperador = operador.getFunctionOperator(datosFuncion[indexFuncionId]);
            Function funcion;
            if (funcionOperador==null){
                funcionOperador=new FunctionOperator();
                funcion= (Function)retrieveByPK(manager,Function.class,Long.decode(datosFuncion[indexFuncionId]));
                funcionOperador.setFunction(funcion);
            } else {
                funcion = fsl.getFunction(funcionOperador);
            }
            funcionOperador.setEnabled(new Boolean(true));
            ComponentOperator componente = operador.getComponentOperator(funcion.getComponent().getId().toString());
            if (componente==null){
                componente=new ComponentOperator();
                componente.setComponent(funcion.getComponent());
            }
            componente.setEnabled(new Boolean(true));
            operador.addComponent(componente);
            operador.addFunctionOperator(funcionOperador);
            logger.info("Agregando funcion ["+funcion.getId().toString()+"] a operador ["+operador.getName()+" "+operador.getLastName()+"]"+".............[ OK ]\n");
        }
    }

    /**
     * Retorna la forma de operar de un operador en una cuenta por host.
     * 
     * @param operador
     * @param cuenta
     * @return
     * @throws Exception 
     */
    protected String formaDeOperarPorCuenta(Operador operador,Account cuenta, TransactionLogEvent event) throws Exception{
        Collection output = cuenta.getSignatureOperatorsCollection();
        
        if(output !=null){
            Iterator iter=output.iterator();
            while (iter.hasNext()){
                HashMap opHost = (HashMap)iter.next();
               
                // Rows with a blank document number are skipped before parsing, since new Long on
                // a blank value would throw.
                if (!opHost.get("NDOCUMENTO").toString().trim().equals("")){
                   
                    boolean dadoDeBaja = operadorDadoDeBaja(opHost.get("FECBAJA").toString().trim());
                    // The host document number is parsed as a Long and printed back, dropping
                    // leading zeros, e.g. "00012345" compares as "12345" against the operator's
                    // number.
                    if ((!dadoDeBaja) && 
                        (new Long(opHost.get("NDOCUMENTO").toString()).toString().equals(operador.getNroDoc()))&&
                        (opHost.get("TDOCUMENTO").toString().equals(operador.getTipoDoc().getBusinessPK()))) {
                        String formaOperar = opHost.get("FORMAOPERAR").toString();
                        // A single-digit form of operation is left-padded with zero, e.g. "3"
                        // becomes "03"; when no active matching row exists the empty string is
                        // returned.
                        if (formaOperar.length()==1)
                            formaOperar="0"+formaOperar;
                        return formaOperar;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Busca en el conjunto el limite del tipo y la moneda indicados.
     *
     * @param limits
     * @param limitTypeBusinessPk
     * @param currencyBusinessPk
     * @return el limite encontrado o null
     */
    private Limit retrieveLimit(Set limits, Long limitTypeBusinessPk, Long currencyBusinessPk) {
        Limit currentLimit = null;
        if (limits != null) {
            Iterator iterator = limits.iterator();
            while (iterator.hasNext()) {
                currentLimit = (Limit) iterator.next();
                // Both limit type and currency are matched by business key; the first match wins.
                if (currentLimit.getLimitType().getBusinessPK().equals(limitTypeBusinessPk)
                    && currentLimit.getCurrency().getBusinessPK().equals(currencyBusinessPk)) {
                    return currentLimit;
                }
            }
        }
        return null;
    }

    /**
     * Crea el objeto lmite segun el tipo y la moneda del mismo.
     * 
     * @param limitTypeBusinessPk
     * @param currencyBusinessPk
     * @param amount
     * @return
     * @throws Exception
     */
    protected Limit buildLimit(Long limitTypeBusinessPk, Long currencyBusinessPk,Double amount) throws Exception{
        LimitType limitType=(LimitType)retrieveByBusinessPK(manager,LimitType.class, limitTypeBusinessPk);
        Currency currency=(Currency)retrieveByBusinessPK(manager,Currency.class, currencyBusinessPk);
        return buildLimit(limitType, currency, amount);
    }

    /**
     * Crea el objeto lmite segun el tipo y la moneda del mismo.
     * 
     * @param limitType el tipo de limite
     * @param currency la moneda del limite
     * @param ammount un valor double
     * @return limit el limite creado
     */
    private Limit buildLimit(LimitType limitType, Currency currency,Double ammount){
        Limit limit= new Limit();
        limit.setLimitType(limitType);
        limit.setCurrency(currency);
        limit.setAmount(ammount);
        return limit;
    }

    private void updateLimit(Limit limit, Double amount) {
        limit.setAmount(amount);
    }
}
