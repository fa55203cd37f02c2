/*
 * Reports each row returned by a stored query as a VL_ISNT inconsistency once all records have
 * been read. validarRegistro binds the tolerance parameter and runs the query through the record
 * DAO of the inherited persistencia. It passes every row to getInconsistencia, which pairs the
 * row's VL_ISNT field with the value in the row's first field.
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
import java.util.List;

public class RegraApurVlIsntDocs extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	String idCampo = "VL_ISNT";
	String idMsg = MensagensValidador.MSG_APUR_VL_ISNT_DOCS.name();
	/**
	 * The message key and the query are fixed at construction, and the query alone decides which
	 * rows are errors, so no rows means no inconsistencies.
	 */
	String query = EnumQueries.REGRA_APUR_VL_ISNT_DOCS.toString();
	
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		parametros.add(new ParametroCampoValor("TOLERANCIA","0"));
		
		try
		{
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, query, parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} 
		catch (ExcecaoAcessoPersistencia e) {
			
			// ExcecaoAcessoPersistencia is printed and not rethrown, so the method returns
			// whatever list was gathered before the failure.
			e.printStackTrace();
		} 
		
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {

		Campo campo = registro.getCampo(idCampo);
		// The first field carries the query's computed value, and dots become commas, so 300.75 is
		// shown as 300,75.
		String valorCalculado = registro.getCampo(0).getValor().replace('.', ',');
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado);
	
	}

	public String[] getOutrosCamposMsg() {
		
		return new String[0];
	}
	
}
