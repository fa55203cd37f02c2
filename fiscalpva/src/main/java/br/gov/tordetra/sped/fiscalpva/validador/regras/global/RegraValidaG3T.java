/*
 * Flags rows of a stored query as errors on the G3_T field once all records are loaded.
 * validarRegistro runs the query from getQuery with no parameters and hands each row to
 * getInconsistencia. That method pairs the message id from getIdMsg with the row's first column.
 * Both hooks are public, so RegraValidaG3T_V2 can replace the query.
 */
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
import java.util.Iterator;
import java.util.List;

public class RegraValidaG3T extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * RegraValidaG3T_V2 overrides this; validarRegistro calls the method rather than the enum
	 * directly, so the override takes effect.
	 */
	public String getQuery(){
		return EnumQueries.REGRA_VALIDA_G3_T.toString();
		
	}
	public String getIdMsg(){
		return MensagensValidador.MSG_VALIDA_G3_T.name();
		
	}
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
			
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			
			Iterator<Registro> iterator = registrosSemReferencia.iterator();
			while (iterator.hasNext()) {
				Registro registro = iterator.next();
				inconsistencias.add(this.getInconsistencia(registro));
			}
			// Reached only when no exception occurs. On ExcecaoAcessoPersistencia the trace is
			// printed and the partial list is returned.
			registrosSemReferencia.fechar();
			
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo("G3_T");
		// The first column is shown with a decimal comma, so a value of 10.5 becomes 10,5. Every
		// dot in the text is replaced, not only the first.
		return FabricaInconsistencia.getSingleton().getErro(getIdMsg(), registro, campo,  registro.getCampo(0).getValor().replace(".", ","));
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
