/*
 * Adds no fields or methods; the @Tabela name alone binds inherited ItemTabelaDinamicaRegras state
 * to one table.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "regras_x375_b". */
@Tabela(nome = "regras_x375_b")
public class ItemTabelaDinamicaX375BRegras extends ItemTabelaDinamicaRegras {

	private static final long serialVersionUID = 1L;
}
