/*
 * Binds table reg_l210 to the fields and column handling inherited from
 * ItemTabelaDinamicaRegistro, adding nothing else.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "reg_l210". */
@Tabela(nome = "reg_l210")
public class ItemTabelaDinamicaL210 extends ItemTabelaDinamicaRegistro {

	private static final long serialVersionUID = 1L;
}
