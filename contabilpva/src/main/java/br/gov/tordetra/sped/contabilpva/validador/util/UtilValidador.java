/*
 * Rebuilds auxiliary database tables through the given DAO by running fixed groups of drop, create
 * and insert statements from EnumQueries, with no parameters. Four static flags record which set
 * has run. Each creator checks its flag, runs its statements in order and sets the flag only after
 * the last one returns. resetTabelasCriadas clears every flag so the next calls run their
 * statements again. The three saldos variants all begin with the same DROP_PC/CREATE_PC/INSERT_PC
 * trio, so calling more than one of them runs that trio again.
 */
package br.gov.tordetra.sped.contabilpva.validador.util;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.Collections;
import java.util.List;

/**
 * Classe utilitária para criar e controlar a criação de tabelas auxiliares.
 *
 */
public class UtilValidador {
	
	/**
	 * Throws so that no instance can be made, even through reflection; all members are static.
	 */
	private UtilValidador() {
		throw new IllegalStateException("Utility class");
	}
	// Estas variáveis servem para não criar as tabelas temporárias mais de uma vez
	private static boolean tabelasPCCriadas = false;
	/**
	 * The flags are static, so one state is shared by every caller and every DAO passed in. After
	 * the first run, a call with another DAO executes nothing until resetTabelasCriadas is called.
	 */
	private static boolean tabelasSaldosCriadas = false;
	private static boolean tabelasSaldosCriadasAux = false;
	private static boolean tabelasSaldosCriadasMF = false;
		
	public static void criarTabelasAuxiliaresPC(IRegistroDAO registroDAO) throws ExcecaoAcessoPersistencia {
		if(!tabelasPCCriadas) {
			// An empty list is passed because none of these statements takes bind values.
			List<ParametroCampoValor> parametros = Collections.emptyList();
			// The drop runs before the create, so the create does not meet a table left over from
			// an earlier run; the insert then fills the new table.
			registroDAO.executarAlteracao(EnumQueries.DROP_TEMP_PC.toString(), parametros);
			registroDAO.executarAlteracao(EnumQueries.CREATE_TEMP_PC.toString(), parametros);
			registroDAO.executarAlteracao(EnumQueries.INSERT_TEMP_PC.toString(), parametros);
			// If any statement above throws, this line is skipped and the flag stays false, so the
			// next call starts again from the drop.
			tabelasPCCriadas=true;
		}
	}

	/**
	 * Runs four drop/create/insert groups in a fixed order: PC, the entry summary, then the
	 * initial entries and the final entries.
	 */
	public static void criarTabelasAuxiliaresSaldos(IRegistroDAO registroDAO) throws ExcecaoAcessoPersistencia {
		if(!tabelasSaldosCriadas) {
			List<ParametroCampoValor> parametros = Collections.emptyList();
			registroDAO.executarAlteracao(EnumQueries.DROP_PC.toString(), parametros);
			registroDAO.executarAlteracao(EnumQueries.CREATE_PC.toString(), parametros);
			registroDAO.executarAlteracao(EnumQueries.INSERT_PC.toString(), parametros);

			registroDAO.executarAlteracao(EnumQueries.DROP_SUMARIO_LANCAMENTO.toString(), parametros);
			registroDAO.executarAlteracao(EnumQueries.CREATE_SUMARIO_LANCAMENTO.toString(), parametros);
			registroDAO.executarAlteracao(EnumQueries.INSERT_SUMARIO_LANCAMENTO.toString(), parametros);

			registroDAO.executarAlteracao(EnumQueries.DROP_LCTO_INI.toString(), parametros);
			registroDAO.executarAlteracao(EnumQueries.CREATE_LCTO_INI.toString(), parametros);
			registroDAO.executarAlteracao(EnumQueries.INSERT_LCTO_INI.toString(), parametros);

			registroDAO.executarAlteracao(EnumQueries.DROP_LCTO_FIN.toString(), parametros);
			registroDAO.executarAlteracao(EnumQueries.CREATE_LCTO_FIN.toString(), parametros);
			registroDAO.executarAlteracao(EnumQueries.INSERT_LCTO_FIN.toString(), parametros);
			tabelasSaldosCriadas=true;
		}
	}
	
