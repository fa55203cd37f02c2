/*
 * Binds table regras_l300_c to the fields and column handling inherited from
 * ItemTabelaDinamicaRegras, adding nothing else.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "regras_l300_c". */
@Tabela(nome = "regras_l300_c")
public class ItemTabelaDinamicaL300CRegras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;
}
