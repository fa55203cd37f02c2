/*
 * Maps string table codes to the classes that implement external lookup tables, and tags each
 * table with a package kind: GLOBAL, LOCAL or DINAMICO. The fixed tables carry literal codes. The
 * dynamic tables build theirs from getPrefixo, a record identifier and, for rule tables,
 * getSufixoRegras. Callers turn a code into a constant with getEnum, or into a live table with
 * getTabelaExterna, which finds the constant and then calls its class's static no-argument
 * getSingleton method through reflection. Each code sits in a mutable field on a shared constant,
 * so setId changes what every later lookup matches.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;

import java.lang.reflect.Method;

/**
 * Each constant passes three arguments in the constructor's order: the lookup code, the package
 * kind, and the table class whose static getSingleton is called by getTabelaExterna.
 */
public enum EnumTabelasExternas {

	/**
	 * GLOBAL entries carry full literal codes. None of these codes contains the dynamic prefix, so
	 * getNomeTabelaSemPrefixo returns them unchanged. For example, "SPEDCONTABIL_NATUREZA" stays
	 * "SPEDCONTABIL_NATUREZA".
	 */
	TABELA_NATUREZA("SPEDCONTABIL_NATUREZA", EnumPacotesTabelasExternas.GLOBAL, TabelaNatureza.class),
	TABELA_PAIS_SISCOMEX("PAIS_SISCOMEX", EnumPacotesTabelasExternas.GLOBAL, TabelaPaisSiscomex.class),
	TABELA_EFD_FINANCEIRA_PAISES("EFDFINANCEIRA_PAISES", EnumPacotesTabelasExternas.GLOBAL
			, TabelaEfdfinanceiraPaises.class),
	TABELA_MUNICIPIOS("SPEDCONTABIL_MUNICIPIOS", EnumPacotesTabelasExternas.GLOBAL, TabelaMunicipios.class),
	/**
	 * These two codes do not follow the SPEDCONTABIL_ pattern of their neighbours. getEnum
	 * compares the whole string with equals, so callers must pass exactly "UF_SIG_NOM" or
	 * "UF_COD_SIG". Matching is case-sensitive and has no prefix matching.
	 */
	TABELA_UF_SIGLA_NOME("UF_SIG_NOM", EnumPacotesTabelasExternas.GLOBAL, TabelaUfSiglaNome.class),
	TABELA_UF_CODIGO_SIGLA("UF_COD_SIG",EnumPacotesTabelasExternas.GLOBAL, TabelaUfCodigoSigla.class),
	TABELA_CONTABIL_SITUACAO("SPEDCONTABIL_SITUACAO",EnumPacotesTabelasExternas.GLOBAL, TabelaContabilSituacao.class),
	TABELA_TIPO_PLANO_REF("SPEDCONTABIL_TIPO_PLANO_REF",EnumPacotesTabelasExternas.GLOBAL, TabelaTipoPlanoRef.class),
	/**
	 * LOCAL entries start here, and every one of them uses the literal "SPEDECF_" start. That
	 * start is not the dynamic prefix "SPEDECF_DINAMICA_", so getNomeTabelaSemPrefixo leaves these
	 * codes whole. For example, "SPEDECF_CSLL" comes back as "SPEDECF_CSLL".
	 */
	TABELA_ALIQUOTA_CSLL("SPEDECF_CSLL",EnumPacotesTabelasExternas.LOCAL, TabelaAliquotaCsll.class),
	TABELA_PAIS_ACORDO("SPEDECF_CBC_PAIS_ACORDO",EnumPacotesTabelasExternas.LOCAL, TabelaPaisAcordo.class),
	TABELA_PAIS_FALHA("SPEDECF_CBC_PAIS_FALHA",EnumPacotesTabelasExternas.LOCAL, TabelaPaisFalha.class),
	TABELA_CBC_MOEDA("SPEDECF_CBC_MOEDA",EnumPacotesTabelasExternas.LOCAL, TabelaCbcMoeda.class),
	TABELA_CBC_MOEDA_CONVERSAO("SPEDECF_CBC_MOEDA_CONVERSAO",EnumPacotesTabelasExternas.LOCAL, TabelaCbcMoedaConversao.class),
	TABELA_QUALIFICACAO_PJ("SPEDECF_QUALIF_PESSOA_JURIDICA",EnumPacotesTabelasExternas.LOCAL, TabelaQualificacaoPJ.class),
	TABELA_QUALIFICACAO_REPRES_LEGAL("SPEDECF_QUALIF_REPRES_LEGAL",EnumPacotesTabelasExternas.LOCAL, TabelaQualificacaoRepresLegal.class),
	TABELA_TIPO_ENTIDADE("SPEDECF_TIPO_ENTIDADE",EnumPacotesTabelasExternas.LOCAL, TabelaTipoEntidade.class),
	TABELA_VERSAO_LEIAUTE("SPEDECF_VERSAO",EnumPacotesTabelasExternas.LOCAL, TabelaVersaoLeiaute.class),
	TABELA_SITUACAO("SPEDECF_SITUACAO",EnumPacotesTabelasExternas.LOCAL, TabelaSituacao.class),
	TABELA_FORMA_TRIBUTACAO("SPEDECF_FORMA_TRIBUTACAO",EnumPacotesTabelasExternas.LOCAL, TabelaFormaTributacao.class),
	TABELA_QUALIFICACAO_ASSINANTE("SPEDECF_QUALIF_ASSINANTE",EnumPacotesTabelasExternas.LOCAL, TabelaQualificacaoAssinante.class),
	/**
	 * The code is matched on its own, whatever the class name, so a lookup of
	 * "SPEDECF_INDICADOR_INICIO_PERIODO" resolves to TabelaIndicador and to that class's
	 * getSingleton.
	 */
	TABELA_INDICADOR_INICIO_PERIODO("SPEDECF_INDICADOR_INICIO_PERIODO",EnumPacotesTabelasExternas.LOCAL, TabelaIndicador.class),
	TABELA_BENEFICIO_FISCAL("SPEDECF_BENEFICIO_FISCAL",EnumPacotesTabelasExternas.LOCAL, TabelaBeneficioFiscal.class),
	TABELA_PROJETO("SPEDECF_PROJETO",EnumPacotesTabelasExternas.LOCAL, TabelaProjeto.class),
	TABELA_TIPO_EXPORT_IMPORT("SPEDECF_TIPO_EXPORT_IMPORT",EnumPacotesTabelasExternas.LOCAL, TabelaTipoExportImport.class),
	TABELA_MOT_NAO_CONSOL("SPEDECF_MOT_NAO_CONSOL",EnumPacotesTabelasExternas.LOCAL, TabelaMotNaoConsol.class),
	TABELA_UNID_MEDIDA("SPEDECF_UNID_MEDIDA",EnumPacotesTabelasExternas.LOCAL, TabelaUnidMedida.class),
	TABELA_METODO_EXPORT("SPEDECF_METODO_EXPORT",EnumPacotesTabelasExternas.LOCAL, TabelaMetodoExport.class),
	TABELA_CNC("SPEDECF_CNC",EnumPacotesTabelasExternas.LOCAL, TabelaCnc.class),
	TABELA_MOEDA("SPEDECF_MOEDA",EnumPacotesTabelasExternas.LOCAL, TabelaMoeda.class),
	TABELA_COND_PESSOA_ENVOLV_OPERACAO("SPEDECF_COND_PESSOA_ENVOLV_OPERACAO",EnumPacotesTabelasExternas.LOCAL,
																		TabelaCondPessoaEnvolvOperacao.class),
	TABELA_METODO_IMPORT("SPEDECF_METODO_IMPORT",EnumPacotesTabelasExternas.LOCAL, TabelaMetodoImport.class),
	TABELA_NATUREZA_JURIDICA("SPEDECF_NATUREZA_JURIDICA",EnumPacotesTabelasExternas.LOCAL, TabelaNaturezaJuridica.class),
	TABELA_NATUREZA_SUBCONTA("SPEDECF_NATUREZA_SUBCONTA",EnumPacotesTabelasExternas.LOCAL, TabelaNaturezaSubconta.class),
	TABELA_CNAE21("SPEDECF_CNAE21",EnumPacotesTabelasExternas.LOCAL, TabelaCnae21.class),
	TABELA_TIPO_EMPRESA("SPEDECF_TIPO_EMPRESA",EnumPacotesTabelasExternas.LOCAL, TabelaTipoEmpresa.class),
	TABELA_TIPO_DOC("SPEDECF_TIPO_DOC", EnumPacotesTabelasExternas.LOCAL, TabelaTipoDoc.class),
	TABELA_FORMA_RECTO_PAGTO("SPEDECF_FORMA_RECTO_PAGTO", EnumPacotesTabelasExternas.LOCAL, TabelaFormaRectoPagto.class),
	TABELA_NATUREZA_OPERACAO("SPEDECF_NATUREZA_OPERACAO", EnumPacotesTabelasExternas.LOCAL, TabelaNaturezaOperacao.class),
	TABELA_RETENCAO_FONTE("SPEDECF_RETENCAO_FONTE", EnumPacotesTabelasExternas.LOCAL, TabelaRetencaoFonte.class),
	TABELA_TIPO_BENEFICIARIO("SPEDECF_TIPO_BENEFICIARIO", EnumPacotesTabelasExternas.LOCAL, TabelaTipoBeneficiario.class),
	TABELA_FORMA_DOACAO("SPEDECF_FORMA_DOACAO", EnumPacotesTabelasExternas.LOCAL, TabelaFormaDoacao.class),
	TABELA_ATIVOS_EXTERIOR("SPEDECF_ATIVOS_EXTERIOR", EnumPacotesTabelasExternas.LOCAL, TabelaAtivosExterior.class),
	TABELA_AJ_PRECO_PARAMETRO_EXP("SPEDECF_AJ_PRECO_PARAMETRO_EXP", EnumPacotesTabelasExternas.LOCAL, TabelaAjPrecoParametroExp.class),
	TABELA_AJ_PRECO_PARAMETRO_IMP("SPEDECF_AJ_PRECO_PARAMETRO_IMP", EnumPacotesTabelasExternas.LOCAL, TabelaAjPrecoParametroImp.class),
	TABELA_FONTES_PRECO_PARAMETRO("SPEDECF_FONTES_PRECO_PARAMETRO", EnumPacotesTabelasExternas.LOCAL, TabelaFontesPrecoParametro.class),
	TABELA_QUALIF_SOCIO_TITULAR("SPEDECF_QUALIF_SOCIO_TITULAR", EnumPacotesTabelasExternas.LOCAL, TabelaQualifSocioTitular.class),
	TABELA_METODO_AVALIACAO_ESTOQUE("SPEDECF_METODO_AVALIACAO_ESTOQUE", EnumPacotesTabelasExternas.LOCAL,
																		TabelaMetodoAvaliacaoEstoque.class),
	/**
	 * The code ends in "CONTROL" while the constant name ends in "CONTROLE". Lookups go by the
	 * code, so getEnum("SPEDECF_METODO_CONTROL") finds this constant and
	 * getEnum("SPEDECF_METODO_CONTROLE") returns null.
	 */
	TABELA_METODO_CONTROLE("SPEDECF_METODO_CONTROL", EnumPacotesTabelasExternas.LOCAL, TabelaMetodoControle.class),
	TABELA_DEREX_DOCUMENTO("SPEDECF_DEREX_DOCUMENTO", EnumPacotesTabelasExternas.LOCAL, TabelaDerexDocumento.class),
	TABELA_PARTEB_PADRAO("SPEDECF_PARTEB_PADRAO", EnumPacotesTabelasExternas.LOCAL, TabelaParteBPadrao.class),
	TABELA_PARTEB_PARTEA("SPEDECF_PARTEB_PARTEA", EnumPacotesTabelasExternas.LOCAL,TabelaParteBParteA.class),
	TABELA_BENEFICIOS_SOCIAIS("SPEDECF_BENEFICIOS_SOCIAIS", EnumPacotesTabelasExternas.LOCAL, TabelaBeneficiosSociais.class),
	TABELA_TIPO_TRANSACAO("SPEDECF_TIPO_TRANSACAO", EnumPacotesTabelasExternas.LOCAL, TabelaTipoTransacao.class),
	TABELA_TIPO_SERVICOS("SPEDECF_TIPO_SERVICOS", EnumPacotesTabelasExternas.LOCAL, TabelaTipoServico.class),
	TABELA_METODO_PRECO_TRANSFERENCIA("SPEDECF_METODO_PRECO_TRANSFERENCIA", 
									  EnumPacotesTabelasExternas.LOCAL, TabelaMetodoPrecoTransferencia.class),
    TABELA_TIP_AJ_COMPENSATORIO("SPEDECF_TIP_AJ_COMPENSATORIO", EnumPacotesTabelasExternas.LOCAL, TabelaTipAjCompensatorio.class),
    TABELA_DEDUCOES_IRPJ_CSLL("SPEDECF_DEDUCOES_IRPJ_CSLL", EnumPacotesTabelasExternas.LOCAL, TabelaDeducoesIrpjCsll.class),
    /**
     * This is the last LOCAL entry. The general rules table declared next and all the constants
     * after it are DINAMICO, and their codes are built from getPrefixo rather than written out in
     * full.
     */
    TABELA_TIPO_DOACAO("SPEDECF_TIPO_DOACAO", EnumPacotesTabelasExternas.LOCAL, TabelaTipoDoacao.class),

// Tabelas Dinamicas
	
// Registos com Regras Genericas: 
			
