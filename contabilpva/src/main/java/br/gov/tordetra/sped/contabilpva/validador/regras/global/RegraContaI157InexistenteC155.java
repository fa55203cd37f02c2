/*
 * Reports an error on the REG field for every record returned by a query chosen through the
 * protected getQuery hook. The message is the fixed MSG_CONTA_I157_INEXISTENTE_C155, with no
 * message parameters. validarRegistro caps results at the configured maximum number of errors,
 * builds each inconsistency through the protected getInconsistencia hook, and closes the iterator
 * after the loop. Subclasses change the query, the severity, or both by overriding those two
 * hooks. Persistence exceptions go to the application's exception handler, and the list gathered
 * so far is returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;

public class RegraContaI157InexistenteC155 extends RegraGlobal {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// The message id is fixed here rather than taken from a hook, so subclasses that change
		// the query still raise this same message.
		String identificadorMensagem = MensagensValidador.MSG_CONTA_I157_INEXISTENTE_C155.name();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		try {
			IIteradorRegistro iteradorRegistros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(),
					ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), null);
			for (Registro registro : iteradorRegistros) {

				Inconsistencia inconsistencia = getInconsistencia(identificadorMensagem, registro);
				inconsistencias.add(inconsistencia);
			}
			iteradorRegistros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		return inconsistencias;
	}

	protected Inconsistencia getInconsistencia(String identificadorMensagem, Registro registro) {
		// The default severity is error, and no parameter list is passed, so the message gets no
		// placeholder values.
		return FabricaInconsistencia.getSingleton().getErro(identificadorMensagem, registro, registro.getCampo("REG"), null);
	}

	protected String getQuery() {
		return EnumQueries.REGRA_CONTA_I157_INEXISTENTE_C155.name();
	}

}
