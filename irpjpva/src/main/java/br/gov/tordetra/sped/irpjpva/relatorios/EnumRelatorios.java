/*
 * Catalogs the application's JasperReports layouts as enum constants. Each constant holds an id, a
 * description, a classpath path to a .jrxml design and two version numbers. Callers either read
 * the raw design through getcaminhoJrxmlDoRelatorio or ask getRelatorio for a compiled
 * JasperReport. That report is built from the same path on the first request and then kept in the
 * constant for later calls. Each constant is a single instance per class loader, so that compiled
 * report is shared by every caller.
 */
package br.gov.tordetra.sped.irpjpva.relatorios;

import java.io.InputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

/**
 * Implements IEnumeracaoRelatorios rather than IEnumRelatorios, so every constant also exposes
 * getDescricao.
 */
public enum EnumRelatorios implements IEnumeracaoRelatorios {

    /**
     * Constant arguments are, in order: id, description, jrxml path, versaoInicial, versaoFinal;
     * every path in this block begins with a slash, so it is resolved from the classpath root.
     */
    PASTAS_E_FICHAS("layoutRelatorioPrincipal", "Relatório de Impressão de Pastas e Fichas","/relatorios/v1/pastasefichas/MasterPastasEFichasDesign.jrxml", 1, 2),
    /**
     * Shares the id and description with PASTAS_E_FICHAS but points at a different design file, so
     * only the constant name tells the two apart.
     */
    PASTAS_E_FICHAS_REFORMULADO("layoutRelatorioPrincipal","Relatório de Impressão de Pastas e Fichas", "/relatorios/v1/pastasefichas/MasterPEFDesign.jrxml",1,2),
    SUB_45_COLUNAS_FICHAS("layoutRelatorioPrincipal","SubRelatorio Pastas e Fichas 45 colunas","/relatorios/v1/pastasefichas/sub45ColunasFichas.jrxml", 1, 2),
    SUB_30_COLUNAS_FICHAS("layoutRelatorioPrincipal","SubRelatorio Pastas e Fichas 30 colunas","/relatorios/v1/pastasefichas/sub30ColunasFichas.jrxml", 1, 2),
    SUB_20_COLUNAS_FICHAS("layoutRelatorioPrincipal","SubRelatorio Pastas e Fichas 20 colunas","/relatorios/v1/pastasefichas/sub20ColunasFichas.jrxml", 1, 2),
    SUB_20_COLUNAS_HORIZONTAL_FICHAS("layoutRelatorioPrincipal","SubRelatorio Pastas e Fichas 20 colunas Disposicaoo Horizontal","/relatorios/v1/pastasefichas/sub20ColunasHorizontalFichas.jrxml", 1, 2),
    DESIGN_14_COLUNAS("layoutRelatorioPrincipal","subRelatorio de 14 colunas", "/relatorios/v1/pastasefichas/design14Colunas.jrxml",1,2),
    DESIGN_REGISTRO_0010("layoutRelatorioPrincipal","subRelatorio do registro 0010", "/relatorios/v1/pastasefichas/designRegistro0010.jrxml",1,2),
    SUB_15_COLUNAS_FICHAS("layoutRelatorioPrincipal","SubRelatorio Pastas e Fichas 15 colunas","/relatorios/v1/pastasefichas/sub15ColunasFichas.jrxml", 1, 2),
    SUB_10_COLUNAS_FICHAS("layoutRelatorioPrincipal","SubRelatorio Pastas e Fichas 10 colunas","/relatorios/v1/pastasefichas/sub10ColunasFichas.jrxml", 1, 2),
    SUB_J051_3COLUNAS("layoutRelatorioPrincipal","J051","/relatorios/v1/pastasefichas/J051_3colunas.jrxml",1,2),

