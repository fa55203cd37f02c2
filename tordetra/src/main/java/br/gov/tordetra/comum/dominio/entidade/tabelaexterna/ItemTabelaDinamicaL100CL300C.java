/*
 * Binds table reg_l100_c_l300_c to the fields and column routing inherited from
 * ItemTabelaContasRef, adding nothing else.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "reg_l100_c_l300_c". */
@Tabela(nome = "reg_l100_c_l300_c")
public class ItemTabelaDinamicaL100CL300C extends ItemTabelaContasRef {

	private static final long serialVersionUID = 1L;
}
