/*
 * Marker subtype adding no properties to the inherited insurance request contract.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

public interface VisitableTefSolicitudSeguroFamiliarDTO extends VisitableTefSolicitudSeguroDTO {

}