    SUB_REPORT_L100_P100_10_COLUNAS("layoutRelatorioPrincipal","SubRelatorio Pastas e Fichas 10 colunas para l100 e p100","/relatorios/v1/pastasefichas/subReportL100P10010Colunas.jrxml", 1, 2),
    SUB_REPORT_L100_P100_10_COLUNAS_P150("layoutRelatorioPrincipal","SubRelatorio Pastas e Fichas 10 colunas para l100 e p100 para P150","/relatorios/v1/pastasefichas/subReportL100P10010ColunasP150.jrxml", 1, 2),
    DESIGN_REGISTRO_0930( "layoutRelatorioPrincipal","SubRelatorio Signatários","/relatorios/v1/pastasefichas/designRegistro0930.jrxml",1,2),
    SUB_10_COLUNAS_DESCRICAO_TERCEIRA_COLUNA("layoutRelatorioPrincipal","SubRelatorio Pastas e Fichas 10 colunas com descricao aumentada","/relatorios/v1/pastasefichas/sub10ColunasDescricaoTerceiraColuna.jrxml",1,2),
    SUB_5_COLUNAS_FICHAS("layoutRelatorioPrincipal","SubRelatorio Pastas e Fichas 5 colunas","/relatorios/v1/pastasefichas/sub5ColunasFichas.jrxml", 1, 2),
    SUB_10_COLUNAS_1_SUBREPORT("layoutRelatorioPrincipal", "SubRelatorio com subrelatorio Pastas e Fichas 10 colunas com 1 sub",
            "/relatorios/v1/pastasefichas/sub10ColunasFichasComSub.jrxml", 1, 2),
    /**
     * Unlike most entries, the version range here runs from 1 to 12; the enum stores these numbers
     * without checking or interpreting them.
     */
    SUB_10_COLUNAS_1_SUBREPORT_M030("layoutRelatorioPrincipal", "SubRelatorio com subrelatorio Pastas e Fichas 10 colunas",
            "/relatorios/v1/pastasefichas/sub10ColunasFichasComSubM030.jrxml", 1, 12),

    SUB_M300_M350_COM_3_SUBREPORT("layoutRelatorioPrincipal", "M300 / M350 SubRelatorio com subrelatorio Pastas e Fichas",
            "/relatorios/v1/pastasefichas/subM300_M350Com3Sub.jrxml", 1, 12),
    /**
     * Version ranges vary per entry: 1 to 6 here, 1 to 4 for the V030 variant below and 1 to 12
     * for the M300/M350 entry above.
     */
    SUB_10_COLUNAS_COM_GROUP_HEADER("layoutRelatorioPrincipal", "M305 M310 SubRelatorio com subrelatorio Pastas e Fichas 10 colunas",
            "/relatorios/v1/pastasefichas/sub10ColunasFichasComGroupHeader.jrxml", 1, 6),
    SUB_M300_M350_10_COLUNAS_1_SUBREPORT("layoutRelatorioPrincipal", "M300 M350 SubRelatorio com subrelatorio Pastas e Fichas 10 colunas",
            "/relatorios/v1/pastasefichas/subM30010ColunasFichasComSub.jrxml", 1, 2),
    SUB_10_COLUNAS_1_SUBREPORT_V030("layoutRelatorioPrincipal", "SubRelatorio com subrelatorio Pastas e Fichas 10 colunas",
            "/relatorios/v1/pastasefichas/sub10ColunasFichasComSub_V030.jrxml", 1, 4),

