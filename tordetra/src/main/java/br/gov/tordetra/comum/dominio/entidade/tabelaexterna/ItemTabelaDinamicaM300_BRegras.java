/*
 * Binds table regras_m300_b to the fields and column handling inherited from
 * ItemTabelaDinamicaRegras, adding nothing else.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "regras_m300_b". */
@Tabela(nome = "regras_m300_b")
public class ItemTabelaDinamicaM300_BRegras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;
}
