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
public class RegraSomaParcelasBalancoIni extends RegraGlobal {

	/**
	 * Runs one stored query over the whole bookkeeping file and turns each returned row into one
	 * error. An empty result means the opening balance sums agree.
	 */
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {				
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// The query receives column names, not values, through these parameters. A subclass that
		// overrides the two getters reuses the same query against other columns.
		parametros.add(new ParametroCampoValor("INDICADOR", getCampoIndicador()));
		parametros.add(new ParametroCampoValor("VALOR", getCampoValor()));
		try {
			// The configured maximum error count caps how many rows come back, so the list never
			// holds more errors than that limit.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_SOMA_DAS_PARCELAS_BALANCO_INI_FIN.toString(), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));				
			}	
			// The iterator is closed only when the loop finishes. If getInconsistencia throws, it
			// stays open.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure goes to the shared handler, and the method still returns
			// whatever errors were collected before it.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		return inconsistencias;
	}	
	
	/**
	 * Each row must carry a SALDO_ANA column. Its value is passed to the error message as the
	 * extra argument.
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
		// Name of the column checked by this rule. An override changes both the query parameter
		// and the field the error points to.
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