    DESIGN_REGISTRO_J050_10_COLUNAS_1_SUBREPORT("layoutRelatorioPrincipal", "RelatorioComSub para o registro j050",
            "/relatorios/v1/pastasefichas/designRegistroJ050.jrxml", 1, 2),
    SUB_10_COLUNAS_3_SUBREPORT("layoutRelatorioPrincipal", "SubRelatorio com 3 subrelatorio Pastas e Fichas 10 colunas",
            "/relatorios/v1/pastasefichas/sub10ColunasFichasCom3Sub.jrxml", 1, 2),
    SUB_20_COLUNAS_1_SUBREPORT("layoutRelatorioPrincipal", "SubRelatorio com 1 subrelatorio Pastas e Fichas 20 colunas",
            "/relatorios/v1/pastasefichas/sub20ColunasCom1Sub.jrxml", 1, 2),
    SUB_10_CDV_2_OU_3_DESLOCAMENTOS("layoutRelatorioPrincipal", "Sub Relatorio com 5 colunas, podendo deslocar CDV", 
    		"/relatorios/v1/pastasefichas/sub10CDV2ou3Deslocamentos.jrxml",1,2),
    SUB_5_COLUNAS_CDV_DESCRICAO_TERCEIRA_COLUNA("layoutRelatorioPrincipal", "Descrição na terceira coluna maior", 
    		"/relatorios/v1/pastasefichas/sub5ColunasCDVDescricaoTerceiraColuna.jrxml",1,2),
    SUB_5_COLUNAS_CDV_DESCRICAO_SEGUNDA_COLUNA("layoutRelatorioPrincipal", "Descrição na segunda coluna maior", 
    		"/relatorios/v1/pastasefichas/sub5ColunasCDVDescricaoSegundaColuna.jrxml",1,2),
    SUB_3_COLUNAS_COM_SUB("layoutRelatorioPrincipal", "Relatório de 3 colunas com 1 sub relatorio ($030)",
            "/relatorios/v1/pastasefichas/sub3ColunasComSub.jrxml",1,2),
    SUB_2_COLUNAS_COM_SUB("layoutRelatorioPrincipal", "Relatório de 2 colunas com 1 sub relatorio ($030)",
            "/relatorios/v1/pastasefichas/sub2ColunasComSub.jrxml",1,12),
    
    SUB_0010("layoutRelatorioPrincipal","subRelatorio do registro 0010", "/relatorios/v1/pastasefichas/sub0010.jrxml",1,12),
    /**
     * All the W-register designs in this group use the range 1 to 3.
     */
    DESIGN_REGISTRO_W100("layoutRelatorioPrincipal","subRelatorio do registro W100", "/relatorios/v1/pastasefichas/designRegistroW100.jrxml",1,3),
    DESIGN_REGISTRO_W200("layoutRelatorioPrincipal","subRelatorio do registro W200", "/relatorios/v1/pastasefichas/designRegistroW200.jrxml",1,3),
    DESIGN_REGISTRO_W250("layoutRelatorioPrincipal","subRelatorio do registro W250", "/relatorios/v1/pastasefichas/designRegistroW250.jrxml",1,3),
    DESIGN_REGISTRO_W200_W250("layoutRelatorioPrincipal","subRelatorio do registro W200 e W250", "/relatorios/v1/pastasefichas/designRegistroW200_W250.jrxml",1,3),
    DESIGN_REGISTRO_W300("layoutRelatorioPrincipal","subRelatorio do registro W300", "/relatorios/v1/pastasefichas/designRegistroW300.jrxml",1,3),
    
    SUB_10_COLUNAS_7_SUBREPORT("layoutRelatorioPrincipal", "SubRelatorio com 7 subrelatorio Pastas e Fichas 20/15/5/5/5/10/5 colunas",
            "/relatorios/v1/pastasefichas/sub10ColunasFichasCom7Sub.jrxml",1,2),
    /**
     * One of two entries whose range does not start at 1: this one runs 6 to 10, and SUB_X300_X320
     * below runs 7 to 12.
     */
    DESIGN_REGISTRO_M510("layoutRelatorioPrincipal","subRelatorio do registro M510", "/relatorios/v1/pastasefichas/designRegistroM510.jrxml",6,10),			
    
