/*
 * Declares one visit overload per kind of TEF DTO, so code can act on a DTO by its concrete kind
 * without instanceof chains. Control enters through a DTO's accept(TefVisitor), declared in
 * VisitableTefDTO, which passes the DTO to visitor.visit(this). Java picks the overload at compile
 * time from the static type of this inside that DTO class, so each DTO class is bound to one
 * method here. There is no visit(VisitableTefDTO) overload, so code that holds only the general
 * type must call accept and let the DTO choose. Adding a DTO kind means adding an overload here,
 * and every implementing visitor must then implement it too.
 */
package coop.bancocredicoop.common.api.dtoVisitor.interfaces;

import coop.bancocredicoop.cbank.tefsdtos.TefPagoMercaderiaEmbarcadaDTO;
import coop.bancocredicoop.cbank.tefsdtos.TefSeguimientoAnticipoPrefinDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefAdhDebAutoCabalDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefAdhesionCargaCreditoDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefAdhesionDebitoAutoDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefAdministracionMsdDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefAnulacionDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefBajaTarjetasDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefCambioClaseTarjetaDebitoDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefCompraChequesDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefCompraVentaMonexDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefDebinDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefDebitoAutoBajaAdhesionDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefEmisionChequesDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefModalidadAcreditacionExteriorDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefModificacionBajaSegurosDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefMovimientoAccionesDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefNominaVivaDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefOperacionFCIDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPagoAnticipadoDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPagoCuotaPrestamoDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPagoFondoDesempleoDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPagoHaberesDiferidoDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPagoProveedoresDiferidoDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPagoServiciosDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPagoVepDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPayRollDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPayRollOtherBanksDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPaymentProviders;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPaymentProvidersOtherDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPlazoFijoDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPresentacionComunicacionBCRADTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPrestamosOnLineDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPuntoEfectivoDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefReposicionTarjetaSegundoFactorDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSolicitudAperturaCuentaComitenteDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSolicitudAperturaCuentaDolarDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSolicitudAutorizarRetiroChequeraDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSolicitudBajaCuentaDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSolicitudDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSolicitudLiquidacionOrdenPagoDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSolicitudReposicionTarjetaDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSolicitudSeguroAutomotorDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSolicitudSeguroComercioDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSolicitudSeguroFamiliarDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetaAdicionalDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetaPrecargadaDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetaTitularDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTarjetasPrecargadastraspasoDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTodoPagoAdhesionBotonPagoDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTransfOnlineOtherBanksDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTransfOtherBanksDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTransfTercerosDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTransferByCashDeskDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTransferenciaAlExteriorDTO;
import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefTransferenciaDTO;

/**
 * Every method returns void, so a visitor that computes something has to keep the result in its
 * own fields. The caller reads that result from the visitor after accept returns.
 */
public interface TefVisitor {
	
