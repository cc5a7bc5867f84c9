/*
 * Stateless session bean, reachable remotely and locally, that keeps a table of forms and an audit
 * trail of their changes. Reads build a ManualQuery and pass it to the inherited select helper,
 * while writes use the inherited retrieveByPK and store helpers with the injected EntityManager.
 * Each write method first changes or saves a Formulario and then stores a HistoricoFormulario
 * copying its number, data name, update date and operator, tagged ALTA, BAJA or MODIFICACION.
 * Under the class-level REQUIRED attribute both stores run in one container transaction. Failures
 * are logged and rethrown as CreateException with a fixed Spanish message.
 */
package coop.bancocredicoop.banca.service.ejb.actualizacionFormularios.impl;

import com.dorberio.app.utilities.ManualQuery;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.domain.actualizacionFormularios.Formulario;
import coop.bancocredicoop.domain.actualizacionFormularios.HistoricoFormulario;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.ejb.CreateException;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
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

@Stateless
@Remote(ActualizarFormulariosService.class)
@Local(ActualizarFormulariosServiceLocal.class)
@RemoteBinding(jndiBinding = "ActualizarFormulariosServiceEJB/remote")
@LocalBinding(jndiBinding = "ActualizarFormulariosServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class ActualizarFormulariosServiceEJB extends PersistenceService
		implements ActualizarFormulariosService,
		ActualizarFormulariosServiceLocal {
	
	/**
	 * Container-injected persistence context shared by every method; each helper call receives it
	 * explicitly.
	 */
	@PersistenceContext(unitName="A0")
	private EntityManager entityManager;
	
	/**
	 * Used only by guardarFormulario, to mark the current transaction for rollback.
	 */
	@Resource
	private SessionContext sessionContext;
	
	private static Logger logger = Logger.getLogger(ActualizarFormulariosServiceEJB.class);
	
	/**
	 * Prefix for debug and error messages; the class object appended after it prints as "class "
	 * followed by the fully qualified name.
	 */
	private static String LOG_HEAD = "bancacontainer - ";
	
	@Override
	@SuppressWarnings("unchecked")
	public List<Formulario> getFormulariosVigentes () throws Exception {
		logger.debug(LOG_HEAD + ActualizarFormulariosServiceEJB.class +
					" metodo = " + "getFormulariosVigentes ");
		try{
			StringBuffer queryString = new StringBuffer();
			Map<String, Object> parameters = new HashMap<String,Object>();
			
			queryString
				.append("SELECT FRM FROM coop.bancocredicoop.domain.actualizacionFormularios.Formulario as FRM ");
			queryString
				.append("WHERE FRM.activo = :estado ");
			
			// Forms count as current when activo is 0; eliminarFormulario sets activo to 1, so
			// removed forms drop out of this list.
			parameters.put("estado", 0);

			ManualQuery manualQuery = new ManualQuery(Formulario.class,queryString.toString(),parameters);
			List<Formulario> pdfs = (List<Formulario>)select(entityManager,manualQuery);
			
			return pdfs;
		} catch(Exception ex) {
			logger.error("Excepcion en metodo getFormulariosVigentes - " + ex.getMessage(),ex);
			// The original exception is only logged, so callers see a CreateException that carries
			// none of its detail.
			throw new CreateException("Error obteniendo Formularios");
		}

		
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List<HistoricoFormulario> getHistoricoFormulario () throws Exception {
		logger.debug(LOG_HEAD + ActualizarFormulariosServiceEJB.class +
					" metodo = " + "getHistoricoFormulario ");
		try{
			StringBuffer queryString = new StringBuffer();
			
			queryString
				.append("SELECT FRM FROM coop.bancocredicoop.domain.actualizacionFormularios.HistoricoFormulario as FRM " +
						"order by FRM.fechaActualizacion desc");

			// Parameters are null because the query has no placeholders; rows come back newest
			// first by fechaActualizacion.
			ManualQuery manualQuery = new ManualQuery(HistoricoFormulario.class,queryString.toString(),null);
			List<HistoricoFormulario> pdfs = (List<HistoricoFormulario>)select(entityManager,manualQuery);
			
			return pdfs;
		} catch(Exception ex) {
			logger.error("Excepcion en " + LOG_HEAD + ActualizarFormulariosServiceEJB.class +
					" metodo = " + "getHistoricoFormulario - " + ex.getMessage(),ex);
			throw new CreateException("Error obteniendo Formularios Historicos");
		}

		
	}

	@Override
	public void eliminarFormulario(Long idFormulario) throws Exception {
		logger.debug(LOG_HEAD + ActualizarFormulariosServiceEJB.class +
				" metodo = eliminarFormulario - " + "ID Formulario = " + idFormulario.toString());
		try{
			
			Formulario f = retrieveByPK(entityManager, Formulario.class, idFormulario);
			if( f==null){
				// Thrown inside the try, so the catch below replaces this message with the generic
				// deletion failure.
				throw new CreateException("No se encontro el formulario a eliminar");
			}
			f.setActivo(1);
			
			Date today = new Date();
			// The stamp set here is read back for the history row, so both records carry exactly
			// the same instant.
			f.setFechaUltimaActualizacion( new Timestamp(today.getTime()) );
			
			store(entityManager, f);
			//ahora guardo el registro del historico de edicion del formulario
			HistoricoFormulario histForm = new HistoricoFormulario();
			histForm.setNumero( f.getNumero() );
			histForm.setNombreBiDatos( f.getNombreBIDatos() );
			Date fechaAct = f.getFechaUltimaActualizacion();
			histForm.setFechaActualizacion(new Timestamp( fechaAct.getTime() ) );
			histForm.setOperadorInvolucrado( f.getOperadorInvolucrado() );
			histForm.setTipoOperacion("BAJA");
			store(entityManager, histForm);
			
		} catch(Exception ex) {
			logger.error("Excepcion en " + LOG_HEAD + ActualizarFormulariosServiceEJB.class +
					" metodo = eliminarFormulario - " + ex.getMessage(),ex);
			throw new CreateException("Se produjo una falla al intentar eliminar el formulario");
		}		
	}

	@Override
	public void guardarFormulario(Formulario formulario) throws Exception {
		try{
			
			store(entityManager, formulario);
			
			HistoricoFormulario histForm = new HistoricoFormulario();
			histForm.setNumero( formulario.getNumero() );
			histForm.setNombreBiDatos( formulario.getNombreBIDatos() );
			// Unlike the other two writers, this method does not set the update date itself; the
			// caller must fill fechaUltimaActualizacion or getTime() throws and the save is
			// reported as failed and rolled back.
			Date fechaAct = formulario.getFechaUltimaActualizacion();
			histForm.setFechaActualizacion(new Timestamp( fechaAct.getTime() ) );
			histForm.setOperadorInvolucrado( formulario.getOperadorInvolucrado() );
			histForm.setTipoOperacion("ALTA");
			store(entityManager, histForm);
			
		} catch(Exception ex) {
			logger.error("Excepcion en " + LOG_HEAD + ActualizarFormulariosServiceEJB.class +
					" metodo = guardarFormulario - " + ex.getMessage(),ex);
			// CreateException is a checked application exception, so the container would not roll
			// back on its own; marking rollback-only discards the already stored formulario
			// together with the history row.
			sessionContext.setRollbackOnly();
			throw new CreateException("Se produjo una falla al intentar guardar el formulario");
		}
		
	}

	@Override
	public void guardarRegistroHistorico(String idFormulario) throws Exception {
		try {
			// new Long parses the string id; a non-numeric value throws NumberFormatException,
			// which the catch turns into CreateException.
			Formulario	formulario = retrieveByPK(entityManager, Formulario.class, new Long(idFormulario));
			if( formulario == null){
				throw new CreateException("No se encontro el formulario a eliminar");
			}
			
			Date now = new Date();
			// Only the update timestamp changes on the form itself; the MODIFICACION history row
			// records that instant and the form's current operador.
			formulario.setFechaUltimaActualizacion( new Timestamp( now.getTime() ) );
			
			store(entityManager, formulario);
			
			HistoricoFormulario histForm = new HistoricoFormulario();
			histForm.setNumero( formulario.getNumero() );
			histForm.setNombreBiDatos( formulario.getNombreBIDatos() );
			Date fechaAct = formulario.getFechaUltimaActualizacion();
			histForm.setFechaActualizacion(new Timestamp( fechaAct.getTime() ) );
			histForm.setOperadorInvolucrado( formulario.getOperadorInvolucrado() );
			histForm.setTipoOperacion("MODIFICACION");
			store(entityManager, histForm);
			
		} catch(Exception ex) {
			logger.error("Excepcion en " + LOG_HEAD + ActualizarFormulariosServiceEJB.class +
					" metodo = guardarFormulario - " + ex.getMessage(),ex);
			throw new CreateException("Se produjo una falla al intentar guardar el formulario");
		}
	}

}
