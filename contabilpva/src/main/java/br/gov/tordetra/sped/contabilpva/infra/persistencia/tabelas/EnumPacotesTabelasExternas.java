package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

/**
 * Constantes usadas para identificar o pacote de tabelas externas
 */
public enum EnumPacotesTabelasExternas {

	/**
	 * The code is the name of the external table package; it is shared by the tables that belong
	 * to that package.
	 */
	Global("SPEDCONTABIL_GLOBAL"), ContasRef("SPEDCONTABIL_CONTAS_REFERENCIAIS"), Dinamico("SPEDCONTABIL_DINAMICO");
	
	private String cod;

	private EnumPacotesTabelasExternas(String cod) {
		this.cod = cod;
	}

	public String getCod() {
		return cod;
	}

	/**
	 * Changes the code of the constant itself, so the new value is visible to every user of the
	 * enum in the JVM.
	 */
	public void setId(String id) {
		this.cod = id;
	}
}
