/*
 * A stateless session bean that answers card-account queries by driving a host terminal session
 * through `Navegation`, built per call from one shared configuration name. Most public methods
 * hand the `Navegation` result straight back and rethrow `ServiceException` as `TN3270Exception`,
 * while other exceptions pass through unchanged. `getCardMovements` is the exception: it reshapes
 * a flat host map whose keys look like `P<screen>.<FIELD>.<row>` into one list. That list holds P1
 * movements, then P2 authorizations, then P3 plans matched back to P2 rows, and ends with a status
 * map from P4. Some queries first record the account or card number on a transaction log event
 * from the injected logger service; merchant lookups go to a separate bean fetched through
 * `ServiceLocator`.
 */
package coop.bancocredicoop.banca.service.ejb.tn3270.impl;

import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.framework.exceptions.NumberFormaterCBKException;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.services.tn3270.TN3270Exception;

import coop.bancocredicoop.banca.service.ejb.tarjeta.impl.CabalComerciosService;
import coop.bancocredicoop.banca.service.ejb.tarjeta.impl.CabalComerciosServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.service.core.tn3270.client.Navegation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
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
 * Transactions are container-managed, and no instance state carries between calls: each call
 * builds its own `Navegation`.
 */
@Stateless
@Remote( NavegationService.class )
@Local ( NavegationServiceLocal.class )
@RemoteBinding( jndiBinding = "NavegationServiceEJB/remote" )
@LocalBinding( jndiBinding = "NavegationServiceEJB/local" )
@TransactionManagement( TransactionManagementType.CONTAINER )
public class NavegationServiceEJB extends PersistenceService implements NavegationService, NavegationServiceLocal{


	private static Logger logger = Logger.getLogger(NavegationServiceEJB.class);
	private static final String END_OF_LIST = "FIN DE LISTA";
	// Every `Navegation` in this class is built with this name, and the field is public and
	// non-final, so reassigning it changes the target of all later calls.
	public static String CABAL_CONFIGURATION = "BancaCabalConfigService";
	// Turns the caller's `loggerMap` into the `TransactionLogEvent` that records the queried
	// number.
	@EJB(mappedName="LoggerServiceEJB/local")  private LoggerServiceLocal lsl;
	@PersistenceContext(unitName="A0") 		   EntityManager manager;
	
	@TransactionAttribute( value = TransactionAttributeType.REQUIRED )
	public Collection getCardMovements(String accountNumber, Map loggerMap) throws TN3270Exception, Exception 
	{
		// Logging happens before the `try`, so the number is recorded even when the host call
		// later fails.
		TransactionLogEvent event = lsl.getTransactionLogEvent( loggerMap );
		event.log("numero-cuenta", accountNumber);
		
		try
		{	
			Navegation nav = new Navegation (CABAL_CONFIGURATION);
			// The raw screen map from the host is reshaped by the private overload below before it
			// reaches the caller.
			return (getCardMovements( nav.getCardMovements (accountNumber)));
		}	
		catch (ServiceException e)
		{
			logger.error("",e);
			// Only `ServiceException` is wrapped here; parse or runtime errors from the reshaping
			// propagate as they are.
			throw  new TN3270Exception ( e );
		}
	}

	@TransactionAttribute( value = TransactionAttributeType.REQUIRED )
	public Collection getDebitosAutomaticos(String accountNumber,Map loggerMap, String fechaDesde,String fechaHasta) throws TN3270Exception, Exception 
	{
		try
		{
			TransactionLogEvent event = lsl.getTransactionLogEvent( loggerMap );
			event.log("numero-cuenta", accountNumber);
			
			Navegation nav = new Navegation (CABAL_CONFIGURATION);
			// Unlike card movements, this result goes back exactly as `Navegation` produced it.
			return (nav.getDebitosAutomaticos (accountNumber,fechaDesde,fechaHasta));
		}	
		catch (ServiceException e)
		{
			logger.error("",e);
			throw  new TN3270Exception ( e );
		}
	}

