/*
 * Binds table regras_n500 to the fields and column handling inherited from
 * ItemTabelaDinamicaRegras, adding nothing else.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "regras_n500". */
@Tabela(nome = "regras_n500")
public class ItemTabelaDinamicaN500Regras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;
}
