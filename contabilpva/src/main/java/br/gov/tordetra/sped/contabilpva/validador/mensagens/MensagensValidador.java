package br.gov.tordetra.sped.contabilpva.validador.mensagens;

import br.gov.tordetra.comum.excecao.ExcecaoArquivoMensagem;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.vepxml.nucleo.mensagem.ProvedorMensagensPropertiesVep;

import java.util.List;

/**
 * Each constant names a validation message for the accounting-file validator. The text comes from
 * validador.prop and is keyed by the constant name, so the Javadoc on a constant is only a
 * description and is not what users see. Adding a constant requires a property entry with exactly
 * the same name.
 */
public enum MensagensValidador {
	
	MSG_PERIODO_MINIMO_ESCRITURACAO(0),
	
	MSG_CCUS_NO_CENTRO_CUSTOS(0),
	
	MSG_COD_HIS_PAD_NO_HISTORICO_PADRAO(0), 
	
	MSG_CONTA_PARA_LANCAMENTO(0), 
	
	MSG_REGISTRO_PARA_CONTA_ANALITICA(0), 
	
	MSG_VALIDA_TIPO_LIVRO_AUXILIAR(0),
	
	MSG_OCORRENCIA_UNITARIA_I012(0),
	
	MSG_CAMPO_OBRIGATORIO_NIRE(0),
	
	MSG_CAMPO_OBRIGATORIO_NAT_LIVR(0),
	
	MSG_TABELA_RELACIONAMENTO(0),
	
	MSG_TABELA_NATUREZA(0),
	
	MSG_TABELA_ENTIDADES(0),
	
	MSG_TABELA_INSTITUICOES_CADASTRO(0),
	
	MSG_TABELA_SITUACAO(0),
	
	MSG_TABELA_ASSINANTE(0),
	
	MSG_TABELA_ASSINANTE_DESC(0),
	
	MSG_TABELA_QUALIF_ASSINANTE(0),
	
	MSG_TABELA_QUALIF_ASSIN_TERMO(0),
	
	MSG_TABELA_MOTIVO_SUBSTITUICAO(0),
	
	MSG_DUPLICIDADE_CONTA_SALDO_PERIODICO(0),
	
	MSG_DUPLICIDADE_PERIODO_SALDO_PERIODICO(0),
	
	MSG_TAMANHO_ARQUIVO_INVALIDO(0),

	MSG_HIERARQUIA_ARQUIVO(0),
	
	MSG_ERRO_REGISTRO_OBRIGATORIO(0),

	MSG_ERRO_REGISTRO_ESTRUTURA_INVALIDA(0),
	
	MSG_ERRO_QUANTIDADE_CAMPOS_INVALIDA(0),
	
	MSG_NUM_CAMPOS_RELATORIO(0),
	
	MSG_NAO_EXISTE_COD_CTA_PAD(0),
	
	/**
	 * The suffix with digits and a version letter is part of the key. The entry is separate from
	 * MSG_NAO_EXISTE_COD_CTA_PAD and needs its own line in validador.prop.
	 */
	MSG_NAO_EXISTE_COD_CTA_PAD_8001_V1(0),
	
	MSG_VALIDADE_COD_CTA_PAD(0),
	
	MSG_NIRE_UF(0),
	
	MSG_VALIDA_ID_BACEN(0),

	MSG_VALIDA_ID_CVM(0),
	
	MSG_VALIDA_ID_SUSEP(0),
	
	MSG_TABELA_UF(0),
	
	MSG_VALIDA_DMPL_COM_SALDO(0),
	
	MSG_VALIDA_DMPL_COM_SALDO_MF(0),
	
	MSG_VALIDA_DMPL_COM_SALDO_INICIAL(0),
	
	MSG_VALIDA_DMPL_COM_SALDO_INICIAL_MF(0),
	
	MSG_VALIDA_TOTAL_COD_AGLUTINACAO_J215(0),
	
	/**
	 * Like the other suffixed constants, this one is its own key, separate from the base constant
	 * without the suffix.
	 */
	MSG_VALIDA_TOTAL_COD_AGLUTINACAO_J215_7001_V1(0),
	
	MSG_EXISTE_COD_HIST_FAT(0),
	
	MSG_EXISTE_DLPA_OU_DMPL(0),
	
	MSG_UNICO_DLPA(0),
	
	MSG_EXISTE_AGLUTINACAO_J210(0),
	
	MSG_REGRA_PREENCHE_DATA_I030(0),
	
	MSG_VALIDA_FINALIDADE_ECD(0),
	
	MSG_COMPARA_NIRES(0),
	
	MSG_NIRE_DA_SUBSTITUIDA(0),
	
	MSG_HASH_SUBSTITUIDA(0),
	
	/**
	 * The suffixed name is its own key and is looked up independently of MSG_HASH_SUBSTITUIDA.
	 */
	MSG_HASH_SUBSTITUIDA_5001_V1(0),
	
	MSG_VALIDA_CONTA_RESUMIDA_AUXILIAR(0),
	
	MSG_VALIDA_CONTA_AUXILIAR_RESUMIDA(0), 
	
	MSG_VALIDA_NIVEL_CONTAS(0), 
	
	MSG_LCTO_4_FORMULA(0), 
	
	MSG_DT_EX_SOCIAL(0), 
	
	MSG_INICIO_PERIODO(0), 
	
	MSG_FIM_PERIODO(0), 
	
	MSG_REGISTRO_OBRIGATORIO_J005(0),
	
	MSG_REGISTRO_OBRIGATORIO_J005_FIM_EXERCICIO(0),
	
	/**
	 * This is a third distinct key alongside the two J005 constants above, so all three need their
	 * own entries.
	 */
	MSG_REGISTRO_OBRIGATORIO_J005_FIM_EXERCICIO_8001_V6(0),
	
