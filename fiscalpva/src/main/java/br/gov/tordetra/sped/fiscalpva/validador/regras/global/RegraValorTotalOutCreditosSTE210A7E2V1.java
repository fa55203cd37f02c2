/*
 * Variant of the E210 out-credits rule that uses the A7E2V1 query. It fills the municipality
 * parameter with the string that the DAO's getSql returns for COD_MUN_CONSIDERANDO_0175_A7E2V1,
 * called with an empty parameter list.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;

public class RegraValorTotalOutCreditosSTE210A7E2V1 extends RegraValorTotalOutCreditosSTE210 {
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VL_OUT_CRED_ST_E210_A7E2V1.toString();
	}
	
	@Override
	protected String getCodMunConsiderando0175() {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		return registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175_A7E2V1.toString(), new ArrayList<ParametroCampoValor>());
	}
}
