/*
 * Reads a bank's automatic-debit data from DB2 and returns each result as a list of maps. It
 * offers three lookups: the companies an adherent is enrolled with, fetched through a stored
 * procedure; the adherent's debit movements, read from a view through a WHERE clause built from
 * optional filters; and the catalogue of movement states. Each lookup pairs result column names
 * with the map keys callers read, by position in two arrays. The detail lookup then rewrites each
 * map in place, turning dates, currency and account numbers into display text.
 */
package coop.bancocredicoop.banca.service.ejb.debito.impl;

import com.dorberio.app.utilities.DB2ServerStatement;

import coop.bancocredicoop.common.text.StringUtils;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

@Stateless
@Remote(DebitoAutomaticoService.class)
@Local(DebitoAutomaticoServiceLocal.class)
@RemoteBinding(jndiBinding = "DebitoAutomaticoServiceEJB/remote")
@LocalBinding(jndiBinding = "DebitoAutomaticoServiceEJB/local")
public class DebitoAutomaticoEJB implements DebitoAutomaticoService,DebitoAutomaticoServiceLocal {

    /**
     * Pattern of the raw application date held in the fecAplicacion column, parsed before it is
     * reformatted as dd/MM/yyyy.
     */
    private static final String DB_DATE_FORMAT = "yyyyMMdd";
    private Logger logger = Logger
	    .getLogger(DebitoAutomaticoEJB.class);


    /**
     * Returns a custom list with companies where the given adherent is signed.
     * 
     * @param adherenteTipoDoc id document type.
     * @param adherenteNroDoc id document number.
     * @return a custom list with companies where the given adherent is signed;
     *         empty list otherwise.
     * @throws SQLException when a database access error occurs; this method is
     *             called on a closed <code>PreparedStatement</code> or the
     *             stored procedure errors out.
     * @exception RemoteException
     */
    @Override
    public List getEmpresasDebitoAutomaticoByAdherente(String adherenteTipoDoc, String adherenteNroDoc) throws SQLException,RemoteException {

	logger.info("Obteniendo empresas para Adherente con [tipo_doc/nro_doc]: " + adherenteTipoDoc + "/" + adherenteNroDoc );

	DB2ServerStatement statement = null;

	try {
	    // Position i of mapKeys is the key under which column resultKeys[i] appears in each
	    // returned map, so both arrays must keep the same length and order.
	    String[] mapKeys = {"empresaID","subEmpresaID","empresa", "empresaSigla"};
	    String[] resultKeys = {"CodEmpresa","CodSubEmrpesa","DesEmpresa", "empSigla"};
	    
	    // Both document values are bound as parameters, so this lookup needs no quote escaping.
	    statement = createStatement(adherenteTipoDoc, adherenteNroDoc);
	    List empresas = CollectionFactory.createList();
	    empresas = statement.executeQueryToList(mapKeys, resultKeys);

	    logger.debug("Lista de empresas: " + empresas.toString() );
	    return empresas;
	} catch (SQLException e) {
	    logger.error("SQLException raised in getEmpresasDebitoAutomaticoByAdherente(): " + e.getMessage(), e);
	    throw e;
	} finally {
	    statement.close();
	}
    }

    private DB2ServerStatement createStatement(String adherenteTipoDoc, String adherenteNroDoc) throws SQLException {
	DB2ServerStatement statement;
	// Procedure call whose two placeholders receive the document type and then the document
	// number.
	statement = new DB2ServerStatement("{call SP_BI_DEBAUTO_EMPXADHERENTE(?, ?)}");
	statement.setString(1, adherenteTipoDoc);
	statement.setString(2, adherenteNroDoc);
	return statement;
    }