	MSG_VALIDA_DRE_COM_SALDO(0),
	
	MSG_VALIDA_DRE_COM_SALDO_MF(0),
	
	MSG_VALIDA_BALANCO_COM_SALDO(0),
	
	MSG_VALIDA_BALANCO_COM_SALDO_MF(0),
	
	MSG_VALIDA_BALANCO_INICIAL_COM_SALDO(0),
	
	MSG_VALIDA_BALANCO_INICIAL_COM_SALDO_MF(0),
	
	/**
	 * A soma dos valores debitados do balancete dos tipos 'S', 'A', 'P', 'T' e 'E' resultam em um valor diferente da soma dos valores debitados do balancete dos tipos 'O', 'C', 'G', 'L' e 'X'.
	 */
	MSG_VALIDACAO_VALOR_DEB_BALANCETE(0),

	/**
	 * A soma dos valores creditados do balancete dos tipos 'S', 'A', 'P', 'T' e 'E' resultam em um valor diferente da soma dos valores creditados do balancete dos tipos 'O', 'C', 'G', 'L' e 'X'.
	 */
	MSG_VALIDACAO_VALOR_CRED_BALANCETE(0),

	/**
	 * A soma das parcelas valoradas da conta superior não é compatível com o valor da conta. (Ativo)
	 */
	MSG_SOMA_DAS_PARCELAS_BALANCO(0),

	/**
	 * A soma das parcelas das contas de nivel 3, indicadas para entrar no total da conta de nivel 1 do grupo.
	 */
	MSG_SOMA_DAS_PARCELAS_DRE(0),
	
	/**
	 * O saldo da conta no período é diferente do resultado da aplicação dos saldos inicial e final + débitos e créditos, considerando-se o indicador de dc_final.
	 */
	MSG_VALIDACAO_SALDO_CONTA(0),

	/**
	 * O saldo da conta no período é diferente do resultado da aplicação dos saldos inicial e final + débitos e créditos, considerando-se o indicador de dc_final.
	 */
	MSG_VALIDACAO_SALDO_CONTA_2(0),

	/**
	 * A natureza da conta no grupo de contas S, A, P e T é diferente de D (devedora), no balancete.
	 */
	MSG_VALIDACAO_DC_BALANCETE(0),

	/**
	 * A natureza da conta não antecessora ao grupo de contas resultado não é D (devedora), no balancete
	 */
	MSG_VALIDACAO_CONTA_RESULTADO(0),

	/**
	 * A natureza da conta não antecessora ao grupo de contas resultado não é D (devedora)
	 */
	MSG_VALIDACAO_CONTA_RESULTADO_AUX(0),

	/**
	 * This key has no Javadoc here. The text for it lives only in validador.prop.
	 */
	MSG_VALIDACAO_SALDO_INI_DIF_FIN_AUX(0),
	
	/**
	 * O Saldo Inicial do último período da mesma conta é diferente do Saldo Final atual.
	 */
	MSG_VALIDACAO_SALDO_INI_DIF_FIN(0),

	/**
	 * Divergência entre o valor das contrapartidas débito e o valor total registrado nos lançamentos contábeis.
	 */
	MSG_VALIDACAO_VALOR_DEB(0),

	/**
	 * Divergência entre o valor das contrapartidas crédito e o valor total registrado nos lançamentos contábeis.
	 */
	MSG_VALIDACAO_VALOR_CRED(0),

	/**
	 * O saldo final é diferente do resultado da soma ou subtração do saldo inicial e débito ou crédito, respectivamente
	 */
	MSG_VALIDACAO_SALDO_FINAL(0),

	/**
	 * A soma dos valores debitados é diferente da soma dos valores creditados.
	 */
	MSG_VALIDACAO_DEB_DIF_CRED(0),

	/**
	 * A soma dos saldos iniciais (PL) é diferente do valor da soma, multiplicada por -1, dos saldos iniciais das contas notransitórias no I155.
	 */
	MSG_VALIDACAO_SOMA_SALDO_INICIAL(0),

	/**
	 * A soma dos saldos finais (PL) é diferente do valor da soma, multiplicada por -1 , dos saldos finais das contasnotransitórias no I155.
	 */
	MSG_VALIDACAO_SOMA_SALDO_FINAL(0),

	/**
	 * O valor dos lançamentos debitados não é idêntico ao somatório das contas nível 1 do livro Diário.
	 */
	MSG_VALIDACAO_VL_LCTO_DEB(0),

	/**
	 * O valor dos lançamentos creditados não é idêntico ao somatório das contas nível 1 do livro Diário.
	 */
	MSG_VALIDACAO_VL_LCTO_CRED(0),

	/**
	 *  A soma dos valores escriturados das contrapartidas dos lançamentos é diferente da soma dos saldos dos grupos de contas do DRE.
	 */
	MSG_VALIDACAO_VL_LCTO_ESC_AUXILIAR(0),

	/**
	 * Ativo Total + Parcela Anulada igual ao Passivo Total
	 */
	MSG_VALIDA_ATIVO_PASSIVO(0),
	
	/**
	 * O valor do resultado calculado não é compatível com o valor da conta.
	 */
	MSG_SOMA_NIVEIS_DRE(0),
	
	/**
	 * The suffixed variant of MSG_SOMA_NIVEIS_DRE, with its own key and its own property text.
	 */
	MSG_SOMA_NIVEIS_DRE_8001_V1(0),
			
	/**
	 * Ativo Total + Parcela Nao Entrou AC Inicial igual ao Passivo Total.
	 */
	MSG_VALIDA_ATIVO_PASSIVO_INI(0),
	
	/**
	 * Ativo Total + Parcela Nao Entrou AC Final igual ao Passivo Total.
	 */
	MSG_VALIDA_ATIVO_PASSIVO_FIN(0),
	
