/*
 * Turns visitable operation DTOs into a Tef domain object whose attributes are stored as strings,
 * each bound to an attribute definition of the Tef's type. Nearly every visit follows one path:
 * resolve the TipoTef by business key through the database helper EJB, copy id, activation date,
 * states and last state id, then build one TefAtributoValue per copied field through getTefValue,
 * which finds the definition whose bean field matches the given name. The result is left in the
 * shared tef field and read back through getTef after the visit. Most visits log a failure and
 * leave tef null, while some let exceptions from createBasicTefFactory or getTefValue reach the
 * caller.
 */
package coop.bancocredicoop.common.utils.dtoVisitor;

import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.common.NumberFormaterCBK;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.operaciones.Tef;
import com.dorberio.cbank.domain.operaciones.TefAtributoDef;
import com.dorberio.cbank.domain.operaciones.TefAtributoValue;
import com.dorberio.cbank.domain.operaciones.TipoOperacion;
import com.dorberio.cbank.domain.operaciones.TipoTef;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;
import com.dorberio.cbank.web.utils.wellknowninstance.KeyValue;
import com.dorberio.cbank.web.utils.wellknowninstance.TiposIdentificacionLaboralWellKnownInstanceHome;

import coop.bancocredicoop.banca.service.ejb.database.impl.DataBaseHelperServiceLocal;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.cbank.tefsdtos.TefPagoMercaderiaEmbarcadaDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefSeguimientoAnticipoPrefinDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefAdhDebAutoCabalDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefAdhesionCargaCreditoDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefAdhesionDebitoAutoDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefAdministracionMsdDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefAnulacionDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefBajaTarjetasDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefCambioClaseTarjetaDebitoDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefCompraChequesDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefCompraVentaMonexDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefDebinDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefDebitoAutoBajaAdhesionDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefEmisionChequesDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefModalidadAcreditacionExteriorDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefModificacionBajaSegurosDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefMovimientoAccionesDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefNominaVivaDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefOperacionFCIDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPagoAnticipadoDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPagoCuotaPrestamoDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPagoFondoDesempleoDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPagoHaberesDiferidoDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPagoProveedoresDiferidoDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPagoServiciosDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPagoVepDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPayRollDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPayRollOtherBanksDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPaymentProviders;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPaymentProvidersOtherDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPlazoFijoDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPresentacionComunicacionBCRADTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPrestamosOnLineDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPuntoEfectivoDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefReposicionTarjetaSegundoFactorDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSolicitudAperturaCuentaComitenteDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSolicitudAperturaCuentaDolarDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSolicitudAutorizarRetiroChequeraDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSolicitudBajaCuentaDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSolicitudDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSolicitudLiquidacionOrdenPagoDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSolicitudReposicionTarjetaDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSolicitudSeguroAutomotorDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSolicitudSeguroComercioDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSolicitudSeguroDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSolicitudSeguroFamiliarDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetaAdicionalDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetaPrecargadaDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetaTitularDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetasPrecargadastraspasoDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTodoPagoAdhesionBotonPagoDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTransfOnlineOtherBanksDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTransfOtherBanksDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTransfTercerosDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTransferByCashDeskDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTransferenciaAlExteriorDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTransferenciaDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefPagoFacturasDTO;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.bancocredicoop.dto.comex.PrestamoFinanciacionTesinDTO;
import coop.credicoop.banca.domain.location.Province;

import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Visitor over the VisitableTef DTO interfaces: the caller sends a DTO to the matching visit
 * overload, then reads the built Tef with getTef. Every visit overwrites the single tef field, so
 * one instance holds only the latest result. Read it before visiting the next DTO, and do not let
 * one instance serve two visits at once.
 */
public class TefDTOVisitor implements TefVisitor {

	private static Logger logger = Logger.getLogger(TefDTOVisitor.class);

	/**
	 * Result of the latest visit. It is set to null by the catch blocks, so null after a visit
	 * means the conversion failed and was logged. Where createBasicTefFactory runs outside a try
	 * and throws, the field keeps whatever the previous visit left in it.
	 */
	private Tef tef;

	private static String executorName = "TefDTOVisitor";

	/**
	 * Builds the Tef inline rather than through createBasicTefFactory, but copies the same header
	 * fields. It also turns three lookup keys (document type, document issuer, province) into
	 * their descriptions before storing them. Values are collected in a local set and attached
	 * only after the try block ends. Any exception, including a missing attribute definition, is
	 * logged, leaves tef null and discards the collected values.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void visit(VisitableTefPagoFondoDesempleoDTO dto) {
		Set valoresAtributos = CollectionFactory.createSet();
		try{
			ServiceLocator serviceLocator = ServiceLocator.getInstance();
			// The same EJB name is used by createBasicTefFactory and the
			// VisitableTefTransferenciaDTO and VisitableTefAnulacionDTO visits. A ServiceLocator
			// failure here is caught by the generic catch below rather than wrapped in a
			// ProgramException.
			DataBaseHelperServiceLocal databaseHelper = (DataBaseHelperServiceLocal)serviceLocator.getEJBInstanceByName("DataBaseHelperServiceEJB/local");

			// The new Tef is assigned to the field before anything can fail, so the catch block
			// must reset the field to null to keep a half-built object from being returned by
			// getTef.
			tef = new Tef();
			tef.setActivationDate(dto.getActivationDate());
			// The TipoTef is fetched by business key. If the lookup yields null, the
			// getTipoTef().getDefAtributosAsociados() call below throws a NullPointerException,
			// which the catch turns into a null tef.
			tef.setTipoTef((TipoTef)databaseHelper.retrieveByBusinessPK(TipoTef.class, dto.getTipoTef()));
			tef.setId(dto.getId());
			tef.setEstadosTef(dto.getEstadosTef());
			tef.setUltimoEstadoId(dto.getUltimoEstadoId());

			// These definitions drive every getTefValue call below. Each attribute name used must
			// match, after trimming, the bean field of one definition, or getAtributo throws and
			// the whole conversion fails.
			Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
			// Reused for the three lookups below. Each result is cast only after a null check, so
			// an unknown key never reaches the cast.
			Object retrivedData;

			valoresAtributos.add(getTefValue(defAtributos,"address",dto.getAddress()));
			valoresAtributos.add(getTefValue(defAtributos,"targetAccountNumberWithFormat",dto.getTargetAccountNumberWithFormat()));
			valoresAtributos.add(getTefValue(defAtributos,"targetBeneficiary",dto.getTargetBeneficiary()));
			valoresAtributos.add(getTefValue(defAtributos,"targetAccountShortDescription",dto.getTargetAccountShortDescription()));
			valoresAtributos.add(getTefValue(defAtributos,"targetAccountTypeBusinesPK",dto.getTargetAccountTypeBusinesPK()));
			valoresAtributos.add(getTefValue(defAtributos,"amount",dto.getAmount()));
			valoresAtributos.add(getTefValue(defAtributos,"hostOrderNumber",dto.getHostOrderNumber()));

			// Stores the document type description rather than its key. A key with no
			// TipoDocumento row yields an empty docType instead of a failure.
			retrivedData = databaseHelper.retrieveByBusinessPK(TipoDocumento.class, dto.getDocType());
			String docTypeDescription= (retrivedData!= null)?((TipoDocumento)retrivedData).getDescription():"";
			valoresAtributos.add(getTefValue(defAtributos,"docType",docTypeDescription));

			valoresAtributos.add(getTefValue(defAtributos,"docNumber",dto.getDocNumber()));

			// The document issuer is resolved against Province, the same table as the provincia
			// field below, and falls back to an empty description the same way.
			retrivedData = databaseHelper.retrieveByBusinessPK(Province.class, dto.getDocEmiter());
			String docEmiterDescription= (retrivedData!= null)?((Province)retrivedData).getDescription():"";
			valoresAtributos.add(getTefValue(defAtributos,"docEmiter",docEmiterDescription));

			valoresAtributos.add(getTefValue(defAtributos,"postalCode",dto.getPostalCode()));
			valoresAtributos.add(getTefValue(defAtributos,"localidad",dto.getLocalidad()));

			retrivedData = databaseHelper.retrieveByBusinessPK(Province.class, dto.getProvincia());
			String provincia= (retrivedData!= null)?((Province)retrivedData).getDescription():"";
			valoresAtributos.add(getTefValue(defAtributos,"provincia",provincia));

			valoresAtributos.add(getTefValue(defAtributos,"mesAporte",dto.getMesAporte()));
			valoresAtributos.add(getTefValue(defAtributos,"anioAporte",dto.getAnioAporte()));
			valoresAtributos.add(getTefValue(defAtributos,"nroIERIC",dto.getNroIERIC()));
			// hostSequence is seeded with the literal "0" rather than a DTO value. The
			// VisitableTefTransfTercerosDTO, VisitableTefPayRollDTO and
			// VisitableTefPaymentProviders visits do the same.
			valoresAtributos.add(getTefValue(defAtributos,"hostSequence","0"));

		} catch (Exception e) {
			// Catches every exception, including the ProgramException from getAtributo, so this
			// visit never throws. The cause is logged with an empty message and the stack trace.
			logger.error("", e);
			tef= null;
		}

		// The setAtributos call is outside the try. Without this guard, a failed conversion would
		// end in a NullPointerException here instead of a quietly null result.
		if (tef != null)
			tef.setAtributos(valoresAtributos);
	}

	/**
	 * Wraps one DTO value as an active TefAtributoValue. The status date is the current time,
	 * status is TRUE, and the value is String.valueOf of the object, or an empty string for null.
	 * For example, Integer 12 becomes "12", Double 1500.5 becomes "1500.5" and Boolean.TRUE
	 * becomes "true". The definition comes from getAtributo, so an unknown name throws before any
	 * value is returned.
	 */
	private TefAtributoValue getTefValue(final Set defAtributos, final String atribName, final Object valueObj) throws ProgramException {
		TefAtributoValue value = new TefAtributoValue();
		// Each call reads the clock on its own, so values added during one visit can carry status
		// dates a few milliseconds apart.
		value.setFechaStatus(new Date(System.currentTimeMillis()));
		value.setStatus(Boolean.TRUE);
		// A null input and an empty string give the same stored text, so readers of the attribute
		// cannot tell the two apart.
		value.setValue(valueObj!=null?String.valueOf(valueObj):"");
		value.setTipoAtributo(getAtributo(defAtributos,atribName));
		return value;
	}

	/**
	 * Linear search for the first definition whose bean field, trimmed of surrounding spaces,
	 * equals atribName exactly. The comparison is case-sensitive and atribName itself is not
	 * trimmed: a bean field " amount " matches "amount" but not "Amount". An empty set or no match
	 * throws a ProgramException. If two definitions share a bean field, whichever the set's
	 * iterator yields first wins, and a null bean field makes trim throw a NullPointerException.
	 */
	private TefAtributoDef getAtributo(final Set defAtributos, final String atribName) throws ProgramException {
		TefAtributoDef def = null;
		Iterator iterDefAtributos = defAtributos.iterator();
		while (iterDefAtributos.hasNext()){
			def = (TefAtributoDef)iterDefAtributos.next();
			if (def.getBeanField().trim().equals(atribName))
				return def;
		}
		throw ExceptionFactory.createProgramException("El atributo solicitado no corresponde al Tipo de Tef");
	}

	/**
	 * Returns the Tef of the most recent visit, or null when that visit failed inside its try
	 * block. It returns the field itself, so changes the caller makes act on the same object the
	 * visitor holds.
	 */
	public Tef getTef() {
		return tef;
	}

	/**
	 * Replaces the result. The insurance visits use it to publish the Tef built by
	 * createCommonSolicitudSeguroTef.
	 */
	public void setTef(Tef tef) {
		this.tef = tef;
	}

