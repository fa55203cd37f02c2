package br.gov.tordetra.vepxml.persistenciabd.entidade;

import br.gov.tordetra.bdembutido.entidade.ObjetoPersistente;
import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;

/**
 * Linha da tabela META_INF do banco da escrituração: uma por tabela de registros, com a quantidade
 * de linhas e o hash de integridade (sobre id, nome e tamanho).
 */
@Tabela(nome = "META_INF")
public class MetaInf extends ObjetoPersistente {

	@Campo(nome = "NOME_TABELA", tipo = EnumTiposDeCampo.VARCHAR)
	private String nomeTabela;

	@Campo(nome = "TAMANHO_TABELA", tipo = EnumTiposDeCampo.BIGINT)
	private long tamanhoTabela;

	public MetaInf() {
	}

	public String getNomeTabela() {
		return nomeTabela;
	}

	public void setNomeTabela(String nomeTabela) {
		this.nomeTabela = nomeTabela;
	}

	public long getTamanhoTabela() {
		return tamanhoTabela;
	}

	public void setTamanhoTabela(long tamanhoTabela) {
		this.tamanhoTabela = tamanhoTabela;
	}

	@Override
	protected String[] buscarAtributosDoObjeto() {
		// Order is id, table name, size. The id is null until the row is inserted, which is why
		// ajustarTabelas computes the hash only after setId.
		return configurarAtributosDoObjeto(new String[] { getId() == null ? null : String.valueOf(getId()), nomeTabela,
				String.valueOf(tamanhoTabela) });
	}
}