	MSG_CONTA_RESULTADO(0),
	
	MSG_CONTINUIDADE_SALDOS_PERIODICOS(0),
	
	MSG_COLUNAS_PAGINA(0),
	
	MSG_VERSAO_LC(0),
	
	MSG_CONTA_SUPERIOR_NAO_SE_APLICA(0),
	
	MSG_EXISTE_AGLUTINACAO(0),
	
	MSG_CAMPOS_SALDO_PERIODICO_DIFERENTE_ZERO(0),
	
	MSG_REGISTRO_OBRIGATORIO_I350(0),
	
	MSG_OBRIGATORIO_ASSIN_CONTADOR(0),
	
	MSG_REGISTRO_OBRIGATORIO_I051(0),
	
	MSG_OBRIGATORIO_AUX_155(0),
	
	MSG_OBRIGATORIO_NAO_AUX_155(0),
	
	MSG_OBRIGATORIO_AUX_I200(0),
	
	MSG_SALDOS_PERIODICOS_DIFERENTE_ZERO(0),
	
	MSG_SALDOS_PERIODICOS_DIFERENTE_ZERO_MF(0),
	
	MSG_OBRIGATORIO_NAO_AUX_I200(0),
	
	MSG_REGISTRO_NAO_SE_APLICA(0),
	
	MSG_TODOS_CAMPOS_VAZIOS(0),
	
	MSG_CODIGO_PARTICIPANTE(0),
	
	MSG_OCORRENCIA_UNITARIA_REG_0020(0),
	
	/**
	 * Data inicial maior do que a data final.
	 */
	MSG_DT_INI_MAIOR_DT_FIN(0),
	
	/**
	 * A Data I está Anterior ou Igual a Data F apresentada no REG 0000.
	 */
	MSG_IGUAL_DT_FIN_REG0000(0),
	
	/**
	 * Existe lancamento Contabil com Data Inicial Maior do que Data Inicial das contribuições do Registro 0120.
	 */
	MSG_DATA_MAIOR_INICIAL_CONS(0),
	
	/**
	 * Data Inicial de Consolidacao Diferente do Inicio do Ano.
	 */
	MSG_CONSOLIDADA_INICIO_DIFERENTE(0),
	
	/**
	 * Data Final de Consolidacao Diferente do Fim do Exercicio Social.
	 */
	MSG_CONSOLIDADA_FINAL_DIFERENTE(0),
	
	MSG_DATA_PERIODO_K030(0),
	
	/**
	 * O CÓDIGO DA EMPRESA NÃO ESTÁ CADASTRADO NO REGISTROK100.
	 */
	MSG_EXISTE_EMP_COD_K100(0),
	
	MSG_CONDICAO_COMPATIVEL(0),
	
	MSG_ANALITICA_NIVEL_2(0),
	
	/**
	 * Código da Empresa da Contra Partida Diferente do Código da Empresa da Parte do Lançamento.
	 */
	MSG_EMP_COD_CONTRA_DIFERENTE_EMP_COD_PARTE(0),
	
	/**
	 * Transação entre empresas baseadas na mesma conta contábil.
	 */
	MSG_COD_CTA_DIFERENTE_COD_CONTRA(0),
	
	MSG_DATA_FIN_EMP_MAIOR(0),
	
	MSG_IGUAL_DT_INI_REG0000(0),
	
	/**
	 * A letra fornecida foi menor do que o tamanho mínimo necessário.
	 */
	MSG_TAM_FONTE(0),
	
	/**
	 * O subnível não pode ser maior ou igual ao nível da conta, no plano de conta.
	 */
	MSG_NIVEL_MAIOR_QUE_UM(0),
	
	MSG_DATA_INI_REL_MAIOR_FIN_REL(0),
	
	MSG_PERIODO_MAXIMO_ESCRITURACAO(0),
	
	MSG_DATA_MES(0),
	
	MSG_DATA_INTERVALO_DO_ARQUIVO(0),
	
	MSG_DATA_MAIOR(0),
	
	MSG_ANO_ALT_MAIOR_ANO_FIN(0),
	
	MSG_VALIDA_HEXADECIMAL(0),
	
	MSG_IGUAL_NOME_REG0000(0),
	
	MSG_IGUAL_CNPJ_REG0000(0),
	
	MSG_OBRIGATORIO_CONTADOR(0),

	MSG_ADVERTENCIA_CONTADOR(0),

	MSG_HISTORICO_OBRIGATORIO(0),
	
	MSG_IGUAL_NUM_ORD_REGI030(0),
	
	MSG_IGUAL_QTD_LIN_REG9999(0),
	
	MSG_MAIOR_ZERO(0),
	
	MSG_ERRO_TIPO_CAMPO(0),
	
	MSG_VALIDA_DATA(0),
	
	MSG_REGISTRO_DUPLICADO(0),
	
	MSG_ERRO_CAMPO_OBRIGATORIO(0),
	
	MSG_CONTA_ANALITICA(0),
	
	MSG_CONTA_NO_PLANO_CONTAS(0),
	
	MSG_CONTA_NIVEL_SUPERIOR_NAO_SINTETICA(0),
	
	MSG_NIVEL_DE_CONTA_NIVEL_SUPERIOR_INVALIDO(0),
	
	/**
	 * A distinct key from the unsuffixed MSG_NIVEL_DE_CONTA_NIVEL_SUPERIOR_INVALIDO.
	 */
	MSG_NIVEL_DE_CONTA_NIVEL_SUPERIOR_INVALIDO_7001_V1(0),
	
	MSG_NATUREZA_CONTA(0),
	
	MSG_CNPJ_REG_0000_DIFERE_REG_0020(0),
	
	MSG_CAMPO_COD_HASH_AUX_OBRIGATORIO(0),
	