	@TransactionAttribute( value = TransactionAttributeType.REQUIRED )
	public Map getDatosAdherente(String accountNumber, Map loggerMap) throws TN3270Exception, Exception {
		// This empty map is always replaced by the host result, or the method throws.
		Map datos=CollectionFactory.createMap();

		TransactionLogEvent event = lsl.getTransactionLogEvent( loggerMap );
		event.log("numero-cuenta", accountNumber);
		
		try
		{
			Navegation nav = new Navegation (CABAL_CONFIGURATION);
			datos=nav.getDatosAdherente (accountNumber);
			
			return (datos);
		}	
		catch (ServiceException e)
		{
			logger.error("",e);
			throw  new TN3270Exception ( e );
		}
	}

	// Without a `TransactionAttribute`, the EJB default (`REQUIRED`) applies, as it does for the
	// other unannotated methods.
	public boolean isTitular(String cuenta, Long idTipoDocAdh, String nroDocAdh) throws TN3270Exception, Exception
	{
		try
		{
			Navegation nav = new Navegation (CABAL_CONFIGURATION);
			return (nav.isTitularPlastico (cuenta, idTipoDocAdh, nroDocAdh));
		}
		catch (ServiceException e)
		{
			logger.error("",e);
			throw  new TN3270Exception ( e );
		}
	}

	// Indica si element es uno de los campos de fieldLine separados por "#"; a los campos con "." se les quita el ultimo caracter
	private boolean contain (String fieldLine,String element)
	{
		boolean ret=false;
		// The early return keeps an empty `fieldLine` from splitting into one empty field that
		// would match an empty `element`.
		if (fieldLine.length()==0)
		{
			return false;
		}
		String []cmp=fieldLine.split ("#");
		for (int i=0;i<cmp.length;i++)
		{
			// Any field that contains a dot loses only its last character, wherever the dot is.
			// For example, `contain("A#B.","B")` is true, and `"X.Y"` compares as `"X."`.
			if ((cmp[i].indexOf (".")   != -1?cmp[i].substring (0,cmp[i].length ()-1):cmp[i]).equals (element)  )
			{
				ret=true;
				break;
			}
		}
		return ret;
	}

