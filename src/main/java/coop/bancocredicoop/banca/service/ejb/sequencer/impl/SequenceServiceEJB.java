/*
 * Hands out the next number of a database sequence as a small positive value.
 * getNextSequenceNumber picks one of two named queries by sequence name and takes only the query
 * text from the Hibernate session behind the injected EntityManager. It then runs that text
 * through its own BancaPreparedStatement, outside the persistence context. The first column of the
 * first row is folded into the range 1 to 999999.
 */
package coop.bancocredicoop.banca.service.ejb.sequencer.impl;

import com.dorberio.app.utilities.BancaPreparedStatement;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;

import java.sql.ResultSet;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(SequenceService.class)
@Local(SequenceServiceLocal.class)
@RemoteBinding(jndiBinding = "SequenceServiceEJB/remote")
@LocalBinding(jndiBinding = "SequenceServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class SequenceServiceEJB extends PersistenceService implements SequenceServiceLocal,
	SequenceService
{
	private static Logger logger = Logger.getLogger(SequenceServiceEJB.class);

	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;

    public long getNextSequenceNumber(String name)
    {
    	// Stays 0 when the query fails or yields no row, and the folding below then turns it into
    	// 1.
    	long result = 0;
    	BancaPreparedStatement bancaPreparedStatement = null;
    	ResultSet resultSet = null;
    	try
		{
    		String queryName = "operacion.sequence.next";
    		// Any name other than "adherent_sequence", including an unknown one, uses the
    		// operation sequence query. A null name throws NullPointerException, which the catch
    		// below logs, so the caller gets 1.
    		if(name.equals("adherent_sequence"))
    		{
    			queryName = "adherent.sequence.next";
    		}
    		final String query =
    			((Session) this.entityManager.getDelegate()).getNamedQuery(queryName).
		    		getQueryString();
	    	bancaPreparedStatement= new BancaPreparedStatement(query);
	    	resultSet = bancaPreparedStatement.executeQuery();
	    	if(resultSet.next())
	    	{
	    		result = resultSet.getLong(1);
	    	}
	    	resultSet.close();
		}
		catch(Exception ex)
		{
			logger.error("", ex);
		}
		finally
		{
			if(bancaPreparedStatement != null)
			{
				bancaPreparedStatement.close();
			}
		}
		// Keep the number within six digits and never return zero
		result = result % 1000000;
		// For example, 3000000 folds to 0 and is returned as 1, while 1234567 becomes 234567.
		if(result == 0)
		{
			result += 1;
		}
    	return result;
    }



}
