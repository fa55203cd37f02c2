/*
 * Reports functional-currency mismatches on the final balance. When the bookkeeping uses a
 * functional currency, it builds the auxiliary MF balance tables, runs the
 * REGRA_VALIDA_BALANCO_SALDO_FIN_MF query and turns each returned record into exactly one
 * inconsistency. For each record, the inherited testarErroAviso, given the record id as text,
 * chooses whether getInconsistenciaAviso or getInconsistenciaErro builds it. Both report on
 * VL_CTA_FIN with the same computed value, SAL_FIN minus LCTO. Without a functional currency the
 * method returns an empty list.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.contabilpva.validador.util.UtilValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class RegraValidaBalancoSaldoFinMf9001V1 extends RegraValidaSaldoAbstrata {
	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			// The whole rule is skipped unless isMoedaFuncional is true, so bookkeeping without a
			// functional currency gets no inconsistencies from here.
			if (UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor)) {
				// The auxiliary MF balance tables are created on the same DAO before the search is
				// issued.
				UtilValidador.criarTabelasAuxiliaresSaldosMF(registroDAO);
				// The number of records is capped by the configured maximum number of errors, not
				// the warning maximum that the initial-balance rules use. The parametros list is
				// empty, so the named query receives no field values, and try-with-resources
				// closes the iterator.
				try (IIteradorRegistro registros = registroDAO
						.executarPesquisa(
								metadadosRegistro,
								EnumQueries.REGRA_VALIDA_BALANCO_SALDO_FIN_MF
										.toString(),
								ConfiguracoesAplicacao
										.getSingleton()
										.getNumeroMaximoDeErros(), parametros)) {
					for (Registro registro : registros) {

						// The record id is passed as a decimal string. A true answer reports the
						// record as a warning, and false reports it as an error.
						if (testarErroAviso(
								Long.toString(registro.getId().longValue()),
								metadadosRegistro)) {
							inconsistencias.add(getInconsistenciaAviso(registro));
						} else {
							inconsistencias.add(getInconsistenciaErro(registro));
						}
					}
				}
			}
		} catch (ExcecaoAcessoPersistencia | IOException e) {
			// A persistence or I/O failure is handed to the global handler, and the
			// inconsistencies collected before it are still returned, so the list can be partial.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		return inconsistencias;
	}

	/**
	 * Builds the error form for VL_CTA_FIN, whose shown value is SAL_FIN minus LCTO at two
	 * decimals.
	 */
	private Inconsistencia getInconsistenciaErro(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_BALANCO_SALDO_FIN_MF
				.name();
		Campo campo = registro.getCampo("VL_CTA_FIN");
		BigDecimal saldo = registro.getCampo("SAL_FIN").getBigDecimal(2);
		BigDecimal lcto = registro.getCampo("LCTO").getBigDecimal(2);

		// For example, SAL_FIN 500.00 and LCTO 120.30 give "379,70", and 10.00 minus 25.00 gives
		// "-15,00". toPlainString avoids exponent notation, and the dot is swapped for a decimal
		// comma.
		String valorCalculado = saldo.subtract(lcto)
				.setScale(2, RoundingMode.HALF_UP).toPlainString().replace('.', ',');
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, valorCalculado);
	}

	/**
	 * Uses the same message id, field and calculation as getInconsistenciaErro; only the severity
	 * differs, since the result is created through getAdvertencia.
	 */
	private Inconsistencia getInconsistenciaAviso(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_BALANCO_SALDO_FIN_MF
				.name();
		Campo campo = registro.getCampo("VL_CTA_FIN");
		BigDecimal saldo = registro.getCampo("SAL_FIN").getBigDecimal(2);
		BigDecimal lcto = registro.getCampo("LCTO").getBigDecimal(2);

		String valorCalculado = saldo.subtract(lcto)
				.setScale(2, RoundingMode.HALF_UP).toPlainString().replace('.', ',');
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg,
				registro, campo, valorCalculado);
	}

}