	// A null map yields an empty list. Each `OCCURS` value is a row count, and the loops read rows
	// 1 up to, but not including, that count, so an `OCCURS` of `"4"` reads rows 1, 2 and 3.
	private Collection getCardMovements(Map vuelta) throws Exception {
		Collection result = CollectionFactory.createList();
		Map tarjetas = CollectionFactory.createMap();
		int index;
		Double importe = null;
		if (vuelta != null)
		{
			// Builds a lookup from trimmed P5 card number to trimmed holder name, used later to
			// label movements. Blank numbers are skipped, and a repeated number keeps the last
			// name.
			index = Integer.parseInt(vuelta.get("P5.OCCURS").toString().trim());
			for (int i = 1; i < index; i++)
				if (!vuelta.get("P5.TARJETA." + i).toString().trim().equals(""))
				{
					tarjetas.put(vuelta.get("P5.TARJETA." + i).toString().trim(),
							vuelta.get("P5.NOMBRE." + i).toString().trim());
				}
			String msg = "Captura de movimientos pendientes";
			index = Integer.parseInt(vuelta.get("P1.OCCURS").toString().trim());
			for (int i = 1; i < index; i++)
			{
				Map movimiento = CollectionFactory.createMap();
				movimiento.put("movimiento", "true");
				// Host dates in `ddMMyy` become `dd/MM/yyyy`; a missing date becomes `""`.
				movimiento.put("fecha", vuelta.get("P1.FECHA." + i) != null ? parse(vuelta.get("P1.FECHA." + i).toString()) : "");
				// A merchant that is blank or contains `"(ENT"` is stored as `""`.
				if (!vuelta.get("P1.COMERCIO." + i).toString().trim().equals("") && vuelta.get("P1.COMERCIO." + i).toString().trim().indexOf("(ENT")==-1)					
					movimiento.put("comercio", vuelta.get("P1.COMERCIO." + i).toString());						
				else
					movimiento.put("comercio", "");
				try	{
					// The amount text is cleaned before parsing: spaces and dots are removed and
					// the comma becomes a dot, so `"1.234,56"` becomes `"1234.56"`. The parsed
					// value is then divided by 100.
					importe= NumberFormaterCBK.parse(vuelta.get("P1.IMPORTE." + i).toString().trim().replaceAll("[\\s\\.]","").replace(',','.'));
					movimiento.put("importe",new Double (importe.doubleValue()/100));
				} catch (NumberFormaterCBKException e) {
					logger.error("Valor="+importe + "; NumberFormaterCBKException " + ".............[ FAIL ]\n");
					importe = null;
					movimiento.put("importe", null);
				}
				
				// A non-blank description without `"SU PAGO"` is relabelled with the card's name
				// from P5, or with the P4 holder when the card is unknown, plus its last three
				// characters. For example, card `"4321"` named `"X"` gives `"X (321)"`. The cut
				// index comes from the trimmed length but is applied to the untrimmed text.
				if (!vuelta.get("P1.DESCRIPCION." + i).toString().trim().equals("") && vuelta.get("P1.DESCRIPCION." + i).toString().trim().indexOf("SU PAGO")==-1) {
					String nombreTarjeta = (String) tarjetas.get(vuelta.get("P1.DESCRIPCION." + i).toString().trim());
					if(nombreTarjeta!=null){
						movimiento.put("descripcion", nombreTarjeta + " (" +vuelta.get("P1.DESCRIPCION." + i).toString().substring(vuelta.get("P1.DESCRIPCION." + i).toString().trim().length() -3)+")");
					} else {
						movimiento.put("descripcion", vuelta.get("P4.TITULAR").toString() + " " + vuelta.get("P1.DESCRIPCION." + i).toString().substring(vuelta.get("P1.DESCRIPCION." + i).toString().trim().length() - 3));
					}
				} 
				else
					movimiento.put("descripcion", vuelta.get("P1.DESCRIPCION." + i) != null ? vuelta.get("P1.DESCRIPCION." + i).toString() : "");
				// Rows are built in full but added only when they have a non-blank date.
				if (vuelta.get("P1.FECHA." + i) != null && !vuelta.get("P1.FECHA." + i).toString().trim().equals(""))
				{					
					result.add(movimiento);
				}				
			}
			logger.info(msg + ".............[ OK ]\n");

			/* Autorizaciones y Planes */
			msg = "Captura de autorizaciones pendientes";
			Map mapPlanes = CollectionFactory.createMap();
			index = Integer.parseInt(vuelta.get("P2.OCCURS").toString().trim());
			int j = 0;

			for (int i = 1; i < index; i++)
				if (vuelta.get("P2.CANTCUOTAS." + i).toString().trim().equals("N") && vuelta.get("P4.ESTADO").toString().trim().equals("ACTIVO"))
				{
					Map autor = CollectionFactory.createMap();
					autor.put("autor",vuelta.get("P2.CANTCUOTAS." + i).toString());
					if (vuelta.get("P2.CANTCUOTAS." + i).toString().trim().indexOf("N") == -1)
					{
						j++;
						if (vuelta.get("P2.SIGNOIMPORTE." + i) != null && vuelta.get("P2.SIGNOIMPORTE." + i).toString().trim().length() != 0){
							String amountSign = vuelta.get("P2.SIGNOIMPORTE." + i).toString().trim();
							String amount = (String) vuelta.get("P2.IMPORTE.") + i;
							if(amountSign.length()!=0){
								vuelta.put("P2.IMPORTE." + i, amountSign+amount.trim());
							}
						}
						mapPlanes.put("P3.IMPORTE." + j, vuelta.get("P2.IMPORTE." + i));
						mapPlanes.put("P3.CUOTA." + j, vuelta.get("P2.CUOTA." + i));
						mapPlanes.put("P3.OCCURS", String.valueOf(j));
					}
					autor.put("fecha", vuelta.get("P2.FECHA." + i) != null ? parse(vuelta.get("P2.FECHA." + i).toString()) : "");
					// The merchant is the two P2 merchant parts joined without trimming.
					autor.put("comercio", vuelta.get("P2.COMERCIO." + i).toString() + vuelta.get("P2.COMERCIOCONT." + i).toString());
					
					try	{
						// The optional sign is prepended to the already-cleaned amount, so sign
						// `"-"` with `"1.000,00"` becomes `"-1000.00"` before parsing.
						importe=NumberFormaterCBK.parse((vuelta.get("P2.SIGNOIMPORTE." + i) != null ? vuelta.get("P2.SIGNOIMPORTE." + i).toString().trim() : "") + vuelta.get("P2.IMPORTE." + i).toString().trim().replaceAll("[\\s\\.]","").replace(',','.'));
						autor.put("importe",new Double (importe.doubleValue()/100));
					} catch (NumberFormaterCBKException e) {
						logger.error("NO SE PUEDE OBTENER UN IMPORTE VALIDO A PARTIR DE " +vuelta.get("P2.IMPORTE." + i)+ "; NumberFormaterCBKException " + ".............[ FAIL ]\n");
						importe=null;
						autor.put("importe",null);
					}
					// A card number yields `descripcion` as its last four characters in
					// parentheses, e.g. `"(5678)"`. A blank number is stored under `tarjeta`
					// instead, with no `descripcion`.
					if (!vuelta.get("P2.TARJETA." + i).toString().trim().equals("")){
						autor.put("descripcion","("+vuelta.get("P2.TARJETA." + i).toString().substring(vuelta.get("P2.TARJETA." + i).toString().trim().length() -4)+")");
					} else {
						autor.put("tarjeta",vuelta.get("P2.TARJETA." + i).toString());
					}
					autor.put("numero",vuelta.get("P2.NUMERO." + i) != null ? vuelta.get("P2.NUMERO." + i).toString() : "");
					// As with movements, dateless authorizations are dropped.
					if (vuelta.get("P2.FECHA." + i) != null && !vuelta.get("P2.FECHA." + i).toString().trim().equals(""))
					{
						result.add(autor);
					}
				}

			logger.info(msg + ".............[ OK ]\n");
			msg = "Captura de planes pendientes";
			// Plan rows come from P3. Rows whose instalment field is `"N"` are skipped here, since
			// those were handled as authorizations.
			index = Integer.parseInt(vuelta.get("P3.OCCURS").toString().trim());

			j = 1;
			int indexInP2;
			List journals=new LinkedList ();
			for (int i = 1; i < index; i++){
			
				if(!vuelta.get("P3.CANTCUOTAS." + i).toString().trim().equals("N")){
					Map planes = CollectionFactory.createMap();
					// The plan date is kept as the raw host text, not converted through `parse` as
					// P1 and P2 dates are.
					planes.put("fecha", vuelta.get("P3.FECHA." + i) != null ? vuelta.get("P3.FECHA." + i).toString() : "");
					planes.put("comercio", vuelta.get("P3.COMERCIO." + i).toString() + vuelta.get("P3.COMERCIOCONT." + i).toString());
					// The P2 row found here supplies the plan's instalment and amount, because P3
					// itself is not read for them.
					indexInP2=findIndex (vuelta,i);
					//Si encontre el plan tengo su index en P2 (dentro de vuelta)
					if(indexInP2!=-1){
						// `importe` first holds the raw P2 text and is overwritten with the parsed
						// number a few lines below.
						planes.put("cuota",vuelta.get("P2.CUOTA." + indexInP2));
						planes.put("importe",vuelta.get("P2.IMPORTE." + indexInP2));
						String importeString=vuelta.get("P2.IMPORTE." + indexInP2).toString().trim().replaceAll("[\\s\\.]","").replace(',','.');
						if (vuelta.get("P2.SIGNOIMPORTE." + indexInP2) != null && vuelta.get("P2.SIGNOIMPORTE." + indexInP2).toString().trim().length() != 0){
							logger.info("I'm gona change the sign of amount ....");
							// Here the sign is added after cleaning the amount, which gives the
							// same string as the P2 branch.
							importeString = vuelta.get("P2.SIGNOIMPORTE." + indexInP2).toString().trim()+importeString.trim();
							logger.info("READY .............[ OK ]\n");
						}
						// No catch surrounds this parse, so a bad plan amount aborts the whole
						// `getCardMovements` call, unlike bad P1 or P2 amounts.
						importe=NumberFormaterCBK.parse(importeString);
						planes.put("importe",new Double (importe.doubleValue()/100));
					} else {	
						// When no matching P2 row exists, the plan is still listed, with null
						// amount and instalment.
						planes.put("importe",null);
						planes.put("cuota",null);
					}	

					if (!vuelta.get("P3.TARJETA." + i).toString().trim().equals("")){
						// The cut position comes from the trimmed length of P3.TARJETA, the same
						// text that is cut.
						planes.put("descripcion","("+vuelta.get("P3.TARJETA." + i).toString().substring(vuelta.get("P3.TARJETA." + i).toString().trim().length() - 4)+")");
					} else {
						planes.put("tarjeta",vuelta.get("P3.TARJETA." + i).toString());
					}
					if (vuelta.get("P3.FECHA." + i) != null && !vuelta.get("P3.FECHA." + i).toString().trim().equals(""))
					{
						result.add(planes);
					}
	
				}
			}

			logger.info(msg + ".............[ OK ]\n");

			// estado
			
			Map estado = CollectionFactory.createMap();
			// The status map is added last, after every movement, authorization and plan, so
			// callers find it as the final element. The holder is kept untrimmed and the status
			// trimmed.
			estado.put("titular", vuelta.get("P4.TITULAR").toString());
			estado.put("estado", vuelta.get("P4.ESTADO").toString().trim());
			result.add(estado);
		}//if
		return result;
	}
	
