package br.gov.tordetra.sped.fiscalpva.relatorios.ato013.visualizarrecibotransmissao.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.transmissao.recibo.Recibo;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.webservice.Tabela_UF;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.visualizarrecibotransmissao.datasources.DataSourceRecibo;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.visualizarrecibotransmissao.entidades.ReciboSubApuracaoIPI;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.visualizarrecibotransmissao.entidades.ReciboSubApuracaoIcmsOP;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.EnumRelatoriosAtoCotepe011;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.visualizarrecibotransmissao.controle.ControleGerarRelatorioReciboAto11;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.visualizarrecibotransmissao.entidades.ReciboSubApuracaoIcmsFCPAto11;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.visualizarrecibotransmissao.entidades.ReciboSubApuracaoIcmsSTAto011;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.EnumRelatoriosAtoCotepe013;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.visualizarrecibotransmissao.entidades.ReciboSubApuracaoISSAto13;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * <p>
 * Classe responsavel pela logica para gerar o relatorio do recibo de transmissão, incluindo a apuração do ISS.
 * Estende a classe {@link ControleGerarRelatorioReciboAto11}.
 * </p>
 * 
 */
@SuppressWarnings("nls")
public class ControleGerarRelatorioReciboAto13 extends ControleGerarRelatorioReciboAto11 {

	/** Lista de apurações do ICMS_OP */
	private List<ReciboSubApuracaoIcmsOP> listaApuracoesICMS_OP = null;

	/** Lista de apurações do ICMS_ST */
	private List<ReciboSubApuracaoIcmsSTAto011> listaApuracoesICMS_ST = null;
	
	/** Lista de apurações do IPI */
	private List<ReciboSubApuracaoIPI> listaApuracoes_IPI = null;
	
	/** Lista de apurações do ICMS_FCP */
	private List<ReciboSubApuracaoIcmsFCPAto11> listaApuracoes_FCP = null;
	
	/** Lista de apurações do ISS */
	private List<ReciboSubApuracaoISSAto13> listaApuracoes_ISS = null;

	/** Período de escrituração já formatado para exibição */
	private String periodoEscrituracaoFormatado;

	/** String para armazenar UF */
	private String siglaUf = "";

	/** Boolean para identificar se existe ou não bloco 1 para definir se será exibido ou não mensagem */
	private boolean existeRegistroBloco1 = false;

