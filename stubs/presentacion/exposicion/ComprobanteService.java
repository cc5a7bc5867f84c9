// Stand-in for the gruposms collections system's remote ComprobanteService interface (not served); the
// in-memory replacement is CobranzasEnMemoria.
package presentacion.exposicion;

import com.gruposms.recenlinea.trasnporte.dtos.ComprobanteDTO;
import com.gruposms.recenlinea.trasnporte.dtos.ComprobanteItemDTO;
import com.gruposms.recenlinea.trasnporte.dtos.DetalleComprobanteParaBajaDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroComprobanteParaBajaDTO;

import java.util.Collection;

public interface ComprobanteService {

    Collection findAllTiposDeComprobante() throws Exception;

    ComprobanteDTO createComprobante(ComprobanteDTO comprobante) throws Exception;

    Collection findComprobantes(FiltroComprobanteParaBajaDTO filtro) throws Exception;

    DetalleComprobanteParaBajaDTO findDetalleDeComprobante(ComprobanteItemDTO comprobante) throws Exception;

    ComprobanteItemDTO eliminarComprobante(ComprobanteItemDTO comprobante) throws Exception;
}
