/*
 * Builds the transmission receipt report from a ReciboEMulta and the bookkeeping text file it
 * refers to. gerarRelatorioRecibo puts the receipt data into the ParametroCabecalhoRodape map as
 * named parameters. It scans the file's M100, M200, M500 and M600 records (plus P200 records when
 * the layout descriptor id is at least that of DESCRITOR_3001) into one assessment bean, then
 * calls criarRelatorio. The three instance fields carry state between these steps, so
 * gerarRelatorioRecibo must run before getParametrosRelatorio and the P200 filter, which read the
 * period bounds and the layout flag it sets.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.visualizarrecibotransmissao.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.transmissao.BeneficioFiscal;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.transmissao.Maed;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.transmissao.ReciboEMulta;
import br.gov.tordetra.sped.piscofinspva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.piscofinspva.relatorios.visualizarrecibotransmissao.datasources.DataSourceRecibo;
import br.gov.tordetra.sped.piscofinspva.relatorios.visualizarrecibotransmissao.entidades.DadosApuracao;
import br.gov.tordetra.sped.piscofinspva.relatorios.visualizarrecibotransmissao.entidades.DadosApuracaoCP;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.apache.commons.lang3.StringUtils;

/**
 * Gera Recibo de transmissão de acordo com os dados do recibo.
 * 
 */
public class ControleGerarRelatorioRecibo extends ControleGerarRelatorioAbstrato {

	public ControleGerarRelatorioRecibo() {
		super();
	}

	/**
	 * Start of the assessment period as a digit string with the slashes removed, filled from the
	 * header period; it stays empty when that period does not split into exactly two parts. It is
	 * the lower bound of the P200 date filter and the source of the month/year text in the fine
	 * section.
	 */
	private String dtIniApuracao = "";
	/**
	 * End of the assessment period, in the same digit form as the start; it is the upper bound of
	 * the P200 date filter.
	 */
	private String dtFinApuracao = "";
	/**
	 * Chooses between the layout with the contribuição previdenciária (CP) block and the older
	 * one. It is reassigned on every call to gerarRelatorioRecibo, so an instance reused for
	 * several receipts always follows the last receipt.
	 */
	private boolean exibeReciboComCP = false;

