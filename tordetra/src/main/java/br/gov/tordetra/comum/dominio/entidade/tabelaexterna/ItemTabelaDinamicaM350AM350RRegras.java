package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Regra da tabela dinâmica M350AM350R (TabelaDinamicaM350AM350RRegras), no banco de tabelas. */
@Tabela(nome = "regras_m350_a_m350_r")
public class ItemTabelaDinamicaM350AM350RRegras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;

	/**
	 * Explicit but empty, so it behaves like the default constructor.
	 */
	public ItemTabelaDinamicaM350AM350RRegras() {
	}
}
