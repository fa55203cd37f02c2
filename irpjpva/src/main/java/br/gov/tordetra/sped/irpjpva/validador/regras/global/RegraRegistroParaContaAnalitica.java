/*
 * Reports an error on the REG field of each record returned by the analytic-account query, run
 * once all registers are read. validarRegistro binds the current metadata id to REG and executes
 * the query via the inherited persistence's DAO. Every result is converted with getInconsistencia,
 * so each returned record yields exactly one error and an empty result yields an empty list.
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

/**
 * Gera erro no campo REG para cada registro retornado pela consulta de
 * registro para conta analítica.
 */
public class RegraRegistroParaContaAnalitica extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public RegraRegistroParaContaAnalitica() {

	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// REG carries the id of the metadata under validation into the query.
			parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_REGISTRO_PARA_CONTA_ANALITICA.toString(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is printed and not rethrown. The caller gets the list as it
			// stood, which is empty when the query itself fails.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGISTRO_PARA_CONTA_ANALITICA.name();
		// The error is attached to the returned record's own REG field.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, registro.getCampo("REG"), null);
	}

	/**
	 * Returns null, so this rule supplies no extra field names.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
