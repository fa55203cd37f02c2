/*
 * Checks that every month covered by registro 0000 has at least one periodic balance. It does so
 * by running a counting query once for each month from the month of DT_INI to the month of DT_FIN.
 * The check is skipped when the session has no I010 record or when no I150 exists. Missing months
 * are reported as errors under the session's I010 with child I155 and the month number as the
 * message parameter.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

public class RegraContinuidadeSaldosPeriodicos extends RegraGlobal {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// The I010 from the session is the parent for every error. Without it there is nothing to
		// attach errors to, so an empty list is returned.
		Registro registroI010  = (Registro) sessao.getObjetoNaSessao("RegistroI010");
		if ( registroI010 == null ) {
			return inconsistencias;
		}
		// The line text of the session's I010 record is set to empty before the record is used as
		// the parent of the errors below.
		registroI010.setLinhaLida("");
		try {
			// With zero I150 records there are no periodic balances to test, so no month is
			// reported.
			long qtdI150 = persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("I150"));
			if ( qtdI150 == 0 ) {
				return inconsistencias;
			}
			// Read from the session with no null check, so a missing 0000 would fail on the lines
			// below.
			Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

			// Only the month number is taken, not the year. If DT_INI is in January and DT_FIN is
			// in March, months 1, 2 and 3 are each queried once. If the final month is smaller
			// than the initial one, the loop does not run.
			int mesInicial = UtilData.pegaMes( registro0000.getCampo("DT_INI").getValor() );
			int mesFinal   = UtilData.pegaMes( registro0000.getCampo("DT_FIN").getValor() );

			// Cada mes do periodo deve ter ao menos um saldo periodico
			for ( int mes = mesInicial ; mes <= mesFinal ; mes++ ) {
				List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
				parametros.add(new ParametroCampoValor("MES", String.valueOf(mes) ));
				IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
				// Starts at 0, so a query that returns no rows counts as a missing month.
				long qtd = 0;
				IIteradorRegistro registros =
					registroDAO.executarPesquisa(EnumQueries.REGRA_CONTINUIDADE_SALDOS_PERIODICOS.toString(), parametros);
				for(Registro registro : registros){
					// The first field of the row holds the count. If several rows came back, the
					// last one wins. A non-numeric value throws NumberFormatException, which the
					// catch below does not cover.
					qtd = Long.parseLong(registro.getCampo(0).getValor());
				}
				// A count of zero for, say, month 2 adds one error naming month 2.
				if ( qtd == 0 ) {
					inconsistencias.add(getInconsistencia(registroI010, mes));
				}

				// Closed after the check, before the next month's query is opened.
				registros.fechar();
			}
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;
	}

	/**
	 * Builds a parent-level error through getErroPai on the given record, naming I155 as the child
	 * registro and the month as the only message parameter.
	 */
	public Inconsistencia getInconsistencia(Registro registro, int mes) {
		String idMsg = MensagensValidador.MSG_CONTINUIDADE_SALDOS_PERIODICOS.name();
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, "I155",
				Arrays.asList(new String[]{String.valueOf(mes)}));
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}

}
