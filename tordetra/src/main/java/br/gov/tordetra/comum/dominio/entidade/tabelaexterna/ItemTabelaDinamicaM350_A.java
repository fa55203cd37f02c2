/*
 * Binds table reg_m350_a to the fields and column handling inherited from
 * ItemTabelaDinamicaRegistro, adding nothing else.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "reg_m350_a". */
@Tabela(nome = "reg_m350_a")
public class ItemTabelaDinamicaM350_A extends ItemTabelaDinamicaRegistro {

	private static final long serialVersionUID = 1L;
}
