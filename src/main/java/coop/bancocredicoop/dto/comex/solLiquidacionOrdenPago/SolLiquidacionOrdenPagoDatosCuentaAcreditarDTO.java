package coop.bancocredicoop.dto.comex.solLiquidacionOrdenPago;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the account to credit for one settlement, plus the BCRA codes bought and sold and their
 * text descriptions.
 */
public class SolLiquidacionOrdenPagoDatosCuentaAcreditarDTO implements DataTransferObject {
    
	private String numeroCuenta;
    private String idCuenta;
    private String tipoCuenta;
    private String descripcionTipoCuenta;
    private String codigoBCRA;
    private String codigoBCRAVendido;
    /**
     * The amount is kept as text, so parsing and its format are left to whoever reads it.
     */
    private String importeAcreditar;
    private String codigoFilial;
    private String codigoInstrumentoEntregado;
    private String codigoInstrumentoRecibido;
    /**
     * This field is separate from obtenerCodigoBcraAlfanComprado. Setting it does not change what
     * that method returns, which always comes from codigoBCRA.
     */
    private String codBcraAlfanumerico;
    private String codBcraAlfanVendido;
    
    private static final String COD_BCRA_B01 = "B01-Cobro de Exportación de Bienes";
    private static final String COD_BCRA_B02 = "B02-Cobro Anticipado de Exportación de Bienes";
    private static final String COD_BCRA_B03 = "B03-Financiaciones del Exterior por Exportaciones de Bienes";
    private static final String COD_BCRA_A10 = "A10-Crédito en Moneda Extranjera en cuentas locales por transferencias al exterior";
    private static final String COD_BCRA_A15 = "A15-Ingresos de Divisas vinculadas a exportaciones de Bienes Pendientes de Liquidación";
    
    /**
     * Maps a numeric BCRA code to its description text, for example "1001" to the B01 text. The
     * map is public, static and mutable, so any change made through it is seen by every instance.
     */
    public static Map<String, String> OPAG_CODIGO_BCRA = new HashMap<String, String>();

    static {
        // Keys are matched after the code is trimmed, so " 1001 " also finds the B01 entry.
        OPAG_CODIGO_BCRA.put("1001", COD_BCRA_B01);
        OPAG_CODIGO_BCRA.put("1002", COD_BCRA_B02);
        OPAG_CODIGO_BCRA.put("1003", COD_BCRA_B03);
        OPAG_CODIGO_BCRA.put("5010", COD_BCRA_A10);
        OPAG_CODIGO_BCRA.put("5015", COD_BCRA_A15);
    }
    
    /**
	 * @return the numeroCuenta
	 */
	public String getNumeroCuenta() {
		return numeroCuenta;
	}
	/**
	 * @param numeroCuenta the numeroCuenta to set
	 */
	public void setNumeroCuenta(String numeroCuenta) {
		this.numeroCuenta = numeroCuenta;
	}
	/**
	 * @return the idCuenta
	 */
	public String getIdCuenta() {
		return idCuenta;
	}
	/**
	 * @param idCuenta the idCuenta to set
	 */
	public void setIdCuenta(String idCuenta) {
		this.idCuenta = idCuenta;
	}
	/**
	 * @return the tipoCuenta
	 */
	public String getTipoCuenta() {
		return tipoCuenta;
	}
	/**
	 * @param tipoCuenta the tipoCuenta to set
	 */
	public void setTipoCuenta(String tipoCuenta) {
		this.tipoCuenta = tipoCuenta;
	}
	/**
	 * @return the descripcionTipoCuenta
	 */
	public String getDescripcionTipoCuenta() {
		return descripcionTipoCuenta;
	}
	/**
	 * @param descripcionTipoCuenta the descripcionTipoCuenta to set
	 */
	public void setDescripcionTipoCuenta(String descripcionTipoCuenta) {
		this.descripcionTipoCuenta = descripcionTipoCuenta;
	}

	/**
	 * @return the codigoBCRA
	 */
	public String getCodigoBCRA() {
		return codigoBCRA;
	}

	/**
	 * @param codigoBCRA the codigoBCRA to set
	 */
	public void setCodigoBCRA(String codigoBCRA) {
		this.codigoBCRA = codigoBCRA;
	}

	/**
	 * @return the importeAcreditar
	 */
	public String getImporteAcreditar() {
		return importeAcreditar;
	}

	/**
	 * @param importeAcreditar the importeAcreditar to set
	 */
	public void setImporteAcreditar(String importeAcreditar) {
		this.importeAcreditar = importeAcreditar;
	}

	/**
	 * @return the codigoFilial
	 */
	public String getCodigoFilial() {
		return codigoFilial;
	}

	/**
	 * @param codigoFilial the codigoFilial to set
	 */
	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}

	/**
	 * @return the codigoBCRAVendido
	 */
	public String getCodigoBCRAVendido() {
		return codigoBCRAVendido;
	}

	/**
	 * @param codigoBCRAVendido the codigoBCRAVendido to set
	 */
	public void setCodigoBCRAVendido(String codigoBCRAVendido) {
		this.codigoBCRAVendido = codigoBCRAVendido;
	}

	public String getCodigoInstrumentoEntregado() {
		return codigoInstrumentoEntregado;
	}

	public void setCodigoInstrumentoEntregado(String codigoInstrumentoEntregado) {
		this.codigoInstrumentoEntregado = codigoInstrumentoEntregado;
	}

	public String getCodigoInstrumentoRecibido() {
		return codigoInstrumentoRecibido;
	}

	public void setCodigoInstrumentoRecibido(String codigoInstrumentoRecibido) {
		this.codigoInstrumentoRecibido = codigoInstrumentoRecibido;
	}
	
	
	/**
	 * @return the codBcraAlfanumerico
	 */
	public String getCodBcraAlfanumerico() {
		return codBcraAlfanumerico;
	}
	/**
	 * @param codBcraAlfanumerico the codBcraAlfanumerico to set
	 */
	public void setCodBcraAlfanumerico(String codBcraAlfanumerico) {
		this.codBcraAlfanumerico = codBcraAlfanumerico;
	}
	public String getCodBcraAlfanVendido() {
		return codBcraAlfanVendido;
	}
	public void setCodBcraAlfanVendido(String codBcraAlfanVendido) {
		this.codBcraAlfanVendido = codBcraAlfanVendido;
	}
	/**
	 * @return la descripcion alfanumerica del codigo BCRA vendido, o "" si no hay o no se conoce
	 */
	public String obtenerCodigoBcraAlfanVendido() {
		String retorno = "";
		if (this.codigoBCRAVendido == null || this.codigoBCRAVendido.trim().isEmpty()) {
			return retorno;
		} else {
			// The trim must happen before the lookup, since the keys carry no spaces. An unknown
			// code such as "9999" gives null from the map and is turned into "" below.
			retorno = OPAG_CODIGO_BCRA.get(this.codigoBCRAVendido.trim());
			if (retorno != null) {
				return retorno;
			} else {
				return "";
			}	
		}
	}
	/**
	 * @return la descripcion alfanumerica del codigo BCRA comprado, o "" si no hay o no se conoce
	 */
	public String obtenerCodigoBcraAlfanComprado() {
		String retorno = "";
		if (this.codigoBCRA == null || this.codigoBCRA.trim().isEmpty()) {
			return retorno;
		} else {
			retorno = OPAG_CODIGO_BCRA.get(this.codigoBCRA.trim());
			if (retorno != null) {
				return retorno;
			} else {
				return "";
			}	
		}
	}
	
}
