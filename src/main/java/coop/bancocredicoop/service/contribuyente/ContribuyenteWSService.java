/*
 * Declares no operations, so any class satisfies it without methods.
 */
package coop.bancocredicoop.service.contribuyente;

public interface ContribuyenteWSService {
}
