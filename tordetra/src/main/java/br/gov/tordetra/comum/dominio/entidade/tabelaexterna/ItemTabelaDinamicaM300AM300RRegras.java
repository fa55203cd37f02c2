package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Regra da tabela dinâmica M300AM300R (TabelaDinamicaM300AM300RRegras), no banco de tabelas. */
@Tabela(nome = "regras_m300_a_m300_r")
public class ItemTabelaDinamicaM300AM300RRegras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;

	/**
	 * Explicit but empty, so it behaves like the default constructor.
	 */
	public ItemTabelaDinamicaM300AM300RRegras() {
	}
}
