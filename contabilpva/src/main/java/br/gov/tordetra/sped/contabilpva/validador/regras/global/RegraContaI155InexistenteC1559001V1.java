/*
 * Uses the same loop as the I155/C155 check but runs the _9001_V1 query while still raising the
 * base MSG_CONTA_I155_INEXISTENTE_C155 message. Each returned record contributes its COD_CTA and
 * COD_CCUS values, in that order, as message parameters. The inconsistency itself is built by the
 * protected getInconsistencia hook, which here produces an error on the REG field. Subclasses
 * override only that hook to change the severity and keep the query, the limit and the parameters.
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

public class RegraContaI155InexistenteC1559001V1 extends RegraGlobal {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String identificadorQuery = EnumQueries.REGRA_CONTA_I155_INEXISTENTE_C155_9001_V1.name();
		// The message id has no version suffix, unlike the query id above, so this variant shares
		// its message with the base rule.
		String identificadorMensagem = MensagensValidador.MSG_CONTA_I155_INEXISTENTE_C155.name();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		try {
			IIteradorRegistro iteradorRegistros = registroDAO.executarPesquisa(metadadosRegistro, identificadorQuery,
					ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), null);
			for (Registro registro : iteradorRegistros) {
				List<String> parametros = new ArrayList<>();
				parametros.add(registro.getCampo("COD_CTA").getValor());
				parametros.add(registro.getCampo("COD_CCUS").getValor());

				Inconsistencia inconsistencia = getInconsistencia(identificadorMensagem, registro, parametros);
				inconsistencias.add(inconsistencia);
			}
			iteradorRegistros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		return inconsistencias;
	}

	/**
	 * Called once per record from the loop. It receives the parameters with the account code first
	 * and the cost center second, and any override keeps that list unchanged.
	 */
	protected Inconsistencia getInconsistencia(String identificadorMensagem, Registro registro, List<String> parametros) {
		return FabricaInconsistencia.getSingleton().getErro(identificadorMensagem, registro, registro.getCampo("REG"), null, parametros);
	}

}
