/*
 * Holds only the PVA version string, with no logic beyond its getter and setter.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade;

public class Rodape {
	
	private String versaoPva;

	public String getVersaoPva() {
		return versaoPva;
	}

	public void setVersaoPva(String versaoPva) {
		this.versaoPva = versaoPva;
	}

}
