/*
 * Reports the rows returned by REGRA_VALIDA_TOT_VL_ISNT_ISS, one error per row, anchored on the
 * VL_ISNT_ISS field. validarRegistro passes a TOLERANCIA of zero, iterates all results without a
 * limit and closes the iterator before returning. getInconsistencia formats the first field of the
 * row with a comma decimal separator for the message, and getOutrosCamposMsg adds no extra fields.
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

public class RegraValidaTotVlIsntIss extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros {
	
	String campoCorrespondente = "VL_ISNT_ISS";
	
	@Override
	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		// The single named parameter; its value is the string "0", not a number.
		parametros.add(new ParametroCampoValor("TOLERANCIA", "0"));
		
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_TOT_VL_ISNT_ISS.toString(), parametros); 
			for (Registro registro : registrosSemReferencia) {
				// Each row is handed to getInconsistencia, so any change to the message or field
				// there applies to every reported row.
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Printed, not propagated: the method still returns the list built so far.
			e.printStackTrace();
		}
		
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_TOT_VL_ISNT_ISS.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		// A field 0 value of "300.00" reaches the message as "300,00".
		return  FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor().replace('.', ','));
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}

}
