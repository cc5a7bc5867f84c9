package coop.bancocredicoop.service.segundofactor;

/**
 * Key under which the service provider registers the client of the second factor integrating
 * application; the registered instance is used through AplicacionIntegradoraSegundoFactorService.
 */
public interface SegundoFactorClient extends AplicacionIntegradoraSegundoFactorService {
}
