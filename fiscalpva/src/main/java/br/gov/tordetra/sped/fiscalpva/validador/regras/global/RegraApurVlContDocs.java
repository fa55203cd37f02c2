/*
 * Reports each row returned by a stored query as a VL_CONT inconsistency once all records have
 * been read. validarRegistro binds the tolerance parameter and runs the query through the record
 * DAO of the inherited persistencia. It passes every row to getInconsistencia, which pairs the
 * row's VL_CONT field with the value held in the row's first field.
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

public class RegraApurVlContDocs extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	String idCampo = "VL_CONT";
	String idMsg = MensagensValidador.MSG_APUR_VL_CONT_DOCS.name();
	/**
	 * The message key and the query text are fixed when the object is built. The query alone
	 * decides which rows count as inconsistent, so an empty result means no errors are reported.
	 */
	String query = EnumQueries.REGRA_APUR_VL_CONT_DOCS.toString();
	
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
			
			// If the query throws ExcecaoAcessoPersistencia, the trace is printed and the list
			// gathered so far is returned, so callers never see the exception.
			e.printStackTrace();
		} 
		
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {

		Campo campo = registro.getCampo(idCampo);
		// The first field of each row holds the query's computed value, and its dots become commas
		// for display, so 1234.56 is shown as 1234,56.
		String valorCalculado = registro.getCampo(0).getValor().replace('.', ',');
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado);
	
	}

	public String[] getOutrosCamposMsg() {
		
		return new String[0];
	}
	
}
