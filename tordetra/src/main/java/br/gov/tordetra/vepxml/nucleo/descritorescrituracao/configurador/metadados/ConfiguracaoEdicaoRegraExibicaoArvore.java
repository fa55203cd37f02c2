package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.configurador.metadados;

import java.io.Serializable;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEPNaoChecada;

/** Uma regra de exibição da árvore: o nome e a classe que decide se o nó aparece. */
public class ConfiguracaoEdicaoRegraExibicaoArvore implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;
	private final String nomeClasse;

	public ConfiguracaoEdicaoRegraExibicaoArvore(String id, String nomeClasse) {
		this.id = id;
		this.nomeClasse = nomeClasse;
	}

	public String getId() {
		return id;
	}

	public String getNomeClasse() {
		return nomeClasse;
	}

	/**
	 * Resolves the class on every call and caches nothing. An unknown name surfaces as the
	 * unchecked ExcecaoVEPNaoChecada.
	 */
	public Class<?> getClasse() {
		try {
			return Class.forName(nomeClasse);
		} catch (ClassNotFoundException e) {
			throw new ExcecaoVEPNaoChecada(e);
		}
	}
}
