/*
 * Reports a mandatory-record error for each row returned by the REGRA_REGISTRO_OBRIGATORIO_H010
 * query. The query runs once all records are read, with an empty parameter list. validarRegistro
 * fetches the DAO from the inherited persistencia field and iterates the result. It hands each row
 * to getInconsistencia, which anchors the error on the row's first field. Nothing is stored
 * between calls.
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

public class RegraRegistroObrigatorioH010 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros;

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		parametros = new ArrayList<ParametroCampoValor>();
		try {
			// The enum name selects the stored query. The metadata maps the result rows to
			// Registro objects.
			IIteradorRegistro registrosPai = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_REGISTRO_OBRIGATORIO_H010.toString(), parametros);
			for (Registro registroPai: registrosPai) {
				// Exactly one error per row. No rows means the register is present and the list
				// stays empty.
				inconsistencias.add(getInconsistencia(registroPai));
			}
			registrosPai.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Printed and swallowed, so the caller receives the errors found before the failure.
			e.printStackTrace();
		}
		
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGISTRO_OBRIGATORIO.name();
		// Index 0 is the column used as the error location. Passing null means no expected value
		// accompanies the message.
		Campo campo = registro.getCampo(0);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Returns an empty array, not null: no additional fields are listed.
		String[] outrosCampos = {};
		return outrosCampos;
	}
}
