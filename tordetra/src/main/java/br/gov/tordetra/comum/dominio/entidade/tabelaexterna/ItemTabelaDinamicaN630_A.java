/*
 * Binds table reg_n630_a to the fields and column handling inherited from
 * ItemTabelaDinamicaRegistro, adding nothing else.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "reg_n630_a". */
@Tabela(nome = "reg_n630_a")
public class ItemTabelaDinamicaN630_A extends ItemTabelaDinamicaRegistro {

	private static final long serialVersionUID = 1L;
}
