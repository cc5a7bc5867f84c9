/*
 * Checks CobranzasServiceImpl against the collections system: a client created for one company
 * belongs to it and to no other, and a failed update surfaces as a BusinessException with the
 * generic message.
 */
package coop.bancocredicoop.service.cobranzas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.gruposms.recenlinea.trasnporte.dtos.ClienteDTO;
import com.gruposms.recenlinea.trasnporte.dtos.EmpresaItemDTO;

import coop.bancocredicoop.common.exception.BusinessException;

/** The collections system reached through the proxies that CobranzasServiceImpl asks ProxyFactory for. */
public class CobranzasServiceImplTest {

    @Test
    public void aClientCreatedForACompanyIsThatCompanysClient() throws Exception {
        CobranzasServiceImpl cobranzas = new CobranzasServiceImpl();
        EmpresaItemDTO empresa = empresa(9001L);
        ClienteDTO cliente = new ClienteDTO();
        cliente.setEmpresa(empresa);
        // The id assigned on creation is what the ownership checks below use.
        Long id = cobranzas.createCliente(cliente).getId();

        assertTrue(cobranzas.esClienteDeEmpresa(empresa, id));
        assertFalse(cobranzas.esClienteDeEmpresa(empresa(9002L), id));
        // An id 1000 past the created one belongs to no client this test created.
        assertFalse(cobranzas.esClienteDeEmpresa(empresa, Long.valueOf(id.longValue() + 1000)));
    }

    /** A failure of the remote side that carries no nested BusinessException becomes the generic one. */
    @Test
    public void remoteFailuresBecomeTheGenericBusinessException() throws Exception {
        ClienteDTO desconocido = new ClienteDTO();
        // No created client carries this negative id, and the remote failure is expected back as
        // an IllegalArgumentException cause.
        desconocido.setId(Long.valueOf(-5));
        try {
            new CobranzasServiceImpl().updateCliente(desconocido);
            fail("update of an unknown client accepted");
        } catch (BusinessException expected) {
            assertTrue(expected.getCause() instanceof IllegalArgumentException);
            assertEquals("Error en Cobranzas.",
                    expected.getLoggeableInformation().getInformationByKey("banca.generic.error.message"));
        }
    }

    /**
     * A company is given only its id; no other field is set.
     */
    private static EmpresaItemDTO empresa(Long id) {
        EmpresaItemDTO empresa = new EmpresaItemDTO();
        empresa.setId(id);
        return empresa;
    }
}
