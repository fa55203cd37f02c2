/*
 * Runs the REGRA_LANC_EXT_CONTA_RESULTADO query and reports each returned record as a warning, not
 * an error, attached to its COD_CTA field with the MSG_LANC_EXT_CONTA_RESULTADO message. Because
 * the findings are warnings, the search is given the configured maximum number of warnings rather
 * than the error maximum.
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RegraLancExtContaResultado extends RegraGlobal {

	@Override
	public String[] getOutrosCamposMsg() {
		// No additional message fields are named, so an empty array is returned.
		return new String[0];
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		// Try-with-resources closes the iterator whether the loop ends normally or by exception;
		// no query parameters are supplied.
		try (IIteradorRegistro iteradorRegistro = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_LANC_EXT_CONTA_RESULTADO.name(),
				ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias(), null)) {

			while (iteradorRegistro.hasNext()) {
				Registro registro = (Registro) iteradorRegistro.next();
				Inconsistencia inconsistencia = FabricaInconsistencia.getSingleton().getAdvertencia(MensagensValidador.MSG_LANC_EXT_CONTA_RESULTADO.name(), registro,
						registro.getCampo("COD_CTA"), null);
				inconsistencias.add(inconsistencia);
			}

		} catch (ExcecaoAcessoPersistencia | IOException e) {
			// Both access and close failures go to the shared exception handler, and the warnings
			// collected so far are returned.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		return inconsistencias;
	}

}
