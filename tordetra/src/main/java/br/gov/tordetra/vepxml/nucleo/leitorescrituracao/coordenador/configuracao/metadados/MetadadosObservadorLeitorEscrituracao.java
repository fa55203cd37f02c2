/*
 * Holds one observer class name from the coordinator configuration and loads that class on demand.
 */
package br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.configuracao.metadados;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEPNaoChecada;

/** Um observador de leitura listado na configuração do coordenador. */
public class MetadadosObservadorLeitorEscrituracao {

	private final String nomeClasse;

	public MetadadosObservadorLeitorEscrituracao(String nomeClasse) {
		this.nomeClasse = nomeClasse;
	}

	public String getNomeClasse() {
		return nomeClasse;
	}

	public Class<?> getClasseObservador() {
		try {
			// Resolves the class again on every call, with no caching, and turns
			// ClassNotFoundException into an unchecked exception.
			return Class.forName(nomeClasse);
		} catch (ClassNotFoundException e) {
			throw new ExcecaoVEPNaoChecada(e);
		}
	}
}
