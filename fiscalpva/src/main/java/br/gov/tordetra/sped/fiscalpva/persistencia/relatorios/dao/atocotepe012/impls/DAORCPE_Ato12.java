/*
 * RCPE DAO for Ato 12 that overrides five lookups of DAORCPE to run the Ato 12 variants of the
 * EnumQueriesRCPE queries. Each method fills a ProvedorDeParametrosDoXml with named values and
 * runs the query by its id. The list methods hand back the raw ResultSet for the caller to close,
 * while the two BigDecimal methods read the value and close the connection themselves.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe012.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.impls.DAORCPE;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.queries.EnumQueriesRCPE;

import com.google.inject.Inject;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DAORCPE_Ato12 extends DAORCPE {

	@Inject
	public DAORCPE_Ato12(IExecutorSql executorSql) {
		super(executorSql);
	}

	@Override
	public ResultSet getTabelaViewDadosProducaoEstoque(String idPeriodoApuracao)
			throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idPeriodoApuracao);
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
				EnumQueriesRCPE.QUERY_TABELA_VIEW_DADOS_ESTOQUE_ATO_12.getId(),
				provedor);
	}

	@Override
	public ResultSet getListaDeFilhosProducaoEstoque(String idRegistro, String codItem) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idRegistro);
		provedor.adicionarParametro("codItemReferencia", codItem);
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRCPE.QUERY_LISTA_FILHOS_PRODUCAO_ESTOQUE_ATO12.getId(), provedor);
	}

	@Override
	public ResultSet getListaDeFilhosMovimentacaoInterna(String idAvo, String idPai, String codItem) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// idAvo is bound under the name idK100, not under its own name.
		provedor.adicionarParametro("idK100", idAvo);
		provedor.adicionarParametro("idPai", idPai);
		provedor.adicionarParametro("codItemReferencia", codItem);
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRCPE.QUERY_LISTA_FILHOS_MOVIMENTACAO_INTERNA_ATO12.getId(), provedor);
	}
	
	@Override
	public BigDecimal getMovimentacaoInternaAdicao(String idPai, String codigo) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idPai", idPai);
		provedor.adicionarParametro("codigo", codigo);
		// An ExcecaoBanco thrown while running the query propagates to the caller; only a
		// SQLException raised while reading or closing is caught below.
		ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRCPE.GET_MOVIMENTACAO_INTERNA_ADICAO_ATO12.getId(), provedor);
		
		try {
			BigDecimal resultado = BigDecimal.ZERO;
			try {
				// Only the first column of the first row is read. When there is no row the result
				// stays ZERO, but a SQL NULL in that column makes getBigDecimal return null, and
				// that null is returned.
				if (rs.next()) {
					resultado = rs.getBigDecimal(1);
				}
			} finally {
				// Closes the connection behind the result set whether or not a row was read, so
				// the caller receives a plain value with nothing to release.
				rs.getStatement().getConnection().close();
			}
			return resultado;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return BigDecimal.ZERO;
	}
	
	@Override
	public BigDecimal getMovimentacaoInternaDeducao(String idPai, String codigo) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idPai", idPai);
		provedor.adicionarParametro("codigo", codigo);
		// Follows the same flow as getMovimentacaoInternaAdicao with the deduction query.
		ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRCPE.GET_MOVIMENTACAO_INTERNA_DEDUCAO_ATO12.getId(), provedor);
		
		try {
			BigDecimal resultado = BigDecimal.ZERO;
			try {
				if (rs.next()) {
					resultado = rs.getBigDecimal(1);
				}
			} finally {
				rs.getStatement().getConnection().close();
			}
			return resultado;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return BigDecimal.ZERO;
	}
	
}
