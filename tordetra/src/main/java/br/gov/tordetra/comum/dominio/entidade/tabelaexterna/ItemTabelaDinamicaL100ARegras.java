/*
 * Binds table regras_l100_a to the fields and column handling inherited from
 * ItemTabelaDinamicaRegras, adding nothing else.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "regras_l100_a". */
@Tabela(nome = "regras_l100_a")
public class ItemTabelaDinamicaL100ARegras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;
}
