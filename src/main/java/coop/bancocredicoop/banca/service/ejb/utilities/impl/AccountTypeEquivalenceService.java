package coop.bancocredicoop.banca.service.ejb.utilities.impl;

import com.dorberio.cbank.domain.bank.AccountTypeEquivalence;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.utilities.CommonQueriesService;

import java.util.List;

/**
 * Servicio para recuperar las equivalencias entre las clases de cuenta
 * utilizadas por diferentes sistemas. Esta clase es un Singleton que despues
 * de ser instanciado guarda todas las AccountTypeEquivalence en memoria,
 * para que el tiempo de acceso a estas sea menor.
 */
public class AccountTypeEquivalenceService {

    // Lista donde se guardan las equivalencias entre los tipos de cuentas
    private List<AccountTypeEquivalence> equivalences;
    // Instancia del servicio
    private static AccountTypeEquivalenceService instance = null;

    /**
     * Obtiene una instancia del servicio
     *
     * @return instancia del servicio
     * @throws Exception
     */
    public static AccountTypeEquivalenceService getInstance()
            throws Exception {
        // The whole check-and-create runs under the class lock, so concurrent first calls build
        // only one instance and load the equivalences once.
        synchronized (AccountTypeEquivalenceService.class) {
            if (instance == null)
                createInstance();
            // Once loaded, the list is never refreshed; changes in the source need a restart to be
            // seen.
            return instance;
        }
    }

    /**
     * Instancia el servicio y carga las equivalencias de las cuentas a memoria
     *
     * @throws Exception
     */
    private static void createInstance() throws Exception {
        CommonQueriesService service = (CommonQueriesService) ServiceLocator
                .getInstance().getEJBInstance(CommonQueriesService.class);
        // The instance is assigned only after its list loads, so if the query throws, instance
        // stays null and the next call retries.
        AccountTypeEquivalenceService created = new AccountTypeEquivalenceService();
        created.equivalences = service.getAccountTypeEquivalences();
        instance = created;
    }

    /**
     * Este metodo recibe el codigo de un tipo de cuenta en un sistema externo
     * y lo busca en la lista de equivalencias. Si lo encuentra devuelve la
     * equivalencia.
     *
     * @param systemCode codigo del sistema externo
     * @param systemName nombre del sistema externo
     * @return AccountTypeEquivalence
     */
    public AccountTypeEquivalence searchAccountTypeBySystemCodeAndSystemName(
            String systemCode, String systemName) {
        AccountTypeEquivalence result = null;
        // Linear scan; returns the first match in list order, or null when none matches. A null
        // systemCode or systemName never matches.
        for (AccountTypeEquivalence ate : equivalences)
            if (ate.getSystemCode().equals(systemCode) &&
                ate.getSystemName().equals(systemName)) {
                result = ate;
                break;
            }
        return result;
    }
}
