/*
 * Runs the REGRA_GRUPO_COD_AGL query over the records described by the given metadata and reports
 * one error for each record it returns, attaching the error to that record's COD_AGL_SUP field.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RegraGrupoCodAgl extends RegraGlobal {

	@Override
	public String[] getOutrosCamposMsg() {
		
		// No additional fields are named for the message text, so an empty array is returned.
		return new String[0];
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<>();

		// Try-with-resources closes the iterator whether the loop ends normally or by exception;
		// the configured maximum number of errors goes with the search, and no query parameters
		// are passed.
		try (IIteradorRegistro iteradorRegistros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro,
				EnumQueries.REGRA_GRUPO_COD_AGL.name(), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), null)) {

			while (iteradorRegistros.hasNext()) {
				Registro registro = (Registro) iteradorRegistros.next();
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_GRUPO_COD_AGL.name(), registro, registro.getCampo("COD_AGL_SUP"), null));
			}

		} catch (ExcecaoAcessoPersistencia | IOException e) {
			// Access and close failures both go to the shared exception handler, and the method
			// still returns whatever errors were collected before the failure.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}

		return inconsistencias;
	}

}