	MSG_QTD_LIN_BLOCO(0),
	
	MSG_QTD_REG_BLC_OBRIGATORIO(0),
	
	MSG_QTD_REG_BLC(0),
	
	MSG_QTD_LIN_ARQUIVO(0),

	MSG_VALIDA_FORMATO_SEQUENCIAL_CRC(0),
	
	MSG_REGISTRO_OBRIGATORIO_DT_EX_SOCIAL(0),
	
	/**
	 * Nao Preencher campo para empresa localizada no Brasil
	 */
	MSG_CAMPO_NAO_OBRIGATORIO_PAIS_BRASIL(0),

	/**
	 * É necessário qualificar o responsavel pelo termo de redução quando o campo auditado estiver preenchido.
	 */ 
	MSG_OBRIGATORIO_AUDITOR(0),
		
	/**
	 * Soma dos saldos iniciais das contas centralizadoras diferente do saldo inicial da conta centralizada.
	 */ 
	MSG_VALIDA_SLD_INI_SOMA_SLD_INI_I157(0),

	MSG_CAMPO_CARACTERE_INVALIDO(0),
	
	/**
	 * Meses diferentes.
	 */ 
	MSG_VALIDA_MES_I157(0),
	
	/**
	 * Erro de Entidade.
	 */ 
	MSG_ERRO_ENTIDADE(0),
	
	/**
	 * Tamanho inválido do campo.
	 */ 
	MSG_VALIDA_TAM_SCP(0),
	
	/**
	 * Se COD_CTA não for sintética, o campo 'sub_cta'(SCP) deve estar em branco.
	 */
	MSG_SCP_OBRIGATORIO(0),
	
	/**
	 * Sub-conta preenchida, conta não sintética.
	 */
	MSG_SCP_NAO_PREENCHER(0),
		
	/**
	 * Conteúdo do campo nat_livr inválido.
	 */
	MSG_VALIDA_NAT_LIVRO(0),
	
	MSG_OBRIGATORIO_0035(0),
	
	/**
	 * Subconta cod_idt já cadastrado para esta mesma conta cod_cta.
	 */
	MSG_COD_IDT_UNICO_POR_CONTA(0),
	
	/**
	 * Indicador de finalidade inconpatível com tipo de escrituração.
	 */
	MSG_TIPO_ECD_IND_ESC(0),
	
	MSG_NAT_090_UNICA_POR_GRUPO(0),
	
	MSG_NAT_090_UNICA_POR_CONTA(0),
	
	/**
	 * Subconta indicada não encontrada em nenhuma conta referencial do plano de contas.
	 */
	MSG_SUBCONTA_NO_PLANO_CONTAS(0),
	
	/**
	 * Foi informado um registro de subconta correlata para o mesmo sub_cta com o valor duplicado. Repetição da mesma conta.
	 */
	MSG_COD_IDT_COD_CTA_DUPLICIDADE(0),

	MSG_SUB_CONTA_PAI(0),
	
	MSG_CNPJ_DIFERENTE_SCP(0),
	
	MSG_SEM_LEIAUTE(0),
	
	/**
	 * Registro I510 Obrigatório não existe.
	 */
	MSG_RAS_REG_I510_OBRIGATORIO_INEXISTENTE(0),
	
	MSG_RAS_REG_I510_DUPLICADO(0),
	
	MSG_RAS_REG_I510_INVALIDO(0),
	
	/**
	 * Pelo menos um dos campos do registro I612 é obrigatório.
	 */
	MSG_CAMPOS_AUXILIARES_OBRIGATORIOS(0),
	
	/**
	 * Os campos da pessoa jurídica coobrigada para empresas do MF não estão preenchidos corretamente.
	 */
	MSG_CAMPOS_MF_I020_INVALIDOS(0),
	
	/**
	 * A natureza da conta no grupo de contas S, A, P e T é diferente de D (devedora), no balancete. (Auxiliar)
	 */
	MSG_VALIDACAO_DC_BALANCETE_AUX(0),
	
	/**
	 * Soma dos saldos iniciais das contas centralizadoras diferente do saldo inicial da conta centralizada.
	 */
	MSG_VALIDA_SLD_INI_SOMA_SLD_INI_I157_AUX(0),
	
	/**
	 * A soma dos saldos iniciais (PL) é diferente do valor da soma, multiplicada por -1, dos saldos.
	 */
	MSG_VALIDACAO_SOMA_SALDO_INICIAL_AUX(0),

	/**
	 * A soma dos saldos finais (PL) é diferente do valor da soma, multiplicada por -1, dos saldos.
	 */
	MSG_VALIDACAO_SOMA_SALDO_FINAL_AUX(0),

	/**
	 * A soma dos valores escriturados das contrapartidas dos lançamentos é diferente da soma dos saldos dos grupos de contas do DRE
	 */
	MSG_VALIDACAO_VL_LCTO_ESC_AUXILIAR_AUX(0),

	/**
	 * Divergência entre o valor das contrapartidas crédito e o valor total registrado nos lançamentos contábeis.
	 */
	MSG_VALIDACAO_VL_LCTO_CRED_AUX(0),

	/**
	 * Divergência entre o valor das contrapartidas débito e o valor total registrado nos lançamentos contábeis.
	 */
	MSG_VALIDACAO_VL_LCTO_DEB_AUX(0),

	/**
	 * A soma dos valores debitados é diferente da soma dos valores creditados
	 */
	MSG_VALIDACAO_DEB_DIF_CRED_AUX(0),

	/**
	 * O saldo inicial não corresponde ao saldo final pela aplicação dada aos débitos e créditos.
	 */
	MSG_VALIDACAO_SALDO_FINAL_AUX(0),


