/*
 * Reports one error for each record returned by the stored query REGRA_TIPO_MOV_BEM_G125, running
 * only after every record has been read. validarRegistro runs that query and passes each returned
 * row to getInconsistencia, which builds an error attached to the row's TIPO_MOV field. If the
 * persistence layer fails, the stack trace is printed and the errors gathered so far are returned.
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

public class RegraTipoMovBemG125 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	/**
	 * Name of the field looked up on each returned row; the error points at this field.
	 */
	private String campoCorrespondente = "TIPO_MOV";

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		// The query takes no substitution parameters, so this list stays empty.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_TIPO_MOV_BEM_G125.toString(), parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Releases the query result after every row has become an error.
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGRA_TIPO_MOV_BEM_G125.name();
		Campo campo = registro.getCampo(campoCorrespondente);

		// Passes null as the extra message value, where RegraTotVlAjItemE113 passes a field value.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	/**
	 * Always returns a new empty array.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}
	
}
