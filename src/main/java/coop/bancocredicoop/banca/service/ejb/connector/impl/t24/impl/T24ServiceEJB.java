/*
 * Fetches a person's basic data from the T24 person service by document, or first reads the
 * document from a stored Operador or Adherente. Every basic-data path ends in
 * getDatosBasicos(Integer, Long, Integer), which sends an SV01 spec, deserializes the XML reply
 * and maps it to a DatosBasicosDTO, or returns null when the reply has no data. The adherente
 * methods load the entity by id and throw a service exception when it is missing. getIdPersonaT24
 * writes the fetched id back with merge, so later calls read it from the database.
 * getClarificacionCuentas uses a different sender and only copies request keys from the given map.
 */
package coop.bancocredicoop.banca.service.ejb.connector.impl.t24.impl;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.dto.connector.t24.DatosBasicosDTO;

import coop.bancocredicoop.banca.service.ejb.utilities.impl.PersistenceService;
import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.crecerxxi.server.XStreamSerializer;
import coop.bancocredicoop.crecerxxi.server.exposicion.ResponseTO;
import coop.bancocredicoop.domain.cuentas.ClarificacionDeCuentas;
import coop.bancocredicoop.esb.integration.crecerxxi.cuenta.ClarifDeCuentasResponse;
import coop.bancocredicoop.service.core.response.OutputMessage;
import coop.bancocredicoop.service.core.sender.backport.socket.BackportMessageSender;
import coop.bancocredicoop.service.core.sender.socket.MessageSender;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.bancocredicoop.service.transaccion.persona.factory.T24MessageSpecFactory;
import coop.bancocredicoop.service.transaccion.persona.factory.t24.ServicioDatoBasicoSV01MessageSpec;
import coop.bancocredicoop.service.transaccion.persona.specParser.t24.ServicioDatoBasicoSV01TextBeanImpl;
import coop.credicoop.banca.service.connector.t24.T24MessageSenderDAO;
import coop.credicoop.banca.service.connector.t24.impl.DTOFactory;

import java.util.HashMap;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Connector to the person services of the core banking system (T24): basic data (service SV01)
 * by document (ClaveBup: document type, number and issuing province), through the T24 message
 * sender, as SegundoFactorServiceEJB does.
 */