	/**
	 * Overloads differ only by parameter type. If one DTO class implements two of these
	 * interfaces, visit(this) in its accept matches more than one method and does not compile
	 * without a cast, so each DTO should implement just one of them.
	 */
	public void visit(VisitableTefPagoFondoDesempleoDTO p);
	public void visit(VisitableTefTarjetaTitularDTO tn);
	public void visit(VisitableTefTarjetaAdicionalDTO td);
	public void visit(VisitableTefSolicitudSeguroAutomotorDTO tsa);
	public void visit(VisitableTefSolicitudSeguroFamiliarDTO t);
	public void visit(VisitableTefSolicitudSeguroComercioDTO t);
	public void visit(VisitableTefAdhesionDebitoAutoDTO t);
	public void visit(VisitableTefTransferenciaDTO t);
	public void visit(VisitableTefTransfTercerosDTO t);
	public void visit(VisitableTefPagoCuotaPrestamoDTO t);
	public void visit(VisitableTefTransfOtherBanksDTO t);
	public void visit(VisitableTefPlazoFijoDTO t);
	public void visit(VisitableTefPagoHaberesDiferidoDTO t);
	public void visit(VisitableTefPagoProveedoresDiferidoDTO t);
	public void visit(VisitableTefPagoServiciosDTO t);
	public void visit(VisitableTefSolicitudDTO t);
	public void visit(VisitableTefAnulacionDTO t);
	public void visit(VisitableTefPayRollDTO t);
	public void visit(VisitableTefTarjetaPrecargadaDTO t);
	public void visit(VisitableTefPaymentProviders t);
	public void visit(VisitableTefPayRollOtherBanksDTO t);
	/**
	 * VisitableTefPagoFacturasDTO lives in this same package, which is why it needs no import.
	 * Besides the common TEF accessors, it adds an importe getter and setter.
	 */
	public void visit(VisitableTefPagoFacturasDTO t);
	public void visit(VisitableTefTransferByCashDeskDTO t);
	public void visit(VisitableTefTarjetasPrecargadastraspasoDTO t);
	public void visit(VisitableTefModificacionBajaSegurosDTO t);
	public void visit(VisitableTefPrestamosOnLineDTO t);
	public void visit(VisitableTefPaymentProvidersOtherDTO t);
	public void visit(VisitableTefPagoAnticipadoDTO t);
	public void visit(VisitableTefDebitoAutoBajaAdhesionDTO t);
	public void visit(VisitableTefBajaTarjetasDTO t);
	public void visit(VisitableTefPagoVepDTO t);
	public void visit(VisitableTefReposicionTarjetaSegundoFactorDTO t);
	public void visit(VisitableTefNominaVivaDTO t);
	public void visit(VisitableTefSolicitudLiquidacionOrdenPagoDTO t);
	public void visit(VisitableTefCambioClaseTarjetaDebitoDTO t);
	public void visit(VisitableTefOperacionFCIDTO t);
	public void visit(VisitableTefCompraVentaMonexDTO t);
	public void visit(VisitableTefMovimientoAccionesDTO t);
	public void visit(VisitableTefSolicitudReposicionTarjetaDTO t);
	public void visit(VisitableTefTransfOnlineOtherBanksDTO t);
	public void visit(VisitableTefPresentacionComunicacionBCRADTO t);
	public void visit(VisitableTefSolicitudAperturaCuentaDolarDTO t);
	public void visit(VisitableTefSolicitudAperturaCuentaComitenteDTO t);
	public void visit(VisitableTefAdhesionCargaCreditoDTO t);
	public void visit(VisitableTefCompraChequesDTO t);
	public void visit(VisitableTefAdministracionMsdDTO t);
	public void visit(VisitableTefEmisionChequesDTO t);
	/**
	 * Unlike most overloads, this one takes a concrete DTO class rather than a Visitable
	 * interface, so only that class or its subclasses can reach it through visit(this).
	 */
	public void visit(TefPagoMercaderiaEmbarcadaDTO t);
	public void visit(VisitableTefPuntoEfectivoDTO visitableTefPuntoEfectivoDTO);
	public void visit(VisitableTefAdhDebAutoCabalDTO VisitableTefAdhDebAutoCabalDTO);
	/**
	 * This also takes a concrete DTO class from the tefsdtos package instead of a Visitable
	 * interface, so it follows the same rule as the overload for TefPagoMercaderiaEmbarcadaDTO.
	 */
	public void visit(TefSeguimientoAnticipoPrefinDTO seguimiento);
	public void visit(VisitableTefTodoPagoAdhesionBotonPagoDTO VisitableTefTodoPagoAdhesionBotonPagodto);
	public void visit(VisitableTefSolicitudBajaCuentaDTO visitableTefSolicitudBajaCuentaDTO);
	public void visit(VisitableTefTransferenciaAlExteriorDTO VisitableTefTransferenciaAlExteriorDTO);
	public void visit(VisitableTefSolicitudAutorizarRetiroChequeraDTO visitableTefSolicitudAutorizarRetiroChequera);
	public void visit(VisitableTefModalidadAcreditacionExteriorDTO dto);
	/**
	 * The order of declarations has no effect on which overload is chosen; resolution depends only
	 * on parameter types, so new overloads can be appended here.
	 */
	public void visit(VisitableTefDebinDTO visitable);



}
