/*
 * Emits a warning, rather than an error, for each row returned by the stored
 * REGRA_MULTIPLAS_OCORRENCIAS_C100 query once all records have been read. validarRegistro runs the
 * query with an empty parameter list and hands each row to getInconsistencia. A persistence
 * failure is printed rather than rethrown, so the caller gets the warnings collected up to that
 * point. The method declares ExcecaoValidacao, but only ExcecaoAcessoPersistencia is caught.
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
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraMultiplasOcorrenciasC100 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// Each returned row produces exactly one warning, so duplicate rows from the query
			// would produce duplicate warnings.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_MULTIPLAS_OCORRENCIAS_C100.toString(), parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_MULTIPLAS_OCORRENCIAS_C100.name();
		registro.getCampo(0);
		// Both the field and the message argument are null, so the warning refers to the row as a
		// whole and not to any single field.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, null, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// The message gets no extra fields.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
}