	/**
	 * A soma dos valores creditados do balancete não é igual a soma dos cod-LCto.
	 */
	MSG_VALIDACAO_VALOR_CRED_BALANCETE_AUX(0),

	/**
	 * A soma dos valores debitados do balancete não é igual a soma dos cod-LCto.
	 */
	MSG_VALIDACAO_VALOR_DEB_BALANCETE_AUX(0),
	
	/** 
	 * Existe conta declarada no registro I550 que não consta como mesma subconta no I015.
	 */
	MSG_VALIDA_SUBCONTA_RAS_I550_I015(0),
	
	MSG_VALIDA_RAS_NAT_SUB_CNT_I550(0),
	
	/**
	 * A soma dos valores creditados do balancete não é igual a soma dos saldos dos grupos de contas do DRE (Resultado).
	 */
	MSG_VALIDACAO_VALOR_CRED_AUX(0),
	/**
	 * A soma dos valores debitados do balancete não é igual a soma dos saldos dos grupos de contas do DRE (Resultado).
	 */
	MSG_VALIDACAO_VALOR_DEB_AUX(0),
	
	/**
	 * Campos do registro de indicadores de abrangencia do RAS são obrigatórios.
	 */
	MSG_RAS_CAMPOS_OBRIGATORIOS(0),
	
	MSG_RAS_LIMITE_DATA(0),
	
	/**
	 * Somente podem serutilizados os indicadores AD ou FD no primeiro lançamento do livro razão auxiliar do SCP. Adiantamento.
	 */
	MSG_RAS_COD_VALIDOS_ADOC_INIC(0),
	
	/**
	 * Adiantamento ou Fato Diverso so pode ser utilizado no primeiro lancamento de cada conta.
	 */
	MSG_RAS_LANC_UNICO_ADOC_INI(0),
	
	/**
	 * Se o indicador for "AD" ou "FD", o valor não pode ser negativo(Adiantamento ou Fato Diverso).
	 */
	MSG_RAS_VALIDA_IND_ADOC_INI(0),
	
	/**
	 * O saldo final escriturado no período diverge do resultado da aplicação dos saldos inicial e final + débitos e créditos, considerandoo indicador de d/c final do grupo de contas do DRE (Resultado).
	 */
	MSG_VALIDACAO_SALDO_CONTA_2_AUX(0),
	
	/**
	 * O saldo final escriturado no período diverge do resultado da aplicação dos saldos inicial e final + débitos e créditos, considerando-se o indicador de d/c final (Resultado).
	 */
	MSG_VALIDACAO_SALDO_CONTA_AUX(0),
	
	/**
	 * No RAS o Cod CNPJ deve ser diferente do CNPJ da empresa declarante.
	 */
	MSG_RAS_CNPJ_DIFERENTE_DECLARANTE(0),
	
	/**
	 * A identificação da subconta em relação a MF está inválida.
	 */
	MSG_VALIDA_IDENT_MF_LIVRO_RAS(0),
	
	/**
	 * CNPJ inválido.
	 */
	MSG_VALIDA_CNPJ(0),
	
	/**
	 * CPF inválido.
	 */
	MSG_VALIDA_CPF(0),
	
	MSG_RAS_SALDOS_DIFERENTES_ZERO(0),
	
	/**
	 * Contéudo incorreto para a natureza do livro.
	 */
	MSG_VALIDA_CONTEUDO_NAT_LIVR(0),
	
	/**
	 * Cod município não corresponde a UF informada.
	 */
	MSG_COD_MUN_INV_UF(0),
	
	/**
	 * Qualificação inválida para o assinante do registro I935.
	 */
	MSG_QUALIF_INV_RESP_LEGAL(0),
	
	/**
	 * É obrigatório conter pelo menos um responsável legal.
	 */
	MSG_OBRIGATORIO_UM_RESP_LEGAL(0),
	
	/**
	 * Ocorreu erro ao validar código de Hash do arquivo.
	 */
	MSG_VALIDA_HASH_ARQUIVO(0), 

	/**
	 * Hash do arquivo inválido.
	 */
	MSG_HASH_ARQUIVO_INVALIDO(0),
	
	/**
	 * Necessário preencher o contador no termo de encerramento.
	 */
	MSG_OBRIGATORIO_CONTADOR_TERMO(0),
	
	/**
	 * Qualificação inválida para o assinante do registro I935.
	 */
	MSG_QUALIF_VALIDA(0),
	
	/**
	 * O registro K100 deve ser igual ao CNPJ do declarante.
	 */
	MSG_OBRIGATORIO_K100_CNPJ_0000(0),
	
	/**
	 * A empresa para o Brasil deve ser informado o CNPJ da empresa.
	 */
	MSG_OBRIGATORIO_CNPJ_BRASIL(0),
	
	/**
	 * Percentual deve ser menor ou igual a 100.
	 */
	MSG_PERC_MENOR_IGUAL_100(0),
	
	/**
	 * O código da conta no K300 deve existir no K200.
	 */
	MSG_EXISTE_COD_CTA_K300(0),
	
	/**
	 * Sintética no K200, não pode constar K200 analítica.
	 */
	MSG_EXISTE_K200_ANALITICA(0),
	
	/**
	 * O código da conta não está cadastrado no plano de contas referencial.
	 */
	MSG_EXISTE_CTA_I050(0),
	
	/**
	 * Conta consolidada não é analítica.
	 */
	MSG_CONTA_CONSOLIDADA_ANALITICA(0),
	
	/**
	 * Conta consolidada com código de aglutinação do nível superior sintético.
	 */
	MSG_CODIGO_CONTA_CONSOLIDADA_NIVEL_SUPERIOR_INVALIDO(0),
	
	/**
	 * Conta consolidada com código de aglutinação do nível superior analítico.
	 */
	MSG_CONTA_CONSOLIDADA_NIVEL_SUPERIOR_NAO_SINTETICA(0),
	
