package coop.bancocredicoop.gdp.monitor.opag.facade;

import java.util.Calendar;

import javax.jws.WebService;

/**
 * name and targetNamespace define the JAX-WS contract and must match the server's service
 * description.
 */
@WebService ( name = "MonitorOpagFacade", targetNamespace = "http://facade.opag.monitor.gdp.bancocredicoop.coop/" )
public interface MonitorOpagFacade
{
   /**
    * Lists the instances matching the non-null fields of the example, ordered by sortField
    * (ascending unless ascending is FALSE), from row first, at most max rows (0: all).
    */
   MonitorOpagResponseDTO listSort( MonitorOpagDTO example, int first, int max, String sortField, Boolean ascending,
         Calendar fechaDesde, Calendar fechaHasta );
}
