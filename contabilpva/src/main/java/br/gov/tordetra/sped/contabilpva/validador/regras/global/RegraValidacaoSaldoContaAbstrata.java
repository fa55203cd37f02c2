/*
 * Template for account-balance rules that acts only on forms S, R and G. validarRegistro rebuilds
 * the I355 and I250_RES temporary tables, runs the query named by the subclass through getRegra,
 * and turns each row into an error via getInconsistencia. The account for the message comes from
 * the COD_CTA column. The message key depends on whether column 0, the I350 sum, is empty.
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

public abstract class RegraValidacaoSaldoContaAbstrata extends RegraGlobal {

	/** @return nome da query executada pela regra */
	protected abstract String getRegra();

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// valida apenas as formas de escrituração S, R e G
		EnumFormaEscrituracao forma = (EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
		String indEsc = forma.getCodigo();
		// The emptiness check guards matches, and the whole code must equal S, R or G, so A or an
		// empty code produces no query and an empty list.
		if (!Campo.verificaVazio(indEsc) && indEsc.matches("S|R|G")) {
			IIteradorRegistro registros;
			IRegistroDAO registroDAO = persistencia.getRegistroDAO();
			try {
				// recria as tabelas temporárias usadas pela query da regra
				registroDAO.executarAlteracao(EnumQueries.DROP_TEMP_I355.name(), Collections.emptyList());
				registroDAO.executarAlteracao(EnumQueries.DROP_TEMP_I250_RES.name(), Collections.emptyList());
				registroDAO.executarAlteracao(EnumQueries.CREATE_TEMP_I355.name(), Collections.emptyList());
				registroDAO.executarAlteracao(EnumQueries.CREATE_TEMP_I250_RES.name(), Collections.emptyList());
				registroDAO.executarAlteracao(EnumQueries.INSERT_TEMP_I355.name(), Collections.emptyList());
				registroDAO.executarAlteracao(EnumQueries.INSERT_TEMP_I250_RES.name(), Collections.emptyList());
				// The configured maximum error count is passed along with the subclass's query
				// name and an empty parameter list.
				registros = registroDAO.executarPesquisa(metadadosRegistro, getRegra(), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), Collections.emptyList());
				for (Registro registro : registros) {
					inconsistencias.add(getInconsistencia(registro));
				}
				// Reached only if every step succeeds. A failure at any step is logged and returns
				// the inconsistencies gathered so far, or none if it failed before the query.
				registros.fechar();
			} catch (ExcecaoAcessoPersistencia e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDACAO_SALDO_CONTA.name();
		// soma dos I350 é do "registro.getCampo(0)"; ver também o SQL
		String somaI350 = registro.getCampo(0).getValor();
		// Unlike RegraValidacaoSaldoConta, the account is read by the COD_CTA name rather than by
		// position.
		String conta = registro.getCampo("COD_CTA").getValor();
		if (Campo.verificaVazio(somaI350)) {
			idMsg = MensagensValidador.MSG_VALIDACAO_SALDO_CONTA_2.name();
		}
		Campo campo = registro.getCampo("REG");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, Arrays.asList(conta));
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
}
