package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;

/**
 * Verifica se a soma das parcelas correspondentes as contas de ativo e passivo e patrimonio
 * liquido que compoem o registro I050 corresponde ao valor total das contas de ativo e passivo em
 * suas parcelas que comp&otilde;e o registro I155, no balan&ccedil;o de abertura.
 * O campo IND_DC_BAL deve ser considerado para definir o sinal  que o campo VALOR do registro
 * I155 deve ter.
 */
public class RegraSomaParcelasBalancoIni8001V3 extends RegraGlobal {

	/**
	 * Same flow as RegraSomaParcelasBalancoIni, but it runs the 8001 V3 variant of the query. Its
	 * message and column names match that class.
	 */
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {				
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		parametros.add(new ParametroCampoValor("INDICADOR", getCampoIndicador()));
		parametros.add(new ParametroCampoValor("VALOR", getCampoValor()));
		try {
			// The configured maximum error count caps how many rows come back.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_SOMA_DAS_PARCELAS_BALANCO_INI_FIN_8001_V3.toString(), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));				
			}	
			// The iterator is closed only when the loop finishes without an exception.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure goes to the shared handler, and the errors already collected
			// are still returned.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		return inconsistencias;
	}	
	
	/**
	 * Each row returned by the query must include SALDO_ANA, which is passed as the message
	 * argument.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMsg();
		Campo campo = registro.getCampo(getCampoValor());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo("SALDO_ANA").getValor());
	}

	/**
	 * Obtem o nome da mensagem
	 * @return the msg
	 */
	protected String getMsg() {
		return MensagensValidador.MSG_SOMA_DAS_PARCELAS_BALANCO_INI.name();
	}

	/**
	 * @return the valor
	 */
	protected String getCampoValor() {
		// This name is used both as the query parameter and to find the field the error points to.
		return "VL_CTA_INI";
	}

	/**
	 * @return the indicador
	 */
	protected String getCampoIndicador() {
		return "IND_DC_BAL_INI";
	}

        @Override
        public String[] getOutrosCamposMsg() {
            return new String[] {};
        }

}
