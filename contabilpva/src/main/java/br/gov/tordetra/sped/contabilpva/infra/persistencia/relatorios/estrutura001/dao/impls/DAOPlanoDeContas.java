/*
 * Queries the chart of accounts: the full reg_I050 list, plus the I051 referential accounts and
 * the I052 aggregation codes looked up by one parameter. Each lookup binds its argument under the
 * name "idParametro" before running its query by enum id. The total count is fixed at all reg_I050
 * rows and does not follow the I051 or I052 lookups.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoPlanoDeContas;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries.EnumQueriesPlanoDeContas;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DAOPlanoDeContas extends DaoSpedContabilGenericoAbstrato 
	implements IDaoPlanoDeContas {

	@Inject
	public DAOPlanoDeContas(IExecutorSql executorSql) {
		super(executorSql);
		// Counts all reg_I050 rows, whichever method was called last.
		this.consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM reg_I050;";
	}

	@Override
	public ResultSet getPlanoDeContas_I050() throws ExcecaoBanco {
		// Takes no parameters, so every account in the plan comes back in one ResultSet.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
				EnumQueriesPlanoDeContas.PLANODECONTAS_I050.getId(), null);
	}

	@Override
	public ResultSet getPlanoDeContasReferencial_I051(String idParametro)  throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// The same parameter name serves the I052 lookup as well, so the XML for both queries must
		// refer to "idParametro".
		provedor.adicionarParametro("idParametro", idParametro);
                
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesPlanoDeContas.PLANODECONTASREFERENCIAL_I051.getId(),
				provedor);
	}
        
        @Override
	public ResultSet getCodAglutinacao_I052(String idParametro)  throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idParametro", idParametro);
                
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesPlanoDeContas.CODIGO_AGLUTINACAO_I052.getId(),
				provedor);
	}

}
