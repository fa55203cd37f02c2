/*
 * Queries the reference-account records and picks between two XML query ids by whether the
 * bookkeeping's descriptor has metadata for block "S". setEscrituracao must be called before
 * either query method, because both read the escrituracao field it stores and neither of them sets
 * it. The count method reads one value and closes the connection, while the listing method returns
 * an open result set.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoContasReferenciais;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.queries.EnumQueriesContasReferenciais;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DAOContasReferenciais extends DaoSpedIRPJGenericoAbstrato implements IDaoContasReferenciais {
	
	/**
	 * Bookkeeping whose descriptor picks the query version; it stays null until setEscrituracao
	 * runs.
	 */
	private Escrituracao escrituracao;

	@Inject
	public DAOContasReferenciais(IExecutorSql executorSql) {
		super(executorSql);
	}

	@Override
	public Integer getQtdContasRef(ProvedorDeParametrosDoXml provedor) throws ExcecaoBanco {
		String query = EnumQueriesContasReferenciais.OBTER_QTD_REG_CONTAS_REF.getId();
		// A descriptor with block S metadata selects the V2 query; with no such metadata the first
		// id is kept.
		boolean temBlocoS = escrituracao.getDescritor().getMetadadosBloco("S")!= null ? true : false;
		if(temBlocoS) {
			query = EnumQueriesContasReferenciais.OBTER_QTD_REG_CONTAS_REF_V2.getId();
		}
		ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(query, provedor);
		
		try {
			rs.next();
			quantidadeTotalRegistro = rs.getInt("totalRegistro");
			rs.getStatement().getConnection().close();

		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}
		return quantidadeTotalRegistro;
	}

	/**
	 * Uses the same block S test as the count, so the count and the listing use the same query
	 * version, and the result set is returned unclosed for the caller to release.
	 */
	@Override
	public ResultSet getContasReferenciais(ProvedorDeParametrosDoXml provedor) throws ExcecaoBanco {
		String query = EnumQueriesContasReferenciais.OBTER_CONTAS_REFERENCIAIS.getId();
		boolean temBlocoS = escrituracao.getDescritor().getMetadadosBloco("S")!= null ? true : false;
		if(temBlocoS) {
			query = EnumQueriesContasReferenciais.OBTER_CONTAS_REFERENCIAIS_V2.getId();
		}
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(query, provedor);
	}
	
	@Override
	public void setEscrituracao(Escrituracao escrituracao) {
		this.escrituracao = escrituracao;
	}
}
