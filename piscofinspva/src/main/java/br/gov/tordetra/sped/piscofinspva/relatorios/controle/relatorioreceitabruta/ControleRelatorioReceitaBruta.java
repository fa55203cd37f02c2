package br.gov.tordetra.sped.piscofinspva.relatorios.controle.relatorioreceitabruta;

import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatoriosTitulosExibido;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.piscofinspva.relatorios.visualizarreceitabruta.entidade.ReceitaBrutaConsolidado;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

public class ControleRelatorioReceitaBruta extends ControleGerarRelatorioAbstrato {

	/**
	 * Must already be open when the query methods run, because each one asks it for the registry
	 * DAO.
	 */
	protected IPersistencia persistenciaEscrituracao;

	/**
	 * Shared with the caller; criarRelatorio overwrites its title on every call.
	 */
	private ParametroCabecalhoRodape parametroCabecalhoRodape;


	public ControleRelatorioReceitaBruta(IPersistencia persistenciaEscrituracao, ParametroCabecalhoRodape cabecalhoRodape) {
		super();
		this.persistenciaEscrituracao = persistenciaEscrituracao;
		this.parametroCabecalhoRodape = cabecalhoRodape;
	}

	/**
	 * Runs the named query with an empty parameter list; buscarAtividades below does the same with
	 * its own query name.
	 */
	public IIteradorRegistro buscarEstabelecimentos(Escrituracao arquivo) throws ExcecaoAcessoPersistencia {

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		return persistenciaEscrituracao.getRegistroDAO().executarPesquisa(arquivo.getDescritor().getMetadadosRegistro("0140"), EnumQueries.buscarEstabelecimentos.name(), parametros);
	}

	public IIteradorRegistro buscarAtividades(Escrituracao arquivo) throws ExcecaoAcessoPersistencia {

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		return persistenciaEscrituracao.getRegistroDAO().executarPesquisa(arquivo.getDescritor().getMetadadosRegistro("0140"), EnumQueries.buscarAtividades.name(), parametros);
	}

	/**
	 * Binds the value as ATIVIDADE. criarRelatorio calls this in porEstabelecimento mode, where
	 * each list key is an activity code and each returned row is an establishment.
	 */
	public IIteradorRegistro buscarReceitaBrutaConsolidadoEstabelecimento(String atividade, Escrituracao arquivo) throws ExcecaoAcessoPersistencia {

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		parametros.add(new ParametroCampoValor("ATIVIDADE", atividade));

		return persistenciaEscrituracao.getRegistroDAO().executarPesquisa(arquivo.getDescritor().getMetadadosRegistro("0140"), EnumQueries.buscarReceitaBrutaConsolidadoEstabelecimento.name(), parametros);
	}

	/**
	 * Binds the value as ESTABELECIMENTO. criarRelatorio calls this for any mode other than
	 * porEstabelecimento and passes only the first 14 characters of the key.
	 */
	public IIteradorRegistro buscarReceitaBrutaConsolidadoAtividade(String estabelecimento, Escrituracao arquivo) throws ExcecaoAcessoPersistencia {

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		parametros.add(new ParametroCampoValor("ESTABELECIMENTO", estabelecimento));

		return persistenciaEscrituracao.getRegistroDAO().executarPesquisa(arquivo.getDescritor().getMetadadosRegistro("0140"), EnumQueries.buscarReceitaBrutaConsolidadoAtividade.name(), parametros);
	}

