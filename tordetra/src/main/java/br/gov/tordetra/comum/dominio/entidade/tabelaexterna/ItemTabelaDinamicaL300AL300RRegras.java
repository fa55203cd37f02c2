package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Regra da tabela dinâmica L300AL300R (TabelaDinamicaL300AL300RRegras), no banco de tabelas. */
@Tabela(nome = "regras_l300_a_l300_r")
public class ItemTabelaDinamicaL300AL300RRegras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;

	public ItemTabelaDinamicaL300AL300RRegras() {
	}
}
