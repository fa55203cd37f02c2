/*
 * Adds nothing to ItemTabela; only the @Tabela name binds its inherited state to a table.
 */
package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa "pais_acordo". */
@Tabela(nome = "pais_acordo")
public class ItemTabelaPaisAcordo extends ItemTabela {

	private static final long serialVersionUID = 1L;
}