	TABELA_REGISTROS_REGRAS_GERAIS(
			getPrefixo() + "REGRAS_GERAIS", EnumPacotesTabelasExternas.DINAMICO, TabelaRegistrosRegrasGerais.class),
	

// RegColuna (L210)/ RegFormulas (L210)
	
	TABELA_DINAMICA_L210(
			getPrefixo() + "L210", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaL210.class),	
	/**
	 * The rules variant appends getSufixoRegras to the record code. Traced: "SPEDECF_DINAMICA_" +
	 * "L210" + "_REGRAS" gives "SPEDECF_DINAMICA_L210_REGRAS", and getNomeTabelaSemPrefixo turns
	 * that into "L210_REGRAS". The general rules entry above yields
	 * "SPEDECF_DINAMICA_REGRAS_GERAIS" the same way.
	 */
	TABELA_DINAMICA_L210_REGRAS(
			getPrefixo() + "L210" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaL210Regras.class),
	

// RegColuna (P130)/ RegFormulas (P130)
	
	TABELA_DINAMICA_P130(
				getPrefixo() + "P130", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaP130.class),	
	/**
	 * Same pairing as L210: a data table with code prefix + "P130" and a rules table with prefix +
	 * "P130" + "_REGRAS". getEnum tells them apart only by that trailing suffix.
	 */
	TABELA_DINAMICA_P130_REGRAS(
				getPrefixo() + "P130" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaP130Regras.class),		
	

// RegColuna (N500)/ RegFormulas (N500)
	
