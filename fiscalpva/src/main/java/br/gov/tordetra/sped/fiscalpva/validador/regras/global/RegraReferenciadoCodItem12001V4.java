/*
 * Keeps the parent's list of referencing fields and its union-building loop, but checks the item
 * codes through a temporary table instead of a single query. The steps run in this order: the
 * union text is rendered, APAGA runs, CRIA runs, POPULA fills the table from REFERENCIANTES, and
 * the query named by getQueryPerformance is read with NOME_TABELA_TEMPORARIA set to tempRef. APAGA
 * then runs again. Each returned record becomes one inconsistency.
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

public class RegraReferenciadoCodItem12001V4 extends
		RegraReferenciadoCodItem12001V1 {

	/**
	 * Same contract as the parent: it returns one inconsistency per record yielded by the final
	 * query, or an empty list.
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

			// getReferencias is dispatched dynamically, so subclasses that prepend entries change
			// the union built here without overriding this method.
			ParametroCampoValor[] referencias = getReferencias();

			parametro1.setId("REG");
			parametro1.setValor(referencias[0].getId());
			parametro2.setId("CAMPO");
			parametro2.setValor(referencias[0].getValor());

			String referenciante = registroDAO.getSql(
					EnumQueries.REGRA_REFERENCIADO_COD_ITEM_REFERENCIANTE
							.toString(), parametros);

			// Same fold as in the parent class: n entries give n-1 nested A_UNION_B renders over
			// the two reused parameter objects.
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

			// APAGA runs before CRIA, and both run with a null parameter list. The same APAGA
			// query is repeated once the results have been read.
			registroDAO.executarPesquisa(
					EnumQueries.APAGA_TABELA_TEMPORARIA_REGRA_REFERENCIADO_COD_ITEM
							.toString(), null);
			
			registroDAO.executarPesquisa(
					EnumQueries.CRIA_TABELA_TEMPORARIA_REGRA_REFERENCIADO_COD_ITEM
							.toString(), null);			

			// The population query gets its own list, so the reused two-object list stays free for
			// the later query.
			parametrosPopulacaoTemporaria.add(new ParametroCampoValor(
					"REFERENCIANTES", referenciante));

			registroDAO
					.executarPesquisa(
							metadadosRegistro,
							EnumQueries.POPULA_TABELA_TEMPORARIA_COD_ITEM_REGRA_REFERENCIADO_COD_ITEM
									.toString(),
							parametrosPopulacaoTemporaria);

			// The final query gets the table name as a parameter instead of the union text, which
			// has already been consumed by the population step.
			parametros = new ArrayList<ParametroCampoValor>();
			parametros.add(new ParametroCampoValor("NOME_TABELA_TEMPORARIA",
					"tempRef"));

			// The query is chosen through getQueryPerformance so that a subclass can swap only
			// this step.
			IIteradorRegistro registrosNaoReferenciados = registroDAO
					.executarPesquisa(metadadosRegistro,
							getQueryPerformance(), parametros);

			for (Registro registro : registrosNaoReferenciados) {

				inconsistencias.add(getInconsistencia(registro));
			}

			registrosNaoReferenciados.fechar();

			// This second APAGA runs only when every earlier step succeeded, because any
			// persistence failure before it jumps straight to the catch.
			registroDAO
					.executarPesquisa(
							EnumQueries.APAGA_TABELA_TEMPORARIA_REGRA_REFERENCIADO_COD_ITEM
									.toString(), null);

		} catch (ExcecaoAcessoPersistencia e) {
			throw new RuntimeException(e);
		}

		return inconsistencias;
	}

	/**
	 * Hook that returns the query constant used to read the unreferenced records. Subclasses may
	 * override it to change that query alone.
	 */
	protected String getQueryPerformance() {
		return EnumQueries.REGRA_REFERENCIADO_COD_ITEM_12001_V4_PERFORMANCE
				.toString();
	}

}