	/**
	 * Any tipoDeRelatorio value other than porEstabelecimento is handled as grouping by
	 * establishment. In that mode each key must be at least 14 characters long, or substring
	 * throws StringIndexOutOfBoundsException. Each group is laid out as a header row, its detail
	 * rows and then a TOTAL row.
	 */
	public JRVizualizador criarRelatorio(List<String> estabelecimentosOuAtividades, Escrituracao escriturcao, String tipoDeRelatorio) throws FileNotFoundException, JRException, ExcecaoAcessoPersistencia {

		JasperReport jasperReport;
		JasperReport templateI;

		List<ReceitaBrutaConsolidado> listaRBC = new ArrayList<ReceitaBrutaConsolidado>();

		boolean temDados = false;

		// The totals are reset for each key, so every TOTAL row covers only its own group.
		for (String estabOuAtiv : estabelecimentosOuAtividades) {

			BigDecimal totValorRB = BigDecimal.ZERO;
			BigDecimal totValorExclusoes = BigDecimal.ZERO;
			BigDecimal totValorBC = BigDecimal.ZERO;
			BigDecimal totValorContribuicao = BigDecimal.ZERO;


			// Example: the key 12345678000195 - Matriz is queried with ESTABELECIMENTO =
			// 12345678000195.
			IIteradorRegistro registrosEstabelecimentos = (tipoDeRelatorio.equals("porEstabelecimento") ? buscarReceitaBrutaConsolidadoEstabelecimento(estabOuAtiv, escriturcao) : buscarReceitaBrutaConsolidadoAtividade(estabOuAtiv.substring(0, 14), escriturcao));

			try {

				ReceitaBrutaConsolidado rbc = new ReceitaBrutaConsolidado();

				// Stays true until the first record arrives, so a key whose query returns nothing
				// adds no rows at all.
				boolean adicionaCabecalho = true;
				int posicTotReceitas = 0 ;

				for (Registro registro : registrosEstabelecimentos) {

					if (adicionaCabecalho) {
						adicionaCabecalho = false;
						rbc = new ReceitaBrutaConsolidado();
						// Marks the group header: the label is either the activity key as given or
						// the formatted CNPJ followed by the rest of the key, and valorRB is set
						// to an asterisk. The other amounts are left unset.
						rbc.setAtividadeOuEstabelecimento(tipoDeRelatorio.equals("porEstabelecimento") ? estabOuAtiv : Formatador.getCNPJFormatado(estabOuAtiv.substring(0, 14))+estabOuAtiv.substring(14));
						rbc.setValorRB("*");
						listaRBC.add(rbc);
					}


					// Set only when at least one record exists; if no key returned rows, the data
					// source receives null and the report has no rows.
					temDados = true;
					rbc = new ReceitaBrutaConsolidado();

					// In porEstabelecimento mode the row value is a CNPJ and is formatted as one;
					// otherwise it is the activity code as stored.
					String aux = tipoDeRelatorio.equals("porEstabelecimento") ? Formatador.getCNPJFormatado(registro.getCampo("atividadeOuEstabelecimento").toString()): registro.getCampo("atividadeOuEstabelecimento").toString();

					rbc.setAtividadeOuEstabelecimento((registro.getCampo("atividadeOuEstabelecimento").toString() == null) ? " "	: aux);

					rbc.setValorRB(formataValor(registro.getCampo("valorRB").getBigDecimal(2).toString()));
					rbc.setValorExclusoes(formataValor(registro.getCampo("valorExclusoes").getBigDecimal(2).toString()));
					rbc.setValorBC(formataValor(registro.getCampo("valorBC").getBigDecimal(2).toString()));
					// The rate goes through the same two-decimal formatting, so 1.65 becomes
					// 1,65%.
					rbc.setAliquota(formataValor(registro.getCampo("aliquota").getBigDecimal(2).toString()).concat("%"));
					rbc.setValorContribuicao(formataValor(registro.getCampo("valorContribuicao").getBigDecimal(2).toString()));

					listaRBC.add(rbc);

					// Holds the list size after the last detail row. Nothing else is added before
					// the insertion below, so the TOTAL row lands directly after this group's
					// details.
					posicTotReceitas = listaRBC.size();
					// Sums use the same scale-2 values that were formatted for the rows, so the
					// TOTAL row matches the sum of the displayed figures.
					totValorRB  = totValorRB.add(registro.getCampo("valorRB").getBigDecimal(2));
					totValorExclusoes = totValorExclusoes.add(registro.getCampo("valorExclusoes").getBigDecimal(2));
					totValorBC =  totValorBC.add(registro.getCampo("valorBC").getBigDecimal(2));
					totValorContribuicao = totValorContribuicao.add(registro.getCampo("valorContribuicao").getBigDecimal(2));
				}


				// Totaliza somente o grupo que teve registros
				if (!adicionaCabecalho) {
					rbc = new ReceitaBrutaConsolidado();
					rbc.setAtividadeOuEstabelecimento( "TOTAL"  );
					rbc.setValorRB(formataValor(totValorRB.toString()));
					rbc.setValorExclusoes(formataValor(totValorExclusoes.toString()));
					rbc.setValorBC(formataValor(totValorBC.toString()));
					rbc.setAliquota(" ");
					rbc.setValorContribuicao(formataValor(totValorContribuicao.toString()));
					listaRBC.add(posicTotReceitas, rbc);
				}
			} finally {
				if (registrosEstabelecimentos != null) {
					// Runs even when a query or conversion fails, so each iterator is closed
					// before the next key is processed or the exception leaves.
					registrosEstabelecimentos.fechar();
				}
			}
		}

		ParametrosRelatorio parametros;

		// The same test that chose the query now chooses the title and the column and group
		// captions, so the captions follow the query used.
		if (tipoDeRelatorio.equals("porEstabelecimento")){
			this.parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibido.CONTRIBUICAO_RECEITA_BRUTA_ESTABELECIMENTO);
			parametros = getParametrosRelatorio(this.parametroCabecalhoRodape);
			parametros.adicionarParametro("coluna1","Estabelecimento");
			parametros.adicionarParametro("agrupamento","Código de Atividade:");

		} else {
			this.parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibido.CONTRIBUICAO_RECEITA_BRUTA_ATIVIDADES);
			parametros = getParametrosRelatorio(this.parametroCabecalhoRodape);
			parametros.adicionarParametro("coluna1","Código de Atividade - Tabela 5.1.1");
			parametros.adicionarParametro("agrupamento","CNPJ do Estabelecimento:");
		}

		DataSourceRegistrosContribuicaoReceitaBruta dsListaRBC;

		if (temDados){
			dsListaRBC = new DataSourceRegistrosContribuicaoReceitaBruta(listaRBC);
		} else {
			dsListaRBC = new DataSourceRegistrosContribuicaoReceitaBruta(null);
		}

		jasperReport = EnumRelatorios.RELATORIO_RECEITA_BRUTA.getRelatorio();
		templateI = EnumRelatorios.TEMPLATE_BLOCO_I.getRelatorio();

		parametros.adicionarSubRelatorio("subReport", jasperReport);

		Relatorio rel = new Relatorio(dsListaRBC, templateI, parametros);
		// Fills every page at once, so the returned viewer holds the complete JasperPrint.
		JasperPrint jasperPrint = rel.getTodasAsPaginasComProgresso();

		JRVizualizador viewRelatorioDemonstrativo = new JRVizualizador(jasperPrint);

		return viewRelatorioDemonstrativo;

	}

	/**
	 * Formats a decimal string with pt-BR symbols and two fixed decimals, for example 1234567.5
	 * becomes 1.234.567,50. Null or empty input returns an empty string. A string that BigDecimal
	 * cannot parse throws NumberFormatException, which is caught as an IllegalArgumentException,
	 * so the original text is returned unchanged.
	 */
	private static String formataValor(String moedaEntrada) {

		int decimal = 2;
		DecimalFormatSymbols decimalFormat = new DecimalFormatSymbols(new Locale("pt", "BR"));
		DecimalFormat df = new DecimalFormat();
		df.setDecimalFormatSymbols(decimalFormat);

		String strD = "";

		// CRIA O PADRAO COM A QUANTIDADE DE DECIMAIS BUSCADAS
		for (int i = 0; i < decimal; i++) {
			// For decimal = 2 the first pass adds a comma and a zero, and the second adds a 0
			// char, which gives ,00.
			strD += ((i == 0) ? "," + 0 : '0');
		}

		// RETORNA UMA STRING VAZIA NO CASO DE O PARAMETRO estar VAZIO
		try {
			if ((moedaEntrada == null) || (moedaEntrada.length() <= 0)) {
				return "";
			} else {
				// The pattern is applied as a localized pattern, so the dot means thousands
				// grouping and the comma means decimal separator under the pt-BR symbols.
				df.applyLocalizedPattern("###.###.##0" + strD);
				BigDecimal num = new BigDecimal(moedaEntrada);
				return df.format(num);
			}
		} catch (IllegalArgumentException | NullPointerException e) {
			e.printStackTrace();
		}
		return moedaEntrada;
	}

}
