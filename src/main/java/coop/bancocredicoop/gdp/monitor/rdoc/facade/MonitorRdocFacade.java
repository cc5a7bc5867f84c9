package coop.bancocredicoop.gdp.monitor.rdoc.facade;

import java.util.Calendar;

import javax.jws.WebService;

/**
 * name and targetNamespace must match the server's contract. Parameter order is part of it, with
 * estado and usuario after the two dates.
 */
@WebService ( name = "MonitorRdocFacade", targetNamespace = "http://facade.rdoc.monitor.gdp.bancocredicoop.coop/" )
public interface MonitorRdocFacade
{
   /**
    * Lists the instances matching the non-null fields of the example, ordered by sortField
    * (ascending unless ascending is FALSE), from row first, at most max rows (0: all).
    */
   MonitorRdocResponseDTO listSort( MonitorRdocDTO example, int first, int max, String sortField, Boolean ascending,
         Calendar fechaDesde, Calendar fechaHasta, String estado, String usuario );
}
