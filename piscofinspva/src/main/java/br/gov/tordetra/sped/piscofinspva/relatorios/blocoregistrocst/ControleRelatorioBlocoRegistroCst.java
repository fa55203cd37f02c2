/*
 * Builds the report of operations consolidated by block, register and CST. The constructor
 * prepares the header and footer parameters and registers the sub-report template. gerarRelatorio
 * then loads the rows and passes them to a Relatorio, wrapped in a JasperReports data source,
 * together with the main template and those parameters. To load the rows, the code builds one SQL
 * fragment per register code, joins the fragments with UNION and runs them inside a named query.
 * Each result row is mapped to a RelatorioBlocoRegistroCst.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.blocoregistrocst;

import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.StringJoiner;

public class ControleRelatorioBlocoRegistroCst {

	private IPersistencia persistencia;
	private ParametrosRelatorio parametrosRelatorio;

	public ControleRelatorioBlocoRegistroCst(IPersistencia persistencia, ParametroCabecalhoRodape parametroCabecalhoRodape) {
		this.persistencia = persistencia;

		parametrosRelatorio = new ParametrosRelatorio(parametroCabecalhoRodape) ;
		
		// The parameter name subReport must match the one the main template uses; the sub-report
		// reads its rows from the data source, which returns itself for the dataSourceSubReport
		// field and restarts at the first row.
		parametrosRelatorio.adicionarSubRelatorio("subReport", EnumRelatorios.RELATORIO_BLOCO_REGISTRO_CST.getRelatorio());
	}

	public IRelatorio gerarRelatorio() {
		return new Relatorio(new DataSourceRelatorioBlocoRegistroCst(gerarDadosRelatorio()), EnumRelatorios.TEMPLATE_BLOCO_I.getRelatorio(), parametrosRelatorio);
	}

	/**
	 * On a persistence error the error is printed and passed to the exception handler, and the
	 * rows read so far are returned, possibly none, instead of an exception.
	 */
	private ArrayList<RelatorioBlocoRegistroCst> gerarDadosRelatorio() {
		ArrayList<RelatorioBlocoRegistroCst> dadosRelatorio = new ArrayList<RelatorioBlocoRegistroCst>();

		try {

			// Mapeamento dos parâmetros padrão
			HashMap<String, List<String>> mapa = new HashMap<>();
			// Each key names a SQL pattern, and each code in its list becomes one fragment of that
			// pattern filtered by REG; the five lists give 3+5+5+6+6 = 25 fragments.
			mapa.put("PADRAOCST1", Arrays.asList("A170", "C396", "C870"));
			mapa.put("PADRAOCST2", Arrays.asList("C181", "C191", "C381", "C481", "C491"));
			mapa.put("PADRAOCST3", Arrays.asList("C185", "C195", "C385", "C485", "C495"));
			mapa.put("PADRAOCST4", Arrays.asList("C501", "C601", "D101", "D201", "D501", "D601"));
			mapa.put("PADRAOCST5", Arrays.asList("C505", "C605", "D105", "D205", "D505", "D605"));

			StringJoiner sj = new StringJoiner(" UNION ");

			// Monta a consulta de cada padrão e registro, unidas por UNION
			for(String padrao: mapa.keySet()) {
				for (String r: mapa.get(padrao)) {
					sj.add(persistencia.getRegistroDAO().getSql(
						padrao,
						Arrays.asList(
							new ParametroCampoValor("REG", r)
						)));
				}
			}

			// The joined fragments are passed as COMPLEMENTO_PADROES into the
			// RELATORIO_BLOCO_REGISTRO_CST query, so every column read below (BLOCO, REG, CST,
			// ALIQ_PIS and the rest) must exist in its result.
			IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(
								EnumQueries.RELATORIO_BLOCO_REGISTRO_CST.name(),
								Arrays.asList(
									new ParametroCampoValor("COMPLEMENTO_PADROES", sj.toString())
								));

			for (Registro r : registros) {
				RelatorioBlocoRegistroCst item = new RelatorioBlocoRegistroCst();
				item.setBloco(r.getCampo("BLOCO").getValor());
				item.setRegistro(r.getCampo("REG").getValor());
				item.setCst(r.getCampo("CST").getValor());
				// Numeric columns are read with getBigDecimal(2) and stored as BigDecimal; the
				// block, register and CST columns are kept as text.
				item.setAliqPis(r.getCampo("ALIQ_PIS").getBigDecimal(2));
				item.setAliqCofins(r.getCampo("ALIQ_COFINS").getBigDecimal(2));
				item.setVlItem(r.getCampo("VL_ITEM").getBigDecimal(2));
				item.setBcPis(r.getCampo("BC_PIS").getBigDecimal(2));
				item.setBcCofins(r.getCampo("BC_COFINS").getBigDecimal(2));

				dadosRelatorio.add(item);
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
			TratadorExcecao.getSingleton().tratarExcecao(e); 
		}
		return dadosRelatorio;
	}

}