@Stateless
@Remote(T24Service.class)
@Local(T24ServiceLocal.class)
@RemoteBinding(jndiBinding = "T24ServiceEJB/remote")
@LocalBinding(jndiBinding = "T24ServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class T24ServiceEJB extends PersistenceService implements T24Service, T24ServiceLocal {

	private static Logger logger = Logger.getLogger(T24ServiceEJB.class);

	/**
	 * Unit A0 serves every entity read here through retrieveByPK, and the one write in
	 * getIdPersonaT24 through merge.
	 */
	@PersistenceContext(unitName = "A0")
	private EntityManager entityManager;

	/**
	 * Returns null when the reply carries no data.
	 */
	public DatosBasicosDTO getDatosBasicos(Integer tipoDoc, Long nroDoc, Integer emisor) throws Exception {
		// The cast assumes the factory returns the SV01 spec; any other type fails here with a
		// ClassCastException before anything is sent.
		ServicioDatoBasicoSV01MessageSpec spec = (ServicioDatoBasicoSV01MessageSpec) new T24MessageSpecFactory().getServicioPerDatosBasicos();
		// Each of the three document parts is wrapped in Numeric, and the ClaveBup built from them
		// is the search key for SV01.
		spec.withClaveBup(new ClaveBup(new Numeric(tipoDoc), new Numeric(nroDoc), new Numeric(emisor)));
		spec.setParseable(true);

		// The sender is looked up by the T24MessageSenderDAO interface on each call and cast to
		// the backport sender that accepts a message spec.
		BackportMessageSender sender = (BackportMessageSender) ServiceProvider.getInstance().lookupService(T24MessageSenderDAO.class);
		OutputMessage output = sender.send(spec);
		// The output data must be the reply's XML text, because the cast to String fails on any
		// other payload.
		ResponseTO response = XStreamSerializer.getInstance().deserializeResponse((String) output.getData());
		// Callers must handle this null: getCuitFromBUP passes it on as a null CUIT, and
		// getIdPersonaT24 then leaves the adherente unchanged.
		if (!response.hasData()) {
			logger.info("T24 sin datos basicos para " + tipoDoc + "-" + nroDoc + "-" + emisor);
			return null;
		}
		return new DTOFactory().setDatosBasicos((ServicioDatoBasicoSV01TextBeanImpl) response.dataFromXML());
	}

	public DatosBasicosDTO getDatosBasicosPersona(Integer tipoDoc, Long nroDoc, Integer emisor) throws Exception {
		return getDatosBasicos(tipoDoc, nroDoc, emisor);
	}

	/**
	 * By document when the three parts are given, else by the channel id.
	 */
	public DatosBasicosDTO getDatosBasicos(Integer tipoDocumento, Long numeroDocumento, Integer emisor, Long idPersonaCANAL)
			throws Exception {
		// The document is used only when all three parts are non-null. For example, type 1, number
		// null and issuer 2 falls through to the channel-id lookup.
		if (tipoDocumento != null && numeroDocumento != null && emisor != null) {
			return getDatosBasicos(tipoDocumento, numeroDocumento, emisor);
		}
		return getDatosBasicos(idPersonaCANAL);
	}

	/**
	 * The channel id is the operator's id: its document identifies the person in T24.
	 */
	public DatosBasicosDTO getDatosBasicos(Long idPersonaCANAL) throws Exception {
		Operador operador = retrieveByPK(entityManager, Operador.class, idPersonaCANAL);
		if (operador == null) {
			throw ExceptionFactory.createServiceException("No existe el operador id=" + idPersonaCANAL);
		}
		// The operator's document type and issuing province are stored as entities, and their
		// business keys become the numeric parts of the search key.
		return getDatosBasicos(new Integer(operador.getTipoDoc().getBusinessPK()), new Long(operador.getNroDoc()),
				new Integer(operador.getProvinciaEmisora().getBusinessPK()));
	}

	/**
	 * The adherente's T24 person id; when it has none yet it is read from T24 and kept on the
	 * adherente.
	 */
	public Long getIdPersonaT24(Long idAdherente) throws Exception {
		Adherente adherente = getAdherente(idAdherente);
		// T24 is asked only while no id is stored. When T24 has no data, the id stays null and the
		// next call asks again.
		if (adherente.getIdPersonaT24() == null) {
			DatosBasicosDTO datosBasicos = getDatosBasicosAdherente(adherente);
			if (datosBasicos != null) {
				adherente.setIdPersonaT24(datosBasicos.getIdPersona());
				// The merge runs inside the container transaction, so the cached id is saved only
				// if that transaction commits.
				merge(entityManager, adherente);
			}
		}
		return adherente.getIdPersonaT24();
	}

	/**
	 * The CUIT kept on the adherente, else the one T24 has for it.
	 */
	public String getCuitAdherente(Long idAdherente) throws Exception {
		Adherente adherente = getAdherente(idAdherente);
		// A CUIT that is blank or only whitespace counts as missing. For example, "  " falls
		// through to the T24 lookup.
		if (adherente.getCuit() != null && adherente.getCuit().trim().length() > 0) {
			return adherente.getCuit();
		}
		// The adherente is loaded a second time inside getCuitFromBUP, and a missing one would
		// already have thrown above.
		return getCuitFromBUP(idAdherente);
	}

	/**
	 * The CUIT/CUIL that T24 (the single person base) has for the adherente's document.
	 */
	public String getCuitFromBUP(Long idAdherente) throws Exception {
		DatosBasicosDTO datosBasicos = getDatosBasicosAdherente(getAdherente(idAdherente));
		return datosBasicos == null ? null : datosBasicos.getNumeroCUI();
	}

	/**
	 * The adherente's accounts with their CBU alias, asked through the sender registered as
	 * "clarificacionCuentasMessageSender" with the adherente data of the map.
	 */
	public ClarificacionDeCuentas getClarificacionCuentas(Map seguridad) throws Exception {
		// Only these five keys are copied, and any key missing from the map becomes a null value
		// in the request.
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("nroAdherente", seguridad.get("nroAdherente"));
		request.put("tipoAdherente", seguridad.get("tipoAdherente"));
		request.put("tipoDocumento", seguridad.get("tipoDocumento"));
		request.put("nroDocumento", seguridad.get("nroDocumento"));
		request.put("emisorDocumento", seguridad.get("emisorDocumento"));
		MessageSender sender = (MessageSender) ServiceProvider.getInstance().lookupService("clarificacionCuentasMessageSender");
		ClarifDeCuentasResponse[] respuestas = (ClarifDeCuentasResponse[]) sender.send(request, ClarifDeCuentasResponse[].class);
		ClarificacionDeCuentas clarificacion = new ClarificacionDeCuentas();
		// A null reply gives an empty clarification instead of null.
		if (respuestas != null) {
			for (int i = 0; i < respuestas.length; i++) {
				clarificacion.addCuentas(respuestas[i]);
			}
		}
		return clarificacion;
	}

	private Adherente getAdherente(Long idAdherente) throws Exception {
		Adherente adherente = retrieveByPK(entityManager, Adherente.class, idAdherente);
		if (adherente == null) {
			throw ExceptionFactory.createServiceException("No existe el adherente id=" + idAdherente);
		}
		return adherente;
	}

	/**
	 * The adherente's issuing province comes from getProvDoc, while the operator's comes from
	 * getProvinciaEmisora.
	 */
	private DatosBasicosDTO getDatosBasicosAdherente(Adherente adherente) throws Exception {
		return getDatosBasicos(new Integer(adherente.getTipoDoc().getBusinessPK()), new Long(adherente.getNroDoc()),
				new Integer(adherente.getProvDoc().getBusinessPK()));
	}
}
