/*
 * Abstract OperacionController subtype that adds and overrides nothing.
 */
package com.dorberio.cbank.controller.operaciones.service;

public abstract class BPMController extends OperacionController {

}