	/**
	 * Same inline construction as the VisitableTefPagoFondoDesempleoDTO visit, but the activation
	 * date is not copied. Seven values are taken from the DTO without lookups. Failures are logged
	 * and leave tef null through the guard after the catch.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void visit(VisitableTefTarjetaTitularDTO dto) {
		Set valoresAtributos = CollectionFactory.createSet();
		try{
			ServiceLocator serviceLocator = ServiceLocator.getInstance();
			DataBaseHelperServiceLocal databaseHelper = (DataBaseHelperServiceLocal)serviceLocator.getEJBInstanceByName("DataBaseHelperServiceEJB/local");
			tef = new Tef();
			tef.setTipoTef((TipoTef)databaseHelper.retrieveByBusinessPK(TipoTef.class, dto.getTipoTef()));
			tef.setId(dto.getId());
			tef.setEstadosTef(dto.getEstadosTef());
			tef.setUltimoEstadoId(dto.getUltimoEstadoId());
			Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
			valoresAtributos.add(getTefValue(defAtributos,"marca",dto.getMarca()));
			valoresAtributos.add(getTefValue(defAtributos,"emisorDoc",dto.getEmisorDoc()));
			// limite and tipoTarjeta are turned into an empty string here when null, which gives
			// the same stored text getTefValue would produce for null.
			valoresAtributos.add(getTefValue(defAtributos,"limite",dto.getLimite()==null?"":dto.getLimite()));
			valoresAtributos.add(getTefValue(defAtributos,"nroDoc",dto.getNroDoc()));
			valoresAtributos.add(getTefValue(defAtributos,"tipoDoc",dto.getTipoDoc()));
			// The adicionales key is filled from getDniAdicionales, so the key and the getter
			// differ in name.
			valoresAtributos.add(getTefValue(defAtributos,"adicionales",dto.getDniAdicionales()));
			valoresAtributos.add(getTefValue(defAtributos,"tipoTarjeta",dto.getTipoTarjeta()==null?"":dto.getTipoTarjeta()));
		} catch (Exception e) {
			logger.error("", e);
			tef= null;
		}
		if (tef != null)
			tef.setAtributos(valoresAtributos);
	}

	/**
	 * Inline construction like the VisitableTefTarjetaTitularDTO visit, again without an
	 * activation date. Values from getters ending in Adicional go under the plain keys marca,
	 * emisorDoc, nroDoc and tipoDoc. Values from getters ending in Titular go under keys with that
	 * suffix, plus nroCuentaTitular.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void visit(VisitableTefTarjetaAdicionalDTO dto) {
		Set valoresAtributos = CollectionFactory.createSet();
		try{
			ServiceLocator serviceLocator = ServiceLocator.getInstance();
			DataBaseHelperServiceLocal databaseHelper = (DataBaseHelperServiceLocal)serviceLocator.getEJBInstanceByName("DataBaseHelperServiceEJB/local");
			tef = new Tef();
			tef.setTipoTef((TipoTef)databaseHelper.retrieveByBusinessPK(TipoTef.class, dto.getTipoTef()));
			tef.setId(dto.getId());
			tef.setEstadosTef(dto.getEstadosTef());
			tef.setUltimoEstadoId(dto.getUltimoEstadoId());
			Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
			valoresAtributos.add(getTefValue(defAtributos,"marca",dto.getMarcaTarjeta()));
			valoresAtributos.add(getTefValue(defAtributos,"emisorDoc",dto.getEmisorDocAdicional()));
			valoresAtributos.add(getTefValue(defAtributos,"nroDoc",dto.getNroDocAdicional()));
			valoresAtributos.add(getTefValue(defAtributos,"tipoDoc",dto.getTipoDocAdicional()));
			valoresAtributos.add(getTefValue(defAtributos,"emisorDocTitular",dto.getEmisorDocTitular()));
			valoresAtributos.add(getTefValue(defAtributos,"nroDocTitular",dto.getNroDocTitular()));
			valoresAtributos.add(getTefValue(defAtributos,"tipoDocTitular",dto.getTipoDocTitular()));
			valoresAtributos.add(getTefValue(defAtributos,"nroCuentaTitular",dto.getNroCuentaTitular()));
		} catch (Exception e) {
			logger.error("", e);
			tef= null;
		}
		if (tef != null)
			tef.setAtributos(valoresAtributos);
	}

	/**
	 * Starts from the common insurance Tef and appends cuotas and patente to it. Nothing here is
	 * inside a try, so a failure reaches the caller. If createCommonSolicitudSeguroTef throws,
	 * setTef is never reached and tef still holds the previous visit's result.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void visit(VisitableTefSolicitudSeguroAutomotorDTO dto) {

		setTef(createCommonSolicitudSeguroTef(dto));
		// Read back through getTef, which now returns the Tef just stored. If a later getTefValue
		// throws, that partly filled Tef stays in the field.
		Set defAtributos = getTef().getTipoTef().getDefAtributosAsociados();

		// Appended through addAtributo onto the existing Tef, since the common attributes were
		// already added there and a fresh set would not include them.
		getTef().addAtributo(getTefValue(defAtributos,"cuotas",dto.getCuotas()));
		getTef().addAtributo(getTefValue(defAtributos,"patente",dto.getPatente()));
	}

	/**
	 * Needs only the five common insurance attributes. Exceptions propagate as in the
	 * VisitableTefSolicitudSeguroAutomotorDTO visit.
	 */
	public void visit(VisitableTefSolicitudSeguroFamiliarDTO dto) {
		setTef(createCommonSolicitudSeguroTef(dto));
	}

	/**
	 * Adds tipoComercio to the common insurance attributes. The same propagation rules apply as
	 * for the other two insurance visits.
	 */
	public void visit(VisitableTefSolicitudSeguroComercioDTO dto) {
		setTef(createCommonSolicitudSeguroTef(dto));
		Set defAtributos = getTef().getTipoTef().getDefAtributosAsociados();
		getTef().addAtributo(getTefValue(defAtributos,"tipoComercio",dto.getTipoComercio()));
	}

	/**
	 * Calls createBasicTefFactory inside the try, so its ProgramException is also caught, logged
	 * and turned into a null tef. All eleven values are copied from the DTO without lookups.
	 * setAtributos runs last, so the Tef only gets attributes when every definition was found.
	 */
	public void visit(VisitableTefAdhesionDebitoAutoDTO dto) {
		
		Set valoresAtributos = CollectionFactory.createSet();
		try {
			tef = createBasicTefFactory(dto);
			
			Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
			valoresAtributos.add(getTefValue(defAtributos,"codigoEmpresa",dto.getCodigoEmpresa()));
			valoresAtributos.add(getTefValue(defAtributos,"sigla",dto.getSigla()));
			valoresAtributos.add(getTefValue(defAtributos,"codigoIdentificacion",dto.getCodigoIdentificacion()));
			valoresAtributos.add(getTefValue(defAtributos,"codigoRubro",dto.getCodigoRubro()));
			valoresAtributos.add(getTefValue(defAtributos,"concepto",dto.getConcepto()));
			valoresAtributos.add(getTefValue(defAtributos,"operatorId",dto.getOperatorId()));
			valoresAtributos.add(getTefValue(defAtributos,"tipoPago",dto.getTipoPago()));
			valoresAtributos.add(getTefValue(defAtributos,"descripcionEmpresa",dto.getDescripcionEmpresa()));
			valoresAtributos.add(getTefValue(defAtributos,"descripcionRubro",dto.getDescripcionRubro()));
			valoresAtributos.add(getTefValue(defAtributos,"descripcionTipoPago",dto.getDescripcionTipoPago()));
			valoresAtributos.add(getTefValue(defAtributos,"descripcionConcepto",dto.getDescripcionConcepto()));

			// Attaching inside the try, after all values are built, means a failure never leaves a
			// Tef with a partial attribute set. The catch nulls the Tef instead.
			tef.setAtributos(valoresAtributos);
		} catch (Exception e) {
			logger.error("", e);
			tef= null;
		}
	}

	/**
	 * Three values come from the DTO unchanged, and estadoRequerimiento is stored as an empty
	 * string.
	 */
	public void visit(VisitableTefPagoCuotaPrestamoDTO dto) {
		Set valoresAtributos = CollectionFactory.createSet();
		try {
			tef = createBasicTefFactory(dto);
			
			Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
			valoresAtributos.add(getTefValue(defAtributos,"nroOperacionCAI",dto.getNroOperacionCAI()));
			valoresAtributos.add(getTefValue(defAtributos,"nroVencimiento",dto.getNroVencimiento()));
			valoresAtributos.add(getTefValue(defAtributos,"montoCuota",dto.getMontoCuota()));
			valoresAtributos.add(getTefValue(defAtributos,"estadoRequerimiento",""));

			tef.setAtributos(valoresAtributos);
		} catch (Exception e) {
			logger.error("", e);
			tef= null;
		}
	}

	/**
	 * Unlike most visits, this one reads the target Account through its own database helper
	 * lookup. It stores that account's short description and number rather than DTO text. If no
	 * account comes back, getShortDescription throws a NullPointerException, which is caught and
	 * leaves tef null.
	 */
	public void visit(VisitableTefTransferenciaDTO dto) {
		try {
			ServiceLocator serviceLocator = ServiceLocator.getInstance();
			DataBaseHelperServiceLocal databaseHelper = (DataBaseHelperServiceLocal)serviceLocator.getEJBInstanceByName("DataBaseHelperServiceEJB/local");

			tef = createBasicTefFactory(dto);

			Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
			Set valoresAtributos = CollectionFactory.createSet();

			Long targetAccountId = dto.getTargetAccountId();
			// Uses retrieveByPK, not retrieveByBusinessPK: targetAccountId is looked up as the
			// Account's primary key. The same id is also stored as the targetAccountId attribute.
			Account targetAccount = (Account) databaseHelper.retrieveByPK(Account.class, targetAccountId);

			valoresAtributos.add(getTefValue(defAtributos,"targetAccountId",targetAccountId));
			valoresAtributos.add(getTefValue(defAtributos,"targetAccountShortDescription",targetAccount.getShortDescription()));
			valoresAtributos.add(getTefValue(defAtributos,"targetAccountNumberWithFormat",targetAccount.getNumeroCuenta()));
			// The observation key receives getTransferConcept and amount receives
			// getTransferAmount, the same mapping used by the other transfer visits.
			valoresAtributos.add(getTefValue(defAtributos,"observation",dto.getTransferConcept()));
			valoresAtributos.add(getTefValue(defAtributos,"amount",dto.getTransferAmount()));

			tef.setAtributos(valoresAtributos);
		} catch (Exception e) {
			logger.error("", e);
			tef= null;
		}
	}

	/**
	 * Copies transfer fields straight from the DTO. targetAccountShortDescription is filled from
	 * getTargetAccountTypeDescription, so it holds the account type's description, not an account
	 * description. hostSequence is seeded with "0".
	 */
	public void visit(VisitableTefTransfTercerosDTO dto) {
		try {
			tef = createBasicTefFactory(dto);

			Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
			Set valoresAtributos = CollectionFactory.createSet();
			valoresAtributos.add(getTefValue(defAtributos,"targetBeneficiary",dto.getTargetBeneficiary()));
			valoresAtributos.add(getTefValue(defAtributos,"targetAccountTypeBusinesPK",dto.getTargetAccountTypeBusinesPK()));
			valoresAtributos.add(getTefValue(defAtributos,"targetAccountShortDescription",dto.getTargetAccountTypeDescription()));
			valoresAtributos.add(getTefValue(defAtributos,"targetAccountNumberWithFormat",dto.getTargetAccountNumberWithFormat()));
			valoresAtributos.add(getTefValue(defAtributos,"observation",dto.getTransferConcept()));
			valoresAtributos.add(getTefValue(defAtributos,"amount",dto.getTransferAmount()));
			valoresAtributos.add(getTefValue(defAtributos,"mail",dto.getMail()));
			valoresAtributos.add(getTefValue(defAtributos,"hostSequence","0"));

			tef.setAtributos(valoresAtributos);
		} catch (Exception e) {
			logger.error("", e);
			tef= null;
		}
	}

	/**
	 * Besides the copied fields, stores the tax id type as both a code and a description resolved
	 * through TiposIdentificacionLaboralWellKnownInstanceHome. Every failure, including an unknown
	 * attribute name, is caught and leaves tef null.
	 */
	public void visit(VisitableTefTransfOtherBanksDTO dto) {
		try {
			tef = createBasicTefFactory(dto);

			Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
			Set valoresAtributos = CollectionFactory.createSet();
			valoresAtributos.add(getTefValue(defAtributos,"targetBeneficiary",dto.getTargetBeneficiary()));
			valoresAtributos.add(getTefValue(defAtributos,"observation",dto.getTransferConcept()));
			valoresAtributos.add(getTefValue(defAtributos,"amount",dto.getTransferAmount()));
			valoresAtributos.add(getTefValue(defAtributos,"mail",dto.getMail()));
			valoresAtributos.add(getTefValue(defAtributos,"targetAccountCbu",dto.getTargetAccountCbu()));
			valoresAtributos.add(getTefValue(defAtributos,"transferConceptCode",dto.getTransferConceptCode()));
			valoresAtributos.add(getTefValue(defAtributos,"transferConceptObservation",dto.getTransferConceptObservation()));
			valoresAtributos.add(getTefValue(defAtributos,"hostOrderNumber",dto.getHostOrderNumber()));
			// The cuitCuil key receives getCuitCuilCdi, so key and getter differ.
			valoresAtributos.add(getTefValue(defAtributos,"cuitCuil",dto.getCuitCuilCdi()));
			// With a type code present, its toString form is looked up. A known code stores its
			// description, and an unknown code stores Constants.TIPO_CUIT_CUIL_CDI_NULO as the
			// description. With no code, that constant goes into tipoCUIT and the description
			// stays empty, so the constant shows up in different attributes in the two cases.
			if (dto.getTipoCUIT() != null) {
				valoresAtributos.add(getTefValue(defAtributos,"tipoCUIT",dto.getTipoCUIT()));
				KeyValue value = TiposIdentificacionLaboralWellKnownInstanceHome.findIdLaboralByCode(dto.getTipoCUIT().toString());
				valoresAtributos.add(getTefValue(defAtributos,"tipoCUITDesc",(value==null?Constants.TIPO_CUIT_CUIL_CDI_NULO:value.getDescription())));
			} else {
				valoresAtributos.add(getTefValue(defAtributos,"tipoCUIT",Constants.TIPO_CUIT_CUIL_CDI_NULO));
				valoresAtributos.add(getTefValue(defAtributos,"tipoCUITDesc",""));
			}

			tef.setAtributos(valoresAtributos);
		} catch (Exception e) {
			logger.error("", e);
			tef= null;
		}
	}

	/**
	 * The local executorName shadows the static field of the same name within this method. The
	 * keys differ from the VisitableTefPagoProveedoresDiferidoDTO visit in two places:
	 * targetAccountDescription instead of targetAccountShortDescription, and employeeId (from
	 * getLegajo) instead of cuitCuil.
	 */
	public void visit(VisitableTefPagoHaberesDiferidoDTO dto) {
		String executorName = "TefDTOVisitor";
		Set valoresAtributos = CollectionFactory.createSet();
		Set defAtributos = null;
		try{
			tef = createBasicTefFactory(dto);
			defAtributos = tef.getTipoTef().getDefAtributosAsociados();

			valoresAtributos.add(getTefValue(defAtributos,"targetAccountTypeBusinesPK",dto.getTipoCuenta()));
			// The key here is targetAccountDescription. getAtributo matches exactly, so the type's
			// definitions must contain this exact bean field, or the visit ends with a null tef.
			valoresAtributos.add(getTefValue(defAtributos,"targetAccountDescription",dto.getDescripTipoCuenta()));
			valoresAtributos.add(getTefValue(defAtributos,"targetAccountNumberWithFormat",dto.getNumeroCuentaFormateada()));
			valoresAtributos.add(getTefValue(defAtributos,"amount",dto.getMonto()));
			valoresAtributos.add(getTefValue(defAtributos,"targetBeneficiary",dto.getBeneficiario()));
			valoresAtributos.add(getTefValue(defAtributos,"employeeId",dto.getLegajo()));
			valoresAtributos.add(getTefValue(defAtributos,"observation",dto.getObservaciones()));

			tef.setAtributos(valoresAtributos);
		} catch (Exception e) {
			logger.error("", e);
			tef= null;
		}
	}

