/*
 * Reports each row returned by the REGRA_VALIDACAO_SALDO_FINAL_MF query as an error on its
 * VL_SLD_INI_MF field. The query runs only when the bookkeeping is in functional currency and the
 * I155 metadata have the functional-currency fields. validarRegistro turns each row into one error
 * through getInconsistencia. A persistence failure is logged instead of thrown, and the list built
 * before it is returned.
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
 * Regra que verifica o saldo inicial em moeda funcional (VL_SLD_INI_MF) do
 * registro I155, quando a escrituração é em moeda funcional e o registro
 * possui os campos de moeda funcional.
 */
public class RegraValidacaoSaldoFinalMF extends RegraGlobal {

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDACAO_SALDO_FINAL_AUX.name();
		Campo campo = registro.getCampo("VL_SLD_INI_MF");
		// The value in the row's res column becomes the expected value shown in the error message.
		String valorEsperado = registro.getCampo("res").getValor();
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, valorEsperado);
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadados)
			throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// The query is given no bound values, only this empty list.
		List<ParametroCampoValor> parametros = new ArrayList<>();
		try {			
			// The second test runs only if the first is true. If the bookkeeping is not in
			// functional currency, or I155 lacks the functional-currency fields, the result is an
			// empty list.
			if (UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor) && UtilRegistro.isI155ComCamposDeMoedaFuncional(metadados)) {
				IIteradorRegistro registros = registroDAO.executarPesquisa(
						metadados, EnumQueries.REGRA_VALIDACAO_SALDO_FINAL_MF
								.toString(), ConfiguracoesAplicacao
								.getSingleton().getNumeroMaximoDeErros(),
						parametros);
				for (Registro registro : registros) {
					inconsistencias.add(getInconsistencia(registro));
				}
				// Closes the iterator after the loop; the row count was bounded by the configured
				// maximum number of errors passed to the search.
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
