package coop.bancocredicoop.banca.localtxds.impl;

import com.dorberio.app.utilities.DB2ServerStatement;
import com.dorberio.app.utilities.SQLServerStatement;
import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;
import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.OperationException;
import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.common.util.collections.CollectionUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

/**
 * Bean-managed transactions, and every method below is NOT_SUPPORTED, so each query runs outside
 * any container transaction and sees the data as committed at that moment.
 */
@Stateless
@Local(DataSourceServiceLocal.class)
@LocalBinding(jndiBinding = "DataSourceServiceEJB/local")
@Remote(DataSourceService.class)
@RemoteBinding(jndiBinding = "DataSourceServiceEJB/remote")
@TransactionManagement(TransactionManagementType.BEAN)
public class DataSourceServiceEJB implements DataSourceService, DataSourceServiceLocal {

	private static Logger logger = Logger.getLogger(coop.bancocredicoop.banca.localtxds.impl.DataSourceServiceEJB.class);
	/**
	 * Characters counted as matrix digits in obtenerSegmentosMatriz. Any other character acts as a
	 * segment delimiter.
	 */
	private final static String NROARRAY = "0123456789";

	/**
	 * 
	 * @param sucCta
	 *            Sucursal de la cuenta Contrato
	 * @param tipoCta
	 *            Tipo de cuenta Contrato
	 * @param numCta
	 *            Numero de cuenta Contrato
	 * @return Resultado de la operación
	 * @throws SQLException
	 *             Si se produce un error al consultar la base de datos.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public boolean existeCuentaEnBUP(String sucCta, String tipoCta, String numCta) throws SQLException {
		DB2ServerStatement statement = null;
		StringBuffer query = new StringBuffer("SELECT RCP_SUCURSAL FROM BUP.BU_FIRMANTES WHERE RCP_SUCURSAL = '" + escapar(sucCta)
				+ "' AND ");
		query.append(" RCP_TIPO_CTA = '" + escapar(tipoCta) + "' AND RCP_NUME_CTA = '" + escapar(numCta) + "'");
		// '000000' in the removal-date column means the signer has not been removed.
		query.append(" AND RCP_FECHA_BAJA_FIR = '000000' ");
		try {
			statement = new DB2ServerStatement(query.toString(), "DB2BUP");
			String[] mapKeys = { "sucursal" };
			String[] resultKeys = { "RCP_SUCURSAL" };
			List datos = statement.executeQueryToList(mapKeys, resultKeys);
			if (CollectionUtils.isEmpty(datos)) {
				// True as soon as at least one active signer row exists for the account. The
				// number of rows is not checked.
				return Boolean.FALSE;
			} else {
				return Boolean.TRUE;
			}
		} catch (SQLException e) {
			logger.error("Se produjo una SQLException en BupCommonQueriesDAO.existeCuentaContratosEnBUP: "
					+ e.getMessage(), e);
			throw e;
		} finally {
			statement.close();
		}
	}

	/**
	 * 
	 * @param tipoDoc
	 *            Tipo de documento de la persona
	 * @param nroDoc
	 *            Numero de documento de la persona
	 * @param provDoc
	 *            Emisor de documento de la persona
	 * @return Mapa con datos personales encontrados
	 * @throws SQLException
	 *             Si se produce un error al consultar la base de datos.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public Map obtenerDatosPersonalesEnBUP(String tipoDoc, String nroDoc, String provDoc) throws SQLException {
		DB2ServerStatement statement = null;
		// Document numbers are stored as 11 characters with leading zeros, so "12345678" is
		// queried as "00012345678". A longer value is left as it is.
		nroDoc = StringUtils.leftPad(nroDoc, 11, "0");
		StringBuffer query = new StringBuffer("select PER_APE,PER_NOMB,PER_CALL, PER_NRO,PER_PISO,PER_DEPT, ");
		query.append(" PER_LOCA,PER_POS,PER_PCIA,PER_FONO,PER_PAIS, PER_NINS, PER_DELEC");
		query.append(" from BUP.PERSONAS ");
		query.append(" where PER_TDOC1 = '" + escapar(tipoDoc) + "' and PER_DOC1 = '" + escapar(nroDoc) + "' and PER_CPRO ='" + escapar(provDoc)
				+ "'");
		try {
			statement = new DB2ServerStatement(query.toString(), "DB2BUP");
			String[] mapKeys = { "apellido", "nombre", "calle", "numero", "piso", "dpto", "localidad", "codigoPostal",
					"provincia", "telefono", "pais", "cuit", "sucursal" };
			String[] resultKeys = { "PER_APE", "PER_NOMB", "PER_CALL", "PER_NRO", "PER_PISO", "PER_DEPT", "PER_LOCA",
					"PER_POS", "PER_PCIA", "PER_FONO", "PER_PAIS", "PER_NINS", "PER_DELEC" };
			List datos = statement.executeQueryToList(mapKeys, resultKeys);
			// Returns null when the person is not found. If several rows match, only the first one
			// is returned.
			if (CollectionUtils.isEmpty(datos)) {
				return null;
			} else {
				return (Map) datos.get(0);
			}
		} catch (SQLException e) {
			logger.error("Se produjo una SQLException en BupCommonQueriesDAO.obtenerDatosPersonalesEnBUP: "
					+ e.getMessage(), e);
			throw e;
		} finally {
			statement.close();
		}
	}

	/**
	 * Método que obtiene los firmantes simples de la lista de cuentas recibida.
	 * 
	 * @param cuentas
	 *            - Lista de cuentas.
	 * @return Lista de firmantes simples obtenidos de las cuentas pasadas.
	 * @throws SQLException
	 *             Si se produce un error al consultar la base de datos.
	 */
	private List construirListaFirmantes(Set<Account> cuentas) throws SQLException {
		// Signers from all accounts are concatenated without removing duplicates. The same person
		// appears once per account, and obtenerFirmantes merges them after sorting.
		List firmantesCuenta = CollectionFactory.createList();
		List firmantesSinOrden = CollectionFactory.createList();
		Iterator cuentasIt = cuentas.iterator();
		while (cuentasIt.hasNext()) {
			firmantesCuenta = consultarFirmantes((Account) cuentasIt.next());
			firmantesSinOrden.addAll(firmantesCuenta);
		}
		List firmantes = CollectionFactory.createList();
		Iterator firmantesIt = firmantesSinOrden.iterator();
		while (firmantesIt.hasNext()) {
			Firmante firmante = new Firmante((Map) firmantesIt.next());
			firmantes.add(firmante);
		}
		return firmantes;
	}

