package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa de TabelaCnae21: código, descrição, validade; as demais colunas do arquivo ficam em outros campos. */
@Tabela(nome = "cnae21")
public class ItemTabelaCnae21 extends ItemTabela {

	private static final long serialVersionUID = 1L;

	public ItemTabelaCnae21() {
	}
}
