package coop.bancocredicoop.gdp.monitor.sapb.facade;

import java.util.Calendar;

import javax.jws.WebService;

@WebService ( name = "MonitorSapbFacade", targetNamespace = "http://facade.sapb.monitor.gdp.bancocredicoop.coop/" )
public interface MonitorSapbFacade
{
   /**
    * Lists the instances matching the non-null fields of the example, ordered by sortField
    * (ascending unless ascending is FALSE), from row first, at most max rows (0: all).
    */
   MonitorSapbResponseDTO listSort( MonitorSapbDTO example, int first, int max, String sortField, Boolean ascending,
         Calendar fechaDesde, Calendar fechaHasta, String estado, String usuario );
}
