/*
 * Abstract OperacionController subtype with no members or overrides of its own.
 */
package com.dorberio.cbank.controller.operaciones.service;

public abstract class CFController extends OperacionController {

}
