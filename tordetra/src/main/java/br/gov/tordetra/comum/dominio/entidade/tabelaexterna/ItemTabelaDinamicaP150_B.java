/*
 * Ties table reg_p150_b to ItemTabelaContasRef through @Tabela, declaring no columns beyond those
 * it inherits.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "reg_p150_b". */
@Tabela(nome = "reg_p150_b")
public class ItemTabelaDinamicaP150_B extends ItemTabelaContasRef {

	private static final long serialVersionUID = 1L;
}
