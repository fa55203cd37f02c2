package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa de TabelaMetodoControle: código, descrição, validade; as demais colunas do arquivo ficam em outros campos. */
@Tabela(nome = "metodo_controle")
public class ItemTabelaMetodoControle extends ItemTabela {

	private static final long serialVersionUID = 1L;

	/**
	 * Explicit no-argument constructor; it stays available even if other constructors are added.
	 */
	public ItemTabelaMetodoControle() {
	}
}
