/*
 * Ties table reg_s100_s150 to ItemTabelaContasRef through @Tabela, declaring no columns beyond
 * those it inherits.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "reg_s100_s150". */
@Tabela(nome = "reg_s100_s150")
public class ItemTabelaDinamicaS100S150 extends ItemTabelaContasRef {

	private static final long serialVersionUID = 1L;
}