	TABELA_DINAMICA_N500(
			getPrefixo() + "N500", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaN500.class),
	TABELA_DINAMICA_N500_REGRAS(
		getPrefixo() + "N500" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaN500Regras.class),
	

// RegColuna (N600)/ RegFormulas (N600)
	
	TABELA_DINAMICA_N600(
		getPrefixo() + "N600", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaN600.class),
	TABELA_DINAMICA_N600_REGRAS(
			getPrefixo() + "N600" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaN600Regras.class),
	

// RegColuna (N610)/ RegFormulas (N610)
	
	TABELA_DINAMICA_N610(
			getPrefixo() + "N610", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaN610.class),
	TABELA_DINAMICA_N610_REGRAS(
			getPrefixo() + "N610" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaN610Regras.class),
	

// RegColuna (N620)/ RegFormulas (N620)
	
	TABELA_DINAMICA_N620(
			getPrefixo() + "N620", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaN620.class),
	TABELA_DINAMICA_N620_REGRAS(
			getPrefixo() + "N620" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaN620Regras.class),
	

// RegColuna (N630-A, N630-B e N630-C)/ RegFormulas (N630-A, N630-B e N630-C)
	
	TABELA_DINAMICA_N630_A(
			getPrefixo() + "N630_A", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaN630_A.class),
	/**
	 * The N630 variants keep the underscore in the code. Variant B's code is
	 * "SPEDECF_DINAMICA_N630_B", not "N630B", and callers must pass it that way.
	 */
	TABELA_DINAMICA_N630_B(
			getPrefixo() + "N630_B", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaN630_B.class),
	TABELA_DINAMICA_N630_C(
			getPrefixo() + "N630_C", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaN630_C.class),
	/**
	 * For the N630 variants, all three data tables come before all three rules tables. The suffix
	 * goes after the variant letter, giving for example "SPEDECF_DINAMICA_N630_A_REGRAS".
	 */
	TABELA_DINAMICA_N630_A_REGRAS(
			getPrefixo() + "N630_A" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaN630_A_Regras.class),
	TABELA_DINAMICA_N630_B_REGRAS(
			getPrefixo() + "N630_B" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaN630_B_Regras.class),
	TABELA_DINAMICA_N630_C_REGRAS(
			getPrefixo() + "N630_C" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaN630_C_Regras.class),
	

// RegColuna (N650)/ RegFormulas (N650)
	
	TABELA_DINAMICA_N650(
			getPrefixo() + "N650", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaN650.class),
	/**
	 * N650 follows the usual data-then-rules pair. Its rules code is
	 * "SPEDECF_DINAMICA_N650_REGRAS".
	 */
	TABELA_DINAMICA_N650_REGRAS(
			getPrefixo() + "N650" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaN650Regras.class),

// RegColuna (N660)/ RegFormulas (N660)
	
	TABELA_DINAMICA_N660(
			getPrefixo() + "N660", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaN660.class),
	TABELA_DINAMICA_N660_REGRAS(
			getPrefixo() + "N660" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaN660Regras.class),

// RegColuna (N670)/ RegFormulas (N670)
	
	TABELA_DINAMICA_N670(
			getPrefixo() + "N670", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaN670.class),
	TABELA_DINAMICA_N670_REGRAS(
			getPrefixo() + "N670" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaN670Regras.class),
	

// RegColuna (P200)/ RegFormulas (P200)
	
