package br.gov.tordetra.vepxml.persistencia;

/** Colunas estruturais de cada tabela de registro (reg_<ID>): a chave e a do registro pai. */
public enum EnumVepCamposEstruturais {

	/**
	 * The string, not the constant name, is the column name, so renaming a constant leaves the
	 * table columns unchanged.
	 */
	ID("ID"),
	ID_PAI("ID_PAI");

	private final String nomeCampo;

	EnumVepCamposEstruturais(String nomeCampo) {
		this.nomeCampo = nomeCampo;
	}

	/** Nome da coluna na tabela. */
	public String getNomeCampo() {
		return nomeCampo;
	}
}
