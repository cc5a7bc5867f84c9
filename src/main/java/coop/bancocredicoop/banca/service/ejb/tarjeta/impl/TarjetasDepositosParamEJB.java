/*
 * Finds the deposit-card parameter rows for one operator and returns them as
 * TarjetasDepositosParamDTO objects. The operator is identified by document type, document number
 * and issuing province. searchByoperador first resolves the document type and province codes to
 * entities by business key. It then runs a named query with their identifiers and copies four
 * fields of each result into a new DTO.
 */
package coop.bancocredicoop.banca.service.ejb.tarjeta.impl;

import com.dorberio.cbank.domain.adherente.TipoDocumento;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.cbank.tarjetasDepositos.TarjetasDepositosParamDTO;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.credicoop.banca.domain.location.Province;
import coop.credicoop.cbank.domain.tarjetas.depositos.TarjetasDepositosParam;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote( TarjetasDepositosParamService.class )
@Local( TarjetasDepositosParamServiceLocal.class )
@RemoteBinding( jndiBinding =  "TarjetasDepositosParamServiceEJB/remote" )
@LocalBinding( jndiBinding =  "TarjetasDepositosParamServiceEJB/local" )
@TransactionManagement( TransactionManagementType.CONTAINER )
public class TarjetasDepositosParamEJB
	extends PersistenceService implements TarjetasDepositosParamService,
											TarjetasDepositosParamServiceLocal {

		/**
		 * Persistence unit A0. This entity manager is handed to every inherited lookup and query
		 * helper.
		 */
		@PersistenceContext( unitName = "A0" ) private EntityManager entityManager;

		@Override
		@SuppressWarnings("unchecked")
		public List searchByoperador(String tDoc, String nroDoc, String emisor, Map loggerMap) throws RemoteException, Exception {
			List result = CollectionFactory.createList();
	
			TipoDocumento tipoDocumento = null;
			Province tipoEmisor = null;
	
			// Both codes are resolved before the query. The query takes the document type's id and
			// the province's business key, not the codes themselves.
			tipoDocumento = retrieveByBusinessPK( entityManager , TipoDocumento.class , tDoc );
			tipoEmisor = retrieveByBusinessPK( entityManager , Province.class , emisor );

			Map<String,Object> parameters = CollectionFactory.createMap();
			parameters.put( "tipoDoc",  tipoDocumento.getId() );
			parameters.put( "numeroDoc",  nroDoc );
			// The province's business key is wrapped in a Long to match the type of the emision
			// query parameter.
			parameters.put( "emision",  new Long(tipoEmisor.getBusinessPK()) );
			
			List tarjetasdepositosparaml = select( entityManager , "tarjetas.depositos.param.by.operador" , parameters );
			
			for ( Iterator i = tarjetasdepositosparaml.iterator() ; i.hasNext() ; )
			{
				// Each row becomes one DTO. rotulo and nomFtsia are trimmed, and a null value
				// becomes an empty string. The two account fields are copied unchanged.
				TarjetasDepositosParam tarjetasdepositosparam = ( TarjetasDepositosParam )i.next();
				
				if(!tarjetasdepositosparaml.isEmpty()){
					TarjetasDepositosParamDTO tarjetaparametroDTO = new TarjetasDepositosParamDTO();
									
					tarjetaparametroDTO.setCtareceptora(tarjetasdepositosparam.getCtareceptora());
					tarjetaparametroDTO.setCtacomision(tarjetasdepositosparam.getCtacomision());
					tarjetaparametroDTO.setRotulo( tarjetasdepositosparam.getRotulo()!=null?tarjetasdepositosparam.getRotulo().trim():"" );
					tarjetaparametroDTO.setNomFtsia( tarjetasdepositosparam.getNomFtsia()!=null?tarjetasdepositosparam.getNomFtsia().trim():"" );
										
					result.add( tarjetaparametroDTO );
				}
			}
	
			// Empty when the query returns no rows.
			return result;
	
	
		}

}
