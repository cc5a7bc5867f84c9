/*
 * Looks up merchants by tax number, one merchant's details and linked accounts, its credited
 * settlements over a date range, and one settlement's detail, each through a DB2 stored procedure
 * called with DB2ServerStatement. Every public method first records its arguments in a
 * TransactionLogEvent from the logger service and saves it with the entity manager, so the record
 * exists even when parsing later fails. Each then builds the call, sets inputs, registers outputs,
 * runs executeQueryToList to map result columns to map keys, reads OUT parameters, and closes the
 * statement in finally. Rows are then reshaped for display: account numbers formatted, dates
 * turned to dd/MM/yyyy, and codes translated to Spanish labels by private helpers. The two list
 * methods log and swallow exceptions, while the two detail methods log and rethrow them.
 */
package coop.bancocredicoop.banca.service.ejb.liquidacion.impl;

import com.dorberio.app.utilities.DB2ServerStatement;
import com.dorberio.cbank.domain.bank.AccountTypeEquivalence;
import com.dorberio.cbank.domain.product.cuentas.Product;
import com.dorberio.cbank.services.logger.TransactionLogEvent;
import com.dorberio.cbank.web.utils.AccountUtils;

import coop.bancocredicoop.banca.service.ejb.product.impl.AccountServiceLocal;
import coop.bancocredicoop.banca.service.ejb.utilities.impl.LoggerServiceLocal;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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
 * Stateless session bean exposed through both a remote and a local interface under fixed JNDI
 * names, with transactions managed by the container.
 */