	/**
	 * Same shape as the VisitableTefPagoHaberesDiferidoDTO visit. The account type description
	 * goes under targetAccountShortDescription and getCuit goes under cuitCuil.
	 */
	public void visit(VisitableTefPagoProveedoresDiferidoDTO dto) {
		String executorName = "TefDTOVisitor";
		Set valoresAtributos = CollectionFactory.createSet();
		Set defAtributos = null;
		try{
			tef = createBasicTefFactory(dto);
			defAtributos = tef.getTipoTef().getDefAtributosAsociados();

			valoresAtributos.add(getTefValue(defAtributos,"targetAccountTypeBusinesPK",dto.getTipoCuenta()));
			valoresAtributos.add(getTefValue(defAtributos,"targetAccountShortDescription",dto.getDescripTipoCuenta()));
			valoresAtributos.add(getTefValue(defAtributos,"targetAccountNumberWithFormat",dto.getNumeroCuentaFormateada()));
			valoresAtributos.add(getTefValue(defAtributos,"amount",dto.getMonto()));
			valoresAtributos.add(getTefValue(defAtributos,"targetBeneficiary",dto.getBeneficiario()));
			valoresAtributos.add(getTefValue(defAtributos,"cuitCuil",dto.getCuit()));
			valoresAtributos.add(getTefValue(defAtributos,"observation",dto.getObservaciones()));

			tef.setAtributos(valoresAtributos);
		} catch (Exception e) {
			logger.error("", e);
			tef= null;
		}
	}

	/**
	 * Copies twenty-three values, mostly one to one. codSeguridad is always stored as an empty
	 * string. The DTO's importe and nuevoImporte go to amount and newAmount, and
	 * getAnotacionPersonal goes under note.
	 */
	public void visit(VisitableTefPagoServiciosDTO dto) {
		String executorName = "TefDTOVisitor";
		Set valoresAtributos = CollectionFactory.createSet();
		Set defAtributos = null;
		try{

			tef = createBasicTefFactory(dto);
			defAtributos = tef.getTipoTef().getDefAtributosAsociados();

			valoresAtributos.add(getTefValue(defAtributos,"tarjeta",dto.getTarjeta()));
			valoresAtributos.add(getTefValue(defAtributos,"note",dto.getAnotacionPersonal()));
			valoresAtributos.add(getTefValue(defAtributos,"identificador",dto.getIdentificador()));
			// fechaVto goes through String.valueOf like any other value. If the getter returns a
			// Date, the stored text is its toString form, not the formatted text the
			// VisitableTefDebinDTO visit produces.
			valoresAtributos.add(getTefValue(defAtributos,"fechaVto",dto.getFechaVencimiento()));
			// The entity's code and description go under the generic keys shortCode and name,
			// which the type's definitions must use under those exact names.
			valoresAtributos.add(getTefValue(defAtributos,"shortCode",dto.getCodEnte()));
			valoresAtributos.add(getTefValue(defAtributos,"name",dto.getDesEnte()));
			valoresAtributos.add(getTefValue(defAtributos,"cuota",dto.getCuotaAnio()));
			valoresAtributos.add(getTefValue(defAtributos,"codAbreviado",dto.getCodigoAbreviado()));
			valoresAtributos.add(getTefValue(defAtributos,"enteTipo",dto.getTipoEnte()));
			valoresAtributos.add(getTefValue(defAtributos,"conBase",dto.getConBase()));
			valoresAtributos.add(getTefValue(defAtributos,"codigoConcepto",dto.getCodigoConcepto()));
			valoresAtributos.add(getTefValue(defAtributos,"descripcionConcepto",dto.getDescripcionConcepto()));
			valoresAtributos.add(getTefValue(defAtributos,"multiplesConceptos",dto.getMultiplesConceptos()));
			valoresAtributos.add(getTefValue(defAtributos,"ingresoImporte",dto.getIngresoImporte()));
			valoresAtributos.add(getTefValue(defAtributos,"ingresoReferencia",dto.getIngresoReferencia()));
			valoresAtributos.add(getTefValue(defAtributos,"tipoPago",dto.getTipoPago()));
			valoresAtributos.add(getTefValue(defAtributos,"codDeuda",dto.getCodDeuda()));
			valoresAtributos.add(getTefValue(defAtributos,"discrecional",dto.getDiscrecional()));
			valoresAtributos.add(getTefValue(defAtributos,"textoIngreso",dto.getTextoIngreso()));
			valoresAtributos.add(getTefValue(defAtributos,"codSeguridad",""));
			valoresAtributos.add(getTefValue(defAtributos,"referencia",dto.getReferencia()));
			valoresAtributos.add(getTefValue(defAtributos,"amount",dto.getImporte()));
			valoresAtributos.add(getTefValue(defAtributos,"newAmount",dto.getNuevoImporte()));

			tef.setAtributos(valoresAtributos);
		} catch (Exception e) {
			logger.error("", e);
			tef= null;
		}
	}

	/**
	 * Shared base for the three insurance visits. It builds the basic Tef and appends the five
	 * attributes they all carry, with amount taken from getCostoAnual. It catches nothing, so an
	 * EJB or definition failure reaches the visit and then the caller. It does not touch the tef
	 * field; the visit publishes the result with setTef.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private Tef createCommonSolicitudSeguroTef(VisitableTefSolicitudSeguroDTO dto) {
		Tef seguroTef = createBasicTefFactory(dto);

		Set defAtributos = seguroTef.getTipoTef().getDefAtributosAsociados();

		// addAtributo is used because the basic Tef has no attribute set yet. Each insurance visit
		// keeps appending to the same Tef afterwards.
		seguroTef.addAtributo(getTefValue(defAtributos,"sumaAsegurada",dto.getSumaAsegurada()));
		seguroTef.addAtributo(getTefValue(defAtributos,"vigenciaDesde",dto.getVigenciaDesde()));
		seguroTef.addAtributo(getTefValue(defAtributos,"costoMensual",dto.getCostoMensual()));
		seguroTef.addAtributo(getTefValue(defAtributos,"operacionSegurcoop",dto.getOperacionSegurcoop()));
		seguroTef.addAtributo(getTefValue(defAtributos,"amount",dto.getCostoAnual()));

		return seguroTef;
	}

	/**
	 * Builds the header most visits share: activation date, TipoTef resolved by business key, id,
	 * states and last state id, all from the DTO. The local tef shadows the field, so this returns
	 * a fresh Tef without publishing it, and the caller must assign it. A ServiceException inside
	 * the try is logged and rethrown as a ProgramException naming the helper interface; other
	 * exceptions pass through unchanged.
	 */
	private Tef createBasicTefFactory(final VisitableTefDTO dto) {

		Tef tef = null;
		DataBaseHelperServiceLocal databaseHelper;
		try {
			ServiceLocator serviceLocator = ServiceLocator.getInstance();
			databaseHelper = (DataBaseHelperServiceLocal)serviceLocator.getEJBInstanceByName("DataBaseHelperServiceEJB/local");
		tef = new Tef();
		tef.setActivationDate(dto.getActivationDate());
		// If no TipoTef matches the key, the Tef is returned with a null type, and callers fail
		// later when they call getTipoTef().getDefAtributosAsociados().
		tef.setTipoTef((TipoTef)databaseHelper.retrieveByBusinessPK(TipoTef.class, dto.getTipoTef()));
		tef.setId(dto.getId());
		tef.setEstadosTef(dto.getEstadosTef());
		tef.setUltimoEstadoId(dto.getUltimoEstadoId());
		} catch (ServiceException e) {
			logger.error("", e);
			// The original ServiceException is passed as the cause, so the stack trace logged by
			// an outer catch still reaches the lookup failure.
			throw ExceptionFactory.createProgramException(
				"No se pudo obtener el EJB [" + DataBaseHelperServiceLocal.class.getSimpleName() + "]", e);
		}
		return tef;
	}

	/**
	 * Stores nine common values, then branches on getIsNuevaConstitucion. The true branch adds
	 * adjusted amount, instruction, circular, taxes, UVA count and optional renewal and rate
	 * details. The false branch adds observation, instruction, ganancias, sellos and codigoTramo.
	 * The whole build is in one try, so a missing definition in either branch yields a null tef.
	 */
	public void visit(VisitableTefPlazoFijoDTO dto) {
		try {
            tef = createBasicTefFactory(dto);

            Set valoresAtributos = CollectionFactory.createSet();

			Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();

			valoresAtributos.add(getTefValue(defAtributos,"amount",dto.getMonto()));
			valoresAtributos.add(getTefValue(defAtributos,"fechaDeConstitucion",dto.getFechaConstitucion()));
			valoresAtributos.add(getTefValue(defAtributos,"reembolso",dto.getReembolso()));
			valoresAtributos.add(getTefValue(defAtributos,"interes",dto.getInteres()));
			valoresAtributos.add(getTefValue(defAtributos,"tem",dto.getTem()));
			valoresAtributos.add(getTefValue(defAtributos,"tna",dto.getTna()));
			valoresAtributos.add(getTefValue(defAtributos,"fechaDeVencimiento",dto.getFechaVecimiento()));
			valoresAtributos.add(getTefValue(defAtributos,"nroCertificadoPlazoFijo",dto.getNroCertificado()));
			valoresAtributos.add(getTefValue(defAtributos,"period",dto.getPeriodo()));

			// The branch decides which definitions must exist. A Tef type that serves both cases
			// needs the bean fields of both branches.
			if (dto.getIsNuevaConstitucion()) {
			    valoresAtributos.add(getTefValue(defAtributos,"montoAjustado",dto.getMontoAjustado()));
		        valoresAtributos.add(getTefValue(defAtributos,"instruccion",dto.getInstruccion()));
		        valoresAtributos.add(getTefValue(defAtributos,"circular",dto.getCircular()));
		        valoresAtributos.add(getTefValue(defAtributos,"descripcionCircular",dto.getDescripcionComercial()));
			    valoresAtributos.add(getTefValue(defAtributos,"impuestos",dto.getImpuestos()));
			    valoresAtributos.add(getTefValue(defAtributos, "descripcionImpuestos",dto.getDescripcionImpuestos()));
		        valoresAtributos.add(getTefValue(defAtributos,"alicuotaImpuestos",dto.getAlicuotas()));
		        valoresAtributos.add(getTefValue(defAtributos,"cantEquivalenteUVAs",dto.getCantEquivalenteUVAs()));

		        // cantPeriodo is added only when present and positive: a count of 30 is stored as
		        // its String.valueOf text. A count of 0 or a negative count leaves the attribute
		        // out entirely.
		        if (dto.getCantPeriodo() != null && dto.getCantPeriodo().doubleValue() > 0)
		            valoresAtributos.add(getTefValue(defAtributos,"cantPeriodo",dto.getCantPeriodo()));

		        // renueva is stored in every call of this branch, including a null flag, which
		        // becomes an empty string.
		        valoresAtributos.add(getTefValue(defAtributos,"renueva",dto.getRenovacion()));

		        // Renewal details are added only when the flag is exactly "Y". A null flag or any
		        // other text, such as lower-case "y", skips these four attributes.
		        if ("Y".equals(dto.getRenovacion())) {
		            valoresAtributos.add(getTefValue(defAtributos,"tipoTasa",dto.getTipoTasa()));
		            valoresAtributos.add(getTefValue(defAtributos, "plazoRenovacion", dto.getPlazoRenovacion()));
		            valoresAtributos.add(getTefValue(defAtributos, "capitalizaIntereses", dto.getCapitalizaInteresesRenovacion()));
		            valoresAtributos.add(getTefValue(defAtributos, "cantidadRenovaciones", dto.getCantidadRenovaciones()));
		        }

		        // tasa and nombreTasa are added together, and only when a rate value is present.
		        if (dto.getTasa() != null) {
		            valoresAtributos.add(getTefValue(defAtributos, "tasa", dto.getTasa()));
		            valoresAtributos.add(getTefValue(defAtributos, "nombreTasa", dto.getNombreTasa()));
		        }
			} else {
			    valoresAtributos.add(getTefValue(defAtributos,"observation",dto.getObservacion()));
			    // The instruction key differs between the branches: instruccion in the true
			    // branch, instrucction here. Each must match the bean field the type defines for
			    // that branch, or the visit fails.
			    valoresAtributos.add(getTefValue(defAtributos,"instrucction",dto.getInstruccion()));
		        valoresAtributos.add(getTefValue(defAtributos,"ganancias",dto.getGanancias()));
		        valoresAtributos.add(getTefValue(defAtributos, "sellos",dto.getSellos()));
		        valoresAtributos.add(getTefValue(defAtributos,"codigoTramo",dto.getCodigoTramo()));
			}

			tef.setAtributos(valoresAtributos);
		} catch (Exception e) {
			logger.error("", e);
			tef= null;
		}

	}

	/**
	 * Resolves the type of the operation being cancelled by business key and stores its
	 * description rather than the key. A missing TipoOperacion makes getDescripcion throw a
	 * NullPointerException, which is caught and leaves tef null.
	 */
	public void visit(VisitableTefAnulacionDTO dto) {
		try {
			ServiceLocator serviceLocator = ServiceLocator.getInstance();
			DataBaseHelperServiceLocal databaseHelper = (DataBaseHelperServiceLocal)serviceLocator.getEJBInstanceByName("DataBaseHelperServiceEJB/local");

			tef = createBasicTefFactory(dto);

			Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
			Set valoresAtributos = CollectionFactory.createSet();

			Long tipoOperationToCancelId = dto.getOperationTypeBusinessPkToCancel();
			TipoOperacion tipoOperacion = (TipoOperacion) databaseHelper.retrieveByBusinessPK(TipoOperacion.class, tipoOperationToCancelId);

		    valoresAtributos.add(getTefValue(defAtributos,"operationTypeDescriptionToCancel",tipoOperacion.getDescripcion()));
		    // The cancelled operation's id and amount are copied from the DTO as given. Nothing
		    // here checks them against the looked-up type.
		    valoresAtributos.add(getTefValue(defAtributos,"operationIdToCancel",dto.getOperationIdToCancel()));
		    valoresAtributos.add(getTefValue(defAtributos,"amount",dto.getAmount()));

			tef.setAtributos(valoresAtributos);
		} catch (Exception e) {
			logger.error("", e);
			tef= null;
		}
	}