	// Builds a key from P3 row `j`: coupon, then the date with its slashes removed, then the
	// merchant minus its last character. It compares that key with each P2 row's coupon + date +
	// merchant, from row `j` through `P2.OCCURS` inclusive. It returns the first equal row, or -1
	// when a row and the key are both blank or nothing matches.
	private int findIndex (Map vuelta, int j){
		//vuelta tiene todas las pantallas asique le extraigo solo la que necesito
		Map screen2=getScreen (vuelta,"P2");
		String concatP2="";
		String concatP3=vuelta.get("P3.CUPON."+j).toString()+getThisDate (vuelta.get("P3.FECHA."+j))+(vuelta.get("P3.COMERCIO."+j).toString().substring (0,vuelta.get("P3.COMERCIO."+j).toString().length()-1));
		// Unlike the other counts, this one is parsed untrimmed, so `P2.OCCURS` must hold bare
		// digits.
		int index=Integer.parseInt (screen2.get ("P2.OCCURS").toString());
		for (int i=j;i<=index;i++){
			concatP2=vuelta.get("P2.CUPON."+i).toString()+vuelta.get("P2.FECHA."+i).toString()+vuelta.get("P2.COMERCIO."+i).toString();
			if(concatP2.trim().length ()==0 && concatP3.trim().length ()==0){
				return -1;
			}
			if(concatP2.equals (concatP3)){
				return i;
			}
		}
		return -1;
	}
	
