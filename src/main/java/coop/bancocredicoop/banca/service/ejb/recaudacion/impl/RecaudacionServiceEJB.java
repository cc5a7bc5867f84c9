/*
 * Looks up instant collection records for one account by calling the stored procedure
 * SP_BI_RECAUDA_VERINSTANTANEAS through DB2ServerStatement and returning its rows as a list. The
 * single method builds the call, binds ten parameters in procedure order, runs the query and
 * closes the statement in a finally block. A message variable is updated before each step, so a
 * failure log names the step that failed. The bean is stateless with container-managed REQUIRED
 * transactions, so each call joins the caller's transaction or starts one.
 */
package coop.bancocredicoop.banca.service.ejb.recaudacion.impl;

import com.dorberio.app.utilities.DB2ServerStatement;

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
@Remote (RecaudacionService.class)
@Local(RecaudacionServiceLocal.class)
@RemoteBinding(jndiBinding="RecaudacionServiceEJB/remote")
@LocalBinding(jndiBinding="RecaudacionServiceEJB/local")
@TransactionManagement (TransactionManagementType.CONTAINER)
@TransactionAttribute (TransactionAttributeType.REQUIRED)
public class RecaudacionServiceEJB implements RecaudacionService,RecaudacionServiceLocal
{
	static Logger logger = Logger.getLogger(RecaudacionServiceEJB.class);
	
	
	@Override
	public List getRecaudacionInstantanea (String tipoCuenta, String banco,String sucursal,String cuenta,String desde,String hasta,String depositante,
			String depositanteHasta,String importe,String importeHasta,Map loggerMap) throws SQLException
	{
		// Stays null unless the query completes, so any exception caught below makes the method
		// return null instead of throwing.
		List result = null;
		DB2ServerStatement db2ServerStatement = null;
		// Overwritten before each step; the catch block logs whichever text was set last, e.g.
		// "Setting parameters" if an amount fails to parse.
		String message = "in getRecaudacionInstantanea(..)";
		try{
			
			message = "Creating DB2ServerStatement to call \"SP_BI_RECAUDA_VERINSTANTANEAS\"" ;
			db2ServerStatement = new DB2ServerStatement("{call SP_BI_RECAUDA_VERINSTANTANEAS(?,?, ?, ?, ?,?,?,?,?,?)}" );
			
			message = "Setting parameters";
			// Account types "0" and "9" are current accounts (CC); anything else is a savings account (CA).
			if( tipoCuenta.equals( "0" ) || tipoCuenta.equals( "9" ) )
				db2ServerStatement.setString(1,"CC");
			else
				db2ServerStatement.setString(1,"CA");
						
			db2ServerStatement.setString(2,banco);  
			db2ServerStatement.setString(3,sucursal);
			db2ServerStatement.setString(4,cuenta);
			db2ServerStatement.setString(5,desde);
			db2ServerStatement.setString(6,hasta);
			db2ServerStatement.setString(7,depositante);
			db2ServerStatement.setString(8,depositanteHasta);
			
			// Double.parseDouble throws on a null or non-numeric amount, e.g. "12,50" fails; the
			// exception lands in the catch block and the method returns null.
			db2ServerStatement.setDouble(9,Double.parseDouble(importe));
			db2ServerStatement.setDouble(10,Double.parseDouble(importeHasta));
			
		
			//mapkeys
			String [] mapkeys = {"fechamovim","comprobante","importe","importecomision","importeneto","tipocpbte","formapago","nrosecuencia","nrodepositante","sucdeposito","horadeposito"};
			
			//resultSetkeys
			String [] resultSetkeys = {"Fechamovim","Nro_Comprobante","Importe","Comision","Neto","Tipo_Comprobante","Formapago","Secuencia","Depositante","Suc_Deposito","Hora_Deposito"};
			
			message = "Executing DB2ServerStatement to call \"SP_BI_RECAUDA_VERINSTANTANEAS\"";
			// mapkeys and resultSetkeys both hold eleven entries in matching order, so adding a
			// column means adding to both arrays at the same index.
			result = db2ServerStatement.executeQueryToList(mapkeys,resultSetkeys);
			logger.error(message + ".............[ OK ]\n");
		
		}
		catch(Exception ex)
		{
			logger.error(message + ".............[ FAIL ]\n", ex);
		}
		finally{
			if(db2ServerStatement != null )
				db2ServerStatement.close();
		}
			
			return result;
		
	}
	

}
