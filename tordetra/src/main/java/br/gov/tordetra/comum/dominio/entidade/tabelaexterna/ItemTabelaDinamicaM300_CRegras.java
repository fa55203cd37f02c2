/*
 * Binds table regras_m300_c to the fields and column handling inherited from
 * ItemTabelaDinamicaRegras, adding nothing else.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "regras_m300_c". */
@Tabela(nome = "regras_m300_c")
public class ItemTabelaDinamicaM300_CRegras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;
}
