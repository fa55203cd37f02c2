package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;

import java.util.ArrayList;

/**
 * Versão da regra RegraValorRetencaoSTE210 que usa a consulta específica
 * 2011_4004 e o código do município considerando o registro 0175.
 */
public class RegraValorRetencaoSTE210_2011_4004 extends RegraValorRetencaoSTE210{

	/**
	 * Both the query and the municipality fragment change, and this one uses the plain 0175 query
	 * rather than the A7E2V1 one.
	 */
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VL_RETENCAO_ST_E210_2011_4004.toString();
	}
	
	@Override
	protected String getCodMunConsiderando0175() {
		// The SQL text is returned as a parameter value and is not run here.
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		return registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175.toString(), new ArrayList<>());
	}
}