    SUB_X300_X320("layoutRelatorioPrincipal", "SubRelatorio dos resgitros X300 e X320", "/relatorios/v1/pastasefichas/subX300X320.jrxml",7,12),	
    /**
     * From here on, the designs live outside the pastasefichas folder, each report in its own
     * classpath folder.
     */
    CONTAS_REFERENCIAIS("layoutRelatorioPrincipal", "Balanço Patrimonial - Contas Referenciais","/relatorios/v1/contasreferenciais/reportContasReferenciais.jrxml",1,2),
    BALANCETE_CONTABIL("layoutRelatorioPrincipal", "Demonstrativo de Balancete Contábil","/relatorios/v1/balanceteContabil/balanceteContabil.jrxml",1,2),
    /**
     * The ECD validation report and its two subreports carry their own ids instead of
     * layoutRelatorioPrincipal, so getId can tell them apart.
     */
    RESULTADO_VALIDACAO_SALDOS_ECD("resultadoValidacaoSaldosECD", "Relatório de Validação das ECDs Recuperadas","/relatorios/v1/validacaosaldosECD/resultadoValidacaoSaldosECD.jrxml",1, 2),
    RESULTADO_VALIDACAO_SALDOS_ECD_SUBREPORT("subReportValidacaoSaldosECD", "Relatório de Validação das ECDs Recuperadas","/relatorios/v1/validacaosaldosECD/sub_resultadoValidacaoSaldosECD.jrxml",1, 2),
    /**
     * Uses the same jrxml path as the constant above, so when both are requested the same design
     * is compiled twice, once per constant.
     */
    RESULTADO_VALIDACAO_SALDOS_ECD_SUBREPORT_AVISOS("subReportValidacaoSaldosECDAvisos", "Relatório de Validação das ECDs Recuperadas","/relatorios/v1/validacaosaldosECD/sub_resultadoValidacaoSaldosECD.jrxml", 1, 2),

    OUTRAS_INFORMACOES("layoutRelatorioPrincipal", "Outras Informações", "",1,2),

    /**
     * The three recibo constants differ only in the v1, v2 or v3 folder of their path; the id,
     * description and version range are identical.
     */
    RELATORIO_RECIBO_TRANSMISSAO_MAED_PRIMEIRA_PAGINA("ReciboTransmissao", "Recibo de Transmissão","/relatorios/v1/recibotransmissao/ReciboTransmissaoMaed1aPage.jrxml",1,2),
    RELATORIO_RECIBO_TRANSMISSAO_MAED_PRIMEIRA_PAGINA_V2("ReciboTransmissao", "Recibo de Transmissão","/relatorios/v2/recibotransmissao/ReciboTransmissaoMaed1aPage.jrxml",1,2),
    RELATORIO_RECIBO_TRANSMISSAO_MAED_PRIMEIRA_PAGINA_V3("ReciboTransmissao", "Recibo de Transmissão","/relatorios/v3/recibotransmissao/ReciboTransmissaoMaed1aPage.jrxml",1,2),
    /**
     * Has its own id but reuses the Recibo de Transmissão description of the entries above.
     */
    RELATORIO_RECIBO_SUBRECIBODADOSTRANSMISSAO("SubIdentificacaoAssinantes", "Recibo de Transmissão",
        "/relatorios/v1/recibotransmissao/SubIdentificacaoAssinantes.jrxml",1,2),

    /**
     * Each of the three termo entries has its own id and its own design file.
     */
    VISUALIZAR_TERMO_AUTENTICACAO("VisualizarTermoAutenticacao", "Termo de Autenticação","/relatorios/v1/termocomplementar/visualizarTermodeAutenticacao.jrxml", 1,2),
    VISUALIZAR_TERMO_DESAUTENTICACAO("VisualizarTermoDesautenticacao", "Termo de Cancelamento de Autenticação","/relatorios/v1/termocomplementar/visualizarTermodeDesAutenticacao.jrxml",1,2),
    VISUALIZAR_NOTIFICACAO("VisualizarNotificacao", "Notificação ao Requerente","/relatorios/v1/termocomplementar/visualizarnotificacao.jrxml",1,2),

    RELATORIO_DADOS_ASSINATURA("layoutRelatorioPrincipal", "Assinatura", "/relatorios/v1/assinatura/Assinatura.jrxml",1,2),
    
    DRE_CONTABIL("layoutRelatorioPrincipal", "DRE - Contas Contábeis", "/relatorios/v1/demonscontabil/dre/reportDRE_K355.jrxml",1,2),
    DRE_REFERENCIAL("layoutRelatorioPrincipal", "DRE - Contas Referenciais", "/relatorios/v1/demonscontabil/dre/reportDRE_Referencial.jrxml",1,2),

