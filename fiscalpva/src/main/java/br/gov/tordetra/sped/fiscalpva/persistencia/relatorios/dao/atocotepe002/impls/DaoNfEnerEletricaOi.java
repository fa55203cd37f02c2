/*
 * Fetches rows for the 1500 and 1510 records and a 1510 totals summary by running named queries
 * from the XML query catalog through the inherited executor, which the Guice-injected constructor
 * supplies. Each method returns the ResultSet unread, and this class does not close it or its
 * connection. Only the 1510 detail query takes a parameter, ID_PAI.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenericoAbstrato;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoNfEnerEletricaOi;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries.EnumQueriesNfEnerEletricaOi;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DaoNfEnerEletricaOi extends DaoGenericoAbstrato implements IDaoNfEnerEletricaOi {

	@Inject
	public DaoNfEnerEletricaOi(IExecutorSql executorSql) {
		super(executorSql);
	}

	@Override
	public ResultSet obterNotaFiscalContaEnergiaEletricaOiReg1500() throws ExcecaoBanco {
		// Passing null instead of a parameter provider runs the query with no bound values. The
		// 1500 query and the totals query both work this way.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesNfEnerEletricaOi.OBTERNOTAFISCALCONTAENERGIAELETRICAOIREG1500.getId(), null);
	}

	@Override
	public ResultSet obterNotaFiscalContaEnergiaEletricaOiReg1510(String ID_PAI) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// The provider is keyed by name, so "ID_PAI" must match the parameter name used in the
		// 1510 query definition.
		provedor.adicionarParametro("ID_PAI", ID_PAI);
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesNfEnerEletricaOi.OBTERNOTAFISCALCONTAENERGIAELETRICAOIREG1510.getId(), provedor);
	}

	@Override
	public ResultSet obterResumoTotaisNotaFiscalContaEnergiaEletricaOiReg1510() throws ExcecaoBanco {
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesNfEnerEletricaOi.OBTERRESUMOTOTAISNOTAFISCALCONTAENERGIAELETRICAOIREG1510.getId(), null);
	}

}
