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

/**
 * regra A8.15 E001 E E200 (A)Considerando que não tenha ocorrido nenhum dos
 * eventos abaixo em nenhum dos exportadores discriminados no registro E200,
 * (...) (8.E1) Para um dado exportador, por meio de articulação com o Estado
 * de Minas Gerais, houve a prestação de serviços gratuitos de armazenagem,
 * pesagem, carregamento, descarregamento, transportes e demais serviços
 * vinculados à exportação;
 * 
 * NOTAS PARA DESENVOLVIMENTO desta regra: considerar a constante
 * MensagensValidador.MSG_OBRIGATORIO_E200_A7E2V1.name(). Os eventos são os mesmos do
 * item A7E2V1 da Tabela de Regras.
 *
 */
public class RegraObrigatorioE200A8E1V1 extends RegraObrigatorioE200 {

	/**
	 * Same parameter as RegraObrigatorioE200A7E2V1; the subclass RegraObrigatorioE20017001V1
	 * inherits it unchanged.
	 */
	@Override
	protected List<ParametroCampoValor> getParametros() {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("COD_MUN_CONSIDERANDO_0175", 
				getCodMunConsiderando0175()));
		return parametros;
	}
	
	/**
	 * Uses the A7E2V1 fragment on purpose, because this rule covers the same events as item A7E2V1
	 * of the rule table.
	 */
	protected String getCodMunConsiderando0175() {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		return registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175_A7E2V1.toString(), 
				new ArrayList<ParametroCampoValor>());
	}

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_OBRIGATORIO_E200_A8E1V1.toString();
	}

	/**
	 * Uses the A7E2V1 message identifier, as the class notes ask, so both rules show the same
	 * text.
	 */
	@Override
	public Inconsistencia getInconsistencia(Long idRegistroPai, String ufs) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_E200_A7E2V1.name();
		return FabricaInconsistencia.getSingleton().
				getErro(idMsg, idRegistroPai, "E200", 
						Arrays.asList(new String[] { ufs }));
	}

}
