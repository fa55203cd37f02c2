/*
 * Runs the named query REGRA_AGL_CCUS_VAZIO_PREENCHIDO for the given record type and turns every
 * returned row into an error built through getErroPai naming I052. Each error's single message
 * parameter is the row's first field value. Persistence failures are handed to TratadorExcecao,
 * and the method then returns whatever errors were gathered before the failure.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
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

public class RegraAglCcusVazioPreenchido extends RegraGlobal {
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		String identificadorQuery = EnumQueries.REGRA_AGL_CCUS_VAZIO_PREENCHIDO.name();
		String identificadorMensagem = MensagensValidador.MSG_AGL_CCUS_VAZIO_PREENCHIDO.name();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();

		try {
			// The query is selected by the constant's name, the configured maximum number of
			// errors is passed as the limit argument, and no query parameters are given.
			IIteradorRegistro iteradorRegistros = registroDAO.executarPesquisa(metadadosRegistro, identificadorQuery, ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), null);
			while (iteradorRegistros.hasNext()) {
				Registro registro = (Registro) iteradorRegistros.next();
				// Field index 0 is read as the aglutination code and becomes the only message
				// parameter.
				Campo campoCodAglutinacao = registro.getCampo(0);
				List<String> parametros = new ArrayList<String>();
				parametros.add(campoCodAglutinacao.getValor());
				Inconsistencia inconsistencia = FabricaInconsistencia.getSingleton().getErroPai(identificadorMensagem, registro, "I052", parametros);
				inconsistencias.add(inconsistencia);
			}
			// The iterator is closed once every row has been turned into an inconsistency.
			iteradorRegistros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		
		return inconsistencias;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// An empty array means no additional field names are offered to the message.
		String[] nomesCampos = {};
		return nomesCampos;
	}
}
