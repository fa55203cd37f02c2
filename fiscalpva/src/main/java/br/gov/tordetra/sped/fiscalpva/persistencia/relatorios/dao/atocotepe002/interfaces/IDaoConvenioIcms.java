package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.sql.ResultSet;

/**
 * DAO for outgoing fiscal documents that carry ST, each query filtered by the same period string.
 * The count, the document cursor and the totals summary take that one period, so the three can be
 * read together for one report section.
 */
public interface IDaoConvenioIcms {

	/**
	 * Busca por documentos fiscais de saída que possuem ST.
	 * @param periodoApuracao
	 * @return Quantidade de documentos fiscais de saída que possuem ST.
	 * @throws ExcecaoBanco
	 */
	Integer getQuantidadeDeDocumentosPorPeriodo(String periodoApuracao)
			throws ExcecaoBanco;

	/**
	 * Busca por documentos fiscais de saída que possuem ST.
	 * @param periodoApuracao
	 * @return Documentos fiscais de saída que possuem ST
	 * @throws ExcecaoBanco
	 */
	ResultSet getDocumentosConveio(String periodoApuracao) throws ExcecaoBanco;

	/**
	 * Obtém o total de documentos fiscais de saída que recolhem o ICMS por ST.
	 * @param periodoApuracao
	 * @return Resumo do total de documentos fiscais de saída que recolhem o ICMS por ST
	 * @throws ExcecaoBanco
	 */
	ResultSet getResumoTotaisConvenio(String periodoApuracao) throws ExcecaoBanco;

}
