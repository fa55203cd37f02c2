/*
 * Reports each row of the reduced-balance final-sum query as a warning or an error. The query runs
 * on the parent of the given record type, and each result is attached to the given record's id.
 * validarRegistro stores that id in idK55 before each getInconsistencia call, which reads it back.
 * Subclasses can change the warning-or-error choice by overriding getAvisoErro.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import java.util.ArrayList;
import java.util.List;

public class RegraValidacaoSomaSaldoFinalBalRed extends RegraValidacaoSaldoAbstrata implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Id of the record type passed to the latest validarRegistro call; it is set before
	 * getInconsistencia reads it.
	 */
	String idK55;
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro.getMetadadosRegistroPai(), this.getQuery().toString(), parametros);
			
			for (Registro registro : registros) {
				idK55 = metadadosRegistro.getId();
				inconsistencias.add(getInconsistencia(registro));
			}
			
			registros.fechar();
	
		} catch (ExcecaoAcessoPersistencia e) {
			//FIXME propagar a excecao e tratar no nivel superior
			e.printStackTrace();
		}

		return inconsistencias;
	}
	
	@Override
	protected Inconsistencia getInconsistencia(Registro registro) {
		
		String idMsg = getMensagem().name();
		List<String> params = new ArrayList<String>();
		// The three sums become the message parameters in this fixed order, and both the 9100
		// record and the inconsistency use the same order.
		params.add(registro.getCampo("SOMAK155").getValor());
		params.add(registro.getCampo("SOMAK155K355").getValor());
		params.add(registro.getCampo("SOMAK155C155").getValor());
		
		// Only the exact value AVISO gives a warning plus a 9100 record; any other value,
		// including a different letter case, falls through to an error.
		if (getAvisoErro(registro).equals("AVISO")) {
			
			this.insereRegistro9100(registro, null, params);
			
			return FabricaInconsistencia.getSingleton().getAdvertenciaPai(idMsg, registro, idK55, params);			
		}
		
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, idK55, params);
	}	
	
	/**
	 * Hook that reads the row's AVISO_ERRO column; overriding it changes which branch
	 * getInconsistencia takes.
	 */
	protected String getAvisoErro(Registro registro) {
		return registro.getCampo("AVISO_ERRO").getValor();
	}

	@Override
	protected EnumQueries getQuery() {
		return EnumQueries.REGRA_VALIDACAO_SOMA_SALDO_FINAL_BAL_RED;
	}

	@Override
	protected MensagensValidador getMensagem() {
		return MensagensValidador.MSG_VALIDACAO_SOMA_SALDO_FINAL_BAL_RED;
	}

	@Override
	protected String getNomeRegra() {
		return "REGRA_VALIDACAO_SOMA_SALDO_FINAL_BAL_RED";
	}
	
}
