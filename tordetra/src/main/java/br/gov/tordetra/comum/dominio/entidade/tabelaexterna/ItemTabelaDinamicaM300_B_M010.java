/*
 * Binds table reg_m300_b_m010 to the fields and column handling inherited from
 * ItemTabelaDinamicaRegistro, adding nothing else.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "reg_m300_b_m010". */
@Tabela(nome = "reg_m300_b_m010")
public class ItemTabelaDinamicaM300_B_M010 extends ItemTabelaDinamicaRegistro {

	private static final long serialVersionUID = 1L;
}