	/**
	 * Método para consultar los firmantes de la cuenta expuesta por la clase de
	 * dominio.
	 * 
	 * @param cuenta
	 *            - Cuenta de la cual obtener los firmantes simples.
	 * @throws SQLException
	 *             Si se produce un error al consultar la base de datos.
	 * @return Lista de firmantes simples de la cuenta solicitada.
	 */

	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public List consultarFirmantes(Account cuenta) throws SQLException {
		DB2ServerStatement statement = null;
		List firmantesCuenta = CollectionFactory.createList();
		StringBuffer query = new StringBuffer(
				"SELECT RCP.RCP_TIPO_DOC as RCPTIPODOC, RCP.RCP_NUME_DOC as RCPNUMEDOC, "
						+ "RCP.RCP_PCIA_DOC as RCPPCIADOC, RCP.RCP_SUCURSAL as RCPSUC, RCP.RCP_TIPO_CTA as RCPTIPOCTA, "
						+ "RCP.RCP_NUME_CTA as RCPNUMECTA, RCP.RCP_FECHA_ALTA_FIR "
						+ "AS RCPFECHAALTA, PER.PER_APE AS PERAPEFIR, PER.PER_NOMB AS PERNOMBREFIR FROM BUP.BU_FIRMANTES AS RCP"
						+ " INNER JOIN BUP.PERSONAS AS PER ON RCP.RCP_TIPO_DOC = PER.PER_TDOC1 AND"
						+ " RCP.RCP_NUME_DOC = PER.PER_DOC1 AND RCP.RCP_PCIA_DOC = PER.PER_CPRO WHERE"
						+ " RCP.RCP_SUCURSAL = '" + escapar(cuenta.getSucursal()) + "' " + "AND RCP.RCP_TIPO_CTA = '"
						+ "000" + escapar(cuenta.getType()) + "' "
						+ "AND RCP.RCP_NUME_CTA = '" + escapar(cuenta.getNumber()) + "' "
						+ "AND RCP.RCP_FECHA_BAJA_FIR = '000000' " + "AND RCP.RCP_TIPO_DOC < '"
						+ PKConstants.LIMITE_INFERIOR_TIPO_DOCUMENTO_EMPRESA + "'");
		logger.debug("Consulta FIRMANTES: " + query.toString());
		// As in the other queries, the statement is closed in a finally block.
		try {
			statement = new DB2ServerStatement(query.toString(), "DB2BUP");
			String[] mapKeys = { "tipo_doc", "nume_doc", "pcia_doc", "suc_cta", "tipo_cta", "nro_cta", "fecha_alta",
					"ape_fir", "nombre_fir" };
			String[] resultKeys = { "RCPTIPODOC", "RCPNUMEDOC", "RCPPCIADOC", "RCPSUC", "RCPTIPOCTA", "RCPNUMECTA",
					"RCPFECHAALTA", "PERAPEFIR", "PERNOMBREFIR" };
			firmantesCuenta = statement.executeQueryToList(mapKeys, resultKeys);
		} finally {
			if (statement != null)
				statement.close();
		}
		return firmantesCuenta;

	}