	TABELA_DINAMICA_P200(
			getPrefixo() + "P200", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaP200.class),
	/**
	 * The P200 rules table resolves by the code "SPEDECF_DINAMICA_P200_REGRAS" to
	 * TabelaDinamicaP200Regras. Both P200 constants are DINAMICO.
	 */
	TABELA_DINAMICA_P200_REGRAS(
			getPrefixo() + "P200" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaP200Regras.class),
	

// RegColuna (P230)/ RegFormulas (P230)
	
	TABELA_DINAMICA_P230(
			getPrefixo() + "P230", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaP230.class),
	TABELA_DINAMICA_P230_REGRAS(
			getPrefixo() + "P230" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaP230Regras.class),
	
// RegColuna (P300)/ RegFormulas (P300)
	
	TABELA_DINAMICA_P300(
			getPrefixo() + "P300", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaP300.class),
	TABELA_DINAMICA_P300_REGRAS(
			getPrefixo() + "P300" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaP300Regras.class),
	

// RegColuna (P400)/ RegFormulas (P400)
	
	TABELA_DINAMICA_P400(
			getPrefixo() + "P400", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaP400.class),
	TABELA_DINAMICA_P400_REGRAS(
			getPrefixo() + "P400" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaP400Regras.class),
	

// RegColuna (P500)/ RegFormulas (P500)
	
	TABELA_DINAMICA_P500(
			getPrefixo() + "P500", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaP500.class),
	TABELA_DINAMICA_P500_REGRAS(
			getPrefixo() + "P500" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaP500Regras.class),
	

// RegColuna (S200)/ RegFormulas (S200)
	
	TABELA_DINAMICA_S200(
			getPrefixo() + "S200", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaS200.class),
	/**
	 * The S-series pairs are built with the same prefix and suffix calls. Changing getPrefixo or
	 * getSufixoRegras therefore renames every dynamic code at once, including codes that may
	 * already be stored outside this enum.
	 */
	TABELA_DINAMICA_S200_REGRAS(
			getPrefixo() + "S200" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaS200Regras.class),
	

// RegColuna (S300)/ RegFormulas (S300)
	
	TABELA_DINAMICA_S300(
			getPrefixo() + "S300", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaS300.class),
	TABELA_DINAMICA_S300_REGRAS(
			getPrefixo() + "S300" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaS300Regras.class),
	

// RegColuna (S500)/ RegFormulas (S500)
	
	TABELA_DINAMICA_S500(
			getPrefixo() + "S500", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaS500.class),
	TABELA_DINAMICA_S500_REGRAS(
			getPrefixo() + "S500" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaS500Regras.class),
	

// RegColuna (S700)/ RegFormulas (S700)
	
	TABELA_DINAMICA_S700(
			getPrefixo() + "S700", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaS700.class),
	TABELA_DINAMICA_S700_REGRAS(
			getPrefixo() + "S700" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaS700Regras.class),
	

// RegColuna (T120)/ RegFormulas (T120)
	
	TABELA_DINAMICA_T120(
			getPrefixo() + "T120", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaT120.class),
	TABELA_DINAMICA_T120_REGRAS(
			getPrefixo() + "T120" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaT120Regras.class),
	

// RegColuna (T150)/ RegFormulas (T150)
	
	TABELA_DINAMICA_T150(
			getPrefixo() + "T150", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaT150.class),
	TABELA_DINAMICA_T150_REGRAS(
			getPrefixo() + "T150" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaT150Regras.class),
	

// RegColuna (T170)/ RegFormulas (T170)
	
	TABELA_DINAMICA_T170(
			getPrefixo() + "T170", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaT170.class),
	/**
	 * The T-series entries follow the same rule. The lookup code is "SPEDECF_DINAMICA_T170" or
	 * "SPEDECF_DINAMICA_T170_REGRAS", never the constant name "TABELA_DINAMICA_T170".
	 */
	TABELA_DINAMICA_T170_REGRAS(
			getPrefixo() + "T170" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaT170Regras.class),
	

// RegColuna (T181)/ RegFormulas (T181)
	
	TABELA_DINAMICA_T181(
			getPrefixo() + "T181", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaT181.class),
	TABELA_DINAMICA_T181_REGRAS(
			getPrefixo() + "T181" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaT181Regras.class),
	

// RegColuna (U180)/ RegFormulas (U180)
	
	TABELA_DINAMICA_U180(
			getPrefixo() + "U180", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaU180.class),
	TABELA_DINAMICA_U180_REGRAS(
			getPrefixo() + "U180" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaU180Regras.class),
	

// RegColuna (U182)/ RegFormulas (U182)
	
	TABELA_DINAMICA_U182(
			getPrefixo() + "U182", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaU182.class),
	TABELA_DINAMICA_U182_REGRAS(
			getPrefixo() + "U182" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaU182Regras.class),
	

// RegColuna (X291)/ RegFormulas (X291)
	
	TABELA_DINAMICA_X291(
			getPrefixo() + "X291", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX291.class),
	TABELA_DINAMICA_X291_REGRAS(
			getPrefixo() + "X291" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX291Regras.class),
	

// RegColuna (X292)/ RegFormulas (X292)
	
	TABELA_DINAMICA_X292(
			getPrefixo() + "X292", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX292.class),
	/**
	 * X292 uses the same two-constant pattern. Each new record added here needs both a data
	 * constant and a rules constant if rules lookups are expected for it, because getEnum returns
	 * null for any code that no constant holds.
	 */
	TABELA_DINAMICA_X292_REGRAS(
			getPrefixo() + "X292" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX292Regras.class),


// RegColuna (X360)/ RegFormulas (X360)
	
	TABELA_DINAMICA_X360(
			getPrefixo() + "X360", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX360.class),
	TABELA_DINAMICA_X360_REGRAS(
			getPrefixo() + "X360" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX360Regras.class),
	

// RegColuna (X366)/ RegFormulas (X366)
	
