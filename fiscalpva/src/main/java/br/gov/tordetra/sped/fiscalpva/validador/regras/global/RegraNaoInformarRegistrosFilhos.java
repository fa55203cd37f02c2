package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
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
 *  Esta regra é utilizada para validar se existem registros filhos em um registro pai
 *  sendo que não deveriam estar presentes. A existencia desses registros
 *  filhos é irregular neste caso.
 *
 */
public class RegraNaoInformarRegistrosFilhos extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	 /**
	   * Getter para obter a QUERY utilizada por esta regra.
	   */
	  protected String getQuery() {
	    // Subclasses may override this to reuse the same loop and message with another query.
	    return EnumQueries.REGRA_NAO_INFORMAR_REGISTROS_FILHOS.toString();
	  }
	  

	/**
	 * @param metadadosRegistro metadados referente ao registro que será processado
	 * 
	 */
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		// Inicializa inconsistências
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		/*
		 * obtém o acesso a camada de persistencia 
		 */
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		
		// Executa a query que retorna os registros filhos informados indevidamente.
		try {
			// Every returned row is a child record present where it should not be, and each yields
			// one error.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,getQuery(),parametros);
			
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Closing is skipped when the query or the loop throws, since there is no finally
			// block.
			registros.fechar();
			
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is only printed, so the rule returns the errors gathered
			// before the failure.
			e.printStackTrace();
		}
		
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_NAO_INFORMAR_REGISTROS_FILHOS.name();
		// The error is attached to the REG field, so it points at the record type of the offending
		// child.
		Campo campo = registro.getCampo("REG");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,campo,null);
	}

	@Override
	 public String[] getOutrosCamposMsg() {
	    String[] outrosCampos = {};
	    return outrosCampos;
	  }

}
