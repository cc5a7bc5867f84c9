/*
 * Reads automatic-debit data from a DB2 connection supplied by DBConnection and returns it as
 * lists of String-keyed maps. Queries use a stored procedure, a fixed select, or SQL built at call
 * time with bind parameters. Each public method opens its own connection and closes it in a
 * finally block through closeDBConnection. Most methods log and rethrow SQLException;
 * getEmpresaDescription instead falls back to a fixed text.
 */
package com.dorberio.cbank.web.utils;

import com.dorberio.cbank.common.DBConnection;
import com.dorberio.context.ContextManager;
import com.dorberio.context.exception.ConfigurationNotFound;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class ServiceGetter {
  static Logger logger = Logger.getLogger(ServiceGetter.class);

  /**
   * Read once at class load from the ServiceGetterDBSchema context parameter.
   */
  private static final String DB_SCHEMA = getDBSchema();
  private static final String PREFIX = "";
  private static final String EMPRESAS_TABLE = PREFIX + "BI_DEBAUTO_EMPREAUTO";
  private static final String MOVIMIENTOS_TABLE = PREFIX + "V_BI_DEBAUTO_MOVIMIENTOS";
  /**
   * A JDBC escape call with two inputs: document type, then document number.
   */
  private static final String SP_EMPXADH ="{call "+PREFIX+"SP_BI_DEBAUTO_EMPXADHERENTE(?, ?)}";
  private static final String ESTADO_MOVIMIENTOS_TABLE = PREFIX + "BI_DEBAUTO_MOV_ESTADOS";


  /**
   * Lists each distinct status description with its MARCA code, which is the value
   * getDetalleDebitosAutomaticos filters on as estado.
   */
  private static final String QUERY_ESTADO_MOVIMIENTOS =
    "select distinct " + ESTADO_MOVIMIENTOS_TABLE + ".DESESTADO ESTADO," +
    ESTADO_MOVIMIENTOS_TABLE + ".MARCA ESTADOID " +
    "from " + ESTADO_MOVIMIENTOS_TABLE;

  /**
   * Calls the stored procedure for the member's document type and number and maps each row to
   * empresaID (CodEmpresa) and empresa (DesEmpresa). An empty result gives an empty list.
   */
  public static LinkedList getEmpresasDebitoAutomaticoByAdherente(
    String adherenteTipoDoc, String adherenteNroDoc) throws SQLException {

    logger.info("Obteniendo empresas para Adherente con [tipo_doc/nro_doc]: " +
                adherenteTipoDoc + "/" + adherenteNroDoc);
    Connection connection = DBConnection.getDB2Connection();
    CallableStatement statement = null;
    LinkedList list = new LinkedList();
    try {
      statement = connection.prepareCall(SP_EMPXADH);
      statement.setString(1, adherenteTipoDoc);
      statement.setString(2, adherenteNroDoc);

      ResultSet resultSet = statement.executeQuery();

      while (resultSet.next()) {
        HashMap map = new HashMap();
        map.put("empresaID", resultSet.getString("CodEmpresa"));
        map.put("empresa", resultSet.getString("DesEmpresa"));
        list.add(map);
      }

      logger.debug("Lista de empresas: " + list.toString());
      return list;
    } catch (SQLException e) {
      logger.error("SQLException raised in getEmpresasDebitoAutomaticoByAdherente(): " +
                   e.getMessage(), e);
      throw e;
    } finally {
      closeDBConnection(connection);
    }
  }

  /**
   * Runs QUERY_ESTADO_MOVIMIENTOS and returns one map per row, holding estado and estadoID.
   */
  public static LinkedList getEstadoMovimientos() throws SQLException {
    logger.info("Obteniendo estado de movimientos");
    Connection connection = DBConnection.getDB2Connection();
    Statement statement = null;
    LinkedList list = new LinkedList();
    try {
      statement = connection.createStatement();
      ResultSet resultSet = statement.executeQuery(QUERY_ESTADO_MOVIMIENTOS);

      while (resultSet.next()) {
        HashMap map = new HashMap();
        map.put("estado", resultSet.getString("ESTADO"));
        map.put("estadoID", resultSet.getString("ESTADOID"));
        list.add(map);
      }
      logger.debug("Lista de estados obtenida: " + list.toString());
      return list;
    } catch (SQLException e) {
      logger.error(e.getMessage(), e);
      throw e;
    } finally {
        closeDBConnection(connection);
    }
  }

  /**
   * desde and hasta must be dd/MM/yyyy; a ParseException is rethrown as an SQLException that keeps
   * only the message.
   */
  public static LinkedList getDetalleDebitosAutomaticos(String adhTipoDoc, String adhNroDoc,
    String desde, String hasta, String empresa, String subEmpresa,
    String estado) throws SQLException{

      logger.info("Obteniendo detalle de movimientos");
      SimpleDateFormat appDF = new SimpleDateFormat("dd/MM/yyyy");
      SimpleDateFormat destDF = new SimpleDateFormat("yyyyMMdd");
      Connection connection = DBConnection.getDB2Connection();
      PreparedStatement statement = null;
      try{
        try {
          StringBuffer query = new StringBuffer("select * ");

          query.append("from " + MOVIMIENTOS_TABLE + " WHERE ");

          // The member is matched as either the first or the second document holder, so the same
          // type and number are bound twice.
          query.append("( ( TipoDoc1 =  ?" + " AND  ");

          query.append("NroDoc1 = ?) OR ");

          query.append("(TipoDoc2 =  ?" + " AND  ");

          query.append("NroDoc2 = ?) ) AND ");

          // The company filter is added unless empresa is exactly the empty string; the status
          // filter only when estado is non-null and non-empty. subEmpresa is not used in the
          // query.
          boolean filtrarEmpresa = !"".equals(empresa);
          if(filtrarEmpresa) {
            query.append("CodEmpresa = ?" + " AND ");
          }

          boolean filtrarEstado = estado != null && estado.length() > 0;
          if(filtrarEstado) {
            query.append("Marca = ?" + " AND ");
          }

          // Converts the range to the stored yyyyMMdd form, e.g. "05/03/2004" becomes "20040305",
          // and compares FAplic with between, so both ends are included.
          String fechaDesde = destDF.format(appDF.parse(desde));
          String fechaHasta = destDF.format(appDF.parse(hasta));
          query.append("FAplic between ? and ?");


          logger.debug("Detalle debitos autom. query string: " + query.toString());

          statement = connection.prepareStatement(query.toString());
          // Binding order must match the order of the placeholders. With both filters the indexes
          // are 1-4 for the documents, 5 for empresa, 6 for estado, and 7-8 for the dates; with
          // neither filter the dates take 5-6.
          int param = 1;
          statement.setString(param++, adhTipoDoc);
          statement.setString(param++, adhNroDoc);
          statement.setString(param++, adhTipoDoc);
          statement.setString(param++, adhNroDoc);
          if(filtrarEmpresa) {
            statement.setString(param++, empresa);
          }
          if(filtrarEstado) {
            statement.setString(param++, estado);
          }
          statement.setString(param++, fechaDesde);
          statement.setString(param, fechaHasta);

          ResultSet resultSet = statement.executeQuery();

          LinkedList list = new LinkedList();

          int i = 0;
          while (resultSet.next()) {
            HashMap data = new HashMap();

              data.put("empresa", resultSet.getString("DESEMPRESA"));
              data.put("identificador", resultSet.getString("IDENTIFICADOR"));
              data.put("vencimiento", appDF.format(resultSet.getDate("FVENCIMIENTO")));
              data.put("cuota", resultSet.getString("CUOTA"));
              // A MONEDA of "P" maps to "Pesos", and any other value maps to the second label.
              data.put("moneda", ("P".equals(resultSet
                  .getString("MONEDA"))?"Pesos":"D?lares"));
              data.put("importe", new Double(resultSet.getString("IMPORTE")));
              // FAPLIC is stored as yyyyMMdd text and is shown again as dd/MM/yyyy.
              data.put("fecAplicacion", appDF.format(destDF.parse(resultSet
                  .getString("FAPLIC"))));
              data.put("estado", resultSet.getString("DESESTADO"));


            //Cuenta aplicacion
            String tipoCtaDes= "";
            String tipoAplicacion = resultSet.getString("TIPOAPLIC");
            String aplicacion = resultSet.getString("NROAPLIC");
            // For CF rows, NROAPLIC needs at least 11 characters. For example "11191234565"
            // becomes "CA$ 119-123456/5". A leading digit other than 0, 1, 2 or 5 leaves only a
            // space before the number. Other TIPOAPLIC values are kept as read.
            if (tipoAplicacion.equals("CF")){
              String tipoCta = aplicacion.substring(0, 1);
              if (tipoCta.equals("0")) {tipoCtaDes = "CC$";}
              if (tipoCta.equals("1")) {tipoCtaDes = "CA$";}
              if (tipoCta.equals("2")) {tipoCtaDes = "CAU$S";}
              if (tipoCta.equals("5")) {tipoCtaDes = "CCU$S";}
              aplicacion = aplicacion.substring(1, 4) + "-" + aplicacion.substring(4, 10) +
                           "/" + aplicacion.substring(10, 11);
              aplicacion = tipoCtaDes+" "+aplicacion;
            }

            data.put("aplicacion", aplicacion);

            list.add(i, data);
            i++;
          }
          return list;
        } catch (ParseException e) {
          logger.error(e.getMessage(), e);
          throw new SQLException(e.getMessage());
        } catch (SQLException e) {
          logger.error(e.getMessage(), e);
          throw e;
        }
      } finally {
          closeDBConnection(connection);
      }
  }

  /**
   * Returns the name from the first row matching both codes. Returns "N/A" when no row matches or
   * when an SQLException occurs, which is logged but not rethrown.
   */
  public static String getEmpresaDescription(String empresaID, String subEmpresaID) {
    logger.info("Obteniendo detalle de empresa " + empresaID);
    Connection connection = DBConnection.getDB2Connection();
    PreparedStatement statement = null;
    try {
      String query = new StringBuilder("select ").append(EMPRESAS_TABLE).
          append(".NOMBREEMPRESA nombre from ").
          append(EMPRESAS_TABLE).append(" where ").
          append(EMPRESAS_TABLE+".CODEMPRESA=?").append(" AND ").
          append(EMPRESAS_TABLE).append(".CODSUBEMPRESA=?").
          toString();

      logger.debug("Detalle empresa query: " + query);
      statement = connection.prepareStatement(query);
      statement.setString(1, empresaID);
      statement.setString(2, subEmpresaID);
      ResultSet resultSet = statement.executeQuery();
      if (resultSet.next()) {
        String descrip = resultSet.getString("nombre");
        logger.debug("Descripcion empresa: '" + descrip + "'");
        logger.debug(resultSet.toString());
        return descrip;
      }
    } catch (SQLException e) {
      logger.error("No se puede obtener la descripcion de la empresa '" + empresaID + "'"
                   + e.getMessage(),
                   e);
    } finally {
      closeDBConnection(connection);
    }
    return "N/A";
  }

  /**
   * Close failures are only logged, so an exception already leaving the caller's try block is not
   * replaced.
   */
  private static void closeDBConnection(Connection connection) {
    if (connection != null) {
      final String message = "DBConnection closed ....";
      try {
        connection.close();
        logger.info(message + "[ OK ]");
      } catch (SQLException e) {
        logger.error(message + "[ ERROR ]" + e.getMessage(), e);
      }
    }
  }

  /**
   * If the parameter is not configured, the error is logged and an empty schema name is used, so
   * class loading does not fail.
   */
  private static String getDBSchema() {

    String dbSchema;
    try {
      dbSchema = ContextManager.getParameter("ServiceGetterDBSchema");
    } catch (ConfigurationNotFound e) {
      logger.error("", e);
      dbSchema = "";
    }

    return dbSchema;
  }
}
