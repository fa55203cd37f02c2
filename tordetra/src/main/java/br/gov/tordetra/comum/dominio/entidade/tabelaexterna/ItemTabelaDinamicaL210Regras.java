/*
 * Binds table regras_l210 to the fields and column handling inherited from
 * ItemTabelaDinamicaRegras, adding nothing else.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "regras_l210". */
@Tabela(nome = "regras_l210")
public class ItemTabelaDinamicaL210Regras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;
}
