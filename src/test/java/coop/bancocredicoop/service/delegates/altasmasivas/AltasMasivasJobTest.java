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
import com.dorberio.cbank.domain.product.cuentas.Account;

import coop.bancocredicoop.dto.nominaviva.NominaVivaConvenioDTO;
import coop.bancocredicoop.dto.nominaviva.NominaVivaDatosPersonaDTO;
import coop.bancocredicoop.dto.nominaviva.RegistroDTO;

/** Bulk payroll enrolment: a company's agreements held in its own accounts, and the check of the employees it loads. */
public class AltasMasivasJobTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    /** Only the agreements on the company's own accounts are offered, each once. */
    @Test
    public void theAgreementsOfferedAreThoseOnTheCompanysAccounts() throws Exception {
        // company 1 of the start's data, person 200032 at the core banking system, and its pesos current account
        Account cuenta = new Account(cuenta("30015"));
        cuenta.setLinked(Boolean.TRUE);
        Adherente empresa = new Adherente();
        empresa.setAccounts(Collections.singleton(Host.store(cuenta)));
        Long empresaId = Host.store(empresa).getId();

        Collection convenios = new AltasMasivasDelegate().buscarConvenios(empresaId, "80", "00", "30712345671");
        assertEquals(1, convenios.size());
        NominaVivaConvenioDTO convenio = (NominaVivaConvenioDTO) convenios.iterator().next();
        assertEquals("11", convenio.getIdConvenio());
        assertEquals("005", convenio.getFilialConvenio());
        assertEquals("CC$-191-005-003001/5", convenio.getCuentaEmpresaNumeroFormateada());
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

    private static Map cuenta(String numero) {
        Map data = new HashMap();
        data.put("banco", "191");
        data.put("sucursal", "5");
        data.put("number", numero);
        data.put("description", "Cuenta corriente en pesos");
        data.put("shortDescription", "CC$");
        data.put("type", "2");
        return data;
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
