/*
 * Overrides three members of RegraObrigatorioE200 for the A7E2V1 E200 rule. getParametros binds
 * the SQL text of the COD_MUN_CONSIDERANDO_0175_A7E2V1 query as parameter
 * COD_MUN_CONSIDERANDO_0175. getQuery names the main query, and getInconsistencia builds the error
 * for a parent record and a UF list.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegraObrigatorioE200A7E2V1 extends RegraObrigatorioE200 {
	
	@Override
	protected List<ParametroCampoValor> getParametros() {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("COD_MUN_CONSIDERANDO_0175", 
				getCodMunConsiderando0175()));
		return parametros;
	}
	
	/**
	 * The municipality query is not executed here. getSql returns its SQL text, with an empty
	 * parameter list, so that text becomes a parameter value of the main query.
	 */
	protected String getCodMunConsiderando0175() {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		return registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175_A7E2V1.toString(), 
				new ArrayList<ParametroCampoValor>());
	}
	
	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_OBRIGATORIO_E200_A7E2V1.toString();
	}
	
	@Override
	public Inconsistencia getInconsistencia(Long idRegistroPai, String ufs) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_E200_A7E2V1.name();
		// The error carries message MSG_OBRIGATORIO_E200_A7E2V1 and register label E200, and the
		// ufs string is its only message argument.
		return FabricaInconsistencia.getSingleton().
				getErro(idMsg, idRegistroPai, "E200", 
						Arrays.asList(new String[] { ufs }));
	}

}
