/*
 * Runs one stored query and turns every record it returns into an error anchored on that record's
 * first field, collecting the errors in a list for the caller. The query and the message are both
 * referred to by the names of enum constants.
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

import java.util.ArrayList;
import java.util.List;

public class RegraExisteI052CtaSintetica extends RegraGlobal {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String identificadorPesquisa = EnumQueries.REGRA_EXISTE_I052_CTA_SINTETICA.name();
		String identificadorErro = MensagensValidador.MSG_EXISTE_I052_CTA_SINTETICA.name();

		try {
			// Passes the configured maximum error count and no parameters to the search named by
			// the query constant.
			IIteradorRegistro iteradorRegistros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, identificadorPesquisa, ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), null);
			while(iteradorRegistros.hasNext()){
				Registro registro = iteradorRegistros.next();
				// Index 0 selects each record's first field as the one the error points at, and no
				// message parameters are added.
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(identificadorErro, registro, registro.getCampo(0), null));
			}
			iteradorRegistros.fechar();
		}catch(ExcecaoAcessoPersistencia excecaoAcessoSQL) {
			// Failures go to the shared handler instead of the caller, so the returned list may be
			// partial or empty.
			TratadorExcecao.getSingleton().tratarExcecao(excecaoAcessoSQL);
		}

		return inconsistencias;

	}

	/**
	 * Returns an empty array, not null, because there are no extra message fields.
	 */
	public String[] getOutrosCamposMsg() {
		return new String[0];
	}

}
