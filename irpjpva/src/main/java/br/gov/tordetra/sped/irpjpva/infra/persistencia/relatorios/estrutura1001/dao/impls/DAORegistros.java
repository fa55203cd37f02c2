/*
 * Returns the 0010 register rows by running the REG_0010 XML query with a null parameter provider,
 * and leaves the open result set for the caller to close.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoRegistro;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.queries.EnumQueriesRegistros;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DAORegistros extends DaoSpedIRPJGenericoAbstrato implements IDaoRegistro {

	@Inject
	public DAORegistros(final IExecutorSql executorSql) {
		super(executorSql);
	}

	@Override
	public ResultSet getRegistro0010() throws ExcecaoBanco {
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesRegistros.REG_0010.getId(), null);
	}

}
