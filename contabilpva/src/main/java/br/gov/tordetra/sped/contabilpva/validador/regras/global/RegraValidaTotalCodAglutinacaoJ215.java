/*
 * Runs one query against the bookkeeping data and turns each row it returns into a validation
 * error on the VL_CTA field. The query id and the message id come from the protected hooks
 * getQuery and getMsg, and each error is built by getInconsistencia. validarRegistro therefore
 * works as a template that subclasses reuse by overriding those three methods.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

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
import java.util.List;
import java.util.logging.Level;

/**
 * Valida o total por código de aglutinação do registro J215 (campo VL_CTA).
 */
public class RegraValidaTotalCodAglutinacaoJ215 extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// Parâmetros da Query
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		// chamada à query de teste
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// A persistence failure is logged at SEVERE and not rethrown, so the caller gets whatever
		// errors were collected before the failure, possibly none.
		try {
			// getQuery is called virtually, so a subclass override selects a different query here.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			
			registros.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}

	protected String getQuery() {
		return EnumQueries.REGRA_VALIDA_TOTAL_COD_AGLUTINACAO_J215.toString();
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo("VL_CTA");
		// The fourth argument is the value of the row's first column, handed to the error factory
		// alongside the VL_CTA field.
		return FabricaInconsistencia.getSingleton().getErro(getMsg(), registro, campo, registro.getCampo(0).getValor());
	}

	protected String getMsg() {
		return MensagensValidador.MSG_VALIDA_TOTAL_COD_AGLUTINACAO_J215.name();
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		return new String[]{};
	}
}
