// Stand-in for the gruposms collections system's remote EmpresaService interface (not served); the
// in-memory replacement is CobranzasEnMemoria.
package presentacion.exposicion;

import com.gruposms.recenlinea.trasnporte.dtos.AdherenteSocioItemDTO;
import com.gruposms.recenlinea.trasnporte.dtos.AdhesionDTO;
import com.gruposms.recenlinea.trasnporte.dtos.ClienteSocioDTO;
import com.gruposms.recenlinea.trasnporte.dtos.ClienteSocioItemDTO;
import com.gruposms.recenlinea.trasnporte.dtos.EmpresaDTO;
import com.gruposms.recenlinea.trasnporte.dtos.EmpresaItemDTO;
import com.gruposms.recenlinea.trasnporte.dtos.EmpresaRelacionClienteDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroClienteDTO;

import java.util.Collection;

public interface EmpresaService {

    EmpresaItemDTO getEmpresaItemById(EmpresaItemDTO empresaItem) throws Exception;

    EmpresaDTO getEmpresa(EmpresaItemDTO empresaItem) throws Exception;

    Collection findClientesByFiltro(FiltroClienteDTO filtro) throws Exception;

    Collection<EmpresaRelacionClienteDTO> findEmpresasConOSinAdhesion(ClienteSocioDTO clienteSocio) throws Exception;

    Collection<EmpresaItemDTO> findEmpresasAdheridas(ClienteSocioItemDTO clienteSocioItem) throws Exception;

    Collection findEmpresasAdheridasRCC(ClienteSocioItemDTO clienteSocioItem) throws Exception;

    Collection findEmpresasConOSinAdhesionRCC(ClienteSocioDTO clienteSocio) throws Exception;

    void adhesionAEmpresa(AdhesionDTO adhesion) throws Exception;

    Collection findSubEmpresasAdherente(AdherenteSocioItemDTO adherenteSocioItem) throws Exception;

    Collection getEmpresasHabilitadas() throws Exception;
}
