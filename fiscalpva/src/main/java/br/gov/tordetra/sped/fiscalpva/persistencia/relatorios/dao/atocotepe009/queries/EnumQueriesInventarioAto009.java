/*
 * Enum holding the single Ato 009 inventory query key; the stored id differs from the constant
 * name in letter case.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe009.queries;

public enum EnumQueriesInventarioAto009 {

	REGISTRODEINVENTARIO_H010_Ato009("registroDeInventario_H010_Ato009");

	private String id;

	private EnumQueriesInventarioAto009(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

}
