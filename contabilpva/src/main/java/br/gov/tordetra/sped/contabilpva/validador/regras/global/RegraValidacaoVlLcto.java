/*
 * Compares each entry value VL_LCTO with the credit and debit sums that the
 * REGRA_VALIDACAO_VL_LCTO query returns in columns 0 and 1. The query runs with no parameters and
 * is capped at the configured maximum number of errors. Every row goes to putInconsistencias with
 * the form code read once from the session. Values are compared as strings, so texts that differ
 * only in format count as different.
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

public class RegraValidacaoVlLcto extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		EnumFormaEscrituracao forma = (EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
		String indEsc = forma.getCodigo();

		try {
			IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDACAO_VL_LCTO.toString(),
					ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), Collections.emptyList());
			for (Registro registro : registros)
				putInconsistencias(registro, indEsc, inconsistencias);

			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Logged only; the inconsistencies gathered before the failure are still returned.
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}

		return inconsistencias;
	}

	/**
	 * Appends zero, one or two errors to the given list, all anchored on the VL_LCTO field.
	 */
	public void putInconsistencias(Registro registro, String indEsc, List<Inconsistencia> inconsistencias) {
		Campo campo = registro.getCampo("VL_LCTO");
		String vlLcto = campo.getValor();
		String somaCred = registro.getCampo(0).getValor();
		String somaDeb = registro.getCampo(1).getValor();

		// With code "A", one error is raised only when VL_LCTO matches neither sum: "500" against
		// credit "500" and debit "300" passes.
		if (indEsc.equals("A")) {
			if (!vlLcto.equals(somaCred) && !vlLcto.equals(somaDeb)) {
				String idMsg = MensagensValidador.MSG_VALIDACAO_VL_LCTO_ESC_AUXILIAR.name();
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null));
			}
		} else {
			// For any other code the two checks are independent, so "500" against credit "400" and
			// debit "300" yields both the credit and the debit error.
			if (!vlLcto.equals(somaCred)) {
				String idMsg = MensagensValidador.MSG_VALIDACAO_VL_LCTO_CRED.name();
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null));
			}

			if (!vlLcto.equals(somaDeb)) {
				String idMsg = MensagensValidador.MSG_VALIDACAO_VL_LCTO_DEB.name();
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null));
			}
		}
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
