/*
 * Catalogues the reports the program can render: each constant ties an id, a display description,
 * a JRXML classpath path and a start and end version number. getRelatorio compiles the JRXML once
 * and keeps the JasperReport in the constant for the life of the class, while
 * getcaminhoJrxmlDoRelatorio opens the raw file anew on each call. Ids, descriptions and paths
 * recur across constants, so none of them picks out a single constant, and the version numbers are
 * only stored and returned here.
 */
package br.gov.tordetra.sped.contabilpva.relatorios;

import java.io.InputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

/**
 * Classe que representa caminho do objeto relatório no master da aplicação
 * jasper.
 */
public enum EnumRelatorios implements
	IEnumeracaoRelatorios {

    /*
     *Enumeradores para relatórios
     */
	DADOS_ESCRITURACAO
		("layoutRelatorioPrincipal",
				"Dados da escrituração",
			"/relatorios/v1/planodecontas/reportPlanoContas_I050.jrxml",1,2),

    /**
     * Same description-free layout path as DADOS_ESCRITURACAO; each constant still compiles and
     * holds its own copy of the report.
     */
    PLANO_DE_CONTAS_I050
	    ("layoutRelatorioPrincipal",
		"Plano de Contas",
	    "/relatorios/v1/planodecontas/reportPlanoContas_I050.jrxml",1,2),

    /**
     * I051 and I052 have their own ids but reuse the Plano de Contas description, so the
     * description does not single out a report.
     */
    PLANO_DE_CONTAS_REFERENCIAL_I051
	    ("planoContasReferencial_I051",
		"Plano de Contas",
	    "/relatorios/v1/planodecontas/planoContasReferencial_I051.jrxml",1,2),

    CODIGO_AGLUTINACAO_I052
	    ("codigoAglutinacao_I052",
		"Plano de Contas",
	    "/relatorios/v1/planodecontas/codigoAglutinacao_I052.jrxml",1,2),

    HISTORICO_PADRAO_I075
	    ("layoutRelatorioPrincipal",
		"Histórico Padronizado",
	    "/relatorios/v1/historicopadrao/reportHistoricoPadrao_I075.jrxml",1,2),

    CENTRO_CUSTO_I100
	    ("layoutRelatorioPrincipal",
		"Centro de Custo",
	    "/relatorios/v1/centrocusto/reportCentroCusto_I100.jrxml",1,2),

    /**
     * The three Balanço Patrimonial constants cover versions 1 to 1, 2 to 6 and 7 to 9; the ranges
     * do not overlap, so each version from 1 to 9 falls in exactly one of them.
     */
    BALANCO_PATRIMONIAL_J100
	    ("layoutRelatorioPrincipal",
		"Balanço Patrimonial",
	    "/relatorios/v1/demonscontabil/balacopatrimonial/reportBalancoPatrimonial_J100.jrxml",1,1),

    BALANCO_PATRIMONIAL_J100_V2
    	("layoutRelatorioPrincipal",
    	"Balanço Patrimonial",
        "/relatorios/v2/demonscontabil/balancopatrimonial/reportBalancoPatrimonial_J100.jrxml",2,6),

    BALANCO_PATRIMONIAL_J100_7001_V1
	    ("layoutRelatorioPrincipal",
		"Balanço Patrimonial",
	    "/relatorios/v7/demonscontabil/balancopatrimonial/reportBalancoPatrimonial_J100.jrxml",7,9),

    OUTRAS_INFORMACOES
        ("layoutRelatorioPrincipal",
        "Outras Informações",
        "",1,2),

    /**
     * The DRE constants split by version: 1 to 2 here, 4 to 6 from the v4 folder, 7 to 7 from v7
     * and 8 to 9 from v8; a range such as 7,7 has equal start and end.
     */
    DRE_J150
    	("layoutRelatorioPrincipal",
    	"Demonstração de Resultado do Exercício",
        "/relatorios/v1/demonscontabil/dre/reportDRE_J150.jrxml",1,2),

    DRE_J150_4001_V1
	    ("layoutRelatorioPrincipal",
		"Demonstração de Resultado do Exercício",
	    "/relatorios/v4/demonscontabil/dre/reportDRE_J150.jrxml",4,6),

    DRE_J150_7001_V1
	    ("layoutRelatorioPrincipal",
		"Demonstração de Resultado do Exercício",
	    "/relatorios/v7/demonscontabil/dre/reportDRE_J150.jrxml",7,7),

    /**
     * The folder says v8 and the range is 8 to 9; the numbers, not the path, are what
     * getVersaoInicial and getVersaoFinal return.
     */
    DRE_J150_8001_V1
	    ("layoutRelatorioPrincipal",
		"Demonstração de Resultado do Exercício",
	    "/relatorios/v8/demonscontabil/dre/reportDRE_J150.jrxml",8,9),

    RAZAO_AUXILIAR
	    ("layoutRelatorioPrincipal",
		"Razão Auxiliar",
	    "/relatorios/v1/razaoauxiliar/ReportTemplate_razaoAuxiliar.jrxml",1,2),

    /**
     * Sub-report of the Razão Auxiliar, with the same id, description, folder and version range as
     * RAZAO_AUXILIAR.
     */
    RAZAO_AUXILIAR_SUBREPORT_REGI555
	    ("layoutRelatorioPrincipal",
		"Razão Auxiliar",
	    "/relatorios/v1/razaoauxiliar/subReport_razaoAuxiliar-RegI555.jrxml",1,2),

    TERMO_ABERTURA_ENCERRAMENTO
	    ("layoutRelatorioPrincipal",
		"Termo de Abertura/Encerramento",
	    "/relatorios/v1/termoabertuencer/reportTermoAbertuEncer_I030J900.jrxml",1,2),

    DIARIO
	    ("layoutRelatorioPrincipal",
		"Diário",
	    "/relatorios/v1/diario/reportDiario_I200.jrxml",1,2),

    BALANCETE_DIARIO_CONTA
	    ("layoutRelatorioPrincipal",
		"Balancete Diário por Conta",
	    "/relatorios/v1/balancetediario/conta/reportBalanceteDiario_conta.jrxml",1,2),

    BALANCETE_DIARIO_DATA("layoutRelatorioPrincipal",
    		"Balancete Diário por Data",
            "/relatorios/v1/balancetediario/data/reportBalanceteDiario_data.jrxml",1,2),

    /**
     * Its range, 1 to 9, spans every version number used in this enum, so one v1 layout serves all
     * of them.
     */
    BALANCETE_MENSAL      ("layoutRelatorioPrincipal",
    		"Balancete Mensal",
            "/relatorios/v1/balancetemensal/reportBalanceteMensal.jrxml",1,9),

    RAZAO                 ("layoutRelatorioPrincipal",
    		"Razão",
            "/relatorios/v1/razao/reportRazao_I200.jrxml",1,2),

    /**
     * The receipt changes layout at version 3: this constant covers 1 to 2 and the v3 one 3 to 9,
     * both under the id ReciboTransmissao.
     */
    RELATORIO_RECIBO_TRANSMISSAO("ReciboTransmissao",
    		"Recibo de Transmissão",
    		"/relatorios/v1/recibotransmissao/ReciboTransmissao.jrxml",1,2),

    RELATORIO_RECIBO_TRANSMISSAOV3("ReciboTransmissao",
    		"Recibo de Transmissão",
    		"/relatorios/v3/recibotransmissao/ReciboTransmissao.jrxml",3,9),

    /**
     * Same id and file name as SUB_IDENT_ASSINANTES but in the recibotransmissao folder, so the
     * two are separate layouts.
     */
    RELATORIO_RECIBO_SUBRECIBODADOSTRANSMISSAO("SubIdentificacaoAssinantes",
            "Recibo de Transmissão",
            "/relatorios/v1/recibotransmissao/SubIdentificacaoAssinantes.jrxml",1,2),

    /**
     * Signature layouts come in pairs, plain and dado agregado, each running 1 to 6 from v1 and 7
     * to 9 from v7.
     */
    RELATORIO_DADOS_ASSINATURA("layoutRelatorioPrincipal",
            "Assinatura",
            "/relatorios/v1/assinatura/Assinatura.jrxml",1,6),

    RELATORIO_DADOS_ASSINATURA_V7("layoutRelatorioPrincipal",
            "Assinatura",
            "/relatorios/v7/assinatura/AssinaturaV7.jrxml",7,9),

    RELATORIO_DADOS_ASSINATURA_DADOS_AGREGADO("layoutRelatorioPrincipal",
            "Assinatura",
            "/relatorios/v1/assinatura/AssinaturaDadoAgregado.jrxml",1,6),

    RELATORIO_DADOS_ASSINATURA_DADOS_AGREGADO_V7("layoutRelatorioPrincipal",
            "Assinatura",
            "/relatorios/v7/assinatura/AssinaturaDadoAgregadoV7.jrxml",7,9),

    VISUALIZAR_SITUACAO_ESCRITURACAO("VisualizarSituacaoEscrituracao",
            "Situação de Escrituração",
            "/relatorios/v1/consultarsituacao/VisualizarDadosConsultaSituacao.jrxml",1,2),

    VISUALIZAR_TERMO_AUTENTICACAO("VisualizarTermoAutenticacao",
            "Termo de Autenticação",
            "/relatorios/v1/termocomplementar/visualizarTermodeAutenticacao.jrxml",1,2),

    VISUALIZAR_TERMO_DESAUTENTICACAO("VisualizarTermoDesautenticacao",
            "Termo de Cancelamento de Autenticação",
            "/relatorios/v1/termocomplementar/visualizarTermodeDesAutenticacao.jrxml",1,2),
    SUB_IDENT_ASSINANTES("SubIdentificacaoAssinantes",
            "Assinantes",
            "/relatorios/v1/termocomplementar/SubIdentificacaoAssinantes.jrxml",1,2),

    VISUALIZAR_NOTIFICACAO("VisualizarNotificacao",
            "Notificação ao Requerente",
            "/relatorios/v1/termocomplementar/visualizarnotificacao.jrxml",1,2),
    SUB_INFORMAR_TIPO_NOTIFICACAO("caminhoSubTipoNotificacao",
            "Informar tipos",
            "/relatorios/v1/termocomplementar/subReportInformarTipo.jrxml",1,2),
    SUB_CONS_ADICIONAIS_NOTIFICACAO("caminhoSubConsAdicionais",
            "Considerações adicionais",
            "/relatorios/v1/termocomplementar/subReportConsAdicionais.jrxml",1,2),
    SUB_OUTROS_MOTIVOS_NOTIFICACAO("caminhosubOutrosMotivos",
            "Outros motivos",
            "/relatorios/v1/termocomplementar/subReportOutrosMotivos.jrxml",1,2),

    /**
     * The result report and its sub-report share folder and range but have distinct ids.
     */
    RESULTADO_BATIMENTO_CONTAS("resultadoBatimentosContas",
		    "Resultado Batimentos",
		    "/relatorios/v1/resultadobatimentocontas/resultadoBatimentoContas.jrxml",1,2),

    RESULTADO_BATIMENTO_CONTAS_SUBREPORT("subReportResultadoBatimento",
		    "Resultado Batimentos",
		    "/relatorios/v1/resultadobatimentocontas/sub_resultadoBatimentoContas.jrxml",1,2),

	/**
	 * TEMPLATE_DMPL_DLPA, DMPL and DLPA point at one JRXML with range 2 to 2; they differ only in
	 * description, and each compiles the file into its own field.
	 */
	TEMPLATE_DMPL_DLPA("layoutRelatorioPrincipal",
		    "Template principal DMPL DLPA",
		    "/relatorios/v2/DMPL_DLPA/ReportTemplate_DMPL_DLPA.jrxml",2,2),

	DMPL("layoutRelatorioPrincipal",
		    "Demonstração das Mutações do Patrimônio Líquido",
		    "/relatorios/v2/DMPL_DLPA/ReportTemplate_DMPL_DLPA.jrxml",2,2),

    DLPA("layoutRelatorioPrincipal",
            "Demonstração de Lucros ou Prejuízos Acumulados",
            "/relatorios/v2/DMPL_DLPA/ReportTemplate_DMPL_DLPA.jrxml",2,2),

    /**
     * Requerimento has three generations, version 1 only, version 2 only, and 3 to 9, each a main
     * report plus two sub-reports under the ids requerimento, CAMINHO_RELATORIOASSINENTES and
     * CAMINHO_RELATORIOITEMAUTORIZACAO.
     */
    REQ_MODELO_REQUERIMENTO_V1("requerimento",
            "Relatório de Requerimento",
            "/relatorios/v1/requerimento/ModeloRequerimentoV1.jrxml",1,1),

    REQ_SUB_RELATORIO_ASSINANTES_V1("CAMINHO_RELATORIOASSINENTES",
            "Relatório de Assinantes do Requerimento",
            "/relatorios/v1/requerimento/RelatorioAssinantesV1.jrxml",1,1),

    REQ_SUB_RELATORIO_ITEM_AUTORIZACAO_V1("CAMINHO_RELATORIOITEMAUTORIZACAO",
            "Relatório dos itens de autorização do requerimento",
            "/relatorios/v1/requerimento/SubReportItemAutorizacaoV1.jrxml",1,1),

    REQ_MODELO_REQUERIMENTO_V2("requerimento",
            "Relatório de Requerimento",
            "/relatorios/v2/requerimento/ModeloRequerimentoV2.jrxml",2,2),

    REQ_SUB_RELATORIO_ASSINANTES_V2("CAMINHO_RELATORIOASSINENTES",
            "Relatório de Assinantes do Requerimento",
            "/relatorios/v2/requerimento/RelatorioAssinantesV2.jrxml",2,2),

    REQ_SUB_RELATORIO_ITEM_AUTORIZACAO_V2("CAMINHO_RELATORIOITEMAUTORIZACAO",
            "Relatório dos itens de autorização do requerimento",
            "/relatorios/v2/requerimento/SubReportItemAutorizacaoV2.jrxml",2,2),

    REQ_MODELO_REQUERIMENTO_V3("requerimento",
            "Relatório de Requerimento",
            "/relatorios/v3/requerimento/ModeloRequerimentoV3.jrxml",3,9),

    /**
     * Keeps its own range, 3 to 9, but loads the v2 sub-report file, so a change to that file
     * affects both V2 and V3.
     */
    REQ_SUB_RELATORIO_ASSINANTES_V3("CAMINHO_RELATORIOASSINENTES",
            "Relatório de Assinantes do Requerimento",
            "/relatorios/v2/requerimento/RelatorioAssinantesV2.jrxml",3,9),

    REQ_SUB_RELATORIO_ITEM_AUTORIZACAO_V3("CAMINHO_RELATORIOITEMAUTORIZACAO",
            "Relatório dos itens de autorização do requerimento",
            "/relatorios/v2/requerimento/SubReportItemAutorizacaoV2.jrxml",3,9),

    TERMO_VERIFICACAO("layoutRelatorioPrincipal",
            "Termo de Verificação",
            "",1,9),

	/**
	 * From here on the constants have range 8 to 8, and their sub-reports use ids such as
	 * subReportK110 rather than layoutRelatorioPrincipal.
	 */
	DADOS_IDENTIFICACAO_ECD("layoutRelatorioPrincipal",
		    "Dados de Identificação da ECD",
		    "/relatorios/v8/dadosIdentificacaoECD/reportDadosIdentificacaoECD.jrxml",8,8),

	EMPRESAS_CONSOLIDADAS("layoutRelatorioPrincipal",
		    "Empresas Consolidadas",
		    "/relatorios/v8/empresasconsolidadas/reportEmpresasConsolidadas.jrxml",8,8),

	SUB_EMP_CONSOLIDADAS_K110("subReportK110",
		    "Evento Societario",
		    "/relatorios/v8/empresasconsolidadas/subReportEmpConsolidadasEventoSocietarioK110.jrxml",8,8),

	SUB_EMP_CONSOLIDADAS_K115("subReportK115",
		    "Detalhes Empresa",
		    "/relatorios/v8/empresasconsolidadas/subReportEventoSocietarioDetalheEmpresasK115.jrxml",8,8),

	/**
	 * Same id, description and path as PLANO_CONTAS_CONSOLIDADO; only the constant name differs,
	 * and each caches its own compile.
	 */
	PLANO_CONTAS_CONSOLIDADO_OLD("layoutRelatorioPrincipal",
		    "Plano de Contas Consolidado",
		    "/relatorios/v8/planodecontasconsolidado/reportPlanoDeContasConsolidado.jrxml",8,8),

	PLANO_CONTAS_CONSOLIDADO("layoutRelatorioPrincipal",
		    "Plano de Contas Consolidado",
		    "/relatorios/v8/planodecontasconsolidado/reportPlanoDeContasConsolidado.jrxml",8,8),

	SUB_PLANO_CONSTAS_CONSOLIDADO_K210("subReportK210",
		    "Detalhes Contas",
		    "/relatorios/v8/planodecontasconsolidado/subReportDetalheContasK210.jrxml",8,8),

	SALDO_CONTAS_CONSOLIDADAS("layoutRelatorioPrincipal",
		    "Saldo das Contas Consolidadas",
		    "/relatorios/v8/saldocontasconsolidadas/reportSaldoContasConsolidadas.jrxml",8,8),

	SUB_CONTAS_CONSOLIDADAS_K310("subReportK310",
		    "Empresa Consolidada",
		    "/relatorios/v8/saldocontasconsolidadas/subReportEmpresaConsolidadaK310.jrxml",8,8),

	SUB_CONTAS_CONSOLIDADAS_K315("subReportK315",
		    "Empresas Eliminadas",
		    "/relatorios/v8/saldocontasconsolidadas/subReportEmpresaEliminadaK315.jrxml",8,8),

	ASSINANTES_ESCRITURACAO("layoutRelatorioPrincipal",
		    "Assinantes da escrituração",
		    "/relatorios/v8/assinantesescrituracao/reportAssinantesEscrituracao.jrxml",8,8),

	ASSINANTES_TERMO_SUBSTITUICAO("layoutRelatorioPrincipal",
		    "Assinantes do Termo de Substituição",
		    "/relatorios/v8/assinantestermosubstituicao/reportAssinantesTermoSubstituicao.jrxml",8,8),

	AUDITORES_INDEPENDENTES("layoutRelatorioPrincipal",
		    "Auditores independentes",
		    "/relatorios/v8/auditoresindependentes/reportAuditoresIndependentes.jrxml",8,8),

        /**
         * The lone semicolon ends the constant list; a new constant goes above it and needs all
         * five constructor arguments.
         */
        ;

	/**
	 * Many constants share layoutRelatorioPrincipal, so a lookup by id can match several
	 * constants.
	 */
	private String id;

 	/**
 	 * Starts with a slash, so Class.getResourceAsStream resolves it from the classpath root rather
 	 * than from this package.
 	 */
 	private String caminhoJrxmlDoRelatorio;

    /**
     * Filled by getRelatorio and kept as long as the enum class is loaded; null means not compiled
     * yet or the last compile failed.
     */
    private JasperReport desenhoRelatorio;
    
    private String descricao;

    /**
     * Together with versaoFinal forms the version span; in every constant the start is at most the
     * end, for example 2 and 6 for BALANCO_PATRIMONIAL_J100_V2.
     */
    private int versaoInicial;

    private int versaoFinal;

	EnumRelatorios(final String id, final String descricao,
		    final String caminhoJrxml, final int versaoInicial, final int versaoFinal) {
	this.id = id;
	this.descricao = descricao;
	this.caminhoJrxmlDoRelatorio = caminhoJrxml;
	this.versaoInicial = versaoInicial;
	this.versaoFinal = versaoFinal;
    }

    public String getId() {
	return this.id;
    }

    /**
     * Opens a fresh stream per call with no caching; the caller owns it and must close it, and a
     * missing resource gives null.
     */
    public InputStream getcaminhoJrxmlDoRelatorio() {
	final Class classe = EnumRelatorios.class;
	return classe.getResourceAsStream(this.caminhoJrxmlDoRelatorio);
    }

    /**
     * Checks the cached field first, so only the first successful call pays for compiling the
     * JRXML.
     */
    public JasperReport getRelatorio() {
	if (this.desenhoRelatorio == null) {
	    final Class classe = EnumRelatorios.class;
	    final InputStream isRelatorio = classe.getResourceAsStream(this.caminhoJrxmlDoRelatorio);
	    
	    try {
			// A JRException here leaves the field null, so the next call reads and compiles the
			// file again.
			this.desenhoRelatorio = JasperCompileManager.compileReport(isRelatorio);
	    } catch (final JRException e) {
			// Rethrown unchecked because the interface method declares no checked exceptions, so
			// getRelatorio cannot throw JRException itself.
			throw new RuntimeException(e);
		}
	 }
	 return this.desenhoRelatorio;
    }

    /**
     * Several constants share a description, for example three return Plano de Contas.
     */
    public String getDescricao() {
	return this.descricao;
    }

	/**
	 * Returns the start fixed at construction; nothing in this enum compares it with a version.
	 */
	public int getVersaoInicial() {
		return this.versaoInicial;
	}

	public int getVersaoFinal() {
		return this.versaoFinal;
	}
}
