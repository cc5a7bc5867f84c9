/*
 * Exposes only a read-only monto, as a boxed Double, on a VisitableTefDTO; no setter is declared
 * here.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;

public interface VisitableTefReposicionTarjetaSegundoFactorDTO extends VisitableTefDTO {


    public Double getMonto();
}