	/**
	 * Copies the payroll transfer fields and seeds hostSequence with "0". As in the
	 * VisitableTefTransfTercerosDTO visit, targetAccountShortDescription is filled from
	 * getTargetAccountTypeDescription.
	 */
	public void visit(VisitableTefPayRollDTO dto) {
		try {
			tef = createBasicTefFactory(dto);

			Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
			Set valoresAtributos = CollectionFactory.createSet();

			valoresAtributos.add(getTefValue(defAtributos,"targetBeneficiary",dto.getTargetBeneficiary()));
			valoresAtributos.add(getTefValue(defAtributos,"targetAccountTypeBusinesPK",dto.getTargetAccountTypeBusinesPK()));
			valoresAtributos.add(getTefValue(defAtributos,"targetAccountShortDescription",dto.getTargetAccountTypeDescription()));
			valoresAtributos.add(getTefValue(defAtributos,"targetAccountNumberWithFormat",dto.getTargetAccountNumberWithFormat()));
			valoresAtributos.add(getTefValue(defAtributos,"observation",dto.getTransferConcept()));
			valoresAtributos.add(getTefValue(defAtributos,"amount",dto.getTransferAmount()));
			valoresAtributos.add(getTefValue(defAtributos,"employeeId",dto.getEmployeeId()));
			valoresAtributos.add(getTefValue(defAtributos,"hostSequence","0"));

			tef.setAtributos(valoresAtributos);
		} catch (Exception e) {
			logger.error("", e);
			tef= null;
		}
	}

	/**
	 * Four values are copied as they are. The DTO's monto goes under amount and the beneficiary
	 * under targetBeneficiary.
	 */
	public void visit(VisitableTefTarjetaPrecargadaDTO dto) {
		try {
			tef = createBasicTefFactory(dto);

			Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
			Set valoresAtributos = CollectionFactory.createSet();

			valoresAtributos.add(getTefValue(defAtributos,"amount",dto.getMonto()));
			valoresAtributos.add(getTefValue(defAtributos,"nroTarjeta",dto.getNroTarjeta()));
			valoresAtributos.add(getTefValue(defAtributos,"observation",dto.getObservacion()));
			valoresAtributos.add(getTefValue(defAtributos,"targetBeneficiary",dto.getBeneficiario()));

			tef.setAtributos(valoresAtributos);
		} catch (Exception e) {
			logger.error("", e);
			tef= null;
		}
	}

	/**
	 * Four request values are copied without lookups. The item quantity is stored as its
	 * String.valueOf text under itemCantidad.
	 */
	public void visit(VisitableTefSolicitudDTO dto) {
		try {
			tef = createBasicTefFactory(dto);

			Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
			Set valoresAtributos = CollectionFactory.createSet();

			valoresAtributos.add(getTefValue(defAtributos,"itemDescripcion",dto.getItemDescripcion()));
			valoresAtributos.add(getTefValue(defAtributos,"hostFS",dto.getHostFS()));
			valoresAtributos.add(getTefValue(defAtributos,"itemCantidad",dto.getItemCantidad()));
			valoresAtributos.add(getTefValue(defAtributos,"tipoChequera",dto.getTipoChequera()));

			tef.setAtributos(valoresAtributos);
		} catch (Exception e) {
			logger.error("", e);
			tef= null;
		}

	}

	/**
	 * Same pattern as the VisitableTefPayRollDTO visit, but it adds hostOrderNumber, mail and
	 * cuitCuil and has no employeeId. hostSequence is again seeded with "0".
	 */
	public void visit(VisitableTefPaymentProviders dto) {
		try {
			tef = createBasicTefFactory(dto);

			Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
			Set valoresAtributos = CollectionFactory.createSet();
			
			valoresAtributos.add(getTefValue(defAtributos,"targetBeneficiary",dto.getTargetBeneficiary()));			
			valoresAtributos.add(getTefValue(defAtributos,"targetAccountTypeBusinesPK",dto.getTargetAccountTypeBusinesPK()));
			valoresAtributos.add(getTefValue(defAtributos,"targetAccountShortDescription",dto.getTargetAccountShortDescription()));
			valoresAtributos.add(getTefValue(defAtributos,"hostOrderNumber",dto.getHostOrderNumber()));
			valoresAtributos.add(getTefValue(defAtributos,"targetAccountNumberWithFormat",dto.getTargetAccountNumberWithFormat()));
			valoresAtributos.add(getTefValue(defAtributos,"observation",dto.getTransferConcept()));
			valoresAtributos.add(getTefValue(defAtributos,"amount",dto.getTransferAmount()));
			valoresAtributos.add(getTefValue(defAtributos,"mail",dto.getMail()));
			valoresAtributos.add(getTefValue(defAtributos,"cuitCuil",dto.getCuitCuil()));
			valoresAtributos.add(getTefValue(defAtributos,"hostSequence","0"));

			tef.setAtributos(valoresAtributos);
		} catch (Exception e) {
			logger.error("", e);
			tef= null;
		}

	}

	/**
	 * Copies transfer fields that identify the target by targetAccountCbu. Unlike the
	 * VisitableTefPaymentProvidersOtherDTO visit, it stores no tax id type and no mail, but adds
	 * employeeId.
	 */
	public void visit(VisitableTefPayRollOtherBanksDTO dto) {
		try {
			tef = createBasicTefFactory(dto);

			Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
			Set valoresAtributos = CollectionFactory.createSet();
			
			valoresAtributos.add(getTefValue(defAtributos,"targetBeneficiary",dto.getTargetBeneficiary()));
			valoresAtributos.add(getTefValue(defAtributos,"observation",dto.getTransferConcept()));
			valoresAtributos.add(getTefValue(defAtributos,"amount",dto.getTransferAmount()));
			valoresAtributos.add(getTefValue(defAtributos,"targetAccountCbu",dto.getTargetAccountCbu()));
			valoresAtributos.add(getTefValue(defAtributos,"transferConceptCode",dto.getTransferConceptCode()));
			valoresAtributos.add(getTefValue(defAtributos,"transferConceptObservation",dto.getTransferConceptObservation()));
			valoresAtributos.add(getTefValue(defAtributos,"cuitCuil",dto.getCuitCuil()));
			valoresAtributos.add(getTefValue(defAtributos,"employeeId",dto.getEmployeeId()));
			valoresAtributos.add(getTefValue(defAtributos,"hostOrderNumber",dto.getHostOrderNumber()));

			tef.setAtributos(valoresAtributos);
		} catch (Exception e) {
			logger.error("", e);
			tef= null;
		}

	}

	/**
	 * Only the amount is stored, from getImporte. The type's definitions need only the amount bean
	 * field for this visit to succeed.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void visit(VisitableTefPagoFacturasDTO tefDTO) {
		try {
			tef = createBasicTefFactory(tefDTO);

			Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
			Set tefAttributes = CollectionFactory.createSet();

			tefAttributes.add(getTefValue(defAtributos,"amount",tefDTO.getImporte()));
			tef.setAtributos(tefAttributes);
		} catch (Exception e) {
			logger.error("", e);
			tef= null;
		}
	}

	/**
	 * Stores both the business keys and the short descriptions for paymentSucursal and
	 * documentType, so readers of the Tef get display text without further lookups.
	 */
	public void visit(VisitableTefTransferByCashDeskDTO dto) {
		try {
			tef = createBasicTefFactory(dto);

			Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
			Set valoresAtributos = CollectionFactory.createSet();

			valoresAtributos.add(getTefValue(defAtributos,"mail",dto.getMail()));
			valoresAtributos.add(getTefValue(defAtributos,"amount",dto.getTransferAmount()));
			valoresAtributos.add(getTefValue(defAtributos,"observation",dto.getObservation()));
			valoresAtributos.add(getTefValue(defAtributos,"targetBeneficiary",dto.getTargetBeneficiary()));
			valoresAtributos.add(getTefValue(defAtributos,"paymentSucursalBusinessPK",dto.getPaymentSucursalBusinessPK()));
			valoresAtributos.add(getTefValue(defAtributos,"documentTypeBusinessPK",dto.getDocumentTypeBusinessPK()));
			valoresAtributos.add(getTefValue(defAtributos,"documentNumber",dto.getDocumentNumber()));
			valoresAtributos.add(getTefValue(defAtributos,"paymentSucursalShortDescription",dto.getPaymentSucursalShortDescription()));
			valoresAtributos.add(getTefValue(defAtributos,"documentTypeShortDescription",dto.getDocumentTypeShortDescription()));

			tef.setAtributos(valoresAtributos);
		} catch (Exception e) {
			logger.error("", e);
			tef= null;
		}

	}

	/**
	 * Six values are copied from the DTO, including the target account id, number and type key,
	 * and the formatted source number.
	 */
	public void visit(VisitableTefTarjetasPrecargadastraspasoDTO dto) {
		try {
			tef = createBasicTefFactory(dto);

			Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
			Set valoresAtributos = CollectionFactory.createSet();

			valoresAtributos.add(getTefValue(defAtributos,"targetAccountId",dto.getTargetAccountId()));
			valoresAtributos.add(getTefValue(defAtributos,"amount",dto.getTransferAmount()));
			valoresAtributos.add(getTefValue(defAtributos,"targetAccountNumber",dto.getTargetAccountNumber()));
			valoresAtributos.add(getTefValue(defAtributos,"sourceCreditNumberWithFormat",dto.getSourceCreditNumberWithFormat()));
			valoresAtributos.add(getTefValue(defAtributos,"targetAccountTypeBusinesPK",dto.getTargetAccountTypeBusinesPK()));
			valoresAtributos.add(getTefValue(defAtributos,"targetCreditNumber",dto.getTargetCreditNumber()));

			tef.setAtributos(valoresAtributos);
		} catch (Exception e) {
			logger.error("", e);
			tef= null;
		}
	}

	/**
	 * Runs without a try. A ProgramException from createBasicTefFactory leaves tef holding the
	 * previous visit's result. One from getTefValue leaves the newly assigned, partly filled Tef
	 * in the field. Attributes are appended one at a time with addAtributo instead of through a
	 * collected set.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void visit(VisitableTefModificacionBajaSegurosDTO dto) {
		tef = createBasicTefFactory(dto);

		Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();

		tef.addAtributo(getTefValue(defAtributos,"idTipoSeguro",dto.getIdTipoSeguro()));
		tef.addAtributo(getTefValue(defAtributos,"tipoSeguro",dto.getTipoSeguro()));
		// The operacion key is filled from getIdModDel, not from a getter of the same name.
		tef.addAtributo(getTefValue(defAtributos,"operacion",dto.getIdModDel()));
		tef.addAtributo(getTefValue(defAtributos,"numeroPoliza",dto.getNumeroPoliza()));
		tef.addAtributo(getTefValue(defAtributos,"codigoArea",dto.getCodigoArea()));
		tef.addAtributo(getTefValue(defAtributos,"numeroTel",dto.getNumeroTel()));
		tef.addAtributo(getTefValue(defAtributos,"nombreAsegurado",dto.getNombreAsegurado()));
		tef.addAtributo(getTefValue(defAtributos,"areaCel",dto.getAreaCel()));
		tef.addAtributo(getTefValue(defAtributos,"numeroCel",dto.getNumeroCel()));
		tef.addAtributo(getTefValue(defAtributos,"idAseguradora",dto.getIdAseguradora()));
		tef.addAtributo(getTefValue(defAtributos,"numeroCertificado",dto.getNumeroCertificado()));
		tef.addAtributo(getTefValue(defAtributos,"motivoBaja",dto.getMotivoBaja()));
		tef.addAtributo(getTefValue(defAtributos,"detalleOtroMotivoBaja",dto.getDetalleOtroMotivoBaja()));
		tef.addAtributo(getTefValue(defAtributos,"correoElectronico",dto.getCorreoElectronico()));
		tef.addAtributo(getTefValue(defAtributos,"aseguradora",dto.getAseguradora()));

	}

	/**
	 * Eleven values are copied. amount takes getMontoPrestamo, and the rate and cost figures are
	 * stored as String.valueOf text with no rounding or formatting.
	 */
	public void visit(VisitableTefPrestamosOnLineDTO tefPrestamosOnLineDTO) {
		try {
			tef = createBasicTefFactory(tefPrestamosOnLineDTO);

			Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
			Set valoresAtributos = CollectionFactory.createSet();

			valoresAtributos.add(getTefValue(defAtributos,"amount",tefPrestamosOnLineDTO.getMontoPrestamo()));
			valoresAtributos.add(getTefValue(defAtributos,"cantCuotas",tefPrestamosOnLineDTO.getCantCuotas()));
			valoresAtributos.add(getTefValue(defAtributos,"impCuota",tefPrestamosOnLineDTO.getImpCuota()));
			valoresAtributos.add(getTefValue(defAtributos,"tna",tefPrestamosOnLineDTO.getTna()));
			valoresAtributos.add(getTefValue(defAtributos,"tea",tefPrestamosOnLineDTO.getTea()));
			valoresAtributos.add(getTefValue(defAtributos,"cftConIva",tefPrestamosOnLineDTO.getCftConIva()));
			valoresAtributos.add(getTefValue(defAtributos,"cftSinIva",tefPrestamosOnLineDTO.getCftSinIva()));
			valoresAtributos.add(getTefValue(defAtributos,"tipoTasa",tefPrestamosOnLineDTO.getTipoTasa()));
			valoresAtributos.add(getTefValue(defAtributos,"idPropuesta",tefPrestamosOnLineDTO.getIdPropuesta()));
			valoresAtributos.add(getTefValue(defAtributos,"lineaPropuesta",tefPrestamosOnLineDTO.getLineaPropuesta()));
			valoresAtributos.add(getTefValue(defAtributos,"tipoPropuesta",tefPrestamosOnLineDTO.getTipoPropuesta()));
            tef.setAtributos(valoresAtributos);

		} catch (Exception e) {
			logger.error("", e);
			tef= null;
		}

	}

