/*
 * Turns each row of the REGRA_VALIDA_BALANCO_INICIAL_COM_SALDO_MF query into a warning on
 * VL_CTA_INI, but only when UtilRegistro.isMoedaFuncional is true and at least one I155 record is
 * stored. It has the same shape as the 2001V4 rule, whose non-functional-currency form is the
 * 5001V1 subclass, and differs in this guard and in the message id. Persistence failures are
 * logged and the list gathered so far is returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.contabilpva.validador.util.UtilValidador;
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

public class RegraValidaBalancoInicialComSaldoMF extends RegraGlobal {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		List<ParametroCampoValor> parametros = new ArrayList<>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {

			// The I155 count is taken on every call, even when the functional-currency check below
			// turns out false; a count of zero skips the query entirely.
			long qtdRegistros = registroDAO.selecionarQuantidade(descritor.getMetadadosRegistro("I155"));

			if ((UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor))&&(qtdRegistros > 0)){
				// Auxiliary tables are built only when both conditions hold, so a file that fails
				// either one does none of this work.
				UtilValidador.criarTabelasAuxiliaresPC(registroDAO);
				// Capped at the maximum number of warnings, with an empty parameter list.
				IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_BALANCO_INICIAL_COM_SALDO_MF.toString(),
						ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias(), parametros);

				for (Registro registro : registros) {
					inconsistencias.add(getInconsistencia(registro));
				}
				registros.fechar();
			}

		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}

	/**
	 * Same construction as the non-MF rule, a warning on VL_CTA_INI carrying the first field's
	 * value, but under the MSG_VALIDA_BALANCO_INICIAL_COM_SALDO_MF id.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {		
		String idMsg = MensagensValidador.MSG_VALIDA_BALANCO_INICIAL_COM_SALDO_MF.name();
		Campo campo = registro.getCampo("VL_CTA_INI");
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, registro.getCampo(0).getValor());
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