	/**
	 * Método para obtener la lista completa de firmantes de un grupo de cuentas.
	 * 
	 * @param cuentas
	 *            - Set de cuentas
	 * @return Lista de Firmantes de las cuentas
	 * @throws SQLException
	 *             Si se produce un error al consultar la base de datos.
	 * @throws CloneNotSupportedException
	 *             Si el objeto no implementa la interfaz cloneable.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public List<Firmante> obtenerFirmantes(Set<Account> cuentas) throws SQLException, CloneNotSupportedException {
		BupUtils bupUtils = new BupUtils();
		Firmante firmanteNuevo = null;
		Firmante firmanteActual = null;
		List<Firmante> firmantes = new ArrayList<Firmante>();
		// Grouping below depends on this order. Only consecutive signers with compareTo == 0 are
		// merged, so equal signers that are not adjacent would produce separate entries.
		List firmantesOrdenados = bupUtils.ordenarListaFirmantes(construirListaFirmantes(cuentas));
		// Sentinel for the first pass. While its tipoDoc is empty, nothing is added, which keeps
		// the not-yet-built firmanteNuevo out of the result.
		Firmante firmanteAnterior = new Firmante();
		Iterator firmanteIt = firmantesOrdenados.iterator();
		while (firmanteIt.hasNext()) {
			firmanteActual = (Firmante) firmanteIt.next();
			// A new signer starts here. The group built so far is added and a clone becomes the
			// accumulator for the accounts of this signer.
			if (firmanteActual.compareTo(firmanteAnterior) != 0) {
				if (!firmanteAnterior.tipoDoc.equals(""))
					firmantes.add(firmanteNuevo);
				// A clone is used so that adding accounts to firmanteNuevo does not change the
				// element held in the sorted list.
				firmanteNuevo = (Firmante) firmanteActual.clone();
				firmanteNuevo.addCuenta(cuentas, firmanteActual);
			} else {
				firmanteNuevo.addCuenta(cuentas, firmanteActual);
			}
			// Also cloned, so later comparisons use a snapshot of the previous signer rather than
			// the object that is still being accumulated.
			firmanteAnterior = (Firmante) firmanteActual.clone();
		}

		// The last group is only added after the loop ends. The check avoids adding it twice if it
		// is already present.
		if (firmanteNuevo != null && !(BupUtils.listaFirmantesTieneFirmante(firmantes, firmanteNuevo)))
			firmantes.add(firmanteNuevo);

		return firmantes;
	}

	/**
	 * Método para consultar los firmantes de la cuenta cuya forma de operar
	 * esta incluida en el grupo indicado.
	 * 
	 * @param cuenta
	 *            - Cuenta de la cual obtener los firmantes simples.
	 * @param grupo
	 *            - Formas de operar aceptadas, separadas por coma.
	 * @throws SQLException
	 *             Si se produce un error al consultar la base de datos.
	 * @return Lista de firmantes simples de la cuenta solicitada.
	 */

	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public List<Map<String, String>> obtenerFirmantes(Account cuenta, String grupo) throws SQLException {
		DB2ServerStatement statement = null;
		StringBuffer query = new StringBuffer(
				"SELECT RCP.RCP_TIPO_DOC as RCPTIPODOC, RCP.RCP_NUME_DOC as RCPNUMEDOC, "
						+ "RCP.RCP_PCIA_DOC as RCPPCIADOC, RCP.RCP_FOPER_FIR as FOPER FROM BUP.BU_FIRMANTES AS RCP"
						+ " INNER JOIN BUP.PERSONAS AS PER ON RCP.RCP_TIPO_DOC = PER.PER_TDOC1 AND"
						+ " RCP.RCP_NUME_DOC = PER.PER_DOC1 AND RCP.RCP_PCIA_DOC = PER.PER_CPRO WHERE"
						+ " RCP.RCP_SUCURSAL = '" + escapar(cuenta.getSucursal()) + "' " + "AND RCP.RCP_TIPO_CTA = '"
						+ "000" + escapar(cuenta.getType()) + "' "
						+ "AND RCP.RCP_NUME_CTA = '" + escapar(cuenta.getNumber()) + "' "
						+ "AND RCP.RCP_FECHA_BAJA_FIR = '000000' " + "AND RCP.RCP_TIPO_DOC < '"
						+ PKConstants.LIMITE_INFERIOR_TIPO_DOCUMENTO_EMPRESA + "' " + "AND RCP.RCP_FOPER_FIR IN ("
						+ listaValores(grupo) + ")");
		logger.debug("Consulta FIRMANTES: " + query.toString());
		try {
			statement = new DB2ServerStatement(query.toString(), "DB2BUP");
			String[] mapKeys = { "tipo_doc", "nume_doc", "pcia_doc", "foper" };
			String[] resultKeys = { "RCPTIPODOC", "RCPNUMEDOC", "RCPPCIADOC", "FOPER" };
			List<Map<String, String>> firmantesCuenta = statement.executeQueryToList(mapKeys, resultKeys);
			return firmantesCuenta;
		} finally {
			if (statement != null)
				statement.close();
		}
	}

