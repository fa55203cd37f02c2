/*
 * Applies the VL_LCTO comparison to the moeda funcional value VL_LCTO_MF through the
 * REGRA_VALIDACAO_VL_LCTO_MF query. It runs only when UtilRegistro.isMoedaFuncional holds, the
 * I200 metadata has moeda funcional fields and the first stored I250 record has them too. The
 * messages raised are the same _AUX ids that RegraValidacaoVlLctoAux uses.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

public class RegraValidacaoVlLctoMF extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		final IRegistroDAO registroDao = persistencia.getRegistroDAO();
		EnumFormaEscrituracao forma = (EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
		String indEsc = forma.getCodigo();
		try {
			// Returns the empty list when the check is false. If the check throws, the error is
			// logged and execution falls through to the queries below.
			if (!UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor)) {
				return inconsistencias;
			}
		} catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e1) {
			LoggerSistema.getLogger().log(Level.SEVERE, e1.getMessage(), e1);
		}

		try {
			// Only the first I250 record, selected with no filter, is tested for moeda funcional
			// fields; it stands for every I250 record in this rule.
			Registro regI250 = (Registro) registroDao.selecionarPrimeiroRegistro(descritor.getMetadadosRegistro("I250"), Collections.emptyList());
			if (UtilRegistro.isI200ComCamposDeMoedaFuncional(metadadosRegistro) && UtilRegistro.isI250ComCamposDeMoedaFuncional(regI250)) {
				// Rows are capped at the configured maximum number of errors, and the cursor is
				// closed after the loop.
				IIteradorRegistro registros = registroDao.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDACAO_VL_LCTO_MF.toString(),
						ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), Collections.emptyList());

				for (Registro registro : registros)
					putInconsistencias(registro, indEsc, inconsistencias);

				registros.fechar();
			}
		} catch (ExcecaoAcessoPersistencia e) {
			// Logged only; whatever was gathered is returned.
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}

		return inconsistencias;
	}

	/**
	 * Column 0 is the credit sum and column 1 the debit sum, compared as strings with VL_LCTO_MF;
	 * all errors are anchored on that field.
	 */
	public void putInconsistencias(Registro registro, String indEsc, List<Inconsistencia> inconsistencias) {
		Campo campo = registro.getCampo("VL_LCTO_MF");
		String vlLcto = registro.getCampo("VL_LCTO_MF").getValor();
		String somaCred = registro.getCampo(0).getValor();
		String somaDeb = registro.getCampo(1).getValor();

		// Code "A": one error only when the value matches neither sum, e.g. "80" against "80" and
		// "50" passes.
		if (indEsc.equals("A")) {
			if (!vlLcto.equals(somaCred) && !vlLcto.equals(somaDeb)) {
				String idMsg = MensagensValidador.MSG_VALIDACAO_VL_LCTO_ESC_AUXILIAR_AUX.name();
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null));
			}
		} else {
			// Other codes: credit and debit are checked separately, so "80" against "70" and "50"
			// adds two errors.
			if (!vlLcto.equals(somaCred)) {
				String idMsg = MensagensValidador.MSG_VALIDACAO_VL_LCTO_CRED_AUX.name();
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null));
			}

			if (!vlLcto.equals(somaDeb)) {
				String idMsg = MensagensValidador.MSG_VALIDACAO_VL_LCTO_DEB_AUX.name();
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null));
			}
		}
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