	/**
	 * Gera um relatório do recibo de transmissão, de acordo com os dados
	 * do recibo e do arquivo da escrituração
	 * 
	 * @param cabecalhoRodape
	 * 
	 * @param reciboEMulta Objeto Recibo de Escrituração / Emulta
	 * @param persistencia
	 * @return Objeto relatório do tipo IRelatorio
	 * @throws ExcecaoBanco
	 */
	public IRelatorio gerarRelatorioRecibo(ParametroCabecalhoRodape cabecalhoRodape, ReciboEMulta reciboEMulta,
			IPersistencia persistencia) throws ExcecaoBanco {

		// The receipt must carry its bookkeeping record because its SCP code is read further down;
		// without it the report is refused with ExcecaoBanco.
		Escrituracao escrituracao = reciboEMulta.getEscrituracao();
		if (escrituracao == null) {
			throw new ExcecaoBanco("EFD nao encontrada no recibo");
		}

		// Removes the slashes and splits on the lowercase letter a, which separates the two dates,
		// so two dd/mm/aaaa dates joined by " a " give two digit strings. trim removes the spaces
		// around the separator; any other number of parts leaves the fields as they were.
		String[] periodo = cabecalhoRodape.getPeriodo().replaceAll("/", "").split("a");
		if (periodo.length == 2) {
			dtIniApuracao = periodo[0].trim();
			dtFinApuracao = periodo[1].trim();
		}

		// Descriptor ids at or above DESCRITOR_3001's id select the CP layout; this flag decides
		// both which file parser runs here and which subreport getParametrosRelatorio registers.
		if (cabecalhoRodape.getDadosAssinatura().getDadosDaEscrituracaoNaAssinatura()
				.getIdXmlDescritorEscrituracao() >= EnumXmlDescritorEscrituracao.DESCRITOR_3001.getIdDescritor().intValue()) {
			exibeReciboComCP = true;
		} else {
			exibeReciboComCP = false;
		}

		// Typed as Object because it holds either DadosApuracao or DadosApuracaoCP, whichever
		// matches the subreport chosen by the same flag.
		Object dadosApuracao = null;
		if (exibeReciboComCP) {
			dadosApuracao = obterDadosApuracaoCP(cabecalhoRodape.getLocalizacaoArquivoEscrituracao());
		} else {
			dadosApuracao = obterDadosApuracao(cabecalhoRodape.getLocalizacaoArquivoEscrituracao());
		}

		cabecalhoRodape.put("versao", "Vers\u00e3o EFD-Contribui\u00e7\u00f5es:  " + cabecalhoRodape.getVersao());
		// Wraps the single assessment bean in a one-element collection, so the assessment
		// subreport has exactly one row.
		cabecalhoRodape.put("apuracao", new JRBeanCollectionDataSource(Collections.singleton(dadosApuracao)));
		// A data source with one empty record, so that the transmission-data subreport is printed
		// once even though it has no rows of its own.
		cabecalhoRodape.put("listVaziaDadosTransmissao", new JREmptyDataSource(1));
		cabecalhoRodape.put("cnpjRecibo", cabecalhoRodape.getCnpj());
		cabecalhoRodape.put("scp", escrituracao.getCod_scp());
		cabecalhoRodape.put("dataTransmissao", reciboEMulta.getDataHora());
		// An empty signer CPF becomes null rather than a bare "CPF: " label.
		String cpfRelatorio = cabecalhoRodape.getCpfAssinante().isEmpty() ? null
				: "CPF: " + cabecalhoRodape.getCpfAssinante();		
		cabecalhoRodape.put("cpfAssinante", cpfRelatorio);
		// The receipt number is shown with its check digit from Formatador.calculaDV appended
		// before formatting.
		cabecalhoRodape.put("numeroRecibo",
				Formatador.getHashFormatado(reciboEMulta.getNumeroRecibo() + Formatador.calculaDV(reciboEMulta.getNumeroRecibo())));
		cabecalhoRodape.put("assinaturaTransmissao",
				Formatador.getHashReceitaNetFormatado(reciboEMulta.getAssinaturaDigital()));

		// The fine block is filled only when the receipt has a MAED; temMAED is set afterwards in
		// every case, so the report can tell whether these keys exist.
		if (reciboEMulta.existeMaed()) {
			Maed maedFormatado = reciboEMulta.getMaed();
			cabecalhoRodape.put("nomeEmpresarial", maedFormatado.getNomeEmpresarial());
			// Takes characters 2 to 3 and 4 onward of the start date, so an eight-digit DDMMAAAA
			// string becomes MM/AAAA. This line depends on the period having been parsed into two
			// parts above.
			cabecalhoRodape.put("anoMesDtIni",
					dtIniApuracao.substring(2, 4) + "/" + dtIniApuracao.substring(4));
			cabecalhoRodape.put("dataFinalEntrega", maedFormatado.getDataFinalEntrega());
			cabecalhoRodape.put("dataRecepcao", Formatador.dateParaString(reciboEMulta.getDataHora()));
			// Leading zeros are removed from the delay count: "007" becomes "7", and "000" becomes
			// an empty string.
			cabecalhoRodape.put("diasAtraso", StringUtils.stripStart(maedFormatado.getDiasAtraso(), "0"));
			cabecalhoRodape.put("codigoMulta", maedFormatado.getCodigoMulta());
			cabecalhoRodape.put("valorMulta", maedFormatado.getValorMulta());
			cabecalhoRodape.put("valorUnitario", maedFormatado.getValorUnitario());
			// The fixed text is appended after the MAED's own calculation notes, on a new line.
			cabecalhoRodape.put("memoriaCalculo", maedFormatado.getMemoriaCalculo()
					+ "\nValor da Receita Bruta do per\u00edodo da escritura\u00e7\u00e3o (PA) obtido do registro 0900 da escritura\u00e7\u00e3o: Campo 14 (REC_TOTAL_PERIODO) - Campo 15 (REC_TOTAL_NRB_PERIODO)");
			cabecalhoRodape.put("fundamentacaoLegal", maedFormatado.getFundamentacaoLegal());
			cabecalhoRodape.put("nomeDelegado", maedFormatado.getNomeDelegado());
			cabecalhoRodape.put("cargoDelegado", maedFormatado.getCargoDelegado());
			cabecalhoRodape.put("matriculaDelegado", maedFormatado.getMatriculaDelegado());
			cabecalhoRodape.put("localDelegacia", maedFormatado.getLocalDelegacia());
			cabecalhoRodape.put("valorDARF", maedFormatado.getValorDARF());
			cabecalhoRodape.put("dataApuracao", maedFormatado.getDataApuracao());
			cabecalhoRodape.put("dataVencimento", maedFormatado.getDataVencimento());
			cabecalhoRodape.put("numeroNotificacao", maedFormatado.getNumeroNotificacao());
			cabecalhoRodape.put("brasao", ClassLoader.getSystemResourceAsStream("relatorios/imagens/brasao.jpg"));
			cabecalhoRodape.put("logoReceita", ClassLoader.getSystemResourceAsStream("relatorios/imagens/logo_receita.jpg"));
		}
		cabecalhoRodape.put("temMAED", reciboEMulta.existeMaed());

		// The benefit text always starts with MSG_IN_1252. At most one extra paragraph follows it,
		// separated by a blank line.
		String textoBeneficioFiscal = MensagensSistema.MSG_IN_1252.getMensagem();

		List<BeneficioFiscal> beneficios = reciboEMulta.getBeneficios();
		// When the receipt lists benefits, each one's toString goes on its own line inside
		// MSG_POSSUI_BENEFICIO. The 0120 complementary texts are read only when this list is null
		// or empty.
		if (beneficios != null && beneficios.size() > 0) {
			StringBuilder msgBeneficios = new StringBuilder();
			for (BeneficioFiscal beneficio : beneficios) {
				msgBeneficios.append("\n");
				msgBeneficios.append(beneficio.toString());
			}
			textoBeneficioFiscal += "\n\n"
					+ String.format(MensagensSistema.MSG_POSSUI_BENEFICIO.getMensagem(),
							msgBeneficios);
		}else{
			// Without benefits, the 0120 texts, one per line, fill MSG_NAO_POSSUI_BENEFICIO. If
			// both lists are empty, only the base message is shown.
			List<String> listaInfComp0120 = reciboEMulta.getListaInfComp0120();
			if (listaInfComp0120 != null && listaInfComp0120.size() > 0) {
				StringBuilder msgBeneficios = new StringBuilder();
				for (String infComp : listaInfComp0120) {
					msgBeneficios.append("\n");
					msgBeneficios.append(infComp);
				}
				textoBeneficioFiscal += "\n\n"
						+ String.format(MensagensSistema.MSG_NAO_POSSUI_BENEFICIO.getMensagem(),
								msgBeneficios);
			}
		}

		cabecalhoRodape.put("textoBeneficioFiscal", textoBeneficioFiscal);

		return criarRelatorio(cabecalhoRodape);

	}

