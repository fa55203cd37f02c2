/*
 * Ties table reg_p100_p150 to ItemTabelaContasRef through @Tabela, declaring no columns beyond
 * those it inherits.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "reg_p100_p150". */
@Tabela(nome = "reg_p100_p150")
public class ItemTabelaDinamicaP100P150 extends ItemTabelaContasRef {

	private static final long serialVersionUID = 1L;
}
