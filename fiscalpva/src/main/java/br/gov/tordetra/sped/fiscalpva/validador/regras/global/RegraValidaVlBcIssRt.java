/*
 * Once all records are read, runs the VL_BC_ISS_RT query for the given register and reports each
 * returned row as an error on its VL_BC_ISS_RT field. validarRegistro runs the query through the
 * persistence DAO and passes each row to getInconsistencia, which takes the message value from the
 * row's first field.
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

public class RegraValidaVlBcIssRt extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	protected String query = EnumQueries.REGRA_VALIDA_VL_BC_ISS_RT.toString();
	protected String idMsg = MensagensValidador.MSG_VALIDA_VL_BC_ISS_RT.name();
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Left empty: unlike the VL_BC_ISS rule, this query is run with no PAI or FILHO values
		// bound.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		IIteradorRegistro registrosSemReferencia;
		try {
			registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, query, parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// On a persistence failure the trace is printed, and the inconsistencies gathered so
			// far are returned.
			e.printStackTrace();
		}
		
		return inconsistencias;
	}
	
	
	public Inconsistencia getInconsistencia(Registro registro) {			
		Campo campo = registro.getCampo("VL_BC_ISS_RT");
		// Dots in the first field's value become commas, so "1500.75" appears in the message as
		// "1500,75".
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor().replace('.',','));			
	}
	
	public String[] getOutrosCamposMsg(){
		// Returns null, so no extra field names are offered for the message.
		return null;
	}
}
