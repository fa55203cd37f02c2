/*
 * Runs named queries from the XML query catalogue, using ids from EnumQueriesRCPE, through the
 * inherited executarQueryDoXmlSemConversaoEmObjetoDoDominio, and returns results in three shapes.
 * Count methods go through contar and amount methods through valor. Both read one field of the
 * first row and close the connection themselves. List methods return the raw ResultSet. Parameters
 * are bound by name in a new ProvedorDeParametrosDoXml per call: idParametro for the idApuracao
 * value, idPai and codigo for amounts, and codItemReferencia, codigoFilho or codCorrecao for child
 * lists.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenericoAbstrato;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.interfaces.IDaoRCPE;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.queries.EnumQueriesRCPE;

import com.google.inject.Inject;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * DAO dos relatórios do bloco K (RCPE): cada método executa a consulta de mesmo nome do XML de
 * consultas (EnumQueriesRCPE). Os ResultSet voltam abertos, e quem os recebe os lê e fecha.
 */
@SuppressWarnings("rawtypes")
public class DAORCPE extends DaoGenericoAbstrato implements IDaoRCPE {

	/**
	 * Guice supplies the SQL executor, which is handed straight to the generic base DAO.
	 */
	@Inject
	public DAORCPE(IExecutorSql executorSql) {
		// The base DAO keeps the executor that every query of this class runs through.
		super(executorSql);
	}

	/** O primeiro campo da primeira linha como inteiro; sem linha, zero. */
	private Integer contar(String idQuery, ProvedorDeParametrosDoXml provedor) throws ExcecaoBanco {
		// The query runs in the base DAO and the ResultSet comes back open, so this method is what
		// ends the connection.
		ResultSet rs = executarQueryDoXmlSemConversaoEmObjetoDoDominio(idQuery, provedor);
		try {
			// Only the first row is read. An empty result gives 0, and getInt also gives 0 for a
			// SQL NULL. Example: one row holding 12 gives 12.
			Integer resultado = rs.next() ? rs.getInt(1) : 0;
			// Closes the connection behind the statement, which by JDBC also closes its statement
			// and ResultSet. The value is read first because after this the ResultSet can no
			// longer be read.
			rs.getStatement().getConnection().close();
			return resultado;
		} catch (SQLException e) {
			// A JDBC failure in reading or closing is rethrown as the project's ExcecaoBanco.
			throw new ExcecaoBanco(e);
		}
	}

	/** O primeiro campo da primeira linha como valor; sem linha, zero. */
	private BigDecimal valor(String idQuery, ProvedorDeParametrosDoXml provedor) throws ExcecaoBanco {
		// Same flow as contar, but the first field is read as a BigDecimal.
		ResultSet rs = executarQueryDoXmlSemConversaoEmObjetoDoDominio(idQuery, provedor);
		try {
			// An empty result gives BigDecimal.ZERO. A row whose first field is SQL NULL gives
			// null instead, since getBigDecimal returns null there.
			BigDecimal resultado = rs.next() ? rs.getBigDecimal(1) : BigDecimal.ZERO;
			// Closed after the read, in the same order as in contar.
			rs.getStatement().getConnection().close();
			return resultado;
		} catch (SQLException e) {
			// A JDBC failure is rethrown as ExcecaoBanco, as in contar.
			throw new ExcecaoBanco(e);
		}
	}

	@Override
	public Integer selecionarQuantidadeTabela0200(String idApuracao) throws ExcecaoBanco {
		// Each call builds its own provider, so no bindings carry over between calls.
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// The idApuracao value is bound under the name idParametro, the name the catalogue query
		// uses.
		provedor.adicionarParametro("idParametro", idApuracao);
		// Count for register 0200 filtered by the bound idParametro; 0 when the query returns no
		// row.
		return contar(EnumQueriesRCPE.CONTA_REGISTROS_TABELA_0200.getId(), provedor);
	}

