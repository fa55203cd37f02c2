package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa de TabelaCbcMoeda: código, descrição, validade; as demais colunas do arquivo ficam em outros campos. */
@Tabela(nome = "cbc_moeda")
public class ItemTabelaCbcMoeda extends ItemTabela {

	private static final long serialVersionUID = 1L;

	public ItemTabelaCbcMoeda() {
	}
}