    /**
     * LALUR and LACS Parte A share the id, path and range, and only the description differs; each
     * constant still compiles and caches its own copy.
     */
    LALUR_PARTE_A("layoutRelatorioPrincipal", "LALUR - Parte A", "/relatorios/v1/parteA/reportParteA.jrxml", 1,2),
    LACS_PARTE_A("layoutRelatorioPrincipal", "LACS - Parte A", "/relatorios/v1/parteA/reportParteA.jrxml", 1,2),

    /**
     * Same pairing as Parte A: one reportParteB design, two constants with separate caches.
     */
    LALUR_PARTE_B("layoutRelatorioPrincipal", "LALUR - Parte B", "/relatorios/v1/parteB/reportParteB.jrxml", 1,2),
    LACS_PARTE_B("layoutRelatorioPrincipal", "LACS - Parte B", "/relatorios/v1/parteB/reportParteB.jrxml", 1,2);

    /**
     * Group name returned by getId; it is not unique across constants, since most of them use
     * layoutRelatorioPrincipal.
     */
    private String id;
    /**
     * Classpath resource path read by both getcaminhoJrxmlDoRelatorio and getRelatorio; a leading
     * slash makes it absolute rather than relative to this package.
     */
    private String caminhoJrxmlDoRelatorio;
    /**
     * Compiled design cached after the first successful getRelatorio call; it is null until then
     * and is never reset afterwards.
     */
    private JasperReport desenhoRelatorio;
    private String descricao;

    /**
     * Stored as given; nothing here compares it with versaoFinal.
     */
    private int versaoInicial;

    private int versaoFinal ;

    /**
     * Runs once per constant at class initialization; nothing is compiled here, so loading the
     * enum reads no jrxml.
     */
    private EnumRelatorios(String id, String descricao, String caminhoJrxml, int versaoInicial, int versaoFinal) {
        this.id = id;
        this.descricao = descricao;
        this.caminhoJrxmlDoRelatorio = caminhoJrxml;
        this.versaoInicial = versaoInicial;
        this.versaoFinal = versaoFinal;
    }

    public String getId() {
        return id;
    }

    /**
     * Opens a new stream on every call, and the caller then owns it and should close it;
     * Class.getResourceAsStream returns null when the path is not found.
     */
    public InputStream getcaminhoJrxmlDoRelatorio() {
        return EnumRelatorios.class.getResourceAsStream(caminhoJrxmlDoRelatorio);
    }

    /**
     * The first call reads and compiles the jrxml, and later calls return the same JasperReport
     * object; for example, two calls on DRE_CONTABIL compile reportDRE_K355.jrxml only once.
     */
    public JasperReport getRelatorio() {

        // compila o desenho apenas no primeiro acesso
        if (desenhoRelatorio == null) {
            // Reads the same resource that getcaminhoJrxmlDoRelatorio exposes, through a stream of
            // its own.
            InputStream isRelatorio = EnumRelatorios.class.getResourceAsStream(caminhoJrxmlDoRelatorio);
            try {
                // The field is assigned only after compileReport returns, so a failed compile
                // leaves it null and the next call tries again.
                desenhoRelatorio = JasperCompileManager.compileReport(isRelatorio);
            } catch (JRException e) {
                // Wraps the checked JRException because the getRelatorio signature from the
                // interface declares no checked exceptions.
                throw new RuntimeException(e);
            }
        }
        return desenhoRelatorio;
    }

    public String getDescricao() {
        return descricao;
    }

	/**
	 * Lower version number, for example 1 for most entries and 6 for DESIGN_REGISTRO_M510.
	 */
	public int getVersaoInicial() {
		return versaoInicial;
	}

	/**
	 * Upper version number, for example 2 for most entries and 12 for SUB_X300_X320.
	 */
	public int getVersaoFinal() {
		return versaoFinal;
	}

}
