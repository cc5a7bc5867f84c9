// Stand-in for the gruposms collections system's remote PerfilService interface (not served); the
// in-memory replacement is CobranzasEnMemoria.
package presentacion.exposicion;

import com.gruposms.recenlinea.trasnporte.dtos.EmpresaItemDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroMedioDePagoDTO;
import com.gruposms.recenlinea.trasnporte.dtos.FiltroPerfilDTO;
import com.gruposms.recenlinea.trasnporte.dtos.MediosDePagoEnPerfilSeleccionadosDTO;
import com.gruposms.recenlinea.trasnporte.dtos.PerfilDePagoDTO;
import com.gruposms.recenlinea.trasnporte.dtos.PerfilDePagoItemDTO;

import java.util.Collection;

public interface PerfilService {

    PerfilDePagoDTO createPerfil(PerfilDePagoDTO perfilDePago) throws Exception;

    PerfilDePagoDTO getPerfil(PerfilDePagoDTO perfil) throws Exception;

    PerfilDePagoDTO updatePerfil(PerfilDePagoDTO perfil) throws Exception;

    void deletePerfil(PerfilDePagoItemDTO perfil) throws Exception;

    PerfilDePagoDTO clonePerfil(PerfilDePagoDTO perfil) throws Exception;

    Collection getValoresMaximos(FiltroMedioDePagoDTO filtro) throws Exception;

    Collection findMediosDePagoEnConvenio(EmpresaItemDTO empresa) throws Exception;

    Collection findPerfilesByFiltro(FiltroPerfilDTO filtro) throws Exception;

    Collection findRestriccionesEnPerfilGraph(MediosDePagoEnPerfilSeleccionadosDTO filtro) throws Exception;
}
