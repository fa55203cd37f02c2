/*
 * Ties table reg_p100_p150_p150_r to ItemTabelaContasRef through @Tabela, declaring no columns
 * beyond those it inherits.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "reg_p100_p150_p150_r". */
@Tabela(nome = "reg_p100_p150_p150_r")
public class ItemTabelaDinamicaP100P150P150R extends ItemTabelaContasRef {

	private static final long serialVersionUID = 1L;
}
