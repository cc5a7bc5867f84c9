/*
 * Holds string codes naming outside systems, the status codes they return, and helpers that prefix
 * a code with its system. Each make method passes its system constant to makeMessageCode, which
 * joins the system, SEPARATOR and the code number into one string.
 */
package com.dorberio.cbank.common;

/**
 * <b>Nombre:</b>SystemsMessagesCodes<br>
 */
public class SystemsMessagesCodes {
	
		/**
		 * System codes used as prefixes of message codes; several of them, such as ARCO, SBL,
		 * CABAL and TITU, have no make method in this class.
		 */
		public static final String CODIGO_SISTEMA_ARCO 		= "ARCO";
		public static final String CODIGO_SISTEMA_RESU 		= "SBL";		
		public static final String CODIGO_SISTEMA_ASSET		= "ASSET";
		public static final String CODIGO_SISTEMA_CABAL		= "CABAL";
		public static final String CODIGO_SISTEMA_BCCLBI	= "BCCLBI";
		public static final String CODIGO_SISTEMA_T24		= "T24";
        public static final String CODIGO_SISTEMA_ESB		= "ESB";
        public static final String CODIGO_SISTEMA_TITULOS 	= "TITU";
		public static final String CODIGO_SISTEMA_CRECER	= "CRECER";
    public static final String CODIGO_SISTEMA_COELSA	= "COELSA";
    public static final String CODIGO_SISTEMA_MSGYA     = "MSGYA";
    public static final String CODIGO_SISTEMA_PPA    	= "PPA";
    /**
     * CABAL-DIA and CABAL-TP already contain SEPARATOR, so codes built from them hold two dashes,
     * e.g. "CABAL-TP-21". Splitting such a code at its first dash yields "CABAL", not the system
     * code.
     */
    public static final String CODIGO_SISTEMA_CABAL_DIA = "CABAL-DIA";
    public static final String CODIGO_SISTEMA_CABAL_TP  = "CABAL-TP";
    
		
		/**
		 * Placed between system and code number by makeMessageCode and by CRECER_ACEPTADA.
		 */
		public static final String SEPARATOR = "-";
		
		/**
		 * These result codes are ints, compared numerically, unlike the string codes below.
		 */
		public static final int CABAL_TP_ERROR_CODE_OK = 0;
    public static final int CABAL_TP_ERROR_CODE_EN_ITEMS = 21;
    public static final int CABAL_TP_ERROR_CODE_SIN_DATOS = 32;
		
		/**
		 * Kept as strings, so they match by text equality; "0" and "00" are different codes.
		 */
		public static final String ASSET_OPER_ACEPTADA 					= "0";
		public static final String ASSET_OPER_PARCIALMENTE_ACEPTADA 	= "10";
		
		/**
		 * Resolves to "CRECER-OK", the same text makeCrecerCode("OK") builds.
		 */
		public static final String CRECER_ACEPTADA = CODIGO_SISTEMA_CRECER + SEPARATOR + "OK";
		
		// Codigos para errores del sistema Autorizador de ASSET
		public static final String SIN_PROCESO_AUTORIZADOR = "727";
		
		
		// Codigos para errores del sistema BCCLBI
		public static final String BCCLBI_OPER_RETENIDA_EXCEDE_LIMITE_BANCO_SERVICIO 		= "100";
		/**
		 * Code numbers in this block are not kept in numeric order; 230 and 250 follow 500. Scan
		 * the whole list before adding one, so a number is not reused.
		 */
		public static final String BCCLBI_OPER_RECHAZADA_EXCEDE_LIMITE_BANCO_SERVICIO		= "200";
		public static final String BCCLBI_OPER_RECHAZADA_CAMBIO_TASAS_PLAZO_FIJO_HOST 		= "210";
		public static final String BCCLBI_OPER_RECHAZADA_TODAS_TEFS_RECHAZADAS_POR_HOST		= "220";
		public static final String BCCLBI_OPER_EN_TRANSMISION_A_HOST 						= "300";
		public static final String BCCLBI_OPER_EN_PROCESAMIENTO_POR_HOST					= "400";
		public static final String BCCLBI_OPER_ERROR_DE_COMUNICACION						= "500";
		public static final String BCCLBI_TEF_RECHAZADA_SIN_CONEXION_HOST                   = "230";
	    public static final String BCCLBI_OPER_CANCELADA_MONTO_DEUDA_DIFIERE_CON_MONTO_DEUDA_HOST = "250";
		public static final String BCCLBI_OPER_RECHAZADA_EXCESO_DIAS_CREAR_ACTIVAR			= "240";
		public static final String BCCLBI_CUENTA_CONJUNTA									= "600";
		public static final String BCCLBI_FIRMANTE_NO_HABILITADO							= "610";
		public static final String BCCLBI_OPER_RECHAZADA_MONEX_FUERA_DE_HORARIO				= "905";
		public static final String BCCLBI_OPER_RECHAZADA_MONEX_FECHA_VENCIDA				= "906";
		public static final String BCCLBI_OPER_RECHAZADA_POR_ESB							= "914";
		public static final String BCCLBI_OPER_RECHAZADA_EXCESO_ACREDITACION_DIARIA			= "915";
		public static final String BCCLBI_OPER_CANCELADA_FIRMANTES_INVALIDOS			    = "916";
		public static final String BCCLBI_OPER_CANCELADA_FIRMANTES_TIMEOUT			    	= "917";
		/**
		 * Builds, e.g., "ASSET-727" from "727"; the number is appended unchanged, with no padding
		 * or trimming.
		 */
		public static String makeASSETCode(String codeNumber){
			return makeMessageCode(CODIGO_SISTEMA_ASSET, codeNumber);
		}
		
		public static String makeBCCLBICode(String codeNumber){
			return makeMessageCode(CODIGO_SISTEMA_BCCLBI, codeNumber);
		}
		
		public static String makeT24Code(String codeNumber){
			return makeMessageCode(CODIGO_SISTEMA_T24, codeNumber);
		}
		
		public static String makeESBCode(String codeNumber){
			return makeMessageCode(CODIGO_SISTEMA_ESB, codeNumber);
		}
		
		public static String makeCabalTPCode(String codeNumber){
			return makeMessageCode(CODIGO_SISTEMA_CABAL_TP, codeNumber);
		}
		
		public static String makeCrecerCode(String codeNumber){
			return makeMessageCode(CODIGO_SISTEMA_CRECER, codeNumber);
		}
    
    public static String makeCOELSACode(String codeNumber){
      return makeMessageCode(CODIGO_SISTEMA_COELSA, codeNumber);
    }
    
    public static String makeMSGYACode(String codeNumber){
      return makeMessageCode(CODIGO_SISTEMA_MSGYA, codeNumber);
    }
    
    public static String makePPACode(String codeNumber){
      return makeMessageCode(CODIGO_SISTEMA_PPA, codeNumber);
    }
    
    /**
     * Lacks the Code suffix of its siblings but builds the same shape, e.g. "CABAL-DIA-5".
     */
    public static String makeCabalAlDia(String codeNumber){
      return makeMessageCode(CODIGO_SISTEMA_CABAL_DIA, codeNumber);
    }
    
		/**
		 * A null codeNumber is appended as the text "null" by StringBuffer.append, so the result
		 * is e.g. "T24-null" rather than an exception.
		 */
		private static String makeMessageCode(String system, String codeNumber){
			StringBuffer code = new StringBuffer(system);
			code.append(SEPARATOR);
			code.append(codeNumber);
			return code.toString();
		}
}
