/*
 * Pairs each record identifier, given by the constant name, with the identifier of the record that
 * holds its items, e.g. C100 with C170.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.constantes;

public enum EnumRegistrosItensEscrituracao {
	
	B020("B025"),
	B030("B035"),
	C100("C170"),
	C350("C370"),
	C460("C470"),
	C500("C510"),
	C600("C610"),
	D100("D110"),
	D500("D510"),
	D600("D610");

	protected String idRegistroItens;
	
	private EnumRegistrosItensEscrituracao(String idRegistroItens) {
		this.idRegistroItens = idRegistroItens;
	}
	
	public String getIdRegistroItens() {
		return idRegistroItens;
	}
	
	/**
	 * @param idRegistro
	 * @return Retorna o EnumRegistrosItensEscrituracao a partir do idRegistro passado como parâmetro.
	 */
	public static EnumRegistrosItensEscrituracao get(String idRegistro) {
		// Compares against the constant name, not the item id, so get("C100") returns C100 while
		// get("C170") returns null.
		for (EnumRegistrosItensEscrituracao item : EnumRegistrosItensEscrituracao.values()) {
			if (item.toString().equals(idRegistro))
				return item;
		}
		return null;
	}
}
