/*
 * Repeats the temporary-table validation of the V4 rule over the reference list inherited from the
 * 15001 rule. The only difference is the final query constant,
 * REGRA_REFERENCIADO_COD_ITEM_16001_V1_PERFORMANCE. The union text is folded from 49 entries, the
 * temporary table is removed, created and filled, and then the query is read with
 * NOME_TABELA_TEMPORARIA set to tempRef. The table is removed again afterwards.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

public class RegraReferenciadoCodItem16001V1 extends RegraReferenciadoCodItem15001V1 {

	/**
	 * Overrides validarRegistro instead of getQueryPerformance, so overriding getQueryPerformance
	 * in a subclass of this class would have no effect here.
	 */
	@Override
	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		List<ParametroCampoValor> parametrosPopulacaoTemporaria = new ArrayList<ParametroCampoValor>();
		ParametroCampoValor parametro1 = new ParametroCampoValor();
		ParametroCampoValor parametro2 = new ParametroCampoValor();
		parametros.add(parametro1);
		parametros.add(parametro2);

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {

			ParametroCampoValor[] referencias = getReferencias();

			parametro1.setId("REG");
			parametro1.setValor(referencias[0].getId());
			parametro2.setId("CAMPO");
			parametro2.setValor(referencias[0].getValor());

			String referenciante = registroDAO.getSql(
					EnumQueries.REGRA_REFERENCIADO_COD_ITEM_REFERENCIANTE
							.toString(), parametros);

			// With 49 entries this makes 48 nested A_UNION_B renders, each one wrapping the
			// previous result.
			for (int i = 1; i < referencias.length; i++) {

				parametro1.setId("REG");
				parametro1.setValor(referencias[i].getId());
				parametro2.setId("CAMPO");
				parametro2.setValor(referencias[i].getValor());

				String unionParteB = registroDAO.getSql(
						EnumQueries.REGRA_REFERENCIADO_COD_ITEM_REFERENCIANTE
								.toString(), parametros);

				parametro1.setId("A");
				parametro1.setValor(referenciante);
				parametro2.setId("B");
				parametro2.setValor(unionParteB);

				referenciante = registroDAO.getSql(
						EnumQueries.A_UNION_B.toString(), parametros);

			}

			// The table removal runs before the creation so that creation starts from an absent
			// table, and removal runs once more after the read.
			registroDAO.executarPesquisa(
					EnumQueries.APAGA_TABELA_TEMPORARIA_REGRA_REFERENCIADO_COD_ITEM
							.toString(), null);

			registroDAO.executarPesquisa(
					EnumQueries.CRIA_TABELA_TEMPORARIA_REGRA_REFERENCIADO_COD_ITEM
							.toString(), null);

			parametrosPopulacaoTemporaria.add(new ParametroCampoValor(
					"REFERENCIANTES", referenciante));

			registroDAO
					.executarPesquisa(
							metadadosRegistro,
							EnumQueries.POPULA_TABELA_TEMPORARIA_COD_ITEM_REGRA_REFERENCIADO_COD_ITEM
									.toString(),
							parametrosPopulacaoTemporaria);

			parametros = new ArrayList<ParametroCampoValor>();
			parametros.add(new ParametroCampoValor("NOME_TABELA_TEMPORARIA",
					"tempRef"));

			// The constant is named directly here, bypassing the inherited getQueryPerformance
			// hook.
			IIteradorRegistro registrosNaoReferenciados = registroDAO
					.executarPesquisa(
							metadadosRegistro,
							EnumQueries.REGRA_REFERENCIADO_COD_ITEM_16001_V1_PERFORMANCE
									.toString(), parametros);

			for (Registro registro : registrosNaoReferenciados) {

				inconsistencias.add(getInconsistencia(registro));
			}

			registrosNaoReferenciados.fechar();

			registroDAO
					.executarPesquisa(
							EnumQueries.APAGA_TABELA_TEMPORARIA_REGRA_REFERENCIADO_COD_ITEM
									.toString(), null);

		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures surface as unchecked exceptions. In that case the trailing
			// table removal and the iterator close are skipped.
			throw new RuntimeException(e);
		}

		return inconsistencias;
	}
}