	TABELA_DINAMICA_X366(
			getPrefixo() + "X366", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX366.class),
	TABELA_DINAMICA_X366_REGRAS(
			getPrefixo() + "X366" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX366Regras.class),
	

// RegColuna (X375-A,X375-B,X375-C,X375-D e X375-E)/ RegFormulas (X375-A,X375-B,X375-C,X375-D e X375-E)
	
	TABELA_DINAMICA_X375_A(
			getPrefixo() + "X375_A", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX375A.class),
	/**
	 * Unlike N630, the X375 variants interleave each data table with its rules table. Declaration
	 * order affects only ordinal(), the order of values(), and which constant getEnum returns
	 * first if two codes ever matched. It does not affect which class a given code resolves to.
	 */
	TABELA_DINAMICA_X375_A_REGRAS(
			getPrefixo() + "X375_A" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX375ARegras.class),
	
	/**
	 * The constant name drops nothing, but the class name drops the underscore
	 * (TabelaDinamicaX375B). The code keeps it as "SPEDECF_DINAMICA_X375_B".
	 */
	TABELA_DINAMICA_X375_B(
			getPrefixo() + "X375_B", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX375B.class),
	TABELA_DINAMICA_X375_B_REGRAS(
			getPrefixo() + "X375_B" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX375BRegras.class),
	
	TABELA_DINAMICA_X375_C(
			getPrefixo() + "X375_C", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX375C.class),
	TABELA_DINAMICA_X375_C_REGRAS(
			getPrefixo() + "X375_C" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX375CRegras.class),
	
	TABELA_DINAMICA_X375_D(
			getPrefixo() + "X375_D", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX375D.class),
	TABELA_DINAMICA_X375_D_REGRAS(
			getPrefixo() + "X375_D" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX375DRegras.class),
	
	TABELA_DINAMICA_X375_E(
			getPrefixo() + "X375_E", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX375E.class),
	TABELA_DINAMICA_X375_E_REGRAS(
			getPrefixo() + "X375_E" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX375ERegras.class),
	
	
// RegColuna (X390)/ RegFormulas (X390)
	
	TABELA_DINAMICA_X390(
			getPrefixo() + "X390", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX390.class),
	/**
	 * The X390 rules code is "SPEDECF_DINAMICA_X390_REGRAS" and maps to TabelaDinamicaX390Regras
	 * in the DINAMICO package.
	 */
	TABELA_DINAMICA_X390_REGRAS(
			getPrefixo() + "X390" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO , TabelaDinamicaX390Regras.class),
	
	// RegColuna (X400)/ RegFormulas (X400)
	TABELA_DINAMICA_X400(
			getPrefixo() + "X400", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX400.class),
	TABELA_DINAMICA_X400_REGRAS(
			getPrefixo() + "X400" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX400Regras.class),
	
	// RegColuna (X451)/ RegFormulas (X451)
	TABELA_DINAMICA_X451(
		getPrefixo() + "X451", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX451.class),
	TABELA_DINAMICA_X451_REGRAS(
			getPrefixo() + "X451" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX451Regras.class),
	
	// RegColuna (X460)/ RegFormulas (X460)
	TABELA_DINAMICA_X460(
		getPrefixo() + "X460", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX460.class),
	TABELA_DINAMICA_X460_REGRAS(
			getPrefixo() + "X460" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX460Regras.class),
	
	// RegColuna (X470)/ RegFormulas (X470)
	TABELA_DINAMICA_X470(
		getPrefixo() + "X470", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX470.class),
	TABELA_DINAMICA_X470_REGRAS(
			getPrefixo() + "X470" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX470Regras.class),
	
	// RegColuna (X480)/ RegFormulas (X480)
	TABELA_DINAMICA_X480(
		getPrefixo() + "X480", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX480.class),
	TABELA_DINAMICA_X480_REGRAS(
			getPrefixo() + "X480" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX480Regras.class),
	
	// RegColuna (X490)/ RegFormulas (X490)
	TABELA_DINAMICA_X490(
		getPrefixo() + "X490", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX490.class),
	TABELA_DINAMICA_X490_REGRAS(
			getPrefixo() + "X490" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX490Regras.class),
	
	// RegColuna (X500)/ RegFormulas (X500)
	TABELA_DINAMICA_X500(
		getPrefixo() + "X500", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX500.class),
	TABELA_DINAMICA_X500_REGRAS(
			getPrefixo() + "X500" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX500Regras.class),
	
	// RegColuna (X510)/ RegFormulas (X510)
	TABELA_DINAMICA_X510(
		getPrefixo() + "X510", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX510.class),
	/**
	 * The X5xx entries keep the same pattern: prefix + record id for data, plus "_REGRAS" for
	 * rules.
	 */
	TABELA_DINAMICA_X510_REGRAS(
			getPrefixo() + "X510" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaX510Regras.class),
	
	// RegColuna (Y681)/ RegFormulas (Y681)
	TABELA_DINAMICA_Y681(
		getPrefixo() + "Y681", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaY681.class),
	TABELA_DINAMICA_Y681_REGRAS(
			getPrefixo() + "Y681" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaY681Regras.class),
	
	// RegColuna (Y750)/ RegFormulas (Y750)
	TABELA_DINAMICA_Y750(
		getPrefixo() + "Y750", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaY750.class),
	TABELA_DINAMICA_Y750_REGRAS(
			getPrefixo() + "Y750" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaY750Regras.class),	
	

// RegColuna (V100)/ RegFormulas (V100)
	
	TABELA_DINAMICA_V100(
			getPrefixo() + "V100", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaV100.class),
	/**
	 * V100 resolves to "SPEDECF_DINAMICA_V100" and "SPEDECF_DINAMICA_V100_REGRAS".
	 */
	TABELA_DINAMICA_V100_REGRAS(
			getPrefixo() + "V100" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaV100Regras.class),

// RegColuna (L100_A)/ RegFormulas (L100_A)
	
	TABELA_DINAMICA_L100A(
			getPrefixo() + "L100_A", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaL100A.class),
	/**
	 * The constant name TABELA_DINAMICA_L100A has no underscore, but the code does.
	 * getNomeTabelaSemPrefixo gives "L100_A_REGRAS" here, while getNomeTabelaExterna gives
	 * "TABELA_DINAMICA_L100A_REGRAS". Code-based and name-based callers therefore see different
	 * strings.
	 */
	TABELA_DINAMICA_L100A_REGRAS(
			getPrefixo() + "L100_A" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaL100ARegras.class),
	

// RegColuna (L100_B)/ RegFormulas (L100_B)
	
