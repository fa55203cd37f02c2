/*
 * Reports one error per row returned by the REGRA_UM_REGISTRO_X300 query. The query runs on the
 * given metadata itself, not on its parent. validarRegistro iterates the results and delegates
 * each row to getInconsistencia. getInconsistencia places the error on the TIP_EXP field using
 * MSG_UM_REGISTRO_X300. No other state is written, so the list returned is the whole outcome.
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

public class RegraUmRegistroX300 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {			
			// The search uses metadadosRegistro directly and an empty parameter list, so the named
			// query alone decides which rows are offending.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_UM_REGISTRO_X300.toString(), parametros);
			
			for (Registro registro : registros) {	
				inconsistencias.add(getInconsistencia(registro));
			}

			// Reached only when iteration finishes without a persistence exception.
			registros.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			// Errors are printed, and the method still returns the partly filled list.
			e.printStackTrace();
		}

		return inconsistencias;
	}
	
	/**
	 * Builds an error, not a warning. The trailing null is passed as the factory's fourth
	 * argument.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {	
		String idMsg = MensagensValidador.MSG_UM_REGISTRO_X300.name();			
		// The error is anchored on TIP_EXP, so that is the field the report highlights.
		Campo campo = registro.getCampo("TIP_EXP");		
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	/**
	 * Returns null, so this rule adds no extra message fields.
	 */
	public String[] getOutrosCamposMsg(){
		return null;
	}
}
