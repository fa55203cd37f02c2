/*
 * Maps each report and subreport of this set to a JasperReports template (.jrxml) on the
 * classpath, and compiles that template into a JasperReport the first time it is asked for. Each
 * constant is built with an id string and a resource path. getRelatorio reads the resource,
 * compiles it with JasperCompileManager and keeps the result in the constant's own field, so later
 * calls return the same compiled object. Because enum constants are single instances, that cached
 * object is shared by every caller for as long as the enum class stays loaded. Compile failures
 * reach the caller as unchecked exceptions.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002;

import br.gov.tordetra.sped.fiscalpva.relatorios.IEnumRelatorios;

import java.io.InputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

/**
 * Enum que enumera os relatórios do ato cotepe 02
 */
public enum EnumRelatoriosAtoCotepe002 implements IEnumRelatorios {
	/**
	 * Each constant takes two arguments: the id returned by getId, then an absolute classpath
	 * path. The leading slash makes getResourceAsStream resolve the path from the classpath root
	 * rather than from this enum's package, so moving a template means editing the path here.
	 */
	CABECALHO("SubReportCabecalho", //$NON-NLS-1$
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/cabecalhorodape/jrxml/Cabecalho.jrxml")), //$NON-NLS-1$
	      
	/**
	 * The entry report and the six constants after it all read templates from the
	 * docsfiscaisentrada folder. This constant's template is Entradas.jrxml; the others are its
	 * subreports, and each has its own id and its own cached compilation.
	 */
	RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA("RelatorioDocsFiscaisEntradas", //$NON-NLS-1$
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/docsfiscaisentrada/jrxml/Entradas.jrxml")), //$NON-NLS-1$

	      RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_DCUMENTOS_ENTRADA("SubReportDocEntrada", //$NON-NLS-1$
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/docsfiscaisentrada/jrxml/SubReporDoctEntradas.jrxml")),

	      RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_ANALITICO("SubReportEntradasAnalitico", //$NON-NLS-1$	      
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/docsfiscaisentrada/jrxml/SubReportEntradasAnalitico.jrxml")), //$NON-NLS-1$

	      RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_OBSERVACOES("SubReportEntradasObservacoes", //$NON-NLS-1$
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/docsfiscaisentrada/jrxml/SubReportEntradasObservacoes.jrxml")), //$NON-NLS-1$

	      RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_AJUSTES("SubReportEntradasAjustes", //$NON-NLS-1$
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/docsfiscaisentrada/jrxml/SubReportEntradasAjustes.jrxml")), //$NON-NLS-1$

	      RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_RESUMO_AJUSTES("SubReportResumoAjustes",
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/docsfiscaisentrada/jrxml/ResumoAjustes.jrxml")), //$NON-NLS-1$

	      RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_RESUMO_TOTAIS("SubReportResumoTotais",
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/docsfiscaisentrada/jrxml/ResumoTotais.jrxml")),
	      
	      /**
	       * The exit group mirrors the entry group, with templates from the docsfiscaissaida
	       * folder. This id string is reused by RELATORIO_CONVENIO_ICMS, so the id alone does not
	       * tell those two constants apart.
	       */
	      RELATORIO_DOCUMENTOS_FISCAIS_SAIDA("RelatorioDocsFiscaisSaida", 
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/docsfiscaissaida/jrxml/Saidas.jrxml")), //$NON-NLS-1$
    
	      RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_DCUMENTOS_SAIDA("SubReportSaida",
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/docsfiscaissaida/jrxml/SubReportSaida.jrxml")), //$NON-NLS-1$
	    
	      RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_ANALITICO("SubReportSaidaAnalitico",
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/docsfiscaissaida/jrxml/SubReportSaidaAnalitico.jrxml")), //$NON-NLS-1$
	    
	      RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_OBSERVACOES("SubReportSaidaObservacoes",
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/docsfiscaissaida/jrxml/SubReportSaidaObservacoes.jrxml"	)), //$NON-NLS-1$	
	    
	      RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_AJUSTES("SubReportSaidaAjustes",
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/docsfiscaissaida/jrxml/SubReportSaidaAjustes.jrxml")),		 //$NON-NLS-1$
	    
	      RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_RESUMO_AJUSTES("ResumoAjustesSaida",
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/docsfiscaissaida/jrxml/ResumoAjustesSaida.jrxml")), //$NON-NLS-1$
	    
	      RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_RESUMO_TOTAIS("ResumoTotaisSaida", 
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/docsfiscaissaida/jrxml/ResumoTotaisSaida.jrxml")), //$NON-NLS-1$
	      
	      /**
	       * The id "RelatorioSubstituicaoTributaria" is shared by this constant,
	       * RELATORIO_REGISTRO_FISCAIS_APURACAO_ICMS_OPERACOES_PROPRIAS and
	       * RELATORIO_REGISTRO_FISCAIS_APURACAO_IPI. Their templates differ, so any code that keys
	       * on getId gets the same value for three different reports.
	       */
	      RELATORIO_REGISTRO_FISCAIS_APURACAO_ICMS_SUBSTITUICAO_TRIBUTARIA("RelatorioSubstituicaoTributaria", 
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/registroapuracao/icms/st/jrxml/RelatorioSubstituicaoTributaria.jrxml")), //$NON-NLS-1$
	    
	      /**
	       * Same id as the constant above, but the template comes from the icms/op folder instead
	       * of icms/st.
	       */
	      RELATORIO_REGISTRO_FISCAIS_APURACAO_ICMS_OPERACOES_PROPRIAS("RelatorioSubstituicaoTributaria", 
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/registroapuracao/icms/op/jrxml/RelatorioApuracaoOperacoesProprias.jrxml")), 

	      /**
	       * The constants from here through the values-declaration demonstrative all load
	       * templates from the shared registroapuracao/jrxml folder rather than a per-tax
	       * subfolder.
	       */
	      RELATORIO_REGISTRO_FISCAIS_APURACAO_CABECALHO_PRICIPAL("CabecalhoPrincipal", 
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/registroapuracao/jrxml/CabecalhoPrincipal.jrxml")),		 //$NON-NLS-1$
	    
	      RELATORIO_REGISTRO_FISCAIS_APURACAO_CORPO_RELATORIO("CorpoDoRelatorio", 
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/registroapuracao/jrxml/CorpoDoRelatorio.jrxml")),	 //$NON-NLS-1$	    
	      
	      RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO("Demonstrativo", 
		  ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/registroapuracao/jrxml/Demonstrativo.jrxml")),		 //$NON-NLS-1$
	      
	      RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_DOS_AJUSTES("DemonstrativoDosAjustes",
		  ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/registroapuracao/jrxml/DemonstrativoDosAjustes.jrxml")), //$NON-NLS-1$
		  
	      RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_DOS_AJUSTES_COM_DESCRICAO("DemonstrativoDosAjustesComDescricao",
		  ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/registroapuracao/jrxml/DemonstrativoDosAjustesComDescricao.jrxml")), //$NON-NLS-1$
	    
	      RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_ENTRADA_MODELO("DemonstrativoEntradaModelo",
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/registroapuracao/jrxml/DemonstrativoEntradaModelo.jrxml")),	 //$NON-NLS-1$    
	      
	      RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_ENTRADA_MODELO_SEM_DESCRICAO("DemonstrativoEntradaModeloSemDescricao",
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/registroapuracao/jrxml/DemonstrativoEntradaModeloSemDescricao.jrxml")), //$NON-NLS-1$
		 
	      RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_SAIDA_MODELO("DemonstrativoSaidaModelo",
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/registroapuracao/jrxml/DemonstrativoSaidaModelo.jrxml")), //$NON-NLS-1$
		  
	      RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_DESCRICAO_OCULTA("DemonstrativoDescricaoOculta",
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/registroapuracao/jrxml/DemonstrativoDescricaoOculta.jrxml")), //$NON-NLS-1$
	      
	      RELATORIO_REGISTRO_FISCAIS_APURACAO_DEMONSTRATIVO_DOS_DEBITOS_EXTEMPORANEOS("DemonstrativoDosDebitosExtemporaneos",
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/registroapuracao/jrxml/DemonstrativoDosDebitosExtemporaneos.jrxml")), //$NON-NLS-1$
		  
	      RELATORIO_DEMONSTRATIVO_VALORES_DECLARATORIOS("DemonstrativoDosValoresDeclaratorios",
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/registroapuracao/jrxml/DemonstrativoDosValoresDeclaratorios.jrxml")), //$NON-NLS-1$
	   
	      /**
	       * The consolidation template sits in its own consolidacaovaloresipi folder, and its id
	       * starts lowercase, unlike most ids above.
	       */
	      RELATORIO_REGISTRO_FISCAIS_CONSOLIDACAO_DOS_VALORES_IPI("consolidacaoValoresIpi",
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/consolidacaovaloresipi/jrxml/consolidacaoValoresIpi.jrxml")), //$NON-NLS-1$
	      
	      /**
	       * Template is under registroapuracao/ipi, while the id repeats the one used by the two
	       * ICMS constants above.
	       */
	      RELATORIO_REGISTRO_FISCAIS_APURACAO_IPI("RelatorioSubstituicaoTributaria", 
		  ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/registroapuracao/ipi/jrxml/RegistrosFiscaisdaApuracaoDosValoresIpi.jrxml")),	 //$NON-NLS-1$
	    
	      /**
	       * The template file is InformacoesAssinaturasComDados.jrxml, while the id is
	       * InformacoesAssinaturas, so id and file name do not always match.
	       */
	      RELATORIO_DADOS_ASSINATURA("InformacoesAssinaturas",  
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/informacoesassinaturas/jrxml/InformacoesAssinaturasComDados.jrxml")),  //$NON-NLS-1$
		  
	      /**
	       * Points at the same ReciboTransmissaoDadosArquivo.jrxml as the next constant. The cache
	       * lives in each constant, so that file is compiled separately for each of the two. The
	       * id "ReciboTransmissao" is also used by RELATORIO_PRE_VALIDACAO.
	       */
	      RELATORIO_RECIBO_TRANSMISSAO("ReciboTransmissao", //$NON-NLS-1$
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/visualizarrecibotransmissao/jrxml/ReciboTransmissaoDadosArquivo.jrxml")), //$NON-NLS-1$	    
		 
	      RELATORIO_RECIBO_TRANSMISSAO_DADOS_ARQUIVO("ReciboTransmissaoDadosArquivo", //$NON-NLS-1$
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/visualizarrecibotransmissao/jrxml/ReciboTransmissaoDadosArquivo.jrxml")), //$NON-NLS-1$
	    
	      /**
	       * This constant and the three after it load subreport templates from the
	       * visualizarrecibotransmissao folder, next to the receipt templates above.
	       */
	      RELATORIO_RECIBO_SUBAPURACAOICMSOPERACOESPROPRIAS("subApuracaoIcmsOperacoesProprias", 
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/visualizarrecibotransmissao/jrxml/subApuracaoIcmsOperacoesProprias.jrxml")), //$NON-NLS-1$
	    
	      RELATORIO_RECIBO_SUBAPURACAOIPI("subapuracaoIPI", 
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/visualizarrecibotransmissao/jrxml/subapuracaoIPI.jrxml")), //$NON-NLS-1$
	    
	      RELATORIO_RECIBO_SUBRECIBODADOSTRANSMISSAO("subReciboDadosTransmissao", 
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/visualizarrecibotransmissao/jrxml/subReciboDadosTransmissao.jrxml")),	 //$NON-NLS-1$  
	    
	      RELATORIO_RECIBO_SUBSUBSTITUICAOTRIBUTARIA("subSubstituicaoTributaria", 
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/visualizarrecibotransmissao/jrxml/subSubstituicaoTributaria.jrxml")), //$NON-NLS-1$
	      
	      /**
	       * Main inventory report. RELATORIO_SUBINVENTARIO below loads its subreport from the same
	       * registroinventario folder.
	       */
	      RELATORIO_INVENTARIO("RegistroInventario", 
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/registroinventario/jrxml/RegistroInventario.jrxml")),		 //$NON-NLS-1$
		  
	      RELATORIO_SUBINVENTARIO("SubRegistrInventario", 
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/registroinventario/jrxml/SubRegistroInventario.jrxml")),		 //$NON-NLS-1$
	    
	      RELATORIO_INFORMACOESSOBREEXPORTACAO("InformacoesSobreExportacao", 
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/informacoessobreexpot/jrxml/InformacoesSobreExportacao.jrxml")),	 //$NON-NLS-1$ 
	    
	      /**
	       * Ids may contain hyphens and underscores copied from the template file name. They are
	       * kept verbatim, so a change to the string must match whatever code uses it.
	       */
	      RELATORIO_SUBINFORMACOESSOBREEXPORTACAOREG_1105("SubInformacoesSobreExportacao-REG_1105",
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/informacoessobreexpot/jrxml/SubInformacoesSobreExportacao-REG_1105.jrxml")),	 //$NON-NLS-1$ 
	    
	      RELATORIO_SUBINFORMACOESSOBREEXPORTACAOREG_1110("SubInformacoesSobreExportacao-REG_1110",
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/informacoessobreexpot/jrxml/SubInformacoesSobreExportacao-REG_1110.jrxml")),	 //$NON-NLS-1$ 
	    
	      /**
	       * Main report for the controlecreditosfiscais folder; the next constant is its
	       * subreport, and its id also matches its file name.
	       */
	      RELATORIO_CONTROLECREDITOFISCAIS("controleDeCreditosFiscais",
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/controlecreditosfiscais/jrxml/controleDeCreditosFiscais.jrxml")), //$NON-NLS-1$
	    
	      RELATORIO_SUBCONTROLECREDITOFISCAIS("SubcontroleDeCreditosFiscais-Reg_1210", 
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/controlecreditosfiscais/jrxml/SubcontroleDeCreditosFiscais-Reg_1210.jrxml")),	 //$NON-NLS-1$  
		  
	      /**
	       * Main fuel-movement report; the six SUBREPORT_ constants that follow load their
	       * templates from the same movimentacaocombustiveis folder.
	       */
	      RELATORIO_MOVITACAOCOMBUSTIVEIS("movimentacaoCombustiveis", 
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/movimentacaocombustiveis/jrxml/movimentacaoCombustiveis.jrxml")), //$NON-NLS-1$
	    
	      SUBREPORT_MOVIMENTACAOCOMBUSTIVEIS_REG1300("subReport-movimentacaoCombustiveis_Reg1300",
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/movimentacaocombustiveis/jrxml/subReport-movimentacaoCombustiveis_Reg1300.jrxml")), //$NON-NLS-1$
	    
	      SUBREPORT_MOVIMENTACAOCOMBUSTIVEIS_REG1310("subReport-MovimentacaoCombustiveis-VolumeVendas_MovimentacaoDiaria_Reg1310",
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/movimentacaocombustiveis/jrxml/subReport-MovimentacaoCombustiveis-VolumeVendas_MovimentacaoDiaria_Reg1310.jrxml")), //$NON-NLS-1$
	    
	      SUBREPORT_MOVIMENTACAOCOMBUSTIVEIS_REG1320("subReport-MovimentacaoCombustiveis-VolumeDeVendas_Reg1320",
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/movimentacaocombustiveis/jrxml/subReport-MovimentacaoCombustiveis-VolumeDeVendas_Reg1320.jrxml")),	 //$NON-NLS-1$
	    
	      SUBREPORT_MOVIMENTACAOCOMBUSTIVEIS_REG1350("subReport-MovimentacaoCombustiveis_Reg1350",
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/movimentacaocombustiveis/jrxml/subReport-MovimentacaoCombustiveis_Reg1350.jrxml")), //$NON-NLS-1$
	      
	      SUBREPORT_MOVIMENTACAOCOMBUSTIVEIS_REG1360("subReport-MovimentacaoCombustiveis_Reg1360", 
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/movimentacaocombustiveis/jrxml/subReport-MovimentacaoCombustiveis_Reg1360.jrxml")), //$NON-NLS-1$
	      
	      SUBREPORT_MOVIMENTACAOCOMBUSTIVEIS_REG1370("subReport-MovimentacaoCombustiveis_Reg1370", 
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/movimentacaocombustiveis/jrxml/subReport-MovimentacaoCombustiveis_Reg1370.jrxml")), //$NON-NLS-1$
	      
	      /**
	       * Stand-alone template in the inforvaloragregado folder; its id is all lowercase.
	       */
	      INFORMACOESVALORAGREGADO("informacoesvaloragregado",
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/inforvaloragregado/jrxml/informacoesvaloragregado.jrxml")), //$NON-NLS-1$
	    
	      /**
	       * This constant and the three after it share the nfenergiaeletricaopint folder: one main
	       * template plus three subreports.
	       */
	      NOTAFISCAL_CONTADEENERGIAELETRICA_OPERACOESINTERESTADUAIS("NotaFiscal_ContaDeEnergiaEletrica_OperacoesInterestaduais",
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/nfenergiaeletricaopint/jrxml/NotaFiscal_ContaDeEnergiaEletrica_OperacoesInterestaduais.jrxml")), //$NON-NLS-1$
	    
	      SUBREPORT_NOTAFISCALDEENERGIAELETRICA("subreport-NotaFiscalDeEnergiaEletrica",
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/nfenergiaeletricaopint/jrxml/subreport-NotaFiscalDeEnergiaEletrica.jrxml")), //$NON-NLS-1$
	    
	      SUBREPORT_ITENSNOTAFISCALDEENERGIAELETRICA("subreport-ItensNotaFiscalDeEnergiaEletrica",
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/nfenergiaeletricaopint/jrxml/subreport-ItensNotaFiscalDeEnergiaEletrica.jrxml")), //$NON-NLS-1$
	    
	      SUBREPORT_ITENSNOTAFISCALDEENERGIAELETRICA_RESUMOTOTAISSAIDA("subreport-ItensNotaFiscalDeEnergiaEletrica_ResumoTotaisSaida",
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/nfenergiaeletricaopint/jrxml/subreport-ItensNotaFiscalDeEnergiaEletrica_ResumoTotaisSaida.jrxml")), //$NON-NLS-1$	      

	      OPERACOESCOMCARTOESDECREDITODEBITO("OperacoesComCartoesDeCreditoDebito",
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/opcartaocreditodebito/jrxml/OperacoesComCartoesDeCreditoDebito.jrxml")), //$NON-NLS-1$
	    
	      /**
	       * The only path outside the ato002 folder: it resolves under
	       * relatorios/controlevisualizarsituacao. The id and the file name also differ.
	       */
	      VISUALIZAR_SITUACAO_ESCRITURACAO("VisualizarSituacaoEscrituracao", 
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/controlevisualizarsituacao/jrxml/VisualizarDadosConsultaSituacao.jrxml")),	 //$NON-NLS-1$

	      /**
	       * Convention report group (main, documents subreport, totals summary) in the convenio
	       * folder. This id is the same as RELATORIO_DOCUMENTOS_FISCAIS_SAIDA's.
	       */
	      RELATORIO_CONVENIO_ICMS("RelatorioDocsFiscaisSaida", 
		  ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/convenio/jrxml/Convenio.jrxml")), //$NON-NLS-1$
    
	      RELATORIO_CONVENIO_ICMS_SUBREPORT_DCUMENTOS("SubReportConvenio",
	      ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/convenio/jrxml/SubReportConvenio.jrxml")), //$NON-NLS-1$
	    
	      /**
	       * The id ResumoTotaisCovenio differs in spelling from its file,
	       * ResumoTotaisConvenio.jrxml; only the path is used to load the template.
	       */
	      RELATORIO_CONVENIO_ICMS_SUBREPORT_RESUMO_TOTAIS("ResumoTotaisCovenio", 
		  ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/convenio/jrxml/ResumoTotaisConvenio.jrxml")), //$NON-NLS-1$

		  /**
		   * Template comes from visualizaprevalidacao, but the id is the same as
		   * RELATORIO_RECIBO_TRANSMISSAO's.
		   */
		  RELATORIO_PRE_VALIDACAO("ReciboTransmissao", 
		  ("/br/gov/tordetra/sped/fiscalpva/relatorios/ato002/visualizaprevalidacao/jrxml/relatorioRetornoPreValidacaoEscrituracao.jrxml")), //$NON-NLS-1$
	      	      
	      /**
	       * The semicolon ends the constant list; every constant above must carry a trailing
	       * comma, or the enum will not compile.
	       */
	      ;
	
	/**
	 * Set once in the constructor and never reassigned. Values are not unique across constants.
	 */
	private String id;
	
	/**
	 * Classpath resource path, read only on the first successful call to getRelatorio.
	 */
	private String caminhoJrxmlDoRelatorio;
	
	/**
	 * Lazily filled compiled template. It stays null until the first compile succeeds, so a null
	 * value means "not compiled yet" or "last attempt failed".
	 */
	private JasperReport desenhoRelatorio;
	
	// Constutores
	
    private EnumRelatoriosAtoCotepe002(String id, String caminhoJrxml) {
	// The constructor stores both arguments as given. It runs once per constant when the enum
	// class initialises and does not check the path, so a wrong path shows up only when
	// getRelatorio is first called.
	this.id = id;
	this.caminhoJrxmlDoRelatorio = caminhoJrxml;		
    }

    // Implementado a partir de IEnumRelatorios
    public String getId() {
	// Returns the id exactly as declared for the constant, including any hyphens or case
	// differences from the file name.
	return this.id;
    }

    // Implementado a partir de IEnumRelatorios
    public JasperReport getRelatorio() {
	// Compiles only when nothing is cached. After one success, every later call skips the resource
	// read and the compile and returns the same object.
	if(this.desenhoRelatorio==null) {	    
	    // Resolves the path through this enum's class, so the template must be packaged on the
	    // classpath that loads this enum. getResourceAsStream returns null when no resource
	    // matches the path.
	    InputStream isRelatorio = EnumRelatoriosAtoCotepe002.class
	        .getResourceAsStream(this.caminhoJrxmlDoRelatorio);
	    // Compiling a jrxml parses the XML and builds the report design in memory, which is why
	    // the result is cached rather than rebuilt on each call.
	    try {
		// Compila o relatório
		this.desenhoRelatorio = JasperCompileManager.compileReport(isRelatorio);
	    } catch (JRException e) {
			// The failing path goes to standard error before the exception is wrapped, so the log
			// shows which template caused the error.
			System.err.println(caminhoJrxmlDoRelatorio);
			// Wraps the checked JRException so that getRelatorio can keep a signature without a
			// throws clause. The field stays null, so the next call tries to read and compile the
			// template again.
			throw new RuntimeException(e);
	   }
	}	
	// Returns the cached instance, the same object for every caller of this constant. A caller
	// that changes it changes it for every later caller.
	return this.desenhoRelatorio;
    }
}
