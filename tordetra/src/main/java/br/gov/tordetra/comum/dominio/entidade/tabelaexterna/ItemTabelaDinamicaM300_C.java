/*
 * Binds table reg_m300_c to the fields and column handling inherited from
 * ItemTabelaDinamicaRegistro, adding nothing else.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "reg_m300_c". */
@Tabela(nome = "reg_m300_c")
public class ItemTabelaDinamicaM300_C extends ItemTabelaDinamicaRegistro {

	private static final long serialVersionUID = 1L;
}
