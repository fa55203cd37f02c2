package br.gov.tordetra.comum.dominio.entidade.tabelaexterna;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/** Item da tabela externa de TabelaCondPessoaEnvolvOperacao: código, descrição, validade; as demais colunas do arquivo ficam em outros campos. */
@Tabela(nome = "cond_pessoa_envolv_operacao")
public class ItemTabelaCondPessoaEnvolvOperacao extends ItemTabela {

	private static final long serialVersionUID = 1L;

	public ItemTabelaCondPessoaEnvolvOperacao() {
	}
}
