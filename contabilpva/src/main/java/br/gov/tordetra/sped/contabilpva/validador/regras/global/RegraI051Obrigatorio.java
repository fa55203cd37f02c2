/*
 * Runs the REGRA_I051_OBRIGATORIO query for the given record metadata and turns each returned
 * record into an error carrying the MSG_I051_OBRIGATORIO message. validarRegistro drives the
 * search and collection, while the public getInconsistencia builds the error for a single record,
 * so the same error can also be produced outside the search.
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
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;

/**
 * Registro I051 obrigatório.
 *
 */
public class RegraI051Obrigatorio extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<>();

		// The list stays empty, so the query runs with no field-value parameters.
		List<ParametroCampoValor> parametros = new ArrayList<>();

		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();

		try {

			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_I051_OBRIGATORIO.toString(),
					ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametros);

			for (Registro registro : registros) {
				inconsistencias.add(this.getInconsistencia(registro));
			}

			// Closing after the loop releases the search's iterator once every record has been
			// turned into an error.
			registros.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures go to the shared exception handler, and the errors gathered so
			// far are still returned.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {

		final String idMsg = MensagensValidador.MSG_I051_OBRIGATORIO.name();

		// The field argument is null, so the error points at the record as a whole rather than at
		// one of its fields.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, null, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return new String[0];
	}

}
