/*
 * Maps each external table to the code used to query SistemaTabelas and to the package holding it;
 * single-package tables pass both to getTabela, as in getTabela(getPacote().getCod(), getCod()).
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

public enum EnumTabelasExternas {
	// Global
	Anp("ANP", EnumPacotesTabelasExternas.Global), 
	Cfop("CFOP", EnumPacotesTabelasExternas.Global), 
	GeneroItemMercadoriaServico("GEN_ITEM_MERC_SERV", EnumPacotesTabelasExternas.Global), 
	Municipios("MUNICIPIOS", EnumPacotesTabelasExternas.Global), 
	ObrigacoesIcmsRecolher("OBR_ICMS_RECOL", EnumPacotesTabelasExternas.Global), 
	Paises("PAISES", EnumPacotesTabelasExternas.Global), 
	TipoConhecimentoTransporte("TP_CONHEC_TRANS", EnumPacotesTabelasExternas.Global), 
	TotalizadorParcialReducaoZ("TOT_PARC_REDZ", EnumPacotesTabelasExternas.Global), 
	UfCodigoSigla("UF_COD_SIG", EnumPacotesTabelasExternas.Global),
	UfSiglaNome("UF_SIG_NOM", EnumPacotesTabelasExternas.Global), 
	VersoesLeiaute("VERSOES_LEIAUTE", EnumPacotesTabelasExternas.Global), 
	TipoCte("TP_CT_E", EnumPacotesTabelasExternas.Global), 
	Siscomex("PAIS_SISCOMEX", EnumPacotesTabelasExternas.Global),
	// Generico
	TipoUtilizacaoCreditosFiscais("TP_UTIL_CRED_FISCAIS", EnumPacotesTabelasExternas.Generico),
	AjusteApuracaoDeducao("AJ_APUR_DED", EnumPacotesTabelasExternas.Generico), 
	CodMsgPreValidacao("COD_MSG_PRE_VALIDACAO", EnumPacotesTabelasExternas.Generico), 
	ReceitaReferenteObrigacao("REC_REF_OBRIGACAO", EnumPacotesTabelasExternas.Generico), 
	// CARACTERISTICA_DOC
	IndicadorEmitente("IND_EMIT", EnumPacotesTabelasExternas.CARACTERISTICA_DOC), 
	ModelosDocumentos("MOD_DOC", EnumPacotesTabelasExternas.CARACTERISTICA_DOC), 
	CodigoSituacao("COD_SIT", EnumPacotesTabelasExternas.CARACTERISTICA_DOC),
	// IPI
	AjusteApuracaoIpi("AJ_APUR_IPI", EnumPacotesTabelasExternas.IPI),
	ClasseEnquadramentoIpi("CL_ENQ_IPI", EnumPacotesTabelasExternas.IPI), 
	EnquadramentoLegalIpi("ENQ_LEGAL_IPI", EnumPacotesTabelasExternas.IPI), 
	SeloControleIpi("SELO_CONT_IPI", EnumPacotesTabelasExternas.IPI), 
	// SUBSTITUICAO_TRIB
	SituacaoTributariaCofins("SIT_TRIB_COFINS", EnumPacotesTabelasExternas.SUBSTITUICAO_TRIB),
	SituacaoTributariaIcmsA("SIT_TRIB_ICMS_A", EnumPacotesTabelasExternas.SUBSTITUICAO_TRIB), 
	SituacaoTributariaIcmsB("SIT_TRIB_ICMS_B", EnumPacotesTabelasExternas.SUBSTITUICAO_TRIB), 
	SituacaoTributariaIpi("SIT_TRIB_IPI", EnumPacotesTabelasExternas.SUBSTITUICAO_TRIB), 
	SituacaoTributariaPis("SIT_TRIB_PIS", EnumPacotesTabelasExternas.SUBSTITUICAO_TRIB),
	SituacaoTributaria("SIT_TRIB_ICMS", EnumPacotesTabelasExternas.SUBSTITUICAO_TRIB),
	// CLASSE_CONSUMO
	ClasseConsumoAguaCanalizada("CL_CONS_AGUA", EnumPacotesTabelasExternas.CLASSE_CONSUMO), 
	ClasseConsumoGasCanalizado("CL_CONS_GAS", EnumPacotesTabelasExternas.CLASSE_CONSUMO), 
	ClasseConsumoServicosComunicacaoTelecomunicacao("CL_CONS_COMUN_TELECOM", EnumPacotesTabelasExternas.CLASSE_CONSUMO), 
	ClassificacaoItem("CL_ITENS_ENG_COM_TELECOM", EnumPacotesTabelasExternas.CLASSE_CONSUMO), 
	FaixaConsumoEnergiaEletrica("FAIXA_CONS_ENG_ELET", EnumPacotesTabelasExternas.CLASSE_CONSUMO),
	// Outras
	InformacoesAdicionaisApuracao("INF_ADIC_APUR", null),
	AjusteBeneficioIncentivo("AJ_BENEF_INCENTIVO", null),
	ItensPropriaUnidadeFederacao("COD_ITEM_IPM", EnumPacotesTabelasExternas.Generico),
	UFST("COD_ITEM_IPM_ST", EnumPacotesTabelasExternas.Generico),
	/**
	 * The same code serves both the per-UF tables found by type and, paired with Generico, the
	 * fallback table stored under the key "UF".
	 */
	CodigoProdutoUsinas("COD_PROD_USINAS", EnumPacotesTabelasExternas.Generico),
	DocumentosFiscaisISS("TAB_DOC_ISS", null),
	ValorProfissionalHabilitado("ISS_UNIPROF", null),
	CodigoMotivoRestComp("COD_MOT_REST_COMPL_ST", null),
	
	CodigoContasCOSIF("TAB_CONTA_ISS_DF", null),
	ItemListaServicos("TAB_ISS_DF", null),
	
	IndicadorSubApuracao("IND_SUBAP", null),
	InformacoesAdicionaisItensDocumentoFiscal("COD_INF_ITEM", null),
	CodigoEspecificadorSubstituicaoTributaria("COD_CEST", EnumPacotesTabelasExternas.Global),
	
	ClasseEstabelecimento("CLASS_CONTRIB_IPI",  EnumPacotesTabelasExternas.IPI),
	/**
	 * Both of the last two constants have the empty code, so getEnum("") returns ClasseConsumo,
	 * which comes first, and never IndicadorOperacao.
	 */
	ClasseConsumo("", null),
	IndicadorOperacao("", null) ;
	
	/**
	 * Matches the prefix the per-UF tables strip with substring; its length, 11, is where the UF
	 * starts in "SPEDFISCAL_SP".
	 */
	public static final String PREFIXO_PACOTE = "SPEDFISCAL_";
	private String cod;
	private EnumPacotesTabelasExternas pacote;

	EnumTabelasExternas(String cod, EnumPacotesTabelasExternas pacote) {
		this.cod = cod;
		this.pacote = pacote;
	}

	/**
	 * Scans in declaration order and returns the first match; an unknown code or null yields null,
	 * because equals(null) is false.
	 */
	public static EnumTabelasExternas getEnum(String cod) {
		for (EnumTabelasExternas tabela : EnumTabelasExternas.values()) {
			if (tabela.cod.equals(cod)) {
				return tabela;
			}
		}
		return null;
	}

	/**
	 * Returns the constant name, such as "Cfop" rather than the code "CFOP", because toString is
	 * not overridden here.
	 */
	public String getNomeTabelaExterna() {
		return this.toString();
	}

	public String getCod() {
		return cod;
	}

	/**
	 * Changes the code of the shared constant, so later getEnum and getCod calls everywhere see
	 * the new value.
	 */
	public void setId(String id) {
		this.cod = id;
	}

	public EnumPacotesTabelasExternas getPacote() {
		return pacote;
	}
}
