package coop.bancocredicoop.banca.service.ejb.agenda.impl;

import com.dorberio.app.utilities.DB2ServerStatement;
import com.dorberio.cbank.common.MessageToHost;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.operaciones.Operacion;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TefAtributoDef;
import com.dorberio.cbank.domain.operaciones.TefAtributoValue;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.services.logger.TransactionLogEvent;

import coop.bancocredicoop.banca.service.ejb.connector.impl.MessageManagerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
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

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Implementa {@link AgendaService}.
 */
@Stateless
@Remote(AgendaService.class)
@Local(AgendaServiceLocal.class)
@RemoteBinding(jndiBinding="AgendaServiceEJB/remote")
@LocalBinding(jndiBinding="AgendaServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class AgendaServiceEJB extends PersistenceService implements AgendaService, 
														   			AgendaServiceLocal {
  
  @PersistenceContext(unitName="A0")
  private EntityManager entityManager;
  
  private static String LOG_HEAD = "bcclbiservices - ";
  private static Logger logger = Logger.getLogger(AgendaServiceEJB.class);

  // Servicio de transaccion enviado al Host, tomado de una propiedad del sistema.
  private static String TRANSACTION_SERVICE = System.getProperty("transaction.service");
  
  @EJB
  private MessageManagerServiceLocal facadeManagerEJB;

  /**
   * Inyeccion del EJB para el registro de eventos de transaccion
   */
  @EJB private LoggerServiceLocal loggerEJB;
  
  private static String DESCRIPCION = "description";
  private static String FECHA = "fecha";
  private static String IMPORTE = "amount";
  
  private static final int TIPO_CONSULTA_TRANSFERENCIAS_PENDIENTES = 1;
  private static final int TIPO_CONSULTA_TRANSFERENCIAS_FIRMADAS  = 2; 
  private static final int TIPO_CONSULTA_TRANSFERENCIAS_TODAS = 3;
  
  /**
   * @see AgendaService.getTransfersExpirationDatePendientes
   */
  @Override
  public List getTransfersExpirationDatePendientes(String adherenteId, Map loggerMap) throws Exception {
    return getTransfersExpirationDateTodas(adherenteId,TIPO_CONSULTA_TRANSFERENCIAS_PENDIENTES, loggerMap);
  }
  
  /**
   * @see AgendaService.getTransfersExpirationDateFirmadas
   */  
  @Override
  public List getTransfersExpirationDateFirmadas(String adherenteId, Map loggerMap) throws Exception {
      return getTransfersExpirationDateTodas(adherenteId, TIPO_CONSULTA_TRANSFERENCIAS_FIRMADAS, loggerMap);
    }
  
  /**
   * Permite capturar las transferencias con fecha de vencimiento de datos para un adherente.
   * Tiene la posibilidad de recuperar solamente pendientes de firma, firmadas o todas.
   * 
   * @return List<Map> - con los datos necesarios para desplegar.
   */
  private List getTransfersExpirationDateTodas(String adherenteId, int tipoConsulta, Map loggerMap) throws Exception {
    TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
    event.log("adherente-id", adherenteId);
    
    List transfers = new LinkedList();

    String message = "";
    
    try
    {
      String query = null;
      Map parameters = CollectionFactory.createMap();
      // The current instant is passed as fechaVto; the named query decides how it compares against
      // expiration dates.
      parameters.put("fechaVto", new Date(Calendar.getInstance().getTimeInMillis()));
      // Long.decode also accepts hex ("0x...") and octal (leading "0") ids; a non-numeric id
      // throws and the method returns an empty list.
      parameters.put("adhID", Long.decode(adherenteId));
      
      // Each query kind binds only the state parameters its named query expects; an unknown kind
      // leaves the query null.
      switch (tipoConsulta) {
        case TIPO_CONSULTA_TRANSFERENCIAS_PENDIENTES:
          query = "operacion.vencimientos.preparadas.pendientes";
          parameters.put("enviadaALaFirma", PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA);
          parameters.put("confirmada",      PKConstants.ESTADO_OPERACION_CONFIRMADA);
          parameters.put("enProcesoDeFirma",PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA);
          break;
          
        case TIPO_CONSULTA_TRANSFERENCIAS_FIRMADAS:
          query = "operacion.vencimientos.preparadas.firmadas";
          parameters.put("firmada"         ,PKConstants.ESTADO_OPERACION_FIRMADA);
          break;
          
        case TIPO_CONSULTA_TRANSFERENCIAS_TODAS:
          query = "operacion.vencimientos.preparadas";
          parameters.put("enviadaALaFirma" ,PKConstants.ESTADO_OPERACION_ENVIADA_A_FIRMA);
          parameters.put("confirmada"      ,PKConstants.ESTADO_OPERACION_CONFIRMADA);
          parameters.put("enProcesoDeFirma",PKConstants.ESTADO_OPERACION_EN_PROCESO_DE_FIRMA);
          parameters.put("firmada"         ,PKConstants.ESTADO_OPERACION_FIRMADA);
          break;
      }
      message = "Query = " + query + "\n" +
		        "Parameters = " + parameters;
      List selectedOperations = select(entityManager, query, parameters);
      logger.info(LOG_HEAD + message + ".............[ OK ]\n");
      
	    if (selectedOperations != null) {
	      // Realiza el formateo de la fecha
	      SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
	      
	      for (Iterator iter = selectedOperations.iterator(); iter.hasNext();){
          Operacion operacion = (Operacion)iter.next();
          
          Date fechaActOp = Calendar.getInstance().getTime();
          double ammount = 0.0;
          Set tefs = operacion.getTefs();
          for(Iterator iterator = tefs.iterator(); iterator.hasNext();) {
            Tef tef = (Tef)iterator.next();
            // La fecha se halla en los Tefs
            if (tef.getActivationDate().before(fechaActOp) ) {
              fechaActOp = tef.getActivationDate();
            }
            // El importe se halla en los atributos de los TEFS
            String monto = getTefField(tef, IMPORTE);
            // An empty amount adds zero. A Tef with no amount attribute yields null here and the
            // equals call throws, which the outer catch turns into an empty or partial list.
            if(monto.equals("")) {
            	ammount += ( new Double( new String("0"))).doubleValue();
            } else {
            	ammount += ( new Double( getTefField(tef, IMPORTE))).doubleValue();
            }
          }     
          
          // Armado de la informacion a ser pasada a la vista.
          Map transfer = CollectionFactory.createMap();
          // Each kind of entry gets a fixed idVto: 6 for prepared transfers, 4 for term deposits
          // and 1 for loans.
          transfer.put("idVto", new Long(6));
          transfer.put(DESCRIPCION, operacion.getTipoOperacion().getDescripcion());
          transfer.put(FECHA, sdf.format(fechaActOp));
          transfer.put(IMPORTE, String.valueOf(ammount));
          transfer.put("moneda", "$");
	      
          transfers.add(transfer);
        }
      }
    } 
    catch (Exception e)
    {
      logger.error(LOG_HEAD + message + ".............[ FAIL ]\n",e);
    } 
    finally{
      // The transaction log event is saved whether or not the query succeeded.
      event.save(entityManager);
    }
    return transfers;
  }
  
  
  /**
   * Permite capturar las transferencias con fecha de vencimiento de datos para un adherente.
   * 
   * @param - Id del adherente
   * return List<Map> - Lista de mapas cada uno con informacion para ser desplegada. 
   */
  @Override
  public List getTransfersExpirationDate(String adherenteId, Map loggerMap) throws Exception
  {
    return getTransfersExpirationDateTodas(adherenteId,TIPO_CONSULTA_TRANSFERENCIAS_TODAS, loggerMap);
  }
  
  /**
   * Obtiene el valor buscado en los atributos del Tef.
   * 
   * @param tef : Tef
   * @param fieldName : nombre del campo buscado.
   * @return String - El valor por el cual asociado por el campo enviado como parametro.
   * @throws Exception
   */
  private String getTefField(Tef tef, String fieldName) throws Exception {
    String fieldValue = null;
    try {
      for(Iterator iterAtribs = tef.getAtributos().iterator(); iterAtribs.hasNext();) {
        TefAtributoValue value = (TefAtributoValue)iterAtribs.next();
        TefAtributoDef def = value.getTipoAtributo();
        if ( def != null ) {
          // Matching on the bean field ignores case and takes the first attribute found;
          // attributes without a definition are skipped. Returns null when nothing matches.
          if ( def.getBeanField().equalsIgnoreCase(fieldName)) {
            fieldValue = value.getValue();
            break;
          }
        }
      }
    } catch (Exception e) {
      logger.error("No se puede obtener el campo '" + fieldName + "' de la operacion", e);
      throw new Exception("No se puede obtener el campo '" + fieldName + "' de la operacion");
    }
    return fieldValue;
  }
  

  /**
   * Consulta las fechas de vencimiento de todos los plazo fijos para un primer titular (tipo y numero de documento).
   * @param tipoDoc : tipo de documento 
   * @param nroDoc : numero de documento
   * @return List<Map> - Lista de mapas cada uno con informacion para ser desplegada. 
   * */
  @Override
  @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
  public List getPlazosFijosExpirationDates(String tipoDoc, String nroDoc, Map loggerMap) throws Exception {
    TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
    event.log("tipo-documento", tipoDoc);
    event.log("numero-documento", nroDoc);
    
    DB2ServerStatement sttmt = null;
    List vencimientosList = new LinkedList();
    try
    {
      // The document number is left-padded with zeros to 11 characters, as the stored procedure
      // expects; "1234567" becomes "00001234567". Longer numbers are passed unchanged.
      while(nroDoc.length()<11){
        nroDoc = "0"+nroDoc;
      }    	
      sttmt = new DB2ServerStatement("{call SP_BI_AGENDA_PLAZOFIJO_VTOSXDOC (?, ?)}");
      sttmt.setString(1, tipoDoc);
      sttmt.setString(2, nroDoc);      
      ResultSet resultSet = sttmt.executeQuery();
      SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
      //Mientras haya elementos buscamos lo que se necesita        
      while (resultSet.next()) {
        Map     item  = CollectionFactory.createMap();
        Date    date   = new Date(resultSet.getDate("FecVto").getTime());
        String  fecha = sdf.format(date);
        item.put("idVto", new Long(4));
        item.put(DESCRIPCION, "Plazo Fijo");
        item.put(FECHA, fecha);
        item.put(IMPORTE, NumberFormaterCBK.format(new Double(resultSet.getDouble("MontoTot"))));
        item.put("nroInversor", String.valueOf(resultSet.getInt("NroInversor")));
        item.put("nroCertificado", String.valueOf(resultSet.getInt("NroCertificado")));
        item.put("moneda", convert(resultSet.getString("TipoMoneda")));
        vencimientosList.add(item);
      }
    } catch (Exception e) {
      logger.error("", e);
    } finally{
      event.save(entityManager);
      // The statement is closed even when the query fails; it is null only if padding failed
      // before it was created.
      if (sttmt != null) {
        sttmt.close();
      }
    }
    return vencimientosList;
  }
  
  /**
   * Convierte a un formato con mejor aspecto la moneda, se podria
   * encontrar la forma de agregar mas datos.
   * 
   * @param String Moneda "P" o "D"
   * @return Object Retorna el simbolo de la moneda
   * 
   * */
  private Object convert(String string) {
    String moneda = null;
    // Returns null for any code other than "D" or "P", ignoring case.
    if (StringUtils.equalsIgnoreCase("D", string)){
      moneda = "U$S";
    } else if  (StringUtils.equalsIgnoreCase("P", string)){
      moneda = "$";
    }
    return moneda;
  }

  /**
   * Consulta las fechas de vencimiento de todos los prestamos para un primer titular.
   * 
   * @param - Id del adherente
   * @param tipoDoc : tipo de documento
   * @param nroDoc : numero de documento
   * @param emitterDoc : emisor del documento
   * @return List<Map> - Lista de mapas cada uno con informacion para ser desplegada.  
   * */
@Override
public List getPrestamosExpirationDate(String idMainframeId, String tipoDoc, String nroDoc, String emitterDoc, Map loggerMap) throws Exception {
    TransactionLogEvent event = loggerEJB.getTransactionLogEvent(loggerMap);
    event.log("numero-adherente", idMainframeId);
    event.log("tipo-documento", tipoDoc);
    event.log("numero-documento", nroDoc);
	event.log("emisor-documento", emitterDoc);
	
	List vencimientosList = new LinkedList();
	try{
	  // El mensaje a enviar al Host.
	  Hashtable messageToMIV = new Hashtable();
	  messageToMIV.put("TRANSA", TRANSACTION_SERVICE);
	  messageToMIV.put("ORIGENBLANCO", " ");
	  messageToMIV.put("TERMINAL", "BIMIV");
	  messageToMIV.put("USUARIO", idMainframeId);
	  messageToMIV.put("ESPACIOS", " ");
	  
	  messageToMIV.put("TIPODOCUMENTO", tipoDoc);
	  messageToMIV.put("NRODOCUMENTO", nroDoc);
	  messageToMIV.put("EMISORDOCUMENTO", emitterDoc);
	  
	  String ts = "";
	  String items = "";
	  boolean error = false;
	  // The first host call only returns a TS handle and the item count; the due dates themselves
	  // are fetched page by page in the second exchange.
	  Collection responseFromMIV = facadeManagerEJB.sendMessage(new MessageToHost(messageToMIV, "VENCIMIENTOS.PRESTAMOS"), event);
	  // A null or empty reply leaves the list empty without reaching the TS exchange.
	  if (responseFromMIV != null && !responseFromMIV.isEmpty())
	  {
		// Solo se considera la primera respuesta
		for (Iterator iter = responseFromMIV.iterator(); iter.hasNext();){
		  Map itemResponseFromMIV = (Map) iter.next();
		  if (!"OK".equalsIgnoreCase(itemResponseFromMIV.get("RESPUESTA").toString())){
			error = true; 
		  } else {
			ts = itemResponseFromMIV.get("TS").toString();
			items = itemResponseFromMIV.get("VENCIMIENTOS").toString();
		  } 
		  break;
		}
		
		if (!error) {
		  
		  Hashtable messageToTS = new Hashtable();
		  messageToTS.put("TRANSA", TRANSACTION_SERVICE);
		  messageToTS.put("ORIGENBLANCO", " ");
		  messageToTS.put("TERMINAL", "BITS");
		  messageToTS.put("USUARIO", idMainframeId);
		  messageToTS.put("ESPACIOS", " ");
		  
		  messageToTS.put("TS", ts);
		  
		  // The host buffer size grows linearly with the item count from the first reply: a fixed
		  // 113 plus 121 per item, so 3 items ask for 113 + 363 = 476. A non-numeric VENCIMIENTOS
		  // value throws here and the whole call returns an empty list.
		  messageToTS.put("BUFFER", (113 + 121*Integer.parseInt(items)) + "");
		  // Paging starts at item 1.
		  messageToTS.put("ITEM", "1");
		  
		  Collection responseFromTS = facadeManagerEJB.sendMessage(new MessageToHost(messageToTS, "VENCIMIENTOS.PRESTAMOS.TS"), event);
		  
		  boolean moreItems = true;
		  
		  // Paging continues while the host answers OK and says more items remain; an empty or
		  // null page, a non-OK answer or MASITEMS "N" stops it. A non-OK element still falls
		  // through and is added to the list before the loop exits.
		  while (moreItems)
		  {
            if (responseFromTS != null && !responseFromTS.isEmpty())
            {
              for (Iterator iter = responseFromTS.iterator(); iter.hasNext();){
          	    Map itemResponseFromTS = (Map) iter.next();
          	    if (!itemResponseFromTS.get("RESPUESTA").toString().equalsIgnoreCase("OK")){
                  moreItems = false;
                  error = true;
                  break;            
          	    } else {
          	      if (itemResponseFromTS.get("MASITEMS").toString().equalsIgnoreCase("N")){
          	    	moreItems = false; 
          	      }
          	      // The next page starts one past the last item the host returned, e.g. ITEMHASTA
          	      // 10 gives ITEM 11. This is set before the item is read, so it only matters for
          	      // the request sent when MASITEMS is not "N".
          	      messageToTS.put("ITEM", Integer.parseInt(itemResponseFromTS.get("ITEMHASTA").toString())+1 + "");
          	    }
          	    
          	    Map item = null;
                SimpleDateFormat input  = new SimpleDateFormat("yyyyMMdd");
                SimpleDateFormat output = new SimpleDateFormat("dd/MM/yyyy");
          	    item  = CollectionFactory.createMap();              	   
          	    String idOper = itemResponseFromTS.get("IDOPER").toString();
          	    idOper = idOper + " [Moneda " + (itemResponseFromTS.get("MONEDAOPER").toString()) + "]";
          	    idOper = idOper + " [Linea de credito " + (itemResponseFromTS.get("LINEACREDITO").toString()) + "]";
          	    idOper = idOper + " [Vto a cobrar " + (itemResponseFromTS.get("NROVTOACOBRAR").toString()) + "]";
          	    String moneda = "";
          	    try {
          	    	// The numeric currency code is mapped to "P" or "D" and then to a symbol; a
          	    	// code that is not an integer falls back to "U$S".
          	    	moneda = convert(getStringFrom(itemResponseFromTS.get("MONEDAOPER").toString())).toString();
          	    } catch (NumberFormatException e) {
          	    	moneda = "U$S";
          	    }
          	    item.put("idVto", new Long(1));
          	    item.put("moneda", moneda);
          	    item.put(DESCRIPCION, itemResponseFromTS.get("IDOPER"));
          	    item.put(FECHA, output.format(input.parse(itemResponseFromTS.get("VENCIMIENTO").toString())));
          	    item.put("signoImporte", itemResponseFromTS.get("SIMPORTE"));

          	    // ------------------------------------------ //
          	    // -------- Logging of this operation ------- //
          	    // ------------------------------------------ //
          	  	String msg = "Adding sign to amount";
          	  	try {
          	  		// The sign and the digits arrive as separate fields and are joined before
          	  		// parsing, then divided by 100, so sign "-" and importe "12345" give -123.45.
          	  		// If the sign is missing or the joined text does not parse, the amount is
          	  		// formatted unsigned instead.
          	  		item.put(IMPORTE, NumberFormaterCBK.format(
                	  		  new Double(Double.parseDouble( item.get("signoImporte").toString() + itemResponseFromTS.get("importe").toString()) / 100)));
          	  		logger.info(LOG_HEAD + msg + ".............[ OK ]\n");
          	  	} catch (Exception e) {
                	logger.info(LOG_HEAD + msg  + ".............[ FAIL ]\n");
                	item.put(IMPORTE, NumberFormaterCBK.format(
                			new Double(Double.parseDouble(itemResponseFromTS.get("importe").toString()) / 100)));
          	  	}
          	    
          	    vencimientosList.add(item);
              }
            } else {
              moreItems = false;
            }
          	// The next page is requested only when the current one was OK and announced more
          	// items.
          	if (!error && moreItems)
          	{
          	  responseFromTS = facadeManagerEJB.sendMessage(new MessageToHost(messageToTS, "VENCIMIENTOS.PRESTAMOS.TS"), event);          	  
          	}
		  }
		}
	  }
	} catch(Exception e) {
	  logger.error("", e);
	} finally{
      event.save(entityManager);
    }
	return vencimientosList;
}
  
  /**
   * Obtiene el codigo de la moneda.
   * 
   * @param string codigo numerico de la moneda (0: Pesos. Otro valor: Dolares.)
   * @return String - "P" para pesos, "D" para dolares
   * @throws NumberFormatException 
   */
  private String getStringFrom(String string) throws NumberFormatException {
    // Zero means pesos and any other integer means dollars; leading and trailing spaces are
    // ignored, while non-numeric input throws NumberFormatException.
    return Integer.parseInt(string.trim()) == 0 ? "P":"D";
  }
}
