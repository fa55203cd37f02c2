/*
 * Ties table reg_u100_e_u150_e to ItemTabelaContasRef through @Tabela, declaring no columns beyond
 * those it inherits here.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "reg_u100_e_u150_e". */
@Tabela(nome = "reg_u100_e_u150_e")
public class ItemTabelaDinamicaU100EU150E extends ItemTabelaContasRef {

	private static final long serialVersionUID = 1L;
}