	/**
	 * Conta consolidada com nível diferente de um mais o nível do nível superior.
	 */
	MSG_NIVEL_DE_CONTA_CONSOLIDADA_NIVEL_SUPERIOR_INVALIDO(0),
	
	/**
	 * Conta consolidada com natureza diferente do código de natureza nível superior.
	 */
	MSG_NATUREZA_CONTA_CONSOLIDADA(0),
	
	/**
	 * O valor consolidado correspode ao somatório dos periodos dentro da hierarquia.
	 */
	MSG_CALCULO_VALOR_CONSOLIDADO(0),
	
	/**
	 * O valor total dos periodos deve ser o mesmo do registro K210.
	 */
	MSG_SOMATORIO_PER_EVT_K115(0),
	
	/**
	 * O valor das eliminações da conta no K210 deve ser o mesmo do valor total dos períodos total K100.
	 */
	MSG_SOMATORIO_VALOR_ELIMINACOES(0),
	
	/**
	 * O somatório das contrapartidas do K115 deve ser o mesmo do K210.
	 */
	MSG_SOMATORIO_VALOR_CONTRAPARTIDA(0),
	
	/**
	 * A data final do exercicio social (DT_FIN_ES) do registro 0000 é diferente do período com encerramento do exercício (IND_ENCERRAMENTO = 1) do REG K100.
	 */
	MSG_ENCERRAMENTO_EXERCICIO(0),
	
	/**
	 * O periodo consolidado está com meses diferentes.
	 */
	MSG_PERIODO_CONS(0),
	
	/**
	 * Código da Empresa da Contra Partida Diferente do Código da Empresa da Parte do Lançamento.
	 */
	MSG_EMP_COD_DIF_EMP_COD(0),
	
	/**
	 * O periodo final ou inicial deve ter mesmo ano da data final do exercicio social.
	 */
	MSG_ANO_IGUAL_ANTERIOR_POSTERIOR_K030(0),
	
	/**
	 * A data inicial, anterior deve ter ano posterior ao data inicial do exercicio social.
	 */
	MSG_ANO_IGUAL_ANTERIOR_K030(0),
	
	/**
	 * O CNPJ da escrituração deve ser da matriz do grupo.
	 */
	MSG_CONGLOMERADO_NA_MATRIZ(0),
	
	/**
	 * No encerramento do exercício a data final será sempre 31.12
	 */
	MSG_CONGLOMERADO_MES_12(0),
	
	MSG_DUPLICIDADE_CNPJ_REG_0000_REG_0020(0),
	
	MSG_CNPJ_BASICO_IGUAL(0),
	
	/**
	 * Colocar o CNPJ do escritório de contabilidade ou indicar se o contabilista é pessoa física.
	 */
	MSG_OBRIGATORIO_ASSIN_CNPJ(0),
	
	MSG_AVISO_ASSIN_CNPJ(0),
	
	MSG_REGRA_QUALIF_INVALIDA_CNPJ(0),
	
	/**
	 * A repetição de assinantes pessoa jurídica é vedada. Deve ser informado apenas um representante legal.
	 */
	MSG_ASSIN_UNICA_CNPJ(0),
	
	/**
	 * Não corresponde a um arquivo RTF.
	 */
	MSG_VALIDA_RTF(0),
	
	/**
	 * Código da conta não pode ser igual ao código da conta superior.
	 */
	MSG_COD_CTA_IGUAL_COD_CTA_SUP(0),
	
	MSG_AGL_CCUS_VAZIO_PREENCHIDO(0),
	
	MSG_REF_CCUS_VAZIO_PREENCHIDO(0),
	
	MSG_DATA_ANTIGA(0),
	
	/**
	 * O período dos saldos deve ser somente para o ano em curso.
	 */
	MSG_PERIODO_SUP_UM_ANO(0),
	
	/**
	 * Conta sintética está sendo utilizada em lançamentos analíticos.
	 */
	MSG_EXISTE_I052_CTA_SINTETICA(0),
	
	/**
	 * Uma conta analítica não pode ser superior a outra conta analítica. Pode estar tentando agrupar em um nível acima do nível da conta indevida.
	 */
	MSG_AGLUTINACAO_EM_SINTETICA(0),
	
	/**
	 * O saldo de um periodo deve ser igual ao final mais os debitos e menos os creditos.
	 */
	MSG_VALIDA_BALANCO_SALDO_INI(0),
	
	/**
	 * O saldo final de um periodo deve ser igual ao final mais os debitos e menos os creditos.
	 */
	MSG_VALIDA_BALANCO_SALDO_FIN(0),
	
	/**
	 * O saldo final de um periodo nao é igual ao inicial mais as movimentacoes.
	 */
	MSG_VALIDA_DMPL_COM_SALDO_INI(0),
	
	/**
	 * O saldo final de um periodo nao é igual ao inicial mais as movimentacoes.
	 */
	MSG_VALIDA_DMPL_COM_SALDO_FIN(0),

	/**
	 * Resultado do balanço patrimonial é diferente da DRE.
	 */
	MSG_VALIDA_SALDO_COM_DRE(0),
	
	/**
	 * Resultado do balanço patrimonial é diferente da DRE.
	 */
	MSG_VALIDA_SALDO_COM_DRE_MF(0),
	
	/**
	 * Resultado do balanço patrimonial é diferente da DRE.
	 */
	MSG_VALIDA_SALDO_COM_DRE_8001_V1(0),
	
	/**
	 * Resultado do balanço patrimonial é diferente da DRE.
	 */
	MSG_VALIDA_SALDO_COM_DRE_MF_8001_V1(0),
	
	/**
	 * A data de início deve ser o primeiro dia do mês.
	 */
	MSG_DT_INI_INICIO_MES(0),
	
