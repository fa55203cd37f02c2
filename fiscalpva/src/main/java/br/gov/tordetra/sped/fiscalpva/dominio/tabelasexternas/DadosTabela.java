package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;

import java.util.List;

/**
 * Uma tabela externa usada na validação e as UFs para as quais foi consultada.
 */
public class DadosTabela {

	private Tabela tabela;
	/**
	 * The list is kept as given, with no copy, and stays null until setUfs is called.
	 */
	private List<String> ufs;

	public Tabela getTabela() {
		return tabela;
	}

	public void setTabela(Tabela tabela) {
		this.tabela = tabela;
	}

	public List<String> getUfs() {
		return ufs;
	}

	public void setUfs(List<String> ufs) {
		this.ufs = ufs;
	}
}
