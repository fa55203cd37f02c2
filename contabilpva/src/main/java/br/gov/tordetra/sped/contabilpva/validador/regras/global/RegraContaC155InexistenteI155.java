/*
 * Reports an error for every record returned by a stored cross-check query. Each error is placed
 * on the record's REG field and its message is filled with the receiving account code and
 * cost-center code. validarRegistro gets the query and message identifiers from the protected
 * getQuery and getMsg hooks, so subclasses reuse the whole loop and change only which query runs
 * and which message is raised. Results are capped at the configured maximum number of errors.
 * Persistence failures go to the application's exception handler, and the list built so far is
 * returned.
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

public class RegraContaC155InexistenteI155 extends RegraGlobal {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String identificadorQuery = getQuery();
		String identificadorMensagem = getMsg();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		try {
			// Passing null as the last argument means the query receives no parameters.
			IIteradorRegistro iteradorRegistros = registroDAO.executarPesquisa(metadadosRegistro, identificadorQuery, ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), null);
			for (Registro registro : iteradorRegistros) {
				List<String> parametros = new ArrayList<>();
				parametros.add(registro.getCampo("COD_CTA_REC").getValor());  
				String ccus = registro.getCampo("COD_CCUS_REC").getValor();
				// An empty cost-center value becomes a single space before it is used as a message
				// parameter. For example, COD_CCUS_REC of "" gives " ", while "CC01" passes
				// through unchanged.
				parametros.add(ccus.equals("")?" ":ccus);
				Inconsistencia inconsistencia = FabricaInconsistencia.getSingleton().getErro(identificadorMensagem, registro, registro.getCampo("REG"), null, parametros);
				inconsistencias.add(inconsistencia);
			}
			iteradorRegistros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		return inconsistencias;
	}

	protected String getMsg() {
		return MensagensValidador.MSG_CONTA_C155_INEXISTENTE_I155.name();
	}

	protected String getQuery() {
		return EnumQueries.REGRA_CONTA_C155_INEXISTENTE_I155.name();
	}

}