	/**
	 * 
	 * @param tipoDoc
	 *            Tipo de documento de la persona
	 * @param nroDoc
	 *            Numero de documento de la persona
	 * @param provDoc
	 *            Emisor de documento de la persona
	 * @return Lista de maps en donde cada map contiene los campos d eun registro
	 *         de tarjetas CABAL de una persona
	 * @throws SQLException
	 *             Si se produce un error al consultar la base de datos.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public List obtenerTarjetasCabal(String tipoDoc, String nroDoc, String provDoc) throws SQLException {
		DB2ServerStatement statement = null;
		nroDoc = StringUtils.leftPad(nroDoc, 11, "0");
		StringBuffer query = new StringBuffer("select TCABAL_BANCO as BANCO, TCABAL_SUCURSAL as SUCUR,");
		query.append(" TCABAL_NRO_CTA as NROCTA ");
		query.append(" from BUP.TARJETAS_CABAL ");
		query.append(" where TCABAL_TIPO_DOC = '" + escapar(tipoDoc) + "'");
		query.append(" and TCABAL_NRO_DOC = '" + escapar(nroDoc) + "'");
		query.append(" and TCABAL_PROV_DOC = '" + escapar(provDoc) + "' ");

		logger.debug("Consulta tarjetas Cabal: " + query.toString());
		try {
			statement = new DB2ServerStatement(query.toString(), "DB2BUP");
			String[] mapKeys = { "banco", "sucursal", "nroCuenta" };
			String[] resultKeys = { "BANCO", "SUCUR", "NROCTA" };
			return statement.executeQueryToList(mapKeys, resultKeys);
		} catch (SQLException e) {
			logger
					.error(
							"Se produjo una SQLException en BupCommonQueriesDAO.obtenerTarjetasCabal(): "
									+ e.getMessage(), e);
			throw e;
		} finally {
			statement.close();
		}
	}

	/**
	 * @param tipoDoc
	 *            Tipo de documento de la persona
	 * @param nroDoc
	 *            Numero de documento de la persona
	 * @param emisor
	 *            Emisor de documento de la persona
	 * @return Lista de maps en donde cada map contiene los campos de un registro
	 *         de cuentas de una persona
	 * @throws SQLException
	 *             Si se produce un error al consultar la base de datos.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public List obtenerCuentasPersona(String tipoDoc, String nroDoc, String emisor) throws SQLException {
		DB2ServerStatement statement = null;
		nroDoc = StringUtils.leftPad(nroDoc.toString(), 11, "0");
		StringBuffer query = new StringBuffer("select cta.CTA_SUCURSAL as SUCUR, cta.CTA_TIPO_CTA as TIPOCTA,");
		query.append(" cta.CTA_NUME_CTA as NROCTA, cp.RCP_FOPER_FIR as FOPER, ");
		query.append(" cta.CTA_FORMA_OPERA as CTAFOPER");
		query.append(" from BUP.BU_FIRMANTES cp, BUP.BU_CUENTAS cta ");
		query.append(" where cp.RCP_TIPO_DOC = '" + escapar(tipoDoc) + "'");
		query.append(" and cp.RCP_NUME_DOC = '" + escapar(nroDoc) + "'");
		query.append(" and cp.RCP_PCIA_DOC = '" + escapar(emisor) + "' ");
		// Only these three account types are returned. The codes are 4 characters, matching the
		// padding used in validarCuenta.
		query.append(" and cta.CTA_TIPO_CTA in ('0000','0001','0005') ");
		query.append(" and cp.RCP_SUCURSAL = cta.CTA_SUCURSAL");
		query.append(" and cp.RCP_TIPO_CTA = cta.CTA_TIPO_CTA ");
		query.append(" and cp.RCP_NUME_CTA = cta.CTA_NUME_CTA ");

		// This is a textual comparison against the company document-type limit, so both values
		// need the same width, for example "09" against "10". Types below the limit, meaning
		// individuals, only get accounts with no signer numbered '00'. Other types only get
		// accounts where this person is signer '00'.
		if (tipoDoc.compareTo(PKConstants.LIMITE_INFERIOR_TIPO_DOCUMENTO_EMPRESA.toString()) < 0) {
			query.append(" and not exists (select CUENTA.RCP_NUME_CTA FROM BUP.BU_FIRMANTES AS CUENTA ");
			query.append(" where CUENTA.RCP_SUCURSAL = cp.RCP_SUCURSAL ");
			query.append(" and CUENTA.RCP_TIPO_CTA = cp.RCP_TIPO_CTA ");
			query.append(" and CUENTA.RCP_NUME_CTA = cp.RCP_NUME_CTA ");
			query.append(" and CUENTA.RCP_NRO_FIRM = '00')");
		} else {
			query.append(" and cp.RCP_NRO_FIRM = '00' ");
		}

		logger.debug("Consulta cuentas: " + query.toString());
		try {
			statement = new DB2ServerStatement(query.toString(), "DB2BUP");
			String[] mapKeys = { "sucursal", "tipoCuenta", "nroCuenta", "formaOperar", "ctafoper" };
			String[] resultKeys = { "SUCUR", "TIPOCTA", "NROCTA", "FOPER", "CTAFOPER" };
			return statement.executeQueryToList(mapKeys, resultKeys);
		} catch (SQLException e) {
			logger.error("Se produjo una SQLException en BupCommonQueriesDAO.obtenerCuentasAdherente(): "
					+ e.getMessage(), e);
			throw e;
		} finally {
			statement.close();
		}
	}

	/**
	 * 
	 * @param tipoDoc
	 *            Tipo de documento de la persona
	 * @param nroDoc
	 *            Numero de documento de la persona
	 * @param provDoc
	 *            Emisor de documento de la persona
	 * @return Lista de maps en donde cada map contiene los campos de un registro
	 *         de cuentas de una persona
	 * @throws SQLException
	 *             Si se produce un error al consultar la base de datos.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public List obtenerCuentasPersonaFisica(String tipoDoc, String nroDoc, String provDoc) throws SQLException {
		DB2ServerStatement statement = null;
		nroDoc = StringUtils.leftPad(nroDoc, 11, "0");
		StringBuffer query = new StringBuffer("select cta.CTA_SUCURSAL as SUCUR, cta.CTA_TIPO_CTA as TIPOCTA,");
		query.append(" cta.CTA_NUME_CTA as NROCTA, cp.RCP_FOPER_FIR as FOPER, cta.CTA_MISC19 as CTA_EMPLEADO");
		query.append(" from BUP.BU_FIRMANTES cp, BUP.BU_CUENTAS cta ");
		query.append(" where cp.RCP_TIPO_DOC = '" + escapar(tipoDoc) + "'");
		query.append(" and cp.RCP_NUME_DOC = '" + escapar(nroDoc) + "'");
		query.append(" and cp.RCP_PCIA_DOC = '" + escapar(provDoc) + "' ");
		query.append(" and cta.CTA_TIPO_CTA in ('0000','0001','0005') ");
		query.append(" and cp.RCP_SUCURSAL = cta.CTA_SUCURSAL");
		query.append(" and  cp.RCP_TIPO_CTA = cta.CTA_TIPO_CTA ");
		query.append(" and cp.RCP_NUME_CTA = cta.CTA_NUME_CTA ");
		// Unlike obtenerCuentasPersona, this query also requires the signer and the account to be
		// active (baja '000000') and the operating form to be '00' or '01'.
		query.append(" and (cp.RCP_FOPER_FIR = '00' or cp.RCP_FOPER_FIR = '01') ");
		query.append(" and cta.CTA_FECHA_BAJA_CTA = '000000' ");
		query.append(" and cp.RCP_FECHA_BAJA_FIR = '000000' ");
		// Excludes any account that has a signer numbered '00', whoever that signer is.
		query.append(" and not exists ");
		query.append(" (select 1 from BUP.BU_FIRMANTES cpaux ");
		query.append(" where cpaux.RCP_SUCURSAL = cp.RCP_SUCURSAL ");
		query.append(" and cpaux.RCP_TIPO_CTA = cp.RCP_TIPO_CTA ");
		query.append(" and cpaux.RCP_NUME_CTA = cp.RCP_NUME_CTA ");
		query.append(" and cpaux.RCP_NRO_FIRM = '00') ");

		logger.debug("Consulta cuentas: " + query.toString());
		try {
			statement = new DB2ServerStatement(query.toString(), "DB2BUP");
			String[] mapKeys = { "sucursal", "tipoCuenta", "nroCuenta", "formaOperar", "cta_misc19" };
			String[] resultKeys = { "SUCUR", "TIPOCTA", "NROCTA", "FOPER", "CTA_EMPLEADO" };
			return statement.executeQueryToList(mapKeys, resultKeys);
		} catch (SQLException e) {
			logger
					.error(
							"Se produjo una SQLException en BupCommonQueriesDAO.obtenerTarjetasCabal(): "
									+ e.getMessage(), e);
			throw e;
		} finally {
			statement.close();
		}
	}

	/**
	 * 
	 * @param tipoDoc
	 *            Tipo de documento de la persona
	 * @param nroDoc
	 *            Numero de documento de la persona
	 * @param provDoc
	 *            Emisor de documento de la persona
	 * @return String Mail de la persona
	 * @throws SQLException
	 *             Si se produce un error al consultar la base de datos.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public String obtenerEMailPersona(String tipoDoc, String nroDoc, String provDoc) throws SQLException {
		DB2ServerStatement statement = null;
		nroDoc = StringUtils.leftPad(nroDoc.toString(), 11, "0");
		StringBuffer query = new StringBuffer("select MAILS_MAIL ");
		query.append(" from BUP.MAILS ");
		query.append(" where MAILS_TIPO_DOC = '" + escapar(tipoDoc) + "' and MAILS_NRO_DOC = '" + escapar(nroDoc)
				+ "' and MAILS_PROV_DOC ='" + escapar(provDoc) + "'");
		try {
			statement = new DB2ServerStatement(query.toString(), "DB2BUP");
			String[] mapKeys = { "mail" };
			String[] resultKeys = { "MAILS_MAIL" };
			List datos = statement.executeQueryToList(mapKeys, resultKeys);
			// Returns an empty string, never null, both when there is no row and when the stored
			// mail is null.
			if (CollectionUtils.isEmpty(datos)) {
				return "";
			} else {
				Map map = (Map) datos.get(0);
				String mail = (map.get("mail") != null) ? (String) map.get("mail") : "";
				return mail;
			}
		} catch (SQLException e) {
			logger.error("Se produjo una SQLException en BupCommonQueriesDAO.obtenerEMailPersona(): " + e.getMessage(),
					e);
			throw e;
		} finally {
			statement.close();
		}
	}

	/**
	 * 
	 * @param tipoDoc
	 *            Tipo de documento de la persona
	 * @param nroDoc
	 *            Numero de documento de la persona
	 * @param emisor
	 *            Emisor de documento de la persona
	 * @return String Estado de la persona
	 * @throws ProgramException
	 *             Si se produce un error al consultar la base de datos.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public String obtenerEstadoHabilitacionPersona(String tipoDoc, String nroDoc, String emisor) throws ProgramException {
		String estado = "";
		DB2ServerStatement statement = null;
		nroDoc = StringUtils.leftPad(nroDoc.toString(), 11, "0");
		StringBuffer query = new StringBuffer("select PER.PER_EST from BUP.PERSONAS as PER");
		query.append(" where PER.PER_TDOC1 = '" + escapar(tipoDoc) + "'");
		query.append(" and PER.PER_DOC1 = '" + escapar(nroDoc) + "'");
		query.append(" and PER.PER_CPRO = '" + escapar(emisor) + "' ");

		logger.debug("Consulta estado habilitacion del firmante: " + query.toString());
		try {
			statement = new DB2ServerStatement(query.toString(), "DB2BUP");
			String[] mapKeys = { "estado" };
			String[] resultKeys = { "PER_EST" };
			List resultado = statement.executeQueryToList(mapKeys, resultKeys);
			// With no matching row the state stays empty. A null PER_EST would fail in toString.
			if (resultado != null && !resultado.isEmpty()) {
				estado = ((Map) resultado.get(0)).get("estado").toString();
			}
		} catch (SQLException e) {
			logger.error("Se produjo una SQLException en BupCommonQueriesDAO.obtenerCuentasAdherente(): "
					+ e.getMessage(), e);
			// The SQLException is rethrown as a ProgramException that carries only the message,
			// not the cause.
			throw ExceptionFactory.createProgramException(e.getMessage());
		} finally {
			statement.close();
		}
		return estado;
	}

	/**
	 * 
	 * @param tipo
	 *            Tipo de cta contrato
	 * @param sucursal
	 *            Sucursal cta contrato
	 * @param numero
	 *            Numero cta contrato
	 * @return true si la forma de operar de la cuenta es 00, 90, 01 o 91
	 * @throws SQLException
	 *             Si se produce un error al consultar la base de datos.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public boolean validarCuenta(String tipo, String sucursal, String numero) throws SQLException {
		DB2ServerStatement statement = null;
		String opera = "";
		// The pads give a 4-character type, a 3-character branch and a 7-character number. For
		// example, ("1", "5", "123") is queried as '0001', '005', '0000123'.
		tipo = StringUtils.leftPad(tipo, 4, "0");
		sucursal = StringUtils.leftPad(sucursal, 3, "0");
		numero = StringUtils.leftPad(numero, 7, "0");
		StringBuffer query = new StringBuffer("select CTAS.CTA_FORMA_OPERA from BUP.BU_CUENTAS as CTAS");
		query.append(" where CTAS.CTA_TIPO_CTA = '" + escapar(tipo) + "'");
		query.append(" and CTAS.CTA_SUCURSAL = '" + escapar(sucursal) + "'");
		query.append(" and CTAS.CTA_NUME_CTA = '" + escapar(numero) + "' ");

		logger.debug("Validando forma de operar de la cuenta: " + query.toString());
		try {
			statement = new DB2ServerStatement(query.toString(), "DB2BUP");
			String[] mapKeys = { "opera" };
			String[] resultKeys = { "CTA_FORMA_OPERA" };
			List resultado = statement.executeQueryToList(mapKeys, resultKeys);
			if (resultado != null && !resultado.isEmpty()) {
				opera = ((Map) resultado.get(0)).get("opera").toString();
			}
			// A missing account leaves opera empty, so the result is false. Only operating forms
			// 00, 90, 01 and 91 are accepted.
			return ((opera.equals("00")) || (opera.equals("90")) || (opera.equals("01")) || (opera.equals("91")));
		} catch (SQLException e) {
			logger.error("Se produjo una SQLException en BupCommonQueriesDAO.validarCuenta(): " + e.getMessage(), e);
			throw e;
		} finally {
			statement.close();
		}
	}

	/**
	 * Verifica que cada firmante este vigente y habilitado en la cuenta indicada.
	 * 
	 * @param firmantes
	 *            Lista de ClaveBupDTO
	 * @param tipo
	 *            Tipo de cta contrato
	 * @param sucursal
	 *            Sucursal cta contrato
	 * @param numero
	 *            Numero cta contrato
	 * @return false si algun firmante esta dado de baja o no habilitado
	 * @throws Exception
	 *             Si un firmante no existe en la cuenta o falla la consulta.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public Boolean validarFirmantes(List firmantes, String tipo, String sucursal, String numero) throws Exception {
		DB2ServerStatement statement = null;
		Boolean result = true;
		String baja = "";
		String estado = "";
		// An empty signer list returns true without running any query.
		Iterator list = firmantes.iterator();
		while (list.hasNext()) {
			ClaveBupDTO firmante = (ClaveBupDTO) list.next();
			String tipoDoc = StringUtils.leftPad(firmante.getTipoDoc(), 2, "0");
			String nroDoc = StringUtils.leftPad(firmante.getNumeroDoc(), 11, "0");
			String emisor = StringUtils.leftPad(firmante.getCodProvincia(), 2, "0");
			// The padding is repeated on every iteration. It has no effect after the first pass
			// because the values already have the target width.
			tipo = StringUtils.leftPad(tipo, 4, "0");
			sucursal = StringUtils.leftPad(sucursal, 3, "0");
			numero = StringUtils.leftPad(numero, 7, "0");
			StringBuffer query = new StringBuffer("select FIR.RCP_FECHA_BAJA_FIR, FIR.RCP_ESTADO_FIR from BUP.BU_FIRMANTES as FIR");
			query.append(" where FIR.RCP_NUME_DOC = '" + escapar(nroDoc) + "'");
			query.append(" and FIR.RCP_TIPO_DOC = '" + escapar(tipoDoc) + "'");
			query.append(" and FIR.RCP_PCIA_DOC = '" + escapar(emisor) + "' ");
			query.append(" and FIR.RCP_TIPO_CTA = '" + escapar(tipo) + "' ");
			query.append(" and FIR.RCP_SUCURSAL = '" + escapar(sucursal) + "' ");
			query.append(" and FIR.RCP_NUME_CTA = '" + escapar(numero) + "' ");

			logger.debug("Validando firmante en bup: " + query.toString());
			try {
				statement = new DB2ServerStatement(query.toString(), "DB2BUP");
				String[] mapKeys = { "baja", "estado" };
				String[] resultKeys = { "RCP_FECHA_BAJA_FIR", "RCP_ESTADO_FIR" };
				List resultado = statement.executeQueryToList(mapKeys, resultKeys);
				if (resultado != null && !resultado.isEmpty()) {
					baja = ((Map) resultado.get(0)).get("baja").toString();
					estado = ((Map) resultado.get(0)).get("estado").toString();
					// The first signer who has been removed or whose state is not '00' ends the
					// check with false, and the remaining signers are not queried.
					if (!(baja.equals("000000") && estado.equals("00")))
						return false;
				} else {
					// A signer with no row for this account is reported by throwing this message
					// key, not by returning false. The catch below logs it and rethrows it.
					throw new Exception("error.adhesion.debito.automatico.cuenta.firma.conjunta");
				}
			} catch (Exception e) {
				result = false;
				logger.error("Se produjo una SQLException en BupCommonQueriesDAO.validarFirmantes(): " + e.getMessage(), e);
				throw e;
			} finally {
				statement.close();
			}
		}
		return result;
	}

	/**
	 * Obtener la matriz de firmantes de una cuenta a partir del numero de la misma.
	 * 
	 * @param sucCta
	 *            Sucursal de la cta contrato
	 * @param tipoCta
	 *            Tipo de cta contrato
	 * @param numCta
	 *            Número de cta contrato
	 * @return Matriz de esquemas de firma de la cuenta.
	 * @throws ProgramException
	 *             Si se produjo una falla al intentar recuperar datos.
	 * @throws OperationException
	 *             Si no se obtuvieron resultados al consultar la base de datos.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public String obtenerMatrizEsquemasFirmaCuenta(String sucCta, String tipoCta, String numCta)
			throws ProgramException, OperationException {
		List stmtList = CollectionFactory.createList();
		// The account number must have at least 7 characters. The first 6 give NCUENTA and the 7th
		// gives CONTROL, so "0123456" queries NCUENTA 12345 and CONTROL 6. Integer parsing drops
		// leading zeros and throws NumberFormatException on non-digits.
		StringBuffer query = new StringBuffer("Select MATRIZ from CUENTA where NFILIAL = "
				+ new Integer(sucCta).intValue() + " and TCUENTA = " + new Integer(tipoCta).intValue()
				+ " and NCUENTA = " + new Integer(numCta.substring(0, 6)).intValue() + " and CONTROL = "
				+ new Integer(numCta.substring(6, 7)).intValue()
				+ " and (VHASTA = '0000-00-00' or VHASTA > '"
				+ DateUtils.getDateTimeFormat(DateUtils.getToday(), DateUtils.DATE_FORMAT_DASH_INVERSE) + "')");
		SQLServerStatement statement = null;
		try {
			// The signatures database is SQL Server. The BUP queries above go to DB2 through the
			// DB2BUP source.
			statement = new SQLServerStatement(query.toString(), "FIRMASDB");
			String[] mapKeys = { "matriz" };
			String[] resultKeys = { "MATRIZ" };
			stmtList = statement.executeQueryToList(mapKeys, resultKeys);
			// The OperationException is not a SQLException, so it passes through the catch below
			// unchanged to the caller.
			if (stmtList.isEmpty())
				throw ExceptionFactory
						.createOperationException("Inconsistencia de datos: No existe la cuenta en la base de firmas");
		} catch (SQLException e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createProgramException(
					"Se produjo una falla al intentar recuperar la matriz de la cuenta consultada: " + sucCta + "-"
							+ tipoCta + "-" + numCta + " en " + "LocalTxDSEJB.obtenerMatrizEsquemasFirmaCuenta", e);
		} finally {
			if (statement != null)
				statement.close();
		}
		// Only the first matching row is used if several are valid.
		return (String) ((Map) stmtList.get(0)).get("matriz");
	}

	/**
	 * Verifica si una cuenta existe en la base de firmas, buscando el numero, la sucursal y el tipo de la misma.
	 * 
	 * @param sucCta
	 *            Sucursal de la cta contrato
	 * @param tipoCta
	 *            Tipo de cta contrato
	 * @param nroCta
	 *            Numero de cta contrato
	 * @return Resultado de la operacion.
	 * @throws ProgramException
	 *             Si se produjo una falla al intentar recuperar datos.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public boolean existeCuentaBaseFirmas(String sucCta, String tipoCta, String nroCta) throws ProgramException {
		List stmtList = CollectionFactory.createList();
		// Same key split and validity window as obtenerMatrizEsquemasFirmaCuenta. Both must change
		// together, or an account can exist here and still have no matrix there.
		StringBuffer query = new StringBuffer("Select NCUENTA from CUENTA where NFILIAL = "
				+ new Integer(sucCta).intValue() + " and TCUENTA = " + new Integer(tipoCta).intValue()
				+ " and NCUENTA = " + new Integer(nroCta.substring(0, 6)).intValue() + " and CONTROL = "
				+ new Integer(nroCta.substring(6, 7)).intValue()
				+ " and (VHASTA = '0000-00-00' or VHASTA > '"
				+ DateUtils.getDateTimeFormat(DateUtils.getToday(), DateUtils.DATE_FORMAT_DASH_INVERSE) + "')");
		SQLServerStatement statement = null;
		try {
			statement = new SQLServerStatement(query.toString(), "FIRMASDB");
			String[] mapKeys = { "ncuenta" };
			String[] resultKeys = { "NCUENTA" };
			stmtList = statement.executeQueryToList(mapKeys, resultKeys);
			if (stmtList.isEmpty())
				return false;
		} catch (SQLException e) {
			logger.error(e.getMessage(), e);
			throw ExceptionFactory.createProgramException(
					"Se produjo una falla al consultar si existe una cuenta en la base de firmas - cuenta : " + sucCta
							+ "-" + tipoCta + "-" + nroCta + " en "
							+ "LocalTxDSEJB.existeCuentaBaseFirmas", e);
		} finally {
			if (statement != null)
				statement.close();
		}
		return true;
	}

	/**
	 * Obtener los segmentos de 7 digitos de la matriz de firmantes de una cuenta.
	 * 
	 * @param sucCta
	 *            Sucursal de la cta contrato
	 * @param tipoCta
	 *            Tipo de cta contrato
	 * @param nroCta
	 *            Número de cta contrato
	 * @return Lista de segmentos de la matriz de esquemas de firma de la cuenta.
	 * @throws ProgramException
	 *             Si se produjo una falla al intentar recuperar datos.
	 * @throws OperationException
	 *             Si no se obtuvieron resultados al consultar la base de datos.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public List obtenerSegmentosMatriz(String sucCta, String tipoCta, String nroCta) throws ProgramException,
			OperationException {
		String matriz = obtenerMatrizEsquemasFirmaCuenta(sucCta, tipoCta, nroCta);
		List segmentos = CollectionFactory.createList();
		String segmento = "";
		int iCantNros = 0;
		// iteramos por toda la matriz segmentando cada grupo de firmantes
		// (utilizando el DELIMITADOR)
		char[] cMatriz = matriz.toCharArray();
		// Only runs of exactly 7 digits that are closed by a delimiter become segments. For
		// "1234567;12;7654321;" the result is ["1234567", "7654321"]. The "12" run is dropped, and
		// a final run with no delimiter after it is never added.
		for (int i = 0; i < matriz.length(); i++) {
			// si es un numero del 0 al 9 lo incluye, por el contrario
			// el digito corresponde al DELIMITADOR
			if (NROARRAY.indexOf(cMatriz[i]) != -1) {
				segmento += cMatriz[i];
				iCantNros++;
			} else {
				// Si encontro el DELIMITADOR, debe evaluar si ya tiene
				// los 7 digitos en la cadena, cantidad de digitos que
				// corresponde a la cuenta.
				if (iCantNros == 7)
					segmentos.add(segmento);
				// despues de agregar a un segmento o no, debe limpiar
				// la cadena etc.
				segmento = "";
				iCantNros = 0;
			}
		}
		return segmentos;
	}

	/**
	 * Escapa un valor para incluirlo dentro de un literal de texto SQL.
	 */
	private static String escapar(Object valor) {
		// Doubles single quotes so the value can sit inside a quoted SQL literal. The value passes
		// through String.valueOf, so a null becomes the text "null".
		return StringEscapeUtils.escapeSql(String.valueOf(valor));
	}

	/**
	 * Arma la lista de valores de una clausula IN a partir de valores separados por coma.
	 */
	private static String listaValores(String grupo) {
		// StringUtils.split ignores empty tokens, so "00,,01" gives two values.
		String[] valores = StringUtils.split(grupo, ',');
		if (valores == null) {
			// A null group ends here and is returned as the text "null".
			return String.valueOf(grupo);
		}
		StringBuffer lista = new StringBuffer();
		for (int i = 0; i < valores.length; i++) {
			String valor = valores[i].trim();
			if (i > 0) {
				lista.append(",");
			}
			// Values already wrapped in single quotes keep their quotes, and only the inner text
			// is escaped.
			if (valor.length() > 1 && valor.startsWith("'") && valor.endsWith("'")) {
				lista.append("'").append(escapar(valor.substring(1, valor.length() - 1))).append("'");
			} else if (StringUtils.isNumeric(valor)) {
				lista.append(valor);
			} else {
				// Any other value is escaped and quoted as a text literal.
				lista.append("'").append(escapar(valor)).append("'");
			}
		}
		return lista.toString();
	}

}