	/**
	 * Handles the tax id type as the VisitableTefTransfOtherBanksDTO visit does. A known code
	 * stores its description, an unknown code stores Constants.TIPO_CUIT_CUIL_CDI_NULO as the
	 * description, and a missing code stores that constant as the code with an empty description.
	 */
	public void visit(VisitableTefPaymentProvidersOtherDTO dto) {
		try {
			tef = createBasicTefFactory(dto);

			Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
			Set valoresAtributos = CollectionFactory.createSet();
			
			valoresAtributos.add(getTefValue(defAtributos,"targetBeneficiary",dto.getTargetBeneficiary()));
			valoresAtributos.add(getTefValue(defAtributos,"observation",dto.getTransferConcept()));
			valoresAtributos.add(getTefValue(defAtributos,"amount",dto.getTransferAmount()));
			valoresAtributos.add(getTefValue(defAtributos,"mail",dto.getMail()));
			valoresAtributos.add(getTefValue(defAtributos,"targetAccountCbu",dto.getTargetAccountCbu()));
			valoresAtributos.add(getTefValue(defAtributos,"transferConceptCode",dto.getTransferConceptCode()));
			valoresAtributos.add(getTefValue(defAtributos,"transferConceptObservation",dto.getTransferConceptObservation()));
			// cuitCuil is filled from getTargetBeneficiaryCuil here, while the other transfer
			// visits use differently named getters for the same key.
			valoresAtributos.add(getTefValue(defAtributos,"cuitCuil",dto.getTargetBeneficiaryCuil()));
			if (dto.getTipoCUIT() != null) {
				valoresAtributos.add(getTefValue(defAtributos,"tipoCUIT",dto.getTipoCUIT()));
				KeyValue value = TiposIdentificacionLaboralWellKnownInstanceHome.findIdLaboralByCode(dto.getTipoCUIT().toString());
				valoresAtributos.add(getTefValue(defAtributos,"tipoCUITDesc",(value==null?Constants.TIPO_CUIT_CUIL_CDI_NULO:value.getDescription())));
			} else { 
				valoresAtributos.add(getTefValue(defAtributos,"tipoCUIT",Constants.TIPO_CUIT_CUIL_CDI_NULO));
				valoresAtributos.add(getTefValue(defAtributos,"tipoCUITDesc",""));
			}
			valoresAtributos.add(getTefValue(defAtributos,"hostOrderNumber",dto.getHostOrderNumber()));

			tef.setAtributos(valoresAtributos);
		} catch (Exception e) {
			logger.error("", e);
			tef= null;
		}
	}

	/**
	 * Besides copying many fields, this visit counts the proforma extensions and splits the
	 * payment order list into two dash-joined attributes. externalServiceOperationName is stored
	 * empty. A null proforma array or null order string throws inside the try and leaves tef null.
	 */
	public void visit(VisitableTefPagoAnticipadoDTO dto) {
		try {
			tef = createBasicTefFactory(dto);

			Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
			Set valoresAtributos = CollectionFactory.createSet();

			valoresAtributos.add(getTefValue(defAtributos,"fechaEmbarque",dto.getFechaEmbarque()));
			valoresAtributos.add(getTefValue(defAtributos,"amount",dto.getAmount()));
			valoresAtributos.add(getTefValue(defAtributos,"montoMonedaOrigen",dto.getMontoMonedaOrigen()));
			valoresAtributos.add(getTefValue(defAtributos,"gastosCorresponsal",dto.getGastosCorresponsal()));
			// cantFacturasEnviadas is the length of the getExtensionProforma array: three entries
			// store "3" and an empty array stores "0".
			valoresAtributos.add(getTefValue(defAtributos,"cantFacturasEnviadas",new Integer(dto.getExtensionProforma().length)));

            // Splits the semicolon-separated order numbers into two fields of up to nine orders
            // each, each order followed by a dash. For "A;B;C" the result is numOrdenPago1
            // "A-B-C-" and numOrdenPago2 "". With twenty orders, positions 0 to 8 go to the first
            // field, 9 to 17 to the second, and the last two are dropped.
            String OrdenPago1 = "";
            String OrdenPago2 = "";
            // String.split drops trailing empty parts, so "A;B;" behaves like "A;B". An empty
            // input still yields one empty order, which makes numOrdenPago1 "-".
            String[] ordenes = dto.getNumOrdenPago().split(";");
            for (int i = 0; i < ordenes.length; i++) {
                // The two range checks cover positions 0 to 17 only. Any position from 18 on
                // matches neither and is skipped without an error.
                if (i <= 8) { // 9 Ordenes
                    OrdenPago1 += ordenes[i] + "-";
                }
                if ((i >= 9)&&(i <= 17)) { // 9 Ordenes
                    OrdenPago2 += ordenes[i] + "-";
                }
            }

			valoresAtributos.add(getTefValue(defAtributos,"numOrdenPago1",OrdenPago1));
			valoresAtributos.add(getTefValue(defAtributos,"numOrdenPago2",OrdenPago2));
			valoresAtributos.add(getTefValue(defAtributos,"divisaLiquid",dto.getDivisaLiquid()));
			valoresAtributos.add(getTefValue(defAtributos,"corredorDivisa",dto.getCorredorDivisa()));
            valoresAtributos.add(getTefValue(defAtributos,"swiftBancoIntermed",dto.getSwiftBancoIntermed()));
            valoresAtributos.add(getTefValue(defAtributos,"abaBancoIntermed",dto.getAbaBancoIntermed()));
            valoresAtributos.add(getTefValue(defAtributos,"sucCuentaIntermed",dto.getSucCuentaIntermed()));
		    valoresAtributos.add(getTefValue(defAtributos,"paisIdBancoIntermed",dto.getPaisIdBancoIntermed()));
            valoresAtributos.add(getTefValue(defAtributos,"ciudBancoIntermed",dto.getCiudBancoIntermed()));
            valoresAtributos.add(getTefValue(defAtributos,"numCuentaIntermed",dto.getNumCuentaIntermed()));
            valoresAtributos.add(getTefValue(defAtributos,"nombreBancoIntermed",dto.getNombreBancoIntermed()));
            valoresAtributos.add(getTefValue(defAtributos,"paisDescBancoIntermed",dto.getPaisDescBancoIntermed()));
            valoresAtributos.add(getTefValue(defAtributos,"nombreBancoDestino",dto.getNombreBancoDestino()));
            valoresAtributos.add(getTefValue(defAtributos,"nombreCuentaDestino",dto.getNombreCuentaDestino()));
            valoresAtributos.add(getTefValue(defAtributos,"paisIdCuentaDestino",dto.getPaisIdCuentaDestino()));
            valoresAtributos.add(getTefValue(defAtributos,"blzBancoDestino",dto.getBlzBancoDestino()));
            valoresAtributos.add(getTefValue(defAtributos,"paisDescBancoDestino",dto.getPaisDescBancoDestino()));
            valoresAtributos.add(getTefValue(defAtributos,"ciudCuentaDestino",dto.getCiudCuentaDestino()));
            valoresAtributos.add(getTefValue(defAtributos,"paisDescCuentaDestino",dto.getPaisDescCuentaDestino()));
            valoresAtributos.add(getTefValue(defAtributos,"domicCuentaDestino",dto.getDomicCuentaDestino()));
            valoresAtributos.add(getTefValue(defAtributos,"paisIdBancoDestino",dto.getPaisIdBancoDestino()));
		    valoresAtributos.add(getTefValue(defAtributos,"numCuentaDestino",dto.getNumCuentaDestino()));
            valoresAtributos.add(getTefValue(defAtributos,"sortBancoDestino",dto.getSortBancoDestino()));
            valoresAtributos.add(getTefValue(defAtributos,"swiftBancoDestino",dto.getSwiftBancoDestino()));
            valoresAtributos.add(getTefValue(defAtributos,"abiCabBancoDestino",dto.getAbiCabBancoDestino()));
            valoresAtributos.add(getTefValue(defAtributos,"ciudBancoDestino",dto.getCiudBancoDestino()));
            valoresAtributos.add(getTefValue(defAtributos,"domicBancoDestino",dto.getDomicBancoDestino()));
            valoresAtributos.add(getTefValue(defAtributos,"abaBancoDestino",dto.getAbaBancoDestino()));
            // The DTO's getDivisaDescr value goes under divisaDescription, while getDivisaLiquid
            // above goes under divisaLiquid.
            valoresAtributos.add(getTefValue(defAtributos,"divisaDescription",dto.getDivisaDescr()));

			valoresAtributos.add(getTefValue(defAtributos,"externalServiceOperationName",""));

			// The three values about the declaration exception are copied as given. Nothing here
			// checks them against each other.
			valoresAtributos.add(getTefValue(defAtributos,"acompaniaDJAI",dto.getAcompaniaDJAI()));
			valoresAtributos.add(getTefValue(defAtributos,"codExcepcionNoDJAI",dto.getCodExcepcionNoDJAI()));
			valoresAtributos.add(getTefValue(defAtributos,"especificarExcepcionNoDJAI",dto.getEspecificarExcepcionNoDJAI()));

            valoresAtributos.add(getTefValue(defAtributos,"posicionArancelaria",dto.getPosicionArancelaria()));
            valoresAtributos.add(getTefValue(defAtributos,"nroDape",dto.getNroDape()));
            
            valoresAtributos.add(getTefValue(defAtributos,"beneficiario",dto.getBeneficiario()));

			tef.setAtributos(valoresAtributos);
		} catch (Exception e) {
			logger.error("", e);
			tef= null;
		}
	}


	/**
	 * Uses the same keys as the VisitableTefAdhesionDebitoAutoDTO visit except tipoPago and
	 * descripcionTipoPago. Failures, including those from createBasicTefFactory, end in a null
	 * tef.
	 */
	public void visit(VisitableTefDebitoAutoBajaAdhesionDTO dto) {
		
		Set valoresAtributos = CollectionFactory.createSet();
		try {
			tef = createBasicTefFactory(dto);
			
			Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
			valoresAtributos.add(getTefValue(defAtributos,"codigoEmpresa",dto.getCodigoEmpresa()));
		    valoresAtributos.add(getTefValue(defAtributos,"sigla",dto.getSigla()));
		    valoresAtributos.add(getTefValue(defAtributos,"codigoIdentificacion",dto.getCodigoIdentificacion()));
		    valoresAtributos.add(getTefValue(defAtributos,"codigoRubro",dto.getCodigoRubro()));
		    valoresAtributos.add(getTefValue(defAtributos,"concepto",dto.getConcepto()));
		    valoresAtributos.add(getTefValue(defAtributos,"operatorId",dto.getOperatorId()));
		    valoresAtributos.add(getTefValue(defAtributos,"descripcionEmpresa",dto.getDescripcionEmpresa()));
		    valoresAtributos.add(getTefValue(defAtributos,"descripcionRubro",dto.getDescripcionRubro()));
		    valoresAtributos.add(getTefValue(defAtributos,"descripcionConcepto",dto.getDescripcionConcepto()));
			
			tef.setAtributos(valoresAtributos);
		} catch (Exception e) {
			logger.error("", e);
			tef= null;
		}
	}

	/**
	 * Fourteen values are copied one to one. apellidoTarjeta comes from getApellidoNombre and
	 * idInstanciaBPM from getIdInstanciaBPM. The local executorName shadows the static field.
	 */
	public void visit(VisitableTefBajaTarjetasDTO dto) {
		String executorName = "TefDTOVisitor";
		Set valoresAtributos = CollectionFactory.createSet();
		try{

			tef = createBasicTefFactory(dto);
			Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();

			valoresAtributos.add(getTefValue(defAtributos,"tipoTarjeta",dto.getTipoTarjeta()));
			valoresAtributos.add(getTefValue(defAtributos,"marcaTarjeta",dto.getMarcaTarjeta()));
			valoresAtributos.add(getTefValue(defAtributos,"titularidad",dto.getTitularidad()));
			valoresAtributos.add(getTefValue(defAtributos,"numeroTarjeta",dto.getNumeroTarjeta()));
			valoresAtributos.add(getTefValue(defAtributos,"apellidoTarjeta",dto.getApellidoNombre()));
			valoresAtributos.add(getTefValue(defAtributos,"codigoArea",dto.getCodigoArea()));
			valoresAtributos.add(getTefValue(defAtributos,"numeroTel",dto.getNumeroTel()));
			valoresAtributos.add(getTefValue(defAtributos,"codAreaCelular",dto.getCodAreaCelular()));
			valoresAtributos.add(getTefValue(defAtributos,"numeroCelular",dto.getNumeroCelular()));
			valoresAtributos.add(getTefValue(defAtributos,"correoElectronico",dto.getCorreoElectronico()));
			valoresAtributos.add(getTefValue(defAtributos,"motivo",dto.getMotivo()));
			valoresAtributos.add(getTefValue(defAtributos,"detalle",dto.getDetalle()));
			valoresAtributos.add(getTefValue(defAtributos,"nroCuenta",dto.getNroCuenta()));
			valoresAtributos.add(getTefValue(defAtributos,"idInstanciaBPM",dto.getIdInstanciaBPM()));

			tef.setAtributos(valoresAtributos);
		} catch (Exception e) {
			logger.error("", e);
			tef= null;
		}

	}

	/**
	 * Twelve values are copied without lookups. The DTO's importe goes under amount, and
	 * codigoSeguridad is stored as given, unlike the empty codSeguridad of the
	 * VisitableTefPagoServiciosDTO visit.
	 */
	public void visit(VisitableTefPagoVepDTO dto) {
		Set valoresAtributos = CollectionFactory.createSet();
		try {
			tef = createBasicTefFactory(dto);
			
			Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
			valoresAtributos.add(getTefValue(defAtributos,"nroVep",dto.getNroVep()));
			valoresAtributos.add(getTefValue(defAtributos,"concepto",dto.getConcepto()));
			valoresAtributos.add(getTefValue(defAtributos,"descripcion",dto.getDescripcion()));
		    valoresAtributos.add(getTefValue(defAtributos,"subConcepto",dto.getSubConcepto()));
			valoresAtributos.add(getTefValue(defAtributos,"cuitOriginante",dto.getCuitOriginante()));
			valoresAtributos.add(getTefValue(defAtributos,"cuitContribuyente",dto.getCuitContribuyente()));
			valoresAtributos.add(getTefValue(defAtributos,"cuitOperador",dto.getCuitOperador()));
			valoresAtributos.add(getTefValue(defAtributos,"periodoFiscal",dto.getPeriodoFiscal()));
			valoresAtributos.add(getTefValue(defAtributos,"anticipoCuota",dto.getAnticipoCuota()));
		    valoresAtributos.add(getTefValue(defAtributos,"codigoSeguridad",dto.getCodigoSeguridad()));
			valoresAtributos.add(getTefValue(defAtributos,"establecimiento",dto.getEstablecimiento()));
            valoresAtributos.add(getTefValue(defAtributos,"amount",dto.getImporte()));


			tef.setAtributos(valoresAtributos);
		} catch (Exception e) {
			logger.error("", e);
			tef= null;
		}
	}