	/**
	 * A data final deve ser o ultimo dia do mês.
	 */
	MSG_DT_FIN_FIM_MES(0),
	
	/**
	 * O saldo de um periodo deve ser igual ao final mais os debitos e menos os creditos - SLD_BLC_INI_MF.
	 */
	MSG_VALIDA_BALANCO_SALDO_INI_MF(0),
	
	/**
	 * O saldo de um periodo deve ser igual ao final mais os debitos e menos os creditos. - SLD_BLC_FIN_MF.
	 */
	MSG_VALIDA_BALANCO_SALDO_FIN_MF(0),
	
	/**
	 * O saldo de um periodo deve ser igual ao final mais os debitos e menos os creditos. - SLD_DMPL_INI_MF.
	 */
	MSG_VALIDA_DMPL_COM_SALDO_INI_MF(0),
	
	/**
	 * O saldo final de um periodo nao é igual ao inicial mais as movimentacoes. - SLD_DMPL_FIN_MF.
	 */
	MSG_VALIDA_DMPL_COM_SALDO_FIN_MF(0),
	
	/**
	 * Aglutinações de contas analíticas devem ser mantidas e explicadas em NOTA EXPLICATIVA (I052/I030/J010).
	 */
	MSG_OBRIGATORIO_I052(0),
	
	MSG_OBRIGATORIO_I052_MESMO_GRUPO(0),
	
	MSG_CODIGO_AGL_NIVEL_SUPERIOR_INVALIDO(0),
	
	MSG_COD_AGL_SUPERIOR_NAO_SINTETICO(0),
	
	MSG_NIVEL_AGL_NIVEL_SUPERIOR_INVALIDO(0),
	
	/**
	 * A soma das parcelas de cada aglutinação superior deve ser compatível com o valor da aglutinação nível 2.
	 */
	MSG_SOMA_DAS_PARCELAS_BALANCO_INI(0),
	
	MSG_SOMA_DAS_PARCELAS_BALANCO_FIN(0),
	
	MSG_BALANCO_SALDO_INI(0),
	
	MSG_BALANCO_SALDO_FIN(0),
	
	MSG_COD_AGL_IGUAL_COD_AGL_SUPERIOR(0),
	
	MSG_GRUPO_COD_AGL(0),
	
	MSG_OBRIGATORIA_UMA_DEMONSTRACAO(0),
	
	/**
	 * É obrigatório o I030 para aglutinação.
	 */
	MSG_EXISTE_NOTA_EXPLICATIVA(0),
	
	MSG_COD_AGL_NAO_SE_APLICA(0),
	
	MSG_ENC_OBRIGATORIO(0),
	
	MSG_I051_OBRIGATORIO(0),
	
	MSG_DT_LCTO_EXT_OBRIGATORIA(0),
	
	MSG_DT_LCTO_EXT_INDEVIDA(0),
	
	/**
	 * Aglutinação está indevida. A conta pertence ao mesmo grupo não é necessário o registro J210.
	 */
	MSG_EXISTE_AGL_J210_MESMO_GRUPO(0),
	
	/**
	 * Lançamento para conta de resultado. Considerar as subcontas para conferir.
	 */
	MSG_LANC_EXT_CONTA_RESULTADO(0),
	
	MSG_VALIDA_NIVEL_AGL(0),
	
	/**
	 * Sendo o dado informado o campo só é dispensado caso seja pessoa física.
	 */
	MSG_COD_CVM_AUD_OBRIGATORIO(0),
	
	/**
	 * A data do lancamento extra contabil nao pode ser fora do periodo de apuracao.
	 */
	MSG_DT_LCTO_EXT_INV(0),
	
	/**
	 * Qualificação invalida para o assinante do registros BLC_RTF.
	 */
	MSG_QUALIF_INVALIDA_ASS_TERMO(0),
	
	/**
	 * O nome do assinante do registro BLC_RTF é obrigatório.
	 */
	MSG_OBRIGATORIO_ASS_TERMO(0), 
	
	/**
	 * Colocar o CPF do contabilista no termo.
	 */
	MSG_ADV_ASS_CONTADOR_TERMO(0),
	
	/**
	 * Colocar o CNPJ do escritório de contabilidade no termo.
	 */
	MSG_OBRIGATORIO_CONTADOR_ASS_TERMO(0),
	
	/**
	 * CNPJ do escritório não pode ser igual ao CNPJ do contribuinte.
	 */
	MSG_CNPJ_IGUAL_CNPJ_REG_0000(0),
	
	/**
	 * The suffixed name is the full key, and no base constant of this name is declared.
	 */
	MSG_REGISTRO_OBRIGATORIO_I157_8001_V1(0),

	/**
	 * a conta referenciada no campo CTA_REF do registro C155 não aparece no registro I155.
	 */
	MSG_CONTA_C155_INEXISTENTE_I155(0),
	
	/**
	 * O saldo inicial da(s) conta(s) centralizada(s) do registro C155 não corresponde (m) ao(s) saldo(s) anterior(es) registrado(s) pelo(s) registro(s) I155.
	 */
	MSG_SALDO_INI_INVALIDO(0),
	
	/**
	 * A separate key from MSG_SALDO_INI_INVALIDO, even though the described rule is the same.
	 */
	MSG_SALDO_INI_INVALIDO_9003_V1(0),
	
	MSG_CONTA_I155_INEXISTENTE_C155(0),
	
	MSG_CONTA_I157_INEXISTENTE_C155(0),
	
	MSG_EXISTE_I157_PERIODO_POSTERIOR(0),
	
	MSG_EXISTE_ECD_RECUPERADA(0),
	
	/**
	 * Somente os saldos dessas duas contas devem ser impressos no livro.
	 */
	MSG_EXISTEM_MAIS_DE_2_NIVEIS_1(0),
	
