/*
 * Adds no fields or methods; the @Tabela name alone binds the inherited ItemTabela state to one
 * table.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "efdfinanceira_paises". */
@Tabela(nome = "efdfinanceira_paises")
public class ItemTabelaEfdfinanceiraPaises extends ItemTabela {

	private static final long serialVersionUID = 1L;
}
