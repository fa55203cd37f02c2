/*
 * For bookkeeping forms G, R and S, reports one error for each record returned by the named query
 * REGRA_REGISTRO_OBRIGATORIO_I350, pointing at that record's DT_LCTO field. The form code comes
 * from the session, and an empty code or any other code skips the query entirely. The query call
 * also receives the application's configured maximum number of errors. Persistence failures are
 * logged at SEVERE level, so the method returns the errors it has gathered rather than throwing.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

/**
 * Verifica ausencia do Registro I350
 */
public class RegraRegistroObrigatorioI350 extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<>();

		EnumFormaEscrituracao forma = (EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
		String indEsc = forma.getCodigo();

		// An empty code, or any code other than exactly G, R or S (for example "B"), returns an
		// empty list without touching persistence.
		if (Campo.verificaVazio(indEsc) || (!indEsc.matches("G|R|S"))) {
			return inconsistencias;
		}
		try {
			// This overload takes the configured maximum error count in addition to the query name
			// and an empty parameter list.
			IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_REGISTRO_OBRIGATORIO_I350.toString(),
					ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), Collections.emptyList());
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// The failure is logged instead of rethrown, so a query error produces a partial or
			// empty list rather than an exception.
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}

	
	/**
	 * The error is anchored on the DT_LCTO field of the record the query returned.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGISTRO_OBRIGATORIO_I350.name();
		Campo campo = registro.getCampo("DT_LCTO");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}


	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0]; 
		return outrosCampos;
	}
}
