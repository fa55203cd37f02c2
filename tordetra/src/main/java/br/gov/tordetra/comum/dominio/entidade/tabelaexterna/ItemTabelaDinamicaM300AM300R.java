/*
 * Binds table reg_m300_a_m300_r to the fields and column handling inherited from
 * ItemTabelaDinamicaRegistro, adding nothing else.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "reg_m300_a_m300_r". */
@Tabela(nome = "reg_m300_a_m300_r")
public class ItemTabelaDinamicaM300AM300R extends ItemTabelaDinamicaRegistro {

	private static final long serialVersionUID = 1L;
}
