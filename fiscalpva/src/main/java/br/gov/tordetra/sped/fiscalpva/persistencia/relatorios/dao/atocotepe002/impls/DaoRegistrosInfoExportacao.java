/*
 * Fetches the 1100 records and their 1105 and 1110 children via the inherited XML-query executor.
 * Each ResultSet is returned unread for the caller to iterate. The 1100 query runs without
 * parameters, while both child queries are filtered by an ID_PAI value bound into a fresh provider
 * on each call.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenericoAbstrato;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosInfoExportacao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries.EnumQueriesInfoExportacao;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DaoRegistrosInfoExportacao extends DaoGenericoAbstrato implements IDaoRegistrosInfoExportacao {

	@Inject
	public DaoRegistrosInfoExportacao(IExecutorSql executorSql) {
		super(executorSql);
	}

	@Override
	public ResultSet obterRegistrosInforExportacaoReg1100() throws ExcecaoBanco {
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesInfoExportacao.OBTERREGISTROSINFOREXPORTACAOREG1100.getId(), null);
	}

	@Override
	public ResultSet obterRegistrosInforExportacaoReg1105(String ID_PAI) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// A new provider per call keeps a bound ID_PAI from carrying over between calls. The key
		// must match the parameter name in the 1105 query definition.
		provedor.adicionarParametro("ID_PAI", ID_PAI);
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesInfoExportacao.OBTERREGISTROSINFOREXPORTACAO_REG1105.getId(), provedor);
	}

	@Override
	public ResultSet obterRegistrosInforExportacaoReg1110(String ID_PAI) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("ID_PAI", ID_PAI);
		// Same binding as the 1105 lookup, but pointed at the 1110 query id.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesInfoExportacao.OBTERREGISTROSINFOREXPORTACAO_REG1110.getId(), provedor);
	}

}
