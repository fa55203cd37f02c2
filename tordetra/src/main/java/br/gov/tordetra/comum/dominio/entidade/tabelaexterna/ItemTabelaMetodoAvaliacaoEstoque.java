package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa de TabelaMetodoAvaliacaoEstoque: código, descrição, validade; as demais colunas do arquivo ficam em outros campos. */
@Tabela(nome = "metodo_avaliacao_estoque")
public class ItemTabelaMetodoAvaliacaoEstoque extends ItemTabela {

	private static final long serialVersionUID = 1L;

	/**
	 * Explicit no-argument constructor; it stays available even if other constructors are added.
	 */
	public ItemTabelaMetodoAvaliacaoEstoque() {
	}
}
