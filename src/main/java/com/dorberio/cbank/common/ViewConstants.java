/*
 * Gathers public static keys, grouped by screen (activity lookup, connected users, transaction
 * lookup), plus two Long operation-type codes. Nothing here holds logic. Each value is an
 * identifier that every user of the field sees as written, so changing a string value changes that
 * identifier for all of them.
 */
package com.dorberio.cbank.common;

/**
 * Handy static constants of View actions.
 **/
public class ViewConstants {
	/*
	 * Consultar Actividad Page
	 */
	static public String CONSULTAR_ACTIVIDAD_ADHERENTES = "consultarActividadAdherentes";
	static public String CONSULTAR_ACTIVIDAD_FECHA_DESDE = "consultarActividadFechaDesde";
	static public String CONSULTAR_ACTIVIDAD_FECHA_HASTA = "consultarActividadFechaHasta";
	static public String CONSULTAR_ACTIVIDAD_OPERADORES = "consultarActividadOperadores";
	static public String CONSULTAR_ACTIVIDAD_OP_TYPES_SELECTED = "consultarActividadOperationTypesSelected";
	/**
	 * The two operation-type codes are 0 and 1 as Long objects. Compare them with equals rather
	 * than ==, since a boxed value from elsewhere need not be the same instance.
	 */
	static public Long CONSULTAR_ACTIVIDAD_OP_TYPES_ONLINE = new Long(0);
	static public Long CONSULTAR_ACTIVIDAD_OP_TYPES_BATCH = new Long(1);
	static public String CONSULTAR_ACTIVIDAD_OP_STATUS_SELECTED = "consultarActividadOpStatusSelected";
	static public String CONSULTAR_ACTIVIDAD_ADHERENTE_ID = "consultarActividadAdherenteId";
	static public String CONSULTAR_ACTIVIDAD_ADHERENTE_RAZONSOCIAL = "consultarActividadAdherenteRazonSocial";
	static public String CONSULTAR_ACTIVIDAD_ADHERENTE_TELEFONO = "consultarActividadAdherenteTelefono";
	static public String CONSULTAR_ACTIVIDAD_ADHERENTE_OPERACIONES = "consultarActividadAdherenteOperaciones";
	static public String CONSULTAR_ACTIVIDAD_FILIAL_ORIGEN = "consultarActividadFilialOrigen";
	static public String CONSULTAR_ACTIVIDAD_FILIAL_DESTINO = "consultarActividadFilialDestino";
	
	/*
	 * Usuarios Conectados Page
	 */
	
	static public String USUARIOS_CONECTADOS_ADHERENTE = "usuariosConectadosAdherente";
	static public String USUARIOS_CONECTADOS_OPERADOR = "usuariosConectadosOperador";
	static public String USUARIOS_CONECTADOS_NOMBRE = "usuariosConectadosNombre";
	static public String USUARIOS_CONECTADOS_APELLIDO = "usuariosConectadosApellido";
	static public String USUARIOS_CONECTADOS_TERMINAL = "usuariosConectadosTerminal";
	static public String USUARIOS_CONECTADOS_NROCONEXION = "usuariosConectadosNroConexion";
	static public String USUARIOS_CONECTADOS_FECHA_DESDE = "usuariosConectadosFechaDesde";
	static public String USUARIOS_CONECTADOS_FECHA_HASTA = "usuariosConectadosFechaHasta";
	static public String USUARIOS_CONECTADOS_MINUTOS = "usuariosConectadosMinutos";
	
	/*
	 * Consultar Transacciones Pantalla
	 */
	
	static public String CONSULTAR_TRANSACCIONES_NROADHERENTE = "idMainframe";
	static public String CONSULTAR_TRANSACCIONES_NOMBRE = "razonSocial";
	static public String CONSULTAR_TRANSACCIONES_DOCUMENTO = "nroDoc";
	static public String CONSULTAR_TRANSACCIONES_FILIAL = "sucursal";
	static public String CONSULTAR_TRANSACCIONES_FECHA_DESDE = "fechaDesde";
	static public String CONSULTAR_TRANSACCIONES_FECHA_HASTA = "fechaHasta";
	
}