	/**
	 * Devem ser Impressas as duas contas.
	 */
	MSG_EXISTEM_2_NIVEIS_1(0),
	
	/**
	 * O saldo inicial so pode ser informado uma unica vez.
	 */
	MSG_VALIDA_SALDO_INI_DRE(0),
	
	MSG_NU_ORDEM_DUPLICADO(0),

	MSG_NIVEL_1_INEXISTENTE(0),

	/**
	 * Nivel 1 só pode ocorrer uma vez por balancete.
	 */
	MSG_OCO_UNICA_NIVEL_1(0),

	MSG_I051_NAO_DEVE_EXISTIR(0),
	
	/**
	 * Nao se aplica para o livro do tipo R.
	 */
	MSG_REGISTRO_NAO_SE_APLICA_I057(0),
	
	/**
	 * A recuperação on-line de ECD (Escrituração Contábil Digital) só pode ser realizada se não houver arquivo recuperado.
	 */
	MSG_NAO_EXISTE_ECD_RECUPERADA(0),
	
	/**
	 * Campo IND_COD_AGLU só pode ser usado no livro resumido.
	 */
	MSG_EXISTE_IND_COD_AGLU_DETALHE(0),
	
	MSG_REGISTRO_NAO_DEVE_EXISTIR_NO_RTF(0),
	
	MSG_VALIDA_TAMANHO_RTF(0),
	
	/**
	 * Não pode diferir da Natureza em I155 (campo cod_cta_ref).
	 */
	MSG_NATUREZA_CONTA_C155(0),
	
	/**
	 * Não pode diferir da Natureza em I155 (campo cod_cta_ref).
	 */
	MSG_NATUREZA_CONTA_PAI_I157(0),
	
	/**
	 * Não existe Registro I155 cadastrado para Registro I157 em conjunto com C155
	 */
	MSG_EXISTE_I155_COM_I157_NO_C155(0),	
	
	MSG_NATUREZA_CONTA_DIFERENTE(0),
	
	/**
	 * A separate key from MSG_CONTA_C155_INEXISTENTE_I155.
	 */
	MSG_CONTA_C155_INEXISTENTE_I155_9001_V1(0),
	
	/**
	 * Não pode diferir da Natureza em I155 (campo cod_cta_ref).
	 */
	MSG_NATUREZA_CONTA_I155(0),
	
	/**
	 * No encerramento do exercicio a data final será sempre 31.12
	 */
	MSG_CONGLOMERADO_MES_12_9001_V1(0),
	
	MSG_BLOCO_NAO_IMPORTADO(0),
	
	/**
	 * O valor informado é muito grande para ser convertido em números
	 */
	MSG_VALOR_MUITO_GRANDE_PARA_CONVERSAO_EM_NUMEROS(0),
	
	/**
	 * Saldo final não pode ser preenchido pois não existe período anterior deste livro.
	 */
	MSG_REGRA_VALIDACAO_SALDO_FINAL_NAO_EXISTE_INI(0),
	
	/**
	 * Saldo final não pode ser preenchido pois não existe período anterior deste livro. (Auxiliar)
	 */
	MSG_REGRA_VALIDACAO_SALDO_FINAL_NAO_EXISTE_INI_AUX(0),
	
	/**
	 * Saldo final não pode ser preenchido pois não existe período anterior deste livro. (MF)
	 */
	MSG_REGRA_VALIDACAO_SALDO_FINAL_NAO_EXISTE_INI_MF(0),
	
	/**
	 * A conta não possui saldo final apesar do lançamento válido do livro auxiliar do SCP na data deste lançamento.
	 */
	MSG_CONTA_SALDO_FIN_ZERO(0);

	/**
	 * This field is set only by the constructor and never changed afterwards.
	 */
	private int id;
	
	/**
	 * Shared by all constants and created lazily by getProvedorMensagensProperties, so nothing is
	 * read from the file until the first message is requested.
	 */
	private static ProvedorMensagensPropertiesVep props;
		
	/**
	 * Loads the message file on first use and keeps one shared provider for every constant. The
	 * null check is not synchronized, so concurrent first calls may each build a provider; the
	 * last assignment wins, and each caller still gets a usable provider.
	 */
	protected static ProvedorMensagensPropertiesVep getProvedorMensagensProperties(){
		try {
			if (props == null){
				// The resource path is absolute from the classpath root, so the file must be
				// packaged under /descritor/comum/mensagens. Every constant's message comes from
				// this one file.
				props = new ProvedorMensagensPropertiesVep("/descritor/comum/mensagens/validador.prop");
			}
		} catch (ExcecaoArquivoMensagem e) {
			// A failure to read the message file is turned into the project's system-error
			// exception, so callers of getMensagem never handle the checked
			// ExcecaoArquivoMensagem. Because props stays null after a failure, the next call
			// tries the load again.
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}		
		
		return props;
	}
	
	/**
	 * Every constant passes 0, so getId() returns 0 for all of them and cannot tell messages
	 * apart. Use the constant itself or its name as the identity instead.
	 */
	private MensagensValidador(int id){
		this.id = id;
	}

	public String getMensagem(){
		// The lookup key is toString(), which is the constant's declared name because the enum
		// does not override it. Renaming a constant therefore changes its key, and the matching
		// entry in validador.prop must be renamed too, or the message is no longer found.
		return getProvedorMensagensProperties().getMensagem(toString());
	}

	public String getMensagem(List<String> parametrosMensagem){
		// Same key rule as the method above. The list is handed to the provider unchanged, so the
		// order of its items must match the placeholder order in the property text.
		return getProvedorMensagensProperties().getMensagem(toString(), parametrosMensagem);
	}
	
	/**
	 * Always 0 for the constants declared here.
	 */
	public int getId() {
		return id;
	}
	
	
}
