/*
 * Gives subclasses a shared debit/credit check that runs against temporary tables. validarRegistro
 * first checks the form code against a regex. It then drops and recreates the I155 and I250
 * temporary tables and fills both, month by month, for the year of the session's final date.
 * Finally it runs the subclass's query from getRegra, capped at the configured maximum number of
 * errors. The protected hooks supply the regex, the column names sent to the insert queries and
 * the message ids. A subclass can redirect the whole check to other fields by overriding only
 * these hooks. The order drop, create, insert twelve months, then query is required, because the
 * final query reads the filled tables.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

public abstract class RegraValidacaoValorDebCredAbstrata extends RegraGlobal {

	/**
	 * Returns the id of the query run after the temporary tables are filled; its rows must have
	 * the column layout that putInconsistencias reads.
	 */
	protected abstract String getRegra();
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
	    
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		EnumFormaEscrituracao forma = (EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
		String indEsc = forma.getCodigo();
		// String.matches must match the whole code, so the default "R|G|S" accepts exactly R, G or
		// S, and a code such as "RG" is rejected.
		if (!indEsc.matches(obterExpressaoIndEscValidar())){
			return inconsistencias;
        }

		Registro registroI010 = (Registro) sessao.getObjetoNaSessao("RegistroI010");
		if (registroI010 == null) {
			return inconsistencias;
		}
		Date dataFin = (Date) sessao.getObjetoNaSessao("Reg_0000_DT_FIN");
		Calendar cal = java.util.Calendar.getInstance();
		cal.setTime(dataFin);
		int ano = cal.get(java.util.Calendar.YEAR);
		try {
			//Recria a tabela temporária do I155
			registroDAO.executarAlteracao(EnumQueries.DROP_TEMP_I155.name(), Collections.<ParametroCampoValor> emptyList());
			registroDAO.executarAlteracao(EnumQueries.CREATE_TEMP_I155.name(), Collections.<ParametroCampoValor> emptyList());
			//Recria a tabela temporária do I250
			registroDAO.executarAlteracao(EnumQueries.DROP_TEMP_I250.name(), Collections.<ParametroCampoValor> emptyList());
			registroDAO.executarAlteracao(EnumQueries.CREATE_TEMP_I250.name(), Collections.<ParametroCampoValor> emptyList());
			//Insere, mês a mês, os registros nas tabelas temporárias
			for (int i = 0; i < 12; i++) {
				cal.set(ano, i, 1);
				String iniMes = UtilData.converteUtildateParaStringComHifen(cal.getTime());
				cal.set(ano, i, UtilData.getUltimoDiaDoMes(i + 1, ano));
				String finMes = UtilData.converteUtildateParaStringComHifen(cal.getTime());
				List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
				// MES is the one-based month padded to two digits, so i = 0 gives "01" and i = 11
				// gives "12".
				parametros.add(new ParametroCampoValor("MES", zerosAEsquerda((i+1) + "")));
				parametros.add(new ParametroCampoValor("INI_MES", iniMes));
				parametros.add(new ParametroCampoValor("FIN_MES", finMes));
				// These four parameters carry column names from the hooks, not values, so the same
				// insert queries can read either the plain or the auxiliary fields.
				parametros.add(new ParametroCampoValor("VL_CRED", obterNomeCampoValorCred()));
				parametros.add(new ParametroCampoValor("VL_DEB", obterNomeCampoValorDeb()));
				parametros.add(new ParametroCampoValor("VL_DC", obterNomeCampoValorDC()));
				parametros.add(new ParametroCampoValor("IND_DC", obterNomeCampoIndDC()));
				// Both inserts receive the same parameter list for the month.
				registroDAO.executarAlteracao(EnumQueries.INSERT_TEMP_I155.name(), parametros);
				registroDAO.executarAlteracao(EnumQueries.INSERT_TEMP_I250.name(), parametros);
			}
			//Realiza a validação
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getRegra(), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), Collections.<ParametroCampoValor>emptyList());
			for (Registro registro : registros) {
				putInconsistencias(inconsistencias, registro);
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia | ParseException e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}

	/**
	 * The column-name hooks below are read once per month in validarRegistro;
	 * RegraValidacaoValorDebCredAuxAbstrata overrides them with the _AUX names.
	 */
	protected String obterNomeCampoIndDC() {
		return "IND_DC";
	}

	protected String obterNomeCampoValorDC() {
		return "VL_DC";
	}

	/**
	 * This regex is tested with String.matches against the form code at the start of
	 * validarRegistro.
	 */
	protected String obterExpressaoIndEscValidar() {
		return "R|G|S";
	}

	protected String obterNomeCampoValorDeb() {
		return "VL_DEB";
	}

	protected String obterNomeCampoValorCred() {
		return "VL_CRED";
	}

	/**
	 * Same column layout and string comparison as the non-abstract rule: column 2 against column 4
	 * for credit, column 3 against column 5 for debit. The message ids come from the hooks below.
	 */
	public void putInconsistencias(List<Inconsistencia> inconsistencias, Registro registro) {
		List<String> parametros = new ArrayList<String>();
		parametros.add(registro.getCampo(0).getValor());
		parametros.add(registro.getCampo("COD_CTA").getValor());
		String somaCred = registro.getCampo(2).getValor();
		String somaDeb = registro.getCampo(3).getValor();
		String somaVlCred = registro.getCampo(4).getValor();
		String somaVlDeb = registro.getCampo(5).getValor();
		Campo campo = registro.getCampo("REG");
		if (!somaCred.equals(somaVlCred)) {
			String idMsg = obterMsgValidacaoValorCred();
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, parametros));
		}
		if (!somaDeb.equals(somaVlDeb)) {
			String idMsg = obterMsgValidacaoValorDeb();
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, parametros));
		}
	}

	protected String obterMsgValidacaoValorDeb() {
		return MensagensValidador.MSG_VALIDACAO_VALOR_DEB.name();
	}

	protected String obterMsgValidacaoValorCred() {
		return MensagensValidador.MSG_VALIDACAO_VALOR_CRED.name();
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
	
	/**
	 * Builds the MES parameter from the month number, using lpad with fill "0" and width 2.
	 */
	private String zerosAEsquerda(String valor) {
	    return UtilString.lpad(valor, "0", 2);
	}
}
