/*
 * Builds the transmission receipt report by first scanning the bookkeeping text file named in the
 * header/footer parameters, then putting what it found into that parameter map along with the
 * signer and receipt data. The scan collects the state code, a block-1 flag and per-period
 * summaries for ICMS own operations, ICMS tax substitution and IPI. The state code is used to look
 * up the state's secretariat name, and the summaries reach the subreports as bean collection data
 * sources. gerarRelatorioRecibo must scan before it builds the state filter, because the filter
 * and the block-1 message read fields the scan sets.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.visualizarrecibotransmissao.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.transmissao.recibo.Recibo;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.webservice.Tabela_UF;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.visualizarrecibotransmissao.datasources.DataSourceRecibo;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.visualizarrecibotransmissao.entidades.ReciboSubApuracaoIPI;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.visualizarrecibotransmissao.entidades.ReciboSubApuracaoIcmsOP;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.visualizarrecibotransmissao.entidades.ReciboSubApuracaoIcmsST;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class ControleGerarRelatorioRecibo extends ControleGerarRelatorioAbstrato {

   /**
    * Recreated on each gerarRelatorioRecibo call and filled by the scan; each list becomes the
    * data source of one subreport.
    */
   private List<ReciboSubApuracaoIcmsOP> listaApuracoesICMS_OP = null;
   private List<ReciboSubApuracaoIcmsST> listaApuracoesICMS_ST = null;
   private List<ReciboSubApuracaoIPI> listaApuracoes_IPI = null;
   private EscrituracaoFiscal escrituracaoFiscal;
   /**
    * Taken from field 9 of the 0000 record; it keeps its previous value when the file has no 0000
    * record.
    */
   private String siglaUf = "";
   /**
    * Set by each 1001 record, so only the last one counts; when it is false the report gets the
    * block-1 message parameter.
    */
   private boolean existeRegistroBloco1 = false;

   /**
    * Fills the parameter map in place and returns the report; a failure reading the file surfaces
    * as IllegalStateException, not ExcecaoBanco.
    */
   public IRelatorio gerarRelatorioRecibo(ParametroCabecalhoRodape parametroCabecalhoRodape, Recibo recibo) throws ExcecaoBanco {
      
      // Fresh lists keep summaries from an earlier receipt out of this one.
      listaApuracoesICMS_OP = new ArrayList<ReciboSubApuracaoIcmsOP>();
      listaApuracoesICMS_ST = new ArrayList<ReciboSubApuracaoIcmsST>();
      listaApuracoes_IPI = new ArrayList<ReciboSubApuracaoIPI>();
      preencherListasApuracoes(parametroCabecalhoRodape.getLocalizacaoArquivoEscrituracao());

      ParametroFiltro filtro = new ParametroFiltro("sigla", siglaUf , EnumComparadores.IGUAL);
      List<ParametroFiltro> lista = new ArrayList<ParametroFiltro>();
      lista.add(filtro);

      parametroCabecalhoRodape.put("versao", "Versão Sped Fiscal:  " + parametroCabecalhoRodape.getVersao());
      // Uses the first state table row whose sigla equals siglaUf; an empty result makes get(0)
      // throw IndexOutOfBoundsException.
      parametroCabecalhoRodape.put("nomeSecretaria", ((Tabela_UF) PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoTabelaUf().selecionarObjetosComFiltro(lista).get(0)).getNomeSecretaria());
      parametroCabecalhoRodape.put("listaApuracoesICMS_OP", new JRBeanCollectionDataSource(listaApuracoesICMS_OP));
      parametroCabecalhoRodape.put("listaApuracoesICMS_ST", new JRBeanCollectionDataSource(listaApuracoesICMS_ST));
      parametroCabecalhoRodape.put("listaApuracoes_IPI", new JRBeanCollectionDataSource(listaApuracoes_IPI));
      // A one-record empty source makes the transmission-data subreport print exactly once.
      parametroCabecalhoRodape.put("listVaziaDadosTransmissao", new JREmptyDataSource(1));
      parametroCabecalhoRodape.put("uf", siglaUf);
      parametroCabecalhoRodape.put("cnpjRecibo", parametroCabecalhoRodape.getCnpj_cpf());
      
      if (!existeRegistroBloco1){
         parametroCabecalhoRodape.put("MSG_REGISTRO_BLOCO1", MensagensSistema.MSG_REGISTRO_BLOCO1.getMensagem());   
      }
      
      // instancias para preenchimento das informações do recibo do certificado
      parametroCabecalhoRodape.put("dataTransmissao", recibo.getDataHora());
      // A present CPF gets the "CPF: " prefix, and an absent one stays null instead of becoming
      // the text "CPF: null".
      String cpfRelatorio =  ( parametroCabecalhoRodape.getCpfAssinante() == null ? null : "CPF: " + parametroCabecalhoRodape.getCpfAssinante());
      parametroCabecalhoRodape.put("cpfAssinante", cpfRelatorio);
      parametroCabecalhoRodape.put("nomeAssinante", parametroCabecalhoRodape.getNomeAssinante());
      parametroCabecalhoRodape.put("nSerieCertificadoAssinante", parametroCabecalhoRodape.getDadosAssinatura().getNumeroSerieCertificado());
      parametroCabecalhoRodape.put("validadeCertificado", parametroCabecalhoRodape.getDadosAssinatura().getValidade());
      // The receipt number is followed by its check digit from calculaDV, and the joined string is
      // then formatted for display.
      parametroCabecalhoRodape.put("numeroRecibo", Formatador.getHashFormatado(recibo.getNumeroRecibo() + Formatador.calculaDV(recibo.getNumeroRecibo())));
      parametroCabecalhoRodape.put("assinaturaTransmissao", Formatador.getHashReceitaNetFormatado(recibo.getAssinaturaDigital()));
      
      return criarRelatorio(parametroCabecalhoRodape);
   }
   
   protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
      ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
      JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe002.RELATORIO_RECIBO_TRANSMISSAO.getRelatorio();
      // DataSourceRecibo yields one empty record, so the main band prints once and all content
      // comes from parameters.
      return new Relatorio(new DataSourceRecibo(), desenhoRelatorio, parametros);
   }
   
   /**
    * Adds the five subreport designs to the parameters, so the main report can reach each of them.
    */
   protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape){
      ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
      adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_RECIBO_SUBAPURACAOICMSOPERACOESPROPRIAS);
      adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_RECIBO_SUBAPURACAOIPI);
      adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_RECIBO_SUBRECIBODADOSTRANSMISSAO);
      adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_RECIBO_SUBSUBSTITUICAOTRIBUTARIA);
      adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_RECIBO_TRANSMISSAO_DADOS_ARQUIVO);
      return parametros;
   }
   
   private void preencherListasApuracoes(String caminhoArquivoEscrituracao) {

      String campos[] = null;
      String linhaLida = null;
      ReciboSubApuracaoIcmsOP rOP = null;
      ReciboSubApuracaoIcmsST rSP = null;
      // Unlike the ICMS builders, this one exists before any E500, so an E520 that appears first
      // still has an object to write into.
      ReciboSubApuracaoIPI rIPI = new ReciboSubApuracaoIPI();

      try (RandomAccessFile raf = new RandomAccessFile(caminhoArquivoEscrituracao, "r")) {
         while ((linhaLida = raf.readLine()) != null) {
            if (linhaLida.startsWith("|0000|")) {
                // The -1 limit keeps trailing empty fields, and the leading pipe yields an empty
                // campos[0]. For example, "|0000|a|b|" splits to ["", "0000", "a", "b", ""], so
                // campos[1] is the record type and campos[2] is the first data field.
                campos = linhaLida.split("\\|", -1);
                siglaUf = campos[9];
             }

        	// Unlike 0000, 1001 is matched without upper-casing, as are the E records below.
        	if (linhaLida.startsWith("|1001|")) {
               campos = linhaLida.split("\\|", -1);
               String IND_MOV = campos[2];
               if(IND_MOV!=null){
                   // For example, |1001|0| sets the flag to true and |1001|1| sets it to false.
                   existeRegistroBloco1 = IND_MOV.equals("0");
               }
             }

            // Each opening record (E100, E200, E500) creates a new summary, and its closing record
            // (E110, E210, E520) fills in the totals and appends that same object. The else-if
            // chain means a line is handled by only one E branch.
            if (linhaLida.toUpperCase().startsWith("|E100|")) {
               rOP = new ReciboSubApuracaoIcmsOP();
               campos = linhaLida.split("\\|", -1);
               // Fields 2 and 3 are the period start and end, joined as "start a end".
               rOP.setPeriodoOP(Formatador.dateParaString(Formatador.stringParaDateRecibo(campos[2])) + " a " + Formatador.dateParaString(Formatador.stringParaDateRecibo( campos[3] )) );
            } else if (linhaLida.toUpperCase().startsWith("|E110|")) {
               campos = linhaLida.split("\\|", -1);
               rOP.setTotalSaidas( campos[2] );
               rOP.setTotalEntradas( campos[6] );
               rOP.setTotalIcmsARecolher( campos[13] );
               rOP.setTotalSaldoCredor( campos[14] );
               rOP.setOutrosRecolhimentos( campos[15] );
               // Summaries are listed only when E110 arrives, so an E100 without a following E110
               // never reaches the report.
               listaApuracoesICMS_OP.add(rOP);
            } else if (linhaLida.toUpperCase().startsWith("|E200|")) {
               rSP = new ReciboSubApuracaoIcmsST();
               campos = linhaLida.split("\\|", -1);
               // E200 carries the state in field 2, so the period dates are in fields 3 and 4, one
               // position later than in E100.
               rSP.setPeriodoApuracaoIcmsST(Formatador.dateParaString(Formatador.stringParaDateRecibo(campos[3])) + " a " + Formatador.dateParaString(Formatador.stringParaDateRecibo(campos[4])));
               rSP.setUF(campos[2]);
            } else if (linhaLida.toUpperCase().startsWith("|E210|")) {
               campos = linhaLida.split("\\|", -1);
               // Only field 13, the ICMS-ST amount to pay, is used from E210.
               rSP.setValorIcmsSTARecolher( campos[13] );
               listaApuracoesICMS_ST.add(rSP);
            } else if (linhaLida.toUpperCase().startsWith("|E500|")) {
               rIPI = new ReciboSubApuracaoIPI();
               campos = linhaLida.split("\\|", -1);
               rIPI.setPeriodoApuracaoIPI(Formatador.dateParaString(Formatador.stringParaDateRecibo(campos[3])) + " a " + Formatador.dateParaString(Formatador.stringParaDateRecibo(campos[4])));
            } else if (linhaLida.toUpperCase().startsWith("|E520|")) {
               campos = linhaLida.split("\\|", -1);
               rIPI.setTotalDebitosSaidas( campos[3] );
               rIPI.setTotalCreditosEntradas( campos[4] );
               rIPI.setTotalSaldoCredorIPI( campos[7] );
               rIPI.setTotalIPIARecolher( campos[8] );
               // Appended once for each E520, so two E520 records after one E500 add the same
               // object twice.
               listaApuracoes_IPI.add(rIPI);
            }
         }
      } catch (FileNotFoundException e) {
         // Both checked exceptions are rethrown unchecked, so the method's signature needs no
         // throws clause.
         throw new IllegalStateException(e);
      } catch (IOException e) {
         throw new IllegalStateException(e);
      }
   }

}
