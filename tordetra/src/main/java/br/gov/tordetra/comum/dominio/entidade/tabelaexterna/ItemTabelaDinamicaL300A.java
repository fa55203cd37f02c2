/*
 * Binds table reg_l300_a to the fields and column routing inherited from ItemTabelaContasRef,
 * adding nothing else.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "reg_l300_a". */
@Tabela(nome = "reg_l300_a")
public class ItemTabelaDinamicaL300A extends ItemTabelaContasRef {

	private static final long serialVersionUID = 1L;
}