    /**
     * Only amount is stored, from getMonto. createBasicTefFactory runs inside the try, so any
     * failure ends in a null tef.
     */
    public void visit(VisitableTefReposicionTarjetaSegundoFactorDTO dto){
        Set valoresAtributos = CollectionFactory.createSet();
        try {
            tef = createBasicTefFactory(dto);
            Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
            valoresAtributos.add(getTefValue(defAtributos,"amount",dto.getMonto()));
            tef.setAtributos(valoresAtributos);
        } catch (Exception e) {
            logger.error("", e);
            tef= null;
        }
    }

    /**
     * Sixteen values are copied one to one. tipoPersonal and tipoOperacionMasiva are each stored
     * next to a companion description attribute.
     */
    public void visit(VisitableTefNominaVivaDTO dto) {
        Set valoresAtributos = CollectionFactory.createSet();
        try {
            tef = createBasicTefFactory(dto);
            Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
            
            valoresAtributos.add(getTefValue(defAtributos,"idConvenio",dto.getIdConvenio()));
            valoresAtributos.add(getTefValue(defAtributos,"filialConvenio",dto.getFilialConvenio()));
            valoresAtributos.add(getTefValue(defAtributos,"cuentaEmpresaNumero",dto.getCuentaEmpresaNumero()));
            valoresAtributos.add(getTefValue(defAtributos,"tipoPersonal",dto.getTipoPersonal()));
            valoresAtributos.add(getTefValue(defAtributos,"tipoPersonalDescripcion",dto.getTipoPersonalDescripcion()));
            valoresAtributos.add(getTefValue(defAtributos,"tipoOperacionMasiva",dto.getTipoOperacionMasiva()));
            valoresAtributos.add(getTefValue(defAtributos,"tipoOperacionMasivaDescripcion",dto.getTipoOperacionMasivaDescripcion()));
            valoresAtributos.add(getTefValue(defAtributos,"apellido",dto.getApellido()));
            valoresAtributos.add(getTefValue(defAtributos,"nombre",dto.getNombre()));
            valoresAtributos.add(getTefValue(defAtributos,"areaTelefonoLinea",dto.getAreaTelefonoLinea()));
            valoresAtributos.add(getTefValue(defAtributos,"numeroTelefonoLinea",dto.getNumeroTelefonoLinea()));
            valoresAtributos.add(getTefValue(defAtributos,"areaTelefonoCelular",dto.getAreaTelefonoCelular()));
            valoresAtributos.add(getTefValue(defAtributos,"numeroTelefonoCelular",dto.getNumeroTelefonoCelular()));
            valoresAtributos.add(getTefValue(defAtributos,"correoElectronico",dto.getCorreoElectronico()));
            valoresAtributos.add(getTefValue(defAtributos,"cantidadRegistros",dto.getCantidadRegistros()));
            valoresAtributos.add(getTefValue(defAtributos,"idInstanciaBPM",dto.getIdInstanciaBPM()));

            tef.setAtributos(valoresAtributos);
        } catch (Exception e) {
            logger.error("", e);
            tef= null;
        }
    }

    /**
     * Besides copying fields, derives three amounts. Two are sums of getImporteCancelar over
     * getPrestamoFinanSet and getPrestamoPrefinSet, counting only entries in the DTO's currency.
     * The third is the parsed amount to credit to the account. All three are stored as Double
     * text, so empty sets give "0.0".
     */
    public void visit(VisitableTefSolicitudLiquidacionOrdenPagoDTO dto) {
        Set valoresAtributos = CollectionFactory.createSet();
        try {
            tef = createBasicTefFactory(dto);
            Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
            
            // Suma Importes Finan
            Set finanSet = dto.getPrestamoFinanSet();
            
            double importeFinan = 0;
            // An entry is added only when it is non-null, its amount is non-null and its
            // getCodDivisa equals dto.getDivisa().toString(). For entries ("1", 100.0), ("1",
            // 50.5) and ("2", 30.0) with a currency whose text is "1", importeFinan is 150.5. An
            // entry with a null currency code throws at equals and ends the visit with a null tef.
            if (!CollectionUtils.isEmpty(finanSet)) {
                Iterator iterator = finanSet.iterator();
                while (iterator.hasNext()) {
                    PrestamoFinanciacionTesinDTO liquidacionPrestamo = (PrestamoFinanciacionTesinDTO) iterator.next();
                    if (liquidacionPrestamo != null && liquidacionPrestamo.getImporteCancelar() != null) {
                        if(liquidacionPrestamo.getCodDivisa().equals(dto.getDivisa().toString()))
                            importeFinan += liquidacionPrestamo.getImporteCancelar();
                    }
                }
            }
            
            // Suma Importes Prefin
            Set prefinSet = dto.getPrestamoPrefinSet();

            double importePrefin = 0;
            // Same filter and summing as the first set. The two loops are independent, so an entry
            // present in both sets is counted once in each total.
            if (!CollectionUtils.isEmpty(prefinSet)) {
                Iterator iterator = prefinSet.iterator();
                while (iterator.hasNext()) {
                    PrestamoFinanciacionTesinDTO liquidacionPrestamo = (PrestamoFinanciacionTesinDTO) iterator.next();
                    if (liquidacionPrestamo != null && liquidacionPrestamo.getImporteCancelar() != null) {
                        if(liquidacionPrestamo.getCodDivisa().equals(dto.getDivisa().toString()))
                            importePrefin += liquidacionPrestamo.getImporteCancelar();
                    }
                }
            }
          
            // Importe Cuenta
            Double importeCuenta = new Double(0);
            // Defaults to 0 when there is no credit account or no account inside it. Otherwise the
            // getImporteAcreditar text is parsed by NumberFormaterCBK, and any exception from the
            // parse is caught like the rest.
            if(dto.getAcreditacionCuenta()!=null 
                    && dto.getAcreditacionCuenta().getCuenta()!=null) {
                importeCuenta = NumberFormaterCBK.parse(dto.getAcreditacionCuenta().getCuenta().getImporteAcreditar());
            }

            // amount comes from getMonto, while the order's own amount goes separately under
            // importeOrden.
            valoresAtributos.add(getTefValue(defAtributos,"amount",dto.getMonto()));
            valoresAtributos.add(getTefValue(defAtributos,"monedaOrdenPago",dto.getMonedaOrdenPago()));
            valoresAtributos.add(getTefValue(defAtributos,"numeroOrdenPago",dto.getNumeroOperacion()));
            valoresAtributos.add(getTefValue(defAtributos,"importeOrden",dto.getImporteOrdenPago()));
            // The concepto and descripcionConcepto keys carry the origin-of-funds code and
            // description, so the key names differ from the getters.
            valoresAtributos.add(getTefValue(defAtributos,"concepto",dto.getOrigenFondos()));
            valoresAtributos.add(getTefValue(defAtributos,"descripcionConcepto",dto.getDescripcionOrigenFondos()));
            // Wrapped as Double so getTefValue stores Double text: 150.5 becomes "150.5" and 0
            // becomes "0.0".
            valoresAtributos.add(getTefValue(defAtributos,"importeFinan", new Double(importeFinan)));
            valoresAtributos.add(getTefValue(defAtributos,"importePrefin", new Double(importePrefin)));
            valoresAtributos.add(getTefValue(defAtributos,"importeAcredCta", importeCuenta));
            valoresAtributos.add(getTefValue(defAtributos,"nombreGenericoArchivos",dto.getNombreGenericoArchivosImportados()));

            tef.setAtributos(valoresAtributos);
            
        } catch (Exception e) {
            logger.error("", e);
            tef= null;
        }
    }

    /**
     * No try block. A failing createBasicTefFactory leaves the previous result in tef. A missing
     * definition leaves the new Tef in the field without attributes. Both exceptions reach the
     * caller.
     */
    public void visit(VisitableTefCambioClaseTarjetaDebitoDTO cctdDTO) {
        Set valoresAtributos = CollectionFactory.createSet();
        tef = createBasicTefFactory(cctdDTO);
        Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
        valoresAtributos.add(getTefValue(defAtributos,"numeroTarjetaDebito",cctdDTO.getNumeroTarjetaDebito()));
        valoresAtributos.add(getTefValue(defAtributos,"claseAnterior",cctdDTO.getClaseAnterior()));
        valoresAtributos.add(getTefValue(defAtributos,"claseNueva",cctdDTO.getClaseNueva()));
        valoresAtributos.add(getTefValue(defAtributos,"amount",cctdDTO.getAmount()));
        tef.setAtributos(valoresAtributos);
    }

    /**
     * Copies the fund data from getFondo and chooses between credit and debit account by comparing
     * the DTO's Tef type with PKConstants.TIPO_TEF_SUSCRIPCION_FCI. A null fund, calculated amount
     * or internal code throws inside the try and leaves tef null.
     */
    public void visit(VisitableTefOperacionFCIDTO dto) {
        Set valoresAtributos = CollectionFactory.createSet();
        try {
            tef = createBasicTefFactory(dto);
            Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
            valoresAtributos.add(getTefValue(defAtributos,"codigo",dto.getFondo().getCodigo()));
            valoresAtributos.add(getTefValue(defAtributos,"cotizacion",dto.getFondo().getCotizacion()));
            valoresAtributos.add(getTefValue(defAtributos,"moneda",dto.getFondo().getDescripcionMoneda()));
            valoresAtributos.add(getTefValue(defAtributos,"fechaCotizacion",dto.getFondo().getFechaHoraCotizacion()));
            valoresAtributos.add(getTefValue(defAtributos,"nombre",dto.getFondo().getNombre()));
            valoresAtributos.add(getTefValue(defAtributos,"simboloMoneda",dto.getFondo().getSimboloMoneda()));
            // amount is stored with an explicit toString. For a non-null value this gives the same
            // text as String.valueOf, but a null value throws here instead of becoming an empty
            // string.
            valoresAtributos.add(getTefValue(defAtributos,"amount",dto.getImporteCalculado().toString()));

            String ctaComitente = dto.getCuentaComitente();
            // For the matching type, the comitente account is stored as cuentaCredito together
            // with importe; for any other type it is stored as cuentaDebito. The else has no
            // braces, so only the cuentaDebito line belongs to it. cuotasPartes, codigoInterno,
            // operacionTitulos and setAtributos run in both cases despite their indentation.
            if (dto.getTipoTef().equals(PKConstants.TIPO_TEF_SUSCRIPCION_FCI)) {
                valoresAtributos.add(getTefValue(defAtributos,"cuentaCredito",ctaComitente));
                // importe also uses toString, so a subscription without an importe ends the visit
                // with a null tef.
                valoresAtributos.add(getTefValue(defAtributos,"importe",dto.getImporte().toString()));
            } else
                valoresAtributos.add(getTefValue(defAtributos,"cuentaDebito",ctaComitente));
                valoresAtributos.add(getTefValue(defAtributos,"cuotasPartes",dto.getCuotasPartes()));
                valoresAtributos.add(getTefValue(defAtributos,"codigoInterno",dto.getFondo().getCodigoInterno().toString()));
                valoresAtributos.add(getTefValue(defAtributos,"operacionTitulos",""));
                tef.setAtributos(valoresAtributos);
        } catch (Exception e) {
            logger.error("", e);
            tef= null;
        }
    }

    /**
     * Thirty values are copied one to one with no lookups. The operation amount goes under amount,
     * and the term-deposit period and rate go under plazo and tasa.
     */
    public void visit(VisitableTefCompraVentaMonexDTO dto) {
        Set valoresAtributos = CollectionFactory.createSet();
        try {
            tef = createBasicTefFactory(dto);
            Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
            valoresAtributos.add(getTefValue(defAtributos,"cotizacion",dto.getCotizacion()));
            valoresAtributos.add(getTefValue(defAtributos,"tipoCuentaCredito",dto.getTipoCuentaCredito()));
            valoresAtributos.add(getTefValue(defAtributos,"descTipoCuentaCredito",dto.getDescTipoCuentaCredito()));
            valoresAtributos.add(getTefValue(defAtributos,"descCuentaCredito",dto.getDescCuentaCredito()));
            valoresAtributos.add(getTefValue(defAtributos,"cuentaCredito",dto.getCuentaCredito()));
            valoresAtributos.add(getTefValue(defAtributos,"horaInicioOperatoria",dto.getHoraInicioOperatoria()));
            valoresAtributos.add(getTefValue(defAtributos,"horaFinOperatoria",dto.getHoraFinOperatoria()));
            valoresAtributos.add(getTefValue(defAtributos,"amount",dto.getImporteOperacionMonex()));
            valoresAtributos.add(getTefValue(defAtributos,"monedaOperacion",dto.getMonedaOperacion()));
            valoresAtributos.add(getTefValue(defAtributos,"descMonedaOperacion",dto.getDescMonedaOperacion()));
            valoresAtributos.add(getTefValue(defAtributos,"tipoOperacionMonex",dto.getTipoOperacionMonex()));
            valoresAtributos.add(getTefValue(defAtributos,"nroBoleto",dto.getNroBoleto()));
            valoresAtributos.add(getTefValue(defAtributos,"importePesos",dto.getImportePesos()));
            valoresAtributos.add(getTefValue(defAtributos,"declaracionJuradaItem1",dto.getDeclaracionJuradaItem1()));
            valoresAtributos.add(getTefValue(defAtributos,"declaracionJuradaItem2",dto.getDeclaracionJuradaItem2()));
            valoresAtributos.add(getTefValue(defAtributos,"actividad",dto.getActividad()));
            valoresAtributos.add(getTefValue(defAtributos,"descTipoOperacion",dto.getDescTipoOper()));
            valoresAtributos.add(getTefValue(defAtributos,"codDestinoCompra",dto.getCodigoDestinoCompra()));
            // COC and the request fields after it are copied as given. A null value becomes an
            // empty string like any other.
            valoresAtributos.add(getTefValue(defAtributos,"COC",dto.getCOC()));
            valoresAtributos.add(getTefValue(defAtributos,"estadoSolicitud",dto.getEstadoSolicitudAFIP()));
            valoresAtributos.add(getTefValue(defAtributos,"fechaSolicitud",dto.getFechaSolicitudAFIP()));
            valoresAtributos.add(getTefValue(defAtributos,"fechaEmisionCOC",dto.getFechaEmisionCOC()));
            valoresAtributos.add(getTefValue(defAtributos,"resultadoSolicitudAFIP",dto.getResultadoSolicitudAFIP()));
            valoresAtributos.add(getTefValue(defAtributos,"numeroDJAH",dto.getNumeroDJAH()));
            valoresAtributos.add(getTefValue(defAtributos,"modalidad",dto.getModalidad()));
            valoresAtributos.add(getTefValue(defAtributos,"fechaAltaPlazoFijo",dto.getFechaAltaPlazoFijo()));
            valoresAtributos.add(getTefValue(defAtributos,"fechaVencimientoPlazoFijo",dto.getFechaVencimientoPlazoFijo()));
            valoresAtributos.add(getTefValue(defAtributos,"plazo",dto.getPeriodoPlazoFijo()));
            valoresAtributos.add(getTefValue(defAtributos,"tasa",dto.getTasaPlazoFijo()));
            valoresAtributos.add(getTefValue(defAtributos,"codigoSolicitud",dto.getCodigoSolicitudAFIP()));
            tef.setAtributos(valoresAtributos);
        } catch (Exception e) {
            logger.error("", e);
            tef= null;
        }
    }

