/*
 * Checks account balances in functional currency when the bookkeeping form code is R or G.
 * validarRegistro first gates on the form code, isMF and isRegistrosValidos. It then rebuilds the
 * temporary I355 and I250_RES tables, filled with functional-currency values, and runs the query
 * named by the subclass's getRegra. Each returned row becomes one error through getInconsistencia,
 * whose message depends on whether the row's first column, the I350 sum, is empty. Persistence
 * failures are logged, and the errors collected up to that point are returned.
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

public abstract class RegraValidacaoSaldoContaMFAbstrata extends RegraGlobal {

	/**
	 * Subclasses return the name of the EnumQueries entry whose query selects the rows to report;
	 * executarPesquisa receives it by name.
	 */
	protected abstract String getRegra();

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		EnumFormaEscrituracao forma = (EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
        String indEsc = forma.getCodigo();
		// matches needs the whole string to fit, so only exactly R or G pass; a code such as RG or
		// r returns the empty list. The || chain stops at the first true test, so isMF and
		// isRegistrosValidos run only for R or G.
		if (Campo.verificaVazio(indEsc) || !indEsc.matches("R|G") || !isMF() || !isRegistrosValidos()) {
            return inconsistencias;
        }
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			/*
			 *  Dropa as tabelas temporárias I355 e I250_RES e recria as mesmas
			 *  inicializadas com os valores de moeda funcional.
			 */
			registroDAO.executarAlteracao(EnumQueries.DROP_TEMP_I355.name(), Collections.emptyList());
			// The drops come before the creates so each run starts from new tables, and each
			// insert must follow the create of the table it fills.
			registroDAO.executarAlteracao(EnumQueries.DROP_TEMP_I250_RES.name(), Collections.emptyList());
			registroDAO.executarAlteracao(EnumQueries.CREATE_TEMP_I355.name(), Collections.emptyList());
			registroDAO.executarAlteracao(EnumQueries.CREATE_TEMP_I250_RES.name(), Collections.emptyList());
			registroDAO.executarAlteracao(EnumQueries.INSERT_TEMP_I355_MF.name(), Collections.emptyList());
			registroDAO.executarAlteracao(EnumQueries.INSERT_TEMP_I250_RES_MF.name(), Collections.emptyList());

			// The search receives the configured maximum number of errors and an empty parameter
			// list.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getRegra(),
					ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), Collections.emptyList());
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
        return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDACAO_SALDO_CONTA_AUX.name();
		String somaI350 = registro.getCampo(0).getValor();
		String conta = registro.getCampo("COD_CTA").getValor();
		/*
		 * Se  a soma dos registros I350 foi vazia, ou não existir, para a conta (COD_CTA) 
		 * deverá apresentar a mensagem 2, caso contrário, mensagem 1.
		 */
		if (Campo.verificaVazio(somaI350)) {
			idMsg = MensagensValidador.MSG_VALIDACAO_SALDO_CONTA_2_AUX.name();
		}
		Campo campo = registro.getCampo("REG");
		// The error is attached to the REG field, and the account code is its only message
		// argument.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, Arrays.asList(conta));
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	protected boolean isMF() {
		boolean isMF = false;
		try {
			// A failure while reading the session or descriptor leaves isMF false, so
			// validarRegistro skips the rule instead of running it.
			isMF = UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor);
		} catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return isMF;
	}

	protected boolean isRegistrosValidos() {
		MetadadosRegistro regI200 = null;
		MetadadosRegistro regI250 = null;
		MetadadosRegistro regI355 = null;
		try {
			regI200 = descritor.getMetadadosRegistro("I200");
			regI250 = descritor.getMetadadosRegistro("I250");
			regI355 = descritor.getMetadadosRegistro("I355");
		} catch (ExcecaoRegistroCorrompido e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		// If a lookup throws partway, for example on I250, the later metadata stay null and this
		// returns false.
		if (regI200 == null || regI250 == null || regI355 == null) {
			return false;
		}
		return UtilRegistro.isI200ComCamposDeMoedaFuncional(regI200)
				&& UtilRegistro.isI250ComCamposDeMoedaFuncional(regI250)
				&& UtilRegistro.isI355ComCamposDeMoedaFuncional(regI355);
	}

}
