package coop.credicoop.banca.service.delegates.cobranzas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.gruposms.recenlinea.trasnporte.dtos.AdherenteSocioItemDTO;
import com.gruposms.recenlinea.trasnporte.dtos.AdhesionDTO;
import com.gruposms.recenlinea.trasnporte.dtos.ClienteSocioItemDTO;
import com.gruposms.recenlinea.trasnporte.dtos.DocumentoDTO;
import com.gruposms.recenlinea.trasnporte.dtos.EmpresaItemDTO;
import com.gruposms.recenlinea.trasnporte.dtos.EstadoDTO;
import com.gruposms.recenlinea.trasnporte.dtos.PerfilDePagoDTO;
import com.gruposms.recenlinea.trasnporte.dtos.ProvinciaDTO;

/** Collections: a member's adhesion to a collecting company, and the payment profiles valid for the member. */
public class CobranzasJobTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    @Test
    public void aMemberAdheredToACompanyFindsItAmongItsCompanies() throws Exception {
        CobranzasServiceDelegate cobranzas = new CobranzasServiceDelegate();
        cobranzas.adhesionAEmpresa(adhesion("30711111111", 6101L));
        cobranzas.adhesionAEmpresa(adhesion("30722222222", 6102L));

        assertEquals("[6101]", ids(cobranzas.findEmpresasAdheridas(cliente("30711111111"))).toString());
    }

    /** The catalogues, the companies a member adhered to and the vouchers pending are the collection system's records. */
    @Test
    public void theCataloguesAndAdhesionsAreTheCollectionSystemsRecords() throws Exception {
        CobranzasServiceDelegate cobranzas = new CobranzasServiceDelegate();

        List<String> provincias = new ArrayList<String>();
        for (Object provincia : cobranzas.findAllProvincias()) {
            provincias.add(((ProvinciaDTO) provincia).getCodigo());
        }
        assertEquals("[00, 01]", provincias.toString());
        EstadoDTO procesada = (EstadoDTO) cobranzas.findAllEstados().iterator().next();
        assertEquals("Procesada", procesada.getDescripcion());
        assertEquals(2, cobranzas.findAllTiposDeDocumento().size());
        assertEquals("[1]", ids(cobranzas.findEmpresasAdheridas(cliente("23456789"))).toString());
        assertTrue(cobranzas.findEmpresasAdheridas(cliente("99999999")).isEmpty());
    }

    /** Company 1 collects as company 1 (the collection system's records); individual 1, who only pays company 1, collects as none. */
    @Test
    public void aCollectingCompanyFindsTheCompanyItCollectsAs() throws Exception {
        CobranzasServiceDelegate cobranzas = new CobranzasServiceDelegate();
        AdherenteSocioItemDTO empresa = new AdherenteSocioItemDTO();
        empresa.setDocumento(documento("30712345671"));
        AdherenteSocioItemDTO otra = new AdherenteSocioItemDTO();
        otra.setDocumento(documento("12345678"));

        assertEquals("[1]", ids(cobranzas.findSubEmpresasAdherente(empresa)).toString());
        assertTrue(cobranzas.esSubEmpresaDeAdherente(empresa, empresa(1L)));
        assertFalse(cobranzas.esSubEmpresaDeAdherente(otra, empresa(1L)));
    }

    /** A payment profile is valid for a subscriber only when its company is one the subscriber collects as. */
    @Test
    public void aPaymentProfileIsValidOnlyForTheMembersCompanies() throws Exception {
        CobranzasServiceDelegate cobranzas = new CobranzasServiceDelegate();
        cobranzas.adhesionAEmpresa(adhesion("30744444444", 6104L));
        PerfilDePagoDTO propio = cobranzas.createPerfil(perfil(1L));
        PerfilDePagoDTO ajeno = cobranzas.createPerfil(perfil(6104L));

        AdherenteSocioItemDTO adherente = new AdherenteSocioItemDTO();
        adherente.setDocumento(documento("30712345671"));
        assertTrue(cobranzas.esPerfilValidoParaAdherente(propio, adherente));
        assertFalse(cobranzas.esPerfilValidoParaAdherente(ajeno, adherente));
    }

    private static AdhesionDTO adhesion(String cuit, Long empresa) {
        AdhesionDTO adhesion = new AdhesionDTO();
        adhesion.setClienteSocio(cliente(cuit));
        adhesion.setEmpresa(empresa(empresa));
        return adhesion;
    }

    private static PerfilDePagoDTO perfil(Long empresa) {
        PerfilDePagoDTO perfil = new PerfilDePagoDTO();
        perfil.setEmpresa(empresa(empresa));
        return perfil;
    }

    private static ClienteSocioItemDTO cliente(String cuit) {
        ClienteSocioItemDTO cliente = new ClienteSocioItemDTO();
        cliente.setDocumento(documento(cuit));
        return cliente;
    }

    private static DocumentoDTO documento(String cuit) {
        DocumentoDTO documento = new DocumentoDTO();
        documento.setNro(cuit);
        return documento;
    }

    private static EmpresaItemDTO empresa(Long id) {
        EmpresaItemDTO empresa = new EmpresaItemDTO();
        empresa.setId(id);
        return empresa;
    }

    private static List<Long> ids(Iterable empresas) {
        List<Long> ids = new ArrayList<Long>();
        for (Object empresa : empresas) {
            ids.add(((EmpresaItemDTO) empresa).getId());
        }
        return ids;
    }
}
