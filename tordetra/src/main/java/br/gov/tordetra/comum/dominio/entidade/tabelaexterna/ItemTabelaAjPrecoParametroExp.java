package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa de TabelaAjPrecoParametroExp: código, descrição, validade; as demais colunas do arquivo ficam em outros campos. */
@Tabela(nome = "aj_preco_parametro_exp")
public class ItemTabelaAjPrecoParametroExp extends ItemTabela {

	private static final long serialVersionUID = 1L;

	public ItemTabelaAjPrecoParametroExp() {
	}
}
