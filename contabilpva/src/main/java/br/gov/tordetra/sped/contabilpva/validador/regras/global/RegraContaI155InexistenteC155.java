/*
 * Raises an error for every record returned by the REGRA_CONTA_I155_INEXISTENTE_C155 query. Each
 * error is attached to the record's REG field, and its message is filled with the account code
 * COD_CTA and then the cost center COD_CCUS. The search is capped at the configured maximum number
 * of errors and takes no query parameters. Each record yields one error, and the iterator is
 * closed after the loop. A persistence exception goes to the application's exception handler,
 * after which the errors collected so far are returned.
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

public class RegraContaI155InexistenteC155 extends RegraGlobal {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String identificadorQuery = EnumQueries.REGRA_CONTA_I155_INEXISTENTE_C155.name();
		String identificadorMensagem = MensagensValidador.MSG_CONTA_I155_INEXISTENTE_C155.name();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		try {
			IIteradorRegistro iteradorRegistros = registroDAO.executarPesquisa(metadadosRegistro, identificadorQuery, ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), null);
			for (Registro registro : iteradorRegistros) {
				List<String> parametros = new ArrayList<>();
				parametros.add(registro.getCampo("COD_CTA").getValor());
				// Unlike the C155/I155 rule, an empty cost center is passed through as it is
				// rather than replaced by a space.
				parametros.add(registro.getCampo("COD_CCUS").getValor());

				Inconsistencia inconsistencia = FabricaInconsistencia.getSingleton().getErro(identificadorMensagem, registro,
						registro.getCampo("REG"), null, parametros);
				inconsistencias.add(inconsistencia);
			}
			iteradorRegistros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		return inconsistencias;
	}

}
