/*
 * Looks up the periods for a register code through the OBTER_PERIODOS_FILTRO XML query. A fresh
 * parameter provider is built on each call, so no parameters carry over between calls.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoPeriodos;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.queries.EnumQueriesDRE;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DAOPeriodos extends DaoSpedIRPJGenericoAbstrato implements IDaoPeriodos {

	@Inject
	public DAOPeriodos(final IExecutorSql executorSql) {
		super(executorSql);
	}

	@Override
	public ResultSet getPeriodosPorRegPeriodo(String regPeriodo) throws ExcecaoBanco {
		// The register code is the only parameter the query receives, and the result set is
		// returned open for the caller to close.
		final ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("registro", regPeriodo);
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDRE.OBTER_PERIODOS_FILTRO.getId(),
				provedor);
	}

	@Override
	public ResultSet getPeriodosPorRegBalanco(String regBalanco) throws ExcecaoBanco {
		return null;
	}

}
