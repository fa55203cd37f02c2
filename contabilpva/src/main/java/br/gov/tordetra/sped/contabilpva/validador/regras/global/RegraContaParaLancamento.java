/*
 * Flags accounts used in entries that the lancamento query rejects. The query is filtered by the
 * id of the registro being validated and capped at the configured maximum number of errors.
 * Subclasses can swap the query by overriding getQuery, while the loop and the error built on
 * COD_CTA stay the same. Persistence failures are logged, and the partial list is returned.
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

public class RegraContaParaLancamento extends RegraGlobal {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro){
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		// Binds REG to the metadata id, so the query only sees rows of the registro being
		// validated.
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		try {
			// The configured maximum is passed to the DAO, so at most that many errors come back
			// from one call.
			IIteradorRegistro registros =
				registroDAO.executarPesquisa(metadadosRegistro, getQuery(),
											   ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(),
											   parametros);
			for(Registro registro : registros){
				inconsistencias.add(this.getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}

	/**
	 * Hook for variants. RegraContaParaLancamento1003V8 overrides it to run a different query with
	 * the same parameters.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_CONTA_PARA_LANCAMENTO.toString();
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_CONTA_PARA_LANCAMENTO.name();
		Campo campo = registro.getCampo("COD_CTA");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Returns null rather than an empty array.
		return null;
	}

}