	@Override
	public List getDetalleDebitosAutomaticos(String adhTipoDoc, String adhNroDoc, String desde, String hasta, String empresa, String subEmpresa, String estado) throws SQLException, ParseException, RemoteException  {
	    logger.info("Obteniendo detalle de movimientos fDesde, FHasta, empresa, subempresa, estado: " + desde + "-" + hasta + "-" + empresa + "-" + subEmpresa + "-" + estado );
	    DB2ServerStatement statement = null;
	    List debitos = CollectionFactory.createList();
	    // The SQL is built before the try block, so a ParseException from a bad date leaves it
	    // before any statement exists.
	    StringBuffer query = createQuery(adhTipoDoc, adhNroDoc, desde, hasta, empresa, subEmpresa,
		    estado);
	    logger.debug("Detalle debitos autom. query string: " + query.toString());
	    try {
		statement = new DB2ServerStatement(query.toString());
		String[] mapKeys = { "empresa", "identificador", "vencimiento",
			"cuota", "moneda", "importe", "tipoAplicacion",
			"aplicacion", "fecAplicacion","estado"};
		String[] resultKeys = { "DESEMPRESA", "IDENTIFICADOR",
			"FVENCIMIENTO", "CUOTA", "MONEDA", "IMPORTE",
			"TIPOAPLIC", "NROAPLIC", "FAPLIC","DESESTADO"};
		// The ten keys match the names that populateDebitos reads and overwrites.
		debitos = statement.executeQueryToList(mapKeys, resultKeys);
		populateDebitos(debitos);
		logger.debug("Lista de empresas: " + debitos.toString());
		return debitos;
	    } catch (SQLException e) {
		logger.error("SQLException raised in getDetalleDebitosAutomaticos(): "
			+ e.getMessage(), e);
		throw e;
	    } finally {
		statement.close();
	    }
	}

	private StringBuffer createQuery(String adhTipoDoc, String adhNroDoc, String desde, String hasta, String empresa, String subEmpresa, String estado) throws ParseException {
	    StringBuffer query = new StringBuffer("select * ");
	    // The adherent matches on either document pair, TipoDoc1/NroDoc1 or TipoDoc2/NroDoc2, and
	    // every later filter is joined with AND.
	    query.append("from V_BI_DEBAUTO_MOVIMIENTOS WHERE ");
	    query.append("( ( TipoDoc1 =  '" + escapeSql(adhTipoDoc) + "'" + " AND  ");
	    query.append("NroDoc1 = '" + escapeSql(adhNroDoc) + "') OR " );
	    query.append("(TipoDoc2 =  '" + escapeSql(adhTipoDoc) + "'" + " AND  ");
	    query.append("NroDoc2 = '" + escapeSql(adhNroDoc) + "') ) AND ");
	    
	    // A blank empresa drops both the company and the sub-company filter, so subEmpresa is used
	    // only when empresa is given.
	    if(StringUtils.isNotBlank(empresa)){    
		query.append("CodEmpresa = '" + escapeSql(empresa) + "'" + " AND ");
		query.append("CodSubEmpresa = '" + escapeSql(subEmpresa) + "'" + " AND ");
	    }
	    // Unlike empresa, estado is filtered whenever it is non-empty, even if it holds only
	    // spaces.
	    if (estado != null && estado.length() > 0) {
		query.append("Marca = '" + escapeSql(estado) + "'" + " AND ");
	    }
	    
	    // Each filter above ends in " AND ", so this range clause must stay last to close the
	    // WHERE. Both bounds arrive as dd/MM/yyyy and are turned into yyyyMMdd strings, which lets
	    // the between test compare them as text.
	    query.append("FAplic between "
		    + "'" + DateUtils.changeDateFormat(desde,"dd/MM/yyyy","yyyyMMdd") + "' AND "
		    + "'" + DateUtils.changeDateFormat(hasta,"dd/MM/yyyy","yyyyMMdd") + "'");
	    return query;
    }

	/** Doubles single quotes so values can't break out of the SQL string literals. */
	private String escapeSql(String value) {
	    // A null value stays null, and concatenation then writes it as the text null inside the
	    // quotes.
	    return value == null ? null : value.replace("'", "''");
	}

