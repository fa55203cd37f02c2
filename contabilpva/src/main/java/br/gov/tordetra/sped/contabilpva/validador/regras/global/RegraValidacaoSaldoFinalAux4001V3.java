/*
 * Reports each row returned by the REGRA_VALIDACAO_SALDO_FINAL_AUX query as an error on its
 * VL_SLD_INI_AUX field. The query runs only when the bookkeeping is in functional currency and the
 * I155 metadata carry the auxiliary fields. validarRegistro collects one error per row through
 * getInconsistencia. A persistence failure is logged and not rethrown, so the caller gets the
 * errors gathered before it.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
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
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Regra que verifica o saldo inicial auxiliar (VL_SLD_INI_AUX) do registro
 * I155, quando a escrituração é em moeda funcional e o registro possui os
 * campos auxiliares.
 */
public class RegraValidacaoSaldoFinalAux4001V3 extends RegraGlobal {

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDACAO_SALDO_FINAL_AUX.name();
		Campo campo = registro.getCampo("VL_SLD_INI_AUX");
		// The row's res column supplies the value shown in the message as the expected one.
		String valorEsperado = registro.getCampo("res").getValor();
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, valorEsperado);
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadados)
			throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// An empty list, so the query runs with no bound values.
		List<ParametroCampoValor> parametros = new ArrayList<>();
		try {			
			// && short-circuits, so the metadata test runs only in functional currency. When
			// either test is false, no query runs and the empty list is returned.
			if (UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor) && UtilRegistro.isI155ComCamposAuxiliares(metadados)) {
				IIteradorRegistro registros = registroDAO.executarPesquisa(
						metadados, EnumQueries.REGRA_VALIDACAO_SALDO_FINAL_AUX
								.toString(), ConfiguracoesAplicacao
								.getSingleton().getNumeroMaximoDeErros(),
						parametros);
				for (Registro registro : registros) {
					inconsistencias.add(getInconsistencia(registro));
				}
				// fechar releases the iterator once every row has been read; the search had
				// already received the configured maximum number of errors.
				registros.fechar();
			}
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}

		return inconsistencias;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
