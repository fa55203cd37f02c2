package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa de TabelaAjPrecoParametroImp: código, descrição, validade; as demais colunas do arquivo ficam em outros campos. */
@Tabela(nome = "aj_preco_parametro_imp")
public class ItemTabelaAjPrecoParametroImp extends ItemTabela {

	private static final long serialVersionUID = 1L;

	public ItemTabelaAjPrecoParametroImp() {
	}
}
