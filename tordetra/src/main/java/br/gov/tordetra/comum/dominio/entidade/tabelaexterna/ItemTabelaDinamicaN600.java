/*
 * Binds table reg_n600 to the fields and column handling inherited from
 * ItemTabelaDinamicaRegistro, adding nothing else.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "reg_n600". */
@Tabela(nome = "reg_n600")
public class ItemTabelaDinamicaN600 extends ItemTabelaDinamicaRegistro {

	private static final long serialVersionUID = 1L;
}
