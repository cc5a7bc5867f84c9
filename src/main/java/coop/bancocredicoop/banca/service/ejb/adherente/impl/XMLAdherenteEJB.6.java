package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.component.Component;
import com.dorberio.cbank.domain.component.ComponentOperator;
import com.dorberio.cbank.domain.component.Function;
import com.dorberio.cbank.domain.component.FunctionOperator;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.predicate.cuenta.AccountPredicateFactory;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.AccountBuilder;
import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.component.impl.FunctionServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.FullObjectRetrieverServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteService;
import coop.bancocredicoop.banca.service.ejb.xmladherente.impl.AltaXMLAdherenteServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.credicoop.banca.domain.location.Province;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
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

import org.apache.commons.collections.Predicate;
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Alta de Adherentes XML en CBK
 */
@Stateless
@Remote(XMLAdherenteService.class)
@RemoteBinding(jndiBinding="XMLAdherenteServiceEJB/remote")
@Local(XMLAdherenteServiceLocal.class)
@LocalBinding(jndiBinding="XMLAdherenteServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class XMLAdherenteEJB
    extends PersistenceService implements XMLAdherenteService, XMLAdherenteServiceLocal {

    private static String LOG_HEAD = "bcclbiservices - ";

    private static Logger logger = Logger.getLogger(XMLAdherenteEJB.class);

    @PersistenceContext(unitName="A0")
    private EntityManager manager;

    @EJB(mappedName="XMLAdherenteSettingsServiceEJB/local")
    private XMLAdherenteSettingsServiceLocal settings;

    @EJB(mappedName = "FullObjectRetrieverServiceEJB/local")
    private FullObjectRetrieverServiceLocal retriever;

    @EJB(mappedName="FunctionServiceEJB/local")
    private FunctionServiceLocal fsl;

    private AltaXMLAdherenteServiceLocal getAltaAdherenteServiceLocal()
            throws ServiceException {
        return (AltaXMLAdherenteServiceLocal) ServiceLocator.getInstance().getLocalEJBInstance(AltaXMLAdherenteService.class);
    }

    /**
     * Agregar las funciones de administracion al operador
     * @param operador
     * @param perfiles
     * @throws Exception
     */
    private void agregarFuncionesAdministracionYLimitesAOperador(Map datos, Operador operador, String key, String[] perfiles) 
    throws  Exception  {
       //- Agregar funciones de permisos de adminsitracion
       String function_key = "funcion_";//administracion
         
       this.agregarFuncionAOperador(operador,key,perfiles,function_key,1);
       // Agregar limites admin
       function_key = "limite_operacion_administradores_";
       this.agregarLimitePorOperadorServicioAOperador(datos,operador,key, function_key,4,3);
      
    }
    
    private String[] getPerfiles(Map datosForm) {
        Set keySet = datosForm.keySet();
        List perfilesList = new LinkedList();

        Iterator iter = keySet.iterator();
        
        while (iter.hasNext()) {
            String key = (String)iter.next();
            if (key.startsWith("perfil_") && datosForm.get(key) != null) {
              perfilesList.add(key.split("_")[1]);
            }
        }
        
        String[] perfiles = new String[perfilesList.size()];
        
        int i=0;
        Iterator iter1 = perfilesList.iterator();

        while (iter1.hasNext()) {
            String perfilesId = (String)iter1.next();
            perfiles[i++]=perfilesId;
        }
        return perfiles;
    }
    
    /**
     * Agrega la funcion al operador 
     * @param idFuncionDelPerfil
     * @param operador
     * @throws Exception
     */
    private void agregarFuncionAOperador(Long idFuncionDelPerfil, Operador operador) throws Exception  {
        Function funcion;
        FunctionOperator funcion_operador = operador.getFunctionOperator(idFuncionDelPerfil.toString());
        if(funcion_operador == null){
            funcion_operador = new FunctionOperator();
            funcion=
                (Function) retrieveByPK(manager,Function.class,idFuncionDelPerfil);

             funcion = (Function) retriever. retrieveFullObject(funcion);

            funcion_operador.setFunction(funcion);
        }
        else{
            funcion = fsl.getFunction(funcion_operador);
        }
        funcion_operador.setEnabled(new Boolean(true));

        // se agrega el componente al operador
        ComponentOperator componente = operador.getComponentOperator(funcion.getComponent().getId().toString());
        if(componente == null){
            componente = new ComponentOperator();
            componente.setComponent(funcion.getComponent());
        }
        else {
            componente.setServiceLimits(CollectionFactory.createSet());
        }
        componente.setEnabled(new Boolean(true));

        operador.addComponent(componente);
        operador.addFunctionOperator(funcion_operador);
        logger.info(new StringBuilder().append("Agregando funcion de administracion [")
             .append(funcion.getCode()).append("] a operador [")
             .append(operador.getName()).append("]")
             .append(".............[ OK ]\n")
             .toString());
    }


    /**
     * @param datos
     * @param operador
     * @param key
     * @param perfiles
     * @throws Exception
     */
    private void agregarFuncionesNoAdministracionYLimitesAOperador(Map datos, Operador operador, String key, String[] perfiles) 
    throws  Exception {

       //- Agregar funciones de permisos de operador
       String function_key = "no_funcion_";//operador
        
       this.agregarFuncionAOperador(operador,key,perfiles,function_key,2);
       //-----------------------------------------------------------------------------------
       // Agregar limites operador
       function_key = "limite_operacion_no_administradores_";
       this.agregarLimitePorOperadorServicioAOperador(datos,operador,key, function_key,5,4);
       
    }
    
    
    /**
     * Agrega los limites por operador servicio
     * @param operador
     * @param key
     */
    private void agregarLimitePorOperadorServicioAOperador(Map datos, Operador operador, String key, String limitRecognitionPattern, int componentIdIndex, int currencyPkIndex) 
    throws Exception {
          if (key.startsWith(limitRecognitionPattern)) {
                   
                  String[] datos_limite = key.split("_");
                // operador-servicio limite --- componente operador
                  Component componente =
                        (Component) retrieveByPK(manager,Component.class, Long.decode(datos_limite[componentIdIndex]));
                
                  componente = (Component) retriever. retrieveFullObject(componente);
                  
                  ComponentOperator componenteOperador = operador.getComponentOperator(componente.getId().toString());
                  if(componenteOperador == null){
                      componenteOperador = new ComponentOperator();
                      componenteOperador.setComponent(componente);
                  }
                  String limite_ammount = datos.get(key).toString().trim();
                  Double ammoutLimitDouble = null;
                  if (!limite_ammount.equals("")) {
                      ammoutLimitDouble = NumberFormaterCBK.parse(limite_ammount, Constants.APPLICATION_LOCALE, 2, 2);
                  }
                  
                  Limit limite = componenteOperador.getServiceLimit(datos_limite[currencyPkIndex]);
                  if(limite == null){
                      if (ammoutLimitDouble != null) {
                          limite = this.buildLimit(PKConstants.LIMITE_POR_OPERADOR_SERVICIO,new Long(datos_limite[currencyPkIndex]),ammoutLimitDouble);
                      }
                  }
                  else {
                      limite.setAmount(ammoutLimitDouble);
                  }
                  
                  if (limite != null) {
                      componenteOperador.addServiceLimit(limite);    
                  }
                  
                  componenteOperador.setEnabled(new Boolean(true));
                  operador.addComponent(componenteOperador);
                    
          }
        	
    }

    /**
     * Agrega el operador a la funcion.
     * @param operador
     * @param key
     * @param perfiles
     * @throws Exception
     */
    private void agregarFuncionAOperador(Operador operador, String key, String[] perfiles, String functionRecognitionPattern, int indexFuncionId) 
    throws Exception {
        if (key.startsWith(functionRecognitionPattern)) {
            
            String[] datosFuncion = key.split("_");
            
            //-- agrega funcion
            Function funcion;
	        FunctionOperator funcionOperador = operador.getFunctionOperator(datosFuncion[indexFuncionId]);

            if (funcionOperador == null) {
                funcionOperador = new FunctionOperator();
                funcion =
                    (Function) retrieveByPK(manager,Function.class,Long.decode(datosFuncion[indexFuncionId]));
                funcion = (Function) retriever. retrieveFullObject(funcion);
                funcionOperador.setFunction(funcion);
            }
            else{
                funcion = fsl.getFunction(funcionOperador);
            }
            funcionOperador.setEnabled(new Boolean(true));
            
            ComponentOperator componente = operador.getComponentOperator(funcion.getComponent().getId().toString());
            if (componente == null) {
                componente = new ComponentOperator();
                componente.setComponent(funcion.getComponent());
            }
            
            componente.setEnabled(new Boolean(true));
            operador.addComponent(componente);
            operador.addFunctionOperator(funcionOperador);
            
            logger.info(new StringBuilder().append("Agregando funcion [")
                         .append(funcion.getId().toString()).append("] a operador [")
                         .append(operador.getName()).append(" ").append(operador.getLastName()).append("]")
                         .append(".............[ OK ]\n")
                         .toString());
        }
    }
    
    
    /**
     * Verifica si el map contiene una clave similar a key.
     * @param keys
     * @param key
     * @return
     */
    private boolean hasKey(Set keys, String key) {
        Iterator iter = keys.iterator();

        while (iter.hasNext()) {
            String element = (String)iter.next();
            if (element.startsWith(key)) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Guarda los esquemas de firma de las cuentas.
     * @param datos
     * @param adherente
     */
    private void guardarEsquemasFirma(Map datos, Adherente adherente) 
    throws Exception {
        if (datos.get("esquema_firma") != null && !datos.get("esquema_firma").toString().equals("")) {
            
            String[] datos_cuenta = datos.get("cuenta_esquema").toString().split("_");
            String accountByNumber = datos_cuenta[0];
            String[] lineas_esquema = datos.get("esquema_firma").toString().split("%");
            
            Account account = AccountBuilder.newInstance().withNumeroCuenta(accountByNumber).withType(datos_cuenta[2]).buildTransient();
            
            Account cuenta = adherente.findAccount(AccountPredicateFactory.makeHasAccount(account));
            
            // conserva los esquemas no activos o con fecha de expiracion
            Set esquemasNoActivos = cuenta.findSignatureSchemes(new Predicate() {
                public boolean evaluate(Object element) {
                    SignatureScheme esquema = (SignatureScheme) element;
                    return !esquema.getEnabled() || esquema.getExpirationDate() != null;
                }});
            
            cuenta.setSignatureSchemes(CollectionFactory.<SignatureScheme>createSet());
            if (!CollectionUtils.isEmpty(esquemasNoActivos)) {
                cuenta.findSignatureSchemes(null).addAll(esquemasNoActivos);
            }
            
            for (int i=0; i<lineas_esquema.length; i++) {
                String[] campos_esquema = lineas_esquema[i].split("@");
                if(campos_esquema.length > 0){
                    String accion = campos_esquema[0];
                    String limite_ammount = campos_esquema[1];
                    SignatureScheme esquema = new SignatureScheme();
                    
                    for (int j=2; j<campos_esquema.length; j++) {
                        String[] datos_operador = campos_esquema[j].split("_");
                        String operadorTipoDoc = datos_operador[0];
                        String operadorNroDoc = datos_operador[1];
                        Operador operador = adherente.obtainOperadorByDocument(operadorTipoDoc, operadorNroDoc);
                        esquema.addSignatoryOperator(operador);
                        
                        if (accion.equals("deleted")) {
                            // chequea si el operador está en las nuevas lineas de esquemas y si lo está evita borrarle su esquema
                            // buscando el operador en el resto de las lineas de esquema
                            boolean aux = true;
                            for(int k=0; k<lineas_esquema.length;k++){
                                String[] camposEsquemaCompara = lineas_esquema[k].split("@");
                                String accionCompara = camposEsquemaCompara[0];
                                if(!accionCompara.equals("deleted")){
                                    for (int l=2; l<camposEsquemaCompara.length; l++){
                                        String[] datosOperadorCompara = camposEsquemaCompara[l].split("_");
                                        if(datosOperadorCompara[0].equals(operadorTipoDoc) && datosOperadorCompara[1].equals(operadorNroDoc) ){
                                           aux = false; 
                                           k=lineas_esquema.length;
                                        }
                                    }
                                }
                            }
                            if( aux ){
                               operador.delFromSignatureScheme(cuenta);    
                            }
                            
                        } else {
                            operador.addedToSignatureScheme(cuenta);
                        }
                    }
                    
                    limite_ammount = limite_ammount.trim();
                    Double ammoutLimitDouble = null;
                    if (!limite_ammount.equals("")) {
                    	try {
                    		ammoutLimitDouble = new Double(limite_ammount);
                    	} catch(NumberFormatException e) { 
                    		ammoutLimitDouble = NumberFormaterCBK.parse(limite_ammount);
                    	}
                    }
                    
                    if (ammoutLimitDouble != null) {
                    	Limit limite = this.buildLimit(PKConstants.LIMITE_POR_ESQUEMA_DE_FIRMAS, cuenta.getCurrency().getBusinessPK(), ammoutLimitDouble);
                        esquema.addSchemeLimit(limite);
                    }
                    
                    if (accion.equals("new") || accion.equals("modified")) {
                        esquema.setEnabled(new Boolean(true));
                        cuenta.addSignatureScheme(esquema);
                        logger.info(new StringBuilder().append("Agregando esquema  a cuenta [")
                                     .append(cuenta.getNumeroCuenta()).append("]")
                                     .append(".............[ OK ]\n")
                                     .toString());
                    }
                    else if (accion.equals("deleted")) {
                        esquema.setEnabled(new Boolean(false));
                        esquema.setExpirationDate(DateUtils.getToday());
                        cuenta.addSignatureScheme(esquema);
                        logger.info(new StringBuilder().append("Eliminando esquema  a cuenta [")
                                     .append(cuenta.getNumeroCuenta()).append("]")
                                     .append(".............[ OK ]\n")
                                     .toString());
                    }
                }
            }
        }
    }

    /**
     * Guarda los atributos de las cuentas para cada uno de los operadores del adherente
     * @param datos
     * @param adherente
     * @param event 
     */
    private void guardarAtributosCuentas(Map datos, Adherente adherente,
    		TransactionLogEvent event) throws Exception {
    	
    	Set keys = datos.keySet();
    	
        // (1) disable all accounts for each operator as soon as these accounts exist for each operator
        adherente.disableOperatorsAccounts();
        
        Iterator iter = keys.iterator();
        while(iter.hasNext()){
            String key = iter.next().toString(); 
            if (key.startsWith("consulta_") || key.startsWith("opera_")) {
                String[] datos_atributo = key.split("_");
                

                Operador operador = adherente.obtainOperadorByDocument(datos_atributo[2], datos_atributo[3]);
                OperatorAccounts cuenta_operador = operador.getAccountByNumberAndType(datos_atributo[1], datos_atributo[4]);
                
                // (2a.1) if cuenta_operador do not exist in local db, we create it
                if(cuenta_operador == null){
                    cuenta_operador = new OperatorAccounts();
                    Account cuenta = adherente.obtainAccountByNumberAndType(datos_atributo[1], datos_atributo[4]);
                    cuenta_operador.setAccount(cuenta);
                    cuenta_operador.setIsReadable(new Boolean(false));
                    cuenta_operador.setIsSignatory(new Boolean(false));
                    cuenta_operador.setIsWritable(new Boolean(false));
                    logger.info(new StringBuilder().append("Agregando cuenta [").append(cuenta.getNumeroCuenta())
                                .append("] a operador [").append(operador.getName()).append("]")
                                .append(".............[ OK ]\n")
                                .toString());
                }
                
                // (2a.2) Finally, turn on the enable flag
                cuenta_operador.setEnabled(new Boolean(true));
                if (key.startsWith("consulta_")) {
                    cuenta_operador.setIsReadable(new Boolean(true));
                } else {
                    cuenta_operador.setIsWritable(new Boolean(true));
                }
                
                // (2b) signatory schemes are only set for operators that can sign
                if(operador.getIsSignatory()) {
                
                    String formaDeOperarPorCuenta = formaDeOperarPorCuenta(operador,cuenta_operador.getAccount() , event);
                    if(!formaDeOperarPorCuenta.equals("")){
                        cuenta_operador.setIsSignatory(new Boolean(true));
                        cuenta_operador.setSchemaComposition(formaDeOperarPorCuenta);
                    } 
                }
                
                // (2c) We add the relation between cuenta_operador and operador
                operador.addOperatorAccount(cuenta_operador);
                
            }
        }
        
    	
    }

    /**
     * A partir de un operador y una cuenta obtengo la forma de operar en la cuenta, descartando
     * los firmantes dados de baja. El firmante se identifica por tipo y numero de documento del operador.
     * @param operador
     * @param cuenta
     * @param event 
     * @return
     */
    private String formaDeOperarPorCuenta(Operador operador , Account cuenta, TransactionLogEvent event) throws Exception {
    	
    	final Collection output = cuenta.getSignatureOperatorsCollection();
    	
    	if ( output != null) {
	    	Iterator iter = output.iterator();
	    	// itero regustros 
    		while(iter.hasNext()){
    			HashMap opHost = (HashMap) iter.next();

                if (!opHost.get("NDOCUMENTO").toString().trim().equals("")){
                    boolean dadoDeBaja = this.operadorDadoDeBaja( (String) opHost.get("FECBAJA").toString().trim());
                    
                    if (!dadoDeBaja && ((new Long(opHost.get("NDOCUMENTO").toString())).toString().equals(operador.getNroDoc()) && opHost.get("TDOCUMENTO").toString().equals(operador.getTipoDoc().getBusinessPK()))) {
                        String formaOperar = opHost.get("FORMAOPERAR").toString();
                        if (formaOperar.length() == 1) {
                           formaOperar = "0" + formaOperar;
                        }
                  	   return formaOperar;
                    }
                }
    		}
    	}
    	
    	
    	return "";
    }
    
    
    
  
    /**
     * 
     * @param datos
     * @param adherente
     * @param event 
     */
    private void guardarOperadores(Map datos, Adherente adherente, TransactionLogEvent event)       
    throws Exception {
        Set keys = datos.keySet();
        
        // disable operators before adding operators that belong to this process
        adherente.disableOperators();
        
        Iterator iter = keys.iterator();

        //Operadores que firman

        while (iter.hasNext()) {
            String key = iter.next().toString();
            if (key.startsWith("operador_firmante_") && !datos.get(key).toString().trim().equals("")) {

                String[] operador_data = key.split("_");
                String tDoc = operador_data[2];
                String nDoc = operador_data[3];
                String nombre = operador_data[4];
                String apellido = operador_data[5];
                String provinciaDoc = operador_data[6];
                String cuil = operador_data[7];
                
                Operador operador = adherente.obtainOperadorByDocument(tDoc, nDoc);

                boolean nuevo = false;
                
                if (operador == null) {
                    operador = new Operador();
                    nuevo = true;
                    
                    TipoDocumento tipoDocumento =
                        (TipoDocumento) retrieveByBusinessPK(manager,TipoDocumento.class, tDoc);
                    tipoDocumento = (TipoDocumento) retriever. retrieveFullObject(tipoDocumento);
                    operador.setTipoDoc(tipoDocumento);
                    operador.setNroDoc(nDoc);
                    operador.setName(nombre);
                    operador.setLastName(apellido);

                    operador.setCreationDate(Calendar.getInstance().getTime());

                    // provincia emisora del documento
                    Province provincia = (Province) retrieveByBusinessPK(manager, Province.class, provinciaDoc);
                    provincia = (Province) retriever.retrieveFullObject(provincia);
                    operador.setProvinciaEmisora(provincia);

                    logger.info(LOG_HEAD + "Allocating Default \"FunctionOperator\" " +
                                "at Operador id=" + operador.getId() + ", NroDoc=" + operador.getNroDoc());
                    operador.setStatus( settings.obtenerEstadoOperador( getTipoAccion( PKConstants.ACCION_ALTA_ADHERENTE_SIGUIENTE) ));                    
                } else {
                    // (1) reset the active flag of an operator that already exists in local db
                    operador.setActive(null);
                }
                
                operador.setIsSignatory(new Boolean(true));
                operador.setAdherente(adherente);
                operador.setCuilt(cuil);
                
                operador.setDailyAmountLimits(CollectionFactory.<Limit>createSet());
                
                Iterator iterator = keys.iterator();
                
                //Limites
                while (iterator.hasNext()) {
                    String element = (String)iterator.next().toString();
                    if (element.startsWith("operador_limite_") && element.endsWith(tDoc + "_" + nDoc)) {
                         String[] limite_data = element.split("_");
                         if (datos.get(element) != null && !datos.get(element).toString().trim().equals("")) {
                             operador.addDailyAmountLimit(this.buildLimit(PKConstants.LIMITE_DIARIO_POR_OPERADOR,
                                                                          Long.decode(limite_data[2]),
                                                                          NumberFormaterCBK.parse(datos.get(element).toString())));
                         }
                    }
                }
                adherente.addOperador(operador);
                logger.info(new StringBuilder().append("Agregando operador firmante[").append(operador.getName())
                                                   .append("]").append(".............[ OK ]\n")
                                                   .toString());
            }
        }
        

        // Operadores que no firman
        if (datos.get("operadores") != null && !datos.get("operadores").toString().equals("")) {
            
            String[] operadores_linea = datos.get("operadores").toString().split("%");
            
            for (int i=0; i<operadores_linea.length; i++) {

                String[] operador_campos = operadores_linea[i].split("@");
                String tDoc = operador_campos[0];
                String nDoc = operador_campos[1];
                String nombre = operador_campos[2];
                String apellido = operador_campos[operador_campos.length-1];
                
                Operador operador = adherente.obtainOperadorByDocument(tDoc, nDoc);
                
                boolean nuevo = false;

                if (operador == null) {
                    operador = new Operador();
                    nuevo = true;
                    
                    TipoDocumento tipoDocumento = 
                        (TipoDocumento) retrieveByBusinessPK(manager, TipoDocumento.class, tDoc);
                    tipoDocumento = (TipoDocumento) retriever. retrieveFullObject(tipoDocumento);
                    operador.setTipoDoc(tipoDocumento);
                    operador.setNroDoc(nDoc);
                    operador.setName(nombre);
                    operador.setLastName(apellido);
                    
                    operador.setCreationDate(Calendar.getInstance().getTime());
                    operador.setStatus( settings.obtenerEstadoOperador( getTipoAccion( PKConstants.ACCION_ALTA_ADHERENTE_SIGUIENTE) ));
                    
                    logger.info(LOG_HEAD + "Allocating Default \"FunctionOperator\" " +
                            "at Operador id=" + operador.getId() + ", NroDoc=" + operador.getNroDoc());                        
                    
                } else {
                    // (1) reset the active flag of an operator that already exists in local db
                    operador.setActive(null);
                }
                
                
                operador.setIsSignatory(new Boolean(false));
                operador.setProvinciaEmisora((Province)retriever.retrieveFullObject(retrieveByBusinessPK(manager, Province.class, "00")));
                
                operador.setDailyAmountLimits(CollectionFactory.<Limit>createSet());
                
                //Limites
                if ((operador_campos.length - 4) > 0) {
                    for (int j=3; j<(operador_campos.length-1); j++) {
                        
                        String[] datos_limite = operador_campos[j].split("_");
                          if (datos_limite.length > 1) {
                              operador.addDailyAmountLimit(this.buildLimit(PKConstants.LIMITE_DIARIO_POR_OPERADOR,
                                                                Long.decode(datos_limite[0]),
                                                                NumberFormaterCBK.parse(datos_limite[1])));
                          }
                    }
                }
                adherente.addOperador(operador);
                logger.info(new StringBuilder().append("Agregando operador no firmante[").append(operador.getName())
                                               .append("]").append(".............[ OK ]\n")
                                               .toString());
            }

        }
    }


}
