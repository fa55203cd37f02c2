package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Regra da tabela dinâmica P150P150R (TabelaDinamicaP150P150RRegras), no banco de tabelas. */
@Tabela(nome = "regras_p150_p150_r")
public class ItemTabelaDinamicaP150P150RRegras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;

	/**
	 * Explicit but empty, so it behaves like the default constructor.
	 */
	public ItemTabelaDinamicaP150P150RRegras() {
	}
}
