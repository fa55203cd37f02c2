/*
 * Builds the transmission receipt report for Ato COTEPE 011 bookkeeping. gerarRelatorioRecibo
 * first scans the bookkeeping file to fill four lists of assessment summaries and to capture the
 * state code and the Bloco 1 flag. It then uses that state code to look up the secretariat name
 * and stores every value as a named parameter in the ParametroCabecalhoRodape, including the
 * signer, certificate, receipt number and signature. criarRelatorio combines those parameters, the
 * sub-report designs added by getParametrosRelatorio and the main receipt design into a Relatorio
 * driven by a DataSourceRecibo. The lists are recreated on each call, but siglaUf and
 * existeRegistroBloco1 are only overwritten when the file contains the matching lines.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato011.visualizarrecibotransmissao.controle;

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
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.visualizarrecibotransmissao.controle.ControleGerarRelatorioRecibo;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.visualizarrecibotransmissao.datasources.DataSourceRecibo;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.visualizarrecibotransmissao.entidades.ReciboSubApuracaoIPI;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.visualizarrecibotransmissao.entidades.ReciboSubApuracaoIcmsOP;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.EnumRelatoriosAtoCotepe011;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.visualizarrecibotransmissao.entidades.ReciboSubApuracaoIcmsFCPAto11;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.visualizarrecibotransmissao.entidades.ReciboSubApuracaoIcmsSTAto011;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class ControleGerarRelatorioReciboAto11 extends ControleGerarRelatorioRecibo {

    /**
     * These lists are null until gerarRelatorioRecibo creates fresh ones, and
     * preencherListasApuracoes adds to them. The scan therefore has to run after those
     * assignments.
     */
    private List<ReciboSubApuracaoIcmsOP> listaApuracoesICMS_OP = null;
    private List<ReciboSubApuracaoIcmsSTAto011> listaApuracoesICMS_ST = null;
    private List<ReciboSubApuracaoIPI> listaApuracoes_IPI = null;
    private List<ReciboSubApuracaoIcmsFCPAto11> listaApuracoes_FCP = null;
    /**
     * Taken from index 9 of the |0000| line. It keeps its previous value if a file has no such
     * line.
     */
    private String siglaUf = "";
    /**
     * Set to true only when the first data field of a |1001| line is "0". While false, the receipt
     * receives the MSG_REGISTRO_BLOCO1 message. It is not reset between calls.
     */
    private boolean existeRegistroBloco1 = false;

    public ControleGerarRelatorioReciboAto11() {
        super();
    }

    @Override
    public IRelatorio gerarRelatorioRecibo(ParametroCabecalhoRodape parametroCabecalhoRodape, Recibo recibo) throws ExcecaoBanco {
        // Fresh lists on every call keep summaries from a previously scanned file out of this
        // receipt.
        listaApuracoesICMS_OP = new ArrayList<ReciboSubApuracaoIcmsOP>();
        listaApuracoesICMS_ST = new ArrayList<ReciboSubApuracaoIcmsSTAto011>();
        listaApuracoes_IPI = new ArrayList<ReciboSubApuracaoIPI>();
        listaApuracoes_FCP = new ArrayList<ReciboSubApuracaoIcmsFCPAto11>();

        // Must run before the filter is built, because it sets the siglaUf used in both the lookup
        // and the uf parameter.
        this.preencherListasApuracoes(parametroCabecalhoRodape.getLocalizacaoArquivoEscrituracao());

        ParametroFiltro filtro = new ParametroFiltro("sigla", siglaUf, EnumComparadores.IGUAL);
        List<ParametroFiltro> lista = new ArrayList<ParametroFiltro>();
        lista.add(filtro);

        parametroCabecalhoRodape.put("versao", "Vers\u00e3o Sped Fiscal:  " + parametroCabecalhoRodape.getVersao());

        // Uses the first Tabela_UF row whose sigla equals the file's state code. An empty result
        // makes get(0) throw.
        parametroCabecalhoRodape.put("nomeSecretaria", ((Tabela_UF) PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoTabelaUf().selecionarObjetosComFiltro(lista).get(0)).getNomeSecretaria());

        // Each list is wrapped in its own JRBeanCollectionDataSource, so each sub-report iterates
        // the beans collected during the scan.
        parametroCabecalhoRodape.put("listaApuracoesICMS_OP",
                new JRBeanCollectionDataSource(listaApuracoesICMS_OP));

        parametroCabecalhoRodape.put("listaApuracoesICMS_ST",
                new JRBeanCollectionDataSource(listaApuracoesICMS_ST));

        parametroCabecalhoRodape.put("listaApuracoes_IPI",
                new JRBeanCollectionDataSource(listaApuracoes_IPI));

        parametroCabecalhoRodape.put("listaApuracoes_FCP",
                new JRBeanCollectionDataSource(listaApuracoes_FCP));

        // A one-record empty data source lets the transmission-data sub-report print its band once
        // without any bean fields.
        parametroCabecalhoRodape.put("listVaziaDadosTransmissao", new JREmptyDataSource(1));

        parametroCabecalhoRodape.put("uf", siglaUf);

        parametroCabecalhoRodape.put("cnpjRecibo", parametroCabecalhoRodape.getCnpj_cpf());
        
        if (!existeRegistroBloco1){
            parametroCabecalhoRodape.put("MSG_REGISTRO_BLOCO1", MensagensSistema.MSG_REGISTRO_BLOCO1.getMensagem());
        }

        parametroCabecalhoRodape.put("dataTransmissao", recibo.getDataHora());

        String cpfRelatorio;
        // Adds the "CPF: " prefix only when a CPF is present. A null CPF stays null instead of
        // becoming the text "CPF: null".
        cpfRelatorio = parametroCabecalhoRodape.getCpfAssinante() == null ? null : "CPF: " + parametroCabecalhoRodape.getCpfAssinante();
        parametroCabecalhoRodape.put("cpfAssinante", cpfRelatorio);
        parametroCabecalhoRodape.put("nomeAssinante", parametroCabecalhoRodape.getNomeAssinante());
        parametroCabecalhoRodape.put("nSerieCertificadoAssinante", parametroCabecalhoRodape.getDadosAssinatura().getNumeroSerieCertificado());
        parametroCabecalhoRodape.put("validadeCertificado", parametroCabecalhoRodape.getDadosAssinatura().getValidade());

        // The receipt number is combined with the check digit from Formatador.calculaDV before the
        // hash formatting is applied.
        parametroCabecalhoRodape.put("numeroRecibo", Formatador.getHashFormatado(recibo.getNumeroRecibo() + Formatador.calculaDV(recibo.getNumeroRecibo())));

        parametroCabecalhoRodape.put("assinaturaTransmissao", Formatador.getHashReceitaNetFormatado(recibo.getAssinaturaDigital()));

        // Every parameter must be in place before this call, since the report is built from the
        // parameter map as it stands now.
        return criarRelatorio(parametroCabecalhoRodape);
    }

    @Override
    protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        // This is the main receipt design. The sub-report designs it uses are supplied through the
        // parameters from getParametrosRelatorio.
        JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe011.RELATORIO_RECIBO_TRANSMISSAO.getRelatorio();

        return new Relatorio(new DataSourceRecibo(), desenhoRelatorio, parametros);
    }

    @Override
    protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
        // Six sub-report designs from the ato 011 enum are registered here: the four list blocks
        // plus the transmission-data and file-data blocks.
        ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe011.RELATORIO_RECIBO_SUBAPURACAOICMSOPERACOESPROPRIAS);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe011.RELATORIO_RECIBO_SUBAPURACAOIPI);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe011.RELATORIO_RECIBO_SUBRECIBODADOSTRANSMISSAO);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe011.RELATORIO_RECIBO_SUBFCP);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe011.RELATORIO_RECIBO_SUBSUBSTITUICAOTRIBUTARIA);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe011.RELATORIO_RECIBO_TRANSMISSAO_DADOS_ARQUIVO);


        return parametros;
    }

    // Reads the bookkeeping file and collects the totals of each assessment register (E100/E110, E200/E210, E300/E310, E500/E520).
    private void preencherListasApuracoes(String caminhoArquivoEscrituracao) {

        // Holds the split fields of the latest matched record and is reused for every line.
        String[] campos = new String[]{"1"};
        String linhaLida = "";
        // Each header line (E100, E200, E300, E500) replaces its object, so the detail line that
        // follows fills a new summary instead of the previous one.
        ReciboSubApuracaoIcmsOP subApurICMSOP = new ReciboSubApuracaoIcmsOP();
        ReciboSubApuracaoIcmsSTAto011 subApurICMSST = new ReciboSubApuracaoIcmsSTAto011();
        ReciboSubApuracaoIPI subApurICMSIPI = new ReciboSubApuracaoIPI();
        ReciboSubApuracaoIcmsFCPAto11 subApuracaoFCP = new ReciboSubApuracaoIcmsFCPAto11();

        RandomAccessFile raf;
        try {
            raf = new RandomAccessFile(caminhoArquivoEscrituracao, "r");
            // Reads one line per iteration until readLine returns null at the end of the file.
            while ((linhaLida = raf.readLine()) != null) {
                // |0000| and |1001| are matched case-sensitively, while the E records are
                // upper-cased first, so "|e100|" still matches.
                if (linhaLida.startsWith("|0000|")) {
                    // A limit of -1 keeps trailing empty fields, and the leading "|" yields an
                    // empty campos[0]. The record code is therefore campos[1] and the data starts
                    // at index 2. Example: "|1001|0|" gives ["", "1001", "0", ""], so IND_MOV is
                    // "0".
                    campos = linhaLida.split("\\|", -1);
                    siglaUf = campos[9];
                } else if (linhaLida.startsWith("|1001|")) {
                    campos = linhaLida.split("\\|",-1) ;
                    String IND_MOV = campos[2];
                    if(IND_MOV != null){
                        // Any value other than "0" sets the flag to false, and a later |1001| line
                        // overrides an earlier one.
                        existeRegistroBloco1 = IND_MOV.equals("0");
                    }
                } else if (linhaLida.toUpperCase().startsWith("|E100|")) {
                    subApurICMSOP = new ReciboSubApuracaoIcmsOP();
                    campos = linhaLida.split("\\|", -1);
                    // The period text joins the start and end dates from fields 2 and 3 with " a
                    // ".
                    subApurICMSOP.setPeriodoOP(Formatador.dateParaString(Formatador.stringParaDateRecibo(campos[2])) + " a " + Formatador.dateParaString(Formatador.stringParaDateRecibo(campos[3])));
                } else if (linhaLida.toUpperCase().startsWith("|E110|")) {
                    campos = linhaLida.split("\\|", -1);
                    subApurICMSOP.setTotalSaidas(campos[2]);
                    subApurICMSOP.setTotalEntradas(campos[6]);
                    subApurICMSOP.setTotalIcmsARecolher(campos[13]);
                    subApurICMSOP.setTotalSaldoCredor(campos[14]);
                    subApurICMSOP.setOutrosRecolhimentos(campos[15]);
                    // A summary is added to its list only when its E110 appears, so an E100
                    // without an E110 adds nothing.
                    listaApuracoesICMS_OP.add(subApurICMSOP);
                } else if (linhaLida.toUpperCase().startsWith("|E200|")) {
                    subApurICMSST = new ReciboSubApuracaoIcmsSTAto011();
                    campos = linhaLida.split("\\|", -1);
                    // Unlike E100, this record has the state code in field 2 and the period in
                    // fields 3 and 4.
                    subApurICMSST.setPeriodoApuracaoIcmsST(Formatador.dateParaString(Formatador.stringParaDateRecibo(campos[3])) + " a " + Formatador.dateParaString(Formatador.stringParaDateRecibo(campos[4])));
                    subApurICMSST.setUF(campos[2]);
                } else if (linhaLida.toUpperCase().startsWith("|E210|")) {
                    campos = linhaLida.split("\\|", -1);
                    subApurICMSST.setValorIcmsSTARecolher(campos[13]);
                    subApurICMSST.setValorIcmsSTATransportar(campos[14]);
                    subApurICMSST.setValorIcmsSTAExtraApuracao(campos[15]);
                    listaApuracoesICMS_ST.add(subApurICMSST);
                } else if (linhaLida.toUpperCase().startsWith("|E300|")) {
                    subApuracaoFCP = new ReciboSubApuracaoIcmsFCPAto11();
                    campos = linhaLida.split("\\|", -1);
                    subApuracaoFCP.setPeriodoFCP(Formatador.dateParaString(Formatador.stringParaDateRecibo(campos[3])) + " a " + Formatador.dateParaString(Formatador.stringParaDateRecibo(campos[4])));
                    subApuracaoFCP.setUnidadeFederacao(campos[2]);
                } else if (linhaLida.toUpperCase().startsWith("|E310|")) {
                    campos = linhaLida.split("\\|", -1);
                    subApuracaoFCP.setRecolhidoOuRecolherICMSOD(campos[10]);
                    subApuracaoFCP.setCredorATransportarOD(campos[11]);
                    subApuracaoFCP.setExtraApuracaoOD(campos[12]);
                    subApuracaoFCP.setRecolhidoOuRecolherFCP(campos[20]);
                    subApuracaoFCP.setCredorTransportarFCP(campos[21]);
                    subApuracaoFCP.setExtraApuracaoFCP(campos[22]);
                    // The FCP summary is appended on E310 and carries both the ICMS and FCP result
                    // columns read from the same line.
                    listaApuracoes_FCP.add(subApuracaoFCP);
                } else if (linhaLida.toUpperCase().startsWith("|E500|")) {
                    subApurICMSIPI = new ReciboSubApuracaoIPI();
                    campos = linhaLida.split("\\|", -1);
                    subApurICMSIPI.setPeriodoApuracaoIPI(Formatador.dateParaString(Formatador.stringParaDateRecibo(campos[3])) + " a " + Formatador.dateParaString(Formatador.stringParaDateRecibo(campos[4])));
                } else if (linhaLida.toUpperCase().startsWith("|E520|")) {
                    campos = linhaLida.split("\\|", -1);
                    subApurICMSIPI.setTotalDebitosSaidas(campos[3]);
                    subApurICMSIPI.setTotalCreditosEntradas(campos[4]);
                    subApurICMSIPI.setTotalSaldoCredorIPI(campos[7]);
                    subApurICMSIPI.setTotalIPIARecolher(campos[8]);
                    // The IPI summary is appended on E520 with values read from fields 3, 4, 7 and
                    // 8.
                    listaApuracoes_IPI.add(subApurICMSIPI);

                }
            }
            raf.close();
        } catch (FileNotFoundException e) {
            // A missing file, a read failure and a null pointer during parsing are all rethrown as
            // an unchecked IllegalStateException, not as ExcecaoBanco.
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } catch (NullPointerException e) {
            throw new IllegalStateException(e);
        }

    }
}
