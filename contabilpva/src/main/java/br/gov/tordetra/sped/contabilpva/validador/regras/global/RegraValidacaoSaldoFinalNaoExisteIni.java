/*
 * Reports final balances that have no matching initial balance, with no currency or layout gate.
 * validarRegistro always runs the REGRA_VALIDACAO_SALDO_FINAL_NAO_EXISTE_INI query and turns each
 * returned row into one error through getInconsistencia. A persistence failure is logged, and the
 * list built so far is returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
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

/**
 * 
 * Regra que aponta os saldos finais para os quais não existe o saldo inicial
 * correspondente.
 */
public class RegraValidacaoSaldoFinalNaoExisteIni extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadados) {
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		List<ParametroCampoValor> parametros = new ArrayList<>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// This overload takes no maximum-error count, unlike the balance rules that pass the
			// configured limit.
			IIteradorRegistro registros = registroDAO.executarPesquisa(
					metadados, EnumQueries.REGRA_VALIDACAO_SALDO_FINAL_NAO_EXISTE_INI.toString(), parametros);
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
		String idMsg = MensagensValidador.MSG_REGRA_VALIDACAO_SALDO_FINAL_NAO_EXISTE_INI.name();
		// With a null field and a null expected value, the error points at the record as a whole.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, null, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// An empty array rather than null, meaning no extra fields for the message.
		String[] outrosCampos = { };
		return outrosCampos;
	}
}
