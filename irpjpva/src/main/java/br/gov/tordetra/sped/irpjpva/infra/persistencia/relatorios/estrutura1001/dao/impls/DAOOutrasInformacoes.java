/*
 * Supplies the Y800 register data: the constructor sets the inherited count query to count the
 * rows of reg_y800, and getRegY800 runs the REG_Y800 XML query.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoOutrasInformacoes;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.queries.EnumQueriesOutrasInformacoes;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DAOOutrasInformacoes extends DaoSpedIRPJGenericoAbstrato implements IDaoOutrasInformacoes {

	@Inject
	public DAOOutrasInformacoes(final IExecutorSql executorSql) {
		super(executorSql);
		this.consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM reg_y800;";
	}

	@Override
	public ResultSet getRegY800() throws ExcecaoBanco {
		// A null parameter provider is passed, so the query is run without parameters, and its
		// open result set is left for the caller to close.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesOutrasInformacoes.REG_Y800.getId(),
				null);
	}

}
