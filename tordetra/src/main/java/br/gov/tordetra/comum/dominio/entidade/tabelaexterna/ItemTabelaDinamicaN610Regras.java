/*
 * Binds table regras_n610 to the fields and column handling inherited from
 * ItemTabelaDinamicaRegras, adding nothing else.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "regras_n610". */
@Tabela(nome = "regras_n610")
public class ItemTabelaDinamicaN610Regras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;
}