    /**
     * Fourteen values are copied. operacionTitulos is stored empty, as in the
     * VisitableTefOperacionFCIDTO visit, and amount takes getImporteCalculado.
     */
    public void visit(VisitableTefMovimientoAccionesDTO caDTO) {
        Set valoresAtributos = CollectionFactory.createSet();
        try {
            tef = createBasicTefFactory(caDTO);
            Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
            valoresAtributos.add(getTefValue(defAtributos,"fechaHoraCotizacion",caDTO.getFechaHoraCotizacion()));
            valoresAtributos.add(getTefValue(defAtributos,"codigoInternoEspecie",caDTO.getCodInternoEspecie()));
            valoresAtributos.add(getTefValue(defAtributos,"nombreEspecie",caDTO.getNombreEspecie()));
            valoresAtributos.add(getTefValue(defAtributos,"precioVN",caDTO.getPrecioVN()));
            valoresAtributos.add(getTefValue(defAtributos,"cantidadVN",caDTO.getCantidadVN()));
            valoresAtributos.add(getTefValue(defAtributos,"cantidadVETitulos",caDTO.getCantidadVETitulos()));
            valoresAtributos.add(getTefValue(defAtributos,"cuentaComitente",caDTO.getCuentaComitente()));
            valoresAtributos.add(getTefValue(defAtributos,"tipoAccion",caDTO.getTipoAccion()));
            valoresAtributos.add(getTefValue(defAtributos,"operacionTitulos",""));
            valoresAtributos.add(getTefValue(defAtributos,"amount",caDTO.getImporteCalculado()));
            valoresAtributos.add(getTefValue(defAtributos,"precioLimite",caDTO.getPrecioLimite()));
            valoresAtributos.add(getTefValue(defAtributos,"plazo",caDTO.getPlazo()));
            valoresAtributos.add(getTefValue(defAtributos,"plazoDesc",caDTO.getPlazoDesc()));
            valoresAtributos.add(getTefValue(defAtributos,"mercado",caDTO.getMercado()));
            tef.setAtributos(valoresAtributos);
        } catch (Exception e) {
            logger.error("", e);
            tef = null;
        }
    }

    /**
     * createBasicTefFactory is called before the try, so its ProgramException reaches the caller
     * and tef keeps the previous visit's result. Only failures while adding the three values are
     * caught and turn tef into null.
     */
    public void visit(VisitableTefSolicitudReposicionTarjetaDTO dto) {
        Set valoresAtributos = CollectionFactory.createSet();
        tef = createBasicTefFactory(dto);
        try {
            Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
            valoresAtributos.add(getTefValue(defAtributos,"marca",dto.getMarca()));
            valoresAtributos.add(getTefValue(defAtributos,"tipoTarjeta",dto.getTipoTarjeta()));
            valoresAtributos.add(getTefValue(defAtributos,"nroTarjeta",dto.getNroTarjeta()));
            tef.setAtributos(valoresAtributos);
        } catch (Exception e) {
            logger.error("", e);
            tef= null;
        }
    }

    /**
     * The Tef and its definitions are obtained outside the try. An EJB failure, or a null TipoTef
     * that throws a NullPointerException at getTipoTef(), reaches the caller. nroTransaccion is
     * stored as an empty string, and the remaining fields are copied as given.
     */
    public void visit(VisitableTefTransfOnlineOtherBanksDTO dto){
        tef = createBasicTefFactory(dto);
        Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
        Set valoresAtributos = CollectionFactory.createSet();
        try {
            valoresAtributos.add(getTefValue(defAtributos,"targetBeneficiary",dto.getTargetBeneficiary()));
            valoresAtributos.add(getTefValue(defAtributos,"amount",dto.getTransferAmount()));
            valoresAtributos.add(getTefValue(defAtributos,"mail",dto.getMail()));
            valoresAtributos.add(getTefValue(defAtributos,"targetAccountCbu",dto.getTargetAccountCbu()));
            valoresAtributos.add(getTefValue(defAtributos,"transferConceptCode",dto.getTransferConceptCode()));
            valoresAtributos.add(getTefValue(defAtributos,"transferConceptObservation",dto.getTransferConceptObservation()));
            valoresAtributos.add(getTefValue(defAtributos,"observation",dto.getTransferConcept()));
            valoresAtributos.add(getTefValue(defAtributos,"tipoCuentaDestino",dto.getTipoCuentaDestino()));
            valoresAtributos.add(getTefValue(defAtributos,"cuentaDestinoPBF",dto.getCuentaDestinoPBF()));
            valoresAtributos.add(getTefValue(defAtributos,"cuentaDestino",dto.getCuentaDestino()));
            valoresAtributos.add(getTefValue(defAtributos,"estado",dto.getEstado()));
            valoresAtributos.add(getTefValue(defAtributos,"nroTransaccion",""));
            valoresAtributos.add(getTefValue(defAtributos,"mismoTitular",dto.getMismoTitular()));
            valoresAtributos.add(getTefValue(defAtributos,"denominacion",dto.getDenominacion()));
            valoresAtributos.add(getTefValue(defAtributos,"tipoPersona",dto.getTipoPersona()));
            valoresAtributos.add(getTefValue(defAtributos,"idTributario",dto.getIdTributario()));
            valoresAtributos.add(getTefValue(defAtributos,"alias",dto.getAlias()));
            valoresAtributos.add(getTefValue(defAtributos,"aliasID",dto.getAliasID()));
            
            tef.setAtributos(valoresAtributos);
        } catch (Exception e) {
            logger.error("", e);
            tef= null;
        }
    }

    /**
     * Set up outside the try, as in the VisitableTefTransfOnlineOtherBanksDTO visit. The
     * presentation data and eight file names are copied, and any absent name becomes an empty
     * string.
     */
    public void visit(VisitableTefPresentacionComunicacionBCRADTO dto) {
        tef = createBasicTefFactory(dto);
        Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
        Set valoresAtributos = CollectionFactory.createSet();
        try {
            valoresAtributos.add(getTefValue(defAtributos,"fechaPresentacion",dto.getFechaPresentacion()));
            valoresAtributos.add(getTefValue(defAtributos,"tipoPresentacion",dto.getTipoPresentacion()));
            valoresAtributos.add(getTefValue(defAtributos,"idOperador",dto.getIdOperador()));
            valoresAtributos.add(getTefValue(defAtributos,"periodo",dto.getPeriodo()));
            valoresAtributos.add(getTefValue(defAtributos,"tipoCUIT",dto.getTipoCUIT()));
            valoresAtributos.add(getTefValue(defAtributos,"nombreArchivo",dto.getNombreArchivo()));
            valoresAtributos.add(getTefValue(defAtributos,"nombreArchivo1",dto.getNombreArchivo1()));
            valoresAtributos.add(getTefValue(defAtributos,"nombreArchivo2",dto.getNombreArchivo2()));
            valoresAtributos.add(getTefValue(defAtributos,"nombreArchivo3",dto.getNombreArchivo3()));
            valoresAtributos.add(getTefValue(defAtributos,"nombreArchivo4",dto.getNombreArchivo4()));
            valoresAtributos.add(getTefValue(defAtributos,"nombreArchivo5",dto.getNombreArchivo5()));
            valoresAtributos.add(getTefValue(defAtributos,"nombreArchivo6",dto.getNombreArchivo6()));
            valoresAtributos.add(getTefValue(defAtributos,"nombreArchivo7",dto.getNombreArchivo7()));
            
            tef.setAtributos(valoresAtributos);
        } catch (Exception e) {
            logger.error("", e);
            tef= null;
        }
    }

    /**
     * No try block: any failure propagates. If the definition lookup fails, tef is left as a new
     * Tef without attributes. Only esTenencia is stored.
     */
    public void visit(VisitableTefSolicitudAperturaCuentaDolarDTO dto) {
        Set valoresAtributos = CollectionFactory.createSet();
        tef = createBasicTefFactory(dto);
        Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
        valoresAtributos.add(getTefValue(defAtributos,"esTenencia",dto.getIsTipoCuentaTenencia()));
        tef.setAtributos(valoresAtributos);
    }

    /**
     * Set up outside the try, as in the VisitableTefTransfOnlineOtherBanksDTO visit. Ten values
     * are copied; amount takes getMonto, and importeReal is stored under its own key.
     */
    public void visit(VisitableTefAdhesionCargaCreditoDTO dto) {
        tef = createBasicTefFactory(dto);
        Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
        Set valoresAtributos = CollectionFactory.createSet();
        try {
            valoresAtributos.add(getTefValue(defAtributos,"empresa",dto.getEmpresa()));
            valoresAtributos.add(getTefValue(defAtributos,"nombreEmpresa",dto.getNombreEmpresa()));
            valoresAtributos.add(getTefValue(defAtributos,"rubro",dto.getRubro()));
            valoresAtributos.add(getTefValue(defAtributos,"nroIdentificador",dto.getNroIdentificador()));
            valoresAtributos.add(getTefValue(defAtributos,"numeroTarjetaDebito",dto.getNumeroTarjetaDebito()));
            valoresAtributos.add(getTefValue(defAtributos,"codImporteCVAL",dto.getCodImporteCVAL()));
            valoresAtributos.add(getTefValue(defAtributos,"anotacionPersonal",dto.getAnotacionPersonal()));
            valoresAtributos.add(getTefValue(defAtributos,"referenciaLink",dto.getReferenciaLink()));
            valoresAtributos.add(getTefValue(defAtributos,"amount",dto.getMonto()));
            valoresAtributos.add(getTefValue(defAtributos,"importeReal",dto.getImporteReal()));
            
            tef.setAtributos(valoresAtributos);
        } catch (Exception e) {
            logger.error("", e);
            tef= null;
        }
    }

    /**
     * Nine values are copied inside one try. amount comes from getImporte and fecha from
     * getFechaVto.
     */
    public void visit(VisitableTefCompraChequesDTO dto) {
        Set valoresAtributos = CollectionFactory.createSet();
        try {
            tef = createBasicTefFactory(dto);
            Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
            valoresAtributos.add(getTefValue(defAtributos,"banco",dto.getBanco()));
            valoresAtributos.add(getTefValue(defAtributos,"sucursal",dto.getSucursal()));
            valoresAtributos.add(getTefValue(defAtributos,"cuenta",dto.getCuenta()));
            valoresAtributos.add(getTefValue(defAtributos,"nroCheque",dto.getNroCheque()));
            valoresAtributos.add(getTefValue(defAtributos,"amount",dto.getImporte()));
            valoresAtributos.add(getTefValue(defAtributos,"fecha",dto.getFechaVto()));
            valoresAtributos.add(getTefValue(defAtributos,"nroOperacion",dto.getNroOperacion()));
            valoresAtributos.add(getTefValue(defAtributos,"idOperCheque",dto.getIdOperCheque()));
            valoresAtributos.add(getTefValue(defAtributos,"tasa",dto.getTasa()));
            
            tef.setAtributos(valoresAtributos);
        } catch (Exception e) {
            logger.error("", e);
            tef= null;
        }
        
    }

    /**
     * Only the e-mail is stored, under the key mail.
     */
    public void visit(VisitableTefSolicitudAperturaCuentaComitenteDTO dto) {
        Set valoresAtributos = CollectionFactory.createSet();
        try {
            tef = createBasicTefFactory(dto);
            Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
            
            valoresAtributos.add(getTefValue(defAtributos,"mail",dto.getEmail()));
            
            tef.setAtributos(valoresAtributos);
        } catch (Exception e) {
            logger.error("", e);
            tef= null;
        }
    }

    /**
     * Eight values are copied. saldo is filled from getImporteAfectar and bpmResult from
     * getInstancia, so these keys do not match the getter names.
     */
    public void visit(VisitableTefAdministracionMsdDTO dto) {
        Set valoresAtributos = CollectionFactory.createSet();
        try {
            tef = createBasicTefFactory(dto);
            Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
            
            valoresAtributos.add(getTefValue(defAtributos,"estado",dto.getEstado()));
            valoresAtributos.add(getTefValue(defAtributos,"nroOperacion",dto.getNroOperacion()));
            valoresAtributos.add(getTefValue(defAtributos,"cantidad",dto.getCantidad()));
            valoresAtributos.add(getTefValue(defAtributos,"saldo",dto.getImporteAfectar()));
            valoresAtributos.add(getTefValue(defAtributos,"amount",dto.getAmount()));
            valoresAtributos.add(getTefValue(defAtributos,"moneda",dto.getMoneda()));
            valoresAtributos.add(getTefValue(defAtributos,"bpmResult",dto.getInstancia()));
            valoresAtributos.add(getTefValue(defAtributos,"msdId",dto.getMsdId()));
            
            tef.setAtributos(valoresAtributos);
        } catch (Exception e) {
            logger.error("", e);
            tef= null;
        }
        
    }

