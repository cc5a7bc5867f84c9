// Stand-in for the gruposms collections system's remote ClienteService interface (not served); the
// in-memory replacement is CobranzasEnMemoria.
package presentacion.exposicion;

import com.gruposms.recenlinea.trasnporte.dtos.ClienteDTO;
import com.gruposms.recenlinea.trasnporte.dtos.ClienteItemDTO;
import com.gruposms.recenlinea.trasnporte.dtos.ClienteLoginDTO;
import com.gruposms.recenlinea.trasnporte.dtos.cfypf.ClienteYpfDTO;
import com.gruposms.recenlinea.trasnporte.dtos.ComprobanteDTO;
import com.gruposms.recenlinea.trasnporte.dtos.cfypf.ComprobanteYpfDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroComprobantesPendientesDTO;

import java.util.Collection;

public interface ClienteService {

    ClienteDTO createCliente(ClienteDTO cliente) throws Exception;

    ClienteDTO getCliente(ClienteItemDTO clienteItem) throws Exception;

    ClienteDTO updateCliente(ClienteDTO cliente) throws Exception;

    String resetPassword(ClienteLoginDTO clienteLogin) throws Exception;

    void deleteCliente(ClienteItemDTO clienteItem) throws Exception;

    Collection<ComprobanteDTO> findComprobantesPendientesDePago(FiltroComprobantesPendientesDTO filtro) throws Exception;

    Collection<ComprobanteYpfDTO> findComprobantesYpfPendientesDePago(ClienteYpfDTO filtro) throws Exception;

    Collection findNotasDeCredito(ClienteLoginDTO cliente) throws Exception;
}
