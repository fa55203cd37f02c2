/*
 * Runs one fixed persisted query after all records have been read, and turns every record it
 * returns into an error reported on that record's first field. validarRegistro gets the DAO from
 * the inherited persistencia and loops over the returned iterator. It hands each record to
 * getInconsistencia, which builds the error through the FabricaInconsistencia singleton using
 * message MSG_EXISTE_1210.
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

public class RegraExiste1210 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Stays empty because REGRA_EXISTE_1210 is run with no bound values.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {

			IIteradorRegistro registrosPai = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_EXISTE_1210.toString(), parametros);

			// Each returned record adds exactly one inconsistency, so an empty result gives an
			// empty list.
			for(Registro registroPai : registrosPai){
				inconsistencias.add(getInconsistencia(registroPai));
			}
			registrosPai.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is only printed; the caller gets whatever errors were added
			// before it, possibly none.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_EXISTE_1210.name();
		// Index 0 picks the record's first field as the place to report the error, whatever that
		// field is.
		Campo campo = registro.getCampo(0);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// No extra fields go into the message, so an empty array is returned.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}
