/*
 * Binds table regras_m350_c to the fields and column handling inherited from
 * ItemTabelaDinamicaRegras, adding nothing else.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "regras_m350_c". */
@Tabela(nome = "regras_m350_c")
public class ItemTabelaDinamicaM350_CRegras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;
}