	private void populateDebitos(List debitos) throws ParseException {
	    Iterator iteratorDebitos = debitos.iterator();
	    int count = 0;
	    while (iteratorDebitos.hasNext()) {
		Map debito = (Map) iteratorDebitos.next();
		// vencimiento must come back from the query as a java.util.Date, because of the cast; the
		// stored value becomes a dd/MM/yyyy string.
		debito.put("vencimiento", DateUtils.getDateTimeFormat((Date) debito.get("vencimiento"),"dd/MM/yyyy"));
		// Only the code "P" maps to "$"; every other value, null included, becomes "U$S".
		debito.put("moneda",
			("P".equals(debito.get("moneda")) ? "$" : "U$S"));
		// The amount is read through its string form, so the column can come back as any numeric
		// or text type that Double can parse.
		debito.put("importe", new Double(debito.get("importe").toString()));
		debito.put(
			"fecAplicacion",
			DateUtils.changeDateFormat(debito.get("fecAplicacion").toString(),DB_DATE_FORMAT,"dd/MM/yyyy"));

		debito.put("identificador", debito.get("identificador").toString()
			.trim());
		debito.put("cuota", debito.get("cuota").toString().trim());
		debito.put("empresa", debito.get("empresa").toString().trim());

		// An unknown account-type digit leaves this empty, so the formatted account then starts
		// with a single space.
		String tipoCtaDes = "";
		String tipoAplicacion = debito.get("tipoAplicacion").toString();
		String aplicacion = debito.get("aplicacion").toString();
		
		// Only CF applications are reshaped; any other type keeps its raw aplicacion value.
		if (tipoAplicacion.equals("CF")) {

		    // For CF, aplicacion needs at least eleven characters, or the substring calls below
		    // throw StringIndexOutOfBoundsException.
		    String tipoCta = aplicacion.substring(0, 1);

		    if (tipoCta.equals("0")) tipoCtaDes = "CC$";
		    if (tipoCta.equals("1")) tipoCtaDes = "CA$";
		    if (tipoCta.equals("2")) tipoCtaDes = "CAU$S";
		    if (tipoCta.equals("5")) tipoCtaDes = "CCU$S";

		    // Formats positions 1-3, 4-9 and 10, e.g. "01234567890" gives "CA$ 123-456789/0". The
		    // result is put back into the map under "aplicacion".
		    aplicacion = aplicacion.substring(1, 4) + "-"
			    + aplicacion.substring(4, 10) + "/"
			    + aplicacion.substring(10, 11);
		    aplicacion = tipoCtaDes + " " + aplicacion;
		    debito.put("aplicacion", aplicacion);

		}
		
		// Writes the changed map back at the index that count tracks, keeping it level with the
		// iterator.
		debitos.set(count, debito);

		count++;
	    }

	}

	@Override
	public List getEstadoMovimientos() throws SQLException, RemoteException {
	    logger.info("Obteniendo estados de movimientos");

	    DB2ServerStatement statement = null;
	    List estados = CollectionFactory.createList();

	    // The aliases ESTADO and ESTADOID are the result column names, which is why both key
	    // arrays below hold the same names. The distinct gives each description and code pair
	    // once.
	    final String query = "select distinct BI_DEBAUTO_MOV_ESTADOS.DESESTADO ESTADO,BI_DEBAUTO_MOV_ESTADOS.MARCA ESTADOID from BI_DEBAUTO_MOV_ESTADOS";

	    try {
		String[] mapKeys = { "ESTADO", "ESTADOID" };
		String[] resultKeys = { "ESTADO", "ESTADOID" };
		statement = new DB2ServerStatement(query.toString());
		estados = statement.executeQueryToList(mapKeys, resultKeys);
	    } catch (SQLException e) {
		logger.error("SQLException raised in getEstadoMovimientos(): "
			+ e.getMessage(), e);
		throw e;
	    } finally {
		statement.close();
	    }

	    return estados;
	}


}