	private String getThisDate (Object date){
		// Joining the parts drops every `"/"`, so `"ab/cd/ef"` becomes `"abcdef"`. A null date
		// throws `NullPointerException`.
		String [] tmp=date.toString().split ("/");
		String ret="";
		for (int i=0;i<tmp.length;i++){
			ret+=tmp[i];
		}
		return ret;
	}
	
	private Map getScreen (Map vuelta,String prefix){
		Map ret=CollectionFactory.createMap();
		Set keys=vuelta.keySet ();
		Iterator iter=keys.iterator ();

		for (;iter.hasNext ();){
			String element=(String)iter.next ();
			// A plain prefix test, so `"P2"` also matches any key starting with `"P2"`, such as
			// `"P20..."`. Every key must be a `String`, or the cast fails.
			if(element.startsWith (prefix)){
				ret.put(element,vuelta.get (element));
			}			
		}
		return ret;
	}

	private String parse(String value) throws Exception {
		// Blank input returns `""` without parsing. Other input must match `ddMMyy`, or
		// `ParseException` propagates to the caller.
		if (value.trim().equals("")) return "";
		// New formatters on every call mean no `SimpleDateFormat` state is shared between
		// concurrent bean calls. A two-digit year resolves within the usual 80-years-back /
		// 20-years-ahead window.
		SimpleDateFormat sdfHost = new SimpleDateFormat("ddMMyy");
		SimpleDateFormat sdfClient = new SimpleDateFormat("dd/MM/yyyy");
		return sdfClient.format(sdfHost.parse(value));
	}

