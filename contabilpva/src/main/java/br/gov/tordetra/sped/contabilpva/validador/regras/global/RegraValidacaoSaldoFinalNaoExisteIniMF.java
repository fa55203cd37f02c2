/*
 * Runs the no-initial-balance check for balances in functional currency. It applies only when the
 * bookkeeping is in functional currency and the I155 metadata have the functional-currency fields.
 * validarRegistro resolves the currency flag first, in a separate try, then either returns an
 * empty list or runs the REGRA_VALIDACAO_SALDO_FINAL_NAO_EXISTE_INI_MF query. It turns each row
 * into an error that names no field.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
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

/**
 * 
 * Regra que aponta os saldos finais em moeda funcional para os quais não
 * existe o saldo inicial correspondente. Aplicada somente em moeda funcional,
 * quando o registro I155 possui os campos de moeda funcional.
 */
public class RegraValidacaoSaldoFinalNaoExisteIniMF extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadados) {
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		List<ParametroCampoValor> parametros = new ArrayList<>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// The false default means an exception from the currency lookup is logged and the rule is
		// skipped.
		boolean isMF = false;
		try {
			isMF = UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor);
		} catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		// The metadata test is reached only in functional currency; if either test fails, no query
		// runs and an empty list is returned.
		if (!isMF || !UtilRegistro.isI155ComCamposDeMoedaFuncional(metadados)) {
			return inconsistencias;
		}
		try {
			// No maximum-error count is passed here. A persistence failure is logged, and the
			// errors built before it are returned.
			IIteradorRegistro registros = registroDAO.executarPesquisa(
					metadados, EnumQueries.REGRA_VALIDACAO_SALDO_FINAL_NAO_EXISTE_INI_MF.toString(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}

		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGRA_VALIDACAO_SALDO_FINAL_NAO_EXISTE_INI_MF.name();
		// A null field and a null expected value attach the error to the whole record.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, null, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// An empty array, not null, so the message takes no extra fields.
		String[] outrosCampos = { };
		return outrosCampos;
	}
}
