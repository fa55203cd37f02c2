/*
 * Gives read access to fuel movement registers 1300, 1310, 1320, 1350, 1360 and 1370 through
 * XML-defined queries run by the inherited executor. The queries for 1300 and 1350 take no
 * parameters. The other four queries bind the supplied value as ID_PAI and return only rows for
 * that value. Every method returns the open ResultSet as it is, without converting it to domain
 * objects. Nothing in this class closes these results or their connections.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenericoAbstrato;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoMovimentacaoCombustiveis;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries.EnumQueriesMovCombustiveis;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DaoMovimentacaoCombustiveis extends DaoGenericoAbstrato implements IDaoMovimentacaoCombustiveis {
	
	/**
	 * Guice supplies the executor that the base class uses for every query.
	 */
	@Inject
	public DaoMovimentacaoCombustiveis(IExecutorSql executorSql) {
		super(executorSql);
	}
	
	@Override
	public ResultSet obterRegMovimentacaoCombustiveisReg1300() throws ExcecaoBanco {
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesMovCombustiveis.OBTERREGMOVIMENTACAOCOMBUSTIVEISREG1300.getId(), null);
	}

	@Override
	public ResultSet obterRegMovimentacaoDiariaCombustiveisPorTanqueReg1310(String ID_PAI) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("ID_PAI", ID_PAI);
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesMovCombustiveis.OBTERREGMOVIMENTACAODIARIACOMBUSTIVEISPORTANQUEREG1310.getId(), provedor);
	}

	@Override
	public ResultSet obterRegMovimentacaoCombustiveisVolumeVendasReg1320(String ID_PAI) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("ID_PAI", ID_PAI);
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesMovCombustiveis.OBTERREGMOVIMENTACAOCOMBUSTIVEISVOLUMEVENDASREG1320.getId(), provedor);
	}

	@Override
	public ResultSet obterRegMovimentacaoCombustiveisBombasReg1350() throws ExcecaoBanco {
			return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesMovCombustiveis.OBTERREGMOVIMENTACAOCOMBUSTIVEISBOMBASREG1350.getId(), null);
	}

	@Override
	public ResultSet obterRegMovimentacaoCombustiveisBombasReg1360(String ID_PAI) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("ID_PAI", ID_PAI);
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesMovCombustiveis.obterRegMovimentacaoCombustiveisBombasReg1360.getId(), provedor);
	}

	@Override
	public ResultSet obterRegMovimentacaoCombustiveisBombasReg1370(String ID_PAI) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("ID_PAI", ID_PAI);
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesMovCombustiveis.obterRegMovimentacaoCombustiveisBombasReg1370.getId(), provedor);
	}

}