	@TransactionAttribute( value = TransactionAttributeType.REQUIRED )
	public Map getDisponiblesResumen(String cuenta, Long idTipoDocAdh, String nroDocAdh) throws TN3270Exception 
	{
		try
		{
			Navegation nav = new Navegation (CABAL_CONFIGURATION);
			// Only `TN3270Exception` is declared, so anything other than `ServiceException` that
			// escapes must be unchecked.
			return (nav.getDisponiblesResumen ( cuenta, idTipoDocAdh, nroDocAdh));			
		}	
		catch (ServiceException e)
		{
			logger.error("",e);
			throw  new TN3270Exception ( e );
		}
	}

	@TransactionAttribute( value = TransactionAttributeType.REQUIRED )
	public Map getDetalleResumen(String cuenta, String key) throws TN3270Exception 
	{
		try
		{
			Navegation nav = new Navegation (CABAL_CONFIGURATION);
			return (nav.getDetalleResumen ( cuenta, key));			
		}	
		catch (ServiceException e)
		{
			logger.error("",e);
			throw  new TN3270Exception ( e );
		}
	}

	/**
	*	Consulta los comercios CABAL a traves del servicio CabalComercios
	*
	*	@param cadena Dato por el cual se desea consultar
	*	@return La lista con el resultado de la consulta
	*	@throws Exception 
	**/
	@TransactionAttribute( value = TransactionAttributeType.REQUIRED )
	public List getVisionComercios(String cadena) throws Exception
	{
		// The merchant bean is looked up on each call, and its exceptions are not wrapped.
		CabalComerciosServiceLocal ccsl=(CabalComerciosServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(CabalComerciosService.class);

		return ccsl.getVisionComercios(cadena);
	}

	public Map getVisionComerciosDatos(String cuit, String nroComercio) throws Exception
	{
		CabalComerciosServiceLocal ccsl=(CabalComerciosServiceLocal)ServiceLocator.getInstance().getLocalEJBInstance(CabalComerciosService.class);

		return ccsl.getVisionComerciosDatos(cuit,nroComercio);
	}

/**
*	Obtiene los detalles de una consulta CABAL para la pantalla indicada
*	
*	@param consulta Dato por el cual se desea consultar
*	@param detalle detalle a consultar
*	@param pantalla pantalla que se desea consultar
*	@return un Map result con la lista de columnas,  y sus valores correspondientes al resultado de la consulta
*	@throws TN3270Exception 
**/
	public Map getVisionDetalles(String consulta, String detalle, String pantalla) throws TN3270Exception
	{

		try
		{
			Navegation nav = new Navegation (CABAL_CONFIGURATION);
			// Returns the host result unchanged; the column layout depends on `pantalla`.
			return (nav.getVisionDetalles ( consulta,  detalle,pantalla));
		}
		catch (ServiceException e)
		{
			logger.error("",e);
			throw  new TN3270Exception ( e );
		}
	}

/**
*	Obtiene los detalles de una liquidacion de un comercio CABAL
*	
*	@param comercio identificacion del comercio
*	@param liquidacion liquidacion a consultar
*	@return un Map con los datos de los detalles de una liquidacion
*	@throws TN3270Exception 
**/
	public Map getVisionDetalleLiquidaciones(String comercio, String liquidacion) throws TN3270Exception
	{
		try
		{
			Navegation nav = new Navegation (CABAL_CONFIGURATION);
			// Same pass-through as above: only `ServiceException` is converted.
			return (nav.getVisionDetalleLiquidaciones ( comercio,  liquidacion));
		}
		catch (ServiceException e)
		{
			logger.error( "",e );
			throw  new TN3270Exception ( e );
		}
	}

/**
*	Obtiene los datos de estadistica de una cuenta
*	
*	@param cuenta Cuenta sobre la cual se desea hacer la consulta
*	@return un Map con el resultado de la consulta
*	@throws TN3270Exception 
**/
	public Map getEstadisticasDetail(String cuenta) throws TN3270Exception
	{

		try
		{
			Navegation nav = new Navegation (CABAL_CONFIGURATION);
			// Returns the host statistics map unchanged.
			return (nav.getEstadisticasDetail (cuenta));
		}
		catch (ServiceException e)
		{
			logger.error("",e);
			throw  new TN3270Exception ( e );
		}
	}

/**
*	Obtiene el saldo de una tarjeta CABAL a traves de un nroTarjeta
*	
*	@param nroTarjeta Tarjeta sobre la cual se desea hacer la consulta
*	@return un Map con los campos correspondientes al consultar el saldo de una tarjeta
*	@throws TN3270Exception 
**/
	@TransactionAttribute( value = TransactionAttributeType.REQUIRED )
	public Map getSaldoTarjetaCabalMultiple(String nroTarjeta) throws TN3270Exception
	{

		try
		{
			Navegation nav = new Navegation (CABAL_CONFIGURATION);
			// Returns the balance map as `Navegation` produced it.
			return (nav.getSaldoTarjetaCabalMultiple (nroTarjeta));
		}
		catch (ServiceException e)
		{
			logger.error("",e);
			throw  new TN3270Exception ( e );
		}
	}
	
	@TransactionAttribute( value = TransactionAttributeType.REQUIRED )
	public Collection getMovimientosTarjetaCabalMultiple(String nroTarjeta, String fechaDesde, String fechaHasta, Map loggerMap) throws TN3270Exception, Exception 
	{
		TransactionLogEvent event = lsl.getTransactionLogEvent( loggerMap );
		// The card number is logged under the `numero-cuenta` key, the same key the account-based
		// queries use.
		event.log("numero-cuenta", nroTarjeta);
		
		String msg = "trying to get the connection object";

		try
		{
			Navegation nav = new Navegation (CABAL_CONFIGURATION);
			return (nav.getMovimientosTarjetaCabalMultiple(nroTarjeta, fechaDesde, fechaHasta));
		}	
		catch (ServiceException e)
		{
			logger.error("",e);
			throw  new TN3270Exception ( e );
		}
	}

	@TransactionAttribute( value = TransactionAttributeType.REQUIRED )
	public String tieneTarjetaCabal(String tipoDoc, String nroDoc) throws TN3270Exception, Exception 
	{
		String msg = "trying to get the connection object";
		try
		{
			Navegation nav = new Navegation (CABAL_CONFIGURATION);
			// This `OK` line is logged once the `Navegation` is constructed, before the query
			// itself runs.
			logger.info(msg + ".............[ OK ]\n");
			
			return (nav.tieneTarjetaCabal(tipoDoc, nroDoc));
		}	
		catch (ServiceException e)
		{
			logger.error("",e);
			throw  new TN3270Exception ( e );
		}
	}
	
	@TransactionAttribute( value = TransactionAttributeType.REQUIRED )
	public List getTarjetasCabal(String tipoDoc, String nroDoc) throws TN3270Exception, Exception 
	{
		String msg = "trying to get the connection object";
		try
		{
			Navegation nav = new Navegation (CABAL_CONFIGURATION);
			logger.info(msg + ".............[ OK ]\n");
			
			// The card list is returned unfiltered.
			return (nav.getTarjetasCabal(tipoDoc, nroDoc));
		}	
		catch (ServiceException e)
		{
			logger.error("",e);
			throw  new TN3270Exception ( e );
		}
	}
	
	@TransactionAttribute( value = TransactionAttributeType.REQUIRED )
	public List obtenerTarjetasDebito(String tipoDoc, String numDoc) throws TN3270Exception, ParseException {
		
		try{
			Navegation nav = new Navegation (CABAL_CONFIGURATION);
			// `ParseException` from `Navegation` passes through to the caller untouched.
			return nav.obtenerTarjetasDebito( tipoDoc, numDoc );
		}	
		catch (ServiceException e)
		{
			logger.error("",e);
			throw  new TN3270Exception ( e );
		}
	}

	@TransactionAttribute( value = TransactionAttributeType.REQUIRED )
	public String obtenerClaseLimiteTarjetaDebito(String nroTarjetaDebito) throws TN3270Exception, ParseException, ProgramException {
		
		try{
			Navegation nav = new Navegation (CABAL_CONFIGURATION);
			// `ParseException` and `ProgramException` propagate unwrapped; only `ServiceException`
			// becomes `TN3270Exception`.
			return nav.obtenerClaseLimiteTarjetaDebito( nroTarjetaDebito );
		}	
		catch (ServiceException e)
		{
			logger.error("",e);
			throw  new TN3270Exception ( e );
		}
	}
}
