package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;

import java.util.ArrayList;

/**
 * Versão da regra RegraValorRetencaoSTE210 que usa a consulta específica
 * 2011 do leiaute IV e o código do município considerando o registro 0175.
 */
public class RegraValorRetencaoSTE210_2011_Leiaute_IV extends RegraValorRetencaoSTE210{

	/**
	 * The Leiaute IV query with the same 0175 fragment as the 2011_4004 variant.
	 */
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VL_RETENCAO_ST_E210_2011_LEIAUTE_IV.toString();
	}
	
	@Override
	protected String getCodMunConsiderando0175() {
		// The SQL text goes into the main query as the COD_MUN_CONSIDERANDO_0175 parameter.
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		return registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175.toString(), new ArrayList<>());
	}
}
