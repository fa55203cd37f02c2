/*
 * Reports a VL_BC_ICMS error for each record returned by a stored C470 query, which receives the
 * tolerance comparator symbol as its only parameter. validarRegistro runs the query, turns each
 * row into one inconsistency through getInconsistencia, and returns the list. Unlike the E210
 * rule, it has no correction mode.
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

/**
 * Regra que gera uma inconsistência no campo VL_BC_ICMS para cada registro retornado
 * pela consulta de VL_BC_ICMS do C470; o valor esperado é o último campo do resultado.
 */
public class RegraVlBcIcmsC470 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Field each inconsistency is attached to.
	 */
	private String campoCorrespondente = "VL_BC_ICMS";
	
	/*
	 * Método validar
	 */
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		parametros.add(new ParametroCampoValor("TOLERANCIA",
				EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
		// If the query or iteration fails, the trace is printed and the errors gathered so far are
		// returned.
		try {
			
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VL_BC_ICMS_C470.toString(), parametros);
			
			for ( Registro registro : registrosSemReferencia ) {
				inconsistencias.add(getInconsistencia(registro));
			}
			
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VL_BC_ICMS_C470.name();
		
		Campo campo = registro.getCampo(campoCorrespondente);
		
		// The expected value is the row's last field: with five fields, index 4 is read. It is
		// passed as stored, without the point-to-comma change other rules apply, and the row must
		// have at least one field.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(registro.getCampos().size() - 1).getValor());
	}

	/**
	 * Empty, so the message names no other fields.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}
}
