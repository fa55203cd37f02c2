/*
 * Reports one inconsistency for each record returned by the named query
 * REGRA_REGISTRO_OBRIGATORIO_C321, run without parameters against the given metadata. The DAO
 * comes from the inherited persistencia field, and each row goes through getInconsistencia, which
 * builds the error under MSG_REGISTRO_OBRIGATORIO on the row's first field.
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

public class RegraRegistroObrigatorioC321 extends ValidadorAbstrato implements	IValidadorAoTerminarLeituraDeTodosRegistros {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro){
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		// The list stays empty, so the named query gets no bound values.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registrosPai = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_REGISTRO_OBRIGATORIO_C321.toString(), parametros);
			// Every returned row adds one inconsistency, so a query with no rows produces an empty
			// list.
			for (Registro registroPai : registrosPai) {
				inconsistencias.add(getInconsistencia(registroPai));            	
			}
			// Closing happens only after the loop ends normally.
			registrosPai.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Printed and not rethrown, so the caller gets the inconsistencies collected before
			// the failure.
			e.printStackTrace();
		}
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGISTRO_OBRIGATORIO.name();
		// Field 0 of the record is the field the inconsistency points to, and the trailing
		// argument to getErro is null.
		Campo campo = registro.getCampo(0);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
}
