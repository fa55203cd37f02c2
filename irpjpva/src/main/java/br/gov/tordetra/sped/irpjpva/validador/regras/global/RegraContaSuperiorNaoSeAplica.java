/*
 * validarRegistro runs the REGRA_CONTA_SUPERIOR_NAO_SE_APLICA query once all records are read and
 * hands each row to getInconsistencia. getInconsistencia builds a plain error with no message
 * parameters and records no 9100 entry. The class extends ValidadorAbstrato directly rather than
 * ValidadorAbstratoEcf.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementação da regra REGRA_CONTA_SUPERIOR_NAO_SE_APLICA.
 *  
 * Gera erro no campo COD_CTA_SUP de cada registro retornado pela consulta da regra.
 * 
 */
public class RegraContaSuperiorNaoSeAplica extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Método padrão da Interface {@link IValidadorAoTerminarLeituraDeTodosRegistros} usado para submeter
	 * o campo informado a validacoes globais
	 */
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadados) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// The query receives an empty list, not null, as its parameters.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO dao = persistencia.getRegistroDAO();
		IIteradorRegistro registros;
		try {
			//Executa query e retorna buffer de registros
			registros = dao.executarPesquisa(metadados, EnumQueries.REGRA_CONTA_SUPERIOR_NAO_SE_APLICA.toString(), parametros);
			for (Registro r : registros) {
				inconsistencias.add(getInconsistencia(r));
			}
			// The iterator is closed only after every row has been converted.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// On a persistence failure the trace is printed, and the errors gathered before the
			// failure are still returned.
			e.printStackTrace();
		}

		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro reg){
		String idMsg = MensagensValidador.MSG_CONTA_SUPERIOR_NAO_SE_APLICA.name();
		Campo campo = reg.getCampo("COD_CTA_SUP");
		// The error is tied to the row and its COD_CTA_SUP field, and no message parameters are
		// passed.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, reg, campo, null);
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		// Returns null rather than an empty array, so callers must handle a null result.
		return null;
	}

}
