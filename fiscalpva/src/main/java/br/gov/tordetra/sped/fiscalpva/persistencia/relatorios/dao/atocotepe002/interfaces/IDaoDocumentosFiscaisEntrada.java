package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.iterador.paginacao.IIteradorPaginas;

import java.sql.ResultSet;

/**
 * DAO para recuperacao dos registros de documentos fiscais de entrada, demonstrativo do debito do ICMS, ajustes do ICMS
 * e total apurado.
 *  
 *
 */
public interface IDaoDocumentosFiscaisEntrada {

	/**
	 * Seta o ID do descritor, necessário para construção da query de seleção
	 * de registros
	 * @param idDescritor Identificador do registro que contêm o ambiente e a finalidade do arquivo
	 */
	void setIdDescritor(int idDescritor);

	/**
	 * Apaga a tabela auxiliar de documentos fiscais de entrada (utilizada no relatório).
	 * @throws ExcecaoBanco
	 */
	void apagarTabelaAuxiliarDeDocumentosDeEntrada() throws ExcecaoBanco;

	/**
	 * Carrega a tabela auxiliar de documentos fiscais de entrada (utilizada no relatório). 
	 * @throws ExcecaoBanco
	 */
	void carregarTabelaAuxiliarDeDocumentosDeEntrada() throws ExcecaoBanco;

	/**
	 * Quantidade de documentos fiscais de entrada (de todos os períodos).
	 * @return Quantidades de documentos fiscais de entrada
	 * @throws ExcecaoBanco
	 */
	Long getQuantidadeDeDocumentosDeEntrada() throws ExcecaoBanco;

	/**
	 * Quantidade de documentos fiscais de entrada por período de apuração.
	 * @param periodoApuracao
	 * @return Quantidade de documentos fiscais de entrada por período de apuração
	 * @throws ExcecaoBanco
	 */
	Integer getQuantidadeDeDocumentosDeEntradaPorPeriodo(String periodoApuracao) throws ExcecaoBanco;

	/**
	 * Documentos fiscais de entrada por período de apuração, paginados.
	 * @param periodoApuracao
	 * @param maximoLinhas
	 * @return IIteradorPaginas
	 * @throws ExcecaoBanco
	 */
	IIteradorPaginas getDocumentosFiscaisEntradaDoPeriodoDeApuracao(String periodoApuracao, Long maximoLinhas) throws ExcecaoBanco;

	/**
	 * Documentos fiscais de entrada por período de apuração.
	 * @param periodoApuracao
	 * @return Cursor dos documentos fiscais de entrada por período de apuração
	 * @throws ExcecaoBanco
	 */
	ResultSet getDocumentosFiscaisEntradaDoPeriodoDeApuracao(String periodoApuracao) throws ExcecaoBanco;

	/**
	 * Recupera os registros de análise por período de apuração e código.
	 * @param periodoApuracao
	 * @param codigo
	 * @return Cursor dos registros de análise por período de apuração e código
	 * @throws ExcecaoBanco
	 */
	ResultSet getRegistroAnaliticoEntrada(String periodoApuracao, String codigo) throws ExcecaoBanco;

	/**
	 * Recupera os OIE do registro de consumidor final por período de apuração e código (modelo 2B e 3B).
	 * @param periodoApuracao
	 * @param codigo
	 * @return Cursor dos OIE do registro de consumidor final por período de apuração e código (modelo 2B e 3B)
	 * @throws ExcecaoBanco
	 */
	ResultSet getOIEConsumidorFinal(String periodoApuracao, String codigo) throws ExcecaoBanco;

	/**
	 * Recupera as observações do lançamento por período de apuração (outros registros).
	 * @param periodoApuracao
	 * @return Cursor das observações do lançamento por período de apuração (outros registros)
	 * @throws ExcecaoBanco
	 */
	ResultSet getObservacoesLancamentoOutrosRegistros(String periodoApuracao) throws ExcecaoBanco;

	/**
	 * Recupera as observações do lançamento por período de apuração - C100.
	 * @param periodoApuracao
	 * @return Cursor das observações do lançamento por período de apuração - C100
	 * @throws ExcecaoBanco
	 */
	ResultSet getObservacoesLancamentoC100(String periodoApuracao) throws ExcecaoBanco;

	/**
	 * Recupera as observações do lançamento por período de apuração - D100. 
	 * @param periodoApuracao
	 * @return Cursor das observações do lançamento por período de apuração - D100
	 * @throws ExcecaoBanco
	 */
	ResultSet getObservacoesLancamentoD100(String periodoApuracao) throws ExcecaoBanco;

	/**
	 * Recupera os ajustes do documento fiscal por período de apuração - C100. 
	 * @param periodoApuracao
	 * @return Cursor dos ajustes do documento fiscal por período de apuração - C100
	 * @throws ExcecaoBanco
	 */
	ResultSet getAjusteDFC100(String periodoApuracao) throws ExcecaoBanco;

	/**
	 * Recupera os ajustes do documento fiscal por período de apuração - D100.
	 * @param periodoApuracao
	 * @return Cursor dos ajustes do documento fiscal por período de apuração - D100
	 * @throws ExcecaoBanco
	 */
	ResultSet getAjusteDFD100(String periodoApuracao) throws ExcecaoBanco;

	/**
	 * Recupera o resumo do total de entrada.
	 * @param periodoApuracao
	 * @return Cursor do resumo do total de entrada
	 * @throws ExcecaoBanco
	 */
	ResultSet getResumoTotaisEntrada(String periodoApuracao) throws ExcecaoBanco;

	/**
	 * Recupera o resumo dos ajustes de entrada.
	 * @param periodoApuracao
	 * @return Cursor do resumo dos ajustes de entrada
	 * @throws ExcecaoBanco
	 */
	ResultSet getResumoAjustesEntrada(String periodoApuracao) throws ExcecaoBanco;

}
