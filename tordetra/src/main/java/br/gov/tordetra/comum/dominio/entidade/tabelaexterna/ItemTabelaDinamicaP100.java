/*
 * Ties table reg_p100 to ItemTabelaContasRef through @Tabela, declaring no columns beyond those it
 * inherits.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "reg_p100". */
@Tabela(nome = "reg_p100")
public class ItemTabelaDinamicaP100 extends ItemTabelaContasRef {

	private static final long serialVersionUID = 1L;
}
