/*
 * Binds table regras_m350_r to the fields and column handling inherited from
 * ItemTabelaDinamicaRegras, adding nothing else.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "regras_m350_r". */
@Tabela(nome = "regras_m350_r")
public class ItemTabelaDinamicaM350RRegras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;
}