@Stateless
@Remote(LiquidacionService.class)
@Local(LiquidacionServiceLocal.class)
@RemoteBinding(jndiBinding = "LiquidacionServiceEJB/remote")
@LocalBinding(jndiBinding = "LiquidacionServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class LiquidacionServiceEJB implements LiquidacionService, LiquidacionServiceLocal {

	/**
	 * Prefix put on every log line written by this class.
	 */
	private static String LOG_HEAD = "bcclbiservices - ";

	static Logger logger = Logger.getLogger(LiquidacionServiceEJB.class);

	/**
	 * Supplies the TransactionLogEvent each public method fills with its arguments.
	 */
	@EJB
	private LoggerServiceLocal loggerEJB;

	/**
	 * Used only to turn an account type code into an AccountTypeEquivalence whose description
	 * prefixes formatted account numbers.
	 */
	@EJB
	private AccountServiceLocal accountEJB;

	/**
	 * Handed to event.save so each call's log event is persisted.
	 */
	@PersistenceContext(unitName = "A0")
	EntityManager manager;

	public LiquidacionServiceEJB() {

	}

	/**
	 * Returns the merchants for a tax number as maps keyed comercioMarcaId, comercioMarcaNombre,
	 * comercioId and comercioNombreLegal, the last one prefixed by the padded id.
	 */
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public List getComerciosHabilitadosByCuit(String adherentCuit,
			Map loggerMap) throws Exception {
		// The event is saved before any parsing, so a call with a bad argument still leaves a log
		// record.
		TransactionLogEvent event = this.loggerEJB
				.getTransactionLogEvent(loggerMap);
		event.log("cuit", adherentCuit);
		event.save(this.manager);
		List result = null;

		String storedProcedureName;
		DB2ServerStatement sttmt = null;

		short errorCode = 0;
		String errorLabel = "";
		String message = "";

		try {
			// This string only feeds log messages; the call text is written out literally in the
			// next statement.
			storedProcedureName = "SP_BI_COM_COMERCIOSXCUIT (?, ? , ?)";
			sttmt = new DB2ServerStatement("{call "
					+ "SP_BI_COM_COMERCIOSXCUIT(?,?, ?)" + "}");
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			// A non-numeric tax number throws NumberFormatException here, which the catch below
			// logs, and the method then returns null.
			double cuit = Double.parseDouble(adherentCuit);
			// Parameters 2 and 3 are registered as outputs and also given initial values before
			// the call.
			sttmt.registerOutParameter(2, Types.SMALLINT);
			sttmt.registerOutParameter(3, Types.VARCHAR);

			sttmt.setDouble(1, cuit);
			sttmt.setShort(2, errorCode);
			sttmt.setString(3, errorLabel);

			// Each entry in mapKeys is paired by position with the result column name at the same
			// index in resultKeys.
			String[] mapKeys = { "comercioMarcaId", "comercioMarcaNombre",
					"comercioId", "comercioNombreLegal", };
			String[] resultKeys = { "marca", "desmarca", "nrocomer", "nomcomer" };

			message = "Executing Stored Procedure \"" + storedProcedureName
					+ "\"";
			result = sttmt.executeQueryToList(mapKeys, resultKeys);
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");
			
			// Runs only after the query succeeded, so any returned list has the id prefix on every
			// row.
			result = 	formatComercio(result);

			message = "getting OUT parameters of " + storedProcedureName;
			// The procedure's error code and label are read after the rows are consumed and are
			// kept only in locals.
			errorCode = sttmt.getShort(2);
			errorLabel = sttmt.getString(3);
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

		} catch (Exception ex) {
			logger
					.error(LOG_HEAD
							+ "Excetion rise on LiquidacionServiceEJB.getComerciosHabilitadosByCuit"
							+ ex.getMessage(), ex);
		} finally {

			// Closing in finally releases the statement on both the success and the error path.
			if (sttmt != null) {
				sttmt.close();
			}

		}

		return result;

	}

	/**
	 * Prefixes each legal name with the merchant id, zero-padded to 12 digits.
	 */
	private List formatComercio(List result) {
		// The new list holds the same row maps, which are changed in place.
		List ret = CollectionFactory.createList();
		for (Iterator iter = result.iterator(); iter.hasNext();) {
			Map element = (Map) iter.next();
			// A row whose comercioId is null throws NullPointerException, which the caller's catch
			// logs.
			String idComercio = element.get("comercioId").toString();
			// For example, id 123 becomes "000000000123", so the name reads "000000000123 - "
			// followed by the legal name; ids of 12 or more characters are left as they are.
			while( idComercio.length() < 12 ){
				idComercio = "0"+idComercio;
			}
			element.put("comercioNombreLegal",idComercio + " - " +element.get("comercioNombreLegal"));
			ret.add(element);			
		}
		return ret;
	}

	/**
	 * Returns one map of merchant fields plus comercioProductosList, a list of maps with a product
	 * description and a formatted account number.
	 */
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public Map getComercioDetail(String comercioId, String marcaId, Map loggerMap)
			throws Exception {
		TransactionLogEvent event = this.loggerEJB
				.getTransactionLogEvent(loggerMap);
		event.log("comercio", comercioId);
		event.log("marca", marcaId);
		event.save(this.manager);

		// Stays empty only if an exception is thrown, and exceptions are rethrown, so callers
		// never see a partly filled map.
		Map resultMap = CollectionFactory.createMap();

		String storedProcedureName;
		DB2ServerStatement sttmt = null;

		// These locals are the initial values for OUT parameters 3 to 23, and later receive what
		// the procedure returns.
		String razonSocial = "";
		String nomFantasia = "";
		String calle = "";
		String nroDomic = "";
		String piso = "";
		String dpto = "";
		String localidad = "";
		double codPostal = 0f;
		short bcodPcia = 0;
		String telefono = "";
		short sucursal = 0;
		String ingBrutos = "";
		double cuit = 0f;
		String visaTContrIB = "";
		String visaTContrIVA = "";
		String visaTContrGan = "";
		String masterMarcaExcIb = "";
		String masterCategoriaIva = "";
		String masterExcIvaGan = "";
		int errorCode = 0;
		String errorLabel = "";
		String message = "";

		try {
			message = "Parsing parameters marcaId=" + marcaId + ", comercioId="
					+ comercioId;
			// marcaId must fit a short and comercioId must parse as a double, otherwise the
			// exception is logged and rethrown.
			short marca = Short.parseShort(marcaId);
			double nroComercio = Double.parseDouble(comercioId);
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			// Of the 23 placeholders, 1 and 2 are inputs and 3 to 23 are registered below as
			// outputs.
			storedProcedureName = "SP_BI_COM_DATOS(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			message = "Building Stored Procedure \"" + storedProcedureName
					+ "\"";
			sttmt = new DB2ServerStatement("{call " + storedProcedureName + "}");
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			sttmt.registerOutParameter(3, Types.VARCHAR);
			sttmt.registerOutParameter(4, Types.VARCHAR);
			sttmt.registerOutParameter(5, Types.VARCHAR);
			sttmt.registerOutParameter(6, Types.VARCHAR);
			sttmt.registerOutParameter(7, Types.VARCHAR);
			sttmt.registerOutParameter(8, Types.VARCHAR);
			sttmt.registerOutParameter(9, Types.VARCHAR);
			sttmt.registerOutParameter(10, Types.DOUBLE);
			sttmt.registerOutParameter(11, Types.SMALLINT);
			sttmt.registerOutParameter(12, Types.VARCHAR);
			sttmt.registerOutParameter(13, Types.SMALLINT);
			sttmt.registerOutParameter(14, Types.VARCHAR);
			sttmt.registerOutParameter(15, Types.DOUBLE);
			sttmt.registerOutParameter(16, Types.VARCHAR);
			sttmt.registerOutParameter(17, Types.VARCHAR);
			sttmt.registerOutParameter(18, Types.VARCHAR);
			sttmt.registerOutParameter(19, Types.VARCHAR);
			sttmt.registerOutParameter(20, Types.VARCHAR);
			sttmt.registerOutParameter(21, Types.VARCHAR);
			sttmt.registerOutParameter(22, Types.INTEGER);
			sttmt.registerOutParameter(23, Types.VARCHAR);

			sttmt.setShort(1, marca);
			sttmt.setDouble(2, nroComercio);
			sttmt.setString(3, razonSocial);
			sttmt.setString(4, nomFantasia);
			sttmt.setString(5, calle);
			sttmt.setString(6, nroDomic);
			sttmt.setString(7, piso);
			sttmt.setString(8, dpto);
			sttmt.setString(9, localidad);
			sttmt.setDouble(10, codPostal);
			sttmt.setShort(11, bcodPcia);
			sttmt.setString(12, telefono);
			sttmt.setShort(13, sucursal);
			sttmt.setString(14, ingBrutos);
			sttmt.setDouble(15, cuit);
			sttmt.setString(16, visaTContrIB);
			sttmt.setString(17, visaTContrIVA);
			sttmt.setString(18, visaTContrGan);
			sttmt.setString(19, masterMarcaExcIb);
			sttmt.setString(20, masterCategoriaIva);
			sttmt.setString(21, masterExcIvaGan);
			sttmt.setInt(22, errorCode);
			sttmt.setString(23, errorLabel);

			message = "Executing Stored Procedure \"" + storedProcedureName
					+ "\"";
			String[] mapKeys = { "comercioProducto", "comercioMonedaCuenta",
					"comercioSucursalCuenta", "comercioTipoCuenta",
					"comercioNroCuenta" };
			String[] resultKeys = { "producto", "moneda", "sucursal", "tipocta",
					"nrocuenta" };

			// The result set carries the merchant's products and accounts, while the scalar
			// details come back through the OUT parameters.
			List productosList = sttmt.executeQueryToList(mapKeys, resultKeys);
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			message = "getting OUT parameters of " + storedProcedureName;

			// OUT values are read only after executeQueryToList has consumed the result set.
			razonSocial = sttmt.getString(3);
			nomFantasia = sttmt.getString(4);
			calle = sttmt.getString(5);
			nroDomic = sttmt.getString(6);
			piso = sttmt.getString(7);
			dpto = sttmt.getString(8);
			localidad = sttmt.getString(9);
			codPostal = sttmt.getDouble(10);
			bcodPcia = sttmt.getShort(11);
			telefono = sttmt.getString(12);
			sucursal = sttmt.getShort(13);
			ingBrutos = sttmt.getString(14);
			cuit = sttmt.getDouble(15);
			visaTContrIB = sttmt.getString(16);
			visaTContrIVA = sttmt.getString(17);
			visaTContrGan = sttmt.getString(18);
			masterMarcaExcIb = sttmt.getString(19);
			masterCategoriaIva = sttmt.getString(20);
			masterExcIvaGan = sttmt.getString(21);
			errorCode = sttmt.getInt(22);
			errorLabel = sttmt.getString(23);
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			resultMap.put("comercioMarcaId", marcaId);
			resultMap.put("comercioNombreLegal", razonSocial);
			resultMap.put("comercioNombreFantasia", nomFantasia);
			resultMap.put("comercioCalle", calle);
			resultMap.put("comercioNroDomic", nroDomic);
			resultMap.put("comercioPiso", piso);
			resultMap.put("comercioDpto", dpto);
			resultMap.put("comercioLocalidad", localidad);

			// String.valueOf on a double keeps the decimal part, so a postal code of 2000 is
			// stored as "2000.0".
			resultMap.put("comercioCodPostal", String.valueOf(codPostal));
			resultMap.put("comercioBcodPcia", String.valueOf(bcodPcia));
			resultMap.put("comercioTelefono", formatPhone(telefono));
			resultMap.put("comercioSucursal", String.valueOf(sucursal));

			resultMap.put("comercioImporteIngBrutos", ingBrutos);
			// The double is cast to long before formatting, so an 11-digit CUIT is kept whole.
			resultMap.put("comercioCuit", formarCuit((long) cuit));

			resultMap.put("comercioVisaTContrIB", visaTContrIB);
			resultMap.put("comercioVisaTContrIva", visaTContrIVA);
			resultMap.put("comercioVisaTContrGan", visaTContrGan);
			resultMap.put("comercioMasterMarcaExcIb", masterMarcaExcIb);
			resultMap.put("comercioMasterCategoriaIva", masterCategoriaIva);
			resultMap.put("comercioMasterExcIvaGan", masterExcIvaGan);

			// These helpers throw NullPointerException when the OUT value is null, which ends the
			// call through the catch below.
			resultMap.put("comercioMarcaIngrBrutos", getIngresosBrutos(visaTContrIB));
			resultMap.put("comercioMarcaIVA", getIVA(visaTContrIVA));
			resultMap.put("comercioMarcaGanancias", getGanancias(visaTContrGan));

			List productosViewList = CollectionFactory.createList();
			// The condition is true whenever the list is non-null, so the else branch runs only
			// for a null list.
			if (productosList != null
					&& ((productosList == null) || (productosList.size() >= 0))) {
				if (productosList != null) {
					logger.info(LOG_HEAD + "Se encontraron "
							+ productosList.size() + " Productos");
					for (Iterator iterProductosList = productosList.iterator(); iterProductosList
							.hasNext();) {
						Map producto = (Map) iterProductosList.next();

						// The constant 191 is passed as the bank part of every formatted account
						// number.
						String cuentaBanco = String.valueOf(191);
						String cuentaSucursal = String.valueOf(producto.get("comercioSucursalCuenta"));
						String cuentaNumero = String.valueOf(producto.get("comercioNroCuenta"));
						String nroCuentaFormato = AccountUtils.formatAccountNumber(
								cuentaBanco, cuentaSucursal, cuentaNumero);

						String tipoCuenta = (String) producto.get("comercioTipoCuenta");
						String systemName = "BancaPro";
						message = "Searching AccountTypeEquivalence systemName=\""
								+ systemName + "\", systemCode=\"" + tipoCuenta + "\"";
						// An account type lookup is made for every product row.
						AccountTypeEquivalence accountTypeEquivalence = this.accountEJB
								.searchAccountTypeBySystemCodeAndSystemName(tipoCuenta, systemName);
						logger.info(LOG_HEAD + message + ".............[ OK ]\n");
						// Rows whose type has no equivalence are logged and left out, so the
						// returned list can be shorter than the rows found.
						if (accountTypeEquivalence != null) {
							nroCuentaFormato = accountTypeEquivalence.getDescription()
									+ " " + nroCuentaFormato;

							String productoCodigo = (String) producto.get("comercioProducto");
							// The product code is replaced by the description that
							// Product.getDescription returns for it.
							String productoDescripcion = Product
									.getDescription(productoCodigo);
							Map productoViewMap = CollectionFactory.createMap();
							productoViewMap.put("comercioProducto",
									productoDescripcion);
							productoViewMap.put("comercioNroCuenta", nroCuentaFormato);

							productosViewList.add(productoViewMap);
						} else {
							logger.error(LOG_HEAD
									+ "NOT FOUND AccountTypeEquivalence systemName=\""
									+ systemName + "\", systemCode=\"" + tipoCuenta
									+ "\"");
						}
					}
				}
			} else {
				logger.info(LOG_HEAD + "NO SE ENCONTRARON Productos");
			}
			// The list is stored even when empty, so the key is always present on success.
			resultMap.put("comercioProductosList", productosViewList);

		} catch (Exception ex) {
			logger
					.error(LOG_HEAD
							+ "Excetion rise on LiquidacionesEJB.getComercioDetail"
							+ ex.getMessage(), ex);
			// Unlike the list methods, this one rethrows, after the finally block closes the
			// statement.
			throw ex;
		} finally {
			if (sttmt != null) {
				sttmt.close();
			}
		}
		return resultMap;
	}

	private Object formatPhone(String telefono) {

		String ret = telefono.trim();
		// Values of 13 or more characters get no padding; only the dash after the fifth character
		// is added.
		while (ret.length() < 13) {
			ret = "0" + ret;
		}

		// Pads the trimmed phone to at least 13 characters, then puts a dash after the fifth, e.g.
		// "1145678900" becomes "0001145678900" and then "00011-45678900". A null telefono throws
		// here, and the method's catch logs and rethrows it.
		return ret.substring(0, 5) + "-" + ret.substring(5);
	}

	private Object getGanancias(String visaTContrGan) {
		logger.info(LOG_HEAD + "Getting Ganancias, going to return "
				+ ((visaTContrGan.equals("A")) ? "Exceptuado" : "No Exceptuado"));
		// The mark is "Exceptuado" only when the value is "A", the same rule as the log line
		// above. A null value throws.
		return (visaTContrGan.equals("A") ? "" : "No ")
				+ "Exceptuado";
	}

	/**
	 * Case-sensitive mapping: "A", "M", "N" and "X" have their own labels, and any other value,
	 * including lowercase, gives "No exceptuado"; null throws.
	 */
	private Object getIVA(String ganancias) {
		String ret = "";

		if (ganancias.equals("A")) {
			ret = "Excento";
		} else if (ganancias.equals("M")) {
			ret = "Monotributista";
		} else if (ganancias.equals("N")) {
			ret = "Responsable no inscripto";
		} else if (ganancias.equals("X")) {
			ret = "No categorizado";
		} else {
			ret = "No exceptuado";
		}

		return ret;
	}

	private Object getIngresosBrutos(String visaTContrIB) {
		logger.info(LOG_HEAD + "Getting IngresosBrutos, going to return "
				+ ((visaTContrIB.equals("A")) ? "Exceptuado" : "No Exceptuado"));
		// Same rule as getGanancias: only "A" means "Exceptuado", matching the "A" test used in
		// the log line.
		return (visaTContrIB.equals("A") ? "" : "No ")
				+ "Exceptuado";
	}

	/**
	 * Left-pads the CUIT with zeros up to 15 characters, inserting a dash
	 * when the counter reaches 12.
	 */
	private Object formarCuit(long cuit) {
		// Example with 20123456789: "020123456789", then "0-020123456789", then "00-020123456789",
		// which is 15 characters.
		String ret = String.valueOf(cuit);
		// The counter starts equal to the length and grows with it, so the dash is added when the
		// string reaches 12 characters. Inputs of 12 or fewer digits get it, 13 or 14 digits get
		// zeros only, and 15 or more stay unchanged.
		int i = ret.length();
		while (ret.length() < 15) {
			ret = "0" + (i++ == 12 ? "-" : "") + ret;
		}
		return ret;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * coop.bancocredicoop.banca.service.ejb.liquidacion.impl.LiquidacionService
	 * #getLiquidacionesByComercio(java.lang.String, java.lang.String,
	 * java.util.Date, java.util.Date, java.util.Map)
	 */
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public List getLiquidacionesByComercio(String comercioId, String marcaId,
			Date fechaDesde, Date fechaHasta, Map loggerMap) throws Exception {
		// Returns the settlement rows found for a merchant and brand between the two dates, with
		// account numbers formatted and dates as text; on any exception it logs and returns
		// whatever result holds.
		TransactionLogEvent event = this.loggerEJB
				.getTransactionLogEvent(loggerMap);
		event.log("comercio", comercioId);
		event.log("marca", marcaId);
		event.log("fecha-desde", fechaDesde);
		event.log("fecha-hasta", fechaHasta);
		event.save(this.manager);

		List result = null;
		String storedProcedureName;
		DB2ServerStatement sttmt = null;

		short errorCode = 0;
		String errorLabel = "";
		String message = "";

		try {
			message = "Parsing parameters comercioId=" + comercioId + ", marcaId="
					+ marcaId + ", fechaDesde=" + fechaDesde + ", fechaHasta="
					+ fechaHasta;

			short marca = Short.parseShort(marcaId);
			double nroComercio = Double.parseDouble(comercioId);
			// A null date throws NullPointerException here, which is caught and leads to a null
			// return.
			java.sql.Date fechaDesdeSQL = new java.sql.Date(fechaDesde.getTime());
			java.sql.Date fechaHastaSQL = new java.sql.Date(fechaHasta.getTime());
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			storedProcedureName = "SP_BI_COM_LIQ_ACREDITADAS (?, ? , ?, ?, ?, ?)";
			message = "Building Stored Procedure \"" + storedProcedureName + "\"";
			sttmt = new DB2ServerStatement("{call " + storedProcedureName + "}");
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			// Parametros de entrada
			sttmt.setShort(1, marca);
			sttmt.setDouble(2, nroComercio);
			sttmt.setDate(3, fechaDesdeSQL);
			sttmt.setDate(4, fechaHastaSQL);
			// Here the initial values of 5 and 6 are set before the parameters are registered as
			// outputs.
			sttmt.setShort(5, errorCode);
			sttmt.setString(6, errorLabel);

			// Parametros de salida
			sttmt.registerOutParameter(5, Types.SMALLINT);
			sttmt.registerOutParameter(6, Types.VARCHAR);

			// The eleven keys pair by position with the eleven column names in resultKeys.
			String[] mapKeys = { "comercioLiquidNro",
					"comercioFechaPago",
					"comercioProducto",
					"comercioSubProducto",
					"comercioSucursalCuenta",
					"comercioTipoCuenta",
					"comercioNroCuenta",
					"comercioMonedaCuenta",
					"comercioMonedaDescCuenta",
					"comercioImporteLiquidNeto","comercioFechaPrestacion"};
			
			String[] resultKeys = { "nroliq",
					"fecpago",
					"producto",
					"subprod",
					"succtam",
					"tipocta",
					"nrocuenta",
					"moneda",
					"desmoneda",
					"neto","fecpres"};
			
			message = "Executing Stored Procedure \"" + storedProcedureName
					+ "\"";
			result = sttmt.executeQueryToList(mapKeys, resultKeys);

			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			message = "getting OUT parameters of " + storedProcedureName;
			errorCode = sttmt.getShort(5);
			errorLabel = sttmt.getString(6);
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			
			// Procesamiento de Cuentas
			if (result != null && ( result == null || result.size() >= 0)) {
				if (result != null) {
					logger.info(LOG_HEAD + "Se encontraron "
							+ result.size() + " Liquidaciones Activas");
					
					// The formatter is created per call and used only in this loop, so it is never
					// shared between threads.
					SimpleDateFormat simpleDateFormat = 
						new SimpleDateFormat("dd/MM/yyyy");
					for (Iterator iterProductosList = result.iterator(); iterProductosList
							.hasNext();) {
						Map producto = (Map) iterProductosList.next();

						// Same constant bank part as in getComercioDetail, but no account type
						// prefix is added here.
						String cuentaBanco = String.valueOf(191);
						String cuentaSucursal = String.valueOf(producto.get("comercioSucursalCuenta"));
						String cuentaNumero = String.valueOf(producto.get("comercioNroCuenta"));
						String nroCuentaFormato = AccountUtils.formatAccountNumber(
								cuentaBanco, cuentaSucursal, cuentaNumero);
						

						// The raw account number in each row is overwritten in place.
						producto.put("comercioNroCuenta",nroCuentaFormato);
						
						
						Object fechaPagoObject = producto.get("comercioFechaPago");
						Object fechaPrestacionObject = 
							producto.get("comercioFechaPrestacion");
						
						String fechaPagoString = "";
						// A null date becomes an empty string; a value that SimpleDateFormat
						// cannot format throws, which leaves the rows partly converted in the
						// returned list.
						if (fechaPagoObject != null){
							fechaPagoString = 
								simpleDateFormat.format(fechaPagoObject);
						}
						
						String fechaPrestacionString = "";
						if (fechaPrestacionObject != null){
							fechaPrestacionString = 
								simpleDateFormat.format(fechaPrestacionObject);
						}
						
						
						producto.put("comercioFechaPago",fechaPagoString);
						producto.put("comercioFechaPrestacion",fechaPrestacionString);
					}
				}
			} else {
				logger.info(LOG_HEAD + "NO SE ENCONTRARON Liquidaciones Activas");
			}

		} catch (Exception ex) {
			// The exception is swallowed, so callers get null or a partly processed list instead
			// of an error.
			logger
					.error(
							LOG_HEAD
									+ "Excetion rise on LiquidacionServiceEJB.getLiquidacionesByComercio. Message Exception: "
									+ ex.getMessage(), ex);
		} finally {
			if (sttmt != null) {
				sttmt.close();
			}
		}

		return result;
	}

	/**
	 * Returns the first row of the settlement detail, with the account number formatted and
	 * prefixed, and the product, type and status codes turned into labels.
	 */
	@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
	public Map getLiquidacionDetail(String comercioId, String marcaId, String liquidacionId, Date fechaPago, String productoId,
			String subProductoId, Map loggerMap) throws Exception {
		TransactionLogEvent event = this.loggerEJB
				.getTransactionLogEvent(loggerMap);
		event.log("comercio", comercioId);
		event.log("marca", marcaId);
		event.log("liquidacion", liquidacionId);
		event.log("fecha-pago", fechaPago);
		event.log("producto", productoId);
		event.log("sub-producto", subProductoId);
		
		event.save(this.manager);

		Map resultMap = CollectionFactory.createMap();

		String storedProcedureName;
		DB2ServerStatement sttmt = null;

		int errorCode = 0;
		String errorLabel = "";
		String message = "";

		try {
			message =
				"Parsing parameters comercioId=" + comercioId + ", marcaId="
					+ marcaId + ", liquidacionId=" + liquidacionId + ", fechaPago="
					+ fechaPago + ", productoId=" + productoId + ", subProductoId="
					+ subProductoId;
			
			short marca = Short.parseShort(marcaId);
			double nroComercio = Double.parseDouble(comercioId);
			// The settlement id is passed as a double, like the merchant id.
			double nroLiquid = Double.parseDouble(liquidacionId);
			java.sql.Date fechaPagoSQL = new java.sql.Date(fechaPago.getTime());
			// The product id is passed unparsed as a string, while the sub-product must fit a
			// short.
			String producto = (productoId);
			// All numeric parsing happens before the statement is built, so bad input fails before
			// any database work and is logged and rethrown by the catch below.
			short subProducto = Short.parseShort(subProductoId);
			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			storedProcedureName =
				"SP_BI_COM_LIQ_ACREDITADAS_DET (?, ? , ?, ?, ?, ?, ?, ?)";
			message = "Building Stored Procedure \"" + storedProcedureName + "\"";
			sttmt = new DB2ServerStatement("{call " + storedProcedureName + "}");

			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			// Parametros de entrada
			sttmt.setShort(1, marca);
			sttmt.setDouble(2, nroComercio);
			sttmt.setDouble(3, nroLiquid);
			sttmt.setDate(4, fechaPagoSQL);
			sttmt.setString(5, producto);
			sttmt.setShort(6, subProducto);
			// OUT parameters 7 and 8 get initial values before being registered.
			sttmt.setInt(7, errorCode);
			sttmt.setString(8, errorLabel);

			// Parametros de salida
			sttmt.registerOutParameter(7, Types.INTEGER);
			sttmt.registerOutParameter(8, Types.VARCHAR);

			// 27 map keys paired by position with the 27 column names below.
			String[] mapKeys = { "comercioLiquidNro",
					"comercioProducto",
					"comercioFechaPago",
					"comercioSucursalCuenta",
					"comercioTipoCuenta",
					"comercioNroCuenta",
					"comercioMonedaCuenta",
					"comercioMonedaDescCuenta",
					"comercioImporteLiquidNeto",
					"comercioImporteLiquidDescuento",
					"comercioImporteLiquidBruto",
					"comercioLiquidTipo",
					"comercioLiquidEstado",
					"comercioImporteIngBrutos",
					"comercioImporteIVARG140",
					"comercioImporteIVADescuentoRI",
					"comercioImporteIVADescuentoRNI",
					"comercioImporteIVARG213",
					"comercioImporteIVARG3337",
					"comercioImporteIVARG212",
					"comercioImporteIVARG3130",
					"comercioImportePerIngBrutos",
					"comercioImporteImpProvin1",
					"comercioImporteImpProvin2",
					"comercioImporteImpProvin3",
					"comercioImporteLey25063",
					"comercioImporteGanancias",
			};
			
			String[] resultKeys = { "NROLIQ",
					"PRODUCTO", 
					"FECPAGOM",
					"SUCCTAM",
					"TIPOCTA", 
					"NROCUENTA", 
					"MONEDA", 
					"DESMONEDA",
					"NETO", 
					"DESCUENTO", 
					"BRUTO", 
					"TIPOLIQ", 
					"ESTADO", 
					"INGBRUTOS",
					"IVARG140", 
					"IVADESRI", 
					"IVADESRNI", 
					"IVARG213", 
					"IVARG3337",
					"IVARG212", 
					"IVARG3130", 
					"PERINGBRUTOS", 
					"IMPPROV1",
					"IMPPROV2", 
					"IMPPROV3", 
					"LEY25063", 
					"GANANCIAS" };
			
			message = "Executing Stored Procedure \"" + storedProcedureName + "\"";
			List resultList = sttmt.executeQueryToList(mapKeys, resultKeys);

			logger.info(LOG_HEAD + message + ".............[ OK ]\n");

			// Only the first row is used; any further rows are ignored.
			if (resultList != null && resultList.size() > 0) {
				for (Iterator iterResultList = resultList.iterator(); iterResultList
						.hasNext();) {
					// The row map replaces the empty resultMap, so all its columns are returned
					// under the map keys.
					resultMap = (Map) iterResultList.next();
					break;
				}
				String cuentaBanco = String.valueOf(191);
				String cuentaSucursal = String.valueOf(resultMap.get("comercioSucursalCuenta"));
				String cuentaNumero = String.valueOf(resultMap.get("comercioNroCuenta"));
				String nroCuentaFormato = AccountUtils.formatAccountNumber(
						cuentaBanco, cuentaSucursal, cuentaNumero);

				// The lookup takes the type code from the row; a null code still reaches the
				// account service.
				String tipoCuenta = (String) resultMap.get("comercioTipoCuenta");
				String systemName = "BancaPro";
				message = "Searching AccountTypeEquivalence systemName=\""
						+ systemName + "\", systemCode=\"" + tipoCuenta + "\"";
				AccountTypeEquivalence accountTypeEquivalence = this.accountEJB
						.searchAccountTypeBySystemCodeAndSystemName(tipoCuenta, systemName);
				logger.info(LOG_HEAD + message + ".............[ OK ]\n");
				// Without an equivalence the number is kept without a prefix, unlike
				// getComercioDetail, which drops such rows.
				if (accountTypeEquivalence != null) {
					nroCuentaFormato = accountTypeEquivalence.getDescription()
							+ " " + nroCuentaFormato;
				} else {
					logger.error(LOG_HEAD
							+ "NOT FOUND AccountTypeEquivalence systemName=\""
							+ systemName + "\", systemCode=\"" + tipoCuenta
							+ "\"");
				}
				resultMap.put("comercioNroCuenta", nroCuentaFormato);
				
				// The brand part of the description comes from the marcaId argument, not from the
				// row.
				resultMap.put("comercioProductoDescripcion", 
						buildProdDesc(marcaId, resultMap.get("comercioProducto")));
				
				// Code values are replaced in place by their labels under the same keys.
				resultMap.put("comercioLiquidTipo", 
						retrieveTipoLiqByKey(resultMap.get("comercioLiquidTipo")));
				
				resultMap.put("comercioLiquidEstado", 
						retrieveEstadoByKey(resultMap.get("comercioLiquidEstado")));
							

			} else {
				// With no rows the empty map is returned, not null.
				logger.info(LOG_HEAD + "NO SE ENCONTRO el Detalle de la Liquidacion");
			}

		} catch (Exception ex) {
			logger.error(LOG_HEAD
							+ "Excetion rise on LiquidacionServiceEJB.getLiquidacionDetail. Message Exception: "
							+ ex.getMessage(), ex);
			// Rethrown after logging, like getComercioDetail.
			throw ex;
		} finally {

			if (sttmt != null) {
				sttmt.close();
			}
		}

		return resultMap;
	}

	/**
	 * Trims and parses the status code; 1 to 4 map to labels and other numbers to "Sin
	 * descripción". A null or non-numeric value is caught and gives "Sin descripcion" without the
	 * accent.
	 */
	private Object retrieveEstadoByKey(Object object) {
		String ret = "";
		try {
			int key = Integer.parseInt(object.toString().trim());

			switch (key) {
			case 1:
				ret = "Pendiente de acreditar/debitar";				
				break;
			case 2:
				ret = "Acreditado en cuenta";				
				break;
			case 3:
				ret = "No aplicado por cuenta errónea";				
				break;
			case 4:
				ret = "No debitado por saldo insuficiente";				
				break;
			default:
				ret = "Sin descripción";
				break;
			}
			return ret;
		} catch (NumberFormatException nfe) {
			logger.error("", nfe);
			return "Sin descripcion";
		} catch (Exception exception) {
			logger.error("", exception);
			return "Sin descripcion";
		}
	}
	
	
	/**
	 * Same pattern as retrieveEstadoByKey with codes 1, 2, 3 and 6; for example " 6 " gives "Pago
	 * expreso".
	 */
	private Object retrieveTipoLiqByKey(Object object) {
		String ret = "";
		try {
			int key = Integer.parseInt(object.toString().trim());

			switch (key) {
			case 1:
				ret = "Liquidación Normal";				
				break;
			case 2:
				ret = "Premio por volumen de cuenta";				
				break;
			case 3:
				ret = "Venta de liquidación";				
				break;
			case 6:
				ret = "Pago expreso";				
				break;
			default:
				ret = "Sin descripción";
				break;
			}
			return ret;
		} catch (NumberFormatException nfe) {
			logger.error("", nfe);
			return "Sin descripcion";
		} catch (Exception exception) {
			logger.error("", exception);
			return "Sin descripcion";
		}
	}

	/**
	 * For example, marcaId "3" and product "TJ" give "Ventas con Tárjeta de Créditos VISA".
	 */
	private Object buildProdDesc(String marcaId, Object object) {
		
		return "Ventas con "+ retrieveProductoByKey(object) + " " +
			retrieveMarcaByKey(marcaId) ;
	}

	/**
	 * The match is trimmed and case-insensitive, so " tk " gives "Ticket"; a null product throws
	 * NullPointerException, which the caller's catch logs and rethrows.
	 */
	private String retrieveProductoByKey(Object object) {
		if( object.toString().trim().equalsIgnoreCase("TJ")){
			return "Tárjeta de Créditos";
		} else  if( object.toString().trim().equalsIgnoreCase("TD")){
			return "Tárjeta de Débitos";
		}else  if( object.toString().trim().equalsIgnoreCase("TK")){
			return "Ticket";
		}
		return "Sin descripción";		
	}

	/**
	 * Only 2 and 3 have brand names; anything else, including a non-numeric or null id, gives "Sin
	 * descripción".
	 */
	private String retrieveMarcaByKey(String marcaId) {
		String ret = "";
		try {
			int key = Integer.parseInt(marcaId.trim());

			switch (key) {
			case 2:
				ret= "MASTERCARD";				
				break;
			case 3:
				ret= "VISA";				
				break;
			default:
				ret= "Sin descripción";				
				break;
			}
			return ret;
		} catch (NumberFormatException nfe) {
			logger.error("", nfe);
			return "Sin descripción";
		} catch (Exception exception) {
			logger.error("", exception);
			return "Sin descripción";
		}
	}
	
	

}
