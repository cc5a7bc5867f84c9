// Stand-in for the gruposms collections system's remote ConsultasService interface (not served); the
// in-memory replacement is CobranzasEnMemoria.
package presentacion.exposicion;

import com.gruposms.recenlinea.trasnporte.dtos.EstadoDeCuentaDeSocioDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroComprobantesPendientesDeClientePorCanalParaConsultaDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroDetalleDeValoresPorEstadoDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroDetalleRechazoDeNovedadesDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroEstadoDeCuentaConsolidadaPorGrupoDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroEstadoDeCuentaEmpresaSocioDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroOperacionesEfectuadasDelClienteDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroOperacionesMedioDePagoCanalDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroOperacionesRecibidasDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroRechazoDeNovedadesDTO;
import com.gruposms.recenlinea.trasnporte.dtos.OperacionParaConsultaDeComprobantesDTO;
import com.gruposms.recenlinea.trasnporte.dtos.OperacionesDeComprobanteDTO;
import com.gruposms.recenlinea.trasnporte.dtos.PagosRecibidosDTO;
import com.gruposms.recenlinea.trasnporte.dtos.ResumenGrupoEconomicoDTO;

import java.util.Collection;
import java.util.Date;

public interface ConsultasService {

    Collection findAllTiposDeDocumento() throws Exception;

    Collection findAllProvincias() throws Exception;

    Collection findAllTiposMoneda() throws Exception;

    Collection findAllCanalesPago() throws Exception;

    Collection findAllEstados() throws Exception;

    Collection findAllFormasDePago() throws Exception;

    Collection findAllMediosDePagoConDetalle() throws Exception;

    Collection findEstadoCuentaEmpresa(ResumenGrupoEconomicoDTO filtro) throws Exception;

    Collection findEstadosConsolidadosCuenta(FiltroEstadoDeCuentaConsolidadaPorGrupoDTO filtro) throws Exception;

    Collection findEstadosDeCuentaDeSocioByFiltro(FiltroEstadoDeCuentaEmpresaSocioDTO filtro) throws Exception;

    Collection findEstadosDeCuentaDeSocioDetalleByFiltro(EstadoDeCuentaDeSocioDTO filtro) throws Exception;

    Collection findValoresPorEstadoByFiltro(FiltroDetalleDeValoresPorEstadoDTO filtro) throws Exception;

    Collection findNovedades(FiltroRechazoDeNovedadesDTO filtro) throws Exception;

    Collection findNovedadesDetail(FiltroDetalleRechazoDeNovedadesDTO filtro) throws Exception;

    byte[] findNovedadesDetailReport(String desEmpresa, Long idProceso, Date currentDate, FiltroDetalleRechazoDeNovedadesDTO filtro) throws Exception;

    Collection findDeudasPendientes(FiltroComprobantesPendientesDeClientePorCanalParaConsultaDTO filtro) throws Exception;

    OperacionParaConsultaDeComprobantesDTO findPagoRealizadoDetail(OperacionesDeComprobanteDTO filtro) throws Exception;

    Collection findPagosRealizados(FiltroOperacionesEfectuadasDelClienteDTO filtro) throws Exception;

    Collection findPagosRecibidos(FiltroOperacionesRecibidasDTO filtro) throws Exception;

    Collection findPagosRecibidosDetail(PagosRecibidosDTO pagos) throws Exception;

    Collection findOperacionesMedioPagoCanalByFiltro(FiltroOperacionesMedioDePagoCanalDTO filtro) throws Exception;
}
