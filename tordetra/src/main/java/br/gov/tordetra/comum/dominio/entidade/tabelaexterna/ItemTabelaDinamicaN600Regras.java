/*
 * Binds table regras_n600 to the fields and column handling inherited from
 * ItemTabelaDinamicaRegras, adding nothing else.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "regras_n600". */
@Tabela(nome = "regras_n600")
public class ItemTabelaDinamicaN600Regras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;
}