	/**
	 * Método responsável por gerar o recibo de transmissão
	 * 
	 * @param {@link ParametroCabecalhoRodape} parametroCabecalhoRodape
	 * @param {@link Recibo} recibo
	 * @return {@link IRelatorio} retorna o relatório
	 * @throws {@link ExcecaoBanco} retorna exceção
	 */
	@Override
	public IRelatorio gerarRelatorioRecibo(ParametroCabecalhoRodape parametroCabecalhoRodape, Recibo recibo) throws ExcecaoBanco {

		/** inicializando listas */
		listaApuracoesICMS_OP = new ArrayList<ReciboSubApuracaoIcmsOP>();
		listaApuracoesICMS_ST = new ArrayList<ReciboSubApuracaoIcmsSTAto011>();
		listaApuracoes_IPI = new ArrayList<ReciboSubApuracaoIPI>();
		listaApuracoes_FCP = new ArrayList<ReciboSubApuracaoIcmsFCPAto11>();
		listaApuracoes_ISS = new ArrayList<ReciboSubApuracaoISSAto13>();

		/** Guardando o período de escrituração */
		setPeriodoEscrituracaoFormatado(parametroCabecalhoRodape.getPeriodo());

		/** Preenchendo as listas de apurações com os valores oriundos do arquivo de escrituração */
		preencherListasApuracoes(parametroCabecalhoRodape.getLocalizacaoArquivoEscrituracao());

		/** Setando a versão e o nome da secretaria da UF ao relatório */
		final ParametroFiltro filtro = new ParametroFiltro("sigla", this.siglaUf, EnumComparadores.IGUAL);
		final List<ParametroFiltro> lista = new ArrayList<ParametroFiltro>();
		lista.add(filtro);
		parametroCabecalhoRodape.put("versao", "Versão Sped Fiscal:  " + parametroCabecalhoRodape.getVersao());
		// Calls get(0) on the lookup result, so a UF sigla that is not found, including the empty
		// default when no 0000 line was read, throws IndexOutOfBoundsException.
		parametroCabecalhoRodape.put("nomeSecretaria", ((Tabela_UF) PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoTabelaUf().selecionarObjetosComFiltro(lista).get(0))
		    .getNomeSecretaria());

		/** Setando as listas de ICMS_OP, ICMS_ST, IPI, FCP e ISS aos subreports */
		parametroCabecalhoRodape.put("listaApuracoesICMS_OP", new JRBeanCollectionDataSource(listaApuracoesICMS_OP));
		parametroCabecalhoRodape.put("listaApuracoesICMS_ST", new JRBeanCollectionDataSource(listaApuracoesICMS_ST));
		parametroCabecalhoRodape.put("listaApuracoes_IPI", new JRBeanCollectionDataSource(listaApuracoes_IPI));
		parametroCabecalhoRodape.put("listaApuracoes_FCP", new JRBeanCollectionDataSource(listaApuracoes_FCP));
		parametroCabecalhoRodape.put("listaApuracoes_ISS", new JRBeanCollectionDataSource(listaApuracoes_ISS));
		// A one-row empty source makes the transmission data subreport print exactly once.
		parametroCabecalhoRodape.put("listVaziaDadosTransmissao", new JREmptyDataSource(1));

		/** Setando linha do título */
		parametroCabecalhoRodape.put("uf", this.siglaUf);

		/** Setando CNPJ/CPF do recibo */
		parametroCabecalhoRodape.put("cnpjRecibo", parametroCabecalhoRodape.getCnpj_cpf());

		if (!this.existeRegistroBloco1) {
			parametroCabecalhoRodape.put("MSG_REGISTRO_BLOCO1", MensagensSistema.MSG_REGISTRO_BLOCO1.getMensagem());
		}

		/** Setando dados da emissão */
		parametroCabecalhoRodape.put("dataTransmissao", recibo.getDataHora());

		// Adds the "CPF: " label only when a CPF exists; otherwise the parameter stays null.
		final String cpfRelatorio = parametroCabecalhoRodape.getCpfAssinante() == null ? null : "CPF: " + parametroCabecalhoRodape.getCpfAssinante();
		parametroCabecalhoRodape.put("cpfAssinante", cpfRelatorio);
		parametroCabecalhoRodape.put("nomeAssinante", parametroCabecalhoRodape.getNomeAssinante());

		parametroCabecalhoRodape.put("nSerieCertificadoAssinante", parametroCabecalhoRodape.getDadosAssinatura().getNumeroSerieCertificado());
		parametroCabecalhoRodape.put("validadeCertificado", parametroCabecalhoRodape.getDadosAssinatura().getValidade());

		/** Setando numero do recibo (com dígito verificador) e a assinatura digital do arquivo transmitido */
		parametroCabecalhoRodape.put("numeroRecibo", Formatador.getHashFormatado(recibo.getNumeroRecibo() + Formatador.calculaDV(recibo.getNumeroRecibo())));

		parametroCabecalhoRodape.put("assinaturaTransmissao", Formatador.getHashReceitaNetFormatado(recibo.getAssinaturaDigital()));

		return criarRelatorio(parametroCabecalhoRodape);
	}

	/**
	 * Método criarRelatorio, monta o relatório do recibo
	 * 
	 * @param {@link ParametroCabecalhoRodape} parametroCabecalhoRodape
	 * @return {@link IRelatorio} retorna o relatório
	 */
	@Override
	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

