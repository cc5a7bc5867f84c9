/*
 * Persistent record linking a generated id to one Function object. Both fields are null until set.
 */
package com.dorberio.cbank.domain.component;

import coop.bancocredicoop.common.data.Persistible;

public class PackageComponentFunction implements Persistible {

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private Function function;

	public Function getFunction() {
		return function;
	}

	public void setFunction(Function function) {
		this.function = function;
	}
}
