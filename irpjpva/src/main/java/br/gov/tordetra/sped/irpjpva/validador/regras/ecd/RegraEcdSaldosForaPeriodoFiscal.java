/*
 * Runs the fiscal-period balance query against the 0000 metadata. For each returned row it reports
 * an ERRO inconsistency keyed by the id of the first record of the caller's metadata. It then
 * deletes every E155, E355 and E030 record. The caller's metadadosRegistro is used only for that
 * first-record lookup.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.ecd;

import br.gov.tordetra.sped.irpjpva.dominio.entidade.InconsistenciaEcd;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegraEcdSaldosForaPeriodoFiscal extends RegraValidacaoEcd {

	@Override
	public List<InconsistenciaEcd> validarRegistro(MetadadosRegistro metadadosRegistro, List<ParametroCampoValor> parametros)
			throws ExcecaoAcessoPersistencia {

		List<InconsistenciaEcd> inconsistencias = new ArrayList<InconsistenciaEcd>();

		IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(
				descritor.getMetadadosRegistro("0000"), EnumQueries.REGRA_ECD_SALDOS_FORA_PERIODO_FISCAL.name(), parametros);
		for (Registro registro : registros) {

			// With an empty filter list, the first record of the caller's metadata is selected
			// with no conditions, and its id keys the inconsistency.
			Registro primeiroC040 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro,
					Arrays.asList(new FiltroCampoValorComparador[] {}));
			Long idC040 = primeiroC040.getId();

			InconsistenciaEcd inconsistencia = new InconsistenciaEcd(idC040, getInconsistencia(
					MensagensValidador.MSG_ECD_SALDOS_FORA_PERIODO_FISCAL, registro));

			// The type is forced to ERRO rather than left as the factory sets it.
			inconsistencia.setTipo(EnumTipoInconsistencia.ERRO);

			inconsistencias.add(inconsistencia);

			// removerTodos is not filtered by the row, so whole record types are deleted. E155 and
			// E355 are deleted before E030.
			persistencia.getRegistroDAO().removerTodos(descritor.getMetadadosRegistro("E155"));
			persistencia.getRegistroDAO().removerTodos(descritor.getMetadadosRegistro("E355"));
			persistencia.getRegistroDAO().removerTodos(descritor.getMetadadosRegistro("E030"));
		}
		registros.fechar();

		return inconsistencias;
	}

}
