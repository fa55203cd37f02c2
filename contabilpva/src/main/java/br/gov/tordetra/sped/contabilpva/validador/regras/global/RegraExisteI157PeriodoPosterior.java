/*
 * Runs one stored query and turns each returned record into an error anchored on its REG field,
 * with no message parameters. The query and the message are looked up by enum constant name.
 * Persistence failures go to the shared exception handler rather than to the caller.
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

public class RegraExisteI157PeriodoPosterior extends RegraGlobal {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String identificadorQuery = EnumQueries.REGRA_EXISTE_I157_PERIODO_POSTERIOR.name();
		String identificadorMensagem = MensagensValidador.MSG_EXISTE_I157_PERIODO_POSTERIOR.name();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// Passes the configured maximum error count and no further parameters to the search.
			IIteradorRegistro iteradorRegistros = registroDAO.executarPesquisa(metadadosRegistro, identificadorQuery, ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), null);
			Inconsistencia inconsistencia;

			// The for-each loop works directly on the iterator, so the iterator must be Iterable
			// over Registro.
			for (Registro registro : iteradorRegistros) {
				// The message carries no parameters, so only the record and its REG field identify
				// the error.
				inconsistencia = FabricaInconsistencia.getSingleton().getErro(identificadorMensagem, registro, registro.getCampo("REG"), null);
				inconsistencias.add(inconsistencia);
			}
			iteradorRegistros.fechar();
		} catch (ExcecaoAcessoPersistencia excecaoAcessoSQL) {
			// A persistence failure ends the loop early, but the list is still returned with
			// whatever errors were added before it.
			TratadorExcecao.getSingleton().tratarExcecao(excecaoAcessoSQL);
		}

		return inconsistencias;
	}

}
