/*
 * Reports 0205 records with overlapping periods using the
 * REGRA_NAO_PERMITIR_SOBREPOSICAO_0205_CORRECAO query, and turns every returned row into an error.
 * It does not extend RegraNaoPermitirSobreposicao0205 but repeats its flow. validarRegistro takes
 * the query key from getQuery and runs it through the registro DAO from the inherited persistencia
 * field. Each row then goes to getInconsistencia, which takes its message id from getMensagem.
 * Both hooks are protected, so a subclass can change the query or the message alone.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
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
 * Não permitir a sobreposição de períodos nos registros 0205,
 * usando a query de correção.
 *
 */      
public class RegraNaoPermitirSobreposicao0205_CORRECAO extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	 /**
	   * Getter para obter a QUERY utilizada por esta regra.
	   */
	  protected String getQuery() {
	    return EnumQueries.REGRA_NAO_PERMITIR_SOBREPOSICAO_0205_CORRECAO.toString();
	  }
	  
	  protected String getMensagem(){
		// Same message id as RegraNaoPermitirSobreposicao0205, so findings from either query are
		// reported under one message.
		return MensagensValidador.MSG_NAO_PERMIRTIR_SOBREPOSICAO_0205.name();  
	  }

	/**
	 * @param metadadosRegistro metadados referente ao registro que será processado
	 * 
	 */
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		// Inicializa inconsistências
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// The query binds no values; an empty list is sent.
		List<ParametroCampoValor> parametros  = new ArrayList<ParametroCampoValor>();
		
		/*
		 * obtém o acesso a camada de persistencia 
		 */
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		
		// Executa a query que retorna os registros com períodos sobrepostos.
		try {
			IIteradorRegistro registrosIncosistentes = registroDAO.executarPesquisa(metadadosRegistro,getQuery(),parametros);
			
			// Each row becomes one error; an empty result gives an empty list.
			for (Registro registro : registrosIncosistentes) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosIncosistentes.fechar();
			
		} catch (ExcecaoAcessoPersistencia e) {
			// Only printed: a failed query returns the inconsistencies gathered until then,
			// possibly none.
			e.printStackTrace();
		}
		
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMensagem();
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,null,null);
		
		
	}

	@Override
	public String[] getOutrosCamposMsg() {
	String[] outrosCampos = {};
		return outrosCampos;
	}

}
