/*
 * Once reading is complete, runs a stored query on the given record type and records one error per
 * returned row. Each error is placed on the row's COD_INS_SUBST field with
 * MSG_SOMENTE_INFORMAR_COD_INS_SUBST. The parameter list is empty, and the iterator is closed
 * after the loop. A persistence failure is printed and ends the scan, returning the errors already
 * gathered.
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

public class RegraSomenteInformarCodInsSubst extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// The query is identified by the enum constant's text and bound to metadadosRegistro,
			// not to its parent.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_SOMENTE_INFORMAR_COD_INS_SUBST.toString(),
					parametros);

			for (Registro registro : registrosSemReferencia) {
				Inconsistencia erro = getInconsistencia(registro);
				inconsistencias.add(erro);
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Nothing is rethrown, so on failure the caller cannot tell an empty result from a
			// failed query.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_SOMENTE_INFORMAR_COD_INS_SUBST.name();
		Campo campo = registro.getCampo("COD_INS_SUBST");
		// Passes an empty string as the message argument where the C850 rules pass the first
		// field's value.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, "");
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Always returns a new zero-length array, never null.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}