	/**
	 * Same sequence as the saldos method, but the last three groups use the _AUX queries, and
	 * completion is tracked by a separate flag.
	 */
	public static void criarTabelasAuxiliaresSaldosAux(IRegistroDAO registroDAO) throws ExcecaoAcessoPersistencia {
		if(!tabelasSaldosCriadasAux) {
			List<ParametroCampoValor> parametros = Collections.emptyList();
			registroDAO.executarAlteracao(EnumQueries.DROP_PC.toString(), parametros);
			registroDAO.executarAlteracao(EnumQueries.CREATE_PC.toString(), parametros);
			registroDAO.executarAlteracao(EnumQueries.INSERT_PC.toString(), parametros);

			registroDAO.executarAlteracao(EnumQueries.DROP_SUMARIO_LANCAMENTO_AUX.toString(), parametros);
			registroDAO.executarAlteracao(EnumQueries.CREATE_SUMARIO_LANCAMENTO_AUX.toString(), parametros);
			registroDAO.executarAlteracao(EnumQueries.INSERT_SUMARIO_LANCAMENTO_AUX.toString(), parametros);

			registroDAO.executarAlteracao(EnumQueries.DROP_LCTO_INI_AUX.toString(), parametros);
			registroDAO.executarAlteracao(EnumQueries.CREATE_LCTO_INI_AUX.toString(), parametros);
			registroDAO.executarAlteracao(EnumQueries.INSERT_LCTO_INI_AUX.toString(), parametros);

			registroDAO.executarAlteracao(EnumQueries.DROP_LCTO_FIN_AUX.toString(), parametros);
			registroDAO.executarAlteracao(EnumQueries.CREATE_LCTO_FIN_AUX.toString(), parametros);
			registroDAO.executarAlteracao(EnumQueries.INSERT_LCTO_FIN_AUX.toString(), parametros);
			tabelasSaldosCriadasAux=true;
		}
	}
	
	/**
	 * Same sequence again, with the _MF queries for the last three groups and its own flag.
	 */
	public static void criarTabelasAuxiliaresSaldosMF(IRegistroDAO registroDAO) throws ExcecaoAcessoPersistencia {
		if(!tabelasSaldosCriadasMF) {
			List<ParametroCampoValor> parametros = Collections.emptyList();
			registroDAO.executarAlteracao(EnumQueries.DROP_PC.toString(), parametros);
			registroDAO.executarAlteracao(EnumQueries.CREATE_PC.toString(), parametros);
			registroDAO.executarAlteracao(EnumQueries.INSERT_PC.toString(), parametros);

			registroDAO.executarAlteracao(EnumQueries.DROP_SUMARIO_LANCAMENTO_MF.toString(), parametros);
			registroDAO.executarAlteracao(EnumQueries.CREATE_SUMARIO_LANCAMENTO_MF.toString(), parametros);
			registroDAO.executarAlteracao(EnumQueries.INSERT_SUMARIO_LANCAMENTO_MF.toString(), parametros);

			registroDAO.executarAlteracao(EnumQueries.DROP_LCTO_INI_MF.toString(), parametros);
			registroDAO.executarAlteracao(EnumQueries.CREATE_LCTO_INI_MF.toString(), parametros);
			registroDAO.executarAlteracao(EnumQueries.INSERT_LCTO_INI_MF.toString(), parametros);

			registroDAO.executarAlteracao(EnumQueries.DROP_LCTO_FIN_MF.toString(), parametros);
			registroDAO.executarAlteracao(EnumQueries.CREATE_LCTO_FIN_MF.toString(), parametros);
			registroDAO.executarAlteracao(EnumQueries.INSERT_LCTO_FIN_MF.toString(), parametros);
			tabelasSaldosCriadasMF=true;
		}
	}
	
	/**
	 * Only clears the flags and does not touch the database; each creator runs its full sequence,
	 * drop first, on its next call.
	 */
	public static void resetTabelasCriadas() {
		tabelasPCCriadas = false;
		tabelasSaldosCriadas = false;
		tabelasSaldosCriadasAux = false;
		tabelasSaldosCriadasMF = false;
	}

}
