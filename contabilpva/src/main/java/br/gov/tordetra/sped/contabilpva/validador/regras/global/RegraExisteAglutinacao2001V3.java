/*
 * Flags as warnings on COD_AGL every row returned by the REGRA_EXISTE_AGLUTINACAO_2001V3 query.
 * validarRegistro runs that query with an empty parameter list and the configured maximum number
 * of warnings. It maps each returned row through getInconsistencia. Persistence failures are
 * logged at SEVERE instead of being rethrown, and the list collected so far is returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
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
import java.util.logging.Level;

public class RegraExisteAglutinacao2001V3 extends RegraGlobal {

	public  List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();

		try {
			// The four-argument overload carries the warning cap from ConfiguracoesAplicacao. This
			// cap is absent from RegraExisteAglutinacao, which otherwise runs the same loop.
			IIteradorRegistro registros = registroDAO.executarPesquisa(
					metadadosRegistro,
					EnumQueries.REGRA_EXISTE_AGLUTINACAO_2001V3.toString(),
					ConfiguracoesAplicacao.getSingleton()
							.getNumeroMaximoDeAdvertencias(), parametros);

			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia excecao) {
			LoggerSistema.getLogger().log(Level.SEVERE, excecao.getMessage(),
					excecao);
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		// Uses the same message id as RegraExisteAglutinacao, so both rules report identical text.
		// They differ only in the query they run and the warning cap.
		String idMsg = MensagensValidador.MSG_EXISTE_AGLUTINACAO.name();
		Campo campo = registro.getCampo("COD_AGL");
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg,
				registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		// Null here, not an empty array; callers must guard against it.
		return null;
	}

}