	@Override
	public Integer selecionarQuantidadeTabela0210(String idApuracao) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idApuracao);
		// Count for register 0210, bound the same way as 0200.
		return contar(EnumQueriesRCPE.CONTA_REGISTROS_TABELA_0210.getId(), provedor);
	}

	@Override
	public Integer selecionarQuantidadeTabelaK200(String idApuracao) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idApuracao);
		// Count for register K200 of the given idApuracao.
		return contar(EnumQueriesRCPE.CONTA_REGISTROS_TABELA_K200.getId(), provedor);
	}

	@Override
	public Integer selecionarQuantidadeTabelaK210(String idApuracao) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idApuracao);
		// Count for register K210 of the given idApuracao.
		return contar(EnumQueriesRCPE.CONTA_REGISTROS_TABELA_K210.getId(), provedor);
	}

	@Override
	public Integer selecionarQuantidadeTabelaK220(String idApuracao) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idApuracao);
		// Count for register K220 of the given idApuracao.
		return contar(EnumQueriesRCPE.CONTA_REGISTROS_TABELA_K220.getId(), provedor);
	}

	@Override
	public Integer selecionarQuantidadeTabelaK230(String idApuracao) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idApuracao);
		// Count for register K230 of the given idApuracao.
		return contar(EnumQueriesRCPE.CONTA_REGISTROS_TABELA_K230.getId(), provedor);
	}

	@Override
	public Integer selecionarQuantidadeTabelaK250(String idApuracao) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idApuracao);
		// Count for register K250 of the given idApuracao.
		return contar(EnumQueriesRCPE.CONTA_REGISTROS_TABELA_K250.getId(), provedor);
	}

	@Override
	public Integer selecionarQuantidadeTabelaK235(String idApuracao) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idApuracao);
		// Count for register K235 of the given idApuracao.
		return contar(EnumQueriesRCPE.CONTA_REGISTROS_TABELA_K235.getId(), provedor);
	}

	@Override
	public Integer selecionarQuantidadeTabelaK255(String idApuracao) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idApuracao);
		// Count for register K255 of the given idApuracao.
		return contar(EnumQueriesRCPE.CONTA_REGISTROS_TABELA_K255.getId(), provedor);
	}

	@Override
	public Integer selecionarQuantidadeTabelaK270(String idApuracao) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idApuracao);
		// Count for register K270 of the given idApuracao.
		return contar(EnumQueriesRCPE.CONTA_REGISTROS_TABELA_K270.getId(), provedor);
	}

	@Override
	public Integer selecionarQuantidadeTabelaK280(String idApuracao) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idApuracao);
		// Count for register K280 of the given idApuracao.
		return contar(EnumQueriesRCPE.CONTA_REGISTROS_TABELA_K280.getId(), provedor);
	}

	@Override
	public Integer selecionarQuantidadeTabelaK260(String idApuracao) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idApuracao);
		// Count for register K260 of the given idApuracao.
		return contar(EnumQueriesRCPE.CONTA_REGISTROS_TABELA_K260.getId(), provedor);
	}

	@Override
	public Integer selecionarQuantidadeTabela0200() throws ExcecaoBanco {
		// Overload with no argument: it binds nothing and runs the separate ..._SEM_PARAMETRO
		// query id, not the 0200 query above.
		return contar(EnumQueriesRCPE.CONTA_REGISTROS_TABELA_0200_SEM_PARAMETRO.getId(), new ProvedorDeParametrosDoXml());
	}

	@Override
	public ResultSet getPeriodosDeApuracao_K100() throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// Returned open; the connection stays in use until the caller closes it.
		return executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRCPE.QUERY_PERIODO_APURACAO_K100.getId(), provedor);
	}

	@Override
	public ResultSet getTabelaViewDadosProducaoEstoque(String idApuracao) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idApuracao);
		// Stock production view rows for the given idApuracao, bound as idParametro.
		return executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRCPE.QUERY_TABELA_VIEW_DADOS_ESTOQUE.getId(), provedor);
	}

	@Override
	public ResultSet getTabelaViewDadosProducaoEstoqueSomasSeparadas(String idApuracao) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idApuracao);
		// Same view query family, in the variant with separated sums, with the same single
		// binding.
		return executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRCPE.QUERY_TABELA_VIEW_DADOS_ESTOQUE_SOMAS_SEPARADAS.getId(), provedor);
	}

	@Override
	public ResultSet getListaDeFilhosProducaoEstoque(String idApuracao, String codigoItem) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idApuracao);
		provedor.adicionarParametro("codItemReferencia", codigoItem);
		return executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRCPE.QUERY_LISTA_FILHOS_PRODUCAO_ESTOQUE.getId(), provedor);
	}

	@Override
	public ResultSet getTabelaViewDadosConsumoEspecificoPadrao(String idApuracao) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idApuracao);
		// Standard specific-consumption view rows for the given idApuracao.
		return executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRCPE.QUERY_TABELA_VIEW_CONSUMO_ESPECIFICO_PADRAO.getId(), provedor);
	}

	@Override
	public ResultSet getTabelaViewDadosMovimentacaoInterna(String idApuracao) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idApuracao);
		// Internal movement view rows for the given idApuracao.
		return executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRCPE.QUERY_TABELA_VIEW_MOVIMENTACAO_INTERNA.getId(), provedor);
	}

	@Override
	public ResultSet getTabelaViewDadosRespectivoConsumo(String idApuracao) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idApuracao);
		// Respective-consumption view rows for the given idApuracao.
		return executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRCPE.QUERY_TABELA_VIEW_RESPECTIVO_CONSUMO.getId(), provedor);
	}

	@Override
	public ResultSet getListaDeFilhosRespectivoConsumoParaK235(String idApuracao, String codigoItem, String codigoFilho) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idApuracao);
		provedor.adicionarParametro("codItemReferencia", codigoItem);
		provedor.adicionarParametro("codigoFilho", codigoFilho);
		return executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRCPE.QUERY_LISTA_FILHOS_RESPECTIVO_CONSUMO_K235.getId(), provedor);
	}

	@Override
	public ResultSet getListaDeFilhosRespectivoConsumoParaK255(String idApuracao, String codigoItem, String codigoFilho) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idApuracao);
		provedor.adicionarParametro("codItemReferencia", codigoItem);
		provedor.adicionarParametro("codigoFilho", codigoFilho);
		return executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRCPE.QUERY_LISTA_FILHOS_RESPECTIVO_CONSUMO_K255.getId(), provedor);
	}

	@Override
	public ResultSet getListaDeFilhosConsumoEspecificoPadrao(String idApuracao, String codigoItem) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idApuracao);
		provedor.adicionarParametro("codItemReferencia", codigoItem);
		return executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRCPE.QUERY_LISTA_FILHOS_CONSUMO_ESPECIFICO_PADRAO.getId(), provedor);
	}

	@Override
	public ResultSet getListaDeFilhosMovimentacaoInterna(String idApuracao, String codigoItem, String codigoFilho) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idApuracao);
		provedor.adicionarParametro("codItemReferencia", codigoItem);
		provedor.adicionarParametro("codigoFilho", codigoFilho);
		return executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRCPE.QUERY_LISTA_FILHOS_MOVIMENTACAO_INTERNA.getId(), provedor);
	}

	@Override
	public ResultSet getTabelaViewDadosCorrecaoApontamento(String idApuracao) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idApuracao);
		// Correction view rows for the given idApuracao.
		return executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRCPE.QUERY_TABELA_VIEW_CORRECAOAPONTAMENTO.getId(), provedor);
	}

	@Override
	public ResultSet getListaDeFilhosCorrecaoApontamento(String idApuracao, String codigoItem, String codCorrecao) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idApuracao);
		provedor.adicionarParametro("codItemReferencia", codigoItem);
		provedor.adicionarParametro("codCorrecao", codCorrecao);
		return executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRCPE.QUERY_LISTA_FILHOS_CORRECAO_APONTAMENTO.getId(), provedor);
	}

	@Override
	public ResultSet getTabelaViewDadosCorrecaoApontamentoEstoque(String idApuracao) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idApuracao);
		// Stock variant of the correction view for the given idApuracao.
		return executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRCPE.QUERY_TABELA_VIEW_CORRECAOAPONTAMENTO_ESTOQUE.getId(), provedor);
	}

	@Override
	public ResultSet getListaDeFilhosCorrecaoApontamentoEstoque(String idApuracao, String codigoItem, String codCorrecao) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idApuracao);
		provedor.adicionarParametro("codItemReferencia", codigoItem);
		provedor.adicionarParametro("codCorrecao", codCorrecao);
		return executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRCPE.QUERY_LISTA_FILHOS_CORRECAO_APONTAMENTO_ESTOQUE.getId(), provedor);
	}

	@Override
	public ResultSet getTabelaViewDadosDesmontagemMercadorias(String idApuracao) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idApuracao);
		// Goods-dismantling view rows for the given idApuracao.
		return executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRCPE.QUERY_TABELA_VIEW_DESMONTAGEM_MERCADORIAS.getId(), provedor);
	}

	@Override
	public ResultSet getListaDeFilhosDesmontagemMercadorias(String idApuracao, String codigoItem, String codCorrecao) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idApuracao);
		provedor.adicionarParametro("codItemReferencia", codigoItem);
		provedor.adicionarParametro("codCorrecao", codCorrecao);
		return executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRCPE.QUERY_LISTA_FILHOS_DESMONTAGEM_MERCADORIAS.getId(), provedor);
	}

	@Override
	public ResultSet getTabelaViewDadosReprocessamento(String idApuracao) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idApuracao);
		// Reprocessing view rows for the given idApuracao.
		return executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRCPE.QUERY_TABELA_VIEW_REPROCESSAMENTO.getId(), provedor);
	}

	@Override
	public ResultSet getListaDeFilhosReprocessamento(String idApuracao, String codigoItem, String codCorrecao) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idApuracao);
		provedor.adicionarParametro("codItemReferencia", codigoItem);
		provedor.adicionarParametro("codCorrecao", codCorrecao);
		return executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRCPE.QUERY_LISTA_FILHOS_REPROCESSAMENTO.getId(), provedor);
	}

	@Override
	public BigDecimal getProducaoEstabelecimento(String idPai, String codigo) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idPai", idPai);
		provedor.adicionarParametro("codigo", codigo);
		// Production by the establishment for the given idPai and codigo.
		return valor(EnumQueriesRCPE.GET_PRODUCAO_ESTABELECIMENTO.getId(), provedor);
	}

	@Override
	public BigDecimal getProducaoTerceiros(String idPai, String codigo) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idPai", idPai);
		provedor.adicionarParametro("codigo", codigo);
		// Production by third parties for the same pair of keys.
		return valor(EnumQueriesRCPE.GET_PRODUCAO_TERCEIROS.getId(), provedor);
	}

	@Override
	public BigDecimal getMovimentacaoInternaDeducao(String idPai, String codigo) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idPai", idPai);
		provedor.adicionarParametro("codigo", codigo);
		// Deducting internal movement total for idPai and codigo.
		return valor(EnumQueriesRCPE.GET_MOVIMENTACAO_INTERNA_DEDUCAO.getId(), provedor);
	}

	@Override
	public BigDecimal getMovimentacaoInternaAdicao(String idPai, String codigo) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idPai", idPai);
		provedor.adicionarParametro("codigo", codigo);
		// Adding internal movement total for idPai and codigo.
		return valor(EnumQueriesRCPE.GET_MOVIMENTACAO_INTERNA_ADICAO.getId(), provedor);
	}

	@Override
	public BigDecimal getEstoqueFinalIndEstZero(String idPai, String codigo) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idPai", idPai);
		provedor.adicionarParametro("codigo", codigo);
		// Final-stock amount from the query for indicator value zero.
		return valor(EnumQueriesRCPE.GET_ESTOQUE_FINAL_IND_EST_ZERO.getId(), provedor);
	}

	@Override
	public BigDecimal getEstoqueFinalIndEstUm(String idPai, String codigo) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idPai", idPai);
		provedor.adicionarParametro("codigo", codigo);
		// Final-stock amount from the query for indicator value one.
		return valor(EnumQueriesRCPE.GET_ESTOQUE_FINAL_IND_EST_UM.getId(), provedor);
	}

	@Override
	public BigDecimal getEstoqueFinalIndEstDois(String idPai, String codigo) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idPai", idPai);
		provedor.adicionarParametro("codigo", codigo);
		// Final-stock amount from the query for indicator value two.
		return valor(EnumQueriesRCPE.GET_ESTOQUE_FINAL_IND_EST_DOIS.getId(), provedor);
	}

	@Override
	public BigDecimal getConsumoEstabelecimento(String idPai, String codigo) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idPai", idPai);
		provedor.adicionarParametro("codigo", codigo);
		// Consumption by the establishment for idPai and codigo.
		return valor(EnumQueriesRCPE.GET_CONSUMO_ESTABELECIMENTO.getId(), provedor);
	}

	@Override
	public BigDecimal getConsumoTerceiros(String idPai, String codigo) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idPai", idPai);
		provedor.adicionarParametro("codigo", codigo);
		// Consumption by third parties for idPai and codigo.
		return valor(EnumQueriesRCPE.GET_CONSUMO_TERCEIROS.getId(), provedor);
	}

	@Override
	public BigDecimal getCorrecaoPositiva(String idPai, String codigo) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idPai", idPai);
		provedor.adicionarParametro("codigo", codigo);
		// Positive correction amount for idPai and codigo.
		return valor(EnumQueriesRCPE.GET_CORRECAO_POSITIVA.getId(), provedor);
	}

	@Override
	public BigDecimal getCorrecaoNegativa(String idPai, String codigo) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idPai", idPai);
		provedor.adicionarParametro("codigo", codigo);
		// Negative correction amount for idPai and codigo.
		return valor(EnumQueriesRCPE.GET_CORRECAO_NEGATIVA.getId(), provedor);
	}

	@Override
	public BigDecimal getSaidaEstoqueReprocessamento(String idPai, String codigo) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idPai", idPai);
		provedor.adicionarParametro("codigo", codigo);
		// Stock leaving for reprocessing, for idPai and codigo.
		return valor(EnumQueriesRCPE.GET_SAIDA_ESTOQUE_REPROCESSAMENTO.getId(), provedor);
	}

	@Override
	public BigDecimal getRetornoEstoqueReprocessamento(String idPai, String codigo) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idPai", idPai);
		provedor.adicionarParametro("codigo", codigo);
		// Stock returning from reprocessing, for idPai and codigo.
		return valor(EnumQueriesRCPE.GET_RETORNO_ESTOQUE_REPROCESSAMENTO.getId(), provedor);
	}

	@Override
	public BigDecimal getSaidaEstoqueDesmontagemMercadorias(String idPai, String codigo) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idPai", idPai);
		provedor.adicionarParametro("codigo", codigo);
		// Stock leaving for goods dismantling, for idPai and codigo.
		return valor(EnumQueriesRCPE.GET_SAIDA_ESTOQUE_DESMONTAGEM.getId(), provedor);
	}

	@Override
	public Integer selecionaTipoLeiauteK010() throws ExcecaoBanco {
		// The K010 layout type is read through contar with no bindings, so an empty result gives 0
		// and not null.
		return contar(EnumQueriesRCPE.BUSCA_LEIAUTE_K010.getId(), new ProvedorDeParametrosDoXml());
	}
}
