/*
 * Adds no fields or methods; the @Tabela name alone binds inherited ItemTabelaDinamicaRegistro
 * state to one table.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "reg_x375_a". */
@Tabela(nome = "reg_x375_a")
public class ItemTabelaDinamicaX375A extends ItemTabelaDinamicaRegistro {

	private static final long serialVersionUID = 1L;
}
