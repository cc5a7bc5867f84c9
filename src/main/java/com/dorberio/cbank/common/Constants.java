/*
 * Holds constant values shared across the application: the Spanish (Argentina) locale used for
 * formatting amounts, a zero amount, a default CUIT/CUIL/CDI type code, system property names for
 * file folders, two ids taken from PKConstants, the receipt type codes and the second-factor enum.
 * Every field is static final and is set once, when the class is initialized. The Long, Short and
 * Double fields are boxed objects, so compare them with equals rather than ==.
 */
package com.dorberio.cbank.common;

import com.dorberio.cbank.domain.utils.PKConstants;

import java.util.Locale;

/**
 * Application-wide values: locale, receipt types, system property names.
 */
public class Constants {

	/** Spanish (Argentina): dots group thousands and a comma marks decimals. */
	public static final Locale APPLICATION_LOCALE = new Locale("es", "AR");

	public static final Double ZERO_AMOUNT = new Double(0);

	/** CUIT/CUIL/CDI type code used when none is given. */
	public static final Short TIPO_CUIT_CUIL_CDI_NULO = new Short((short) 0);

	/** System properties naming the folders for imported and reconciliation files. */
	public static final String PATH_FILE_IMPORTACION_SYSTEM_PROPERTY_NAME = "path.file.importacion";
	public static final String PATH_FILE_CONCILIACION_CREDITO_PROPERTY_NAME = "path.file.conciliacion.credito";

	/**
	 * This is the same Long object that PKConstants holds, so both names give the same id. Its
	 * value is fixed when this class initializes.
	 */
	public static final Long TIPO_ALERTA_VENCIMIENTO_TRANSFERENCIAS_PERIODICAS = PKConstants.TIPO_ALERTA_VENCIMIENTO_TRANSFERENCIAS_PERIODICAS;
	public static final Long AGENDA_SERVICIO_TRANSF_PERIOD_PEND_FIRMA = PKConstants.AGENDA_SERVICIO_TRANSF_PERIOD_PEND_FIRMA;

	/** Receipt (comprobante) types, one for each kind of operation that prints or mails one. */
	public static final Long TIPO_COMPROBANTE_TRANSFERENCIA_TERCEROS = Long.valueOf(1);
	/**
	 * The codes run from 1 to 24 with no gaps or repeats, so each receipt type has exactly one
	 * number. A new type would take 25.
	 */
	public static final Long TIPO_COMPROBANTE_TRANSFERENCIA_OTROS_BANCOS = Long.valueOf(2);
	public static final Long TIPO_COMPROBANTE_TRANSFERENCIA_POR_CAJA = Long.valueOf(3);
	public static final Long TIPO_COMPROBANTE_TRANSFERENCIA_OTROS_BANCOS_ONLINE = Long.valueOf(4);
	public static final Long TIPO_COMPROBANTE_PAGO_SERVICIO = Long.valueOf(5);
	public static final Long TIPO_COMPROBANTE_PLAZO_FIJO = Long.valueOf(6);
	public static final Long TIPO_COMPROBANTE_CONSITUCION_PLAZO_FIJO = Long.valueOf(7);
	public static final Long TIPO_COMPROBANTE_MONEX = Long.valueOf(8);
	public static final Long TIPO_COMPROBANTE_SOLICITUD_ON_LINE = Long.valueOf(9);
	public static final Long TIPO_COMPROBANTE_PUNTO_EFECTIVO = Long.valueOf(10);
	public static final Long TIPO_COMPROBANTE_PAGO_MERCADERIA_EMBARCADA = Long.valueOf(11);
	public static final Long TIPO_COMPROBANTE_SEGUIMIENTO_ANTICIPO_PREFINANCIACION = Long.valueOf(12);
	public static final Long TIPO_COMPROBANTE_TARJETA_PRECARGADA_DEPOSITO = Long.valueOf(13);
	public static final Long TIPO_COMPROBANTE_SOL_LIQUIDACION_PAGO = Long.valueOf(14);
	public static final Long TIPO_COMPROBANTE_SOLICITUD_SEGURO_COMBINADO_FAMILIAR = Long.valueOf(15);
	public static final Long TIPO_COMPROBANTE_SOLICITUD_EMISION_CHEQUES = Long.valueOf(16);
	public static final Long TIPO_COMPROBANTE_PAGO_HABERES_BANCO = Long.valueOf(17);
	public static final Long TIPO_COMPROBANTE_PAGO_FONDO_DESEMPLEO = Long.valueOf(18);
	public static final Long TIPO_COMPROBANTE_PAGO_FACTURAS = Long.valueOf(19);
	public static final Long TIPO_COMPROBANTE_PAGO_CUOTA_PRESTAMO = Long.valueOf(20);
	public static final Long TIPO_COMPROBANTE_PAGAR_VEP = Long.valueOf(21);
	public static final Long TIPO_COMPROBANTE_COMPRA_CHEQUES_CUSTODIA = Long.valueOf(22);
	public static final Long TIPO_COMPROBANTE_AFECTACION_DESPACHO = Long.valueOf(23);
	public static final Long TIPO_COMPROBANTE_ADHESION_CARGA_CREDITO = Long.valueOf(24);

	/** Second authentication factor an operator signs with. */
	public enum TIPO_SEGUNDO_FACTOR {
		/**
		 * Declaration order sets the ordinals: SIN_SEGUNDO_FACTOR is 0, TARJETA_COORDENADAS is 1
		 * and CLAVE_MOVIL is 2. Reordering these changes ordinal() and compareTo results.
		 */
		SIN_SEGUNDO_FACTOR, TARJETA_COORDENADAS, CLAVE_MOVIL
	}
}
