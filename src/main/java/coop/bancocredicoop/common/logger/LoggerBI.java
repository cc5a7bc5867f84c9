/*
 * Wraps a log4j Logger and prefixes each message with a context tag before writing it. Three
 * getMensaje overloads build the text: one reads operatorId from a map and writes "Operador=<id>,
 * ", and the others take an Operacion or a Long and write "Operacion=<id>, ". Only the debug
 * methods check isDebugEnabled before building the string; info, error and warn always build it.
 * The deprecated overloads pass the raw message with no prefix. Instances come from the static
 * getLogger factories, and the constructors are protected so that only subclasses or same-package
 * code can create one directly.
 */
package coop.bancocredicoop.common.logger;

import com.dorberio.cbank.domain.operaciones.Operacion;

import java.util.Map;

import org.apache.log4j.Logger;

public class LoggerBI {

	protected Logger logger;
	protected static final String OPERADOR = "Operador=";
	protected static final String OPERACION = "Operacion=";
	
	public static LoggerBI getLogger(Class<?> clazz) {
		return new LoggerBI(clazz);
	}
	
	public static LoggerBI getLogger(String className) {
		return new LoggerBI(className);
	}
	
	protected LoggerBI(Class<?> clazz) {
		logger = Logger.getLogger(clazz);
	}
	
	protected LoggerBI(String className) {
		logger = Logger.getLogger(className);
	}
	
	/**
	 * The message is returned unchanged when the map is null or has no operatorId. The value must
	 * be a Long, or the cast throws ClassCastException. Example: a map of {operatorId=42L} with
	 * "saldo ok" gives "Operador=42, saldo ok".
	 */
	protected String getMensaje(String mensaje, Map loggerMap) {
		if (loggerMap == null || loggerMap.get("operatorId") == null) {
			return mensaje;
		}
		Long operatorId = (Long) loggerMap.get("operatorId");
		
		return new StringBuffer(OPERADOR).append(operatorId).append(", ")
				.append(mensaje).toString();
	}
	
	/**
	 * The map is not read in this overload, so only the operation's id is prefixed, even when an
	 * operatorId is present.
	 */
	protected String getMensaje(String mensaje, Operacion operacion, Map loggerMap) {
		if (operacion == null) {
			return mensaje;
		}
		
		return new StringBuffer(OPERACION).append(operacion.getId()).append(", ")
				.append(mensaje).toString();
	}
	
	/**
	 * Example: operacion 7L with "fin" gives "Operacion=7, fin"; a null id leaves the message as
	 * it is.
	 */
	protected String getMensaje(String mensaje, Long operacion, Map loggerMap) {
		if (operacion == null) {
			return mensaje;
		}
		
		return new StringBuffer(OPERACION).append(operacion).append(", ").append(mensaje)
				.toString();
	}
	
	public boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}
	
	@Deprecated
	public void debug(String mensaje) {
		logger.debug(mensaje);
	}
	
	public void debug(String mensaje, Map loggerMap) {
		// The guard skips building the prefixed string when debug is off.
		if (logger.isDebugEnabled()) {
			logger.debug(getMensaje(mensaje, loggerMap));
		}
	}

	public void debug(String mensaje, Operacion operacion, Map loggerMap) {
		if (logger.isDebugEnabled()) {
			logger.debug(getMensaje(mensaje, operacion, loggerMap));
		}
	}

	public void debug(String mensaje, Long operacion, Map loggerMap) {
		if (logger.isDebugEnabled()) {
			logger.debug(getMensaje(mensaje, operacion, loggerMap));
		}
	}

	@Deprecated
	public void info(Object mensaje) {
		logger.info(mensaje);
	}
	
	@Deprecated
	public void info(String mensaje) {
		logger.info(mensaje);
	}
	
	public void info(String mensaje, Map loggerMap) {
		logger.info(getMensaje(mensaje, loggerMap));
	}

	public void info(String mensaje, Operacion operacion, Map loggerMap) {
		logger.info(getMensaje(mensaje, operacion, loggerMap));
	}

	public void info(String mensaje, Long operacion, Map loggerMap) {
		logger.info(getMensaje(mensaje, operacion, loggerMap));
	}

	@Deprecated
	public void error(String mensaje) {
		logger.error(mensaje);
	}

	public void error(String mensaje, Map loggerMap) {
		logger.error(getMensaje(mensaje, loggerMap));
	}

	public void error(String mensaje, Operacion operacion, Map loggerMap) {
		logger.error(getMensaje(mensaje, operacion, loggerMap));
	}

	public void error(String mensaje, Long operacion, Map loggerMap) {
		logger.error(getMensaje(mensaje, operacion, loggerMap));
	}

	@Deprecated
	public void error(Object mensaje, Exception e) {
		logger.error(mensaje, e);

	}

	public void error(String mensaje, Map loggerMap, Exception e) {
		logger.error(getMensaje(mensaje, loggerMap), e);
	}

	public void error(String mensaje, Operacion operacion, Map loggerMap, Exception e) {
		logger.error(getMensaje(mensaje, operacion, loggerMap), e);
	}

	public void error(String mensaje, Long operacion, Map loggerMap, Exception e) {
		logger.error(getMensaje(mensaje, operacion, loggerMap), e);
	}

	@Deprecated
	public void warn(String mensaje) {
		logger.warn(mensaje);
	}

	public void warn(String mensaje, Map loggerMap) {
		logger.warn(getMensaje(mensaje, loggerMap));
	}

}