	TABELA_DINAMICA_L100B(
			getPrefixo() + "L100_B", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaL100B.class),
	TABELA_DINAMICA_L100B_REGRAS(
			getPrefixo() + "L100_B" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaL100BRegras.class),
	
	
//RegColuna (L100_C)/ RegFormulas (L100_C)
	
	TABELA_DINAMICA_L100C(
			getPrefixo() + "L100_C", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaL100C.class),
	TABELA_DINAMICA_L100C_REGRAS(
			getPrefixo() + "L100_C" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaL100CRegras.class),
	

// RegColuna (L300_A)/ RegFormulas (L300_A)
	
	TABELA_DINAMICA_L300A(
			getPrefixo() + "L300_A", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaL300A.class),
	TABELA_DINAMICA_L300A_REGRAS(
			getPrefixo() + "L300_A" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaL300ARegras.class),
	

// RegColuna (L300_R)/ RegFormulas (L300_R)
	
	TABELA_DINAMICA_L300R(
			getPrefixo() + "L300_R", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaL300R.class),
	/**
	 * The L300 variants use the letters A, R, B and C, and each letter is kept after an underscore
	 * in the code, e.g. "SPEDECF_DINAMICA_L300_R_REGRAS".
	 */
	TABELA_DINAMICA_L300R_REGRAS(
			getPrefixo() + "L300_R" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaL300RRegras.class),
	

// RegColuna (L300_B)/ RegFormulas (L300_B)
	
	TABELA_DINAMICA_L300B(
			getPrefixo() + "L300_B", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaL300B.class),
	TABELA_DINAMICA_L300B_REGRAS(
			getPrefixo() + "L300_B" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaL300BRegras.class),

	// RegColuna (L300_C)/ RegFormulas (L300_C)
	TABELA_DINAMICA_L300C(
			getPrefixo() + "L300_C", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaL300C.class),
	TABELA_DINAMICA_L300C_REGRAS(
			getPrefixo() + "L300_C" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaL300CRegras.class),

	/**
	 * The U100 variants follow the L100 style: the constant and class names omit the underscore,
	 * while the code keeps it as "U100_A".
	 */
	TABELA_DINAMICA_U100A(
			getPrefixo() + "U100_A", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaU100A.class),
	TABELA_DINAMICA_U100A_REGRAS(
			getPrefixo() + "U100_A" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaU100ARegras.class),
	
	TABELA_DINAMICA_U100B(
			getPrefixo() + "U100_B", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaU100B.class),
	TABELA_DINAMICA_U100B_REGRAS(
			getPrefixo() + "U100_B" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaU100BRegras.class),
	
	TABELA_DINAMICA_U100C(
			getPrefixo() + "U100_C", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaU100C.class),
	TABELA_DINAMICA_U100C_REGRAS(
			getPrefixo() + "U100_C" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaU100CRegras.class),
	
	TABELA_DINAMICA_U100D(
			getPrefixo() + "U100_D", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaU100D.class),
	TABELA_DINAMICA_U100D_REGRAS(
			getPrefixo() + "U100_D" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaU100DRegras.class),
		
// RegColuna (U100_E)/ RegFormulas (U100_E)
	
	TABELA_DINAMICA_U100E(
			getPrefixo() + "U100_E", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaU100E.class),
	TABELA_DINAMICA_U100E_REGRAS(
			getPrefixo() + "U100_E" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaU100ERegras.class),
	
// RegColuna (U150_A)/ RegFormulas (U150_A)
	
	TABELA_DINAMICA_U150A(
			getPrefixo() + "U150_A", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaU150A.class),
	/**
	 * The U150 variants A to E each have a data and a rules constant, with codes from
	 * "SPEDECF_DINAMICA_U150_A" to "SPEDECF_DINAMICA_U150_E_REGRAS".
	 */
	TABELA_DINAMICA_U150A_REGRAS(
			getPrefixo() + "U150_A" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaU150ARegras.class),
	
// RegColuna (U150_B)/ RegFormulas (U150_B)
	
	TABELA_DINAMICA_U150B(
			getPrefixo() + "U150_B", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaU150B.class),
	TABELA_DINAMICA_U150B_REGRAS(
			getPrefixo() + "U150_B" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaU150BRegras.class),
	
// RegColuna (U150_C)/ RegFormulas (U150_C)
	
	TABELA_DINAMICA_U150C(
			getPrefixo() + "U150_C", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaU150C.class),
	TABELA_DINAMICA_U150C_REGRAS(
			getPrefixo() + "U150_C" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaU150CRegras.class),
	
// RegColuna (U150_D)/ RegFormulas (U150_D)
	
	TABELA_DINAMICA_U150D(
			getPrefixo() + "U150_D", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaU150D.class),
	TABELA_DINAMICA_U150D_REGRAS(
			getPrefixo() + "U150_D" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaU150DRegras.class),
	
// RegColuna (U150_E)/ RegFormulas (U150_E)
	
	TABELA_DINAMICA_U150E(
			getPrefixo() + "U150_E", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaU150E.class),
	TABELA_DINAMICA_U150E_REGRAS(
			getPrefixo() + "U150_E" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaU150ERegras.class),
	
	
// RegColuna (P100)/ RegFormulas (P100)
	
	TABELA_DINAMICA_P100(
			getPrefixo() + "P100", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaP100.class),
	TABELA_DINAMICA_P100_REGRAS(
			getPrefixo() + "P100" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaP100Regras.class),

	// RegColuna (P150)/ RegFormulas (P150)
	TABELA_DINAMICA_P150(
			getPrefixo() + "P150", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaP150.class),
	/**
	 * P150 sits between P100 and the lettered P100_B. It resolves to "SPEDECF_DINAMICA_P150" and
	 * "SPEDECF_DINAMICA_P150_REGRAS".
	 */
	TABELA_DINAMICA_P150_REGRAS(
			getPrefixo() + "P150" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaP150Regras.class),	
	
// RegColuna (P100_B)/ RegFormulas (P100_B)
	
