/*
 * Reports an error, not a warning, for every row the REGRA_VALIDA_MES_I157 query returns. Each
 * error points at the row's REG field with no message argument. The search runs unconditionally
 * and without building auxiliary tables, and persistence failures are logged rather than thrown.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class RegraValidaMesI157 extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		try {

			// The parameter list is empty. Everything that selects the offending rows lives in the
			// named query.
			IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(
														metadadosRegistro,
														EnumQueries.REGRA_VALIDA_MES_I157.toString(),
														parametros);

			for (Registro registro : registros) {
				// Each returned row becomes one error. No filtering happens here, so a row that
				// appears twice in the result produces two errors.
				inconsistencias.add(
						FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDA_MES_I157.name(),
															  registro,
															  registro.getCampo("REG"),
															  null));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage() ,e);
		}

		return inconsistencias;
	}

	/**
	 * Returns null, so the message lists no extra fields.
	 */
	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