    /**
     * Same shape as the VisitableTefAdministracionMsdDTO visit: state, quantity, amounts, currency
     * and getInstancia under bpmResult, plus this DTO's own id and beneficiary.
     */
    public void visit(TefPagoMercaderiaEmbarcadaDTO dto) {
        Set valoresAtributos = CollectionFactory.createSet();
        try {
            tef = createBasicTefFactory(dto);
            Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
            
            valoresAtributos.add(getTefValue(defAtributos,"estado",dto.getEstado()));
            valoresAtributos.add(getTefValue(defAtributos,"cantidad",dto.getCantidad()));
            valoresAtributos.add(getTefValue(defAtributos,"montoTransferir",dto.getMontoTransferir()));
            valoresAtributos.add(getTefValue(defAtributos,"amount",dto.getAmount()));
            valoresAtributos.add(getTefValue(defAtributos,"moneda",dto.getMoneda()));
            valoresAtributos.add(getTefValue(defAtributos,"bpmResult",dto.getInstancia()));
            valoresAtributos.add(getTefValue(defAtributos,"pmeId",dto.getPmeId()));
            valoresAtributos.add(getTefValue(defAtributos,"beneficiario",dto.getBeneficiario()));
            
            tef.setAtributos(valoresAtributos);
        } catch (Exception e) {
            logger.error("", e);
            tef= null;
        }        
    }

    /**
     * Nine values are copied. getInstancia again goes under bpmResult, and the file name under
     * nombreArchivo.
     */
    public void visit(TefSeguimientoAnticipoPrefinDTO dto) {
        Set valoresAtributos = CollectionFactory.createSet();
        try {
            tef = createBasicTefFactory(dto);
            Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
            
            valoresAtributos.add(getTefValue(defAtributos,"estado",dto.getEstado()));
            valoresAtributos.add(getTefValue(defAtributos,"cantidad",dto.getCantidad()));
            valoresAtributos.add(getTefValue(defAtributos,"importeReal",dto.getImporteReal()));
            valoresAtributos.add(getTefValue(defAtributos,"amount",dto.getAmount()));
            valoresAtributos.add(getTefValue(defAtributos,"moneda",dto.getMoneda()));
            valoresAtributos.add(getTefValue(defAtributos,"bpmResult",dto.getInstancia()));
            valoresAtributos.add(getTefValue(defAtributos,"sappID",dto.getSappID()));
            valoresAtributos.add(getTefValue(defAtributos,"nroOperacionSAP",dto.getNroOperacionSAP()));
            valoresAtributos.add(getTefValue(defAtributos,"nombreArchivo",dto.getNombreArchivo()));
            
            tef.setAtributos(valoresAtributos);
        } catch (Exception e) {
            logger.error("", e);
            tef= null;
        } 
    }

    /**
     * Stores three signer values, the lot number and the cheque count. The count goes under
     * itemCantidad, the same key the VisitableTefSolicitudDTO visit uses for its quantity.
     */
    public void visit(VisitableTefEmisionChequesDTO dto) {
        Set valoresAtributos = CollectionFactory.createSet();
        try {
            tef = createBasicTefFactory(dto);
            Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
            
            valoresAtributos.add(getTefValue(defAtributos,"firmante1",dto.getFirmante1()));
            valoresAtributos.add(getTefValue(defAtributos,"firmante2",dto.getFirmante2()));
            valoresAtributos.add(getTefValue(defAtributos,"firmante3",dto.getFirmante3()));
            valoresAtributos.add(getTefValue(defAtributos,"nroLote",dto.getNroLote()));
            valoresAtributos.add(getTefValue(defAtributos,"itemCantidad",dto.getCantCheques()));
            
            tef.setAtributos(valoresAtributos);
        } catch (Exception e) {
            logger.error("", e);
            tef= null;
        } 
    }

    /**
     * Ten values are copied as given. The card number from getNroTarjeta is stored under
     * numeroTarjetaDebito.
     */
    public void visit(VisitableTefPuntoEfectivoDTO dto) {
        Set valoresAtributos = CollectionFactory.createSet();
        try {
            tef = createBasicTefFactory(dto);
            Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
            
            valoresAtributos.add(getTefValue(defAtributos,"tipoDocumento",dto.getTipoDocumento()));
            valoresAtributos.add(getTefValue(defAtributos,"nroDocumento",dto.getNroDocumento()));
            valoresAtributos.add(getTefValue(defAtributos,"importeADebitar",dto.getImporteADebitar()));
            valoresAtributos.add(getTefValue(defAtributos,"anotacionPersonal",dto.getAnotacionPersonal()));
            valoresAtributos.add(getTefValue(defAtributos,"correoElectronico",dto.getCorreoElectronico()));
            valoresAtributos.add(getTefValue(defAtributos,"tipoCuenta",dto.getTipoCuenta()));
            valoresAtributos.add(getTefValue(defAtributos,"nroCuenta",dto.getNroCuenta()));
            valoresAtributos.add(getTefValue(defAtributos,"fechaVencimiento",dto.getFechaVencimiento()));
            valoresAtributos.add(getTefValue(defAtributos,"pin",dto.getPin()));
            valoresAtributos.add(getTefValue(defAtributos,"numeroTarjetaDebito",dto.getNroTarjeta()));
            
            tef.setAtributos(valoresAtributos);
        } catch (Exception e) {
            logger.error("", e);
            tef= null;
        } 
    }

    /**
     * Stores four values: the action under tipoAccion, the account number under
     * targetAccountNumberWithFormat, and the debit type's code and description.
     */
    public void visit(VisitableTefAdhDebAutoCabalDTO tefAdhDebAutoCabalDTO) {
        Set valoresAtributos = CollectionFactory.createSet();
        try {
            tef = createBasicTefFactory(tefAdhDebAutoCabalDTO);
            Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
            
            valoresAtributos.add(getTefValue(defAtributos,"tipoAccion",tefAdhDebAutoCabalDTO.getAccion()));
            valoresAtributos.add(getTefValue(defAtributos,"targetAccountNumberWithFormat",tefAdhDebAutoCabalDTO.getNumeroCuentaCabal()));
            valoresAtributos.add(getTefValue(defAtributos,"codigoTipoDebito",tefAdhDebAutoCabalDTO.getCodigoTipoDebito()));
            valoresAtributos.add(getTefValue(defAtributos,"tipoDebito",tefAdhDebAutoCabalDTO.getTipoDebito()));
            
            tef.setAtributos(valoresAtributos);
        } catch (Exception e) {
            logger.error("", e);
            tef= null;
        } 
    }

    /**
     * Only the adhesion id is stored.
     */
    public void visit(VisitableTefTodoPagoAdhesionBotonPagoDTO dto) {
        Set valoresAtributos = CollectionFactory.createSet();
        try {
            tef = createBasicTefFactory(dto);
            Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
            
            valoresAtributos.add(getTefValue(defAtributos,"idAdhesionBotonPago",dto.getIdAdhesionBotonPago()));
            
            tef.setAtributos(valoresAtributos);
        } catch (Exception e) {
            logger.error("", e);
            tef= null;
        }  
    }

    /**
     * Fifteen values are copied one to one: account data first, then contact data, then the
     * operation type.
     */
    public void visit(VisitableTefSolicitudBajaCuentaDTO dto) {
        Set valoresAtributos = CollectionFactory.createSet();
        try {
            tef = createBasicTefFactory(dto);
            Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
            
            valoresAtributos.add(getTefValue(defAtributos,"nombreApellido",dto.getNombreApellido()));
            valoresAtributos.add(getTefValue(defAtributos,"cuenta",dto.getCuenta()));
            valoresAtributos.add(getTefValue(defAtributos,"nroCuenta",dto.getNroCuenta()));
            valoresAtributos.add(getTefValue(defAtributos,"filialCuenta",dto.getFilialCuenta()));
            valoresAtributos.add(getTefValue(defAtributos,"monedaCuenta",dto.getMonedaCuenta()));
            valoresAtributos.add(getTefValue(defAtributos,"tipoCuenta",dto.getTipoCuenta()));
            valoresAtributos.add(getTefValue(defAtributos,"nroAdherente",dto.getNroAdherente()));
            valoresAtributos.add(getTefValue(defAtributos,"operacion",dto.getOperacion()));
            valoresAtributos.add(getTefValue(defAtributos,"motivo",dto.getMotivo()));
            valoresAtributos.add(getTefValue(defAtributos,"email",dto.getEmail()));
            valoresAtributos.add(getTefValue(defAtributos,"areaFijo",dto.getAreaFijo()));
            valoresAtributos.add(getTefValue(defAtributos,"telefonoFijo",dto.getTelefonoFijo()));
            valoresAtributos.add(getTefValue(defAtributos,"areaCelular",dto.getAreaCelular()));
            valoresAtributos.add(getTefValue(defAtributos,"telefonoCelular",dto.getTelefonoCelular()));
            valoresAtributos.add(getTefValue(defAtributos,"tipoOperacion",dto.getTipoOperacion()));
            
            tef.setAtributos(valoresAtributos);
        } catch (Exception e) {
            logger.error("", e);
            tef= null;
        }  
        
    }

    /**
     * Five values are copied. getInstancia goes under bpmResult, as in the
     * VisitableTefAdministracionMsdDTO visit, and this DTO's id goes under tebiId.
     */
    public void visit(VisitableTefTransferenciaAlExteriorDTO dto) {
        Set valoresAtributos = CollectionFactory.createSet();
        try {
            tef = createBasicTefFactory(dto);
            Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
            
            valoresAtributos.add(getTefValue(defAtributos,"estado",dto.getEstado()));
            valoresAtributos.add(getTefValue(defAtributos,"montoTransferir",dto.getMontoTransferir()));
            valoresAtributos.add(getTefValue(defAtributos,"moneda",dto.getMoneda()));
            valoresAtributos.add(getTefValue(defAtributos,"bpmResult",dto.getInstancia()));
            valoresAtributos.add(getTefValue(defAtributos,"tebiId",dto.getTebiId()));
            
            tef.setAtributos(valoresAtributos);
        } catch (Exception e) {
            logger.error("", e);
            tef= null;
        }
    }

    /**
     * Six values are copied. The document type is stored both as a short description and as a
     * business key.
     */
    public void visit(VisitableTefSolicitudAutorizarRetiroChequeraDTO dto) {
        Set valoresAtributos = CollectionFactory.createSet();
        try {
            tef = createBasicTefFactory(dto);
            Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
            
            valoresAtributos.add(getTefValue(defAtributos,"sourceAccountNumber",dto.getSourceAccountNumber()));
            valoresAtributos.add(getTefValue(defAtributos,"nombreApellido",dto.getNombreApellido()));
            valoresAtributos.add(getTefValue(defAtributos,"documentTypeShortDescription",dto.getDocumentTypeShortDescription()));
            valoresAtributos.add(getTefValue(defAtributos,"documentNumber",dto.getDocumentNumber()));
            valoresAtributos.add(getTefValue(defAtributos,"tipoAccion",dto.getTipoAccion()));
            valoresAtributos.add(getTefValue(defAtributos,"documentTypeBusinessPK",dto.getDocumentTypeBusinessPK()));
            
            tef.setAtributos(valoresAtributos);
        } catch (Exception e) {
            logger.error("", e);
            tef= null;
        }
    }

    /**
     * Eleven values are copied without lookups. fechaUltimaModificacion goes through
     * String.valueOf rather than a date pattern.
     */
    public void visit(VisitableTefModalidadAcreditacionExteriorDTO dto) {
        Set valoresAtributos = CollectionFactory.createSet();
        try {
            tef = createBasicTefFactory(dto);
            Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();
              
            valoresAtributos.add(getTefValue(defAtributos,"sourceAccountNumber",dto.getSourceAccountNumber()));
            valoresAtributos.add(getTefValue(defAtributos,"idCtaCrecer",dto.getIdCtaCrecer()));
            valoresAtributos.add(getTefValue(defAtributos,"acreditacionFondosExterior",dto.getAcreditacionFondosExterior()));
            valoresAtributos.add(getTefValue(defAtributos,"descripcionAcredFdos",dto.getDescripcionAcredFdos()));
            valoresAtributos.add(getTefValue(defAtributos,"fechaUltimaModificacion",dto.getFechaUltimaModificacion()));
            valoresAtributos.add(getTefValue(defAtributos,"idConceptoExportacion",dto.getIdConceptoExportacion()));
            valoresAtributos.add(getTefValue(defAtributos,"idConceptoOpEspeciales",dto.getIdConceptoOpEspeciales()));
            valoresAtributos.add(getTefValue(defAtributos,"idCtaCrecerGastos",dto.getIdCtaCrecerGastos()));
            valoresAtributos.add(getTefValue(defAtributos,"codigoConceptoExportacion",dto.getCodigoConceptoExportacion()));
            valoresAtributos.add(getTefValue(defAtributos,"codigoConceptoOpEspeciales",dto.getCodigoConceptoOpEspeciales()));
            valoresAtributos.add(getTefValue(defAtributos,"cuentaGastos",dto.getCuentaGastos()));
                      
            tef.setAtributos(valoresAtributos);
        } catch (Exception e) {
            logger.error("", e);
            tef= null;
        }
    }

	/**
	 * Nine values are stored. The creation and expiry dates are the only values here formatted
	 * before storage, through DateUtils.getDateTimeFormat with the pattern "dd/MM/yyyy - HH:mm";
	 * every other value goes through String.valueOf alone.
	 */
	public void visit(VisitableTefDebinDTO dto) {
		Set valoresAtributos = CollectionFactory.createSet();
		try {
			tef = createBasicTefFactory(dto);
			Set defAtributos = tef.getTipoTef().getDefAtributosAsociados();

			valoresAtributos.add(getTefValue(defAtributos,"idDebin",dto.getIdDebin()));
			valoresAtributos.add(getTefValue(defAtributos,"codAccion",dto.getCodAccion()));
			valoresAtributos.add(getTefValue(defAtributos,"accionDescripcion",dto.getAccionDescripcion()));
			valoresAtributos.add(getTefValue(defAtributos,"fechaCreacionDebin", DateUtils.getDateTimeFormat(dto.getFechaCreacionDebin(),"dd/MM/yyyy - HH:mm")));
			valoresAtributos.add(getTefValue(defAtributos,"fechaExpiracionDebin", DateUtils.getDateTimeFormat(dto.getFechaExpiracionDebin(),"dd/MM/yyyy - HH:mm")));
			valoresAtributos.add(getTefValue(defAtributos,"concepto",dto.getConcepto()));
			valoresAtributos.add(getTefValue(defAtributos,"titularVendedor",dto.getTitularVendedor()));
			valoresAtributos.add(getTefValue(defAtributos,"cuitVendedor",dto.getCuitVendedor()));
			valoresAtributos.add(getTefValue(defAtributos,"descripcion",dto.getDescripcion()));

			tef.setAtributos(valoresAtributos);
		} catch (Exception e) {
			logger.error("", e);
			tef= null;
		}
	}
}