	TABELA_DINAMICA_P100B(
			getPrefixo() + "P100_B", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaP100B.class),
	TABELA_DINAMICA_P100B_REGRAS(
			getPrefixo() + "P100_B" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaP100BRegras.class),
	
// RegColuna (P150_B)/ RegFormulas (P150_B)
	
	TABELA_DINAMICA_P150B(
			getPrefixo() + "P150_B", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaP150B.class),
	TABELA_DINAMICA_P150B_REGRAS(
			getPrefixo() + "P150_B" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaP150BRegras.class),
	
// RegColuna (P150_R)/ RegFormulas (P150_R)
	
	TABELA_DINAMICA_P150R(
			getPrefixo() + "P150_R", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaP150R.class),
	/**
	 * P150_R follows the same letter-after-underscore form as L300_R, giving the rules code
	 * "SPEDECF_DINAMICA_P150_R_REGRAS".
	 */
	TABELA_DINAMICA_P150R_REGRAS(
			getPrefixo() + "P150_R" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaP150RRegras.class),
	
	
// RegColuna (S100)/ RegFormulas (S100)
	
	TABELA_DINAMICA_S100(
			getPrefixo() + "S100", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaS100.class),
	TABELA_DINAMICA_S100_REGRAS(
			getPrefixo() + "S100" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaS100Regras.class),
	
// RegColuna (S150)/ RegFormulas (S150)
	
	TABELA_DINAMICA_S150(
			getPrefixo() + "S150", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaS150.class),
	TABELA_DINAMICA_S150_REGRAS(
			getPrefixo() + "S150" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaS150Regras.class),
	
// RegColuna (M300-A, M300-B, M300-C e M300R)/ RegFormulas (M300-A, M300-B, M300-C e M300R)
	
	TABELA_DINAMICA_M300_A(
			getPrefixo() + "M300_A", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaM300_A.class),
	
	/**
	 * The M300 group lists its four data tables first and its four rules tables further down,
	 * after the M350 data tables. Each code still pairs with its own class.
	 */
	TABELA_DINAMICA_M300_B(
			getPrefixo() + "M300_B", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaM300_B.class),
	
	TABELA_DINAMICA_M300_C(
			getPrefixo() + "M300_C", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaM300_C.class),
	
	/**
	 * The code keeps "M300_R" but the class is TabelaDinamicaM300R. getTabelaExterna only needs
	 * that class to offer a static getSingleton returning a TabelaExterna.
	 */
	TABELA_DINAMICA_M300_R(
			getPrefixo() + "M300_R", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaM300R.class),
	
// RegColuna (M350-A, M350-B, M350-C e M350R)/ RegFormulas (M350-A, M350-B, M350-C e M350R)
	
	TABELA_DINAMICA_M350_A(
			getPrefixo() + "M350_A", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaM350_A.class),
	
	TABELA_DINAMICA_M350_B(
			getPrefixo() + "M350_B", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaM350_B.class),
	
	TABELA_DINAMICA_M350_C(
			getPrefixo() + "M350_C", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaM350_C.class),
	
	/**
	 * The M350 variants mirror M300, with codes from "SPEDECF_DINAMICA_M350_A" to
	 * "SPEDECF_DINAMICA_M350_R".
	 */
	TABELA_DINAMICA_M350_R(
			getPrefixo() + "M350_R", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaM350R.class),
	
	
// RegRegras (M300-A, M300-B, M300-C e M300R)/ RegFormulas (M300-A, M300-B, M300-C e M300R)
	
	TABELA_DINAMICA_M300_A_REGRAS(
			getPrefixo() + "M300_A" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaM300_ARegras.class),
	
	/**
	 * These rules constants follow the same suffix rule. Traced: prefix + "M300_B" + "_REGRAS"
	 * gives "SPEDECF_DINAMICA_M300_B_REGRAS", which getNomeTabelaSemPrefixo shortens to
	 * "M300_B_REGRAS".
	 */
	TABELA_DINAMICA_M300_B_REGRAS(
			getPrefixo() + "M300_B" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaM300_BRegras.class),
	
	TABELA_DINAMICA_M300_C_REGRAS(
			getPrefixo() + "M300_C" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaM300_CRegras.class),
	
	TABELA_DINAMICA_M300_R_REGRAS(
			getPrefixo() + "M300_R" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaM300RRegras.class),
	
// RegRegras (M350-A, M350-B, M350-C e M350R)/ RegFormulas (M350-A, M350-B, M350-C e M350R)
	
	TABELA_DINAMICA_M350_A_REGRAS(
			getPrefixo() + "M350_A" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaM350_ARegras.class),
	
	TABELA_DINAMICA_M350_B_REGRAS(
			getPrefixo() + "M350_B" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaM350_BRegras.class),
	
	TABELA_DINAMICA_M350_C_REGRAS(
			getPrefixo() + "M350_C" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaM350_CRegras.class),
	
	/**
	 * This is the last rules table. The M010 constants that follow have no rules counterpart in
	 * this enum.
	 */
	TABELA_DINAMICA_M350_R_REGRAS(
			getPrefixo() + "M350_R" + getSufixoRegras(), EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaM350RRegras.class),
	
	
// Registros - M300-A,M300-B,M300-C/ RegM010 (M300)	
	
	TABELA_DINAMICA_M300_A_M010(
			getPrefixo() + "M300_A_M010", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaM300_A_M010.class),	
	
	/**
	 * The M010 tables append "_M010" straight after the variant, with no rules suffix. The code is
	 * "SPEDECF_DINAMICA_M300_B_M010", and getNomeTabelaSemPrefixo returns "M300_B_M010".
	 */
	TABELA_DINAMICA_M300_B_M010(
			getPrefixo() + "M300_B_M010", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaM300_B_M010.class),	
	
	TABELA_DINAMICA_M300_C_M010(
			getPrefixo() + "M300_C_M010", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaM300_C_M010.class),	
	
	
// Registros - M350-A,M350-B,M350-C/ RegM010 (M350)	
	