		final ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);

		final JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe013.RELATORIO_RECIBO_TRANSMISSAO_DADOS_ARQUIVO_ATO_013.getRelatorio();

		// A fresh DataSourceRecibo drives the main report, and the ISS, ICMS, IPI and FCP data
		// reach their subreports through the parameters set above.
		return new Relatorio(new DataSourceRecibo(), desenhoRelatorio, parametros);
	}

	/**
	 * Método getParametrosRelatorio, necessário para setar os parâmetros do relatório
	 * 
	 * @param {@link ParametroCabecalhoRodape} parametroCabecalhoRodape
	 * @return {@link ParametrosRelatorio} parâmetros do relatório
	 */
	@Override
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		final ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe011.RELATORIO_RECIBO_SUBAPURACAOICMSOPERACOESPROPRIAS);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe011.RELATORIO_RECIBO_SUBAPURACAOIPI);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe011.RELATORIO_RECIBO_SUBRECIBODADOSTRANSMISSAO);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe011.RELATORIO_RECIBO_SUBFCP);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe011.RELATORIO_RECIBO_SUBSUBSTITUICAOTRIBUTARIA);
		// Each subreport design is registered here so the main report can resolve it; the ISS
		// entries come from the 013 enum and the rest from the 011 enum.
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe013.RELATORIO_RECIBO_TRANSMISSAO_DADOS_ARQUIVO_ATO_013);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe013.RELATORIO_RECIBO_SUB_ISS);
		return parametros;
	}

	/**
	 * Método responsável por varrer o arquivo e preencher as listas de apurações com os valores de ICMS_OP, ICMS_ST, FCP, IPI e ISS
	 */
	private void preencherListasApuracoes(String caminhoArquivoEscrituracao) {
		// Seeded with one element so the array is never null before the first split.
		String[] campos = { "1" };
		String linhaLida = "";
		// Each parent holder is replaced when its opening record (E100, E200, E300, E500) is read;
		// the matching total record (E110, E210, E310, E520) fills that same holder and adds it to
		// its list, so a total record with no parent before it writes into the seeded holder.
		ReciboSubApuracaoIcmsOP subApurICMSOP = new ReciboSubApuracaoIcmsOP();
		ReciboSubApuracaoIcmsSTAto011 subApurICMSST = new ReciboSubApuracaoIcmsSTAto011();
		ReciboSubApuracaoIPI subApurICMSIPI = new ReciboSubApuracaoIPI();
		ReciboSubApuracaoIcmsFCPAto11 subApuracaoFCP = new ReciboSubApuracaoIcmsFCPAto11();
		ReciboSubApuracaoISSAto13 subApuracaoISS = new ReciboSubApuracaoISSAto13();
		try {
			// The file is closed only when the loop ends normally; an exception thrown while
			// reading skips the close.
			final RandomAccessFile raf = new RandomAccessFile(caminhoArquivoEscrituracao, "r");

			// readLine from RandomAccessFile maps each byte straight to a char, so accented text
			// in the file is not decoded as UTF-8.
			while ((linhaLida = raf.readLine()) != null) {

				if (linhaLida.startsWith("|0000|")) {
					// The -1 limit keeps trailing empty fields, so field positions stay fixed.
					// Because the line starts with a pipe, index 0 is always empty and index 1 is
					// the record code; in "|0000|a|b|" index 2 is "a".
					campos = linhaLida.split("\\|", -1);
					// A short 0000 line throws ArrayIndexOutOfBoundsException here, and that
					// exception is not one of those caught below, so it reaches the caller.
					this.siglaUf = campos[9];
					continue;
				}
				if (linhaLida.startsWith("|1001|")) {
					campos = linhaLida.split("\\|", -1);
					final String IND_MOV = campos[2];
					if (IND_MOV != null) {
						// The bloco 1 flag is true only when the indicator in field 2 is "0". Any
						// other value leaves it false, and the missing bloco 1 message is then
						// added to the report.
						this.existeRegistroBloco1 = IND_MOV.equals("0");
					}
					continue;
				}

				/** linhaLida começando com |B470| preenche ISS */
				if (linhaLida.startsWith("|B470|")) {
					subApuracaoISS = new ReciboSubApuracaoISSAto13();
					campos = linhaLida.split("\\|", -1);
					subApuracaoISS.setPeriodoOP(getPeriodoEscrituracaoFormatado());
					subApuracaoISS.setValorISSProprioRecolher(campos[13]);
					subApuracaoISS.setValorISSSubstitutoRecolher(campos[14]);
					subApuracaoISS.setValorISSUniProfissionalRecolher(campos[15]);
					this.listaApuracoes_ISS.add(subApuracaoISS);
					continue;
				}
				/** linhaLida começando com |E100| preenche ReciboSubApuracaoIcmsOP */
				if (linhaLida.toUpperCase().startsWith("|E100|")) {
					subApurICMSOP = new ReciboSubApuracaoIcmsOP();
					campos = linhaLida.split("\\|", -1);
					subApurICMSOP.setPeriodoOP(Formatador.dateParaString(Formatador.stringParaDateRecibo(campos[2])) + " a "
					    + Formatador.dateParaString(Formatador.stringParaDateRecibo(campos[3])));
					continue;
				}
				/** linhaLida começando com |E110| preenche os totais do ReciboSubApuracaoIcmsOP */
				if (linhaLida.toUpperCase().startsWith("|E110|")) {
					campos = linhaLida.split("\\|", -1);
					subApurICMSOP.setTotalSaidas(campos[2]);
					subApurICMSOP.setTotalEntradas(campos[6]);
					subApurICMSOP.setTotalIcmsARecolher(campos[13]);
					subApurICMSOP.setTotalSaldoCredor(campos[14]);
					subApurICMSOP.setOutrosRecolhimentos(campos[15]);
					this.listaApuracoesICMS_OP.add(subApurICMSOP);
					continue;
				}
				/** linhaLida começando com |E200| preenche ReciboSubApuracaoIcmsSTAto011 */
				if (linhaLida.toUpperCase().startsWith("|E200|")) {
					subApurICMSST = new ReciboSubApuracaoIcmsSTAto011();
					campos = linhaLida.split("\\|", -1);
					subApurICMSST.setPeriodoApuracaoIcmsST(Formatador.dateParaString(Formatador.stringParaDateRecibo(campos[3])) + " a "
					    + Formatador.dateParaString(Formatador.stringParaDateRecibo(campos[4])));
					subApurICMSST.setUF(campos[2]);
					continue;
				}
				/** linhaLida começando com |E210| preenche os totais do ReciboSubApuracaoIcmsSTAto011 */
				if (linhaLida.toUpperCase().startsWith("|E210|")) {
					campos = linhaLida.split("\\|", -1);
					subApurICMSST.setValorIcmsSTARecolher(campos[13]);
					subApurICMSST.setValorIcmsSTATransportar(campos[14]);
					subApurICMSST.setValorIcmsSTAExtraApuracao(campos[15]);
					this.listaApuracoesICMS_ST.add(subApurICMSST);
					continue;
				}
				/** linhaLida começando com |E300| preenche ReciboSubApuracaoIcmsFCP */
				if (linhaLida.toUpperCase().startsWith("|E300|")) {
					subApuracaoFCP = new ReciboSubApuracaoIcmsFCPAto11();
					campos = linhaLida.split("\\|", -1);
					subApuracaoFCP.setPeriodoFCP(Formatador.dateParaString(Formatador.stringParaDateRecibo(campos[3])) + " a "
					    + Formatador.dateParaString(Formatador.stringParaDateRecibo(campos[4])));
					subApuracaoFCP.setUnidadeFederacao(campos[2]);
					continue;
				}
				/** linhaLida começando com |E310| preenche os totais do ReciboSubApuracaoIcmsFCP */
				if (linhaLida.toUpperCase().startsWith("|E310|")) {
					campos = linhaLida.split("\\|", -1);
					subApuracaoFCP.setRecolhidoOuRecolherICMSOD(campos[10]);
					subApuracaoFCP.setCredorATransportarOD(campos[11]);
					subApuracaoFCP.setExtraApuracaoOD(campos[12]);

					// Fields 20 to 22 need an E310 line with at least 23 fields; a shorter one
					// throws ArrayIndexOutOfBoundsException, which is not caught.
					subApuracaoFCP.setRecolhidoOuRecolherFCP(campos[20]);
					subApuracaoFCP.setCredorTransportarFCP(campos[21]);
					subApuracaoFCP.setExtraApuracaoFCP(campos[22]);

					this.listaApuracoes_FCP.add(subApuracaoFCP);
					continue;
				}

				/** linhaLida começando com |E500| preenche ReciboSubApuracaoIPI */
				if (linhaLida.toUpperCase().startsWith("|E500|")) {
					subApurICMSIPI = new ReciboSubApuracaoIPI();
					campos = linhaLida.split("\\|", -1);
					subApurICMSIPI.setPeriodoApuracaoIPI(Formatador.dateParaString(Formatador.stringParaDateRecibo(campos[3])) + " a "
					    + Formatador.dateParaString(Formatador.stringParaDateRecibo(campos[4])));
					continue;
				}
				/** linhaLida começando com |E520| preenche os totais do ReciboSubApuracaoIPI */
				if (linhaLida.toUpperCase().startsWith("|E520|")) {
					campos = linhaLida.split("\\|", -1);
					subApurICMSIPI.setTotalDebitosSaidas(campos[3]);
					subApurICMSIPI.setTotalCreditosEntradas(campos[4]);
					subApurICMSIPI.setTotalSaldoCredorIPI(campos[7]);
					subApurICMSIPI.setTotalIPIARecolher(campos[8]);
					// This is the last branch, so it has no continue.
					this.listaApuracoes_IPI.add(subApurICMSIPI);
				}

			}
			raf.close();
		} catch (final FileNotFoundException e) {
			throw new IllegalStateException(e);
		} catch (final IOException e) {
			throw new IllegalStateException(e);
		} catch (final NullPointerException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getPeriodoEscrituracaoFormatado() {
		return this.periodoEscrituracaoFormatado;
	}

	public void setPeriodoEscrituracaoFormatado(String periodoEscrituracao) {
		this.periodoEscrituracaoFormatado = periodoEscrituracao;
	}
}
