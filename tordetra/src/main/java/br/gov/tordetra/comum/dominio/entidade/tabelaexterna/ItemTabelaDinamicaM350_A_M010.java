/*
 * Binds table reg_m350_a_m010 to the fields and column handling inherited from
 * ItemTabelaDinamicaRegistro, adding nothing else.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "reg_m350_a_m010". */
@Tabela(nome = "reg_m350_a_m010")
public class ItemTabelaDinamicaM350_A_M010 extends ItemTabelaDinamicaRegistro {

	private static final long serialVersionUID = 1L;
}
