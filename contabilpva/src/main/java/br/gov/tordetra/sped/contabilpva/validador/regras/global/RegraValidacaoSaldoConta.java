/*
 * Flags accounts returned by the REGRA_VALIDACAO_SALDO_CONTA query, for bookkeeping forms A, R and
 * G only. validarRegistro runs the query with no parameters and hands each row to
 * getInconsistencia. That method picks one of two message keys depending on whether the row's
 * first column, the I350 sum, is empty. It passes the account from the second column as the
 * message argument.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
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
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

public class RegraValidacaoSaldoConta extends RegraGlobal {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		EnumFormaEscrituracao forma = (EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
		String indEsc = forma.getCodigo();

		// valida apenas as formas de escrituração A, R e G
		if (Campo.verificaVazio(indEsc)) {
			// The emptiness check comes before the comparisons, so an empty form code returns the
			// empty list without reaching equals.
			return inconsistencias;
		}
		if (!(indEsc.equals("A") || indEsc.equals("R") || indEsc.equals("G"))) {
			return inconsistencias;
		}

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDACAO_SALDO_CONTA.toString(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// The iterator is closed only when iteration finishes. On a persistence failure the
			// error is logged and the partial list is returned.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDACAO_SALDO_CONTA.name();
		// soma dos I350 é do "registro.getCampo(0)"; ver também o SQL
		String somaI350 = registro.getCampo(0).getValor();
		String conta = registro.getCampo(1).getValor();
		// Example: a row with an empty column 0 and account 1.1.01 yields
		// MSG_VALIDACAO_SALDO_CONTA_2 with argument 1.1.01, while any non-empty sum keeps
		// MSG_VALIDACAO_SALDO_CONTA.
		if (Campo.verificaVazio(somaI350)) {
			idMsg = MensagensValidador.MSG_VALIDACAO_SALDO_CONTA_2.name();
		}
		Campo campo = registro.getCampo("REG");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, Arrays.asList(conta));
	}

	public String[] getOutrosCamposMsg() {
		// Returns an empty array for the extra message fields.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
}