	TABELA_DINAMICA_M350_A_M010(
			getPrefixo() + "M350_A_M010", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaM350_A_M010.class),	
	
	TABELA_DINAMICA_M350_B_M010(
			getPrefixo() + "M350_B_M010", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaM350_B_M010.class),	
	
	/**
	 * The semicolon after this constant ends the constant list. A new constant added below it must
	 * take over the semicolon, and this line must end with a comma.
	 */
	TABELA_DINAMICA_M350_C_M010(
			getPrefixo() + "M350_C_M010", EnumPacotesTabelasExternas.DINAMICO, TabelaDinamicaM350_C_M010.class);	
	
			
// Fim das Tabelas Dinameicas	

	private String cod;
	
	/**
	 * This holds the package kind given at construction. The shown code never changes it; it is
	 * only read back through getPacote.
	 */
	private EnumPacotesTabelasExternas pacote;

	/**
	 * This is a raw Class, so nothing here checks that it has getSingleton or that the method
	 * returns a TabelaExterna. Those requirements surface only at run time inside
	 * getTabelaExterna.
	 */
	private Class classeDaTabela;
	
	/**
	 * The constructor stores its arguments without checking them. Every code must be non-null,
	 * because getEnum calls equals on each constant's code and a null there would throw a
	 * NullPointerException for every lookup that reaches it.
	 */
	EnumTabelasExternas(String cod, EnumPacotesTabelasExternas pacote, Class classeDaTabela) {
		this.cod = cod;
		this.pacote = pacote;
		this.classeDaTabela = classeDaTabela;
	}
	
	/**
	 * This returns a literal instead of reading a static field. That lets the constant arguments
	 * above call it while the enum is still being built, and those arguments run before any static
	 * field declared later in the class would be set.
	 */
	public static  String getPrefixo() {
		return "SPEDECF_DINAMICA_";
		
	}
	
	/**
	 * Like getPrefixo, this returns a literal so the constant arguments can use it. It is appended
	 * after the record id, and after the variant letter where there is one.
	 */
	public static String getSufixoRegras() {
		return "_REGRAS";		
	}
	
	
	/**
	 * This fixed string is not built from the prefix or suffix. It cannot clash with any dynamic
	 * code, because every dynamic code starts with "SPEDECF_DINAMICA_".
	 */
	public static String getFlagExpansaoIntervalos() {
		return "EXPANDIR_INTERVALOS";
	}
	


	/**
	 * The lookup is a linear scan over values(), which builds a fresh array on every call, so each
	 * lookup costs time in proportion to the number of constants. The first constant whose code
	 * matches exactly is returned.
	 */
	public static EnumTabelasExternas getEnum(String cod) {
		for (EnumTabelasExternas tabela : EnumTabelasExternas.values()) {
			// equals is called on the constant's own code, so a null argument never matches and
			// simply falls through to the null return. Matching is exact and case-sensitive.
			if (tabela.cod.equals(cod)) {
				return tabela;
			}
		}
		// A code that no constant holds gives null rather than an exception. Callers must check
		// for null before using the result.
		return null;
	}
	
	/**
	 * This resolves a code to a live table object in two stages. An unknown code returns null
	 * quietly, while a code that resolves to a class that cannot produce its singleton throws a
	 * wrapped system error.
	 */
	public static TabelaExterna getTabelaExterna(String cod) {
		try {
			EnumTabelasExternas tabelaExterna = EnumTabelasExternas.getEnum(cod);
			// This early return sits inside the try but throws nothing, so an unknown code never
			// reaches the catch and is not logged.
			if (tabelaExterna == null) {
				return null;
			}
			// Passing a null Class array to getMethod asks for a public method named getSingleton
			// that takes no parameters. If the class has no such method, NoSuchMethodException is
			// thrown and handled by the catch below.
			Class classeDaTabela = tabelaExterna.getClasseDaTabela();
			Method metodoGetSingleton = classeDaTabela.getMethod("getSingleton", (Class[]) null);
			// The method is invoked with a null receiver, which works only if getSingleton is
			// static. An instance method would throw a NullPointerException. A return value that
			// is not a TabelaExterna fails the cast with ClassCastException. Both end in the
			// catch.
			TabelaExterna tabela = (TabelaExterna)metodoGetSingleton.invoke(null, (Object[]) null);
			
			return tabela;
		} catch (Exception e) {
			// Every exception from the reflective lookup, the call itself or the cast is printed
			// to standard error and then rethrown as a system error built by FabricaExcecao, so
			// callers never see the original exception type directly.
			e.printStackTrace();
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}
	
	/**
	 * This gives the table class as stored. getTabelaExterna relies on it to locate getSingleton.
	 */
	public Class getClasseDaTabela() {
		return classeDaTabela;
	}
	
	/**
	 * The enum does not override toString, so this returns the constant name, such as
	 * "TABELA_DINAMICA_L210". That is not the lookup code, so the result cannot be passed to
	 * getEnum.
	 */
	public String getNomeTabelaExterna() {
		return this.toString();
	}
	
	/**
	 * This returns the current lookup code, which reflects any earlier setId call on this
	 * constant.
	 */
	public String getCod() {
		return cod;
	}
	
	/**
	 * Enum constants are single shared instances, so this change is seen by every caller. After
	 * setId("X"), getEnum("X") returns this constant, and getEnum with the old code no longer
	 * finds it. A null id makes later scans that reach this constant throw.
	 */
	public void setId(String id) {
		this.cod = id;
	}
	
	/**
	 * This returns the package kind fixed at construction: GLOBAL, LOCAL or DINAMICO for the
	 * constants shown.
	 */
	public EnumPacotesTabelasExternas getPacote() {
		return pacote;
	}

	/**
	 * Every occurrence of the dynamic prefix is removed and the rest is upper-cased. Traced:
	 * "SPEDECF_DINAMICA_X375_C_REGRAS" becomes "X375_C_REGRAS". Codes without the prefix, such as
	 * "SPEDECF_MOEDA" or "PAIS_SISCOMEX", come back unchanged because they are already upper case.
	 */
	public String getNomeTabelaSemPrefixo() {
		return getCod().replace(getPrefixo(), "").toUpperCase();
	}

}
