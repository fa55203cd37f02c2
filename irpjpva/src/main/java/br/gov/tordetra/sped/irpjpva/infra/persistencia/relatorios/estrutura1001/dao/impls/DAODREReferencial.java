/*
 * Queries the referential DRE records and picks the query id by comparing the bookkeeping
 * descriptor's id with 8000. setEscrituracao must run before either query method, since both read
 * the stored escrituracao. The count method reads one value and closes its connection and cursor,
 * while the listing method returns an open result set for the caller to read and close.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoDREReferencial;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.queries.EnumQueriesDRE;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DAODREReferencial extends DaoSpedIRPJGenericoAbstrato implements IDaoDREReferencial {
	
	private Escrituracao escrituracao;
	
	@Inject
	public DAODREReferencial(final IExecutorSql executorSql) {
		super(executorSql);
	}

	@Override
	public Integer getQuantidadeReg(ProvedorDeParametrosDoXml provedor) throws ExcecaoBanco {
		String query = EnumQueriesDRE.OBTER_DRE_REFERENCIAL_COUNT_V2.getId();
		// Ids below 8000 switch to the older query and 8000 or more keep V2: an id of 7999 picks
		// OBTER_DRE_REFERENCIAL_COUNT, and 8000 keeps OBTER_DRE_REFERENCIAL_COUNT_V2.
		if(Long.valueOf(escrituracao.getDescritor().getId()) < 8000 ) {
			query = EnumQueriesDRE.OBTER_DRE_REFERENCIAL_COUNT.getId();
		}
		
		ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(query, provedor);
		try {
			rs.next();
			quantidadeTotalRegistro = rs.getInt("totalRegistro");
			// The connection and the cursor are closed after the single value is read, so the count
			// holds no open connection.
			rs.getStatement().getConnection().close();
			rs.close();
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}
		return quantidadeTotalRegistro;
	}

	@Override
	public ResultSet getObterContasDREReferencial(ProvedorDeParametrosDoXml provedor) throws ExcecaoBanco {
		String query = EnumQueriesDRE.OBTER_DRE_REFERENCIAL_V2.getId();
		// Same cut-off as the count, so for a given descriptor the count and the listing come from
		// the same query version.
		if(Long.valueOf(escrituracao.getDescritor().getId()) < 8000 ) {
			query = EnumQueriesDRE.OBTER_DRE_REFERENCIAL.getId();
		}
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(query, provedor);
	}

	@Override
	public void setEscrituracao(Escrituracao escrituracao) {
		this.escrituracao = escrituracao;
	}
	
}
