package br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.cabecalhorodape.entidade;

/**
 * Footer data; holds only the validator version, with no default.
 */
public class Rodape {
	
	private String versaoPva;

	/**
	 * Retorna o valor de [versaoPva].
	 *
	 * @return String .
	 */
	public String getVersaoPva() {
		return versaoPva;
	}

	/**
	 * Atribui o valor de [versaoPva].
	 *
	 * @param versaoPva [String] tipo String
	 */
	public void setVersaoPva(String versaoPva) {
		this.versaoPva = versaoPva;
	}
	
}
