/*
 * Hands out message specs for securities, shares and fund operations. Each getter creates a fresh
 * spec object, stamps it with a fixed service name through the shared generic helper, and returns
 * it. Because every call builds a new instance and the factory holds no fields, a caller may
 * change a returned spec without affecting later calls. The service name is all that tells apart
 * specs of the same class, such as the two balance queries or the three FCI rescate specs.
 */
package coop.bancocredicoop.esb.integration;

import coop.bancocredicoop.esb.integration.titulos.specbuilder.CompraEspecieMessageSpec;
import coop.bancocredicoop.esb.integration.titulos.specbuilder.ConsultaEspeciesMessageSpec;
import coop.bancocredicoop.esb.integration.titulos.specbuilder.ConsultaMovimientosCCFCIMessageSpec;
import coop.bancocredicoop.esb.integration.titulos.specbuilder.ConsultaSaldoCuentaMessageSpec;
import coop.bancocredicoop.esb.integration.titulos.specbuilder.DetalleMovimientoMessageSpec;
import coop.bancocredicoop.esb.integration.titulos.specbuilder.EspecificacionesTecnicasDeEspecieMessageSpec;
import coop.bancocredicoop.esb.integration.titulos.specbuilder.VentaEspecieMessageSpec;
import coop.bancocredicoop.service.transform.parser.spec.MessageSpec;

/**
 * Builds the specs of the securities (titulos, acciones) and mutual fund (FCI) services, each
 * naming its back-end service.
 */
public class ESBMessageSpecFactoryImpl {

	/**
	 * Generic so each getter gets back its concrete spec type without a cast. It sets the service
	 * on the instance passed in and returns that same instance, not a copy; a null spec would
	 * throw NullPointerException at setServicio.
	 */
	private static <T extends MessageSpec> T spec(T spec, String servicio) {
		spec.setServicio(servicio);
		return spec;
	}

	/**
	 * Shares its class with getConsultaSaldoCuentaFCI; only the service name, SALDO_TITULOS versus
	 * SALDO_FCI, differs between them.
	 */
	public ConsultaSaldoCuentaMessageSpec getConsultaSaldoCuentaComitente() {
		return spec(new ConsultaSaldoCuentaMessageSpec(), "SALDO_TITULOS");
	}

	public ConsultaSaldoCuentaMessageSpec getConsultaSaldoCuentaFCI() {
		return spec(new ConsultaSaldoCuentaMessageSpec(), "SALDO_FCI");
	}

	public ConsultaMovimientosCCFCIMessageSpec getConsultaMovimientosCC() {
		return spec(new ConsultaMovimientosCCFCIMessageSpec(), "MOVIMIENTOS_TITULOS");
	}

	public ConsultaMovimientosCCFCIMessageSpec getConsultaMovimientosCuentaFCI() {
		return spec(new ConsultaMovimientosCCFCIMessageSpec(), "MOVIMIENTOS_FCI");
	}

	public DetalleMovimientoMessageSpec getDetalleMovimientoTitulos() {
		return spec(new DetalleMovimientoMessageSpec(), "DETALLE_MOVIMIENTO_TITULOS");
	}

	public DetalleMovimientoMessageSpec getDetalleMovimientoFCI() {
		return spec(new DetalleMovimientoMessageSpec(), "DETALLE_MOVIMIENTO_FCI");
	}

	public EspecificacionesTecnicasDeEspecieMessageSpec getEspecificacionesTecnicasDeEspecieMessageSpec() {
		return spec(new EspecificacionesTecnicasDeEspecieMessageSpec(), "DETALLE_ESPECIE");
	}

	public ConsultaEspeciesMessageSpec getConsultaEspeciesTitulosMessageSpec() {
		return spec(new ConsultaEspeciesMessageSpec(), "ESPECIES_TITULOS");
	}

	public ConsultaEspeciesMessageSpec getConsultaEspeciesAccionesMessageSpec() {
		return spec(new ConsultaEspeciesMessageSpec(), "ESPECIES_ACCIONES");
	}

	public ConsultaEspeciesMessageSpec getConsultaEspeciesFCIMessageSpec() {
		return spec(new ConsultaEspeciesMessageSpec(), "ESPECIES_FCI");
	}

	/**
	 * Buying acciones, buying titulos and the three FCI suscripcion getters all reuse
	 * CompraEspecieMessageSpec and differ only in service name. The venta and rescate getters
	 * mirror this with VentaEspecieMessageSpec.
	 */
	public CompraEspecieMessageSpec getCompraAccionesMessageSpec() {
		return spec(new CompraEspecieMessageSpec(), "COMPRA_ACCIONES");
	}

	public VentaEspecieMessageSpec getVentaAccionesMessageSpec() {
		return spec(new VentaEspecieMessageSpec(), "VENTA_ACCIONES");
	}

	public CompraEspecieMessageSpec getCompraTitulosMessageSpec() {
		return spec(new CompraEspecieMessageSpec(), "COMPRA_TITULOS");
	}

	public VentaEspecieMessageSpec getVentaTitulosMessageSpec() {
		return spec(new VentaEspecieMessageSpec(), "VENTA_TITULOS");
	}

	public CompraEspecieMessageSpec getSuscripcionFCADMessageSpec() {
		return spec(new CompraEspecieMessageSpec(), "SUSCRIPCION_FCAD");
	}

	public CompraEspecieMessageSpec getSuscripcionFCRDMessageSpec() {
		return spec(new CompraEspecieMessageSpec(), "SUSCRIPCION_FCRD");
	}

	public CompraEspecieMessageSpec getSuscripcionFCRVMessageSpec() {
		return spec(new CompraEspecieMessageSpec(), "SUSCRIPCION_FCRV");
	}

	public VentaEspecieMessageSpec getRescateFCADMessageSpec() {
		return spec(new VentaEspecieMessageSpec(), "RESCATE_FCAD");
	}

	public VentaEspecieMessageSpec getRescateFCRDMessageSpec() {
		return spec(new VentaEspecieMessageSpec(), "RESCATE_FCRD");
	}

	public VentaEspecieMessageSpec getRescateFCRVMessageSpec() {
		return spec(new VentaEspecieMessageSpec(), "RESCATE_FCRV");
	}
}
