/*
 * Binds table regras_l300_a to the fields and column handling inherited from
 * ItemTabelaDinamicaRegras, adding nothing else.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "regras_l300_a". */
@Tabela(nome = "regras_l300_a")
public class ItemTabelaDinamicaL300ARegras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;
}
