/*
 * Emits a parent-level warning for each record returned by the query named
 * EnumQueries.REGRA_REF_CCUS_VAZIO_PREENCHIDO, up to the application's maximum warning count. Each
 * warning is hung on record I051 and carries the value of the returned record's first field as its
 * message parameter, so the query's first column decides what the user sees.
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

public class RegraRefCcusVazioPreenchido extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String identificadorQuery = EnumQueries.REGRA_REF_CCUS_VAZIO_PREENCHIDO.name();
		String identificadorMensagem = MensagensValidador.MSG_REF_CCUS_VAZIO_PREENCHIDO.name();
		try {
			// The configured maximum is passed to the query, so no more warnings than that limit
			// come back even if more records qualify; the last argument supplies no query
			// parameters.
			IIteradorRegistro iteradorRegistros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, identificadorQuery, ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias(), null);
			while(iteradorRegistros.hasNext()) {
				Registro registro = (Registro) iteradorRegistros.next();
				List<String> parametros = new ArrayList<String>();
				// Field 0 is taken by position, so reordering the query's columns changes the
				// message text.
				parametros.add(registro.getCampo(0).getValor());
				Inconsistencia inconsistencia = FabricaInconsistencia.getSingleton().getAdvertenciaPai(identificadorMensagem, registro, "I051", parametros);
				inconsistencias.add(inconsistencia);
			}
			iteradorRegistros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		return inconsistencias;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return new String[]{};
	}
	
}
