// Stand-in for the gruposms collections system's remote OperacionService interface (not served); the
// in-memory replacement is CobranzasEnMemoria.
package presentacion.exposicion;

import com.gruposms.recenlinea.trasnporte.dtos.OperacionAProcesarPorBancaDTO;
import com.gruposms.recenlinea.trasnporte.dtos.OperacionDTO;
import com.gruposms.recenlinea.trasnporte.dtos.OperacionPorBancaDTO;

import java.util.Collection;

public interface OperacionService {

    OperacionDTO findOperacionByBancaId(Long opBancaId) throws Exception;

    void validarOperacionDePago(OperacionPorBancaDTO operacion) throws Exception;

    void preProcesarOperacionDePago(OperacionPorBancaDTO operacion) throws Exception;

    OperacionDTO procesarOperacionDePago(OperacionAProcesarPorBancaDTO operacion) throws Exception;

    Collection findComprobantesByOperacion(OperacionDTO operacion) throws Exception;
}
