/*
 * Reports a mandatory-register error for each record matched by the K156/K356 mandatory-register
 * query, after every register has been read. validarRegistro binds the parent register id and the
 * current register id as query parameters. It runs the query through the register DAO of the
 * inherited persistencia field and maps each returned record through getInconsistencia.
 * persistencia must be set before validarRegistro runs.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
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

public class RegraRegistroObrigatorioK156K356 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public RegraRegistroObrigatorioK156K356() {
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// The metadata must have a parent. If getMetadadosRegistroPai() returns null, getId
			// throws NullPointerException, which the catch below does not handle. For metadata
			// with id A under parent B, K_55 receives B and K_56 receives A.
			parametros.add(new ParametroCampoValor("K_55", metadadosRegistro.getMetadadosRegistroPai().getId()));
			parametros.add(new ParametroCampoValor("K_56", metadadosRegistro.getId()));
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_REGISTRO_OBRIGATORIO_K156K356.toString(), parametros);

			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// If the query throws ExcecaoAcessoPersistencia, the trace is printed and not
			// rethrown, and the caller receives an empty list.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGISTRO_OBRIGATORIO.name();
		// The third argument comes from the returned record's own metadata, not from the metadata
		// passed to validarRegistro.
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, registro.getMetadadosRegistro().getId());
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
