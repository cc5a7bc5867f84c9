package coop.bancocredicoop.service.delegates.altasmasivas;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jboss.Host;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dorberio.cbank.domain.adherente.Adherente;
import com.dorberio.cbank.domain.adherente.TipoDocumento;
import com.dorberio.cbank.domain.product.cuentas.Account;

import coop.bancocredicoop.dto.nominaviva.NominaVivaConvenioDTO;
import coop.bancocredicoop.dto.nominaviva.NominaVivaDatosPersonaDTO;
import coop.bancocredicoop.dto.nominaviva.RegistroDTO;
import coop.bancocredicoop.esb.stub.T24Host;
import coop.bancocredicoop.masivas.dto.xsd.ConvenioDTO;
import coop.bancocredicoop.masivas.services.stub.MasivasBancaServiceStub;
import coop.bancocredicoop.service.load.ServiceProvider;
import coop.credicoop.banca.domain.location.Province;

/** Bulk payroll enrolment: a company's agreements held in its own accounts, and the check of the employees it loads. */
public class AltasMasivasJobTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    /** Only the agreements on the company's own accounts are offered, each once. */
    @Test
    public void theAgreementsOfferedAreThoseOnTheCompanysAccounts() throws Exception {
        ((T24Host) ServiceProvider.getInstance().lookupService("t24Host"))
                .altaPersona(4, 30712345, 21, 7700, "Metalurgica Sur", "", "T", 30712345674L, "M", "19900101", 5);
        seed(Province.class, "21");
        seed(TipoDocumento.class, "4");
        Account cuenta = new Account(cuenta("4567"));
        cuenta.setLinked(Boolean.TRUE);
        Adherente empresa = new Adherente();
        empresa.setAccounts(Collections.singleton(Host.store(cuenta)));
        Long empresaId = Host.store(empresa).getId();
        MasivasBancaServiceStub.registrarConvenio(7700L, convenio(11L, 7, 4567L));
        MasivasBancaServiceStub.registrarConvenio(7700L, convenio(12L, 7, 4567L));
        MasivasBancaServiceStub.registrarConvenio(7700L, convenio(13L, 7, 9999L));

        Collection convenios = new AltasMasivasDelegate().buscarConvenios(empresaId, "4", "21", "30712345");
        assertEquals(1, convenios.size());
        NominaVivaConvenioDTO convenio = (NominaVivaConvenioDTO) convenios.iterator().next();
        assertEquals("11", convenio.getIdConvenio());
        assertEquals("007", convenio.getFilialConvenio());
        assertEquals("CA$-191-005-000456/7", convenio.getCuentaEmpresaNumeroFormateada());
        assertEquals(cuenta.getId().toString(), convenio.getCuentaIdBanca());
    }

    /** The service's findings come back for the records it rejects, and nothing for the good ones. */
    @Test
    public void theRecordsTheServiceRejectsComeBackWithTheirProblems() throws Exception {
        ArrayList empleados = new ArrayList();
        empleados.add(empleado("Perez", "12345678", "20-12345678-6"));
        empleados.add(empleado("Gomez", "23456789", "20-23456789-0"));

        Collection errores = new AltasMasivasDelegate().validarRegistrosFormulario("2", "CA$-191-005-000456/7", empleados);
        assertEquals(1, errores.size());
        RegistroDTO error = (RegistroDTO) errores.iterator().next();
        assertEquals("Gomez", error.getApellido());
        assertEquals(Long.valueOf(20234567890L), error.getNumCui());
        assertEquals("CUIL/CUIT invalido", error.getProblemas());
    }

    /** Reference data the core system's codes are read against. */
    private static void seed(Class<?> type, String codigo) throws Exception {
        if (Host.find(type, Collections.singletonMap("businessPK", codigo)).isEmpty()) {
            Object referencia = type.newInstance();
            type.getMethod("setBusinessPK", String.class).invoke(referencia, codigo);
            Host.store(referencia);
        }
    }

    private static Map cuenta(String numero) {
        Map data = new HashMap();
        data.put("banco", "191");
        data.put("sucursal", "5");
        data.put("number", numero);
        data.put("description", "Caja de ahorro en pesos");
        data.put("shortDescription", "CA$");
        data.put("type", "2");
        return data;
    }

    private static ConvenioDTO convenio(Long id, int filial, Long numero) {
        ConvenioDTO convenio = new ConvenioDTO();
        convenio.setIdConvenio(id);
        convenio.setFilialConvenio(filial);
        convenio.setCuentaEmpresaSistema("CA");
        convenio.setCuentaEmpresaSuc(5);
        convenio.setCuentaEmpresaNumero(numero);
        return convenio;
    }

    private static NominaVivaDatosPersonaDTO empleado(String apellido, String documento, String cuil) {
        NominaVivaDatosPersonaDTO empleado = new NominaVivaDatosPersonaDTO();
        empleado.setTipoDocumento("4");
        empleado.setNumeroDocumento(documento);
        empleado.setFilial("5");
        empleado.setApellido(apellido);
        empleado.setNombre("Ana");
        empleado.setSexo("F");
        empleado.setFechaNacimiento("01/02/1985");
        empleado.setCuitCuil(cuil);
        empleado.setCalle("Mitre");
        empleado.setNumeroDireccion(" 120 ");
        empleado.setProvincia("1");
        empleado.setLocalidad("Rosario");
        empleado.setCodigoPostal("2000");
        return empleado;
    }
}
