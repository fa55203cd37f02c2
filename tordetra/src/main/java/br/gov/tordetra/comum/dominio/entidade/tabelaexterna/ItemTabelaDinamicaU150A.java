/*
 * Ties table reg_u150_a to ItemTabelaContasRef through @Tabela, declaring no columns beyond those
 * it inherits here.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "reg_u150_a". */
@Tabela(nome = "reg_u150_a")
public class ItemTabelaDinamicaU150A extends ItemTabelaContasRef {

	private static final long serialVersionUID = 1L;
}
