/*
 * Binds table regras_m350_b to the fields and column handling inherited from
 * ItemTabelaDinamicaRegras, adding nothing else.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "regras_m350_b". */
@Tabela(nome = "regras_m350_b")
public class ItemTabelaDinamicaM350_BRegras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;
}