	/**
	 * Builds the final report from the filled map, the fixed receipt design and a
	 * DataSourceRecibo. It depends on getParametrosRelatorio, which reads exibeReciboComCP, so it
	 * must follow the flag assignment in gerarRelatorioRecibo.
	 */
	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape cabecalhoRodape)
			throws ExcecaoBanco {
		ParametrosRelatorio parametros = getParametrosRelatorio(cabecalhoRodape);
		EnumRelatorios enumRelatorioPrincipal = EnumRelatorios.RELATORIO_RECIBO_TRANSMISSAO;
		JasperReport desenhoRelatorio = enumRelatorioPrincipal.getRelatorio();
		return new Relatorio(new DataSourceRecibo(), desenhoRelatorio,
				parametros);
	}

	@Override
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape cabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(cabecalhoRodape);
		if (exibeReciboComCP) {
			adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.RELATORIO_RECIBO_SUBAPURACAO_CP);
		} else {
			adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.RELATORIO_RECIBO_SUBAPURACAO);
		}
		adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.RELATORIO_RECIBO_SUBRECIBODADOSTRANSMISSAO);
		return parametros;
	}

	/**
	 * Reads the bookkeeping file line by line and handles only lines that start with the M100,
	 * M200, M500 or M600 markers. M200 and M600 set PIS and COFINS contribution texts as they are
	 * read, so when a marker repeats the last line wins. M100 and M500 credit values are summed.
	 */
	private DadosApuracao obterDadosApuracao(String caminhoArquivoEscrituracao) {

		DadosApuracao dadosApuracao = new DadosApuracao();

		String[] campos = null;
		String linhaLida = null;
		// Counts every line read, including skipped ones, so error messages give the line's
		// position in the file.
		long numeroLinha = 0L;

		BigDecimal creditosVinculadosReceitasTributadasPIS = BigDecimal.ZERO;
		BigDecimal creditosVinculadosReceitasTributadasCOFINS = BigDecimal.ZERO;
		BigDecimal creditosVinculadosReceitasNaoTributadasPIS = BigDecimal.ZERO;
		BigDecimal creditosVinculadosReceitasNaoTributadasCOFINS = BigDecimal.ZERO;
		BigDecimal creditosVinculadosReceitasExportacaoPIS = BigDecimal.ZERO;
		BigDecimal creditosVinculadosReceitasExportacaoCOFINS = BigDecimal.ZERO;

		// Opened read-only and closed by try-with-resources. RandomAccessFile.readLine converts
		// each byte to one char, so multi-byte characters are not decoded; this does not affect
		// the ASCII markers and numbers used here.
		try (RandomAccessFile raf = new RandomAccessFile(caminhoArquivoEscrituracao, "r")) {
			while ((linhaLida = raf.readLine()) != null) {

				numeroLinha++;

				if (linhaLida.startsWith("|M200|")) {
					// The limit -1 keeps trailing empty fields, so indexes stay valid when the
					// last fields are blank. Because the line starts with a pipe, index 0 is empty
					// and index 1 is the record code; "|M200|10,00|..." gives campos[2] = "10,00".
					campos = linhaLida.split("\\|", -1);
					dadosApuracao.setContribuicaoNaoCumulativaPIS(campos[2]);
					dadosApuracao.setContribuicaoCumulativaApuradaPIS(campos[9]);
				} else if (linhaLida.startsWith("|M600|")) {
					campos = linhaLida.split("\\|", -1);
					dadosApuracao.setContribuicaoNaoCumulativaCOFINS(campos[2]);
					dadosApuracao.setContribuicaoCumulativaApuradaCOFINS(campos[9]);
				} else if (linhaLida.startsWith("|M100|")) {
					campos = linhaLida.split("\\|", -1);
					// A blank credit counts as zero; a non-numeric one aborts the scan with the
					// message naming this line.
					BigDecimal vlCred = valorDecimal(campos[8],
							"O arquivo não contém um valor válido no campo \"Valor total do crédito apurado no período\" na linha " + numeroLinha + ".");
					// Credits are sorted by the first digit of the field's code: 1, 2 or 3 go to
					// the taxed, non-taxed or export total, and any other code is ignored. For
					// example, codes 101 and 108 with 5,00 and 2,50 add up to 7.50 in the taxed
					// PIS total.
					if (campos[2].startsWith("1")) {
						creditosVinculadosReceitasTributadasPIS = creditosVinculadosReceitasTributadasPIS.add(vlCred);
					} else if (campos[2].startsWith("2")) {
						creditosVinculadosReceitasNaoTributadasPIS = creditosVinculadosReceitasNaoTributadasPIS.add(vlCred);
					} else if (campos[2].startsWith("3")) {
						creditosVinculadosReceitasExportacaoPIS = creditosVinculadosReceitasExportacaoPIS.add(vlCred);
					}
				} else if (linhaLida.startsWith("|M500|")) {
					campos = linhaLida.split("\\|", -1);
					BigDecimal vlCred = valorDecimal(campos[8],
							"O arquivo não contém um valor válido no campo \"Valor total do crédito apurado no período\" na linha " + numeroLinha + ".");
					if (campos[2].startsWith("1")) {
						creditosVinculadosReceitasTributadasCOFINS = creditosVinculadosReceitasTributadasCOFINS.add(vlCred);
					} else if (campos[2].startsWith("2")) {
						creditosVinculadosReceitasNaoTributadasCOFINS = creditosVinculadosReceitasNaoTributadasCOFINS.add(vlCred);
					} else if (campos[2].startsWith("3")) {
						creditosVinculadosReceitasExportacaoCOFINS = creditosVinculadosReceitasExportacaoCOFINS.add(vlCred);
					}
				}

			}
		} catch (IOException e) {
			// The handler receives the I/O failure and the method then goes on, returning whatever
			// totals were gathered before it.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}

		// toPlainString avoids exponent notation, so a total such as 1E+3 is passed to the report
		// as "1000". The scale comes from the inputs, so "7,50" stays "7.50".
		dadosApuracao.setCreditosVinculadosReceitasTributadasPIS(creditosVinculadosReceitasTributadasPIS.toPlainString());
		dadosApuracao.setCreditosVinculadosReceitasNaoTributadasPIS(creditosVinculadosReceitasNaoTributadasPIS.toPlainString());
		dadosApuracao.setCreditosVinculadosReceitasExportacaoPIS(creditosVinculadosReceitasExportacaoPIS.toPlainString());
		dadosApuracao.setCreditosVinculadosReceitasTributadasCOFINS(creditosVinculadosReceitasTributadasCOFINS.toPlainString());
		dadosApuracao.setCreditosVinculadosReceitasNaoTributadasCOFINS(creditosVinculadosReceitasNaoTributadasCOFINS.toPlainString());
		dadosApuracao.setCreditosVinculadosReceitasExportacaoCOFINS(creditosVinculadosReceitasExportacaoCOFINS.toPlainString());

		return dadosApuracao;
	}

	/**
	 * Does the same scan as obterDadosApuracao for the CP layout, with more sums. Each M200/M600
	 * line adds current plus earlier-period credits and withholding plus other deductions, for
	 * both regimes. M100/M500 add available credit and carried-forward balance with no code
	 * sorting, and P200 lines are summed only when their month lies within the assessment period.
	 */
	private DadosApuracaoCP obterDadosApuracaoCP(String caminhoArquivoEscrituracao) {

		DadosApuracaoCP dadosApuracao = new DadosApuracaoCP();

		String[] campos = null;
		String linhaLida = null;
		long numeroLinha = 0L;

		BigDecimal sumVlCredDispPis = BigDecimal.ZERO;
		BigDecimal sumVlCredDispCofins = BigDecimal.ZERO;
		BigDecimal sumSldCredPis = BigDecimal.ZERO;
		BigDecimal sumSldCredCofins = BigDecimal.ZERO;
		BigDecimal sumVlTotCredDesc_AntPis = BigDecimal.ZERO;
		BigDecimal sumVlTotCredDesc_AntCofins = BigDecimal.ZERO;
		BigDecimal sumVlRetNc_VlOutDedNcPis = BigDecimal.ZERO;
		BigDecimal sumVlRetNc_VlOutDedNcCofins = BigDecimal.ZERO;
		BigDecimal sumVlRetCum_VlOutDedCumPis = BigDecimal.ZERO;
		BigDecimal sumVlRetCum_VlOutDedCumCofins = BigDecimal.ZERO;
		BigDecimal sumVlTotContApu = BigDecimal.ZERO;
		BigDecimal sumVlTotAjReduc = BigDecimal.ZERO;
		BigDecimal sumVlTotAjAcres = BigDecimal.ZERO;
		BigDecimal sumVlTotContDev = BigDecimal.ZERO;

		try (RandomAccessFile raf = new RandomAccessFile(caminhoArquivoEscrituracao, "r")) {
			while ((linhaLida = raf.readLine()) != null) {

				numeroLinha++;

				if (linhaLida.startsWith("|M200|")) {
					campos = linhaLida.split("\\|", -1);
					dadosApuracao.setContribuicaoNaoCumulativaPIS(campos[2]);
					dadosApuracao.setNcVlContNcRecPIS(campos[8]);
					dadosApuracao.setContribuicaoCumulativaApuradaPIS(campos[9]);
					dadosApuracao.setcVlContCumRecPIS(campos[12]);

					BigDecimal vlTotCredDesc = valorDecimal(campos[3],
							"O arquivo não contém um valor válido no campo \"Valor do Crédito Descontado, Apurado no Próprio Período da Escrituração\" na linha " + numeroLinha + ".");
					BigDecimal vlTotCredDescAnt = valorDecimal(campos[4],
							"O arquivo não contém um valor válido no campo \"Valor do Crédito Descontado, Apurado em Período de Apuração Anterior\" na linha " + numeroLinha + ".");
					// Current-period and earlier-period discounted credits go into one total. With
					// 3,00 and 1,50 the PIS total grows by 4.50.
					sumVlTotCredDesc_AntPis = sumVlTotCredDesc_AntPis.add(vlTotCredDesc).add(vlTotCredDescAnt);

					BigDecimal vlRetNc = valorDecimal(campos[6],
							"O arquivo não contém um valor válido no campo \"Valor Retido na Fonte Deduzido no Período (Não Cumulativo)\" na linha " + numeroLinha + ".");
					BigDecimal vlOutDedNc = valorDecimal(campos[7],
							"O arquivo não contém um valor válido no campo \"Outras Deduções do Regime Não Cumulativo no Período\" na linha " + numeroLinha + ".");
					// Non-cumulative withholding and other non-cumulative deductions are combined,
					// and the cumulative pair is combined separately below.
					sumVlRetNc_VlOutDedNcPis = sumVlRetNc_VlOutDedNcPis.add(vlRetNc).add(vlOutDedNc);

					BigDecimal vlRetCum = valorDecimal(campos[10],
							"O arquivo não contém um valor válido no campo \"Valor Retido na Fonte Deduzido no Período (Cumulativo)\" na linha " + numeroLinha + ".");
					BigDecimal vlOutDedCum = valorDecimal(campos[11],
							"O arquivo não contém um valor válido no campo \"Outras Deduções do Regime Cumulativo no Período\" na linha " + numeroLinha + ".");
					sumVlRetCum_VlOutDedCumPis = sumVlRetCum_VlOutDedCumPis.add(vlRetCum).add(vlOutDedCum);
				} else if (linhaLida.startsWith("|M600|")) {
					campos = linhaLida.split("\\|", -1);
					dadosApuracao.setContribuicaoNaoCumulativaCOFINS(campos[2]);
					dadosApuracao.setNcVlContNcRecCOFINS(campos[8]);
					dadosApuracao.setContribuicaoCumulativaApuradaCOFINS(campos[9]);
					dadosApuracao.setcVlContCumRecCOFINS(campos[12]);

					BigDecimal vlTotCredDesc = valorDecimal(campos[3],
							"O arquivo não contém um valor válido no campo \"Valor do Crédito Descontado, Apurado no Próprio Período da Escrituração\" na linha " + numeroLinha + ".");
					BigDecimal vlTotCredDescAnt = valorDecimal(campos[4],
							"O arquivo não contém um valor válido no campo \"Valor do Crédito Descontado, Apurado em Período de Apuração Anterior\" na linha " + numeroLinha + ".");
					sumVlTotCredDesc_AntCofins = sumVlTotCredDesc_AntCofins.add(vlTotCredDesc).add(vlTotCredDescAnt);

					BigDecimal vlRetNc = valorDecimal(campos[6],
							"O arquivo não contém um valor válido no campo \"Valor Retido na Fonte Deduzido no Período (Não Cumulativo)\" na linha " + numeroLinha + ".");
					BigDecimal vlOutDedNc = valorDecimal(campos[7],
							"O arquivo não contém um valor válido no campo \"Outras Deduções do Regime Não Cumulativo no Período\" na linha " + numeroLinha + ".");
					sumVlRetNc_VlOutDedNcCofins = sumVlRetNc_VlOutDedNcCofins.add(vlRetNc).add(vlOutDedNc);

					BigDecimal vlRetCum = valorDecimal(campos[10],
							"O arquivo não contém um valor válido no campo \"Valor Retido na Fonte Deduzido no Período (Cumulativo)\" na linha " + numeroLinha + ".");
					BigDecimal vlOutDedCum = valorDecimal(campos[11],
							"O arquivo não contém um valor válido no campo \"Outras Deduções do Regime Cumulativo no Período\" na linha " + numeroLinha + ".");
					sumVlRetCum_VlOutDedCumCofins = sumVlRetCum_VlOutDedCumCofins.add(vlRetCum).add(vlOutDedCum);
				} else if (linhaLida.startsWith("|M100|")) {
					campos = linhaLida.split("\\|", -1);
					// Unlike the non-CP parser, every M100 line counts here whatever its code
					// field, using the available-credit field at index 12 and the future-balance
					// field at index 15.
					BigDecimal vlCredDisp = valorDecimal(campos[12],
							"O arquivo não contém um valor válido no campo \"Valor Total do Crédito Disponível Relativo ao Período\" na linha " + numeroLinha + ".");
					BigDecimal vlSldCred = valorDecimal(campos[15], "O arquivo não contém um valor válido no campo \"Saldo de Créditos a Utilizar em Períodos Futuros\" na linha " + numeroLinha + ".");
					sumVlCredDispPis = sumVlCredDispPis.add(vlCredDisp);
					sumSldCredPis = sumSldCredPis.add(vlSldCred);
				} else if (linhaLida.startsWith("|M500|")) {
					campos = linhaLida.split("\\|", -1);
					BigDecimal vlCredDisp = valorDecimal(campos[12],
							"O arquivo não contém um valor válido no campo \"Valor Total do Crédito Disponível Relativo ao Período\" na linha " + numeroLinha + ".");
					BigDecimal vlSldCred = valorDecimal(campos[15], "O arquivo não contém um valor válido no campo \"Saldo de Créditos a Utilizar em Períodos Futuros\" na linha " + numeroLinha + ".");
					sumVlCredDispCofins = sumVlCredDispCofins.add(vlCredDisp);
					sumSldCredCofins = sumSldCredCofins.add(vlSldCred);
				} else if (linhaLida.startsWith("|P200|")) {
					campos = linhaLida.split("\\|", -1);
					// The reference month is given a day prefix of 01 so that it is in the same
					// day-month-year digit form as the period bounds. For example, MMAAAA becomes
					// 01MMAAAA.
					String perRef = "01" + campos[2];
					// Both bounds are inclusive. P200 lines whose month falls outside the period
					// stored by gerarRelatorioRecibo add nothing, so this filter depends on
					// dtIniApuracao and dtFinApuracao having been set before this method runs.
					if (UtilData.data1MaiorIgualData2(perRef, dtIniApuracao) && UtilData.data1MenorIgualData2(perRef, dtFinApuracao)) {
						BigDecimal vlTotContApu = valorDecimal(campos[3],
								"O arquivo não contém um valor válido no campo \"Valor total apurado da Contribuição Previdenciária sobre a Receita Bruta\" na linha " + numeroLinha + ".");
						BigDecimal vlTotAjReduc = valorDecimal(campos[4], "O arquivo não contém um valor válido no campo \"Valor total de Ajustes de redução\" na linha " + numeroLinha + ".");
						BigDecimal vlTotAjAcres = valorDecimal(campos[5], "O arquivo não contém um valor válido no campo \"Valor total de Ajustes de acréscimo\" na linha " + numeroLinha + ".");
						BigDecimal vlTotContDev = valorDecimal(campos[6],
								"O arquivo não contém um valor válido no campo \"Valor total da Contribuição Previdenciária sobre a Receita Bruta a recolher\" na linha " + numeroLinha + ".");

						sumVlTotContApu = sumVlTotContApu.add(vlTotContApu);
						sumVlTotAjReduc = sumVlTotAjReduc.add(vlTotAjReduc);
						sumVlTotAjAcres = sumVlTotAjAcres.add(vlTotAjAcres);
						sumVlTotContDev = sumVlTotContDev.add(vlTotContDev);
					}
				}
			}
		} catch (IOException e) {
			// As in obterDadosApuracao, the I/O failure is handed to the handler and the partial
			// sums are still returned.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}

		dadosApuracao.setNcVlCredDispPIS(sumVlCredDispPis.toPlainString());
		dadosApuracao.setNcVlCredDispCOFINS(sumVlCredDispCofins.toPlainString());
		dadosApuracao.setNcSldCredPIS(sumSldCredPis.toPlainString());
		dadosApuracao.setNcSldCredCOFINS(sumSldCredCofins.toPlainString());
		dadosApuracao.setNcVlTotCredDescPIS(sumVlTotCredDesc_AntPis.toPlainString());
		dadosApuracao.setNcVlTotCredDescCOFINS(sumVlTotCredDesc_AntCofins.toPlainString());
		dadosApuracao.setcVlRetCumDedCumPIS(sumVlRetCum_VlOutDedCumPis.toPlainString());
		dadosApuracao.setcVlRetCumDedCumCOFINS(sumVlRetCum_VlOutDedCumCofins.toPlainString());
		dadosApuracao.setNcVlRetNcDedNcPIS(sumVlRetNc_VlOutDedNcPis.toPlainString());
		dadosApuracao.setNcVlRetNcDedNcCOFINS(sumVlRetNc_VlOutDedNcCofins.toPlainString());
		dadosApuracao.setCpVlTotContApu(sumVlTotContApu.toPlainString());
		dadosApuracao.setCpVlTotAjReduc(sumVlTotAjReduc.toPlainString());
		dadosApuracao.setCpVlTotAjAcres(sumVlTotAjAcres.toPlainString());
		dadosApuracao.setCpVlTotContDev(sumVlTotContDev.toPlainString());

		return dadosApuracao;
	}

	/**
	 * Converts a file field to BigDecimal. Null or whitespace-only values give zero, so missing
	 * amounts do not stop the totals. The comma is replaced by a dot, so "1234,56" becomes
	 * 1234.56. Any other unparsable text is rethrown as the file exception from FabricaExcecao
	 * carrying msg, with the original exception as its cause.
	 */
	private BigDecimal valorDecimal(String valor, String msg) {

		BigDecimal valorDecimal;

		if (valor == null || "".equals(valor.trim())) {
			valorDecimal = BigDecimal.ZERO;
		} else {
			try {
				// substitui a vírgula por ponto para converter
				valorDecimal = new BigDecimal(valor.replace(",", "."));
			} catch (NumberFormatException e) {
				throw FabricaExcecao.getExcecaoArquivo(msg, e);
			}
		}

		return valorDecimal;
	}
}
