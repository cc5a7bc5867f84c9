/*
 * Fetches card deposit collection records for an account by calling the stored procedure
 * SP_BI_RECAUDA_VERTARJETASDEP and returning its rows as a list. The method binds nine parameters
 * in procedure order, runs the query with parallel arrays of map keys and result column names, and
 * closes the statement in a finally block. Any exception is logged and swallowed, so callers get
 * null instead of an SQLException.
 */
package coop.bancocredicoop.banca.service.ejb.recaudacion.impl;

import com.dorberio.app.utilities.DB2ServerStatement;
import com.dorberio.cbank.common.NumberFormaterCBK;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote (RecaudacionTarjetasDepositosService.class)
@Local(RecaudacionTarjetasDepositosServiceLocal.class)
@RemoteBinding(jndiBinding="RecaudacionTarjetasDepositosServiceEJB/remote")
@LocalBinding(jndiBinding="RecaudacionTarjetasDepositosServiceEJB/local")
@TransactionManagement (TransactionManagementType.CONTAINER)
@TransactionAttribute (TransactionAttributeType.REQUIRED)
public class RecaudacionTarjetasDepositosServiceEJB implements RecaudacionTarjetasDepositosService, RecaudacionTarjetasDepositosServiceLocal {

  private static Logger logger = Logger.getLogger( RecaudacionTarjetasDepositosServiceEJB.class) ;

  @Override
  public List getRecaudacionTarjetasDepositos( String banco, String sucursal, String tipoCuenta, String cuenta,
                                               String desde, String hasta, String depositante,
                                               String importe, String importeHasta, Map loggerMap )
   throws SQLException {
	  
	  // Returned as null when anything in the try block throws, including a null tipoCuenta.
	  List result = null;
	  DB2ServerStatement sttmt = null;
	  try {
		 
		  sttmt = new DB2ServerStatement( "{call SP_BI_RECAUDA_VERTARJETASDEP(?,?,?,?,?,?,?,?,?)}" );
		  
		  sttmt.setString(1, banco ); 
		  sttmt.setString( 2, sucursal );
		  
		  // Account types "0" and "9" are current accounts (CC); anything else is a savings account (CA).
		  if (tipoCuenta.equals( "0" ) || tipoCuenta.equals( "9" ))
			  sttmt.setString( 3, "CC" );
		  else
			  sttmt.setString( 3, "CA" );
		  
		  sttmt.setString( 4, cuenta	 );
		  sttmt.setString( 5, desde );
		  sttmt.setString( 6, hasta );
		  // A null or empty depositante is sent as an empty string, so the procedure never
		  // receives a null for parameter 7.
		  if (depositante!= null && !depositante.equals("")){
			  sttmt.setString( 7, depositante );
		  }else
			  sttmt.setString( 7, "" );
		 
		  // Amounts are parsed with NumberFormaterCBK, not Double.parseDouble; a parse failure
		  // goes to the catch block.
		  sttmt.setDouble(8, NumberFormaterCBK.parse(importe));
		  sttmt.setDouble(9,NumberFormaterCBK.parse(importeHasta));
		  
		  // Both arrays hold nine entries in matching order, each map key at the same index as its
		  // column name.
		  String[] mapkeys = {"fecha","cajero","comprobante","depositante","importe","idDepositante","tarjeta","tipoDeposito","ubicacion"};
		  String[] resultSetkeys = {"FECHA","CAJERO","NROCOMPROBANTE","NOMBRETRJTENEDOR","IMPORTE","IDTRJTENEDOR",
				  "TARJETA","DESDEPOSITO","UBICACION"};
		  
		  result = sttmt.executeQueryToList(mapkeys,resultSetkeys);
	  }
	  catch( Exception ex ) {
		  // Logged with an empty message, so only the stack trace shows which step failed.
		  logger.error( "", ex );
		  
	  }finally{
		  if (sttmt!= null )
			  sttmt.close();
	  }
	  return result;

  }

  

  
}
