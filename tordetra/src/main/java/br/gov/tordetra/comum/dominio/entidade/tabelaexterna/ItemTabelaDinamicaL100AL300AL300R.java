/*
 * Binds table reg_l100_a_l300_a_l300_r to the fields and column routing inherited from
 * ItemTabelaContasRef, adding nothing else.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "reg_l100_a_l300_a_l300_r". */
@Tabela(nome = "reg_l100_a_l300_a_l300_r")
public class ItemTabelaDinamicaL100AL300AL300R extends ItemTabelaContasRef {

	private static final long serialVersionUID = 1L;
}
