/*
 * Runs the REGRA_REGISTRO_OBRIGATORIO_G130_4002 query with no parameters after all records are
 * read. It emits one mandatory-record error per returned row. Unlike the plain G130 rule, each
 * error is raised through getErroPai, which is given the returned row and the register name "G130"
 * instead of a field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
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

public class RegraRegistroObrigatorioG130_4002 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros;

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		parametros = new ArrayList<ParametroCampoValor>();
		try {
			// The DAO maps each result row through the given metadata. An empty result means no
			// errors.
			IIteradorRegistro registrosPai = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_REGISTRO_OBRIGATORIO_G130_4002.toString(), parametros);
			for (Registro registroPai: registrosPai) {
				// Each row yields one error, in the order the iterator returns the rows.
				inconsistencias.add(getInconsistencia(registroPai));
			}
			registrosPai.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A failure is printed, not rethrown. The method then returns whatever errors were
			// gathered up to that point.
			e.printStackTrace();
		}
		
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGISTRO_OBRIGATORIO.name();
		registro.getCampo(0);
		// getErroPai receives the whole row plus the literal "G130", so the error carries no field
		// location.
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "G130");
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// An empty array, not null, tells the message builder that there are no extra fields.
		String[] outrosCampos = {};
		return outrosCampos;
	}
}
